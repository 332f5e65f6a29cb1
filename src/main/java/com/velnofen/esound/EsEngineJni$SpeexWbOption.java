package com.velnofen.esound;

public class EsEngineJni$SpeexWbOption extends EsEngineJni$CodecOption
{

    public EsEngineJni$SpeexWbOption(EsEngineJni engine)
    {
        // 8 is the codec id handed to CodecOption, distinct from SpeexNbOption's 7.
        super(engine, 8);
        this.engine = engine;
    }

    public static final int ES_COMFORT_NOISE_OFF = 0;
    public static final int ES_COMFORT_NOISE_ON = 1;
    /**
     * Values 0 to 10 rise with the name suffixes, but MODE_3_95 is 0 here and 8 in SpeexNbOption.
     * Never reuse mode values across the two.
     */
    public static final int ES_SPEEX_WB_ENC_MODE_12_8 = 4;
    public static final int ES_SPEEX_WB_ENC_MODE_16_8 = 5;
    public static final int ES_SPEEX_WB_ENC_MODE_20_6 = 6;
    public static final int ES_SPEEX_WB_ENC_MODE_23_8 = 7;
    public static final int ES_SPEEX_WB_ENC_MODE_27_8 = 8;
    public static final int ES_SPEEX_WB_ENC_MODE_34_2 = 9;
    public static final int ES_SPEEX_WB_ENC_MODE_3_95 = 0;
    public static final int ES_SPEEX_WB_ENC_MODE_42_2 = 10;
    public static final int ES_SPEEX_WB_ENC_MODE_5_75 = 1;
    public static final int ES_SPEEX_WB_ENC_MODE_7_75 = 2;
    public static final int ES_SPEEX_WB_ENC_MODE_9_80 = 3;
    public static final int ES_VARIABLE_BIT_RATE_OFF = 0;
    public static final int ES_VARIABLE_BIT_RATE_ON = 1;
    public static final int ES_VARIABLE_BIT_RATE_VAD = 2;
    /**
     * cng, mode and vbr take the constants declared above.
     */
    public int cng;
    final EsEngineJni engine;
    public int mode;
    public int vbr;
}
