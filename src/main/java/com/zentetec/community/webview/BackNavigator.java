package com.zentetec.community.webview;

/**
 * Lets back handling ask about and step back through a history.
 */
public interface BackNavigator {
    boolean canGoBack();
    void goBack();
}
