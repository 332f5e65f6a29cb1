package com.priverix.system.gcm;

import android.content.Context;

import com.priverix.system.api.ApiClient;

class DelayedCheckThread
	extends Thread
{
	final GCMIntentService service;
	final Context context;
	
	DelayedCheckThread(GCMIntentService service, Context context)
	{
		super();
		this.service = service;
		this.context = context;
	}
	
	/**
	 * Waits 300000 ms (five minutes) and then stops the session. An interrupt ends the wait early,
	 * and the session is still stopped.
	 */
	@Override
	public void run()
	{
		try
		{
			Thread.sleep(300000);
		}
		catch (InterruptedException e)
		{
		}
		ApiClient.getInstance(context).stopSession();
	}
}
