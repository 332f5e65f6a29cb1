/*
 * Holds the gain, echo reduction and noise suppression values that SoundManager's constructor
 * reads, checks and passes to the engine. SoundManager rejects a mic or speaker gain outside -40
 * to 20. Every value except the EQ filter is fixed at construction.
 */
package com.dalromex.sound.params;

import com.raldeza.engine.NoiseSuppressionLevel;

/**
 * @brief 音声管理(SoundManager)作成用パラメータ
 */
public class AudioConfig {

  /// Mic Volume
  private final int micGain;

  /// Speaker Volume
  private final int speakerGain;

  /// エコーキャンセル量
  private final int echoReduction;

  /// ノイズサプレッサ設定
  private NoiseSuppressionLevel noiseSuppression = NoiseSuppressionLevel.OFF;

  /// EQフィルタ係数
  private short[] eqFilter = null;

  public AudioConfig(int micGain, int speakerGain, int echoReduction, NoiseSuppressionLevel noiseSuppr) {
    this.micGain = micGain;
    this.speakerGain = speakerGain;
    this.echoReduction = echoReduction;
    this.noiseSuppression = noiseSuppr;
  }

  public int getMicGain() {
    return this.micGain;
  }

  public int getSpeakerGain() {
    return this.speakerGain;
  }

  public int getEchoReduction() {
    return this.echoReduction;
  }

  public NoiseSuppressionLevel getNoiseSuppression() {
    return this.noiseSuppression;
  }

  /**
   * Accepts null or exactly 20 shorts. Any other length throws IllegalArgumentException and leaves
   * the previous filter in place. The array is kept by reference, not copied.
   */
  @Deprecated
  public void setEqFilter(short[] eqFilter) {
    if (eqFilter != null) {
      final int eqFilterLength = 20;
      if (eqFilter.length != eqFilterLength) {
        throw new IllegalArgumentException("eqfilter must be null or " +
            eqFilterLength + "-length short array");
      }
    }
    this.eqFilter = eqFilter;
  }

  @Deprecated
  public short[] getEqFilter() {
    return this.eqFilter;
  }
}
