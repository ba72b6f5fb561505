/*
 * Flat holder for one row of the article detail list: every row kind shares this one class,
 * rowType tells the kind, and the counters are kept as strings.
 */
package com.zentetec.community.network.response;

/** One row of the article detail list (rowType 0 content, 1 image, 2 ad, 3 counters, 4 comment, 5 margin). */
public class ArticleListItem {
    public int rowType;
    public User user;
    public String content;
    public long createdAt;
    public long updatedAt;
    public ArticleFile file;
    public String likeCount;
    public String commentCount;
    public String readCount;
    public Comment comment;
}
