package com.priverix.system.service;

import android.content.Context;
import android.os.Handler;

import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;

class OnlineRegistrationCallback
	extends HashtableCallback
{
	final OnlineConnectedReceiver receiver;
	final Context context;
	
	OnlineRegistrationCallback(OnlineConnectedReceiver receiver, Handler handler, Context context)
	{
		super(handler);
		this.receiver = receiver;
		this.context = context;
	}
	
	/**
	 * Only an OK status marks the referrer sent. Any other result leaves the flag unset, so
	 * OnlineConnectedReceiver sends the referrer again.
	 */
	@Override
	public void onResult(Hashtable result)
	{
		if (ApiClient.isStatusOk(result))
		{
			AppConfigPrefs.setInstallReferrerSent(context, true);
		}
	}
}
