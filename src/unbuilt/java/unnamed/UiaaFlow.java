package unnamed;

import java.util.List;

public final class UiaaFlow {
  public final List stages;

  /**
   * Bit 0 of seenMask marks stages as present. When it is clear, the stages argument is ignored
   * and hm.b is used.
   */
  public UiaaFlow(int seenMask, List stages) {
    if ((seenMask & 1) == 0) {
      this.stages = hm.b;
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
    if (!vw.d(this.stages, other.stages)) {
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    return this.stages.hashCode();
  }

  @Override
  public final String toString() {
    return "UiaaFlow(stages=" + this.stages + ")";
  }

  public static final UiaaFlowCompanion Companion = new UiaaFlowCompanion();
  public static final yz[] childSerializers;

  static {
    CacheProvider cacheProvider = new CacheProvider((byte) 1);
    // One entry per property, index 0 being stages.
    childSerializers =
        new yz[] {
          cm0.y(a00.PUBLICATION, cacheProvider)
        };
  }
}
