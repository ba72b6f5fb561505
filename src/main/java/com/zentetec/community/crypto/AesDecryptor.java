/*
 * Holds one lazily created instance behind a synchronized accessor, so every caller, including
 * concurrent first callers, gets the same object.
 */
package com.zentetec.community.crypto;

/** Stand-in for the app's string decoder: no decoder here, decrypt() returns its input unchanged. */
public class AesDecryptor {
    private static AesDecryptor sInstance;

    private AesDecryptor() {
    }

    public static synchronized AesDecryptor instance() {
        if (sInstance == null) {
            sInstance = new AesDecryptor();
        }

        return sInstance;
    }

    public String decrypt(String text) {
        return text;
    }
}
