/*
 * Shows a custom toast with the given text. UiHelper.showToast posts this task to the main looper,
 * so callers on any thread reach the UI thread before the view is built.
 */
package com.priverix.common.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.priverix.MyApplication;
import com.priverix.R;
import com.priverix.data.storage.MediaStorage;

final class ToastTask implements Runnable {
    final String message;

    ToastTask(String message) {
        this.message = message;
    }

    @Override
    public void run() {
        // The application instance is the context, so the toast needs no activity and can show
        // while none is in front.
        Context context = MyApplication.getInstance();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toast, null);
        TextView text = (TextView) layout.findViewById(R.id.toast_text);
        text.setText(message);

        Toast toast = new Toast(context);
        toast.setDuration(MediaStorage.TOAST_DURATION);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setView(layout);
        toast.show();

        Throwable throwable = new Throwable();
        for (StackTraceElement trace : throwable.getStackTrace()) {
        }
    }
}
