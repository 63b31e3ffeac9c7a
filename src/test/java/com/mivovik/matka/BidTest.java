package com.mivovik.matka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.mivovik.matka.activty.DigitActivity;
import com.mivovik.matka.activty.DoublePannaActivity;
import com.mivovik.matka.activty.DpMotorActivity;
import com.mivovik.matka.activty.FullSangamActivity;
import com.mivovik.matka.activty.HalfActivity;
import com.mivovik.matka.activty.JodiDigitActivity;
import com.mivovik.matka.activty.SinglePannaActivity;
import com.mivovik.matka.activty.SpMotorActivity;
import com.mivovik.matka.activty.TripalActivity;
import com.mivovik.matka.adapter.HistoryAdapter;
import com.mivovik.matka.adapter.SpMainAdapter;
import com.mivovik.matka.fgrgment.GamesFragment;
import com.mivovik.matka.model.AddPointModel;
import com.mivovik.matka.model.bidhis.BidListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Main-market bids: each bid screen reached from the market list and the game picker, queueing bids,
 * refusing a mistake and placing them with the stand-in; the bid and win histories; the bid rules.
 */
@RunWith(RobolectricTestRunner.class)
public class BidTest extends AppTestBase {

    /** Rows of the market list: MORNING STAR takes open-session bids all day, KALYAN DAY close-session ones. */
    private static final int MORNING_STAR = 0;
    /**
     * In sessionDecidesBetweenOpenAndCloseBids this market's open radio b1 is disabled, which
     * forces close-session bids.
     */
    private static final int KALYAN_DAY = 1;

    /**
     * Set by screen() or directly by a test; openFromDrawer, shownHistory and again all read it.
     */
    private MainActivity main;
    /**
     * The intent the game picker last tried to start; again() copies it so that it can be reused.
     */
    private Intent picked;

    // ------------------------------------------------------------------ jobs 12-20: the bid screens

    @Test
    public void singleDigitBidsArePlaced() {
        // Tile 0 starts the single digit screen; screen() asserts that the class it started
        // matches the class asked for.
        Activity screen = screen(MORNING_STAR, 0, DigitActivity.class);
        add(screen, "5", "100");
        add(screen, "12", "100");
        // The two-digit "12" is refused, so only 5 and 7 stay queued: 2 bids, 100 + 50 = 150
        // points.
        assertRefused(screen, "Please Enter Valid Digit");
        add(screen, "7", "50");
        assertPlaced(screen, 2, 150);
    }

    @Test
    public void jodiBidsArePlaced() {
        Activity screen = screen(MORNING_STAR, 1, JodiDigitActivity.class);
        add(screen, "57", "100");
        add(screen, "68", "5");
        // 5 points is below the minimum of 10; the bids that go through are 100 + 20 = 120.
        assertRefused(screen, "Minimum Value will be10");
        add(screen, "68", "20");
        assertPlaced(screen, 2, 120);
    }

    @Test
    public void singlePannaBidsArePlaced() {
        Activity screen = screen(MORNING_STAR, 2, SinglePannaActivity.class);
        add(screen, "140", "100");
        add(screen, "112", "100");
        assertRefused(screen, "Please Enter Valid Digit");
        add(screen, "128", "50");
        assertPlaced(screen, 2, 150);
    }

    @Test
    public void doublePannaBidsArePlaced() {
        Activity screen = screen(MORNING_STAR, 3, DoublePannaActivity.class);
        add(screen, "112", "100");
        add(screen, "220", "2000");
        // With 100 already queued, 2000 points exceeds the 1000 balance; the bids that go through
        // are 100 + 50 = 150.
        assertRefused(screen, "Please Recharge Your Wallet");
        add(screen, "100", "50");
        assertPlaced(screen, 2, 150);
    }

    @Test
    public void triplePannaBidsArePlaced() {
        Activity screen = screen(MORNING_STAR, 4, TripalActivity.class);
        add(screen, "555", "100");
        add(screen, "123", "100");
        // 123 is not a triple panna; 555 and 000 are accepted.
        assertRefused(screen, "Please Enter Valid Digit");
        add(screen, "000", "50");
        assertPlaced(screen, 2, 150);
    }

    @Test
    public void halfSangamBidsArePlaced() {
        Activity screen = screen(MORNING_STAR, 5, HalfActivity.class);
        // The close panna is typed into its own field before each add; 121 is refused there, and
        // the third bid pairs 7 with 370.
        type(screen, R.id.etclosepanna, "128");
        add(screen, "5", "100");
        type(screen, R.id.etclosepanna, "121");
        add(screen, "5", "100");
        assertRefused(screen, "Please Enter Valid Close Panna");
        type(screen, R.id.etclosepanna, "370");
        add(screen, "7", "50");
        assertPlaced(screen, 2, 150);
    }

    @Test
    public void fullSangamBidsArePlaced() {
        Activity screen = screen(MORNING_STAR, 6, FullSangamActivity.class);
        addSangam(screen, "140", "128", "100");
        addSangam(screen, "140", "128", "5000");
        // 5000 points exceeds the balance.
        assertRefused(screen, "Please Recharge Your Wallet");
        addSangam(screen, "370", "555", "50");
        assertPlaced(screen, 2, 150);
    }

    @Test
    public void spMotorQueuesEverySinglePannaOfTheMotor() {
        Activity screen = screen(MORNING_STAR, 7, SpMotorActivity.class);
        add(screen, "123", "10");
        // Three digits are too short for a motor. "1234" queues 4 bids of 10 points each, which
        // gives the totals 4 and 40.
        assertRefused(screen, "Enter Motor should be at least 4 digit.");
        add(screen, "1234", "10");
        assertEquals("Total Bid\n4", text(screen, R.id.tvTotalBid));
        assertEquals("Total Point\n40", text(screen, R.id.tvTotalPoint));
        assertPlaced(screen, 4, 40);
    }

    @Test
    public void dpMotorQueuesEveryDoublePannaOfTheMotor() {
        Activity screen = screen(MORNING_STAR, 8, DpMotorActivity.class);
        add(screen, "1234", "2000");
        assertRefused(screen, "Please Recharge Your Wallet");
        add(screen, "1234", "10");
        // Motor "1234" expands to 12 double-panna bids, so 12 × 10 = 120 points; 2000 per bid
        // would exceed the balance.
        assertEquals("Total Bid\n12", text(screen, R.id.tvTotalBid));
        assertPlaced(screen, 12, 120);
    }

    // ------------------------------------------------------------------ jobs 21-22: histories

    @Test
    public void bidHistoryListsThePlacedBids() {
        // placeSingleDigits leaves two placed bids, 5 at 100 points and 7 at 50; the bottom
        // navigation's mybids item opens the bid history.
        placeSingleDigits();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.mybids);
        View history = shownHistory();
        assertEquals("Bid History", text(history, R.id.tvTitle));
        RecyclerView rows = history.findViewById(R.id.rechis);

        assertEquals(2, rows.getAdapter().getItemCount());
        // Row 0 is 7, the bid placed later, so the list is expected newest first.
        View newest = row(rows, 0);
        assertEquals("MORNING STAR (Single Digit)", text(newest, R.id.tvname));
        assertEquals("7", text(newest, R.id.tv_digit));
        assertEquals("50", text(newest, R.id.tvpts));
        assertEquals("Open", text(newest, R.id.tvsession));
        assertEquals("5", text(row(rows, 1), R.id.tv_digit));
    }

    @Test
    public void winHistoryListsABidThatMatchedTheDeclaredResult() {
        placeSingleDigits();
        // After the result is declared, the test expects the win history to hold only the
        // 100-point bid on 5, shown with 950 points.
        backend.declareResult("1", "140", null);
        openFromDrawer(R.id.nav_his);
        RecyclerView rows = shownHistory().findViewById(R.id.rechis);

        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("5", text(row(rows, 0), R.id.tv_digit));
        assertEquals("950", text(row(rows, 0), R.id.tvpts));
    }

    @Test
    public void historiesKeepToTheChosenDateRange() {
        placeSingleDigits();
        backend.declareResult("1", "140", null);
        // The same date-range steps run for both the bid history and the win history.
        for (int item : new int[]{R.id.nav_bid, R.id.nav_his}) {
            openFromDrawer(item);
            View history = shownHistory();
            // A range from two days ago to yesterday excludes today's bids, so the empty text
            // shows and the list is gone.
            pick(history, R.id.tvdate, -2);
            pick(history, R.id.tvtodate, -1);
            history.findViewById(R.id.btn_submit).performClick();
            settle();
            assertEquals(View.VISIBLE, history.findViewById(R.id.etmpytv).getVisibility());
            assertEquals(View.GONE, history.findViewById(R.id.rechis).getVisibility());

            // Extending the range to today brings the rows back: 2 bids, or 1 win.
            pick(history, R.id.tvtodate, 0);
            history.findViewById(R.id.btn_submit).performClick();
            settle();
            assertEquals(View.VISIBLE, history.findViewById(R.id.rechis).getVisibility());
            assertEquals(item == R.id.nav_bid ? 2 : 1,
                    ((RecyclerView) history.findViewById(R.id.rechis)).getAdapter().getItemCount());
        }
    }

    /** A row bound again for another bid shows that bid's session, or none. */
    @Test
    public void aReusedRowShowsOnlyItsOwnBidsSession() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        Gson gson = new Gson();
        HistoryAdapter history = new HistoryAdapter(parent.getContext(), new ArrayList<>(Arrays.asList(
                gson.fromJson("{session: 'Open'}", BidListItem.class), gson.fromJson("{session: ''}", BidListItem.class))));
        HistoryAdapter.MyViewHolder row = history.createViewHolder(parent, 0);
        // The row is bound first with the "Open" session and then reused for the empty session;
        // the session view must end up hidden and keep nothing from the earlier bind.
        history.bindViewHolder(row, 0);
        history.bindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.tvsession).getVisibility());

        AddPointModel none = new AddPointModel();
        none.setSession("");
        AddPointModel open = new AddPointModel();
        open.setSession("Open");
        open.setOpen_panna("128");
        SpMainAdapter queued = new SpMainAdapter(new ArrayList<>(Arrays.asList(none, open)), null);
        SpMainAdapter.MyViewHolder queuedRow = queued.createViewHolder(parent, 0);
        // In the opposite order, a row bound first for the empty session must become visible again
        // and show 128 once it is bound for the open bid.
        queued.bindViewHolder(queuedRow, 0);
        queued.bindViewHolder(queuedRow, 1);
        assertEquals(View.VISIBLE, queuedRow.itemView.findViewById(R.id.tvDigitValue).getVisibility());
        assertEquals("128", text(queuedRow.itemView, R.id.tvDigitValue));
    }

    @Test
    public void winHistoryPicksDatesInItsFirstLoadsShapeAndOutlivesAServerError() {
        storeLogin("1", "Asha Patil", "9876543210", "1234");
        // MainActivity is built directly rather than through screen(), so picked is not used here.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openFromDrawer(R.id.nav_his);
        View history = shownHistory();
        // The label shows today's date in its first-load form; picking today must produce exactly
        // the same text.
        String today = text(history, R.id.tvdate);
        pick(history, R.id.tvdate, 0);
        pick(history, R.id.tvtodate, 0);
        assertEquals(today, text(history, R.id.tvdate));
        assertEquals(today, text(history, R.id.tvtodate));

        // The win history request now fails with an HTTP error; afterwards the progress dialog
        // must no longer be showing.
        backend.answerWithHttpError("winhistoryapi");
        history.findViewById(R.id.btn_submit).performClick();
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The win history left by Back before its answer comes (none found, or HTTP 500): no crash. */
    @Test
    public void winHistoryLeftBeforeItsAnswerOutlivesIt() {
        storeLogin("1", "Asha Patil", "9876543210", "1234");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (boolean failing : new boolean[]{false, true}) {
            openFromDrawer(R.id.nav_his);
            View history = shownHistory();
            // The first pass names no failing endpoint; the second makes winhistoryapi fail. Each
            // pass leaves the screen before the answer arrives.
            backend.answerWithHttpError(failing ? new String[]{"winhistoryapi"} : new String[0]);
            history.findViewById(R.id.btn_submit).performClick();
            // The answer lands after the fragment has been popped; the test passes as long as
            // nothing throws.
            leave(main);
        }
    }

    // ------------------------------------------------------------------ bid rules

    @Test
    public void pointsMustLieWithinTheLimitsAndTheRunningBalance() {
        // Lowers the maximum bid to 500, so both the limit messages can be reached.
        backend.setSetting("maxBidAmount", "500");
        Activity screen = screen(MORNING_STAR, 0, DigitActivity.class);
        // 9 is below the minimum of 10 and 501 is above the maximum of 500; the messages join the
        // number to the text with no space.
        add(screen, "1", "9");
        assertRefused(screen, "Minimum Value will be10");
        add(screen, "1", "501");
        assertRefused(screen, "Maximum Value will be500");

        // 10 + 500 + 490 = 1000, exactly the balance, so the running balance shows 0 and a further
        // 10 is refused.
        add(screen, "1", "10");
        add(screen, "2", "500");
        add(screen, "3", "490");
        assertEquals("0", text(screen, R.id.tvrs));
        add(screen, "4", "10");
        assertRefused(screen, "Please Recharge Your Wallet");

        // Removing row 2, the 490 bid, gives its points back. Adding 10 then makes 3 bids: 10 +
        // 500 + 10 = 520.
        row(screen.findViewById(R.id.rvList), 2).findViewById(R.id.ivClose).performClick();
        assertEquals("490", text(screen, R.id.tvrs));
        add(screen, "4", "10");
        assertPlaced(screen, 3, 520);
    }

    @Test
    public void sessionDecidesBetweenOpenAndCloseBids() {
        Activity open = screen(MORNING_STAR, 0, DigitActivity.class);
        assertTrue(open.findViewById(R.id.b1).isEnabled());
        assertTrue(((RadioButton) open.findViewById(R.id.b1)).isChecked());
        // On MORNING_STAR, b1 (open) starts enabled and checked; clicking b2 switches to close,
        // and the queued row shows "Close".
        open.findViewById(R.id.b2).performClick();
        add(open, "3", "100");
        assertEquals("Close", text(row(open.findViewById(R.id.rvList), 0), R.id.tvDigit));

        // On KALYAN_DAY the open button is disabled and close is preselected, so a plain single
        // digit bid is placed as a close bid.
        Activity close = screen(KALYAN_DAY, 0, DigitActivity.class);
        assertFalse(close.findViewById(R.id.b1).isEnabled());
        assertTrue(((RadioButton) close.findViewById(R.id.b2)).isChecked());
        add(close, "3", "100");
        assertEquals("Close", text(row(close.findViewById(R.id.rvList), 0), R.id.tvDigit));
        assertPlaced(close, 1, 100);

        // again() reuses KALYAN_DAY's intent. Jodi, half sangam and full sangam bids are refused
        // there as "Open Market is Closed".
        Activity jodi = again(JodiDigitActivity.class);
        add(jodi, "57", "100");
        assertRefused(jodi, "Open Market is Closed");
        Activity half = again(HalfActivity.class);
        type(half, R.id.etclosepanna, "128");
        add(half, "5", "100");
        assertRefused(half, "Open Market is Closed");
        Activity full = again(FullSangamActivity.class);
        addSangam(full, "140", "128", "100");
        assertRefused(full, "Open Market is Closed");
    }

    @Test
    public void numbersMustComeFromTheScreensOwnList() {
        // Each screen refuses a number that is absent from its own list, even when it is valid on
        // another screen.
        Activity jodi = screen(MORNING_STAR, 1, JodiDigitActivity.class);
        add(jodi, "5", "100");
        assertRefused(jodi, "Please Enter Valid Digit");
        Activity dbl = again(DoublePannaActivity.class);
        add(dbl, "123", "100");
        assertRefused(dbl, "Please Enter Valid Digit");
        Activity half = again(HalfActivity.class);
        type(half, R.id.etclosepanna, "128");
        add(half, "12", "100");
        assertRefused(half, "Please Enter Valid Digit");
        Activity full = again(FullSangamActivity.class);
        addSangam(full, "121", "128", "100");
        assertRefused(full, "Please Enter Valid Open Panna");
        addSangam(full, "140", "121", "100");
        assertRefused(full, "Please Enter Valid Close Panna");
        Activity sp = again(SpMotorActivity.class);
        // 1111 is refused as a motor for single pannas.
        add(sp, "1111", "10");
        assertRefused(sp, "Please Enter Valid Digit");
    }

    // ------------------------------------------------------------------ a refusing or failing server

    @Test
    public void aRefusedBidStaysQueuedAndTheServersReasonShows() {
        // screen() is called first so that it still sees bettingStatus "1" and sets picked. The
        // setting is closed afterwards, so every confirm is refused with the server's reason.
        screen(MORNING_STAR, 0, DigitActivity.class);
        backend.setSetting("bettingStatus", "0");
        for (Class<? extends Activity> type : BID_SCREENS) {
            Activity screen = again(type);
            queueBid(screen);
            int queued = queued(screen);
            confirm(screen);
            assertEquals(type.getSimpleName(), "Betting is closed", ShadowToast.getTextOfLatestToast());
            // The queue keeps the same count, and the balance stays 1000.
            assertEquals(type.getSimpleName(), queued, queued(screen));
        }
        assertEquals(1000, backend.balanceOf("1"));
    }

    /** Lists, bids and the balance reload answering HTTP 500: each screen says so or keeps the bids, and lives on. */
    @Test
    public void bidScreensOutliveServerErrors() {
        screen(MORNING_STAR, 0, DigitActivity.class);
        for (Class<? extends Activity> type : BID_SCREENS) {
            // Every list endpoint fails, yet each screen stays open and toasts "Something Went
            // Wrong".
            backend.answerWithHttpError("singlelistapi", "digitlisttapi", "pannaslistapi", "singlePannaList",
                    "doublePannaList", "triplePannaList");
            assertFalse(again(type).isFinishing());
            assertEquals(type.getSimpleName(), "Something Went Wrong", ShadowToast.getTextOfLatestToast());

            // Every bid endpoint fails: the progress dialog is dismissed and the queued bids are
            // kept.
            backend.answerWithHttpError("singleDigitBid_v2", "jodiDigitBid_v2", "singlePannaBid_v2",
                    "doublePannaBid_v2", "triplePannaBid_v2", "halfSangamBid_v2", "fullSangamBid_v2");
            Activity screen = again(type);
            queueBid(screen);
            int queued = queued(screen);
            confirm(screen);
            assertFalse(type.getSimpleName(), ShadowDialog.getLatestDialog().isShowing());
            assertEquals(type.getSimpleName(), queued, queued(screen));

            // Only checklohins is named this time. The test expects the bids to go through and the
            // queue to empty even though the balance reload fails.
            backend.answerWithHttpError("checklohins");
            confirm(screen);
            assertEquals(type.getSimpleName(), 0, queued(screen));
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void aMotorStartingWithTwoZerosIsRefused() {
        Activity sp = screen(MORNING_STAR, 7, SpMotorActivity.class);
        // 0012 is refused with a snackbar and also toasts "different_digit"; DP motor 0102 is
        // refused as well.
        add(sp, "0012", "10");
        assertRefused(sp, "Please Enter Valid Digit");
        assertEquals("different_digit", ShadowToast.getTextOfLatestToast());
        Activity dp = again(DpMotorActivity.class);
        add(dp, "0102", "10");
        assertRefused(dp, "Please Enter Valid Digit");
        // Neither motor screen queued anything.
        assertEquals(0, queued(sp) + queued(dp));
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in, opens the main screen, taps the market row and the game tile, and opens the screen started. */
    private Activity screen(int market, int tile, Class<? extends Activity> type) {
        storeLogin("1", "Asha Patil", "9876543210", "1234");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView markets = main.findViewById(R.id.rowitem);
        // Both must hold before the tap: the market list needs its adapter, and the stored
        // bettingStatus must be "1".
        waitUntil(() -> markets.getAdapter() != null
                && "1".equals(main.getSharedPreferences("myprefs", 0).getString("bettingStatus", "")));
        row(markets, market).performClick();
        // Idling commits the fragment transaction, so the picker can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        GamesFragment picker = (GamesFragment) main.getSupportFragmentManager().findFragmentByTag("GamesFragment");
        row(picker.getView().findViewById(R.id.recgames), tile).performClick();
        // getNextStartedActivity only records the intent; the activity it names is built by
        // again().
        picked = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), picked.getComponent().getClassName());
        return again(type);
    }

    /** Opens a bid screen with the extras the game picker sent last. */
    private Activity again(Class<? extends Activity> type) {
        // Copying picked keeps setClass from changing the shared intent; settle waits for the new
        // screen's own calls.
        Activity screen = Robolectric.buildActivity(type, new Intent(picked).setClass(main, type)).setup().get();
        settle();
        return screen;
    }

    private static final List<Class<? extends Activity>> BID_SCREENS = List.of(DigitActivity.class,
            JodiDigitActivity.class, SinglePannaActivity.class, DoublePannaActivity.class, TripalActivity.class,
            HalfActivity.class, FullSangamActivity.class, SpMotorActivity.class, DpMotorActivity.class);
    /**
     * The full sangam screen is absent from this map because queueBid handles it separately;
     * Map.of accepts at most ten pairs, and eight are used here.
     */
    private static final Map<Class<?>, String> NUMBER = Map.of(DigitActivity.class, "5", JodiDigitActivity.class,
            "57", SinglePannaActivity.class, "140", DoublePannaActivity.class, "112", TripalActivity.class, "555",
            HalfActivity.class, "5", SpMotorActivity.class, "1234", DpMotorActivity.class, "1234");

    /** Queues a bid of 10 points on any bid screen (on a motor screen, one for each panna of 1234). */
    private static void queueBid(Activity screen) {
        if (screen instanceof FullSangamActivity) {
            addSangam(screen, "140", "128", "10");
            return;
        }
        if (screen instanceof HalfActivity) {
            // The half sangam screen needs its close panna typed before the open digit is added.
            type(screen, R.id.etclosepanna, "128");
        }
        add(screen, NUMBER.get(screen.getClass()), "10");
    }

    private static int queued(Activity screen) {
        return ((RecyclerView) screen.findViewById(R.id.rvList)).getAdapter().getItemCount();
    }

    /** Proceeds, confirms in the summary and waits for the answer. */
    private static void confirm(Activity screen) {
        screen.findViewById(R.id.btn_procedd).performClick();
        // The latest dialog is taken to be the summary that btn_procedd just opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        settle();
    }

    private void placeSingleDigits() {
        Activity screen = screen(MORNING_STAR, 0, DigitActivity.class);
        add(screen, "5", "100");
        add(screen, "7", "50");
        assertPlaced(screen, 2, 150);
    }

    private static void add(Activity screen, String number, String points) {
        // The number and the points are set, then Add runs the screen's checks, which either queue
        // the bid or show a snackbar.
        type(screen, R.id.et_searc, number);
        type(screen, R.id.etpoints, points);
        screen.findViewById(R.id.btn_add).performClick();
    }

    private static void addSangam(Activity screen, String openPanna, String closePanna, String points) {
        type(screen, R.id.etopenpanna, openPanna);
        type(screen, R.id.etclosepanna, closePanna);
        type(screen, R.id.etpoints, points);
        screen.findViewById(R.id.btn_add).performClick();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** The newest snackbar says message. */
    private static void assertRefused(Activity screen, String message) {
        assertEquals(message, snackbar(screen));
    }

    /**
     * Proceeds, checks the summary (count, total, balance 1000 before and after), confirms, and checks
     * that the stand-in took the points and that the balance checklohins brings back is the new one.
     */
    private void assertPlaced(Activity screen, int count, int total) {
        screen.findViewById(R.id.btn_procedd).performClick();
        Dialog summary = ShadowDialog.getLatestDialog();
        // The summary's count, total, balance before (1000) and balance after (1000 − total) are
        // all read from the dialog's window.
        assertEquals(String.valueOf(count), text(summary.getWindow().getDecorView(), R.id.tvTotalBidCount));
        assertEquals(String.valueOf(total), text(summary.getWindow().getDecorView(), R.id.tvTotalBidAmount));
        assertEquals("1000", text(summary.getWindow().getDecorView(), R.id.tvBeforeAmount));
        assertEquals(String.valueOf(1000 - total), text(summary.getWindow().getDecorView(), R.id.tvAfterAmount));
        summary.findViewById(R.id.btnConfirm).performClick();
        settle();

        // One bid gives "Bid placed successfully"; two give "2 bids placed successfully".
        assertEquals(count == 1 ? "Bid placed successfully" : count + " bids placed successfully",
                ShadowToast.getTextOfLatestToast());
        assertEquals(1000 - total, backend.balanceOf("1"));
        assertEquals(String.valueOf(1000 - total),
                screen.getSharedPreferences("myprefs", 0).getString("BalanceAvailable", ""));
        assertEquals(String.valueOf(1000 - total), text(screen, R.id.tvrs));
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.rvList)).getAdapter().getItemCount());
    }

    private void openFromDrawer(int item) {
        NavigationView drawer = main.findViewById(R.id.navigations);
        // Calls the activity's listener directly with the menu item, without opening the drawer.
        main.onNavigationItemSelected(drawer.getMenu().findItem(item));
    }

    /** The view of the fragment now in the main screen's container, once its call has come back. */
    private View shownHistory() {
        // Idling commits the fragment transaction, and settle then waits for the history's first
        // call to answer.
        shadowOf(Looper.getMainLooper()).idle();
        settle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
    }

    /** Taps a date label of a history screen and picks the day daysFromToday in its date picker. */
    private static void pick(View history, int label, int daysFromToday) {
        history.findViewById(label).performClick();
        // The cast assumes the label opens a DatePickerDialog; its months count from 0, hence the
        // −1 on the month.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate day = LocalDate.now().plusDays(daysFromToday);
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling delivers the date-set callback, so the label is updated before the caller reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }
    private static String text(Activity screen, int id) {
        // Searches the activity's whole window through its decor view.
        return text(screen.getWindow().getDecorView(), id);
    }

}
