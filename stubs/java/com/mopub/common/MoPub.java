/*
 * Stand-in for the MoPub ads SDK: initialisation finishes at once, posted on the main looper, and
 * every ad request made afterwards ends in MoPub's own no-fill callback. Nothing is shown and
 * nothing is ever paid.
 */
package com.mopub.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPub {

    private MoPub() {
    }

    public static void initializeSdk(Context context, SdkConfiguration sdkConfiguration,
                                     final SdkInitializationListener sdkInitializationListener) {
        if (sdkInitializationListener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sdkInitializationListener.onInitializationFinished();
            }
        });
    }

    public static void onCreate(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }
}
