/*
 * Stand-in for the Unity Ads SDK: initialisation fails, since there is no ad server behind it, so
 * it ends in Unity Ads' own error callback (onUnityAdsError with INITIALIZE_FAILED) and the SDK
 * stays uninitialised; no placement is ever ready, and show() ends in onUnityAdsError with
 * SHOW_ERROR. Callbacks are posted on the main looper to the listeners registered by then. Nothing
 * is shown and nothing is ever paid.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class UnityAds {

    public enum FinishState {
    }

    public enum UnityAdsError {
        INITIALIZE_FAILED,
        SHOW_ERROR
    }

    private static final Set<IUnityAdsListener> listeners = new LinkedHashSet<>();
    private static IUnityAdsListener listener;

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, boolean testMode) {
        sendError(UnityAdsError.INITIALIZE_FAILED, "Unity Ads failed to initialize: no ad server");
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener,
                                  boolean testMode) {
        setListener(listener);
        initialize(activity, gameId, testMode);
    }

    public static boolean isInitialized() {
        return false;
    }

    public static void setDebugMode(boolean debugMode) {
    }

    public static synchronized void setListener(IUnityAdsListener unityAdsListener) {
        listener = unityAdsListener;
    }

    public static synchronized void addListener(IUnityAdsListener unityAdsListener) {
        if (unityAdsListener != null) {
            listeners.add(unityAdsListener);
        }
    }

    public static synchronized void removeListener(IUnityAdsListener unityAdsListener) {
        listeners.remove(unityAdsListener);
        if (listener == unityAdsListener) {
            listener = null;
        }
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity, String placementId) {
        sendError(UnityAdsError.SHOW_ERROR, "Placement \"" + placementId + "\" is not ready");
    }

    private static void sendError(final UnityAdsError error, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (IUnityAdsListener current : currentListeners()) {
                    current.onUnityAdsError(error, message);
                }
            }
        });
    }

    private static synchronized List<IUnityAdsListener> currentListeners() {
        List<IUnityAdsListener> current = new ArrayList<>();
        if (listener != null) {
            current.add(listener);
        }
        for (IUnityAdsListener added : listeners) {
            if (added != listener) {
                current.add(added);
            }
        }
        return current;
    }
}
