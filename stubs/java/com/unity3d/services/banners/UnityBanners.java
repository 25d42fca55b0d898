/*
 * Stand-in for the Unity Ads SDK: its banners. A banner load ends in Unity Ads' own banner error
 * (onUnityBannerError), posted on the main looper to the banner listener set by then. Nothing is
 * shown and nothing is ever paid.
 */
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.services.banners.view.BannerPosition;

public final class UnityBanners {

    private static IUnityBannerListener listener;

    private UnityBanners() {
    }

    public static void setBannerListener(IUnityBannerListener bannerListener) {
        listener = bannerListener;
    }

    public static void setBannerPosition(BannerPosition position) {
    }

    public static void loadBanner(Activity activity, final String placementId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                IUnityBannerListener current = listener;
                if (current != null) {
                    current.onUnityBannerError(
                            "Banner placement \"" + placementId + "\" has no fill");
                }
            }
        });
    }

    public static void destroy() {
    }
}
