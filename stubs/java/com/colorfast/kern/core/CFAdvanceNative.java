/*
 * Stand-in for the ColorFast ads SDK: a native ad, as handed to the callbacks of a native request.
 * The stand-in only makes them to report a failed load: never loaded, carrying the no-fill message;
 * nothing is shown and nothing is ever paid.
 */
package com.colorfast.kern.core;

import android.content.Context;

public class CFAdvanceNative extends CFNative {

    CFAdvanceNative(Context context, String errorsMsg) {
        super(context, errorsMsg);
    }
}
