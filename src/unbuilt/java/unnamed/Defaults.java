/*
 * Shared constant ResultHolder2 instances, all tagged with kind 9: EmptyValues.EMPTY, a size spec
 * from SharedUtils.createSizeSpec(4096, 4096), Boolean.FALSE and Boolean.TRUE.
 */
package unnamed;

public abstract class Defaults {
    public static final ResultHolder2 emptyBytes = new ResultHolder2(EmptyValues.EMPTY, (byte) 9);
    public static final ResultHolder2 defaultBuffer = new ResultHolder2(SharedUtils.createSizeSpec(4096, 4096), (byte) 9);
    public static final ResultHolder2 falseValue = new ResultHolder2(Boolean.FALSE, (byte) 9);
    public static final ResultHolder2 trueValue = new ResultHolder2(Boolean.TRUE, (byte) 9);
}
