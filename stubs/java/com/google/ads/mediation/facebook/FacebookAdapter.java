/*
 * Stand-in for the Audience Network adapter of Google Mobile Ads mediation: named only as the key
 * of its extras in an ad request. Requests through the Google Mobile Ads stand-in end in no-fill,
 * so this adapter is never run; nothing is shown and nothing is ever paid.
 */
package com.google.ads.mediation.facebook;

import com.google.android.gms.ads.mediation.MediationAdapter;

public final class FacebookAdapter implements MediationAdapter {
}
