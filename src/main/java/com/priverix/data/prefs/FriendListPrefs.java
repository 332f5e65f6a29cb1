/*
 * Gives access to a private preferences file of queued friend-list save data. clear erases it with
 * a synchronous commit, and getAll reads it through the application Context.
 */
package com.priverix.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.priverix.MyApplication;

import java.util.Map;

public class FriendListPrefs extends PrefsBase {
    private static SharedPreferences getPrefs(Context ctxt) {
        return ctxt.getSharedPreferences("friendlist_saveinfo_queue", Context.MODE_PRIVATE);
    }

    public static void clear(Context ctxt) {
        getPrefs(ctxt).edit().clear().commit();
    }

    public static Map getAll() {
        return getPrefs(MyApplication.getInstance()).getAll();
    }
}
