package com.priverix.feature.media;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class DeleteConfirmClickListener implements android.content.DialogInterface.OnClickListener {
    final DeleteClickListener outer;

    DeleteConfirmClickListener(DeleteClickListener outer) {
        this.outer = outer;
    }

    public void onClick(DialogInterface dialog, int which) {
        // This activity deletes nothing itself. It returns exec_delete with RESULT_OK, and
        // the caller acts on that.
        Intent intent = (new Intent()).putExtra("exec_delete", true);
        outer.activity.setResult(Activity.RESULT_OK, intent);
        outer.activity.finish();
    }
}
