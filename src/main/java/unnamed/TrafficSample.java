package unnamed;

/** One reading of the app's traffic counters (TrafficStats per uid): bytes received and sent. */
public final class TrafficSample {
    public final long rxBytes;
    public final long txBytes;

    public TrafficSample(long rxBytes, long txBytes) {
        this.rxBytes = rxBytes;
        this.txBytes = txBytes;
    }
}
