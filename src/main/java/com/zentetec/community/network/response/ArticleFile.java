/*
 * Plain data holder for one attached file of an article, filled field by field, with a readable
 * toString.
 */
package com.zentetec.community.network.response;

/** A file of an article: its S3 path and content type. */
public class ArticleFile {
    public String name;
    public String contentType;

    @Override
    public String toString() {
        return "ArticleFile{name='" + name + "', contentType='" + contentType + "'}";
    }
}
