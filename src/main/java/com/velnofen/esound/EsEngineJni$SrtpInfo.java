package com.velnofen.esound;

public class EsEngineJni$SrtpInfo
{

    public EsEngineJni$SrtpInfo(EsEngineJni engine)
    {
        super();
        this.engine = engine;
    }

    public static final int ES_AUTH_HMAC_SHA1 = 3;
    public static final int ES_AUTH_NULL = 0;
    public static final int ES_CIPHER_AES_128_ICM = 1;
    public static final int ES_CIPHER_NULL = 0;
    /**
     * secServices values act as bits: ENC_AUTH (3) equals ENC_ONLY (1) | AUTH_ONLY (2), and
     * NO_SERVICES is 0.
     */
    public static final int ES_SRTP_AUTH_ONLY = 2;
    public static final int ES_SRTP_ENC_AUTH = 3;
    public static final int ES_SRTP_ENC_ONLY = 1;
    public static final int ES_SRTP_NO_SERVICES = 0;
    public int authKeyLen;
    public int authTagLen;
    public int authType;
    public int cipherKeyLen;
    public int cipherType;
    final EsEngineJni engine;
    public byte key[];
    public int secServices;

}
