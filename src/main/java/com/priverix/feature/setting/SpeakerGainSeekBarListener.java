/*
 * Maps the speaker-gain seek bar to a signed gain, shows it, and saves it to the voice prefs.
 */
package com.priverix.feature.setting;

import android.widget.SeekBar;
import android.widget.TextView;

import com.priverix.data.prefs.VoiceTalkPrefs;

class SpeakerGainSeekBarListener implements SeekBar.OnSeekBarChangeListener {
  final SettingViewDebug settingView;
  final TextView valueView;

  SpeakerGainSeekBarListener(SettingViewDebug settingViewDebug, TextView valueView) {
    this.settingView = settingViewDebug;
    this.valueView = valueView;
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    // The value is offset by 40, so progress 10 gives -30 and progress 60 gives 20.
    final int val = seekBar.getProgress() - 40;
    valueView.setText(String.valueOf(val));
    VoiceTalkPrefs.setSpkGain(settingView.appContext, val);
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    // Touch start only refreshes the text.
    final int val = seekBar.getProgress() - 40;
    valueView.setText(String.valueOf(val));
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // This also fires on programmatic progress changes and saves each time.
    final int val = seekBar.getProgress() - 40;
    valueView.setText(String.valueOf(val));
    VoiceTalkPrefs.setSpkGain(settingView.appContext, val);
  }
}
