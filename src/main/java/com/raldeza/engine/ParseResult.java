package com.raldeza.engine;

/**
 * Separates a missing item from a malformed one.
 */
public enum ParseResult {

  /// 指定名の項目なし
  NOT_FOUND,

  /// 項目はあるがフォーマット不正
  INVALID_FORMAT,

  /// その他のエラー
  GENERIC
}
