/*
 * Saves the debug switch's checked state as the voice talk use-local-params preference, through
 * the debug view's application context.
 */
package com.priverix.feature.setting;

import android.widget.CompoundButton;

import com.priverix.data.prefs.VoiceTalkPrefs;

class DebugCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final SettingViewDebug view;

    DebugCheckedListener(SettingViewDebug view) {
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton provider, boolean isChecked) {
        VoiceTalkPrefs.setUseLocalParams(view.appContext, isChecked);
    }

}
