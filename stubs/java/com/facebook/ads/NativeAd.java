/*
 * Stand-in for the Audience Network SDK: a native ad whose load ends in Audience Network's no-fill
 * error (onError with AdError.NO_FILL), posted on the main looper. It is never loaded, nothing is
 * shown and nothing is ever paid.
 */
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends NativeAdBase {

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void loadAd(MediaCacheFlag mediaCacheFlag) {
        loadAd();
    }
}
