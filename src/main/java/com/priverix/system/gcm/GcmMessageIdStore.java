package com.priverix.system.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.priverix.MyApplication;
import com.priverix.data.prefs.PrefsBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps delivered msg ids as one comma-joined string in the "comm_gcmconfig" preferences.
 */
public class GcmMessageIdStore
	extends PrefsBase
{
	private static SharedPreferences getPrefs(Context context)
	{
		return context.getSharedPreferences("comm_gcmconfig", Context.MODE_PRIVATE);
	}
	
	/**
	 * Synchronized so that two concurrent appends cannot both load the old list and lose each
	 * other's id. Duplicate ids are appended as given.
	 */
	public synchronized static void addReceivedMsgId(String msgId)
	{
		List ids = loadReceivedMsgIds();
		if (ids == null)
		{
			ids = new ArrayList();
		}
		ids.add(msgId);
		saveReceivedMsgIds(ids);
	}
	
	/**
	 * A null list is ignored. An empty list stores an empty string, which loadReceivedMsgIds reads
	 * back as null.
	 */
	public static void saveReceivedMsgIds(List ids)
	{
		if (ids == null)
		{
			return;
		}
		
		MyApplication application = MyApplication.getInstance();
		SharedPreferences prefs = getPrefs(application);
		
		putString(prefs, "gcm_received_msg_ids", TextUtils.join(",", ids.toArray()));
	}
	
	public static List loadReceivedMsgIds()
	{
		MyApplication application = MyApplication.getInstance();
		SharedPreferences prefs = getPrefs(application);
		
		String ids = getString(prefs, "gcm_received_msg_ids");
		if (ids == null || ids.length() == 0)
		{
			return null;
		}
		// Wrapped in an ArrayList because Arrays.asList is fixed-size and addReceivedMsgId appends
		// to the result.
		return new ArrayList(Arrays.asList(ids.split(",")));
	}
	
	public static boolean hasReceivedMsgId(String id)
	{
		List ids = loadReceivedMsgIds();
		if (ids == null)
		{
			return false;
		}
		return ids.contains(id);
	}
}
