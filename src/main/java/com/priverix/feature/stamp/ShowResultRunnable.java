/*
 * Runs through the task's handler after downloadStamp ends and shows a single dialog that reports
 * the outcome; ResultDialogListener handles its OK button.
 */
package com.priverix.feature.stamp;

import android.app.AlertDialog;

import com.priverix.MyApplication;
import com.priverix.R;

class ShowResultRunnable implements Runnable
{
    final StampDownloadTask task;
    
    ShowResultRunnable(final StampDownloadTask task) {
        this.task = task;
    }
    
    @Override
    public void run() {
        String s;
        // Cancel is checked first, so a late cancel still reports cancellation even if succeeded
        // was set. Otherwise the message is success or a network error.
        if (this.task.cancelled) {
            s = this.task.activity.getString(R.string.voice_talk_status_cancel_send);
        }
        else if (this.task.succeeded) {
            s = this.task.activity.getString(R.string.stamp_store_download_done);
            this.task.cancelButton.setVisibility(4);
        }
        else {
            s = this.task.activity.getString(R.string.error_network_message);
        }
        // The dialog attaches to the activity that MyApplication reports as current, which may
        // differ from task.activity.
        new AlertDialog.Builder(MyApplication.getCurrentActivity()).setMessage(s).setPositiveButton(MyApplication.getCurrentActivity().getString(R.string.ok), new ResultDialogListener(this)).show();
    }
}
