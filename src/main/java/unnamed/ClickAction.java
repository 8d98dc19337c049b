/*
 * Runs one UI action per instance, chosen by the kind byte. Most kinds cast target to a particular
 * activity, dialog or controller and then finish it, dismiss it or call one of its methods.
 * Several kinds guard against repeated taps: they check a running Job, a visible dialog or a busy
 * flag before they start a coroutine or show a confirmation. Every path returns Unit.INSTANCE,
 * whether the action ran or a guard broke out of the switch. If target is not the type a kind
 * expects, the cast throws ClassCastException.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Bound UI action; the kind selects which screen action runs.
 */
public final class ClickAction extends FunctionReferenceImpl implements Function0 {
    /**
     * Kind 3 is built; the other kinds are parked (src/unbuilt/java/unnamed/ClickAction.java).
     */
    public final byte kind;

    /**
     * arity, cls, name, sig and flags go straight to FunctionReferenceImpl, which holds the target; only kind is
     * kept here.
     */
    public ClickAction(int arity, Object target, Class<?> cls, String name, String sig, int flags, byte kind) {
        super(arity, target, cls, name, sig, flags);
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            // Deletes any earlier capture file, creates a new temporary JPEG under the
            // camera_captures cache directory, exposes it through the package's fileprovider
            // authority and passes that Uri to the launcher.
            case (byte) 3:
                MediaPickerViewModel uploader = (MediaPickerViewModel) this.receiver;
                // onFailure and context are read up front so that both catch blocks can use them.
                Function0 $onFailure = uploader.onCaptureFailed;
                Context context = uploader.context;

                if (uploader.captureFile != null) {
                    File prevFile = uploader.captureFile;
                    if (prevFile != null) {
                        prevFile.delete();
                    }
                }
                // The field is cleared before the try, so a failure below never leaves a deleted
                // file recorded.
                uploader.captureFile = null;

                try {
                    File cacheDir = new File(context.getCacheDir(), "camera_captures");
                    // The result of mkdirs is ignored; if the directory still does not exist,
                    // createTempFile throws IOException, which is reported through onFailure.
                    cacheDir.mkdirs();
                    File tempFile = File.createTempFile("avatar-", ".jpg", cacheDir);
                    uploader.captureFile = tempFile;

                    ActivityResultLauncher launcher = uploader.cameraLauncher;
                    // The authority is the package name followed by .fileprovider; a package named
                    // a.b gives a.b.fileprovider. It must match a FileProvider declared with that
                    // authority.
                    String authority = context.getPackageName() + ".fileprovider";
                    Uri fileUri = FileProvider.getUriForFile(context, authority, tempFile);
                    fileUri.getClass();
                    launcher.launch(fileUri);

                } catch (IOException cause) {
                    $onFailure.invoke();
                } catch (ActivityNotFoundException cause) {
                    // If no activity can handle the launch, the file just created is deleted and
                    // cleared before onFailure runs, so no empty capture file is left behind.
                    File tempFile2 = uploader.captureFile;
                    if (tempFile2 != null) {
                        tempFile2.delete();
                    }
                    uploader.captureFile = null;
                    $onFailure.invoke();
                }
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("kind " + kind + " is not in the build yet");
        }
    }
}
