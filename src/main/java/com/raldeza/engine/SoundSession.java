/*
 * Wraps one native sound session from the engine's JNI layer: the constructor can register a
 * session event handler with the engine's event checker, start() turns SessionParams into native
 * SRTP, header extension, EQ, gain, echo, noise, socket, codec and jitter settings and then starts
 * the session, and stop() and close() stop and delete it. Every native call returns a status where
 * 0 is success; some failures become a SoundException, while the EQ, gain, echo and noise steps
 * only log a warning. The send mode stored by setRtpMode() is reused by the next start().
 * getPacketLossRatio() keeps packet counters from its previous successful call, and start() resets
 * them to zero.
 */
package com.raldeza.engine;

import android.util.Base64;

import com.velnofen.esound.EsEngineJni;

import com.dalromex.sound.params.IntRange;
import com.dalromex.sound.params.SessionParams;
import com.dalromex.sound.params.SpeexSettings;

/**
 * A sound session representation to application.
 */
public class SoundSession {

    /**
     * Sound session ID.
     */
    private final int sessionId;

    /**
     * True if RTCP enabled.
     */
    private final boolean rtcpEnabled;

    /**
     * Call route listener.
     */
    private CallEventHandler routeListener;

    /**
     * Call route listener ID.
     */
    private int routeListenerId;

    /**
     * Last received packet count.
     */
    private int lastRecvCount;

    /**
     * Last lost packet count.
     */
    private int lastLostCount;

    /**
     * Current send mode.
     */
    private SendMode routeMode;

    /**
     * Get report object.
     */
    private EsEngineJni.SessionReport reportCache;

    /**
     * Current status.
     */
    private boolean active;

    /**
     * Reference to parent class.
     */
    final SoundEngine engine;

    /**
     * Constructs a new {@code SoundSession}.
     * @param ref engine from having session created
     * @param sessionId unique session ID
     * @param rtcpEnabled true if RTCP enabled
     * @param aListener routing listener
     * @param overlap true if avoid polling conflict
     */
    SoundSession(SoundEngine ref, int sessionId, boolean rtcpEnabled,
                 CallListener aListener, boolean overlap) {
        // routeListenerId of -1 means no handler is registered; close() tests for a value of 0 or
        // more before removing one.
        engine = ref;
        active = false;
        routeListenerId = -1;
        lastRecvCount = 0;
        lastLostCount = 0;

        /*
         * Update session information by given parameters.
         */
        this.sessionId = sessionId;
        this.rtcpEnabled = rtcpEnabled;

        /*
         * If listener was specified, register routing listener.
         */
        if (aListener != null) {
            SoundLog.logDebug("SoundEngine", "add route changed listener");
            // The handler is registered only when a listener was given, and the id returned by the
            // event checker is kept so that close() can remove the same registration later.
            routeListener = new CallEventHandler(engine, aListener, overlap);
            routeListenerId = engine.eventChecker.addListener(routeListener);
        }

        // Default send mode
        routeMode = SendMode.NORMAL;
    }

    /**
     * Deletes this sound session.
     * @throws SoundException Failed to delete a sound session
     */
    protected void close() throws SoundException {
        /*
         * If a routing listener was registered, remove that object.
         */
        if (routeListenerId >= 0) {
            SoundLog.logDebug("SoundEngine", "remove route changed listener");
            // The id is reset to -1 after removal, so a second close() skips removal but still
            // asks the native layer to delete the session.
            RouteRegistry.removeListener(engine.eventChecker, routeListenerId);
            routeListenerId = -1;
        }

        /*
         * Delete previous session.
         */
        int status = engine.engineJni.deleteSession(sessionId);
        // The native status is logged before it is checked, so failed deletes also leave a debug
        // trace.
        SoundLog.logDebug("SoundEngine",
                          "EsEngineJni.deleteSession => [" + SoundEngine.errorName(status) + "]");
        SoundLog.logDebug("SoundEngine", "     sessionId = [" + sessionId + "]");

        /*
         * If failed to delete a sound session, inform to upper layer.
         */
        if (status != 0) {
            String aMessage = "failed to delete sound session. detailed=["
                              + SoundEngine.errorName(status) + "]";
            SoundLog.logWarning("SoundEngine", aMessage);
            // The native status is turned into the exception's error code by
            // SoundException.fromNativeCode, and the formatted name is kept in the message.
            throw new SoundException(SoundException.fromNativeCode(status), aMessage);
        }
    }

    /**
     * Returns supported cipher type.
     * @return cipher type
     */
    private int cipherTypeOf(CryptoSuite suite) {
        // Maps a crypto suite to the native cipher type, with 0 for NONE and 1 for both AES_CM_128
        // suites; any other suite logs a warning and returns -1, which applySrtp passes to the
        // native layer unchanged.
        int type = -1;
        switch (suite) {
            case NONE:
                type = 0;
                break;
            case AES_CM_128_HMAC_SHA1_32:
            case AES_CM_128_HMAC_SHA1_80:
                type = 1;
                break;
            default:
                SoundLog.logWarning("SoundEngine", "unsupported cipher type. suite=[" + suite + "]");
                break;
        }

        return type;
    }

    /**
     * Returns supported authentication type.
     * @return authentication type
     */
    private int authTypeOf(CryptoSuite suite) {
        // Maps a crypto suite to the native authentication type in the same way, with 0 for NONE
        // and 3 for both HMAC_SHA1 suites; any other suite yields -1 after a warning.
        int type = -1;
        switch (suite) {
            case NONE:
                type = 0;
                break;
            case AES_CM_128_HMAC_SHA1_32:
            case AES_CM_128_HMAC_SHA1_80:
                type = 3;
                break;
            default:
                SoundLog.logWarning("SoundEngine", "unsupported auth type. suite=[" + suite + "]");
                break;
        }

        return type;
    }

    /**
     * Returns supported authentication tag length.
     * @return tag length
     */
    private int authTagLengthOf(CryptoSuite suite) {
        // The two HMAC suites differ only in tag size: the _32 suite gives 4 and the _80 suite
        // gives 10, the suite's tag size in bits divided by eight (32 / 8 = 4, 80 / 8 = 10).
        int len = -1;
        switch (suite) {
            case NONE:
                len = 0;
                break;
            case AES_CM_128_HMAC_SHA1_32:
                len = 4;
                break;
            case AES_CM_128_HMAC_SHA1_80:
                len = 10;
                break;
            default:
                SoundLog.logWarning("SoundEngine", "unsupported auth type. suite=[" + suite + "]");
                break;
        }

        return len;
    }

    /**
     * Applies SRTP parameters to current session.
     */
    public void applySrtp(SessionParams param) throws SoundException {
        // The send side is built from the local crypto attributes and the receive side from the
        // remote ones; the two suites may differ, and a mismatch only logs a warning before both
        // are applied.
        CryptoSuite sendSuite = param.getLocalCrypto().getSuite();
        CryptoSuite recvSuite = param.getRemoteCrypto().getSuite();
        if (sendSuite != recvSuite) {
            SoundLog.logWarning("SoundEngine", "unmatched crypto suite." +
                                " send=[" + sendSuite + "], recv=[" + recvSuite + "]");
        }

        /*
         * SRTP parameter initialize.
         */
        EsEngineJni.SrtpInfo srtpSend = engine.engineJni.new SrtpInfo();
        srtpSend.cipherType = cipherTypeOf(sendSuite);
        // The key lengths and secServices are fixed values set the same way for both directions,
        // whatever the suite, even NONE; only the type and tag fields depend on the suite.
        srtpSend.cipherKeyLen = 30;
        srtpSend.authType = authTypeOf(sendSuite);
        srtpSend.authKeyLen = 20;
        srtpSend.authTagLen = authTagLengthOf(sendSuite);
        srtpSend.secServices = 3;
        // The local key bytes are handed to the native send info as returned by the crypto
        // parameter.
        srtpSend.key = param.getLocalCrypto().getKeyBytes();

        EsEngineJni.SrtpInfo srtpRecv = engine.engineJni.new SrtpInfo();
        srtpRecv.cipherType = cipherTypeOf(recvSuite);
        srtpRecv.cipherKeyLen = 30;
        srtpRecv.authType = authTypeOf(recvSuite);
        srtpRecv.authKeyLen = 20;
        srtpRecv.authTagLen = authTagLengthOf(recvSuite);
        srtpRecv.secServices = 3;
        srtpRecv.key = param.getRemoteCrypto().getKeyBytes();

        /*
         * Update SRTP parameters.
         */
        int status = engine.engineJni.sessionSetSrtpOption(sessionId, srtpSend, srtpRecv);
        // Both infos are sent in one native call, so the send and receive settings are applied
        // together or the call fails as a whole.
        SoundLog.logDebug("SoundEngine",
                          "EsEngineJni.sessionSetSrtpOption => [" + SoundEngine.errorName(status) + "]");
        SoundLog.logDebug("SoundEngine", "     sessionId = [" + sessionId + "]");
        // Key material is never written to the log.
        SoundLog.logDebug("SoundEngine", "     sendInfo.key = [****]");
        SoundLog.logDebug("SoundEngine", "     recvInfo.key = [****]");

        // A failed SRTP setup throws, which in start() stops the session from being started at
        // all.
        if (status != 0) {
            String aMessage = "failed to set SRTP option. detailed=["
                              + SoundEngine.errorName(status) + "]";
            SoundLog.logWarning("SoundEngine", aMessage);
            throw new SoundException(SoundException.fromNativeCode(status), aMessage);
        }
    }

    /**
     * Updates call monitor parameter to current session.
     * @param mode call monitor type
     * @param range signal level range
     * @throws SoundException
     */
    final void setCallMonitor(int mode, IntRange range) throws SoundException {
        // The low end of the range becomes the attention threshold and the high end the caution
        // threshold; the other monitor fields are fixed values that every call sends unchanged.
        EsEngineJni.CallMonitorInfo minfo = engine.engineJni.new CallMonitorInfo();
        minfo.attentionThreshold = range.getMin();
        minfo.cautionThreshold = range.getMax();
        minfo.errorCountLength = 20;
        minfo.goodSequenceCoefficient = 16384;
        minfo.lossSequenceCoefficient = 16384;
        minfo.reportHangover = 2;

        // mode is passed through as given, and SoundEngine.callMonitorName only formats it for the
        // log.
        int status = engine.engineJni.sessionCallMonitor(sessionId, mode, minfo);
        SoundLog.logDebug("SoundEngine",
                          "EsEngineJni.sessionCallMonitor => [" + SoundEngine.errorName(status) + "]");
        SoundLog.logDebug("SoundEngine", "     sessionId = [" + sessionId + "]");
        SoundLog.logDebug("SoundEngine", "     mode = [" + SoundEngine.callMonitorName(mode) + "]");
        SoundLog.logDebug("SoundEngine", "     monitorInfo.attentionThreshold = ["
                          + minfo.attentionThreshold + "]");
        SoundLog.logDebug("SoundEngine", "     monitorInfo.cautionThreshold = ["
                          + minfo.cautionThreshold + "]");
        SoundLog.logDebug("SoundEngine", "     monitorInfo.errorCountLength = ["
                          + minfo.errorCountLength + "]");
        SoundLog.logDebug("SoundEngine", "     monitorInfo.goodSequenceCoefficient = ["
                          + minfo.goodSequenceCoefficient + "]");
        SoundLog.logDebug("SoundEngine", "     monitorInfo.lossSequenceCoefficient = ["
                          + minfo.lossSequenceCoefficient + "]");
        SoundLog.logDebug("SoundEngine", "     monitorInfo.reportHangover = ["
                          + minfo.reportHangover + "]");

        // Unlike the tuning calls in start(), a failed monitor setup throws.
        if (status != 0) {
            String aMessage = "failed to set call monitor parameters. detailed=["
                              + SoundEngine.errorName(status) + "]";
            SoundLog.logWarning("SoundEngine", aMessage);
            throw new SoundException(SoundException.fromNativeCode(status), aMessage);
        }
    }

    /**
     * Starts a sound session.
     * @param param session parameter
     * @throws SoundException
     */
    public synchronized void start(SessionParams param) throws SoundException {
        /*
         * Setup SRTP if the parameter requests it.
         */
        if (param.getRtcpEnabled()) {
            // SRTP is applied only when the parameter's RTCP flag is set; since it runs first, a
            // failure here throws before any other setting is touched.
            applySrtp(param);
        }

        /*
         * If extension key exists, update RTP header extension.
         */
        byte[] key = param.getKey();
        // A null or zero-length key skips the header extension and only logs a verbose line.
        if ((key != null) && (key.length > 0)) {
            int status = engine.engineJni.sessionSetRTPHeaderExtension(sessionId, key);
            SoundLog.logDebug("SoundEngine", "EsEngineJni.sessionSetRTPHeaderExtension => ["
                              + SoundEngine.errorName(status) + "]");
            SoundLog.logDebug("SoundEngine", "     sessionId = [" + sessionId + "]");
            // android.util.Base64 exists from API level 8 (FROYO) on, so the key is written to the
            // debug log only on those devices.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                SoundLog.logDebug("SoundEngine", "     extension = ["
                                  + Base64.encodeToString(key, Base64.NO_WRAP) + "]");
            }

            /*
             * If failed to set RTP header extension, inform to upper layer.
             */
            if (status != 0) {
                // Header extension failure throws, so the session is not started with a missing
                // extension.
                String aMessage = "failed to set RTP extension header. detailed=["
                                  + SoundEngine.errorName(status) + "]";
                SoundLog.logWarning("SoundEngine", aMessage);
                throw new SoundException(SoundException.fromNativeCode(status), aMessage);
            }
        }
        else {
            SoundLog.logVerbose("SoundEngine", "RTP extension disabled");
        }

        /*
         * If equalizer array exists, update audio EQ filter.
         */
        short[] eqs = param.getEqFilter();
        // A null EQ array skips the filter and logs the step as skipped.
        if (eqs != null) {
            EsEngineJni.EQFilterInfo filterInfo = engine.engineJni.new EQFilterInfo();
            // Exactly the first 20 coefficients are copied, so eqs must hold at least 20 values or
            // System.arraycopy throws IndexOutOfBoundsException; entries after index 19 are
            // ignored.
            System.arraycopy(eqs, 0, filterInfo.coeff, 0, 20);
            int status = engine.engineJni.setEQFilter(filterInfo);
            // The coefficient list is only formatted when debug logging is on, so no string
            // building happens otherwise.
            if (SoundLog.isDebugEnabled()) {
                SoundLog.logDebug("SoundEngine",
                                  "EsEngineJni.setEQFilter => [" + SoundEngine.errorName(status) + "]");

                StringBuffer buffer = new StringBuffer();
                for (int index = 0; index < 20; index++) {
                    if (index > 0) {
                        buffer.append(", ");
                    }

                    buffer.append(filterInfo.coeff[index]);
                }

                SoundLog.logDebug("SoundEngine", "     coeff = [" + buffer.toString() + "]");
            }

            /*
             * If failed to set equalizer filter, log it.
             */
            if (status != 0) {
                // EQ failure only logs a warning, and start() goes on with the remaining steps.
                SoundLog.logWarning("SoundEngine", "failed to call setEQFilter. detailed=["
                                    + SoundEngine.errorName(status) + "]");
            }
        }
        else {
            /*
             * No equalizer filter was specified.
             */
            SoundLog.logDebug("SoundEngine", "EsEngineJni.setEQFilter => [skip]");
        }

        /*
         * If microphone gain was specified, update it.
         */
        int gain = param.getMicGain();
        // -1000 marks a gain that was not given, so the native gain is left as it is; any other
        // value, negative ones included, is applied.
        if (gain != -1000) {
            // Mode 2 is logged as ES_GAIN_MODE_FIX and the last argument as adpTime 0; failure is
            // only logged, as for the speaker gain below.
            int status = engine.engineJni.controlMicGain(2, gain, 0);
            SoundLog.logDebug("SoundEngine", "EsEngineJni.controlMicGain => ["
                              + SoundEngine.errorName(status) + "]");
            SoundLog.logDebug("SoundEngine", "     controlMode = [ES_GAIN_MODE_FIX]");
            SoundLog.logDebug("SoundEngine", "     gain = [" + gain + "]");
            SoundLog.logDebug("SoundEngine", "     adpTime = [0]");

            if (status != 0) {
                SoundLog.logWarning("SoundEngine", "failed to call controlMicGain. detailed=["
                                    + SoundEngine.errorName(status) + "]");
            }
        }

        /*
         * If speaker gain was specified, update it.
         */
        gain = param.getSpeakerGain();
        if (gain != -1000) {
            int status = engine.engineJni.controlSpkGain(2, gain, 0);
            SoundLog.logDebug("SoundEngine", "EsEngineJni.controlSpkGain => ["
                              + SoundEngine.errorName(status) + "]");
            SoundLog.logDebug("SoundEngine", "     controlMode = [ES_GAIN_MODE_FIX]");
            SoundLog.logDebug("SoundEngine", "     gain = [" + gain + "]");
            SoundLog.logDebug("SoundEngine", "     adpTime = [0]");

            if (status != 0) {
                SoundLog.logWarning("SoundEngine", "failed to call controlSpkGain. detailed=["
                                    + SoundEngine.errorName(status) + "]");
            }
        }

        /*
         * If echo level was specified, update it.
         */
        int level = param.getEchoReduction();
        // Echo reduction uses the same -1000 marker for 'not given', and the level is passed to
        // the native call as is.
        if (level != -1000) {
            int status = engine.engineJni.echoReduct(level);
            SoundLog.logDebug("SoundEngine", "EsEngineJni.echoReduct => ["
                              + SoundEngine.errorName(status) + "]");
            SoundLog.logDebug("SoundEngine", "     mode = [" + level + "]");

            if (status != 0) {
                SoundLog.logWarning("SoundEngine", "failed to call echoReduct. detailed=["
                                    + SoundEngine.errorName(status) + "]");
            }
        }

        /*
         * If noise suppression level was specified, update it.
         */
        NoiseSuppressionLevel nsLevel = param.getNoiseSuppression();
        // NONE means the noise setting is left as it is; other levels are converted by
        // SoundEngine.noiseReductLevel and only logged if the call fails.
        if (nsLevel != NoiseSuppressionLevel.NONE) {
            int status = engine.engineJni.noiseReduct(SoundEngine.noiseReductLevel(nsLevel));
            SoundLog.logDebug("SoundEngine", "EsEngineJni.noiseReduct => ["
                              + SoundEngine.errorName(status) + "]");
            SoundLog.logDebug("SoundEngine", "     mode = ["
                              + SoundEngine.noiseReductName(nsLevel) + "]");

            if (status != 0) {
                SoundLog.logWarning("SoundEngine", "failed to call noiseReduct. detailed=["
                                    + SoundEngine.errorName(status) + "]");
            }
        }

        /*
         * Update remote-end socket information.
         */
        EsEngineJni.SocketInfo remoteSocketInfo = engine.engineJni.new SocketInfo();
        // The address is sent as the bytes of its textual form from getHostAddress(), not as raw
        // address octets.
        remoteSocketInfo.ipAddr = param.getRemoteAddress().getHostAddress().getBytes();
        remoteSocketInfo.rtpPort = param.getRemotePort();
        // The send mode comes from routeMode, which is NORMAL from the constructor unless
        // setRtpMode() changed it earlier.
        int rtpSendMode = SoundEngine.rtpModeToNative(routeMode);
        // RTCP uses the port after RTP when this session has RTCP enabled, so a remote RTP port of
        // 5004 gives an RTCP port of 5005; otherwise 0 is sent.
        if (rtcpEnabled) {
            remoteSocketInfo.rtcpPort = param.getRemotePort() + 1;
        }
        else {
            remoteSocketInfo.rtcpPort = 0;
        }

        /*
         * Codec information switching by type that was given by parameter.
         */
        EsEngineJni.CodecInfo codecInfo = engine.engineJni.new CodecInfo();
        // option stays null for the G.711 codecs, which need no extra settings; the other codecs
        // set their own option object.
        codecInfo.option = null;
        switch (param.getCodec()) {
            case G711A:
                // G.711 and GSM use fixed payload types, while both Speex cases take theirs from
                // the parameters.
                codecInfo.id = 2;
                codecInfo.payloadType = 8;
                break;

            case G711U:
                codecInfo.id = 1;
                codecInfo.payloadType = 0;
                break;

            case GSM_FR:
                codecInfo.id = 6;
                codecInfo.payloadType = 3;
                EsEngineJni.GsmFrOption gsmOption = engine.engineJni.new GsmFrOption();
                gsmOption.payloadFormat = 0;
                gsmOption.testMode = 0;
                codecInfo.option = gsmOption;
                break;

            case SPEEX:
                // The Speex settings object is taken from getJitterConfig(), and its mode, VBR and
                // comfort noise values are copied into the native option.
                SpeexSettings speexSetting = param.getJitterConfig();
                SoundLog.logVerbose("SoundEngine", "speex_nb mode=[" + speexSetting.getMode()
                                    + "], vbr=[" + speexSetting.getVbrMode()
                                    + "], cng=[" + speexSetting.isComfortNoise() + "]");

                codecInfo.id = 7;
                codecInfo.payloadType = param.getPayloadType();
                EsEngineJni.SpeexNbOption speexOption = engine.engineJni.new SpeexNbOption();
                // Mode values 1 to 8 are copied one to one; any other value leaves mode as the
                // newly built SpeexNbOption holds it.
                switch (speexSetting.getMode()) {
                    case 1:
                        speexOption.mode = 1;
                        break;

                    case 2:
                        speexOption.mode = 2;
                        break;

                    case 3:
                        speexOption.mode = 3;
                        break;

                    case 4:
                        speexOption.mode = 4;
                        break;

                    case 5:
                        speexOption.mode = 5;
                        break;

                    case 6:
                        speexOption.mode = 6;
                        break;

                    case 7:
                        speexOption.mode = 7;
                        break;

                    case 8:
                        speexOption.mode = 8;
                        break;
                }

                // VBR mapping: ON is 1, OFF is 0 and VAD is 2; the same mapping is used for
                // wideband below.
                switch(speexSetting.getVbrMode()) {
                    case ON:
                        speexOption.vbr = 1;
                        break;

                    case OFF:
                        speexOption.vbr = 0;
                        break;

                    case VAD:
                        speexOption.vbr = 2;
                        break;
                }

                // Comfort noise is sent as 1 when enabled and 0 otherwise.
                if (speexSetting.isComfortNoise()) {
                    speexOption.cng = 1;
                }
                else {
                    speexOption.cng = 0;
                }

                codecInfo.option = speexOption;
                break;

            case SPEEX_WB:
                SpeexSettings speexWbSetting = param.getJitterConfig();
                SoundLog.logVerbose("SoundEngine", "speex_wb mode=[" + speexWbSetting.getMode()
                                    + "], vbr=[" + speexWbSetting.getVbrMode()
                                    + "], cng=[" + speexWbSetting.isComfortNoise() + "]");

                codecInfo.id = 8;
                codecInfo.payloadType = param.getPayloadType();
                EsEngineJni.SpeexWbOption speexWbOption = engine.engineJni.new SpeexWbOption();
                // The wideband switch accepts modes 0 to 10, while the narrowband one accepts 1 to
                // 8; other values leave the field as constructed.
                switch (speexWbSetting.getMode()) {
                    case 0:
                        speexWbOption.mode = 0;
                        break;

                    case 1:
                        speexWbOption.mode = 1;
                        break;

                    case 2:
                        speexWbOption.mode = 2;
                        break;

                    case 3:
                        speexWbOption.mode = 3;
                        break;

                    case 4:
                        speexWbOption.mode = 4;
                        break;

                    case 5:
                        speexWbOption.mode = 5;
                        break;

                    case 6:
                        speexWbOption.mode = 6;
                        break;

                    case 7:
                        speexWbOption.mode = 7;
                        break;

                    case 8:
                        speexWbOption.mode = 8;
                        break;

                    case 9:
                        speexWbOption.mode = 9;
                        break;

                    case 10:
                        speexWbOption.mode = 10;
                        break;
                }

                switch(speexWbSetting.getVbrMode()) {
                    case ON:
                        speexWbOption.vbr = 1;
                        break;

                    case OFF:
                        speexWbOption.vbr = 0;
                        break;

                    case VAD:
                        speexWbOption.vbr = 2;
                        break;
                }

                if (speexWbSetting.isComfortNoise()) {
                    speexWbOption.cng = 1;
                }
                else {
                    speexWbOption.cng = 0;
                }

                codecInfo.option = speexWbOption;
                break;

            default:
                // An unknown codec throws ILLEGAL_PARAM before sessionStart, but SRTP, the header
                // extension, EQ, gains, echo and noise settings have already been applied by then.
                String aMessage = "Illegal codec type. codec=[" + param.getCodec() + "]";
                SoundLog.logError("SoundEngine", aMessage);

                SoundException ex = new SoundException(SoundErrorCode.ILLEGAL_PARAM, aMessage);
                throw ex;
        }

        /*
         * Update jitter buffer configuration.
         */
        lastRecvCount = 0;
        lastLostCount = 0;
        EsEngineJni.JitterInfo jitterInfo = engine.engineJni.new JitterInfo();
        // The jitter fields are filled from the session timeout, poll interval and idle timeout
        // getters, and the payload size passed to sessionStart comes from getJitterBufferSize().
        jitterInfo.bufferSize = param.getSessionTimeout();
        jitterInfo.delayRecoveryStart = param.getPollInterval();
        jitterInfo.delayRecoveryStop = param.getIdleTimeout();

        /*
         * Start a sound session by specified parameters.
         */
        int status = engine.engineJni.sessionStart(sessionId, remoteSocketInfo, rtpSendMode,
                                                   1, codecInfo,
                                                   param.getJitterBufferSize(), jitterInfo);
        // sessionStart got the send mode from routeMode, a fixed receive mode of 1 (logged through
        // rtpModeName), the codec info and the jitter info; all inputs are logged before the
        // status is checked.
        SoundLog.logDebug("SoundEngine",
                          "EsEngineJni.sessionStart => [" + SoundEngine.errorName(status) + "]");
        SoundLog.logDebug("SoundEngine", "     sessionId = [" + sessionId + "]");
        SoundLog.logDebug("SoundEngine", "     remoteSocketInfo.ipAddr   = [" + new String(remoteSocketInfo.ipAddr) + "]");
        SoundLog.logDebug("SoundEngine", "     remoteSocketInfo.rtpPort  = [" + remoteSocketInfo.rtpPort + "]");
        SoundLog.logDebug("SoundEngine", "     remoteSocketInfo.rtcpPort = [" + remoteSocketInfo.rtcpPort + "]");
        SoundLog.logDebug("SoundEngine", "     rtpSendMode    = ["
                          + SoundEngine.rtpModeName(rtpSendMode) + "]");
        SoundLog.logDebug("SoundEngine", "     rtpReceiveMode = ["
                          + SoundEngine.rtpModeName(1) + "]");
        SoundLog.logDebug("SoundEngine", "     codecInfo.id = ["
                          + SoundEngine.codecName(codecInfo.id) + "]");
        SoundLog.logDebug("SoundEngine", "     codecInfo.payloadType = [" + codecInfo.payloadType + "]");
        // The casts match the option object chosen by the codec switch above: id 6 holds a
        // GsmFrOption, 7 a SpeexNbOption and 8 a SpeexWbOption.
        switch (codecInfo.id) {
            case 5:
                SoundLog.logDebug("SoundEngine", "     codecInfo.option.encBitrate = ["
                                  + SoundEngine.bitrateName(-1) + "]");
                SoundLog.logDebug("SoundEngine", "     codecInfo.option.cmr = ["
                                  + SoundEngine.bitrateName(-1) + "]");
                break;

            case 6:
                SoundLog.logDebug("SoundEngine",
                                  "     codecInfo.gsmOption.payloadFormat = ["
                                  + ((EsEngineJni.GsmFrOption) codecInfo.option).payloadFormat + "]");
                SoundLog.logDebug("SoundEngine",
                                  "     codecInfo.gsmOption.testMode      = ["
                                  + ((EsEngineJni.GsmFrOption) codecInfo.option).testMode + "]");
                SoundLog.logDebug("SoundEngine",
                                  "     codecInfo.gsmOption.delayLength   = ["
                                  + ((EsEngineJni.GsmFrOption) codecInfo.option).delayLength + "]");
                break;

            case 7:
                int nbMode = ((EsEngineJni.SpeexNbOption) codecInfo.option).mode;
                int vbr = ((EsEngineJni.SpeexNbOption) codecInfo.option).vbr;
                int cng = ((EsEngineJni.SpeexNbOption) codecInfo.option).cng;
                SoundLog.logDebug("SoundEngine", "     codecInfo.speexNbOption.mode = ["
                                  + SoundEngine.speexNbModeName(nbMode) + " (" + nbMode + ")]");
                SoundLog.logDebug("SoundEngine", "     codecInfo.speexNbOption.vbr = ["
                                  + SoundEngine.variableBitRateName(vbr) + "]");
                SoundLog.logDebug("SoundEngine", "     codecInfo.speexNbOption.cng = ["
                                  + SoundEngine.comfortNoiseName(cng) + "]");
                break;

            case 8:
                int wbMode = ((EsEngineJni.SpeexWbOption) codecInfo.option).mode;
                vbr = ((EsEngineJni.SpeexWbOption) codecInfo.option).vbr;
                cng = ((EsEngineJni.SpeexWbOption) codecInfo.option).cng;
                SoundLog.logDebug("SoundEngine", "     codecInfo.speexWbOption.mode = ["
                                  + SoundEngine.speexWbModeName(wbMode) + " (" + wbMode + ")]");
                SoundLog.logDebug("SoundEngine", "     codecInfo.speexWbOption.vbr = ["
                                  + SoundEngine.variableBitRateLabel(vbr) + "]");
                SoundLog.logDebug("SoundEngine", "     codecInfo.speexWbOption.cng = ["
                                  + SoundEngine.comfortNoiseLabel(cng) + "]");
                break;

            default:
                SoundLog.logDebug("SoundEngine", "     codecInfo.option = [" + codecInfo.option + "]");
                break;
        }
        SoundLog.logDebug("SoundEngine", "     payloadSize = [" + param.getJitterBufferSize() + "]");
        SoundLog.logDebug("SoundEngine", "     jitterInfo.bufferSize         = ["
                          + jitterInfo.bufferSize + "]");
        SoundLog.logDebug("SoundEngine", "     jitterInfo.delayRecoveryStart = ["
                          + jitterInfo.delayRecoveryStart + "]");
        SoundLog.logDebug("SoundEngine", "     jitterInfo.delayRecoveryStop  = ["
                          + jitterInfo.delayRecoveryStop + "]");

        /*
         * If failed to start a sound session, inform to upper layer.
         */
        if (status != 0) {
            // On failure the session stays inactive, because active is set only after this check
            // passes.
            String aMessage = "failed to start sound session. detailed=["
                              + SoundEngine.errorName(status) + "]";
            SoundLog.logWarning("SoundEngine", aMessage);
            throw new SoundException(SoundException.fromNativeCode(status), aMessage);
        }

        // active becomes true only when every throwing step and sessionStart have succeeded.
        active = true;
    }

    /**
     * Stops current session.
     * @throws SoundException
     */
    public synchronized void stop() throws SoundException {
        /*
         * Stop a sound session.
         */
        int status = engine.engineJni.sessionStop(sessionId, null);
        // sessionStop is called with no report object, so no final statistics are collected here.
        SoundLog.logDebug("SoundEngine",
                          "EsEngineJni.sessionStop => [" + SoundEngine.errorName(status) + "]");
        SoundLog.logDebug("SoundEngine", "     sessionId = [" + sessionId + "]");
        SoundLog.logDebug("SoundEngine", "     report = [null]");

        /*
         * If failed to close a session properly, inform to upper layer.
         */
        if (status != 0) {
            String aMessage = "failed to stop sound session. detailed=["
                              + SoundEngine.errorName(status) + "]";
            SoundLog.logWarning("SoundEngine", aMessage);
            throw new SoundException(SoundException.fromNativeCode(status), aMessage);
        }

        // active is cleared only after a successful stop; if the stop fails it keeps its previous
        // value.
        active = false;
    }

    /**
     * Updates RTP staus.
     * @param mode RTP send mode
     * @throws SoundException
     */
    public void setRtpMode(SendMode mode) throws SoundException {
        /*
         * Remember and apply the specified RTP send mode.
         */
        routeMode = mode;
        // routeMode is stored before the native call, so even if the call fails, the next start()
        // uses this mode.
        int rtpSendMode = SoundEngine.rtpModeToNative(mode);

        int status = engine.engineJni.sessionControlRTPSend(sessionId, rtpSendMode);
        SoundLog.logDebug("SoundEngine",
                          "EsEngineJni.sessionControlRTPSend => [" + SoundEngine.errorName(status) + "]");
        SoundLog.logDebug("SoundEngine", "     sessionId = [" + sessionId + "]");
        SoundLog.logDebug("SoundEngine", "     rtpSendMode    = ["
                          + SoundEngine.rtpModeName(rtpSendMode) + "]");

        /*
         * If failed to update RTP send mode, inform to upper layer.
         */
        if (status != 0) {
            String aMessage = "failed to update RTP send mode. detailed=["
                              + SoundEngine.errorName(status) + "]";
            SoundLog.logWarning("SoundEngine", aMessage);
            throw new SoundException(SoundException.fromNativeCode(status), aMessage);
        }
    }

    /**
     * Returns calculated packet loss ratio.
     * <p>
     * The result means per 1000 packet.
     * </p>
     * @return packet loss ratio or -1 on failure
     */
    public int getPacketLossRatio() {
        // Uses the native session report to work out packet loss per 1000 packets since the
        // previous successful call, or since start(); returns -1 if the report cannot be read.
        int status = 1000;
        EsEngineJni.SessionReport report;
        // One SessionReport object is created on the first call and reused on each later call.
        if (reportCache != null) {
            report = reportCache;
        }
        else {
            report = engine.engineJni.new SessionReport();
            reportCache = report;
        }

        status = engine.engineJni.sessionGetReport(sessionId, report);
        if (status != 0) {
            SoundLog.logWarning("SoundEngine", "failed to get report. detailed=["
                                + SoundEngine.errorName(status) + "]");
            // When the report fails, -1 is returned and the baselines are left as they were, so
            // the next successful call covers both intervals.
            status = -1;
        }
        else {
            int recv = report.rtp.recvPacketCnt;
            int lost = report.rtp.lostPacketCnt;
            // Differences against the stored baselines give the packets received and lost in this
            // interval only.
            int diffRecv = recv - lastRecvCount;
            int diffLost = lost - lastLostCount;
            int diffTotal = diffLost + diffRecv;

            // 1000 is returned when no new packets were received (diffRecv is 0 or less), and 0
            // when packets arrived with none lost.
            status = 1000;
            if (diffRecv > 0) {
                if (diffLost == 0) {
                    status = 0;
                }
                else if (diffTotal != 0) {
                    // For example 90 received and 10 lost gives a total of 100, so 10 * 1000 / 100
                    // = 100 per thousand; the long multiply keeps large counts from overflowing
                    // int.
                    status = (int) (diffLost * 1000L / diffTotal);
                }
            }

            SoundLog.logVerbose("SoundEngine", "getPacketLossRatio=[" + status + "]"
                                + ", total=[" + diffTotal + "], lost=[" + diffLost + "]");

            // The raw counters become the baselines for the next call only after a successful
            // report.
            lastRecvCount = recv;
            lastLostCount = lost;
        }

        return status;
    }
}
