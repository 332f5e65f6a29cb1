/*
 * Opens the safety page in WebViewActivity when the banner's link button is tapped, passing the
 * page address under url and floating as true, started from the fragment's current activity.
 */
package com.priverix.feature.friend;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.priverix.common.ui.widget.WebViewActivity;

 class SafetyLinkClickListener implements View.OnClickListener {
	 FriendListFragment fragment;
	 SafetyLinkClickListener (FriendListFragment fragment){
		 this.fragment = fragment;
	 }

	@Override
	public void onClick(View v) {
		Activity act = fragment.getActivity();
		act.startActivity(new Intent(
				act,
				WebViewActivity.class).putExtra(
						"url", "https://ssl.service.example/_safety").putExtra(
						"floating", true));
	}
}
