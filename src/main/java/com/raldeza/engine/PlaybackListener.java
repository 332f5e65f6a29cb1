package com.raldeza.engine;

/**
 * @brief ローカル再生/着信音再生のイベント通知先 .
 */
public interface PlaybackListener {
	/// 再生開始
	void onPlaybackStarted();

	/// 再生終了 (最後まで再生した)
	void onPlaybackFinished();

	/// 再生停止完了
	void onPlaybackStopped();

	/// 再生失敗/再生中のエラー
	void onPlaybackError(SoundErrorCode code);
}
