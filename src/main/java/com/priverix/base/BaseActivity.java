/*
 * Base for FragmentActivity screens. Each lifecycle callback is forwarded to MyApplication so it
 * can count visible screens and manage the API session and passcode lock; 500 ms timer tasks then
 * record background and comeback events. onPause forwards first and then schedules
 * ForegroundCheckTask, and onResume forwards first and then schedules ComebackTask, so each task
 * reads a count that is already updated. A tap gate lets subclasses accept one tap until the next
 * resume.
 */
package com.priverix.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.priverix.MyApplication;
import com.priverix.common.util.AnnounceDeleteDialog;
import com.priverix.feature.media.BitmapCache;
import com.priverix.system.api.EventBus;
import com.priverix.system.api.EventBusListener;

import java.util.Map;
import java.util.Timer;

/**
 * <p>Base的なActivity。<br>
 * アプリ起動時の処理や画面の動作についての基本的な振る舞いを定義したクラスです。</p>
 * <ul>
 * <li>Activityのライフサイクルに連動した処理追加。
 * <li>フォアグランドとバックグランドの保持・切り替え
 * <li>メモリ不足時の画像キャッシュのクリア
 * </ul>
 *
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Shared across all instances: while it is true, every BaseActivity finishes itself right
     * after creation.
     */
    private static boolean finishRequested = false;

    public boolean tapAllowed = true;

    private Map listeners;

    /**
     * Returns true for the first call and false for every later call until releaseTap; for
     * example, two quick taps give true then false.
     */
    public boolean acquireTap() {
        boolean tap = false;
        if (tapAllowed) {
            tapAllowed = false;
            tap = true;
        }
        return tap;
    }

    public void releaseTap() {
        tapAllowed = true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication) getApplicationContext()).onActivityCreated(this, savedInstanceState);
        if (finishRequested) {
            finish();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((MyApplication) getApplicationContext()).onActivityDestroyed(this);
        unregisterListeners();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPause() {
        super.onPause();
        ((MyApplication) getApplicationContext()).onActivityPaused(this);
        // The task runs on the Timer's own thread. The 500 ms delay lets the next screen's
        // onResume raise the count first, so moving between this app's screens is not logged as
        // going to background.
        new Timer().schedule(new ForegroundCheckTask(this), 500);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        super.onResume();
        ((MyApplication) getApplicationContext()).onActivityResumed(this);
        // Reopens the tap gate each time the screen comes back to the front.
        releaseTap();
        AnnounceDeleteDialog.showDeleteAnnouncement(this);
        new Timer().schedule(new ComebackTask(this), 500);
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
     * Removes each name→listener pair from EventBus, then drops the map so that a second call does
     * nothing.
     */
    private void unregisterListeners() {
        if (app.util.CollectionUtils.isNotEmpty(listeners)) {
            for (Object o : listeners.keySet()) {
                EventBus.removeListener((String)o, (EventBusListener) listeners.get(o));
            }
            listeners = null;
        }
    }
}
