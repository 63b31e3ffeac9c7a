/*
 * Robolectric tests for the market list on the main screen and the game picker that tapping a
 * market opens. Each test opens the main screen as a stored user and waits until the market
 * adapter and the stored account status are both set. It then taps rows, buttons or drawer items,
 * idling the main looper so fragment transactions run, and asserts on rows, started intents and
 * the fragment in the container. The clock test changes the JVM default time zone and restores it
 * in finally, and error tests switch chosen backend calls to HTTP errors after the first load has
 * settled.
 */
package com.mivovik.matka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.mivovik.matka.activty.AddFundsActivity;
import com.mivovik.matka.activty.DigitActivity;
import com.mivovik.matka.activty.DpMotorActivity;
import com.google.android.material.navigation.NavigationView;
import com.mivovik.matka.fgrgment.GamerateFragment;
import com.mivovik.matka.fgrgment.GamesFragment;
import com.mivovik.matka.fgrgment.WithdrawalPointFragment;
import com.mivovik.matka.fgrgment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.ZoneOffset;
import java.util.TimeZone;

/** The market list on the main screen and the game-type picker a market opens. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest extends AppTestBase {

    @Test
    public void marketListShowsMarketsBannerContactsShortcutsAndRefreshes() {
        MainActivity main = openMain();
        RecyclerView markets = main.findViewById(R.id.rowitem);

        // openMain already waited for the adapter, so the four markets can be counted at once.
        assertEquals(4, markets.getAdapter().getItemCount());
        View morning = row(markets, 0);
        assertEquals("MORNING STAR", text(morning, R.id.tv1));
        // The market times 23:58 and 23:59 seen in the picker's extras are shown in 12-hour form
        // as 11:58 PM and 11:59 PM.
        assertEquals("11:58 PM", text(morning, R.id.tvnormal));
        assertEquals("11:59 PM", text(morning, R.id.tvnnumber));
        // A market with no result shows all stars. Market 2 shows its open panel with one digit,
        // and a market with both results shows all three parts.
        assertEquals("***-**-***", text(morning, R.id.star));
        assertEquals("Running Now", text(morning, R.id.btn_login));
        assertEquals("146-1*-***", text(row(markets, 1), R.id.star));
        assertEquals("370-00-235", text(row(markets, 2), R.id.star));
        assertEquals("Closed for today", text(row(markets, 2), R.id.btn_login));
        assertEquals("Closed for today", text(row(markets, 3), R.id.btn_login));

        // The banner slider is filled by a separate reply, so it gets its own wait.
        waitUntil(() -> ((ViewPager2) main.findViewById(R.id.viewPagerImageSlider)).getAdapter() != null);
        assertEquals(3, ((ViewPager2) main.findViewById(R.id.viewPagerImageSlider)).getAdapter().getItemCount());
        // The contact numbers are looked up from the decor view, so they are searched for across
        // the whole window.
        waitUntil(() -> text(main.getWindow().getDecorView(), R.id.tvWhatsNumber).equals("919000000003"));
        assertEquals("9000000001", text(main.getWindow().getDecorView(), R.id.tvCallNumber));

        main.findViewById(R.id.llCall).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9000000001", dial.getDataString());
        main.findViewById(R.id.imgsort).performClick();
        // The WhatsApp shortcut builds a wa.me link from the number with an empty text parameter.
        assertEquals("https://wa.me/919000000003/?text=", shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.llAddFund).performClick();
        assertEquals(AddFundsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Pending replies are settled first, so the refresh below is the only request that can
        // bring the new result.
        settle();
        backend.declareResult("1", "140", null);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        home.onRefresh();
        // A declared open panel of 140 shows 5 because 1+4+0 = 5. Waiting on that exact text
        // proves the refresh reloaded the list.
        waitUntil(() -> text(row(main.findViewById(R.id.rowitem), 0), R.id.star).equals("140-5*-***"));

        main.findViewById(R.id.llWithdraw).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The withdraw shortcut replaces the container's fragment, which only happens once the
        // looper is idled.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof WithdrawalPointFragment);
    }

    @Test
    public void tappingAnOpenMarketOpensTheGamePickerForIt() {
        MainActivity main = openMain();
        GamesFragment picker = tapFirstMarket(main);
        assertEquals("MORNING STAR", text(picker.getView(), R.id.tv1));
        RecyclerView tiles = picker.getView().findViewById(R.id.recgames);
        // Nine game tiles: tile 0 opens DigitActivity and tile 8 opens DpMotorActivity.
        assertEquals(9, tiles.getAdapter().getItemCount());

        row(tiles, 0).performClick();
        Intent digit = shadowOf(main).getNextStartedActivity();
        assertEquals(DigitActivity.class.getName(), digit.getComponent().getClassName());
        assertEquals("1", digit.getStringExtra("gameid"));
        assertEquals("open", digit.getStringExtra("gamesession"));
        assertEquals("MORNING STAR", digit.getStringExtra("gamename"));
        // The times are passed with a leading date, so only their ends are compared.
        assertTrue(digit.getStringExtra("openTime").endsWith("23:58:00"));
        assertTrue(digit.getStringExtra("closeTime").endsWith("23:59:00"));
        row(tiles, 8).performClick();
        assertEquals(DpMotorActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMarketThatClosesAfterMidnightOffersTheCloseSessionAllItsNight() {
        // The default zone is global to the JVM; it is restored in finally so other tests keep
        // theirs.
        TimeZone zone = TimeZone.getDefault();
        try {
            // The app and the stand-in read the clock in the default zone: one where it is noon now.
            TimeZone.setDefault(zoneWhereItIsNow(12));
            // Close at 13:00 is earlier than open at 14:00, so the market's session runs across
            // midnight.
            backend.setMarketTimes("1", "14:00", "13:00");
            // At noon the session opened yesterday at 14:00 and closes at 13:00.
            assertEquals("close", sessionOffered(openMain()));

            // The list is loaded while it is noon, and only then is the zone moved to 15:00, so
            // the tap uses a list loaded earlier against the later clock.
            MainActivity main = openMain();
            TimeZone.setDefault(zoneWhereItIsNow(15));
            // At 15:00, the list still open, the session opened at 14:00 and closes at 13:00 tomorrow.
            assertEquals("close", sessionOffered(main));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** Taps the first market; the session the game picker opened for, or null if none opened. */
    private static String sessionOffered(MainActivity main) {
        GamesFragment picker = tapFirstMarket(main);
        // A null picker means the tap opened nothing, for example when the market counts as
        // closed.
        return picker == null ? null : picker.getArguments().getString("gamesession");
    }

    /** Taps the first market; the game picker it opened, or null. */
    private static GamesFragment tapFirstMarket(MainActivity main) {
        row(main.findViewById(R.id.rowitem), 0).performClick();
        // The tap commits the picker asynchronously; idling lets findFragmentByTag see it.
        shadowOf(Looper.getMainLooper()).idle();
        return (GamesFragment) main.getSupportFragmentManager().findFragmentByTag("GamesFragment");
    }

    /** A zone in which it is now hour o'clock. */
    private static TimeZone zoneWhereItIsNow(int hour) {
        // Minutes since midnight UTC, in 0..1439.
        long utcMinute = Math.floorMod(System.currentTimeMillis() / 60_000, 1440);
        // The offset is kept in -720..719 minutes. Example: at 20:30 UTC (1230) and hour 12, 720 -
        // 1230 + 720 = 210, floorMod gives 210, and minus 720 gives -510, so the zone is UTC-08:30
        // and the local time is 12:00.
        long offset = Math.floorMod(hour * 60 - utcMinute + 720, 1440) - 720;
        return TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds((int) offset * 60));
    }

    @Test
    public void gamePickersKeepTheirTilesWhenShownAgain() {
        MainActivity main = openMain();
        GamesFragment picker = tapFirstMarket(main);
        // Before and after the profile round trip the picker has the same nine tiles.
        assertEquals(9, tilesWhenShownAgain(main, picker));
        row(picker.getView().findViewById(R.id.recgames), 8).performClick();
        assertEquals(DpMotorActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // GamerateFragment, which no screen shows today, builds its seven tiles the same way.
        GamerateFragment rates = new GamerateFragment();
        // It is added with the back stack, so the profile round trip can pop back to it.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, rates).addToBackStack(null).commit();
        assertEquals(7, tilesWhenShownAgain(main, rates));
    }

    @Test
    public void marketListAndGamePickerOutliveServerErrors() {
        MainActivity main = openMain();
        settle();
        // The first loads are settled before the failures are switched on, so only the following
        // tap and refresh meet the errors.
        backend.answerWithHttpError("checklohins", "getgameist", "contacapia");
        row(main.findViewById(R.id.rowitem), 0).performClick();
        settle();
        main.getSupportFragmentManager().popBackStack();
        settle();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        home.onRefresh();
        settle();
        assertEquals("Something Went Wrong", ShadowToast.getTextOfLatestToast());
        // After the failed refresh the empty label is shown and the refresh spinner is stopped.
        assertEquals(View.VISIBLE, home.requireView().findViewById(R.id.tvempty).getVisibility());
        assertFalse(((SwipeRefreshLayout) home.requireView().findViewById(R.id.mSwipeRefreshLayout)).isRefreshing());
    }

    /** The market list left by Back before its answers come: failing lists and an ended session crash nothing. */
    @Test
    public void marketListLeftBeforeItsAnswersOutlivesThem() {
        MainActivity main = openMain();
        settle();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        backend.answerWithHttpError("getgameist");
        // Switching the stored user makes the account check answer for an unknown id while the
        // list request fails.
        prefs().edit().putString("User_ID", "99").commit(); // a user the server no longer knows
        home.onRefresh();
        leave(main);
        // A null activity shows the fragment was detached before the replies were handled.
        assertNull(home.getActivity());
    }

    /** Opens the profile from the drawer over the fragment, goes back to it and counts its tiles. */
    private static int tilesWhenShownAgain(MainActivity main, Fragment fragment) {
        NavigationView drawer = main.findViewById(R.id.navigations);
        // Calling the listener directly opens the profile over the given fragment, whose view the
        // replace destroys.
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_prfile));
        shadowOf(Looper.getMainLooper()).idle();
        // Popping returns to the fragment, which recreates its view. The count therefore checks
        // that the tiles are rebuilt, neither lost nor doubled.
        main.getSupportFragmentManager().popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) fragment.requireView().findViewById(R.id.recgames)).getAdapter().getItemCount();
    }

    /** MainActivity after a stored login, once its market list and account check have come back. */
    private MainActivity openMain() {
        storeLogin("1", "Asha Patil", "9876543210", "1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView markets = main.findViewById(R.id.rowitem);
        // Both the market adapter and the account status stored as "1" must be present, so tests
        // start with the list loaded and the account check answered.
        waitUntil(() -> markets.getAdapter() != null
                && "1".equals(main.getSharedPreferences("myprefs", 0).getString("bettingStatus", "")));
        return main;
    }
}
