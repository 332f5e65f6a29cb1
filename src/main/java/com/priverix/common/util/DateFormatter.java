/*
 * Formats and parses timestamps for the UI with SimpleDateFormat patterns read from string
 * resources, in the default locale. Feed, chat-list and call-history times use a time-of-day
 * pattern for today, a short pattern for earlier this year and a long pattern otherwise.
 * Time-of-day patterns are further split by the device's 24-hour setting in formatDateForLocale.
 * Day and year checks use Calendar in the default time zone.
 */
package com.priverix.common.util;

import android.content.Context;
import android.text.format.DateFormat;

import com.priverix.MyApplication;
import com.priverix.R;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

	public static String formatBirthDate(long millis) {
		return formatDate(MyApplication.getInstance(), R.string.birth_date, millis);
	}

	/**
	 * Unlike the one-argument overload, this uses the caller's context and a different birth-date
	 * pattern resource.
	 */
	public static String formatBirthDate(Context context, long millis) {
		return formatDate(context, R.string.facebook_profile_birth_date, millis);
	}

	public static String formatFeedTimestamp(long millis) {
		// Today is checked before this year because today is also this year. A time from yesterday
		// gets the short pattern, unless yesterday fell in the previous year, in which case it
		// gets the long one.
		if (isToday(millis)) {
			return formatDateForLocale(MyApplication.getInstance(), R.string.feed_timestamp_today_24_hours, R.string.feed_timestamp_today_am_pm, millis);
		} else if (isThisYear(millis)) {
			return formatDate(MyApplication.getInstance(), R.string.feed_timestamp_short, millis);
		} else {
			return formatDate(MyApplication.getInstance(), R.string.feed_timestamp_long, millis);
		}
	}

	public static String formatChatListTimestamp(long millis) {
		if (isToday(millis)) {
			return formatDateForLocale(MyApplication.getInstance(), R.string.chat_list_timestamp_today_24_hours, R.string.chat_list_timestamp_today_am_pm, millis);
		} else if (isThisYear(millis)) {
			return formatDate(MyApplication.getInstance(), R.string.chat_list_timestamp_short, millis);
		} else {
			return formatDate(MyApplication.getInstance(), R.string.chat_list_timestamp_long, millis);
		}
	}

	public static String formatChatTimestamp(long millis) {
		return formatDateForLocale(MyApplication.getInstance(), R.string.chat_timestamp_today_24_hours, R.string.chat_timestamp_today_am_pm, millis);
	}

	public static String formatChatRibbonDate(long millis) {
		return formatDate(MyApplication.getInstance(), R.string.chat_ribbon_date, millis);
	}

	public static String formatCallHistoryTimestamp(long millis) {
		if (isToday(millis)) {
			return formatDateForLocale(MyApplication.getInstance(), R.string.call_history_timestamp_today_24_hours, R.string.call_history_timestamp_today_am_pm, millis);
		} else if (isThisYear(millis)) {
			return formatDate(MyApplication.getInstance(), R.string.call_history_timestamp_short, millis);
		} else {
			return formatDate(MyApplication.getInstance(), R.string.call_history_timestamp_long, millis);
		}
	}

	public static String formatElapsedTime(int seconds) {
		return formatElapsedTime(MyApplication.getInstance(), seconds);
	}

	public static String formatStickerExpiration(long millis) {
		return formatDate(MyApplication.getInstance(), R.string.sticker_expiration_date, millis);
	}

	public static String formatPhotoTimestamp(long millis) {
		return formatDateForLocale(MyApplication.getInstance(), R.string.photo_timestamp_24_hours, R.string.photo_timestamp_am_pm, millis);
	}

	public static String formatPopupTimestamp(long millis) {
		return formatDateForLocale(
			MyApplication.getInstance(),
			R.string.popup_notificaition_timestamp_24_hours,
			R.string.popup_notificaition_timestamp_am_pm,
			millis
		);
	}

	private static boolean isToday(long millis) {
		return isSameDay(millis, System.currentTimeMillis());
	}

	public static boolean isSameDay(long millisA, long millisB) {
		Calendar calA = Calendar.getInstance();
		calA.setTimeInMillis(millisA);
		Calendar calB = Calendar.getInstance();
		calB.setTimeInMillis(millisB);
		// Compares day of year, year and era in the default time zone, so two times on the same
		// local date match whatever the hour, while 23:59 and 00:01 on the next day do not.
		return (
			calA.get(Calendar.DAY_OF_YEAR) == calB.get(Calendar.DAY_OF_YEAR) &&
			calA.get(Calendar.YEAR) == calB.get(Calendar.YEAR) &&
			calA.get(Calendar.ERA) == calB.get(Calendar.ERA)
		);
	}

	private static boolean isThisYear(long millis) {
		// The current year must be read before setTimeInMillis moves this same Calendar to millis;
		// swapping the two steps would compare the target year with itself.
		Calendar cal = Calendar.getInstance();
		int thisYear = cal.get(Calendar.YEAR);
		cal.setTimeInMillis(millis);
		return cal.get(Calendar.YEAR) == thisYear;
	}

	public static Date parseSlashDate(String dateStr) {
		// Returns null instead of throwing when the text does not start with a parsable date, and
		// ignores any trailing text. Lenient parsing rolls out-of-range fields over, so month 13
		// becomes January of the next year.
		return parseDate("yyyy/MM/dd", dateStr);
	}

	private static Date parseDate(String formatStr, String dateStr) {
		return new SimpleDateFormat(formatStr, Locale.getDefault()).parse(dateStr, new ParsePosition(0));
	}

	private static String formatElapsedTime(Context context, int seconds) {
		Calendar cal = Calendar.getInstance();
		// Starts from today's midnight and lets the lenient Calendar carry the seconds into the
		// minute and hour fields: 3725 gives 01:02:05. 86400 or more spills into the next day,
		// which hour-only patterns do not show.
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, seconds);

		SimpleDateFormat format = new SimpleDateFormat(context.getString(R.string.elapsed_time), Locale.getDefault());
		return format.format(cal.getTime());
	}

	private static String formatDate(Context context, int resource, long millis) {
		// A new SimpleDateFormat is created per call, so no instance of the non-thread-safe class
		// is shared between threads. The pattern is read from the given context's resources.
		SimpleDateFormat format = new SimpleDateFormat(context.getString(resource), Locale.getDefault());
		return format.format(new Date(millis));
	}

	private static String formatDateForLocale(Context context, int resourceFor24Hours, int resourceForAmPm, long millis) {
		// Uses the device's 24-hour clock preference as seen through the given context.
		if (DateFormat.is24HourFormat(context)) {
			return formatDate(context, resourceFor24Hours, millis);
		} else {
			return formatDate(context, resourceForAmPm, millis);
		}
	}

}
