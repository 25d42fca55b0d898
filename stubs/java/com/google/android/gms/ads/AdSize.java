/*
 * Stand-in for the Google Mobile Ads SDK: the size of a banner. Every load through the stand-in
 * ends in no-fill; nothing is shown and nothing is ever paid.
 */
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
