/*
 * Answers every event-bus event, ignoring its ID and parameters, by posting a ReloadNaviTask to
 * the fragment's mainHandler, which refreshes the stamp badge.
 */
package com.priverix.common.ui.widget.globalnavi;

import com.priverix.system.api.EventBusListener;

import java.util.Hashtable;

class ReloadNaviCallback extends EventBusListener {
  final GlobalNaviFragment fragment;

  ReloadNaviCallback(GlobalNaviFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onEvent(String eventid, Hashtable params) {
    fragment.mainHandler.post(new ReloadNaviTask(this));
  }
}
