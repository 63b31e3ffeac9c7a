package com.mivovik.matka;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.mivovik.matka.apiclient.APIClient;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import backend.Backend;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/** Starts the backend stand-in on a free loopback port for each test and points the app at it. */
public abstract class AppTestBase {

    protected Backend backend;

    @Before
    public void startBackend() throws IOException {
        backend = Backend.start(0);
        APIClient.BASE_URL = backend.url();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper, where Retrofit delivers its callbacks, until done holds (ten seconds at most). */
    protected static void waitUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Waits until no call is under way and the main looper has run every callback. */
    protected static void settle() {
        Dispatcher calls = ((OkHttpClient) APIClient.getClient().callFactory()).dispatcher();
        waitUntil(() -> calls.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Stores a login the way LoginActivity does after the backend accepted it. */
    protected static void storeLogin(String userId, String name, String mobile, String mpin) {
        RuntimeEnvironment.getApplication().getSharedPreferences("myprefs", Context.MODE_PRIVATE).edit()
                .putString("User_ID", userId).putString("FIRSTNAME", name).putString("MOBILE", mobile)
                .putString("M_PIN", mpin).putString("", "login").commit();
    }
}
