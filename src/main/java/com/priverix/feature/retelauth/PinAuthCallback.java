/*
 * Handles the server reply to a PIN submission from InputPinView.submitPin. Replies whose
 * request_id differs from the one sent are ignored. An OK status, or response code 9010, saves the
 * phone number as the user's number and finishes. Code 9106 returns to the PIN page, and any other
 * failure only hides the progress indicator.
 */
package com.priverix.feature.retelauth;

import com.priverix.data.prefs.UserPrefs;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;

class PinAuthCallback extends HashtableCallback {

    final InputPinView pinView;
    final String phoneNumber;
    final String requestId;

    PinAuthCallback(InputPinView pinView, String requestId, String phoneNumber) {
        this.pinView = pinView;
        this.requestId = requestId;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onResult(Hashtable results) {
        // A null result is ignored entirely, leaving the page as it is.
        if (results != null) {
            String resultRequestName = (String) results.get("request_id");

            if (resultRequestName.equals(this.requestId)) {
                if (ApiClient.isStatusOk(results)) {
                    // success
                    UserPrefs.setTel(this.pinView.getContext(), this.phoneNumber);
                    pinView.finishWithProgress();
                } else {
                    if (results.containsKey("response_code")) {
                        String errorCode = (String) results.get("response_code");
                        // Codes are compared as strings, so response_code has to be stored as a
                        // String for the cast and match to work.
                        if (errorCode.equals("9106")) {
                            pinView.goToPinStep();
                            return;
                        } else if (errorCode.equals("9010")) {
                            UserPrefs.setTel(this.pinView.getContext(), this.phoneNumber);
                            pinView.finishWithProgress();
                            return;
                        }
                    }
                    pinView.hideProgress();
                }
            }
        }
    }
}
