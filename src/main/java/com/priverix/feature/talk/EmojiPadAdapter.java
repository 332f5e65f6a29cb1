/*
 * Feeds the emoji pad grid from a list of emoji codes. Each code is drawn through EmojiResources,
 * and each cell gets a click listener that inserts the code into the shared edit text.
 * EmojiClickListener reads this adapter's context and editText fields, so both stay fixed for the
 * life of the adapter.
 */
package com.priverix.feature.talk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.priverix.R;

import java.util.ArrayList;

class EmojiPadAdapter extends BaseAdapter {
	final TalkActivity activity;

	final Context context;
	final EditText editText;
	final ArrayList emojis;

	EmojiPadAdapter(TalkActivity activity, ArrayList emojis, Context context, EditText editText) {
		this.activity = activity;
		this.emojis = emojis;
		this.context = context;
		this.editText = editText;
	}

	public int getCount() {
		return emojis.size();
	}

	public Object getItem(int position) {
		return emojis.get(position);
	}

	public long getItemId(int position) {
		// The position is used as the id, so ids shift whenever the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		String item = (String) getItem(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.talk_emojipad_item, null);
			// The ImageView is kept in the view's tag under its own id, so a recycled cell skips
			// findViewById.
			convertView.setTag(R.id.talk_emojipad_item_image, convertView.findViewById(R.id.talk_emojipad_item_image));
		}
		ImageView icon = (ImageView) convertView.getTag(R.id.talk_emojipad_item_image);
		icon.setImageDrawable(EmojiResources.getDrawable(context, item));
		// A new listener is set on every bind, because a recycled cell would otherwise still
		// insert the emoji of the row it showed before.
		convertView.setOnClickListener(new EmojiClickListener(this, item));
		return convertView;
	}

}
