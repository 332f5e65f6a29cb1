/*
 * Binds voice-talk history rows from a cursor to list items and tracks which rows are checked for
 * deletion. newView builds each item and its holder. bindView fills the item, looks up the other
 * party's name and image for each row, and attaches the row-click and check listeners. Check state
 * lives in checkedItems, keyed by row _id, so it survives view reuse.
 */
package com.priverix.feature.voice_talk;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.priverix.R;
import com.priverix.common.util.CommonUtils;
import com.priverix.common.util.DateFormatter;
import com.priverix.data.prefs.AppStateHolder;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.data.provider.MessageType;
import com.priverix.data.provider.UserContract;
import com.priverix.data.provider.VoiceTalkHistoryContract;
import com.priverix.feature.media.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VoiceTalkHistoryAdapter extends CursorAdapter {

    /**
     * Fragment callbacks for select-all, delete-button and highlight state, used by
     * HistoryCheckChangeListener; set through setListener before rows are toggled.
     */
    VoiceTalkHistoryFragment listener;
    private Context context;

    private ImageLoader imageLoader;
    /**
     * Maps a row _id string to a Boolean; an unchecked row is kept as false rather than removed,
     * which setAllChecked relies on.
     */
    Map checkedItems = new HashMap();

    public VoiceTalkHistoryAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
        this.context = context;
        imageLoader = ImageLoader.getInstance(this.context);
    }

    public void setListener(VoiceTalkHistoryFragment l) {
        listener = l;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        HistoryItemViewHolder holder = (HistoryItemViewHolder) view.getTag();
        // talk_date is scaled by 1000, seconds to milliseconds, before formatting.
        holder.talkDate.setText(DateFormatter.formatCallHistoryTimestamp(cursor.getLong(cursor.getColumnIndex("talk_date")) * 1000));

        // Only a positive talk_sec shows a duration; otherwise the field is cleared so a reused
        // row shows no stale time.
        if (cursor.getLong(cursor.getColumnIndex("talk_sec")) > 0) {
            int duration = (int) cursor.getLong(cursor.getColumnIndex("talk_sec"));
            holder.talkTime.setText(DateFormatter.formatElapsedTime(duration));
        } else {
            holder.talkTime.setText("");
        }

        // Runs one user query for each bound row; it assumes the display user exists, since the
        // cursor is read at its first row without a check.
        Cursor user = mContext.getContentResolver().query(UserContract.userUri, null, "user_id = ? "
                , new String[]{cursor.getString(cursor.getColumnIndex("display_user_id"))}, null);
        user.moveToFirst();

        String name = CommonUtils.getDisplayNameWithFallback(user);
        holder.friendName.setText(name);
        String imageUrl = user.getString(user.getColumnIndex("image_url"));
        imageLoader.displayRefresh(imageUrl, R.drawable.noimage_friendlist, holder.friendIcon);
        user.close();

        String type = cursor.getString(cursor.getColumnIndex("msg_type"));
        String sendUser = cursor.getString(cursor.getColumnIndex("send_user_id"));
        String displayUser = cursor.getString(cursor.getColumnIndex("display_user_id"));
        // A call sent by the current user always shows the outgoing icon. A received deny or
        // cancel shows as missed, and any other received type shows as received.
        if (type.equals(MessageType.CALL_DENY.value) || type.equals(MessageType.CALL_CANCEL.value)) {
            if (sendUser.equals(UserPrefs.getUserId(mContext))) {
                holder.statusIcon.setImageResource(R.drawable.icon_call);
            } else {
                holder.statusIcon.setImageResource(R.drawable.icon_call_miss);
            }
        } else {
            if (sendUser.equals(UserPrefs.getUserId(mContext))) {
                holder.statusIcon.setImageResource(R.drawable.icon_call);
            } else {
                holder.statusIcon.setImageResource(R.drawable.icon_call_receive);
            }
        }

        // Edit mode is a global flag, where non-zero means on. HistoryRowClickListener reads the
        // same flag to decide what a row tap does.
        if (AppStateHolder.getInstance().getInt("voice_talk_history_edit_mode") != 0) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        // A new click listener is attached on every bind so it carries this row's holder and
        // display user.
        holder.rowLayout.setOnClickListener(new HistoryRowClickListener(this, holder, displayUser));

        String id = cursor.getString(cursor.getColumnIndex("_id"));
        Boolean checked = (Boolean) checkedItems.get(id);
        // The tag must be set before setChecked. On a reused row the listener from the earlier
        // bind is still attached, and any change it reports is recorded under this row's id.
        holder.checkBox.setTag(id);
        // Rows never toggled have no map entry and show unchecked.
        if (checked == null) {
            checked = false;
        }
        holder.checkBox.setChecked(checked);
        holder.checkBox.setOnCheckedChangeListener(new HistoryCheckChangeListener(this));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; the holder is stored as the view's tag for bindView.
        View itemView = inflater.inflate(R.layout.voice_talk_history_list_item, null);

        HistoryItemViewHolder viewHolder = new HistoryItemViewHolder();
        viewHolder.rowLayout = (TableRow) itemView.findViewById(R.id.voice_talk_history_item_layout);
        viewHolder.checkBox = (ToggleButton) itemView.findViewById(R.id.voice_talk_history_item_radio);
        viewHolder.friendIcon = (ImageView) itemView.findViewById(R.id.voice_talk_history_item_friend_icon);
        viewHolder.statusIcon = (ImageView) itemView.findViewById(R.id.voice_talk_history_item_status_icon);
        viewHolder.friendName = (TextView) itemView.findViewById(R.id.voice_talk_history_item_friend_name);
        viewHolder.talkTime = (TextView) itemView.findViewById(R.id.voice_talk_history_item_talk_time);
        viewHolder.talkDate = (TextView) itemView.findViewById(R.id.voice_talk_history_item_talk_date);
        itemView.setTag(viewHolder);
        return itemView;

    }

    final void setItemChecked(String id, boolean checked) {
        if(checked) {
            checkedItems.put(id, true);
        } else {
            checkedItems.put(id, false);
        }
    }

    /**
     * Selecting puts true for every history row in the provider. Deselecting sets false only when
     * nothing in the map was false. With {1: true, 2: false} a deselect changes nothing, while an
     * empty map or an all-true map gets false for every row.
     */
    public void setAllChecked(boolean isSelected) {
        Cursor cursor = context.getContentResolver().query(VoiceTalkHistoryContract.CONTENT_URI, null, null, null, null);

        // True when every item in the map is currently checked.
        boolean alreadyIsAllChecked = !checkedItems.containsValue(false);

        try{
            while (cursor.moveToNext()) {
                // Set all cursor's id to map.
                String id = cursor.getString(cursor.getColumnIndex("_id"));
                if(isSelected) checkedItems.put(id, isSelected);
                // Unselect only when all items were checked before.
                if(alreadyIsAllChecked && !isSelected){
                    checkedItems.put(id, isSelected);
                }
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Collects the ids whose value is true, in the map's unspecified HashMap order.
     */
    public List getCheckedIds() {
        List checkedIds = new ArrayList();
        Set<String> idSet = checkedItems.keySet();
        for (String id : idSet) {
            if ((Boolean) checkedItems.get(id)) {
                checkedIds.add(id);
            }
        }
        return checkedIds;
    }

    /**
     * Drops all check state, so every row binds as unchecked until toggled again.
     */
    public void clearChecked() {
        checkedItems.clear();
    }

}
