/*
 * Runs on the fragment's mainHandler after RefreshNaviCallback posts it, and refreshes the setting
 * badge.
 */
package com.priverix.common.ui.widget.globalnavi;

class RefreshNaviTask implements Runnable {
  final RefreshNaviCallback owner;

  RefreshNaviTask(RefreshNaviCallback owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.fragment.refreshSettingBadge();
  }
}
