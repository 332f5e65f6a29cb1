/*
 * First page of new registration, where the user gives a phone number and country. When inflated
 * it fills the number from the device's TelephonyManager line number and picks a country by the
 * code from CommonUtils.getCountryCode, falling back to CommonUtils.getRegionSettings. It then
 * hands the country and send buttons to listener objects that hold this view. showCountryPicker
 * builds a single-choice dialog from the countries list with the current selection checked, and
 * onPageSelected records step 0 whenever this page is the one displayed.
 */
package com.priverix.feature.tutorial;

import android.app.AlertDialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.common.util.CommonUtils;
import com.priverix.data.prefs.AppConfigPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 新規登録・電話番号入力画面
 */
public class InputPhoneNumberView extends RegisterBaseView {

	/**
	 * Raw list filled from CountryList; showCountryPicker treats each element as a ResourceLabel,
	 * and the list order is the order shown in the dialog.
	 */
	ArrayList countries;

	TextView countryNumberView;

	TextView countryNameView;

	com.priverix.feature.contact.ResourceLabel selectedCountry;

	TextView phoneNumberView;

	public InputPhoneNumberView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (isInEditMode()) {
			return;
		}
		// 電話番号を自動入力
		final TelephonyManager tel = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
		String phoneNumber = tel.getLine1Number();
		phoneNumberView = (TextView) findViewById(R.id.reg_phone_number);
		// getLine1Number can return null when the device exposes no number, and the field then
		// keeps its layout text.
		if (phoneNumber != null) {
			phoneNumberView.setText(phoneNumber);
		}
		// 国番号を割り当てる
		com.priverix.data.prefs.CountryList cl = com.priverix.data.prefs.CountryList.getInstance(getContext());
		countries = cl.getCountries();
		countryNumberView = (TextView) findViewById(R.id.reg_login_country_number);
		countryNameView = (TextView) findViewById(R.id.reg_login_country_name);
		selectedCountry = cl.getCountryByCode(CommonUtils.getCountryCode(appContext));
		// No CountryList entry matches the device code, so the region settings label is used; the
		// next lines read detail from it and showCountryPicker reads its resourceId.
		if (selectedCountry == null) {
			selectedCountry = CommonUtils.getRegionSettings();
		}
		countryNumberView.setText(selectedCountry.detail);
		countryNameView.setText(selectedCountry.resolve(getContext()));

		final Button countrySelectButton = (Button) findViewById(R.id.reg_login_country);
		countrySelectButton.setOnClickListener(new InputPhoneNumberClickListener(this));

		Button nextButton = (Button) findViewById(R.id.reg_send_sms);
		nextButton.setOnClickListener(new InputPhoneNumberSendListener(this));
	}

	final void showCountryPicker() {
		// The dialog is built only when takePending() returns true.
		if (takePending()) {
			List list = new ArrayList();
			for (com.priverix.feature.contact.ResourceLabel country : (ArrayList<com.priverix.feature.contact.ResourceLabel>)countries) {
				list.add(country.resolveWithDetail(getContext()));
			}
			CharSequence[] countryList = (CharSequence[]) list.toArray(new CharSequence[list.size()]);
			int index;
			// Stops at the first country whose resourceId equals the selected one; if none
			// matches, index ends equal to countries.size().
			for (index = 0; index < countries.size(); index++) {
				if (((com.priverix.feature.contact.ResourceLabel)countries.get(index)).resourceId == selectedCountry.resourceId) {
					break;
				}
			}
		new AlertDialog.Builder(getContext()).setSingleChoiceItems(countryList, index, new InputPhoneNumberItemListener(this))
				.setOnCancelListener(new InputPhoneNumberCancelListener(this))
				.show();
		}
	}

	@Override
	public void onPageSelected(int currentPageId) {
		if (viewFlipperId == currentPageId) {
			
			//ビューが表示されるたびに、現在のステップを保持する
			AppConfigPrefs.setTutorialNewregStep(appContext, 0);
		}
	}
}
