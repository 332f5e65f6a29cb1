package com.raldeza.engine;

/**
 * @brief 音声の出力経路
 */
public enum AudioRoute {
	/// イヤスピーカ
	EARPIECE,
	/// ハンズフリースピーカ
	SPEAKER,
	/// Bluetooth
	BLUETOOTH
}
