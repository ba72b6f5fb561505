package com.zentetec.community.webview;

/**
 * Contract for any view or content that can be reset to its top.
 */
public interface ScrollTarget {
    void scrollToTop();
}
