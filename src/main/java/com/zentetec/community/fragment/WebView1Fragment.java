/*
 * Supplies page 1's URL as a string resource id. In setPageListeners, it fills MainActivity's
 * first back-press and scroll-to-top slots with handlers built on the inherited webView.
 */
package com.zentetec.community.fragment;

import com.zentetec.community.activity.MainActivity;
import com.zentetec.community.webview.WebViewNavigator;
import com.zentetec.community.webview.WebViewScroller;
import com.zentetec.rhodesisland.R;

/**
 * Web page 1: WebView3Fragment with page 1's URL and listeners (bound by WebView3Fragment_ViewBinding).
 */
public class WebView1Fragment extends WebView3Fragment {

    /**
     * Casts getActivity(), so the fragment must be attached to a MainActivity when this runs.
     */
    @Override
    protected void setPageListeners() {
        ((MainActivity) getActivity()).setOnBackPressedListener1(new WebViewNavigator(webView));
        ((MainActivity) getActivity()).setOnScrollToTopListener1(new WebViewScroller(webView));
    }

    @Override
    protected int getPageUrl() {
        return R.string.web_page1_url;
    }
}
