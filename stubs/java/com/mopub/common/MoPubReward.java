/*
 * Stand-in for the MoPub ads SDK: the reward of a completed rewarded video. The stand-in never
 * completes a video, so none is ever made and nothing is ever paid.
 */
package com.mopub.common;

public final class MoPubReward {

    private MoPubReward() {
    }
}
