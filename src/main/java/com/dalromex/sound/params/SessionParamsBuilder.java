/*
 * Collects session settings for SessionParams. Remote address, port and codec are fixed in the
 * constructor, and each setter stores one value and returns the builder so calls can be chained.
 * Fields left alone keep the defaults declared above. build copies the current values into a new
 * SessionParams, so one builder can produce several objects. Only setEqFilter checks its argument.
 */
package com.dalromex.sound.params;

import com.raldeza.engine.CodecType;
import com.raldeza.engine.NoiseSuppressionLevel;

import java.net.InetAddress;

/**
 * @brief 音声セッション(SoundSession)開始時に渡すパラメータの生成
 */
public class SessionParamsBuilder {
  /// リモートIPアドレス
  private final InetAddress remoteAddress;

  /// リモートRTPポート番号
  private final int remotePort;

  /// CODEC種別
  private final CodecType codec;

  /// SRTP用暗号化鍵
  private byte[] key = null;

  /// ペイロードタイプ番号(デフォルト: 96、SpeexWb=97)
  private int payloadType = 96;

  /// jitterパラメータ configヘッダー
  private SpeexSettings jitterConfig = null;

  /// RTCP優先有効化指定
  private boolean rtcpEnabled = false;

  /// ローカル暗号方式
  private CryptoKey localCrypto = null;

  /// リモート暗号方式
  private CryptoKey remoteCrypto = null;

  /// jitter buffer サイズ(ms)
  private int jitterBufferSize = 80;

  /// セッションタイムアウト時間(ms)
  private int sessionTimeout = 2000;

  /// パケットロス計算間隔(ms)
  private int pollInterval = 250;

  /// 無通信アラーム有効判定時間(sec)
  private int idleTimeout = 60;

  /// EQフィルタ係数
  private short[] eqFilter = null;

  /// Mic Volume
  private int micGain = MIC_GAIN_INVALID;

  /// Speaker Volume
  private int speakerGain = SPEAKER_GAIN_INVALID;

  ///エコーキャンセル量
  private int echoReduction = ECHO_REDUCT_INVALID;

  /// ノイズサプレッサ設定
  private NoiseSuppressionLevel noiseSuppression = NoiseSuppressionLevel.NONE;

  /**
   * Chooses the payload type from the codec: SPEEX keeps 96, SPEEX_WB gets 97, and G711A, G711U,
   * GSM_FR or a null codec keep the default 96. For example, new SessionParamsBuilder(addr, 5004,
   * CodecType.SPEEX_WB) builds with payloadType 97 unless setPayloadType is called afterwards.
   */
  public SessionParamsBuilder(InetAddress remoteAddress, int remotePort, CodecType codec) {
    this.remoteAddress = remoteAddress;
    this.remotePort = remotePort;
    this.codec = codec;
    // Codec別のpayloadType指定
    if (codec == CodecType.SPEEX) {
      this.payloadType = 96; // Speex用
    } else if (codec == CodecType.SPEEX_WB) {
      this.payloadType = 97; // Speex_Wb用
    }
  }

  public SessionParamsBuilder setKey(byte[] key) {
    this.key = key;
    return this;
  }

  /**
   * Overrides the value chosen by the constructor; no range check is made.
   */
  public SessionParamsBuilder setPayloadType(int payloadType) {
    this.payloadType = payloadType;
    return this;
  }

  public SessionParamsBuilder setJitterConfig(SpeexSettings jitterConfig) {
    this.jitterConfig = jitterConfig;
    return this;
  }

  public SessionParamsBuilder setRtcpEnabled(boolean rtcpEnabled) {
    this.rtcpEnabled = rtcpEnabled;
    return this;
  }

  public SessionParamsBuilder setLocalCrypto(CryptoKey localCrypto) {
    this.localCrypto = localCrypto;
    return this;
  }

  public SessionParamsBuilder setRemoteCrypto(CryptoKey remoteCrypto) {
    this.remoteCrypto = remoteCrypto;
    return this;
  }

  public SessionParamsBuilder setJitterBufferSize(int jitterBufferSize) {
    this.jitterBufferSize = jitterBufferSize;
    return this;
  }

  public SessionParamsBuilder setSessionTimeout(int sessionTimeout) {
    this.sessionTimeout = sessionTimeout;
    return this;
  }

  public SessionParamsBuilder setPollInterval(int pollInterval) {
    this.pollInterval = pollInterval;
    return this;
  }

  public SessionParamsBuilder setIdleTimeout(int idleTimeout) {
    this.idleTimeout = idleTimeout;
    return this;
  }

  /**
   * Follows the same rule as AudioConfig.setEqFilter: null clears the filter, and a 20-element
   * array is kept by reference. Any other length throws, and the earlier value stays.
   */
  public SessionParamsBuilder setEqFilter(short[] eqFilter) {
    if (eqFilter != null) {
      final int eqFilterLength = 20;
      if (eqFilter.length != eqFilterLength) {
        throw new IllegalArgumentException("eqfilter must be null or " +
            eqFilterLength + "-length short array");
      }
    }
    this.eqFilter = eqFilter;
    return this;
  }

  /**
   * Without this call micGain stays at MIC_GAIN_INVALID (-1000). No range check is made here,
   * unlike the -40 to 20 check SoundManager applies to AudioConfig.
   */
  public SessionParamsBuilder setMicGain(int micGain) {
    this.micGain = micGain;
    return this;
  }

  public SessionParamsBuilder setSpeakerGain(int speakerGain) {
    this.speakerGain = speakerGain;
    return this;
  }

  public SessionParamsBuilder setEchoReduction(int echoReduction) {
    this.echoReduction = echoReduction;
    return this;
  }

  /**
   * The default is NONE, the enum's unspecified value; null is accepted and passed on as is.
   */
  public SessionParamsBuilder setNoiseSuppression(NoiseSuppressionLevel noiseSuppression) {
    this.noiseSuppression = noiseSuppression;
    return this;
  }

  /**
   * Passes fields in the SessionParams constructor's order. The arrays and CryptoKey objects are
   * shared, not copied, so later changes to them show in every object built from them.
   */
  public SessionParams build() {
    return new SessionParams(
      remoteAddress, remotePort, key, codec,
      payloadType, jitterConfig, rtcpEnabled, localCrypto,
      remoteCrypto, jitterBufferSize, sessionTimeout, pollInterval,
      idleTimeout, eqFilter, micGain, speakerGain, echoReduction, noiseSuppression
    );
  }

  /** エコーキャンセル量：未設定 */
  private static final int ECHO_REDUCT_INVALID = -1000;

  /** Mic Volume：未設定 */
  private static final int MIC_GAIN_INVALID = -1000;

  /** Speaker Volume：未設定 */
  private static final int SPEAKER_GAIN_INVALID = -1000;

}
