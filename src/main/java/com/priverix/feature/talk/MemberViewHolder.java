/*
 * Caches a member row's name text, toggle and avatar so bindView can reach them without repeated
 * findViewById lookups.
 */
package com.priverix.feature.talk;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

class MemberViewHolder {
  TextView nameView;
  ToggleButton checkBox;
  ImageView avatar;

  MemberViewHolder() {
  }
}
