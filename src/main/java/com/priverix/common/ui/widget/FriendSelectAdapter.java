/*
 * Binds a friends cursor to list rows with a thumbnail, a name, a status icon and a toggle, and
 * keeps each row's checked state across view recycling. checkedStates holds the _id of each
 * checked row. entryInfo caches user_id, entry_id and emails for each bound row, so
 * getSelectedEntries returns the cached data of the checked ids. The first checked row's user_st
 * becomes the reference: other rows are enabled or greyed out by comparing their user_st with it,
 * until every row is unchecked again. FriendToggleClickListener passes toggles into
 * updateSelection.
 */
package com.priverix.common.ui.widget;

import android.content.Context;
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
import com.priverix.feature.media.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendSelectAdapter extends CursorAdapter {

    private final String positionKey = "position";
    SelectionListener selectionListener;
    /**
     * maxSelection: a positive value caps selections including alreadySelected, a negative value
     * allows any number, and zero sends no notifications. alreadySelected counts picks made
     * elsewhere.
     */
    int maxSelection, alreadySelected;
    /**
     * Keys are row _id strings; only checked ids are present, each mapped to true.
     */
    Map checkedStates;
    private Map entryInfo;
    private ImageLoader imageLoader;
    private Context context;
    private boolean selectionEnabled;
    /**
     * Empty while nothing is checked; otherwise it holds the user_st of the first row checked.
     */
    private String selectedUserState;

    public FriendSelectAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
        this.selectedUserState = "";
        this.checkedStates = new HashMap();
        this.entryInfo = new HashMap();
        this.selectionEnabled = true;
        this.maxSelection = 0;
        this.alreadySelected = 0;
        this.context = context;
        this.imageLoader = ImageLoader.getInstance(this.context);
    }

    public void setSelectionEnabled(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
    }

    public void setMaxSelection(int max) {
        this.maxSelection = max;
    }

    public void setAlreadySelected(int alreadySelected) {
        this.alreadySelected = alreadySelected;
    }

    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    /**
     * The order follows the HashMap's key order, not the cursor order.
     */
    public List getSelectedEntries() {
        List selectedEntries = new ArrayList();

        for (Object o : checkedStates.keySet()) {
            selectedEntries.add(entryInfo.get(o));
        }

        return selectedEntries;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();

        // Set image
        String url = cursor.getString(cursor
                .getColumnIndex("thumb_url"));
        imageLoader.displayRefresh(url, R.drawable.noimage_friendlist,
                holder.thumbImage);

        // Set name
        String name = CommonUtils.getDisplayNameWithFallback(cursor);
        holder.nameText.setText(name);

        // A new listener is attached on each bind; it finds the row through the tag set below, not
        // through the holder.
        holder.checkBox.setOnClickListener(new FriendToggleClickListener(this));

        String id = cursor.getString(cursor.getColumnIndex("_id"));
        // The checked state comes from the map rather than from the recycled toggle, so a reused
        // view shows its own row's state.
        Boolean isChecked = (Boolean) checkedStates.get(id);

        if (isChecked == null) {
            isChecked = false;
        }

        holder.checkBox.setChecked(isChecked);

        // Set position
        Map tag = new HashMap();
        tag.put("_id", cursor.getString(cursor
                .getColumnIndex("_id")));
        tag.put("position", Integer.toString(cursor.getPosition()));
        tag.put("user_st", cursor.getString(cursor
                .getColumnIndex("user_st")));
        holder.checkBox.setTag(tag);

        bindSelectionState(context, cursor, holder, isChecked);

        String userSt = cursor.getString(cursor
                .getColumnIndex("user_st"));

        // Only the value 1 shows the status icon; any other value hides it.
        if (!userSt.equals("1")) {
            holder.userStIcon.setVisibility(View.GONE);
        } else {
            holder.userStIcon.setVisibility(View.VISIBLE);
        }

        Map entryMap = new HashMap();
        entryMap.put("user_id", cursor.getString(cursor
                .getColumnIndex("user_id")));

        entryMap.put("entry_id", cursor.getString(cursor
                .getColumnIndex("entry_id")));

        entryMap.put("emails", cursor.getString(cursor
                .getColumnIndex("emails")));

        // Cached per id on every bind, so an entry exists for each row that has been on screen.
        entryInfo.put(id, entryMap);

    }

    private void bindSelectionState(Context context, Cursor cursor, ViewHolder holder,
                                    Boolean isChecked) {
        // Checked rows stay enabled so they can be unchecked. For unchecked rows: when the
        // reference user_st is 1, all of them are disabled while selectionEnabled is true. When it
        // is 2, only rows with user_st 1 are disabled. With no reference or any other value, rows
        // are enabled.
        if (isChecked) {
            enableItem(context, holder);
        } else {
            String userSt = cursor.getString(cursor
                    .getColumnIndex("user_st"));

            if (selectedUserState.equals("1")) {
                if (selectionEnabled)
                    disableItem(context, holder);
            } else if (selectedUserState.equals("2")) {
                if (userSt.equals("1"))
                    disableItem(context, holder);
                else
                    enableItem(context, holder);
            } else {
                enableItem(context, holder);
            }
        }
    }

    private void disableItem(Context context, ViewHolder holder) {
        holder.layout.setBackgroundColor(context.getResources().getColor(
                R.color.friend_select_item_disable));
        holder.checkBox.setEnabled(false);
    }

    private void enableItem(Context context, ViewHolder holder) {
        holder.layout.setBackgroundColor(context.getResources().getColor(
                R.color.friend_select_item_default));
        holder.checkBox.setEnabled(true);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup arg2) {
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.friend_select_list_item, null);

        ViewHolder holder = new ViewHolder();
        holder.layout = (RelativeLayout) view.findViewById(R.id
                .new_talk_item_layout);
        holder.checkBox = (ToggleButton) view.findViewById(R.id
                .new_talk_item_radio);
        holder.thumbImage = (ImageView) view.findViewById(R.id
                .new_talk_item_image);
        holder.nameText = (TextView) view.findViewById(R.id.new_talk_item_name);
        holder.userStIcon = (ImageView) view.findViewById(R.id
                .friend_select_user_st_icon);

        // The holder lets bindView skip repeated findViewById calls.
        view.setTag(holder);
        return view;
    }

    void updateSelection(Map tag, boolean isChecked) {
        if (isChecked) {
            checkedStates.put(tag.get("_id"), true);
        } else {
            checkedStates.remove(tag.get("_id"));
        }

        // 選択したユーザーのuser_stを保持する
        // すでに選択しているユーザーがいる場合は行わない
        if (isChecked && CommonUtils.isEmpty(selectedUserState)) {
            selectedUserState = (String) tag.get("user_st");
            // 選択可能・不可アイテムの切り替えを行う
            notifyDataSetChanged();
        }
        // 選択したユーザーがいなくなった場合はデフォルトに
        if (checkedStates.size() == 0) {
            selectedUserState = "";
            notifyDataSetChanged();
        }
    }
}
