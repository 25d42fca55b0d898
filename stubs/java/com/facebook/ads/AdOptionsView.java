/*
 * Stand-in for the Audience Network SDK: the ad-choices view of a native ad, a plain empty
 * FrameLayout. Every load through the stand-in ends in no-fill; nothing is shown and nothing is
 * ever paid.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdOptionsView extends FrameLayout {

    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
