/*
 * Runs on the fragment's mainHandler after ReloadNaviCallback posts it, and refreshes the stamp
 * badge.
 */
package com.priverix.common.ui.widget.globalnavi;

class ReloadNaviTask implements Runnable {
  final ReloadNaviCallback owner;

  ReloadNaviTask(ReloadNaviCallback owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.fragment.refreshStampBadge();
  }
}
