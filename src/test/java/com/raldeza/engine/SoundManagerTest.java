package com.raldeza.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Handler;
import android.os.Looper;

import com.dalromex.sound.params.AudioConfig;
import com.dalromex.sound.params.CryptoKey;
import com.dalromex.sound.params.IntRange;
import com.dalromex.sound.params.SessionParams;
import com.dalromex.sound.params.SessionParamsBuilder;
import com.dalromex.sound.params.SocketEndpoint;
import com.dalromex.sound.params.SpeexSettings;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {

    /** Records the engine's callbacks in the order they arrive. */
    static class Events implements CallListener, RouteListener, PlaybackListener {
        final List<String> log = new ArrayList<String>();
        public void onSessionError() { log.add("error"); }
        public void onMonitorUpdate() { log.add("started"); }
        public void onAlert(AlertLevel level) { log.add("alert " + level); }
        public void onSessionStopped() { log.add("cancelled"); }
        public void onSessionClosed() { log.add("closed"); }
        public void onRouteChanged(AudioRoute route) { log.add("route " + route); }
        public void onBluetoothChanged(boolean connected) { log.add("bluetooth " + connected); }
        public void onPlaybackStarted() { log.add("play"); }
        public void onPlaybackFinished() { log.add("play end"); }
        public void onPlaybackStopped() { log.add("play stop"); }
        public void onPlaybackError(SoundErrorCode code) { log.add("play " + code); }
    }

    private static SoundManager manager(Events events) throws SoundException {
        return new SoundManager(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()),
                new AudioConfig(0, 0, 1, NoiseSuppressionLevel.ON2), events);
    }

    private static SessionParams params() throws Exception {
        CryptoKey key = new CryptoKey(CryptoSuite.AES_CM_128_HMAC_SHA1_32, new byte[30]);
        return new SessionParamsBuilder(InetAddress.getByName("127.0.0.1"), 40000, CodecType.SPEEX)
                .setJitterConfig(new SpeexSettings(3, VadMode.ON, true))
                .setKey(new byte[] {1, 2}).setLocalCrypto(key).setRemoteCrypto(key).setRtcpEnabled(true)
                .build();
    }

    private static void poll() {
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    @Test
    public void sessionEventsReachTheListenersUntilTheSessionStops() throws Exception {
        Events events = new Events();
        SoundManager manager = manager(events);
        manager.setupSession(new SocketEndpoint(InetAddress.getByName("127.0.0.1"), 5004, false),
                new IntRange(4000, 8000), events);
        manager.startSession(params());
        manager.setRouting(AudioRoute.SPEAKER);
        poll();
        assertEquals(Arrays.asList("started", "route SPEAKER"), events.log);

        Thread.sleep(60);
        assertEquals(0, manager.getSessionState());

        manager.stopSession();
        manager.startSession(params());
        poll();
        // the call handler left the loop with the stop, so the restart reports nothing more
        assertEquals(Arrays.asList("started", "route SPEAKER", "closed"), events.log);
        manager.release();
        assertEquals(-1, manager.getSessionState());
    }

    @Test
    public void playbackReportsItsEndOrError() throws Exception {
        Events events = new Events();
        SoundManager manager = manager(events);
        File tone = File.createTempFile("tone", ".wav");
        manager.startPlayback(tone, false, true, events);
        manager.startPlayback(new File(tone.getPath() + ".missing"), false, true, events);
        poll();
        assertEquals(Arrays.asList("play", "play end", "play ILLEGAL_PARAM"), events.log);
        manager.release();
    }

    @Test
    public void refusesWhatTheEngineCannotDo() throws Exception {
        Events events = new Events();
        try {
            new SoundManager(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()),
                    new AudioConfig(21, 0, 1, NoiseSuppressionLevel.OFF), events);
            fail();
        } catch (SoundException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("[ILLEGAL_PARAM]"));
        }
        SoundManager manager = manager(events);
        try {
            // no headset is connected
            manager.setRouting(AudioRoute.BLUETOOTH);
            fail();
        } catch (SoundException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("[ILLEGAL_PARAM]"));
        }
        manager.setupSession(new SocketEndpoint(InetAddress.getByName("127.0.0.1"), 5004, true), null, events);
        manager.startSession(params());
        try {
            manager.startSession(params());
            fail();
        } catch (SoundException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("[ILLEGAL_STATE_SESSION]"));
        }
        try {
            manager.stopPlayback();
            fail();
        } catch (SoundException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("[ILLEGAL_STATE_PLAYBACK]"));
        }
        manager.release();
    }
}
