/*
 * Shows a one-time dialog offering notification settings after a friend-add notification.
 * showFirstFriendAddDialog starts it only when three things hold: a notification has been
 * received, the dialog has not yet been shown, and some app activity is visible. It then marks the
 * dialog shown. The buttons open the notification preferences or simply close.
 */
package com.priverix.feature.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.priverix.MyApplication;
import com.priverix.R;
import com.priverix.base.BaseActivity;
import com.priverix.data.prefs.AppConfigPrefs;

public class FirstFriendAddActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.first_friend_add);

        findViewById(R.id.btn_yes).setOnClickListener(new FirstFriendAddOkListener(this));
        findViewById(R.id.btn_no).setOnClickListener(new FirstFriendAddCancelListener(this));
    }

    public static void showFirstFriendAddDialog(Context context) {
        boolean isApplicationForeground = MyApplication.hasVisibleActivity();
        boolean isFirstFriendAlreadyShowDialog = AppConfigPrefs.isAlreadyShowDialog(context);
        // All three conditions must hold. A call while no app activity is visible does nothing and
        // leaves the flag unset for a later try.
        if (AppConfigPrefs.isRecvNotification(context) && !isFirstFriendAlreadyShowDialog
                && isApplicationForeground) {
            Intent intent = new Intent(context, FirstFriendAddActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            AppConfigPrefs.setAlreadyShowDialog(context, true);
        }
    }

}
