package com.priverix.system.service;

import android.content.Intent;
import android.database.ContentObserver;

import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.prefs.SettingsPrefs;

class ContactsChangeObserver
	extends ContentObserver
{
	final ContactsUpdateReceiveService service;
	
	public ContactsChangeObserver(ContactsUpdateReceiveService service)
	{
		// No Handler is given, so onChange is not routed through any looper.
		super(null);
		this.service = service;
	}
	
	@Override
	public void onChange(boolean selfChange)
	{
		super.onChange(selfChange);
		long now = System.currentTimeMillis();
		// The service stops itself when contact sync is off or when the last accepted change was
		// within 10000 ms. lastUpdateTime starts at 0, so the first change always passes.
		if (!SettingsPrefs.isContactSyncEnabled(service.getApplicationContext()) || now - service.lastUpdateTime <= 10000L)
		{
			service.stopSelf();
			return;
		}
		service.lastUpdateTime = now;
		AppConfigPrefs.setContactsUpdated(service.getApplicationContext(), true);
		// The accepted change is sent to the server by ContactsUpdateService.
		service.startService(new Intent(service, ContactsUpdateService.class));
	}
}
