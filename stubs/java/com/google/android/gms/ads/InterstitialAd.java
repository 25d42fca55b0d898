/*
 * Stand-in for the Google Mobile Ads SDK: an interstitial whose load ends in Google Mobile Ads'
 * no-fill failure (onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL)), posted on the main looper to
 * the listener set by then. It is never loaded, show() does nothing, and nothing is ever paid.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
