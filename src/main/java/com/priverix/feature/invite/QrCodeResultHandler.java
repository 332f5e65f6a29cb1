/*
 * Turns the server's invite-prepare reply into a QR code for InviteQrCodeFragment. On an OK status
 * it encodes the url field with ZXing into a black-and-white ARGB bitmap, replaces the fragment's
 * old bitmap, stores the note text and displays both. Any other status finishes the host activity.
 */
package com.priverix.feature.invite;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;

import com.priverix.R;
import com.priverix.common.util.UiHelper;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Hashtable;
import java.util.Map;

class QrCodeResultHandler extends HashtableCallback {
    final InviteQrCodeFragment fragment;

    QrCodeResultHandler(InviteQrCodeFragment fragment, Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public void onResult(Hashtable resp) {
        // The progress dialog shown by requestInvitePrepare is dismissed first, whatever the
        // outcome.
        fragment.loadingHelper.dismissProgress();
        if (ApiClient.isStatusOk((Map) resp)) {
            String url = (String) resp.get("url");
            String charset = InviteQrCodeFragment.getCharsetFor(url);
            // Hints are built only for URLs that contain a char above 0xFF, so only those URLs get
            // UTF-8 and error correction level H; other URLs are encoded with null hints.
            Map<EncodeHintType, Object> hints = null;
            if (charset != null) {
                hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
                hints.put(EncodeHintType.CHARACTER_SET, charset);
                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            }
            MultiFormatWriter writer = new MultiFormatWriter();
            try {
                BitMatrix matrix = writer.encode(url,
                                              BarcodeFormat.QR_CODE,
                                              150,
                                              150,
                                              hints);
                // The size is read back from the matrix rather than assumed to be the 150
                // requested.
                int width = matrix.getWidth();
                int height = matrix.getHeight();
                int[] pixels = new int[width * height];
                for (int y = 0; y < height; y++) {
                    // Rows are laid out one after another: pixel (x, y) goes to y * width + x, the
                    // layout setPixels reads with stride width. For example, with width 150, (2,
                    // 1) lands at index 152.
                    int offset = y * width;
                    for (int x = 0; x < width; x++) {
                        pixels[offset + x] = matrix.get(x, y) ? Color.BLACK
                            : Color.WHITE;
                    }
                }
                // The ImageView is cleared before the old bitmap is recycled, so it never draws a
                // recycled bitmap.
                fragment.qrImageView.setImageBitmap(null);
                fragment.recycleBitmap();
                fragment.qrBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                fragment.qrBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                fragment.note = (String) resp.get("note");
                fragment.showQrCode();
                // The toast appears only for a refresh flagged through updateDonePending.
                if (fragment.updateDonePending) {
                    UiHelper.showToast(
                        fragment.resources.getString(R.string.invite_qrcode_tab_display_update_qrcore_done));
                    fragment.updateDonePending = false;
                }
            } catch (Exception ignored) {
            }
        } else {
            // A non-OK status closes the whole host activity, not only this fragment.
            fragment.hostActivity.finish();
        }
    }
}
