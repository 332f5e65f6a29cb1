package com.priverix.system.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.priverix.data.prefs.AppConfigPrefs;

public class InstallReferrerReceiver
	extends BroadcastReceiver
{
	/**
	 * Only the first non-null referrer is stored; later broadcasts never replace it.
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String referrer = intent.getStringExtra("referrer");
		if (referrer != null)
		{
			if (AppConfigPrefs.getInstallReferrer(context) == null) {
				AppConfigPrefs.setInstallReferrer(context, referrer);
			}
		}
	}
}
