/*
 * Click handler for the shop's pickup banner when the pickup has a redirect URL: it opens that URL
 * in a web view with the activity's application context.
 */
package com.priverix.feature.stamp;

import android.view.View;

import com.priverix.common.util.Navigator;

class PickupClickListener implements View.OnClickListener {
    final StampListResponseHandler handler;
    final String url;

    PickupClickListener(StampListResponseHandler handler, String url) {
        this.handler = handler;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        Navigator.openInWebView(this.handler.activity.getApplicationContext(), this.url);
    }
}
