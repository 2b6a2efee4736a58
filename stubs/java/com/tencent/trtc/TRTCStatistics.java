// Stand-in for Tencent TRTC TRTCStatistics: transport statistics of a call.
package com.tencent.trtc;

public class TRTCStatistics {
    public int appCpu, systemCpu, rtt, upLoss, downLoss;
    public long sendBytes, receiveBytes;
}
