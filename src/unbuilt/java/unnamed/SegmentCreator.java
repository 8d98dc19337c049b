/*
 * Shared two-argument function, described as createSegment on PermitSegments, that takes a long
 * and a PermitSegment and returns a new PermitSegment built from them with 0 as the last argument.
 */
package unnamed;

public final class SegmentCreator extends FunctionRef implements BinaryOperation {
	public static final SegmentCreator CREATE_SEGMENT = new SegmentCreator(2, PermitSegments.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);

	public SegmentCreator(int i, Class cls, String str, String str2, int i2) {
		super(i, cls, str, str2, i2);
	}

	@Override
	public final Object apply(Object obj, Object obj2) {
		PermitSegment upperBits = (PermitSegment) obj2;
		int i = PermitSegments.segmentSize;
		return new PermitSegment(((Number) obj).longValue(), upperBits, 0);
	}
}
