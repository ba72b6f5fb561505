/*
 * Plain public fields filled from the server's reply; board, user and files hold other response
 * types. Nothing is checked, so any field the reply omits stays null, zero or false.
 */
package com.zentetec.community.network.response;

import java.util.ArrayList;

/** An article of a board as the server sends it. */
public class Article {
    public long id;
    public Board board;
    public User user;
    public String title;
    public String content;
    public ArrayList<ArticleFile> files;
    public int likeCount;
    public int commentCount;
    public int readCount;
    public boolean liked;
    public boolean editable;
    public long createdAt;
    public long updatedAt;

    /**
     * Joins every field in declaration order, using the nested objects' own toString and printing
     * null for any missing one.
     */
    @Override
    public String toString() {
        return "Article{id=" + id + ", board=" + board + ", user=" + user + ", title='" + title
                + "', content='" + content + "', files=" + files + ", likeCount=" + likeCount
                + ", commentCount=" + commentCount + ", readCount=" + readCount + ", liked=" + liked
                + ", editable=" + editable + ", createdAt=" + createdAt + ", updatedAt=" + updatedAt + "}";
    }
}
