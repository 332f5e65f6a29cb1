/*
 * Static helpers shared across the app: picking contact names from column maps, chat room keys,
 * hashing and device identifiers, URL coding, bitmap scaling, locale and country lookup, network
 * and installed-app checks, and withdrawn-user checks. Most name helpers accept either a Cursor,
 * which cursorToMap turns into a column-name-to-string map, or such a map directly. They switch
 * field order and priority on isJapanese(). The shared random field feeds randomPositiveLong and
 * generateDeviceToken, while generateDeviceId uses its own Random seeded with the current time.
 */
package com.priverix.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.priverix.MyApplication;
import com.priverix.R;
import com.priverix.data.prefs.CountryList;
import com.priverix.data.provider.ContactStore;
import com.priverix.feature.contact.ResourceLabel;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
	/**
	 * Seeded once, when the class loads, with the time at that moment; shared by
	 * randomPositiveLong and generateDeviceToken.
	 */
	private static Random random = new Random(System.currentTimeMillis());

	/**
	 * 空または"0"であるかを調べる。
	 */
	public static final boolean isEmptyOrZero(String str) {
		// nullか長さ0ならtrueを返す。
		// str.length() == 0 だと str が null なときにcrashするため
		return (isEmpty(str) || "0".equals(str));
	}

	/**
	 * 空であるかを調べる。
	 */
	public static final boolean isEmpty(String str) {
		return (str == null || str.length() == 0);
	}

	/**
	 * Joins ANDROID_ID, a random int, the current millis and a random UUID, each followed by ';'.
	 * It hashes that text with sha256Hex and keeps the first 32 of the 64 uppercase hex
	 * characters. Through string concatenation, a null ANDROID_ID becomes the text "null;".
	 */
	public static String generateDeviceId(Context context) {
		long time = new Date().getTime();
		Random r = new Random(time);

		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		StringBuilder buf = new StringBuilder();
		for (final String str : new String[] {
			androidId,
			"" + r.nextInt(),
			"" + time,
			UUID.randomUUID().toString()
		}) {
			buf.append(str + ";");
		}

		return CommonUtils.sha256Hex(buf.toString()).substring(0, 32);
	}

	/**
	 * ロケールの言語列を返す。
	 *
	 * 現在のロケールから取得した値で判断する。
	 *
	 * @return ロケールの言語列
	 */
	public static final String getLanguage() {
		// Returns the language code of the default locale, for example "ja" or "en".
		return Locale.getDefault().getLanguage().toString();
	}

	/**
	 * ロケールが日本かどうかを返す。
	 *
	 * 現在のロケールから取得した値で判断する。
	 *
	 * @return ロケールが日本かどうか
	 */
	public static final boolean isJapaneseLocale() {
		// Delegates to isJapanese, so the two methods always agree.
		return isJapanese();
	}

	/**
	 * Converts the cursor's current row with cursorToMap, so the cursor must already be positioned
	 * on a row.
	 */
	public static String getDisplayName(Cursor cursor) {
		return getDisplayName(cursorToMap(cursor));
	}

	/**
	 * コンタクト情報から表示名を取り出す。
	 *
	 * 表示名のフィールドがすべて空の場合は空文字列を返す。
	 *
	 * 日本語版では
	 *   family_name
	 *   family_roma
	 *   entry_family_name
	 * の優先順、
	 * 日本語版以外では
	 *   first_roma
	 *   first_name
	 *   entry_first_name
	 * の優先順で表示名を取り出す。
	 *
	 * @param map 対象コンタクト情報
	 * @return 表示名
	 */
	public static String getDisplayName(Map map) {
		// A field counts as present only when it is non-null and non-empty, so an empty
		// family_name falls through to family_roma. Every value is cast to String, so the map must
		// hold Strings or nulls under these keys.
		String dispName;
		if (isJapanese()) {
			if (!isEmpty((String) map.get("family_name"))) {
				dispName = (String) map.get("family_name"); // 姓
			} else if (!isEmpty((String) map.get("family_roma"))) {
				dispName = (String) map.get("family_roma"); // ローマ字姓
			} else if (!isEmpty((String) map.get("entry_family_name"))) {
				dispName = (String) map.get("entry_family_name"); // 読み取り姓
			} else {
				dispName = "";
			}
		} else {
			if (!isEmpty((String) map.get("first_roma"))) {
				dispName = (String) map.get("first_roma"); // ローマ字名
			} else if (!isEmpty((String) map.get("first_name"))) {
				dispName = (String) map.get("first_name"); // 名
			} else if (!isEmpty((String) map.get("entry_first_name"))) {
				dispName = (String) map.get("entry_first_name"); // 読み取り名
			} else {
				dispName = "";
			}
		}
		return dispName;
	}

	/**
	 * Same fallback chain as the map overload, applied to the cursor's current row.
	 */
	public static String getDisplayNameWithFallback(Cursor cursor) {
		return getDisplayNameWithFallback(cursorToMap(cursor));
	}

	/**
	 * コンタクト情報からフル氏名を取り出す。
	 * 氏名が取り出せない場合はメールアドレス、電話番号の順にフォールバックする。
	 *
	 * @param map コンタクト情報
	 * @return 氏名
	 */
	public static String getDisplayNameWithFallback(Map map) {
		// getFullName and getEntryFullName return null only when every name pair they try is
		// empty. Only then does the contact fall back to email, phone or the "(no name)"
		// placeholder.
		String name = getFullName(map);
		if (name == null) {
			name = getEntryFullName(map);
			if (name == null) {
				// primary_email wins; otherwise the first comma-separated entry of emails is used,
				// then of tels. For example, tels "111,222" gives "111".
				if (!isEmpty((String) map.get("primary_email"))) {
					name = (String) map.get("primary_email");
				} else
				if (!isEmpty((String) map.get("emails"))) {
					name = ((String) map.get("emails")).split(",")[0];
				} else
				if (!isEmpty((String) map.get("tels"))) {
					name = ((String) map.get("tels")).split(",")[0];
				} else {
					// どれもフィールドが空の場合
					String no_name = "(no name)"; // 無名
					// The placeholder is a literal, not a string resource, so it is the same text
					// in every locale.
					name = no_name;
				}
			}
		}
		return name;
	}

	/**
	 * Mapから読み取りフル氏名を取り出す。
	 */
	private static String getEntryFullName(Map map) {
		// Works like getFullName but over the entry_* fields: the entry name first, then the entry
		// kana, with no roma step. The order is family-then-first in the Japanese locale and
		// first-then-family otherwise. It returns null when both pairs are empty.
		String fullname = null;
		boolean isJa = isJapanese();
		if (isJa) {
			String sei = (String) map.get("entry_family_name");
			String mei = (String) map.get("entry_first_name");
			fullname = joinNames(sei, mei);
		} else {
			String mei = (String) map.get("entry_first_name");
			String sei = (String) map.get("entry_family_name");
			fullname = joinNames(mei, sei);
		}

		String kana_fullname = null;
		if (isJa) {
			String sei = (String) map.get("entry_family_kana");
			String mei = (String) map.get("entry_first_kana");
			kana_fullname = joinNames(sei, mei);
		} else {
			String mei = (String) map.get("entry_first_kana");
			String sei = (String) map.get("entry_family_kana");
			kana_fullname = joinNames(mei, sei);
		}

		String name = null;
		if (fullname != null) {
			name = fullname;
		} else
		if (kana_fullname != null) {
			name = kana_fullname;
		}
		return name;
	}

	/**
	 * コンタクト情報からフルネームを取り出す。
	 *
	 * @param data コンタクト情報
	 * @return 氏名
	 */
	private static String getFullName(Map data) {
		// All three candidates are built before any is chosen. Each is joined family-then-first in
		// the Japanese locale and first-then-family otherwise.
		boolean isJa = isJapanese();

		// 氏名を生成
		// 各種氏名情報を準備
		// Map#keyはコンタクト定義のカラムと一致させる
		String full_name;
		if (isJa) {
			String sei = (String) data.get("family_name");
			String mei = (String) data.get("first_name");
			full_name = joinNames(sei, mei);
		} else {
			String mei = (String) data.get("first_name");
			String sei = (String) data.get("family_name");
			full_name = joinNames(mei, sei);
		}
		String kana_full_name;
		if (isJa) {
			String sei = (String) data.get("family_kana");
			String mei = (String) data.get("first_kana");
			kana_full_name = joinNames(sei, mei);
		} else {
			String mei = (String) data.get("first_kana");
			String sei = (String) data.get("family_kana");
			kana_full_name = joinNames(mei, sei);
		}
		String roma_full_name;
		if (isJa) {
			String sei = (String) data.get("family_roma");
			String mei = (String) data.get("first_roma");
			roma_full_name = joinNames(sei, mei);
		} else {
			String mei = (String) data.get("first_roma");
			String sei = (String) data.get("family_roma");
			roma_full_name = joinNames(mei, sei);
		}

		// Japanese locale prefers name, then kana, then roma; other locales prefer roma, then
		// name, then kana. For example, a contact with only first_roma "Ken" gives "Ken " in any
		// locale. The result is null only when all three are null.
		String name = null;
		if (isJa) {
			if (full_name != null) {
				name = full_name;
			} else
			if (kana_full_name != null) {
				name = kana_full_name;
			} else
			if (roma_full_name != null) {
				name = roma_full_name;
			}
		} else {
			if (roma_full_name != null) {
				name = roma_full_name;
			} else
			if (full_name != null) {
				name = full_name;
			} else
			if (kana_full_name != null) {
				name = kana_full_name;
			}
		}
		return name;
	}

	/**
	 * 姓と名を連結して１つの文字列にする。
	 * 両方とも空の場合は null を返す。
	 */
	private static String joinNames(String name1, String name2) {
		// null は空文字として扱う。
		if (name1 == null) {
			// Nulls become "" so the concatenation below never yields the text "null".
			name1 = "";
		}
		if (name2 == null) {
			name2 = "";
		}

		// The result is exactly " " only when both parts were empty, and that case becomes null.
		// One empty part leaves a stray space: ("Sato", null) gives "Sato " and (null, "Ken")
		// gives " Ken".
		String ret = name1 + " " + name2;
		if (ret.equals(" ")) {
			ret = null;
		}

		return ret;
	}

	/**
	 * Skips null values, so an existing entry under the key keeps its value instead of being
	 * overwritten with null.
	 */
	public static void putIfNotNull(Map map, String key, String value) {
		if (value != null) {
			map.put(key, value);
		}
	}

	/**
	 * Copies every column of the cursor's current row as a string, keyed by column name. The raw
	 * map means callers cast values back to String.
	 */
	public static Map cursorToMap(Cursor cur) {
		String[] cols = cur.getColumnNames();
		Map map = new HashMap();
		for (int i = 0; i < cols.length; i++) {
			map.put(cols[i], cur.getString(i));
		}
		return map;
	}

	public static String getKanaName(Cursor cursor) {
		return getKanaNameFromMap(cursorToMap(cursor));
	}

	private static String getKanaNameFromMap(Map map) {
		String kana;
		// Outside the Japanese locale the kana reading is always "". Inside it, family kana and
		// first kana are joined, and "" replaces joinNames' null.
		if (!isJapaneseLocale()) {
			kana = "";
		} else {
			String kanaFam = (String) map.get("family_kana");
			String kanaFirst = (String) map.get("first_kana");
			kana = joinNames(kanaFam, kanaFirst);
			if (kana == null) kana = "";
		}
		return kana;
	}

	/**
	 * In the Japanese locale it returns the first non-empty of family_name, family_kana and
	 * family_roma. Otherwise it reads the first_* fields instead, in the order roma, name, kana.
	 * It returns null when all three are empty.
	 */
	public static String getFamilyName(Map map) {
		String lastName = null;
		if (isJapanese()) {
			if (!isEmpty((String)map.get("family_name"))) { // 漢字があれば
				lastName = (String)map.get("family_name"); // 漢字姓を使う
			} else if (!isEmpty((String)map.get("family_kana"))) { // カナがあれば
				lastName = (String)map.get("family_kana"); // カナ姓を使う
			} else if (!isEmpty((String)map.get("family_roma"))) { // ローマ字があれば
				lastName = (String)map.get("family_roma"); // ローマ字姓を使う
			}
		} else {
			if (!isEmpty((String)map.get("first_roma"))) { // ローマ字名があれば
				lastName = (String)map.get("first_roma"); // ローマ字名を使う
			} else if (!isEmpty((String)map.get("first_name"))) { // 漢字があれば
				lastName = (String)map.get("first_name"); // 漢字名を使う
			} else if (!isEmpty((String)map.get("first_kana"))) { // カナがあれば
				lastName = (String)map.get("first_kana"); // カナ名を使う
			}
		}

		return lastName;
	}

	/**
	 * Mirror of getFamilyName. In the Japanese locale it reads first_name, first_kana, first_roma.
	 * Otherwise it reads family_roma, family_name, family_kana. It returns null when all are
	 * empty.
	 */
	public static String getFirstName(Map map) {
		String firstName = null;
		if (isJapanese()) {
			if (!isEmpty((String)map.get("first_name"))) { // 漢字があれば
				firstName = (String)map.get("first_name"); // 漢字名を使う
			} else if (!isEmpty((String)map.get("first_kana"))) { // カナがあれば
				firstName = (String)map.get("first_kana"); // カナ名を使う
			} else if (!isEmpty((String)map.get("first_roma"))) { // ローマ字があれば
				firstName = (String)map.get("first_roma"); // ローマ字名を使う
			}
		} else {
			if (!isEmpty((String)map.get("family_roma"))) { // ローマ字があれば
				firstName = (String)map.get("family_roma"); // ローマ字姓を使う
			} else if (!isEmpty((String)map.get("family_name"))) { // 漢字があれば
				firstName = (String)map.get("family_name"); // 漢字姓を使う
			} else if (!isEmpty((String)map.get("family_kana"))) { // カナがあれば
				firstName = (String)map.get("family_kana"); // カナ姓を使う
			}
		}
		return firstName;
	}

	public static String getFamilyName(Cursor cursor) {
		return getFamilyName(cursorToMap(cursor));
	}
	public static String getFirstName(Cursor cursor) {
		return getFirstName(cursorToMap(cursor));
	}

	// ユーザーID2つから、トークルームキーを生成する。
	// 一対一のチャットを1つのトークルームだけにする為の共通な文字列を作る
	public static final String makeRoomKey(String userId1, String userId2) {
		// Orders the ids numerically so both users get the same key: ("20","3") and ("3","20")
		// both give "3:20". Numeric order matters here because "20" sorts before "3" as text. Both
		// ids must parse as long, or a NumberFormatException is thrown.
		if (Long.parseLong(userId2) < Long.parseLong(userId1)) {
			return userId2 + ":" + userId1;
		} else {
			return userId1 + ":" + userId2;
		}
	}

	// トークルームキーから、トークでの相手を特定する相手のユーザーIDを抽出
	public static final String getOtherUserId(String myId, String roomKey) {
		// Returns the half of the key that is not myId. If myId matches neither half, the first
		// half is returned. For a key like "5:5", myId "5" gets "5".
		String[] rooms = roomKey.split(":");
		if (myId.equals(rooms[0])) {
			return rooms[1];
		} else {
			return rooms[0];
		}
	}

	/**
	 * SHA-256ハッシュ値を計算する。
	 *
	 * 16進文字列で返す。
	 *
	 * @param key ハッシュ対象の文字列
	 */
	private final static String sha256Hex2(String key) {
		// Same digest and uppercase hex encoding as sha256Hex. The key is encoded with the
		// platform default charset, and null is returned if SHA-256 is not available.
		MessageDigest digest;
		final byte[] decodedKey;
		String hashedKey;
		try {
			digest = MessageDigest.getInstance("SHA-256");
			digest.reset();
			digest.update(key.getBytes());
			decodedKey = digest.digest();
			StringBuilder buf = new StringBuilder();
			for (byte b : decodedKey) {
				// b & 0xff turns the signed byte into 0..255, and %02X pads it to two digits: byte
				// -1 gives "FF" and 10 gives "0A".
				buf.append(String.format("%02X", b & 0xff));
			}
			hashedKey = buf.toString();
		} catch (NoSuchAlgorithmException e) {
			hashedKey = null;
		}
		return hashedKey;
	}

	public static long randomPositiveLong() {
		// A 63-bit non-negative BigInteger always fits in a long without setting the sign bit, so
		// the result lies in 0..Long.MAX_VALUE.
		return new BigInteger(63, random).longValue();
	}

	/**
	 * デバイストークンを生成する。
	 *
	 * ANDROID_ID、乱数、現在時刻、UUID を連結したものをハッシュ化して作る。
	 *
	 * @return デバイストークン 32文字の16進数文字列
	 */
	public final static String generateDeviceToken(Context context) {
		// Unlike generateDeviceId, this draws from the shared random field and hashes with
		// sha256Hex2. The output has the same form, 32 uppercase hex characters.
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		StringBuilder buf = new StringBuilder();
		for (final String str : new String[] {
			androidId,
			"" + random.nextInt(),
			"" + new Date().getTime(),
			UUID.randomUUID().toString()
		}) {
			buf.append(str + ";");
		}
		return CommonUtils.sha256Hex2(buf.toString()).substring(0, 32);
	}

	public final static String urlDecode(String s) {
		try {
			// Decodes form encoding, so '+' becomes a space. UTF-8 support is guaranteed by the
			// Java platform, so the null path after the catch is not taken in practice.
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return null;
	}

	public final static String urlEncode(String s) {
		// Form-encodes with UTF-8, so a space becomes '+' rather than "%20".
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return null;
	}

	/**
	 * ビットマップを縦横比を維持しながら指定の最大長の長辺に合わせてスケーリングする。
	 *
	 * 縮小のみ。拡大はしない。
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int max_sidelen) {
		Bitmap smallBitmap;

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int new_width = width;
		int new_height = height;

		// Only the longer side is compared with max_sidelen, and a square image takes the else
		// branch. The shorter side is scaled with truncating integer division: 4000x3000 with max
		// 1000 gives 1000x750, and 1001x500 gives 1000x499. An image already within the limit
		// keeps its size.
		if (width > height) {
			if (width > max_sidelen) {
				new_width = max_sidelen;
				new_height = height * new_width / width;
			}
		} else {
			if (height > max_sidelen) {
				new_height = max_sidelen;
				new_width = width * new_height / height;
			}
		}

		smallBitmap = Bitmap.createScaledBitmap(bitmap, new_width, new_height, true);

		return smallBitmap;
	}

	/**
	 * The delimiter is added before an item only once the builder is non-empty. So ["a","b"] with
	 * "," gives "a,b", an empty list gives "", and leading empty items add no delimiter: ["","a"]
	 * gives "a".
	 */
	public static final String joinList(List<String> list, String delimiter) {
		StringBuilder b = new StringBuilder();
		for (String item : list) {
			if (b.length() != 0) {
				b.append(delimiter);
			}
			b.append(item);
		}
		return b.toString();
	}

	public static final boolean isUserIdPair(String key) {
		// Both sides may be empty because of *, so ":" and "12:" also match. matches() requires
		// the whole string to fit the pattern, not just a part of it.
		Pattern p = Pattern.compile("[0-9]*:[0-9]*");
		Matcher m = p.matcher(key);
		return m.matches();
	}

	/**
	 * Both map values are cast to String, and null is passed through to chooseTalkOrRoomId.
	 */
	public static String getTalkOrRoomId(Map attr) {
		return chooseTalkOrRoomId(
				(String) attr.get("talk_id"),
				(String) attr.get("room_id") );
	}

	/**
	 * 1対1トークの場合とトークルームの場合、どちらのIDを使うべきかを決める。
	 *
	 * talk_id があればそれを、なければ room_id を返す。
	 * 両方とも null の場合は RuntimeException を投げる。
	 */
	public static String chooseTalkOrRoomId(String talkId, String roomId) {
		if (talkId == null) {
			if (roomId == null) {
				throw new RuntimeException("talk_id == null && room_id == null");
			}
			return roomId;
		}
		return talkId;
	}

	public static int clampTo99(int num) {
		// Caps only from above: 150 gives 99, and negative values pass through unchanged.
		return (num > 99 ? 99 : num);
	}

	/**
	 * OSのデフォルトの国の値を取得する。
	 */
	private static String getDefaultCountry() {
		return Locale.getDefault().getCountry();
	}

	/**
	 * 端末に挿入されているSIMの国を取得する。<br>
	 * 国情報が取得できない場合は、 OSのデフォルトの国を取得する。
	 *
	 * @param context
	 *            コンテキスト
	 * @return 端末に挿入されているSIMの国、無ければOSのデフォルトの国
	 */
	public static String getCountryCode(Context context) {
		// The SIM code from TelephonyManager is lowercase, while Locale.getCountry is uppercase.
		// So the case of the result depends on which source answered.
		TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Falls back to the locale country when the SIM value is null or empty.
		String countryCode = (!isEmpty(telMgr.getSimCountryIso()) ? telMgr.getSimCountryIso() : getDefaultCountry());
		return countryCode;
	}

	/**
	 * ロケールが日本かどうかを返す。
	 *
	 * 現在のロケールから取得した値で判断する。
	 * Locale#getLanguage() は現在のロケールを ISO 639 に定義されている言語コードで返す。
	 *
	 * @return ロケールが日本か
	 */
	public static boolean isJapanese() {
		String lang = Locale.getDefault().getLanguage();
		// The comparison ignores case and uses only the language, so "ja" with any country counts,
		// while an English locale in Japan does not.
		return lang != null && lang.equalsIgnoreCase("ja");
	}

	/**
	 * 地域設定のデータをCountryListから取得する。
	 * @return 地域設定のデータ
	 */
	public static ResourceLabel getRegionSettings() {
		// Region follows the UI language, not the SIM or the locale country: Japanese maps to JP
		// and every other language maps to US.
		CountryList aCountryList = CountryList.getInstance(MyApplication.getInstance());
		ResourceLabel getRegionSetting;
		if (isJapanese()) {
			getRegionSetting = aCountryList.getCountryByCode("JP");
		} else {
			getRegionSetting = aCountryList.getCountryByCode("US");
		}
		return getRegionSetting;
	}



	/**
	 * IPアドレスを持っていないかどうか。
	 */
	public static boolean hasNoIpAddress(Context context) {
		// True only when getLocalIpAddress finds no non-loopback IPv4 address.
		return getLocalIpAddress() == null;
	}

	/**
	 * ループバックでない最初のIPv4アドレスを返す。無ければ null。
	 */
	public static InetAddress getLocalIpAddress() {
		try {
			// Interfaces and addresses are scanned in the order the system reports them, and the
			// first match returns at once. A SocketException is swallowed, and the method then
			// returns null.
			for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
					if (!addr.isLoopbackAddress() && !(addr instanceof Inet6Address)) {
						return addr;
					}
				}
			}
		} catch (SocketException ex) {
		}

		return null;
	}

	/**
	 * 他SNSアプリがインストール済みか
	 */
	public static boolean hasSocialAppInstalled(Context context) {
		// Returns true as soon as any listed package is found. Each isAppInstalled call fetches
		// and scans the full installed-application list again.
		String SOCIAL_APP_ID[] = {
			"com.kayac.nakamap",
			"com.kakao.talk",
			"jp.naver.line.android"
		};

		for (String id : SOCIAL_APP_ID) {
			if (isAppInstalled(context, id)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 指定されたアプリがインストールされているかチェックする。
	 */
	public static boolean isAppInstalled(Context context, String appId) {
		// Linear search of getInstalledApplications(0) that compares exact package names.
		PackageManager pm = context.getPackageManager();
		List<ApplicationInfo> apps = pm.getInstalledApplications(0);

		for (ApplicationInfo app : apps) {
			if (app.packageName.equals(appId)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Produces lowercase hex with every byte padded to two digits, so 0x0a gives "0a". sha256Hex,
	 * by contrast, produces uppercase.
	 */
	private static String toHexString(byte[] bytes) {
		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			String s = Integer.toHexString(bytes[i] & 0xff);
			if (s.length() == 1) {
				hexString.append('0');
			}
			hexString.append(s);
		}
		return hexString.toString();
	}

	// sha::1
	public static String sha1Hex(String message) {
		// Returns 40 lowercase hex characters, or null if SHA-1 is not available. The message is
		// encoded with the platform default charset.
		MessageDigest md = null;
		String hex = null;
		try {
			md = MessageDigest.getInstance("SHA-1");
			md.update(message.getBytes());
			byte[] digest = md.digest();
			hex = toHexString(digest);
		} catch (NoSuchAlgorithmException e) {
		}
		return hex;
	}

	public static String sha256Hex(String message) {
		// Returns 64 uppercase hex characters, or null if SHA-256 is not available. The message is
		// encoded with the platform default charset.
		MessageDigest md = null;
		String hex = null;
		try {
			md = MessageDigest.getInstance("SHA-256");
			md.reset();
			md.update(message.getBytes());
			byte[] mdbyte = md.digest();
			StringBuilder s = new StringBuilder();
			for (byte b : mdbyte) {
				String hexBlock = String.format("%02X", b & 0xff);
				s.append(hexBlock);
			}
			hex = s.toString();
		} catch (NoSuchAlgorithmException e) {
		}
		return hex;
	}

	/**
	 * Applicationのリソース文字列を取得する。
	 * アプリが起動していればそのActivityのストリングが取得される。
	 */
	public static String getAppString(int id) {
		Activity act = MyApplication.getCurrentActivity();
		if (act != null) {
			// activity が取得できた場合はそれのリソースを利用する
			return act.getString(id);
		} else {
			// 取得できなかった場合Applicationのリソースを利用する
			return MyApplication.getInstance().getString(id);
		}
	}

	public static boolean isLandscape() {
		// Reads the application-level configuration rather than that of any particular activity.
		return MyApplication.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static boolean isWithdrawnUser(String userId) {
		// Treats an empty id, a null lookup result and is_withdraw "1" alike as withdrawn. Any
		// other is_withdraw value, including null, counts as not withdrawn.
		if (isEmpty(userId)) return true;
		Map user = ContactStore.findUserById(MyApplication.getInstance(), userId);
		if (user == null) return true;
		if ("1".equals(user.get("is_withdraw"))) return true;
		return false;
	}

	public static boolean toastIfWithdrawn(Map user) {
		// A null map and is_withdraw "1" both show the withdrawn-user toast and return true. Any
		// other value returns false without a toast.
		if (user == null || "1".equals(user.get("is_withdraw"))) {
			UiHelper.showToast(getAppString(R.string.friend_list_selected_withdraw_user));
			return true;
		}
		return false;
	}

	public static boolean toastIfWithdrawnById(String userId) {
		// An empty id gets the same toast without a lookup. Otherwise a null lookup result reaches
		// toastIfWithdrawn and is toasted there.
		if (isEmpty(userId)) {
			UiHelper.showToast(getAppString(R.string.friend_list_selected_withdraw_user));
			return true;
		}
		return toastIfWithdrawn(ContactStore.findUserById(MyApplication.getInstance(), userId));
	}
}
