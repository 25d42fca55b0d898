/*
 * Stand-in for MoPub's adapter for Google Mobile Ads mediation: named only as the key of its extras
 * in an ad request. Requests through the Google Mobile Ads stand-in end in no-fill, so this adapter
 * is never run; nothing is shown and nothing is ever paid.
 */
package com.mopub.mobileads.dfp.adapters;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdapter;

public class MoPubAdapter implements MediationAdapter {

    public static final class BundleBuilder {

        public Bundle build() {
            return new Bundle();
        }
    }
}
