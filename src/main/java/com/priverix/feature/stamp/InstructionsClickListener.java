/*
 * Opens the stamp management instructions on demand, the same screen EditToggleListener opens
 * automatically the first time edit mode starts.
 */
package com.priverix.feature.stamp;

import android.view.View;

class InstructionsClickListener implements View.OnClickListener
{
    final StampManagementActivity activity;
    
    InstructionsClickListener(final StampManagementActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View view) {
        this.activity.openInstructions();
    }
}
