/*
 * Immutable bundle of what a voice session needs at start: remote RTP address and port, codec and
 * payload type, SRTP keys and crypto suites, jitter and timeout settings, EQ coefficients, and
 * gain, echo and noise settings. Its constructor is package-private, and
 * SessionParamsBuilder.build creates it after filling in defaults and checking the EQ length.
 * SoundManager.startSession hands the whole object to the current session. No field is validated
 * here, and both arrays are held and returned by reference.
 */
package com.dalromex.sound.params;

import com.raldeza.engine.CodecType;
import com.raldeza.engine.NoiseSuppressionLevel;

import java.net.InetAddress;

/**
 * @brief 音声セッション(SoundSession)開始時に渡すパラメータ
 */
public final class SessionParams {
  /// リモートIPアドレス
  private final InetAddress remoteAddress;

  /// リモートRTPポート番号
  private final int remotePort;

  /// SRTP用暗号化鍵
  private final byte[] key;

  /// CODEC種別
  private final CodecType codec;

  /// ペイロードタイプ番号
  private final int payloadType;

  /// RTCP優先有効化指定
  private final boolean rtcpEnabled;

  /// ローカル暗号方式
  private final CryptoKey localCrypto;

  /// リモート暗号方式
  private final CryptoKey remoteCrypto;

  /// jitter buffer サイズ
  private final int jitterBufferSize;

  /// jitterパラメータ configヘッダー
  private final SpeexSettings jitterConfig;

  /// セッションタイムアウト時間(ms)
  private final int sessionTimeout;

  /// パケットロス計算間隔(ms)
  private final int pollInterval;

  /// 無通信アラーム有効判定時間(sec)
  private final int idleTimeout;

  /// EQフィルタ係数
  private final short[] eqFilter;

  /// Mic Volume
  private final int micGain;

  /// Speaker Volume
  private final int speakerGain;

  ///エコーキャンセル量
  private final int echoReduction;

  /// ノイズサプレッサ設定
  private final NoiseSuppressionLevel noiseSuppression;

  /**
   * Takes every value by position, in the order build passes them; eqfilter, gainMic, gainSpk and
   * echoReduct fill eqFilter, micGain, speakerGain and echoReduction. Swapping two int arguments
   * here would compile and silently mix values.
   */
  SessionParams(InetAddress remoteAddress, int remotePort, byte[] key, CodecType codec,
      int payloadType, SpeexSettings jitterConfig, boolean rtcpEnabled, CryptoKey localCrypto,
      CryptoKey remoteCrypto, int jitterBufferSize, int sessionTimeout, int pollInterval,
      int idleTimeout, short[] eqfilter, int gainMic, int gainSpk, int echoReduct,
      NoiseSuppressionLevel noiseSuppr) {
    this.remoteAddress = remoteAddress;
    this.remotePort = remotePort;
    this.key = key;
    this.codec = codec;
    this.payloadType = payloadType;
    this.rtcpEnabled = rtcpEnabled;
    this.localCrypto = localCrypto;
    this.remoteCrypto = remoteCrypto;
    this.jitterBufferSize = jitterBufferSize;
    this.jitterConfig = jitterConfig;
    this.sessionTimeout = sessionTimeout;
    this.pollInterval = pollInterval;
    this.idleTimeout = idleTimeout;
    this.eqFilter = eqfilter;
    this.micGain = gainMic;
    this.speakerGain = gainSpk;
    this.echoReduction = echoReduct;
    this.noiseSuppression = noiseSuppr;
  }

  public InetAddress getRemoteAddress() {
    return this.remoteAddress;
  }

  public int getRemotePort() {
    return this.remotePort;
  }

  public byte[] getKey() {
    return this.key;
  }

  public CodecType getCodec() {
    return this.codec;
  }

  public int getPayloadType() {
    return this.payloadType;
  }

  public SpeexSettings getJitterConfig() {
    return this.jitterConfig;
  }

  /**
   * Returns the flag set by the builder's setRtcpEnabled, false unless that setter was called.
   */
  public boolean getRtcpEnabled() {
    return this.rtcpEnabled;
  }

  public CryptoKey getLocalCrypto() {
    return this.localCrypto;
  }

  public CryptoKey getRemoteCrypto() {
    return this.remoteCrypto;
  }

  public int getJitterBufferSize() {
    return this.jitterBufferSize;
  }

  public int getSessionTimeout() {
    return this.sessionTimeout;
  }

  public int getPollInterval() {
    return this.pollInterval;
  }

  public int getIdleTimeout() {
    return this.idleTimeout;
  }

  /**
   * When built through SessionParamsBuilder this is either null or a 20-element array, because
   * setEqFilter checks the length.
   */
  public short[] getEqFilter() {
    return this.eqFilter;
  }

  /**
   * Gain and echo values are -1000 when the builder's setter was never called; nothing here maps
   * them to another default.
   */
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

}
