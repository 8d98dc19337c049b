package unnamed;

import java.io.File;

/**
 * What ProfileInstallerUtils.allowHardwareWorkerThread counts: the process's open files, when it
 * last counted them and whether there were few (coil's own counter is not public).
 */
public final class FileDescriptorCount {
    public static final Object LOCK = new Object();
    public static final File LIST = new File("/proc/self/fd");
    public static int callsSinceCount;
    public static long countedAtUptime;
    public static boolean fewOpen = true;
}
