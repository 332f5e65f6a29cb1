/*
 * Composes a titled text field with an optional character counter, a limit error message and a
 * clear button, all configured from styled attributes at construction. setupWidget runs the steps
 * in a fixed order: the limit length is read before the counter format and the error message,
 * because both substitute that number into their text. A watcher is attached to the field only
 * when a limit is set. counterView, errorLayout, limitLength and updateCounter are
 * package-visible, within reach of the watcher and clear-button listener classes that receive this
 * view.
 */
package com.priverix.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priverix.R;
import com.priverix.StyleableIds;

/**
 * 共通入力コンポーネントクラス
 */
public class CustomEditText extends RelativeLayout {

	private TextView titleView;
    /*
     * 文字数カウンター
     */
	TextView counterView;
	/*
	 * 文字数エラーメッセージ
	 */
	String limitErrorString;
	private EditText valueEdit;
	/*
	 * 文字数カウンタのフォーマット 
	 */
    private String counterFormat;
	/*
	 * 入力可能な文字数上限
	 */
    int limitLength;
	/*
	 * クリアボタン
	 */
    private Button deleteButton;
    /**
     * 文字数エラー用の表示レイアウト
     */
    View errorLayout;
    /**
     * エラーメッセージ用のTextView
     */
    private TextView errorText;

    /**
     * TextチェンジのListener
     */
    private TextWatcher textWatcher = new CustomEditTextWatcher(this);

    /**
     * DeleteボタンのListener
     */
    private OnClickListener deleteClickListener = new ClearTextClickListener(this);
	
	/**
	 * コンストラクタ 
	 * @param context Context
	 * @param attrs AttributeSet
	 */
	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater
			.from(context)
			.inflate(R.layout.custom_edit_text, this, true);
		
		valueEdit = (EditText)findViewById(R.id.custom_edit_text_value);
		titleView = (TextView)findViewById(R.id.custom_edit_text_title);
		counterView = (TextView)findViewById(R.id.custom_edit_text_counter);
        deleteButton = (Button)findViewById(R.id.edit_text_delete_button);
        errorText = (TextView)findViewById(R.id.custom_error_string);
        errorLayout = findViewById(R.id.custom_error_layout);
        
		// Null when no attributes are given, and each setup step then falls back to hiding or
		// skipping its part.
		TypedArray attributeArray = null;
		if (attrs != null) {
			attributeArray = getContext().obtainStyledAttributes(
					attrs, StyleableIds.CustomEditText, 0, 0);
		}
		
		// 属性をUIに設定する
		setupWidget(attributeArray);
		
		if (attributeArray != null) {
			attributeArray.recycle();
		}
	}
	
	/**
	 * UIを動的に作成する
	 * @param attributeArray 属性配列
	 */
	private void setupWidget(TypedArray attributeArray) {
		// Styleable indexes used below: 0 title, 1 counter format, 2 hint, 3 limit length, 4 limit
		// error format, 5 delete button.
		setupTitle(attributeArray);
		// Must run before setupLimitSizeErorr and setupCounter, which both read limitLength.
		setupLimitLength(attributeArray);
		setupLimitSizeErorr(attributeArray);
		setupCounter(attributeArray);
		setupHint(attributeArray);
        setupDeleteButton(attributeArray);
	}
	
	/**
	 * タイトルの設定を行う
	 * @param attributeArray TypedArray
	 */
	private void setupTitle(TypedArray attributeArray) {
		// 属性0: タイトル
		if (attributeArray == null ||
			!attributeArray.hasValue(0)) {
			titleView.setVisibility(View.GONE);
			return;
		}
		
		// タイトルの設定
		titleView.setText(attributeArray.getText(
				0));
	}

	private void setupCounter(TypedArray attributeArray) {
		// 属性1: カウンタのフォーマット
		if (attributeArray == null ||
			!attributeArray.hasValue(1)) {
			counterView.setVisibility(View.GONE);
			return;
		}
		
		// 属性3: 文字数上限
		if (!attributeArray.hasValue(3)) {
			// A counter format without a limit length fails inflation, since the counter text
			// needs the limit.
			throw new InflateException(
					"counter属性を使用する場合はlimitLength属性は必須です");
		}
		counterFormat = (String)attributeArray.getText(
				1);
		// Worked example: the format "%d/limitLength" with a limit of 140 becomes "%d/140", and
		// updateCounter(12) then shows "12/140".
		counterFormat = counterFormat.replace("limitLength", Integer.toString(limitLength));
		// Starts the counter at zero characters.
		updateCounter(0);
	}

	private void setupHint(TypedArray attributeArray) {
		// 属性2: ヒント
		if (attributeArray == null ||
				!attributeArray.hasValue(2)) {
			return;
		}	
			valueEdit.setHint(attributeArray.getText(
					2));
	}

    /**
     * Deleteボタンのセットアップを行う.
     * @param attributeArray 属性配列
     */
    private void setupDeleteButton(TypedArray attributeArray) {
        // 属性5: 削除ボタンの表示
        if (attributeArray == null ||
                !attributeArray.hasValue(5)) {
            // Any value at index 5 enables the button, and the value itself is never read.
            deleteButton.setVisibility(View.GONE);
            return;
        }
        
        deleteButton.setOnClickListener(deleteClickListener);
    }

	/**
	 * limitLength属性のセットアップをおこなう.
	 * @param attributeArray 属性配列
	 */
	private void setupLimitLength(TypedArray attributeArray) {
		if (attributeArray == null ||
			!attributeArray.hasValue(3)) {
			// Without a limit the counter is hidden here as well, and no watcher is attached.
			counterView.setVisibility(View.GONE);
			return;
		}
		
		// The default 0 applies only when no value is present, which the hasValue check above has
		// already ruled out.
		limitLength = attributeArray.getInt(
				3, 0);
		valueEdit.addTextChangedListener(textWatcher);	
	}

	/**
	 * 文字数エラー属性のセットアップをおこなう.
	 * @param attributeArray 属性配列
	 */
	private void setupLimitSizeErorr(TypedArray attributeArray) {
		// 属性4: 文字数エラーメッセージのフォーマット
		if (attributeArray != null &&
			attributeArray.hasValue(4)) {
			if (!attributeArray.hasValue(3)) {
				throw new InflateException(
						"limitLengthErrorString属性を使用する場合はmaxLength属性は必須です");
			}
			
			limitErrorString = (String)attributeArray.getText(
					4);
			// The message is a format string with limitLength as its argument, e.g. "max %d" with
			// 140 gives "max 140".
			limitErrorString = String.format(limitErrorString, limitLength);
			errorText.setText(limitErrorString);
		}
		// Runs on every path, so the error area always starts hidden, even when no message is
		// configured.
		errorLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 文字数カウンタを更新する
	 * @param len
	 */
	void updateCounter(int len) {
		// counterFormat is null whenever no counter format was configured, which makes the call a
		// no-op.
		if (counterFormat == null) {
			return;
		}
		counterView
			.setText(String.format(counterFormat, len));
	}
	
	/**
	 * 内部のテキストを設定する
	 * @param text テキスト
	 */
	public void setText(String text) {
		valueEdit.setText(text);
	}
	
	/**
	 * 内部のテキストを取得する
	 * @return テキスト
	 */
	public CharSequence getText() {
		return valueEdit.getText();
	}
	
	/**
	 * 内部のEditTextにTextWatcherを追加する
	 * @param watcher テキストの状態listener
	 */
	public void addTextWatcher(TextWatcher watcher) {
		// Adds the watcher alongside the internal limit watcher, not in place of it.
		valueEdit.addTextChangedListener(watcher);
	}
}
