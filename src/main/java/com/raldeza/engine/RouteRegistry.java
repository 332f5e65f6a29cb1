package com.raldeza.engine;

import com.velnofen.esound.EsEngineJni;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The engine's event checker. activate posts it on the caller's handler; each run drains the
 * native event queue (the engine is activated in polling mode), hands every event to the oldest
 * registered handler whose event types hold its code, drops the handlers that are done and
 * posts itself again after the shortest poll interval of the handlers still registered.
 */
class RouteRegistry implements Runnable {

    private static final String TAG = "SoundEngine";

    /**
     * Poll interval while no handler is registered.
     */
    private static final long IDLE_INTERVAL = 200L;

    final SoundEngine engine;

    /**
     * Registered handlers by listener ID, in registration order.
     */
    private final Map handlers = new TreeMap();

    private int nextId = 0;

    private boolean stopped = false;

    RouteRegistry(SoundEngine parent) {
        engine = parent;
    }

    /**
     * Registers a handler that stays until it reports its last event or the checker stops.
     */
    void register(EventHandler handler) {
        addListener(handler);
    }

    /**
     * Registers a handler and returns the ID that removeListener takes.
     */
    synchronized int addListener(EventHandler handler) {
        int id = nextId++;
        handlers.put(Integer.valueOf(id), handler);
        return id;
    }

    /**
     * Removes a handler by its ID. A null checker (engine already deactivated) or an ID no longer
     * registered is ignored.
     */
    static void removeListener(RouteRegistry registry, int id) {
        if (registry == null) {
            return;
        }
        synchronized (registry) {
            registry.handlers.remove(Integer.valueOf(id));
        }
    }

    synchronized void stop() {
        stopped = true;
        handlers.clear();
    }

    @Override
    public void run() {
        List events = new ArrayList();
        synchronized (this) {
            if (stopped) {
                return;
            }
        }
        while (true) {
            EsEngineJni.EventInfo info = engine.engineJni.new EventInfo();
            if (engine.engineJni.getEvent(info) != 0) {
                break;
            }
            events.add(info);
        }
        for (int i = 0; i < events.size(); i++) {
            EsEngineJni.EventInfo info = (EsEngineJni.EventInfo) events.get(i);
            SoundLog.logDebug(TAG, "event => [" + SoundEngine.eventName(info.eventCode) + "]");
            List targets;
            synchronized (this) {
                targets = new ArrayList(handlers.entrySet());
            }
            Integer code = Integer.valueOf(info.eventCode);
            // An event belongs to the oldest handler that takes its code: a later playback's
            // handler waits until the earlier playback has ended.
            for (Iterator it = targets.iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                EventHandler handler = (EventHandler) entry.getValue();
                if (handler.getEventTypes().contains(code)) {
                    if (handler.handleEvent(info)) {
                        synchronized (this) {
                            handlers.remove(entry.getKey());
                        }
                    }
                    break;
                }
            }
        }
        long interval = IDLE_INTERVAL;
        synchronized (this) {
            if (stopped) {
                return;
            }
            for (Iterator it = handlers.values().iterator(); it.hasNext(); ) {
                long handlerInterval = ((EventHandler) it.next()).getPollInterval();
                if (handlerInterval < interval) {
                    interval = handlerInterval;
                }
            }
        }
        engine.handler.postDelayed(this, interval);
    }
}
