/*
 * Shows the account settings list and wires three rows, each opening SettingActivity with an
 * InitialView extra that chooses the subview shown first. The numbers 2, 3 and 4 must match the
 * cases in SettingActivity's layoutForView, which maps them to the password, email and third
 * account layouts. Any other number falls back to the main menu there, so a mismatch would open
 * the menu instead of the intended page.
 */
package com.priverix.feature.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceScreen;

import com.priverix.R;
import com.priverix.base.BasePreferenceActivity;

public class PreferenceActivityAccount extends BasePreferenceActivity 
{	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.preference_account);
		
		setTitle(getResources().getString(R.string.setting_account));

		final Context context = getApplicationContext();
		
        PreferenceScreen pref = (PreferenceScreen)findPreference("setting_account_password");
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("InitialView", 2);
        bindIntentPreference(pref, intent);

        pref = (PreferenceScreen)findPreference("setting_account_email");
        intent = new Intent(context, SettingActivity.class);
        intent.putExtra("InitialView", 3);
        bindIntentPreference(pref, intent);

        pref = (PreferenceScreen)findPreference("setting_account_facebook");
        intent = new Intent(context, SettingActivity.class);
        intent.putExtra("InitialView", 4);
        bindIntentPreference(pref, intent);
    }
}
