/*
 * Starts StampShopActivity on click through the fragment's startIntent. Unlike the sibling
 * listeners, it builds the intent on MyApplication.getInstance() instead of the fragment's
 * appContext.
 */
package com.priverix.common.ui.widget.globalnavi;

import android.content.Intent;
import android.view.View;

import com.priverix.MyApplication;
import com.priverix.feature.stamp.StampShopActivity;

class StampShopClickListener implements View.OnClickListener {
  final GlobalNaviFragment fragment;

  StampShopClickListener(GlobalNaviFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.startIntent(new Intent(MyApplication.getInstance(), StampShopActivity.class));
  }
}
