/*
 * Holds application-wide state: at process start it sets up crash reporting, stamp loading, the
 * API client and GCM, and it counts visible screens. The onActivity* methods are plain methods,
 * not registered lifecycle callbacks. BaseActivity and BasePreferenceActivity call them by hand
 * from their own lifecycle methods, so only activities that forward here affect activityCount,
 * currentActivity, the API session and the passcode lock. Timer tasks in the base package read
 * hasVisibleActivity and write inBackground to log moves between foreground and background.
 */
package com.priverix;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.priverix.common.util.CrashReporter;
import com.priverix.debug.StagingBanner;
import com.priverix.feature.media.BitmapCache;
import com.priverix.feature.notification.FirstFriendAddActivity;
import com.priverix.feature.passcode.PasscodeLockManager;
import com.priverix.system.api.ApiClient;
import com.priverix.system.gcm.GcmHelper;

public class MyApplication extends Application {

    private static MyApplication instance;
    private static Activity currentActivity;
    /**
     * Number of resumed forwarding activities, raised in onActivityResumed and lowered in
     * onActivityPaused. During a switch from A to B it goes 1 → 0 (A paused) → 1 (B resumed).
     */
    private static int activityCount = 0;
    /**
     * Written from Timer threads by ForegroundCheckTask and ComebackTask; volatile makes each
     * write visible to the other threads that read it.
     */
    public static volatile boolean inBackground;

    public static boolean hasVisibleActivity() {
        return activityCount > 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before the other steps so getInstance() is non-null for any code that runs after
        // this point.
        setInstance(this);

        CrashReporter.install();

        // Loads stamp categories on a background thread and then broadcasts
        // StampCache.ACTION_RELATE_STAMP_DONE.
        new StampBroadcastTask(this).execute();

        ApiClient.getInstance(this);
        
        GcmHelper.enableGcm(this);
    }

    private static void setInstance(MyApplication app) {
        instance = app;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onLowMemory() {
        BitmapCache.getInstance().clear();
        super.onLowMemory();
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // do nothing.
    }

    public void onActivityStarted(Activity activity) {
        // Paired with stopSession in onActivityStopped. On a switch between screens the new
        // screen's onStart runs before the old screen's onStop.
        ApiClient.getInstance(this).retainSession();
    }

    public void onActivityResumed(Activity activity) {
        // The count is raised here, before BaseActivity schedules ComebackTask, so that task
        // already sees this screen as visible.
        activityCount++;
        currentActivity = activity;
        FirstFriendAddActivity.showFirstFriendAddDialog(this);

        // This check runs on every resume, so a strict lock can reappear over any forwarding
        // screen. The GCM registration check below also runs on every resume.
        if (PasscodeLockManager.isStrictLockRequired()) {
            PasscodeLockManager.launchLock(activity);
        }
        if (shouldShowDebug()) {
            StagingBanner.getInstance(this).show();
        }
        //GCM登録が必要かチェックし、必要ならresumeするタイミングで登録する
        if(GcmHelper.needsRegistration(getApplicationContext())) {
        	GcmHelper.registerGcm(getApplicationContext());
        }
    }

    public void onActivityPaused(Activity activity) {
        activityCount--;
        if (shouldShowDebug()) {
            StagingBanner.getInstance(this).show();
        }
    }

    public void onActivityStopped(Activity activity) {
        ApiClient.getInstance(this).stopSession();
        // The lock timer starts each time a forwarding activity stops, including during a switch
        // between this app's own screens.
        PasscodeLockManager.startLockTimer();
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // do nothing.
    }

    public void onActivityDestroyed(Activity activity) {
        // do nothing.
    }

    private boolean shouldShowDebug() {
    	return false;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static boolean isCurrentActivity(Activity activity) {
        // Compared by reference. currentActivity is only replaced on resume and is never cleared,
        // so after a pause it still points at the last resumed activity.
        return currentActivity == activity;
    }
}
