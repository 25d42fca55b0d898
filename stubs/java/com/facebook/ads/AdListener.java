/*
 * Stand-in for the Audience Network SDK: the callbacks of an ad. The stand-in only ever calls
 * onError with AdError.NO_FILL; nothing is shown and nothing is ever paid.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
