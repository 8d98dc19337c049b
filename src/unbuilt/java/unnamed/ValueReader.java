/*
 * Reads a structure's elements by descriptor and index: booleans and other primitives, strings,
 * and nested values through a deserializer that also receives the previous value. elementCount and
 * readElementIndex report which elements there are, and endStructure takes the same descriptor
 * once reading ends.
 */
package unnamed;

public interface ValueReader {
    int elementCount(zo0 descriptor);

    void endStructure(zo0 descriptor);

    boolean readBoolean(zo0 descriptor, int index);

    byte readByte(uc0 descriptor, int index);

    char readChar(uc0 descriptor, int index);

    int readElementIndex(zo0 descriptor, int index);

    double readDouble(uc0 descriptor, int index);

    float readFloat(uc0 descriptor, int index);

    dg readPrimitive(uc0 descriptor, int index);

    long readLong(zo0 descriptor, int index);

    short readShort(uc0 descriptor, int index);

    String readString(zo0 descriptor, int index);

    Object readNullableSerializable(zo0 descriptor, int index, vz deserializer, Object previous);

    Object readSerializable(zo0 descriptor, int index, vz deserializer, Object previous);
}
