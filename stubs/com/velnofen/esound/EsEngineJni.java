// Stand-in for the native voice engine, with no audio device; the class comment says what it does.
package com.velnofen.esound;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * STAND-IN for the native voice engine (libesengine, reached through JNI), which can't be had here.
 * It has no audio device and opens no socket: it keeps the engine's state (initialized, activated,
 * sessions, playbacks, route) and checks calls against it with the engine's return codes, and it
 * queues the events that the native side would raise (start/stop of sessions and playbacks, route
 * changes) for the Java side to fetch with getEvent (the engine runs in polling mode). While a
 * session runs, its RTP counters advance by one 20 ms frame per direction, as if the peer sent
 * every frame and none were lost. Local files are checked for existence but not decoded; a
 * playback without repeat ends at once.
 * The nested classes are the first commit's EsEngineJni$X files, with their lines.
 */
public class EsEngineJni {

    private static final int ES_OK = 0;
    private static final int ES_ILLEGAL_PARAM = -1001;
    private static final int ES_UNMATCHED_SITUATION_PARAM = -1002;
    private static final int ES_ILLEGAL_SOCKET_INFO = -1003;
    private static final int ES_ILLEGAL_CODEC_ID = -1004;
    private static final int ES_ILLEGAL_CODEC_OPTION = -1005;
    private static final int ES_ILLEGAL_PAYLOAD_SIZE = -1006;
    private static final int ES_SESSION_NOT_CREATED = -1008;
    private static final int ES_SOCKET_MULTI_DEFINE = -2005;
    private static final int ES_NOT_INITIALIZED = -2006;
    private static final int ES_ALREADY_INITIALIZED = -2007;
    private static final int ES_NOT_ACTIVATED = -2008;
    private static final int ES_ALREADY_ACTIVATED = -2009;
    private static final int ES_SESSION_STS_IDLE = -2010;
    private static final int ES_SESSION_STS_EXECUTE = -2011;
    private static final int ES_PLAYBACK_STS_IDLE = -2012;
    private static final int ES_SRTP_USER_ERROR = -6000;

    /** Returned by getEvent when the queue is empty. */
    private static final int ES_NO_EVENT = 1;

    private static final int EVT_START_OK = 4369;
    private static final int EVT_STOP_DONE = 4385;
    private static final int EVT_ROUTE_CHANGED_BASE = 6144;
    private static final int EVT_PLAY_START_OK = 5137;
    private static final int EVT_PLAY_START_FILE_NOTFOUND = -268430318;
    private static final int EVT_PLAY_FINISH = 5154;
    private static final int EVT_PLAY_STOP_DONE = 5153;
    private static final int EVT_PLAY_ERROR = -268430287;

    /** Playback kinds, handed to the play listeners as their param. */
    private static final int PLAY_LOCAL = 1;
    private static final int PLAY_VIBRATOR = 2;

    private static final int FRAME_MS = 20;

    private static int logLevel = 3;

    private boolean initialized;
    private boolean activated;
    private boolean bluetoothStarted;
    private int route = 1;
    private int micGain;
    private int spkGain;
    private int echoMode;
    private int noiseMode;
    private short[] eqCoeff;
    private int nextSessionId = 1;
    private final Map sessions = new HashMap();
    private final boolean[] playing = new boolean[3];
    private final LinkedList events = new LinkedList();

    /** One created session and what was set on it. */
    private static class Session {
        int id;
        String localAddr;
        int localRtpPort;
        boolean running;
        long startedAt;
        long stoppedAt;
        int rtpSendMode = 1;
        int sendCnt;
        int recvCnt;
        String remoteAddr;
        int remoteRtpPort;
        int remoteRtcpPort;
        int codecId;
        int payloadType;
        boolean srtp;
        byte[] extension;
        int monitorMode;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public synchronized int initialize(String option, Context context) {
        if (initialized) {
            return ES_ALREADY_INITIALIZED;
        }
        if (context == null) {
            return ES_ILLEGAL_PARAM;
        }
        initialized = true;
        return ES_OK;
    }

    public synchronized int activateEngine(int eventMode, int micSamplingRate, int spkSamplingRate) {
        if (!initialized) {
            return ES_NOT_INITIALIZED;
        }
        if (activated) {
            return ES_ALREADY_ACTIVATED;
        }
        if (eventMode < 1 || eventMode > 2 || micSamplingRate < 1 || micSamplingRate > 3
                || spkSamplingRate < 1 || spkSamplingRate > 3) {
            return ES_ILLEGAL_PARAM;
        }
        activated = true;
        route = 1;
        return ES_OK;
    }

    public synchronized int inactivateEngine() {
        if (!activated) {
            return ES_NOT_ACTIVATED;
        }
        for (Iterator it = sessions.values().iterator(); it.hasNext(); ) {
            stopRunning((Session) it.next());
        }
        sessions.clear();
        playing[PLAY_LOCAL] = false;
        playing[PLAY_VIBRATOR] = false;
        activated = false;
        events.clear();
        return ES_OK;
    }

    public synchronized int shutdown() {
        if (!initialized) {
            return ES_NOT_INITIALIZED;
        }
        if (activated) {
            inactivateEngine();
        }
        initialized = false;
        return ES_OK;
    }

    /**
     * Copies the oldest queued event into info and removes it; ES_NO_EVENT when none is queued.
     */
    public synchronized int getEvent(EventInfo info) {
        if (!activated) {
            return ES_NOT_ACTIVATED;
        }
        if (events.isEmpty()) {
            return ES_NO_EVENT;
        }
        int[] evt = (int[]) events.removeFirst();
        info.eventCode = evt[0];
        info.sessionId = evt[1];
        return ES_OK;
    }

    private void post(int eventCode, int sessionId) {
        events.addLast(new int[] {eventCode, sessionId});
    }

    public synchronized int controlMicGain(int controlMode, int gain, int adpTime) {
        if (!activated) {
            return ES_NOT_ACTIVATED;
        }
        if (controlMode < 1 || controlMode > 2 || gain < -40 || gain > 20 || adpTime < 0) {
            return ES_ILLEGAL_PARAM;
        }
        micGain = gain;
        return ES_OK;
    }

    public synchronized int controlSpkGain(int controlMode, int gain, int adpTime) {
        if (!activated) {
            return ES_NOT_ACTIVATED;
        }
        if (controlMode < 1 || controlMode > 2 || gain < -40 || gain > 20 || adpTime < 0) {
            return ES_ILLEGAL_PARAM;
        }
        spkGain = gain;
        return ES_OK;
    }

    public synchronized int echoReduct(int mode) {
        if (!activated) {
            return ES_NOT_ACTIVATED;
        }
        if (mode < 0) {
            return ES_ILLEGAL_PARAM;
        }
        echoMode = mode;
        return ES_OK;
    }

    public synchronized int noiseReduct(int mode) {
        if (!activated) {
            return ES_NOT_ACTIVATED;
        }
        if (mode < 0 || mode > 8) {
            return ES_ILLEGAL_PARAM;
        }
        noiseMode = mode;
        return ES_OK;
    }

    public synchronized int setEQFilter(EQFilterInfo filter) {
        if (!activated) {
            return ES_NOT_ACTIVATED;
        }
        if (filter == null || filter.coeff == null || filter.coeff.length != 20) {
            return ES_ILLEGAL_PARAM;
        }
        eqCoeff = filter.coeff.clone();
        return ES_OK;
    }

    public synchronized int startBluetooth() {
        if (!activated) {
            return ES_NOT_ACTIVATED;
        }
        // No Bluetooth headset is ever connected here, so no BLUETOOTH_CONNECTED event follows.
        bluetoothStarted = true;
        return ES_OK;
    }

    public synchronized int stopBluetooth() {
        if (!activated) {
            return ES_NOT_ACTIVATED;
        }
        bluetoothStarted = false;
        return ES_OK;
    }

    /**
     * Routes 1 earpiece, 2 speaker, 3 Bluetooth; the change is reported by a ROUTE_CHANGED event.
     */
    public synchronized int setRoutingAsync(int newRoute) {
        if (!activated) {
            return ES_NOT_ACTIVATED;
        }
        if (newRoute < 1 || newRoute > 3) {
            return ES_ILLEGAL_PARAM;
        }
        if (newRoute == 3) {
            // No headset is connected.
            return ES_UNMATCHED_SITUATION_PARAM;
        }
        route = newRoute;
        post(EVT_ROUTE_CHANGED_BASE + newRoute, 0);
        return ES_OK;
    }

    public synchronized int startVibratorPlayback(Uri uri, int fileType, int gain, int repeat, int vibration) {
        if (!activated) {
            return ES_NOT_ACTIVATED;
        }
        if (uri == null || (repeat != 0 && repeat != 1) || (vibration != 0 && vibration != 1)) {
            return ES_ILLEGAL_PARAM;
        }
        return startPlay(PLAY_VIBRATOR, true, repeat == 1);
    }

    public synchronized int stopVibratorPlayback() {
        return stopPlay(PLAY_VIBRATOR);
    }

    public synchronized int startLocalPlayback(byte[] fileName, int fileType, int gain, int repeat, int mixing) {
        if (!activated) {
            return ES_NOT_ACTIVATED;
        }
        if (fileName == null || (repeat != 0 && repeat != 1) || (mixing != 0 && mixing != 1)) {
            return ES_ILLEGAL_PARAM;
        }
        return startPlay(PLAY_LOCAL, new File(new String(fileName)).isFile(), repeat == 1);
    }

    public synchronized int stopLocalPlayback() {
        return stopPlay(PLAY_LOCAL);
    }

    /**
     * A playback already running is replaced. A missing file is reported by event, as the native
     * side opens the file after the call returns.
     */
    private int startPlay(int kind, boolean found, boolean repeat) {
        if (playing[kind]) {
            post(EVT_PLAY_STOP_DONE, 0);
        }
        if (!found) {
            playing[kind] = false;
            post(EVT_PLAY_START_FILE_NOTFOUND, 0);
            return ES_OK;
        }
        playing[kind] = true;
        post(EVT_PLAY_START_OK, 0);
        if (!repeat) {
            new OnPlayCompletionListener(kind).onCompletion(null);
        }
        return ES_OK;
    }

    private int stopPlay(int kind) {
        if (!activated) {
            return ES_NOT_ACTIVATED;
        }
        if (!playing[kind]) {
            return ES_PLAYBACK_STS_IDLE;
        }
        playing[kind] = false;
        post(EVT_PLAY_STOP_DONE, 0);
        return ES_OK;
    }

    synchronized void callbackPlayEof(int param) {
        if (playing[param]) {
            playing[param] = false;
            post(EVT_PLAY_FINISH, 0);
        }
    }

    synchronized void callbackPlayErr(int param) {
        if (playing[param]) {
            playing[param] = false;
            post(EVT_PLAY_ERROR, 0);
        }
    }

    /**
     * Returns the new session id (above zero) or an error code.
     */
    public synchronized int createSession(int protocolId, SocketInfo local) {
        if (!activated) {
            return ES_NOT_ACTIVATED;
        }
        if (protocolId != 1) {
            return ES_ILLEGAL_PARAM;
        }
        if (local == null || local.ipAddr == null || local.rtpPort <= 0 || local.rtpPort > 65535
                || local.rtcpPort < 0 || local.rtcpPort > 65535) {
            return ES_ILLEGAL_SOCKET_INFO;
        }
        String addr = new String(local.ipAddr);
        for (Iterator it = sessions.values().iterator(); it.hasNext(); ) {
            Session other = (Session) it.next();
            if (other.localAddr.equals(addr) && other.localRtpPort == local.rtpPort) {
                return ES_SOCKET_MULTI_DEFINE;
            }
        }
        Session session = new Session();
        session.id = nextSessionId++;
        session.localAddr = addr;
        session.localRtpPort = local.rtpPort;
        sessions.put(Integer.valueOf(session.id), session);
        return session.id;
    }

    /**
     * A running session is stopped first.
     */
    public synchronized int deleteSession(int sessionId) {
        Session session = (Session) sessions.remove(Integer.valueOf(sessionId));
        if (session == null) {
            return ES_SESSION_NOT_CREATED;
        }
        if (session.running) {
            stopRunning(session);
            post(EVT_STOP_DONE, sessionId);
        }
        return ES_OK;
    }

    public synchronized int sessionSetSrtpOption(int sessionId, SrtpInfo send, SrtpInfo recv) {
        Session session = (Session) sessions.get(Integer.valueOf(sessionId));
        if (session == null) {
            return ES_SESSION_NOT_CREATED;
        }
        if (session.running) {
            return ES_SESSION_STS_EXECUTE;
        }
        if (send == null || recv == null) {
            return ES_ILLEGAL_PARAM;
        }
        SrtpInfo[] infos = {send, recv};
        for (int i = 0; i < infos.length; i++) {
            SrtpInfo info = infos[i];
            if ((info.cipherType != SrtpInfo.ES_CIPHER_NULL && info.cipherType != SrtpInfo.ES_CIPHER_AES_128_ICM)
                    || (info.authType != SrtpInfo.ES_AUTH_NULL && info.authType != SrtpInfo.ES_AUTH_HMAC_SHA1)
                    || info.secServices < SrtpInfo.ES_SRTP_NO_SERVICES || info.secServices > SrtpInfo.ES_SRTP_ENC_AUTH) {
                return ES_ILLEGAL_PARAM;
            }
            if (info.cipherType != SrtpInfo.ES_CIPHER_NULL && (info.key == null || info.key.length == 0)) {
                return ES_SRTP_USER_ERROR;
            }
        }
        session.srtp = send.cipherType != SrtpInfo.ES_CIPHER_NULL;
        return ES_OK;
    }

    public synchronized int sessionCallMonitor(int sessionId, int mode, CallMonitorInfo info) {
        Session session = (Session) sessions.get(Integer.valueOf(sessionId));
        if (session == null) {
            return ES_SESSION_NOT_CREATED;
        }
        if (mode < 0 || mode > 3 || info == null) {
            return ES_ILLEGAL_PARAM;
        }
        session.monitorMode = mode;
        return ES_OK;
    }

    public synchronized int sessionSetRTPHeaderExtension(int sessionId, byte[] extension) {
        Session session = (Session) sessions.get(Integer.valueOf(sessionId));
        if (session == null) {
            return ES_SESSION_NOT_CREATED;
        }
        if (session.running) {
            return ES_SESSION_STS_EXECUTE;
        }
        session.extension = extension;
        return ES_OK;
    }

    public synchronized int sessionStart(int sessionId, SocketInfo remote, int rtpSendMode, int rtpReceiveMode,
                                         CodecInfo codecInfo, int payloadSize, JitterInfo jitterInfo) {
        Session session = (Session) sessions.get(Integer.valueOf(sessionId));
        if (session == null) {
            return ES_SESSION_NOT_CREATED;
        }
        if (session.running) {
            return ES_SESSION_STS_EXECUTE;
        }
        if (remote == null || remote.ipAddr == null || remote.ipAddr.length == 0
                || remote.rtpPort <= 0 || remote.rtpPort > 65535) {
            return ES_ILLEGAL_SOCKET_INFO;
        }
        if (rtpSendMode < 1 || rtpSendMode > 3 || rtpReceiveMode < 1 || rtpReceiveMode > 3
                || jitterInfo == null) {
            return ES_ILLEGAL_PARAM;
        }
        if (payloadSize <= 0) {
            return ES_ILLEGAL_PAYLOAD_SIZE;
        }
        if (codecInfo == null || codecInfo.id < 1 || codecInfo.id > 8) {
            return ES_ILLEGAL_CODEC_ID;
        }
        if ((codecInfo.id >= 6 && (codecInfo.option == null || codecInfo.option.codecId != codecInfo.id))
                || (codecInfo.id < 6 && codecInfo.id != 5 && codecInfo.option != null)) {
            return ES_ILLEGAL_CODEC_OPTION;
        }
        session.remoteAddr = new String(remote.ipAddr);
        session.remoteRtpPort = remote.rtpPort;
        session.remoteRtcpPort = remote.rtcpPort;
        session.rtpSendMode = rtpSendMode;
        session.codecId = codecInfo.id;
        session.payloadType = codecInfo.payloadType;
        session.running = true;
        session.startedAt = System.currentTimeMillis();
        session.stoppedAt = 0;
        session.sendCnt = 0;
        session.recvCnt = 0;
        post(EVT_START_OK, sessionId);
        return ES_OK;
    }

    public synchronized int sessionStop(int sessionId, SessionReport report) {
        Session session = (Session) sessions.get(Integer.valueOf(sessionId));
        if (session == null) {
            return ES_SESSION_NOT_CREATED;
        }
        if (!session.running) {
            return ES_SESSION_STS_IDLE;
        }
        stopRunning(session);
        if (report != null) {
            fillReport(session, report);
        }
        post(EVT_STOP_DONE, sessionId);
        return ES_OK;
    }

    public synchronized int sessionControlRTPSend(int sessionId, int rtpSendMode) {
        Session session = (Session) sessions.get(Integer.valueOf(sessionId));
        if (session == null) {
            return ES_SESSION_NOT_CREATED;
        }
        if (rtpSendMode < 1 || rtpSendMode > 3) {
            return ES_ILLEGAL_PARAM;
        }
        advance(session);
        session.rtpSendMode = rtpSendMode;
        return ES_OK;
    }

    public synchronized int sessionGetReport(int sessionId, SessionReport report) {
        Session session = (Session) sessions.get(Integer.valueOf(sessionId));
        if (session == null) {
            return ES_SESSION_NOT_CREATED;
        }
        if (report == null) {
            return ES_ILLEGAL_PARAM;
        }
        advance(session);
        fillReport(session, report);
        return ES_OK;
    }

    private void stopRunning(Session session) {
        advance(session);
        session.running = false;
        session.stoppedAt = System.currentTimeMillis();
    }

    /**
     * Counts the frames of the time since the last update; STOP mode sends none.
     */
    private void advance(Session session) {
        if (!session.running) {
            return;
        }
        long elapsedFrames = (System.currentTimeMillis() - session.startedAt) / FRAME_MS;
        int newFrames = (int) elapsedFrames - session.recvCnt;
        if (newFrames <= 0) {
            return;
        }
        session.recvCnt += newFrames;
        if (session.rtpSendMode != 3) {
            session.sendCnt += newFrames;
        }
    }

    private void fillReport(Session session, SessionReport report) {
        report.rtp.sendPacketCnt = session.sendCnt;
        report.rtp.recvPacketCnt = session.recvCnt;
        report.rtp.lostPacketCnt = 0;
        report.codec.payloadType = session.payloadType;
        report.codec.payloadDuration = FRAME_MS;
        report.socket.localIpAddr = session.localAddr.getBytes();
        report.socket.localRtpPort = session.localRtpPort;
        report.socket.remoteIpAddr = session.remoteAddr != null ? session.remoteAddr.getBytes() : null;
        report.socket.remoteRtpPort = session.remoteRtpPort;
        report.socket.remoteRtcpPort = session.remoteRtcpPort;
        report.socket.rtpSendPacketCnt = session.sendCnt;
        report.socket.rtpRecvPacketCnt = session.recvCnt;
        report.socket.startTime = session.startedAt;
        report.socket.stopTime = session.stoppedAt;
    }

    /**
     * One polled engine event.
     */
    public class EventInfo {
        public int eventCode;
        public int sessionId;
    }

    public class EQFilterInfo {
        public short[] coeff = new short[20];
    }

    public class CallMonitorInfo {
        public int attentionThreshold;
        public int cautionThreshold;
        public int errorCountLength;
        public int goodSequenceCoefficient;
        public int lossSequenceCoefficient;
        public int reportHangover;
    }

    public class JitterInfo {
        public int bufferSize;
        public int delayRecoveryStart;
        public int delayRecoveryStop;
    }

    public class CodecInfo {
        public int id;
        public int payloadType;
        public CodecOption option;
    }

    /**
     * Base of the per-codec options; codecId is the codec the option belongs to.
     */
    public class CodecOption {
        final int codecId;

        public CodecOption(int codecId) {
            this.codecId = codecId;
        }
    }

    public class GsmFrOption extends CodecOption {
        public int payloadFormat;
        public int testMode;
        public int delayLength;

        public GsmFrOption() {
            super(6);
        }
    }

    /**
     * Forwards MediaPlayer completion to the engine, passing back unchanged the int given at
     * construction.
     */
    class OnPlayCompletionListener implements android.media.MediaPlayer.OnCompletionListener
    {

        public void finalize()
        {
        }

        public void onCompletion(MediaPlayer mediaplayer)
        {
            engine.callbackPlayEof(mParam);
        }

        private int mParam;
        final EsEngineJni engine;

        public OnPlayCompletionListener(int param)
        {
            super();
            this.engine = EsEngineJni.this;
            mParam = param;
        }
    }

    class OnPlayErrorListener
        implements android.media.MediaPlayer.OnErrorListener
    {

        public void finalize()
        {
        }

        public boolean onError(MediaPlayer mediaplayer, int what, int extra)
        {
            engine.callbackPlayErr(mParam);
            // Returning true marks the error as handled, so MediaPlayer does not also call its
            // completion listener.
            return true;
        }

        private int mParam;
        final EsEngineJni engine;

        public OnPlayErrorListener(int param)
        {
            super();
            this.engine = EsEngineJni.this;
            mParam = param;
        }
    }

    public class SessionReport
    {

        public SessionReport()
        {
            super();
            this.engine = EsEngineJni.this;
            // All five sub-reports are built here with a back-reference to this report, so none is
            // null right after construction. The fields stay public and reassignable.
            socket = new SessionSocketReport();
            codec = new SessionCodecReport();
            rtp = new SessionRtpReport();
            rtcp = new SessionRtcpReport();
            jitter = new SessionJitterReport();
        }

        public SessionCodecReport codec;
        public SessionJitterReport jitter;
        final EsEngineJni engine;
        public SessionRtcpReport rtcp;
        public SessionRtpReport rtp;
        public SessionSocketReport socket;

        /**
         * Codec counters for one session, held as public fields and tied to the SessionReport that
         * created it.
         */
        public class SessionCodecReport
        {

            public SessionCodecReport()
            {
                super();
                report = SessionReport.this;
            }

            public int illegalPayloadCnt;
            public int illegalPayloadTypeCnt;
            public byte name[];
            public int payloadDuration;
            public int payloadType;
            final SessionReport report;
        }

        /**
         * Jitter buffer counters for one SessionReport; only plain ints plus the back-reference.
         */
        public class SessionJitterReport
        {

            public SessionJitterReport()
            {
                super();
                report = SessionReport.this;
            }

            public int delayRecoveryCnt;
            public int maxBufferedCnt;
            public int overflowCnt;
            public int underflowCnt;
            final SessionReport report;
        }

        /**
         * RTCP packet counts and round-trip figures for one SessionReport; every field is public and
         * set from outside.
         */
        public class SessionRtcpReport
        {

            public SessionRtcpReport()
            {
                super();
                report = SessionReport.this;
            }

            public int illegalPacketCnt;
            public int illegalSsrcCnt;
            public int recvPacketCnt;
            public int rttAvg;
            public int rttMax;
            public int rttMin;
            public int sendPacketCnt;
            final SessionReport report;
        }

        /**
         * RTP counters and jitter figures for one SessionReport; all values are int, so copying
         * them into narrower types can truncate.
         */
        public class SessionRtpReport
        {

            public SessionRtpReport()
            {
                super();
                report = SessionReport.this;
            }

            public int arrivalIntervalAvg;
            public int delayPacketCnt;
            public int illegalPacketCnt;
            public int illegalSequenceCnt;
            public int illegalSsrcCnt;
            public int invalidPacketCnt;
            public int lostPacketCnt;
            public int recvJitterAvg;
            public int recvJitterMax;
            public int recvJitterMin;
            public int recvPacketCnt;
            public int sendPacketCnt;
            final SessionReport report;
        }

        /**
         * Socket addresses, ports and per-channel RTP/RTCP counters for one SessionReport.
         */
        public class SessionSocketReport
        {

            public SessionSocketReport()
            {
                super();
                report = SessionReport.this;
            }

            public byte localIpAddr[];
            public int localRtcpPort;
            public int localRtpPort;
            public byte remoteIpAddr[];
            public int remoteRtcpPort;
            public int remoteRtpPort;
            public int rtcpIllegalIpCnt;
            public int rtcpRecvErrorTimes;
            public int rtcpRecvPacketCnt;
            public int rtcpSendErrorTimes;
            public int rtcpSendPacketCnt;
            public int rtpIllegalIpCnt;
            public int rtpRecvErrorTimes;
            public int rtpRecvPacketCnt;
            public int rtpSendErrorTimes;
            public int rtpSendPacketCnt;
            /**
             * startTime and stopTime are long while every counter is int; keep the wider type when
             * copying them.
             */
            public long startTime;
            public long stopTime;
            final SessionReport report;
        }
    }

    /**
     * IP address bytes plus the RTP and RTCP ports, tied to the engine that made it.
     */
    public class SocketInfo
    {

        public SocketInfo()
        {
            super();
            this.engine = EsEngineJni.this;
        }

        public byte ipAddr[];
        public int rtcpPort;
        public int rtpPort;
        final EsEngineJni engine;
    }

    public class SpeexNbOption extends CodecOption
    {

        public SpeexNbOption()
        {
            // 7 is the codec id handed to CodecOption; SpeexWbOption passes 8, so keep the two apart.
            super(7);
            this.engine = EsEngineJni.this;
        }

        public static final int ES_COMFORT_NOISE_OFF = 0;
        public static final int ES_COMFORT_NOISE_ON = 1;
        /**
         * Values do not follow the order of the name suffixes: MODE_3_95 is 8, after MODE_24_6 at 7.
         * Match modes by name, not position.
         */
        public static final int ES_SPEEX_NB_ENC_MODE_11_0 = 4;
        public static final int ES_SPEEX_NB_ENC_MODE_15_0 = 5;
        public static final int ES_SPEEX_NB_ENC_MODE_18_2 = 6;
        public static final int ES_SPEEX_NB_ENC_MODE_24_6 = 7;
        public static final int ES_SPEEX_NB_ENC_MODE_2_15 = 1;
        public static final int ES_SPEEX_NB_ENC_MODE_3_95 = 8;
        public static final int ES_SPEEX_NB_ENC_MODE_5_95 = 2;
        public static final int ES_SPEEX_NB_ENC_MODE_8_0 = 3;
        public static final int ES_VARIABLE_BIT_RATE_OFF = 0;
        public static final int ES_VARIABLE_BIT_RATE_ON = 1;
        public static final int ES_VARIABLE_BIT_RATE_VAD = 2;
        public int cng;
        final EsEngineJni engine;
        public int mode;
        public int vbr;
    }

    public class SpeexWbOption extends CodecOption
    {

        public SpeexWbOption()
        {
            // 8 is the codec id handed to CodecOption, distinct from SpeexNbOption's 7.
            super(8);
            this.engine = EsEngineJni.this;
        }

        public static final int ES_COMFORT_NOISE_OFF = 0;
        public static final int ES_COMFORT_NOISE_ON = 1;
        /**
         * Values 0 to 10 rise with the name suffixes, but MODE_3_95 is 0 here and 8 in
         * SpeexNbOption. Never reuse mode values across the two.
         */
        public static final int ES_SPEEX_WB_ENC_MODE_12_8 = 4;
        public static final int ES_SPEEX_WB_ENC_MODE_16_8 = 5;
        public static final int ES_SPEEX_WB_ENC_MODE_20_6 = 6;
        public static final int ES_SPEEX_WB_ENC_MODE_23_8 = 7;
        public static final int ES_SPEEX_WB_ENC_MODE_27_8 = 8;
        public static final int ES_SPEEX_WB_ENC_MODE_34_2 = 9;
        public static final int ES_SPEEX_WB_ENC_MODE_3_95 = 0;
        public static final int ES_SPEEX_WB_ENC_MODE_42_2 = 10;
        public static final int ES_SPEEX_WB_ENC_MODE_5_75 = 1;
        public static final int ES_SPEEX_WB_ENC_MODE_7_75 = 2;
        public static final int ES_SPEEX_WB_ENC_MODE_9_80 = 3;
        public static final int ES_VARIABLE_BIT_RATE_OFF = 0;
        public static final int ES_VARIABLE_BIT_RATE_ON = 1;
        public static final int ES_VARIABLE_BIT_RATE_VAD = 2;
        /**
         * cng, mode and vbr take the constants declared above.
         */
        public int cng;
        final EsEngineJni engine;
        public int mode;
        public int vbr;
    }

    public class SrtpInfo
    {

        public SrtpInfo()
        {
            super();
            this.engine = EsEngineJni.this;
        }

        public static final int ES_AUTH_HMAC_SHA1 = 3;
        public static final int ES_AUTH_NULL = 0;
        public static final int ES_CIPHER_AES_128_ICM = 1;
        public static final int ES_CIPHER_NULL = 0;
        /**
         * secServices values act as bits: ENC_AUTH (3) equals ENC_ONLY (1) | AUTH_ONLY (2), and
         * NO_SERVICES is 0.
         */
        public static final int ES_SRTP_AUTH_ONLY = 2;
        public static final int ES_SRTP_ENC_AUTH = 3;
        public static final int ES_SRTP_ENC_ONLY = 1;
        public static final int ES_SRTP_NO_SERVICES = 0;
        public int authKeyLen;
        public int authTagLen;
        public int authType;
        public int cipherKeyLen;
        public int cipherType;
        final EsEngineJni engine;
        public byte key[];
        public int secServices;

    }
}
