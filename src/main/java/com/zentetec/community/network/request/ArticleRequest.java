/*
 * Title, content and attached files as public fields; files reuses the response-side ArticleFile
 * type.
 */
package com.zentetec.community.network.request;

import com.zentetec.community.network.response.ArticleFile;

import java.util.ArrayList;

/** Body of saving or updating an article. */
public class ArticleRequest {
    public String title;
    public String content;
    public ArrayList<ArticleFile> files;
}
