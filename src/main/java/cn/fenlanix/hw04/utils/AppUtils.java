/*
 * Posts runnables to a handler on the main looper, so code on any thread can run work on the UI
 * thread, now or after a delay.
 */
package cn.fenlanix.hw04.utils;

import android.os.Handler;
import android.os.Looper;

public class AppUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnUI(Runnable r) {
        MAIN.post(r);
    }

    public static void runOnUIDelayed(Runnable r, long delayMillis) {
        MAIN.postDelayed(r, delayMillis);
    }
}
