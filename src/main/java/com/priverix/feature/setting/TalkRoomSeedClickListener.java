/*
 * Clicking seeds 100,000 random talk_room rows through the debug view's background task.
 */
package com.priverix.feature.setting;

import android.view.View;

class TalkRoomSeedClickListener implements View.OnClickListener
{
    final SettingViewDebug settingView;

    TalkRoomSeedClickListener(SettingViewDebug settingView)
    {
        this.settingView = settingView;
    }

    @Override
    public void onClick(View v)
    {
        final int rowsToCreate = 100_000;
        settingView.runTask(rowsToCreate, new TalkRoomRowSeeder(this));
    }
}
