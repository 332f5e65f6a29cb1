/*
 * Makes a tap anywhere on a row act as a tap on its toggle, so selection changes are handled only
 * in SelectionToggleListener.
 */
package com.priverix.feature.media;

import android.view.View;

class RowClickListener implements View.OnClickListener {

    final FriendSelectAdapter adapter;

    RowClickListener(final FriendSelectAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        final FriendSelectViewHolder holder = (FriendSelectViewHolder)v.getTag();
        holder.checkBox.performClick();
    }

}
