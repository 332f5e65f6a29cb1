/*
 * Builds a vertical LinearLayout and inflates global_navi_header into it as its children. After
 * inflation it calls setupViews and then setupListeners, both of which have empty bodies.
 */
package com.priverix.common.ui.widget.globalnavi;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.priverix.R;

public class NaviHeaderView extends LinearLayout {
  public NaviHeaderView(Context context) {
    super(context);

    setOrientation(VERTICAL);

    LayoutInflater inflater = LayoutInflater.from(context);
    inflater.inflate(R.layout.global_navi_header, this, true);

    setupViews();
    setupListeners();
  }

  private void setupViews() {
  }

  private void setupListeners() {
  }
}
