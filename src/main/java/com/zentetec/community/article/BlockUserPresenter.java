/*
 * Sends a block-user request for the screen: it shows a loading dialog and calls the API client.
 * On either outcome it hides the dialog, then passes the Boolean result to the view or the error
 * to the shared handler.
 */
package com.zentetec.community.article;

import io.reactivex.Observable;
import com.zentetec.community.activity.BaseActivity;
import com.zentetec.community.network.CommunityApiClient;

public class BlockUserPresenter extends BasePresenter implements
		BlockUserContract {

	private BlockUserContract.BlockUserView view;

	public BlockUserPresenter(BlockUserContract.BlockUserView view,
			Observable<Boolean> lifecycle) {
		// The view must also be a BaseActivity; otherwise this cast throws ClassCastException.
		super((BaseActivity) view, lifecycle);
		this.view = view;
	}

	@Override
	public void requestBlockUser(long userId) {

		activity.showLoadingDialog();

		CommunityApiClient.getInstance().requestBlockUser(userId)
				.takeUntil(lifecycle)
				.subscribe(success -> onBlockUserSuccess(success),
						throwable -> onBlockUserError(throwable));
	}

	private void onBlockUserSuccess(Boolean success) throws Exception {

		activity.hideLoadingDialog();
		view.responseBlockUser(success);
	}

	private void onBlockUserError(Throwable throwable) throws Exception {

		activity.hideLoadingDialog();
		super.handleError(throwable);
	}
}
