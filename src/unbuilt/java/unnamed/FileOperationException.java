/*
 * IOException whose message names one file, optionally a second, and the action that failed.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public class FileOperationException extends IOException {

    public FileOperationException(File file, File other, String action) {
        super(buildMessage(file, other, action));
    }

    private static String buildMessage(File file, File other, String action) {
        file.getClass();
        StringBuilder result = new StringBuilder(file.toString());
        if (other != null) {
            StringBuilder append = result.append(" -> ");
            append.append(other);
        }
        // Example: files a and b with action "copy" give "a -> b: copy"; with other null the
        // message is "a: copy".
        return result.append(": ".concat(action)).toString();
    }
}
