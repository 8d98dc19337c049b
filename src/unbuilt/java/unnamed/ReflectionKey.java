/*
 * Serializable key that identifies a function reference by its receiver, owner class, method name
 * and signature. The arity is always 2 and isTopLevel is always false. equals and hashCode both
 * dereference receiver, ownerType, methodName and signature, so all four must be non-null.
 * toString delegates to ReflectionStrings.describe.
 */
package unnamed;

import java.io.Serializable;
import java.util.Arrays;

public final class ReflectionKey implements ReflectionTarget, Serializable {
    public final Object receiver;
    public final Class ownerType;
    public final String methodName;
    public final String signature;
    public final boolean isTopLevel;
    public final int arity;

    public ReflectionKey(Object receiver, Class ownerType, String methodName, String signature) {
        this.receiver = receiver;
        this.ownerType = ownerType;
        this.methodName = methodName;
        this.signature = signature;
        this.isTopLevel = false;
        this.arity = 2;
    }

    @Override // unnamed.ReflectionTarget
    public final int getArity() {
        return 2;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Two keys are equal only when the flag, the arity, the receiver, the owner class, the
        // name and the signature all match.
        return (other instanceof ReflectionKey) && this.isTopLevel == ((ReflectionKey) other).isTopLevel && this.arity == ((ReflectionKey) other).arity && this.receiver.equals(((ReflectionKey) other).receiver) && Arrays.equals((Object[]) null, (Object[]) null) && this.ownerType.equals(((ReflectionKey) other).ownerType) && this.methodName.equals(((ReflectionKey) other).methodName) && this.signature.equals(((ReflectionKey) other).signature);
    }

    @Override
    public final int hashCode() {
        int receiverHash = this.receiver.hashCode() * 31;
        int argumentsHash = (Arrays.hashCode((Object[]) null) + receiverHash) * 31;
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        return ((HashHelper.mixString(HashHelper.mixString((this.ownerType.hashCode() + argumentsHash) * 31, 31, this.methodName), 31, this.signature) + (this.isTopLevel ? 1231 : 1237)) * 31 + 2) * 31 + this.arity;
    }

    @Override
    public final String toString() {
        return ReflectionStrings.describe(this);
    }
}
