/*
 * Builds the about settings screen from its preference XML, puts the installed package's version
 * name into a text row, and binds the terms row so a tap opens a web page through the base class
 * helper. Both rows are looked up after addPreferencesFromResource, because findPreference finds
 * only items that are already loaded.
 */
package com.priverix.feature.setting;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceScreen;

import com.priverix.R;
import com.priverix.base.BasePreferenceActivity;
import com.priverix.common.ui.preference.TextPreference;

public class PreferenceActivityAbout extends BasePreferenceActivity
{
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.preference_about);

		setTitle(getResources().getString(R.string.setting_about));

		// アプリのバージョンの表示
		final TextPreference versionPref = (TextPreference)findPreference("setting_about_current_app_version");
		try
		{
			versionPref.setText(getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), PackageManager.GET_META_DATA).versionName);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			// Used when the package manager cannot resolve this app's own package name, so the
			// version row is never left blank.
			versionPref.setText("---");
		}

		// 利用規約をタップ
		PreferenceScreen regulationPref = (PreferenceScreen)findPreference("setting_about_regulation");
		bindUrlPreference(regulationPref, "https://ssl.app.example/rules");
	}

}
