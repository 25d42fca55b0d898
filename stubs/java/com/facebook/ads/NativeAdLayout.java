/*
 * Stand-in for the Audience Network SDK: the container of a native ad, a plain FrameLayout inflated
 * from layouts. Every load through the stand-in ends in no-fill, so no ad is ever put in it;
 * nothing is shown and nothing is ever paid.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {

    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
