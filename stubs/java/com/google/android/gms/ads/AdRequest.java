/*
 * Stand-in for the Google Mobile Ads SDK: an ad request. Its extras and test devices are accepted
 * and ignored, since every load through the stand-in ends in ERROR_CODE_NO_FILL; nothing is shown
 * and nothing is ever paid.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdapter;
import com.google.android.gms.ads.mediation.customevent.CustomEvent;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        public Builder addCustomEventExtrasBundle(Class<? extends CustomEvent> adapterClass,
                                                  Bundle customEventExtras) {
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<? extends MediationAdapter> adapterClass,
                                              Bundle networkExtras) {
            return this;
        }

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
