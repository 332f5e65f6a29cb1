package com.velnofen.esound;

/**
 * Socket addresses, ports and per-channel RTP/RTCP counters for one SessionReport.
 */
public class EsEngineJni$SessionReport$SessionSocketReport
{

    public EsEngineJni$SessionReport$SessionSocketReport(EsEngineJni$SessionReport sessionreport)
    {
        super();
        report = sessionreport;
    }

    public byte localIpAddr[];
    public int localRtcpPort;
    public int localRtpPort;
    public byte remoteIpAddr[];
    public int remoteRtcpPort;
    public int remoteRtpPort;
    public int rtcpIllegalIpCnt;
    public int rtcpRecvErrorTimes;
    public int rtcpRecvPacketCnt;
    public int rtcpSendErrorTimes;
    public int rtcpSendPacketCnt;
    public int rtpIllegalIpCnt;
    public int rtpRecvErrorTimes;
    public int rtpRecvPacketCnt;
    public int rtpSendErrorTimes;
    public int rtpSendPacketCnt;
    /**
     * startTime and stopTime are long while every counter is int; keep the wider type when copying
     * them.
     */
    public long startTime;
    public long stopTime;
    final EsEngineJni$SessionReport report;
}
