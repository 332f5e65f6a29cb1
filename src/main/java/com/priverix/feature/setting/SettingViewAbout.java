/*
 * A settings subview for the about page that fills itself in when SettingActivity shows it.
 * onAttach writes the app version (or "---" if the package cannot be found), sets the title text
 * held in this layout, and gives the terms button an AboutRulesClickListener. The lookups run in
 * onAttach rather than in the constructor, because the child views are added by inflation after
 * construction.
 */
package com.priverix.feature.setting;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.widget.TextView;

import com.priverix.R;

public class SettingViewAbout extends SettingViewBase
{
    public SettingViewAbout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void onAttach()
    {
		super.onAttach();

		// アプリのバージョンの出力
		TextView appVersion = (TextView) findViewById(R.id.setting_current_app_version);
		try
		{
			appVersion.setText(getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			appVersion.setText("---");
		}

		// タイトル
		final TextView titleView = (TextView) findViewById(R.id.action_bar_title);
		titleView.setText(getResources().getString(R.string.setting_about));
		
		TextView regulationButton = (TextView) findViewById(R.id.setting_about_regulation);
		regulationButton.setOnClickListener(new AboutRulesClickListener(this));
    }

}
