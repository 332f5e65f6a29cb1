/*
 * Clicking the debug stamp button deletes the stamp directory through CacheDirs.delete, passing
 * true as the second argument.
 */
package com.priverix.feature.setting;

import android.view.View;

import com.priverix.feature.stamp.StampManager;

class DebugStampClickListener implements View.OnClickListener {
  final SettingViewDebug settingView;

  DebugStampClickListener(SettingViewDebug settingViewDebug) {
    settingView = settingViewDebug;
  }

  @Override
  public void onClick(View v) {
    app.util.CacheDirs.delete(StampManager.stampDir, true);
  }
}
