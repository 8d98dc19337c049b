/*
 * Checks that a TLS session's leaf certificate names the host being connected to. verify rejects
 * non-ASCII host names and passes the first peer certificate to matches. matches compares an IP
 * literal with the certificate's IP address entries, and any other host with its DNS name entries,
 * using lower-casing, an added trailing dot and a single leftmost wildcard label. getAltNames
 * pulls the entries of one type out of the subject alternative names, and isAscii tests for plain
 * ASCII by measuring UTF-8 length.
 */
package unnamed;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public final class CertificateHostnameVerifier implements HostnameVerifier {

    public static final CertificateHostnameVerifier INSTANCE = new CertificateHostnameVerifier();

    /**
     * Each alternative name arrives as a list holding the type number, then the value. Entries
     * with fewer than two items or a null value are skipped. A certificate with no such entries,
     * or one that fails to parse, yields the empty list.
     */
    public static List getAltNames(X509Certificate x509Certificate, int n) {
        try {
            Collection subjectAlternativeNames = x509Certificate.getSubjectAlternativeNames();
            if (subjectAlternativeNames != null) {
                ArrayList acc = new ArrayList();
                for (Object objTimes : subjectAlternativeNames) {
                    List list = (List) objTimes;
                    if (list != null) {
                        if (list.size() >= 2) {
                            if (SecureIsolator.areEqual(list.get(0), Integer.valueOf(n))) {
                                Object obj = list.get(1);
                                if (obj != null) {
                                    acc.add((String) obj);
                                }
                            }
                        }
                    }
                }
                return acc;
            }
        } catch (CertificateParsingException unused) {}
        return EmptyList.INSTANCE;
    }

    // True when the UTF-8 encoded size equals the char count, i.e. every char is ASCII.
    public static boolean isAscii(String $this$isAscii) {
        int length = $this$isAscii.length();
        int endIndex = $this$isAscii.length();
        if (endIndex >= 0) {
            if (endIndex <= $this$isAscii.length()) {
                long utf8Size2 = 0L;
                int i = 0;
                while (i < endIndex) {
                    char c = $this$isAscii.charAt(i);
                    if (c < 128) {
                        utf8Size2 += 1L;
                    } else {
                        long utf8Size;
                        if (c < 2048) {
                            utf8Size = 2L;
                        } else {
                            // A high surrogate followed by a low surrogate counts as one 4-byte
                            // code point; any other surrogate counts as 1 byte.
                            if (c >= 55296 && c <= 57343) {
                                int next = i + 1;
                                char low = next < endIndex ? $this$isAscii.charAt(next) : '\0';
                                if (c <= 56319 && low >= 56320 && low <= 57343) {
                                    utf8Size2 += 4L;
                                    i += 2;
                                    continue;
                                }
                                utf8Size2 += 1L;
                                i = next;
                                continue;
                            }
                            utf8Size = 3L;
                        }
                        utf8Size2 += utf8Size;
                    }
                    i++;
                }
                // Example: "é" has length 1 but costs 2 bytes, so the result is false; a valid
                // surrogate pair is two chars costing 4 bytes.
                return length == ((int) utf8Size2);
            }
            ThrowHelpers.throwBoundsError("endIndex > string.length: ", endIndex, " > ", $this$isAscii.length());
            return false;
        }
        ThrowHelpers.throwLowerBoundError("endIndex < beginIndex: ", endIndex, " < 0");
        return false;
    }

    public static boolean matches(String str, X509Certificate x509Certificate) {
        str.getClass();
        // IP literals are compared in canonical form, so different spellings of the same address
        // match. 7 is the IP address type in the alternative name numbering.
        if (SharedUtils.IP_ADDRESS_PATTERN.matches(str)) {
            String canonicalHost = SharedUtils.toCanonicalHost(str);
            if (canonicalHost != null) {
                List ipAltNames = getAltNames(x509Certificate, 7);
                if (!ipAltNames.isEmpty()) {
                    Iterator it = ipAltNames.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            return false;
                        }
                        Object next = it.next();
                        if (canonicalHost.equals(SharedUtils.toCanonicalHost((String) next))) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        String hostname2 = str;
        // Only ASCII names are lower-cased, and Locale.US keeps the result independent of the
        // device locale.
        if (isAscii(hostname2)) {
            String hostname3 = hostname2.toLowerCase(Locale.US);
            hostname3.getClass();
            hostname2 = hostname3;
        }
        // 2 is the DNS name type, so a certificate without any such entry never matches a non-IP
        // host.
        List dnsAltNames = getAltNames(x509Certificate, 2);
        if (dnsAltNames.isEmpty()) {
            return false;
        }
        Iterator it2 = dnsAltNames.iterator();
        while (it2.hasNext()) {
            String subjectAlt = (String) it2.next();
            // Empty names, names starting with a dot and names ending in two dots are skipped, on
            // either side.
            if (hostname2.length() != 0 && !StringUtil.startsWith(hostname2, ".", false)
                    && !StringUtil.endsWith(hostname2, "..", false) && subjectAlt != null && subjectAlt.length() != 0
                    && !StringUtil.startsWith(subjectAlt, ".", false) && !StringUtil.endsWith(subjectAlt, "..", false)) {
                // Both sides get a trailing dot, so "example.com" and "example.com." compare as
                // equal.
                String hostnames = StringUtil.endsWith(hostname2, ".", false) ? hostname2 : hostname2 + '.';
                String subjectAlt2 = StringUtil.endsWith(subjectAlt, ".", false) ? subjectAlt : subjectAlt + '.';
                if (isAscii(subjectAlt2)) {
                    String hostname4 = subjectAlt2.toLowerCase(Locale.US);
                    hostname4.getClass();
                    subjectAlt2 = hostname4;
                }
                if (!StringUtils.contains(subjectAlt2, "*", false)) {
                    if (hostnames.equals(subjectAlt2)) {
                        return true;
                    }
                    continue;
                }
                // A wildcard is accepted only as a leading "*." with no other star, against a host
                // at least as long, and never as the bare "*." pattern.
                if (StringUtil.startsWith(subjectAlt2, "*.", false) && StringUtils.indexOfChar(subjectAlt2, '*', 1, 4) == -1
                        && hostnames.length() >= subjectAlt2.length() && !"*.".equals(subjectAlt2)) {
                    String suffix = subjectAlt2.substring(1);
                    if (StringUtil.endsWith(hostnames, suffix, false)) {
                        // Example: pattern "*.example.com." against "a.example.com." puts the
                        // suffix at 1 and finds no dot before it, so it matches.
                        // "a.b.example.com." has a dot at 1, before its suffix at 3, so it does
                        // not match.
                        int suffixStartIndex = hostnames.length() - suffix.length();
                        // The wildcard may only cover a single label.
                        if (suffixStartIndex <= 0 || StringUtils.lastIndexOfChar(hostnames, '.', suffixStartIndex - 1, 4) == -1) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final boolean verify(String str, SSLSession sSLSession) {
        str.getClass();
        sSLSession.getClass();
        if (isAscii(str)) {
            try {
                // The first peer certificate is the peer's own. An unverified peer makes
                // getPeerCertificates throw an SSLException subtype, which is answered with false.
                Certificate certificate = sSLSession.getPeerCertificates()[0];
                certificate.getClass();
                return matches(str, (X509Certificate) certificate);
            } catch (SSLException unused) {
                return false;
            }
        }
        return false;
    }
}
