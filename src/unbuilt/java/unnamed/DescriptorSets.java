/*
 * isSupported is true only if serialDescriptor.f() is true and the descriptor is one of the four
 * in the set.
 */
package unnamed;

import java.util.Set;

public abstract class DescriptorSets {
    public static final Set DESCRIPTORS = n4.E0(new ub1[]{gn1.b, ln1.b, bn1.b, qn1.b});

    public static final boolean isSupported(ub1 serialDescriptor) {
        serialDescriptor.getClass();
        return serialDescriptor.f() && DESCRIPTORS.contains(serialDescriptor);
    }
}
