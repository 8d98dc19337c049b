/*
 * Wraps a PlaybackListener built for the given type descriptor and hands it a two-argument
 * function reference to this object's readIfAbsent method. readingAbsent is a mutable flag kept
 * beside it.
 */
package unnamed;

import java.util.Objects;

public final class AbsentFieldReader {
    public boolean readingAbsent;
    public final PlaybackListener reader;

    public AbsentFieldReader(TypeDescriptor typeDescriptor) {
        Objects.requireNonNull(typeDescriptor);
        this.reader = new PlaybackListener(typeDescriptor, new PairFunction(2, this, AbsentFieldReader.class, "readIfAbsent", "readIfAbsent(Lkotlinx/serialization/descriptors/SerialDescriptor;I)Z", 0, (byte) 0));
    }
}
