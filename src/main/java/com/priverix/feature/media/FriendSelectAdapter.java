/*
 * List adapter for choosing friends, with one toggle per cursor row. Selection is kept in a map
 * keyed by user id, not by row position, so it survives view recycling and cursor changes. Toggle
 * clicks go to SelectionToggleListener, which updates the map and notifies the
 * SelectionChangeListener. Row clicks are forwarded to the toggle. getSelectedItems() returns the
 * stored Intents, each carrying user_id and name.
 */
package com.priverix.feature.media;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.priverix.R;
import com.priverix.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendSelectAdapter extends CursorAdapter {

    /**
     * User id to an Intent holding user_id and name; written by SelectionToggleListener.
     */
    Map selected = new HashMap();

    SelectionChangeListener listener;

	private ImageLoader imageLoader;

	public FriendSelectAdapter(Context context, Cursor cursor, int flags, SelectionChangeListener listener) {
		super(context, cursor, flags);
        this.listener = listener;
        imageLoader = ImageLoader.getInstance(context);
	}

	/**
	 * Views are recycled, so every visual state is set again on each bind rather than only when it
	 * differs from the default.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		// タグを取得。
		final FriendSelectViewHolder holder = (FriendSelectViewHolder)view.getTag();

        // 画像
        final String thumbUrl = cursor.getString(cursor.getColumnIndex("thumb_url"));
    	imageLoader.displayRefresh(thumbUrl, R.drawable.noimage_friendlist, holder.thumbnail);

        // 名前
		final String name = CommonUtils.getDisplayNameWithFallback(cursor);
		holder.nameView.setText(name);

		// Fresh listeners are created on each bind; they hold only the adapter and read row data
		// from the view's tags.
		holder.checkBox.setOnClickListener(new SelectionToggleListener(this));
        view.setOnClickListener(new RowClickListener(this));

        // ユーザID
        final String userId = cursor.getString(cursor.getColumnIndex("user_id"));

        // 選択状態
        holder.checkBox.setChecked(selected.containsKey(userId));
        // The tag carries the id and name so the toggle listener can record the selection without
        // access to the cursor.
        holder.checkBox.setTag(new Intent().putExtra("user_id", userId).putExtra("name", name));

        // These resets undo any state left on a recycled view.
        holder.layout.setBackgroundColor(context.getResources().getColor(R.color.friend_select_item_default));
        holder.checkBox.setEnabled(true);

        holder.statusIcon.setVisibility(View.GONE);
	}

    /**
     * The holder caches child lookups so that bindView and the click listeners do not need
     * findViewById.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent, so the item's root layout parameters are not applied from a
        // parent.
        final View view = inflater.inflate(R.layout.friend_select_list_item, null);

        final FriendSelectViewHolder holder = new FriendSelectViewHolder();

        holder.layout = (RelativeLayout)view.findViewById(R.id.new_talk_item_layout);
        holder.checkBox = (ToggleButton)view.findViewById(R.id.new_talk_item_radio);
        holder.thumbnail = (ImageView)view.findViewById(R.id.new_talk_item_image);
        holder.nameView = (TextView)view.findViewById(R.id.new_talk_item_name);
        holder.statusIcon = (ImageView)view.findViewById(R.id.friend_select_user_st_icon);

        view.setTag(holder);

        return view;
    }

    /**
     * Returns a new list on each call, so callers can modify it freely; its order follows HashMap
     * iteration, not the order of selection.
     */
    public List getSelectedItems() {
        return new ArrayList(selected.values());
    }

}
