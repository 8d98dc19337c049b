/*
 * Checks the update manager's verdict against the version.json the local server serves. manager
 * builds an UpdateManager from the app's version code, a temporary folder, a ClientStore, and a
 * FileDownloader that shares the MatrixClient's base URL and HTTP client. check schedules a check,
 * blocks until its job ends, and then reads the status, so each assertion sees a finished check.
 * version writes consistent JSON for a latest and a minimum code.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.miledex.stubs.StubServer;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The update check against the local server's version.json, with the app's version code from its manifest (11).
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    /**
     * 64 hex characters, the length of a SHA-256 hex digest.
     */
    private static final String SHA = "a".repeat(64);

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StubServer server;
    private MatrixClient client;
    private ClientStore network;
    private CoroutineScope scope;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        System.setProperty("miledex.server", server.baseUrl());
        client = new MatrixClient();
        network = new ClientStore(RuntimeEnvironment.getApplication());
        // A SupervisorJob keeps one failed child from cancelling the scope; the IO dispatcher runs
        // the blocking work.
        scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));
    }

    @After
    public void stop() {
        // The scope is cancelled first, so background work stops before the network store, client
        // and server close.
        CoroutineScopeKt.cancel(scope, null);
        network.close();
        client.close();
        server.stop();
        System.clearProperty("miledex.server");
    }

    private UpdateManager manager(File dir) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        int versionCode;
        try {
            // The long version code is narrowed to int for UpdateManager.
            versionCode = (int) app.getPackageManager().getPackageInfo(app.getPackageName(), 0).getLongVersionCode();
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        return new UpdateManager(versionCode, dir, new Clock(), network, new FileDownloader(client.baseUrl, client.httpClient), scope);
    }

    /**
     * For example, version(12, 5) gives latest_name 1.12, apk miledex-12.apk, size 1000 and
     * min_code 5.
     */
    private static String version(int latest, int min) {
        return "{\"latest_code\":" + latest + ",\"latest_name\":\"1." + latest + "\",\"min_code\":" + min
                + ",\"apk\":\"miledex-" + latest + ".apk\",\"apk_size\":1000,\"apk_sha256\":\"" + SHA + "\"}";
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static UpdateState check(UpdateManager manager) throws Exception {
        manager.scheduleCheck(true);
        // The job is read right after scheduling, so it is the job of this check.
        Job job = manager.getCheckJob();
        // The raw Function2 stands in for a Kotlin suspend lambda; it receives the scope and the
        // continuation and returns what join returns.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (Function2) (s, cont) -> job.join((kotlin.coroutines.Continuation) cont));
        return manager.status.getValue();
    }

    @Test
    public void newerVersionIsOfferedAndKept() throws Exception {
        // The check is expected to reach the server, so the test first asserts that some
        // connectivity is seen.
        assertNotEquals(ConnectivityState.NONE, network.currentState());
        server.setVersionInfo(version(12, 5));
        File dir = folder.newFolder();
        UpdateState state = check(manager(dir));
        assertEquals(12, state.offer.latestCode);
        assertEquals("1.12", state.offer.latestName);
        assertEquals(1000L, state.offer.sizeBytes);
        // min_code 5 is below the app's 11, so the offer is shown but not required.
        assertFalse(state.isRequired);
        assertTrue(state.showOffer);
        // The worker writes the check to app-update.json; a new manager starts from it.
        File stored = new File(dir, "app-update.json");
        // Waits up to 100 times 20 ms, two seconds, for the file, then another 100 ms before a new
        // manager reads it.
        for (int i = 0; i < 100 && !stored.isFile(); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(100);
        // A fresh manager on the same folder reports the stored offer without running a check.
        assertEquals(12, manager(dir).status.getValue().offer.latestCode);
    }

    @Test
    public void minimumAboveTheAppMakesTheUpdateRequired() throws Exception {
        server.setVersionInfo(version(12, 12));
        UpdateState state = check(manager(folder.newFolder()));
        assertEquals(12, state.offer.latestCode);
        // min_code 12 is above 11, so the update is required, and the optional offer is not shown.
        assertTrue(state.isRequired);
        assertFalse(state.showOffer);
    }

    @Test
    public void noVersionFileOrSameVersionOffersNothing() throws Exception {
        // No version info has been set yet, so no offer results.
        UpdateManager manager = manager(folder.newFolder());
        assertNull(check(manager).offer);
        // latest_code 11 equals the app's code, so nothing is offered and nothing is required.
        server.setVersionInfo(version(11, 11));
        UpdateState state = check(manager);
        assertNull(state.offer);
        assertFalse(state.isRequired);
        // A version.json missing a field changes nothing.
        server.setVersionInfo("{\"latest_code\":14,\"min_code\":14}");
        assertNull(check(manager).offer);
    }
}
