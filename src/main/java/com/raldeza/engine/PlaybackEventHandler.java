package com.raldeza.engine;

import com.velnofen.esound.EsEngineJni;

import java.util.Set;

/**
 * Playback event handler for the sound engine event loop. One is registered per started playback
 * and leaves the loop when that playback ends.
 */
class PlaybackEventHandler extends EventHandler {

    /**
     * Playback listener.
     */
    private final PlaybackListener listener;

    /**
     * Reference to parent class.
     */
    final SoundEngine engine;

    PlaybackEventHandler(SoundEngine parent, PlaybackListener aListener) {
        super();
        engine = parent;
        listener = aListener;
    }

    @Override
    public Set getEventTypes() {
        return engine.activeSet;
    }

    @Override
    long getPollInterval() {
        return 200L;
    }

    @Override
    public boolean handleEvent(EsEngineJni.EventInfo anInfo) {
        // A start report keeps the handler; every end of the playback (finish, stop, cancel or an
        // error) is its last event.
        switch (anInfo.eventCode) {

            case 5137:
                listener.onPlaybackStarted();
                return false;

            case 5154:
                listener.onPlaybackFinished();
                return true;

            case 5153:
            case 5145:
                listener.onPlaybackStopped();
                return true;

            case -268430319:
            case -268430318:
            case -268430317:
            case -268430287:
                listener.onPlaybackError(anInfo.eventCode == -268430318
                        || anInfo.eventCode == -268430317
                        ? SoundErrorCode.ILLEGAL_PARAM : SoundErrorCode.ILLEGAL_STATE_PLAYBACK);
                return true;

            default:
                return false;
        }
    }
}
