/*
 * Provides one shared two-argument callable, createSegmentRef, that builds a b8 from a numeric id
 * and a preceding b8.
 */
package unnamed;

import java.util.Objects;

public final class CreateSegmentFunction extends xr implements nr {
    public static final CreateSegmentFunction createSegmentRef;

    public CreateSegmentFunction(int arity, Class owner, String name, String signature, int flags)
    {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object h(Object p0, Object p1) {
        // p0 must be a Number, read as a long (an Integer 7 becomes 7L). p1 must be a b8 whose g
        // is non-null, or requireNonNull throws NullPointerException.
        long id = ((Number)p0).longValue();
        b8 previous = (b8)p1;
        b8 sharedSegment = f6.a;
        return new b8(id, previous, Objects.requireNonNull(previous.g), 0);
    }

    static {
        createSegmentRef = new CreateSegmentFunction(2, f6.class, "createSegment", "createSegment(JLkotlinx/coroutines/channels/ChannelSegment;)Lkotlinx/coroutines/channels/ChannelSegment;", 1);
    }
}
