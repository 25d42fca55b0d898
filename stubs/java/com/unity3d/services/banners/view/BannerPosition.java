/*
 * Stand-in for the Unity Ads SDK: where a banner would be placed. No banner is ever loaded through
 * the stand-in; nothing is shown and nothing is ever paid.
 */
package com.unity3d.services.banners.view;

public enum BannerPosition {
    TOP_CENTER
}
