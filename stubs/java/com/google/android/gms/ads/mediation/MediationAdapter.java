/*
 * Stand-in for the Google Mobile Ads SDK: the type of the mediation adapters whose extras an ad
 * request names. Every load through the stand-in ends in no-fill, so no adapter is ever run;
 * nothing is shown and nothing is ever paid.
 */
package com.google.android.gms.ads.mediation;

public interface MediationAdapter {
}
