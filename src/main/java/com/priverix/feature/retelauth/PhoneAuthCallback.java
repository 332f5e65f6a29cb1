/*
 * Handles the reply to a verification-code request from PhoneAuthView.sendVerification. It first
 * hides the progress dialog. Then, on an OK status, it stores any returned country and moves to
 * the PIN page only when the reply's request_id matches the one sent.
 */
package com.priverix.feature.retelauth;

import com.priverix.data.prefs.UserPrefs;
import com.priverix.system.api.ApiClient;
import com.priverix.system.api.HashtableCallback;

import java.util.Hashtable;

class PhoneAuthCallback extends HashtableCallback {

    final PhoneAuthView owner;
    final String requestId;

    PhoneAuthCallback(PhoneAuthView owner, String requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public void onResult(Hashtable results) {
        owner.progressHelper.dismissProgress();
        if (ApiClient.isStatusOk(results)) {
            String country = (String) results.get("country");
            // A missing or empty country leaves the stored one unchanged.
            if (country != null && country.length() > 0) {
                UserPrefs.setCountry(owner.getContext(), country);
            }
            String resultRequestId = (String) results.get("request_id");
            if (resultRequestId.equals(this.requestId)) {
                owner.goToPinStep();
            }
        }
    }
}
