// Parked part of ComponentFactory (ComponentFactory.java): kind 1 and the default kind (the
// image loader), whose classes are not in the build yet. They go back into invoke()'s switch
// when they come in.
                case 1: {
                    int arg = MileDexApplication.$DEFAULT_FLAG;
                    return new ContextHolder(application);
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
