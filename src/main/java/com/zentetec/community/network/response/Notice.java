/*
 * Plain data holder for one notice; toString leaves out expandability, so a printed notice shows
 * only its id, title, content and creation time.
 */
package com.zentetec.community.network.response;

/** A notice; expandability is the list row's expanded state, kept on the client. */
public class Notice {
    public long id;
    public String title;
    public String content;
    public long createdAt;
    public boolean expandability;

    @Override
    public String toString() {
        return "Notice{id=" + id + ", title='" + title + "', content='" + content
                + "', createdAt=" + createdAt + "}";
    }
}
