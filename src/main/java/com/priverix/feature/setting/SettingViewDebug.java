/*
 * Debug settings screen for voice chat tuning, caches, shared preferences, stamps and test data.
 * On attach, bindViews reads every VoiceTalkPrefs value into toggles, seek bars and labels, and
 * only then attaches listeners. The bind*Buttons methods then wire plain click listeners that each
 * receive this view. Seek bars hold offset values: gains are shown with a +40 offset and equalizer
 * bands with a +20 offset. formatMapEntries, encodingModeLabel and runTask are package-private and
 * reachable by the listener classes in this package.
 */
package com.priverix.feature.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.raldeza.engine.VadMode;
import com.priverix.R;
import com.priverix.data.prefs.VoiceTalkPrefs;

import java.util.Map;
import java.util.TreeSet;

public class SettingViewDebug extends SettingViewBase {

	/**
	 * Both come from the constructor's context. appContext is its application context and is used
	 * for every preference read; dialogContext keeps the context exactly as passed.
	 */
	Context dialogContext;
	Context appContext;

	public SettingViewDebug(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.appContext = context.getApplicationContext();
		this.dialogContext = context;
	}

	/**
	 * bindViews fills and binds the voice controls before the button groups are wired. Each bind
	 * step only sets values or listeners and starts no work.
	 */
	@Override
	public void onAttach() {
		super.onAttach();

		// content
		bindViews();
		onNoop();
		bindCacheButtons();
		bindPreferenceButtons();
		bindStampButtons();
		bindTestButtons();
	}

	/**
	 * Looks up every control first, then sets each one from VoiceTalkPrefs, then attaches
	 * listeners. With that order, the setChecked and setProgress calls made while filling run with
	 * no listener attached.
	 */
	private void bindViews() {
		ToggleButton useLocalParamsToggle = (ToggleButton) findViewById(R.id.setting_debug_use_local_params_toggle_button);
		ToggleButton useWidebandParamsToggle = (ToggleButton) findViewById(R.id.setting_debug_use_wideband_params_toggle_button);
		SeekBar micGainSeekBar = (SeekBar) findViewById(R.id.setting_debug_gain_mic_seekbar);
		final TextView micGainTextView = (TextView) findViewById(R.id.setting_debug_gain_mic_text_view);
		SeekBar spkGainSeekBar = (SeekBar) findViewById(R.id.setting_debug_gain_spk_seekbar);
		final TextView spkGainTextView = (TextView) findViewById(R.id.setting_debug_gain_spk_text_view);
		SeekBar encodingModeSeekBar = (SeekBar) findViewById(R.id.setting_debug_encoding_mode_seekbar);
		final TextView encodingModeTextView = (TextView) findViewById(R.id.setting_debug_encoding_mode_text_view);
		ToggleButton echoReductionToggle = (ToggleButton) findViewById(R.id.setting_debug_echo_reduction_toggle_button);
		ToggleButton comfortNoiseToggle = (ToggleButton) findViewById(R.id.setting_debug_comfort_noise_toggle_button);
		RadioGroup vbrGroup = (RadioGroup) findViewById(R.id.setting_debug_vbr_radio_group);
		SeekBar eq500SeekBar = (SeekBar) findViewById(R.id.setting_debug_equlizer500_seekbar);
		final TextView eq500TextView = (TextView) findViewById(R.id.setting_debug_equlizer500_text_view);
		SeekBar eq1000SeekBar = (SeekBar) findViewById(R.id.setting_debug_equlizer1000_seekbar);
		final TextView eq1000TextView = (TextView) findViewById(R.id.setting_debug_equlizer1000_text_view);
		SeekBar eq1500SeekBar = (SeekBar) findViewById(R.id.setting_debug_equlizer1500_seekbar);
		final TextView eq1500TextView = (TextView) findViewById(R.id.setting_debug_equlizer1500_text_view);
		SeekBar eq2000SeekBar = (SeekBar) findViewById(R.id.setting_debug_equlizer2000_seekbar);
		final TextView eq2000TextView = (TextView) findViewById(R.id.setting_debug_equlizer2000_text_view);
		SeekBar eq2500SeekBar = (SeekBar) findViewById(R.id.setting_debug_equlizer2500_seekbar);
		final TextView eq2500TextView = (TextView) findViewById(R.id.setting_debug_equlizer2500_text_view);
		SeekBar eq3000SeekBar = (SeekBar) findViewById(R.id.setting_debug_equlizer3000_seekbar);
		final TextView eq3000TextView = (TextView) findViewById(R.id.setting_debug_equlizer3000_text_view);
		SeekBar eq3500SeekBar = (SeekBar) findViewById(R.id.setting_debug_equlizer3500_seekbar);
		final TextView eq3500TextView = (TextView) findViewById(R.id.setting_debug_equlizer3500_text_view);

		// local params モードでボイスチャット
		useLocalParamsToggle
				.setChecked(VoiceTalkPrefs.isUseLocalParams(appContext));
		// ワイドバンドボイスチャット
		useWidebandParamsToggle
				.setChecked(VoiceTalkPrefs.isUseWidebandParams(appContext));
		// マイクのゲイン { -40, 20}
		micGainSeekBar.setMax(60); // Gain の範囲: -40dB ~ 20dB
		// Seek bar progress is gain + 40, so the -40..20 dB range maps to 0..60. For example, a
		// stored gain of -10 gives progress 30, and the label shows the raw -10.
		micGainSeekBar
				.setProgress(VoiceTalkPrefs.getMicGain(appContext) + 40);
		micGainTextView.setText(String.valueOf(VoiceTalkPrefs
				.getMicGain(appContext)));
		// スピーカのゲイン { -40, 20}
		spkGainSeekBar.setMax(60); // Gain の範囲: -40dB ~ 20dB
		// Uses the same +40 offset as the mic gain: a stored 20 dB gives progress 60, the seek bar
		// maximum.
		spkGainSeekBar
				.setProgress(VoiceTalkPrefs.getSpkGain(appContext) + 40);
		spkGainTextView.setText(String.valueOf(VoiceTalkPrefs
				.getSpkGain(appContext)));
		// エンコーディングモード 3.95kbit/s - 42.2kbit/s
		encodingModeSeekBar.setMax(10);
		// The progress is the stored bitrate value itself, with no offset. The label comes from
		// encodingModeLabel, which accepts only 1..11 and throws for anything else.
		encodingModeSeekBar.setProgress(VoiceTalkPrefs.getBitrate(appContext));
		encodingModeTextView.setText(encodingModeLabel(VoiceTalkPrefs
				.getBitrate(appContext)));
		// エコーキャンセラ
		echoReductionToggle.setChecked(VoiceTalkPrefs.getEchoReduction(appContext) == 1 ? true : false);
		// コンフォートノイズ
		comfortNoiseToggle.setChecked(VoiceTalkPrefs.getComfortNoise(appContext) == 1 ? true : false);
		// VBR OFF/ON/VAD
		final VadMode vbr;
		// Maps the stored int to a VadMode: 1 is ON, 2 is OFF and 3 is VAD. setVbrSelection then
		// maps the enum back to a radio button id.
		switch (VoiceTalkPrefs.getVbr(appContext)) {
		case 1:
			vbr = VadMode.ON;
			break;
		case 2:
			vbr = VadMode.OFF;
			break;
		case 3:
			vbr = VadMode.VAD;
			break;
		default:
			// Any other stored value ends the attach with a RuntimeException, so the pref must
			// hold 1, 2 or 3.
			throw new RuntimeException("Invalid vbr value");
		}
		setVbrSelection(vbr);
		// イコライザ { -20, 20 }
		eq500SeekBar.setMax(40); // 表示範囲: eq -20dB ~ 20dB
		// Each band's seek bar spans 0..40 for the -20..20 dB range, using the +20 offset applied
		// below.
		eq1000SeekBar.setMax(40); // 表示範囲: eq -20dB ~ 20dB
		eq1500SeekBar.setMax(40); // 表示範囲: eq -20dB ~ 20dB
		eq2000SeekBar.setMax(40); // 表示範囲: eq -20dB ~ 20dB
		eq2500SeekBar.setMax(40); // 表示範囲: eq -20dB ~ 20dB
		eq3000SeekBar.setMax(40); // 表示範囲: eq -20dB ~ 20dB
		eq3500SeekBar.setMax(40); // 表示範囲: eq -20dB ~ 20dB
		// イコライザ周波数
		final Map<Integer, Integer> freqs = VoiceTalkPrefs
				.getEqualizerFreqs(appContext);
		// Each band value is unboxed with intValue, so the map must hold all seven keys, 500
		// through 3500 in steps of 500. For example, a stored 500 Hz gain of -5 gives progress 15.
		eq500SeekBar.setProgress(freqs.get(500).intValue() + 20); // Gain の範囲:
																	// -20dB ~
																	// 20dB
		eq1000SeekBar.setProgress(freqs.get(1000).intValue() + 20); // Gain の範囲:
																	// -20dB ~
																	// 20dB
		eq1500SeekBar.setProgress(freqs.get(1500).intValue() + 20); // Gain の範囲:
																	// -20dB ~
																	// 20dB
		eq2000SeekBar.setProgress(freqs.get(2000).intValue() + 20); // Gain の範囲:
																	// -20dB ~
																	// 20dB
		eq2500SeekBar.setProgress(freqs.get(2500).intValue() + 20); // Gain の範囲:
																	// -20dB ~
																	// 20dB
		eq3000SeekBar.setProgress(freqs.get(3000).intValue() + 20); // Gain の範囲:
																	// -20dB ~
																	// 20dB
		eq3500SeekBar.setProgress(freqs.get(3500).intValue() + 20); // Gain の範囲:
																	// -20dB ~
																	// 20dB
		eq500TextView.setText(String.valueOf(freqs.get(500)));
		// Labels show the raw stored dB value, without the +20 seek bar offset.
		eq1000TextView.setText(String.valueOf(freqs.get(1000)));
		eq1500TextView.setText(String.valueOf(freqs.get(1500)));
		eq2000TextView.setText(String.valueOf(freqs.get(2000)));
		eq2500TextView.setText(String.valueOf(freqs.get(2500)));
		eq3000TextView.setText(String.valueOf(freqs.get(3000)));
		eq3500TextView.setText(String.valueOf(freqs.get(3500)));
		// Listeners go on only after all initial values are set. The seek bar listeners also
		// receive the matching label view.
		useLocalParamsToggle
				.setOnCheckedChangeListener(new DebugCheckedListener(this));
		useWidebandParamsToggle
				.setOnCheckedChangeListener(new DebugWidebandListener(this));
		// マイクのゲイン
		micGainSeekBar
				.setOnSeekBarChangeListener(new MicGainSeekBarListener(this,
						micGainTextView));
		// スピーカのゲイン
		spkGainSeekBar
				.setOnSeekBarChangeListener(new SpeakerGainSeekBarListener(this,
						spkGainTextView));
		// エンコーディングモード 3.95kbit/s - 42.2kbit/s
		encodingModeSeekBar
				.setOnSeekBarChangeListener(new EncodingModeSeekBarListener(this,
						encodingModeTextView));
		// エコーキャンセラ
		echoReductionToggle
				.setOnCheckedChangeListener(new DebugSwitchListener(this));
		// コンフォートノイズ
		comfortNoiseToggle
				.setOnCheckedChangeListener(new DebugComfortNoiseListener(this));
		// VBR OFF/ON/VAD
		vbrGroup.setOnCheckedChangeListener(new VbrModeChangeListener(this));
		// イコライザ周波数
		bindEqualizer(eq500SeekBar, eq500TextView, 500);
		// Each band gets its own listener carrying its frequency, matching the keys read from
		// freqs above.
		bindEqualizer(eq1000SeekBar, eq1000TextView, 1000);
		bindEqualizer(eq1500SeekBar, eq1500TextView, 1500);
		bindEqualizer(eq2000SeekBar, eq2000TextView, 2000);
		bindEqualizer(eq2500SeekBar, eq2500TextView, 2500);
		bindEqualizer(eq3000SeekBar, eq3000TextView, 3000);
		bindEqualizer(eq3500SeekBar, eq3500TextView, 3500);
	}

	private void onNoop() {
	}

	/**
	 * Wires the three cache-row buttons; each listener is handed this view.
	 */
	private void bindCacheButtons() {
		(findViewById(R.id.clear_image_cache_button))
				.setOnClickListener(new MediaClearClickListener(this));
		(findViewById(R.id.clear_image_memory_cache_button))
				.setOnClickListener(new DebugMediaPlayClickListener(this));
		(findViewById(R.id.clear_image_file_cache_button))
				.setOnClickListener(new DebugMediaStopClickListener(this));
	}

	/**
	 * Wires the show-all and clear-all shared preference buttons to their listeners, each built
	 * with this view.
	 */
	private void bindPreferenceButtons() {
		(findViewById(R.id.show_all_shared_preference_button))
				.setOnClickListener(new DebugPreferenceDumpListener(this));
		(findViewById(R.id.clear_all_shared_preference_button))
				.setOnClickListener(new DeletePreferenceClickListener(this));
	}

	/**
	 * Turns a preference map into display strings ordered by key. Each entry becomes "<key>", a
	 * newline, then the value's string form. For example, {b=2, a=1} gives ["<a>\n1", "<b>\n2"],
	 * and an empty map gives an empty array.
	 */
	String[] formatMapEntries(Map<String, ?> map) {
		final String[] entries = new String[map.size()];
		int entryIndex = 0;
		// A TreeSet with no comparator sorts keys in natural String order and rejects a null key
		// with a NullPointerException.
		final TreeSet<String> sortedKeys = new TreeSet<String>(map.keySet());
		for (String key : sortedKeys) {
			// The array was sized from map.size(), so exactly one slot is filled per key. A null
			// value prints as "null" through string concatenation.
			entries[entryIndex++] = "<" + key + ">\n" + map.get(key);
		}
		return entries;
	}

	/**
	 * Wires the test-data and other debug buttons; each listener gets this view.
	 */
	private void bindTestButtons() {
		(findViewById(R.id.load_test_messages_button))
				.setOnClickListener(new DebugInsertClickListener(this));
		(findViewById(R.id.load_test_user_data_button))
				.setOnClickListener(new UserDataSeedClickListener(this));
		(findViewById(R.id.load_test_image_data_button))
				.setOnClickListener(new ImageDataSeedClickListener(this));
		(findViewById(R.id.load_test_feed_button))
				.setOnClickListener(new FeedSeedClickListener(this));
		(findViewById(R.id.load_test_talkroom_button))
				.setOnClickListener(new TalkRoomSeedClickListener(this));
		(findViewById(R.id.load_test_voice_talk_history_button))
				.setOnClickListener(new VoiceHistorySeedClickListener(this));
		(findViewById(R.id.invite_by_mail_webview_button))
				.setOnClickListener(new InviteEmailClickListener(this));
		(findViewById(R.id.talk_promote_button))
				.setOnClickListener(new PromoteFriendClickListener(this));
		(findViewById(R.id.shuffle_suggest_date_button))
				.setOnClickListener(new SuggestFriendClickListener(this));
	}

	/**
	 * Only the seek bar listener is set here; the initial progress and label were already set in
	 * bindViews.
	 */
	private void bindEqualizer(final SeekBar eqSeekBar, TextView eqTextView,
			final int freq) {
		eqSeekBar
				.setOnSeekBarChangeListener(new SeekBarProgressListener(this,
						eqTextView, freq));
	}

	/**
	 * VBR モード設定値から該当するボタンを選択する
	 */
	private void setVbrSelection(VadMode vbr) {
		// These branches must stay in step with the cases in bindViews. Any other VadMode value throws.
		int id;
		// Picks the radio button id for the mode and checks it in the group. This runs from
		// bindViews before the group's change listener is attached.
		if (vbr == VadMode.ON) {
			id = R.id.setting_debug_vbr_on_radio_button;
		} else if (vbr == VadMode.OFF) {
			id = R.id.setting_debug_vbr_off_radio_button;
		} else if (vbr == VadMode.VAD) {
			id = R.id.setting_debug_vbr_vad_radio_button;
		} else {
			throw new RuntimeException("unknown vbr param");
		}

		((RadioGroup) findViewById(R.id.setting_debug_vbr_radio_group))
				.check(id);
	}

	/**
	 * エンコーディングモード Int値から文字列データを取得するメソッド
	 * 
	 * @param encodingModed
	 *            通信モードのInt値 1から11
	 * @return 文字列データ
	 */
	String encodingModeLabel(int encodingModed) {
		// Maps the stored encoding mode 1..11 to a label showing the zero-based mode index in
		// parentheses, then its bitrate. For example, 5 gives "(4)12.8 kbit/s".
		switch (encodingModed) {
		case 1:
			return "(0)3.95 kbit/s";
		case 2:
			return "(1)5.75 kbit/s";
		case 3:
			return "(2)7.75 kbit/s";
		case 4:
			return "(3)9.80 kbit/s";
		case 5:
			return "(4)12.8 kbit/s";
		case 6:
			return "(5)16.8 kbit/s";
		case 7:
			return "(6)20.6 kbit/s";
		case 8:
			return "(7)23.8 kbit/s";
		case 9:
			return "(8)27.8 kbit/s";
		case 10:
			return "(9)34.2 kbit/s";
		case 11:
			return "(10)42.2 kbit/s";
		}
		// Reached for any value outside 1..11.
		throw new RuntimeException("unknown encoding mode");
	}

	/**
	 * Builds a fresh RowSeedTask on every call, passing this view, the row count and the seeder,
	 * and starts it with execute.
	 */
	final void runTask(int rowCount, RandomRowSeeder seeder) {
		new RowSeedTask(this, rowCount, seeder).execute();
	}

	/**
	 * Wires the buttons that print and remove the stamp directory; each listener gets this view.
	 */
	private void bindStampButtons() {
		findViewById(R.id.print_stamp_dir_button)
				.setOnClickListener(new DebugStampClickListener(this));
		findViewById(R.id.remove_stamp_dir_button)
				.setOnClickListener(new DebugStampResetClickListener(this));
	}

}
