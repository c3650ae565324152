package com.obbemex.passByLangFang;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs the app under Robolectric against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendStub();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Calls the backend as the app would, for a user's state before a test. */
    Map<String, Object> call(String call, String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return backend.answer(call, params);
    }

    /** A user logged in and kept in preferences "user", as MainActivity keeps one. */
    String logIn(String mobile) {
        String uId = (String) ((Map<?, ?>) call("login.do", "mobile", mobile).get("data")).get("uId");
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit()
                .putString("uId", uId).putString("mobile", mobile).commit();
        return uId;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }
}
