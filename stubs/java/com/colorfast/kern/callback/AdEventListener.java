/*
 * Stand-in for the ColorFast ads SDK: the callbacks of its ads, all empty so that overrides may
 * call super. The stand-in only ever calls onReceiveAdFailed, with an ad that carries the no-fill
 * message; nothing is shown and nothing is ever paid.
 */
package com.colorfast.kern.callback;

import com.colorfast.kern.core.CFNative;

public abstract class AdEventListener {

    public void onReceiveAdSucceed(CFNative result) {
    }

    public void onReceiveAdFailed(CFNative result) {
    }

    public void onLandpageShown(CFNative result) {
    }

    public void onAdClicked(CFNative result) {
    }

    public void onAdClosed(CFNative result) {
    }
}
