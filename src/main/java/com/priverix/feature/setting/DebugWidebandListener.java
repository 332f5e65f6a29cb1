/*
 * Toggling the wideband debug switch stores the boolean directly in the voice prefs, with no int
 * coding.
 */
package com.priverix.feature.setting;

import android.widget.CompoundButton;

import com.priverix.data.prefs.VoiceTalkPrefs;

class DebugWidebandListener implements CompoundButton.OnCheckedChangeListener
{
    final SettingViewDebug settingView;

    DebugWidebandListener(SettingViewDebug settingView)
    {
        this.settingView = settingView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // The pref is written on every change, so the stored value always follows the switch's
        // latest state.
        VoiceTalkPrefs.setUseWidebandParams(settingView.appContext, isChecked);
    }
}
