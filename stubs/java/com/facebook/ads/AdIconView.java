/*
 * Stand-in for the Audience Network SDK: the icon view of a native ad, a plain View inflated from
 * layouts. Every load through the stand-in ends in no-fill, so it stays empty; nothing is shown and
 * nothing is ever paid.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdIconView extends View {

    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
