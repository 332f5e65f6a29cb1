// Stand-in for the zxing Android client's CaptureActivityHandler. This stand-in has no camera
// frames and no decode thread: it hands a decoded Result that is sent to it as a decode_succeeded
// message (obj = Result) to the capture callback, and keeps the preview state on restart_preview.
package com.google.zxing.client.android;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;
import com.priverix.R;

import java.util.Collection;

public final class CaptureActivityHandler extends Handler {

    public static final String BARCODE_BITMAP = "barcode_bitmap";

    private final CaptureCallback callback;
    private final CameraManager cameraManager;
    private boolean previewing;

    public CaptureActivityHandler(CaptureCallback callback, Collection<BarcodeFormat> decodeFormats,
                                  String characterSet, CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.callback = callback;
        this.cameraManager = cameraManager;
        previewing = true;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            previewing = cameraManager.isOpen();
        } else if (message.what == R.id.decode_succeeded && previewing) {
            // One result per preview: the next one is taken after restart_preview.
            previewing = false;
            Bundle bundle = message.getData();
            Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable(BARCODE_BITMAP);
            callback.handleDecode((Result) message.obj, barcode);
        }
    }

    public void quitSynchronously() {
        previewing = false;
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.restart_preview);
    }
}
