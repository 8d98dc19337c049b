/*
 * Finds the issuer of a certificate among a fixed set given at construction. Certificates are
 * grouped by subject name. findIssuer picks, from those whose subject equals the certificate's
 * issuer name, the first whose public key verifies its signature.
 */
package unnamed;

import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

public final class CertificateIssuerLookup implements IssuerFinder {
    public final LinkedHashMap certsBySubject;

    /**
     * Insertion order is kept within each subject, and each subject's set drops repeated
     * certificates. With no arguments the map is empty and every lookup returns null.
     */
    public CertificateIssuerLookup(X509Certificate... certificates) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (X509Certificate x509Certificate : certificates) {
            X500Principal subjectX500Principal = x509Certificate.getSubjectX500Principal();
            Object obj = linkedHashMap.get(subjectX500Principal);
            if (obj == null) {
                obj = new LinkedHashSet();
                linkedHashMap.put(subjectX500Principal, obj);
            }
            ((Set) obj).add(x509Certificate);
        }
        this.certsBySubject = linkedHashMap;
    }

    @Override
    public X509Certificate findIssuer(X509Certificate cert) {
        X500Principal issuerX500Principal = cert.getIssuerX500Principal();
        Set candidates = (Set) this.certsBySubject.get(issuerX500Principal);
        if (candidates != null) {
            for (Object obj : candidates) {
                X509Certificate x509Certificate = (X509Certificate) obj;
                // A failed signature check on one candidate is swallowed and the next is tried;
                // null means no candidate verified.
                try {
                    cert.verify(x509Certificate.getPublicKey());
                    return x509Certificate;
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CertificateIssuerLookup)) {
            return false;
        }
        CertificateIssuerLookup certificateIssuerLookup = (CertificateIssuerLookup) obj;
        return certificateIssuerLookup.certsBySubject.equals(this.certsBySubject);
    }

    public int hashCode() {
        return this.certsBySubject.hashCode();
    }
}
