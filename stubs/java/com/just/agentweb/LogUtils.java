// Stand-in of AgentWeb's LogUtils (com.just.agentweb), which no registry serves: only the member the
// app calls, logging through android.util.Log.
package com.just.agentweb;

import android.util.Log;

public class LogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
