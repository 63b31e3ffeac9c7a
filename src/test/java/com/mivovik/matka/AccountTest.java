/*
 * Drives the account flows end to end under Robolectric: launch routing, login, signup, forgotten
 * and changed passwords, mPIN, logout, maintenance and the main screen's stored limits. The tests
 * run against the backend object the base class provides. Each test builds real activities, clicks
 * their views and follows navigation through the intents the shadows recorded, fetched by
 * nextStarted. Replies arrive asynchronously, so every step that needs an answer waits on a
 * visible effect (a toast, a preference, a started intent) instead of assuming timing. Shared
 * state is the app's preferences, the backend's data and APIClient.BASE_URL, which two tests point
 * at a closed port.
 */
package com.mivovik.matka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.mivovik.matka.activty.ChangePasswordActivity;
import com.mivovik.matka.activty.ForgetPasswordActivity;
import com.mivovik.matka.activty.GameRateActivity;
import com.mivovik.matka.activty.LoginActivity;
import com.mivovik.matka.activty.MainTaincwActivity;
import com.mivovik.matka.activty.NewPinActivity;
import com.mivovik.matka.activty.SignupActivity;
import com.mivovik.matka.activty.VerigfyOTpActivity;
import com.mivovik.matka.apiclient.APIClient;
import com.mivovik.matka.fgrgment.WalletFragment;
import com.mivovik.matka.fgrgment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestBase {

    @Test
    public void maintenanceNoticeShowsItsMessageAndClosesTheApp() {
        // The notice reads its text from the "mains" extra, the same extra the later maintenance
        // tests find on intents that other screens start.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTaincwActivity.class)
                .putExtra("mains", "Back at noon");
        MainTaincwActivity activity = Robolectric.buildActivity(MainTaincwActivity.class, intent).setup().get();

        assertEquals("Back at noon", ((TextView) activity.findViewById(R.id.tvmains)).getText().toString());
        // Exits.caught and isFinishing are asserted separately, so the button is expected both to
        // exit and to finish the notice.
        assertTrue(Exits.caught(() -> activity.findViewById(R.id.btn_login).performClick()));
        assertTrue(activity.isFinishing());
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void launcherSendsANewUserToLoginAndAStoredLoginThroughTheMpinToMain() {
        // With empty preferences the splash goes straight to login; the non-null result is the
        // whole check.
        assertNotNull(openLogin());

        // A stored login sends the splash to the mPIN pad instead, and pressing 1, 2, 3, 4 matches
        // the stored M_PIN "1234".
        storeLogin("1", "Demo User", "9876543210", "1234");
        NewPinActivity pin = open(nextStarted(launch(), NewPinActivity.class), NewPinActivity.class);
        press(pin, R.id.tvOne, R.id.tvTwo, R.id.tvThree, R.id.tvFour);

        nextStarted(pin, MainActivity.class);
        // The pad finishes once the correct pin opens the main screen.
        assertTrue(pin.isFinishing());
    }

    @Test
    public void loginWithMobileAndPasswordOpensMainAndStoresTheAccount() {
        // Seeded user 1 logs in with 9876543210 and secret1. The preference keys asserted below
        // are the same ones storeLogin seeds for the other tests.
        Intent next = logIn(openLogin(), "9876543210", "secret1");

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Login successful", ShadowToast.getTextOfLatestToast());
        assertEquals("1", prefs().getString("User_ID", ""));
        assertEquals("Demo User", prefs().getString("FIRSTNAME", ""));
        assertEquals("9876543210", prefs().getString("MOBILE", ""));
        assertEquals("demo@example.com", prefs().getString("EMAIL", ""));
        assertEquals("1234", prefs().getString("M_PIN", ""));
        assertEquals("login", prefs().getString("", ""));
    }

    @Test
    public void registeringFromLoginKeepsTheNewUserForLaterLogins() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.tvregter).performClick();
        SignupActivity signup = open(nextStarted(login, SignupActivity.class), SignupActivity.class);
        type(signup, R.id.tvnme, "New Player");
        ((TextInputLayout) signup.findViewById(R.id.tvemail)).getEditText().setText("new@example.com");
        type(signup, R.id.tvmob, "9123456780");
        ((TextInputLayout) signup.findViewById(R.id.tvpin)).getEditText().setText("5678");
        type(signup, R.id.tvPassword, "player1");
        type(signup, R.id.tvConfirmPassword, "player1");
        signup.findViewById(R.id.register).performClick();

        nextStarted(signup, MainActivity.class);
        assertEquals("Your Account Create Successfully", ShadowToast.getTextOfLatestToast());
        // The new id is kept before prefs are cleared, so the later login can be shown to return
        // this account and not user 1.
        String newId = prefs().getString("User_ID", "");
        assertEquals("5678", prefs().getString("M_PIN", ""));

        // commit writes synchronously, so the next login screen starts with empty preferences.
        prefs().edit().clear().commit();
        Intent next = logIn(open(null, LoginActivity.class), "9123456780", "player1");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(newId, prefs().getString("User_ID", ""));
        assertEquals("New Player", prefs().getString("FIRSTNAME", ""));
    }

    /** Also the rule that the stand-in refuses a wrong password, with its message. */
    @Test
    public void forgotPasswordSetsANewPasswordThroughTheOtpAndTheOldOneIsRefused() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.bsforgort).performClick();
        Intent toForget = nextStarted(login, ForgetPasswordActivity.class);
        // mAction tells ForgetPasswordActivity which flow to run: "forgot" here, "change_password"
        // from the drawer.
        assertEquals("forgot", toForget.getStringExtra("mAction"));

        ChangePasswordActivity change = passOtp(requestOtp(open(toForget, ForgetPasswordActivity.class), "9876543210"));
        setPassword(change, "fresh12");
        // The forgotten-password flow ends on the login screen, unlike the drawer change, which
        // only finishes.
        nextStarted(change, LoginActivity.class);

        // logIn returns null when no screen starts, so the old password being refused shows up as
        // null plus the refusal toast.
        assertNull(logIn(open(null, LoginActivity.class), "9876543210", "secret1"));
        assertEquals("Invalid mobile number or password", ShadowToast.getTextOfLatestToast());
        assertNotNull(logIn(open(null, LoginActivity.class), "9876543210", "fresh12"));
    }

    @Test
    public void changePasswordFromTheDrawerGoesThroughTheOtpAndKeepsTheLogin() {
        MainActivity main = openMain();
        choose(main, R.id.nav_change_password);
        Intent toForget = nextStarted(main, ForgetPasswordActivity.class);
        assertEquals("change_password", toForget.getStringExtra("mAction"));

        ChangePasswordActivity change = passOtp(requestOtp(open(toForget, ForgetPasswordActivity.class), "9876543210"));
        setPassword(change, "fresh12");
        // The drawer flow finishes in place and leaves User_ID and M_PIN as they were, so the user
        // stays logged in.
        assertTrue(change.isFinishing());
        assertEquals("1", prefs().getString("User_ID", ""));
        assertEquals("1234", prefs().getString("M_PIN", ""));

        assertNotNull(logIn(open(null, LoginActivity.class), "9876543210", "fresh12"));
    }

    @Test
    public void maintenanceFromTheBackendOpensTheNoticeWithItsMessage() {
        storeLogin("1", "Demo User", "9876543210", "1234");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // The settings change only after the first check settles, so the first resume below starts
        // with maintenance still off.
        backend.setSetting("maintainence_status", "1");
        backend.setSetting("app_maintainence_msg", "Back at noon");

        // The main screen's session check learns of it on one resume, and the next resume shows it.
        main.pause().resume();
        settle();
        main.pause().resume();
        MainTaincwActivity notice = open(nextStarted(main.get(), MainTaincwActivity.class), MainTaincwActivity.class);
        assertEquals("Back at noon", ((TextView) notice.findViewById(R.id.tvmains)).getText().toString());
        // The main screen finishes when it hands over to the notice.
        assertTrue(main.get().isFinishing());

        // Other screens ask on their own start.
        backend.setSetting("app_maintainence_msg", "Back at one");
        choose(main.get(), R.id.nav_games);
        GameRateActivity rates = open(nextStarted(main.get(), GameRateActivity.class), GameRateActivity.class);
        // The new text "Back at one" shows that the rates screen asks the backend itself rather
        // than reusing the earlier message.
        assertEquals("Back at one", nextStarted(rates, MainTaincwActivity.class).getStringExtra("mains"));
        assertTrue(rates.isFinishing());
    }

    @Test
    public void logoutAsksFirstThenClearsTheLoginAndOpensLogin() {
        MainActivity main = openMain();
        choose(main, R.id.nav_out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), "Are you sure you want to Logout?"));
        // shows compares exact trimmed text, so this pins the capital L of the dialog's question.
        assertFalse(shows(dialog.getWindow().getDecorView(), "Are you sure you want to logout?"));
        dialog.findViewById(R.id.btnnon).performClick();
        assertFalse(dialog.isShowing());
        // Dismissing with btnnon leaves the stored login in place.
        assertEquals("1", prefs().getString("User_ID", ""));

        choose(main, R.id.nav_out);
        ShadowDialog.getLatestDialog().findViewById(R.id.yess).performClick();
        Intent toLogin = nextStarted(main, LoginActivity.class);
        // The flag is tested as one bit, so other flags on the intent do not affect the check.
        assertTrue((toLogin.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(main.isFinishing());
        assertFalse(prefs().contains("User_ID"));
        assertFalse(prefs().contains("M_PIN"));
        // A fresh launch confirms that the cleared preferences now route to login.
        nextStarted(launch(), LoginActivity.class);
    }

    @Test
    public void mainScreenShowsTheAccountAndStoresLimitsSwitchesAndContacts() {
        storeLogin("2", "Second User", "9876500001", "4321");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView balance = main.findViewById(R.id.tvrs);
        // The wait covers effects of different calls: balance text and limits from the login
        // check, and the WhatsApp number from the contacts call. Each can arrive in either order.
        waitUntil(() -> balance.getText().toString().equals("500")
                && prefs().contains("min_transfer") && prefs().contains("WHATS_APP_NUMBER"));

        View header = ((NavigationView) main.findViewById(R.id.navigations)).getHeaderView(0);
        assertEquals("Second User", ((TextView) header.findViewById(R.id.hearusername)).getText().toString());
        assertEquals("9876500001", ((TextView) header.findViewById(R.id.hearusermail)).getText().toString());
        assertEquals(View.VISIBLE, balance.getVisibility());
        assertEquals("500", prefs().getString("BalanceAvailable", ""));
        // Keys are case-sensitive and mixed here, MinBidAmount next to maxBidAmount, so the exact
        // spellings must be kept.
        assertEquals("10", prefs().getString("MinBidAmount", ""));
        assertEquals("10000", prefs().getString("maxBidAmount", ""));
        assertEquals("500", prefs().getString("minWithdrawal", ""));
        assertEquals("100", prefs().getString("min_transfer", ""));
        assertEquals("1", prefs().getString("bettingStatus", ""));
        assertEquals("0", prefs().getString("PaymentOption", ""));
        assertEquals("1", prefs().getString("transferStatus", ""));
        assertEquals("23:59:59", prefs().getString("withdrawCloseTime", ""));
        assertEquals("919000000003", prefs().getString("WHATS_APP_NUMBER", ""));
    }

    @Test
    public void backClosesAnOpenDrawerAndElseGoesBackOneScreen() {
        MainActivity main = openMain();
        // Opening the wallet adds a fragment; shown settles pending calls before reading the
        // container.
        main.findViewById(R.id.walletimg).performClick();
        shown(main);
        main.onBackPressed();
        assertTrue(shown(main) instanceof HomeFragment);

        main.findViewById(R.id.walletimg).performClick();
        shown(main);
        // With the drawer open, back closes only the drawer: the back-stack count stays 2, the
        // wallet stays shown and the activity lives.
        main.drawerLayout.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        assertEquals(2, main.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(shown(main) instanceof WalletFragment);
        assertFalse(main.isFinishing());
    }

    @Test
    public void mainScreenOutlivesAFailedLoginCheckOrContactsCall() throws IOException {
        storeLogin("1", "Demo User", "9876543210", "1234");
        // Port 0 takes a free port, and the try closes the socket, so nothing listens at the URL
        // and every call fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            APIClient.BASE_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // With the login check failed, the passbook opens the wallet.
        ((BottomNavigationView) offline.findViewById(R.id.navigation)).setSelectedItemId(R.id.passbook);
        assertTrue(shown(offline) instanceof WalletFragment);

        // The working backend is restored; the failures below come from HTTP errors instead of
        // refused connections.
        APIClient.BASE_URL = backend.url();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        choose(main.get(), R.id.nav_prfile); // a screen that asks the backend nothing itself
        settle();
        backend.answerWithHttpError("checklohins", "contacapia");
        main.pause().resume();
        // loadContacts is called directly so the contacts request also runs while the errors are
        // set.
        main.get().loadContacts();
        settle();
        assertFalse(main.get().isFinishing());
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void mobileNumbersOtherThanTenDigitsOrNotTheUsersOwnAreRefused() {
        LoginActivity login = openLogin();
        // 98765 has five digits, so the screen refuses it before sending, and logInRefused does
        // not wait for a reply.
        assertNull(logInRefused(login, "98765", "secret1"));
        assertTrue(shows(login, "Please Enter Valid Mobile Number"));

        login.findViewById(R.id.tvregter).performClick();
        SignupActivity signup = open(nextStarted(login, SignupActivity.class), SignupActivity.class);
        type(signup, R.id.tvnme, "New Player");
        // Nine digits, one short of valid.
        type(signup, R.id.tvmob, "912345678");
        type(signup, R.id.tvPassword, "player1");
        signup.findViewById(R.id.register).performClick();
        assertTrue(shows(signup, "Please Enter Valid Contact Number"));
        assertNull(shadowOf(signup).getNextStartedActivity());

        // Changing the password while logged in takes only the user's own number.
        storeLogin("1", "Demo User", "9876543210", "1234");
        Intent change = new Intent().putExtra("mAction", "change_password");
        ForgetPasswordActivity forget = open(change, ForgetPasswordActivity.class);
        // 9876500001 is ten digits but is user 2's number, not the logged-in 9876543210, so the
        // refusal comes from the comparison, not from the length.
        type(forget, R.id.tvmobile, "9876500001");
        forget.findViewById(R.id.btn_verify).performClick();
        assertEquals("Mobile Number is not valid.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(forget).getNextStartedActivity());
    }

    /** The OTP goes only by SMS: the app never gets it, and the backend checks it with the new password. */
    @Test
    public void wrongOtpAndWrongMpinAreRefused() {
        VerigfyOTpActivity verify = requestOtp(openForgot(), "9876543210");
        // No otp extra travels with the intent, so the code can only come from backend.otpSentTo.
        assertNull(verify.getIntent().getStringExtra("otp"));
        // A two-digit code is refused on the screen before anything is sent.
        type(verify, R.id.otpTV, "12");
        verify.findViewById(R.id.btnVerify).performClick();
        assertTrue(shows(verify, "Please Enter Valid OTP"));
        assertNull(shadowOf(verify).getNextStartedActivity());
        String otp = backend.otpSentTo("9876543210");
        // Picks a code sure to differ from the sent one: 1111 if it was 0000, else 0000. The
        // screen accepts it, and the backend rejects it when the new password is submitted.
        type(verify, R.id.otpTV, otp.equals("0000") ? "1111" : "0000");
        verify.findViewById(R.id.btnVerify).performClick();
        ChangePasswordActivity change = open(nextStarted(verify, ChangePasswordActivity.class), ChangePasswordActivity.class);
        type(change, R.id.etNewPass, "fresh12");
        type(change, R.id.etConfirmPass, "fresh12");
        change.findViewById(R.id.btnUpdate).performClick();
        waitUntil(() -> "Incorrect OTP".equals(ShadowToast.getTextOfLatestToast()));
        // The password is unchanged, so secret1 still logs in.
        assertNotNull(logIn(open(null, LoginActivity.class), "9876543210", "secret1"));

        storeLogin("1", "Demo User", "9876543210", "1234");
        NewPinActivity pin = open(nextStarted(launch(), NewPinActivity.class), NewPinActivity.class);
        // 4321 is the stored 1234 reversed, so the pad refuses it and stays open.
        press(pin, R.id.tvFour, R.id.tvThree, R.id.tvTwo, R.id.tvOne);
        assertEquals("Incoreect Pin ..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pin).getNextStartedActivity());
        assertFalse(pin.isFinishing());
        // Clear empties the pad for another try.
        press(pin, R.id.tvClear, R.id.tvOne, R.id.tvTwo, R.id.tvThree, R.id.tvFour);
        nextStarted(pin, MainActivity.class);
    }

    @Test
    public void unknownUserIsSentBackToLoginByTheSessionCheck() {
        // User 99 is unknown to the backend, so the session check clears the stored login and
        // returns to login.
        storeLogin("99", "Gone User", "9000000099", "1111");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        nextStarted(main, LoginActivity.class);
        // The wait is needed because the login screen can start before the preference is removed.
        waitUntil(() -> !prefs().contains("User_ID"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void maintenanceNoticeFallsBackToTheStoredMessageWhenTheBackendIsUnreachableOrFails() throws IOException {
        storeLogin("1", "Demo User", "9876543210", "1234");
        // Maintenance is seeded in prefs, and the message key is App_maintainence_msg with a
        // capital A, unlike the reply field. With checklohins failing, this stored text is what
        // reaches the notice.
        prefs().edit().putString("maintainence_status", "1").putString("App_maintainence_msg", "Back at noon").commit();
        backend.answerWithHttpError("checklohins");
        GameRateActivity rates = Robolectric.buildActivity(GameRateActivity.class).setup().get();
        assertEquals("Back at noon", nextStarted(rates, MainTaincwActivity.class).getStringExtra("mains"));
        assertTrue(rates.isFinishing());

        // The second run repeats the check with nothing listening instead of an HTTP error.
        try (ServerSocket closed = new ServerSocket(0)) {
            APIClient.BASE_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        rates = Robolectric.buildActivity(GameRateActivity.class).setup().get();
        assertEquals("Back at noon", nextStarted(rates, MainTaincwActivity.class).getStringExtra("mains"));
        assertTrue(rates.isFinishing());
    }

    @Test
    public void loginTappedBeforeThePushTokenArrivesStillLogsIn() {
        // Only create() runs, so login is tapped before the screen's later lifecycle steps.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).create().get();
        Intent next = logIn(login, "9876543210", "secret1");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signupRefusesAConfirmationThatDiffersFromThePassword() {
        SignupActivity signup = open(null, SignupActivity.class);
        type(signup, R.id.tvnme, "New Player");
        type(signup, R.id.tvmob, "9123456780");
        type(signup, R.id.tvPassword, "player1");
        type(signup, R.id.tvConfirmPassword, "player2");
        signup.findViewById(R.id.register).performClick();
        assertEquals("Passwords mismatched", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(signup).getNextStartedActivity());
    }

    /** A server error ends each call's wait (no crash, no dialog left), and the user stays where they were. */
    @Test
    public void accountScreensOutliveAServerError() {
        // Only loginapi fails; the other calls answer normally.
        backend.answerWithHttpError("loginapi");
        LoginActivity login = openLogin();
        type(login, R.id.tvmobile, "9876543210");
        type(login, R.id.tvPassword, "secret1");
        login.findViewById(R.id.btn_login).performClick();
        settle();
        // The latest dialog shown must be closed after the error, so no wait dialog is left on
        // screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());

        // Called with no names before the OTP request, which has to succeed for requestOtp to
        // reach the verify screen.
        backend.answerWithHttpError();
        VerigfyOTpActivity verify = requestOtp(openForgot(), "9876543210");
        // The resend and the update that follow meet these HTTP errors.
        backend.answerWithHttpError("forgotPassword", "changePassword");
        verify.findViewById(R.id.btnResend).performClick();
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ChangePasswordActivity change = passOtp(verify);
        type(change, R.id.etNewPass, "fresh12");
        type(change, R.id.etConfirmPass, "fresh12");
        change.findViewById(R.id.btnUpdate).performClick();
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The change screen stays open after the failed update.
        assertFalse(change.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    private static Activity launch() {
        // setup() runs create, start and resume, so the splash's routing happens here.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** The login screen as a user with no stored login reaches it: from the launcher. */
    private static LoginActivity openLogin() {
        // Going through the splash checks its routing as part of every login test.
        return open(nextStarted(launch(), LoginActivity.class), LoginActivity.class);
    }

    private static ForgetPasswordActivity openForgot() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.bsforgort).performClick();
        return open(nextStarted(login, ForgetPasswordActivity.class), ForgetPasswordActivity.class);
    }

    /** The main screen of the seeded user 1, once its session check has answered. */
    private static MainActivity openMain() {
        // Waiting on min_transfer marks that the check reply has been stored.
        storeLogin("1", "Demo User", "9876543210", "1234");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> prefs().contains("min_transfer"));
        return main;
    }

    private static <T extends Activity> T open(Intent intent, Class<T> type) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for from to start an activity of the expected class and returns its intent. */
    private static Intent nextStarted(Activity from, Class<? extends Activity> expected) {
        // A one-element array lets the lambda set the result, since captured locals must be
        // effectively final.
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            // Takes recorded intents in order until a match; intents for other classes are used up
            // and cannot be found by a later call.
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null && found[0] == null;
                    i = shadowOf(from).getNextStartedActivity()) {
                if (expected.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The fragment in the main screen's container, once the calls it made have come back. */
    private static Fragment shown(MainActivity main) {
        settle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Keys are clicked in the given order, as on the pad.
     */
    private static void press(Activity activity, int... keys) {
        for (int key : keys) {
            activity.findViewById(key).performClick();
        }
    }

    /**
     * performIdentifierAction runs the drawer item's handler without opening the drawer.
     */
    private static void choose(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.navigations)).getMenu().performIdentifierAction(item, 0);
    }

    /** Logs in and waits for the backend's answer: the intent of the next screen, or null if refused. */
    private static Intent logIn(LoginActivity login, String mobile, String password) {
        // Toasts are counted before the click, so the wait sees the new toast whether login
        // succeeds or is refused; both paths show one.
        int toasts = ShadowToast.shownToastCount();
        type(login, R.id.tvmobile, mobile);
        type(login, R.id.tvPassword, password);
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Logs in with input the screen refuses itself: nothing is sent, so nothing is waited for. */
    private static Intent logInRefused(LoginActivity login, String mobile, String password) {
        type(login, R.id.tvmobile, mobile);
        type(login, R.id.tvPassword, password);
        login.findViewById(R.id.btn_login).performClick();
        // Idling the main looper runs the click's posted work before checking for a started
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(login).getNextStartedActivity();
    }

    private static VerigfyOTpActivity requestOtp(ForgetPasswordActivity forget, String mobile) {
        type(forget, R.id.tvmobile, mobile);
        forget.findViewById(R.id.btn_verify).performClick();
        return open(nextStarted(forget, VerigfyOTpActivity.class), VerigfyOTpActivity.class);
    }

    /** Types the OTP that the backend sent to the number by SMS. */
    private ChangePasswordActivity passOtp(VerigfyOTpActivity verify) {
        // Not static, because it reads this instance's backend.
        type(verify, R.id.otpTV, backend.otpSentTo(verify.getIntent().getStringExtra("mobile")));
        verify.findViewById(R.id.btnVerify).performClick();
        return open(nextStarted(verify, ChangePasswordActivity.class), ChangePasswordActivity.class);
    }

    private static void setPassword(ChangePasswordActivity change, String password) {
        type(change, R.id.etNewPass, password);
        type(change, R.id.etConfirmPass, password);
        change.findViewById(R.id.btnUpdate).performClick();
        // The wait ends only on the success toast, so a failed update leaves this helper waiting.
        waitUntil(() -> "Password changed successfully".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Whether a visible text (such as a Snackbar's) on the screen reads text. */
    private static boolean shows(Activity activity, String text) {
        // The looper is idled first so that Snackbars posted by the click are in the view tree.
        shadowOf(Looper.getMainLooper()).idle();
        boolean shown = shows(activity.getWindow().getDecorView(), text);
        // Snackbars are run out after the check, so this message is gone before the next check.
        letSnackbarsRunOut();
        return shown;
    }

    private static boolean shows(View view, String text) {
        // Exact match after trimming; case counts.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
            return true;
        }
        // Depth-first over the children, returning at the first match.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
