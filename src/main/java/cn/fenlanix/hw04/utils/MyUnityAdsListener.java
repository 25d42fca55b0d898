/*
 * Bridges Unity Ads callbacks to one screen-level listener held by the single shared instance.
 * Every callback does nothing while no listener is set. Setting a new listener replaces the old
 * one, so only one screen hears events at a time. Passing null stops the forwarding.
 */
package cn.fenlanix.hw04.utils;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

/** The one Unity Ads listener that the app registers; it forwards to the screen's UnityAdsListener set last. */
public class MyUnityAdsListener implements IUnityAdsListener {

    private static final MyUnityAdsListener INSTANCE = new MyUnityAdsListener();
    private UnityAdsListener listener;

    public static MyUnityAdsListener getInstance() {
        return INSTANCE;
    }

    public void setUnityListener(UnityAdsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onUnityAdsReady(String placementId) {
        if (listener != null) {
            listener.adReady(placementId);
        }
    }

    @Override
    public void onUnityAdsStart(String placementId) {
        if (listener != null) {
            listener.adStart(placementId);
        }
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
        // The finish state is dropped; the listener learns only which placement finished.
        if (listener != null) {
            listener.adFinish(placementId);
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        // The error kind is dropped and only its message is passed on.
        if (listener != null) {
            listener.adError(message);
        }
    }

    /**
     * A narrowed set of callbacks for screens: placement ids, plus the message on error.
     */
    public interface UnityAdsListener {
        void adReady(String placementId);

        void adFinish(String placementId);

        void adError(String message);

        void adStart(String placementId);
    }
}
