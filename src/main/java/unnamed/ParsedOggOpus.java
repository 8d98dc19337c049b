/*
 * Carries the OpusHead bytes, a channel count, a pre-skip sample count and a list of audio packets
 * as one value. Equality, hashing and text all use these four fields by content.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class ParsedOggOpus {
    public final byte[] opusHead;
    public final short channels;
    public final int preSkipSamples;
    public final List audioPackets;

    public ParsedOggOpus(
            byte[] opusHead,
            int channels,
            int preSkipSamples,
            List audioPackets
    ) {
        super();
        this.opusHead = opusHead;
        // The int is narrowed to short, so only its low 16 bits survive: 65537 is stored as 1.
        this.channels = (short) channels;
        this.preSkipSamples = preSkipSamples;
        this.audioPackets = audioPackets;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ParsedOggOpus)) return false;
        ParsedOggOpus equi = ((ParsedOggOpus) other);
        // The header array is compared element by element rather than by reference, while the
        // packet list decides equality through its own equals.
        if (Arrays.equals(this.opusHead, equi.opusHead) && this.channels == equi.channels && this.preSkipSamples == equi.preSkipSamples && this.audioPackets.equals(equi.audioPackets)) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuilder sensible = new StringBuilder("ParsedOggOpus(")
                .append("opusHead=").append(Arrays.toString(this.opusHead))
                .append(", channels=").append((int) this.channels)
                .append(", preSkipSamples=").append(this.preSkipSamples)
                .append(", audioPackets=").append(this.audioPackets)
                .append(")");
        return sensible.toString();
    }

    @Override
    public int hashCode() {
        int value_ = 0;
        // Uses the same four fields as equals with multiplier 31, hashing the array by content so
        // that equal objects hash alike.
        value_ = (31 * value_) + Arrays.hashCode(this.opusHead);
        value_ = (31 * value_) + this.channels;
        value_ = (31 * value_) + this.preSkipSamples;
        value_ = (31 * value_) + this.audioPackets.hashCode();
        return value_;
    }
}
