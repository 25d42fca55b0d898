/*
 * Stand-in for the MoPub ads SDK: the error of a failed native ad request. Every request made
 * through the stand-in ends in NETWORK_NO_FILL; nothing is shown and nothing is ever paid.
 */
package com.mopub.nativeads;

public enum NativeErrorCode {
    NETWORK_NO_FILL("Third-party network failed to provide an ad.");

    private final String message;

    NativeErrorCode(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
