/*
 * Shows an invite QR code. When the view is created, the fragment reuses a bitmap it already
 * holds; otherwise it sends an invite_prepare_follow request and shows a progress dialog.
 * QrCodeResultHandler receives the reply through this fragment's Handler, fills qrBitmap and note,
 * and calls showQrCode. The action bar's right button goes to QrUpdateClickListener. The
 * package-private fields are the state that the handler reads and writes.
 */
package com.priverix.feature.invite;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priverix.MyApplication;
import com.priverix.R;
import com.priverix.common.ui.widget.ActionBar;
import com.priverix.common.util.CommonUtils;
import com.priverix.common.util.UiHelper;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.HashMap;
import java.util.Map;

public class InviteQrCodeFragment extends Fragment {

    private View rootView;
    private View imageBaseView;

    ImageView qrImageView;
    String note;

    private TextView infoTextView;
    private ActionBar actionBar;

    Bitmap qrBitmap;
    /**
     * When true, the next successful reply shows the "update done" toast and then clears this
     * flag.
     */
    boolean updateDonePending;

    private ApiClient requestManager = ApiClient.getInstance(MyApplication.getInstance());
    /**
     * It is declared above responseHandler, so it is already set when that field's initializer
     * passes it on.
     */
    private Handler handler = new Handler();

    UiHelper loadingHelper = new UiHelper();

    Resources resources;
    Activity hostActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.invite_qr_code_display_fragment, container, false);

        hostActivity = getActivity();
        resources = getResources();

        infoTextView = (TextView) rootView.findViewById(R.id.invite_qrcode_tab_display_info);
        imageBaseView = rootView.findViewById(R.id.invite_qr_code_display_image_view_base);
        qrImageView = (ImageView) rootView.findViewById(R.id.invite_qr_code_display_image_view);

        actionBar = (ActionBar) rootView.findViewById(R.id.invite_qr_code_display_action_bar);
        actionBar.setRightButtonOnClickListener(rightButtonListener);

        // qrBitmap outlives the view for as long as the fragment instance lives, so a rebuilt view
        // shows it without a new request.
        if (qrBitmap != null) {
            showQrCode();
        } else {
            requestInvitePrepare();
        }

        return rootView;
    }

    final void requestInvitePrepare() {
        // This dialog stays up until QrCodeResultHandler dismisses it when the reply arrives.
        loadingHelper.showProgress(resources.getString(R.string.loading), getActivity());

        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "invite_prepare_follow");
        // The request_id is a device token produced by CommonUtils.
        String key = CommonUtils.generateDeviceToken(MyApplication.getInstance());
        params.put("request_id", key);
        requestManager.sendWithCredentials(params, responseHandler);
    }

    /**
     * Field initializers run at construction, before onCreateView, so this field and
     * rightButtonListener are set by the time they are used.
     */
    private HashtableCallback responseHandler = new QrCodeResultHandler(this, handler);

    private View.OnClickListener rightButtonListener = new QrUpdateClickListener(this);

    /**
     * It needs the views from onCreateView, so it can only be called after that method has run.
     */
    final void showQrCode() {
        qrImageView.setImageBitmap(qrBitmap);
        qrImageView.setVisibility(View.VISIBLE);
        imageBaseView.setBackgroundResource(R.drawable.invite_qr_code_dipslay_base);
        infoTextView.setText(note);
    }

    /**
     * Frees the bitmap's pixels and drops the reference. Any ImageView still showing it must be
     * cleared first, as QrCodeResultHandler does.
     */
    public void recycleBitmap() {
        if (qrBitmap != null) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
    }

    /**
     * Returns "UTF-8" when any char is above 0xFF, otherwise null. For example, "abc" gives null,
     * and so does 0xE9, while 0x4E2D gives UTF-8. A null result makes QrCodeResultHandler pass no
     * hints.
     */
    static String getCharsetFor(CharSequence content) {
        String charset = null;
        for (int i = 0; i < content.length(); i++) {
            if (content.charAt(i) > 0xFF) {
                charset = "UTF-8";
                break;
            }
        }
        return charset;
    }
}
