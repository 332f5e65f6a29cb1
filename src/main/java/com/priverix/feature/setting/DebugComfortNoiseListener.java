/*
 * Stores the debug comfort-noise switch in the voice prefs each time it toggles, as an int code
 * rather than a boolean.
 */
package com.priverix.feature.setting;

import android.widget.CompoundButton;

import com.priverix.data.prefs.VoiceTalkPrefs;

class DebugComfortNoiseListener implements CompoundButton.OnCheckedChangeListener
{
    final SettingViewDebug settingView;

    DebugComfortNoiseListener(SettingViewDebug settingView)
    {
        this.settingView = settingView;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked)
    {
        // Checked maps to 1 and unchecked to 2; no other code is written here.
        VoiceTalkPrefs.setComfortNoise(settingView.appContext, checked ? 1 : 2);
    }
}
