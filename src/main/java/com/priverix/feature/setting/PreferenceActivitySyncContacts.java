/*
 * Shows the contact sync setting and reacts when its switch value is stored. Turning it on starts
 * ContactsUpdateReceiveService, shows a notice and runs a SyncTask; turning it off stops the
 * service. The listener is registered in onResume and removed in onPause, so changes are handled
 * only while the screen is in front. The urlOpening flag blocks another start until the task
 * reports back through onComplete.
 */
package com.priverix.feature.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.priverix.MyApplication;
import com.priverix.R;
import com.priverix.base.BasePreferenceActivity;
import com.priverix.common.util.UiHelper;
import com.priverix.system.service.ContactsUpdateReceiveService;
import com.priverix.system.service.SyncListener;
import com.priverix.system.service.SyncTask;

import java.util.Map;

public class PreferenceActivitySyncContacts extends BasePreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, SyncListener
{
	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// このPreference画面の保存先を "comm_settings_config" にする
		addPreferencesFromResource(R.xml.preference_synccontacts);
		// Points this screen's preferences at the same named store that prefs reads and listens
		// to, so a switch change written here reaches onSharedPreferenceChanged.
		getPreferenceManager().setSharedPreferencesName("comm_settings_config");
		prefs = MyApplication.getInstance().getSharedPreferences("comm_settings_config", MODE_PRIVATE);
		
		setTitle(getResources().getString(R.string.setting_synccontacts));
    }
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		prefs.registerOnSharedPreferenceChangeListener(this);
	}
	
    @Override
    protected void onPause() 
    {
    	super.onPause();
        prefs.unregisterOnSharedPreferenceChangeListener(this);
    }
    
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) 
	{
		if (key.equals("sync_contacts_enabled")) 
		{
			Map<String, ?> map = sharedPreferences.getAll();
			// The value is unboxed from the map, so it must be stored as a Boolean under this key.
			boolean bool = (Boolean)map.get(key);
			
			Intent intent = new Intent(getApplicationContext(), ContactsUpdateReceiveService.class);
			if (bool) 
			{
				// on
				if (!urlOpening)
				{
					urlOpening = true;
					
					startService(intent);

					UiHelper.showToast(getResources().getString(R.string.reg_synccontacts_first_announce));

					new SyncTask(getApplicationContext(), this).execute(new String[0]);
				}
			}
			else
			{
				// off
				stopService(intent);
			}
		}
	}

	@Override
	public void onComplete(boolean b) 
	{
		urlOpening = false;
	}
}
