/*
 * Dialog button handler that closes the stamp download activity with finish, whichever button was
 * pressed, since the button index is ignored.
 */
package com.priverix.feature.stamp;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener
{
    final StampDownloadActivity activity;
    
    CancelDialogListener(final StampDownloadActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        this.activity.finish();
    }
}
