package backend;

import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

/**
 * For the tests: starts the backend stand-in once per test JVM (BackendServer.start is idempotent)
 * and points UrlConfig's hosts at it. Call start() from a @BeforeClass or the test class's static
 * initializer, before the app's code reads a host.
 */
public final class TestBackend {
    private TestBackend() {
    }

    /** The application of the test that last started it. */
    private static Object seededFor;

    /** Starts it, and the first start in each test puts the seed's data back (the tests may run in any order). */
    public static BackendServer start() {
        try {
            BackendServer server = BackendServer.start();
            server.pointApp();
            Object app = RuntimeEnvironment.getApplication();
            if (app != seededFor) {
                seededFor = app;
                server.store.reseed();
                CourseHandler.stageItems(server.store);
            }
            return server;
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    /** A fresh session token for a seeded user, as log-in would issue it. */
    public static String tokenFor(String account) {
        JsonObject user = start().store.find("users", "account", account);
        return start().store.issueToken(user);
    }
}
