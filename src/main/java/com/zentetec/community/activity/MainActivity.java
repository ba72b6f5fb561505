/*
 * Runs the app's main screen: a swipeable pager with one page per stored board, a navigation
 * drawer of account and menu actions, and sign-in through Google (via Firebase), Kakao or
 * Facebook. Each provider flow stores the social profile in CommunityPreferences and then calls
 * presenter.requestLogin. The presenter answers through the UserView callbacks, which save the
 * server's user record and refresh the drawer. Other screens and pages talk to this activity over
 * RxBus events, subscribed in onCreate until the terminate observable fires. Web view pages hand
 * in back-navigation and scroll-to-top handlers through setters, which onBackPressed and the tab
 * click handler use.
 */
package com.zentetec.community.activity;

import io.reactivex.Observable;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import okhttp3.ResponseBody;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zentetec.community.article.UserContract;
import com.zentetec.community.article.UserPresenter;
import com.zentetec.community.dialog.ProfileManagementDialog;
import com.zentetec.community.dialog.SigninDialog;
import com.zentetec.community.dialog.SignoutDialog;
import com.zentetec.community.dialog.WithdrawDialog;
import com.zentetec.community.fragment.ArticleFragment;
import com.zentetec.community.fragment.WebView1Fragment;
import com.zentetec.community.fragment.WebView2Fragment;
import com.zentetec.community.fragment.WebView3Fragment;
import com.zentetec.community.network.response.ArticleEditState;
import com.zentetec.community.network.response.Board;
import com.zentetec.community.network.response.User;
import com.zentetec.community.preference.CommunityPreferences;
import com.zentetec.community.util.CommonUtils;
import com.zentetec.community.util.CommunityConstants;
import com.zentetec.community.util.S3ImageUploader;
import com.zentetec.community.util.SnackbarUtils;
import com.zentetec.community.util.TabViewPagerType;
import com.zentetec.community.rxbus.Event;
import com.zentetec.community.rxbus.EventType;
import com.zentetec.community.rxbus.RxBus;
import com.zentetec.community.view.CommunityViewPager;
import com.zentetec.community.webview.BackNavigator;
import com.zentetec.community.webview.ScrollTarget;
import com.zentetec.rhodesisland.R;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.LoginButton;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;
import com.kakao.util.exception.KakaoException;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import timber.log.Timber;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.google.android.gms.tasks.Task;
import retrofit2.HttpException;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * CommunityPreferences is the shared state behind most methods here. A non-empty session id means
 * signed in, and the social fields written by each provider flow come before the login request.
 * The OnConnectionFailedListener callback is left empty.
 */
public class MainActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener, UserContract.UserView {
	/**
	 * Both Google fields are created on the first Google sign-in and reused after that. While
	 * firebaseAuth is still null, googleSignOut does nothing.
	 */
	private GoogleSignInClient googleSignInClient;
	private FirebaseAuth firebaseAuth;
	/**
	 * Created again on each Facebook sign-in. It stays null until then, so onActivityResult only
	 * forwards results to it after Facebook login has started.
	 */
	private CallbackManager facebookCallbackManager;

	@BindView(R.id.drawer_layout)
	DrawerLayout drawerLayout;
	/**
	 * Built in initViews. onConfigurationChanged, onPostCreate and onOptionsItemSelected all use
	 * it, so initViews must run first in onCreate.
	 */
	private ActionBarDrawerToggle drawerToggle;

	@BindView(R.id.user_photo)
	ImageView userPhoto;

	@BindView(R.id.user_name)
	TextView userName;

	@BindView(R.id.level_image)
	ImageView levelImage;

	@BindView(R.id.level_name)
	TextView levelName;

	@BindView(R.id.navigation_view)
	NavigationView navigationView;

	@BindView(R.id.view_pager)
	CommunityViewPager viewPager;

	@BindView(R.id.tab)
	ViewGroup tab;
	/**
	 * Looked up by id after the tab layout is inflated at runtime, so it is not one of the
	 * ButterKnife-bound fields.
	 */
	private SmartTabLayout tabLayout;

	/**
	 * List order is page order, so a pager position is used directly as an index into this list,
	 * for example boards.get(viewPager.getCurrentItem()).
	 */
	private ArrayList<Board> boards;

	@BindView(R.id.search_icon)
	ImageView searchIcon;

	@BindView(R.id.write)
	View write;

	@BindView(R.id.write_icon)
	ImageView writeIcon;

	@BindView(R.id.title_bar)
	View titleBar;

	@BindView(R.id.signin)
	View signin;

	@BindView(R.id.signout_icon)
	ImageView signoutIcon;

	@BindView(R.id.user_info)
	View userInfo;

	@BindView(R.id.notification_container)
	View notificationContainer;

	@BindView(R.id.signout_service_container)
	View signoutServiceContainer;

	@BindView(R.id.notification_toggle)
	CheckBox notificationToggle;

	@BindView(R.id.notification_under_line)
	View notificationUnderLine;

	@BindView(R.id.etiquette_setting)
	View etiquetteSetting;

	@BindView(R.id.messages)
	View messages;

	@BindView(R.id.new_badge_in_message_button)
	View newBadgeInMessageButton;

	@BindView(R.id.new_badge_in_menu_button)
	View newBadgeInMenuButton;

	@BindView(R.id.lostark_server_waiting_info)
	View lostarkServerWaitingInfo;

	@BindView(R.id.kakao_login_button)
	LoginButton kakaoLoginButton;
	/**
	 * Each dialog field holds the most recent instance. It lets the click handlers refuse to open
	 * a second copy and lets the button callbacks dismiss the right one.
	 */
	private SigninDialog signinDialog;
	private SignoutDialog signoutDialog;
	private ProfileManagementDialog profileManagementDialog;
	private WithdrawDialog withdrawDialog;

	@BindView(R.id.title)
	View title;

	@BindView(R.id.toolbar)
	Toolbar toolbar;

	private UserContract presenter;
	/**
	 * Starts at 0, so the first back press gives a large interval and only shows the exit hint.
	 */
	private long lastBackPressedTime;
	/**
	 * The suffixes 1 to 3 pair with WEB_VIEW1_ID to WEB_VIEW3_ID. onBackPressed and the tab click
	 * handler pick a handler by the current board's id. Each field stays null until its setter is
	 * called.
	 */
	protected BackNavigator onBackPressedListener1;
	protected BackNavigator onBackPressedListener2;
	protected BackNavigator onBackPressedListener3;
	protected ScrollTarget scrollToTopListener1;
	protected ScrollTarget scrollToTopListener2;
	protected ScrollTarget scrollToTopListener3;

	@SuppressLint("StaticFieldLeak")
	private class ServerWaitingInfoTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String[] params) {
			// Stays null when the fetch throws, and onPostExecute treats null the same as empty
			// text.
			String lostarkServerWaitingInfo = null;

			try {
				// text() joins the text of every element with class "status", so a page with no
				// such element yields an empty string rather than null.
				lostarkServerWaitingInfo = Jsoup.connect("http://server-status.example/").get().select(".status").text();
				Timber.d("LostarkServerWaitingInfoAsyncTask - lostarkServerWaitingInfo : " + lostarkServerWaitingInfo);
			} catch (IOException exception) {
				Timber.e("LostarkServerWaitingInfoAsyncTask - IOException : " + exception.getMessage());
			}

			return lostarkServerWaitingInfo;
		}

		@Override
		protected void onPreExecute(){
		    super.onPreExecute();
			showLoadingDialog();
		}

		@Override
		protected void onPostExecute(String lostarkServerWaitingInfo){
		    hideLoadingDialog();

			// isEmpty covers both failure shapes: null from an IOException and "" from a page with
			// no match.
			if (TextUtils.isEmpty(lostarkServerWaitingInfo)) {
				SnackbarUtils.showSnackbar(findViewById(android.R.id.content), getString(R.string.failed_to_get_lostark_server_waiting_info));
			} else {
				showCommonDialog(lostarkServerWaitingInfo, null, getString(R.string.confirm), null);
			}
		}
	}

	/**
	 * Needs ButterKnife binding and a non-null boards list, because the pager size, page classes
	 * and titles all come from boards.
	 */
	private void initViews() {
		setSupportActionBar(toolbar);
		// The toolbar title is hidden, and the home button is enabled so the drawer toggle gets
		// its taps through onOptionsItemSelected.
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.app_name, R.string.app_name) {

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				userName.setSelected(false);
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				userName.setSelected(true);
			}
		};
		drawerLayout.addDrawerListener(drawerToggle);

		// VIEW_PAGER_TYPE is used as an ordinal into TabViewPagerType.values(), so it must be
		// between 0 and the number of enum constants minus one. The chosen type's layout is
		// inflated without attaching and then added to the tab container.
		final TabViewPagerType tabViewPagerType = TabViewPagerType.values()[CommunityConstants.VIEW_PAGER_TYPE];
		final View tabView = LayoutInflater.from(this).inflate(tabViewPagerType.layoutResId, tab, false);
		tab.addView(tabView);

		// A limit equal to the board count keeps every page alive. With 5 boards, no page is torn
		// down when swiped away, so web view pages keep their loaded state.
		viewPager.setOffscreenPageLimit(boards.size());
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			// The write button follows the selected board's writable flag. Swiping to a read-only
			// board hides it, and swiping back to a writable one shows it again.
			@Override
			public void onPageSelected(int position) {
				write.setVisibility(boards.get(position).writable ? View.VISIBLE : View.GONE);
			}
		});

		tabLayout = findViewById(R.id.view_pager_tab);
		final FragmentPagerItems pagerItems = new FragmentPagerItems(this);
		// Each board becomes one page titled with its name. The three web view ids map to their
		// own fragment classes, and every other id gets ArticleFragment. No arguments bundle is
		// passed.
		for (int i = 0; i < boards.size(); i++) {
			String title = "";
			Class fragmentClass = null;

			if (boards.get(i).id == CommunityConstants.WEB_VIEW1_ID) {
				title = boards.get(i).name;
				fragmentClass = WebView1Fragment.class;
			} else if (boards.get(i).id == CommunityConstants.WEB_VIEW2_ID) {
				title = boards.get(i).name;
				fragmentClass = WebView2Fragment.class;
			} else if (boards.get(i).id == CommunityConstants.WEB_VIEW3_ID) {
				title = boards.get(i).name;
				fragmentClass = WebView3Fragment.class;
			} else {
				title = boards.get(i).name;
				fragmentClass = ArticleFragment.class;
			}

			pagerItems.add(FragmentPagerItem.of(title, fragmentClass));
		}
		viewPager.setAdapter(new FragmentPagerItemAdapter(getSupportFragmentManager(), pagerItems));
		viewPager.setCurrentItem(0);

		// Linked after the adapter is set, since the tab strip builds its tabs from the adapter's
		// pages and titles.
		tabLayout.setViewPager(viewPager);

		// Tapping the tab of the page already shown scrolls that page back to the top
		tabLayout.setOnTabClickListener(position -> {
			Timber.d("smartTabLayout.setOnTabClickListener - position : " + position + ", viewPager.getCurrentItem() : " + viewPager.getCurrentItem());

			// Taps on a different tab do nothing here, and the pager switches on its own. For a
			// board that is not a web view, the event carries only the board id, so a subscriber
			// can tell which list is meant.
			if (position == viewPager.getCurrentItem()) {
				if (boards.get(position).id == CommunityConstants.WEB_VIEW1_ID || boards.get(position).id == CommunityConstants.WEB_VIEW2_ID || boards.get(position).id == CommunityConstants.WEB_VIEW3_ID) {
					(boards.get(position).id == CommunityConstants.WEB_VIEW1_ID ? scrollToTopListener1 : boards.get(position).id == CommunityConstants.WEB_VIEW2_ID ? scrollToTopListener2 : scrollToTopListener3).scrollToTop();
				} else {
					ArticleEditState articleEditState = new ArticleEditState();
					articleEditState.setBoardId(boards.get(position).id);
					RxBus.getInstance().send(new Event(EventType.MOVE_TOP_ARTICLES, articleEditState));
				}
			}
		});

		// The stored value is applied before the listener is attached. Otherwise restoring the
		// checkbox would call onNotificationToggled and re-subscribe or unsubscribe the push topic
		// on every launch.
		notificationToggle.setChecked(CommunityPreferences.instance().isEnabledNotification(this));
		notificationToggle.setOnCheckedChangeListener((buttonView, isChecked) -> MainActivity.this.onNotificationToggled(buttonView, isChecked));

		searchIcon.setImageBitmap(CommonUtils.getBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_search), 255));
		writeIcon.setImageBitmap(CommonUtils.getBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_pencil), 255));
		signoutIcon.setImageBitmap(CommonUtils.getBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_logout), 255));

		// The app_id string resource turns on the server waiting info entry for one app id, and
		// hides the title for that id and one more.
		if (getString(R.string.app_id).equals("lostark")) {
			lostarkServerWaitingInfo.setVisibility(View.VISIBLE);
		}

		if (getString(R.string.app_id).equals("lostark") || getString(R.string.app_id).equals("en_lostark")) {
			title.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ButterKnife.bind(this);

		// The presenter gets the same terminate observable that ends the bus subscriptions below.
		presenter = new UserPresenter(this, getTerminateObservable());

		// Boards must be loaded before initViews, which sizes the pager and its pages from
		// this list. Lookups by current page index elsewhere assume at least one board.
		boards = CommunityPreferences.instance().getBoards(this);

		initViews();
		registerSessionCallback();

		// Each subscription filters the shared bus by one EventType and ends when
		// getTerminateObservable emits. Several of these events are sent by this activity itself
		// and come back through the bus: UPDATE_PROFILE, DISPLAY_SIGNIN_POPUP, and SHOW_NEW_BADGE
		// or HIDE_NEW_BADGE.
		RxBus.getInstance().asObservable()
				.takeUntil(getTerminateObservable())
				.filter(EventType.UPDATE_PROFILE.asFilter())
				.subscribe((event) -> onUpdateProfile(event));

		RxBus.getInstance().asObservable()
				.takeUntil(getTerminateObservable())
				.filter(EventType.DISPLAY_SIGNIN_POPUP.asFilter())
				.subscribe((event) -> onSigninPopupRequested(event));

		RxBus.getInstance().asObservable()
				.takeUntil(getTerminateObservable())
				.filter(EventType.FILE_UPLOADING_STATUS.asFilter())
				.subscribe((event) -> onFileUploadingStatus(event));

		RxBus.getInstance().asObservable()
				.takeUntil(getTerminateObservable())
				.filter(EventType.SHOW_SMART_TAB_LAYOUT.asFilter())
				.subscribe((event) -> showSmartTabLayout(event));

		RxBus.getInstance().asObservable()
				.takeUntil(getTerminateObservable())
				.filter(EventType.HIDE_SMART_TAB_LAYOUT.asFilter())
				.subscribe((event) -> hideSmartTabLayout(event));

		RxBus.getInstance().asObservable()
				.takeUntil(getTerminateObservable())
				.filter(EventType.REFRESH_PUSH_TOKEN.asFilter())
				.subscribe((event) -> onRefreshPushToken(event));

		RxBus.getInstance().asObservable()
				.takeUntil(getTerminateObservable())
				.filter(EventType.SHOW_NEW_BADGE.asFilter())
				.subscribe((event) -> showNewBadge(event));

		RxBus.getInstance().asObservable()
				.takeUntil(getTerminateObservable())
				.filter(EventType.HIDE_NEW_BADGE.asFilter())
				.subscribe((event) -> hideNewBadge(event));

		// 로그인 여부에 따라 UI 초기화
        boolean isSignedIn = !TextUtils.isEmpty(CommunityPreferences.instance().getSessionId(this));
        // Runs after the subscriptions, so the UPDATE_PROFILE event it sends for a signed-in user
        // already has onUpdateProfile listening.
        updateLoginUi(isSignedIn);
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Keeps the drawer toggle's icon state in line after a configuration change, and syncState
		// below does the same once the activity has restored its state.
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		drawerToggle.syncState();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle takes home-button taps to open or close the drawer. All other menu items fall
		// through to the base class.
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@OnClick(R.id.search)
	void search() {
		startActivity(new Intent(this, SearchArticleActivity.class));
	}

	@OnClick(R.id.write)
	void write() {
		// A signed-out user gets the sign-in popup through the bus instead of the write screen. A
		// signed-in user writes to the board of the page currently shown.
		if (TextUtils.isEmpty(CommunityPreferences.instance().getSessionId(this))) {
			RxBus.getInstance().sendEmptyMessage(EventType.DISPLAY_SIGNIN_POPUP);
		} else {
			Intent intent = new Intent(this, ArticleWriteActivity.class);
			intent.putExtra("key_board_id", boards.get(viewPager.getCurrentItem()).id);
			startActivity(intent);
		}
	}

	@OnClick(R.id.notice)
	void notice() {
		startActivity(new Intent(this, NoticeActivity.class));

		// Actions that open a new screen close the drawer after a delay. Actions that show a
		// dialog or snackbar close it at once with closeDrawerIfOpen.
		closeDrawerLater();
	}

	@OnClick(R.id.etiquette_setting)
	void etiquetteSetting() {
		startActivity(new Intent(this, EtiquetteSettingActivity.class));

		closeDrawerLater();
	}

	@OnClick(R.id.lostark_server_waiting_info)
	void lostarkServerWaitingInfo() {
		// doInBackground ignores its parameters, so the three nulls carry nothing.
		new ServerWaitingInfoTask().execute(null, null, null);

		closeDrawerIfOpen();
	}

	@OnClick(R.id.signin)
	void signin() {
		// A tap while the dialog is already showing returns early, so dialogs and their
		// subscriptions never stack.
		if (signinDialog != null && signinDialog.isShowing()) return;

		signinDialog = new SigninDialog(this);
		signinDialog.show();

		// Every new dialog gets fresh subscriptions. Each sign-in stream leads to a provider flow
		// that first checks both agreement boxes.
		signinDialog.getObservableGoogleSignin().subscribe((o) -> onGoogleSignin(o));
		signinDialog.getObservableKakaoSignin().subscribe((o) -> onKakaoSignin(o));
		signinDialog.getObservableFacebookSignin().subscribe((o) -> onFacebookSignin(o));
		// The terms link opens TermsActivity through onTermsViewing; the personal info link opens
		// PersonalInfoActivity through onPersonalInfoViewing.
		signinDialog.getObservableTermsViewing().subscribe((o) -> onTermsViewing(o));
		signinDialog.getObservablePersonalInfoViewing().subscribe((o) -> onPersonalInfoViewing(o));

		closeDrawerIfOpen();
	}

	@OnClick(R.id.signout)
	void signout() {
		if (signoutDialog != null && signoutDialog.isShowing()) return;

		signoutDialog = new SignoutDialog(this, view -> cancelLogout(view), view -> confirmLogout(view));
		signoutDialog.show();

		closeDrawerIfOpen();
	}

	@OnClick(R.id.profile_management)
	void profileManagement() {
		if (profileManagementDialog != null && profileManagementDialog.isShowing()) return;

		// The dialog is pre-filled with the name currently shown in the drawer header.
		profileManagementDialog = new ProfileManagementDialog(this, userName.getText().toString(), view -> cancelProfileManagement(view), view -> submitProfile(view));
		profileManagementDialog.show();

		closeDrawerIfOpen();
	}

	@OnClick(R.id.withdraw)
	void withdraw() {
		if (withdrawDialog != null && withdrawDialog.isShowing()) return;

		withdrawDialog = new WithdrawDialog(this, view -> cancelWithdraw(view), view -> confirmWithdraw(view));
		withdrawDialog.show();

		closeDrawerIfOpen();
	}

	@OnClick(R.id.personal_info)
	void personalInfo() {
		startActivity(new Intent(this, PersonalInfoActivity.class));

		closeDrawerLater();
	}

	@OnClick(R.id.messages)
	void messages() {
		startActivity(new Intent(this, MessageActivity.class));

		closeDrawerLater();
	}

	@OnClick(R.id.terms)
	void terms() {
		startActivity(new Intent(this, TermsActivity.class));

		closeDrawerLater();
	}

	@OnClick(R.id.contact_us)
	void contactUs() {
		final String email = "support@community.example";
		final String subject = "[" + getString(R.string.app_name) + "] " + getString(R.string.contact_us);
		// The subject is URI-encoded and the body is empty. For an app named "App" with a "Contact
		// us" label, the subject is "[App] Contact us". The chooser lets the user pick a mail app.
		final String emailUri = "mailto:" + email + "?&subject=" + Uri.encode(subject) + "&" + "body" + "=" + Uri.encode("");
		final Intent intent = new Intent(Intent.ACTION_VIEW);

		intent.setData(Uri.parse(emailUri));
		startActivity(Intent.createChooser(intent, getString(R.string.contact_us)));

		closeDrawerIfOpen();
	}

	@OnClick(R.id.user_photo)
	void userPhoto() {
		// Sent before the new UserInfoActivity starts, so any open subscriber to this event hears
		// it before the new screen exists.
		RxBus.getInstance().sendEmptyMessage(EventType.FINISH_USER_INFO_ACTIVITY);

		Intent intent = new Intent(this, UserInfoActivity.class);
		// Every extra comes from stored preferences, so this always opens the signed-in user's own
		// info.
		intent.putExtra("key_user_social_photo_url", CommunityPreferences.instance().getUserPhotoUrl(this));
		intent.putExtra("key_user_name", CommunityPreferences.instance().getUserName(this));
		intent.putExtra("key_user_level_name", CommunityPreferences.instance().getLevelName(this));
		intent.putExtra("key_user_level_image_url", CommunityPreferences.instance().getLevelImageUrl(this));
		intent.putExtra("key_user_id", CommunityPreferences.instance().getUserId(this));
		intent.putExtra("key_user_created_at", CommunityPreferences.instance().getUserCreatedAt(this));
		startActivityWithAnimation(intent, R.anim.zoom_in, R.anim.normal_fast);
	}

	@OnClick(R.id.user_ranking)
	void userRanking() {
		startActivity(new Intent(this, UserRankingActivity.class));

		closeDrawerLater();
	}

	@OnClick(R.id.written_articles_viewing)
	void writtenArticlesViewing() {
		Intent intent = new Intent(this, WrittenArticleActivity.class);
		intent.putExtra("key_user_id", CommunityPreferences.instance().getUserId(this));
		startActivity(intent);

		closeDrawerLater();
	}

	@OnClick(R.id.written_comments_viewing)
	void writtenCommentsViewing() {
		Intent intent = new Intent(this, WrittenCommentActivity.class);
		intent.putExtra("key_user_id", CommunityPreferences.instance().getUserId(this));
		startActivity(intent);

		closeDrawerLater();
	}

	@OnClick(R.id.version_info)
	void versionInfo() {
		startActivity(new Intent(this, VersionInfoActivity.class));

		closeDrawerLater();
	}

	/**
	 * Returns 0 until ButterKnife has bound viewPager.
	 */
	public int getCurrentPagePosition() {
	    if (viewPager == null) {
		    return 0;
	    } else {
	        return viewPager.getCurrentItem();
	    }
    }

	/**
	 * The preference is saved first, then the push topic follows the new checked state.
	 */
	private void onNotificationToggled(CompoundButton buttonView, boolean isChecked) {
		CommunityPreferences.instance().setEnabledNotification(this, isChecked);

		setPushSubscribed(isChecked);
	}

	/**
	 * The topic name is the app_id string, so each app id has its own topic. Login re-applies the
	 * stored preference, while logout and withdraw always unsubscribe.
	 */
	private void setPushSubscribed(boolean isSubscribe) {
		if (isSubscribe) {
			FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.app_id));
		} else {
			FirebaseMessaging.getInstance().unsubscribeFromTopic(getString(R.string.app_id));
		}
	}

	/**
	 * The Kakao Session is process-wide. onDestroy removes this same callback so the session stops
	 * calling a destroyed activity, which means the add and remove must stay paired.
	 */
	private void registerSessionCallback() {
		sessionCallback = new KakaoSessionCallback();
		Session.getCurrentSession().addCallback(sessionCallback);
	}

	@Override
	protected void onDestroy() {
		Session.getCurrentSession().removeCallback(sessionCallback);
	    super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Tells the web view pages about the activity's pause, and onResume below does the same
		// for resume.
		RxBus.getInstance().sendEmptyMessage(EventType.WEBVIEW_PAUSE);
	}

	@Override
	protected void onResume() {
		super.onResume();

		RxBus.getInstance().sendEmptyMessage(EventType.WEBVIEW_RESUME);
	}

	@Override
	public void onBackPressed() {
	    // Back handling, in order: close an open drawer, then step back in the current web view
	    // page's history, then apply the two-press exit rule.
	    if (drawerLayout.isDrawerOpen(Gravity.START)) {
		    drawerLayout.closeDrawer(Gravity.START);

		    return;
	    }

		// A web view handler is used only when the current board has its id, the handler is
		// registered, and it reports history to go back to. Otherwise the press goes to the exit
		// rule.
		if (boards.get(viewPager.getCurrentItem()).id == CommunityConstants.WEB_VIEW1_ID && onBackPressedListener1 != null && onBackPressedListener1.canGoBack()) {
	    	onBackPressedListener1.goBack();
	    } else if (boards.get(viewPager.getCurrentItem()).id == CommunityConstants.WEB_VIEW2_ID && onBackPressedListener2 != null && onBackPressedListener2.canGoBack()) {
		    onBackPressedListener2.goBack();
	    } else if (boards.get(viewPager.getCurrentItem()).id == CommunityConstants.WEB_VIEW3_ID && onBackPressedListener3 != null && onBackPressedListener3.canGoBack()) {
		    onBackPressedListener3.goBack();
	    } else {
	        // A second press within FINISH_INTERVAL_TIME_MS finishes the activity. For example,
	        // presses 800 ms apart finish it when the constant is at least 800. The check
	        // intervalMillis >= 0 rejects a negative gap if the clock moves backwards. Any other
	        // press resets the timer and shows the hint.
	        final long currentTimeMillis = System.currentTimeMillis();
	        final long intervalMillis = currentTimeMillis - lastBackPressedTime;

	        if (intervalMillis >= 0 && intervalMillis <= CommunityConstants.FINISH_INTERVAL_TIME_MS) {
	            finishWithoutAnimation();
	        } else {
	            lastBackPressedTime = currentTimeMillis;
	            SnackbarUtils.showSnackbar(findViewById(android.R.id.content), getString(R.string.exit_to_press_back));
	        }
        }
	}

	/**
	 * These setters fill the handler fields used by onBackPressed and the tab click handler.
	 * Passing null unregisters a back handler, since onBackPressed checks for null.
	 */
	public void setOnBackPressedListener1(BackNavigator listener) {
		onBackPressedListener1 = listener;
	}

	public void setOnBackPressedListener2(BackNavigator listener) {
		onBackPressedListener2 = listener;
	}

	public void setOnBackPressedListener3(BackNavigator listener) {
		onBackPressedListener3 = listener;
	}

	public void setOnScrollToTopListener1(ScrollTarget listener) {
		scrollToTopListener1 = listener;
	}

	public void setOnScrollToTopListener2(ScrollTarget listener) {
		scrollToTopListener2 = listener;
	}

	public void setOnScrollToTopListener3(ScrollTarget listener) {
		scrollToTopListener3 = listener;
	}

	/**
	 * After both agreements are checked, the dialog is dismissed and the bound Kakao login button
	 * is clicked in code. A successful session open then reaches
	 * KakaoSessionCallback.onSessionOpened, which calls requestKakaoProfile.
	 */
	private void onKakaoSignin(Object obj) throws Exception {
		if (! checkAgreements(signinDialog)) {
			return;
		}
		signinDialog.dismiss();
		kakaoLoginButton.callOnClick();
	}

	/**
	 * Asks Kakao for the nickname and image properties. On success, it stores the session access
	 * token, nickname, thumbnail path, social type "KAKAO" and numeric id as a string, then calls
	 * requestLogin. Failure and a closed session are only logged.
	 */
	private void requestKakaoProfile() {
		final ArrayList<String> propertyKeys = new ArrayList<>();
		propertyKeys.add("properties.nickname");
		propertyKeys.add("properties.profile_image");
		propertyKeys.add("properties.thumbnail_image");

		UserManagement.getInstance().me(propertyKeys, new MeV2ResponseCallback() {
			@Override
			public void onFailure(ErrorResult errorResult) {
				Timber.d("onFailure - errorResult : " + errorResult);
			}

			@Override
			public void onSessionClosed(ErrorResult errorResult) {
				Timber.d("onSessionClosed - " + errorResult);
			}

			@Override
			public void onSuccess(MeV2Response result) {
				Timber.d("onSuccess - " + result);

				CommunityPreferences.instance().setAccessToken(MainActivity.this, Session.getCurrentSession().getAccessToken());
				CommunityPreferences.instance().setUserName(MainActivity.this, result.getNickname());
				CommunityPreferences.instance().setUserPhotoUrl(MainActivity.this, result.getThumbnailImagePath());
				CommunityPreferences.instance().setSocialType(MainActivity.this, "KAKAO");
				CommunityPreferences.instance().setSocialUserId(MainActivity.this, String.valueOf(result.getId()));

				// requestLogin is given nothing but the context, so the five values above must
				// already be stored.
				presenter.requestLogin(MainActivity.this);
			}
		});
	}

	private void onTermsViewing(Object obj) throws Exception {
		terms();
	}

	private void onPersonalInfoViewing(Object obj) throws Exception {
		personalInfo();
	}

	private void onGoogleSignin(Object obj) throws Exception {
		if (! checkAgreements(signinDialog)) return;

		signinDialog.dismiss();
		googleSignIn();
	}

	/**
	 * requestIdToken makes the returned account carry an ID token, which firebaseAuthWithGoogle
	 * needs for the Firebase credential. Request code 1009 is the one onActivityResult matches for
	 * this flow.
	 */
	private void googleSignIn() {
		if (firebaseAuth == null) {
			firebaseAuth = FirebaseAuth.getInstance();
		}

		if (googleSignInClient == null) {
			GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
					.requestIdToken(getString(R.string.default_web_client_id))
					.requestEmail()
					.build();

			googleSignInClient = GoogleSignIn.getClient(this, googleSignInOptions);
		}

		Intent signInIntent = googleSignInClient.getSignInIntent();
		startActivityForResult(signInIntent, 1009);
	}

	private void googleSignOut() {
		Timber.d("googleSignout");

		// Does nothing when no Google sign-in has created firebaseAuth in this activity instance.
		if (firebaseAuth == null) return;

		firebaseAuth.signOut();
	}

	private void firebaseAuthWithGoogle(GoogleSignInAccount googleSignInAccount) {
		// Exchanges the Google ID token for a Firebase credential. A listener scoped to the
		// activity is dropped when the activity stops, so a result that arrives after that is not
		// delivered.
		AuthCredential authCredential = GoogleAuthProvider.getCredential(googleSignInAccount.getIdToken(), null);
		firebaseAuth.signInWithCredential(authCredential)
				.addOnCompleteListener(this, (task) -> onFirebaseSignInComplete(task));
	}

	/**
	 * On success, the Firebase uid is stored as both the access token and the social user id, with
	 * social type "GOOGLE", and then login is requested. On failure, only a snackbar is shown.
	 */
	private void onFirebaseSignInComplete(Task task) {
		if (task.isSuccessful()) {
			FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
			CommunityPreferences.instance().setAccessToken(MainActivity.this, firebaseUser.getUid());
			CommunityPreferences.instance().setUserName(MainActivity.this, firebaseUser.getDisplayName());
			CommunityPreferences.instance().setUserPhotoUrl(MainActivity.this, firebaseUser.getPhotoUrl().toString());
			CommunityPreferences.instance().setSocialType(MainActivity.this, "GOOGLE");
			CommunityPreferences.instance().setSocialUserId(MainActivity.this, firebaseUser.getUid());

			presenter.requestLogin(MainActivity.this);
		} else {
			SnackbarUtils.showSnackbar(findViewById(android.R.id.content), getString(R.string.sign_in_failed));
		}
	}

	/**
	 * Terms are checked before personal info, so only the first missing agreement is reported.
	 * Returns true only when both boxes are checked.
	 */
	private boolean checkAgreements(SigninDialog signinDialog) {
		if (! signinDialog.isCheckedTerms()) {
			SnackbarUtils.showSnackbar(findViewById(android.R.id.content), getString(R.string.please_agree_terms));
		} else if (! signinDialog.isCheckedPersonal()) {
			SnackbarUtils.showSnackbar(findViewById(android.R.id.content), getString(R.string.please_agree_personal_info));
		} else {
			return true;
		}

		return false;
	}

	private void kakaoSignOut() {
		// Logout runs asynchronously, and its completion is only logged.
		UserManagement.getInstance().requestLogout(new LogoutResponseCallback() {
			@Override
			public void onCompleteLogout() {
				Timber.d("kakaoSignout");
			}
		});
	}

	private void facebookSignOut() {
		Timber.d("facebookSignout");

		LoginManager.getInstance().logOut();
	}

    private void confirmLogout(View view) {
	    // Dismissed here and again in responseLogout. The loading state and sign-out work happen
	    // only when the presenter answers.
	    signoutDialog.dismiss();

        presenter.requestLogout();
    }

	private void cancelLogout(View view) {
	    signoutDialog.dismiss();
    }

    private void submitProfile(View view) {
	    submitProfileChange();
    }

    private void cancelProfileManagement(View view) {
	    profileManagementDialog.dismiss();
    }

	private void confirmWithdraw(View view) {
	    withdrawDialog.dismiss();

		presenter.requestWithdraw();
	}

	private void cancelWithdraw(View view) {
		withdrawDialog.dismiss();
	}

	/**
	 * Redraws the drawer header from stored preferences and asks whether new messages exist. The
	 * answer comes back through responseExistsNewMessage as a badge event.
	 */
	private void onUpdateProfile(Event event) throws Exception {
		CommonUtils.setSocialPhotoUrl(this, userPhoto, CommunityPreferences.instance().getUserPhotoUrl(this));
		userName.setText(CommunityPreferences.instance().getUserName(this));
		levelName.setText(CommunityPreferences.instance().getLevelName(this));
		CommonUtils.setLevelImageUrl(this, levelImage, CommunityPreferences.instance().getLevelImageUrl(this));

		presenter.requestExistsNewMessage();
	}

	private void onSigninPopupRequested(Event event) throws Exception {
		SnackbarUtils.showSnackbar(findViewById(android.R.id.content), getString(R.string.this_service_requires_signin));
	    // Because of the guard in signin(), repeated popup requests show the snackbar again but do
	    // not open a second dialog.
	    signin();
	}

	/**
	 * Acts only while the profile dialog is showing, and event.obj must be an Integer status. On
	 * success, it sends the URL that submitProfileChange set on the dialog before uploading. Any
	 * status other than the three checked is ignored.
	 */
	private void onFileUploadingStatus(Event event) throws Exception {
	    if(profileManagementDialog != null && profileManagementDialog.isShowing()) {
		    final int status = (int) event.obj;

		    if(status == S3ImageUploader.FILE_UPLOADING_STATUS_SUCCESS) {
		        profileManagementDialog.dismiss();

			    presenter.requestChangeProfile(profileManagementDialog.getNewNickName(), CommunityPreferences.instance().getPushToken(this), profileManagementDialog.getUserPhotoUrl());
		    } else if(status == S3ImageUploader.FILE_UPLOADING_STATUS_FAIL) {
		        profileManagementDialog.dismiss();
		        showCommonDialog(getString(R.string.change_profile_failed), null, getString(R.string.confirm), null);
		    } else if(status == S3ImageUploader.FILE_UPLOADING_STATUS_FILE_NOT_FOUND) {
		        profileManagementDialog.dismiss();
		        showCommonDialog(getString(R.string.file_not_found), null, getString(R.string.confirm), null);
		    }
	    }
    }

	/**
	 * Shows the title bar and tab strip and turns swiping back on. hideSmartTabLayout below
	 * reverses all three.
	 */
	private void showSmartTabLayout(Event event) throws Exception {
		titleBar.setVisibility(View.VISIBLE);
		tabLayout.setVisibility(View.VISIBLE);
		viewPager.setPagingEnabled(true);
	}

	private void hideSmartTabLayout(Event event) throws Exception {
		titleBar.setVisibility(View.GONE);
		tabLayout.setVisibility(View.GONE);
		viewPager.setPagingEnabled(false);
	}

	/**
	 * An empty nickname stops here with a snackbar. With no new local photo, the change is
	 * requested right away with the dialog's current photo URL. Otherwise the photo is uploaded
	 * first and onFileUploadingStatus sends the request.
	 */
	private void submitProfileChange() {
		if (TextUtils.isEmpty(profileManagementDialog.getNewNickName())) {
			SnackbarUtils.showSnackbar(findViewById(android.R.id.content), getString(R.string.please_input_nickname));

			return;
		}

		final String imagePath = profileManagementDialog.getUserPhotoFilePath();

		if(TextUtils.isEmpty(imagePath)) {
			presenter.requestChangeProfile(profileManagementDialog.getNewNickName(), CommunityPreferences.instance().getPushToken(this), profileManagementDialog.getUserPhotoUrl());
		} else {
            final File file = new File(imagePath);
            final ArrayList<String> imagePathList = new ArrayList<>();
            imagePathList.add(imagePath);
            // The extension is everything after the last dot. "/sdcard/a.jpg" gives "jpg" and the
            // file name "profile.jpg". A name with no dot makes lastIndexOf return -1, so "photo"
            // gives "profile.photo".
            final String fileExtension = file.getName().substring(file.getName().lastIndexOf(".") + 1);
            final String fileName = "profile." + fileExtension;
            final String amazonS3Path = CommonUtils.getAmazonS3ContentsDir(this) + fileName;
            final ArrayList<String> amazonS3PathList = new ArrayList<>();
            amazonS3PathList.add(amazonS3Path);
            // The final URL (S3 base URL plus path) is set on the dialog before uploading, because
            // the success handler reads it from there.
            profileManagementDialog.setUserPhotoUrl(CommunityConstants.getAmazonS3Url(this) + amazonS3Path);

            showLoadingDialog();
            S3ImageUploader s3ImageUploader = new S3ImageUploader(this, imagePathList, amazonS3PathList);
            s3ImageUploader.upload();
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1009) {
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

			try {
				// getResult throws ApiException when sign-in was cancelled or failed, and that
				// case is only logged.
				GoogleSignInAccount account = task.getResult(ApiException.class);
				firebaseAuthWithGoogle(account);
			} catch (ApiException exception) {
				Timber.e("onActivityResult - GOOGLE_SIGN_IN - ApiException : " + exception.getMessage());
			}
		} else {
			final Session session = Session.getCurrentSession();
			if (session.handleActivityResult(requestCode, resultCode, data)) {
				return;
			}

			if(requestCode == 21793) {
			    if(data == null) {
			        return;
                }

				// The selected image paths arrive under "intent_img_list_select". Only the first
				// path is used, and it becomes the photo in the open profile dialog.
				final ArrayList<String> filePathList = (ArrayList<String>) data.getSerializableExtra("intent_img_list_select");

                Timber.d("onActivityResult - filePathList : " + filePathList);

				profileManagementDialog.setUserPhoto(filePathList.get(0));
			} else if (facebookCallbackManager != null) {
				facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void responseLogin(User user) {
		Timber.d("responseLogin - user : " + user.toString());

		hideLoadingDialog();

		CommunityPreferences.instance().setUserId(this, user.id);
		CommunityPreferences.instance().setUserName(this, user.name);
		CommunityPreferences.instance().setUserStatus(this, user.status);
		CommunityPreferences.instance().setUserCreatedAt(this, user.createdAt);
		CommunityPreferences.instance().setPushToken(this, user.pushToken);
		CommunityPreferences.instance().setUserPhotoUrl(this, user.socialPhotoUrl);

	    CommunityPreferences.instance().setSessionId(this, user.xsessionId);
        CommunityPreferences.instance().setAdmin(this, user.admin);

        // A user with no level stores empty strings, so the header shows no level name or image
        // instead of stale values.
        if(user.level == null) {
            CommunityPreferences.instance().setLevelName(this, "");
            CommunityPreferences.instance().setLevelImageUrl(this, "");
        } else {
            CommunityPreferences.instance().setLevelName(this, user.level.name);
            CommunityPreferences.instance().setLevelImageUrl(this, user.level.image);
        }

		updateLoginUi(true);
		RxBus.getInstance().sendEmptyMessage(EventType.REFRESH_ARTICLES);
		setPushSubscribed(CommunityPreferences.instance().isEnabledNotification(this));

		SnackbarUtils.showSnackbar(findViewById(android.R.id.content), getString(R.string.signed_in));
	}

	@Override
	public void responseLogout(ResponseBody responseBody) {
		hideLoadingDialog();
		signoutDialog.dismiss();

		googleSignOut();
		kakaoSignOut();
		facebookSignOut();

		CommunityPreferences.instance().setSessionId(this, "");
        CommunityPreferences.instance().setAdmin(this, false);
		updateLoginUi(false);
		RxBus.getInstance().sendEmptyMessage(EventType.REFRESH_ARTICLES);
		setPushSubscribed(false);
		SnackbarUtils.showSnackbar(findViewById(android.R.id.content), getString(R.string.signed_out));
	}

	@Override
	public void responseWithdraw(ResponseBody responseBody) {
		hideLoadingDialog();

		kakaoSignOut();
		facebookSignOut();

		CommunityPreferences.instance().setSessionId(this, "");
        CommunityPreferences.instance().setAdmin(this, false);
		updateLoginUi(false);
		RxBus.getInstance().sendEmptyMessage(EventType.REFRESH_ARTICLES);
		setPushSubscribed(false);
		SnackbarUtils.showSnackbar(findViewById(android.R.id.content), getString(R.string.now_is_withdraw));
	}

	@Override
	public void responseExistsNewMessage(Boolean isExistsNewMessage) {
		Timber.d("responseExistsNewMessage - isExistsNewMessage : " + isExistsNewMessage);

		// The badge is set through the bus rather than directly, so showNewBadge or hideNewBadge
		// runs along with any other subscribers. The Boolean is unboxed, so it must not be null.
		RxBus.getInstance().sendEmptyMessage(isExistsNewMessage ? EventType.SHOW_NEW_BADGE : EventType.HIDE_NEW_BADGE);
	}

	@Override
	public void responseChangeProfile(User user) {
		Timber.d("responseChangeProfile - user : " + user.toString());

		hideLoadingDialog();
		if (profileManagementDialog != null) profileManagementDialog.dismiss();

		CommunityPreferences.instance().setUserId(this, user.id);
		CommunityPreferences.instance().setUserName(this, user.name);
		CommunityPreferences.instance().setUserStatus(this, user.status);
		CommunityPreferences.instance().setUserCreatedAt(this, user.createdAt);
		CommunityPreferences.instance().setPushToken(this, user.pushToken);
		CommunityPreferences.instance().setUserPhotoUrl(this, user.socialPhotoUrl);

		CommunityPreferences.instance().setSessionId(this, user.xsessionId);
		CommunityPreferences.instance().setAdmin(this, user.admin);

		if (user.level == null) {
			CommunityPreferences.instance().setLevelName(this, "");
			CommunityPreferences.instance().setLevelImageUrl(this, "");
		} else {
			CommunityPreferences.instance().setLevelName(this, user.level.name);
			CommunityPreferences.instance().setLevelImageUrl(this, user.level.image);
		}

		SnackbarUtils.showSnackbar(findViewById(android.R.id.content), getString(R.string.change_profile_success));

		RxBus.getInstance().sendEmptyMessage(EventType.UPDATE_PROFILE);
		RxBus.getInstance().sendEmptyMessage(EventType.REFRESH_ARTICLES);
	}

	@Override
	public void error(Throwable error) {
		Timber.d(error.getMessage());

		// The generic message is the default. A connection failure or unknown host becomes the
		// network message. An HTTP error whose code is NETWORK_ERROR_CODE_ALREADY_EXISTS_NICKNAME
		// becomes the nickname message, and any other code keeps the generic one.
		String errorMessage = getString(R.string.server_or_network_error_occurred);

		if (error instanceof ConnectException || error instanceof UnknownHostException) {
			errorMessage = getString(R.string.network_error_please_check_network_status);
		} else if (error instanceof HttpException) {
			HttpException cause = (HttpException) error;

			if (cause.code() == CommunityConstants.NETWORK_ERROR_CODE_ALREADY_EXISTS_NICKNAME) {
				errorMessage = getString(R.string.already_using_nickname);
			}
		}

		showCommonDialog(errorMessage, null, getString(R.string.confirm), null);
	}

	private void updateLoginUi(boolean isSignedIn) {
		// The sign-in row shows only when signed out. Member-only rows (user info, notifications,
		// etiquette, sign-out services, messages) show only when signed in.
		userInfo.setVisibility(isSignedIn ? View.VISIBLE : View.GONE);
		signin.setVisibility(isSignedIn ? View.GONE : View.VISIBLE);
		notificationContainer.setVisibility(isSignedIn ? View.VISIBLE : View.GONE);
		etiquetteSetting.setVisibility(isSignedIn ? View.VISIBLE : View.GONE);
		notificationUnderLine.setVisibility(isSignedIn ? View.VISIBLE : View.GONE);
		signoutServiceContainer.setVisibility(isSignedIn ? View.VISIBLE : View.GONE);
		messages.setVisibility(isSignedIn ? View.VISIBLE : View.GONE);

		if(isSignedIn) {
			RxBus.getInstance().sendEmptyMessage(EventType.UPDATE_PROFILE);
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
	}

	private void showNewBadge(Event event) throws Exception {
		newBadgeInMenuButton.setVisibility(View.VISIBLE);
		newBadgeInMessageButton.setVisibility(View.VISIBLE);
	}

	private void hideNewBadge(Event event) throws Exception {
		newBadgeInMenuButton.setVisibility(View.GONE);
		newBadgeInMessageButton.setVisibility(View.GONE);
	}

	private void onRefreshPushToken(Event event) throws Exception {
		// Reuses the profile-change request with the stored name and photo URL. Only the push
		// token, taken from event.obj as a String, changes.
		presenter.requestChangeProfile(CommunityPreferences.instance().getUserName(this), (String) event.obj, CommunityPreferences.instance().getUserPhotoUrl(this));
	}

	private void closeDrawerIfOpen() {
		if (! drawerLayout.isDrawerOpen(Gravity.START)) return;

		drawerLayout.closeDrawer(Gravity.START);
	}

	// Closes the drawer after a short delay so the newly started screen opens first
	private void closeDrawerLater() {
		if (! drawerLayout.isDrawerOpen(Gravity.START)) return;

		// The timer fires on the main thread after 500 ms. closeDrawerDelayed then closes the
		// drawer without checking again whether it is open.
		Observable.timer(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe((aLong) -> closeDrawerDelayed(aLong));
	}

	private void closeDrawerDelayed(Long aLong) throws Exception {
		drawerLayout.closeDrawer(Gravity.START);
	}

	private void facebookSignIn() {
		// A new callback manager replaces the previous one on every sign-in. The login result
		// arrives later through onActivityResult, which forwards it here, so registering the
		// callback after starting login still catches it.
		facebookCallbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
		LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {

			@Override
			public void onSuccess(LoginResult loginResult) {
				// A successful login triggers an asynchronous Graph "me" request for id, name,
				// email and a 150x150 picture. Cancel and error do nothing.
				GraphRequest request = GraphRequest.newMeRequest(
						loginResult.getAccessToken(),
						(object, response) -> {
							handleLoginResult(loginResult, object, response);
						}
				);

				Bundle parameters = new Bundle();
				parameters.putString("fields", "id,name,email,picture.width(150).height(150)");
				request.setParameters(parameters);
				request.executeAsync();
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onError(FacebookException exception) {
			}

			// Proceeds only when the Graph response has no error. A JSON shape missing
			// picture.data.url, id or name is logged, and login is not requested.
			private void handleLoginResult(LoginResult loginResult, JSONObject jsonObject, GraphResponse response) {
				if(response.getError() == null) {
					Timber.d("Access Token received");
					Timber.d("User Info : " + jsonObject.toString());

					try {
						String profilePhotoUrl = jsonObject.getJSONObject("picture").getJSONObject("data").getString("url");
						Timber.d("User photo url : " + profilePhotoUrl);
						String socialUserId = jsonObject.getString("id");
						String userName = jsonObject.getString("name");
						Timber.d("ID : " + socialUserId + ", Name : " + userName);

						CommunityPreferences.instance().setAccessToken(MainActivity.this, loginResult.getAccessToken().getToken());
						CommunityPreferences.instance().setUserName(MainActivity.this, userName);
						CommunityPreferences.instance().setUserPhotoUrl(MainActivity.this, profilePhotoUrl);
						CommunityPreferences.instance().setSocialType(MainActivity.this, "FACEBOOK");
						CommunityPreferences.instance().setSocialUserId(MainActivity.this, socialUserId);

						presenter.requestLogin(MainActivity.this);
					} catch(JSONException exception) {
						Timber.e("Facebook Signin - JSONException : " + exception.getMessage());
					}
				}
			}
		});
	}

	/**
	 * The Kakao session reports here once the login button's flow ends. An opened session leads on
	 * to the profile request, and a failed one is only logged.
	 */
	private class KakaoSessionCallback implements ISessionCallback {
		@Override
		public void onSessionOpened() {
			Timber.d("onSessionOpened - 세션 오픈됨");
			requestKakaoProfile();
		}

		@Override
		public void onSessionOpenFailed(KakaoException exception) {
			if (exception != null) {
				Timber.d("onSessionOpenFailed - " + exception.getMessage());
			}
		}
	}

	/**
	 * Set in registerSessionCallback, and onDestroy removes this same instance from the session.
	 */
	private KakaoSessionCallback sessionCallback;

	/**
	 * Same sequence as the Google and Kakao handlers: check agreements, dismiss the dialog, then
	 * start the provider login.
	 */
	private void onFacebookSignin(Object o) throws Exception {
		if (! checkAgreements(signinDialog)) return;

		signinDialog.dismiss();
		facebookSignIn();
	}
}
