package unnamed;

import java.security.cert.Certificate;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

/** A session's certificates as a list; none when the session has none. */
public final class CertificateUtils {
    private CertificateUtils() {
    }

    public static List certificates(Certificate[] certificates) {
        return certificates != null ? ArraysKt.toList(certificates) : CollectionsKt.emptyList();
    }
}
