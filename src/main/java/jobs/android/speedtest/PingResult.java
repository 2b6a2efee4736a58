package jobs.android.speedtest;

/**
 * Outcome of pinging a domain: average and deviation of the round trip (ms) and the packet loss.
 */
public class PingResult {
    private final String avgRTT;
    private final String mdevRTT;
    private final String packetLost;

    public PingResult(String avgRTT, String mdevRTT, String packetLost) {
        this.avgRTT = avgRTT;
        this.mdevRTT = mdevRTT;
        this.packetLost = packetLost;
    }

    public String getAvgRTT() {
        return avgRTT;
    }

    public String getMdevRTT() {
        return mdevRTT;
    }

    public String getPacketLost() {
        return packetLost;
    }
}
