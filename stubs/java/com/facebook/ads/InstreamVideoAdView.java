/*
 * Stand-in for the Audience Network SDK: an in-stream video ad, named only as a type. Nothing in
 * the app creates one and every load through the stand-in ends in no-fill; nothing is shown and
 * nothing is ever paid.
 */
package com.facebook.ads;

public final class InstreamVideoAdView implements Ad {

    private InstreamVideoAdView() {
    }
}
