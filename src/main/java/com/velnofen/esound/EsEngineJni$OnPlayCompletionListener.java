package com.velnofen.esound;

import android.media.MediaPlayer;

/**
 * Forwards MediaPlayer completion to the engine, passing back unchanged the int given at
 * construction.
 */
class EsEngineJni$OnPlayCompletionListener implements android.media.MediaPlayer.OnCompletionListener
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

    public EsEngineJni$OnPlayCompletionListener(EsEngineJni engine, int param)
    {
        super();
        this.engine = engine;
        mParam = param;
    }
}
