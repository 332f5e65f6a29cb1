/*
 * Maps the encoding-mode seek bar to a 1-based value, shows that value's label, and saves the
 * value as the bitrate pref.
 */
package com.priverix.feature.setting;

import android.widget.SeekBar;
import android.widget.TextView;

import com.priverix.data.prefs.VoiceTalkPrefs;

class EncodingModeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
  final SettingViewDebug settingView;
  final TextView valueView;
  EncodingModeSeekBarListener(SettingViewDebug settingViewDebug, TextView valueView) {
    this.settingView = settingViewDebug;
    this.valueView = valueView;
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    // Progress is zero-based, so progress 0 is saved as 1 and progress 4 as 5.
    final int val = seekBar.getProgress() + 1;
    valueView.setText(settingView.encodingModeLabel(val));
    VoiceTalkPrefs.setBitrate(settingView.appContext, val);
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    // Touch start only refreshes the label; the pref is written by the other two callbacks.
    final int val = seekBar.getProgress() + 1;
    valueView.setText(settingView.encodingModeLabel(val));
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // This runs on every drag step and on programmatic progress changes, so the pref is written
    // repeatedly while sliding.
    final int val = seekBar.getProgress() + 1;
    valueView.setText(settingView.encodingModeLabel(val));
    VoiceTalkPrefs.setBitrate(settingView.appContext, val);
  }
}
