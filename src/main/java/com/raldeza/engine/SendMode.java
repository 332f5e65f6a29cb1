package com.raldeza.engine;

/**
 * @brief パケット送信モード
 */
public enum SendMode {
	/// 通常送信
	NORMAL,
	/// 無音送信
	SILENT,
	/// 送信停止
	STOP
}
