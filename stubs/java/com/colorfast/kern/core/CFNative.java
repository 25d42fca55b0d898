/*
 * Stand-in for the ColorFast ads SDK: an ad, a plain empty FrameLayout. The stand-in only makes
 * them to report a failed load: never loaded, carrying the no-fill message; nothing is shown and
 * nothing is ever paid.
 */
package com.colorfast.kern.core;

import android.content.Context;
import android.widget.FrameLayout;

public class CFNative extends FrameLayout {

    private final String errorsMsg;

    CFNative(Context context, String errorsMsg) {
        super(context);
        this.errorsMsg = errorsMsg;
    }

    public String getErrorsMsg() {
        return errorsMsg;
    }

    public boolean isLoaded() {
        return false;
    }
}
