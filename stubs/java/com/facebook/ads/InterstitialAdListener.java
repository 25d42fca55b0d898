/*
 * Stand-in for the Audience Network SDK: the callbacks of an interstitial. The stand-in only ever
 * calls onError with AdError.NO_FILL; nothing is shown and nothing is ever paid.
 */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
