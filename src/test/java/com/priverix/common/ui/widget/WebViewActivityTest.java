package com.priverix.common.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.common.ui.UrlLinkMovementMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /** Taps a text link as the registration screen's agreement text does, and opens the page. */
    private WebViewActivity openFromLink(String url) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TextView text = new TextView(host);
        SpannableString link = new SpannableString("Terms of Use");
        link.setSpan(new URLSpan(url), 0, link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(link);
        text.setMovementMethod(new UrlLinkMovementMethod());
        host.setContentView(text);
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        text.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 2, 2, 0));

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
    }

    @Test
    public void rulesLinkOpensWithTitleAndItsCloseButtonFinishes() {
        WebViewActivity activity = openFromLink("https://ssl.service.example/rules");
        assertEquals(activity.getString(R.string.action_bar_title_regulation),
                ((TextView) activity.findViewById(R.id.action_bar_title)).getText().toString());
        WebView webView = (WebView) activity.findViewById(R.id.webview_webview);
        assertEquals("https://ssl.service.example/rules", shadowOf(webView).getLastLoadedUrl());

        activity.findViewById(R.id.action_bar_right_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherPagesOpenWithACloseButtonThatFinishes() {
        WebViewActivity activity = openFromLink("https://ssl.app.example/_announce");
        WebView webView = (WebView) activity.findViewById(R.id.webview_webview);
        assertEquals("https://ssl.app.example/_announce", shadowOf(webView).getLastLoadedUrl());

        activity.findViewById(R.id.close_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serviceDomainPagesLoadInPlaceOthersGoToTheBrowserAndCommandsRun() {
        WebViewActivity activity = openFromLink("https://ssl.service.example/help");
        WebView webView = (WebView) activity.findViewById(R.id.webview_webview);
        UrlInterceptWebViewClient client =
                (UrlInterceptWebViewClient) shadowOf(webView).getWebViewClient();

        assertFalse(client.shouldOverrideUrlLoading(webView, "https://www.service.example/faq"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://elsewhere.example/"));
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://elsewhere.example/", browser.getDataString());

        client.shouldOverrideUrlLoading(webView, "comm://app/close");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLinkThatNoInstalledAppOpensKeepsThePage() {
        WebViewActivity activity = openFromLink("https://ssl.service.example/help");
        WebView webView = (WebView) activity.findViewById(R.id.webview_webview);
        UrlInterceptWebViewClient client =
                (UrlInterceptWebViewClient) shadowOf(webView).getWebViewClient();

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, "nosuchscheme://page"));
        assertFalse(activity.isFinishing());
    }
}
