/*
 * Builds one of four application-level objects on demand, chosen by the kind byte: the files and
 * cache directories, a context holder, a chat sync controller built from a full client
 * configuration, or an image loader holder built from settings. invoke creates a new object on
 * every call and keeps no state besides application and kind. Any exception, including checked
 * ones from the package manager, is rethrown unchanged through sneakyThrow.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.File;
import java.util.Objects;

import coil3.ImageLoader;

import kotlin.jvm.functions.Function0;

import org.miledex.android.MileDexApplication;

public final class ComponentFactory implements Function0 {
    /**
     * Values 0, 1 and 2 have their own cases; any other value falls to the image loader branch.
     */
    public final byte kind;
    public final MileDexApplication application;

    public ComponentFactory(MileDexApplication application, byte b) {
        this.kind = b;
        this.application = application;
    }

    @Override
    public final Object invoke() {
        try {
            switch (kind) {
                case 0: {
                    Context it = application;
                    // Calling getClass on each directory throws NullPointerException at once if
                    // the platform returned null.
                    File filesDir = it.getFilesDir();
                    filesDir.getClass();
                    File cacheDir = it.getCacheDir();
                    cacheDir.getClass();
                    return new CrashReporter(filesDir, cacheDir);
                }

                case 2: {
                    Context context = application;
                    Context app = context.getApplicationContext();
                    ClientStore clientStore = new ClientStore(Objects.requireNonNull(app));
                    PackageInfo packageInfo = app.getPackageManager()
                            .getPackageInfo(app.getPackageName(), 0);

                    // The version code comes from getLongVersionCode narrowed to int on API 28 and
                    // later, and from the versionCode field on older releases. The cast keeps only
                    // the low 32 bits, so a code of 5 stays 5.
                    ClientConfig config = new ClientConfig(
                            new Clock(),
                            clientStore,
                            new SessionFileStore(app),
                            app,
                            Integer.valueOf(Build.VERSION.SDK_INT >= 28
                                    ? (int) packageInfo.getLongVersionCode()
                                    : packageInfo.versionCode));

                    return new Session(config, clientStore);
                }

                case 1:
                    // Kind 1 (a context holder) is parked in src/unbuilt until its class is in the
                    // build.
                    throw new IllegalStateException("kind " + kind + " is not in the build yet");

                default:
                    // The image loader with coil's defaults: a memory cache sized from the
                    // device and the shared disk cache.
                    return new ImageLoader.Builder(application).build();
            }
        } catch (Throwable throwable) {
            // The catch covers every branch, so a NameNotFoundException from getPackageInfo
            // reaches the caller without being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions (e.g. from getPackageInfo) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        // The unchecked cast to T lets the compiler accept this throw with no throws clause, and
        // the method never returns. The RuntimeException return type lets callers write throw
        // sneakyThrow(...) so the compiler sees that the branch ends.
        throw (T) th;
    }
}
