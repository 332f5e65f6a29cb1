/*
 * Wraps the native EsEngineJni sound engine for the application. initialize hands the Android
 * context to the native library, activate starts the engine and applies optional gain, echo, noise
 * and equaliser settings, and deactivate and shutdown undo those steps. Routing, local playback,
 * vibrator playback and RTP session creation are thin calls in between. Every native result is
 * logged through the name tables below, and a non-zero result either throws a SoundException or,
 * for optional settings, only logs a warning. Instances share three pieces of state: the Handler,
 * the polling eventChecker that a successful activate creates and that listeners are registered
 * on, and the bluetoothStarted flag that keeps native Bluetooth start and stop calls paired.
 */
package com.raldeza.engine;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.velnofen.esound.EsEngineJni;
import com.dalromex.sound.params.AudioConfig;
import com.dalromex.sound.params.IntRange;
import com.dalromex.sound.params.SocketEndpoint;

import java.io.File;
import java.util.Set;

/**
 * One instance owns one native engine object, and the instance methods below issue their native
 * calls through it.
 */
public class SoundEngine implements LogSink {

    private static final String TAG = "SoundEngine";

    /**
     * These four static sets are created when the class loads and are shared by every SoundEngine
     * instance, not held per engine.
     */
    static final Set pendingSet = new PendingSet(5);

    static final Set cachedSet = new CachedSet(7);

    static final Set activeSet = new ActiveSet(8);

    static final Set listenerSet = new ListenerSet(4);

    /**
     * Set by activate and used by deactivate to cancel the eventChecker callback, so deactivate
     * depends on activate having stored it.
     */
    Handler handler;

    /**
     * Non-null only between a successful activate and the next deactivate; playback and route
     * listeners are registered on it, so registering one while it is null would fail.
     */
    RouteRegistry eventChecker;

    /**
     * Tracks whether startBluetooth last succeeded, so that stopBluetooth is called only after a
     * successful start and at most once per start.
     */
    private boolean bluetoothStarted = false;

    /**
     * Created with the instance and never replaced; only the static setLogLevel reaches the native
     * class without it.
     */
    final EsEngineJni engineJni = new EsEngineJni();

    /**
     * Turns a native event code into a readable label for logs, for example 6146 gives
     * "ES_EVT_ROUTE_CHANGED_SPEAKER". In this table every failure, error, attention and caution
     * event has a negative code and every other event a positive one. An unlisted code such as 1
     * gives "ES_EVT_<UNKNOWN(1)>", so no event is ever logged without its value.
     */
    static final String eventName(int evt) {
        switch (evt) {
            case 4369:
                return "ES_EVT_START_OK";
            case -268431087:
                return "ES_EVT_START_FAILURE";
            case 4377:
                return "ES_EVT_START_CANCEL";
            case 4385:
                return "ES_EVT_STOP_DONE";

            case -268430799:
                return "ES_EVT_RTP_RECV_ERROR";
            case 4657:
                return "ES_EVT_RTP_RECV_RECOVERY";
            case -268430798:
                return "ES_EVT_RTP_SEND_ERROR";
            case 4658:
                return "ES_EVT_RTP_SEND_RECOVERY";

            case -268430543:
                return "ES_EVT_RTCP_RECV_ERROR";
            case 4913:
                return "ES_EVT_RTCP_RECV_RECOVERY";
            case -268430542:
                return "ES_EVT_RTCP_SEND_ERROR";
            case 4914:
                return "ES_EVT_RTCP_SEND_RECOVERY";

            case 6145:
                return "ES_EVT_ROUTE_CHANGED_EARPIECE";
            case 6146:
                return "ES_EVT_ROUTE_CHANGED_SPEAKER";
            case 6147:
                return "ES_EVT_ROUTE_CHANGED_BLUETOOTH";

            case 6401:
                return "ES_EVT_BLUETOOTH_CONNECTED";
            case 6402:
                return "ES_EVT_BLUETOOTH_DISCONNECTED";

            case 5137:
                return "ES_EVT_PLAY_START_OK";
            case -268430319:
                return "ES_EVT_PLAY_START_FAILURE";
            case -268430318:
                return "ES_EVT_PLAY_START_FILE_NOTFOUND";
            case -268430317:
                return "ES_EVT_PLAY_START_UNSUPPORTED_FORMAT";
            case 5145:
                return "ES_EVT_PLAY_START_CANCEL";
            case 5154:
                return "ES_EVT_PLAY_FINISH";
            case 5153:
                return "ES_EVT_PLAY_STOP_DONE";
            case -268430287:
                return "ES_EVT_PLAY_ERROR";

            case 5665:
                return "ES_EVT_DTMF_SEND_DONE";
            case 5666:
                return "ES_EVT_DTMF_SEND_UNFINISHED";
            case -268429775:
                return "ES_EVT_DTMF_SEND_ERROR";

            case 5937:
                return "ES_EVT_CALL_MONITOR_RECOVERY";
            case -268429518:
                return "ES_EVT_CALL_MONITOR_ATTENTION";
            case -268429517:
                return "ES_EVT_CALL_MONITOR_CAUTION";
            default:
                return "ES_EVT_<UNKNOWN(" + evt + ")>";
        }
    }

    /**
     * Turns a native return code into a label; 0 is the only success code ("ES_OK") and every
     * listed error is negative. The label is used in both debug and warning text, and an unlisted
     * code keeps its number, for example -5 gives "ES_<UNKNOWN_ERROR(-5)>".
     */
    static final String errorName(int err) {
        switch (err) {
            case 0:
                return "ES_OK";
            case -1:
                return "ES_ENGINE_FAULTY";
            case -1001:
                return "ES_ILLEGAL_PARAM";
            case -1002:
                return "ES_UNMATCHED_SITUATION_PARAM";
            case -1003:
                return "ES_ILLEGAL_SOCKET_INFO";
            case -2005:
                return "ES_SOCKET_MULTI_DEFINE";
            case -201:
                return "ES_PORT_OPEN_FAILED";
            case -1004:
                return "ES_ILLEGAL_CODEC_ID";
            case -1005:
                return "ES_ILLEGAL_CODEC_OPTION";
            case -1006:
                return "ES_ILLEGAL_PAYLOAD_SIZE";
            case -1008:
                return "ES_SESSION_NOT_CREATED";
            case -11:
                return "ES_SYSTEM_ERROR";

            case -2006:
                return "ES_NOT_INITIALIZED";
            case -2007:
                return "ES_ALREADY_INITIALIZED";
            case -2008:
                return "ES_NOT_ACTIVATED";
            case -2009:
                return "ES_ALREADY_ACTIVATED";
            case -2003:
                return "ES_SESSION_MAX_OVER_ALL";
            case -3001:
                return "ES_INACTIVATING";

            case -2010:
                return "ES_SESSION_STS_IDLE";
            case -2011:
                return "ES_SESSION_STS_EXECUTE";
            case -2012:
                return "ES_PLAYBACK_STS_IDLE";

            case -3003:
                return "ES_SESSION_STS_START_REQ";
            case -3004:
                return "ES_SESSION_STS_STOP_REQ";
            case -3005:
                return "ES_PLAYBACK_STS_START_REQ";
            case -3006:
                return "ES_PLAYBACK_STS_CHANGE_REQ";
            case -3007:
                return "ES_PLAYBACK_STS_STOP_REQ";
            case -3010:
                return "ES_DTMF_SEND_STS_EXECUTE";

            case -6000:
                return "ES_SRTP_USER_ERROR";
            case -6001:
                return "ES_SRTP_FATAL_ERROR";
            default:
                return "ES_<UNKNOWN_ERROR(" + err + ")>";
        }
    }

    /**
     * Converts an AudioRoute into the native route number: EARPIECE 1, SPEAKER 2, BLUETOOTH 3, the
     * same numbers routeName labels. Any other constant logs a warning and yields -1, which is
     * still passed to the native call by setRoute.
     */
    private static final int routeToNative(AudioRoute route) {
        switch (route) {
            case EARPIECE:
                return 1;
            case SPEAKER:
                return 2;
            case BLUETOOTH:
                return 3;
            default:
                SoundLog.logWarning(TAG, "unsupported output route." + " route=[" + route + "]");
                return -1;
        }
    }

    /**
     * Log label for a native route number, the inverse of routeToNative; -1 gives
     * "ES_ROUTE_<UNKNOWN(-1)>".
     */
    private static final String routeName(int route) {
        switch (route) {
            case 1:
                return "ES_ROUTE_EARPIECE";
            case 2:
                return "ES_ROUTE_SPEAKER";
            case 3:
                return "ES_ROUTE_BLUETOOTH";
            default:
                return "ES_ROUTE_<UNKNOWN(" + route + ")>";
        }
    }

    /**
     * Log label for a native codec id from 1 to 8; unlisted ids keep their number in the label.
     */
    static final String codecName(int codecId) {
        switch (codecId) {
            case 1:
                return "ES_CODEC_G711U";
            case 2:
                return "ES_CODEC_G711A";
            case 3:
                return "ES_CODEC_G729";
            case 4:
                return "ES_CODEC_G722";
            case 5:
                return "ES_CODEC_AMRNB";
            case 6:
                return "ES_CODEC_GSMFR";
            case 7:
                return "ES_CODEC_SPEEX_NB";
            case 8:
                return "ES_CODEC_SPEEX_WB";
            default:
                return "ES_CODEC_<UNKNOWN(" + codecId + ")>";
        }
    }

    /**
     * Log label for the bitrate index 0 to 7; unlike the event and error tables, an unlisted value
     * returns a fixed label without the number.
     */
    static final String bitrateName(int bitrateVal) {
        switch (bitrateVal) {
            case 0:
                return "ES_BITRATE_4_75";
            case 1:
                return "ES_BITRATE_5_15";
            case 2:
                return "ES_BITRATE_5_90";
            case 3:
                return "ES_BITRATE_6_70";
            case 4:
                return "ES_BITRATE_7_40";
            case 5:
                return "ES_BITRATE_7_95";
            case 6:
                return "ES_BITRATE_10_2";
            case 7:
                return "ES_BITRATE_12_2";
            default:
                return "ES_BITRATE_<UNKNOWN>";
        }
    }

    /**
     * Log label for a Speex narrowband encoder mode from 1 to 8; any other value gives one fixed
     * unknown label that omits the value.
     */
    static final String speexNbModeName(int levelVal) {
        switch (levelVal) {
            case 1:
                return "ES_SPEEX_NB_ENC_MODE_2_15";
            case 2:
                return "ES_SPEEX_NB_ENC_MODE_5_95";
            case 3:
                return "ES_SPEEX_NB_ENC_MODE_8_0";
            case 4:
                return "ES_SPEEX_NB_ENC_MODE_11_0";
            case 5:
                return "ES_SPEEX_NB_ENC_MODE_15_0";
            case 6:
                return "ES_SPEEX_NB_ENC_MODE_18_2";
            case 7:
                return "ES_SPEEX_NB_ENC_MODE_24_6";
            case 8:
                return "ES_SPEEX_NB_ENC_MODE_3_95";
            default:
                return "ES_SPEEX_NB_ENC_MODEE_<UNKNOWN>";
        }
    }

    /**
     * Log label for a Speex wideband encoder mode, which, unlike the narrowband table, starts at 0
     * and runs to 10.
     */
    static final String speexWbModeName(int levelVal) {
        switch (levelVal) {
            case 0:
                return "ES_SPEEX_WB_ENC_MODE_3_95";
            case 1:
                return "ES_SPEEX_WB_ENC_MODE_5_75";
            case 2:
                return "ES_SPEEX_WB_ENC_MODE_7_75";
            case 3:
                return "ES_SPEEX_WB_ENC_MODE_9_80";
            case 4:
                return "ES_SPEEX_WB_ENC_MODE_12_8";
            case 5:
                return "ES_SPEEX_WB_ENC_MODE_16_8";
            case 6:
                return "ES_SPEEX_WB_ENC_MODE_20_6";
            case 7:
                return "ES_SPEEX_WB_ENC_MODE_23_8";
            case 8:
                return "ES_SPEEX_WB_ENC_MODE_27_8";
            case 9:
                return "ES_SPEEX_WB_ENC_MODE_34_2";
            case 10:
                return "ES_SPEEX_WB_ENC_MODE_42_2";
            default:
                return "ES_SPEEX_WB_ENC_MODEE_<UNKNOWN>";
        }
    }

    /**
     * Label for the variable bit rate setting 0, 1 or 2; it returns the same strings as
     * variableBitRateName.
     */
    static final String variableBitRateLabel(int vbrVal) {
        switch (vbrVal) {
            case 0:
                return "ES_VARIABLE_BIT_RATE_OFF";
            case 1:
                return "ES_VARIABLE_BIT_RATE_ON";
            case 2:
                return "ES_VARIABLE_BIT_RATE_VAD";
            default:
                return "ES_VARIABLE_BIT_RATE_<UNKNOWN>";
        }
    }

    /**
     * Label for the variable bit rate setting 0, 1 or 2; any other value gives a fixed unknown
     * label.
     */
    static final String variableBitRateName(int vbrVal) {
        switch (vbrVal) {
            case 0:
                return "ES_VARIABLE_BIT_RATE_OFF";
            case 1:
                return "ES_VARIABLE_BIT_RATE_ON";
            case 2:
                return "ES_VARIABLE_BIT_RATE_VAD";
            default:
                return "ES_VARIABLE_BIT_RATE_<UNKNOWN>";
        }
    }

    /**
     * Label for the comfort noise switch, 0 off and 1 on; it returns the same strings as
     * comfortNoiseName.
     */
    static final String comfortNoiseLabel(int ctlVal) {
        switch (ctlVal) {
            case 0:
                return "ES_COMFORT_NOISE_OFF";
            case 1:
                return "ES_COMFORT_NOISE_ON";
            default:
                return "ES_COMFORT_NOISE_<UNKNOWN>";
        }
    }

    /**
     * Label for the comfort noise switch, 0 off and 1 on; any other value gives a fixed unknown
     * label.
     */
    static final String comfortNoiseName(int ctlVal) {
        switch (ctlVal) {
            case 0:
                return "ES_COMFORT_NOISE_OFF";
            case 1:
                return "ES_COMFORT_NOISE_ON";
            default:
                return "ES_COMFORT_NOISE_<UNKNOWN>";
        }
    }

    /**
     * Converts the suppression level to the native value: OFF 0 and ON1 to ON8 give 1 to 8. NONE
     * has no case and falls to default, so it also yields 0; activate never sends it because it
     * skips noiseReduct for NONE.
     */
    static final int noiseReductLevel(NoiseSuppressionLevel level) {
        switch (level) {
            case OFF:
                return 0;
            case ON1:
                return 1;
            case ON2:
                return 2;
            case ON3:
                return 3;
            case ON4:
                return 4;
            case ON5:
                return 5;
            case ON6:
                return 6;
            case ON7:
                return 7;
            case ON8:
                return 8;
            default:
                return 0;
        }
    }

    /**
     * Log label paired with noiseReductLevel; here NONE gets its own label, so the log shows NONE
     * although its native value would equal OFF.
     */
    static final String noiseReductName(NoiseSuppressionLevel level) {
        switch (level) {
            case OFF:
                return "ES_NOISE_REDUCT_OFF";
            case ON1:
                return "ES_NOISE_REDUCT_ON1";
            case ON2:
                return "ES_NOISE_REDUCT_ON2";
            case ON3:
                return "ES_NOISE_REDUCT_ON3";
            case ON4:
                return "ES_NOISE_REDUCT_ON4";
            case ON5:
                return "ES_NOISE_REDUCT_ON5";
            case ON6:
                return "ES_NOISE_REDUCT_ON6";
            case ON7:
                return "ES_NOISE_REDUCT_ON7";
            case ON8:
                return "ES_NOISE_REDUCT_ON8";
            case NONE:
                return "ES_NOISE_REDUCT_NONE";
            default:
                return "ES_NOISE_REDUCT_OFF";
        }
    }

    /**
     * Log label for call monitor modes 0 to 3; createSession passes 2, which this table labels
     * "ES_CALL_MONITOR_EVENT".
     */
    static final String callMonitorName(int mode) {
        switch (mode) {
            case 0:
                return "ES_CALL_MONITOR_OFF";
            case 1:
                return "ES_CALL_MONITOR_ALARM";
            case 2:
                return "ES_CALL_MONITOR_EVENT";
            case 3:
                return "ES_CALL_MONITOR_ALARM_EVENT";
            default:
                return "ES_CALL_MONITOR_<UNKNOWN(" + mode + ")>";
        }
    }

    /**
     * Log label for the native RTP mode numbers produced by rtpModeToNative: 1 normal, 2 silent, 3
     * stop.
     */
    static final String rtpModeName(int rtpMode) {
        switch (rtpMode) {
            case 1:
                return "ES_RTP_MODE_NORMAL";
            case 2:
                return "ES_RTP_MODE_SILENT";
            case 3:
                return "ES_RTP_MODE_STOP";
            default:
                return "ES_RTP_MODE_<UNKNOWN(" + rtpMode + ")>";
        }
    }

    /**
     * Converts a SendMode to the native RTP mode, NORMAL 1, SILENT 2, STOP 3; -1 is reached only
     * by a SendMode constant without a case.
     */
    static final int rtpModeToNative(SendMode sendMode) {
        switch (sendMode) {
            case NORMAL:
                return 1;
            case SILENT:
                return 2;
            case STOP:
                return 3;
            default:
                return -1;
        }
    }

    // maps the application log level to the native engine's log level
    public static void setLogLevel(int level) {
        // Static, so it can run before any engine exists. Unlisted application levels such as 1, 5
        // or 7 keep native level 3. Levels 0, 2 and 3 all map to 6, 4 stays 4, 6 becomes 2 and 10
        // becomes 0, so a higher application level gives an equal or lower native level.
        int nativeLevel = 3;
        switch (level) {
            case 0:
            case 2:
            case 3:
                nativeLevel = 6;
                break;
            case 4:
                nativeLevel = 4;
                break;
            case 6:
                nativeLevel = 2;
                break;
            case 10:
                nativeLevel = 0;
                break;
            default:
                break;
        }
        EsEngineJni.setLogLevel(nativeLevel);
    }

    public void initialize(Context context) throws SoundException {
        // Clears the flag first, so no stopBluetooth call is made for a start from an earlier
        // native session.
        bluetoothStarted = false;
        // The first argument is passed as null and only the Context is supplied; any non-zero
        // result aborts with an exception whose kind comes from the native code.
        int ret = engineJni.initialize(null, context);
        SoundLog.logDebug(TAG, "EsEngineJni.initialize" + " => [" + errorName(ret) + "]");
        if (ret != 0) {
            String text = "failed to initialize native library."
                    + " detailed=[" + errorName(ret) + "]";
            SoundLog.logWarning(TAG, text);
            throw new SoundException(SoundException.fromNativeCode(ret), text);
        }
    }

    public void activate(Handler handler, AudioConfig config, RouteListener listener) throws SoundException {
        // The handler is stored before the native call, so it is kept even when activation fails.
        this.handler = handler;

        // The three arguments are constants; the debug lines that follow label them as polling
        // event mode and 16 kHz microphone and speaker rates.
        int ret = engineJni.activateEngine(2, 3, 3);
        SoundLog.logDebug(TAG, "EsEngineJni.activateEngine" + " => [" + errorName(ret) + "]");
        SoundLog.logDebug(TAG, "     eventMode = [ES_EVENT_POLLING]");
        SoundLog.logDebug(TAG, "     micSamplingRate = [ES_SAMPLE_RATE_16K]");
        SoundLog.logDebug(TAG, "     spkSamplingRate = [ES_SAMPLE_RATE_16K]");

        if (ret != 0) {
            String text = "failed to activate native library."
                    + " detailed=[" + errorName(ret) + "]";
            SoundLog.logWarning(TAG, text);
            // An already-active engine (-2009, ES_ALREADY_ACTIVATED) only logs a warning. That
            // path neither creates the eventChecker nor applies any setting from config, so
            // eventChecker keeps whatever value it had.
            if (ret == -2009) {
                SoundLog.logWarning(TAG, "skip throwing exception");
            } else {
                throw new SoundException(SoundException.fromNativeCode(ret), text);
            }
        } else {
            SoundLog.logDebug(TAG, "start EventChecker");
            // The checker is given this engine and run on the caller's handler, first after 200
            // ms; deactivate removes it from that same handler.
            eventChecker = new RouteRegistry(this);
            handler.postDelayed(eventChecker, 200L);

            int micGain = config.getMicGain();
            // -1000 marks a gain left unset in the config, so the native default is kept. A failed
            // gain call only warns and activation continues, as for the remaining settings.
            if (micGain != -1000) {
                // The first argument 2 is logged as fixed gain mode, and the adaptation time is 0.
                ret = engineJni.controlMicGain(2, micGain, 0);
                SoundLog.logDebug(TAG, "EsEngineJni.controlMicGain" + " => [" + errorName(ret) + "]");
                SoundLog.logDebug(TAG, "     controlMode = [ES_GAIN_MODE_FIX]");
                SoundLog.logDebug(TAG, "     gain = [" + micGain + "]");
                SoundLog.logDebug(TAG, "     adpTime = [0]");
                if (ret != 0) {
                    SoundLog.logWarning(TAG, "failed to call controlMicGain."
                            + " detailed=[" + errorName(ret) + "]");
                }
            }

            int spkGain = config.getSpeakerGain();
            if (spkGain != -1000) {
                ret = engineJni.controlSpkGain(2, spkGain, 0);
                SoundLog.logDebug(TAG, "EsEngineJni.controlSpkGain" + " => [" + errorName(ret) + "]");
                SoundLog.logDebug(TAG, "     controlMode = [ES_GAIN_MODE_FIX]");
                SoundLog.logDebug(TAG, "     gain = [" + spkGain + "]");
                SoundLog.logDebug(TAG, "     adpTime = [0]");
                if (ret != 0) {
                    SoundLog.logWarning(TAG, "failed to call controlSpkGain."
                            + " detailed=[" + errorName(ret) + "]");
                }
            }

            int echoReduction = config.getEchoReduction();
            // Same -1000 convention as the gains; the value is passed straight through as the
            // native echo reduction mode.
            if (echoReduction != -1000) {
                ret = engineJni.echoReduct(echoReduction);
                SoundLog.logDebug(TAG, "EsEngineJni.echoReduct"
                        + " => [" + errorName(ret) + "]");
                SoundLog.logDebug(TAG, "     mode = [" + echoReduction + "]");
                if (ret != 0) {
                    SoundLog.logWarning(TAG, "failed to call echoReduct."
                            + " detailed=[" + errorName(ret) + "]");
                }
            }

            NoiseSuppressionLevel level = config.getNoiseSuppression();
            // NONE leaves noise reduction untouched; every other level, including OFF, is sent as
            // a native value from 0 to 8.
            if (level != NoiseSuppressionLevel.NONE) {
                ret = engineJni.noiseReduct(noiseReductLevel(level));
                SoundLog.logDebug(TAG, "EsEngineJni.noiseReduct"
                        + " => [" + errorName(ret) + "]");
                SoundLog.logDebug(TAG, "     mode = [" + noiseReductName(level) + "]");
                if (ret != 0) {
                    SoundLog.logWarning(TAG, "failed to call noiseReduct."
                            + " detailed=[" + errorName(ret) + "]");
                }
            }

            short[] eqFilter = config.getEqFilter();
            // A null filter skips the native call entirely. A non-null array must hold at least 20
            // coefficients, otherwise System.arraycopy throws, and only the first 20 are copied.
            if (eqFilter != null) {
                EsEngineJni.EQFilterInfo filter = engineJni.new EQFilterInfo();
                System.arraycopy(eqFilter, 0, filter.coeff, 0, 20);
                ret = engineJni.setEQFilter(filter);
                // The coefficient list is built only when debug logging is on, so the loop costs
                // nothing otherwise; it prints the values as they were copied into the native
                // structure.
                if (SoundLog.isDebugEnabled()) {
                    SoundLog.logDebug(TAG, "EsEngineJni.setEQFilter" + " => [" + errorName(ret) + "]");
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < 20; i++) {
                        if (i > 0) {
                            sb.append(", ");
                        }
                        sb.append((int) filter.coeff[i]);
                    }
                    SoundLog.logDebug(TAG, "     coeff = [" + sb.toString() + "]");
                }
                if (ret != 0) {
                    SoundLog.logWarning(TAG, "failed to call setEQFilter."
                            + " detailed=[" + errorName(ret) + "]");
                }
            } else {
                SoundLog.logDebug(TAG, "EsEngineJni.setEQFilter => [skip]");
            }

            // device change listener
            if (listener != null) {
                SoundLog.logDebug(TAG, "add device listener");
                // The listener is attached only on the successful path, after every setting has
                // been applied, so it is registered on the checker created above.
                eventChecker.register(new RouteEventHandler(this, listener));
            }
        }
    }

    public void deactivate() {
        // The pending callback is removed before the checker is stopped and cleared, so a queued
        // run cannot fire afterwards, and a second deactivate skips this block.
        if (eventChecker != null) {
            SoundLog.logDebug(TAG, "stop EventChecker");
            handler.removeCallbacks(eventChecker);
            eventChecker.stop();
            eventChecker = null;
        }
        // Bluetooth is stopped before the engine is inactivated, and the flag is cleared even if
        // stopBluetooth fails, so no second stop is attempted.
        if (bluetoothStarted) {
            int ret = engineJni.stopBluetooth();
            SoundLog.logDebug(TAG, "EsEngineJni.stopBluetooth" + " => [" + errorName(ret) + "]");
            if (ret != 0) {
                SoundLog.logWarning(TAG, "failed to stop bluetooth."
                        + " detailed=[" + errorName(ret) + "]");
            }
            bluetoothStarted = false;
        }
        // Inactivation runs on every call, whether or not activate succeeded; deactivate never
        // throws, and failures are only logged.
        int ret = engineJni.inactivateEngine();
        SoundLog.logDebug(TAG, "EsEngineJni.inactivateEngine" + " => [" + errorName(ret) + "]");
        if (ret != 0) {
            SoundLog.logWarning(TAG, "failed to inactivate engine."
                    + " detailed=[" + errorName(ret) + "]");
        }
    }

    public void shutdown() {
        // No exception on failure; unlike the other warnings this one prints the raw code instead
        // of its label.
        int ret = engineJni.shutdown();
        SoundLog.logDebug(TAG, "EsEngineJni.shutdown" + " => [" + errorName(ret) + "]");
        if (ret != 0) {
            SoundLog.logWarning(TAG, "failed to shutdown engine."
                    + " detailed=[" + ret + "]");
        }
    }

    public void setRoute(AudioRoute route) throws SoundException {
        // The route is converted once and the same number is sent to the native call and shown in
        // the log. Async suggests the actual change is reported later as a route event, while a
        // non-zero immediate result throws.
        int jniRoute = routeToNative(route);
        int ret = engineJni.setRoutingAsync(jniRoute);
        SoundLog.logDebug(TAG, "EsEngineJni.setRoutingAsync" + " => [" + errorName(ret) + "]");
        SoundLog.logDebug(TAG, "     route = [" + routeName(jniRoute) + "]");
        if (ret != 0) {
            String text = "failed to set routing."
                    + " detailed=[" + errorName(ret) + "]";
            SoundLog.logWarning(TAG, text);
            throw new SoundException(SoundException.fromNativeCode(ret), text);
        }
    }

    public void startVibrator(Uri uri, boolean repeat,
                              boolean enableVibrator,
                              PlaybackListener listener) throws SoundException {
        // Vibrator playback first stops a Bluetooth link started by createSession and clears the
        // flag, so a later createSession starts it again.
        if (bluetoothStarted) {
            int ret = engineJni.stopBluetooth();
            SoundLog.logDebug(TAG, "EsEngineJni.stopBluetooth" + " => [" + errorName(ret) + "]");
            if (ret != 0) {
                SoundLog.logWarning(TAG, "failed to stop bluetooth."
                        + " detailed=[" + errorName(ret) + "]");
            }
            bluetoothStarted = false;
        }
        // File type and gain are fixed at 0, and the booleans are passed as 1 or 0; the playback
        // source is the Uri itself.
        int ret = engineJni.startVibratorPlayback(uri, 0, 0, repeat ? 1 : 0, enableVibrator ? 1 : 0);
        SoundLog.logDebug(TAG, "EsEngineJni.startVibratorPlayback"
                + " => [" + errorName(ret) + "]");
        SoundLog.logDebug(TAG, "     uri = [" + uri + "]");
        SoundLog.logDebug(TAG, "     fileType = [0]");
        SoundLog.logDebug(TAG, "     gain = [0]");
        SoundLog.logDebug(TAG, "     repeat = [" + repeat + "]");
        SoundLog.logDebug(TAG, "     viration = [" + enableVibrator + "]");
        if (ret != 0) {
            String text = "failed to start local vibrator playback."
                    + " detailed=[" + errorName(ret) + "]";
            SoundLog.logWarning(TAG, text);
            throw new SoundException(SoundException.fromNativeCode(ret), text);
        }
        // The playback listener is added only after the native start succeeded. It goes on
        // eventChecker, so activate must have succeeded before this call when a listener is given.
        if (listener != null) {
            eventChecker.register(new PlaybackEventHandler(this, listener));
        }
    }

    public void stopVibrator() throws SoundException {
        int ret = engineJni.stopVibratorPlayback();
        SoundLog.logDebug(TAG, "EsEngineJni.stopVibratorPlayback" + " => [" + errorName(ret) + "]");
        if (ret != 0) {
            String text = "failed to stop local vibrator playback."
                    + " detailed=[" + errorName(ret) + "]";
            SoundLog.logWarning(TAG, text);
            throw new SoundException(SoundException.fromNativeCode(ret), text);
        }
    }

    public void startLocalPlayback(File file, boolean repeat,
                                   boolean mixing,
                                   PlaybackListener listener) throws SoundException {
        // The absolute path is sent as bytes in the platform default charset. Unlike
        // startVibrator, Bluetooth is left running here, and mixing is passed as 1 or 0.
        String fileName = file.getAbsolutePath();
        int ret = engineJni.startLocalPlayback(fileName.getBytes(), 0,
                0, repeat ? 1 : 0, mixing ? 1 : 0);
        SoundLog.logDebug(TAG, "EsEngineJni.startLocalPlayback"
                + " => [" + errorName(ret) + "]");
        SoundLog.logDebug(TAG, "     fileName = [" + fileName + "]");
        SoundLog.logDebug(TAG, "     fileType = [0]");
        SoundLog.logDebug(TAG, "     gain = [0]");
        SoundLog.logDebug(TAG, "     repeat = [" + repeat + "]");
        SoundLog.logDebug(TAG, "     mixing = [" + mixing + "]");
        if (ret != 0) {
            String text = "failed to start local playback."
                    + " detailed=[" + errorName(ret) + "]";
            SoundLog.logWarning(TAG, text);
            throw new SoundException(SoundException.fromNativeCode(ret), text);
        }
        // As in startVibrator, the listener is attached to eventChecker only after a successful
        // native start.
        if (listener != null) {
            eventChecker.register(new PlaybackEventHandler(this, listener));
        }
    }

    public void stopLocalPlayback() throws SoundException {
        int ret = engineJni.stopLocalPlayback();
        SoundLog.logDebug(TAG, "EsEngineJni.stopLocalPlayback" + " => [" + errorName(ret) + "]");
        if (ret != 0) {
            String text = "failed to stop local playback."
                    + " detailed=[" + errorName(ret) + "]";
            SoundLog.logWarning(TAG, text);
            throw new SoundException(SoundException.fromNativeCode(ret), text);
        }
    }

    public SoundSession createSession(SocketEndpoint remote,
                                      IntRange payloadTypeRange,
                                      CallListener listener) throws SoundException {
        // Bluetooth is started lazily by the first session and at most once until it is stopped. A
        // failed start only warns and leaves the flag false, so the next createSession tries again
        // while this session is still created.
        if (!bluetoothStarted) {
            int ret = engineJni.startBluetooth();
            SoundLog.logDebug(TAG, "EsEngineJni.startBluetooth" + " => [" + errorName(ret) + "]");
            if (ret == 0) {
                bluetoothStarted = true;
            } else {
                SoundLog.logWarning(TAG, "failed to start bluetooth."
                        + " detailed=[" + errorName(ret) + "]");
            }
        }
        EsEngineJni.SocketInfo local = engineJni.new SocketInfo();
        // The socket info is filled from the remote endpoint. With secure set, RTCP uses the next
        // port, for example RTP 5004 gives RTCP 5005; otherwise the RTCP port is 0.
        local.ipAddr = remote.getAddress().getHostAddress().getBytes();
        local.rtpPort = remote.getPort();
        local.rtcpPort = remote.getSecure() ? local.rtpPort + 1 : 0;
        // Protocol 1 is logged as IPv4. A positive result is the session id handed to
        // SoundSession, so the log shows it as a number and not as an error label.
        int ret = engineJni.createSession(1, local);
        SoundLog.logDebug(TAG, "EsEngineJni.createSession"
                + " => [" + (ret > 0 ? Integer.valueOf(ret) : errorName(ret)) + "]");
        SoundLog.logDebug(TAG, "     protocolId = [ES_PROTO_IPV4]");
        SoundLog.logDebug(TAG, "     localSocketInfo.ipAddr   = [" + new String(local.ipAddr) + "]");
        SoundLog.logDebug(TAG, "     localSocketInfo.rtpPort  = [" + local.rtpPort + "]");
        SoundLog.logDebug(TAG, "     localSocketInfo.rtcpPort = [" + local.rtcpPort + "]");
        // Zero and every negative result count as failure and throw; only a positive id yields a
        // session.
        if (ret <= 0) {
            String text = "failed to create sound session."
                    + " detailed=[" + errorName(ret) + "]";
            SoundLog.logWarning(TAG, text);
            throw new SoundException(SoundException.fromNativeCode(ret), text);
        } else {
            // A payload type range enables the call monitor. The session is built with it and then
            // set to mode 2 over that range before it is returned; a null range leaves the monitor
            // off.
            boolean callMonitorAvailable = payloadTypeRange != null;
            SoundSession session = new SoundSession(this,
                    ret, remote.getSecure(), listener,
                    callMonitorAvailable);
            if (callMonitorAvailable) {
                session.setCallMonitor(2, payloadTypeRange);
            }
            return session;
        }
    }
}
