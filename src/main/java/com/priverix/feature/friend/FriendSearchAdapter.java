/*
 * Backs the name-search result list. Count, items and ids come straight from activity.results, so
 * the activity must call notifyDataSetChanged after it replaces that list. Each row shows the
 * thumbnail, display name and common friend count from one user Hashtable. The row's click area
 * gets listeners that open the profile on a tap and the context menu on a long press.
 */
package com.priverix.feature.friend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.common.util.CommonUtils;

import java.util.Hashtable;

class FriendSearchAdapter extends BaseAdapter {

    final FriendSearchActivity activity;

    FriendSearchAdapter(FriendSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.results.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.results.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so the same user can get a different id in another result
        // set.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Hashtable user = (Hashtable) getItem(position);
        if (view == null) {
            view = View.inflate(activity, R.layout.friend_search_item, null);
        }
        String thumbUrl = (String) user.get("thumb_url");
        activity.imageLoader.displayRefresh(thumbUrl, R.drawable.noimage_friendlist,
                (ImageView) view.findViewById(R.id.image));
        ((TextView) view.findViewById(R.id.name)).setText(CommonUtils.getDisplayNameWithFallback(user));
        ((TextView) view.findViewById(R.id.common_friend_count)).setText(String.format(activity.context
                .getResources().getString(R.string.friend_search_common_friend_count), user.get("common_friend_count")));
        // New listeners are attached on every bind, so a recycled row acts on the user it shows
        // now, not on the user it showed before.
        view.findViewById(R.id.clickarea).setOnClickListener(new FriendSearchItemClickListener(this, user));
        view.findViewById(R.id.clickarea).setOnLongClickListener(new FriendSearchItemLongClickListener(this, user));
        return view;
    }
}
