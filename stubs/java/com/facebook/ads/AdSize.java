/*
 * Stand-in for the Audience Network SDK: the size of a banner. Every load through the stand-in ends
 * in no-fill; nothing is shown and nothing is ever paid.
 */
package com.facebook.ads;

public final class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
