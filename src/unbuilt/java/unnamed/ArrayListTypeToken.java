/*
 * Collection descriptor over an element descriptor that always reports the Kotlin ArrayList type
 * name.
 */
package unnamed;

public final class ArrayListTypeToken extends CollectionDescriptor {

    public ArrayListTypeToken(TypeDescriptor elementDescriptor) {
        super(elementDescriptor);
    }

    @Override
    public final String typeName() {
        return "kotlin.collections.ArrayList";
    }
}
