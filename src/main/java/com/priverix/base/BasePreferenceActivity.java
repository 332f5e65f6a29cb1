/*
 * Base for preference screens that mirrors BaseActivity: lifecycle callbacks are forwarded to
 * MyApplication, and timer tasks run 500 ms after pause and resume. It also keeps preferences in a
 * named shared preferences file and shows a custom layout with its own title view. It listens for
 * a logout broadcast for its whole lifetime and opens web pages or intents from preference clicks.
 * openWebView and onResume share the urlOpening flag, so a page opens at most once per resume.
 */
package com.priverix.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.widget.TextView;

import com.priverix.MyApplication;
import com.priverix.R;
import com.priverix.common.util.AnnounceDeleteDialog;
import com.priverix.common.ui.widget.WebViewActivity;
import com.priverix.feature.media.BitmapCache;
import com.priverix.system.service.ContactsUpdateReceiveService;
import com.priverix.system.service.ContactsUpdateService;

import java.util.Timer;

/**
 * <p>preference base class.</p>
 */
public class BasePreferenceActivity extends PreferenceActivity {

    /**
     * Application context, set in onCreate; it is null before then.
     */
    public Context appContext;

    /**
     * Set by openWebView and cleared in onResume; it blocks a second WebViewActivity while one is
     * being opened.
     */
    public boolean urlOpening = false;

    //settings screen receiver for external logout
    private BroadcastReceiver logoutReceiver;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        // Must run before preferences are loaded, so that they read and write this file instead of
        // the default one.
        this.getPreferenceManager().setSharedPreferencesName("comm_settings_config");
        // Supplies the action_bar_title view that setTitle writes to.
        this.setContentView(R.layout.preference_main);
        ((MyApplication) getApplicationContext()).onActivityCreated(this, savedInstanceState);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.priverix.action.logout");
        logoutReceiver = new EntranceReceiver(this);
        // Registered here and unregistered in onDestroy, so the receiver lives for the whole life
        // of the activity, not just while it is visible.
        registerReceiver(logoutReceiver, filter);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy(){
        super.onDestroy();
        ((MyApplication) getApplicationContext()).onActivityDestroyed(this);
        unregisterReceiver(logoutReceiver);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPause() {
        super.onPause();
        ((MyApplication) getApplicationContext()).onActivityPaused(this);
        new Timer().schedule(new ToggleForegroundTask(this), 500);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        super.onResume();
        ((MyApplication) getApplicationContext()).onActivityResumed(this);
        urlOpening = false;
        AnnounceDeleteDialog.showDeleteAnnouncement(this);
        new Timer().schedule(new NotificationEventTask(this), 500);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ((MyApplication) getApplicationContext()).onActivitySaveInstanceState(this, outState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onStart() {
        super.onStart();
        ((MyApplication) getApplicationContext()).onActivityStarted(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onStop() {
        super.onStop();
        ((MyApplication) getApplicationContext()).onActivityStopped(this);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onLowMemory() {
        BitmapCache.getInstance().clear();
        super.onLowMemory();
    }

    /**
     * Stops both contact sync services, then closes this screen.
     */
    void stopContactServices(Context context) {
        Intent intent = new Intent(context, ContactsUpdateReceiveService.class);
        stopService(intent);
        intent = new Intent(context, ContactsUpdateService.class);
        stopService(intent);
        finish();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setTitle(CharSequence title) {
        // Also copies the title into the custom action bar view. This needs a layout that contains
        // action_bar_title, so it works only after setContentView in onCreate.
        super.setTitle(title);
        ((TextView) findViewById(R.id.action_bar_title)).setText(title);
    }

    /**
     * Clicking the screen preference hands this activity and the target Intent to
     * IntentClickListener; bindUrlPreference does the same with a URL and UrlClickListener.
     */
    protected void bindIntentPreference(PreferenceScreen source, Intent source2) {
        source.setOnPreferenceClickListener(new IntentClickListener(this, source2));
    }

    protected void bindUrlPreference(PreferenceScreen source, String source2) {
        source.setOnPreferenceClickListener(new UrlClickListener(this, source2));
    }

    public void openWebView(String url) {
        // For example, with two fast clicks the first starts WebViewActivity with the url extra,
        // and the second sees urlOpening true and does nothing until onResume.
        if (!urlOpening) {
            urlOpening = true;
            final Intent intent = new Intent(appContext, WebViewActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }
}
