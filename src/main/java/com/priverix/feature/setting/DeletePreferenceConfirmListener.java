/*
 * When OK is pressed, clears each preference group whose flag is set in the selection array shared
 * with DeleteChoiceListener, then shows a short toast. Flag indexes follow the label order in
 * DeletePreferenceClickListener.
 */
package com.priverix.feature.setting;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.priverix.MyApplication;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.prefs.FacebookPrefs;
import com.priverix.data.prefs.FriendListPrefs;
import com.priverix.data.prefs.SettingsPrefs;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.data.prefs.VoiceTalkPrefs;

class DeletePreferenceConfirmListener implements DialogInterface.OnClickListener {

    final DeletePreferenceClickListener parent;
    final boolean[] checked;

    DeletePreferenceConfirmListener(DeletePreferenceClickListener parent, boolean[] selection) {
        this.parent = parent;
        checked = selection;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (checked[0]) {
            AppConfigPrefs.clearAll(MyApplication.getInstance());
        }
        if (checked[1]) {
            // For Facebook, only the profile is cleared through clearProfile, not the whole group.
            FacebookPrefs.clearProfile(MyApplication.getInstance());
        }
        if (checked[2]) {
            FriendListPrefs.clear(MyApplication.getInstance());
        }
        if (checked[3]) {
            SettingsPrefs.clear(MyApplication.getInstance());
        }
        if (checked[4]) {
        }
        if (checked[5]) {
            UserPrefs.clear(MyApplication.getInstance());
        }
        if (checked[6]) {
            VoiceTalkPrefs.clear(MyApplication.getInstance());
        }
        if (checked[7]) {
            // The default preferences are cleared with commit, which writes to storage
            // synchronously before the toast is shown.
            SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
            defaultPrefs.edit().clear().commit();
        }
        // The toast shows whatever was chosen, even when no box was checked and nothing was
        // cleared.
        Toast.makeText(parent.view.dialogContext, "Delete done.", Toast.LENGTH_SHORT).show();
    }

}
