/*
 * Starts PreferenceActivityMain on click by building the intent on the fragment's appContext and
 * passing it to the fragment's startIntent; the clicked view is ignored.
 */
package com.priverix.common.ui.widget.globalnavi;

import android.content.Intent;
import android.view.View;

import com.priverix.feature.setting.PreferenceActivityMain;

class SettingClickListener implements View.OnClickListener {
  final GlobalNaviFragment fragment;

  SettingClickListener(GlobalNaviFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(fragment.appContext, PreferenceActivityMain.class);
    fragment.startIntent(intent);
  }
}
