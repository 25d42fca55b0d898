/*
 * Stand-in for the ColorFast ads SDK: its log helper, writing through android.util.Log. Every
 * request through the stand-in ends in no-fill; nothing is shown and nothing is ever paid.
 */
package com.colorfast.kern.utils;

import android.util.Log;

public final class SLog {

    private static final String TAG = "ColorFast";

    private SLog() {
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
