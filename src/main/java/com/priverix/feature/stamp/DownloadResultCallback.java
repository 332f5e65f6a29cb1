package com.priverix.feature.stamp;

import android.widget.ImageView;

import app.util.StringUtils;

import com.priverix.R;
import com.priverix.common.ui.widget.ImageControl;
import com.priverix.common.util.DateFormatter;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;
import java.util.Map;

class DownloadResultCallback extends HashtableCallback
{
    final StampDownloadActivity activity;
    
    DownloadResultCallback(final StampDownloadActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onResult(final Hashtable hashtable) {
        if (ApiClient.isStatusOk((Map)hashtable)) {
            this.activity.titleView.setText((CharSequence)hashtable.get("category_title"));
            this.activity.extraValue = (String)hashtable.get("category_title");
            this.activity.showNewIcon((String)hashtable.get("is_new"));
            this.activity.copyRightView.setText((CharSequence)hashtable.get("copyright"));
            this.activity.descriptionView.setText((CharSequence)hashtable.get("description"));
            final String s = (String)hashtable.get("download_expire_date");
            // The expiry is a count of seconds, and "0" or non-numeric text means no expiry line.
            // Multiplying by 1000L widens to long before the product, so "86400" becomes 86400000
            // ms without int overflow.
            if (StringUtils.isNumeric(s) && !s.equals("0")) {
                final long n = Integer.parseInt(s) * 1000L;
                this.activity.expireDateView.setText(String.format(this.activity.getString(R.string.stamp_download_expire_date), DateFormatter.formatStickerExpiration(n)));
            }
            else {
                // 8 is View.GONE, so the expiry row takes no space.
                this.activity.expireDateView.setVisibility(8);
            }
            this.activity.mediaLoader.display((String)hashtable.get("thumb_url"), -1, (ImageView)this.activity.findViewById(R.id.stamp_download_thumb_image));
            this.activity.mediaLoader.displayWidget((String)hashtable.get("sample_image_url"), -1, (ImageControl)this.activity.findViewById(R.id.stamp_download_samples));
            this.activity.updateDownloadButtons(hashtable);
        }
        else {
            this.activity.downloadButton.setVisibility(8);
        }
    }
}
