package com.raldeza.engine;

import com.velnofen.esound.EsEngineJni;

import java.util.Set;

/**
 * Session event handler for the sound engine event loop.
 */
class CallEventHandler extends EventHandler {

    /**
     * Session listener.
     */
    private final CallListener listener;

    /**
     * True if alternative event sets are in use.
     */
    private final boolean alternateEvents;

    /**
     * Reference to parent class.
     */
    final SoundEngine engine;

    /**
     * Constructs a {@code CallEventHandler} object.
     * @param parent parent class
     * @param aListener session listener
     * @param overlap true if use parallel event registry
     */
    CallEventHandler(SoundEngine parent, CallListener aListener, boolean overlap) {
        super();
        engine = parent;
        listener = aListener;
        // overlap decides which engine event set getEventTypes() returns.
        alternateEvents = overlap;
    }

    @Override
    public Set getEventTypes() {
        // cachedSet is used when overlap was requested, listenerSet otherwise.
        return alternateEvents ? engine.cachedSet : engine.listenerSet;
    }

    @Override
    long getPollInterval() {
        // Call events use an interval of 80, shorter than the 200 used for route events.
        return 80L;
    }

    @Override
    public boolean handleEvent(EsEngineJni.EventInfo anInfo) {
        // Only the error, stopped and closed codes return true. Monitor updates, alerts and
        // ignored codes return false.
        switch (anInfo.eventCode) {

            case -268431087:
                listener.onSessionError();
                return true;

            case 4369:
                listener.onMonitorUpdate();
                break;

            case 5937:
                listener.onAlert(AlertLevel.RECOVERY);
                break;

            case -268429518:
                listener.onAlert(AlertLevel.ATTENTION);
                break;

            case -268429517:
                listener.onAlert(AlertLevel.CAUTION);
                break;

            case 4377:
                listener.onSessionStopped();
                return true;

            case 4385:
                listener.onSessionClosed();
                return true;

            default:
                // ignore event
                break;
        }

        return false;
    }
}
