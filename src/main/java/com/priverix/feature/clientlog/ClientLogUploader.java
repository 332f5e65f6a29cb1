/*
 * Stores client log events as rows in a local content provider table and sends them to the server
 * in batches. save inserts each event's JSON; upload reads all rows, wraps them with device info
 * and a stats entry, passes the payload to InviteLogger.postLog, deletes the rows it read, records
 * the time in preferences and arms a Timer for the next run. The singleton's constructor starts
 * this cycle.
 */
package com.priverix.feature.clientlog;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.priverix.MyApplication;
import com.priverix.common.util.ProfileDateFormatter;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.data.provider.ClientLogContract;
import com.priverix.data.provider.Database;
import com.priverix.data.provider.FriendQuery;
import com.priverix.feature.clientlog.event.LogEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 送信間隔
 * 　　・最低間隔が10分
 * 送信範囲
 * 　　・まだ送ってないログをまとめて送るだけ
 * 　　・送ったログはクライアント内のDBから削除するよ
 * 送信トリガー
 * 　　・ログ送信をしてから10分後
 */

public class ClientLogUploader {

	/**
	 * Ten minutes in milliseconds, used both as the timer delay and as the minimum gap checked in
	 * upload.
	 */
	private static final long UPLOAD_INTERVAL = 600000L;
	private static ClientLogUploader sInstance;

	private Context context;
	private Timer timer;
	/**
	 * Counts inserts that returned no Uri; reported as log_discard_num in each stats entry.
	 */
	private int discardCount;
	/**
	 * Smallest and largest _id read by the latest loadLogs; the MAX_VALUE and -1 starting values
	 * make the delete range empty when nothing was read.
	 */
	private long firstLoadedId = Long.MAX_VALUE;
	private long lastLoadedId = -1;

	/**
	 * Example: a last upload 240000 ms ago gives elapsed 240000, not above 600000, so the upload
	 * is scheduled 360000 ms later; with no stored time the default 0 makes elapsed huge and
	 * upload runs at once on the calling thread.
	 */
	private ClientLogUploader() {
		context = MyApplication.getInstance();
		SharedPreferences preferences = getPreferences();
		long lastUploadTime = preferences.getLong("last_upload_time", 0);
		long elapsed = System.currentTimeMillis() - lastUploadTime;
		if (elapsed > UPLOAD_INTERVAL) {
			upload();
		} else {
			long diff = UPLOAD_INTERVAL - elapsed;
			scheduleUpload(diff);
		}
	}

	public static ClientLogUploader getInstance() {
		if (sInstance == null) {
			sInstance = new ClientLogUploader();
		}
		return sInstance;
	}

	/**
	 * A null Uri from the insert counts as a discarded event; any exception from serialising or
	 * inserting is rethrown unchecked.
	 */
	public boolean save(LogEvent logEvent) {
		try {
			ContentValues values = new ContentValues();
			values.put("json", logEvent.toJson());
			Uri uri = context.getContentResolver().insert(ClientLogContract.CONTENT_URI, values);
			if (uri == null) {
				discardCount++;
			}
			return false;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Cancelling first leaves at most one pending upload; a cancelled Timer takes no new tasks,
	 * hence the fresh one, whose own background thread runs the task.
	 */
	private void scheduleUpload(long delay) {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}

		timer = new Timer();
		timer.schedule(new UploadTask(this), delay);
	}

	final void upload() {
		// アップロード間隔が短過ぎないか確認
		SharedPreferences preferences = getPreferences();
		long lastUploadTime = preferences.getLong("last_upload_time", 0);
		// One second of slack lets a timer that fires slightly early still upload; a call 300000
		// ms after the last upload is below 599000, so it only stores the current time and
		// returns.
		if (System.currentTimeMillis() - lastUploadTime < UPLOAD_INTERVAL - 1000) {
			preferences.edit().putLong("last_upload_time", System.currentTimeMillis()).commit();
			return;
		}

		JSONObject json = null;
		try {
			// Parsing the hand-built string here means a malformed row throws before anything is
			// sent or deleted.
			json = new JSONObject(buildPayload());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		InviteLogger.getInstance(context).postLog(json);

		// ローカルから削除
		deleteUploadedLogs();

		// 送信日時を記録する
		preferences.edit().putLong("last_upload_time", System.currentTimeMillis()).commit();

		// 次回の予定を組む
		scheduleUpload(UPLOAD_INTERVAL);
	}

	/**
	 * Deletes rows whose _id lies between the smallest and largest id read by loadLogs, so rows
	 * inserted after that read keep higher ids and wait for the next upload.
	 */
	private void deleteUploadedLogs() {
		// Removes the rows loaded for this upload (at most the 99 newest); older rows stay for the next one.
		Database.writableDatabase(context).execSQL("delete from client_log where _id between ? and ?;",
				new Object[] { firstLoadedId, lastLoadedId });
	}

	/**
	 * With two rows the result is {...device fields...,"logs":[L1,\nL2,\n{stats}]}: every row is
	 * followed by a comma, the stats object closes the array, and with no rows the array holds
	 * only stats.
	 */
	private String buildPayload() {
		StringBuilder sb = new StringBuilder();

		sb.append("{");
		sb.append(buildDeviceInfo());
		sb.append("\"logs\":[");

		// ログ
		List<String> logs = loadLogs();
		for (int i = 0, size = logs.size(); i < size; i++) {
			sb.append(logs.get(i)).append(",\n");
		}

		// 統計
		sb.append(buildStats());

		sb.append("]").append("}");

		return sb.toString();
	}

	/**
	 * Every field ends with a comma so buildPayload can append the logs key directly.
	 */
	private String buildDeviceInfo() {
		String appVer;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			appVer = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			appVer = "unknown";
		}

		StringBuilder sb = new StringBuilder();
		sb.append("\"os\":\"A\",");
		sb.append("\"os_ver\":\"").append(Build.VERSION.SDK_INT).append("\",");
		sb.append("\"model_name\":\"").append(Build.MANUFACTURER).append(" ").append(Build.MODEL).append("\",");
		sb.append("\"app_ver\":\"").append(appVer).append("\",");
		sb.append("\"device_id\":\"").append(UserPrefs.getDeviceId(context)).append("\",");

		return sb.toString();
	}

	private String buildStats() {

		// Only the friend count and the discard count carry data; the other counters are fixed at
		// zero.
		int lumaFriendNum = FriendQuery.countRecentFriends(context) + FriendQuery.countFriendsByType(context);
		int notLumaFriendNum = 0;
		int talklistSize = 0;
		int groupNum = 0;
		int probablyFriendNum = 0;
		int logDiscardNum = discardCount;

		StringBuilder sb = new StringBuilder();
		sb.append("{");
		sb.append("\"act_time\":").append(ProfileDateFormatter.currentUnixTime()).append(",");
		sb.append("\"act_type\":\"stat\"").append(",");
		sb.append("\"misc\":{");
		sb.append("\"luma_friend_num\":").append(lumaFriendNum).append(",");
		sb.append("\"not_luma_friend_num\":").append(notLumaFriendNum).append(",");
		sb.append("\"talklist_size\":").append(talklistSize).append(",");
		sb.append("\"group_num\":").append(groupNum).append(",");
		sb.append("\"probably_friend_num\":").append(probablyFriendNum).append(",");
		sb.append("\"log_discard_num\":").append(logDiscardNum);
		sb.append("}");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * 送信されていないcommクライアントログを取得
	 */
	private List<String> loadLogs() {
		// Reads every stored row, newest first; a null cursor yields an empty list and leaves the
		// id range reset.
		List<String> logs = new ArrayList<String>();

		firstLoadedId = Long.MAX_VALUE;
		lastLoadedId = -1;
		Cursor cursor = context.getContentResolver().query(ClientLogContract.CONTENT_URI, new String[]{"_id", "json"}, null, null, "_id DESC");
		while (cursor != null && cursor.moveToNext()) {
			long id = cursor.getLong(cursor.getColumnIndex("_id"));
			firstLoadedId = Math.min(firstLoadedId, id);
			lastLoadedId = Math.max(lastLoadedId, id);
			String json = cursor.getString(cursor.getColumnIndex("json"));
			logs.add(json);
		}

		return logs;
	}

	private SharedPreferences getPreferences() {
		return context.getSharedPreferences("comm_client_log_config", Context.MODE_PRIVATE);
	}
}
