/*
 * Holds the list of string stages of one flow, and equality and hashing depend only on that list.
 * When the stages bit of the seen mask is clear, the list defaults to an empty list.
 * childSerializers keeps one lazily built list-of-string serializer for that single field.
 */
package unnamed;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.internal.StringSerializer;

import java.util.List;

public final class UiaaFlow {
  public final List stages;

  /**
   * Bit 0 of seenMask marks stages as present. When it is clear, the stages argument is ignored
   * and kotlin.collections.CollectionsKt.emptyList() is used.
   */
  public UiaaFlow(int seenMask, List stages) {
    if ((seenMask & 1) == 0) {
      this.stages = kotlin.collections.CollectionsKt.emptyList();
    } else {
      this.stages = stages;
    }
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof UiaaFlow)) {
      return false;
    }
    UiaaFlow other = (UiaaFlow) o;
    if (!Checks.areEqual(this.stages, other.stages)) {
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // Requires stages to be non-null. When bit 0 is set, the caller's list is stored without a
    // check.
    return this.stages.hashCode();
  }

  @Override
  public final String toString() {
    return "UiaaFlow(stages=" + this.stages + ")";
  }

  public static final UiaaFlowCompanion Companion = new UiaaFlowCompanion();
  public static final kotlin.Lazy[] childSerializers;

  static {
    // PUBLICATION mode lets several threads build the serializer at once but publishes only the
    // first result, so no lock is taken.
    kotlin.jvm.functions.Function0 cacheProvider = () -> BuiltinSerializersKt.ListSerializer(StringSerializer.INSTANCE);
    childSerializers =
        new kotlin.Lazy[] {
          LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, cacheProvider)
        };
  }
}
