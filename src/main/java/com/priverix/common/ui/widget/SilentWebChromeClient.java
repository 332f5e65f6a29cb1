/*
 * Chrome client for WebViewActivity whose only override reports every console message as handled,
 * so none reaches the default console handling.
 */
package com.priverix.common.ui.widget;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

class SilentWebChromeClient extends WebChromeClient {

    final WebViewActivity activity;

    SilentWebChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // ウェブコンソールへのメッセージ出力を抑制
        return true;
    }

}
