/*
 * Cursor-backed adapter for the common-friend list: newView inflates a row and stores a
 * CommonFriendViewHolder with its avatar and name views as the view tag, and bindView sets the
 * display name and loads the thumbnail into those cached views for each cursor row. Rows carry no
 * click listeners of their own.
 */
package com.priverix.feature.friend;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.data.provider.ContactStore;
import com.priverix.feature.media.ImageLoader;

public class CommonFriendListAdapter extends android.support.v4.widget.CursorAdapter {

    private ImageLoader imageLoader;

    public CommonFriendListAdapter(Context context, Cursor c, int flags,
            ImageLoader imageLoader) {
        super(context, c, flags);
        // The image loader is supplied by the caller instead of being fetched here.
        this.imageLoader = imageLoader;
    }

    @Override
    public void bindView(View v, Context context, Cursor cursor) {
        CommonFriendViewHolder holder = (CommonFriendViewHolder) v.getTag();

        String displayName = ContactStore.getDisplayName(cursor);
        holder.nameText.setText(displayName);

        String thumb_url = cursor.getString(cursor
                .getColumnIndex("thumb_url"));
        imageLoader.displayRefresh(thumb_url,
                R.drawable.noimage_friendlist, holder.avatar);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup container) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.common_friend_list_item,
                null);

        CommonFriendViewHolder holder = new CommonFriendViewHolder();
        holder.avatar = (ImageView) view.findViewById(R.id.friend_image);
        holder.nameText = (TextView) view.findViewById(R.id.friend_name);

        // bindView casts this tag back to CommonFriendViewHolder, so every row it binds must come
        // from this method.
        view.setTag(holder);
        return view;
    }
}
