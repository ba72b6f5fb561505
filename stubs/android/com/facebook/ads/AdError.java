// Stand-in for Facebook Audience Network's ad error.
package com.facebook.ads;

/**
 * No error code, unlike the SDK's AdError.
 */
public class AdError {
    public static final AdError NO_FILL = new AdError("No fill");

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
