/*
 * Base page for both steps of phone re-authentication, adding shared request logic to the flipper
 * page. sendVerification checks the number, shows a progress dialog, records the requested number
 * and code, and sends the request with PhoneAuthCallback. That callback later calls goToPinStep to
 * switch the hosting ReTelAuthActivity to the PIN page.
 */
package com.priverix.feature.retelauth;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.priverix.R;
import com.priverix.common.ui.widget.FlipperPageLayout;
import com.priverix.common.util.CommonUtils;
import com.priverix.common.util.UiHelper;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.provider.RequestBuilder;
import com.priverix.system.api.ApiClient;

import java.util.Hashtable;

public class PhoneAuthView extends FlipperPageLayout {

    public PhoneAuthView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    protected void sendVerification(String verificationMethod, String telNumber, String phoneCode, boolean allowsInterceptedSms) {
        ApiClient apiClient = ApiClient.getInstance(getContext().getApplicationContext());
        // An empty number shows a prompt and sets pending instead of sending; no progress dialog
        // has been opened, so nothing needs dismissing.
        if (CommonUtils.isEmpty(telNumber)) {
            UiHelper.showToast(getContext().getString(R.string.enter_phone_number));
            pending = true;
            return;
        }
        // The context is cast to Activity, so this view has to be hosted in one.
        progressHelper.showProgress(getContext().getString(R.string.dialog_nw_processing), (Activity) getContext());
        Hashtable params = RequestBuilder.buildTelAuthRequest(getContext(), telNumber, phoneCode, verificationMethod, allowsInterceptedSms);
        String requestId = (String) params.get("request_id");
        // Stored before sending so InputPinView.submitPin can later check the PIN against this
        // number and the resend listeners can reuse the phone code.
        AppConfigPrefs.setRequestedTel(getContext(), telNumber, phoneCode);
        apiClient.sendWithCredentials(params, new PhoneAuthCallback(this, requestId));
    }

    /**
     * Casts the hosting context to ReTelAuthActivity, so any other host fails here.
     */
    protected void goToPinStep() {
        ((ReTelAuthActivity) getContext()).showPinPage();
    }

}
