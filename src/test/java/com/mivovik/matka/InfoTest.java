/*
 * Robolectric tests that drive the drawer and info screens of the app against the backend the base
 * class provides. Each test opens the main screen as a stored user and taps a drawer item. It then
 * follows the started intent into the target activity or fragment and waits for the asynchronous
 * reply to fill its views before asserting on texts, visibilities and the next started intent. The
 * helpers at the end keep that order: log in, build the main screen, wait for its login check,
 * tap, then follow.
 */
package com.mivovik.matka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.mivovik.matka.activty.GameChartActivity;
import com.mivovik.matka.activty.GameRateActivity;
import com.mivovik.matka.activty.HowtoPlayActivity;
import com.mivovik.matka.fgrgment.ConstactusActivity;
import com.mivovik.matka.fgrgment.ProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** Jobs 23-28 and 46: rates, charts, how to play, contact, share and rate, profile, push. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest extends AppTestBase {

    @Test
    public void gameRatesListTheBackendRates() {
        // drawer() returns the intent the tap started, and follow() checks it names
        // GameRateActivity before building that activity with the intent.
        GameRateActivity rates = follow(GameRateActivity.class, drawer(openMain(), R.id.nav_games));
        RecyclerView list = rates.findViewById(R.id.recitme);
        // The adapter is only set once the rates reply arrives, so the assertions must wait for
        // it.
        waitUntil(() -> list.getAdapter() != null);

        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("Single Digit", text(list, 0, R.id.name));
        assertEquals("10 - 95", text(list, 0, R.id.tv11));
        // Row 6 is the last of the seven rates.
        assertEquals("Full Sangam", text(list, 6, R.id.name));
        assertEquals("10 - 100000", text(list, 6, R.id.tv11));
    }

    @Test
    public void marketChartsOpenThePanelChartOfDeclaredResults() {
        // Only the close panel 250 is passed for market 2. The open panel 146 asserted below is
        // the one row 1 of the home list already shows in MarketTest.
        backend.declareResult("2", null, "250");
        MainActivity main = openMain();
        GameChartActivity charts = follow(GameChartActivity.class, drawer(main, R.id.nav_games_chart));
        RecyclerView markets = charts.findViewById(R.id.recitme);
        waitUntil(() -> markets.getAdapter() != null);
        assertEquals("Game Chart", ((TextView) charts.findViewById(R.id.tv1)).getText().toString());
        assertEquals("KALYAN DAY", text(markets, 1, R.id.name));

        // Row 1 is market 2, and its click must put that id in the "ids" extra that the summary
        // screen reads.
        row(markets, 1).performClick();
        Intent opened = shadowOf(charts).getNextStartedActivity();
        assertEquals("2", opened.getStringExtra("ids"));
        SummaryActivity summary = follow(SummaryActivity.class, opened);
        RecyclerView panel = summary.findViewById(R.id.reclins);
        waitUntil(() -> panel.getAdapter() != null);
        assertEquals("KALYAN DAY", ((TextView) summary.findViewById(R.id.tv2)).getText().toString());
        // The newest day is the last row of the panel list, so its index is the count minus one: 8
        // rows give index 7.
        int today = panel.getAdapter().getItemCount() - 1;
        assertEquals(8, panel.getAdapter().getItemCount());
        // The expected date comes from the real clock, so the test depends on the summary screen
        // formatting today the same way, for example 05-03-2024 for 5 March.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), text(panel, today, R.id.tvdate));
        assertEquals("146", text(panel, today, R.id.tvleft));
        // 17 combines the first digit of each panel. Each digit is the last digit of the panel's
        // digit sum: 1+4+6 = 11 gives 1, and 2+5+0 = 7 gives 7.
        assertEquals("17", text(panel, today, R.id.tvmid));
        assertEquals("250", text(panel, today, R.id.tvright));

        // The chart icon on a market row of the home screen opens the same chart.
        RecyclerView home = main.findViewById(R.id.rowitem);
        // The home list fills asynchronously, so the test waits for all four markets before
        // clicking the chart icon of row 1.
        waitUntil(() -> home.getAdapter() != null && home.getAdapter().getItemCount() == 4);
        row(home, 1).findViewById(R.id.imgsuma).performClick();
        Intent fromHome = shadowOf(main).getNextStartedActivity();
        assertEquals(SummaryActivity.class.getName(), fromHome.getComponent().getClassName());
        assertEquals("2", fromHome.getStringExtra("ids"));
    }

    @Test
    public void chartScreensOutliveAnHttpError() {
        storeLogin("1", "Ravi", "9876543210", "1234");
        // Both the market list and the chart call fail with an HTTP error. The list screen must
        // toast and hide its progress view instead of spinning forever.
        backend.answerWithHttpError("getgameist", "chartapi");
        GameChartActivity charts = Robolectric.buildActivity(GameChartActivity.class).setup().get();
        settle();
        assertEquals("Something Went Wrong", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, charts.findViewById(R.id.progess).getVisibility());

        SummaryActivity summary = follow(SummaryActivity.class, new Intent(charts, SummaryActivity.class).putExtra("ids", "2"));
        settle();
        // getLatestDialog returns null if no dialog was ever shown, so this also requires the
        // summary screen to have opened its progress dialog before dismissing it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(summary.isFinishing());
    }

    @Test
    public void howToPlayShowsTheTextAndOpensTheVideo() {
        HowtoPlayActivity how = follow(HowtoPlayActivity.class, drawer(openMain(), R.id.nav_how));
        TextView content = how.findViewById(R.id.tv2);
        waitUntil(() -> content.getText().length() > 0);
        assertTrue(content.getText().toString().startsWith("1. Pick a market that is open."));

        // On this screen the view with id btn_login is the video button.
        how.findViewById(R.id.btn_login).performClick();
        Intent video = shadowOf(how).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://www.youtube.com/watch?v=matka-how-to", video.getDataString());
    }

    @Test
    public void contactUsShowsTheDetailsAndHidesEmptyRows() {
        // Started directly: MainActivity's checklogin hides the drawer item nav_con in both of its
        // branches and hides the tile strip (rvNavList, whose tile 7 is Contact Us), so a user
        // cannot reach this screen once the main screen has loaded.
        MainActivity main = openMain();
        NavigationView drawer = main.findViewById(R.id.navigations);
        // Both checks show the screen is unreachable from the loaded main screen, which is why it
        // is built directly below.
        assertFalse(drawer.getMenu().findItem(R.id.nav_con).isVisible());
        assertEquals(View.GONE, main.findViewById(R.id.rvNavList).getVisibility());

        storeLogin("1", "Ravi", "9876543210", "1234");
        ConstactusActivity contact = Robolectric.buildActivity(ConstactusActivity.class).setup().get();
        TextView mobile1 = contact.findViewById(R.id.tvmob1);
        // The contact reply fills the views asynchronously; the first mobile number arriving marks
        // the reply as applied.
        waitUntil(() -> mobile1.getText().length() > 0);

        assertEquals("9000000001", mobile1.getText().toString());
        assertEquals("9000000002", shown(contact, R.id.tvmob2));
        assertEquals("919000000003", shown(contact, R.id.tvmobw1));
        assertEquals("support@matka.example", shown(contact, R.id.tvemail1));
        assertEquals("12 Market Road, Mumbai 400001", shown(contact, R.id.tvadress));
        assertEquals("02212345678", shown(contact, R.id.tvllan1));
        // "" in the reply hides the second landline and email rows and the icons of empty links.
        assertEquals(View.GONE, contact.findViewById(R.id.llandline2).getVisibility());
        assertEquals(View.GONE, contact.findViewById(R.id.linemail).getVisibility());
        assertEquals(View.GONE, contact.findViewById(R.id.imgtgoogleplus).getVisibility());
        assertEquals(View.GONE, contact.findViewById(R.id.imgtwirt).getVisibility());
        assertEquals(View.VISIBLE, contact.findViewById(R.id.imgfb).getVisibility());
        assertEquals(View.VISIBLE, contact.findViewById(R.id.imginsta).getVisibility());

        // The YouTube icon is visible, and its click opens the link from the reply as a plain view
        // intent.
        contact.findViewById(R.id.imgtyout).performClick();
        assertEquals("https://www.youtube.com/@matka.example",
                shadowOf(contact).getNextStartedActivity().getDataString());
    }

    @Test
    public void contactUsOutlivesAServerError() {
        storeLogin("1", "Ravi", "9876543210", "1234");
        // Only the contact call fails: the progress dialog must be dismissed and the screen must
        // stay open.
        backend.answerWithHttpError("contacapia");
        ConstactusActivity contact = Robolectric.buildActivity(ConstactusActivity.class).setup().get();
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(contact.isFinishing());
    }

    @Test
    public void shareSendsTheShareTextAndRateOpensTheStoreOrTheStoredLink() {
        MainActivity main = openMain();

        Intent chooser = drawer(main, R.id.nav_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // This typed getParcelableExtra overload exists from API 33, so the test runs on such an
        // SDK level.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Play Matka online. Download the app: https://play.google.com/store/apps/details",
                share.getStringExtra(Intent.EXTRA_TEXT));

        assertEquals("market://details?id=com.mivovik.matka", drawer(main, R.id.nav_rate).getDataString());

        // No store app handles market://, a browser handles https: the stored app link is opened.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        // addIntentFilterForActivity declares NameNotFoundException. The activity was just added,
        // so any failure is turned into a test failure.
        try {
            packages.addIntentFilterForActivity(browser, web);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        assertEquals("https://play.google.com/store/apps/details?id=com.mivovik.matka",
                drawer(main, R.id.nav_rate).getDataString());
    }

    @Test
    public void profileShowsTheStoredNameMobileAndEmail() {
        MainActivity main = openMain();
        // commit() writes synchronously, so the email is stored before the profile fragment reads
        // it.
        main.getSharedPreferences("myprefs", Context.MODE_PRIVATE).edit()
                .putString("EMAIL", "ravi@example.org").commit();
        Fragment shown = drawerFragment(main, R.id.nav_prfile);
        assertTrue(shown instanceof ProfileFragment);
        View profile = shown.requireView();

        assertEquals("Ravi", ((TextView) profile.findViewById(R.id.tvname)).getText().toString());
        assertEquals("9876543210", ((TextView) profile.findViewById(R.id.tvmobile)).getText().toString());
        assertEquals("ravi@example.org", ((TextView) profile.findViewById(R.id.tvemail)).getText().toString());
    }

    @Test
    public void pushMessageIsShownAndOpensTheMainScreen() {
        MainActivity main = openMain();
        MyFirebaseMessagingServices service = Robolectric.buildService(MyFirebaseMessagingServices.class).create().get();
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);

        service.onMessageReceived(new RemoteMessage("Result declared", "KALYAN DAY open 146"));

        // Exactly one notification is posted, and the channel with the id notification_channel
        // exists afterwards.
        assertEquals(1, shadowOf(manager).size());
        assertNotNull(manager.getNotificationChannel("notification_channel"));
        Notification shown = shadowOf(manager).getNotification(0);
        // The notification uses custom RemoteViews. Applying them into a throwaway parent inflates
        // real views whose texts can be read.
        View content = shown.contentView.apply(main, new FrameLayout(main));
        assertEquals("Result declared", ((TextView) content.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("KALYAN DAY open 146", ((TextView) content.findViewById(R.id.tvMsg)).getText().toString());
        // The shadow of the PendingIntent exposes the intent it wraps, which must target
        // MainActivity.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // The service's action is the one the resumed main screen listens for.
        assertTrue(LocalBroadcastManager.getInstance(main)
                .sendBroadcast(new Intent(MyFirebaseMessagingServices.ACTION_BROADCAST_NOTI_STATUS)));

        // A message with no body shows nothing.
        service.onMessageReceived(new RemoteMessage("Empty", ""));
        // The count stays at 1, and notification 0 still has the first title, so the empty message
        // neither posted nor replaced anything.
        assertEquals(1, shadowOf(manager).size());
        assertEquals("Result declared", ((TextView) shadowOf(manager).getNotification(0).contentView
                .apply(main, new FrameLayout(main)).findViewById(R.id.tvTitle)).getText().toString());
    }

    // ------------------------------------------------------------------ helpers

    /** The main screen of seeded user 1 after its login check has answered. */
    private MainActivity openMain() {
        // User 1 is stored before the activity is built, so the login check runs for that user.
        storeLogin("1", "Ravi", "9876543210", "1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The login check's answer hides the tile strip and fills the share text and app link.
        waitUntil(() -> main.findViewById(R.id.rvNavList).getVisibility() == View.GONE);
        return main;
    }

    /** Taps a drawer item and returns the activity intent it started. */
    private static Intent drawer(MainActivity main, int item) {
        NavigationView drawer = main.findViewById(R.id.navigations);
        // performIdentifierAction runs the drawer's item listener just as a tap would.
        drawer.getMenu().performIdentifierAction(item, 0);
        // getNextStartedActivity removes the intent from Robolectric's queue, so each call sees
        // only what the latest tap started.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull("nothing started", started);
        return started;
    }

    /** Taps a drawer item that shows a fragment and returns the fragment then shown. */
    private static Fragment drawerFragment(MainActivity main, int item) {
        NavigationView drawer = main.findViewById(R.id.navigations);
        drawer.getMenu().performIdentifierAction(item, 0);
        // Fragment transactions are committed asynchronously; idling the main looper runs them
        // before the container is queried.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertNotNull("no fragment", shown);
        return shown;
    }

    private static <T extends Activity> T follow(Class<T> screen, Intent intent) {
        // Fails fast if the tap opened a different screen than expected, before building the
        // activity with that intent so its extras reach onCreate.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(RecyclerView list, int position, int id) {
        // Reads a text view inside the list row at the given position, located through the base
        // class's row().
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
