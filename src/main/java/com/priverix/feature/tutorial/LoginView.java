/*
 * Login page of the flow, where the user enters phone number, email and password and picks a
 * country. onFinishInflate fills the number from the saved registration number or the device,
 * chooses a country the same way as the registration page, and attaches listeners for the country
 * picker and the next button. requestLogin sends a friend-list checkout request behind a progress
 * dialog and hands the reply to EntriesSyncCallback. applyServerSettings copies a JSON settings
 * object into local preferences through SettingsPrefs and SettingsRequests. showCountryPicker
 * lists the countries in a single-choice dialog with the current one checked.
 */
package com.priverix.feature.tutorial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.priverix.MyApplication;
import com.priverix.R;
import com.priverix.common.ui.widget.FlipperPageLayout;
import com.priverix.common.util.CommonUtils;
import com.priverix.data.prefs.SettingsPrefs;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.data.provider.RequestBuilder;
import com.priverix.feature.setting.SettingsRequests;
import com.priverix.system.api.ApiClient;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * ログイン画面を制御するview
 * </p>
 */
public class LoginView extends FlipperPageLayout {

	EditText emailField;

	EditText telField;

	EditText passwordField;

	ArrayList countries;

	TextView countryNumberView;

	TextView countryNameView;

	com.priverix.feature.contact.ResourceLabel selectedCountry;

	public LoginView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The client is obtained before the edit-mode check and handed to LoginClickListener.
		ApiClient api = ApiClient.getInstance(appContext);
		String tel = UserPrefs.getRegTel(appContext);
		// The saved registration number wins; the device line number is only a fallback and may be
		// null, in which case the field keeps its layout text.
		if (CommonUtils.isEmpty(tel)) {
			TelephonyManager telManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
			tel = telManager.getLine1Number();
		}
		telField = (EditText) findViewById(R.id.reg_login_tel);
		if (tel != null) {
			telField.setText(tel);
		}

		emailField = (EditText) findViewById(R.id.reg_login_email);
		passwordField = (EditText) findViewById(R.id.reg_login_password);

		// The tel, email and password fields are looked up before this return, so they exist in
		// edit mode too; only country setup and button wiring are skipped there.
		if (isInEditMode()) {
			return;
		}

		com.priverix.data.prefs.CountryList cl = com.priverix.data.prefs.CountryList.getInstance(getContext());
		countries = cl.getCountries();
		countryNumberView = (TextView) findViewById(R.id.reg_login_country_number);
		countryNameView = (TextView) findViewById(R.id.reg_login_country_name);
		selectedCountry = cl.getCountryByCode(CommonUtils.getCountryCode(appContext));
		if (selectedCountry == null) {
			selectedCountry = CommonUtils.getRegionSettings();
		}
		countryNumberView.setText(selectedCountry.detail);
		countryNameView.setText(selectedCountry.resolve(getContext()));
		Button countrySelectButton = (Button) findViewById(R.id.reg_login_country);
		countrySelectButton.setOnClickListener(new LoginButtonClickListener(this));

		Button nextButton = (Button) findViewById(R.id.reg_login_next);
		nextButton.setOnClickListener(new LoginClickListener(this, api));

	}

	/**
	 * APIサーバにリクエストを送出
	 */
	final void requestLogin() {
		ApiClient api = ApiClient.getInstance(appContext);
		Hashtable params = RequestBuilder.buildFriendListCheckout(appContext);
		// The request id taken from the built params goes to EntriesSyncCallback together with
		// this view.
		String reqId = (String) params.get("request_id");
		String message = getResources().getString(R.string.dialog_nw_processing);
		Activity activity = (Activity) getContext();
		// Progress is shown before sending, and the dialog is tied to the activity hosting this
		// view.
		progressHelper.showProgress(message, activity);
		api.sendWithCredentials(params, new EntriesSyncCallback(this, reqId));
	}

	/**
	 * Server Setting
	 */
	final void applyServerSettings(String rawSettings) {
		ApiClient api = ApiClient.getInstance(appContext);
		Map settings = api.parseJsonMap(rawSettings);

		// Pairs of server key and preference key. For each key present, the value "1" stores true
		// and any other value stores false, while an absent key leaves the preference as it was.
		String[][] apiKeysToSettingKey = {
				{ "push_notification_disable_friend_recom", "push_notification_disable_friend_recom" }, // 0
				{ "push_notification_hide_new_msg", "push_notification_hide_new_msg" }, // 1
				{ "push_notification_hide_msg_detaile", "push_notification_hide_msg_detaile" }, // 2
				{ "push_notification_hide_send_user", "push_notification_hide_send_user" } // 3
		};

		for (String[] entry : apiKeysToSettingKey) {
			if (settings.containsKey(entry[0])) {
				boolean val = ((String) settings.get(entry[0])).equals("1");
				SettingsPrefs.putBoolean(appContext, entry[1], val);
			}
		}

		if (settings.containsKey("push_notification_suspend_time")) {
			// The value has the form flag:detail:seconds; e.g. "1:30:600" stores detail "30",
			// enabled true and an expire time of 600 × 1000 = 600000 ms.
			String[] vals = ((String) settings.get("push_notification_suspend_time")).split(":");
			SettingsPrefs.putString(appContext, "setting_notification_pause_detail", vals[1]);
			SettingsPrefs.setPushSleepExpireTime(MyApplication.getInstance(), Long.parseLong(vals[2]) * 1000);
			boolean val = vals[0].equals("1");
			SettingsPrefs.putBoolean(appContext, "setting_notification_pause_enabled", val);
		}

		if (settings.containsKey("push_notification_suspend_time_range")) {
			// The value has the form flag:start:end with integer start and end; e.g. "1:22:7"
			// enables sleep mode and stores start 22 and end 7.
			String[] vals = ((String) settings.get("push_notification_suspend_time_range")).split(":");
			boolean val = vals[0].equals("1");
			SettingsPrefs.putBoolean(appContext, "setting_notification_sleep_mode_enabled", val);
			SettingsPrefs.putInt(appContext, "setting_notification_sleep_mode_start", Integer.parseInt(vals[1]));
			SettingsPrefs.putInt(appContext, "setting_notification_sleep_mode_end", Integer.parseInt(vals[2]));
		}

		if (settings.containsKey("hide_name_search")) {
			// Unlike most keys here, any value other than "0" turns this setting on.
			if (((String) (settings.get("hide_name_search"))).equals("0")) {
				SettingsRequests.setHideNameSearch(appContext, false);
			} else {
				SettingsRequests.setHideNameSearch(appContext, true);
			}
		}
		if (settings.containsKey("push_notification_disable_device")) {
			// Only "0" and "1" change this setting, and other values leave it untouched; the same
			// holds for the next two keys and for disable_not_friend_tag, need_tag_approval and
			// enable_not_friend_mail.
			if (((String) (settings.get("push_notification_disable_device"))).equals("0")) {
				SettingsRequests.setPushNotificationDisableDevice(appContext, false);
			} else if (((String) (settings.get("push_notification_disable_device"))).equals("1")) {
				SettingsRequests.setPushNotificationDisableDevice(appContext, true);
			}
		}
		if (settings.containsKey("push_notification_disable_friend_add")) {
			if (((String) (settings.get("push_notification_disable_friend_add"))).equals("0")) {
				SettingsRequests.setPushNotificationDisableFriendAdd(appContext, false);
			} else if (((String) (settings.get("push_notification_disable_friend_add"))).equals("1")) {
				SettingsRequests.setPushNotificationDisableFriendAdd(appContext, true);
			}
		}
		if (settings.containsKey("disable_voice_talk")) {
			if (((String) (settings.get("disable_voice_talk"))).equals("0")) {
				SettingsRequests.setDisableVoiceTalk(appContext, false);
			} else if (((String) (settings.get("disable_voice_talk"))).equals("1")) {
				SettingsRequests.setDisableVoiceTalk(appContext, true);
			}
		}
		if (settings.containsKey("disable_not_friend_voice_talk")) {
			// This key and the next treat "1" as true and every other value as false.
			boolean disabled = ((String) settings.get("disable_not_friend_voice_talk")).equals("1");
			SettingsRequests.setDisableNotFriendVoiceTalk(appContext, disabled);
		}
		if (settings.containsKey("disable_not_friend_talk")) {
			boolean disabled = ((String) settings.get("disable_not_friend_talk")).equals("1");
			SettingsRequests.setDisableNotFriendTalk(appContext, disabled);
		}
		if (settings.containsKey("recommend_not_friend_caller")) {
			// The numeric string is stored as an int, e.g. "2" stores 2; the sender key below
			// works the same way.
			int value = Integer.valueOf((String) settings.get("recommend_not_friend_caller"));
			SettingsRequests.setRecommendNotFriendCaller(appContext, value);
		}
		if (settings.containsKey("recommend_not_friend_sender")) {
			int value = Integer.valueOf((String) settings.get("recommend_not_friend_sender"));
			SettingsRequests.setRecommendNotFriendSender(appContext, value);
		}

		if (settings.containsKey("disable_not_friend_tag")) {
			if (((String) (settings.get("disable_not_friend_tag"))).equals("0")) {
				SettingsRequests.setDisableNotFriendTag(appContext, false);
			} else if (((String) (settings.get("disable_not_friend_tag"))).equals("1")) {
				SettingsRequests.setDisableNotFriendTag(appContext, true);
			}
		}

		if (settings.containsKey("need_tag_approval")) {
			if (((String) (settings.get("need_tag_approval"))).equals("0")) {
				SettingsRequests.setNeedTagApproval(appContext, false);
			} else if (((String) (settings.get("need_tag_approval"))).equals("1")) {
				SettingsRequests.setNeedTagApproval(appContext, true);
			}
		}

		// The only key with a fallback: when it is missing, status 2 is stored.
		if (settings.containsKey("birthday_show_st")) {
			int value = Integer.valueOf((String) settings.get("birthday_show_st"));
			SettingsRequests.setBirthdayShowStatus(appContext, value);
		} else {
			// サーバ設定がない場合の既定値
			SettingsRequests.setBirthdayShowStatus(appContext, 2);
		}
		if (settings.containsKey("enable_not_friend_mail")) {
			if (((String) (settings.get("enable_not_friend_mail"))).equals("0")) {
				SettingsRequests.setEnableNotFriendMail(appContext, false);
			} else if (((String) (settings.get("enable_not_friend_mail"))).equals("1")) {
				SettingsRequests.setEnableNotFriendMail(appContext, true);
			}
		}
	}

	final void showCountryPicker() {
		// The dialog is built only when takePending() returns true.
		if (takePending()) {
			List list = new ArrayList();
			for (com.priverix.feature.contact.ResourceLabel country : (ArrayList<com.priverix.feature.contact.ResourceLabel>)countries) {
				list.add(country.resolveWithDetail(getContext()));
			}
			CharSequence[] countryList = (CharSequence[]) list.toArray(new CharSequence[list.size()]);
			int index;
			// Stops at the first country whose resourceId equals the selected one; with no match,
			// index ends at countries.size().
			for (index = 0; index < countries.size(); index++) {
				if (((com.priverix.feature.contact.ResourceLabel)countries.get(index)).resourceId == selectedCountry.resourceId) {
					break;
				}
			}
			new AlertDialog.Builder(getContext()).setSingleChoiceItems(countryList, index,
					new LoginItemClickListener(LoginView.this)).setOnCancelListener(new LoginCancelListener(this))
					.show();
		}
	}
}
