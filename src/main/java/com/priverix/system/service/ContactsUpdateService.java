package com.priverix.system.service;

import android.app.IntentService;
import android.content.Intent;

import com.priverix.data.prefs.AppConfigPrefs;

public class ContactsUpdateService
	extends IntentService
{
	private SyncManager syncer;
	
	public ContactsUpdateService()
	{
		super("ContactsUpdateService");
	}
	
	@Override
	protected void onHandleIntent(Intent intent)
	{
		syncContacts();
	}
	
	/**
	 * Sets the updated flag before the sync starts. IntentService runs this on its worker thread,
	 * one intent at a time.
	 */
	private void syncContacts()
	{
		syncer = new SyncManager(getApplicationContext());
		AppConfigPrefs.setContactsUpdated(getApplicationContext(), true);
		syncer.startSync();
	}
}
