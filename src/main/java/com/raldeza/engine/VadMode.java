package com.raldeza.engine;

/**
 * @brief VADタイプ
 */
public enum VadMode {
	/// 常時送信
	ON,
	/// 受信のみ
	OFF,
	/// 無音検出
	VAD
}
