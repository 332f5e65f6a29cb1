package com.velnofen.esound;

import android.media.MediaPlayer;

class EsEngineJni$OnPlayErrorListener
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

    public EsEngineJni$OnPlayErrorListener(EsEngineJni engine, int param)
    {
        super();
        this.engine = engine;
        mParam = param;
    }
}
