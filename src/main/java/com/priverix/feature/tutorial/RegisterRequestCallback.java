/*
 * Handles the reply to a verification code request. pending is re-armed and the progress dialog
 * closed first, whatever the result. On success it saves a non-empty country. If the reply matches
 * the current request, it moves to the PIN page and clears pinFlow unless this was a resend. On
 * failure, response code "9109" moves to tel auth and sets pinFlow, so back from the PIN page
 * later returns to tel auth. Code "9010" jumps to contact sync, and other failures hide progress.
 */
package com.priverix.feature.tutorial;

import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;
import java.util.Map;

class RegisterRequestCallback extends HashtableCallback {

    final RegisterBaseView owner;
    final String requestId;
    final boolean isResend;

    RegisterRequestCallback(final RegisterBaseView _view, final String _requestId, final boolean _isResend) {
        owner = _view;
        requestId = _requestId;
        isResend = _isResend;
    }

    @Override
    public void onResult(final Hashtable result) {
        // pending is set before anything else so every path leaves the view ready for another tap.
        owner.pending = true;
        owner.progressHelper.dismissProgress();

        if (ApiClient.isStatusOk((Map)result)) {
            String country = (String) result.get("country");
            if (country != null && country.length() > 0) {
                UserPrefs.setCountry(owner.getContext(), country);
            }
            String result_request_id = (String) result.get("request_id");

            if (result_request_id.equals(requestId)) {
                // A resend keeps the current pinFlow, so a PIN page reached from tel auth still
                // goes back to tel auth.
                if (!isResend) {
                    ((NewRegisterActivity) owner.getContext()).setPinFlow(false);
                }
                owner.gotoPinInput();
                AppConfigPrefs.setOnlineCountryCode((String) result.get("country"));
            }
        } else {
            if (result != null) {
                if (result.containsKey("response_code")) {
                    String statusType = (String) result.get("response_code");
                    if (statusType != null) {
                        if (statusType.equals("9109")) {
                            owner.gotoTelAuth();
                            ((NewRegisterActivity) owner.getContext()).setPinFlow(true);
                            return;
                        } else if (statusType.equals("9109") || statusType.equals("9010")) {
                            owner.gotoSyncContacts();
                            return;
                        }
                    }
                }
                owner.hideProgress();
            }
        }
    }
}
