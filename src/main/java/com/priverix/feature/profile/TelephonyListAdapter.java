/*
 * Adapter that shows the activity's tels array as a list of text rows, one row per number, with
 * the position as the item id. Rows are inflated from telephony_item and reused through
 * convertView.
 */
package com.priverix.feature.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priverix.R;

class TelephonyListAdapter
	extends BaseAdapter {

	final TelephonyActivity	activity;

	TelephonyListAdapter(final TelephonyActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public int getCount()
	{
		// The array is read on each call, so the count always matches whatever array tels holds at
		// that moment.
		return this.activity.tels.length;
	}

	@Override
	public Object getItem(final int position)
	{
		return this.activity.tels[position];
	}

	@Override
	public long getItemId(final int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent)
	{
		final String text = (String)getItem(position);

		// A reused row only needs its text replaced, so a row is inflated only when none is
		// offered for reuse.
		if (convertView == null)
		{
			convertView = View.inflate(this.activity, R.layout.telephony_item, null);
		}

		((TextView)convertView.findViewById(R.id.text)).setText(text);

		return convertView;
	}

}
