package com.velnofen.esound;

/**
 * RTCP packet counts and round-trip figures for one SessionReport; every field is public and set
 * from outside.
 */
public class EsEngineJni$SessionReport$SessionRtcpReport
{

    public EsEngineJni$SessionReport$SessionRtcpReport(EsEngineJni$SessionReport sessionreport)
    {
        super();
        report = sessionreport;
    }

    public int illegalPacketCnt;
    public int illegalSsrcCnt;
    public int recvPacketCnt;
    public int rttAvg;
    public int rttMax;
    public int rttMin;
    public int sendPacketCnt;
    final EsEngineJni$SessionReport report;
}
