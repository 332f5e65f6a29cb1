package com.raldeza.engine;

/**
 * 音声処理に関する例外のエラーコード.
 */
public enum SoundErrorCode {
	/// 正常
	OK,
	/// パラメータ不正
	ILLEGAL_PARAM,
	/// 音声管理の状態不正
	ILLEGAL_STATE_MGR,
	/// 音声セッションの状態不正
	ILLEGAL_STATE_SESSION,
	/// 音声ローカル再生の状態不正
	ILLEGAL_STATE_PLAYBACK,
	/// ネットワーク異常
	NETWORK_ERROR,
	/// SRTP異常
	SRTP_ERROR,
	/// 内部エラー
	INTERNAL_ERROR,
	/// システムエラー
	SYSTEM_ERROR,
	/// 未定義異常
	UNDEFINED
}
