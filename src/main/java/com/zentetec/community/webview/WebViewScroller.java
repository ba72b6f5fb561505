package com.zentetec.community.webview;

import android.webkit.WebView;

/**
 * Adapts a WebView to ScrollTarget by scrolling its content to (0, 0).
 */
public class WebViewScroller implements ScrollTarget {
    private WebView webView;

    public WebViewScroller(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void scrollToTop() {
        webView.scrollTo(0, 0);
    }
}
