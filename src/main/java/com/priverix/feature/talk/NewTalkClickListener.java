package com.priverix.feature.talk;

import android.content.Intent;
import android.view.View;

import com.priverix.base.BaseActivity;

class NewTalkClickListener implements View.OnClickListener {

	final TalkListFragment owner;

	NewTalkClickListener(TalkListFragment talkListFragment) {

		owner = talkListFragment;

	}

	@Override
	public void onClick(View v) {

		// Blocks a second tap from starting another NewTalkActivity. The flag stays false until
		// something sets it back to true.
		if (((BaseActivity) owner.getActivity()).tapAllowed) {

			((BaseActivity) owner.getActivity()).tapAllowed = false;
			Intent intent = new Intent(owner.getActivity().getApplicationContext(), NewTalkActivity.class);
			owner.startActivity(intent);

		}
	}
}
