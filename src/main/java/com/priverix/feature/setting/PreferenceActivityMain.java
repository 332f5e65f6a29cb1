/*
 * Builds the top-level settings menu from preference XML and gives each row its action. Most rows
 * open another settings activity through bindIntentPreference. The announcements, help and inquiry
 * rows open web pages through bindUrlPreference, which this class overrides to attach a
 * PreferenceLinkClickListener. The announcements row switches to a layout with a new-item icon
 * while the unread news count is above zero. The profile row passes the current user's id so the
 * profile screen opens on that user.
 */
package com.priverix.feature.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceScreen;

import com.priverix.R;
import com.priverix.base.BasePreferenceActivity;
import com.priverix.data.prefs.SettingsPrefs;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.feature.friend.BlockedUserListActivity;
import com.priverix.feature.profile.ProfileActivity;
import com.priverix.feature.stamp.StampManagementActivity;

/** アプリケーション設定 */
public class PreferenceActivityMain extends BasePreferenceActivity
{	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Read once and used as the context for every Intent built below.
		final Context context = getApplicationContext();
		// Must run before any findPreference call, because the keys below resolve only once this
		// XML is loaded; before that, findPreference returns null.
		addPreferencesFromResource(R.xml.preference_main);
		
		setTitle(getResources().getString(R.string.action_bar_title_setting));

        PreferenceScreen announcePref = (PreferenceScreen)findPreference("setting_announce");
        bindUrlPreference(announcePref, "https://ssl.app.example/_announce");
        
        // The layout is chosen while the screen is built: a count of 1 or more gives the icon
        // layout, and 0 keeps the default one from XML.
        if (SettingsPrefs.getUnreadNewsCount(null) > 0)
        {
        	// 未読がある場合、新着アイコン付きのレイアウトにする
        	announcePref.setLayoutResource(R.layout.preference_announce_with_icon);
        }
		
		// プロフィール
        final PreferenceScreen profilePref = (PreferenceScreen)findPreference("setting_profile");
        final Intent profileIntent = new Intent(context, ProfileActivity.class);
        // The id is read when the screen is created, so the intent keeps that value until the
        // activity is rebuilt.
        profileIntent.putExtra("user_id", UserPrefs.getUserId(getApplicationContext()));
        bindIntentPreference(profilePref, profileIntent);
		
        // アカウント
        PreferenceScreen accountPref = (PreferenceScreen)findPreference("setting_account");
        bindIntentPreference(accountPref, new Intent(context, PreferenceActivityAccount.class));
        
		// 通知
        PreferenceScreen notificationPref = (PreferenceScreen)findPreference("setting_notification");
        bindIntentPreference(notificationPref, new Intent(context, PreferenceActivityNotification.class));
        
        // 通話
        PreferenceScreen phonecallPref = (PreferenceScreen)findPreference("setting_phonecall");
        bindIntentPreference(phonecallPref, new Intent(context, PreferenceActivityPhoneCall.class));
        
        // プライバシー
        PreferenceScreen privacyPref = (PreferenceScreen)findPreference("setting_privacy");
        bindIntentPreference(privacyPref, new Intent(context, PreferenceActivityPrivacy.class));
        
        // スタンプ
        PreferenceScreen stampPref = (PreferenceScreen)findPreference("setting_stamp");
        bindIntentPreference(stampPref, new Intent(context, StampManagementActivity.class));
        
        // アルバム
        PreferenceScreen albumPref = (PreferenceScreen)findPreference("setting_album");
        bindIntentPreference(albumPref, new Intent(context, PreferenceActivityAlbum.class));
        
        // 電話帳同期
        PreferenceScreen synccontactsPref = (PreferenceScreen)findPreference("setting_synccontacts");
        bindIntentPreference(synccontactsPref, new Intent(context, PreferenceActivitySyncContacts.class));
        
        // 着拒リスト
        PreferenceScreen blockPref = (PreferenceScreen)findPreference("setting_blocklist");
        bindIntentPreference(blockPref, new Intent(context, BlockedUserListActivity.class));
        
        // このアプリについて
        PreferenceScreen aboutPref = (PreferenceScreen)findPreference("setting_about");
        bindIntentPreference(aboutPref, new Intent(context, PreferenceActivityAbout.class));
        
        // ヘルプ
        PreferenceScreen helpPref = (PreferenceScreen)findPreference("setting_help");
        bindUrlPreference(helpPref, "https://ssl.app.example/help");
        
        // お問い合わせ
        PreferenceScreen contactPref = (PreferenceScreen)findPreference("setting_contact");
        bindUrlPreference(contactPref, "https://ssl.app.example/inquiry");
    }
	
	/**
	 * Replaces the base class's URL handling for this screen: a tap is handed to a
	 * PreferenceLinkClickListener that holds this activity and the address.
	 */
	@Override
	protected void bindUrlPreference(PreferenceScreen preference, String url)
	{
		preference.setOnPreferenceClickListener(new PreferenceLinkClickListener(this, url));
	}

}
