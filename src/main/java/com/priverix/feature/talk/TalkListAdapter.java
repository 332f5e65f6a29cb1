package com.priverix.feature.talk;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.common.util.CommonUtils;
import com.priverix.common.util.DateFormatter;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.data.provider.UserInfoCache;
import com.priverix.data.storage.MediaStorage;
import com.priverix.feature.media.ImageLoader;

/**
 * Binds talk room rows to list items. Views are built once in newView and reused through a
 * TalkListViewHolder tag.
 */
public class TalkListAdapter extends CursorAdapter {

	Context context;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;

	public TalkListAdapter(Context context, Cursor cursor, int flags) {

		super(context, cursor, flags);

		this.context = context;
		imageLoader = ImageLoader.getInstance(this.context);
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		TalkListViewHolder talkListviewholder = (TalkListViewHolder) view.getTag();
		String roomType = cursor.getString(cursor.getColumnIndex("room_type"));
		String thumbUrl;

		thumbUrl = cursor.getString(cursor.getColumnIndex("thumb_url"));
		// 1:1トークの場合は相手ユーザーのimageURLを取得する
		if (roomType.equals("1")) {

			// image urlが無い場合はユーザーを取得する
			if (CommonUtils.isEmpty(thumbUrl)) {

				// For a 1:1 room, the partner id is derived from the room id and the own user id.
				String talkRoomId = cursor.getString(cursor.getColumnIndex("talk_room_id"));
				String otherUserId = CommonUtils.getOtherUserId(UserPrefs.getUserId(this.context), talkRoomId);
				UserInfoCache userinfocache = new UserInfoCache(mContext);
				userinfocache.fetchUsers(otherUserId, null);
				thumbUrl = (String) userinfocache.getUserInfo(otherUserId).get("thumb_url");

			}

			imageLoader.displayRefresh(thumbUrl, R.drawable.noimage_talklist, talkListviewholder.image);

		} else {

			imageLoader.displayRefresh(thumbUrl, R.drawable.noimage_talklist_group, talkListviewholder.image);

		}

		talkListviewholder.name.setText(new TalkRoomHelper(this.context).getRoomTitle(cursor));
		String lastReceiveMessage = cursor.getString(cursor.getColumnIndex("last_receive_msg_content"));
		// Newlines are flattened so that a multi-line message shows on one line.
		lastReceiveMessage = lastReceiveMessage.replace("\n", " ");
		// The size passed is thumbLimit times scaledDensity, e.g. 20 × 2.0 = 40.
		talkListviewholder.lastMessage.setText(EmojiResources.buildEmojiText(this.context, lastReceiveMessage,
																			 MediaStorage.thumbLimit
																			 * this.context.getResources()
																					  .getDisplayMetrics()
																					  .scaledDensity));
		long date = cursor.getLong(cursor.getColumnIndex("last_receive_msg_date"));

		// The stored date is in seconds. Zero or negative, or an empty message, leaves the date
		// blank.
		if ((date * 1000L <= 0L) || (lastReceiveMessage.equals(""))) {

			talkListviewholder.date.setText("");

		} else {

			talkListviewholder.date.setText(DateFormatter.formatChatListTimestamp(date * 1000L));

		}

		String roomId = cursor.getString(cursor.getColumnIndex("talk_room_id"));
		// The badge click listeners read the room id back from this tag.
		talkListviewholder.badge.setTag(roomId);
		long unreadMessageNum = cursor.getLong(cursor.getColumnIndex("new_receive_msg_count"));

		if (unreadMessageNum == 0L) {

			// INVISIBLE rather than GONE keeps the badge's space in the row layout.
			talkListviewholder.badge.setVisibility(View.INVISIBLE);

		} else {

			if ((unreadMessageNum > 0L) && (unreadMessageNum < 100L)) {

				talkListviewholder.badge.setVisibility(View.VISIBLE);
				talkListviewholder.badge.setText(Long.toString(unreadMessageNum));
				talkListviewholder.badge.setOnClickListener(new UnreadBadgeClickListener(this));

			} else if (unreadMessageNum > 99L) {

				talkListviewholder.badge.setVisibility(View.VISIBLE);
				talkListviewholder.badge.setText("99");
				talkListviewholder.badge.setOnClickListener(new UnreadOverflowClickListener(this));

			}
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup viewgroup) {

		View view = inflater.inflate(R.layout.talk_list_item, null);
		TalkListViewHolder talklistviewholder = new TalkListViewHolder();
		talklistviewholder.image = (ImageView) view.findViewById(R.id.talk_list_item_talk_image);
		talklistviewholder.name = (TextView) view.findViewById(R.id.talk_list_item_talk_name);
		talklistviewholder.lastMessage = (TextView) view.findViewById(R.id.talk_list_item_last_receive_msg_content);
		talklistviewholder.date = (TextView) view.findViewById(R.id.talk_list_item_last_receive_msg_date);
		talklistviewholder.badge = (Button) view.findViewById(R.id.talk_list_item_talk_badge);
		view.setTag(talklistviewholder);

		return view;

	}
}
