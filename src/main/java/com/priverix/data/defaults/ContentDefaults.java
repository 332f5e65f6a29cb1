/*
 * Holds fallback values for user and contact columns and fills them into ContentValues. A static
 * map from column name to default value is built once when the class loads. applyDefaults walks
 * the entries already in the given values and sets each null value to the map's entry for that
 * key. It then returns the same instance.
 */
package com.priverix.data.defaults;

import android.content.ContentValues;

import java.util.HashMap;
import java.util.Map;

public class ContentDefaults {

  /**
   * Keys mapped to null, such as _id or suggest_date, leave a null value null. Keys that are
   * missing from this map do the same, because get returns null.
   */
  public static HashMap defaults = new HashMap<String, Object>();
  static {
    defaults.put("_id",                         null);
    defaults.put("entry_id",                    null);
    defaults.put("user_id",                     null);
    defaults.put("account_id",                  0L);
    defaults.put("first_name",                  "");
    defaults.put("family_name",                 "");
    defaults.put("first_kana",                  "");
    defaults.put("family_kana",                 "");
    defaults.put("first_roma",                  "");
    defaults.put("family_roma",                 "");
    defaults.put("image_url",                   "");
    defaults.put("thumb_url",                   "");
    defaults.put("cover_image_url",             "");
    defaults.put("tel_hash",                    "");
    defaults.put("email_hash",                  "");
    defaults.put("user_st",                     0L);
    defaults.put("friend_type",                 0L);
    defaults.put("friend_date",                 0L);
    defaults.put("search_word",                 "");
    defaults.put("push_notification_enable",    1L);
    defaults.put("birthday",                    "");
    defaults.put("last_date",                   0L);
    defaults.put("expire_date",                 4294967295L);
    defaults.put("emails",                      "");
    defaults.put("tels",                        "");
    defaults.put("primary_email",               "");
    defaults.put("entry_first_name",            "");
    defaults.put("entry_family_name",           "");
    defaults.put("entry_first_kana",            "");
    defaults.put("entry_family_kana",           "");
    defaults.put("highlight",                   1L);
    defaults.put("is_withdraw",                 0L);
    defaults.put("common_friend_count",         null);
    defaults.put("common_friend_ids",           null);
    defaults.put("friend_route",                "");
    defaults.put("suggest_date",                null);
  }

  public static ContentValues applyDefaults(ContentValues values) {
    // Only keys already present in values are visited. A column the caller never put is not added,
    // even when a default exists for it.
    for (Map.Entry<String, Object> entry : values.valueSet()) {
      String key = entry.getKey();
      if(entry.getValue() == null) {
        // Example: a values set with first_name=null and user_st=null ends up with first_name=""
        // and user_st=0L. A non-null value is kept as it was.
        entry.setValue(defaults.get(key));
      }
    }
    return values;
  }
}
