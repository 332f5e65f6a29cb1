package com.velnofen.esound;

public class EsEngineJni$SpeexNbOption extends EsEngineJni$CodecOption
{

    public EsEngineJni$SpeexNbOption(EsEngineJni engine)
    {
        // 7 is the codec id handed to CodecOption; SpeexWbOption passes 8, so keep the two apart.
        super(engine, 7);
        this.engine = engine;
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
