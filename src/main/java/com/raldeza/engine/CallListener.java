package com.raldeza.engine;

/**
 * @brief 音声セッションのイベント通知先 .
 */
public interface CallListener {
	/// セッション開始失敗
	void onSessionError();

	/// セッション開始 (通話監視の更新)
	void onMonitorUpdate();

	/// 無通信アラーム
	void onAlert(AlertLevel level);

	/// セッション開始取消
	void onSessionStopped();

	/// セッション停止完了
	void onSessionClosed();
}
