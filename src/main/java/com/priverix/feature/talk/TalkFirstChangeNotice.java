/*
 * Shows the talk notification change dialog once, and only while the given activity is current.
 */
package com.priverix.feature.talk;

import android.app.Activity;
import android.app.AlertDialog;

import com.priverix.MyApplication;
import com.priverix.R;
import com.priverix.data.prefs.UserPrefs;

public class TalkFirstChangeNotice {

    /**
     * 初回のみトーク通知変更のダイアログを表示する.
     * @param activity アクティビティ
     */
    public static void showFirstChangeNotice(Activity activity) {
        if (!UserPrefs.isChangeTalkNotification(MyApplication.getInstance())
                && MyApplication.isCurrentActivity(activity)) {
            // The flag is set before the dialog shows, so it appears only once. If the activity is
            // not current, the flag stays unset and a later call can still show it.
            UserPrefs.setChangeTalkNotification(MyApplication.getInstance(), true);
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.dialog_first_change_talk_notification)
                    .setPositiveButton(MyApplication.getInstance().getString(R.string.ok), null)
                    .show();
        }
    }
}
