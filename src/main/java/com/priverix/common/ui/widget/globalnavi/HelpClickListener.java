/*
 * Opens a fixed help page in a web view on click, using the fragment's appContext; the clicked
 * view plays no part.
 */
package com.priverix.common.ui.widget.globalnavi;

import android.view.View;

import com.priverix.common.util.Navigator;

class HelpClickListener implements View.OnClickListener {
  final GlobalNaviFragment fragment;

  HelpClickListener(GlobalNaviFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    Navigator.openInWebView(fragment.appContext, "https://ssl.service.example/help");
  }
}
