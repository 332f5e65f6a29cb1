/*
 * Answers every event-bus event, ignoring its ID and parameters, by posting a RefreshNaviTask to
 * the fragment's mainHandler, which refreshes the setting badge.
 */
package com.priverix.common.ui.widget.globalnavi;

import com.priverix.system.api.EventBusListener;

import java.util.Hashtable;

class RefreshNaviCallback extends EventBusListener {
  final GlobalNaviFragment fragment;

  RefreshNaviCallback(GlobalNaviFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onEvent(String eventId, Hashtable params) {
    fragment.mainHandler.post(new RefreshNaviTask(this));
  }
}
