/*
 * Clicking seeds 100,000 random voice history rows through the debug view's background task.
 */
package com.priverix.feature.setting;

import android.view.View;

class VoiceHistorySeedClickListener implements View.OnClickListener
{
    final SettingViewDebug settingView;

    VoiceHistorySeedClickListener(SettingViewDebug settingView)
    {
        this.settingView = settingView;
    }

    @Override
    public void onClick(View v)
    {
        final int rowsToCreate = 100_000;
        settingView.runTask(rowsToCreate, new VoiceHistoryRowSeeder(this));
    }
}
