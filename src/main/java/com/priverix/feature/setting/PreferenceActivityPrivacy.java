/*
 * Shows the privacy settings: the voice-talk row is disabled when a stored flag says voice talk is
 * off, and the passcode-lock switch is tied to the row that changes the passcode. That row is
 * enabled only while the switch is on. On every resume, if no passcode is stored, the switch is
 * turned off and the row disabled. So leaving passcode setup without saving a code returns to a
 * screen with the lock off.
 */
package com.priverix.feature.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.priverix.R;
import com.priverix.base.BasePreferenceActivity;
import com.priverix.common.ui.preference.ProgressToggleSwitchPreference;
import com.priverix.common.util.CommonUtils;
import com.priverix.feature.passcode.PasscodeStore;

public class PreferenceActivityPrivacy extends BasePreferenceActivity
{
	ProgressToggleSwitchPreference passLockPref;
	PreferenceScreen passLockSettingPref;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.preference_privacy);
		
		// BlockVoiceTalk
		SharedPreferences preferences = getSharedPreferences("comm_settings_config", MODE_PRIVATE);
		boolean isVoiceTalkDisabled = preferences.getBoolean("voice_talk_disabled", false);
			
		// The key is used exactly as written and must match the preference XML, or findPreference
		// returns null.
		final Preference voiceTalkPref = findPreference("frined_voice_talk_disabled");
		// フラグが立っていれば無効にする
		voiceTalkPref.setEnabled(!isVoiceTalkDisabled);
		
		setTitle(getResources().getString(R.string.setting_privacy));
		
        passLockPref = (ProgressToggleSwitchPreference)findPreference("pass_lock_enabled");
		passLockSettingPref = (PreferenceScreen)findPreference("setting_pass_lock");
		
		passLockSettingPref.setEnabled(passLockPref.isChecked());
		
		passLockPref.setOnPreferenceChangeListener(new PasscodeToggleListener(this));
		
		passLockSettingPref.setOnPreferenceClickListener(new PasscodeUpdateClickListener(this));
    }
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		if (CommonUtils.isEmpty(PasscodeStore.loadCode()))
		{
			// パスコード未設定の場合はパスロックを無効にする
			passLockPref.setChecked(false);
			passLockSettingPref.setEnabled(false);
		}
	}
}
