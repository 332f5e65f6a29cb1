/*
 * Controls navigation and progress display for WebViewActivity's web view. Links with the comm
 * scheme go to the activity's command handler, app-domain links load in place, and all other links
 * open in an external app. Each page start replaces the progress dialog, and finishing or failing
 * dismisses it. A failure also stores the failing URL for reload and shows a bundled error page
 * chosen by language.
 */
package com.priverix.common.ui.widget;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.priverix.R;
import com.priverix.common.util.CommonUtils;

class UrlInterceptWebViewClient extends WebViewClient {

    final WebViewActivity activity;

    UrlInterceptWebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, final String url) {
        Uri uri = Uri.parse(url);
        // browserでない固有のスキームの場合はcommandを処理する
        if ("comm".equals(uri.getScheme())) {
            activity.handleUrlCommand(view, uri);
        } else {
            // Returning false lets the web view load the page itself.
            if (activity.isAppDomain(uri.getHost())) {
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No installed app can open this URL; stay on the current page.
            }
        }
        // True tells the web view not to load the URL, for commands as well as for links handed to
        // another app.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String
            failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        activity.sessionTracker.dismissProgress();
        // Skipping the bundled error pages keeps reloadUrl pointing at the last real page if an
        // error page itself fails to load.
        if (!failingUrl.equals("file:///android_asset/html/error.html") && !failingUrl
                .equals("file:///android_asset/html/error_en.html")) {
            activity.reloadUrl = failingUrl;
        }
        if (CommonUtils.isJapanese()) {
            activity.webView.loadUrl("file:///android_asset/html/error.html");
        } else {
            activity.webView.loadUrl("file:///android_asset/html/error_en.html");
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.sessionTracker.dismissProgress();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Dismissing first keeps a single dialog on screen when a new page starts before the
        // previous one has finished.
        activity.sessionTracker.dismissProgress();
        activity.sessionTracker.showProgress(activity.getString(R.string.dialog_read), activity
                .activity);
    }
}
