/*
 * Turns a profile birthday, stored as JSON after an optional "OBJECT:" prefix, into display text.
 * The public formatProfileBirthday reads the birthday show state from SettingsPrefs and passes it
 * to the private overload. That overload parses the JSON with ApiClient and returns the private
 * label, month/day, or a full date ordered by locale.
 */
package com.priverix.common.util;

import android.content.Context;

import com.priverix.MyApplication;
import com.priverix.R;
import com.priverix.data.prefs.SettingsPrefs;
import com.priverix.feature.profile.ProfileRelation;
import com.priverix.system.api.ApiClient;

import java.util.Date;
import java.util.Map;

/**
 * プロフィールの日付を扱うクラス。
 */
public final class ProfileDateFormatter {

	public final static int currentUnixTime() {
		// Current time in whole seconds since the epoch, narrowed to int.
		return (int)(new Date().getTime() / 1000L);
	}

	/**
	 * 2桁になるように0を追加
	 * @param source
	 */
	private static String padTwoDigits(int source) {
		String result;
		// Adds a leading zero below 10: 7 gives "07", and 12 stays "12".
		if (source < 10) {
			result = "0" + String.valueOf(source);
		} else {
			result = String.valueOf(source);
		}
		return result;
	}

	/**
	 * プロフィール誕生日文字列フォーマット。
	 * @param date 日付文字列
	 */
	private static String formatProfileBirthday(String date, ProfileRelation state, int showState) {
		// Only the first "OBJECT:" occurrence is removed. The rest must parse to a map whose
		// month, day and year values are Strings, since they are cast to String and read with
		// Integer.valueOf.
		date = date.replaceFirst("OBJECT:", "");
		Map birthday = ApiClient.getInstance(MyApplication.getInstance()).parseJsonMap(date);
		String result = null;

		// 日付が設定されていない
		if (birthday == null
				|| !birthday.containsKey("day")
				|| birthday.get("day") == null
				|| (state == ProfileRelation.OriginalUser
					&& showState == 2)) {
			// The private label is used when the parse fails, when no day is set, or when the
			// relation is OriginalUser with showState 2.
			result = MyApplication.getInstance().getString(R.string.private_st);
		} else {
			// 生年月日の形式
			if (birthday.get("year") == null
					|| (state == ProfileRelation.OriginalUser
						&& showState == 3)) {
				// month/dayの場合はjaでもenでも同じ表示にする
				result  = padTwoDigits(Integer.valueOf((String) birthday.get("month"))) + "/" + padTwoDigits(Integer.valueOf((String) birthday.get("day")));
			} else {
				// The year is inserted as stored, without padding. In the Japanese locale, year
				// 1990, month "3" and day "7" give "1990/03/07"; other locales give "03/07/1990".
				// With no year, or OriginalUser with showState 3, the same input gives "03/07".
				if (CommonUtils.isJapanese()) {
					result = (String) birthday.get("year") + "/" + padTwoDigits(Integer.valueOf((String) birthday.get("month"))) + "/" + padTwoDigits(Integer.valueOf((String) birthday.get("day")));
				} else {
					// 日本語以外では month/day/year の順で表示する
					result = padTwoDigits(Integer.valueOf((String) birthday.get("month"))) + "/" + padTwoDigits(Integer.valueOf((String) birthday.get("day"))) + "/" + (String) birthday.get("year");
				}
			}
		}
		return result;
	}

	public static String formatProfileBirthday(String date, ProfileRelation state) {
		Context context = MyApplication.getInstance();
		int showState = SettingsPrefs.getBirthdayShowState(context);
		return formatProfileBirthday(date, state, showState);
	}

}
