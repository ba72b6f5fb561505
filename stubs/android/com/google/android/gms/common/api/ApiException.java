// Stand-in for Google Play services' API exception.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    public static final int SIGN_IN_CANCELLED = 12501;

    public ApiException(int statusCode) {
        super(statusCode + ": ");
    }
}
