/*
 * Drives the Starline part of the app under Robolectric against the test backend held by
 * AppTestBase. Each test logs in user 1 (1000 points), opens the main screen, and reaches the
 * Starline list through the drawer with openStarline; starline() then waits for the list's games
 * and rates to load. From the list, pickAllDayGame opens the game-type picker and openTile turns a
 * picker tap into a built bid screen. placeBid chains those steps, places one bid and returns to a
 * freshly loaded list, so the history tests start from a known bid. The `main` field carries the
 * main activity from openStarline to every later helper, so openStarline must run before any of
 * them.
 */
package com.mivovik.matka;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.mivovik.matka.fgrgment.StarGamesFragment;
import com.mivovik.matka.fgrgment.StarlineFragment;
import com.mivovik.matka.fgrgment.HomeFragment;
import com.mivovik.matka.starline.StarBidHisFragment;
import com.mivovik.matka.starline.StarChartActivity;
import com.mivovik.matka.starline.StarDoubleActivity;
import com.mivovik.matka.starline.StarSingleGameActivity;
import com.mivovik.matka.starline.StarSinglePannaActivity;
import com.mivovik.matka.starline.StarTripalActivity;
import com.mivovik.matka.starline.StarWinHisFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/** Starline: the drawer's game list and rates, the game-type picker, the four bid screens, the chart and histories. */
@RunWith(RobolectricTestRunner.class)
public class StarlineTest extends AppTestBase {

    /** Row of game 113 ("11:59 PM"), the seeded game that takes bids at any time of day. */
    private static final int ALL_DAY_GAME = 12;

    /**
     * Set by openStarline (or directly by a test) and read by current(), openTile and the tests
     * that inspect started intents or snackbars; holds null until one of them runs.
     */
    private MainActivity main;

    // ------------------------------------------------------------------ jobs

    @Test
    public void starlineListShowsGamesResultsAndRates() {
        // Declared before the list opens so the first row already carries a result; the expected
        // "128-1" pairs the panna with the last digit of its digit sum (1 + 2 + 8 = 11, so 1).
        backend.declareStarlineResult("101", "128");
        View screen = openStarline().requireView();

        RecyclerView games = screen.findViewById(R.id.reclines);
        // Thirteen games, so ALL_DAY_GAME (12) is the last row.
        assertEquals(13, games.getAdapter().getItemCount());
        View first = row(games, 0);
        assertEquals("10:00 AM", text(first, R.id.tv1));
        assertEquals("10.00 AM", text(first, R.id.tvnormal));
        assertEquals("128-1", text(first, R.id.star));
        // The first game has closed by the time the tests run, while the last one, at 11:59 PM,
        // still shows as running.
        assertEquals("Market Closed", text(first, R.id.btn_login));
        assertEquals("Market Running", text(row(games, ALL_DAY_GAME), R.id.btn_login));
        View rate = row(screen.findViewById(R.id.reclinesrate), 0);
        assertEquals("Single Digit", text(rate, R.id.name));
        // The Single Digit rate reads as a 10-point stake paying 95, the same 95 that the
        // win-history test credits.
        assertEquals("10 - 95", text(rate, R.id.tv11));
        // The empty-list message stays hidden once games have loaded.
        assertEquals(View.GONE, screen.findViewById(R.id.tvempty).getVisibility());
    }

    @Test
    public void tappingAGameOffersItsFourBidScreens() {
        // The picker's heading shows the time of the game that was tapped.
        StarGamesFragment picker = pickAllDayGame(openStarline());
        assertEquals("11:59 PM", text(picker.requireView(), R.id.tv1));

        // Tile order in the picker, paired by index with the screen class that each tile must
        // start.
        Class<?>[] screens = {StarSingleGameActivity.class, StarSinglePannaActivity.class,
                StarDoubleActivity.class, StarTripalActivity.class};
        RecyclerView tiles = picker.requireView().findViewById(R.id.recgames);
        // Under Robolectric a started activity is only recorded, so each tap is checked through
        // the next recorded intent and nothing is built.
        for (int tile = 0; tile < screens.length; tile++) {
            row(tiles, tile).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[tile].getName(), started.getComponent().getClassName());
            // Every tile passes the same game id and the "open" session, whatever the bid type.
            assertEquals("113", started.getStringExtra("gameid"));
            assertEquals("open", started.getStringExtra("gamesession"));
        }
    }

    @Test
    public void singleDigitBidIsPlaced() {
        // Each bid test uses a number valid for its tile: one digit, then a single, a double and a
        // triple panna.
        placeBid(0, "5", "100");
    }

    @Test
    public void singlePannaBidIsPlaced() {
        placeBid(1, "128", "50");
    }

    @Test
    public void doublePannaBidIsPlaced() {
        placeBid(2, "112", "20");
    }

    @Test
    public void triplePannaBidIsPlaced() {
        placeBid(3, "777", "10");
    }

    @Test
    public void starlineChartShowsEachGamesPannas() {
        // The chart opens from the list's wallet-image button.
        openStarline().requireView().findViewById(R.id.walletimg).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // The chart is built from the recorded intent, so it receives the same extras the list
        // sent.
        StarChartActivity chart = Robolectric.buildActivity(StarChartActivity.class, started).setup().get();
        RecyclerView heading = chart.findViewById(R.id.recitems);
        // The heading adapter is set only when the chart's answer arrives, so every read below
        // waits for it.
        waitUntil(() -> heading.getAdapter() != null);
        assertEquals("Starline Chart", ((TextView) chart.findViewById(R.id.tv2)).getText().toString());
        // Row 0 of the heading precedes the game times and row 1 holds the first game's time, so
        // 14 is one leading row plus the 13 games.
        assertEquals(14, heading.getAdapter().getItemCount());
        assertEquals("10:00 AM", text(row(heading, 1), R.id.tvdate));
        View firstDay = row(chart.findViewById(R.id.recresult), 0);
        // The backend's chart begins three days before today, so the expected date is computed
        // from the clock, not fixed.
        assertEquals(LocalDate.now().minusDays(3).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")),
                text(firstDay, R.id.tvdate));
        View firstGame = row(firstDay.findViewById(R.id.recitetm), 0);
        // For the first game of that day the chart shows panna 133 over the digit 7, its digit sum
        // 1 + 3 + 3.
        assertEquals("133", text(firstGame, R.id.tvdate));
        assertEquals("7", text(firstGame, R.id.tvdate2));
    }

    @Test
    public void starlineBidHistoryListsTheBidPlaced() {
        // A 10-point bid on digit 5 leaves 990 points before the history opens.
        StarlineFragment starline = placeBid(0, "5", "10");

        StarBidHisFragment history = openHistory(starline, R.id.btnbid, StarBidHisFragment.class);
        assertEquals("Starline Bid History", text(history.requireView(), R.id.tvTitle));
        View bid = firstHistoryRow(history);
        assertEquals("10", text(bid, R.id.tvpts));
        assertEquals("5", text(bid, R.id.tv_digit));
        assertEquals("Starline 11:59 PM (Single Digit)", text(bid, R.id.tvname));
        // Starline bids have no session, so the session field is hidden.
        assertEquals(View.GONE, bid.findViewById(R.id.tvsession).getVisibility());
    }

    @Test
    public void starlineWinHistoryListsAWinOnceTheResultIsDeclared() {
        // Digit 6 is chosen so that the panna declared next, 123 (1 + 2 + 3 = 6), makes the bid a
        // winner.
        StarlineFragment starline = placeBid(0, "6", "10");
        backend.declareStarlineResult("113", "123");

        StarWinHisFragment history = openHistory(starline, R.id.btnwun, StarWinHisFragment.class);
        // The win list is only queried when Submit is pressed, unlike the bid history, which loads
        // when it opens.
        history.requireView().findViewById(R.id.btn_submit).performClick();
        View win = firstHistoryRow(history);
        assertEquals("95", text(win, R.id.tvpts));
        assertEquals("6", text(win, R.id.tv_digit));
        // The 10-point stake is paid out at the Single Digit rate: 1000 - 10 + 95 = 1085.
        assertEquals(1000 - 10 + 95, backend.balanceOf("1"));
    }

    // ------------------------------------------------------------------ rules

    /** Section 8: the screen's own checks, in order, send nothing; the balance checked is the server's latest. */
    @Test
    public void bidScreenRefusesMistakesBeforeSendingAny() {
        // Lowers the maximum bid below the 1000-point balance so that the balance and maximum
        // checks can be told apart.
        backend.setSetting("maxBidAmount", "800");
        Activity screen = openTile(pickAllDayGame(openStarline()), 0);

        // Each line leaves the fields in a new wrong state, and the message shows which check
        // fires first.
        assertRefused(screen, "5", "", "Please Enter Points");
        assertRefused(screen, "", "50", "Please Select Any Digits");
        assertRefused(screen, "12", "50", "Please Enter Valid Digit");
        // 1500 is over both the balance and the 800 maximum but gets the recharge message, so the
        // balance check comes before the maximum check.
        assertRefused(screen, "5", "1500", "Please Recharge Your Wallet");
        // 900 is within the 1000 balance, so only the 800 maximum refuses it.
        assertRefused(screen, "5", "900", "Maximum Value will be800");
        // 5 points is under the 10-point minimum.
        assertRefused(screen, "5", "5", "Minimum Value will be10");
        assertEquals(1000, backend.balanceOf("1"));

        // An accepted 600-point bid leaves 400.
        assertBidAccepted(screen, "5", "600", 400);
        // 500 is below the 800 maximum but over the 400 now left, so the screen checks the balance
        // returned after the last bid, not the 1000 it opened with.
        assertRefused(screen, "5", "500", "Please Recharge Your Wallet");
        assertEquals(400, backend.balanceOf("1"));
    }

    /** Section 8: a panna must be of the screen's own list, and a bid the server refuses keeps its entry. */
    @Test
    public void pannaScreensCheckTheirOwnListAndShowTheServersRefusal() {
        // Tile 1 is the single-panna screen.
        Activity screen = openTile(pickAllDayGame(openStarline()), 1);
        // 112 is a panna, but not one on this screen's list, so the screen refuses it before any
        // request.
        assertRefused(screen, "112", "50", "Please Enter Valid Digit");

        // Declaring the game's result makes the backend refuse any further bid on it.
        backend.declareStarlineResult("113", "128");
        assertEquals("Result already declared", proceed(screen, "128", "50"));
        // After a refusal from the server the entered number stays, unlike an accepted bid, which
        // clears both fields.
        assertEquals("128", text(screen.getWindow().getDecorView(), R.id.et_searc));
        assertEquals(1000, backend.balanceOf("1"));
    }

    /** Section 8, list gating: with betting closed the history buttons are hidden and no game opens. */
    @Test
    public void closedBettingHidesHistoriesAndRefusesGames() {
        // Takes effect because openStarline waits for the main screen's login check to store this
        // setting.
        backend.setSetting("bettingStatus", "0");
        StarlineFragment starline = openStarline();
        View screen = starline.requireView();
        assertEquals(View.GONE, screen.findViewById(R.id.btnbid).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btnwun).getVisibility());

        // A tap on a game while betting is closed only shows a snackbar; the same list fragment
        // stays in the container.
        row(screen.findViewById(R.id.reclines), ALL_DAY_GAME).performClick();
        assertEquals("Currently Closed", snackbar(main));
        assertSame(starline, current());
    }

    /** Section 9: the picked from and to dates bound the history, both days included. */
    @Test
    public void historyShowsOnlyTheDaysPicked() {
        StarBidHisFragment history = openHistory(placeBid(0, "5", "10"), R.id.btnbid, StarBidHisFragment.class);
        // Waits for the first, unfiltered load so the filtered queries below are not overtaken by
        // it.
        firstHistoryRow(history);
        View screen = history.requireView();
        LocalDate today = LocalDate.now();

        // Yesterday to yesterday excludes today's bid, so the list empties and the empty view
        // shows.
        pickDate(screen.findViewById(R.id.tvdate), today.minusDays(1));
        pickDate(screen.findViewById(R.id.tvtodate), today.minusDays(1));
        screen.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> screen.findViewById(R.id.etmpytv).getVisibility() == View.VISIBLE);
        assertEquals("No Bid Found", snackbar(main));
        assertEquals(View.GONE, screen.findViewById(R.id.rechis).getVisibility());

        // Moving only the end date to today brings the bid back, which shows the end day is
        // included.
        pickDate(screen.findViewById(R.id.tvtodate), today);
        screen.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> screen.findViewById(R.id.rechis).getVisibility() == View.VISIBLE);
        assertEquals("5", text(firstHistoryRow(history), R.id.tv_digit));
    }

    /** Section 9: on a device in another language the histories' first load still finds today's bid and win. */
    @Test
    public void historiesFindTodaysBidOnADeviceInAnotherLanguage() {
        StarlineFragment starline = placeBid(0, "6", "10");
        backend.declareStarlineResult("113", "123");
        // The default locale is JVM-wide, so it is saved here and restored in finally; otherwise
        // later tests would run in French.
        Locale device = Locale.getDefault();
        // Switched after the bid and before the histories open, so only the histories' date
        // handling sees the French locale.
        Locale.setDefault(Locale.FRANCE);
        try {
            StarBidHisFragment bids = openHistory(starline, R.id.btnbid, StarBidHisFragment.class);
            assertEquals("6", text(firstHistoryRow(bids), R.id.tv_digit));
            // Goes back to the list, which reloads, so starline() is used again to wait for it.
            bids.requireView().findViewById(R.id.imngback).performClick();

            StarWinHisFragment wins = openHistory(starline(), R.id.btnwun, StarWinHisFragment.class);
            wins.requireView().findViewById(R.id.btn_submit).performClick();
            // 95 is the payout for the 10-point bid on 6 that the panna 123 made a winner.
            assertEquals("95", text(firstHistoryRow(wins), R.id.tvpts));
        } finally {
            Locale.setDefault(device);
        }
    }

    /** A server answering HTTP 500 leaves each starline screen up, its progress gone and a bid's entry kept. */
    @Test
    public void starlineScreensOutlastAServerError() {
        StarlineFragment starline = openStarline();
        // Each named endpoint answers HTTP 500 until the next answerWithHttpError call replaces
        // the list.
        backend.answerWithHttpError("starlinechaert", "starLineBidHistory", "starLineWinHistory");
        starline.requireView().findViewById(R.id.walletimg).performClick();
        // The chart's request fails; only its progress dialog is checked, since the screen shows
        // no data.
        Robolectric.buildActivity(StarChartActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        settle();
        // The newest dialog is the progress dialog the screen showed while waiting, so it must be
        // dismissed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        StarBidHisFragment bids = openHistory(starline, R.id.btnbid, StarBidHisFragment.class);
        settle();
        assertEquals("Something Went Wrong", snackbar(main));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        bids.requireView().findViewById(R.id.imngback).performClick();
        StarWinHisFragment wins = openHistory(starline(), R.id.btnwun, StarWinHisFragment.class);
        wins.requireView().findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals("Something Went Wrong", snackbar(main));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Back to the list before the picker is opened for the bid screens.
        wins.requireView().findViewById(R.id.imngback).performClick();

        StarGamesFragment picker = pickAllDayGame(starline());
        // For each picker tile, a number valid on that screen and the name of the endpoint that
        // takes its bid.
        String[][] bidsOf = {{"5", "singledigitgame"}, {"128", "singlePannaBid"}, {"112", "doublePannaBid"},
                {"777", "triplePannaBid"}};
        for (int tile = 0; tile < bidsOf.length; tile++) {
            // With no names, the backend answers normally again, so the new screen's number list
            // loads and openTile's wait can end.
            backend.answerWithHttpError();
            Activity screen = openTile(picker, tile);
            settle();
            // Fails this tile's bid, and also the login check and the number lists, so that the
            // rebuilt screen below fails while loading.
            backend.answerWithHttpError(bidsOf[tile][1], "checklohins", "singlelistapi", "singlePannaList",
                    "doublePannaList", "triplePannaList");
            assertEquals("Something Went Wrong. Please Try Again", proceed(screen, bidsOf[tile][0], "10"));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // The number stays entered after the failed bid.
            assertEquals(bidsOf[tile][0], text(screen.getWindow().getDecorView(), R.id.et_searc));

            // A second copy of the same screen built from the same intent; its loads now fail, and
            // it must show a toast without finishing.
            Activity again = Robolectric.buildActivity(screen.getClass(), screen.getIntent()).setup().get();
            settle();
            assertEquals("Something Went Wrong", ShadowToast.getTextOfLatestToast());
            assertFalse(again.isFinishing());
        }
        // None of the four failed bids moved any points.
        assertEquals(1000, backend.balanceOf("1"));
    }

    @Test
    public void starlineListOutlivesServerErrors() {
        storeLogin("1", "Demo User", "9876543210", "1234");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the main screen's own login check finish before the errors are set, so only the
        // Starline screen meets them.
        settle();
        backend.answerWithHttpError("strlineapi", "stargamerateapi", "checklohins");
        ((NavigationView) main.findViewById(R.id.navigations)).getMenu().performIdentifierAction(R.id.nav_starline, 0);
        settle();
        View screen = current().requireView();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvempty).getVisibility());
        // After the failure the progress bar is hidden and the empty message shows instead of a
        // list.
        assertEquals(View.GONE, screen.findViewById(R.id.progress2).getVisibility());
        assertEquals("Something Went Wrong", ShadowToast.getTextOfLatestToast());
    }

    /** The starline histories (none found, or HTTP 500) and list left by Back before their answers come. */
    @Test
    public void starlineScreensLeftBeforeTheirAnswersOutliveThem() {
        openStarline();
        // Each history button is tried twice: once with an empty answer ("no bid found") and once
        // with HTTP 500.
        for (int button : new int[]{R.id.btnbid, R.id.btnwun}) {
            for (boolean failing : new boolean[]{false, true}) {
                // Fragment.class is used because the button decides whether a bid or a win history
                // opens.
                Fragment history = openHistory(starline(), button, Fragment.class);
                // Lets the history's opening load finish, so only the Submit request below is
                // still pending when Back is pressed.
                settle();
                // An empty name list makes both history endpoints answer normally.
                backend.answerWithHttpError(failing ? new String[]{"starLineBidHistory", "starLineWinHistory"} : new String[0]);
                history.requireView().findViewById(R.id.btn_submit).performClick();
                // Back before the answer arrives; the answer then reaches a history that is no
                // longer shown.
                leave(main);
            }
        }
        StarlineFragment starline = starline();
        // Lets the list's own load finish before its endpoints are set to fail.
        settle();
        backend.answerWithHttpError("strlineapi", "stargamerateapi");
        // Refresh and rates for an unknown user, both failing with HTTP 500, are started and left
        // before they answer.
        prefs().edit().putString("User_ID", "99").commit(); // a user the server no longer knows
        starline.onRefresh();
        starline.starrates();
        leave(main);
        // After Back the container shows the home screen, so the late answers did not put the list
        // back.
        assertTrue(current() instanceof HomeFragment);
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in user 1, lets the main screen's login check store the limits, then opens the drawer's Starline. */
    private StarlineFragment openStarline() {
        // A fresh main activity each call, so a test may call this more than once; placeBid does,
        // once per bid.
        storeLogin("1", "Demo User", "9876543210", "1234");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The betting flag and limits are written by the login check when it answers, and the
        // Starline screens read them, so the drawer is opened only after this.
        waitUntil(() -> prefs().contains("bettingStatus"));
        NavigationView drawer = main.findViewById(R.id.navigations);
        drawer.getMenu().performIdentifierAction(R.id.nav_starline, 0);
        return starline();
    }

    /** The starline list now in the container, once its games and rates have loaded. */
    private StarlineFragment starline() {
        // Throws ClassCastException if the container holds another screen, such as the picker that
        // Back failed to leave.
        StarlineFragment starline = (StarlineFragment) current();
        RecyclerView games = starline.requireView().findViewById(R.id.reclines);
        RecyclerView rates = starline.requireView().findViewById(R.id.reclinesrate);
        // Games and rates load from separate requests, so both adapters are waited for.
        waitUntil(() -> games.getAdapter() != null && rates.getAdapter() != null);
        return starline;
    }

    /**
     * Row 12 is the game that accepts bids at any time, so the picker and bid screens opened from
     * it are never blocked by the clock.
     */
    private StarGamesFragment pickAllDayGame(StarlineFragment starline) {
        row(starline.requireView().findViewById(R.id.reclines), ALL_DAY_GAME).performClick();
        return (StarGamesFragment) current();
    }

    /** Taps a picker tile and opens the bid screen it starts, once its number list has loaded. */
    private Activity openTile(StarGamesFragment picker, int tile) {
        row(picker.requireView().findViewById(R.id.recgames), tile).performClick();
        // Tapping a tile only records an intent; the screen is built from it here so the extras
        // arrive as the app sent them.
        Intent started = shadowOf(main).getNextStartedActivity();
        Activity screen;
        try {
            // The class is loaded by name, so the tile decides which of the four bid screens is
            // built.
            screen = Robolectric.buildActivity(
                    Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        AutoCompleteTextView number = screen.findViewById(R.id.et_searc);
        // The number field's suggestions come from the server's list; Proceed checks a number
        // against that list, so a bid entered earlier would be judged on an empty list.
        waitUntil(() -> number.getAdapter() != null);
        return screen;
    }

    /** Places one bid on the all-day game through a picker tile and goes back to the starline list. */
    private StarlineFragment placeBid(int tile, String number, String points) {
        // Each call opens a fresh main screen, so the balance starts at 1000 for every bid placed
        // here.
        StarGamesFragment picker = pickAllDayGame(openStarline());
        Activity screen = openTile(picker, tile);
        // The expected balance is 1000 minus the stake; for example, a stake of "50" leaves 950.
        assertBidAccepted(screen, number, points, 1000 - Integer.parseInt(points));
        // Finishing the bid screen and pressing the picker's back button returns to a list that
        // reloads, which starline() waits for.
        screen.finish();
        picker.requireView().findViewById(R.id.imgbk).performClick();
        return starline();
    }

    private void assertBidAccepted(Activity screen, String number, String points, int balanceLeft) {
        assertEquals("Bid placed successfully", proceed(screen, number, points));
        TextView balance = screen.findViewById(R.id.tvrs);
        // The balance view updates after the success toast, so the test waits for it;
        // contentEquals compares the shown CharSequence with the number as text.
        waitUntil(() -> String.valueOf(balanceLeft).contentEquals(balance.getText()));
        assertEquals(balanceLeft, backend.balanceOf("1"));
        // An accepted bid clears both fields, unlike a refused one.
        assertEquals("", text(screen.getWindow().getDecorView(), R.id.et_searc));
        assertEquals("", text(screen.getWindow().getDecorView(), R.id.etpoints));
    }

    private void assertRefused(Activity screen, String number, String points, String message) {
        // Server answers appear as toasts, so an unchanged toast count means the refusal came from
        // the screen's own checks and no reply was shown.
        int toasts = ShadowToast.shownToastCount();
        enter(screen, number, points);
        assertEquals(message, snackbar(screen));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    /** Enters a bid, presses Proceed and returns the server's answer as the toast shows it. */
    private static String proceed(Activity screen, String number, String points) {
        // The count is read before pressing Proceed, so only a toast that appears afterwards
        // counts as the answer.
        int toasts = ShadowToast.shownToastCount();
        enter(screen, number, points);
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void enter(Activity screen, String number, String points) {
        ((TextView) screen.findViewById(R.id.et_searc)).setText(number);
        ((TextView) screen.findViewById(R.id.etpoints)).setText(points);
        screen.findViewById(R.id.btn_procedd).performClick();
        // Runs the click's work and any snackbar it posts before the caller reads the result.
        shadowOf(getMainLooper()).idle();
    }

    private <T extends Fragment> T openHistory(StarlineFragment starline, int button, Class<T> type) {
        starline.requireView().findViewById(button).performClick();
        // Throws ClassCastException if the button opened a different screen from the one the
        // caller expects.
        return type.cast(current());
    }

    private static View firstHistoryRow(Fragment history) {
        RecyclerView list = history.requireView().findViewById(R.id.rechis);
        // Waits for at least one row, since an empty list would give row 0 no view to read.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return row(list, 0);
    }

    /** Picks a day in the date dialog the field opens, as a user does. */
    private static void pickDate(View field, LocalDate day) {
        field.performClick();
        // The field's click is expected to show a DatePickerDialog as the newest dialog.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so a LocalDate in March (3) is passed as 2.
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The field is expected to show the day unpadded before a dash, so the 5th must start with
        // "5-".
        assertTrue(((TextView) field).getText().toString().startsWith(day.getDayOfMonth() + "-"));
    }

    private Fragment current() {
        // Runs pending fragment transactions, so a screen opened by the previous click is the one
        // returned.
        shadowOf(getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

}
