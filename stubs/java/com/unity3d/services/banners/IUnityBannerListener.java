/*
 * Stand-in for the Unity Ads SDK: the callbacks of its banners. The stand-in only ever calls
 * onUnityBannerError; no banner is ever loaded, nothing is shown and nothing is ever paid.
 */
package com.unity3d.services.banners;

import android.view.View;

public interface IUnityBannerListener {
    void onUnityBannerLoaded(String placementId, View view);

    void onUnityBannerUnloaded(String placementId);

    void onUnityBannerShow(String placementId);

    void onUnityBannerClick(String placementId);

    void onUnityBannerHide(String placementId);

    void onUnityBannerError(String message);
}
