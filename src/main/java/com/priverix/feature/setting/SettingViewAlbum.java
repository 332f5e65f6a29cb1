/*
 * Shows two album tagging toggles whose checked states come from SettingsPrefs, and registers two
 * broadcast receivers while attached. onAttach fills the toggles before attaching their listeners
 * and then registers both receivers. onDetach unregisters the same two, so each attach must be
 * matched by one detach.
 */
package com.priverix.feature.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.common.ui.widget.ProgressToggleButton;
import com.priverix.data.prefs.SettingsPrefs;

public class SettingViewAlbum extends SettingViewBase {

	ProgressToggleButton tagApprovalToggle;
	ProgressToggleButton nonFriendTagToggle;
	/**
	 * Built once per view, each holding this view. The same instances are registered in onAttach
	 * and unregistered in onDetach.
	 */
	private BroadcastReceiver albumReceiver = new AlbumRefreshReceiver(this);
	private BroadcastReceiver albumSettingReceiver = new AlbumUpdateReceiver(
			this);

	public SettingViewAlbum(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onAttach() {
		super.onAttach();
		Context appContext = getContext().getApplicationContext();

		// Title Bar
		TextView actionBarTitle = (TextView) findViewById(R.id.action_bar_title);
		actionBarTitle.setText(getResources()
				.getString(R.string.setting_album));

		// Content
		tagApprovalToggle = (ProgressToggleButton) findViewById(R.id.no_need_tag_approval_setting_toggle_button);
		nonFriendTagToggle = (ProgressToggleButton) findViewById(R.id.no_need_tag_approval_setting_toggle_button_2);
		// States are set before the listeners are attached, so these initial setChecked calls
		// cannot reach the change listeners.
		updateTagApprovalToggle();
		updateNonFriendTagToggle();
		tagApprovalToggle.setOnCheckedChangeListener(new AlbumCheckedListener(
				this, appContext));
		nonFriendTagToggle
				.setOnCheckedChangeListener(new NonFriendTagCheckedListener(
						this, appContext));

		getContext().registerReceiver(
				albumReceiver,
				new IntentFilter(
						SettingsRequests.NEED_TAG_APPROVAL));
		getContext().registerReceiver(
				albumSettingReceiver,
				new IntentFilter(
						SettingsRequests.DISABLE_NOT_FRIEND_TAG));
	}

	@Override
	public void onDetach() {
		getContext().unregisterReceiver(albumReceiver);
		getContext().unregisterReceiver(albumSettingReceiver);
	}

	/**
	 * タグ後からかかわる事前承認トグルボタン状態変更用
	 */
	final void updateTagApprovalToggle() {
		// The toggle is inverted against the pref: checked means no tag approval is needed, so
		// isNeedTagApproval returning true gives an unchecked toggle.
		tagApprovalToggle
				.setChecked(!SettingsPrefs
						.isNeedTagApproval(getContext()));
	}

	/**
	 * 友達以外のタグ付け許可
	 */
	final void updateNonFriendTagToggle() {
		// Unlike the approval toggle, this one is not inverted: the checked state mirrors
		// isFriendTagDisabled directly.
		nonFriendTagToggle
				.setChecked(SettingsPrefs
						.isFriendTagDisabled(getContext()));
	}
}
