/*
 * Provides two shared mapping functions selected by _id. CANONICAL_PATH turns a File into a
 * CanonicalPath of its canonical absolute path. ENTRY_FORMATTER renders a map entry keyed by
 * PreferenceKey as an indented name = value line. Exceptions, including IOException from
 * getCanonicalFile, are rethrown unchanged.
 */
package unnamed;

import java.io.File;
import java.util.Map;

public final class EntryFormatter extends MapperBase implements DbTask {
    public static final EntryFormatter CANONICAL_PATH = new EntryFormatter(1, (byte) 0);
    public static final EntryFormatter ENTRY_FORMATTER = new EntryFormatter(1, (byte) 1);
    public final byte _id;

    public EntryFormatter(int arity, byte id) {
        super(arity);
        this._id = id;
    }

    @Override
    public final Object apply(Object obj) {
        try {
            switch (_id) {
                case 0:
                    File it = (File) obj;
                    it.getClass();
                    File canonical = it.getCanonicalFile();
                    String result = canonical.getAbsolutePath();
                    result.getClass();
                    return new CanonicalPath(result);

                default:
                    Map.Entry entry = (Map.Entry) obj;
                    entry.getClass();
                    Object value = entry.getValue();
                    String rendered;
                    // Byte arrays are joined with a comma-space separator, because String.valueOf
                    // on an array prints only its type and hash.
                    if (value instanceof byte[]) {
                        rendered = Sets.joinToString((byte[]) value, ", ", null, 56);
                    } else {
                        rendered = String.valueOf(entry.getValue());
                    }
                    // A key named theme with value dark yields two spaces followed by theme =
                    // dark.
                    return "  " + ((PreferenceKey) entry.getKey()).name + " = " + rendered;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }
}
