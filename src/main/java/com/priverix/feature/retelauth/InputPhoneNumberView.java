/*
 * First page of the re-authentication flow, where the user picks a country and enters a phone
 * number. On inflation it loads the country list and a default country from CountryList, shows the
 * stored number, and wires the country button and send button to their listeners.
 * showCountryPicker opens a single-choice dialog; CountryChoiceListener writes the pick back into
 * the shared fields selectedCountry, countryCodeView and countryNameView. SendSmsListener then
 * reads selectedCountry and phoneNumberField to start verification. Selecting this page records
 * tutorial step 0.
 */
package com.priverix.feature.retelauth;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.common.util.CommonUtils;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.prefs.CountryList;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.feature.contact.ResourceLabel;

import java.util.ArrayList;
import java.util.List;

public class InputPhoneNumberView extends PhoneAuthView {

    /**
     * Written by onFinishInflate and CountryChoiceListener, read by showCountryPicker and
     * SendSmsListener, whose phone code comes from its detail.
     */
    ResourceLabel selectedCountry;
    ArrayList countries;
    TextView countryCodeView;
    TextView countryNameView;
    TextView phoneNumberField;

    public InputPhoneNumberView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // isInEditMode is true in the layout editor preview; the body reads preferences and the
        // country list, so it only runs on a device.
        if (!isInEditMode()) {
            String tel = UserPrefs.getTel(getContext());
            Button showCountryChoiceButton;
            Button sendSmsButton;
            phoneNumberField = (TextView) findViewById(R.id.reg_phone_number);
            ((TextView) findViewById(R.id.reg_invalid_phone_number_value)).setText(tel);

            CountryList countryHelper = CountryList.getInstance(getContext());

            countries = countryHelper.getCountries();

            countryCodeView = (TextView) findViewById(R.id.reg_login_country_number);
            countryNameView = (TextView) findViewById(R.id.reg_login_country_name);
            // Starts from the country whose code matches CommonUtils.getCountryCode, looked up in
            // CountryList.
            selectedCountry = countryHelper.getCountryByCode(CommonUtils.getCountryCode(appContext));

            // NOTE: 該当なければ日本をデフォルト値にしていおく
            if (selectedCountry == null) {
                selectedCountry = countryHelper.getCountryByCode("JP");
            }

            // detail is the text shown as the country code and is also what SendSmsListener passes
            // as the phone code.
            countryCodeView.setText(selectedCountry.detail);
            countryNameView.setText(selectedCountry.resolve(getContext()));

            showCountryChoiceButton = (Button) findViewById(R.id.reg_login_country);
            showCountryChoiceButton.setOnClickListener(new CountryButtonListener(this));

            sendSmsButton = (Button) findViewById(R.id.reg_send_sms);
            sendSmsButton.setOnClickListener(new SendSmsListener(this));
        }
    }

    /**
     * Builds one label per country that includes its detail. It then scans for the selected
     * country so the dialog opens with that entry checked. The loop stops at the first match; if
     * nothing matches, checkedItem ends equal to countries.size(), for example 40 for a 40-entry
     * list.
     */
    final void showCountryPicker() {
        List<CharSequence> labels = new ArrayList<CharSequence>();
        for (ResourceLabel resLabel : (ArrayList<ResourceLabel>) countries) {
            labels.add(resLabel.resolveWithDetail(getContext()));
        }
        CharSequence[] countryChoicesStr = labels.toArray(new CharSequence[labels.size()]);

        AlertDialog.Builder builder;
        int checkedItem = 0;
        while (checkedItem < countries.size()) {
            // Compares resourceId rather than object identity, so an equivalent country from a
            // separate lookup still matches.
            if (((ResourceLabel) countries.get(checkedItem)).resourceId == selectedCountry.resourceId) {
                break;
            }
            checkedItem++;
        }
        builder = new AlertDialog.Builder(getContext());
        // Passes this view to CountryChoiceListener, which applies the pick and dismisses the
        // dialog.
        builder.setSingleChoiceItems(countryChoicesStr, checkedItem, new CountryChoiceListener(this)).show();
    }

    @Override
    public void onPageSelected(int viewFlipperId) {
        if (this.viewFlipperId == viewFlipperId) {
            AppConfigPrefs.setTutorialNewregStep(appContext, 0);
        }
    }
}
