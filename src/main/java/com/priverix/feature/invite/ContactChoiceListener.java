/*
 * Handles a tap in the recipient list built by InviteHelper.showShareDialog: an entry containing
 * an @ gets an email invite and any other entry gets an SMS invite, and each send is logged as one
 * invitation with the channel and the via value.
 */
package com.priverix.feature.invite;

import android.app.Activity;
import android.content.DialogInterface;

import com.priverix.data.prefs.UserPrefs;
import com.priverix.data.provider.UserInfoCache;
import com.priverix.feature.clientlog.InviteLogger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ContactChoiceListener implements
		DialogInterface.OnClickListener {
	final Activity activity;
	final String[] items;
	final String messageType;
	final String via;

	ContactChoiceListener(Activity activity, String[] items,
			String messageType, String via) {
		this.activity = activity;
		this.items = items;
		this.messageType = messageType;
		this.via = via;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		String inviterUserId = UserPrefs.getUserId(activity
				.getApplicationContext());
		UserInfoCache cache = new UserInfoCache(activity.getApplicationContext());
		cache.fetchUsers(inviterUserId, null);

		Pattern email = Pattern.compile("@");
		// which indexes items, the same array the dialog shows, so the two must stay in the same
		// order.
		Matcher matcherEmail = email.matcher(items[which]);
		if (matcherEmail.find()) {
			String to = items[which];
			InviteHelper.sendInviteMessage(activity, to, null, messageType);
			InviteLogger.getInstance(activity).logSendInvitations("email", 1,
					via, null);
		} else {
			String to = items[which];
			InviteHelper.sendSmsInvite(activity, to);
			InviteLogger.getInstance(activity).logSendInvitations("sms", 1,
					via, null);
		}
	}
}
