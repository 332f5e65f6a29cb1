/*
 * Shows the album settings screen by loading its preference XML and setting the title, with no
 * wiring beyond what the base class gives.
 */
package com.priverix.feature.setting;

import android.os.Bundle;

import com.priverix.R;
import com.priverix.base.BasePreferenceActivity;

public class PreferenceActivityAlbum extends BasePreferenceActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.preference_album);
		
		setTitle(getResources().getString(R.string.setting_album));
    }
}
