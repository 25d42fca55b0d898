/*
 * Stand-in for the MoPub ads SDK: rewarded videos whose load ends in MoPub's no-fill failure
 * (onRewardedVideoLoadFailure with NO_FILL), posted on the main looper to the listener set at that
 * moment. No video is ever available, showing does nothing, and nothing is ever paid.
 */
package com.mopub.mobileads;

import android.os.Handler;
import android.os.Looper;

public class MoPubRewardedVideos {

    private static MoPubRewardedVideoListener listener;

    private MoPubRewardedVideos() {
    }

    public static void setRewardedVideoListener(MoPubRewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    public static void loadRewardedVideo(final String adUnitId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MoPubRewardedVideoListener current = listener;
                if (current != null) {
                    current.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.NO_FILL);
                }
            }
        });
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return false;
    }

    public static void showRewardedVideo(String adUnitId) {
    }
}
