/*
 * Stand-in for the Google Mobile Ads SDK: the options of native ads, accepted and ignored, since
 * every load through the stand-in ends in no-fill; nothing is shown and nothing is ever paid.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {

    private NativeAdOptions() {
    }

    public static final class Builder {

        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
