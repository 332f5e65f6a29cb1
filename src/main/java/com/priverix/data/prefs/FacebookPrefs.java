/*
 * Stores a linked social-network profile in its own private preferences file, together with an
 * upload-queue flag. saveProfile copies a fixed set of keys out of a Hashtable. getProfile reads
 * the same keys back into a map. clearProfile wipes the whole file, which removes the queue flag
 * as well.
 */
package com.priverix.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.priverix.MyApplication;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class FacebookPrefs extends PrefsBase {
	/**
	 * This key list is shared by saveProfile and getProfile. Keys outside it are never saved from
	 * the table and never returned.
	 */
	private static String[] profileKeys = {
		"uid", "first_name", "last_name", "first_kana", "last_kana", 
		"first_roma", "last_roma", "pic", "birthday"
	};

    private static SharedPreferences getPrefs(Context ctxt) {
        return ctxt.getSharedPreferences("comm_facebook_prof", Context.MODE_PRIVATE);
    }

    public static void setUploadQueueEnabled(Context ctxt, boolean b) {
        putBoolean(getPrefs(ctxt), "facebook_info_upload_queue", b);
    }

    public static boolean isUploadQueueEnabled(Context ctxt) {
        return getBoolean(getPrefs(ctxt), "facebook_info_upload_queue");
    }

	/**
	 * Every key in profileKeys is written. A key that is absent from ht is passed to putString
	 * with a null value.
	 */
	public static void saveProfile(Context ctxt, Hashtable ht) {
		SharedPreferences prefs = getPrefs(ctxt);
		for(String key : profileKeys) {
			String value = (String) ht.get(key);
			putString(prefs, key, value);
		}
	}

	public static Map getProfile(Context ctxt) {
		Map map = new HashMap();
		for(String key : profileKeys) {
			String value = getProfileValue(ctxt, key);
			map.put(key, value);
		}
		return map;
	}

	public static void setPicture(Context ctxt, String s) {
		putString(getPrefs(ctxt), "pic", s);
	}

    public static String getProfileValue(Context ctxt, String key) {
    	return getString(getPrefs(ctxt), key);
    }

	/**
	 * Clears every entry in this file, including the upload-queue flag. commit writes the change
	 * synchronously.
	 */
	public static void clearProfile(Context ctxt) {
		getPrefs(ctxt).edit().clear().commit();
	}

    public static Map getAll() {
        return getPrefs(MyApplication.getInstance()).getAll();
    }
}
