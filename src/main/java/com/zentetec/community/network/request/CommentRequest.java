/*
 * A single public field carrying the comment's text.
 */
package com.zentetec.community.network.request;

/** Body of saving a comment. */
public class CommentRequest {
    public String content;
}
