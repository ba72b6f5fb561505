package com.zentetec.community.article;

import android.content.Context;

import com.zentetec.community.network.response.Board;
import com.zentetec.community.network.response.User;

import java.util.ArrayList;

/**
 * Loads the signed-in user and the boards of a type. A requestBoards failure comes back through
 * error.
 */
public interface BoardContract {

    void requestLogin(Context context);
    void requestBoards(String type);

    interface BoardView {

        void error(Throwable throwable);

        void responseLogin(User user);
        void responseBoards(ArrayList<Board> boards);
    }

}
