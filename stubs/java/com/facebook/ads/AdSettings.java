/*
 * Stand-in for the Audience Network SDK: its settings. Test devices are accepted and ignored, since
 * every load through the stand-in ends in no-fill; nothing is shown and nothing is ever paid.
 */
package com.facebook.ads;

public class AdSettings {

    private AdSettings() {
    }

    public static void addTestDevice(String deviceIdHash) {
    }
}
