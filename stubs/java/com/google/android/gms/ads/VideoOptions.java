/*
 * Stand-in for the Google Mobile Ads SDK: the video options of native ads, accepted and ignored,
 * since every load through the stand-in ends in no-fill; nothing is shown and nothing is ever paid.
 */
package com.google.android.gms.ads;

public final class VideoOptions {

    private VideoOptions() {
    }

    public static final class Builder {

        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
