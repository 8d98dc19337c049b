/*
 * Sets the media cache's mobile-data flag to the inverse of clearData, persisting the flag and
 * adjusting pending work when it changes. invoke looks up the session's MediaCache. If one exists
 * and its mobileDataState differs, it writes device_settings.json under settingsLock and publishes
 * the new value to the state flow. Then, under stateLock, it either clears partKeys (clearData)
 * or, while the network is MOBILE, cancels and drops each pending full job with its thumb key, and
 * finally calls the change listener. Any throwable, checked ones included, leaves invoke unchanged
 * through sneakyThrow.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.Charsets;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.json.Json;

import org.miledex.android.ui.DataAndStorageActivity;

public final class DeviceSettingsWriter
implements Function0 {
    public final DataAndStorageActivity activity;
    public final boolean clearData;

    public DeviceSettingsWriter(DataAndStorageActivity dataAndStorageActivity, boolean clearData) {
        this.activity = dataAndStorageActivity;
        this.clearData = clearData;
    }

    @Override
    public final Object invoke() {
        try {
            DataAndStorageActivity dataAndStorageActivity = this.activity;
            boolean clearData = this.clearData;
            int flags = DataAndStorageActivity.DEFAULT_FLAGS;
            Session appState = dataAndStorageActivity.getViewModel();
            boolean enabled = !clearData;
            MediaCache mediaCache = appState.mediaCache;
            // Nothing is written, published or announced when there is no cache or the flag
            // already has the requested value, so repeating a call with the same value does
            // nothing.
            if (mediaCache != null && ((Boolean) mediaCache.mobileDataState.getValue()).booleanValue() != enabled) {
                synchronized (mediaCache.settingsLock) {
                    File file = new File(mediaCache.rootDir, "device_settings.json");
                    File parentFile = file.getParentFile();
                    if (parentFile != null) {
                        parentFile.mkdirs();
                    }
                    // Written to a temporary file first, then moved over the real one
                    File tmpFile = new File(file.getParentFile(), file.getName() + ".tmp");
                    Json json = JsonConfig.json;
                    DeviceSettingsPayload payload = new DeviceSettingsPayload(enabled);
                    String encoded = json.encodeToString((KSerializer) DeviceSettingsPayload.Companion.serializer(), payload);
                    Charset charset = Charsets.UTF_8;
                    FileOutputStream outputStream = new FileOutputStream(tmpFile);
                    // On a write failure, closeFinally closes the stream with the failure attached
                    // and the failure is rethrown; on success the stream is closed just below,
                    // before the rename.
                    try {
                        FileHelper.writeText(outputStream, encoded, charset);
                    } catch (Throwable throwable) {
                        try {
                            throw throwable;
                        } finally {
                            CloseUtils.closeFinally(outputStream, throwable);
                        }
                    }
                    outputStream.close();
                    // File.renameTo reports failure by returning false rather than throwing, so
                    // the false case falls back to FileHelper.moveFile and then deletes any
                    // leftover temp file.
                    if (!tmpFile.renameTo(file)) {
                        FileHelper.moveFile(tmpFile, file);
                        tmpFile.delete();
                    }
                }
                // Published only after the file write finishes; if writing throws, the flow keeps
                // its old value.
                MutableStateFlow state = mediaCache.mobileDataState;
                Boolean newValue = enabled;
                state.setValue(newValue);
                synchronized (mediaCache.stateLock) {
                    if (clearData) {
                        mediaCache.partKeys.clear();
                    } else if (mediaCache.config.getNetwork().getState().getValue() == ConnectivityState.MOBILE) {
                        Set entries = mediaCache.pendingFullJobs.entrySet();
                        for (Object item : ListUtils.toIterable(entries)) {
                            Map.Entry entry = (Map.Entry) item;
                            MediaKey key = (MediaKey) entry.getKey();
                            ((Job) entry.getValue()).cancel(null);
                            mediaCache.pendingFullJobs.remove(key);
                            mediaCache.thumbKeys.remove(key);
                        }
                    }
                }
                // Called once, after both locks are released.
                mediaCache.changeListener.onChanged("");
            }
            return Unit.INSTANCE;
        } catch (Throwable throwable) {
            // Rethrows the original throwable unwrapped, because invoke cannot declare checked
            // exceptions such as IOException; the outer throw is never reached.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The unchecked cast to T has no runtime effect, so the throwable keeps its own type when
     * thrown.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
