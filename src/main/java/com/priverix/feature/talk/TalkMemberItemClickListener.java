package com.priverix.feature.talk;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.priverix.feature.profile.ProfilePopupActivity;

/**
 * Member list taps. The cursor row supplies user_id and user_st, and in edit mode the row view
 * must carry a MemberViewHolder tag.
 */
class TalkMemberItemClickListener implements AdapterView.OnItemClickListener {

	final TalkMemberListActivity owner;

	TalkMemberItemClickListener(TalkMemberListActivity talkMemberListActivity) {

		owner = talkMemberListActivity;

	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {

		Cursor cursor = (Cursor) adapterView.getItemAtPosition(position);
		String userId = cursor.getString(cursor.getColumnIndex("user_id"));

		if (owner.editMode) {// 編集モードであれば選択状態を変更

			MemberViewHolder memberViewholder = (MemberViewHolder) view.getTag();
			memberViewholder.checkBox.setChecked(!memberViewholder.checkBox
					.isChecked());

		} else {// 編集モードでなければプロフィール画面に遷移

			Intent profileIntent = new Intent(owner.context, ProfilePopupActivity.class);
			profileIntent.putExtra("user_id", userId);
			profileIntent.putExtra("user_st", cursor.getInt(cursor.getColumnIndex("user_st")));
			owner.startActivity(profileIntent);
		}
	}
}
