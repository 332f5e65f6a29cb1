package com.velnofen.esound;

/**
 * Codec counters for one session, held as public fields and tied to the SessionReport that created
 * it.
 */
public class EsEngineJni$SessionReport$SessionCodecReport
{

    public EsEngineJni$SessionReport$SessionCodecReport(EsEngineJni$SessionReport sessionreport)
    {
        super();
        report = sessionreport;
    }

    public int illegalPayloadCnt;
    public int illegalPayloadTypeCnt;
    public byte name[];
    public int payloadDuration;
    public int payloadType;
    final EsEngineJni$SessionReport report;
}
