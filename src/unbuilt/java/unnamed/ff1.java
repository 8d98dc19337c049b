/*
 * Builds escape tables once when the class loads, and a() uses them to write a string in double
 * quotes. a maps each char below 0x5D to its escape text, or null; b flags the same characters in
 * a 128-entry table.
 */
package unnamed;

public abstract class ff1 {
    public static final String[] a;
    public static final byte[] b;

    static {
        String[] escapes = new String[0x5D];
        for (int i = 0; i < 0x20; i++) {
            escapes[i] = "\\u" + b(i >> 12) + b(i >> 8) + b(i >> 4) + b(i);
        }
        escapes['\"'] = "\\\"";
        escapes['\\'] = "\\\\";
        escapes['\t'] = "\\t";
        escapes['\b'] = "\\b";
        escapes['\n'] = "\\n";
        escapes['\r'] = "\\r";
        escapes['\f'] = "\\f";
        a = escapes;

        byte[] flags = new byte[128];
        for (int i = 0; i < 32; i++) {
            flags[i] = 1;
        }
        // The 1 marker is replaced by the code of the escape letter: '\n' maps to 110, which is
        // 'n'.
        flags['\"'] = 34;
        flags['\\'] = 92;
        flags['\t'] = 116;
        flags['\b'] = 98;
        flags['\n'] = 110;
        flags['\r'] = 114;
        flags['\f'] = 102;
        b = flags;
    }

    public static final void a(StringBuilder sb, String str) {
        String tableEntry;
        str.getClass();
        sb.append('\"');
        int start = 0;
        int strLen = str.length();
        for (int i = 0; i < strLen; i++) {
            char c = str.charAt(i);
            // Chars with no entry are not appended here; they are copied later in bulk from start.
            if (c < a.length && (tableEntry = a[c]) != null) {
                sb.append(str, start, i);
                sb.append(tableEntry);
                start = i + 1;
            }
        }
        if (start != 0) {
            sb.append(str, start, str.length());
        } else {
            sb.append(str);
        }
        sb.append('\"');
    }

    public static final char b(int n) {
        n &= 0xF;
        // 0-9 map to '0'-'9', and 10-15 map to 'a'-'f', because 10 + 0x57 = 0x61 = 'a'.
        return (char) (n < 10 ? n + 0x30 : n + 0x57);
    }
}
