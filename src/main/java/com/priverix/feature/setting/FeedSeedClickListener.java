/*
 * Clicking starts a background run that inserts 100,000 random feed rows through the debug view.
 */
package com.priverix.feature.setting;

import android.view.View;

class FeedSeedClickListener implements View.OnClickListener
{
    final SettingViewDebug settingView;

    FeedSeedClickListener(SettingViewDebug settingView)
    {
        this.settingView = settingView;
    }

    @Override
    public void onClick(View v)
    {
        final int rowsToCreate = 100_000;
        settingView.runTask(rowsToCreate, new FeedRowSeeder(this));
    }
}
