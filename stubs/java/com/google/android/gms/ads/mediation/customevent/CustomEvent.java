/*
 * Stand-in for the Google Mobile Ads SDK: the type of the custom events whose extras an ad request
 * names. Every load through the stand-in ends in no-fill, so no custom event is ever run; nothing
 * is shown and nothing is ever paid.
 */
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEvent {
}
