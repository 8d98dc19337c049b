/*
 * Value object pairing a yo0 network type with an xo0 subtype. It provides null-tolerant equality,
 * a combined hash and a labelled string form.
 */
package unnamed;

public final class d7 extends zo0 {

    public final yo0 a;
    public final xo0 b;

    public d7(yo0 networkConnectionType, xo0 networkConnectionSubType) {
        this.a = networkConnectionType;
        this.b = networkConnectionSubType;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof zo0)) {
            return false;
        }
        zo0 other = (zo0) obj;
        yo0 networkType = this.a;
        // A field matches when both sides are null or when equals holds, so two instances that
        // both have null fields compare equal.
        if (networkType == null ? ((d7) other).a == null : networkType.equals(((d7) other).a)) {
            xo0 subtype = this.b;
            if (subtype == null ? ((d7) other).b == null : subtype.equals(((d7) other).b)) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        yo0 networkType = this.a;
        int i2 = 0;
        // The hash mixes the two field hashes with the 1000003 multiplier, and a null field adds
        // 0; with both fields null the result is 1000003 * 1000003 wrapped to int.
        int hashCode = (1000003 ^ (networkType == null ? 0 : networkType.hashCode())) * 1000003;
        xo0 subtype = this.b;
        if (subtype != null) {
            i2 = subtype.hashCode();
        }
        return hashCode ^ i2;
    }

    public final String toString() {
        return "NetworkConnectionInfo{networkType=" + this.a + ", mobileSubtype=" + this.b + "}";
    }
}
