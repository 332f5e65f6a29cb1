/*
 * Static lock policy. prefs stays null until the feature is enabled; initPrefs then opens
 * "comm_access" and registers ScreenOffReceiver once. LockTimerThread and ScreenOffReceiver write
 * the flags and the time through setFlag and recordLockTime, and isLockRequired and
 * isStrictLockRequired read them. PasscodeLockActivity clears the flags through resetFlags after a
 * correct code.
 */
package com.priverix.feature.passcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.priverix.MyApplication;
import com.priverix.data.prefs.SettingsPrefs;
import com.priverix.feature.voice_talk.VoiceTalkActivity;
import com.priverix.feature.voice_talk.VoiceTalkService;

/**
 * Decides when the passcode lock has to be shown. Flags kept in the
 * "comm_access" preferences: "294334_f" is set when the screen turns off,
 * "294134_b" when the app went to the background, and "294334_t" holds
 * the time of that.
 */
public class PasscodeLockManager {

    private static SharedPreferences prefs = null;
    private static ScreenOffReceiver screenOffReceiver = null;

    static {
        // Runs at class load, so the screen-off receiver is registered as soon as anything touches
        // this class while the lock is enabled.
        PasscodeLockManager.initIfEnabled();
    }

    public static void initIfEnabled() {
        if (SettingsPrefs.isPassLockEnabled()) {
            PasscodeLockManager.initPrefs();
        }
    }

    /**
     * Opens prefs lazily when the lock was enabled after class load, so getFlag below never sees
     * null prefs.
     */
    private static boolean isEnabled() {
        final boolean enabled = SettingsPrefs.isPassLockEnabled();
        if (enabled && (PasscodeLockManager.prefs == null)) {
            PasscodeLockManager.initPrefs();
        }
        return enabled;
    }

    public static boolean isLockRequired() {
        return PasscodeLockManager.isLockDue(false);
    }

    public static boolean isStrictLockRequired() {
        return PasscodeLockManager.isLockDue(true);
    }

    public static void launchLock(Activity activity) {
        // Set before the activity starts so that timer and screen-off events fired during the
        // launch are not recorded.
        PasscodeLockActivity.launchPending = true;
        activity.startActivity(new Intent(MyApplication.getInstance(), PasscodeLockActivity.class));
    }

    public static void startLockTimer() {
        if (PasscodeLockManager.isEnabled()) (new LockTimerThread()).start();
    }

    static void resetFlags() {
        PasscodeLockManager.setFlag("294334_f", false);
        PasscodeLockManager.setFlag("294134_b", false);
    }

    private static boolean isLockDue(boolean isStrict) {
        boolean lockRequired = false;

        // No lock is required during a voice call, whether the service is active or its screen is
        // in front.
        if (!VoiceTalkService.isActive && (MyApplication.getCurrentActivity() == null || !VoiceTalkActivity.class.equals(MyApplication.getCurrentActivity().getClass()))) {
            if (PasscodeLockManager.isEnabled()) {
                if (PasscodeLockManager.getFlag("294334_f")) {
                    lockRequired = true;
                } else {
                    // The default of 0 makes the elapsed time huge, so a missing timestamp counts
                    // as long ago.
                    final long lastActiveAt = PasscodeLockManager.prefs.getLong("294334_t", 0);
                    final long activeElapse = System.currentTimeMillis() - lastActiveAt;
                    // Within the timeout (3 minutes unless stored otherwise) no lock is required
                    // and the background flag is cleared. Past it, strict checks lock only if the
                    // background flag is set, while normal checks lock regardless. After 4 minutes
                    // away without the flag, isLockRequired is true and isStrictLockRequired is
                    // false.
                    if ((activeElapse < PasscodeStore.getLockTimeout())) {
                        PasscodeLockManager.setFlag("294134_b", false);
                    } else if (PasscodeLockManager.getFlag("294134_b") || !isStrict) {
                        lockRequired = true;
                    }
                }
            }
        }

        return lockRequired;
    }

    /**
     * Does nothing while prefs is null, that is, before the lock was ever enabled. commit writes
     * synchronously.
     */
    static void setFlag(String key, boolean value) {
        if (PasscodeLockManager.prefs != null) {
            final SharedPreferences.Editor editor = PasscodeLockManager.prefs.edit();
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

    /**
     * Requires prefs to be set; callers reach it only after isEnabled has opened them.
     */
    private static boolean getFlag(String key) {
        return PasscodeLockManager.prefs.getBoolean(key, false);
    }

    static void recordLockTime() {
        if (PasscodeLockManager.prefs != null) {
            final SharedPreferences.Editor editor = PasscodeLockManager.prefs.edit();
            editor.putLong("294334_t", System.currentTimeMillis());
            editor.commit();
        }
    }

    private static void initPrefs() {
        PasscodeLockManager.prefs = MyApplication.getInstance().getSharedPreferences("comm_access", Context.MODE_PRIVATE);

        // The guard keeps a single receiver registered on the application context however often
        // initPrefs runs.
        if (PasscodeLockManager.screenOffReceiver == null) {
            PasscodeLockManager.screenOffReceiver = new ScreenOffReceiver();
            MyApplication.getInstance().registerReceiver(PasscodeLockManager.screenOffReceiver, new IntentFilter("android.intent.action.SCREEN_OFF"));
        }
    }

}
