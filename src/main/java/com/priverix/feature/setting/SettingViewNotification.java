/*
 * Shows the push notification toggle and the friend-add push toggle, both read from SettingsPrefs.
 * onAttach fills them before attaching listeners and registers two receivers. onDetach unregisters
 * the same two, so attach and detach must pair. The friend-add toggle is hidden while push is
 * disabled.
 */
package com.priverix.feature.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.common.ui.widget.ProgressToggleButton;
import com.priverix.data.prefs.SettingsPrefs;

public class SettingViewNotification extends SettingViewBase {

	ProgressToggleButton pushToggle;
	ProgressToggleButton friendAddPushToggle;
	/**
	 * Built once with this view; the same instances are registered on attach and unregistered on
	 * detach.
	 */
	private BroadcastReceiver pushReceiver = new NotificationDisableReceiver(
			this);
	private BroadcastReceiver deviceDisableReceiver = new NotificationRefreshReceiver(
			this);

	public SettingViewNotification(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onAttach() {
		super.onAttach();

		// Title Bar
		TextView actionBarTitle = (TextView) findViewById(R.id.action_bar_title);
		actionBarTitle.setText(getResources().getString(
				R.string.setting_notification));

		// Content
		pushToggle = (ProgressToggleButton) findViewById(R.id.push_notification_enabled_setting_toggle_button);
		friendAddPushToggle = (ProgressToggleButton) findViewById(R.id.push_notification_enabled_setting_toggle_button_2);
		// updatePushToggle sets only the friend-add toggle's visibility, and
		// updateFriendAddPushToggle sets only its checked state, so the two calls do not overwrite
		// each other.
		updatePushToggle();
		updateFriendAddPushToggle();
		pushToggle.setOnCheckedChangeListener(new NotificationEnabledListener(
				this));
		friendAddPushToggle
				.setOnCheckedChangeListener(new FriendAddPushListener(
						this));

		getContext().registerReceiver(
				deviceDisableReceiver,
				new IntentFilter(
						SettingsRequests.PUSH_NOTIFICATION_DISABLE_FRIEND_ADD));
		// This filter's action comes from SettingsRequests.getKey rather than from a constant.
		getContext().registerReceiver(
				pushReceiver,
				new IntentFilter(SettingsRequests
						.getKey("push_notification_disable_device")));
	}

	@Override
	public void onDetach() {
		getContext().unregisterReceiver(deviceDisableReceiver);
		getContext().unregisterReceiver(pushReceiver);
	}

	/**
	 * プッシュ通知 デバイス変更 完了時に呼び出されるメソッド
	 */
	final void updatePushToggle() {
		boolean isDisabled = SettingsPrefs
				.isPushNotificationDisabled(context);
		// Checked means enabled, so the disabled pref is inverted. Disabled push also sets the
		// friend-add toggle to GONE, and enabled push sets it back to VISIBLE.
		pushToggle.setChecked(!isDisabled);
		friendAddPushToggle
				.setVisibility(isDisabled ? View.GONE : View.VISIBLE);
	}

	/**
	 * プッシュ通知 フレンド追加時の設定
	 */
	final void updateFriendAddPushToggle() {
		// Also inverted: checked means friend-add notifications are on.
		friendAddPushToggle.setChecked(!SettingsPrefs
				.isFriendAddNotificationDisabled(context));
	}
}
