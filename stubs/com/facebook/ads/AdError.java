package com.facebook.ads;

/**
 * Stand-in of an Audience Network ad error; the stand-in reports only NO_FILL.
 */
public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No Fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
