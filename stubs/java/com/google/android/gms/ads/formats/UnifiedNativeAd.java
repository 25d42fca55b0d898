/*
 * Stand-in for the Google Mobile Ads SDK: a loaded native ad and the listener it would be handed
 * to. Every load through the stand-in ends in no-fill, so none is ever made; nothing is shown and
 * nothing is ever paid.
 */
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
