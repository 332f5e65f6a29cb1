/*
 * Shows three voice-talk toggles: the main on/off toggle and two dependent ones, friendOnlyToggle
 * and nameSearchToggle. The update methods read SettingsPrefs and set checked state and
 * visibility: voice talk off hides both dependents, and isFriendVoiceTalkDisabled hides
 * nameSearchToggle. Three receivers are registered on attach and unregistered on detach.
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

public class SettingViewPhoneCall extends SettingViewBase {

	ProgressToggleButton voiceTalkToggle;
	ProgressToggleButton friendOnlyToggle;
	ProgressToggleButton nameSearchToggle;
	/**
	 * Built once with this view; each one is registered in onAttach and unregistered in onDetach,
	 * so attach and detach must pair.
	 */
	private BroadcastReceiver voiceTalkReceiver = new PhoneCallReceiver(this);
	private BroadcastReceiver phoneCallReceiver = new PhoneCallRefreshReceiver(
			this);
	private BroadcastReceiver nameSearchReceiver = new PhoneCallUpdateReceiver(
			this);

	public SettingViewPhoneCall(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onAttach() {
		super.onAttach();

		TextView actionBarTitle = (TextView) findViewById(R.id.action_bar_title);
		actionBarTitle.setText(getResources().getString(
				R.string.setting_phonecall));

		Context viewContext = getContext();

		voiceTalkToggle = (ProgressToggleButton) findViewById(R.id.voice_talk_enabled_setting_toggle_button);
		friendOnlyToggle = (ProgressToggleButton) findViewById(R.id.friend_only_voice_talk_setting_toggle_button);
		nameSearchToggle = (ProgressToggleButton) findViewById(R.id.name_search_enabled_setting_toggle_button_6);
		// updateVoiceTalkState runs last so its visibility decision wins. If voice talk is
		// disabled, both dependents end up GONE even though updateFriendOnlyState may have shown
		// nameSearchToggle.
		updateFriendOnlyState();
		updateNameSearchState();
		updateVoiceTalkState();
		// Listeners are attached only after the initial states are set, and they get the view's
		// own context.
		voiceTalkToggle
				.setOnCheckedChangeListener(new PhoneCallEnabledListener(this,
						viewContext));
		friendOnlyToggle
				.setOnCheckedChangeListener(new PhoneCallOptionListener(this,
						viewContext));
		nameSearchToggle
				.setOnCheckedChangeListener(new PhoneCallModeListener(this,
						viewContext));

		getContext().registerReceiver(voiceTalkReceiver,
				new IntentFilter(SettingsRequests.DISABLE_VOICE_TALK));
		getContext()
				.registerReceiver(
						phoneCallReceiver,
						new IntentFilter(
								SettingsRequests.DISABLE_NOT_FRIEND_VOICE_TALK));
		getContext().registerReceiver(
				nameSearchReceiver,
				new IntentFilter(
						SettingsRequests.RECOMMEND_NOT_FRIEND_CALLER));
	}

	@Override
	public void onDetach() {
		getContext().unregisterReceiver(voiceTalkReceiver);
		getContext().unregisterReceiver(phoneCallReceiver);
		getContext().unregisterReceiver(nameSearchReceiver);
	}

	final void updateVoiceTalkState() {
		// Checked means enabled, so the disabled pref is inverted. When voice talk is enabled,
		// both dependents are shown, and updateFriendOnlyState then hides nameSearchToggle again
		// if isFriendVoiceTalkDisabled is true.
		boolean isChecked = !SettingsPrefs.isVoiceTalkDisabled(getContext());
		voiceTalkToggle.setChecked(isChecked);
		if (isChecked) {
			friendOnlyToggle.setVisibility(View.VISIBLE);
			nameSearchToggle.setVisibility(View.VISIBLE);
			updateFriendOnlyState();
		} else {
			friendOnlyToggle.setVisibility(View.GONE);
			nameSearchToggle.setVisibility(View.GONE);
		}
	}

	/**
	 * フリートーク親機能設定完了時に呼び出す状態変更用メソッド
	 */
	final void updateFriendOnlyState() {
		// This toggle is not inverted: checked equals isFriendVoiceTalkDisabled, and true hides
		// nameSearchToggle. It sets visibility without looking at the main toggle, which is why
		// updateVoiceTalkState runs last in onAttach.
		boolean isFriend = SettingsPrefs
				.isFriendVoiceTalkDisabled(getContext());
		friendOnlyToggle.setChecked(isFriend);
		nameSearchToggle.setVisibility(isFriend ? View.GONE : View.VISIBLE);
	}

	final void updateNameSearchState() {
		// The pref is an int: 0 leaves the toggle unchecked, and any other value, negatives
		// included, checks it.
		if (SettingsPrefs.getFriendVoiceTalkSuggestDisabled(getContext()) == 0) {
			nameSearchToggle.setChecked(false);
		} else {
			nameSearchToggle.setChecked(true);
		}
	}
}
