package com.lordator.bp_road;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.chen.concise.http.HttpManager;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import stubserver.StubServer;

/**
 * The stub server for tests, started once in-process on a free port. The app reads the setting
 * bproad.server when ApiUrl is first used (App.onCreate uses it), so a test class that runs the
 * app calls get() in its @BeforeClass. Each get() puts the server's data back to the data file's.
 */
public final class TestServer {
    private static StubServer server;

    public static synchronized StubServer get() throws IOException {
        if (server == null) {
            server = new StubServer();
            System.setProperty("bproad.server", "http://127.0.0.1:" + server.start(0) + "/");
        }
        server.reset();
        return server;
    }

    /** Runs the main looper, where replies arrive, until done (30 s at most). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("no reply in 30 s", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits until the app's HTTP helper has no call in flight, and runs the replies it posted. */
    public static void settle() throws InterruptedException {
        Dispatcher calls = HttpManager.getInstance().getOkHttpClient().dispatcher();
        await(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
