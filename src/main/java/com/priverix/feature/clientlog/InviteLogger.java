/*
 * Sends client log records to the server through ApiClient as a request of type client_log. Each
 * public log method builds one or two LogRecords with string misc values; sendRecord or
 * logInviteBatch puts them into a JSONArray, sendLogs adds it under logs in a device header from
 * buildHeader, and postLog wraps the JSON text in request parameters. ClientLogUploader calls
 * postLog directly with its own header, so buildHeader is skipped on that path.
 */
package com.priverix.feature.clientlog;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.priverix.MyApplication;
import com.priverix.common.util.CommonUtils;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.system.api.ApiClient;
import com.priverix.system.gcm.GcmHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InviteLogger {
	private static InviteLogger instance;
	/**
	 * Static and overwritten by every constructor call; it holds the application context rather
	 * than the caller's context.
	 */
	private static Context appContext;

	public static InviteLogger getInstance(Context context) {
		if (instance == null) {
			instance = new InviteLogger(context);
		}
		return instance;
	}

	public InviteLogger(Context context) {
		appContext = context.getApplicationContext();
	}

	private void sendRecord(LogRecord record) {
		JSONArray logs = new JSONArray();
		logs.put(record.toJsonObject());
		sendLogs(logs);
	}

	private void sendLogs(JSONArray logs) {
		try {
			JSONObject header = buildHeader();
			header.put("logs", logs);

			postLog(header);

		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * A missing user id is sent as the string -1; no callback is passed, so no response is handled
	 * here.
	 */
	void postLog(JSONObject header) {
		ApiClient apiClient = ApiClient.getInstance(appContext);

		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "client_log");
		params.put("request_id", CommonUtils.generateDeviceToken(appContext));
		params.put("user_id", UserPrefs.getUserId(appContext) != null ? UserPrefs.getUserId(appContext) : "-1");
		params.put("log_json", header.toString());
		apiClient.requestApi(params, null);
	}

	/**
	 * Unlike ClientLogUploader's header, app_ver here is the numeric versionCode and model_name is
	 * the model alone; a missing package is rethrown unchecked rather than replaced.
	 */
	private JSONObject buildHeader() {
		JSONObject header = new JSONObject();
		try {
			header.put("carrier_id", "1");
			header.put("os", "A");
			header.put("os_ver", String.valueOf(android.os.Build.VERSION.SDK_INT));
			header.put("model_name", android.os.Build.MODEL);
			header.put("device_id", UserPrefs.getDeviceId(appContext));
			PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
			header.put("app_ver", String.valueOf(packageInfo.versionCode));
		} catch (JSONException e) {
			throw new RuntimeException(e);
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}

		return header;
	}

	public void logSendInvitations(String inviteType, int recipients, String via, String uiType) {
		LogRecord record = new LogRecord("send_invitations");
		record.putMisc("invite_type", inviteType);
		record.putMisc("recipients", String.valueOf(recipients));
		record.putMisc("via", via);
		record.putMisc("ui_type", uiType);
		sendRecord(record);
	}

	public void logTapInviteMenu(String inviteType, String via) {
		LogRecord record = new LogRecord("tap_invite_menu");
		record.putMisc("invite_type", inviteType);
		record.putMisc("via", via);
		sendRecord(record);
	}

	/**
	 * Reads the registration id and connectivity service through the MyApplication instance, not
	 * appContext; the background data setting is sent as 1 or 0.
	 */
	public void logGcmRegistration(String registrationErrorId) {
		LogRecord record = new LogRecord("gcm");
		record.putMisc("registration_id", GcmHelper.getRegistrationId(MyApplication.getInstance()));
		ConnectivityManager manager = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		record.putMisc("background_data", manager.getBackgroundDataSetting() ? "1" : "0");
		record.putMisc("registration_error_id", registrationErrorId);
		sendRecord(record);
	}

	/**
	 * Sends a tap_invite_menu record followed by a send_invitations record in a single request,
	 * where calling the two separate methods would make two.
	 */
	public void logInviteBatch(String inviteType, int recipients, String via, String uiType) {
		LogRecord logRecord1 = new LogRecord("tap_invite_menu");
		logRecord1.putMisc("invite_type", inviteType);
		logRecord1.putMisc("via", via);

		LogRecord logRecord2 = new LogRecord("send_invitations");
		logRecord2.putMisc("invite_type", inviteType);
		logRecord2.putMisc("recipients", String.valueOf(recipients));
		logRecord2.putMisc("via", via);
		logRecord2.putMisc("ui_type", uiType);

		JSONArray logs = new JSONArray();
		logs.put(logRecord1.toJsonObject());
		logs.put(logRecord2.toJsonObject());
		sendLogs(logs);
	}

	public void logMatchingPopup(String userId, String targetUserId, int time) {
		LogRecord record = new LogRecord("matching_popup");
		record.putMisc("time", String.valueOf(time));
		record.putMisc("user_id", userId);
		record.putMisc("target_user_id", targetUserId);
		sendRecord(record);
	}

	public void logMatchingPopupTap(String userId, String targetUserId, int time, String type) {
		LogRecord record = new LogRecord("matching_popup_tap");
		record.putMisc("time", String.valueOf(time));
		record.putMisc("user_id", userId);
		record.putMisc("target_user_id", targetUserId);
		record.putMisc("type", type);
		sendRecord(record);
	}
}
