package com.priverix.system.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.system.api.ApiClient;

import java.util.Hashtable;

public class OnlineConnectedReceiver
	extends BroadcastReceiver
{
	/**
	 * Created when the receiver is built, so it is bound to the looper of the constructing thread.
	 */
	Handler handler = new Handler();
	
	/**
	 * Sends the stored referrer once. It is skipped when already marked sent or when none is
	 * stored. Only an OK reply sets the sent flag, so a failed send repeats on the next broadcast.
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (AppConfigPrefs.isInstallReferrerSent(context)) {
			return;
		}  
		String referrer = AppConfigPrefs.getInstallReferrer(context);
		if (referrer == null) {
			return;
		}
		ApiClient apiClient = ApiClient.getInstance(context);
		Hashtable data = new Hashtable();
		data.put("type", "reg_land_for_android");
		data.put("referrer", referrer);
		 
		OnlineRegistrationCallback callback = new OnlineRegistrationCallback(this, handler, context);
		apiClient.sendWithCredentials(data, callback);
	}
}
