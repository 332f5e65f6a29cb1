/*
 * Lists the RTP crypto suites and maps text to them.
 */
package com.raldeza.engine;

/**
 * @brief RTP暗号方式
 */
public enum CryptoSuite {

	/// 暗号方式なし
	NONE,

	/// AES-CM-128, HMAC_SHA1_32
	AES_CM_128_HMAC_SHA1_32,

	/// AES-CM-128, HMAC_SHA1_80
	AES_CM_128_HMAC_SHA1_80;

	/**
	 * Matches names case-insensitively, so "aes_cm_128_hmac_sha1_80" gives
	 * AES_CM_128_HMAC_SHA1_80. Null or unknown text gives NONE rather than throwing.
	 */
	public static CryptoSuite parse(String value) {
    CryptoSuite result = NONE;
    if (NONE.name().equalsIgnoreCase(value)) {
      result = NONE;
    } else if (AES_CM_128_HMAC_SHA1_32.name().equalsIgnoreCase(value)) {
      result = AES_CM_128_HMAC_SHA1_32;
    } else if (AES_CM_128_HMAC_SHA1_80.name().equalsIgnoreCase(value)) {
      result = AES_CM_128_HMAC_SHA1_80;
    } else {
      result = NONE;
    }
    return result;
  }

}
