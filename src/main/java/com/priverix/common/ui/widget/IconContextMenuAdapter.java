/*
 * Feeds icon-and-title rows to a context menu list: addItem appends DialogItems, and getView
 * either reuses the recycled row or inflates a new one through the owner dialog's inflater, then
 * fills its text and image from the item at that position.
 */
package com.priverix.common.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priverix.R;

import java.util.ArrayList;

/**
 * アイコン付きコンテキストメニュー用のアダプタ。
 */
class IconContextMenuAdapter extends BaseAdapter {

    private ArrayList items = new ArrayList();
    final ContextMenuDialog owner;

    IconContextMenuAdapter(ContextMenuDialog owner, Context ctx) {
        this.owner = owner;
    }

    final void addItem(DialogItem item) {
        items.add(item);
    }

    @Override
    public int getCount() { return items.size(); }
    @Override
    public Object getItem(int i) { return items.get(i); }
    @Override
    public long getItemId(int i) { return ((DialogItem)getItem(i)).value; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DialogItem item = (DialogItem)getItem(position);
        View view;
        if (convertView == null) {
        	view = this.owner.inflater.inflate(R.layout.icon_context_item, null);
        } else {
            view = convertView;
        }
        TextView tv = (TextView)view.findViewById(R.id.icon_context_item_text);
        // The tag is set on every bind, so a reused row's text view always carries its current
        // DialogItem.
        tv.setTag(item);
        tv.setText(item.title);
        ImageView iv = (ImageView)view.findViewById(R.id.icon_context_item_image);
        iv.setImageDrawable(item.icon);
        return view;
    }
}
