/*
 * Local address and RTP port for SoundManager.setupSession, plus one flag: the constructor's
 * useRtcp argument is stored in secure and read by getSecure, which SoundManager logs as useRtcp.
 */
package com.dalromex.sound.params;

import java.net.InetAddress;

/**
 * @brief 音声セッション(SoundSession)作成時に渡すパラメータ
 */
public class SocketEndpoint {
  /// ローカルIP
  private final InetAddress address;

  /// ローカルRTPポート番号
  private final int port;

  /// rtcp-mux宣言指定 （ポート設定用の指定）
  private final boolean secure;

  public SocketEndpoint(InetAddress address, int port, boolean useRtcp) {
    this.address = address;
    this.port = port;
    this.secure = useRtcp;
  }

  public InetAddress getAddress() {
    return this.address;
  }

  public int getPort() {
    return this.port;
  }

  public boolean getSecure() {
    return this.secure;
  }
}
