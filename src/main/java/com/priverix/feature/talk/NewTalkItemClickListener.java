/*
 * Makes a tap anywhere on a new-talk list row act as a tap on that row's radio view.
 */
package com.priverix.feature.talk;

import android.view.View;
import android.widget.AdapterView;

import com.priverix.R;

class NewTalkItemClickListener implements AdapterView.OnItemClickListener {

  /**
   * {@link NewTalkActivity}
   */
  final NewTalkActivity activity;

  /**
   * コンストラクタ.
   *
   * @param activity {@link NewTalkActivity}
   */
  NewTalkItemClickListener(NewTalkActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
    View checkbox = view.findViewById(R.id.new_talk_item_radio);
    // Disabled radios are skipped, so rows that cannot be chosen ignore taps.
    if (checkbox.isEnabled()) {
      checkbox.performClick();
    }
  }
}
