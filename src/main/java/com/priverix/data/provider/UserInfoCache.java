/*
 * Reads users from ContactStore and waits for stale ones to be refreshed. fetchUsers narrows a
 * comma-separated id list to the ids whose expire_date has passed and hands them to
 * UserRetryThread. That thread rechecks them later and calls the completion callback once none
 * remain.
 */
package com.priverix.data.provider;

import android.content.Context;

import java.util.Map;

public class UserInfoCache {
	private Context context;

	public UserInfoCache(Context context) {
		this.context = context;
	}

	public Map getUserInfo(String userId) {
		return ContactStore.findUserById(context, userId);
	}

	public boolean isUserValid(String userId) {
		Map user = ContactStore.findUserById(context, userId);
		String expire_date_s = (String) user.get("expire_date");
		long expire_date = Long.parseLong(expire_date_s);
		// expire_date is compared in seconds with the current time; a value equal to now counts as
		// expired.
		if (expire_date > (System.currentTimeMillis() / 1000)) {
			return true;
		} else {
			return false;
		}
	}

	public void fetchUsers(String userIds, Runnable onComplete) {
		// Accepts only digit groups joined by single commas, so "12,34" passes while "12, 34" or
		// "" throws.
		if (!userIds.matches("\\d+(,\\d+)*")) {
			throw new RuntimeException("user_ids:" + userIds);
		}
		String retryUserIds = filterExpired(userIds);
		if (onComplete != null) {
			if (retryUserIds.length() == 0) {
				onComplete.run();
			} else {
				new UserRetryThread(this, retryUserIds, onComplete).start();
			}
		}
	}

	final String filterExpired(String userIds) {
		StringBuilder retryUserIds = new StringBuilder();
		for (String userId : userIds.split(",")) {
			if (!isUserValid(userId)) {
				if (retryUserIds.length() > 0) {
					retryUserIds.append(",");
				}
				retryUserIds.append(userId);
			}
		}
		return retryUserIds.toString();
	}
}
