/*
 * Shows an intro screen, prepares session and board data, then moves on to MainActivity, showing a
 * full-screen ad first if one is configured. On creation it clears the stored ad key and re-logs
 * in when a session id is stored. It listens on RxBus for an ad-key event, whose key it decrypts
 * and stores, and after INTRO_TIME_MS requests the board list. When the boards arrive they are
 * saved with two fixed web-page entries, and initFullAd reads whatever key the bus delivered by
 * then: an empty key opens MainActivity directly, otherwise the ad runs first. A request error
 * shows a dialog whose confirm closes the activity.
 */
package com.zentetec.community.activity;

import io.reactivex.Observable;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.facebook.ads.InterstitialAd;
import com.zentetec.community.ads.AdManager;
import com.zentetec.community.ads.InterstitialAdListener;
import com.zentetec.community.article.BoardContract;
import com.zentetec.community.article.BoardPresenter;
import com.zentetec.community.crypto.AesDecryptor;
import com.zentetec.community.preference.CommunityPreferences;
import com.zentetec.community.network.response.Board;
import com.zentetec.community.network.response.User;
import com.zentetec.community.rxbus.Event;
import com.zentetec.community.rxbus.EventType;
import com.zentetec.community.rxbus.RxBus;
import com.zentetec.community.util.CommunityConstants;
import com.zentetec.rhodesisland.R;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

public class IntroActivity extends BaseActivity implements BoardContract.BoardView {

    private BoardContract presenter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the activity is not the root of its task it closes without setting up any requests
        // or subscriptions.
        if (!isTaskRoot()) {
            finishWithoutAnimation();
            return;
        }

        setContentView(R.layout.activity_intro);
        ButterKnife.bind(this);

        // Cleared first, so that only a key delivered on the bus during this launch can trigger
        // the ad.
        CommunityPreferences.instance().setAdMobFullAdKey(this, "");

        presenter = new BoardPresenter(this, getTerminateObservable());
        // Login runs only with a stored session id; its response only updates preferences and does
        // not affect navigation.
        if (!TextUtils.isEmpty(CommunityPreferences.instance().getSessionId(this))) {
            presenter.requestLogin(this);
        }

        // The boards are requested once, after the intro delay, and the call is observed on the
        // main thread so the presenter call and the UI work that follows run there.
        Observable
            .timer(CommunityConstants.INTRO_TIME_MS, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(l -> loadBoardsOnTimer(l));

        // The bus subscription ends when the terminate observable emits, and only ad-key events
        // reach handleAdMobKey.
        RxBus
            .getInstance()
            .asObservable()
            .takeUntil(getTerminateObservable())
            .filter(EventType.ADMOB_FULL_AD_KEY.asFilter())
            .subscribe(e -> handleAdMobKey(e));
    }

    @Override public void error(Throwable e) {
        String alert = getString(R.string.server_or_network_error_occurred);
        // Connection and host-lookup failures get the network-check message, and every other error
        // gets the generic server-or-network one.
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            alert = getString(R.string.network_error_please_check_network_status);
        }

        showCommonDialog(alert, null, getString(R.string.confirm), null);
        getObservableConfirm().subscribe(o -> onErrorDialogConfirmed(o));
    }

    @Override public void responseBoards(ArrayList<Board> boards) {
        Timber.d("responseBoards - boards : " + boards.toString());

        // Two fixed, non-writable web-page boards are appended after the server's boards, so they
        // come last in the stored list.
        Board board = new Board();
        board.id = CommunityConstants.WEB_VIEW1_ID;
        board.name = getString(R.string.web_page1);
        board.writable = false;
        boards.add(board);

        Board board2 = new Board();
        board2.id = CommunityConstants.WEB_VIEW2_ID;
        board2.name = getString(R.string.web_page2);
        board2.writable = false;
        boards.add(board2);

        CommunityPreferences.instance().setBoards(this, boards);
        // The boards are stored before the ad step, and navigation to MainActivity happens only
        // through initFullAd.
        initFullAd();
    }

    @Override public void responseLogin(User user) {
        Timber.d("responseLogin - user : " + user.toString());

        // Each user field is copied to preferences, and the stored session id is replaced by the
        // one the server returns.
        CommunityPreferences.instance().setUserId(this, user.id);
        CommunityPreferences.instance().setUserName(this, user.name);
        CommunityPreferences.instance().setUserStatus(this, user.status);
        CommunityPreferences.instance().setUserCreatedAt(this, user.createdAt);
        CommunityPreferences.instance().setPushToken(this, user.pushToken);
        CommunityPreferences.instance().setUserPhotoUrl(this, user.socialPhotoUrl);
        CommunityPreferences.instance().setSessionId(this, user.xsessionId);
        CommunityPreferences.instance().setAdmin(this, user.admin);

        // A missing level stores empty strings, so level values from an earlier user do not
        // remain.
        if (user.level == null) {
            CommunityPreferences.instance().setLevelName(this, "");
            CommunityPreferences.instance().setLevelImageUrl(this, "");
        } else {
            CommunityPreferences.instance().setLevelName(this, user.level.name);
            CommunityPreferences.instance().setLevelImageUrl(this, user.level.image);
        }
    }

    private void initFullAd() {
        // 전면 광고 초기화
        String adMobFullAdKey =
            CommunityPreferences.instance().getAdMobFullAdKey(this);
        Timber.d("initFullAd - adMobFullAdKey : " + adMobFullAdKey);

        // An empty key means no ad-key event was received during this launch, or the event carried
        // an empty key.
        if (TextUtils.isEmpty(adMobFullAdKey)) {
            openMainAndFinish();

        } else {
            // Both dismissal and error lead to MainActivity, while the load, click and creation
            // callbacks only log.
            AdManager.instance().showFrontAD(this, adMobFullAdKey,
                getString(R.string.facebook_key_full_ad), new Integer[] {1},
                new InterstitialAdListener() {
                    @Override public void onDismissed(int adType) {
                        Timber.d("initFullAd - onDismissed - adType : " + adType);

                        openMainAndFinish();
                    }

                    @Override public void onError(String errorMessage) {
                        Timber.d("initFullAd - onError : " + errorMessage);

                        openMainAndFinish();
                    }

                    @Override public void onAdClicked(int adType) {
                        Timber.d("initFullAd - onAdClicked - adType : " + adType);
                    }

                    @Override public void onLoaded(int adType) {
                        Timber.d("initFullAd - onLoaded - adType : " + adType);
                    }

                    @Override public void onFacebookAdCreated(InterstitialAd interstitialAd) {
                        Timber.d("initFullAd - onFacebookAdCreated");
                    }
                }, false);
        }
    }

    /**
     * Only the fade animation is shown, because this activity finishes without its own exit
     * animation.
     */
    private void openMainAndFinish() {
        startActivityWithAnimation(new Intent(this, MainActivity.class), R.anim.fade_in, R.anim.fade_out);
        finishWithoutAnimation();
    }

    /**
     * The event payload is cast to String; an empty key is stored as empty, otherwise it is
     * decrypted with AesDecryptor before being saved.
     */
    private void handleAdMobKey(Event event) throws Exception {
        String adMobFullAdKey = (String)event.obj;
        if (TextUtils.isEmpty(adMobFullAdKey)) {
            CommunityPreferences.instance().setAdMobFullAdKey(this, "");
        } else {
            CommunityPreferences.instance().setAdMobFullAdKey(this,
                AesDecryptor.instance().decrypt(adMobFullAdKey));
        }
    }

    /**
     * The timer's tick value is ignored; the app_type string is sent to select the boards.
     */
    private void loadBoardsOnTimer(Long l) throws Exception {
        presenter.requestBoards(getString(R.string.app_type));
    }

    /**
     * Confirming the error dialog closes the intro, and with it the path to MainActivity.
     */
    private void onErrorDialogConfirmed(Object o) throws Exception {
        finishWithoutAnimation();
    }
}
