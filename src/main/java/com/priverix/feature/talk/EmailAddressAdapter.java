/*
 * List adapter over the activity's emails array that shows each address as one text row. The item
 * id is simply the position.
 */
package com.priverix.feature.talk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priverix.R;

class EmailAddressAdapter extends BaseAdapter {
    final TalkByEmailActivity activity;

    EmailAddressAdapter(TalkByEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.emails.length;
    }

    @Override
    public Object getItem(int position) {
        return activity.emails[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String email = (String) getItem(position);
        // A row is inflated only when no recycled view is supplied. Recycled rows keep the same
        // layout and just get new text.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.talk_by_email_item, null);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.text);
        tv.setText(email);
        return convertView;
    }
}
