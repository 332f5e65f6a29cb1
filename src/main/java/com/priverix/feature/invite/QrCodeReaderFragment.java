/*
 * Runs a camera preview that scans barcodes with the ZXing capture classes and turns each decoded
 * text into a user_by_follow_token lookup. The camera opens only once a surface exists: onResume
 * opens it at once if hasSurface is set, or else surfaceCreated does it later. onPause stops the
 * capture handler and closes the driver. handleDecode marks the result points and sends the text
 * to the server, and FollowTokenCallback then opens the profile or calls restartPreviewDelayed.
 * The CaptureCallback methods at the end pass receiver and finish calls to the host activity.
 */
package com.priverix.feature.invite;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.priverix.MyApplication;
import com.priverix.R;
import com.priverix.common.util.CommonUtils;
import com.priverix.common.util.UiHelper;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class QrCodeReaderFragment extends Fragment implements
        SurfaceHolder.Callback, com.google.zxing.client.android.CaptureCallback {

    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed and onCreateView; it decides whether
     * onResume opens the camera now or waits for the surface callback.
     */
    private boolean hasSurface;
    private com.google.zxing.client.android.InactivityTimer inactivityTimer;
    private com.google.zxing.client.android.camera.CameraManager cameraManager;
    /**
     * Created in initCamera after the driver opens and set to null in onPause, so getHandler
     * returns null while the camera is closed.
     */
    private com.google.zxing.client.android.CaptureActivityHandler captureHandler;
    private com.google.zxing.Result lastResult;
    /**
     * decodeFormats and characterSet are only ever set to null here, so the capture handler is
     * always built with null for both.
     */
    private Collection decodeFormats;
    private String characterSet;
    private Resources resources;
    private View rootView;
    /**
     * Set in onCreateView; the receiver, finish and FollowTokenCallback calls go through it, so
     * they need the view created first.
     */
    Activity hostActivity;
    private ApiClient apiClient = ApiClient.getInstance(MyApplication
            .getInstance());
    private Handler handler = new Handler();
    /**
     * Package-visible so FollowTokenCallback can dismiss the progress that requestProfile shows.
     */
    UiHelper uiHelper = new UiHelper();

    /**
     * Built once with this fragment's Handler and shared by every lookup.
     */
    private HashtableCallback followTokenCallback = new FollowTokenCallback(
            this, handler);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Keeps the screen on and creates the inactivity timer; the camera is not touched until
        // onResume.
        rootView = inflater.inflate(R.layout.invite_qr_code_reader_fragment,
                container, false);

        hostActivity = this.getActivity();
        Window window = hostActivity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        resources = getResources();
        hasSurface = false;
        inactivityTimer = new com.google.zxing.client.android.InactivityTimer(this);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new CameraManager on each resume pairs with the closeDriver call in onPause.
        cameraManager = new com.google.zxing.client.android.camera.CameraManager(MyApplication.getInstance());
        captureHandler = null;
        lastResult = null;
        SurfaceView surfaceView = (SurfaceView) rootView
                .findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // If the surface survived the last pause, the camera opens now; otherwise this fragment
        // waits as the holder's callback. SURFACE_TYPE_PUSH_BUFFERS is the type camera previews
        // need on older Android versions and is ignored on newer ones.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        inactivityTimer.onResume();
        decodeFormats = null;
        characterSet = null;
    }

    /**
     * Stops and drops the capture handler before cameraManager.closeDriver(), so the next start builds a
     * fresh one in initCamera.
     */
    @Override
    public void onPause() {
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }

        inactivityTimer.onPause();
        cameraManager.closeDriver();

        // When no surface arrived, the callback added in onResume is removed so a late
        // surfaceCreated cannot open the camera while paused.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) rootView
                    .findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Only the timer is shut down here, because the camera was already closed in onPause.
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    /**
     * Shows a loading dialog and posts the scanned text as url in a user_by_follow_token request;
     * FollowTokenCallback dismisses the dialog when the reply arrives.
     */
    private void requestProfile(String token) {
        uiHelper.showProgress(resources.getString(R.string.loading),
                this.getActivity());
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "user_by_follow_token");
        params.put("request_id",
                CommonUtils.generateDeviceToken(MyApplication.getInstance()));
        params.put("url", token);
        apiClient.sendWithCredentials(params, followTokenCallback);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag stops a repeated surfaceCreated from opening twice, and initCamera also returns
        // early when the camera is open.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared here; closing the camera is left to onPause.
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    /**
     * The text from rawResult.getText() is sent as the follow token. A null bitmap skips the drawing,
     * but the lookup still runs.
     */
    @Override
    public void handleDecode(com.google.zxing.Result rawResult, Bitmap barcode) {
        inactivityTimer.onActivity();
        // lastResult stays set until restartPreviewDelayed clears it.
        lastResult = rawResult;
        boolean fromLiveScan = barcode != null;
        if (fromLiveScan) {
            drawResultPoints(barcode, rawResult);
        }
        this.requestProfile(lastResult.getText());
    }

    /**
     * Draws on the decoded bitmap itself: two points give a 4px line, four points of a UPC-A or
     * EAN-13 code give two lines at the paint's default width, and any other count gives 10px
     * dots. With null or zero points nothing is drawn.
     */
    private void drawResultPoints(Bitmap barcode, com.google.zxing.Result rawResult) {
        com.google.zxing.ResultPoint[] points = rawResult.getResultPoints();
        if (points != null && points.length > 0) {
            Canvas canvas = new Canvas(barcode);
            Paint paint = new Paint();
            if (points.length == 2) {
                paint.setStrokeWidth(4.0f);
                drawLine(canvas, paint, points[0], points[1]);
            } else if (points.length == 4
                    && (rawResult.getBarcodeFormat() == com.google.zxing.BarcodeFormat.UPC_A || rawResult
                    .getBarcodeFormat() == com.google.zxing.BarcodeFormat.EAN_13)) {
                drawLine(canvas, paint, points[0], points[1]);
                drawLine(canvas, paint, points[2], points[3]);
            } else {
                paint.setStrokeWidth(10.0f);
                for (com.google.zxing.ResultPoint point : points) {
                    canvas.drawPoint(point.getX(), point.getY(), paint);
                }
            }
        }
    }

    private static void drawLine(Canvas canvas, Paint paint, com.google.zxing.ResultPoint a, com.google.zxing.ResultPoint b) {
        canvas.drawLine(a.getX(), a.getY(), b.getX(), b.getY(), paint);
    }

    /**
     * Throws on a null holder and does nothing when cameraManager.isOpen() is true. On IOException no
     * capture handler is created, so getHandler() keeps returning null.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // The null check keeps one capture handler per open cycle, since onPause sets it back
            // to null.
            if (captureHandler == null) {
                captureHandler = new com.google.zxing.client.android.CaptureActivityHandler(this,
                        decodeFormats, characterSet, cameraManager);
            }
        } catch (IOException ioe) {
        }
    }

    /**
     * Posts restart_preview to the capture handler after delayMS milliseconds and clears
     * lastResult even with no handler; FollowTokenCallback passes 0 on failure to resume scanning
     * at once.
     */
    public void restartPreviewDelayed(long delayMS) {
        if (captureHandler != null) {
            captureHandler.sendEmptyMessageDelayed(R.id.restart_preview,
                    delayMS);
        }
        lastResult = null;

    }

    @Override
    public Handler getHandler() {
        return captureHandler;
    }

    @Override
    public com.google.zxing.client.android.camera.CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        // Like registerReceiver, this needs hostActivity to be set.
        hostActivity.unregisterReceiver(receiver);
    }

    /**
     * Registration goes through hostActivity, so this must not be called before onCreateView(...) has set it.
     */
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        return hostActivity.registerReceiver(receiver, intentFilter);
    }

    @Override
    public void finish() {
        hostActivity.finish();
    }

}
