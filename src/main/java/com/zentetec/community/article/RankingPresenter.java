/*
 * Loads the user ranking: requestGetRanking shows a loading dialog and calls the API client. A
 * successful list goes to the view after the dialog is hidden, and errors go to the shared
 * handler.
 */
package com.zentetec.community.article;

import io.reactivex.Observable;
import com.zentetec.community.activity.BaseActivity;
import com.zentetec.community.network.CommunityApiClient;
import com.zentetec.community.network.response.User;

import java.util.ArrayList;

public class RankingPresenter extends BasePresenter implements RankingContract {

	private RankingContract.RankingView view;

	public RankingPresenter(RankingContract.RankingView view, Observable<Boolean> lifecycle) {
		super((BaseActivity) view, lifecycle);
		this.view = view;
	}

	@Override
	public void requestGetRanking() {

		activity.showLoadingDialog();
		// takeUntil ends the request once lifecycle emits, so neither callback runs after that.
		CommunityApiClient.getInstance().requestGetRanking().takeUntil(lifecycle).subscribe(userList -> onGetRankingSuccess(userList), throwable -> onGetRankingError(throwable));
	}

	private void onGetRankingSuccess(ArrayList<User> userList) throws Exception {

		activity.hideLoadingDialog();
		view.responseGetRanking(userList);
	}

	private void onGetRankingError(Throwable throwable) throws Exception {

		super.handleError(throwable);
	}
}
