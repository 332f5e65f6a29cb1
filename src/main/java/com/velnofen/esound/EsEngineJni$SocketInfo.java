package com.velnofen.esound;

/**
 * IP address bytes plus the RTP and RTCP ports, tied to the engine that made it.
 */
public class EsEngineJni$SocketInfo
{

    public EsEngineJni$SocketInfo(EsEngineJni engine)
    {
        super();
        this.engine = engine;
    }

    public byte ipAddr[];
    public int rtcpPort;
    public int rtpPort;
    final EsEngineJni engine;
}
