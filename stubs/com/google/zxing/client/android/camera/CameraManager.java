// Stand-in for the zxing Android client's CameraManager. This stand-in opens no camera and gives
// no preview frames; it only keeps whether the driver is open.
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraManager {

    private SurfaceHolder surfaceHolder;

    public CameraManager(Context context) {
    }

    public synchronized boolean isOpen() {
        return surfaceHolder != null;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (holder == null) {
            throw new IOException("No surface for the camera preview");
        }
        surfaceHolder = holder;
    }

    public synchronized void closeDriver() {
        surfaceHolder = null;
    }
}
