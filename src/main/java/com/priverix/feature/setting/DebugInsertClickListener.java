/*
 * On click, hands the debug view a run of 100000 rows and a MessageRowSeeder built from this
 * listener.
 */
package com.priverix.feature.setting;

import android.view.View;

class DebugInsertClickListener implements View.OnClickListener {

    final SettingViewDebug view;

    DebugInsertClickListener(SettingViewDebug view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        int count = 100000;
        view.runTask(count, new MessageRowSeeder(this));
    }

}
