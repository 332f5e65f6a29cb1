package com.priverix.common.ui.widget.globalnavi;

import android.view.View;

import com.priverix.feature.home.HomeActivity;

class HomeMenuClickListener implements View.OnClickListener {
  final GlobalNaviFragment fragment;

  HomeMenuClickListener(GlobalNaviFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    // There is no null check, so getActivity() must be a HomeActivity when the click arrives or this throws.
    HomeActivity homeActivity = (HomeActivity)fragment.getActivity();
    if (!homeActivity.naviPager.isSearching()) {
      homeActivity.showNaviPager();
    }
  }
}
