/*
 * Shows the user's latest activity text. After an OK status, the result string has its "ARRAY:"
 * prefix dropped and is parsed as a JSON array of arrays. The first object of the first inner
 * array is formatted and set on the activity text view. A non-OK status or an empty outer or inner
 * array leaves the text unchanged.
 */
package com.priverix.feature.profile;

import android.content.Context;

import com.priverix.feature.feed.FeedTextFormatter;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.ApiRequest;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ProfileNameResponseHandler
	extends ApiRequest {

	final ProfileActivity	activity;

	ProfileNameResponseHandler(final ProfileActivity activity, final Context context)
	{
		super(context);
		this.activity = activity;
	}

	@Override
	public void process(final Map result)
	{
		if (ApiClient.isStatusOk(result))
		{
			final String value = (String)result.get("result");
			try
			{
				// Example: "ARRAY:[[{...}]]" becomes "[[{...}]]"; a string without the prefix is
				// parsed as it is.
				JSONArray values = new JSONArray(value.replaceFirst("ARRAY:", ""));
				if (values.length() != 0)
				{
					JSONArray feeds = values.getJSONArray(0);
					if (feeds.length() != 0)
					{
						JSONObject feed = feeds.getJSONObject(0);
						final String text = FeedTextFormatter.getInstance().format(feed);
						this.activity.activityTextView.setText(text);
					}
				}
			} catch (final JSONException e)
			{
				throw new RuntimeException(e);
			}
		}

	}

}
