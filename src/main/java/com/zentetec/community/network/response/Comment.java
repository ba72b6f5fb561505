/*
 * Plain data holder for one comment, with its author as a User and its times as longs; toString
 * nests the author's own toString.
 */
package com.zentetec.community.network.response;

/** A comment of an article. */
public class Comment {
    public long id;
    public User user;
    public String content;
    public long createdAt;
    public long updatedAt;

    @Override
    public String toString() {
        return "Comment{id=" + id + ", user=" + user + ", content='" + content
                + "', createdAt=" + createdAt + ", updatedAt=" + updatedAt + "}";
    }
}
