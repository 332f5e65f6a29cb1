/*
 * Maps the three VBR radio buttons to codes 1, 2 and 3 in the voice prefs.
 */
package com.priverix.feature.setting;

import android.widget.RadioGroup;

import com.priverix.R;
import com.priverix.data.prefs.VoiceTalkPrefs;

class VbrModeChangeListener implements RadioGroup.OnCheckedChangeListener
{
    final SettingViewDebug settingView;

    VbrModeChangeListener(SettingViewDebug settingView)
    {
        this.settingView = settingView;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Only these three ids are handled; any other id, such as the -1 a RadioGroup reports
        // after clearCheck, throws RuntimeException.
        switch (checkedId)
        {
            case R.id.setting_debug_vbr_on_radio_button:
                VoiceTalkPrefs.setVbr(settingView.appContext, 1);
                break;
            case R.id.setting_debug_vbr_off_radio_button:
                VoiceTalkPrefs.setVbr(settingView.appContext, 2);
                break;
            case R.id.setting_debug_vbr_vad_radio_button:
                VoiceTalkPrefs.setVbr(settingView.appContext, 3);
                break;
            default:
                throw new RuntimeException("unknown vbr");
        }
    }
}
