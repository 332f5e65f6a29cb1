/*
 * Clicking the stamp reset button deletes the stamp directory with the one-argument
 * CacheDirs.delete, unlike the sibling stamp button, which also passes true.
 */
package com.priverix.feature.setting;

import android.view.View;

import com.priverix.feature.stamp.StampManager;

class DebugStampResetClickListener implements View.OnClickListener {
  final SettingViewDebug settingView;

  DebugStampResetClickListener(SettingViewDebug settingViewDebug) {
    settingView = settingViewDebug;
  }

  @Override
  public void onClick(View v) {
    app.util.CacheDirs.delete(StampManager.stampDir);
  }
}
