/*
 * Four shared constant holders, each built once at class load: an empty list, a 4096 buffer, false
 * and true.
 */
package unnamed;

public abstract class SharedValues {

    public static final ConstantHolder emptyValue = new ConstantHolder(EmptyList.INSTANCE);
    public static final ConstantHolder bufferValue = new ConstantHolder(CapacityUtil.createBuffer(4096, 4096));
    public static final ConstantHolder falseValue = new ConstantHolder(Boolean.FALSE);
    public static final ConstantHolder trueValue = new ConstantHolder(Boolean.TRUE);

}
