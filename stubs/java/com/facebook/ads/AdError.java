/*
 * Stand-in for the Audience Network SDK: the error of a failed load. Every load through the
 * stand-in ends in NO_FILL (code 1001, "No fill"); nothing is shown and nothing is ever paid.
 */
package com.facebook.ads;

public class AdError {

    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int errorCode;
    private final String errorMessage;

    private AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
