/*
 * Turns one entry object from a server response into a map keyed by column name and stores it as a
 * contact row through ContactStore. An entry without a deleted value gets friend type 2 with its
 * names, kana, joined emails and tels, and primary email, and any absent field becomes an empty
 * string. A deleted entry with no linked user gets friend type 0 and carries only its ids. A
 * linked user id triggers a UserProvider info request; otherwise user_st is set to 1.
 */
package com.priverix.data.provider;

import android.content.Context;

import com.priverix.common.util.CommonUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * エントリーデータをデータベースに登録する
 */
public class EntryJsonSaver {
    /**
     * Builds a column-name map from one entry and inserts it through ContactStore.insertUser. A
     * missing entry_id throws JSONException, which reaches the caller.
     */
    public static void saveFriendEntry(final Context context, final JSONObject entryJsonObject) throws JSONException {

        // カラム名をキーとした連想配列で登録
        final HashMap mapValues = new HashMap();

        try {
            mapValues.put("entry_id", entryJsonObject.getString("entry_id"));

            String user_id = null;
            // isNull is true both for an absent key and for JSON null, so either case leaves
            // user_id null; a value that CommonUtils.isEmpty accepts is also turned into null just
            // below.
            if (!entryJsonObject.isNull("linked_user_id")) {
                user_id = entryJsonObject.getString("linked_user_id");
            }
            if (CommonUtils.isEmpty(user_id)) {
                user_id = null;
            }
            mapValues.put("user_id", user_id);

            // A deleted entry that is linked to a user enters neither branch, so its map carries
            // no friend_type key.
            if (entryJsonObject.isNull("deleted")) {
                // 未削除
                mapValues.put("friend_type", "2");

                if (!entryJsonObject.isNull("family_name")) {
                    mapValues.put("entry_family_name", entryJsonObject.getString("family_name"));
                } else {
                    mapValues.put("entry_family_name", "");
                }

                if (!entryJsonObject.isNull("first_name")) {
                    mapValues.put("entry_first_name", entryJsonObject.getString("first_name"));
                } else {
                    mapValues.put("entry_first_name", "");
                }

                if (!entryJsonObject.isNull("family_kana")) {
                    mapValues.put("entry_family_kana", entryJsonObject.getString("family_kana"));
                } else {
                    mapValues.put("entry_family_kana", "");
                }

                if (!entryJsonObject.isNull("first_kana")) {
                    mapValues.put("entry_first_kana", entryJsonObject.getString("first_kana"));
                } else {
                    mapValues.put("entry_first_kana", "");
                }

                // 配列なので、文字列結合する
                if (!entryJsonObject.isNull("emails")) {
                    // getString returns the array's JSON text, and joinArrayValues turns that text
                    // into a comma list.
                    mapValues.put("emails", joinArrayValues(entryJsonObject.getString("emails")));
                } else {
                    mapValues.put("emails", "");
                }

                if (!entryJsonObject.isNull("tels")) {
                    mapValues.put("tels", joinArrayValues(entryJsonObject.getString("tels")));
                } else {
                    mapValues.put("tels", "");
                }

                if (!entryJsonObject.isNull("primary_email")) {
                    mapValues.put("primary_email", entryJsonObject.getString("primary_email"));
                } else {
                    mapValues.put("primary_email", "");
                }

            } else if (user_id == null) {
                // 削除済みかつユーザー未連携
                mapValues.put("friend_type", "0");
            }
            // The user info request is issued before the row is inserted.
            if (user_id != null) {
                UserProvider.requestUserInfo(user_id);
            } else {
                mapValues.put("user_st", "1");
            }
            ContactStore.insertUser(context, mapValues);

        } catch (JSONException e) {
            throw e;
        }

    }

    /**
     * Removes the first ARRAY: marker, if present, parses the rest as a JSON array and joins its
     * elements with commas; for example ARRAY:["a","b"] becomes a,b, and an empty array gives an
     * empty string.
     */
    private static String joinArrayValues(String joinedValues) {

        try {
            JSONArray joinedArray = new JSONArray(joinedValues.replaceFirst("ARRAY:", ""));
            StringBuilder joinedValuesBuilder = new StringBuilder();

            int size = joinedArray.length();

            for (int idx = 0 ; idx < size ; idx++) {
                String eachValue    = joinedArray.getString(idx);

                if (0 < joinedValuesBuilder.length()) {
                    joinedValuesBuilder.append(",");
                }
                joinedValuesBuilder.append(eachValue);
            }

            return joinedValuesBuilder.toString();

        } catch (JSONException e) {
            // A parse error becomes unchecked here, so it does not reach callers as the
            // JSONException that saveFriendEntry declares.
            throw new RuntimeException(e);
        }
    }
}
