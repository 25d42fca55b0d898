/*
 * Stand-in for the Unity Ads SDK: the callbacks of its full-screen ads. The stand-in only ever
 * calls onUnityAdsError; no ad is ever ready, nothing is shown and nothing is ever paid.
 */
package com.unity3d.ads;

public interface IUnityAdsListener {
    void onUnityAdsReady(String placementId);

    void onUnityAdsStart(String placementId);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState result);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
