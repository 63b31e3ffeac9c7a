/*
 * Each test starts a fresh Backend before it runs and stops it afterwards, and APIClient.BASE_URL
 * is pointed at that backend so every app call reaches it. Retrofit callbacks only arrive when the
 * Robolectric main looper runs, so waitUntil and settle turn that looper while polling. settle
 * also waits for the OkHttp dispatcher to have no queued or running calls. The snackbar helpers
 * read text from the view tree and then let the looper clock run forward. The order matters:
 * startBackend runs before the test builds any activity, and stopBackend drains snackbars before
 * it shuts the backend down.
 */
package com.mivovik.matka;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mivovik.matka.apiclient.APIClient;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/** Starts the backend stand-in on a free loopback port for each test and points the app at it. */
public abstract class AppTestBase {

    protected Backend backend;

    @Before
    public void startBackend() throws IOException {
        // Port 0 lets the system choose a free port, so the address is read back from the started
        // instance with url() rather than built from a fixed number.
        backend = Backend.start(0);
        // Set before the test body builds any activity, so that calls made while an activity is
        // being set up already reach this test's backend.
        APIClient.BASE_URL = backend.url();
    }

    @After
    public void stopBackend() {
        // Drains any snackbar still queued, following letSnackbarsRunOut's rule that every test
        // lets them run out at its end.
        letSnackbarsRunOut();
        backend.stop();
    }

    /** Runs the main looper, where Retrofit delivers its callbacks, until done holds (ten seconds at most). */
    protected static void waitUntil(BooleanSupplier done) {
        // The deadline is ten seconds of wall-clock time. Each pass idles the looper and then
        // sleeps 10 ms, so calls running on OkHttp's own threads get time to finish.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more after the loop, so a condition that becomes true
        // right at the deadline still passes; otherwise the test fails with "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Waits until no call is queued or under way and the main looper has run every callback. Tests
     * settle before they change the stand-in's data, so that no answer made before the change lands
     * after one made since.
     */
    protected static void settle() {
        // The cast assumes the Retrofit call factory is an OkHttpClient; any other factory throws
        // ClassCastException here.
        Dispatcher calls = ((OkHttpClient) APIClient.getClient().callFactory()).dispatcher();
        // All three conditions must hold at once. A call can leave the dispatcher while its
        // callback is still posted, and that leaves the looper not idle.
        waitUntil(() -> calls.queuedCallsCount() == 0 && calls.runningCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /**
     * Lets the snackbars shown run out (a long one lasts 2.75 s). One asked for while another shows
     * waits in line, held only by a weak reference, so a garbage collection can drop it unshown: a
     * test lets each snackbar it reads run out before the next is asked for, and all at its end.
     */
    protected static void letSnackbarsRunOut() {
        // Four seconds of the looper's clock, not wall time, covers the 2.75 s of a long snackbar
        // with room to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    /** The text of the newest snackbar in the activity's window, or null; then lets it run out. */
    protected static String snackbar(Activity activity) {
        // Idling first lets a snackbar whose show was only posted enter the view tree before the
        // search.
        shadowOf(Looper.getMainLooper()).idle();
        TextView newest = newestSnackbar(activity.getWindow().getDecorView());
        // Running the snackbar out before returning means the next one asked for shows at once
        // instead of waiting in line.
        letSnackbarsRunOut();
        return newest == null ? null : newest.getText().toString();
    }

    private static TextView newestSnackbar(View view) {
        // The search is depth-first, and each later match overwrites an earlier one, so the match
        // met last in child order is the one returned as the newest.
        TextView newest = view.getId() == com.google.android.material.R.id.snackbar_text ? (TextView) view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView inner = newestSnackbar(((ViewGroup) view).getChildAt(i));
                newest = inner == null ? newest : inner;
            }
        }
        return newest;
    }

    /**
     * This is the same "myprefs" file that BidTest also reads through an activity.
     */
    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
    }

    /** Lays the list out and returns the row at position. */
    protected static View row(RecyclerView list, int position) {
        // A fixed exact size of 1080×20000 gives every row of the short lists used in tests room
        // to be laid out, so positions past the first screenful still get a view holder. A list
        // taller than this fails the assertNotNull.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /**
     * Throws if the id is absent (null) or names a view that is not a TextView.
     */
    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Leaves the shown screen as Back does (a showing progress dialog is cancelled first, then the
     * back stack pops) before the calls under way answer, then lets them answer.
     */
    protected static void leave(FragmentActivity activity) {
        // The latest dialog may be an earlier one that is already dismissed, hence the isShowing
        // check before cancelling it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.onBackPressed();
        }
        // The back stack is popped before settle, so the pending answers are delivered only after
        // the screen has already been left.
        activity.getSupportFragmentManager().popBackStackImmediate();
        settle();
    }

    /** Stores a login the way LoginActivity does after the backend accepted it. */
    protected static void storeLogin(String userId, String name, String mobile, String mpin) {
        // commit writes synchronously, so the login is stored before any activity built afterwards
        // reads it.
        prefs().edit()
                .putString("User_ID", userId).putString("FIRSTNAME", name).putString("MOBILE", mobile)
                .putString("M_PIN", mpin).putString("", "login").commit();
    }
}
