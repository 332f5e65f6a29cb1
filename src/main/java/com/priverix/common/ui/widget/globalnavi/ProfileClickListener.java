/*
 * Opens ProfileActivity on click for the user ID stored in UserPrefs, not one taken from the
 * clicked view, so every click opens the same profile.
 */
package com.priverix.common.ui.widget.globalnavi;

import android.content.Intent;
import android.view.View;

import com.priverix.data.prefs.UserPrefs;
import com.priverix.feature.profile.ProfileActivity;

class ProfileClickListener implements View.OnClickListener {
  final GlobalNaviFragment fragment;

  ProfileClickListener(GlobalNaviFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(fragment.appContext, ProfileActivity.class);
    intent.putExtra("user_id", UserPrefs.getUserId(fragment.appContext));
    fragment.startIntent(intent);
  }
}
