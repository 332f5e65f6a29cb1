/*
 * Public entry point for calls. The constructor checks its arguments and brings up one
 * SoundEngine, and most instance methods log, check arguments and forward to that engine or to the
 * single SoundSession held here. setupSession must create a session before startSession.
 * stopSession, setSendMode and clearSession skip when no session exists, and release closes it and
 * shuts the engine down. Instance methods other than getSessionState are synchronized on this
 * object, so calls from different threads run one at a time.
 */
package com.raldeza.engine;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.dalromex.sound.params.AudioConfig;
import com.dalromex.sound.params.IntRange;
import com.dalromex.sound.params.SessionParams;
import com.dalromex.sound.params.SocketEndpoint;

import java.io.File;

/**
 * @brief 通話機能を提供するマネージャクラス .
 */
public class SoundManager {
	static {
		// A fixed tag puts every engine log under one tag. At Log.WARN debug output
		// stays off until setLogLevel is called.
		SoundLog.setTag("SoundManager");
		SoundLog.setLevel(Log.WARN);
	}

	/**
	 * Passes the same android.util.Log priority to SoundLog and to SoundEngine.
	 */
	public static void setLogLevel(int val) {
		SoundLog.setLevel(val);
		SoundEngine.setLogLevel(val);
	}
	
	private final Context context;
	private final SoundEngine audioEngine;
	/**
	 * Null until setupSession, and again after clearSession or release; getSessionState reads it
	 * without taking the lock.
	 */
	private SoundSession session;
	
	/**
	 * Checks context, handler and iparams for null in that order, then requires both gains to be
	 * within -40 to 20 inclusive: 20 passes, while 21 or -41 throws ILLEGAL_PARAM. Echo reduction,
	 * noise level and routeListener are not checked here. The engine is initialized with the
	 * context before activate is called.
	 */
	public SoundManager(Context context, Handler handler, AudioConfig iparams, RouteListener routeListener) throws SoundException {
		if (context == null) {
			throw new SoundException(SoundErrorCode.ILLEGAL_PARAM, "context is required");
		} else if (handler == null) {
			throw new SoundException(SoundErrorCode.ILLEGAL_PARAM, "handler is required");
		} else if (iparams == null) {
			throw new SoundException(SoundErrorCode.ILLEGAL_PARAM, "iparams is required");
		} else {
			int gainMic = iparams.getMicGain();
			if (gainMic < -40 || 20 < gainMic) {
				throw new SoundException(SoundErrorCode.ILLEGAL_PARAM, "mic gain (" + gainMic + ") is out of range");
			}
			int gainSpk = iparams.getSpeakerGain();
			if (gainSpk < -40 || 20 < gainSpk) {
				throw new SoundException(SoundErrorCode.ILLEGAL_PARAM, "speaker gain (" + gainSpk + ") is out of range");
			}
		}
		SoundLog.logDebug("SoundManager", "<constructor>: gainMic=[" + iparams.getMicGain() + "], gainSpk=[" + iparams.getSpeakerGain() + "], echoReduct=[" + iparams.getEchoReduction() + "]");
		this.context = context;
		this.audioEngine = new SoundEngine();
		this.audioEngine.initialize(context);
		this.audioEngine.activate(handler, iparams, routeListener);
	}

	/**
	 * Closes any session first, logging and discarding a close failure so the engine is still
	 * deactivated and then shut down.
	 */
	public synchronized void release() {
		SoundLog.logDebug("SoundManager", "release");
		if (this.session != null) {
			try {
				this.session.close();
			} catch (SoundException ex) {
				SoundLog.logInfoWithError("SoundManager", "release: failed to delete sound session", ex);
			}
			this.session = null;
		}
		if (this.audioEngine != null) {
			this.audioEngine.deactivate();
			this.audioEngine.shutdown();
		}
	}

	/**
	 * 音声の出力経路を変更 .
	 * 
	 * @param route 音声の出力経路
	 * @throws SoundException 異常時
	 */
	public synchronized void setRouting(AudioRoute route) throws SoundException {
		if (route == null) {
			throw new SoundException(SoundErrorCode.ILLEGAL_PARAM, "route is required");
		}
		SoundLog.logDebug("SoundManager", "setRouting: route=[" + route + "]");
		this.audioEngine.setRoute(route);
	}

	/**
	 * ローカルファイル再生開始 .
	 * 
	 * @param file ファイル
	 * @param repeat 繰り返し有無
	 * @param mixing ミキシング有無
	 * @param listener コールバック
	 * @throws SoundException 異常時
	 */
	public synchronized void startPlayback(File file, boolean repeat, boolean mixing, PlaybackListener listener) throws SoundException {
		if (file == null) {
			throw new SoundException(SoundErrorCode.ILLEGAL_PARAM, "file is required");
		}
		SoundLog.logDebug("SoundManager", "startPlayback: file=[" + file + "], repeat=[" + repeat + "], mixing=[" + mixing + "]");
		// Only file is checked; listener is passed on as given.
		this.audioEngine.startLocalPlayback(file, repeat, mixing, listener);
	}

	/**
	 * ローカルファイル再生停止 .
	 * 
	 * @throws SoundException 異常時
	 */
	public synchronized void stopPlayback() throws SoundException {
		SoundLog.logDebug("SoundManager", "stopPlayback");
		this.audioEngine.stopLocalPlayback();
	}

	/**
	 * 着信音再生開始 .
	 * 
	 * @param uri 着信音
	 * @param repeat 繰り返し有無
	 * @param vibration バイブレータ有効化指定
	 * @param listener コールバック
	 * @throws SoundException 異常時
	 */
	public synchronized void startRingtone(Uri uri, boolean repeat, boolean vibration, PlaybackListener listener) throws SoundException {
		if (uri == null) {
			throw new SoundException(SoundErrorCode.ILLEGAL_PARAM, "uri is required");
		}
		SoundLog.logDebug("SoundManager", "startRingtone: uri=[" + uri + "], vibration=[" + vibration + "]");
		// Passes uri, repeat and vibration on to the engine's startVibrator; only uri is checked.
		this.audioEngine.startVibrator(uri, repeat, vibration, listener);
	}

	/**
	 * 着信音再生停止 .
	 * 
	 * @throws SoundException 異常時
	 */
	public synchronized void stopRingtone() throws SoundException {
		SoundLog.logDebug("SoundManager", "stopRingtone");
		this.audioEngine.stopVibrator();
	}

	/**
	 * 音声セッション作成 .
	 * 
	 * @param sparams 音声セッション作成パラメータ
	 * @throws SoundException 異常時
	 */
	public synchronized void setupSession(SocketEndpoint sparams, IntRange portRange, CallListener callListener) throws SoundException {
		if (sparams == null) {
			throw new SoundException(SoundErrorCode.ILLEGAL_PARAM, "sparams is required");
		}
		SoundLog.logDebug("SoundManager", "setupSession: localAddr=[" + sparams.getAddress() + "], localPort=[" + sparams.getPort() + "], useRtcp=[" + sparams.getSecure() + "]");
		// The returned session becomes the one the start, stop, send-mode and state methods use;
		// portRange and callListener go to the engine unchecked.
		this.session = this.audioEngine.createSession(sparams, portRange, callListener);
	}

	/**
	 * 音声セッション削除 .
	 * 
	 * @throws SoundException 異常時
	 */
	public synchronized void clearSession() throws SoundException {
		SoundLog.logDebug("SoundManager", "clearSession");
		if (this.session != null) {
			// If close throws, the exception leaves before the reference is cleared, so the
			// session stays set and can be closed again.
			this.session.close();
			this.session = null;
		}
	}

	/**
	 * 音声セッション開始 .
	 * 
	 * @param mparams 音声セッション開始パラメータ
	 * @throws SoundException 異常時
	 */
	public synchronized void startSession(SessionParams mparams) throws SoundException {
		if (mparams == null) {
			throw new SoundException(SoundErrorCode.ILLEGAL_PARAM, "mparams is required");
		}
		SoundLog.logDebug("SoundManager", "startSession: remoteAddr=[" + mparams.getRemoteAddress() + "], remotePport=[" + mparams.getRemotePort() + "], codec=[" + mparams.getCodec() + "], crypto=[" + mparams.getRtcpEnabled() + "]");
		// Goes straight to the current session, so setupSession must have run first.
		this.session.start(mparams);
	}

	/**
	 * 音声セッション停止 .
	 * 
	 * @throws SoundException 異常時
	 */
	public synchronized void stopSession() throws SoundException {
		SoundLog.logDebug("SoundManager", "stopSession");
		if (this.session != null) {
			this.session.stop();
		}
	}

	/**
	 * パケット送信モード変更 .
	 * 
	 * @param mode パケット送信モード
	 * @throws SoundException 異常時
	 */
	public synchronized void setSendMode(SendMode mode) throws SoundException {
		// Null is rejected even when no session exists, because this check comes before the
		// session test.
		if (mode == null) {
			throw new SoundException(SoundErrorCode.ILLEGAL_PARAM, "sendMode is required");
		}
		SoundLog.logDebug("SoundManager", "setSendMode. mode=[" + mode + "]");
		if (this.session != null) {
			this.session.setRtpMode(mode);
		} else {
			SoundLog.logDebug("SoundManager", "skip setSendMode (no session). mode=[" + mode + "]");
		}
	}

  /**
	 * 状態取得 .
	 * @return パケットロス率
	 */
	public int getSessionState() {
    int val;
		// Gives the current session's packet loss ratio, or -1 when setupSession has not run or
		// the session was cleared.
		if (this.session != null) {
		  val = this.session.getPacketLossRatio();
		} else {
		  val = -1;
		}
		return val;
	}
}
