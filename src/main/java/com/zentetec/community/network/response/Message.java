/*
 * Plain data holder for one message, with sender and receiver both as User objects and no
 * toString.
 */
package com.zentetec.community.network.response;

/** A message between users; type is "SENT" or "RECEIVED" from the caller's side. */
public class Message {
    public long id;
    public String type;
    public User sender;
    public User receiver;
    public String message;
    public boolean isRead;
    public long createdAt;
}
