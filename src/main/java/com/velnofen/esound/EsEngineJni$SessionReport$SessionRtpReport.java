package com.velnofen.esound;

/**
 * RTP counters and jitter figures for one SessionReport; all values are int, so copying them into
 * narrower types can truncate.
 */
public class EsEngineJni$SessionReport$SessionRtpReport
{

    public EsEngineJni$SessionReport$SessionRtpReport(EsEngineJni$SessionReport sessionreport)
    {
        super();
        report = sessionreport;
    }

    public int arrivalIntervalAvg;
    public int delayPacketCnt;
    public int illegalPacketCnt;
    public int illegalSequenceCnt;
    public int illegalSsrcCnt;
    public int invalidPacketCnt;
    public int lostPacketCnt;
    public int recvJitterAvg;
    public int recvJitterMax;
    public int recvJitterMin;
    public int recvPacketCnt;
    public int sendPacketCnt;
    final EsEngineJni$SessionReport report;
}
