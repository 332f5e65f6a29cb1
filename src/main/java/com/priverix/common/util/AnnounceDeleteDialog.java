/*
 * Shows a one-time, non-cancelable announcement about message deletion, except on the excluded
 * screens. The OK button's ConfirmClickListener records the announcement as done and broadcasts
 * closeDialogAction. The CloseDialogReceiver registered below then unregisters itself and
 * dismisses the dialog.
 */
package com.priverix.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentFilter;

import com.priverix.R;
import com.priverix.base.EntranceActivity;
import com.priverix.common.ui.widget.WebViewActivity;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.feature.tutorial.LoginActivity;
import com.priverix.feature.tutorial.NewRegisterActivity;
import com.priverix.feature.voice_talk.VoiceTalkActivity;

public class AnnounceDeleteDialog {

	/**
	 * This one action string is sent by ConfirmClickListener and matched by the receiver's
	 * IntentFilter, so both sides stay in step through this field.
	 */
	final static String closeDialogAction = AnnounceDeleteDialog.class.getName() + ".ACTION_CLOSE_DIALOG";

	public static void showDeleteAnnouncement(final Activity activity) {
		if (!AppConfigPrefs.isDeleteMsgAnnounceDone() &&
			!( activity instanceof VoiceTalkActivity
			|| activity instanceof NewRegisterActivity
			|| activity instanceof LoginActivity
			|| activity instanceof WebViewActivity
			|| activity instanceof EntranceActivity) ) {
			// 通話中や登録・ログイン画面などでは表示しない
			final AlertDialog dialog = new AlertDialog.Builder(activity)
				.setMessage(activity.getResources().getString(R.string.talk_msg_announce_delete))
				.setPositiveButton(activity.getResources().getString(R.string.ok), new ConfirmClickListener(activity))
				.setCancelable(false)
				.show();

			// Registered on the same activity that shows the dialog, because CloseDialogReceiver
			// unregisters itself from that activity when it fires.
			activity.registerReceiver(new CloseDialogReceiver(activity, dialog), new IntentFilter(closeDialogAction));
		}
	}
}
