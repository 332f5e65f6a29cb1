/*
 * Runs the notification settings screen, which has a pause switch with a duration list, a
 * sleep-mode switch with start and end times, and a choice of in-app notification sound. In
 * onCreate, each preference is found by key, given a summary built from its current value, and
 * then handed to a listener object. The methods setPauseHours, requestToggleUpdate and
 * requestSleepTimeUpdate change the pause and sleep state: they either store a value in
 * SettingsPrefs or send it through SettingsRequests with a callback. The pause end is kept as an
 * absolute time in milliseconds, and the switch summary is rebuilt from it.
 */
package com.priverix.feature.setting;

import android.content.res.Resources;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.text.format.Time;

import com.priverix.R;
import com.priverix.base.BasePreferenceActivity;
import com.priverix.common.ui.preference.ProgressToggleSwitchPreference;
import com.priverix.common.ui.preference.SimpleListPreference;
import com.priverix.common.ui.preference.TimePreference;
import com.priverix.data.prefs.SettingsPrefs;
import com.priverix.feature.notification.AccountMissingDialogActivity;
import com.priverix.feature.notification.BackgroundDataDialogActivity;

import java.util.ArrayList;
import java.util.List;

public class PreferenceActivityNotification extends BasePreferenceActivity
{
	/**
	 * Kept as fields so that methods running after onCreate, such as updatePauseSummary called
	 * from setPauseHours, can still reach these preferences.
	 */
	ProgressToggleSwitchPreference pauseEnabledPref;
	SimpleListPreference pauseDetailPref;

	ProgressToggleSwitchPreference sleepModePref;
	TimePreference sleepStartPref;
	TimePreference sleepEndPref;
	
	SimpleListPreference ringtonePref;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preference_notification);

		final Resources resources = getResources();
		setTitle(resources.getString(R.string.setting_notification));

		pauseEnabledPref = (ProgressToggleSwitchPreference)findPreference("setting_notification_pause_enabled");
		// サスペンド状態更新
		initPauseState();
		if (pauseEnabledPref != null)
		{
			bindPauseToggle(pauseEnabledPref);
		}
		
		pauseDetailPref = (SimpleListPreference)findPreference("setting_notification_pause_detail");
		if (pauseDetailPref != null)
		{
			// "サスペンドの詳細"
			CharSequence[] entries = pauseDetailPref.getEntryValues();
			// The stored values stay as hour counts and only the visible labels change. Each value
			// must parse as an integer: "3" becomes the plural hour string for 3, and a
			// non-numeric value throws NumberFormatException.
			CharSequence[] modEntries = entries.clone();
			int length = modEntries.length;
			for (int i = 0; i < length; i++)
			{
				int number = Integer.parseInt((String)entries[i]);
				modEntries[i] = resources.getQuantityString(R.plurals.hour, number, number);
			}
			pauseDetailPref.setEntries(modEntries);
			
			// リストの選択中の文字列をサマリに表示
			pauseDetailPref.setSummaryText(entryLabel(pauseDetailPref, pauseDetailPref.getValue()));
			
			// サスペンド詳細の変更ハンドリング
			bindPauseDetail(pauseDetailPref);
		}
		
		// スリープモード
		sleepModePref = (ProgressToggleSwitchPreference)findPreference("setting_notification_sleep_mode_enabled");
		if (sleepModePref != null)
		{
			// スイッチのトグルハンドリング
			bindSleepToggle(sleepModePref);
		}
		sleepStartPref = (TimePreference)findPreference("setting_notification_sleep_mode_start");
		if (sleepStartPref != null)
		{
			// 設定されている時刻を表示
			sleepStartPref.setSummaryText(
				formatTime(sleepStartPref.getHour(), sleepStartPref.getMinute(), sleepStartPref.isTwentyFourHour()));
			// 開始時刻設定のハンドリング
			bindSleepStart(sleepStartPref);
		}
		sleepEndPref = (TimePreference)findPreference("setting_notification_sleep_mode_end");
		if (sleepEndPref != null)
		{
			// 設定されている時刻を表示
			sleepEndPref.setSummaryText(
				formatTime(sleepEndPref.getHour(), sleepEndPref.getMinute(), sleepEndPref.isTwentyFourHour()));
			// 終了時刻設定のハンドリング
			bindSleepEnd(sleepEndPref);
		}

		// 通知音ID
		ringtonePref = (SimpleListPreference)findPreference("push_notification_inapp_sound_ringtone_uri");
		if (ringtonePref != null) 
		{
    		// 通知音一覧取得
    		RingtoneManager manager = new RingtoneManager(getApplicationContext());
    		// Only notification sounds are listed. The cursor is walked once to fill two parallel
    		// lists, label and URI, that share each index.
    		manager.setType(RingtoneManager.TYPE_NOTIFICATION);
    		Cursor cursor = manager.getCursor();

    		List<String> entries = new ArrayList<String>();
    		List<String> values = new ArrayList<String>();
    		while(cursor.moveToNext()) 
    		{
    			String title = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
    			String uri = cursor.getString(RingtoneManager.URI_COLUMN_INDEX);
    			String id = cursor.getString(RingtoneManager.ID_COLUMN_INDEX);
    			
    			// A row is dropped when neither its id URI nor its base URI gives a ringtone, and
    			// both lists skip it together so they never drift apart.
    			uri = resolveRingtoneUri(uri, id);
    			if ((uri != null) && (uri.length() > 0)) 
    			{
    			    entries.add(title);
    			    values.add(uri);
    			}
    		}
    		// Both arrays come from lists of equal length, which keeps label i paired with value i
    		// as ListPreference expects.
    		ringtonePref.setEntries(entries.toArray(new CharSequence[entries.size()]));
    		ringtonePref.setEntryValues(values.toArray(new CharSequence[values.size()]));
    		
    		// デフォルト値設定
    		String ringtoneUri = SettingsPrefs.getPushInAppSoundRingtoneUri(getApplicationContext());
    		// With no stored URI, neither a default nor a summary is set. A stored URI that is
    		// missing from the list gives a null summary from findEntryForValue.
    		if (ringtoneUri != null && ringtoneUri.length() > 0) 
    		{
    			ringtonePref.setDefaultValue(ringtoneUri);
    			ringtonePref.setSummaryText(findEntryForValue(ringtonePref, ringtoneUri));
    		}

    		// 通知音変更のハンドリング
			bindRingtone(ringtonePref);
    	}
		
		// 未設定アカウントの表示
		AccountMissingDialogActivity.showAccountMissingDialog();
		
		BackgroundDataDialogActivity.showBackgroundDataDialog();
	}
	
    /**
     * Compares the current time with the stored pause end. Once now is past the end, the switch is
     * unchecked and the summary cleared; otherwise the summary shows the end. Equal times count as
     * still paused.
     */
    protected void initPauseState() 
	{
		Time now = new Time();
		now.setToNow();
		long nowAt = now.toMillis(false);
		long expireAt = SettingsPrefs.getPushSleepExpireTime(getApplicationContext());
		if (nowAt > expireAt)
		{
			pauseEnabledPref.setChecked(false);
			updatePauseSummary(0);
		}
		else
		{
			updatePauseSummary(expireAt);
		}
	}
    
	/**
	 * Takes an absolute time in milliseconds, and zero or less gives an empty summary. The
	 * device's 12/24-hour setting picks the format: "12" gives a 12-hour clock, while "24" or a
	 * missing setting gives a 24-hour clock.
	 */
	protected void updatePauseSummary(long expireAt)
	{
		String summary = "";
		if (expireAt > 0)
		{
			// 端末の時刻表記設定による表記の変化
			String b24 = Settings.System.getString(getContentResolver(), Settings.System.TIME_12_24);
			boolean is24 = b24 == null || b24.equals("24");
			
			int flags = is24 ? DateUtils.FORMAT_24HOUR : DateUtils.FORMAT_12HOUR;
			flags |= DateUtils.FORMAT_SHOW_TIME;
			summary = getResources().getString(R.string.setting_notification_pause_expire_time, 
				DateUtils.formatDateTime(getApplicationContext(), expireAt, flags));
		}
		pauseEnabledPref.setSummary(summary);
	}
	
	protected void bindPauseToggle(ProgressToggleSwitchPreference toggle)
	{
		// スイッチのトグルハンドリング
		toggle.setOnPreferenceChangeListener(new NotificationPreferenceChangeListener(this, toggle));
	}
	
	protected void bindPauseDetail(SimpleListPreference detail)
	{
		// スイッチの詳細変更
		detail.setOnPreferenceChangeListener(new NotificationSuspendChangeListener(this, detail));
	}

	/**
	 * Turns a duration into an absolute end time of now plus hours × 3,600,000 ms, so 2 hours
	 * stores now + 7,200,000.
	 */
	protected void setPauseHours(int hours)
	{
		// 現在時刻とサスペンド詳細の結果から終了時刻を作成
		Time now = new Time();
		now.setToNow();
		long expireAt = now.toMillis(false) + hours * 60 * 60 * 1000; // 時間からミリ秒を計算
		// The end time is always saved, but for zero or fewer hours the summary is cleared instead
		// of showing it.
		SettingsPrefs.setPushSleepExpireTime(getApplicationContext(), expireAt);
		// サマリに設定
		updatePauseSummary(hours <= 0 ? 0 : expireAt);
	}

	protected void bindSleepToggle(ProgressToggleSwitchPreference toggle)
	{
		toggle.setOnPreferenceChangeListener(new NotificationScheduleChangeListener(this, toggle));
	}
	
	/**
	 * Records the switch's state before the change and starts its progress display, then sends the
	 * preference key and keyToSet through SettingsRequests. The callback receives the switch, the
	 * requested value b and that earlier state.
	 */
	protected void requestToggleUpdate(ProgressToggleSwitchPreference toggle, String keyToSet, final boolean b)
	{
		final ProgressToggleSwitchPreference preference = toggle;
		boolean defaultValue = preference.isChecked();
		preference.beginProgress();
		SettingsRequests.setStringAttribute(appContext, preference.getPreferenceKey(), keyToSet, new NotificationScheduleCallback(this, toggle, b, defaultValue));
	}
	
	protected void bindSleepStart(TimePreference start)
	{
		// スリープモードの開始時刻設定のハンドリング
		start.setOnPreferenceChangeListener(new SuspendStartTimeListener(this));
	}
	
	protected void bindSleepEnd(TimePreference end)
	{
		// スリープモードの終了時刻設定のハンドリング
		end.setOnPreferenceChangeListener(new SuspendEndTimeListener(this));
	}
	
	// 着信音変更ハンドリング 
	private void bindRingtone(SimpleListPreference preference) 
	{
		preference.setOnPreferenceChangeListener(new RingtonePreferenceListener(this));
	}
	
	// スリープモードの時刻を更新する
	protected void requestSleepTimeUpdate(final TimePreference start, TimePreference end, String keyForStart, String keyForEnd, int hour, int minute)
	{
		// 変更前の時刻
		int lastHourReceived = start.getHour();
		int lastMinuteReceived = start.getMinute();

		start.lock();
		if (end != null)
		{
			end.lock();
		}
		
		SettingsRequests.setStringAttribute(
				appContext, keyForStart, keyForEnd, new SuspendTimeCallback(this,
				start, hour, minute, // 設定したい時刻
				lastHourReceived, lastMinuteReceived, // 変更前の時刻
				end));
	}

	/**
	 * 現在選択されている値に対する、リストで見えてる文字列を返します。
	 */
	CharSequence entryLabel(ListPreference list, Object value)
	{
		String valueStr = (String) value;
		
		int index = list.findIndexOfValue(valueStr);			
		CharSequence[] entries = list.getEntries();
		return entries[(index >= 0 && index < entries.length) ? index : 0];
	}
	
	/**
	 * 指定された値に対応する、リストで見えてる文字列を返します。
	 */
	final CharSequence findEntryForValue(ListPreference list, Object value) 
	{
		CharSequence foundEntry = null;
		
		CharSequence[] entries = list.getEntries();
		CharSequence[] entryValues = list.getEntryValues();
		for (int i = 0; i < entryValues.length; ++i) 
		{
			if (((String)entryValues[i]).equalsIgnoreCase((String)value)) 
			{
				foundEntry = entries[i];
				break;
			}
		}
		return foundEntry;
	}
	
	/**
	 * 指定された時間と、見るデバイスのフォーマットに沿ってテキストを返します。
	 */
	String formatTime(int hour, int minute, boolean is24)
	{
		// 指定によって24表記か12表記かを変える
		int flags = is24 ? DateUtils.FORMAT_24HOUR : DateUtils.FORMAT_12HOUR;

		Time time = new Time();
		time.hour = hour;
		time.minute = minute;
		
		long timeInMillis = time.toMillis(false);
		
		return DateUtils.formatDateTime(getApplicationContext(), timeInMillis, flags | DateUtils.FORMAT_SHOW_TIME);
	}
	
	/**
	 * RingtoneManagerで取得できる名前から URIを作成
	 */
	private String resolveRingtoneUri(String uriPrefix, String strIndex) 
	{
		String resolvedUri = null;
		String baseUri = uriPrefix;

		if ((baseUri == null) || (baseUri.length() == 0)){ return null;}
		if ((strIndex == null) || (strIndex.length() == 0)) return null;
		
		// URIにインデックス付与し、ringtone確認
		String idUri = baseUri + "/" + strIndex;
		if (isRingtoneValid(idUri)) 
		{
			resolvedUri = idUri;
		} 
		else if (isRingtoneValid(baseUri)) 
		{
			resolvedUri = baseUri;
		}
		return resolvedUri;
	}
	
	/**
	 * 着信音が有効かチェックする
	 */
	private boolean isRingtoneValid(String uri) 
	{
		return RingtoneManager.getRingtone(getApplicationContext(), Uri.parse(uri)) != null;
	}
}
