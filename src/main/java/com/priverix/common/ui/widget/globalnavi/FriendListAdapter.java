/*
 * Shows friend rows from a cursor. newView inflates a row, hides its header, and caches its child
 * views in a FriendListViewHolder stored as the row's tag. bindView reads thumb_url and a display
 * name from the current cursor row into those cached views.
 */
package com.priverix.common.ui.widget.globalnavi;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.common.util.CommonUtils;
import com.priverix.feature.media.ImageLoader;

public class FriendListAdapter extends android.support.v4.widget.CursorAdapter {

    private ImageLoader mediaLoader;

    public FriendListAdapter(Context context, Cursor c, int flags) {
    	super(context, c, flags);
        // The image loader is looked up once here and reused by every bindView call.
        mediaLoader = ImageLoader.getInstance(context);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The holder is set in newView(Context, Cursor, ViewGroup), so every row passed here carries
        // one.
        FriendListViewHolder holder = (FriendListViewHolder) view.getTag();

        // getColumnIndex returns -1 for a column that is not present, so thumb_url must be in the
        // cursor's projection.
        String thumbUrl = cursor.getString(cursor.getColumnIndex("thumb_url"));
        mediaLoader.displayRefresh(thumbUrl, R.drawable.noimage_friendlist, holder.thumbView);

        String name = CommonUtils.getDisplayNameWithFallback(cursor);
        holder.nameView.setText(name);

        // The background and both mark icons are forced to their defaults on every bind, so a row
        // never shows an email or telephony mark, whatever state its recycled view had.
        holder.layout.setBackgroundColor(context.getResources().getColor(R.color.friend_select_item_default));
        holder.emailMarkView.setVisibility(View.GONE);
        holder.telephonyMarkView.setVisibility(View.GONE);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.friend_list_item, null);

        FriendListViewHolder holder = new FriendListViewHolder();
        holder.layout = (RelativeLayout) view.findViewById(R.id.friend_list_layout);
        holder.thumbView = (ImageView) view.findViewById(R.id.friend_list_item_friend_image);
        holder.nameView = (TextView) view.findViewById(R.id.friend_list_item_friend_name);
        holder.telephonyMarkView = (ImageView) view.findViewById(R.id.friend_list_item_non_comm_mark_telephony);
        holder.emailMarkView = (ImageView) view.findViewById(R.id.friend_list_item_non_comm_mark_email);

        // Every row hides its header, because this adapter never shows one.
        view.findViewById(R.id.friend_list_header).setVisibility(View.GONE);

        view.setTag(holder);
        return view;
    }
}
