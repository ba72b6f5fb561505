/*
 * Shows another user's profile, built entirely from intent extras, with links to their photo, a
 * message screen, and their written articles and comments. An admin can also block the user after
 * confirming a dialog, and the presenter reports the result through responseBlockUser. A
 * FINISH_USER_INFO_ACTIVITY event on RxBus closes the screen, so that opening a new profile from a
 * list replaces the old one.
 */
package com.zentetec.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentetec.community.article.BlockUserContract;
import com.zentetec.community.article.BlockUserPresenter;
import com.zentetec.community.preference.CommunityPreferences;
import com.zentetec.community.rxbus.Event;
import com.zentetec.community.rxbus.EventType;
import com.zentetec.community.rxbus.RxBus;
import com.zentetec.community.util.CommonUtils;
import com.zentetec.community.util.SnackbarUtils;
import com.zentetec.rhodesisland.R;
import timber.log.Timber;

public class UserInfoActivity extends BaseActivity implements BlockUserContract.BlockUserView {

    private BlockUserContract presenter;
    /**
     * Defaults to 0 when the extra is absent, and that value is then used in the own-profile and
     * admin checks.
     */
    private long userId;
    private String userName;
    private String socialPhotoUrl;

    @OnClick(R.id.close)
    void close() {
        finish();
    }

    @OnClick(R.id.user_photo)
    void userPhoto() {
        // With no photo URL there is nothing to open, so only a snackbar is shown.
        if (TextUtils.isEmpty(socialPhotoUrl)) {
            SnackbarUtils.showSnackbar(findViewById(android.R.id.content), getString(R.string.no_registered_photo));
            return;
        }

        Intent intent = new Intent(UserInfoActivity.this, ImageViewActivity.class);
        intent.putExtra("key_image_url", socialPhotoUrl);
        startActivityWithAnimation(intent, R.anim.slide_up_in, R.anim.normal);
    }

    @OnClick(R.id.message_sending)
    void messageSending() {
        Intent intent = new Intent(UserInfoActivity.this, MessageWriteActivity.class);
        intent.putExtra("key_user_id", userId);
        intent.putExtra("key_user_name", userName);
        intent.putExtra("key_user_social_photo_url", socialPhotoUrl);
        startActivity(intent);
    }

    @OnClick(R.id.written_articles_viewing)
    void writtenArticlesViewing() {
        // The same finish event is sent before opening either the articles or the comments screen,
        // so any screen that closes on it goes before the new one opens.
        RxBus.getInstance().sendEmptyMessage(EventType.FINISH_WRITTEN_ARTICLE_ACTIVITY);
        Intent intent = new Intent(UserInfoActivity.this, WrittenArticleActivity.class);
        intent.putExtra("key_user_id", userId);
        startActivity(intent);
    }

    @OnClick(R.id.written_comments_viewing)
    void writtenCommentsViewing() {
        RxBus.getInstance().sendEmptyMessage(EventType.FINISH_WRITTEN_ARTICLE_ACTIVITY);
        Intent intent = new Intent(UserInfoActivity.this, WrittenCommentActivity.class);
        intent.putExtra("key_user_id", userId);
        startActivity(intent);
    }

    @OnClick(R.id.user_blocking)
    void userBlocking() {
        showCommonDialog(
                getString(R.string.do_you_want_to_block_this_user),
                null,
                getString(R.string.confirm),
                getString(R.string.cancel));

        // A new confirm subscription is made each time the dialog opens. Confirming hides the
        // dialog and sends the block request.
        getObservableConfirm().subscribe(o -> onBlockConfirmed(o));
    }

    @BindView(R.id.user_photo)
    ImageView userPhoto;
    @BindView(R.id.user_name)
    TextView tvUserName;
    @BindView(R.id.level_name)
    TextView levelName;
    @BindView(R.id.level_image)
    ImageView levelImage;
    @BindView(R.id.created_at)
    TextView createdAt;
    @BindView(R.id.message_sending)
    View messageSending;
    @BindView(R.id.user_blocking)
    View userBlocking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        ButterKnife.bind(this);

        userId = getIntent().getLongExtra("key_user_id", 0);
        userName = getIntent().getStringExtra("key_user_name");
        socialPhotoUrl = getIntent().getStringExtra("key_user_social_photo_url");
        CommonUtils.setSocialPhotoUrl(this, userPhoto, socialPhotoUrl);
        tvUserName.setText(userName);
        tvUserName.setSelected(true);
        levelName.setText(getIntent().getStringExtra("key_user_level_name"));
        CommonUtils.setLevelImageUrl(this, levelImage, getIntent().getStringExtra("key_user_level_image_url"));
        createdAt.setText(CommonUtils.getDateFormat(this, getIntent().getLongExtra("key_user_created_at", 0)));

        // On your own profile, the message button is hidden.
        if (CommunityPreferences.instance().getUserId(this) == userId) {
            messageSending.setVisibility(View.GONE);
        }

        // Blocking is offered only to an admin who is looking at someone else's profile.
        if (CommunityPreferences.instance().isAdmin(this)
                && CommunityPreferences.instance().getUserId(this) != userId) {
            userBlocking.setVisibility(View.VISIBLE);
        }

        presenter = new BlockUserPresenter(this, getTerminateObservable());

        // The ending stream stops this subscription when the activity ends.
        RxBus.getInstance().asObservable()
                .takeUntil(getTerminateObservable())
                .filter(EventType.FINISH_USER_INFO_ACTIVITY.asFilter())
                .subscribe(event -> handleFinishEvent(event));
    }

    private void onBlockConfirmed(Object o) throws Exception {
        hideCommonDialog();
        presenter.requestBlockUser(userId);
    }

    /**
     * Every close goes through this method, including the close button and the bus event, so each
     * one plays the zoom-out animation.
     */
    @Override
    public void finish() {
        finishWithAnimation(R.anim.normal_fast, R.anim.zoom_out);
    }

    private void handleFinishEvent(Event event) throws Exception {
        finish();
    }

    @Override
    public void responseBlockUser(Boolean isBlocked) {
        Timber.d("responseBlockUser - isBlocked : " + isBlocked);

        if (isBlocked) {
            SnackbarUtils.showSnackbar(findViewById(android.R.id.content), getString(R.string.user_blocked_successfully));
        } else {
            SnackbarUtils.showSnackbar(findViewById(android.R.id.content), getString(R.string.user_blocking_failed));
        }
    }
}
