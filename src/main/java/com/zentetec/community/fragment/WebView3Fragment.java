/*
 * Fragment that shows one fixed web page in a WebView, with JavaScript alert and confirm dialogs,
 * pull-to-refresh and a full-screen toggle. onCreateView binds the views and hands back and
 * scroll-to-top handling to MainActivity. It then loads the page, applies the settings and
 * clients, and subscribes to bus events that pause and resume the WebView. A refresh repeats the
 * load, settings and client steps in that same order. The screen-mode label both records the
 * toggle state and drives the bus events that hide or show the tab layout.
 */
package com.zentetec.community.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentetec.community.activity.MainActivity;
import com.zentetec.community.webview.WebViewNavigator;
import com.zentetec.community.webview.WebViewScroller;
import com.zentetec.community.rxbus.Event;
import com.zentetec.community.rxbus.EventType;
import com.zentetec.community.rxbus.RxBus;
import com.zentetec.rhodesisland.R;

import io.reactivex.disposables.CompositeDisposable;
import timber.log.Timber;

public class WebView3Fragment extends BaseFragment {
    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.web_view) WebView webView;
    @BindView(R.id.screen_mode) TextView screenMode;
    /** The bus subscriptions of the current view; cleared when the view is destroyed. */
    private final CompositeDisposable viewSubscriptions = new CompositeDisposable();

    public WebView3Fragment() {
        super();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_web_view, container, false);
        // The bind must come first, because the annotated view fields stay null until it runs and
        // every later step uses them.
        ButterKnife.bind(this, rootView);

        // OnBackPressedListener, OnScrollToTopListener 세팅
        setPageListeners();

        // Pull-to-refresh runs these three steps again, in this same order, through refreshAll.
        loadWebPage();
        configureWebSettings();
        setupWebViewClients();
        setupSwipeRefresh();

        // Each subscription ends when BaseFragment's onDetach emits or when onDestroyView clears
        // viewSubscriptions, whichever comes first. The filter passes only WEBVIEW_RESUME events
        // on to resumeWebView.
        viewSubscriptions.add(RxBus.getInstance().asObservable()
                .takeUntil(getTerminateObservable())
                .filter(EventType.WEBVIEW_RESUME.asFilter())
                .subscribe(event -> resumeWebView(event)));

        viewSubscriptions.add(RxBus.getInstance().asObservable()
                .takeUntil(getTerminateObservable())
                .filter(EventType.WEBVIEW_PAUSE.asFilter())
                .subscribe(event -> pauseWebView(event)));

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // clear disposes the current subscriptions but leaves the container usable, so a later
        // onCreateView on the same fragment can add new ones. After dispose, any later add would
        // be disposed at once.
        viewSubscriptions.clear();
        super.onDestroyView();
    }

    /**
     * Wraps this WebView so the host's back press can walk the page history and its scroll-to-top
     * request scrolls the page. The casts require MainActivity as the host.
     */
    protected void setPageListeners() {
        // OnBackPressedListener 세팅
        ((MainActivity) getActivity()).setOnBackPressedListener3(new WebViewNavigator(webView));

        // OnScrollToTopListener 세팅
        ((MainActivity) getActivity()).setOnScrollToTopListener3(new WebViewScroller(webView));
    }

    /**
     * Returns a string resource ID, not the URL itself; loadWebPage resolves it with getString. A
     * subclass can override it to load a different page.
     */
    protected int getPageUrl() {
        return R.string.web_page3_url;
    }

    /**
     * Builds new client objects on every call, so each refresh replaces the clients installed
     * before.
     */
    private void setupWebViewClients() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                Timber.d("onPageStarted() url: " + url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);

                Timber.d("onReceivedSslErro -  view.ID: " + view.getId()
                        + " primary error: " + error.getPrimaryError()
                        + " certificate: " + error.getCertificate());

                // Cancelling the handler stops loading the page whose certificate check failed.
                handler.cancel();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Timber.d("onConsoleMessage -  consoleMessage: " + consoleMessage.message());
                // Returning false leaves the message to the WebView's default console handling
                // after it is logged.
                return false;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                Timber.d("onJsAlert -  url: " + url + " message: " + message);
                // If building or showing the dialog throws, the result is cancelled so the page's
                // alert() call is still answered.
                try {
                    AlertDialog.Builder dialogBuilder;
                    dialogBuilder = new AlertDialog.Builder(view.getContext());

                    dialogBuilder.setMessage(message);
                    dialogBuilder.setPositiveButton(android.R.string.ok,
                            (dialog, which) -> confirmJsAlertResult(result, dialog, which));
                    // The dialog can't be cancelled, so the JsResult is settled only through the
                    // OK button.
                    dialogBuilder.setCancelable(false);
                    dialogBuilder.create().show();
                } catch(Exception e) {
                    Timber.e("onJsAlert - Exception : " + e.toString());
                    result.cancel();
                }
                // Returning true tells the WebView this client handles the alert, so it shows no
                // dialog of its own.
                return true;
            }

            /* JavaScript alert dialog confirm button click */
            private void confirmJsAlertResult(final JsResult result, DialogInterface dialogInterface, int which) {
                result.confirm();
            }

            /* JavaScript confirm dialog yes button click */
            private void confirmJsResult(final JsResult result, DialogInterface dialogInterface, int which) {
                result.confirm();
            }

            /* JavaScript confirm dialog no button click */
            private void cancelJsResult(final JsResult result, DialogInterface dialogInterface, int which) {
                result.cancel();
            }

            // OK confirms, so the page's confirm() returns true; Cancel cancels, so it returns
            // false. The dialog can't be dismissed any other way.
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result){
                Timber.d("onJsConfirm -  url: " + url + " message: " + message);
                try {
                    AlertDialog.Builder dialogBuilder;
                    dialogBuilder = new AlertDialog.Builder(view.getContext());
                    dialogBuilder.setMessage(message);
                    dialogBuilder.setPositiveButton(android.R.string.ok,
                            (dialog, which) -> confirmJsResult(result, dialog, which));
                    dialogBuilder.setNegativeButton(android.R.string.cancel,
                            (dialog, which) -> cancelJsResult(result, dialog, which));
                    dialogBuilder.setCancelable(false);
                    dialogBuilder.create().show();
                } catch(Exception e) {
                    Timber.e("onJsConfirm - Exception : " + e.toString());
                    result.cancel();
                }

                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                Timber.d("onProgressChanged - newProgress: " + newProgress);
            }
        });
    }

    private void setupSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(R.color.primary);
        // How far the user must pull before the refresh listener fires.
        swipeRefreshLayout.setDistanceToTriggerSync(300);

        swipeRefreshLayout.setOnRefreshListener(() -> {
            refreshAll();
        });
    }

    private void refreshAll() {
        // The spinner is hidden at once, because nothing here ties it to page-load progress.
        swipeRefreshLayout.setRefreshing(false);
        loadWebPage();
        configureWebSettings();
        setupWebViewClients();
    }

    /**
     * Runs from the WEBVIEW_PAUSE bus subscription and asks the WebView to pause work it can
     * pause, such as animations.
     */
    private void pauseWebView(Event event) throws Exception {
        webView.onPause();
    }

    private void resumeWebView(Event event) throws Exception {
        webView.onResume();
    }

    private void loadWebPage() {
        CookieManager cookieManager = CookieManager.getInstance();
        // Cookies are accepted process-wide through the shared CookieManager. Third-party cookies
        // are allowed per WebView, and only on API 21 and above, where that call exists.
        cookieManager.setAcceptCookie(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }

        // 디버그 빌드에서만 크롬 원격 디버깅 활성화 (안드로이드 4.4 기반)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        // Clearing the cache, disk files included, before each load means the first load and every
        // refresh fetch the page again.
        webView.clearCache(true);
        webView.loadUrl(getString(getPageUrl()));
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebSettings() {
        WebSettings webSettings = webView.getSettings();

        // Form data and passwords typed into the page are not stored by the WebView.
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        // Scripts may open new windows without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        // Pinch zoom stays supported while the on-screen zoom buttons are hidden. Text zoom is
        // fixed at 100 percent.
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setTextZoom(100);

        // File URLs may not read other file URLs or other origins, while the general file access
        // set below stays on.
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // HTTPS 페이지에서 HTTP 리소스는 로드하지 않는다.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);

        // Enable HTML5 support
        webSettings.setDomStorageEnabled(true);

        // Enable Offline Web Application
        webSettings.setDatabaseEnabled(true);

        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);

        // LOAD_DEFAULT follows the page's cache headers, but loadWebPage clears the cache before
        // each load anyway.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSettings.setAppCacheEnabled(true);
    }


    @OnClick(R.id.screen_mode_container)
    void changeScreenMode() {
        // The label text is the only record of the mode. If it reads full_screen, it switches to
        // normal_screen and the tab layout is hidden; the next click reverses both.
        if (screenMode.getText().toString().equals(getString(R.string.full_screen))) {
            screenMode.setText(getString(R.string.normal_screen));

            RxBus.getInstance().sendEmptyMessage(EventType.HIDE_SMART_TAB_LAYOUT);
        } else {
            screenMode.setText(getString(R.string.full_screen));

            RxBus.getInstance().sendEmptyMessage(EventType.SHOW_SMART_TAB_LAYOUT);
        }
    }
}
