/*
 * Starts InviteActivity on click by building the intent on the fragment's appContext and handing
 * it to the fragment's startIntent, as the other intent-starting listeners do.
 */
package com.priverix.common.ui.widget.globalnavi;

import android.content.Intent;
import android.view.View;

import com.priverix.feature.invite.InviteActivity;

class InviteClickListener implements View.OnClickListener {
  final GlobalNaviFragment fragment;

  InviteClickListener(GlobalNaviFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(fragment.appContext, InviteActivity.class);
    fragment.startIntent(intent);
  }
}
