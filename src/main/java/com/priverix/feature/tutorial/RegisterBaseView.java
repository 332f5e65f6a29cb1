/*
 * Base class for registration pages that request a verification code and move between pages.
 * sendVerificationCode builds the request, stores the requested number and country code in
 * AppConfigPrefs, and sends it with a RegisterRequestCallback. That callback later re-arms
 * pending, closes the progress dialog and picks the next page through the goto methods. The goto
 * methods cast the context to NewRegisterActivity, so these views work only inside that activity.
 */
package com.priverix.feature.tutorial;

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

public class RegisterBaseView extends FlipperPageLayout {

    public RegisterBaseView(final Context context, final AttributeSet attrs) {super(context, attrs);}

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    protected void sendVerificationCode(String type, String tel, String countryCode, boolean isResend) {
        final ApiClient client = ApiClient.getInstance(getContext().getApplicationContext());

        // An empty number sends nothing and re-arms pending here, because no callback will run to
        // do it.
        if (CommonUtils.isEmpty(tel)) {
            UiHelper.showToast(getContext().getString(R.string.enter_phone_number));
            pending = true;

        } else {
            // The context is cast to Activity for the progress dialog, so the view must be
            // inflated with an Activity context.
            progressHelper.showProgress(getContext().getString(
                    R.string.dialog_nw_processing), (Activity)getContext());

            final Hashtable<String, String> requestMap =
                    RequestBuilder.buildTelAuthRequest(getContext(), tel, countryCode, type, isResend);
            // The request_id generated for this request goes to the callback, so a reply to an
            // older request causes no page change.
            String requestId = requestMap.get("request_id");

            AppConfigPrefs.setRequestedTel(getContext(), tel, countryCode);

            client.sendWithCredentials(requestMap, new RegisterRequestCallback(this, requestId, isResend));
        }
    }

    protected void gotoPhoneInput() {
        ((NewRegisterActivity)getContext()).showPhoneNumberPage();
    }

    void gotoPinInput() {
        ((NewRegisterActivity)getContext()).showPinPage();
    }

    final void gotoTelAuth() {
        ((NewRegisterActivity)getContext()).showTelAuth();
    }

    final void gotoSyncContacts() {
        ((NewRegisterActivity)getContext()).showSyncContacts();
    }
}
