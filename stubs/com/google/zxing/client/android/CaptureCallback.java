// Stand-in for the QR reader library's capture callback (the zxing Android client's capture
// screen, here implemented by a fragment): what the camera, the capture handler and the
// inactivity timer call back into.
package com.google.zxing.client.android;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;

public interface CaptureCallback {
    /** A code was decoded; barcode is the camera frame it was read from, or null. */
    void handleDecode(Result rawResult, Bitmap barcode);

    Handler getHandler();

    CameraManager getCameraManager();

    void unregisterReceiver(BroadcastReceiver receiver);

    Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter);

    void finish();
}
