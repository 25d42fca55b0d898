/*
 * Stand-in for the Google Mobile Ads SDK: the callbacks of an ad, all empty so that overrides may
 * call super. The stand-in only ever calls onAdFailedToLoad with AdRequest.ERROR_CODE_NO_FILL;
 * nothing is shown and nothing is ever paid.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdImpression() {
    }
}
