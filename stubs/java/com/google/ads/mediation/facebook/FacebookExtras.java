/*
 * Stand-in for the Audience Network adapter of Google Mobile Ads mediation: builds the adapter's
 * extras bundle. Requests through the Google Mobile Ads stand-in end in no-fill, so the extras are
 * never read; nothing is shown and nothing is ever paid.
 */
package com.google.ads.mediation.facebook;

import android.os.Bundle;

public class FacebookExtras {

    private boolean nativeBanner;

    public FacebookExtras setNativeBanner(boolean nativeBanner) {
        this.nativeBanner = nativeBanner;
        return this;
    }

    public Bundle build() {
        Bundle extras = new Bundle();
        extras.putBoolean("native_banner", nativeBanner);
        return extras;
    }
}
