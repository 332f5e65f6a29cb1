/*
 * Holds stamp state shared across screens in static fields and persists it to the comm_stampconfig
 * preferences. The static initializer creates the stamp and trash directories under the app's
 * files directory, then loads the selected id and the comma-separated usage history. Later calls
 * read and write the same preference file, and StampDownloadTask sets selectedStampId and then
 * calls saveSelectedId to persist a new install.
 */
package com.priverix.feature.stamp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.util.CacheDirs;
import app.util.CollectionUtils;

import com.priverix.MyApplication;
import com.priverix.data.prefs.PrefsBase;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class StampManager extends PrefsBase {
    /**
     * Most recently used category ids, newest first; loaded once and written back only by
     * saveHistory.
     */
    private static ArrayList history;
    public static String stampDirPath;
    public static String trashDir;
    public static String selectedStampId;
    public static String currentStampId;
    public static File stampDir;
    
    static
    {
        StampManager.stampDir = new File(MyApplication.getInstance().getFilesDir(), "stamp");
        StampManager.trashDir = new File(StampManager.stampDir, "trash").getAbsolutePath();
        StampManager.stampDirPath = StampManager.stampDir.getAbsolutePath();
        StampManager.trashDir = new File(StampManager.stampDirPath, "trash").getAbsolutePath();
        CacheDirs.createDirectory(StampManager.trashDir);
        StampManager.selectedStampId = loadSelectedId();
        StampManager.history = new ArrayList();
        CollectionUtils.tokenizeInto(StampManager.history, getString(getPrefs(MyApplication.getInstance()), "stamp_history"), ",");
    }
    
    private static SharedPreferences getPrefs(final Context context) {
        return context.getSharedPreferences("comm_stampconfig", Context.MODE_PRIVATE);
    }
    
    public static void setLastUpdateTime(final int n) {
        putInt(getPrefs(MyApplication.getInstance()), "stamp_last_update", n);
    }
    
    public static void setShopAccessTime(final int n) {
        putInt(getPrefs(MyApplication.getInstance()), "stamp_shop_access_time", n);
    }
    
    public static boolean isUpdateNeeded() {
        // True when the stored last update value is greater than or equal to the shop access
        // value: 200 against 150 gives true.
        return getInt(getPrefs(MyApplication.getInstance()), "stamp_last_update") >= getInt(getPrefs(MyApplication.getInstance()), "stamp_shop_access_time");
    }
    
    /**
     * Joins the category ids with commas in list order, so items A, B and C give "A,B,C", and an
     * empty list stores an empty string.
     */
    public static void saveSortOrder(final ArrayList list) {
        final StringBuilder sb = new StringBuilder();
        final Iterator<StampInfo> iterator = (Iterator<StampInfo>)list.iterator();
        while (iterator.hasNext()) {
            sb.append(iterator.next().categoryId);
            if (iterator.hasNext()) {
                sb.append(",");
            }
        }
        putString(getPrefs(MyApplication.getInstance()), "stamp_sort", sb.toString());
    }
    
    public static ArrayList loadSortOrder() {
        final ArrayList list = new ArrayList();
        // Splits the saved text on commas, the reverse of saveSortOrder; the list holds id
        // strings, not StampInfo items.
        CollectionUtils.tokenizeInto(list, getString(getPrefs(MyApplication.getInstance()), "stamp_sort"), ",");
        return list;
    }
    
    public static void addHistory(final String s) {
        // A history of more than 20 entries first loses its entry at index 20. The id is then
        // moved or added to the front, so it never appears twice. With 21 entries, one is dropped
        // to leave 20 and the new id brings it back to 21.
        if (StampManager.history.size() > 20) {
            StampManager.history.remove(20);
        }
        StampManager.history.remove(s);
        StampManager.history.add(0, s);
    }
    
    public static void saveHistory() {
        // An empty history writes nothing, so the previously stored value stays.
        if (!StampManager.history.isEmpty()) {
            putString(getPrefs(MyApplication.getInstance()), "stamp_history", CollectionUtils.join(StampManager.history, ","));
        }
    }
    
    public static ArrayList getHistory() {
        // Removes from the shared list itself every id whose StampCache page path is empty, and
        // returns that live list rather than a copy.
        final Iterator<String> iterator = (Iterator<String>)StampManager.history.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.isEmpty(StampCache.getPagePath(iterator.next()))) {
                iterator.remove();
            }
        }
        return StampManager.history;
    }
    
    private static String loadSelectedId() {
        return getString(getPrefs(MyApplication.getInstance()), "stamp_selected");
    }
    
    public static void saveSelectedId() {
        putString(getPrefs(MyApplication.getInstance()), "stamp_selected", StampManager.selectedStampId);
    }
    
    public static boolean isPresetJpUsed() {
        final SharedPreferences prefs = getPrefs(MyApplication.getInstance());
        // Computed once: the first call stores whether the pruned history has any entries, and
        // later calls return that stored flag.
        if (!prefs.contains("stamp_already_use_preset_jp")) {
            putBoolean(prefs, "stamp_already_use_preset_jp", CollectionUtils.isNotEmpty(getHistory()));
        }
        return getFlag(prefs, "stamp_already_use_preset_jp");
    }
}
