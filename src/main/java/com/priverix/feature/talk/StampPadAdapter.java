/*
 * Backs the stamp pad grid with a list of stamp ids. Each page image is loaded through StampCache,
 * and each row gets tap and long-press listeners. While a preview is open, the adapter also keeps
 * the activity's stampPreviewAnchor on the view that currently shows the previewed position.
 */
package com.priverix.feature.talk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.priverix.R;
import com.priverix.feature.stamp.StampCache;

import java.util.ArrayList;

class StampPadAdapter extends BaseAdapter {
    final TalkActivity activity;

    final ArrayList items;

    StampPadAdapter(TalkActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // The row position serves as the id.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final String item = (String) getItem(position);

        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.talk_stamppad_item, null);
            // The ImageView is kept in the view's tag, so a recycled view skips the lookup.
            convertView.setTag(R.id.talk_stamppad_item_image, convertView.findViewById(R.id.talk_stamppad_item_image));
        }

        // The anchor moves only while a preview is open. For example, if position 4 is previewed
        // and gets rebound into another recycled view, the anchor follows that view.
        if (activity.stampPreviewAnchor != null && activity.selectedStampPosition == position) {
            activity.stampPreviewAnchor = convertView;
        }

        ImageView imageView = (ImageView) convertView.getTag(R.id.talk_stamppad_item_image);
        // The bitmap is fetched from StampCache on every bind, using the page path built from the
        // stamp id.
        imageView.setImageBitmap(StampCache.loadBitmap(StampCache.getPagePath(item)));

        // New listeners are set on every bind with this row's item and position, because a
        // recycled view would otherwise act for its previous row.
        convertView.setOnClickListener(new StampItemClickListener(this, item));
        convertView.setOnLongClickListener(new StampItemLongClickListener(this, position, item));
        return convertView;
    }

}
