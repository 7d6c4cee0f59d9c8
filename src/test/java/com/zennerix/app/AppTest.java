package com.zennerix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zennerix.app.data.Api;
import com.zennerix.app.data.Live;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The tests' harness: the server stand-in in this process, sign-in by role, the main looper idled. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;

    static {
        try {
            server = StubServer.start(0);
            System.setProperty("zennerix.server", server.url());
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Before
    public void freshState() throws Exception {
        server.reset();
        Api.me = null;
        Api.roleMode = "worker";
        Live.connect();
    }

    @After
    public void drain() {
        await();
        Live.listeners.clear();
    }

    /** Signs in the seed's account of role ("worker", "consumer", "shop"). */
    protected static void login(String role) {
        String phone = server.find("users", "role", role).get("phone").getAsString();
        Api.login(role, phone, "123456");
    }

    /** Runs the main looper until every request has been answered. */
    protected static void await() {
        awaitUntil(() -> Api.inFlight.get() == 0);
    }

    /** Runs the main looper, its clock going on 16 ms a turn, until done holds; 5 s at most. */
    protected static void awaitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (done.getAsBoolean() && Api.inFlight.get() == 0) return;
            try { Thread.sleep(5); } catch (InterruptedException e) { return; }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out");
    }

    /** Starts activity type through create, start and resume, then answers its requests. */
    protected static <T extends Activity> T launch(Class<T> type) {
        T a = Robolectric.buildActivity(type).setup().get();
        await();
        return a;
    }
}
