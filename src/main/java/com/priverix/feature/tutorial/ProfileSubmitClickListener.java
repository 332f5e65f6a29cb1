/*
 * Submits the user's name and birthday when the profile button is tapped. It uses the view's
 * pending flag to block repeat taps and picks which name fields to read from the device language.
 * Any blank name is rejected with a toast. Otherwise it sends a "prof" request with credentials
 * and a ProfileSubmitCallback while a progress dialog shows.
 */
package com.priverix.feature.tutorial;

import android.view.View;

import com.priverix.R;
import com.priverix.common.util.CommonUtils;
import com.priverix.common.util.UiHelper;
import com.priverix.system.api.ApiClient;

import java.util.Hashtable;

class ProfileSubmitClickListener implements View.OnClickListener {
    final InputProfileView profileView;
    final NewRegisterActivity activity;

    ProfileSubmitClickListener(InputProfileView profileView,
                               NewRegisterActivity activity) {
        this.profileView = profileView;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (profileView.pending == false) {
            return;
        }

        profileView.pending = false;
        profileView.hideKeyboard();

        ApiClient api = ApiClient.getInstance(activity
                .getApplicationContext());
        // All six names start empty, and the fields not read for the current language are still
        // sent as empty strings.
        String familyName = "";
        String firstName = "";
        String familyKana = "";
        String firstKana = "";
        String familyRoma = "";
        String firstRoma = "";
        String[] validated;
        // A Japanese device reads family and first name plus their kana; any other device reads
        // only the two roma fields.
        if (CommonUtils.isJapanese()) {
            if (profileView.familyNameField.getText() != null) {
                familyName = profileView.familyNameField.getText().toString();
            }
            if (profileView.firstNameField.getText() != null) {
                firstName = profileView.firstNameField.getText().toString();
            }
            if (profileView.familyKanaField.getText() != null) {
                familyKana = profileView.familyKanaField.getText().toString();
            }
            if (profileView.firstKanaField.getText() != null) {
                firstKana = profileView.firstKanaField.getText().toString();
            }
            validated = new String[]{familyName, firstName, familyKana,
                    firstKana};
        } else {
            if (profileView.familyRomaField.getText() != null) {
                familyRoma = profileView.familyRomaField.getText().toString();
            }
            if (profileView.firstRomaField.getText() != null) {
                firstRoma = profileView.firstRomaField.getText().toString();
            }
            validated = new String[]{familyRoma, firstRoma};
        }
        // Checks run on the array copies, so stripping spaces does not change what is sent: a
        // first name "A B" passes and is posted as "A B".
        for (int i = 0, size = validated.length; i < size; i++) {

            validated[i] = validated[i].replaceAll("[ ]", "");
            // Full-width spaces are removed after normal ones. A field made only of spaces of
            // either kind, such as two half-width and one full-width, becomes empty and fails.
            validated[i] = validated[i].replaceAll("[　]", "");

            if (validated[i].equals("")) {
                String message = activity
                        .getString(R.string.reg_profile_error_blank);
                UiHelper.showToast(message);
                // Re-enables the button so the user can fix the field and tap again.
                profileView.pending = true;
                return;
            }
        }
        String birthday = "";
        // The birthday is taken from the button's tag and sent as an empty string when no tag is
        // set.
        if (profileView.birthdayButton.getTag() != null) {
            birthday = profileView.birthdayButton.getTag().toString();
        }
        String id = CommonUtils.generateDeviceToken(profileView.appContext);
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("type", "prof");
        params.put("request_id", id);
        params.put("first_name", firstName);
        params.put("family_name", familyName);
        params.put("first_kana", firstKana);
        params.put("family_kana", familyKana);
        params.put("first_roma", firstRoma);
        params.put("family_roma", familyRoma);
        params.put("birthday", birthday);
        profileView.progressHelper.showProgress(activity
                        .getApplicationContext()
                        .getString(R.string.dialog_nw_processing),
                activity
        );
        api.sendWithCredentials(params, new ProfileSubmitCallback(this));
    }
}
