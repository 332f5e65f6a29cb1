/*
 * Second page of the flow, where the user enters the PIN received for the requested number.
 * Inflation wires the confirm button to PinSubmitListener and the retry button to
 * ResendSmsListener. submitPin sends the PIN with credentials and hands the reply to
 * PinAuthCallback, which finishes the flow or keeps the user on this page. Selecting the page
 * records tutorial step 1.
 */
package com.priverix.feature.retelauth;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.priverix.R;
import com.priverix.common.util.UiHelper;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.data.provider.RequestBuilder;
import com.priverix.system.api.ApiClient;

import java.util.Hashtable;

public class InputPinView extends PhoneAuthView {

    public InputPinView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            Button confirmPinButton = (Button) findViewById(R.id.reg_pin_input);
            Button retryButton = (Button) findViewById(R.id.reg_retry_sms);

            confirmPinButton.setOnClickListener(new PinSubmitListener(this));
            retryButton.setOnClickListener(new ResendSmsListener(this, getContext()));
        }
    }

    @Override
    public void onPageSelected(int viewFlipperId) {
        if (this.viewFlipperId == viewFlipperId) {
            AppConfigPrefs.setTutorialNewregStep(appContext, 1);
        }
    }

    void submitPin(String pinCode) {
        ApiClient apiClient = ApiClient.getInstance(getContext().getApplicationContext());
        String requestedTel = AppConfigPrefs.getRequestedTel(getContext());
        // The PIN is sent only if the number the code was requested for still equals the
        // registration number saved by SendSmsListener. Otherwise an error toast is shown and
        // nothing is sent.
        if (requestedTel.equals(UserPrefs.getRegTel(getContext()))) {
            Hashtable params = RequestBuilder.buildTelPinRequest(getContext(), pinCode);
            // The request id travels with the callback so that the reply can be matched to this
            // request.
            String requestId = (String) params.get("request_id");
            apiClient.sendWithCredentials(params, new PinAuthCallback(this, requestId, requestedTel));
            return;
        }
        UiHelper.showToast(getResources().getString(R.string.reg_pininput_tel_error));
    }
}
