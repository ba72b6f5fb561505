/*
 * Keeps one lazily created shared instance. The getters read JVM properties afresh on every call
 * rather than caching them, so a property set after the first instance() call is still picked up.
 */
package com.zentetec.community.crypto;

import android.content.Context;

/**
 * Stand-in for the app's hidden AWS keys: no secret here. The keys are empty unless the host
 * sets the AWS SDK's own system properties (the run and the tests do, for the S3 stand-in).
 */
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

    /**
     * Falls back to an empty string, never null, when the property is absent.
     */
    public String getAccessKey() {
        return System.getProperty("aws.accessKeyId", "");
    }

    public String getSecretKey() {
        return System.getProperty("aws.secretKey", "");
    }
}
