/*
 * A NumberWriter variant whose write goes through the superclass only when enabled was set at
 * construction.
 */
package unnamed;

public final class ConditionalWriter extends NumberWriter {
    public final boolean enabled;

    public ConditionalWriter(ObjectPool objectPool, boolean z) {
        super(objectPool);
        this.enabled = z;
    }

    @Override
    public final void write(String value) {
        // A null value throws here, before either branch is taken.
        value.getClass();
        if (this.enabled) {
            super.write(value);
        } else {
            ((ObjectPool) sanitizers).append(value);
        }
    }
}
