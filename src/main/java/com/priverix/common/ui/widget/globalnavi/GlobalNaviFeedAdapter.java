/*
 * Binds each feed row in three steps. It parses the row's JSON content column, looks up the
 * sender's thumbnail in ContactStore, and then calls one of GlobalNaviFeedItemView's three bind
 * methods, chosen by feed_type. Every row view is built in newView with the FeedActionListener
 * passed to the constructor.
 */
package com.priverix.common.ui.widget.globalnavi;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.priverix.common.util.DateFormatter;
import com.priverix.data.provider.ContactStore;
import com.priverix.feature.feed.FeedTextFormatter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds feed rows; each row is a GlobalNaviFeedItemView made in newView(Context, Cursor, ViewGroup).
 */
public class GlobalNaviFeedAdapter extends android.support.v4.widget.CursorAdapter {

    private FeedActionListener listener;

    public GlobalNaviFeedAdapter(Context context,
			Cursor cursor,
			int flags,
			FeedActionListener listener) {
    	super(context, cursor, flags);
        this.listener = listener;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        try {
            GlobalNaviFeedItemView feedItemView = (GlobalNaviFeedItemView) view;
            int type = cursor.getInt(cursor.getColumnIndex("feed_type"));
            String jsonString = cursor.getString(cursor.getColumnIndex("content"));
            JSONObject json = new JSONObject(jsonString);
            String fromUserId = json.getString("from_user_id");
            // post_date is treated as seconds and multiplied into milliseconds using long
            // arithmetic; for example, 1700000000 becomes 1700000000000 before formatting.
            String date = DateFormatter.formatFeedTimestamp(1000L * cursor.getLong(cursor.getColumnIndex("post_date")));
            String thumbUrl = null;
            Cursor userCursor = ContactStore.queryByUserId(context, fromUserId);
            // Only the first matching contact row is read, and the cursor is closed right after
            // the thumbnail is taken.
            userCursor.moveToFirst();
            thumbUrl = userCursor.getString(userCursor.getColumnIndex("thumb_url"));
            userCursor.close();

            String text =  FeedTextFormatter.getInstance().format(json);
            // フィード種別ごとに表示形式を切り替える
            if (type == 0) {
            	feedItemView.bindTitleItem(fromUserId, thumbUrl, date, text);
            } else {
                // Types 4 and 10 share the tagged layout and need target_media_id,
                // target_media_thumb_url and target_media_caption in the JSON; org.json's
                // getString throws JSONException when a key is absent.
                if (type == 4 || type == 10) {
                    String mediaId = json.getString("target_media_id");
                    String photoThumbUrl = json.getString("target_media_thumb_url");
                    String photoText = json.getString("target_media_caption");
                	feedItemView.bindTaggedItem(mediaId, thumbUrl, date, text, photoThumbUrl, photoText);
                } else if (type == 7) {
        			boolean isFriend = false;
                    // A second query on the same user reads friend_type; when isFriendType reports
                    // a friend, bindFollowedItem hides the add-friend button.
                    Cursor friendTypeCursor = ContactStore.queryByUserId(context, fromUserId);
                    friendTypeCursor.moveToFirst();
                    String friendType = friendTypeCursor.getString(friendTypeCursor.getColumnIndex("friend_type"));
                    isFriend = ContactStore.isFriendType(friendType);
                    friendTypeCursor.close();
                	feedItemView.bindFollowedItem(fromUserId, thumbUrl, date, text, isFriend);
                }
            }
        } catch (JSONException e) {
            // Malformed content or a missing required key surfaces as an unchecked exception,
            // since bindView cannot declare JSONException.
            throw new RuntimeException(e);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return new GlobalNaviFeedItemView(context, this.listener);
    }
}
