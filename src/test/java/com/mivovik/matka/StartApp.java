/*
 * Starts the app for a look by hand rather than testing it: it runs the launcher screen under
 * Robolectric, builds the screen the launcher starts, and prints the visible text of that screen.
 * Unless the matka.baseUrl system property is set, a local backend is started on port 8080 and
 * stopped at the end; otherwise the app talks to the server that the property names.
 * APIClient.BASE_URL is set before any activity is built, so every request the screens make goes
 * to the chosen server.
 */
package com.mivovik.matka;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivovik.matka.apiclient.APIClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * Not a test: starts the backend stand-in on port 8080 (or uses the backend that matka.baseUrl names), runs the
 * app in its host from the launcher, and prints what the first screen shows. See README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        // The property decides both where requests go and whether a backend is started here; null
        // means none was started, which the finally block checks.
        Backend backend = System.getProperty("matka.baseUrl") == null ? Backend.start(8080) : null;
        try {
            APIClient.BASE_URL = backend != null ? backend.url() : System.getProperty("matka.baseUrl");
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Under Robolectric the launcher's startActivity is only recorded, so the next screen
            // is built from that intent.
            Intent next = shadowOf(splash).getNextStartedActivity();
            Activity first = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // About two seconds in 100 steps of 20 ms, idling the main looper each time so that
            // network answers arriving on other threads get posted and shown before printing.
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            System.out.println("First screen: " + first.getClass().getSimpleName());
            print(first.getWindow().getDecorView());
        } finally {
            // Only a backend started by this run is stopped; a server named by the property is
            // left alone.
            if (backend != null) {
                backend.stop();
            }
        }
    }

    /**
     * Walks the view tree depth first and prints one line for each visible text view; a hidden
     * view hides its whole subtree.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text falls back to the hint in brackets, so empty inputs still show what
            // they ask for.
            String shown = text.getText().length() > 0 ? text.getText().toString() : "";
            if (shown.isEmpty() && text.getHint() != null) {
                shown = "[" + text.getHint() + "]";
            }
            if (!shown.isEmpty()) {
                System.out.println("  " + shown);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
