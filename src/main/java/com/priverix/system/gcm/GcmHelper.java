package com.priverix.system.gcm;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.b.a.a.c;
import com.priverix.MyApplication;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.data.provider.MessagesContract;
import com.priverix.system.api.OnlineManager;

public class GcmHelper
{
	private static long lastCheckTime = 0L;
	private static long checkIntervalMs = 60000L;
	
	/**
	 * Runs once, when the class is first used, and passes 3600000 ms (one hour) to c.a.
	 */
	static
	{
		MyApplication application = MyApplication.getInstance();
		c.a(application, 3600000L);
	}
	
	/**
	 * Skipped when there is no user id or when the last attempt was within 60 s. The stamp is set
	 * before the calls, so an attempt that throws still counts, and an
	 * UnsupportedOperationException is ignored.
	 */
	public static void registerGcm(Context context)
	{
		if (UserPrefs.getUserId(context) == null)
		{
			return;
		}
		
		if (isRecentlyChecked())
		{
			return;
		}
		setLastCheckTime(System.currentTimeMillis());
		try
		{
			c.a(context);
			c.b(context);
			c.a(context, new String[] { "343742132150" });
		}
		catch (UnsupportedOperationException e) {}
	}
	
	public static void triggerSync(Context context)
	{
		if (UserPrefs.getUserId(context) != null)
		{
			OnlineManager.registerPushToken();
		}
	}
	
	/**
	 * True when c.f reports not registered or c.h reports false.
	 */
	public static boolean needsRegistration(Context context)
	{
		return (!isGcmRegistered(context)) || (!isGcmEnabled(context));
	}
	
	public static void enableGcm(Context context)
	{
		c.a(context, true);
	}
	
	public static void disableGcm(Context context)
	{
		c.a(context, false);
	}
	
	/**
	 * Reads through the application context and never uses the argument.
	 */
	public static String getRegistrationId(Context context)
	{
		MyApplication application = MyApplication.getInstance();
		return c.e(application);
	}
	
	public static boolean isGcmRegistered(Context context)
	{
		return c.f(context);
	}
	
	private static boolean isGcmEnabled(Context context)
	{
		return c.h(context);
	}
	
	public static void setLastCheckTime(long time)
	{
		lastCheckTime = time;
	}
	
	/**
	 * Zero means never checked or reset. Example: with a stamp of 1000 ms, any time up to 61000 ms
	 * counts as recent.
	 */
	private static boolean isRecentlyChecked()
	{
		long currentTime = System.currentTimeMillis();
		if (lastCheckTime == 0L)
		{
			return false;
		}
		long cutoffTime = lastCheckTime + checkIntervalMs;
		if (currentTime <= cutoffTime)
		{
			return true;
		}
		return false;
	}
	
	public static boolean isMessageReceived(String msgId)
	{
		return GcmMessageIdStore.hasReceivedMsgId(msgId);
	}
	
	public static void markMessageReceived(String msgId)
	{
		GcmMessageIdStore.addReceivedMsgId(msgId);
	}
	
	/**
	 * True only when a row with this msg_id exists and its msg_read_unread value is null. When no
	 * row matches, the result is false.
	 */
	public static boolean isMessageUnread(String msgId)
	{
		MyApplication application = MyApplication.getInstance();
		ContentResolver cr = application.getContentResolver();
		String[] projection = {
			"msg_id",
			"msg_read_unread",
		};
		String where = "msg_id=?";
		String[] whereArgs = {
			msgId,
		};
		Cursor cursor = cr.query(MessagesContract.contentUri, projection, where, whereArgs, null);
		try
		{
			if (!cursor.moveToFirst())
			{
				return false;
			}
			String isUnread = cursor.getString(cursor.getColumnIndex("msg_read_unread"));
			if (isUnread != null)
			{
				return false;
			}
		}
		finally
		{
			cursor.close();
		}
		return true;
	}
}
