/*
 * Builds the parameter tables for server API requests, each keyed by a "type" string and most
 * carrying a request_id from CommonUtils. Several builders return null instead of a table when
 * required input is missing or nothing is left to send, so callers must check for null. Hashtable
 * rejects null values, which is why optional inputs are checked before put. The friendlist_update
 * builders serialize entries as a JSON array string prefixed with "ARRAY:", the same form
 * FriendQuery.syncEntries strips off.
 */
package com.priverix.data.provider;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.priverix.common.text.PhoneNumberUtils;
import com.priverix.common.util.CommonUtils;
import com.priverix.data.prefs.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Stack;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilder {

	/**
	 * request_id comes from generateDeviceToken here rather than generateDeviceId, and lang is the
	 * default locale's language code.
	 */
	public static Hashtable buildRegStart(Context context) {
		Hashtable params = new Hashtable();
		params.put("type", "reg_start");
		params.put("request_id", CommonUtils.generateDeviceToken(context));
		params.put("device_id", UserPrefs.getDeviceId(context));
		params.put("lang", Locale.getDefault().getLanguage().toString());
		return params;
	}

	/**
	 * メールアドレスもしくは電話番号+国コードでサインインするときのリクエスト作成
	 */
	public static Hashtable buildLoginRequest(Context context, String email, String tel, String phone_code, String password) {
		// Email takes precedence over phone when both are given, and this request carries no
		// request_id. PhoneNumberUtils.validOrNull turns an invalid tel into null, so it counts as
		// absent. A phone login also needs phone_code; a missing password, or no usable email or
		// tel, returns null instead of a partial table.
		Hashtable params = new Hashtable();
		params.put("type", "login");
		String normalized_tel = PhoneNumberUtils.validOrNull(tel);
		if (!CommonUtils.isEmpty(email)) {//emailあり
			params.put("email", email);
		}
		else if (normalized_tel != null) {//emailなしtelあり
			params.put("tel", normalized_tel);
			if (phone_code != null) {
				params.put("phone_code", phone_code);
			}
			else {
				return null;
			}
		}
		else {//emailもtelもなし
			return null;
		}
		if (password != null) {
			params.put("passwd", password);
			params.put("lang", Locale.getDefault().getLanguage().toString());
			params.put("device_id", UserPrefs.getDeviceId(context));
			return params;
		}
		else {
			return null;
		}
	}

	/**
	 * FB連携リクエスト作成
	 */
	public static Hashtable buildFbProfileRequest(Context context, String token, long expireDate) {
		// A null token returns null; expireDate is sent as a decimal string.
		if (token == null) {
			return null;
		}
		Hashtable params = new Hashtable();
		params.put("type", "fb_get_prof");
		String rId = CommonUtils.generateDeviceId(context);
		params.put("request_id", rId);
		params.put("access_token", token);
		params.put("expire_date", String.valueOf(expireDate));
		return params;
	}

	/**
	 * FB連携解除リクエスト作成
	 */
	public static Hashtable buildFbDisconnectRequest(Context context) {
		Hashtable params = new Hashtable();
		params.put("type", "fb_disconnect");
		String rId = CommonUtils.generateDeviceId(context);
		params.put("request_id", rId);
		return params;
	}

	public static Hashtable buildTelAuthRequest(Context ctx, String tel, String phoneCode, String authType, boolean reTelAuth) {
		Hashtable params = new Hashtable();
		params.put("type", "tel_auth");

		String rId = CommonUtils.generateDeviceId(ctx);
		params.put("request_id", rId);
		// re_tel_auth is sent as "1" only on a retry and is left out otherwise.
		if (reTelAuth)
			params.put("re_tel_auth", "1");
		// tel and phoneCode must be non-null, because Hashtable rejects null values.
		params.put("tel", tel);
		params.put("phone_code", phoneCode);
		// authType must be non-null; any value other than "sms" or "tel" returns null even though
		// the table was already filled.
		if (authType.equals("sms") || authType.equals("tel"))
			params.put("auth_type", authType);
		else
			return null;
		return params;
	}

	public static Hashtable buildTelPinRequest(Context ctx, String pinCode) {
		Hashtable params = new Hashtable();
		params.put("type", "tel_pin");

		String rId = CommonUtils.generateDeviceId(ctx);
		params.put("request_id", rId);
		params.put("pin_code", pinCode);
		return params;
	}

	/**
	 * 選択ユーザの友だち削除リクエスト作成
	 */
	public static Hashtable buildDeleteEntriesRequest(Context context, HashMap userIds) {
		// Keys are entry ids and values are linked user ids. For example, {42L: ""} yields one
		// object with entry_id "42", an empty linked_user_id and deleted "1". If no usable entry
		// remains, null is returned.
		Hashtable params = new Hashtable();
		params.put("type", "friendlist_update");
		params.put("request_id", CommonUtils.generateDeviceId(context));
		JSONArray jsonArray = new JSONArray();
		Set keys = userIds.keySet();
		Iterator iter = keys.iterator();

		while (iter.hasNext()) {
			JSONObject jsonObject = new JSONObject();
			// Keys must be Long, or this cast fails.
			long entryId = (Long) iter.next();
			String linked_user_id = (String) userIds.get(entryId);
			try {
				// A negative id leaves the object empty, and the has check below then drops it.
				if (entryId > -1) {
					jsonObject.put("entry_id", String.valueOf(entryId));
					jsonObject.put("linked_user_id", linked_user_id);
					jsonObject.put("deleted", "1");
				}
			}
			catch (JSONException ignore) {
			}
			if (jsonObject != null && jsonObject.has("entry_id")) {
				jsonArray.put(jsonObject);
			}
		}

		if (jsonArray.length() > 0) {
			params.put("entries", "ARRAY:" + jsonArray.toString());
		}
		else {
			return null;
		}
		return params;
	}

	/**
	 * 電話帳同期リクエスト作成
	 */
	public static Hashtable buildFriendListSync(Context context, TreeMap emails, TreeMap tels) {
		// Builds one entry for each qualifying row from ContactsDao.queryUpdatedUsers. The emails
		// and tels maps, keyed by contact id, supply ready JSON arrays; a missing one is read from
		// the platform contacts provider. Returns null when no entry qualifies.
		Hashtable params = new Hashtable();
		params.put("type", "friendlist_update");
		params.put("request_id", CommonUtils.generateDeviceId(context));

		JSONArray jsonArray = new JSONArray();

		ContactsDao contactsDao = new ContactsDao(context);
		Cursor result = contactsDao.queryUpdatedUsers();

		while (result.moveToNext()) {
			JSONObject jsonObject = new JSONObject();
			try {
				int updated = result.getInt(result.getColumnIndex("updated"));
				long entry_id = result.getLong(result.getColumnIndex("entry_id"));
				long linked_user_id = result.getLong(result.getColumnIndex("linked_user_id"));
				long contact_id = result.getLong(result.getColumnIndex("contact_id"));
				String family_name = result.getString(result.getColumnIndex("family_name"));
				String first_name = result.getString(result.getColumnIndex("first_name"));
				String family_kana = result.getString(result.getColumnIndex("phonetic_family_name"));
				String first_kana = result.getString(result.getColumnIndex("phonetic_first_name"));

				// A linked user id of 0 or less is sent as an empty string.
				if (linked_user_id > 0) {
					jsonObject.put("linked_user_id", linked_user_id);
				}
				else {
					jsonObject.put("linked_user_id", "");
				}
				// New and updated rows send entry_id once the server has assigned one, and the
				// local contact_id as bind_key otherwise.
				if (UpdateState.NEW.getValue() == updated || UpdateState.UPDATE.getValue() == updated) {
					if (entry_id > 0) {
						jsonObject.put("entry_id", entry_id);
					}
					else {
						jsonObject.put("bind_key", contact_id);
					}

					jsonObject.put("family_name", family_name);
					jsonObject.put("first_name", first_name);
					jsonObject.put("family_kana", family_kana);
					jsonObject.put("first_kana", first_kana);

					// The long contact_id is autoboxed to Long, so the maps must be keyed by Long
					// for a lookup to match.
					JSONArray emails_arr = (JSONArray) emails.get(contact_id);
					JSONArray tels_arr = (JSONArray) tels.get(contact_id);
					// Without a cached array, emails are read from the contacts provider; an empty
					// result is still sent as [], but emails_arr stays null for the
					// nameless-contact check below.
					if (emails_arr == null) {

						Cursor c = context.getContentResolver().query(
								ContactsContract.CommonDataKinds.Email.CONTENT_URI,
								null,
								ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ? ",
								new String[] {
										Long.toString(contact_id)
								},
								ContactsContract.CommonDataKinds.Email.CONTACT_ID);

						List<String> mails = new ArrayList<String>();

						if (c != null) {
							while (c.moveToNext()) {
								mails.add(c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)));
							}
							c.close();
							JSONArray jsonEmails = new JSONArray(mails);
							if (!mails.isEmpty()) {
								emails_arr = jsonEmails;
							}
							jsonObject.put("emails", jsonEmails);
						}
						else {
							// A null provider cursor leaves emails out entirely, because putting
							// null removes the key from a JSONObject.
							jsonObject.put("emails", null);
						}

					}
					else {
						jsonObject.put("emails", emails.get(contact_id));
					}

					// Phone numbers follow the same rule: an empty list is sent as [] but leaves
					// tels_arr null.
					if (tels_arr == null) {

						Cursor c = context.getContentResolver().query(
								ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? ",
								new String[] {
										Long.toString(contact_id)
								},
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID);

						List<String> phones = new ArrayList<String>();

						if (c != null) {
							while (c.moveToNext()) {
								phones.add(c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA)));
							}
							c.close();
							JSONArray jsonTels = new JSONArray(phones);
							if (!phones.isEmpty()) {
								tels_arr = jsonTels;
							}
							jsonObject.put("tels", jsonTels);
						}
						else {
							jsonObject.put("tels", null);
						}

					}
					else {
						jsonObject.put("tels", tels.get(contact_id));
					}

					// A nameless contact is dropped when neither the cached arrays nor the provider
					// lookup gave any emails or tels.
					if (CommonUtils.isEmpty(family_name) && CommonUtils.isEmpty(first_name) && emails_arr == null && tels_arr == null) {
						continue;
					}
				}
				else if (UpdateState.DELETED.getValue() == updated) {
					if (entry_id > 0) {
						jsonObject.put("entry_id", String.valueOf(entry_id));
						jsonObject.put("deleted", "1");
					}
				}
			}
			catch (JSONException ignore) {
			}
			// An object is kept only if it has entry_id or bind_key; after a JSONException, any
			// fields put before the failure are still sent.
			if (jsonObject != null && (jsonObject.has("entry_id") || jsonObject.has("bind_key"))) {
				jsonArray.put(jsonObject);
			}
		}
		result.close();

		if (jsonArray.length() > 0) {
			params.put("entries", "ARRAY:" + jsonArray.toString());
		}
		else {
			return null;
		}
		return params;
	}

	/**
	 * 電話帳同期完了リクエスト作成
	 */
	public static Hashtable buildFriendListCheckout(Context context) {
		Hashtable params = new Hashtable();
		params.put("type", "friendlist_checkout");
		params.put("request_id", CommonUtils.generateDeviceId(context));
		return params;
	}

	/**
	 * 友だちタイプ更新リクエストの作成
	 */
	public static Hashtable buildFriendTypeUpdate(Context context, String user_id, FriendType friend_type, Stack route) {
		// route is added only for FRIEND updates with a non-null stack, as the comma-joined values
		// from stackToString; user_id must be non-null because Hashtable rejects null values.
		Hashtable params = new Hashtable();
		params.put("type", "friend_type_upd");
		params.put("request_id", CommonUtils.generateDeviceId(context));
		params.put("user_id", user_id);
		params.put("friend_type", friend_type.getValueString());

		if (friend_type == FriendType.FRIEND && route != null) {
			params.put("route", FriendActionHandler.stackToString(route));
		}
		return params;
	}

}
