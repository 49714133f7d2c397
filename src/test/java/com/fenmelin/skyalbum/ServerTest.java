package com.fenmelin.skyalbum;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;

import java.io.IOException;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that talk to the stand-in server: starts it once, and after each test lets the answers to the
 * test's requests reach its screens (a late one would land in the next test's main looper) and ends the stored session.
 */
public abstract class ServerTest {
    private int from;

    @BeforeClass
    public static void server() throws IOException {
        TestServer.start();
    }

    @Before
    public void markLog() {
        from = TestServer.log().size();
    }

    @After
    public void logOut() throws InterruptedException {
        TestServer.await(() -> {
            List<String> lines = TestServer.logSince(from);
            return lines.stream().filter(l -> l.startsWith("REQ ") && l.contains(".json ")).count()
                    <= lines.stream().filter(l -> l.startsWith("RES ") && !l.equals("RES 404")).count();
        });
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        TestServer.logOut();
    }
}
