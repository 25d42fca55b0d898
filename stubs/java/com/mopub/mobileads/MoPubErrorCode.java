/*
 * Stand-in for the MoPub ads SDK: the error that its failure callbacks carry. Every request made
 * through the stand-in ends in NO_FILL; nothing is shown and nothing is ever paid.
 */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL("No ads found.");

    private final String message;

    MoPubErrorCode(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
