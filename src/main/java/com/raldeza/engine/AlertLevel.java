package com.raldeza.engine;

/**
 * @brief 無通信アラーム レベルの種類 .
 */
public enum AlertLevel {
	/// 注意レベル
	ATTENTION,
	/// 警戒レベル
	CAUTION,
	/// 回復
	RECOVERY
}
