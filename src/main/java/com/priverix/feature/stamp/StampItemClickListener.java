/*
 * Opens the download screen for a tapped stamp category and passes its id and name as launch
 * extras.
 */
package com.priverix.feature.stamp;

import android.view.View;
import android.widget.AdapterView;

import com.priverix.common.util.ActivityLauncher;

import java.util.Map;

class StampItemClickListener implements AdapterView.OnItemClickListener
{
    final StampManagementActivity activity;
    
    StampItemClickListener(final StampManagementActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
        // n is the adapter position, whose StampInfo supplies the category id and title; the row
        // id n2 is not used.
        final StampInfo stampInfo = (StampInfo)this.activity.adapter.getItem(n);
        ActivityLauncher.startActivity(StampDownloadActivity.class, (Map)new StampDownloadParams(this, stampInfo));
    }
}
