/*
 * Three public fields carrying the new name, push token and photo URL.
 */
package com.zentetec.community.network.request;

/** Body of changing the signed-in user's profile. */
public class UserProfileRequest {
    public String name;
    public String pushToken;
    public String socialPhotoUrl;
}
