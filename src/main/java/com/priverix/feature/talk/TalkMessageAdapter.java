/*
 * Turns a cursor of chat messages into list rows, one layout per message type and sender side,
 * each placed under a date separator. getItemViewType and getViewTypeCount pick the recycling
 * bucket from the viewTypeIds table built in the constructor; newView inflates the matching layout
 * and caches its subviews as tags; bindView reads the row's columns and hands off to the bind
 * helpers. Per-row listener objects call back into the adapter (showCopyMenu, setBubbleBackground,
 * showVoiceTalkDialog), while delayed tasks on the main-thread handler remove deletion-type
 * messages and end the delete window of own messages.
 */
package com.priverix.feature.talk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priverix.MyApplication;
import com.priverix.R;
import com.priverix.common.ui.widget.ContextMenuDialog;
import com.priverix.common.ui.widget.ImageControl;
import com.priverix.common.util.CommonUtils;
import com.priverix.common.util.DateFormatter;
import com.priverix.common.util.ProfileDateFormatter;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.data.provider.ContactStore;
import com.priverix.data.provider.MessageType;
import com.priverix.data.provider.SendStatus;
import com.priverix.data.storage.MediaStorage;
import com.priverix.feature.media.ImageLoader;
import com.priverix.feature.media.PublicStatus;
import com.priverix.feature.stamp.StampCache;
import com.priverix.system.api.OnlineManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TalkMessageAdapter extends CursorAdapter {
	TalkActivity activity;
	Context context;
	private ImageLoader imageLoader;
	boolean isTalkRoom;
	String partnerUserId;
	private boolean readOnly;
	Resources resources;

	/**
	 * Maps a message id to whether its delete button is offered; applyDeleteTimer rewrites the
	 * entry on every bind.
	 */
	Map visibilityByMsgId = new HashMap();
	private HashMap viewTypeIds = new HashMap();
	/**
	 * Delayed tasks posted here run on the UI thread, so they may touch views and the adapter.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Type 0 serves any sender-side and message-type pair with no entry in viewTypeIds, which
	 * includes the deletion types and unknown ones.
	 */
	private final int viewTypeDefault = 0;
	private final int viewTypeSend = 1;
	private final int viewTypeRecv = 2;

	/**
	 * Seconds a deletion-type row stays before MessageDeleteTask runs, and seconds after send_date
	 * during which the delete button is shown.
	 */
	private final int deleteDelaySeconds = 10;
	private final int hideDelaySeconds = 10;
	private boolean selectionMode;

	/**
	 * Keys are "send" or "recv" followed by the message type value; ids come in pairs, odd for own
	 * messages and even for received ones.
	 */
	public TalkMessageAdapter(TalkActivity activity, Cursor cursor, int flags,
			boolean isTalkRoom, String partnerUserId, boolean readOnly) {
		super(activity, cursor, flags);

		this.context = activity.getApplicationContext();
		this.activity = activity;
		this.resources = activity.getResources();
		this.imageLoader = ImageLoader.getInstance(context);
		this.isTalkRoom = isTalkRoom;
		this.readOnly = readOnly;
		this.partnerUserId = partnerUserId;

		// Resulting ids: text 1/2, image 3/4, call cancel 5/6, call deny 7/8, call end 9/10, stamp
		// 11/12; both sides of a system message get 13 because they share one layout.
		viewTypeIds.put("send" + MessageType.TEXT.value, viewTypeSend);
		viewTypeIds.put("recv" + MessageType.TEXT.value, viewTypeRecv);
		viewTypeIds.put("send" + MessageType.IMAGE.value, viewTypeSend + 2);
		viewTypeIds.put("recv" + MessageType.IMAGE.value, viewTypeRecv + 2);
		viewTypeIds.put("send" + MessageType.CALL_CANCEL.value, viewTypeSend + 4);
		viewTypeIds.put("recv" + MessageType.CALL_CANCEL.value, viewTypeRecv + 4);
		viewTypeIds.put("send" + MessageType.CALL_DENY.value, viewTypeSend + 6);
		viewTypeIds.put("recv" + MessageType.CALL_DENY.value, viewTypeRecv + 6);
		viewTypeIds.put("send" + MessageType.CALL_END.value, viewTypeSend + 8);
		viewTypeIds.put("recv" + MessageType.CALL_END.value, viewTypeRecv + 8);
		viewTypeIds.put("send" + MessageType.STAMP.value, viewTypeSend + 10);
		viewTypeIds.put("recv" + MessageType.STAMP.value, viewTypeRecv + 10);
		viewTypeIds.put("send" + MessageType.SYSTEM_MESSAGE.value, viewTypeSend + 12);
		viewTypeIds.put("recv" + MessageType.SYSTEM_MESSAGE.value, viewTypeSend + 12);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		String msgType = cursor.getString(cursor
				.getColumnIndex("msg_type"));
		String sendUser = cursor.getString(cursor
				.getColumnIndex("send_user"));
		String userId = UserPrefs.getUserId(mContext);
		// A message is one's own when the stored user id equals send_user, which picks the _send
		// or _recv layout.
		boolean isSelf = userId.equals(sendUser);

		View itemView = null;
		if (msgType.equals(MessageType.TEXT.value)) {
			if (isSelf)
				itemView = inflater.inflate(R.layout.talk_item_text_send, null);
			else
				itemView = inflater.inflate(R.layout.talk_item_text_recv, null);

		} else if (msgType.equals(MessageType.IMAGE.value)) {
			if (isSelf)
				itemView = inflater
						.inflate(R.layout.talk_item_image_send, null);
			else
				itemView = inflater
						.inflate(R.layout.talk_item_image_recv, null);
		} else if (msgType.equals(MessageType.CALL_CANCEL.value)) {
			if (isSelf)
				itemView = inflater.inflate(
						R.layout.talk_item_voice_talk_call_send, null);
			else
				itemView = inflater.inflate(
						R.layout.talk_item_voice_talk_call_recv, null);
		} else if (msgType.equals(MessageType.CALL_DENY.value)) {
			if (isSelf)
				itemView = inflater.inflate(
						R.layout.talk_item_voice_talk_call_send, null);
			else
				itemView = inflater.inflate(
						R.layout.talk_item_voice_talk_call_recv, null);
		} else if (msgType.equals(MessageType.CALL_END.value)) {
			if (isSelf)
				itemView = inflater.inflate(
						R.layout.talk_item_voice_talk_finish_send, null);
			else
				itemView = inflater.inflate(
						R.layout.talk_item_voice_talk_finish_recv, null);
		} else if (msgType.equals(MessageType.STAMP.value)) {
			if (isSelf)
				itemView = inflater.inflate(R.layout.talk_item_stamp_send, null);
			else
				itemView = inflater.inflate(R.layout.talk_item_stamp_recv, null);
		} else if (msgType.equals(MessageType.SYSTEM_MESSAGE.value)) {
			// System messages use one layout whatever the sender.
			itemView = inflater.inflate(R.layout.talk_item_system_message, null);
		} else if (msgType.equals(MessageType.TEXT_DELETE.value)
				|| msgType.equals(MessageType.IMAGE_DELETE.value)
				|| msgType.equals(MessageType.STAMP_DELETE.value)) {

			itemView = inflater.inflate(R.layout.talk_item_deleted_recv, null);
			// Deleted-message rows are disabled so the row itself takes no clicks.
			itemView.setEnabled(false);
		} else {
			// unknown message type
			itemView = new View(context);
		}

		// The item sits below the date separator so each row can show a day ribbon above itself.
		LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);

		View separator = inflater.inflate(R.layout.talk_item_date_border, null);
		container.addView(separator, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Each subview is stored as a tag under its own id so bindView fetches it without
		// searching the tree; a tag is null where the chosen layout lacks that view, hence the
		// null checks in bindView.
		container.setTag(R.id.talk_item_send_date, container
				.findViewById(R.id.talk_item_send_date));
		container.setTag(R.id.talk_item_talk_sec, container
				.findViewById(R.id.talk_item_talk_sec));
		container.setTag(R.id.talk_item_err,
				container.findViewById(R.id.talk_item_err));
		container.setTag(R.id.talk_item_delete_btn,
				container.findViewById(R.id.talk_item_delete_btn));
		container.setTag(R.id.talk_item_msg_read,
				container.findViewById(R.id.talk_item_msg_read));
		container.setTag(R.id.talk_item_date_border,
				container.findViewById(R.id.talk_item_date_border));
		container.setTag(R.id.talk_item_profile_image,
				container.findViewById(R.id.talk_item_profile_image));
		container.setTag(R.id.talk_item_display_name,
				container.findViewById(R.id.talk_item_display_name));
		container.setTag(R.id.talk_item_stamp,
				container.findViewById(R.id.talk_item_stamp));
		container.setTag(R.id.talk_item_content,
				container.findViewById(R.id.talk_item_content));
		container.setTag(R.id.talk_item_image,
				container.findViewById(R.id.talk_item_image));
		container.setTag(R.id.talk_item_system_message,
				container.findViewById(R.id.talk_item_system_message));
		return container;
	}

	/**
	 * Reads the columns up front, sets the send time, hands off by msg_type, then for own messages
	 * sets send status and delete controls, and ends with read state and date border.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		String msgId, stampId, talkRoomId, uuid, msgType, content, imageUrl, aspectRatio, userIds, caption, sendUser;
		String mediaId = null;
		int sendDate;
		PublicStatus publicStatus;
		String sendStatus;

		msgId = cursor.getString(cursor
				.getColumnIndex("msg_id"));
		stampId = cursor.getString(cursor
				.getColumnIndex("stamp_id"));
		talkRoomId = cursor.getString(cursor
				.getColumnIndex("talk_room_id"));
		uuid = cursor.getString(cursor
				.getColumnIndex("uuid"));
		msgType = cursor.getString(cursor
				.getColumnIndex("msg_type"));
		content = cursor.getString(cursor
				.getColumnIndex("content"));
		imageUrl = cursor.getString(cursor
				.getColumnIndex("image_url"));
		aspectRatio = cursor.getString(cursor
				.getColumnIndex("aspect_ratio"));
		userIds = cursor.getString(cursor
				.getColumnIndex("user_ids"));
		List<String> users = null;
		// A list "a,b" becomes [a, b], an empty string an empty list, and null stays null.
		if (userIds != null) {
			if (userIds.length() > 0) {
				users = Arrays.asList(userIds.split(","));
			} else {
				users = new ArrayList<String>();
			}
		}
		caption = cursor.getString(cursor
				.getColumnIndex("caption"));
		publicStatus = PublicStatus.fromValue(cursor.getInt(cursor
				.getColumnIndex("public_status")));
		sendUser = cursor.getString(cursor
				.getColumnIndex("send_user"));
		sendDate = cursor.getInt(cursor
				.getColumnIndex("send_date"));
		sendStatus = cursor.getString(cursor
				.getColumnIndex("send_st"));
		String userId = UserPrefs.getUserId(mContext);
		boolean isSelf = userId.equals(sendUser);

		TextView sendDateField = (TextView) view
				.getTag(R.id.talk_item_send_date);
		if (sendDateField != null) {
			// send_date is in seconds; multiplying by 1000L gives milliseconds in long arithmetic
			// so large values cannot overflow int.
			sendDateField.setText(DateFormatter
					.formatChatTimestamp(sendDate * 1000L));
		}

		if (msgType.equals(MessageType.TEXT.value)) {
			this.bindText(view, cursor, isSelf, true);
		} else if (msgType.equals(MessageType.IMAGE.value)) {
			this.bindImage(view, cursor, sendDate, isSelf);
			// mediaId is only set for image messages, so only their delete request carries
			// media_id.
			mediaId = cursor.getString(cursor
					.getColumnIndex("media_id"));
		} else if (msgType.equals(MessageType.CALL_CANCEL.value)) {
			this.bindVoiceBalloonClick(view);
		} else if (msgType.equals(MessageType.CALL_DENY.value)) {
			this.bindVoiceBalloonClick(view);
		} else if (msgType.equals(MessageType.CALL_END.value)) {
			this.bindVoiceBalloonClick(view);

			// Only call-end rows show a duration, read from talk_sec.
			int talkSec = cursor.getInt(cursor
					.getColumnIndex("talk_sec"));
			TextView talkTime = (TextView) view
					.getTag(R.id.talk_item_talk_sec);
			talkTime.setText(DateFormatter.formatElapsedTime(talkSec));
		} else if (msgType.equals(MessageType.STAMP.value)) {
			this.bindStamp(view, cursor, isSelf);
		} else if (msgType.equals(MessageType.SYSTEM_MESSAGE.value)) {
			this.bindSystemMessage(view, cursor);
		} else if (msgType.equals(MessageType.TEXT_DELETE.value)
				|| msgType.equals(MessageType.IMAGE_DELETE.value)
				|| msgType.equals(MessageType.STAMP_DELETE.value)) {

			// Deletion types show their content without long-press or touch handlers, then are
			// removed after deleteDelaySeconds, 10 × 1000 = 10000 ms; every bind of such a row
			// posts another task.
			this.bindText(view, cursor, isSelf, false);
			MessageDeleteTask task = new MessageDeleteTask(this, talkRoomId,
					msgId);
			handler.postDelayed(task, deleteDelaySeconds * 1000);
		}

		// Only received messages show the sender's name and picture.
		if (!isSelf) {
			this.bindProfile(view, cursor);
		}

		// send message status functions
		if (isSelf) {
			boolean isSendError = false;
			boolean isSending = false;

			// A message still sending after the send timeout counts as failed
			if (sendStatus.equals(SendStatus.ERROR.toString())
					|| sendStatus.equals(SendStatus.SENDING.toString())
					&& (sendDate < ProfileDateFormatter.currentUnixTime()
							+ MediaStorage.maxAge - OnlineManager.timeoutMs
							/ 1000)) {
				// Because && binds tighter than ||, status ERROR alone sets this, while SENDING
				// sets it only if the send_date comparison also holds.
				isSendError = true;
			}
			// Shown as sending only while SENDING and not already judged failed.
			if (!isSendError
					&& sendStatus.equals(SendStatus.SENDING.toString())) {
				isSending = true;
			}

			View messageErr = (View) view.getTag(R.id.talk_item_err);
			if (messageErr != null) {
				// The error marker hands all of the message's fields to TalkMessageMenuListener.
				messageErr.setOnClickListener(new TalkMessageMenuListener(this,
						msgType, uuid, talkRoomId, content, imageUrl,
						aspectRatio, users, publicStatus, caption, stampId));

				TextView contentTag = ((TextView) view
						.getTag(R.id.talk_item_content));
				View deleteBtn = (View) view
						.getTag(R.id.talk_item_delete_btn);
				// A recycled row may still show the delete button of the message it showed before;
				// only a sent message turns it on again, through applyDeleteTimer.
				if (deleteBtn != null) {
					deleteBtn.setVisibility(View.INVISIBLE);
					deleteBtn.setEnabled(false);
				}

				// Failed shows the error marker and hides the time; sending hides both; sent shows
				// the time and prepares the delete request.
				if (isSendError) {
					messageErr.setVisibility(View.VISIBLE);
					((View) view.getTag(R.id.talk_item_send_date))
							.setVisibility(View.INVISIBLE);
				} else if (isSending) {
					messageErr.setVisibility(View.GONE);
					((View) view.getTag(R.id.talk_item_send_date))
							.setVisibility(View.INVISIBLE);
				} else {
					messageErr.setVisibility(View.GONE);
					((View) view.getTag(R.id.talk_item_send_date))
							.setVisibility(View.VISIBLE);

					// Parameters of the delete request; the id goes under room_id in a group room
					// and talk_id otherwise, which applyDeleteTimer reads back to tell them apart.
					Map deleteParams = new HashMap();
					deleteParams.put("type", "delete_message");

					if (isTalkRoom) {
						deleteParams.put("room_id", talkRoomId);
					} else {
						deleteParams.put("talk_id", talkRoomId);
					}

					if (mediaId != null) {
						deleteParams.put("media_id", mediaId);
					}
					deleteParams.put("request_id", CommonUtils
							.generateDeviceToken(MyApplication.getInstance()));
					deleteParams.put("msg_id", msgId);
					deleteParams.put("msg_type",
							MessageType.getDeleteType(msgType));

					if (!readOnly) {
						applyDeleteTimer(deleteBtn, contentTag, deleteParams,
								sendDate);
					}
				}
			}
		}

		// These run for every row, so they also reset the read label and date border of a recycled
		// view.
		bindMsgRead(view, cursor);
		bindDateBorder(view, cursor, sendDate);
	}

	/**
	 * Offers the delete button only within hideDelaySeconds of send_date. Example: sent at 1000,
	 * now 1004: 1010 is not below 1004, so the button shows and ReadStateUpdater is posted after
	 * (1000 + 10 − 1004) × 1000 = 6000 ms; at now 1011, 1010 < 1011 hides it at once.
	 */
	private void applyDeleteTimer(View btn, View textView, Map p, int sendDate) {
		if (btn != null) {
			if (readOnly) {
				btn.setVisibility(View.INVISIBLE);
				btn.setEnabled(false);
			} else {
				String msgId = (String) p.get("msg_id");
				String roomOrTalk;
				// Whichever key bindView filled names the room or talk that the click listener
				// acts on.
				if (p.get("talk_id") != null) {
					roomOrTalk = (String) p.get("talk_id");
				} else {
					roomOrTalk = (String) p.get("room_id");
				}

				// Immediately after beginning display Off check (when
				// application is started)
				if (sendDate + hideDelaySeconds < ProfileDateFormatter
						.currentUnixTime()) {
					visibilityByMsgId.put(msgId, false);
				} else {
					visibilityByMsgId.put(msgId, true);
				}

				// Read back right after being written, so it always matches the comparison just
				// made.
				Boolean visible = (Boolean) visibilityByMsgId.get(msgId);
				if (!visible) {
					// delete period has already passed
					btn.setVisibility(View.INVISIBLE);
					btn.setEnabled(false);

				} else {
					btn.setVisibility(View.VISIBLE);
					// press action
					btn.setEnabled(true);
					btn.setOnClickListener(new DeleteMessageClickListener(
							this, textView, p, msgId, roomOrTalk));

					ReadStateUpdater updater = new ReadStateUpdater(this, msgId);
					int deley = (sendDate + hideDelaySeconds - ProfileDateFormatter
							.currentUnixTime()) * 1000;
					// Never negative, since this branch is reached only when sendDate + 10 is at
					// least the current time.
					handler.postDelayed(updater, deley);
				}
			}
		}
	}

	private void bindMsgRead(View view, Cursor cursor) {
		TextView msgRead = (TextView) view.getTag(R.id.talk_item_msg_read);
		if (msgRead != null) {
			// In read-only mode the label only says sent, and only for COMPLETED status.
			if (readOnly) {
				String sendStatus = cursor
						.getString(cursor
								.getColumnIndex("send_st"));
				if (sendStatus.equals(SendStatus.COMPLETED.toString())) {
					msgRead.setText(context.getResources().getString(
							R.string.talk_msg_read_sent));
				} else {
					msgRead.setText(null);
				}

			} else {
				// msg_read holds the readers as a comma list, null meaning nobody has read it yet.
				String readUsers = cursor
						.getString(cursor
								.getColumnIndex("msg_read"));
				if (readUsers == null) {
					msgRead.setText(null);
				} else {
					if (isTalkRoom) {
						// A group room shows the reader count, e.g. "u1,u2" gives 2; a one-to-one
						// talk only shows the complete text.
						int cnt = readUsers.split(",").length;
						msgRead.setText(String.format(context.getResources()
								.getString(R.string.talk_msg_read_progress),
								cnt));
					} else {
						msgRead.setText(context.getResources().getString(
								R.string.talk_msg_read_complete));
					}
				}
			}
		}
	}

	/**
	 * Shows the day ribbon above a row only when its day differs from the previous row's; it runs
	 * last in bindView because it moves the cursor.
	 */
	private void bindDateBorder(View view, Cursor cursor, int sendDate) {
		TextView dateBorder = (TextView) view
				.getTag(R.id.talk_item_date_border);
		ImageView ribbon = (ImageView) view
				.findViewById(R.id.talk_item_date_border_ribbon);

		// 24時間以上離れている場合、日付表示部分は表示しない
		if (sendDate > (ProfileDateFormatter.currentUnixTime() + 60 * 60 * 24)) {
			dateBorder.setVisibility(View.GONE);
			ribbon.setVisibility(View.GONE);

		} else {
			// The previous row is read by moving the cursor back; position 0 compares with 0, so
			// the first row shows its ribbon unless sent on that same day.
			int currentPos = cursor.getPosition();
			int nextSendDate;
			if (currentPos > 0) {
				cursor.moveToPrevious();
				nextSendDate = cursor.getInt(cursor
						.getColumnIndex("send_date"));
			} else {
				// 0の場合は次なし
				nextSendDate = 0;
			}

			if (DateFormatter.isSameDay(sendDate * 1000L,
					nextSendDate * 1000L)) {
				dateBorder.setVisibility(View.GONE);
				ribbon.setVisibility(View.GONE);
			} else {
				dateBorder.setVisibility(View.VISIBLE);
				dateBorder.setText(DateFormatter
						.formatChatRibbonDate(sendDate * 1000L));
				ribbon.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Cancelled, denied and ended call rows all share this listener.
	 */
	private void bindVoiceBalloonClick(View view) {
		View call = view
				.findViewById(R.id.talk_item_voice_talk_balloon);
		call.setOnClickListener(new CallClickListener(this));
	}

	/**
	 * The call room key joins the own user id and partnerUserId; the positive button passes it to
	 * VoiceCallClickListener, the negative goes to DialogCancelClickListener.
	 */
	final void showVoiceTalkDialog() {
		String callRoomId = CommonUtils.makeRoomKey(
				UserPrefs.getUserId(context), partnerUserId);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(context.getResources().getString(
				R.string.voice_talk_history_dialog_title));
		builder.setMessage(context.getResources().getString(
				R.string.voice_talk_history_dialog_text));
		builder.setPositiveButton(
				context.getResources().getString(
						R.string.voice_talk_history_dialog_call_button),
				new VoiceCallClickListener(this, callRoomId));

		// Cancel button / Cancel the call voice
		builder.setNegativeButton(
				context.getResources().getString(R.string.cancel),
				new DialogCancelClickListener(this));
		builder.show();
	}

	/**
	 * Looks up the sender in ContactStore for display name and thumbnail; the picture falls back
	 * to noimage_talk and its tap hands the contact map to ProfileClickListener.
	 */
	private void bindProfile(View view, Cursor cursor) {
		String sendUser = cursor.getString(cursor
				.getColumnIndex("send_user"));

		Map friend = ContactStore.findUserById(mContext, sendUser);

		TextView name = (TextView) view
				.getTag(R.id.talk_item_display_name);
		if (name != null) {
			name.setText((CharSequence) friend.get("display_name"));
		}

		String picUrl = (String) friend.get("thumb_url");

		ImageView picView = (ImageView) view
				.getTag(R.id.talk_item_profile_image);
		if (picView != null) {
			imageLoader
					.displayRefresh(picUrl, R.drawable.noimage_talk, picView);
			picView.setOnClickListener(new ProfileClickListener(this, friend));
		}
	}

	/**
	 * The URL comes from StampCache's page path, else the stamp_url column, else for own messages
	 * the trash stamp URL.
	 */
	private void bindStamp(View view, Cursor cursor, boolean isSelf) {
		String stampId = cursor
				.getString(cursor.getColumnIndex("stamp_id"));
		String url = StampCache.getPagePath(stampId);
		if (url == null) {
			url = cursor.getString(cursor
					.getColumnIndex("stamp_url"));
			// Anything not cached and not under the app's bundled campaign assets gets a download
			// listener.
			if (url == null || !url.startsWith("file:///android_asset/campaign")) {
				if (isSelf && url == null) {
					url = StampCache.getTrashStampUrl(stampId);
				}
				view.setOnClickListener(new StampDownloadClickListener(this,
						stampId));
			}
		} else {
			// stamp already available, no click action
			view.setOnClickListener(null);
		}

		// The stamp image is loaded with blank as placeholder.
		ImageView stamp = (ImageView) view.getTag(R.id.talk_item_stamp);
		imageLoader.displayReload(url, R.drawable.blank, stamp);
	}

	/**
	 * isNormal is false for deletion types, which then get no long-press or press highlight.
	 */
	private void bindText(View view, Cursor cursor, boolean isSelf,
			boolean isNormal) {

		TextView messageView = (TextView) view
				.getTag(R.id.talk_item_content);

		String content = cursor.getString(cursor
				.getColumnIndex("content"));
		if (content != null) {
			// scaledDensity converts sp to pixels and follows the user's font scale.
			float textSize = MediaStorage.thumbLimit
					* context.getResources().getDisplayMetrics().scaledDensity;
			CharSequence span = EmojiResources
					.buildEmojiText(context, content, textSize);
			messageView.setText(span);
			if (isNormal) {
				messageView.setOnLongClickListener(new TextLongClickListener(
						this, content));
				messageView.setOnTouchListener(new PressHighlightListener(this,
						messageView, isSelf));
			}
		}
	}

	/**
	 * Picks the pressed (_o) or normal bubble for own or received messages; null or non-TextView
	 * views are ignored.
	 */
	void setBubbleBackground(View v, boolean pressed, boolean sender) {
		if (v == null || !(v instanceof TextView)) {
			return;
		}

		if (sender && pressed) {
			// own
			v.setBackgroundResource(R.drawable.bubble_me_o);
		} else if (sender && !pressed) {
			// own
			v.setBackgroundResource(R.drawable.bubble_me);
		} else if (!sender && pressed) {
			// other
			v.setBackgroundResource(R.drawable.bubble_you_o);
		} else if (!sender && !pressed) {
			// other
			v.setBackgroundResource(R.drawable.bubble_you);
		}
	}

	/**
	 * Item indices 0 copy, 1 share and 2 cancel are what ShareMenuListener switches on; 2 has no
	 * case there.
	 */
	void showCopyMenu(final String text) {
		// Shadows the context field with the application instance.
		final Context context = MyApplication.getInstance();
		ContextMenuDialog dialog = new ContextMenuDialog(MyApplication
				.getCurrentActivity(), 1);

		dialog.addItem(context.getResources(), context.getString(R.string.copy),
				R.drawable.icon_context_copy, 0);
		dialog.addItem(context.getResources(), context.getString(R.string.share),
				R.drawable.icon_context_appinvitation, 1);
		dialog.addItem(context.getResources(), context.getString(R.string.cancel),
				R.drawable.icon_context_cancel, 2);
		dialog.setOnIndexSelectedListener(new ShareMenuListener(this, context, text));
		dialog.create(text).show();
	}

	/**
	 * Nothing is bound when thumb_url is null or empty; otherwise a thumbnail tap opens media
	 * detail through MediaDetailClickListener.
	 */
	private void bindImage(View view, Cursor cursor, int sendDate,
			boolean isSelf) {
		String thumbUrl = cursor.getString(cursor
				.getColumnIndex("thumb_url"));
		if (thumbUrl != null && thumbUrl.length() > 0) {
			String mediaId = cursor.getString(cursor
					.getColumnIndex("media_id"));
			String imageUrl = cursor.getString(cursor
					.getColumnIndex("image_url"));

			ImageControl thumb = (ImageControl) view
					.getTag(R.id.talk_item_image);
			imageLoader.displayWidgetReload(thumbUrl, R.drawable.noimage_pics,
					thumb);
			thumb.getImageView().setOnClickListener(
					new MediaDetailClickListener(this, mediaId, imageUrl));
		}
	}

	private void bindSystemMessage(View view, Cursor cursor) {
		String content = cursor.getString(cursor
				.getColumnIndex("content"));
		TextView messageView = (TextView) view
				.getTag(R.id.talk_item_system_message);
		messageView.setText(content);

		ImageView ribbon = (ImageView) view
				.findViewById(R.id.talk_item_system_message_ribbon);

		// The ribbon is made visible only when there is content.
		if (content != null) {
			ribbon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Moves the cursor to position and builds the same key as the constructor, e.g. own text gives
	 * "send" plus TEXT.value, so 1; a pair with no entry gives 0.
	 */
	@Override
	public int getItemViewType(int position) {
		Cursor cursor = this.getCursor();
		cursor.moveToPosition(position);
		String msgType = cursor.getString(cursor
				.getColumnIndex("msg_type"));
		String sendUser = cursor.getString(cursor
				.getColumnIndex("send_user"));
		String userId = UserPrefs.getUserId(mContext);
		boolean isSelf = userId.equals(sendUser);

		String parentKey;
		if (isSelf) {
			parentKey = "send";
		} else {
			parentKey = "recv";
		}

		String key = parentKey + msgType;
		Integer type = (Integer) viewTypeIds.get(key);
		int idx;
		if (type == null) {
			idx = viewTypeDefault;
		} else {
			idx = type.intValue();
		}
		return (idx);
	}

	/**
	 * 14 keys plus 1 gives 15, while ids run 0 to 13, so every id stays below the count as the
	 * list requires.
	 */
	@Override
	public int getViewTypeCount() {
		// one extra type for unknown messages
		int loop = 1;
		return viewTypeIds.size() + loop;
	}

	final boolean isSelectionMode() {
		return this.selectionMode;
	}

	public void setSelectionMode(boolean selectionMode) {
		this.selectionMode = selectionMode;
	}
}
