package com.priverix.system.service;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.IBinder;
import android.provider.ContactsContract;

public class ContactsUpdateReceiveService
	extends Service
{
	private final long minIntervalMs = 10000L;
	/**
	 * Set by ContactsChangeObserver to debounce bursts of change notifications.
	 */
	long lastUpdateTime = 0L;
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
	
	@Override
	public void onCreate() {}
	
	/**
	 * Every start registers a new observer on the contacts URI and its descendants. Returning 1
	 * (START_STICKY) asks the system to recreate the service after it is killed.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		ContactsChangeObserver observer = new ContactsChangeObserver(this);
		ContentResolver resolver = getContentResolver();
		resolver.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, observer);
		return 1;
	}
	
	@Override
	public void onDestroy() {}
}
