/*
 * Stand-in for the ColorFast ads SDK: every native, banner and interstitial request ends in
 * ColorFast's own failure callback (onReceiveAdFailed, with an ad whose error message is the
 * no-fill message), posted on the main looper. No interstitial is ever available, showing does
 * nothing, and nothing is ever paid.
 */
package com.colorfast.kern.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.colorfast.kern.callback.AdEventListener;
import com.colorfast.kern.enums.AdSize;

public final class ColorFastSDK {

    private static final String NO_FILL = "No fill";

    private ColorFastSDK() {
    }

    public static void getNativeAd(String slotId, Context context, AdEventListener listener) {
        fail(listener, new CFAdvanceNative(context, NO_FILL));
    }

    public static void getBannerAd(Context context, String slotId, AdSize adSize,
                                   AdEventListener listener) {
        fail(listener, new CFNative(context, NO_FILL));
    }

    public static void preloadInterstitialAd(Context context, String slotId,
                                             AdEventListener listener) {
        fail(listener, new CFNative(context, NO_FILL));
    }

    public static boolean isInterstitialAvailable(CFNative ad) {
        return false;
    }

    public static void showInterstitialAd(CFNative ad) {
    }

    private static void fail(final AdEventListener listener, final CFNative ad) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onReceiveAdFailed(ad);
            }
        });
    }
}
