/*
 * Handles the server reply to a PIN check. A reply carrying a different request_id is dropped.
 * Success, or response code "9010", stores the number as the user's tel and confirms the page.
 * Code "9106" returns to phone number entry, and any other outcome re-arms the page.
 */
package com.priverix.feature.tutorial;

import com.priverix.data.prefs.UserPrefs;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;
import java.util.Map;

class PinVerifyCallback extends HashtableCallback {

    final InputPinView pinView;
    final String requestId;
    final String phoneNumber;

    PinVerifyCallback(final InputPinView _pinView, final String _requestId, final String _phoneNumber) {
        pinView = _pinView;
        requestId = _requestId;
        phoneNumber = _phoneNumber;
    }

    @Override
    public void onResult(final Hashtable result) {
        // The progress dialog is closed before any branch, so every outcome, including a null
        // result, removes it.
        pinView.progressHelper.dismissProgress();
        if (result != null) {
            String result_request_id = (String) result.get("request_id");
            // A reply to an earlier request only re-arms pending, so a stale answer cannot confirm
            // or reroute the page.
            if (result_request_id.equals(requestId) == false) {
                pinView.pending = true;
                return;
            }
            if (ApiClient.isStatusOk((Map) result)) {
                UserPrefs.setTel(pinView.getContext(), phoneNumber);
                pinView.onConfirm();

            } else {
                if (result.containsKey("response_code")) {
                    String statusType = (String) result.get("response_code");
                    if (statusType.equals("9106")) {
                        pinView.gotoPhoneInput();
                        pinView.pending = true;
                        return;
                    } else if (statusType.equals("9010")) {
                        UserPrefs.setTel(pinView.getContext(), phoneNumber);
                        pinView.onConfirm();
                        pinView.pending = true;
                        return;
                    }
                }
                // Any other failure re-arms the page and hides its progress, leaving the user on
                // the PIN page to try again.
                pinView.pending = true;
                pinView.hideProgress();
            }
        } else {
            pinView.pending = true;
        }
    }
}
