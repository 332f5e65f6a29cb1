/*
 * Toggling the debug echo-reduction switch writes an int code to the voice prefs on every change.
 */
package com.priverix.feature.setting;

import android.widget.CompoundButton;

import com.priverix.data.prefs.VoiceTalkPrefs;

class DebugSwitchListener implements CompoundButton.OnCheckedChangeListener
{
    final SettingViewDebug settingView;

    DebugSwitchListener(SettingViewDebug settingView)
    {
        this.settingView = settingView;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b)
    {
        // Checked is stored as 1 and unchecked as 2, the same coding the comfort-noise switch
        // uses.
        VoiceTalkPrefs.setEchoReduction(settingView.appContext, b ? 1 : 2);
    }
}
