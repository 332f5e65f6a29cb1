/*
 * Routes a tap on a friend row to a screen, reading the row's fields from the cursor the adapter
 * returns for that position. First, a row newer than the new-friend threshold has its highlight
 * cleared. Status-1 rows with emails open email talk, either a multi-address screen or a
 * single-address lookup guarded by the fragment's itemClickEnabled flag. In the share-select flow
 * the row opens a talk screen and the host activity is finished. Otherwise a profile popup opens.
 */
package com.priverix.feature.friend;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.priverix.MyApplication;
import com.priverix.common.util.CommonUtils;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.data.provider.FriendQuery;
import com.priverix.feature.from_share.SelectShareActivity;
import com.priverix.feature.profile.ProfilePopupActivity;
import com.priverix.feature.talk.TalkActivity;
import com.priverix.feature.talk.TalkByEmailActivity;
import com.priverix.feature.talk.TalkRoomLauncher;

import java.util.ArrayList;

 class FriendItemClickListener implements AdapterView.OnItemClickListener{
	FriendListFragment fragment;
	FriendItemClickListener(FriendListFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Cursor c = (Cursor) parent.getItemAtPosition(position);
		String userId = c.getString(c.getColumnIndex("user_id"));
		long entryId = c.getLong(c.getColumnIndex("entry_id"));
		int userStatus = c.getInt(c
				.getColumnIndex("user_st"));
		String emails = c.getString(c.getColumnIndex("emails"));

		Context context = fragment.getActivity().getApplicationContext();
		long friendDate = c.getLong(c
				.getColumnIndex("friend_date"));
		// Only rows newer than the threshold are checked, and the update runs only when the stored
		// highlight is positive, so an already cleared row causes no write.
		if (friendDate > AppConfigPrefs
				.getNewFriendThreshold(context)) {
			int highlight = c.getInt(c
					.getColumnIndex("highlight"));
			if (highlight > 0) {
				FriendQuery.updateHighlight(context,
						userId, false);
			}
		}
		if (userStatus == 1
				&& !CommonUtils.isEmpty(emails)) {
			// A comma in the emails column is taken as more than one address, so the email talk
			// screen gets only the entry id.
			if (emails.contains(",")) {
				// 複数のメールアドレスの場合
				Intent intent = new Intent(
						fragment.getActivity(),
						TalkByEmailActivity.class)
						.putExtra(
								"entry_id",
								entryId);
				fragment.startActivity(intent);
			} else {
				// openTalkByEntry returns whether a launch is already running for this entry, and
				// the lookup below starts only when it is false.
				boolean isLaunching = TalkRoomLauncher
						.getInstance().openTalkByEntry(fragment.getActivity(),
								String.valueOf(entryId));

				// 起動処理中でなければ開始
				if (!isLaunching && fragment.itemClickEnabled) {
					// The flag is cleared before the lookup starts, so further taps are ignored
					// until ClickCooldownReset sets it back.
					fragment.itemClickEnabled = false;
					TalkRoomLauncher.getInstance()
							.searchUserByEmail(fragment.getActivity(),
									String.valueOf(entryId),
									emails,
									new ClickCooldownReset(this));
				}
			}
		}else if (fragment.activity instanceof SelectShareActivity) {
			//共有選択画面の場合
			if (userStatus == 1) {
				Intent intent = new Intent(
						fragment.activity,
						TalkByEmailActivity.class)
						.putExtra(
								"entry_id",
								entryId)
								.putExtra("is_from_other_appli_intent",
										true);

				fragment.startActivity(intent);
			}else{
				// For statuses other than 1, a direct talk intent carries a one-item friend id
				// list and a room key built from the friend's id and the user id stored in
				// UserPrefs.
				Intent newActIntent = new Intent(
						MyApplication.getInstance(),
						TalkActivity.class);
				ArrayList<String> friendIds = new ArrayList<String>();
				friendIds.add(String.valueOf(userId));
				newActIntent.putStringArrayListExtra(
						"friend_user_id", friendIds);
				String roomKey = CommonUtils
						.makeRoomKey(
								userId,
								UserPrefs
								.getUserId(MyApplication.getInstance()));
				newActIntent.putExtra(
						"talk_room_id", roomKey);
				newActIntent.putExtra(
						"is_from_other_appli_intent",
						true);
				fragment.startActivity(newActIntent);
			}
			//本画面を終了
			fragment.activity.finish();
		} else {
			// プロフィールポップアップ画面を開く
			Intent popupIntent = new Intent(
					fragment.getActivity(), ProfilePopupActivity.class);
			popupIntent.putExtra(
					"user_id",
					userId);
			popupIntent.putExtra(
					"entry_id",
					entryId);
			popupIntent.putExtra(
					"user_st",
					userStatus);
			fragment.startActivity(popupIntent);
		}


	}

}
