/*
 * Stand-in for the Audience Network SDK: the callbacks of a native ad. The stand-in only ever calls
 * onError with AdError.NO_FILL; nothing is shown and nothing is ever paid.
 */
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
