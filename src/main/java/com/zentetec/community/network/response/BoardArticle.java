/*
 * Wraps one board's list of Article objects; toString prints the list, and so each Article's own
 * toString.
 */
package com.zentetec.community.network.response;

import java.util.ArrayList;

/** Search result of one board: the board's matching articles. */
public class BoardArticle {
    public ArrayList<Article> articles;

    @Override
    public String toString() {
        return "BoardArticle{articles=" + articles + "}";
    }
}
