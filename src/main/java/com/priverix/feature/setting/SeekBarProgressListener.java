/*
 * Maps one equalizer band's seek bar to a signed level and stores it in the equalizer map under
 * this listener's key.
 */
package com.priverix.feature.setting;

import android.widget.SeekBar;
import android.widget.TextView;

import com.priverix.data.prefs.VoiceTalkPrefs;

import java.util.Map;

class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {
  final SettingViewDebug settingView;
  final TextView valueView;
  /**
   * The band's key in the equalizer map; each listener writes only its own entry.
   */
  final int key;
  SeekBarProgressListener(SettingViewDebug settingViewDebug, TextView valueView, int key) {
    this.settingView = settingViewDebug;
    this.valueView = valueView;
    this.key = key;
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    // The value is offset by 20, so progress 0 gives -20, 20 gives 0 and 40 gives 20.
    final int val = seekBar.getProgress() - 20;
    valueView.setText(String.valueOf(val));

    // The whole map is read, one entry is changed, and the map is written back, so the other bands
    // keep their stored levels.
    Map<Integer, Integer> freqs = VoiceTalkPrefs.getEqualizerFreqs(settingView.appContext);
    freqs.put(key, val);
    VoiceTalkPrefs.setEqualizerFreqs(settingView.appContext, freqs);
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    // Touch start saves the level but leaves the text unchanged.
    final int val = seekBar.getProgress() - 20;
    Map<Integer, Integer> freqs = VoiceTalkPrefs.getEqualizerFreqs(settingView.appContext);
    freqs.put(key, val);
    VoiceTalkPrefs.setEqualizerFreqs(settingView.appContext, freqs);
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    final int val = seekBar.getProgress() - 20;
    valueView.setText(String.valueOf(val));

    Map<Integer, Integer> freqs = VoiceTalkPrefs.getEqualizerFreqs(settingView.appContext);
    freqs.put(key, val);
    VoiceTalkPrefs.setEqualizerFreqs(settingView.appContext, freqs);
  }
}
