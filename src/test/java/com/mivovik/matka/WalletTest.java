/*
 * Drives the wallet screens under Robolectric against the test backend: balance and history,
 * adding funds by QR code or a UPI app, withdrawing, transferring, and saving payout details. Each
 * test logs in user 1 (1000 points; user 2 holds 500) in login(), then openMain builds the main
 * activity and waits for its login check to store the limits that the screens check against. Setup
 * state for a test is made with direct synchronous calls through api(), sync and form, before the
 * screens are opened. The FrameworkGetBitmap shadow and the Gallery provider let picked
 * screenshots be read from real image files and let saved QR codes be written to disk, where they
 * are decoded again with ZXing.
 */
package com.mivovik.matka;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.gpfreetech.IndiUpi.IndiUpi;
import com.mivovik.matka.activty.AddFundsActivity;
import com.mivovik.matka.apiclient.APIClient;
import com.mivovik.matka.apiclient.APIInterface;
import com.mivovik.matka.fgrgment.AddupiFragment;
import com.mivovik.matka.fgrgment.BankDetailsFragment;
import com.mivovik.matka.fgrgment.TransferpointFragment;
import com.mivovik.matka.fgrgment.WalletFragment;
import com.mivovik.matka.fgrgment.WithdrawMethodFragment;
import com.mivovik.matka.fgrgment.WithdrawalPointFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

/** Jobs 29-36: the wallet, adding funds, withdrawing, transferring and the payout methods, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WalletTest.FrameworkGetBitmap.class)
public class WalletTest extends AppTestBase {

    /**
     * Kept so tests can pause and resume the main activity; resuming makes the wallet reload from
     * the server.
     */
    private ActivityController<MainActivity> mainController;

    @Before
    public void login() {
        storeLogin("1", "Demo User", "9876543210", "1234");
        // The gallery permission is granted up front, so a tap on upload opens the picker directly
        // unless a test denies it again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Gallery state is static and would otherwise carry files and the no-path mode from one
        // test into the next.
        Gallery.files.clear();
        Gallery.withoutPaths = false;
        // Registers Gallery under the "media" authority, which runs its onCreate and empties the
        // uri map.
        Robolectric.setupContentProvider(Gallery.class, "media");
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void walletShowsBalanceWithdrawTimesAndHistoryAsItHappened() throws IOException {
        // What happened before: user 2 sent 200 points, a bid, a withdrawal, a UPI deposit.
        sync(api().transferPoint(form("userId", "2", "transferUserId", "1", "point", "200")));
        // A 50-point bid on game 113, made directly through the API rather than through a screen.
        sync(api().singledigitgame(form("userId", "1", "gameId", "113", "open_digit", "5", "point", "50")));
        sync(api().savepaytmdetails(form("userId", "1", "mobile", "9000011111")));
        sync(api().withdrawPoint(form("userId", "1", "amount", "500", "method", "payTm")));
        // Applied in this order, the changes give the balance 1000 + 200 - 50 - 500 + 300 = 950;
        // the pending withdrawal is already deducted.
        sync(api().addFundApi("1", "300.00", "TNX1", "", "UPI77"));

        WalletFragment wallet = openWallet(openMain());
        // Four rows, one for each change above.
        RecyclerView history = rows(wallet, 4);

        assertEquals("950 Pts", text(wallet, R.id.t23));
        assertEquals("Withdraw open time is 0:00", text(wallet, R.id.t21));
        assertEquals("Withdraw close time is 11:59", text(wallet, R.id.t22));
        // Rows are newest first, so the order is the reverse of the calls above.
        assertRow(row(history, 0), "Added by UPI (UPI77)", "+300", null);
        assertRow(row(history, 1), "Withdrawal to payTm 9000011111", "-500", "Pending");
        assertRow(row(history, 2), "Bid: Starline 11:59 PM (Single Digit) (1 bid)", "-50", null);
        assertRow(row(history, 3), "Received from Second User (9876500001)", "+200", null);
    }

    @Test
    public void addFundsByQrCodeUploadsTheScreenshotReadForItsUtr() throws Exception {
        MainActivity main = openMain();
        tap(openWallet(main).getView().findViewById(R.id.llAddFund));
        AddFundsActivity funds = started(main, AddFundsActivity.class);
        // The UPI id comes from the server, so every later step waits for it.
        waitUntil(() -> text(funds, R.id.tvupiId).equals("matka.pay@okaxis"));
        assertEquals("You can add at least above Rs : 100", text(funds, R.id.tvmaxdepo));

        tap(funds.findViewById(R.id.btnCopy));
        ClipboardManager clipboard = (ClipboardManager) funds.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("matka.pay@okaxis", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        ((TextView) funds.findViewById(R.id.etAmount)).setText("500");
        // Opens a view intent for a chat message whose text carries the entered amount,
        // URL-encoded.
        tap(funds.findViewById(R.id.btnAddPint));
        assertEquals("https://wa.me/919000000003?text=Hi+i+want+to+add+money%3A+500",
                shadowOf(funds).getNextStartedActivity().getDataString());

        // Proceeding again with an amount shows the QR panel for that amount.
        proceedToQr(funds, "500");
        assertEquals("500", text(funds, R.id.tvamount));
        // The QR holds a UPI pay link; the amount is its am parameter, and the payee address in pa
        // is URL-encoded, with @ written as %40.
        waitUntil(() -> qrText(funds).contains("&am=500&"));
        assertTrue(qrText(funds).startsWith("upi://pay?pa=matka.pay%40okaxis&"));

        // Saving the QR goes through Gallery.insert, so the saved file is the last one in
        // Gallery.files.
        tap(funds.findViewById(R.id.btnDownloadQR));
        assertEquals("QR code saved successfully!", ShadowToast.getTextOfLatestToast());
        File savedQr = Gallery.files.get(Gallery.files.size() - 1);
        // The relative path the app asks for ends in the saved file's folder.
        assertTrue(savedQr.getPath(), savedQr.getParentFile().getPath().endsWith("Pictures/QRCodes"));
        // The saved image is decoded again to check it holds the same link, not a blank image.
        assertTrue(readQr(ImageIO.read(savedQr)).contains("&am=500&"));

        // A white image with the UTR in large black text, so the app can read the 12-digit number
        // from it.
        File shot = screenshot("Paid to Matka", "UTR: 405812345678");
        pick(funds, shot);
        waitUntil(() -> funds.findViewById(R.id.uploadImge).getVisibility() == View.VISIBLE);
        // The number read from the image is kept in the app's preferences under this key, for the
        // upload that follows.
        assertEquals("405812345678", funds.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
                .getString("transaction id", ""));

        tap(funds.findViewById(R.id.btnSubmit));
        waitUntil(() -> "Your payment receipt has been uploaded. Points will be added after verification."
                .equals(dialogMessage()));
        // The backend received the exact bytes of the chosen file.
        assertArrayEquals(Files.readAllBytes(shot.toPath()), backend.lastReceipt("1"));
        assertEquals(View.GONE, funds.findViewById(R.id.QRLayout).getVisibility());
        // A receipt upload credits nothing; the points wait for verification.
        assertEquals(1000, backend.balanceOf("1"));

        funds.finish();
        // Resuming the main activity makes the wallet, shown again once the add-funds screen has
        // finished, reload its history.
        mainController.pause().resume();
        RecyclerView history = rows((WalletFragment) shown(main), 1);
        // The deposit request appears as a pending +500 row named after the uploaded file.
        assertRow(row(history, 0), "Deposit request (receipt " + shot.getName() + ")", "+500", "Pending");
    }

    @Test
    public void addFundsByUpiAppCreditsOnlyAReportedPayment() {
        // With payment type 1 the screen shows the UPI-app layout instead of the amount and QR
        // layout.
        backend.setSetting("paymentType", "1");
        AddFundsActivity funds = openAddFundsFromBottomBar(openMain());
        assertEquals(View.VISIBLE, funds.findViewById(R.id.UPILayout).getVisibility());
        assertEquals(View.GONE, funds.findViewById(R.id.EnterAmountLayout).getVisibility());

        ((TextView) funds.findViewById(R.id.etdata)).setText("500");
        // No payment has been reported successful, so the UPI call reports failure and nothing is
        // credited.
        tap(funds.findViewById(R.id.btn_procedd));
        idle();
        assertEquals("Transaction Failed", ShadowToast.getTextOfLatestToast());
        assertEquals(1000, backend.balanceOf("1"));

        // A paid payment whose credit fails on the server is told, not passed over.
        backend.answerWithHttpError("addFundApi");
        // The payment succeeds with this reference, but the credit request fails, so the user is
        // told and no points are added.
        IndiUpi.reportNextPaymentAsSuccessful("UPI-REF-0");
        tap(funds.findViewById(R.id.btn_procedd));
        settle();
        assertEquals("Something Went Wrong", ShadowToast.getTextOfLatestToast());
        assertEquals(1000, backend.balanceOf("1"));
        // With no names, the backend answers every endpoint normally again.
        backend.answerWithHttpError();

        IndiUpi.reportNextPaymentAsSuccessful("UPI-REF-1");
        tap(funds.findViewById(R.id.btn_procedd));
        // Waits for the success dialog, since the credit request answers later.
        waitUntil(() -> "500 points added to your wallet".equals(dialogMessage()));
        assertEquals(1500, backend.balanceOf("1"));
        // The new balance is also stored in preferences, as text.
        assertEquals("1500", prefs().getString("BalanceAvailable", ""));
        // The dialog's positive button closes the add-funds screen.
        tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        assertTrue(funds.isFinishing());
    }

    @Test
    public void withdrawPointsToASavedNumberInsideTheWindow() throws IOException {
        // A saved payout number is needed: openWithdraw waits until at least one number is shown.
        sync(api().savepaytmdetails(form("userId", "1", "mobile", "9000011111")));
        WithdrawalPointFragment withdraw = openWithdraw(openWallet(openMain()));
        assertEquals("1000", text(withdraw, R.id.tvrs));
        // The stored 24-hour window, 00:00 to 23:59, is shown in 12-hour form.
        assertEquals("Open Time 12:00 AM", text(withdraw, R.id.tvOpenTime));
        assertEquals("Close Time 11:59 PM", text(withdraw, R.id.tvCloseTime));

        tap(withdraw.getView().findViewById(R.id.radioPayTM));
        submitWithdrawal(withdraw, "600");
        // 1000 - 600 = 400; the balance view changes only when the answer arrives.
        waitUntil(() -> text(withdraw, R.id.tvrs).equals("400"));
        assertEquals("Your withdrawal request of 600 points has been received", ShadowToast.getTextOfLatestToast());
        // The amount field is cleared after a successful request.
        assertEquals("", text(withdraw, R.id.etdata));
        assertEquals(400, backend.balanceOf("1"));
    }

    @Test
    public void transferPointsTwiceToAnotherUser() {
        MainActivity main = openMain();
        tap(openWallet(main).getView().findViewById(R.id.llTransfer));
        TransferpointFragment transfer = (TransferpointFragment) shown(main);

        // User 2 starts with 500, so after 200 and 300 it has 1000, and user 1 has 1000 - 500 =
        // 500.
        transfer(transfer, "9876500001", "200");
        transfer(transfer, "9876500001", "300");
        assertEquals(500, backend.balanceOf("1"));
        assertEquals(1000, backend.balanceOf("2"));
    }

    @Test
    public void savePaytmAndPhonePeNumbersSeenOnTheWithdrawScreen() {
        MainActivity main = openMain();
        WalletFragment wallet = openWallet(main);
        // The payout-number card on the wallet opens the screen that saves that number, and
        // savePayoutNumber returns to the wallet.
        tap(wallet.getView().findViewById(R.id.cvPayTm));
        savePayoutNumber(main, "Add Paytm Upi", "9000011111", "Paytm Pe Number Successfully update.");
        tap(((WalletFragment) shown(main)).getView().findViewById(R.id.cvPhonePay));
        savePayoutNumber(main, "Add Phone Pe Upi", "9000022222", "Phone Pe Number Successfully update.");

        WithdrawalPointFragment withdraw = openWithdraw((WalletFragment) shown(main));
        // Waits on the number saved last, since both numbers load together.
        waitUntil(() -> text(withdraw, R.id.tvPhonePe).equals("(9000022222)"));
        assertEquals("(9000011111)", text(withdraw, R.id.tvPayTm));
        // A method with no saved number shows the "(Not added)" placeholder.
        assertEquals("(Not added)", text(withdraw, R.id.tvGPay));
    }

    @Test
    public void saveBankDetailsAndReadThemBackOnReopening() {
        MainActivity main = openMain();
        openWithdrawMethods(main);
        // The first card in the method menu opens the bank details form.
        tap(shown(main).getView().findViewById(R.id.card1));
        BankDetailsFragment bank = (BankDetailsFragment) shown(main);
        // The account number is entered twice and must match; entries and fields line up by index.
        String[] entries = {"Demo User", "123456789012", "123456789012", "SBIN0001234", "State Bank", "Fort, Mumbai"};
        int[] fields = {R.id.etdata, R.id.etaccnum, R.id.et_con_accnum, R.id.etifsc, R.id.etbnkname, R.id.etbnkadress};
        for (int i = 0; i < fields.length; i++) {
            ((TextView) bank.getView().findViewById(fields[i])).setText(entries[i]);
        }
        tap(bank.getView().findViewById(R.id.btn_login));
        waitUntil(() -> "Bank details saved".equals(ShadowToast.getTextOfLatestToast()));
        // After a save the form clears the account number, so the values seen below can only come
        // from reloading.
        assertEquals("", text(bank, R.id.etaccnum));

        tap(bank.getView().findViewById(R.id.backimg));
        idle();
        tap(shown(main).getView().findViewById(R.id.card1));
        BankDetailsFragment reopened = (BankDetailsFragment) shown(main);
        // The reopened form fills its fields from the server; the loop then checks every field
        // against what was entered.
        waitUntil(() -> text(reopened, R.id.etdata).equals("Demo User"));
        for (int i = 0; i < fields.length; i++) {
            assertEquals(entries[i], text(reopened, fields[i]));
        }
    }

    @Test
    public void withdrawMethodMenuShowsSavedNumbersAndOpensEachMethod() throws IOException {
        sync(api().savegoogledetails(form("userId", "1", "mobile", "9000033333")));
        MainActivity main = openMain();
        WithdrawMethodFragment methods = openWithdrawMethods(main);
        // The menu label of a method with a saved number includes the number.
        waitUntil(() -> text(methods, R.id.tvGooglePay).equals("Google pay(9000033333)"));
        assertEquals("PayTm", text(methods, R.id.tvPaytm));
        assertEquals("PhonePe", text(methods, R.id.tvPhonepe));

        // Cards and the titles of the screens they open line up by index; each screen is left by
        // its back button before the next card.
        int[] cards = {R.id.card2, R.id.crd3, R.id.card4};
        String[] titles = {"Add Paytm Upi", "Add Phone Pe Upi", "Add Google Pay Upi"};
        for (int i = 0; i < cards.length; i++) {
            tap(shown(main).getView().findViewById(cards[i]));
            assertEquals(titles[i], text(shown(main), R.id.tv1));
            tap(shown(main).getView().findViewById(R.id.backimg));
            idle();
        }
        tap(shown(main).getView().findViewById(R.id.card1));
        assertTrue(shown(main) instanceof BankDetailsFragment);
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void depositsOutsideTheLimitsAndScreenshotsWithoutAFreshUtrAreRefused() throws IOException {
        AddFundsActivity funds = openAddFundsFromBottomBar(openMain());
        ((TextView) funds.findViewById(R.id.etdata)).setText("50");
        tap(funds.findViewById(R.id.btn_procedd));
        assertEquals("Minimum Deposit Amount is100", snackbar(funds));
        ((TextView) funds.findViewById(R.id.etdata)).setText("60000");
        tap(funds.findViewById(R.id.btn_procedd));
        assertEquals("Maximum Deposit Amount is50000", snackbar(funds));
        assertEquals(View.GONE, funds.findViewById(R.id.QRLayout).getVisibility());

        proceedToQr(funds, "500");
        // A screenshot without a UTR line is refused.
        pick(funds, screenshot("Payment successful", "Paid to Matka"));
        waitUntil(() -> "this file not allowed".equals(ShadowToast.getTextOfLatestToast()));
        File accepted = screenshot("UTR: 405812345678");
        pick(funds, accepted);
        waitUntil(() -> funds.findViewById(R.id.uploadImge).getVisibility() == View.VISIBLE);
        // A different file with the same UTR is refused, since the number has already been taken
        // from another file.
        pick(funds, screenshot("UTR: 405812345678"));
        waitUntil(() -> "file not match".equals(ShadowToast.getTextOfLatestToast()));
        // Picking the accepted file again is refused as a repeat.
        pick(funds, accepted);
        waitUntil(() -> "The file has already been created ".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing was submitted, so no receipt reached the backend.
        assertNull(backend.lastReceipt("1"));
    }

    /** A server error leaves the user able to go on: no crash, and Submit again. */
    @Test
    public void addFundsOutlivesServerErrors() throws IOException {
        // The add-funds screen opened from the wallet meets a failing UPI list; started() builds
        // it and settle() lets its failures finish without a crash.
        backend.answerWithHttpError("upilist", "addUpiMethode");
        MainActivity main = openMain();
        tap(openWallet(main).getView().findViewById(R.id.llAddFund));
        started(main, AddFundsActivity.class);
        settle();
        // This call replaces the earlier list, so the screen opened next loads its UPI id, and
        // only the receipt upload fails.
        backend.answerWithHttpError("uploadPaymentReceipt");
        AddFundsActivity funds = openAddFundsFromBottomBar(main);
        proceedToQr(funds, "500");
        pick(funds, screenshot("UTR: 405812345678"));
        waitUntil(() -> funds.findViewById(R.id.uploadImge).getVisibility() == View.VISIBLE);
        tap(funds.findViewById(R.id.btnSubmit));
        // The failed upload must leave Submit usable, since tap asserts it is enabled before the
        // retry.
        settle();
        // Clears the failure, so the second Submit succeeds.
        backend.answerWithHttpError();
        tap(funds.findViewById(R.id.btnSubmit));
        waitUntil(() -> "Your payment receipt has been uploaded. Points will be added after verification."
                .equals(dialogMessage()));
    }

    /** Granting the gallery permission opens the gallery only; an image with no file path is refused. */
    @Test
    public void screenshotPickingAsksOnlyForTheGalleryAndNeedsTheImagesFile() throws IOException {
        AddFundsActivity funds = openAddFundsFromBottomBar(openMain());
        proceedToQr(funds, "500");
        // Denies the permission so the upload tap has to ask for it first.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        tap(funds.findViewById(R.id.btnuploadImge));
        // Robolectric records the permission request as an activity started for result, here with
        // request code 101.
        assertEquals(101, shadowOf(funds).getNextStartedActivityForResult().requestCode);
        // Passing the grant by hand stands for the user's answer; the screen then opens the
        // gallery picker.
        funds.onRequestPermissionsResult(101, new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals(Intent.ACTION_PICK, shadowOf(funds).getNextStartedActivityForResult().intent.getAction());
        // Asking for the permission saved nothing to the gallery.
        assertTrue(Gallery.files.isEmpty());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The gallery returns rows with a null file path from now on, so the picked image has no
        // file and is refused.
        Gallery.withoutPaths = true;
        pick(funds, screenshot("UTR: 405812345678"));
        waitUntil(() -> "this file not allowed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, funds.findViewById(R.id.uploadImge).getVisibility());
    }

    @Test
    public void withdrawalsOutsideTheWindowOrTheLimitsAreRefused() throws IOException {
        sync(api().savepaytmdetails(form("userId", "1", "mobile", "9000011111")));
        backend.setSetting("maxWithdrawal", "800");
        // The window is set in the other half of the day, so it is closed now; at 10:30 it is
        // 13:00 to 14:00, and at 15:00 it is 09:00 to 10:00.
        boolean morning = LocalTime.now().getHour() < 12;
        backend.setSetting("withdrawOpenTime", morning ? "13:00:00" : "09:00:00");
        backend.setSetting("withdrawCloseTime", morning ? "14:00:00" : "10:00:00");
        MainActivity main = openMain();
        WalletFragment wallet = openWallet(main);
        tap(wallet.getView().findViewById(R.id.llWithdrawal));
        // The withdraw tap checks the stored window and shows a dialog instead of opening the
        // withdraw screen.
        idle();
        assertEquals(morning ? "Withdraw open time is 1:00 PM\nWithdraw close time is 2:00 PM"
                : "Withdraw open time is 9:00 AM\nWithdraw close time is 10:00 AM", dialogMessage());
        tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        assertTrue(shown(main) instanceof WalletFragment);

        // Lets earlier calls finish, then opens the window for the whole day and refreshes the
        // wallet, whose login check stores the new times.
        settle();
        backend.setSetting("withdrawOpenTime", "00:00:00");
        backend.setSetting("withdrawCloseTime", "23:59:59");
        wallet.onRefresh();
        waitUntil(() -> prefs().getString("withdrawCloseTime", "").equals("23:59:59"));
        WithdrawalPointFragment withdraw = openWithdraw(wallet);
        // Without a chosen payment method, the request is refused before the amount is checked.
        submitWithdrawal(withdraw, "600");
        assertEquals("Please Select Payment Method", snackbar(main));
        tap(withdraw.getView().findViewById(R.id.radioPayTM));
        submitWithdrawal(withdraw, "100");
        // 100 is under the 500 minimum.
        assertEquals("Minimum Wihdrawal Limit is 500", snackbar(main));
        submitWithdrawal(withdraw, "900");
        // 900 is within the 1000 balance but over the 800 maximum.
        assertEquals("Maximum Wihdrawal Limit is 800", snackbar(main));
        submitWithdrawal(withdraw, "1200");
        // 1200 is over both the balance and the maximum but gets the balance message, so the
        // balance check comes before the maximum check.
        assertEquals("Please Recharge Your Wallet ", snackbar(main));
        assertEquals(1000, backend.balanceOf("1"));
    }

    @Test
    public void transfersOutsideTheLimitsOrToAnUnknownMobileAreRefused() {
        backend.setSetting("maxTransfer", "800");
        MainActivity main = openMain();
        tap(openWallet(main).getView().findViewById(R.id.llTransfer));
        TransferpointFragment transfer = (TransferpointFragment) shown(main);

        // Nine digits is not a valid mobile number.
        requestTransfer(transfer, "987650000", "200");
        assertEquals("Please Enter Valid Mobile Number", snackbar(main));
        requestTransfer(transfer, "9876500001", "50");
        assertEquals("Minimum Transfer will be 100", snackbar(main));
        requestTransfer(transfer, "9876500001", "900");
        assertEquals("maximum will be 800", snackbar(main));
        // 1500 is over both the balance and the 800 maximum; the balance check answers first, in a
        // dialog instead of a snackbar.
        requestTransfer(transfer, "9876500001", "1500");
        assertEquals("You don't have money to transfer..please Recharge your wallet",
                text(ShadowDialog.getLatestDialog(), R.id.textView2));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnDialog));

        // An unknown mobile gets no confirmation dialog, and no points move for either user.
        requestTransfer(transfer, "9999999999", "200");
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm));
        assertEquals(1000, backend.balanceOf("1"));
        assertEquals(500, backend.balanceOf("2"));
    }

    @Test
    public void walletBalanceFollowsTheServerOnRefreshAndOnResume() throws IOException {
        WalletFragment wallet = openWallet(openMain());
        assertEquals("1000 Pts", text(wallet, R.id.t23));
        settle();
        // Another user's transfer changes the balance on the server only; the screen learns of it
        // by refreshing.
        sync(api().transferPoint(form("userId", "2", "transferUserId", "1", "point", "200")));
        wallet.onRefresh();
        // 1000 + 200 = 1200 after the refresh.
        waitUntil(() -> text(wallet, R.id.t23).equals("1200 Pts"));
        settle();
        sync(api().transferPoint(form("userId", "2", "transferUserId", "1", "point", "100")));
        mainController.pause().resume();
        // A further 100 arrives through the reload on resume: 1300.
        waitUntil(() -> text(wallet, R.id.t23).equals("1300 Pts"));
    }

    @Test
    public void withdrawalOpensWhenTheWithdrawTimesCameAfterTheWalletResumed() {
        MainActivity main = openMain();
        settle();
        // As on a first start, before any login check has stored the withdraw times.
        prefs().edit().remove("withdrawOpenTime").remove("withdrawCloseTime").commit();
        WalletFragment wallet = openWallet(main);
        settle();
        tap(wallet.getView().findViewById(R.id.llWithdrawal));
        assertTrue(shown(main) instanceof WithdrawalPointFragment);
    }

    // ------------------------------------------------------------------ server errors

    /** The wallet, withdraw, method, bank and UPI screens with their calls answering HTTP 500. */
    @Test
    public void withdrawScreensOutliveServerErrors() throws IOException {
        // A saved payout number lets openWithdraw's wait end even though the wallet's calls fail.
        sync(api().savepaytmdetails(form("userId", "1", "mobile", "9000011111")));
        MainActivity main = openMain();
        settle();
        backend.answerWithHttpError("checklohins", "wallerlist");
        WalletFragment wallet = openWallet(main);
        // The wallet's failed loads end with a toast instead of a crash.
        assertEquals("Something Went Wrong", ShadowToast.getTextOfLatestToast());

        backend.answerWithHttpError("withdrawPoint");
        WithdrawalPointFragment withdraw = openWithdraw(wallet);
        tap(withdraw.getView().findViewById(R.id.radioPayTM));
        submitWithdrawal(withdraw, "600");
        assertNoProgressAfterTheCall();
        // After the failed request the submit button is enabled again.
        assertTrue(withdraw.getView().findViewById(R.id.btn_sybmit).isEnabled());

        backend.answerWithHttpError("checklohins", "getacoundd", "bankdetails", "savedetails");
        tap(withdraw.getView().findViewById(R.id.addbtn));
        assertNoProgressAfterTheCall();
        // The method menu's failed loads show this toast.
        assertEquals("Somethings Wents Wrong", ShadowToast.getTextOfLatestToast());
        tap(shown(main).getView().findViewById(R.id.card1));
        BankDetailsFragment bank = (BankDetailsFragment) shown(main);
        settle();
        // The confirmation digits differ from the account number, so the form refuses the save
        // before any request.
        String[] entries = {"Demo User", "123456789012", "123456789021", "SBIN0001234", "State Bank", "Fort, Mumbai"};
        int[] fields = {R.id.etdata, R.id.etaccnum, R.id.et_con_accnum, R.id.etifsc, R.id.etbnkname, R.id.etbnkadress};
        for (int i = 0; i < fields.length; i++) {
            ((TextView) bank.getView().findViewById(fields[i])).setText(entries[i]);
        }
        tap(bank.getView().findViewById(R.id.btn_login));
        assertEquals("Account Numbers mismatched", snackbar(main));
        ((TextView) bank.getView().findViewById(R.id.et_con_accnum)).setText("123456789012");
        tap(bank.getView().findViewById(R.id.btn_login));
        assertNoProgressAfterTheCall();
        // A failed save keeps what was entered, unlike a successful one, which clears the account
        // number.
        assertEquals("123456789012", text(bank, R.id.etaccnum));

        backend.answerWithHttpError("savepaytmdetails");
        tap(bank.getView().findViewById(R.id.backimg));
        tap(shown(main).getView().findViewById(R.id.card2));
        AddupiFragment upi = (AddupiFragment) shown(main);
        ((TextView) upi.getView().findViewById(R.id.etdata)).setText("9000022222");
        tap(upi.getView().findViewById(R.id.btn_login));
        assertNoProgressAfterTheCall();
        // A failed save of the number keeps the UPI screen shown.
        assertTrue(shown(main) instanceof AddupiFragment);
        assertEquals(1000, backend.balanceOf("1"));
    }

    /** Transfer with its calls answering HTTP 500, and a wallet left before its answers come. */
    @Test
    public void transferAndALeftWalletOutliveServerErrors() {
        MainActivity main = openMain();
        // Pulled to refresh, then left by Back before the answers come: "History Not Found", then HTTP 500.
        for (boolean failing : new boolean[]{false, true}) {
            WalletFragment wallet = openWallet(main);
            settle();
            backend.answerWithHttpError(failing ? new String[]{"checklohins", "wallerlist"} : new String[0]);
            wallet.onRefresh();
            // Pops immediately, so the wallet is already detached when its answers arrive.
            main.getSupportFragmentManager().popBackStackImmediate();
            settle();
            // The popped wallet is detached, so the late answers reached a screen with no
            // activity.
            assertNull(wallet.getActivity());
        }

        tap(openWallet(main).getView().findViewById(R.id.llTransfer));
        TransferpointFragment transfer = (TransferpointFragment) shown(main);
        // The name look-up and the transfer check fail, so no confirmation dialog follows.
        backend.answerWithHttpError("fetchName", "checkTransferPoint");
        requestTransfer(transfer, "9876500001", "200");
        assertNoProgressAfterTheCall();
        // Only the transfer itself fails now, so the confirmation dialog appears and the failure
        // comes after Confirm.
        backend.answerWithHttpError("transferPoint");
        requestTransfer(transfer, "9876500001", "200");
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm) != null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm));
        assertNoProgressAfterTheCall();
        // Neither failed attempt moved any points.
        assertEquals(1000, backend.balanceOf("1"));
    }

    /** Transfer, withdraw, method, bank and UPI screens left by Back before their calls answer. */
    @Test
    public void payoutScreensLeftBeforeTheirAnswersOutliveThem() throws IOException {
        sync(api().savepaytmdetails(form("userId", "1", "mobile", "9000011111")));
        MainActivity main = openMain();
        tap(openWallet(main).getView().findViewById(R.id.llTransfer));
        View transfer = shown(main).getView();
        ((TextView) transfer.findViewById(R.id.etdata)).setText("9876500001");
        settle();
        ((TextView) transfer.findViewById(R.id.etpoints)).setText("200");
        // performClick, not tap: tap idles the looper, which could take the answer before Back.
        transfer.findViewById(R.id.btn_login).performClick();
        // The first transfer only reached its check before Back; the second is confirmed before
        // Back.
        leave(main);
        tap(((WalletFragment) shown(main)).getView().findViewById(R.id.llTransfer));
        requestTransfer((TransferpointFragment) shown(main), "9876500001", "200");
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        leave(main);

        WithdrawalPointFragment withdraw = openWithdraw((WalletFragment) shown(main));
        tap(withdraw.getView().findViewById(R.id.radioPayTM));
        ((TextView) withdraw.getView().findViewById(R.id.etdata)).setText("600");
        withdraw.getView().findViewById(R.id.btn_sybmit).performClick();
        leave(main);
        // The confirmed 200-point transfer and the 600-point withdrawal both completed although
        // their screens were left: 1000 - 200 - 600 = 200.
        assertEquals(200, backend.balanceOf("1"));
        withdraw = openWithdraw((WalletFragment) shown(main));
        // The method load for an unknown user is started and left before it answers; the real user
        // is restored for the screens that follow.
        prefs().edit().putString("User_ID", "99").commit(); // a user the server no longer knows
        withdraw.loadMethods();
        leave(main);
        prefs().edit().putString("User_ID", "1").commit();

        WithdrawMethodFragment methods = openWithdrawMethods(main);
        settle();
        // Lets the menu's first load finish, then starts a failing reload and leaves before it
        // answers.
        backend.answerWithHttpError("getacoundd");
        methods.loadMethods();
        leave(main);
        // The remaining screens are left while their calls would succeed.
        backend.answerWithHttpError();
        tap(shown(main).getView().findViewById(R.id.addbtn));
        tap(shown(main).getView().findViewById(R.id.card1));
        View bank = shown(main).getView();
        settle();
        String[] entries = {"Demo User", "123456789012", "123456789012", "SBIN0001234", "State Bank", "Fort, Mumbai"};
        int[] fields = {R.id.etdata, R.id.etaccnum, R.id.et_con_accnum, R.id.etifsc, R.id.etbnkname, R.id.etbnkadress};
        for (int i = 0; i < fields.length; i++) {
            ((TextView) bank.findViewById(fields[i])).setText(entries[i]);
        }
        bank.findViewById(R.id.btn_login).performClick();
        leave(main);
        tap(shown(main).getView().findViewById(R.id.card2));
        View upi = shown(main).getView();
        ((TextView) upi.findViewById(R.id.etdata)).setText("9000022222");
        upi.findViewById(R.id.btn_login).performClick();
        leave(main);

        // The server turned to maintenance: the login check every such screen makes on resume.
        tap(shown(main).getView().findViewById(R.id.card1));
        settle();
        // Maintenance is turned on after the bank form has loaded, so only the login check started
        // here sees it.
        backend.setSetting("maintainence_status", "1");
        ((BankDetailsFragment) shown(main)).checklogin();
        leave(main);
        // The late maintenance answer did not move the app away from the method menu it returned
        // to.
        assertTrue(shown(main) instanceof WithdrawMethodFragment);
    }

    // ------------------------------------------------------------------ flows

    private MainActivity openMain() {
        // Stored in the field so tests can pause and resume this activity.
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        // The login check stores the limits with min_transfer among them; screens opened before
        // then would check against missing values.
        waitUntil(() -> prefs().contains("min_transfer"));
        return mainController.get();
    }

    private static WalletFragment openWallet(MainActivity main) {
        tap(main.findViewById(R.id.walletimg));
        WalletFragment wallet = (WalletFragment) shown(main);
        // The wallet's progress bar hides once its loads have answered.
        waitUntil(() -> wallet.getView().findViewById(R.id.progress).getVisibility() == View.GONE);
        return wallet;
    }

    /** The wallet history once it holds this many rows. */
    private static RecyclerView rows(WalletFragment wallet, int count) {
        RecyclerView history = wallet.getView().findViewById(R.id.recwall);
        // Waits for an exact row count, since the history may first show an older, shorter list.
        waitUntil(() -> history.getAdapter() != null && history.getAdapter().getItemCount() == count);
        return history;
    }
    private static WithdrawalPointFragment openWithdraw(WalletFragment wallet) {
        tap(wallet.getView().findViewById(R.id.llWithdrawal));
        WithdrawalPointFragment withdraw = (WithdrawalPointFragment) shown((MainActivity) wallet.getActivity());
        // Each method shows "(Not added)" until its number loads, so this never ends unless a
        // number for one of these two methods is saved.
        waitUntil(() -> !text(withdraw, R.id.tvPayTm).equals("(Not added)")
                || !text(withdraw, R.id.tvPhonePe).equals("(Not added)"));
        return withdraw;
    }

    private WithdrawMethodFragment openWithdrawMethods(MainActivity main) {
        WalletFragment wallet = openWallet(main);
        tap(wallet.getView().findViewById(R.id.llWithdrawal));
        // The withdraw screen's add button opens the method menu.
        tap(shown(main).getView().findViewById(R.id.addbtn));
        return (WithdrawMethodFragment) shown(main);
    }

    private static AddFundsActivity openAddFundsFromBottomBar(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.addfund);
        AddFundsActivity funds = started(main, AddFundsActivity.class);
        // The bottom bar's add-funds item starts the same screen as the wallet's card.
        waitUntil(() -> text(funds, R.id.tvupiId).equals("matka.pay@okaxis"));
        return funds;
    }

    private static void proceedToQr(AddFundsActivity funds, String amount) {
        ((TextView) funds.findViewById(R.id.etdata)).setText(amount);
        // Picking this mode before Proceed leads to the QR panel instead of another payment route.
        tap(funds.findViewById(R.id.rbModePhonePe));
        tap(funds.findViewById(R.id.btn_procedd));
        assertEquals(View.VISIBLE, funds.findViewById(R.id.QRLayout).getVisibility());
    }

    /** Taps "Upload Payment Screenshot" and answers the gallery pick with the image. */
    private static void pick(AddFundsActivity funds, File image) {
        tap(funds.findViewById(R.id.btnuploadImge));
        // With the permission granted, the upload tap opens the gallery picker directly.
        ShadowActivity.IntentForResult request = shadowOf(funds).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        // Answers the pick with a new gallery uri for the file, whose DATA column and streams come
        // from Gallery.
        shadowOf(funds).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Gallery.add(image)));
    }

    private static void submitWithdrawal(WithdrawalPointFragment withdraw, String amount) {
        ((TextView) withdraw.getView().findViewById(R.id.etdata)).setText(amount);
        tap(withdraw.getView().findViewById(R.id.btn_sybmit));
    }

    /** Enters a mobile (waiting for its name look-up, if any) and points, and taps Transfer. */
    private static void requestTransfer(TransferpointFragment transfer, String mobile, String points) {
        ((TextView) transfer.getView().findViewById(R.id.etdata)).setText(mobile);
        // Entering a mobile may start a name look-up with a progress dialog; the points are
        // entered only after that dialog is gone, or if no dialog has ever been shown.
        waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        ((TextView) transfer.getView().findViewById(R.id.etpoints)).setText(points);
        tap(transfer.getView().findViewById(R.id.btn_login));
    }

    private static void transfer(TransferpointFragment transfer, String mobile, String points) {
        ((TextView) transfer.getView().findViewById(R.id.etdata)).setText(mobile);
        // The look-up's answer shows the receiver's name, which must be visible before the
        // transfer can be confirmed.
        waitUntil(() -> text(transfer, R.id.tvName).equals("Second User")
                && transfer.getView().findViewById(R.id.tvName).getVisibility() == View.VISIBLE);
        ((TextView) transfer.getView().findViewById(R.id.etpoints)).setText(points);
        tap(transfer.getView().findViewById(R.id.btn_login));
        // The confirmation is the newest dialog once its confirm button exists and it is showing.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm) != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(points + " Points", text(confirm, R.id.tvAmount));
        assertEquals("You are sending Points to Second User", text(confirm, R.id.tvMessage));
        assertEquals(mobile, text(confirm, R.id.tvNumber));
        tap(confirm.findViewById(R.id.btnConfirm));
        // The transfer completes only when this toast appears.
        waitUntil(() -> (points + " points transferred to Second User").equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void savePayoutNumber(MainActivity main, String title, String number, String message) {
        AddupiFragment upi = (AddupiFragment) shown(main);
        assertEquals(title, text(upi, R.id.tv1));
        ((TextView) upi.getView().findViewById(R.id.etdata)).setText(number);
        tap(upi.getView().findViewById(R.id.btn_login));
        // The success dialog is a custom one with an OK button, not the platform's alert layout.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnOk) != null
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(message, text(ShadowDialog.getLatestDialog(), R.id.tvMessage));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
        // Runs the return to the screen that opened the UPI form, so the caller's next shown()
        // finds it.
        idle();
    }

    // ------------------------------------------------------------------ helpers

    /** Once the calls under way have answered, the newest dialog (the screen's progress dialog) is gone. */
    private static void assertNoProgressAfterTheCall() {
        settle();
        // The newest dialog is the progress dialog shown for the call, so it must be dismissed
        // once the call has failed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A user can only tap what is enabled. */
    private static void tap(View view) {
        // Fails on a disabled view instead of clicking it, so the button state after a failure is
        // checked on every tap.
        assertTrue("disabled: " + view, view.isEnabled());
        view.performClick();
        // Runs the click's posted work, such as fragment changes, before the caller looks at the
        // screen.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shown(MainActivity main) {
        // Commits pending fragment transactions so the newest screen is the one returned.
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails if the screen started a different activity, then builds the expected one from the
        // recorded intent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The message of the newest dialog while it shows, else null. */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads the platform alert's message view; it returns null when no dialog is showing, so
        // waitUntil can compare it with equals.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }


    private static void assertRow(View row, String remark, String amount, String stage) {
        assertEquals(remark, ((TextView) row.findViewById(R.id.t28)).getText().toString());
        assertEquals(amount, ((TextView) row.findViewById(R.id.t27)).getText().toString());
        TextView status = row.findViewById(R.id.tvReasonStatus);
        // A null stage means the row must hide its status; otherwise the status shows that text.
        assertEquals(stage == null ? View.GONE : View.VISIBLE, status.getVisibility());
        if (stage != null) {
            assertEquals(stage, status.getText().toString());
        }
    }

    private static String qrText(AddFundsActivity funds) {
        // The QR view holds a BitmapDrawable; its pixels are copied row by row into one array for
        // ZXing.
        Bitmap qr = ((BitmapDrawable) ((ImageView) funds.findViewById(R.id.imgQR)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        return decodeQr(qr.getWidth(), qr.getHeight(), pixels);
    }

    private static String readQr(BufferedImage image) {
        // The same decoding for an image read from disk, as ARGB ints row by row.
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        return decodeQr(image.getWidth(), image.getHeight(), pixels);
    }

    private static String decodeQr(int width, int height, int[] pixels) {
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (Exception e) {
            throw new AssertionError("no QR code", e);
        }
    }

    /** A payment screenshot: black text, large, on white. */
    private static File screenshot(String... lines) throws IOException {
        // Each line gets 110 px of height plus 60 px of margin, so two lines make a 900 x 280
        // image with baselines at 100 and 210.
        BufferedImage image = new BufferedImage(900, 110 * lines.length + 60, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // A 56-point font, large enough for the app to read the text back from the image.
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 56));
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], 40, 100 + 110 * i);
        }
        g.dispose();
        File file = File.createTempFile("payment", ".png");
        // The file is removed when the JVM exits; until then, picking the same File object again
        // gives the same bytes.
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return file;
    }

    private static APIInterface api() {
        // Uses the app's own client, so setup requests reach the same backend as the screens.
        return APIClient.getClient().create(APIInterface.class);
    }

    private static <T> T sync(Call<T> call) throws IOException {
        // Runs the call on the test thread and returns its body; Retrofit gives a null body for a
        // non-2xx answer.
        return call.execute().body();
    }

    /**
     * Takes alternating keys and values; an odd count throws ArrayIndexOutOfBoundsException on the
     * last key.
     */
    private static Map<String, RequestBody> form(String... keysAndValues) {
        Map<String, RequestBody> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // Every value is sent as a multipart/form-data part, as the app's own requests are.
            map.put(keysAndValues[i], RequestBody.create(MediaType.parse("multipart/form-data"), keysAndValues[i + 1]));
        }
        return map;
    }

    /**
     * Robolectric's MediaStore.Images.Media.getBitmap answers a blank placeholder; this runs the
     * framework's own method (openInputStream + BitmapFactory.decodeStream) instead.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class FrameworkGetBitmap {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // The reflector's @Direct method calls the real framework method, skipping this
            // shadow, so the picked file is decoded from its bytes.
            return reflector(MediaReflector.class).getBitmap(resolver, uri);
        }
    }

    @ForType(MediaStore.Images.Media.class)
    interface MediaReflector {
        @Static
        @Direct
        Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException;
    }

    /**
     * The phone's media store ("media" authority): images picked from the gallery (their file path in
     * the DATA column, their bytes through the resolver's streams) and images the app saves there.
     */
    public static class Gallery extends ContentProvider {
        /**
         * Files the app saved through insert, in order; the test reads the last one as the newest.
         */
        static final List<File> files = new ArrayList<>();
        /** Rows without a file path, as some pickers' are. */
        static boolean withoutPaths;
        /**
         * Maps each uri this provider handed out to its file; a uri not in the map makes query
         * fail.
         */
        private static final Map<Uri, File> byUri = new LinkedHashMap<>();

        static Uri add(File file) {
            // Ids follow the map size, so the first file is id 1, the next 2, and so on, under the
            // external images uri.
            Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, byUri.size() + 1);
            byUri.put(uri, file);
            ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
            // Robolectric's resolver opens streams only through these suppliers, so each uri's
            // reads and writes go to its file.
            resolver.registerInputStreamSupplier(uri, () -> open(() -> new FileInputStream(file)));
            resolver.registerOutputStreamSupplier(uri, () -> open(() -> new FileOutputStream(file)));
            return uri;
        }

        /**
         * Turns checked exceptions from opening a stream into test failures, since the suppliers
         * may not throw them.
         */
        private static <T> T open(Callable<T> stream) {
            try {
                return stream.call();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public boolean onCreate() {
            // Runs when setupContentProvider registers the provider in login(), so every test
            // starts with no uris.
            byUri.clear();
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            // One row holding the DATA column, the file's absolute path, or null when withoutPaths
            // is set.
            cursor.addRow(new Object[]{withoutPaths ? null : byUri.get(uri).getAbsolutePath()});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            try {
                // Each insert gets a new temporary folder with the app's RELATIVE_PATH beneath it,
                // so mkdirs must create it and returns true.
                File dir = new File(Files.createTempDirectory("media").toFile(),
                        values.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
                assertTrue(dir.mkdirs());
                // The file itself is written later through the output stream that add registers
                // for its uri.
                File file = new File(dir, values.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
                files.add(file);
                return add(file);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Reports one row updated without changing anything.
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is reported as a PNG image.
            return "image/png";
        }
    }
}
