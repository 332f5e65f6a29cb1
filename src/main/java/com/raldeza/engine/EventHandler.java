package com.raldeza.engine;

import com.velnofen.esound.EsEngineJni;

import java.util.Set;

/**
 * One consumer of native engine events, registered with the RouteRegistry. The registry hands it
 * each polled event whose code is in getEventTypes(); a handler that returns true from handleEvent
 * is done and is dropped from the registry.
 */
abstract class EventHandler {

    /**
     * Event codes this handler wants.
     */
    public abstract Set getEventTypes();

    /**
     * Longest time in ms the registry may wait between two polls while this handler is registered.
     */
    abstract long getPollInterval();

    /**
     * @return true when the handler has received its last event
     */
    public abstract boolean handleEvent(EsEngineJni.EventInfo anInfo);
}
