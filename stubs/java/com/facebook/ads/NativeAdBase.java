/*
 * Stand-in for the Audience Network SDK: the common part of its native ads. A load ends in Audience
 * Network's no-fill error (onError with AdError.NO_FILL), posted on the main looper to the listener
 * set by then; the ad is never loaded, nothing is shown and nothing is ever paid.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class NativeAdBase implements Ad {

    public enum MediaCacheFlag {
        ALL
    }

    private NativeAdListener listener;
    private boolean destroyed;

    NativeAdBase(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onError(NativeAdBase.this, AdError.NO_FILL);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
