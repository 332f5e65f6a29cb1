package com.velnofen.esound;

/**
 * Jitter buffer counters for one SessionReport; only plain ints plus the back-reference.
 */
public class EsEngineJni$SessionReport$SessionJitterReport
{

    public EsEngineJni$SessionReport$SessionJitterReport(EsEngineJni$SessionReport sessionreport)
    {
        super();
        report = sessionreport;
    }

    public int delayRecoveryCnt;
    public int maxBufferedCnt;
    public int overflowCnt;
    public int underflowCnt;
    final EsEngineJni$SessionReport report;
}
