/*
 * Completion callback that cancels the held job and deletes the temporary file, and it does both
 * whatever cause value it receives.
 */
package unnamed;

import java.io.File;

public final class TempFileCleaner implements ChatActionCallback2 {
    public final Job3 resource;
    public final File tempFile;

    public TempFileCleaner(Job3 resource, File tempFile) {
        this.resource = resource;
        this.tempFile = tempFile;
    }

    @Override // unnamed.ChatActionCallback2
    public final Object onCompletion(Object obj) {
        Throwable cause = (Throwable) obj;
        this.resource.cancel();
        this.tempFile.delete();
        return Unit.INSTANCE;
    }
}
