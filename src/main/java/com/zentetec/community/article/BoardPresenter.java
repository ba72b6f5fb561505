/*
 * Loads the signed-in user and a board list for the board screen without any loading dialog. Login
 * failures are only logged through logMessage and never reach the view. Board failures go straight
 * to BoardView.error with no error dialog. Results pass through unchanged.
 */
package com.zentetec.community.article;

import android.content.Context;

import io.reactivex.Observable;

import com.zentetec.community.activity.BaseActivity;
import com.zentetec.community.network.CommunityApiClient;
import com.zentetec.community.network.response.Board;
import com.zentetec.community.network.response.User;

import java.util.ArrayList;

public class BoardPresenter extends BasePresenter implements BoardContract {

    private BoardView view;

    /**
     * The view is cast to BaseActivity, so any BoardView that is not one fails with
     * ClassCastException here.
     */
    public BoardPresenter(BoardView view, Observable<Boolean> lifecycle) {
        super(((BaseActivity) view), lifecycle);
        this.view = view;
    }

    @Override
    public void requestLogin(Context context) {
        // takeUntil(lifecycle) ends the call once lifecycle emits, and then neither handler runs.
        CommunityApiClient.getInstance().requestLogin(context)
            .takeUntil(lifecycle)
            .subscribe(response -> BoardPresenter.this.onLoginSuccess(response),
                    throwable -> BoardPresenter.this.onLoginError(throwable));
    }

    @Override
    public void requestBoards(String type) {
        CommunityApiClient.getInstance().requestBoards(type)
            .takeUntil(lifecycle)
            .subscribe(response -> BoardPresenter.this.onBoardsSuccess(response),
                    throwable -> BoardPresenter.this.onBoardsError(throwable));
    }

    private void onLoginSuccess(User user) throws Exception {
        view.responseLogin(user);
    }

    private void onLoginError(Throwable throwable) throws Exception {
        logMessage(throwable.getMessage());
    }

    private void onBoardsSuccess(ArrayList<Board> boards) throws Exception {
        view.responseBoards(boards);
    }

    private void onBoardsError(Throwable throwable) throws Exception {
        view.error(throwable);
    }

}
