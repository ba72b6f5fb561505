/*
 * Flat public fields describing the social account, the device and its push token; any field left
 * unset stays null, or zero for id.
 */
package com.zentetec.community.network.request;

/** Body of signing in with a social account. */
public class SignUpRequest {
    public long id;
    public String accessToken;
    public String name;
    public String os;
    public String pushToken;
    public String socialPhotoUrl;
    public String socialType;
    public String socialUserId;
    public String xsessionId;
}
