/*
 * Writes numbers as unsigned decimal text. Each signed value is first widened or reinterpreted as
 * unsigned and turned into a string. When quoted is true the string goes through printQuoted;
 * otherwise it is passed to the writer's m.
 */
package unnamed;

public final class UnsignedNumberWriter extends DelegateResult {
    public final boolean quoted;

    public UnsignedNumberWriter(iv0 writer, boolean quoted) {
        super(writer);
        this.quoted = quoted;
    }

    @Override
    public final void writeByte(byte value) {
        boolean quoted = this.quoted;
        // Masking with 255 gives the unsigned value, so byte -1 is written as "255".
        String unsignedString = String.valueOf(value & 255);
        if (quoted) {
            printQuoted(unsignedString);
            return;
        }
        ((iv0) this.writer).m(unsignedString);
    }

    @Override
    public final void writeInt(int value) {
        boolean quoted = this.quoted;
        // Example: -1 is written as "4294967295".
        String unsignedString = Integer.toUnsignedString(value);
        if (quoted) {
            printQuoted(unsignedString);
            return;
        }
        ((iv0) this.writer).m(unsignedString);
    }

    @Override
    public final void writeLong(long value) {
        boolean quoted = this.quoted;
        // Example: -1 is written as "18446744073709551615".
        String unsignedString = Long.toUnsignedString(value);
        if (quoted) {
            printQuoted(unsignedString);
            return;
        }
        ((iv0) this.writer).m(unsignedString);
    }

    @Override
    public final void writeShort(short value) {
        boolean quoted = this.quoted;
        // Masking with 65535 turns short -1 into "65535".
        String unsignedString = String.valueOf(value & 65535);
        if (quoted) {
            printQuoted(unsignedString);
            return;
        }
        ((iv0) this.writer).m(unsignedString);
    }
}
