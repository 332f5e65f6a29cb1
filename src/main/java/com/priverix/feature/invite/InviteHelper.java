/*
 * Sends invites by email, SMS, Facebook feed and other apps, using message texts cached in the
 * shared AppStateHolder. Each send method checks inviteStore first and, when the text is there,
 * goes straight to Navigator. Otherwise it shows a progress dialog and posts a request with a
 * device token and language to ApiClient. A callback class then stores the reply in inviteStore
 * and calls Navigator, so only the first invite of a type needs the network.
 */
package com.priverix.feature.invite;

import android.app.Activity;
import android.app.AlertDialog;

import com.priverix.R;
import com.priverix.common.util.CommonUtils;
import com.priverix.common.util.Navigator;
import com.priverix.common.util.UiHelper;
import com.priverix.data.prefs.AppStateHolder;
import com.priverix.system.api.ApiClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteHelper {
	/**
	 * The callback classes write fetched texts here, so each must use the same key that the send
	 * method reads.
	 */
	static AppStateHolder inviteStore = AppStateHolder.getInstance();

	public static void showShareDialog(Activity activity, String emails,
			String sms, String via, String messageType) {

		List<String> items = new ArrayList<String>();
		String[] emailList = emails.split(",");
		String[] smsList = sms.split(",");

		// "".split(",") yields one empty element, so the empty checks keep that blank row out of
		// the list.
		if (!emails.equals("")) {
			items.addAll(Arrays.asList(emailList));
		}

		if (!sms.equals("")) {
			items.addAll(Arrays.asList(smsList));
		}

		if (emails.equals("") && sms.equals("")) {
			return;
		}

		String[] itemsArray = items.toArray(new String[0]);

		new AlertDialog.Builder(activity)
				.setTitle(
						activity.getResources().getString(
								R.string.invite_dialog_title))
				.setItems(
						itemsArray,
						new ContactChoiceListener(activity, itemsArray,
								messageType, via)).show();
	}

	/**
	 * Mails directly only when both a subject (current tag) and a message for messageType are
	 * cached; if either is empty, EmailMessageCallback fetches and stores both before mailing.
	 */
	public static void sendInviteMessage(final Activity activity,
			final String userEmail, final String[] attach,
			final String messageType) {

		if (!inviteStore.getCurrentTag().equals("")
				&& !inviteStore.getString(messageType).equals("")) {
			Navigator.sendEmail(activity, userEmail, attach,
					inviteStore.getCurrentTag(),
					inviteStore.getString(messageType));
		} else {
			UiHelper ui = new UiHelper();
			ui.showProgress(
					activity.getApplicationContext().getResources()
							.getString(R.string.dialog_nw_processing), activity);

			Map<String, String> params = new HashMap<String, String>();
			params.put("request_id", CommonUtils
					.generateDeviceToken(activity.getApplicationContext()));
			params.put("type", "invite_create_message");
			params.put("message_type", messageType);
			params.put("lang", CommonUtils.getLanguage());

			ApiClient.getInstance(activity.getApplicationContext())
					.sendWithCredentials(params, new EmailMessageCallback(ui,
							messageType, activity, userEmail, attach));
		}
	}

	/**
	 * Reads the text under the sms key; when it is empty, SmsMessageCallback fetches and stores
	 * it, then sends to the same recipient.
	 */
	public static void sendSmsInvite(final Activity activity, final String to) {

		if (inviteStore.getString("sms").equals("")) {
			UiHelper ui = new UiHelper();
			ui.showProgress(
					activity.getApplicationContext().getResources()
							.getString(R.string.dialog_nw_processing), activity);

			Map<String, String> params = new HashMap<String, String>();
			params.put("request_id", CommonUtils
					.generateDeviceToken(activity.getApplicationContext()));
			params.put("type", "invite_create_message");
			params.put("message_type", "sms");
			params.put("lang", CommonUtils.getLanguage());

			ApiClient.getInstance(activity.getApplicationContext())
					.sendWithCredentials(params,
							new SmsMessageCallback(ui, activity, to));
		} else {
			Navigator.sendSms(activity, to, inviteStore.getString("sms"));
		}
	}

	/**
	 * Reuses the session map only if it exists and has a link key; otherwise FacebookFeedCallback
	 * stores a fresh map and shares it.
	 */
	public static void shareToFacebook(final com.a.a.e shareFb,
			final Activity activity) {
		if (inviteStore.getSessionMap() != null
				&& inviteStore.getSessionMap().containsKey("link")) {
			Navigator.shareFeed(activity, shareFb,
					inviteStore.getSessionMap());
		} else {
			UiHelper ui = new UiHelper();
			ui.showProgress(
					activity.getApplicationContext().getResources()
							.getString(R.string.dialog_nw_processing), activity);

			Map<String, String> params = new HashMap<String, String>();
			params.put("request_id", CommonUtils
					.generateDeviceToken(activity.getApplicationContext()));
			params.put("type", "invite_create_facebook_feed");
			params.put("lang", CommonUtils.getLanguage());

			ApiClient.getInstance(activity.getApplicationContext())
					.sendWithCredentials(params,
							new FacebookFeedCallback(ui, activity, shareFb));
		}
	}

	/**
	 * type is both the cache key and the message_type sent to the server, e.g. "twitter";
	 * ShareMessageCallback stores the reply under it before sharing.
	 */
	public static void sendInviteByType(String type, Activity activity) {
		if (inviteStore.getString(type).equals("")) {
			UiHelper ui = new UiHelper();
			ui.showProgress(
					activity.getApplicationContext().getResources()
							.getString(R.string.dialog_nw_processing), activity);

			Map<String, String> params = new HashMap<String, String>();
			params.put("request_id", CommonUtils
					.generateDeviceToken(activity.getApplicationContext()));
			params.put("type", "invite_create_message");
			params.put("message_type", type);
			params.put("lang", CommonUtils.getLanguage());

			ApiClient.getInstance(activity.getApplicationContext())
					.sendWithCredentials(params,
							new ShareMessageCallback(ui, type, activity));
		} else {
			Navigator.shareToApp(activity, type, inviteStore.getString(type));
		}
	}
}
