/*
 * Pairs the receiving user's id with the message text.
 */
package com.zentetec.community.network.request;

/** Body of sending a message. */
public class MessageRequest {
    public long receiverId;
    public String message;
}
