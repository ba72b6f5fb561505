package com.zentetec.community.webview;

import android.webkit.WebView;

/**
 * Adapts a WebView to BackNavigator by passing both calls to the WebView's own page history.
 */
public class WebViewNavigator implements BackNavigator {
    private WebView webView;

    public WebViewNavigator(WebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public void goBack() {
        webView.goBack();
    }
}
