/*
 * Binds the stamp management list, one row per StampInfo in the activity's stamps list.
 * DeleteConfirmListener removes entries from that same list. Each row shows the category image and
 * title; in the activity's edit mode it also shows a delete button and a grabber and hides the
 * arrow.
 */
package com.priverix.feature.stamp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.feature.media.ImageLoader;

class StampManagementAdapter extends ArrayAdapter {
    final StampManagementActivity activity;
    private ImageLoader mediaLoader;

    StampManagementAdapter(StampManagementActivity activity, Context context) {
        // Layout id 0 is passed because getView inflates rows itself. The backing list is the
        // activity's stamps, so removals there show after notifyDataSetChanged.
        super(context, 0, activity.stamps);
        this.activity = activity;
        this.mediaLoader = ImageLoader.getInstance(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        StampManagementViewHolder holder;
        // Rows are recycled, and the holder created on first inflate is kept in the view's tag.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.stamp_management_list_item, null);
            holder = new StampManagementViewHolder();
            holder.deleteButton = (Button) convertView.findViewById(R.id.stamp_management_list_delete_button);
            holder.itemImage = (ImageView) convertView.findViewById(R.id.stamp_management_list_item_image);
            holder.nameText = (TextView) convertView.findViewById(R.id.stamp_management_list_item_name);
            holder.arrowIcon = (ImageView) convertView.findViewById(R.id.icon_globalmenu_arrow);
            holder.grabberIcon = (ImageView) convertView.findViewById(R.id.grabber);
            convertView.setTag(holder);
        } else {
            holder = (StampManagementViewHolder) convertView.getTag();
        }
        final StampInfo item = (StampInfo) getItem(position);
        mediaLoader.displayReload(item.imagePath, R.drawable.blank, holder.itemImage);
        String title = (String) activity.categoryTitles.get(item.categoryId);
        // If no title is cached for the category, the stored name is shown and the activity is
        // asked to look the title up; it receives the TextView to update.
        if (title == null || title.trim().length() == 0) {
            holder.nameText.setText(item.categoryName);
            activity.requestCategory(item, holder.nameText);
        } else {
            holder.nameText.setText(title);
        }
        if (activity.editMode) {
            // The first row's grabber icon is stored on the activity as rootView.
            if (position == 0) {
                activity.rootView = holder.grabberIcon;
            }
            holder.arrowIcon.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.VISIBLE);
            // Listeners are set on every bind because a recycled button may now belong to a
            // different item and position.
            if (!item.isDefault) {
                holder.deleteButton.setOnClickListener(new StampDeleteClickListener(this, item, position));
                holder.deleteButton.setBackgroundResource(R.drawable.common_icon_delete_selector);
            } else {
                // Default categories get a disabled icon and a dialog explaining that they cannot
                // be deleted.
                holder.deleteButton.setOnClickListener(new CannotDeleteClickListener(this));
                holder.deleteButton.setBackgroundResource(R.drawable.common_icon_delete_disabled);
            }
            holder.grabberIcon.setVisibility(View.VISIBLE);
        } else {
            holder.arrowIcon.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.GONE);
            holder.grabberIcon.setVisibility(View.GONE);
        }
        return convertView;
    }
}
