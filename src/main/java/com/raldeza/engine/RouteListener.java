package com.raldeza.engine;

/**
 * @brief 音声の出力経路の変更通知先 .
 */
public interface RouteListener {
	/// 出力経路の変更
	void onRouteChanged(AudioRoute route);

	/// Bluetooth の接続/切断
	void onBluetoothChanged(boolean connected);
}
