/*
 * Plain data holder for a board; CommunityPreferences stores the list of boards as a JSON string
 * through Gson.
 */
package com.zentetec.community.network.response;

/** A board (one tab of the main screen). */
public class Board {
    public long id;
    public String name;
    public boolean writable;

    @Override
    public String toString() {
        return "Board{id=" + id + ", name='" + name + "', writable=" + writable + "}";
    }
}
