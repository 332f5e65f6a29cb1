/*
 * OK handler of the download result dialog. It always finishes the download activity and, only
 * when that activity's fromPopup flag is set, also starts EntranceActivity, using the same
 * activity as the context.
 */
package com.priverix.feature.stamp;

import android.content.DialogInterface;

import com.priverix.base.EntranceActivity;
import com.priverix.common.util.ActivityLauncher;

class ResultDialogListener implements DialogInterface.OnClickListener
{
    final ShowResultRunnable runnable;
    
    ResultDialogListener(final ShowResultRunnable runnable) {
        this.runnable = runnable;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        this.runnable.task.activity.finish();
        if (this.runnable.task.activity.fromPopup) {
            ActivityLauncher.startActivity(EntranceActivity.class, null, this.runnable.task.activity);
        }
    }
}
