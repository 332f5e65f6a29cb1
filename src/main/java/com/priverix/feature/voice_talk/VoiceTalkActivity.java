/*
 * Drives one voice talk between two users: an outgoing call or a server push opens the screen,
 * which sends call, answer, deny, cancel, finish, hold and ping requests through ApiClient and
 * handles server messages posted back onto its handler. A static currentInstance marks the one
 * live screen: a new instance closes the previous one, and only the current one reports its state
 * to VoiceTalkService. The SoundManager session is built before the layout is shown. It is
 * switched to an RTP stream with local and remote crypto keys once the talk is answered, and
 * released in cleanup; the release time makes the next screen wait up to 500 ms. callState runs
 * from INACTIVE to CALLING or RINGING, then TALKING, then back to INACTIVE, and the request and
 * event methods check it before acting. Tones, volume stream soloing, link quality samples and the
 * feedback dialogs after a talk all follow these state changes.
 */
package com.priverix.feature.voice_talk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.priverix.MyApplication;
import com.priverix.R;
import com.priverix.base.BaseActivity;
import com.priverix.base.EntranceActivity;
import com.priverix.common.util.CommonUtils;
import com.priverix.data.prefs.AppConfigPrefs;
import com.priverix.data.prefs.UserPrefs;
import com.priverix.data.prefs.VoiceTalkPrefs;
import com.priverix.data.provider.UserInfoCache;
import com.priverix.feature.media.ImageLoader;
import com.priverix.system.api.ApiClient;
import com.raldeza.engine.AlertLevel;
import com.raldeza.engine.AudioRoute;
import com.raldeza.engine.CodecType;
import com.raldeza.engine.CryptoSuite;
import com.raldeza.engine.NoiseSuppressionLevel;
import com.raldeza.engine.SendMode;
import com.raldeza.engine.SoundException;
import com.raldeza.engine.SoundManager;
import com.raldeza.engine.VadMode;
import com.dalromex.sound.params.AudioConfig;
import com.dalromex.sound.params.CryptoKey;
import com.dalromex.sound.params.IntRange;
import com.dalromex.sound.params.SessionParams;
import com.dalromex.sound.params.SessionParamsBuilder;
import com.dalromex.sound.params.SocketEndpoint;
import com.dalromex.sound.params.SpeexSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-talk data lives in instance fields, while the static fields coordinate successive instances
 * and throttle reporting across them.
 */
public class VoiceTalkActivity extends BaseActivity {
    /**
     * The one activity allowed to drive a talk. setActiveInstance sets it, cleanup clears it, and
     * startCallUi, updateService and onServerMessage compare against it.
     */
    private static VoiceTalkActivity currentInstance;
    /**
     * Set when a session is released in cleanup. remainingDelay uses it so a new session starts no
     * sooner than 500 ms after the last release, even across instances.
     */
    private static long lastFinishTime = 0;
    /**
     * Static, so the 2000 ms throttle in sendStats holds across instances too.
     */
    static long lastStatTime = 0;
    /**
     * Tone file names are relative to the app files directory: loadSounds copies raw resources
     * there and playSound opens them from there.
     */
    static String holdToneFile = "hold.wav";
    static String busyToneFile = "bt.wav";
    static String ringbackToneFile = "rbt.wav";
    /**
     * Together with cautionLossThreshold this forms the IntRange passed to setupSession. The
     * server settings "monitor_attention" and "monitor_caution" overwrite both in startSession.
     */
    private int attentionLossThreshold = 4000;
    Context appContext;
    /**
     * applyStats compares this with the server's bitrate and changes it only after a session
     * restart succeeds; sendStats reports it. It starts at 3.
     */
    private int bitrate = 3;
    private long callBaseTime;
    /**
     * Starts INACTIVE, the only state in which placeCall sends its request.
     */
    private CallState callState = CallState.INACTIVE;
    private int cautionLossThreshold = 8000;
    /**
     * Reported as the monitor code in pings and stats and stored by recordQuality. startSession
     * resets it to RECOVERY for each new session.
     */
    AlertLevel connectionQuality = AlertLevel.RECOVERY;
    /**
     * Registered on the application context in startCallUi and unregistered in cleanup, which
     * tolerates it never having been registered.
     */
    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
    private String currentSoundFile;
    /**
     * sendStats maps these phone-state codes to names; codes it does not list add no entry, except
     * networkType, which falls back to "WIFI".
     */
    int dataDirection;
    int dataState;
    private boolean destroyed;
    private boolean contentReady;
    AlertDialog feedbackDialog;
    /**
     * endCall passes one of these two flags as the talked argument: feedbackAfterTalk when a talk
     * had connected, feedbackAfterCall when it had not.
     */
    boolean feedbackAfterCall = false;
    boolean feedbackAfterTalk = true;
    int feedbackState;
    /**
     * onResume sets this and onPause clears it; refreshStatus shows feedback only while it is
     * false.
     */
    private boolean resumed;
    /**
     * Comes from the server's "use_wideband" setting. It selects SPEEX_WB and payload 97 unless
     * the local parameter preference is on.
     */
    private boolean useWideband;
    /**
     * holdRequested follows the remote hold and unhold messages; holding is true while the hold
     * tone plays and the send mode is SILENT; localHold reflects this user's own hold() and
     * unhold() and blocks a remote unhold.
     */
    boolean holdRequested;
    private Handler handler = new Handler();
    boolean holding;
    private boolean localHold;
    /**
     * lossHistory and qualityHistory are sliding windows that recordQuality trims to the four
     * newest samples.
     */
    private List lossHistory = new ArrayList();
    private int lossRatio = 0;
    private int micGain;
    int networkType;
    boolean pendingFeedback = false;
    private int pendingReason = 0;
    private List qualityHistory = new ArrayList();
    /**
     * rtpAddress is the local address used for the socket endpoint. The other rtp fields are
     * filled by startSession from the answer response, so buildRtpConfig works only after
     * startSession has run.
     */
    InetAddress rtpAddress = null;
    private String rtpHost;
    private String rtpKey;
    private int rtpPort;
    private String rtpSecretLocal;
    private String rtpSecretRemote;
    private ApiClient requester;
    /**
     * Holds the stream type currently soloed by setVolumeStream, or null when nothing is soloed,
     * so restoreVolume can undo exactly that one.
     */
    private Integer savedStreamSolo;
    int signalStrength;
    long lastSampleTime = 0;
    private int speakerGain;
    boolean started = true;
    ServiceState serviceState = null;
    String talkId;
    SoundManager voiceSession;
    /**
     * Acquired in startCallUi and released in cleanup.
     */
    private PowerManager.WakeLock wakeLock;
    private PhoneStateMonitor phoneStateMonitor;
    /**
     * Compared with Build.MODEL to decide whether startDeviceWorkaround starts
     * SpeakerToggleThread.
     */
    private String workaroundDeviceModel = "EIS01PT";

    static {
        // Runs once when the class loads, before any SoundManager exists.
        SoundManager.setLogLevel(10);
    }

    /**
     * Static forwarders that let code holding an activity reference call the methods below; each
     * one passes its arguments through unchanged.
     */
    static void access$3400(VoiceTalkActivity activity, int delay, boolean talked) {
        activity.showFeedbackOrWait(delay, talked);
    }

    static void access$3500(VoiceTalkActivity activity, TalkEventType reason, String message) {
        activity.endWithError(reason, message);
    }

    static void access$3600(VoiceTalkActivity activity, RedialMode mode, boolean wasTalking, String message) {
        activity.showMessage(mode, wasTalking, message);
    }

    static void access$3700(VoiceTalkActivity activity, String target) {
        activity.startCallUi(target);
    }

    static void access$3900(VoiceTalkActivity activity, boolean talked) {
        activity.showFeedbackDialog(talked);
    }

    static void access$4300(VoiceTalkActivity activity, AlertLevel quality) {
        activity.showConnectionQuality(quality);
    }

    static void access$4400(VoiceTalkActivity activity, TalkEventType reason, String note) {
        activity.sendFinishRequest(reason, note);
    }

    static void access$4500(VoiceTalkActivity activity, String sound) throws SoundException {
        activity.stopSound(sound);
    }

    static void access$4600(VoiceTalkActivity activity, Hashtable resp) {
        activity.onAnswered(resp);
    }

    static void access$5000(VoiceTalkActivity activity, String soundFile) throws SoundException {
        activity.playSound(soundFile);
    }

    static void access$5100(VoiceTalkActivity activity, Hashtable resp) {
        activity.onCancelled(resp);
    }

    static void access$5200(VoiceTalkActivity activity, boolean enabled) {
        activity.setHoldButtons(enabled);
    }

    static void access$5500(VoiceTalkActivity activity, String message) {
        activity.setStatusText(message);
    }

    static void access$5600(VoiceTalkActivity activity, Hashtable resp) {
        activity.onDenied(resp);
    }

    static void access$5900(VoiceTalkActivity activity, int msgId) {
        activity.showStatusMessage(msgId);
    }

    static void access$6000(VoiceTalkActivity activity, String target) {
        activity.startTimers(target);
    }

    static void access$6100(VoiceTalkActivity activity, Hashtable resp) {
        activity.onFinished(resp);
    }

    static void access$6300(VoiceTalkActivity activity, int reason) {
        activity.setReason(reason);
    }

    static void access$6400(VoiceTalkActivity activity, String message) {
        activity.logInfo(message);
    }

    static void access$6500(VoiceTalkActivity activity, Hashtable resp) {
        activity.onHoldRequest(resp);
    }

    /**
     * Unlike the other forwarders, this one returns the built parameters and passes on the
     * UnknownHostException from the host lookup.
     */
    static SessionParams access$6600(VoiceTalkActivity activity, int bitrate) throws UnknownHostException {
        return activity.buildRtpConfig(bitrate);
    }

    static void access$6800(VoiceTalkActivity activity, Hashtable resp) {
        activity.onUnholdRequest(resp);
    }

    static void access$7200(VoiceTalkActivity activity, Hashtable resp) {
        activity.applyStats(resp);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Solos the voice call stream before anything else, so the volume keys control call volume
        // from the start.
        setVolumeStream(AudioManager.STREAM_VOICE_CALL);
        this.appContext = getApplicationContext();
        this.requester = ApiClient.getInstance(this.appContext);
        Intent intent = getIntent();
        this.talkId = intent.getStringExtra("talk_id");
        // Without a talk id there is nothing to deny, so the screen just closes.
        if (this.talkId == null) {
            closeActivity();
        } else if (VoiceTalkService.isActive) {
            // A talk already runs in the service. Deny this one unless it is the same talk the
            // current screen already handles, then close in either case.
            if (currentInstance == null || !this.talkId.equals(currentInstance.talkId)) {
                this.requester.sendWithCredentials(buildRequest("voice_talk_deny"), null);
            }
            closeActivity();
        } else if (getIntent().getLongExtra("intent_expire", 0) < new Date().getTime()) {
            // The intent is past its expiry, which startAnswerActivity sets 5000 ms ahead. A
            // missing extra reads as 0 and so always counts as expired. The user is sent to
            // EntranceActivity instead of a ringing screen.
            Intent entranceIntent = new Intent(getApplicationContext(), EntranceActivity.class);
            entranceIntent.putExtra("from", "voice_talk");
            startActivity(entranceIntent);
            closeActivity();
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // Any non-idle phone call state means the device is busy, so the incoming talk is
            // denied.
            if (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
                this.requester.sendWithCredentials(buildRequest("voice_talk_deny"), null);
                closeActivity();
            } else {
                // Listens for service, call, data connection, data activity and signal events
                // until cleanup switches the listener to LISTEN_NONE.
                this.phoneStateMonitor = new PhoneStateMonitor(this);
                telephonyManager.listen(this.phoneStateMonitor, PhoneStateListener.LISTEN_SERVICE_STATE
                        | PhoneStateListener.LISTEN_CALL_STATE | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE
                        | PhoneStateListener.LISTEN_DATA_ACTIVITY | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                // Lets the ringing screen show over the lock screen and turn the display on.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
                String target = intent.getStringExtra("target");
                // Becomes current before any delay, so a newer instance arriving during the delay
                // replaces this one and startCallUi then closes it.
                setActiveInstance(this);
                // For example, if the previous session was released 200 ms ago, the delay is 300
                // ms and DelayedPostThread is given it along with the target; a zero or negative
                // delay starts the UI at once.
                long delay = remainingDelay();
                if (delay > 0) {
                    new DelayedPostThread(this, delay, target).start();
                } else {
                    startCallUi(target);
                }
            }
        }
    }

    synchronized void startCallUi(String target) {
        // Another instance may have become current while this one waited, so this one closes
        // instead of opening a second session.
        if (this != VoiceTalkActivity.currentInstance) {
            closeActivity();
        } else {
            MyApplication.getInstance().registerReceiver(this.connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            // createSession swallows SoundException, so a null voiceSession here is how a failed
            // SoundManager constructor shows up.
            createSession();
            if (this.voiceSession == null) {
                closeActivity();
            } else {
                // The tone files must exist before placeCall plays the ringback tone.
                loadSounds();
                setContentView(R.layout.voice_talk);
                // From here onward, handleBackPressed ends the call instead of waiting.
                contentReady = true;
                // The other party's id is derived from the own user id and the talk id; if the
                // cache entry is not valid, a fetch is started with no callback before the cache
                // is read.
                String otherId = CommonUtils.getOtherUserId(UserPrefs.getUserId(this.appContext), this.talkId);
                UserInfoCache cache = new UserInfoCache(this.appContext);
                if (!cache.isUserValid(otherId)) {
                    cache.fetchUsers(otherId, null);
                }
                Map info = cache.getUserInfo(otherId);
                ((TextView) findViewById(R.id.voice_talk_friend_name_text)).setText((CharSequence) info.get("display_name"));
                ((TextView) findViewById(R.id.voice_talk_friend_kana_text)).setText((CharSequence) info.get("display_kana"));
                // Without a thumbnail URL the image view keeps whatever the layout gives it.
                String thumbUrl = (String) info.get("thumb_url");
                if (thumbUrl != null) {
                    ImageLoader.getInstance(this.appContext).displayRefresh(thumbUrl, R.drawable.noimage_circle, (ImageView) findViewById(R.id.voice_talk_friend_image));
                }
                // Dims the screen but keeps it on for the talk, wakes the device when acquired,
                // and keeps the screen on briefly after release.
                this.wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "disableLock");
                this.wakeLock.acquire();
                // placeCall sends only while the state is still INACTIVE, so it has to run before
                // setStateCalling; with the two swapped, no call request would go out.
                if (target.equals("call")) {
                    showCallingLayout();
                    playBlurReverse();
                    placeCall();
                    setStateCalling();
                } else if (target.equals("answer")) {
                    showRingingLayout();
                    playBlurReverse();
                    setStateRinging();
                }
                // Timers start for any target; a target other than "call" or "answer" gets only
                // the timers and no layout or state change.
                startTimers(target);
                // The ringtone starts only after the layout exists. A SoundException is rethrown
                // unchecked and propagates out of startCallUi.
                if (target.equals("answer")) {
                    try {
                        playAnswerTone();
                    } catch (SoundException e) {
                        throw new RuntimeException(e.toString());
                    }
                }
                // Reports the state reached above to VoiceTalkService.
                updateService();
            }
        }
    }

    /**
     * Returns the time left until 500 ms after lastFinishTime. With lastFinishTime 10000: at 10200
     * it returns 300; at 10800 it returns -300, so the caller starts at once. With lastFinishTime
     * 0 the result is a large negative.
     */
    private long remainingDelay() {
        long delay = (lastFinishTime + 500) - System.currentTimeMillis();
        return delay > 500 ? 500 : delay;
    }

    /**
     * A previous instance that is not finishing is closed, which runs its cleanup (hang-up,
     * session release) before this instance takes its place.
     */
    private static synchronized void setActiveInstance(VoiceTalkActivity instance) {
        if (!(currentInstance == null || currentInstance.isFinishing())) {
            currentInstance.closeActivity();
        }
        currentInstance = instance;
    }

    private synchronized void updateService() {
        // Only the current instance with a talk id reports. It sends the state name and
        // callBaseTime, which stays 0 until a talk starts. It runs on every state change through
        // notifyStateChanged.
        if (!(this.talkId == null || currentInstance != this)) {
            Intent intent = new Intent(this.appContext, VoiceTalkService.class);
            intent.putExtra("talk_id", this.talkId);
            intent.putExtra("state", this.callState.toString());
            intent.putExtra("base_time", this.callBaseTime);
            startService(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.resumed = false;
        // Leaving the screen after the talk has already ended triggers the feedback step.
        refreshStatus();
    }

    private void refreshStatus() {
        // Shows feedback only once the talk is over and the screen is not in the foreground; if
        // resumed, the caller handles feedback itself.
        if (isInactive() && !this.resumed) {
            showFeedbackDialog(isTalking());
        }
    }

    final boolean isTalking() {
        return this.callState == CallState.TALKING;
    }

    final boolean isCalling() {
        return this.callState == CallState.CALLING;
    }

    final boolean isRinging() {
        return this.callState == CallState.RINGING;
    }

    final boolean isInactive() {
        return this.callState == CallState.INACTIVE;
    }

    private void setStateTalking() {
        this.callState = CallState.TALKING;
        notifyStateChanged();
    }

    final void setStateCalling() {
        this.callState = CallState.CALLING;
        notifyStateChanged();
    }

    private void setStateRinging() {
        this.callState = CallState.RINGING;
        notifyStateChanged();
    }

    final void setStateInactive() {
        this.callState = CallState.INACTIVE;
        // refreshStatus runs right after the state becomes INACTIVE, so a talk that ends while
        // paused still leads to feedback.
        refreshStatus();
        notifyStateChanged();
    }

    private void notifyStateChanged() {
        updateService();
    }

    private void startTimers(String target) {
        // Ping intervals are stored in seconds and converted to milliseconds; for example, a
        // call_interval of 5 gives 5000. Both values go to TalkPollThread together with the
        // target.
        Map pings = VoiceTalkPrefs.getPingSecs(this.appContext);
        int waitSecs = ((Integer) pings.get("call_interval")).intValue();
        new TalkPollThread(this, target, waitSecs * 1000, ((Integer) pings.get("talk_interval")).intValue() * 1000).start();
    }

    final void playBlurReverse() {
        ((ImageView) findViewById(R.id.popup_img_blur)).startAnimation(AnimationUtils.loadAnimation(this, R.anim.popup_img_blur_reverse));
    }

    final void showCallingLayout() {
        // While calling, the end button cancels the call. The talking controls are hidden with
        // GONE, which frees their layout space, while the chronometer and status line are
        // INVISIBLE and keep theirs.
        Button endCallButton = (Button) findViewById(R.id.voice_talk_call_end_button);
        endCallButton.setVisibility(View.VISIBLE);
        endCallButton.setText(getString(R.string.voice_talk_cancel));
        endCallButton.setOnClickListener(new SendButtonClickListener(this));
        TextView statusText = (TextView) findViewById(R.id.voice_talk_status_text);
        statusText.setText(getString(R.string.voice_talk_status_call));
        statusText.setVisibility(View.VISIBLE);
        ((Button) findViewById(R.id.voice_talk_mute_button)).setVisibility(View.GONE);
        ((Button) findViewById(R.id.voice_talk_mute_button_disable)).setVisibility(View.GONE);
        ((Button) findViewById(R.id.voice_talk_speaker_button)).setVisibility(View.GONE);
        ((Button) findViewById(R.id.voice_talk_deny_button)).setVisibility(View.GONE);
        ((Button) findViewById(R.id.voice_talk_answer_button)).setVisibility(View.GONE);
        ((Chronometer) findViewById(R.id.voice_talk_chronometer)).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.voice_talk_status_bottom)).setVisibility(View.INVISIBLE);
        findViewById(R.id.voice_talk_connection_icon).setVisibility(View.INVISIBLE);
        findViewById(R.id.voice_talk_connection_text).setVisibility(View.INVISIBLE);
    }

    private void showRingingLayout() {
        ((Button) findViewById(R.id.voice_talk_mute_button)).setVisibility(View.GONE);
        ((Button) findViewById(R.id.voice_talk_mute_button_disable)).setVisibility(View.GONE);
        ((Button) findViewById(R.id.voice_talk_speaker_button)).setVisibility(View.GONE);
        ((Button) findViewById(R.id.voice_talk_call_end_button)).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.voice_talk_status_text)).setVisibility(View.INVISIBLE);
        ((Chronometer) findViewById(R.id.voice_talk_chronometer)).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.voice_talk_status_bottom)).setVisibility(View.VISIBLE);
        ((Button) findViewById(R.id.voice_talk_deny_button)).setOnClickListener(new DenyButtonClickListener(this));
        ((Button) findViewById(R.id.voice_talk_answer_button)).setOnClickListener(new ToggleTalkClickListener(this));
        findViewById(R.id.voice_talk_connection_icon).setVisibility(View.INVISIBLE);
        findViewById(R.id.voice_talk_connection_text).setVisibility(View.INVISIBLE);
    }

    private void showTalkingLayout() {
        ((Button) findViewById(R.id.voice_talk_deny_button)).setVisibility(View.GONE);
        ((Button) findViewById(R.id.voice_talk_answer_button)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.voice_talk_status_bottom)).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.voice_talk_status_text)).setVisibility(View.INVISIBLE);
        Chronometer clock = (Chronometer) findViewById(R.id.voice_talk_chronometer);
        clock.setVisibility(View.VISIBLE);
        clock.setBase(SystemClock.elapsedRealtime());
        clock.start();
        ToggleButton muteButton = (ToggleButton) findViewById(R.id.voice_talk_mute_button);
        muteButton.setVisibility(View.VISIBLE);
        muteButton.setOnClickListener(new SilentClickListener(this, muteButton));
        ToggleButton speakerButton = (ToggleButton) findViewById(R.id.voice_talk_speaker_button);
        speakerButton.setVisibility(View.VISIBLE);
        speakerButton.setOnClickListener(new SpeakerToggleClickListener(this, speakerButton));
        Button endCallButton = (Button) findViewById(R.id.voice_talk_call_end_button);
        endCallButton.setVisibility(View.VISIBLE);
        endCallButton.setText(getString(R.string.voice_talk_finish));
        endCallButton.setOnClickListener(new EndCallClickListener(this));
        findViewById(R.id.voice_talk_connection_icon).setVisibility(View.VISIBLE);
        findViewById(R.id.voice_talk_connection_text).setVisibility(View.VISIBLE);
    }

    /**
     * Makes the status line visible even if the current layout had hidden it; onUnholdRequest uses
     * it with an empty string.
     */
    void setStatusText(String message) {
        TextView statusText = (TextView) findViewById(R.id.voice_talk_status_text);
        statusText.setText(message);
        statusText.setVisibility(View.VISIBLE);
    }

    final void finishWithMessage() {
        // Passes 0 as the message id to showStatusMessage.
        showStatusMessage(0);
    }

    void showStatusMessage(int msgId) {
        // Posting to the main looper lets this be called from any thread. When ringing, the
        // ringtone is stopped and audio goes back to the earpiece before the busy tone plays.
        new Handler(Looper.getMainLooper()).post(new CallStatusUpdater(this, msgId));
        if (isRinging()) {
            try {
                routeToEarpiece();
            } catch (SoundException e) {
            }
        }
        playBusyTone();
    }

    @Override
    public void onBackPressed() {
        handleBackPressed();
    }

    final void handleBackPressed() {
        // Before the layout is ready, the press ends nothing; ActivityRefreshRunnable is posted
        // for 500 ms later instead.
        if (contentReady) {
            endCall();
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new ActivityRefreshRunnable(this), 500);
        }
    }

    final void endCall() {
        // wasTalking is read before the hang-up and the state reset, since setStateInactive would
        // make isTalking false. The flag then picks which feedback setting applies.
        boolean wasTalking = isTalking();
        sendHangup();
        finishWithMessage();
        setStateInactive();
        if (wasTalking) {
            showFeedbackDialog(this.feedbackAfterTalk);
        } else {
            showFeedbackDialog(this.feedbackAfterCall);
        }
    }

    private Hashtable buildRequest(String type) {
        // Each request gets a fresh table, with a request_id from generateDeviceToken and the talk
        // id of this screen.
        Hashtable hashtable = new Hashtable();
        hashtable.put("type", type);
        hashtable.put("request_id", CommonUtils.generateDeviceToken(getApplicationContext()));
        hashtable.put("talk_id", this.talkId);
        return hashtable;
    }

    final void placeCall() {
        if (isInactive()) {
            try {
                // If the ringback tone fails, the call request is still sent.
                playSound(ringbackToneFile);
            } catch (SoundException e) {
            }
            // The reply goes to CallAnswerResponseHandler, which is given the activity's handler.
            this.requester.sendWithCredentials(buildRequest("voice_talk_call"), new CallAnswerResponseHandler(this, this.handler));
        }
    }

    final void answerCall() {
        if (isRinging()) {
            // Only a ringing screen can answer; the reply goes to CallStartResponseHandler.
            this.requester.sendWithCredentials(buildRequest("voice_talk_answer"), new CallStartResponseHandler(this, this.handler));
        }
    }

    final void denyCall() {
        if (isRinging()) {
            // Sent with no response handler, so any reply is ignored.
            this.requester.sendWithCredentials(buildRequest("voice_talk_deny"), null);
        }
    }

    final void cancelCall() {
        if (isCalling()) {
            this.requester.sendWithCredentials(buildRequest("voice_talk_cancel"), null);
        }
    }

    final void finishTalk() {
        sendFinishRequest(TalkEventType.ACTION, null);
    }

    void sendFinishRequest(TalkEventType reason, String note) {
        // Nothing is sent once INACTIVE, which is why endWithError calls this before
        // setStateInactive. The reason goes as its numeric code string and the note as "log_msg".
        if (!isInactive()) {
            Hashtable hashtable = buildRequest("voice_talk_finish");
            if (reason != null) {
                hashtable.put("reason", String.valueOf(reason.code));
            }
            if (note != null) {
                hashtable.put("log_msg", note);
            }
            this.requester.sendWithCredentials(hashtable, null);
        }
    }

    final void sendPing() {
        int monitor = 0;
        if (!isInactive()) {
            Hashtable request = buildRequest("voice_talk_ping");
            // status is "3" while talking and "1" in any other active state.
            if (isTalking()) {
                request.put("status", "3");
            } else {
                request.put("status", "1");
            }
            Map stat = new HashMap();
            stat.put("loss_ratio", String.valueOf(this.lossRatio));
            // Maps the quality to a monitor code: CAUTION gives 1, RECOVERY gives 2, and any other
            // level, such as ATTENTION, leaves 0.
            switch (this.connectionQuality) {
                case CAUTION:
                    monitor = 1;
                    break;
                case RECOVERY:
                    monitor = 2;
                    break;
            }
            stat.put("monitor", String.valueOf(monitor));
            // Nested maps are sent as a string with an "OBJECT:" prefix followed by JSON;
            // applyStats and startSession strip the same prefix on the way in.
            request.put("stat", "OBJECT:" + ApiClient.getInstance(this.appContext).mapToJson(stat));
            // Unlike the stats request, the ping's reply goes to CallEndResponseHandler.
            this.requester.sendWithCredentials(request, new CallEndResponseHandler(this, this.handler));
        }
    }

    final void sendStats() {
        // Throttles to one report every 2000 ms: with lastStatTime 10000, a call at 11500 gives
        // 11500 - 12000 < 0 and is skipped, while a call at 12001 is sent.
        if (!isInactive() && (System.currentTimeMillis() - (lastStatTime + 2000)) > 0) {
            Hashtable hashtable = buildRequest("voice_talk_stat");
            if (isTalking()) {
                hashtable.put("status", "3");
            } else {
                hashtable.put("status", "1");
            }
            Map stat = new HashMap();
            stat.put("loss_ratio", String.valueOf(this.lossRatio));
            int i = 0;
            switch (this.connectionQuality) {
                case CAUTION:
                    i = 1;
                    break;
                case RECOVERY:
                    i = 2;
                    break;
            }
            stat.put("monitor", String.valueOf(i));
            stat.put("bitrate", String.valueOf(this.bitrate));
            // Reports the current voice call stream volume, not a stored setting.
            stat.put("spk_vol", String.valueOf(((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_VOICE_CALL)));
            stat.put("signal_strength", String.valueOf(this.signalStrength));
            if (this.serviceState != null) {
                // The carrier name is added only once a ServiceState has been received.
                stat.put("carrier", this.serviceState.getOperatorAlphaLong());
            }
            switch (this.dataDirection) {
                case 0:
                    stat.put("direction", "DATA_ACTIVITY_NONE");
                    break;
                case 1:
                    stat.put("direction", "DATA_ACTIVITY_IN");
                    break;
                case 2:
                    stat.put("direction", "DATA_ACTIVITY_OUT");
                    break;
                case 3:
                    stat.put("direction", "DATA_ACTIVITY_INOUT");
                    break;
                case 4:
                    stat.put("direction", "DATA_ACTIVITY_DORMANT");
                    break;
            }
            switch (this.dataState) {
                case 0:
                    stat.put("data_state", "DataConnectionLost");
                    break;
                case 1:
                    stat.put("data_state", "DataConnecting");
                    break;
                case 2:
                    stat.put("data_state", "DataConnectionAvailable");
                    break;
                case 3:
                    stat.put("data_state", "DataConnectionSuspend");
                    break;
            }
            // Codes 0 to 15 are named; any other value is reported as "WIFI".
            switch (this.networkType) {
                case 0:
                    stat.put("network_type", "UNKNOWN");
                    break;
                case 1:
                    stat.put("network_type", "GPRS");
                    break;
                case 2:
                    stat.put("network_type", "EDGE");
                    break;
                case 3:
                    stat.put("network_type", "UMTS");
                    break;
                case 4:
                    stat.put("network_type", "CDMA");
                    break;
                case 5:
                    stat.put("network_type", "EVDO_0");
                    break;
                case 6:
                    stat.put("network_type", "EVDO_A");
                    break;
                case 7:
                    stat.put("network_type", "1xRTT");
                    break;
                case 8:
                    stat.put("network_type", "HSDPA");
                    break;
                case 9:
                    stat.put("network_type", "HSUPA");
                    break;
                case 10:
                    stat.put("network_type", "HSPA");
                    break;
                case 11:
                    stat.put("network_type", "IDEN");
                    break;
                case 12:
                    stat.put("network_type", "EVDO_B");
                    break;
                case 13:
                    stat.put("network_type", "LTE");
                    break;
                case 14:
                    stat.put("network_type", "EHRPD");
                    break;
                case 15:
                    stat.put("network_type", "HSPAP");
                    break;
                default:
                    stat.put("network_type", "WIFI");
                    break;
            }
            hashtable.put("stat", "OBJECT:" + ApiClient.getInstance(this.appContext).mapToJson(stat));
            this.requester.sendWithCredentials(hashtable, null);
            // The time is recorded only after a report is actually sent.
            lastStatTime = System.currentTimeMillis();
        }
    }

    final void hold() {
        // localHold is set even when not talking, and it then blocks a later remote unhold.
        this.localHold = true;
        if (isTalking()) {
            this.requester.sendWithCredentials(buildRequest("voice_talk_hold"), new CallHoldResponseHandler(this, this.handler));
        }
    }

    final void unhold() {
        this.localHold = false;
        if (isTalking()) {
            this.requester.sendWithCredentials(buildRequest("voice_talk_unhold"), new CallUnholdResponseHandler(this, this.handler));
        }
    }

    private void sendHangup() {
        // None of the methods called here change callState, and the three states are exclusive, so
        // at most one request goes out.
        if (isTalking()) {
            finishTalk();
        }
        if (isRinging()) {
            denyCall();
        }
        if (isCalling()) {
            cancelCall();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cleanup();
    }

    private synchronized void cleanup() {
        // The destroyed flag makes cleanup run once, whether it is reached through onDestroy or
        // closeActivity.
        if (!this.destroyed) {
            this.destroyed = true;
            restoreVolume();
            // The hang-up runs while the state still tells which request applies.
            if (!isInactive()) {
                sendHangup();
            }
            try {
                // Throws IllegalArgumentException when the receiver was never registered, as when
                // the screen closes before startCallUi.
                MyApplication.getInstance().unregisterReceiver(this.connectivityReceiver);
            } catch (IllegalArgumentException e) {
            }
            // Runs before currentInstance is cleared below, so updateService still reports
            // INACTIVE to the service.
            setStateInactive();
            if (this.phoneStateMonitor != null) {
                ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(this.phoneStateMonitor, PhoneStateListener.LISTEN_NONE);
                this.phoneStateMonitor = null;
            }
            if (this.voiceSession != null) {
                this.voiceSession.release();
                this.voiceSession = null;
                // Stamped only when a session was actually released; remainingDelay reads it.
                lastFinishTime = System.currentTimeMillis();
            }
            if (this.wakeLock != null) {
                try {
                    this.wakeLock.release();
                } catch (RuntimeException e2) {
                }
            }
            // Cleared only if no newer instance has already taken the slot.
            if (currentInstance == this) {
                currentInstance = null;
            }
        }
    }

    public static void onServerMessage(Context context, Hashtable params) {
        // An incoming call always opens a new screen. Every other type goes to the current screen,
        // if one exists and is not finishing; otherwise it is dropped.
        if (((String) params.get("type")).equals("voice_talk_call")) {
            startAnswerActivity(context, params);
        } else if (currentInstance != null && !currentInstance.isFinishing()) {
            currentInstance.postServerMessage(params);
        }
    }

    private static void startAnswerActivity(Context context, Hashtable params) {
        Intent intent = new Intent(context, VoiceTalkActivity.class);
        // The 5000 ms expiry lets onCreate reject an intent that is delivered late.
        intent.putExtra("intent_expire", new Date().getTime() + 5000);
        intent.putExtra("talk_id", (String) params.get("talk_id"));
        intent.putExtra("target", "answer");
        intent.addFlags(268435456);
        context.startActivity(intent);
    }

    private void postServerMessage(Hashtable resp) {
        // Moves dispatch onto the handler created with the activity, so VoiceTalkMessageDispatcher
        // runs on that thread.
        this.handler.post(new VoiceTalkMessageDispatcher(this, resp));
    }

    void showConnectionQuality(AlertLevel quality) {
        ImageView icon = (ImageView) findViewById(R.id.voice_talk_connection_icon);
        TextView text = (TextView) findViewById(R.id.voice_talk_connection_text);
        // ATTENTION shows orange with the medium text, CAUTION red with the weak text, and
        // RECOVERY green with the strong text; any other level leaves the indicator as it was.
        switch (quality) {
            case ATTENTION:
                icon.setImageResource(R.drawable.phone_icon_orange);
                text.setText(R.string.voice_talk_waves_medium);
                return;
            case CAUTION:
                icon.setImageResource(R.drawable.phone_icon_red);
                text.setText(R.string.voice_talk_waves_weak);
                return;
            case RECOVERY:
                icon.setImageResource(R.drawable.phone_icon_green);
                text.setText(R.string.voice_talk_waves_strength);
                return;
            default:
                return;
        }
    }

    private void createSession() {
        try {
            int micGain = VoiceTalkPrefs.getMicGain(this.appContext);
            int spkGain = VoiceTalkPrefs.getSpkGain(this.appContext);
            // An echo reduction preference of 1 turns it on; any other value turns it off.
            int echoReduction = VoiceTalkPrefs.getEchoReduction(this.appContext) == 1 ? 1 : 0;
            NoiseSuppressionLevel lvl;
            // Noise reduction preferences 1 to 9 map to OFF and ON1 to ON8. Any other value throws
            // a RuntimeException, which the SoundException catch below does not catch.
            switch (VoiceTalkPrefs.getNoiseReduction(this.appContext)) {
                case 1:
                    lvl = NoiseSuppressionLevel.OFF;
                    break;
                case 2:
                    lvl = NoiseSuppressionLevel.ON1;
                    break;
                case 3:
                    lvl = NoiseSuppressionLevel.ON2;
                    break;
                case 4:
                    lvl = NoiseSuppressionLevel.ON3;
                    break;
                case 5:
                    lvl = NoiseSuppressionLevel.ON4;
                    break;
                case 6:
                    lvl = NoiseSuppressionLevel.ON5;
                    break;
                case 7:
                    lvl = NoiseSuppressionLevel.ON6;
                    break;
                case 8:
                    lvl = NoiseSuppressionLevel.ON7;
                    break;
                case 9:
                    lvl = NoiseSuppressionLevel.ON8;
                    break;
                default:
                    throw new RuntimeException("unknown noiseReduction value");
            }
            AudioConfig config = new AudioConfig(micGain, spkGain, echoReduction, lvl);
            config.setEqFilter(AudioEqualizerFilter.buildFilterCoefficients(VoiceTalkPrefs.getEqualizerFreqs(this.appContext)));
            // If the constructor throws, voiceSession stays null and startCallUi closes the
            // screen.
            this.voiceSession = new SoundManager(this.appContext, this.handler, config, new VoiceTalkSpeakerListener(this));
            // Socket setup comes before routing to the earpiece; a SoundException from it leaves
            // the session in place.
            setupRtp();
            if (this.voiceSession != null) {
                this.voiceSession.setRouting(AudioRoute.EARPIECE);
            }
        } catch (SoundException e) {
        }
    }

    final void pauseSession() throws SoundException {
        if (this.voiceSession != null) {
            this.voiceSession.clearSession();
        }
    }

    final void setupRtp() throws SoundException {
        // Without a local IP address the session is not set up and nothing is reported.
        this.rtpAddress = CommonUtils.getLocalIpAddress();
        if (this.rtpAddress != null) {
            // Local endpoint on port 5004; the loss range is built from the thresholds held at
            // this moment, which are the defaults unless an earlier startSession changed them.
            SocketEndpoint ep = new SocketEndpoint(this.rtpAddress, 5004, false);
            IntRange range = new IntRange(this.attentionLossThreshold, this.cautionLossThreshold);
            if (this.voiceSession != null) {
                this.voiceSession.setupSession(ep, range, new RtpSetupListener(this));
            }
        }
    }

    private byte[] hexToBytes(String arg) {
        // An odd length gets a leading zero: "abc" becomes "0abc" and decodes to 0x0a, 0xbc.
        // Lowercasing has no effect on parsing; "FF" parses to 255, which the byte cast turns into
        // -1.
        if (arg.length() % 2 != 0) {
            arg = "0" + arg;
        }
        arg = arg.toLowerCase();
        byte[] ret = new byte[(arg.length() / 2)];
        for (int i = 0; i < ret.length; i++) {
            // A non-hex pair makes Integer.parseInt throw NumberFormatException.
            ret[i] = (byte) Integer.parseInt(arg.substring(i * 2, (i * 2) + 2), 16);
        }
        return ret;
    }

    void onAnswered(Hashtable resp) {
        // Acts only while calling. The ringback tone stops before startSession swaps the audio to
        // the RTP stream.
        if (isCalling()) {
            try {
                stopSound(ringbackToneFile);
            } catch (SoundException e) {
            }
            startSession(resp);
            if (hasMessage(resp)) {
                showServerMessage(resp);
            }
        }
    }

    void onCancelled(Hashtable resp) {
        // Acts only while ringing. The ringtone stops and audio goes back to the earpiece; a
        // server message dialog, if present, takes the place of the feedback step.
        if (isRinging()) {
            try {
                routeToEarpiece();
            } catch (SoundException e) {
            }
            showStatusMessage(R.string.voice_talk_status_cancel_recv);
            setStateInactive();
            if (hasMessage(resp)) {
                showServerMessage(resp);
                return;
            }
            showFeedbackDialog(this.feedbackAfterCall);
        }
    }

    void onDenied(Hashtable resp) {
        // This branch runs only while CALLING, so wasTalking is false whenever it is used here.
        boolean wasTalking = isTalking();
        if (isCalling()) {
            try {
                stopSound(ringbackToneFile);
            } catch (SoundException e) {
            }
            showStatusMessage(R.string.voice_talk_status_deny_recv);
            setStateInactive();
            if (hasMessage(resp)) {
                showServerMessage(resp);
                return;
            }
            showFeedbackDialog(wasTalking);
        }
    }

    void onFinished(Hashtable resp) {
        boolean wasTalking = isTalking();
        // Applies in any active state; the media stops before the status and busy tone are shown.
        if (!isInactive()) {
            stopMedia();
            showStatusMessage(R.string.voice_talk_status_finish_recv);
            setStateInactive();
            if (hasMessage(resp)) {
                showServerMessage(resp);
                return;
            }
            showFeedbackDialog(wasTalking);
        }
    }

    void onHoldRequest(Hashtable resp) {
        // The request is recorded even when it is not acted on. It is acted on only while talking,
        // and only if the user has not muted or a hold is already in effect. For example, a muted,
        // non-held talk keeps its mute and plays no hold tone.
        this.holdRequested = true;
        if (isTalking() && (!((ToggleButton) findViewById(R.id.voice_talk_mute_button)).isChecked() || this.holding)) {
            setHoldButtons(false);
            setStatusText(getString(R.string.voice_talk_status_hold));
            this.holding = true;
            try {
                if (this.voiceSession != null) {
                    this.voiceSession.setSendMode(SendMode.SILENT);
                }
                playSound(holdToneFile);
            } catch (SoundException e) {
            }
            if (hasMessage(resp)) {
                showServerMessage(resp);
            }
        }
    }

    void setHoldButtons(boolean enabled) {
        // The active and disabled mute buttons swap visibility, so only one of the two shows at a
        // time.
        ToggleButton enabledButton = (ToggleButton) findViewById(R.id.voice_talk_mute_button);
        ToggleButton disabledButton = (ToggleButton) findViewById(R.id.voice_talk_mute_button_disable);
        if (enabled) {
            enabledButton.setVisibility(View.VISIBLE);
            disabledButton.setVisibility(View.GONE);
            return;
        }
        enabledButton.setVisibility(View.GONE);
        disabledButton.setVisibility(View.VISIBLE);
    }

    void onUnholdRequest(Hashtable resp) {
        this.holdRequested = false;
        // A hold the user placed locally keeps the talk held even after the remote side unholds;
        // otherwise this undoes onHoldRequest and unchecks the mute toggle.
        if (!this.localHold && isTalking() && (!((ToggleButton) findViewById(R.id.voice_talk_mute_button)).isChecked() || this.holding)) {
            setHoldButtons(true);
            setStatusText("");
            this.holding = false;
            ((ToggleButton) findViewById(R.id.voice_talk_mute_button)).setChecked(false);
            try {
                if (this.voiceSession != null) {
                    this.voiceSession.setSendMode(SendMode.NORMAL);
                }
                // stopSound stops playback only if the hold tone is the last sound started.
                stopSound(holdToneFile);
            } catch (SoundException e) {
            }
            if (hasMessage(resp)) {
                showServerMessage(resp);
            }
        }
    }

    void applyStats(Hashtable resp) {
        try {
            String stats = (String) resp.get("stat");
            if (stats != null) {
                String prefix = "OBJECT:";
                // Strips the "OBJECT:" prefix that wraps nested JSON.
                if (stats.indexOf(prefix) != -1) {
                    stats = stats.substring(prefix.length());
                }
                JSONObject json = new JSONObject(stats);
                if (json != null) {
                    Iterator keys = json.keys();
                    while (keys.hasNext()) {
                        // Only "bitrate" has an effect: "loss_ratio" and "monitor" are parsed and
                        // discarded, and other keys are ignored.
                        String key = (String) keys.next();
                        int value;
                        if (key.equals("loss_ratio")) {
                            Integer.parseInt(json.getString(key));
                        } else if (key.equals("monitor")) {
                            Integer.parseInt(json.getString(key));
                        } else if (key.equals("bitrate")) {
                            value = Integer.parseInt(json.getString(key));
                            // A new value stops the session and starts it again with parameters
                            // built for that bitrate. The field is updated only after the restart
                            // succeeds; on failure the talk ends and the remaining keys are not
                            // processed.
                            if (this.bitrate != value) {
                                logInfo("dynamic bitrate fallbacking");
                                try {
                                    if (this.voiceSession != null) {
                                        this.voiceSession.stopSession();
                                    }
                                    SessionParams config = buildRtpConfig(value);
                                    if (this.voiceSession != null) {
                                        this.voiceSession.startSession(config);
                                    }
                                    this.bitrate = value;
                                } catch (UnknownHostException e) {
                                    endWithError(TalkEventType.ERROR, String.format("failed to restart session on fallbacking: %s", new Object[]{e.getMessage()}));
                                    return;
                                } catch (SoundException e2) {
                                    endWithError(TalkEventType.ERROR, String.format("failed to restart session on fallbacking: %s", new Object[]{e2.getMessage()}));
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e3) {
            // Malformed JSON is printed and the stats are dropped.
            e3.printStackTrace();
        }
    }

    private boolean hasMessage(Hashtable resp) {
        // A message is shown only when both the text and its type key are present.
        return resp.containsKey("voice_talk_msg") && resp.containsKey("voice_talk_msg_type");
    }

    private void showServerMessage(Hashtable resp) {
        // The state is read when this is called; callers that have already run setStateInactive
        // therefore pass false.
        boolean wasTalking = isTalking();
        String info = (String) resp.get("voice_talk_msg");
        String type = (String) resp.get("voice_talk_msg_type");
        if (info != null && type != null) {
            // The type string is parsed as an int and mapped through RedialMode.fromCode; a
            // non-numeric type throws NumberFormatException.
            showMessage(RedialMode.fromCode(Integer.parseInt(type)), wasTalking, info);
        }
    }

    final int getPendingReason() {
        return this.pendingReason;
    }

    void setReason(int reason) {
        this.pendingReason = reason;
    }

    void showMessage(RedialMode mode, boolean wasTalking, String message) {
        // Skipped while finishing; otherwise CallFailedDialog is posted to the main looper.
        if (!isFinishing()) {
            new Handler(Looper.getMainLooper()).post(new CallFailedDialog(this, this, message, mode, wasTalking));
        }
    }

    private SpeexSettings buildCodecConfig(int bitrate) {
        boolean comfortNoise = true;
        VadMode vad;
        // VBR preference 1 gives ON, 2 gives OFF and 3 gives VAD; any other value throws. Comfort
        // noise stays on only when its preference is 1.
        switch (VoiceTalkPrefs.getVbr(this.appContext)) {
            case 1:
                vad = VadMode.ON;
                break;
            case 2:
                vad = VadMode.OFF;
                break;
            case 3:
                vad = VadMode.VAD;
                break;
            default:
                throw new RuntimeException("Invalid vbr value");
        }
        if (VoiceTalkPrefs.getComfortNoise(this.appContext) != 1) {
            comfortNoise = false;
        }
        return new SpeexSettings(bitrate, vad, comfortNoise);
    }

    final SessionParams buildDefaultConfig() throws UnknownHostException {
        // Reads the bitrate preference that startSession has just set.
        return buildRtpConfig(VoiceTalkPrefs.getBitrate(this.appContext));
    }

    SessionParams buildRtpConfig(int bitrate) throws UnknownHostException {
        SessionParamsBuilder builder;
        SpeexSettings jitterConfig = buildCodecConfig(bitrate);
        // From here on the parameter holds the packet length preference, which becomes the jitter
        // buffer size; the codec settings above have already used the bitrate.
        bitrate = VoiceTalkPrefs.getPacketLength(this.appContext);
        // Resolves the server host, which may need a network lookup; failure throws
        // UnknownHostException to the caller.
        InetAddress host = InetAddress.getByName(this.rtpHost);
        // With local parameters on, codec and gains come from preferences; otherwise they come
        // from the server values that startSession stored.
        if (VoiceTalkPrefs.isUseLocalParams(this.appContext)) {
            if (VoiceTalkPrefs.isUseWidebandParams(this.appContext)) {
                builder = new SessionParamsBuilder(host, this.rtpPort, CodecType.SPEEX_WB);
                builder.setPayloadType(97);
            } else {
                builder = new SessionParamsBuilder(host, this.rtpPort, CodecType.SPEEX);
                builder.setPayloadType(96);
            }
            builder.setSpeakerGain(VoiceTalkPrefs.getSpkGain(this.appContext));
            builder.setMicGain(VoiceTalkPrefs.getMicGain(this.appContext));
        } else {
            if (this.useWideband) {
                builder = new SessionParamsBuilder(host, this.rtpPort, CodecType.SPEEX_WB);
                builder.setPayloadType(97);
            } else {
                builder = new SessionParamsBuilder(host, this.rtpPort, CodecType.SPEEX);
                builder.setPayloadType(96);
            }
            builder.setSpeakerGain(this.speakerGain);
            builder.setMicGain(this.micGain);
        }
        builder.setJitterConfig(jitterConfig);
        builder.setJitterBufferSize(bitrate);
        // Fixed session timing values, the same for every talk.
        builder.setSessionTimeout(2000);
        builder.setPollInterval(250);
        builder.setIdleTimeout(60);
        // The RTP key and both crypto secrets are hex strings from the answer response, decoded by
        // hexToBytes.
        builder.setKey(hexToBytes(this.rtpKey));
        if (VoiceTalkPrefs.isUseLocalParams(this.appContext)) {
            builder.setSpeakerGain(VoiceTalkPrefs.getSpkGain(this.appContext));
            builder.setMicGain(VoiceTalkPrefs.getMicGain(this.appContext));
        } else {
            builder.setSpeakerGain(this.speakerGain);
            builder.setMicGain(this.micGain);
        }
        builder.setEqFilter(AudioEqualizerFilter.buildFilterCoefficients(VoiceTalkPrefs.getEqualizerFreqs(this.appContext)));
        // Echo and noise settings use the same preference mapping as createSession, including the
        // RuntimeException for an unknown noise value.
        int echoReduction = VoiceTalkPrefs.getEchoReduction(this.appContext) == 1 ? 1 : 0;
        NoiseSuppressionLevel lvl;
        switch (VoiceTalkPrefs.getNoiseReduction(this.appContext)) {
            case 1:
                lvl = NoiseSuppressionLevel.OFF;
                break;
            case 2:
                lvl = NoiseSuppressionLevel.ON1;
                break;
            case 3:
                lvl = NoiseSuppressionLevel.ON2;
                break;
            case 4:
                lvl = NoiseSuppressionLevel.ON3;
                break;
            case 5:
                lvl = NoiseSuppressionLevel.ON4;
                break;
            case 6:
                lvl = NoiseSuppressionLevel.ON5;
                break;
            case 7:
                lvl = NoiseSuppressionLevel.ON6;
                break;
            case 8:
                lvl = NoiseSuppressionLevel.ON7;
                break;
            case 9:
                lvl = NoiseSuppressionLevel.ON8;
                break;
            default:
                throw new RuntimeException("unknown noiseReduction value");
        }
        builder.setEchoReduction(echoReduction);
        builder.setNoiseSuppression(lvl);
        // Both directions use the same SRTP suite name, with separate keys from "rtp_secret_l" and
        // "rtp_secret_r".
        CryptoSuite cipher = CryptoSuite.parse("aes_cm_128_hmac_sha1_32");
        CryptoKey lcap = new CryptoKey(cipher, hexToBytes(this.rtpSecretLocal));
        CryptoKey rcap = new CryptoKey(cipher, hexToBytes(this.rtpSecretRemote));
        builder.setLocalCrypto(lcap);
        builder.setRemoteCrypto(rcap);
        builder.setRtcpEnabled(true);
        return builder.build();
    }

    final void recordQuality() {
        // Without a session the sample is 0. Each list keeps its four newest entries: the fifth
        // sample pushes out the oldest.
        this.lossRatio = this.voiceSession != null ? this.voiceSession.getSessionState() : 0;
        this.lossHistory.add(Integer.valueOf(this.lossRatio));
        while (this.lossHistory.size() > 4) {
            this.lossHistory.remove(0);
        }
        this.qualityHistory.add(this.connectionQuality);
        while (this.qualityHistory.size() > 4) {
            this.qualityHistory.remove(0);
        }
    }

    final double averageQuality() {
        // Fewer than four samples give 1.0. Otherwise RECOVERY counts 1, ATTENTION 0.5 and CAUTION
        // 0; for example, RECOVERY, ATTENTION, CAUTION, RECOVERY gives 2.5 / 4 = 0.625.
        if (this.qualityHistory.size() < 4) {
            return 1.0d;
        }
        double ret = 0.0d;
        for (AlertLevel quality : (List<AlertLevel>) this.qualityHistory) {
            switch (quality) {
                case ATTENTION:
                    ret += 0.5d;
                    break;
                case CAUTION:
                    ret += 0.0d;
                    break;
                case RECOVERY:
                    ret += 1.0d;
                    break;
                default:
                    break;
            }
        }
        return ret / ((double) this.qualityHistory.size());
    }

    final double averageLossRatio() {
        // Fewer than four samples give 1.0. Otherwise each sample x counts as 1 - x / 1000; for
        // example, 0, 100, 200, 1000 gives (1 + 0.9 + 0.8 + 0) / 4 = 0.675.
        if (this.lossHistory.size() < 4) {
            return 1.0d;
        }
        double ret = 0.0d;
        for (Integer lossRatio : (List<Integer>) this.lossHistory) {
            ret += 1.0d - (((double) lossRatio.intValue()) / 1000.0d);
        }
        return ret / ((double) this.lossHistory.size());
    }

    void endWithError(TalkEventType errorReason, String logMessage) {
        // The media stops and the finish request is sent while the state is still active, because
        // sendFinishRequest sends nothing once INACTIVE; then a retry dialog offers a redial.
        boolean wasTalking = isTalking();
        stopMedia();
        sendFinishRequest(errorReason, logMessage);
        showStatusMessage(R.string.voice_talk_status_finish_send);
        setStateInactive();
        showMessage(RedialMode.RETRY, wasTalking, getResources().getString(R.string.voice_talk_connection_lost));
    }

    private void logMessage(String message, boolean flush) {
    }

    void logInfo(String message) {
        logMessage(message, true);
    }

    final void startSession(Hashtable resp) {
        try {
            // Every value needed by buildRtpConfig is stored before the session starts.
            this.rtpHost = (String) resp.get("rtp_host");
            this.rtpPort = Integer.parseInt((String) resp.get("rtp_port"));
            this.rtpKey = (String) resp.get("rtp_key");
            this.rtpSecretLocal = (String) resp.get("rtp_secret_l");
            this.rtpSecretRemote = (String) resp.get("rtp_secret_r");
            String config = (String) resp.get("setting");
            // Server settings are JSON wrapped with the "OBJECT:" prefix; only the listed keys are
            // read.
            if (config != null) {
                String prefix = "OBJECT:";
                if (config.indexOf(prefix) != -1) {
                    config = config.substring(prefix.length());
                }
                JSONObject json = new JSONObject(config);
                if (json != null) {
                    Iterator keys = json.keys();
                    boolean bitrateUpdated = false;
                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        int value;
                        if (key.equals("mic_gain")) {
                            this.micGain = Integer.parseInt(json.getString(key));
                        } else if (key.equals("spk_gain")) {
                            this.speakerGain = Integer.parseInt(json.getString(key));
                        } else if (key.equals("use_wideband")) {
                            value = Integer.parseInt(json.getString(key));
                            boolean wideband = true;
                            if (value != 1) {
                                wideband = false;
                            }
                            this.useWideband = wideband;
                        } else if (key.equals("bitrate")) {
                            VoiceTalkPrefs.setBitrate(this.appContext, Integer.parseInt(json.getString(key)));
                            bitrateUpdated = true;
                        } else if (key.equals("monitor_attention")) {
                            this.attentionLossThreshold = Integer.parseInt(json.getString(key));
                        } else if (key.equals("monitor_caution")) {
                            this.cautionLossThreshold = Integer.parseInt(json.getString(key));
                        }
                    }
                    // If no bitrate came from the server, the preference is set to 8 for wideband
                    // or 6 for narrowband before buildDefaultConfig reads it.
                    if (!bitrateUpdated) {
                        if (this.useWideband) {
                            VoiceTalkPrefs.setBitrate(this.appContext, 8);
                        } else {
                            VoiceTalkPrefs.setBitrate(this.appContext, 6);
                        }
                    }
                }
            } else {
                // Without settings, gains come from preferences, the codec is narrowband and the
                // bitrate preference is left unchanged.
                this.micGain = VoiceTalkPrefs.getMicGain(this.appContext);
                this.speakerGain = VoiceTalkPrefs.getSpkGain(this.appContext);
                this.useWideband = false;
            }
        } catch (JSONException e) {
            // On a JSON error, the values read before it are kept and the session is still
            // started.
            e.printStackTrace();
        }
        try {
            // A failed host lookup or session start ends the talk through endWithError and skips
            // the talking setup below.
            SessionParams config2 = buildDefaultConfig();
            if (this.voiceSession != null) {
                this.voiceSession.startSession(config2);
            }
        } catch (UnknownHostException e2) {
            endWithError(TalkEventType.ERROR, String.format("failed to startSession: %s", new Object[]{e2.getMessage()}));
            return;
        } catch (SoundException e3) {
            endWithError(TalkEventType.ERROR, String.format("failed to startSession: %s", new Object[]{e3.getMessage()}));
            return;
        }
        // The base time goes to the service through setStateTalking. The quality windows are
        // cleared and the indicator reset to RECOVERY before QualityMonitorThread starts sampling.
        this.callBaseTime = System.currentTimeMillis();
        setStateTalking();
        showTalkingLayout();
        fadeInBlur();
        this.started = true;
        this.lossHistory.clear();
        this.qualityHistory.clear();
        this.connectionQuality = AlertLevel.RECOVERY;
        showConnectionQuality(this.connectionQuality);
        new QualityMonitorThread(this).start();
        startDeviceWorkaround();
    }

    private void startDeviceWorkaround() {
        // Runs only on the device model named in workaroundDeviceModel.
        if (this.workaroundDeviceModel.equals(Build.MODEL)) {
            new SpeakerToggleThread(this).start();
        }
    }

    final void stopMedia() {
        // Errors on stopping are ignored, so callers go on to update state and UI.
        try {
            if (this.voiceSession != null) {
                this.voiceSession.stopSession();
            }
        } catch (SoundException e) {
        }
    }

    private void playAnswerTone() throws SoundException {
        // The ringtone uses the ring stream and the loudspeaker, and it vibrates if the ringer
        // setting asks for it; routeToEarpiece undoes the stream and the route.
        setVolumeStream(AudioManager.STREAM_RING);
        if (this.voiceSession != null) {
            this.voiceSession.setRouting(AudioRoute.SPEAKER);
        }
        boolean vibrate = ((AudioManager) this.appContext.getSystemService(Context.AUDIO_SERVICE)).shouldVibrate(AudioManager.VIBRATE_TYPE_RINGER);
        if (this.voiceSession != null) {
            this.voiceSession.startRingtone(Uri.parse("android.resource://" + this.appContext.getPackageName() + "/2131099652"), true, vibrate, null);
        }
    }

    private synchronized void restoreVolume() {
        // Unsolos only the stream recorded by setVolumeStream, then forgets it so a second call
        // does nothing.
        if (this.savedStreamSolo != null) {
            ((AudioManager) MyApplication.getInstance().getSystemService(Context.AUDIO_SERVICE)).setStreamSolo(this.savedStreamSolo.intValue(), false);
            this.savedStreamSolo = null;
        }
    }

    private synchronized void setVolumeStream(int streamType) {
        // The volume keys always follow the new stream; soloing is skipped after cleanup so the
        // restoreVolume done there is not undone.
        setVolumeControlStream(streamType);
        if (!this.destroyed) {
            restoreVolume();
            ((AudioManager) MyApplication.getInstance().getSystemService(Context.AUDIO_SERVICE)).setStreamSolo(streamType, true);
            this.savedStreamSolo = Integer.valueOf(streamType);
        }
    }

    final void routeToEarpiece() throws SoundException {
        // A failure to stop the ringtone is ignored, so the stream and route still switch back to
        // the call.
        try {
            if (this.voiceSession != null) {
                this.voiceSession.stopRingtone();
            }
        } catch (SoundException e) {
        }
        setVolumeStream(AudioManager.STREAM_VOICE_CALL);
        if (this.voiceSession != null) {
            this.voiceSession.setRouting(AudioRoute.EARPIECE);
        }
    }

    void playSound(String soundFile) throws SoundException {
        // Records the file so stopSound stops playback only when asked for the sound that was last
        // started.
        this.currentSoundFile = soundFile;
        if (this.voiceSession != null) {
            this.voiceSession.startPlayback(new File(this.appContext.getFilesDir(), soundFile), true, true, null);
        }
    }

    void stopSound(String sound) throws SoundException {
        // Asking to stop a sound that has since been replaced, such as ringback after the busy
        // tone began, leaves the current sound playing.
        if (sound.equals(this.currentSoundFile) && this.voiceSession != null) {
            this.voiceSession.stopPlayback();
        }
    }

    private void fadeInBlur() {
        // BlurFadeInListener is attached before the animation starts, so it sees the whole run.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.popup_img_blur_fadein);
        animation.setAnimationListener(new BlurFadeInListener(this));
        ((ImageView) findViewById(R.id.popup_img_blur)).startAnimation(animation);
    }

    final void fadeOutBlur() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.popup_img_blur_fadeout);
        ImageView blurImage = (ImageView) findViewById(R.id.popup_img_blur);
        animation.setAnimationListener(new BlurFadeOutListener(this, blurImage));
        ((ImageView) findViewById(R.id.popup_img_blur)).startAnimation(animation);
    }

    private void playBusyTone() {
        try {
            // A failed busy tone is ignored; DelayedSessionThread starts either way.
            playSound(busyToneFile);
        } catch (SoundException e) {
        }
        new DelayedSessionThread(this).start();
    }

    void showFeedbackDialog(boolean talked) {
        // Uses a 2000 ms delay for the non-dialog path.
        showFeedbackOrWait(2000, talked);
    }

    void showFeedbackOrWait(int delay, boolean talked) {
        // The feedback dialog appears only after a connected talk, and only while the review flag
        // is unset; the flag is set before the dialog opens, so it shows at most once. Every other
        // case starts DelayedActionThread with the delay.
        if (!talked || AppConfigPrefs.isReviewDone(this.appContext)) {
            new DelayedActionThread(this, delay).start();
        } else {
            AppConfigPrefs.setReviewDone(this.appContext);
            showDialog(0);
        }
    }

    private void loadSounds() {
        // Each tone is copied only if its file does not exist yet.
        copyRawResource(R.raw.rbt, ringbackToneFile);
        copyRawResource(R.raw.bt, busyToneFile);
        copyRawResource(R.raw.hold, holdToneFile);
    }

    private void copyRawResource(int resId, String fileName) {
        InputStream input = null;
        FileOutputStream output = null;
        File outputFile = new File(this.appContext.getFilesDir(), fileName);
        // An existing file is kept as is. Otherwise the resource is copied in 4096-byte chunks
        // until read returns 0 or less, and both streams are closed on every path.
        if (!outputFile.exists()) {
            try {
                input = this.appContext.getResources().openRawResource(resId);
                output = new FileOutputStream(outputFile);
                byte[] bs = new byte[4096];
                while (true) {
                    int n = input.read(bs);
                    if (n > 0) {
                        output.write(bs, 0, n);
                    } else {
                        break;
                    }
                }
            } catch (IOException e) {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e2) {
                    }
                }
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e3) {
                    }
                }
                return;
            } catch (Throwable th) {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e4) {
                    }
                }
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e5) {
                    }
                }
                throw th;
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e6) {
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e7) {
                }
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Dialog 0 asks for feedback, 1 follows a good answer, and 2 follows a bad answer with a
        // contact action. Ids 0 and 1 set feedbackState to 1, and any other id returns null.
        switch (id) {
            case 0:
                this.feedbackState = 1;
                builder.setMessage(getString(R.string.voice_talk_feedback_dialog_text));
                builder.setPositiveButton(getString(R.string.yes), new ShowFirstDialogListener(this));
                builder.setNegativeButton(getString(R.string.no), new ShowSecondDialogListener(this));
                dialog = builder.create();
                dialog.setOnDismissListener(new ModeDismissListener(this));
                break;
            case 1:
                this.feedbackState = 1;
                builder.setMessage(getString(R.string.voice_talk_feedback_dialog_goodimage_text));
                builder.setPositiveButton(getString(R.string.yes), new GoodImageYesClickListener(this));
                builder.setNegativeButton(getString(R.string.no), new CancelDialogClickListener(this));
                dialog = builder.create();
                dialog.setOnDismissListener(new ResumeDismissListener(this));
                break;
            case 2:
                builder.setMessage(getString(R.string.voice_talk_feedback_dialog_badimage_text));
                builder.setPositiveButton(getString(R.string.setting_contact), new InquiryLinkClickListener(this));
                builder.setNegativeButton(getString(R.string.close), new DismissDialogClickListener(this));
                dialog = builder.create();
                dialog.setOnDismissListener(new ReturnDismissListener(this));
                break;
        }
        return dialog;
    }

    final void closeActivity() {
        // cleanup runs before finish so the hang-up, the session release and the currentInstance
        // reset happen even if onDestroy comes later.
        cleanup();
        finish();
    }
}
