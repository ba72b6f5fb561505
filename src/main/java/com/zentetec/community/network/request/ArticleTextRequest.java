/*
 * Like ArticleRequest without files: only title and content.
 */
package com.zentetec.community.network.request;

/** Body of saving or updating a notice. */
public class ArticleTextRequest {
    public String title;
    public String content;
}
