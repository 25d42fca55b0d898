/*
 * Stand-in for the MoPub ads SDK: a loaded native ad. Native requests through the stand-in always
 * end in no-fill, so none is ever made; nothing is shown and nothing is ever paid.
 */
package com.mopub.nativeads;

public class NativeAd {

    private NativeAd() {
    }

    public void destroy() {
    }
}
