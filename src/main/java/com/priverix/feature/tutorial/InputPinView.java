/*
 * Page of new registration where the user enters the code sent by SMS. Its input and resend
 * buttons are handed to InputPinClickListener and InputPinResendListener. submitPin is the public
 * entry and forwards to verifyPin. verifyPin sends the code only while the number the code was
 * requested for still equals the number being registered, and hands the reply to PinVerifyCallback
 * with the request id and that number. onPageSelected records step 2 each time this page is shown.
 */
package com.priverix.feature.tutorial;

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

/**
 * <p>
 * 反スパムコード入力画面を制御するview
 * </p>
 */
public class InputPinView extends RegisterBaseView {

	public InputPinView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTag("InputPinView");
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (isInEditMode()) {
			return;
		}

		// 「入力」「再送」ボタンのクリックハンドラを登録
		Button prevButton = (Button) findViewById(R.id.reg_pin_input);
		Button cancelButton = (Button) findViewById(R.id.reg_retry_sms);
		prevButton.setOnClickListener(new InputPinClickListener(this));
		final Context self = getContext();
		cancelButton.setOnClickListener(new InputPinResendListener(this, self));
	}

	@Override
	public void onPageSelected(int currentPageId) {
		if (viewFlipperId == currentPageId) {
			
			//ビューが表示されるたびに、現在のステップを保持する
			AppConfigPrefs.setTutorialNewregStep(appContext, 2);
		}
	}

	public void submitPin(String pin) {
		verifyPin(pin);
	}

	final void verifyPin(String pin) {
		ApiClient api = ApiClient.getInstance(getContext().getApplicationContext());
		// 反スパムコードを要求した携帯電話番号
		String requestedPhone = AppConfigPrefs.getRequestedTel(getContext());
		// 登録中の携帯電話番号
		String regTel = UserPrefs.getRegTel(getContext());
		// 携帯電話番号を検証する
		if (!requestedPhone.equals(regTel)) {
			// This runs when the number the code was requested for differs from the number being
			// registered. A toast is shown, no request is sent and the buttons work again.
			String message = this.getResources().getString(R.string.reg_pininput_tel_error);
			UiHelper.showToast(message);
			pending = true;
		} else {
			// リクエスト生成・送信処理
			Hashtable value = RequestBuilder.buildTelPinRequest(getContext(), pin);
			// The request id is read back from the built table and given to PinVerifyCallback
			// together with requestedPhone.
			String reqId = (String) value.get("request_id");
			api.sendWithCredentials(value, new PinVerifyCallback(this, reqId, requestedPhone));
		}
	}
}
