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

import org.miledex.android.MileDexApplication;

public final class ComponentFactory implements ActionCallback {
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
                    int arg = MileDexApplication.$DEFAULT_FLAG;
                    Context it = application;
                    // Calling getClass on each directory throws NullPointerException at once if
                    // the platform returned null.
                    File filesDir = it.getFilesDir();
                    filesDir.getClass();
                    File cacheDir = it.getCacheDir();
                    cacheDir.getClass();
                    return new CacheDirs(filesDir, cacheDir);
                }

                case 1: {
                    int arg = MileDexApplication.$DEFAULT_FLAG;
                    return new ContextHolder(application);
                }

                case 2: {
                    int arg = MileDexApplication.$DEFAULT_FLAG;
                    Context context = application;
                    Context app = context.getApplicationContext();
                    ClientStore clientStore = new ClientStore(Objects.requireNonNull(app));
                    PackageInfo packageInfo = app.getPackageManager()
                            .getPackageInfo(app.getPackageName(), 0);

                    // The version code comes from getLongVersionCode narrowed to int on API 28 and
                    // later, and from the versionCode field on older releases. The cast keeps only
                    // the low 32 bits, so a code of 5 stays 5.
                    ClientConfig config = new ClientConfig(
                            new ContextKey((byte) 15),
                            clientStore,
                            new AuthHelper(),
                            new RoomCache(app),
                            new AppUtils((byte) 27),
                            new ContextKey((byte) 26),
                            new UserStore(app),
                            new CallSessionManager(app, (byte) 12),
                            app,
                            Integer.valueOf(Build.VERSION.SDK_INT >= 28
                                    ? (int) VersionCodes.getLongVersionCode(packageInfo)
                                    : packageInfo.versionCode));

                    return new ChatSyncController(config, clientStore);
                }

                default: {
                    int arg = MileDexApplication.$DEFAULT_FLAG;
                    // b works as mutable scratch state: its tertiary slot is set, its secondary
                    // slot is rewritten, its quaternary slot is read, and its primary slot
                    // supplies the Context.
                    CallSessionManager b = new CallSessionManager(application, (byte) 9);
                    SynchronizedLazyImpl lazyCacheDir = new SynchronizedLazyImpl(new DiskCacheFactory((byte) 1));
                    b.tertiary = lazyCacheDir;

                    // Each copyWith call derives a SettingsState from the previous one with a
                    // different integer argument. The result is stored back in b.secondary, so the
                    // next step starts from it.
                    SettingsState settings = SettingsState.copyWith(
                            (SettingsState) b.secondary, null, 16351);
                    b.secondary = settings;
                    settings = SettingsState.copyWith(settings, null, 16319);
                    b.secondary = settings;

                    AzState state = (AzState) b.quaternary;
                    String appName = ActivityUtils.resolveName(state.value);
                    // This third copy stays only in the local variable and is the one that
                    // AppSettings receives.
                    settings = SettingsState.copyWith(settings, new NameHolder(appName), 8191);

                    SynchronizedLazyImpl memorySize =
                            new SynchronizedLazyImpl(new JsonElementSupplier((byte) 10));

                    SynchronizedLazyImpl diskCacheBuilder;
                    if (b.tertiary != null) {
                        diskCacheBuilder = (SynchronizedLazyImpl) b.tertiary;
                    } else {
                        diskCacheBuilder =
                                new SynchronizedLazyImpl(new LambdaAdapter(b, (byte) 12));
                    }

                    SynchronizedLazyImpl debugLogging =
                            new SynchronizedLazyImpl(new JsonElementSupplier((byte) 11));

                    // The same empty list fills all five slots of the ListHolder.
                    EmptyList empty = EmptyList.INSTANCE;

                    AppSettings config = new AppSettings(
                            (Context) b.primary,
                            settings,
                            memorySize,
                            diskCacheBuilder,
                            debugLogging,
                            new ListHolder(empty, empty, empty, empty, empty));

                    return new ImageLoaderHolder(config);
                }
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
