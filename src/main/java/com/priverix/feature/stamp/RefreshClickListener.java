package com.priverix.feature.stamp;

import android.view.View;

class RefreshClickListener implements View.OnClickListener
{
    final StampManagementActivity activity;
    
    RefreshClickListener(final StampManagementActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        // This button shows the instructions rather than reloading anything.
        this.activity.openInstructions();
    }
}
