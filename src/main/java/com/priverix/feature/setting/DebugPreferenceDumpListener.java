/*
 * Builds a text dump of several preference groups and shows it in a dialog on the debug screen.
 * Each group is read as a map, turned into strings by the debug view's formatMapEntries, and
 * appended under a banner with the group's name. The default preferences are read first but
 * printed last. The Debug section has an empty item list, so only its banner appears. The dialog's
 * OK button is handled by DumpDialogOkListener.
 */
package com.priverix.feature.setting;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.priverix.MyApplication;
import com.priverix.data.prefs.AdConfigPrefs;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.prefs.FacebookPrefs;
import com.priverix.data.prefs.FriendListPrefs;
import com.priverix.data.prefs.SettingsPrefs;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.data.prefs.VoiceTalkPrefs;

import java.util.Map;

class DebugPreferenceDumpListener implements View.OnClickListener {

    final SettingViewDebug view;

    DebugPreferenceDumpListener(SettingViewDebug view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {

        // The default preferences come from the application instance, not from the view.
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
        Map<String, ?> defaultEntries = defaultPrefs.getAll();
        String[] defaultItems = view.formatMapEntries(defaultEntries);
        Map<String, ?> appliEntries = AppConfigPrefs.getAllPrefs();
        String[] appliItems = view.formatMapEntries(appliEntries);
        Map<String, ?> facebookEntries = FacebookPrefs.getAll();
        String[] facebookItems = view.formatMapEntries(facebookEntries);
        Map<String, ?> friendListEntries = FriendListPrefs.getAll();
        String[] friendListItems = view.formatMapEntries(friendListEntries);
        Map<String, ?> settingEntries = SettingsPrefs.getAll();
        String[] settingItems = view.formatMapEntries(settingEntries);
        Map<String, ?> userEntries = UserPrefs.getAll();
        String[] userItems = view.formatMapEntries(userEntries);
        // Ad preferences are the only group read through the view's own context.
        Map<String, ?> adEntries = AdConfigPrefs.getAllPrefs(view.getContext());
        String[] adItems = view.formatMapEntries(adEntries);
        Map<String, ?> voiceTalkEntries = VoiceTalkPrefs.getAll();
        String[] voiceTalkItems = view.formatMapEntries(voiceTalkEntries);

        String[] debugItems = {};

        // Sections are appended in this fixed order: Appli, Facebook, FriendList, Setting, User,
        // VoiceTalk, Ad, Debug, Default. Each section after the first starts with a blank line, so
        // a group with no entries still shows its banner and is followed by an empty line.
        String info = "";
        info += "=======================\n";
        info += "Appli\n";
        info += "=======================\n";
        for(String item : appliItems) {
            info += item + "\n";
        }
        info += "\n";
        info += "=======================\n";
        info += "Facebook\n";
        info += "=======================\n";
        for(String item : facebookItems) {
            info += item + "\n";
        }
        info += "\n";
        info += "=======================\n";
        info += "FriendList\n";
        info += "=======================\n";
        for(String item : friendListItems) {
            info += item + "\n";
        }
        info += "\n";
        info += "=======================\n";
        info += " Setting \n";
        info += "=======================\n";
        for(String item : settingItems) {
            info += item + "\n";
        }
        info += "\n";
        info += "=======================\n";
        info += "User\n";
        info += "=======================\n";
        for(String item : userItems) {
            info += item + "\n";
        }
        info += "\n";
        info += "=======================\n";
        info += "VoiceTalk\n";
        info += "=======================\n";
        for(String item : voiceTalkItems) {
            info += item + "\n";
        }

        info += "\n";
        info += "=======================\n";
        info += "Ad\n";
        info += "=======================\n";
        for(String item : adItems) {
            info += item + "\n";
        }

        info += "\n";
        info += "=======================\n";
        info += "Debug\n";
        info += "=======================\n";
        for(String item : debugItems) {
            info += item + "\n";
        }
        info += "\n";
        info += "=======================\n";
        info += "Default\n";
        info += "=======================\n";
        for(String item : defaultItems) {
            info += item + "\n";
        }

        // The text is shown in an EditText, so it can be selected and copied from the dialog. This
        // widget is built on the application instance.
        EditText message = new EditText(MyApplication.getInstance());
        message.setText(info);

        // The dialog itself is built on dialogContext, because an AlertDialog needs an
        // activity-bound context and fails to show on the application context.
        AlertDialog.Builder builder = new AlertDialog.Builder(view.dialogContext);
        builder.setTitle("SharedPreference");
        builder.setView(message);
        builder.setPositiveButton("OK", new DumpDialogOkListener(this));
        builder.show();
    }

}
