/*
 * Descriptor for an array of the wrapped element type, named by appending Array to the element's
 * type name, so Int gives IntArray.
 */
package unnamed;

public final class ArrayTypeName extends CollectionDescriptor {
    public final String arrayName;

    public ArrayTypeName(TypeDescriptor sd) {
        super(sd);
        sd.getClass();
        this.arrayName = sd.getTypeName() + "Array";
    }

    @Override
    public String getTypeName() {
        return this.arrayName;
    }
}
