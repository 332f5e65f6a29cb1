package com.priverix.common.ui.widget.globalnavi;

import android.view.View;

class HomeItemClickListener implements View.OnClickListener {
  final GlobalNaviFragment fragment;

  HomeItemClickListener(GlobalNaviFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    // Unlike the other menu listeners, this click starts no activity and only asks the fragment to
    // close the navigation.
    fragment.closeNaviDelayed();
  }
}
