package com.velnofen.esound;

public class EsEngineJni$SessionReport
{

    public EsEngineJni$SessionReport(EsEngineJni engine)
    {
        super();
        this.engine = engine;
        // All five sub-reports are built here with a back-reference to this report, so none is
        // null right after construction. The fields stay public and reassignable.
        socket = new EsEngineJni$SessionReport$SessionSocketReport(this);
        codec = new EsEngineJni$SessionReport$SessionCodecReport(this);
        rtp = new EsEngineJni$SessionReport$SessionRtpReport(this);
        rtcp = new EsEngineJni$SessionReport$SessionRtcpReport(this);
        jitter = new EsEngineJni$SessionReport$SessionJitterReport(this);
    }

    public EsEngineJni$SessionReport$SessionCodecReport codec;
    public EsEngineJni$SessionReport$SessionJitterReport jitter;
    final EsEngineJni engine;
    public EsEngineJni$SessionReport$SessionRtcpReport rtcp;
    public EsEngineJni$SessionReport$SessionRtpReport rtp;
    public EsEngineJni$SessionReport$SessionSocketReport socket;
}
