/*
 * Stand-in for the MoPub ads SDK: the renderer of static native ads. Native requests through the
 * stand-in always end in no-fill, so it never renders anything; nothing is shown and nothing is
 * ever paid.
 */
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer {

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
    }
}
