/*
 * Clicking seeds 100,000 random image_data rows through the debug view's background task.
 */
package com.priverix.feature.setting;

import android.view.View;

class ImageDataSeedClickListener implements View.OnClickListener
{
    final SettingViewDebug settingView;

    ImageDataSeedClickListener(SettingViewDebug settingView)
    {
        this.settingView = settingView;
    }

    @Override
    public void onClick(View v)
    {
        final int rowsToCreate = 100_000;
        settingView.runTask(rowsToCreate, new ImageDataRowSeeder(this));
    }
}
