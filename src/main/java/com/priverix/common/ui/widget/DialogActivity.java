/*
 * Shows a dialog-styled screen with a message, a close button and a confirm button. onCreate reads
 * the message and the button caption from the launching intent and requires both. It then binds
 * the views and fills them in. Each button gets its own listener object that receives this
 * activity.
 */
package com.priverix.common.ui.widget;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.base.BaseActivity;

/**
 * メッセージとボタンを持つダイアログ形式のアクティビティを表示する。
 */
public class DialogActivity extends BaseActivity {

	private Button closeButton;
	private TextView messageView;
	private Button confirmButton;

	@Override
	public void onCreate(Bundle savedInstanceState)
		{
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.dialog);
		
		// messageとbutton textが渡されるものとする
		String messageText = getIntent().getStringExtra("prompt_message_text");
		String buttonText = getIntent().getStringExtra("prompt_button_text");
		// If either extra is missing, start-up ends with a RuntimeException, so the caller must
		// always supply both.
		if (messageText == null || buttonText == null)
			{
			throw new RuntimeException("assert");
			} // if
		
		// Views must be bound before setupContent, which dereferences all three fields.
		findViews();
		setupContent(messageText, buttonText);
		} // M: onCreate()

	/**
	 * 画面内の各Viewを取得する.
	 */
	private void findViews()
	{
		this.closeButton = (Button)findViewById(R.id.close_button);
		this.messageView = (TextView)findViewById(R.id.message_text_view);
		this.confirmButton = (Button)findViewById(R.id.button);
	} // findViews()
	
	
	/**
	 * メッセージと呼び出し元に本画面を表示したことを伝えるボタンのテキストをセットし、リスナーも設定する.
	 * @param messageText メッセージ内容
	 * @param buttonText 本ダイアログを表示したことの確認ボタン文言
	 */
	private void setupContent(String messageText, String buttonText)
		{
		// The close and confirm buttons use different listener classes, so they can respond
		// differently.
		this.closeButton.setOnClickListener(new DialogFinishListener(this));
	
	  this.messageView.setText(messageText);
		
	  this.confirmButton.setText(buttonText);
		this.confirmButton.setOnClickListener(new DialogCloseListener(this));
		} // setupContent()

} // C: DialogActivity
