/*
 * Supplies page 2's URL as a string resource id. In setPageListeners, it fills MainActivity's
 * second back-press and scroll-to-top slots with handlers built on the inherited webView.
 */
package com.zentetec.community.fragment;

import com.zentetec.community.activity.MainActivity;
import com.zentetec.community.webview.WebViewNavigator;
import com.zentetec.community.webview.WebViewScroller;
import com.zentetec.rhodesisland.R;

/**
 * Web page 2: WebView3Fragment with page 2's URL and listeners (bound by WebView3Fragment_ViewBinding).
 */
public class WebView2Fragment extends WebView3Fragment {

    /**
     * Casts getActivity(), so the fragment must be attached to a MainActivity when this runs.
     */
    @Override
    protected void setPageListeners() {
        ((MainActivity) getActivity()).setOnBackPressedListener2(new WebViewNavigator(webView));
        ((MainActivity) getActivity()).setOnScrollToTopListener2(new WebViewScroller(webView));
    }

    @Override
    protected int getPageUrl() {
        return R.string.web_page2_url;
    }
}
