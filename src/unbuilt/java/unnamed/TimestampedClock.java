/*
 * Pairs a millisecond timestamp with a Buffer2 and returns both unchanged through getTimeMillis
 * and getClock.
 */
package unnamed;

public final class TimestampedClock extends ClockSource {
    public final Buffer2 source;
    public final long timeMillis;

    /**
     * The first argument becomes timeMillis and the second becomes the returned source.
     */
    public TimestampedClock(long previousUrls, Buffer2 bodySource) {
        this.timeMillis = previousUrls;
        this.source = bodySource;
    }

    @Override
    public final BufferedByteSource getClock() {
        return this.source;
    }

    @Override
    public final long getTimeMillis() {
        return this.timeMillis;
    }
}
