/*
 * Yes-button handler of the delete-message dialog: shows a progress dialog, then sends the parent
 * DeleteMessageClickListener's entry map to the server. The same UiHelper is handed to
 * DeleteEntryResponseHandler, which dismisses the progress when the reply arrives.
 */
package com.priverix.feature.talk;

import android.content.DialogInterface;

import com.priverix.MyApplication;
import com.priverix.R;
import com.priverix.common.util.UiHelper;
import com.priverix.system.api.ApiClient;

class DeleteConfirmClickListener implements DialogInterface.OnClickListener {
    final DeleteMessageClickListener parent;

    DeleteConfirmClickListener(DeleteMessageClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        UiHelper uiHelper = new UiHelper();
        uiHelper.showProgress(MyApplication.getInstance().getResources().getString(R.string.dialog_nw_processing),
                parent.talkFragment.activity);
        ApiClient.getInstance(MyApplication.getInstance()).sendWithCredentials(
                parent.entryMap, new DeleteEntryResponseHandler(this,uiHelper));
    }
}
