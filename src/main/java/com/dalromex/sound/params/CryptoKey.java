/*
 * Pairs an RTP crypto suite with its key bytes for SessionParams' local and remote crypto; the key
 * array is stored and returned without a copy.
 */
package com.dalromex.sound.params;

import com.raldeza.engine.CryptoSuite;

/**
 * @brief RTP暗号方式と鍵
 */
public final class CryptoKey {
  /// Suite
  private final CryptoSuite suite;

  /// 鍵
  private final byte[] keyBytes;

  public CryptoKey(CryptoSuite suite, byte[] keyBytes) {
    this.suite = suite;
    this.keyBytes = keyBytes;
  }

  public CryptoSuite getSuite() {
    return this.suite;
  }

  public byte[] getKeyBytes() {
    return this.keyBytes;
  }
}
