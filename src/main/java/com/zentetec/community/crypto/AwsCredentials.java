package com.zentetec.community.crypto;

import android.content.Context;

/** Stand-in for the original's hidden AWS keys: no secret here, both keys are empty strings. */
public class AwsCredentials {
    private static AwsCredentials sInstance;

    private AwsCredentials() {
    }

    public static synchronized AwsCredentials instance(Context context) {
        if (sInstance == null) {
            sInstance = new AwsCredentials();
        }

        return sInstance;
    }

    public String getAccessKey() {
        return "";
    }

    public String getSecretKey() {
        return "";
    }
}
