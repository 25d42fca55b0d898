/*
 * Writes error-level messages to Android's log under one fixed tag.
 */
package cn.fenlanix.hw04.newoffline;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "hw04";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
