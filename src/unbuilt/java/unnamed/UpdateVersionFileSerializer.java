package unnamed;

public final class UpdateVersionFileSerializer implements cs {
  public static final UpdateVersionFileSerializer INSTANCE = new UpdateVersionFileSerializer();
  private static final zo0 descriptor;

  @Override
  public final Serializer[] a() {
    // The order must match element indices 0 to 5 and the switch in deserialize.
    return new Serializer[] {
      sw.a,
      jr0.a,
      sw.a,
      jr0.a,
      l20.a,
      jr0.a
    };
  }

  @Override
  public final Object deserialize(dg decoder) {
    zo0 descriptorLocal = descriptor;
    ad reader = decoder.z(descriptorLocal);

    boolean reading = true;
    int latestCode = 0;
    int minCode = 0;
    // Bit i is set when element i was read. All six fields give 63, and only latest_code and apk
    // give 1 | 8 = 9.
    int mask = 0;

    String latestName = null;
    String apk = null;
    String sha256 = null;
    long apkSize = 0L;

    int index;

    while (reading) {
      index = reader.h(descriptorLocal);
      switch (index) {
        // -1 means no more elements; order in the input does not matter.
        case -1:
          reading = false;
          break;
        case 0:
          latestCode = reader.u(descriptorLocal, 0);
          mask |= 1;
          break;
        case 1:
          latestName = reader.m(descriptorLocal, 1);
          mask |= 2;
          break;
        case 2:
          minCode = reader.u(descriptorLocal, 2);
          mask |= 4;
          break;
        case 3:
          apk = reader.m(descriptorLocal, 3);
          mask |= 8;
          break;
        case 4:
          apkSize = reader.y(descriptorLocal, 4);
          mask |= 16;
          break;
        case 5:
          sha256 = reader.m(descriptorLocal, 5);
          mask |= 32;
          break;
        default:
          // An unknown index goes to nn.c. The null return is reached only if that call returns.
          nn.c(index);
          return null;
      }
    }

    reader.p(descriptorLocal);
    return new UpdateVersionFile(
        mask,
        latestCode,
        latestName,
        minCode,
        apk,
        apkSize,
        sha256
    );
  }

  @Override
  public final zo0 getDescriptor() {
    return descriptor;
  }

  @Override
  public final void serialize(gr0 encoder, Object value) {
    UpdateVersionFile self = (UpdateVersionFile) value;

    self.getClass();
    zo0 desc = descriptor;

    gr0 composite = encoder.a(desc);

    composite.l(0, self.latestCode, desc);
    composite.t(desc, 1, self.latestName);
    composite.l(2, self.minCode, desc);
    composite.t(desc, 3, self.apk);
    // Unlike the other fields, apk_size writes its element index and its long value in two
    // separate calls.
    composite.g(desc, 4);
    composite.m(self.apkSize);
    composite.t(desc, 5, self.apkSha256);

    composite.u(desc);
  }

  static {
    kc0 desc = new kc0(
        "org.miledex.android.engine.protocol.UpdateVersionFile",
        INSTANCE,
        6
    );

    // Names are registered in index order, so latest_code is 0 and apk_sha256 is 5, matching the
    // switch cases.
    desc.l("latest_code", false);
    desc.l("latest_name", false);
    desc.l("min_code", false);
    desc.l("apk", false);
    desc.l("apk_size", false);
    desc.l("apk_sha256", false);

    descriptor = desc;
  }
}
