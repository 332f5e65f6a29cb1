package com.raldeza.engine;

import com.velnofen.esound.EsEngineJni;

import java.util.Set;

/**
 * Call route event handler for the sound engine event loop.
 */
class RouteEventHandler extends EventHandler {

    /**
     * Call route listener.
     */
    private final RouteListener listener;

    /**
     * Reference to parent class.
     */
    final SoundEngine engine;

    /**
     * Constructs a {@code RouteEventHandler} object.
     * @param parent parent class
     * @param aListener call route state listener
     */
    RouteEventHandler(SoundEngine parent, RouteListener aListener) {
        super();
        engine = parent;
        listener = aListener;
    }

    @Override
    public Set getEventTypes() {
        // Uses the engine's shared pendingSet of event types.
        return engine.pendingSet;
    }

    @Override
    long getPollInterval() {
        // Route events use an interval of 200, longer than the 80 used for call events.
        return 200L;
    }

    @Override
    public boolean handleEvent(EsEngineJni.EventInfo anInfo) {
        // 6145, 6146 and 6147 report the earpiece, speaker and Bluetooth routes, and 6401 and 6402
        // report Bluetooth state. Any other code is ignored.
        switch (anInfo.eventCode) {

            case 6146:
                listener.onRouteChanged(AudioRoute.SPEAKER);
                break;

            case 6145:
                listener.onRouteChanged(AudioRoute.EARPIECE);
                break;

            case 6147:
                listener.onRouteChanged(AudioRoute.BLUETOOTH);
                break;

            case 6401: /* Bluetooth enabled */
                listener.onBluetoothChanged(true);
                break;

            case 6402: /* Bluetooth disabled */
                listener.onBluetoothChanged(false);
                break;

            default:
                // ignore event
                break;
        }

        // This always returns false, unlike CallEventHandler, which returns true for session
        // error, stop and close.
        return false;
    }
}
