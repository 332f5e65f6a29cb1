package com.dalromex.sound.params;

import com.raldeza.engine.VadMode;

/**
 * @brief Speex(狭帯域/広帯域)の符号化パラメータ
 */
public final class SpeexSettings {
  /// 符号化モード (狭帯域 1..8、広帯域 0..10)
  private final int mode;

  /// VBR設定
  private final VadMode vbrMode;

  /// コンフォートノイズ有効化指定
  private final boolean comfortNoise;

  /**
   * mode is passed to the engine as given; SoundSession copies only the values its codec knows.
   */
  public SpeexSettings(int mode, VadMode vbrMode, boolean comfortNoise) {
    this.mode = mode;
    this.vbrMode = vbrMode;
    this.comfortNoise = comfortNoise;
  }

  public int getMode() {
    return this.mode;
  }

  public VadMode getVbrMode() {
    return this.vbrMode;
  }

  public boolean isComfortNoise() {
    return this.comfortNoise;
  }
}
