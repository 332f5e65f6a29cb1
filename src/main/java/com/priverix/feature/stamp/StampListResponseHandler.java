/*
 * Handles one page of the stamp shop list from the API. It appends the parsed items to the
 * activity's stampList, sets hasMore for paging, shows the optional pickup banner, refreshes the
 * adapter and removes the loading footer. It shares hasMore, tapAllowed and stampList with
 * StampShopScrollListener and TabCheckedChangeListener, which set them before sending the request
 * this handler answers.
 */
package com.priverix.feature.stamp;

import android.view.View;
import android.widget.ImageView;

import com.priverix.R;
import com.priverix.common.util.ActivityLauncher;
import com.priverix.common.util.UiHelper;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import app.util.StringUtils;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;

class StampListResponseHandler extends HashtableCallback {
    final StampShopActivity activity;

    StampListResponseHandler(StampShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Hashtable result) {
        // An error status shows the server's message and stops further paging.
        if (ApiClient.isStatusNg(result)) {
            UiHelper.showToast((String) result.get("response_message"));
            this.activity.hasMore = false;
            return;
        }
        try {
            Hashtable list;
            // The result is a JSON array string prefixed with "ARRAY:", and the prefix is stripped
            // before parsing.
            JSONArray ar = new JSONArray(((String) result.get("result")).replaceFirst("ARRAY:", ""));
            int length = ar.length();
            // Paging continues while a page has items; an empty page sets hasMore to false, so
            // scrolling stops sending requests.
            if (length > 0) {
                this.activity.hasMore = true;
            } else {
                this.activity.hasMore = false;
            }
            for (int i = 0; i < length; i++) {
                list = this.activity.apiClient.parseJsonTable(ar.getString(i));
                this.activity.stampList.add(list);
            }
            // Clears the pending-request flag, so tab changes are accepted again.
            this.activity.tapAllowed = false;
            ImageView pickup = (ImageView) this.activity.findViewById(R.id.stamp_store_pickup);
            // The pickup is an optional JSON object prefixed with "OBJECT:"; the banner changes
            // only when that object has an image_url.
            if (StringUtils.isNotEmpty((String) result.get("pickup"))) {
                list = this.activity.apiClient.parseJsonTable(((String) result.get("pickup")).replaceFirst("OBJECT:", ""));
                if (list != null && list.containsKey("image_url")) {
                    String thumbUrl = (String) list.get("image_url");
                    pickup.setVisibility(View.VISIBLE);
                    String url = (String) list.get("redirect_url");
                    // Drops any listener from an earlier response before the new one is chosen.
                    pickup.setOnClickListener(null);
                    // With a redirect URL the banner opens it in a web view; otherwise it opens
                    // the download screen for the pickup's category_id.
                    if (StringUtils.isNotEmpty(url)) {
                        pickup.setOnClickListener(new PickupClickListener(this, url));
                    } else {
                        pickup.setOnClickListener(ActivityLauncher.createClickListener(StampDownloadActivity.class, new PickupParams(this, list)));
                    }
                    this.activity.mediaLoader.displayReload(thumbUrl, R.drawable.blank, pickup);
                }
            }
            if (this.activity.adapter != null) {
                this.activity.adapter.notifyDataSetChanged();
            }
            // Removes the loading footer added before the request; any exception from the removal
            // is ignored.
            if (this.activity.getFooterView() != null) {
                try {
                    this.activity.listView.removeFooterView(this.activity.getFooterView());
                } catch (Exception e) {
                }
            }
        } catch (JSONException e2) {
            // Malformed JSON is rethrown as an unchecked exception.
            throw new RuntimeException(e2.toString());
        }
    }
}
