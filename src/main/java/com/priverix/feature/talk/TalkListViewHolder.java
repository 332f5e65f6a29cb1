package com.priverix.feature.talk;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views are looked up once in newView and kept in the row's tag.
 */
class TalkListViewHolder {

	ImageView image;
	TextView name;
	TextView lastMessage;
	TextView date;
	Button badge;

}
