/*
 * Cursor-backed adapter for the friend list that binds each row's name, thumbnail, contact marks,
 * highlight background, route indicators and an optional section header. Rows whose friend_date is
 * above the new-friend threshold from AppConfigPrefs form the new-friend section, and bindView
 * compares each row with the previous cursor row to decide whether a header sits above it. Header
 * text comes from FriendQuery counts, showCount switches between counted and plain titles, and
 * headerEnabled hides headers altogether; both flags are read on every bind, so they take effect
 * on the next rebind.
 */
package com.priverix.feature.friend;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.common.util.CommonUtils;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.prefs.AppStateHolder;
import com.priverix.data.provider.FriendQuery;
import com.priverix.feature.media.ImageLoader;

public class FriendListAdapter extends android.support.v4.widget.CursorAdapter {

    /**
     * Headers show counts while this is false, because the header binders receive !showCount as
     * their setTitle flag.
     */
    private boolean showCount = false;

    /**
     * When false, every header stays hidden whatever the row's position.
     */
    private boolean headerEnabled = true;

    private Context context;

    private ImageLoader imageLoader;

    public FriendListAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
        this.context = context;
        this.imageLoader = ImageLoader.getInstance(context);
        this.showCount = false;
    }

    public void setHeaderEnabled(boolean headerEnabled) {
        this.headerEnabled = headerEnabled;
    }

    @Override
    public void bindView(View v, Context context, Cursor cursor) {
        // Read on every bind; a row whose friend_date is greater than this value counts as a new
        // friend.
        long newFriendDate = AppConfigPrefs.getNewFriendThreshold(this.context);

        FriendListViewHolder holder = (FriendListViewHolder) v.getTag();
        String userSt = cursor.getString(cursor
                .getColumnIndex("user_st"));
        String emails = cursor.getString(cursor
                .getColumnIndex("emails"));
        String tels = cursor.getString(cursor
                .getColumnIndex("tels"));
        long friendDate = cursor.getLong(cursor
                .getColumnIndex("friend_date"));
        String friendRoute = cursor.getString(cursor
                .getColumnIndex("friend_route"));
        int highlight = cursor.getInt(cursor
                .getColumnIndex("highlight"));

        String displayName = CommonUtils.getDisplayNameWithFallback(cursor);
        holder.nameText.setText(displayName);

        String thumb_url = cursor.getString(cursor
                .getColumnIndex("thumb_url"));
        imageLoader.displayRefresh(thumb_url,
                R.drawable.noimage_friendlist, holder.avatar);

        // Only a user_st of "1" lets the email and telephone marks appear, each only when its
        // column is non-empty.
        boolean notFriend = userSt.equals("1");

        holder.emailMark.setVisibility(notFriend && !CommonUtils.isEmpty(emails) ? View.VISIBLE
                : View.GONE);
        holder.telephoneMark
                .setVisibility(notFriend && !CommonUtils.isEmpty(tels) ? View.VISIBLE
                        : View.GONE);

        // Highlight background only for rows flagged 1 that are also newer than the threshold;
        // every other row gets the plain background, which also resets recycled views.
        if (1 == highlight && friendDate > newFriendDate) {
            v.setBackgroundResource(R.color.new_addfriend);
        } else {
            v.setBackgroundResource(R.color.basic_white1);
        }

        // The first row always gets a visible header when headers are enabled: the new-friend
        // header if it is newer than the threshold, else the friend header.
        if (cursor.isFirst()) {
            if (friendDate > newFriendDate) {
                bindNewFriendHeader(holder.headerLayout, holder.headerText,
                        !showCount, true);
            } else {
                bindFriendHeader(holder.headerLayout, holder.headerText,
                        !showCount, true);
            }
        } else {
            // The previous row's date decides whether this row starts the older-friend section;
            // with threshold 100, dates 150 then 80 show the friend header on the 80 row, while
            // 150 then 120 or 90 then 80 hide it. The cursor is left one row back, which
            // CursorAdapter corrects by moving to the position before the next bind.
            cursor.moveToPrevious();
            long preFriendDate = cursor.getLong(cursor
                    .getColumnIndex("friend_date"));
            if (preFriendDate > newFriendDate && friendDate <= newFriendDate) {
                bindFriendHeader(holder.headerLayout, holder.headerText,
                        !showCount, true);
            } else {
                bindFriendHeader(holder.headerLayout, holder.headerText,
                        !showCount, false);
            }
        }

        // A friend_route of "2" shows the Facebook views, "1" the telephone-book views, and any
        // other value hides both pairs; every branch sets all four so recycled rows keep no stale
        // visibility.
        if (friendRoute.equals("2")) {
            holder.facebookInfo.setVisibility(View.VISIBLE);
            holder.facebookFriend.setVisibility(View.VISIBLE);

            holder.telephoneInfo.setVisibility(View.GONE);
            holder.telephoneFriend.setVisibility(View.GONE);
        } else if (friendRoute.equals("1")) {
            holder.facebookInfo.setVisibility(View.GONE);
            holder.facebookFriend.setVisibility(View.GONE);

            holder.telephoneInfo.setVisibility(View.VISIBLE);
            holder.telephoneFriend.setVisibility(View.VISIBLE);
        } else {
            holder.facebookInfo.setVisibility(View.GONE);
            holder.facebookFriend.setVisibility(View.GONE);

            holder.telephoneInfo.setVisibility(View.GONE);
            holder.telephoneFriend.setVisibility(View.GONE);
        }
    }

    public void setShowCount(boolean showCount) {
        this.showCount = showCount;
    }

    /**
     * Shows the header only when onlyFirst and headerEnabled are both true; with setTitle the
     * count from FriendQuery.countRecentFriends is formatted into the title string, otherwise the
     * plain title is used.
     */
    private void bindNewFriendHeader(LinearLayout headerLayout,
            TextView headerText, boolean setTitle, boolean onlyFirst) {
        if (onlyFirst && headerEnabled) {
            headerLayout.setVisibility(View.VISIBLE);
            if (setTitle) {
                int count = FriendQuery.countRecentFriends(context);
                headerText
                        .setText(context
                                .getResources()
                                .getString(
                                        R.string.friend_list_item_title_new_frined_with_unit,
                                        count));
            } else {
                headerText
                        .setText(context.getResources().getString(
                                R.string.friend_list_item_title_new_frined));
            }
        } else {
            headerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same visibility rule as bindNewFriendHeader; with setTitle the count comes from
     * FriendQuery.countOldFriends when AppStateHolder's index is 0 and from countFriendsByType
     * otherwise, and sits between the title and unit strings. Each counted bind runs that query
     * again.
     */
    private void bindFriendHeader(LinearLayout headerLayout,
            TextView headerText, boolean setTitle, boolean onlyFirst) {
        if (onlyFirst && headerEnabled) {
            headerLayout.setVisibility(View.VISIBLE);
            if (setTitle) {
                String text = context.getResources().getString(
                        R.string.friend_list_item_title_friend);
                int count = 0;
                if (AppStateHolder.getInstance().getIndex() == 0) {
                    count = FriendQuery.countOldFriends(context);
                } else {
                    count = FriendQuery.countFriendsByType(context);
                }
                text += count
                        + context.getResources().getString(
                                R.string.friend_list_item_title_count_unit);
                headerText.setText(text);
            } else {
                headerText
                        .setText(context.getResources().getString(
                                R.string.friend_list_item_title_friend));
            }
        } else {
            headerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup container) {

        // Inflates with the adapter's stored context and no parent, then caches every child view
        // in a FriendListViewHolder set as the tag that bindView reads.
        LayoutInflater layoutInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.friend_list_item, null);

        FriendListViewHolder holder = new FriendListViewHolder();
        holder.avatar = (ImageView) view
                .findViewById(R.id.friend_list_item_friend_image);
        holder.nameText = (TextView) view
                .findViewById(R.id.friend_list_item_friend_name);
        holder.headerLayout = (LinearLayout) view
                .findViewById(R.id.friend_list_header);
        holder.headerText = (TextView) view
                .findViewById(R.id.friend_list_item_header);
        holder.telephoneMark = view
                .findViewById(R.id.friend_list_item_non_comm_mark_telephony);
        holder.emailMark = view
                .findViewById(R.id.friend_list_item_non_comm_mark_email);
        holder.facebookInfo = view
                .findViewById(R.id.friend_list_facebook_friend_info);
        holder.telephoneInfo = view
                .findViewById(R.id.friend_list_telephonebook_friend_info);
        holder.facebookFriend = view
                .findViewById(R.id.friend_list_facebook_friend);
        holder.telephoneFriend = view
                .findViewById(R.id.friend_list_telephonebook_friend);

        view.setTag(holder);
        return view;
    }
}
