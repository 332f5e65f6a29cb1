package com.priverix.common.ui.widget.globalnavi;

import com.priverix.feature.home.HomeActivity;

class CloseNaviTask implements Runnable {
  final GlobalNaviFragment fragment;

  CloseNaviTask(GlobalNaviFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    // A null getActivity() is skipped below; any other result that is not a HomeActivity makes this cast
    // throw.
    HomeActivity homeActivity = (HomeActivity)fragment.getActivity();
    if (homeActivity != null) {
      homeActivity.closeNaviPager();
    }
  }
}
