/*
 * Holds a friend row's child views, found once in newView, so bindView avoids repeated
 * findViewById calls.
 */
package com.priverix.common.ui.widget.globalnavi;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * ビュー用のホルダ。
 *
 */
class FriendListViewHolder {

    TextView nameView;
    ImageView thumbView;
    RelativeLayout layout;
    ImageView emailMarkView;
    ImageView telephonyMarkView;
}
