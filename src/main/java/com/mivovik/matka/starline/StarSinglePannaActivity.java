/*
 * Lets a user place a single-panna bid. onCreate reads the bid limits, balance and user id from
 * the "myprefs" preferences and the game id and session from the intent, then starts
 * loadPannaList, which fetches the allowed panna values and attaches them as autocomplete
 * suggestions. The proceed button runs validation, which checks the typed panna against the loaded
 * list and the points against balance and limits before saveBid posts the bid. onResume and every
 * accepted bid call checklogin, which refreshes the preferences and startBalance and may move to
 * the maintenance or login screen. validation creates the shared progress dialog, so it must run
 * before saveBid, whose callbacks dismiss it.
 */
package com.mivovik.matka.starline;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.snackbar.Snackbar;
import com.mivovik.matka.R;
import com.mivovik.matka.activty.BaseActivity;
import com.mivovik.matka.activty.LoginActivity;
import com.mivovik.matka.activty.MainTaincwActivity;
import com.mivovik.matka.apiclient.APIClient;
import com.mivovik.matka.apiclient.APIInterface;
import com.mivovik.matka.model.checklog.CheckLoginResponse;
import com.mivovik.matka.model.panas.PannaResponse;
import com.mivovik.matka.model.singledigit.SingleDigitResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class StarSinglePannaActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the same values as digitliststr as a String array, because the autocomplete
     * ArrayAdapter is built from it in loadPannaList.
     */
    String[] suggestions;

    ArrayList<Integer> digitlist = new ArrayList<>();
    ArrayList<String> digitliststr = new ArrayList<>();
    /**
     * digits is the panna text captured when validation runs. str_search is written only when the
     * keyboard's search action fires in searchbar.
     */
    String str_search,digits;
    String gameId, userid, gamesession;
    AppCompatButton btn_procedd;
    ImageView backimg;
    String session;
    /**
     * All three are parsed from preference strings in onCreate. Only startBalance is refreshed
     * later, by checklogin.
     */
    int startBalance, minbid, maxbid;
    EditText etpoints;
    RadioButton b1, b2;
    EditText etdata;
    Spinner spiner1;
    ProgressDialog progress;
    ConstraintLayout cons1;
    AppCompatAutoCompleteTextView et_searc;
    SharedPreferences preferences;
    TextView tvrs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_single_panna);

        backimg = findViewById(R.id.backimg);
        spiner1 = findViewById(R.id.spiner1);
        cons1 = findViewById(R.id.cons1);
        et_searc = findViewById(R.id.et_searc);
        btn_procedd = findViewById(R.id.btn_procedd);
        etpoints = findViewById(R.id.etpoints);
        tvrs = findViewById(R.id.tvrs);
        b1 = findViewById(R.id.b1);
        b2 = findViewById(R.id.b2);
        backimg.setOnClickListener(this);
        b2.setOnClickListener(this);
        b1.setOnClickListener(this);
        btn_procedd.setOnClickListener(this);
        etdata = findViewById(R.id.etdata);
        preferences = getSharedPreferences("myprefs", MODE_PRIVATE);
        // parseInt runs on the stored strings, so the "" default for a missing key throws
        // NumberFormatException. These keys must already be saved before this activity opens.
        minbid = Integer.parseInt(preferences.getString("MinBidAmount", ""));
        maxbid = Integer.parseInt(preferences.getString("maxBidAmount", ""));
        // The label shows the stored balance text as it is, while the next line parses the same
        // text into startBalance for the balance check.
        tvrs.setText(preferences.getString("BalanceAvailable", ""));
        startBalance = Integer.parseInt(preferences.getString("BalanceAvailable", ""));
        // gamesession must be present in the launching intent, because the session check below
        // calls equalsIgnoreCase on it.
        gameId = getIntent().getStringExtra("gameid");
        gamesession = getIntent().getStringExtra("gamesession");
        userid = preferences.getString("User_ID", "");
        // The pattern gives the short weekday name, a two-digit day, the abbreviated month name
        // and a four-digit year, formatted in the device's default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd-MMM-yyyy", Locale.getDefault());
        String date = dateFormat.format(new Date());
        etdata.setText(date);
        // The request is asynchronous. Until its response arrives, digitliststr stays empty and
        // every bid attempt is rejected as an invalid digit.
        loadPannaList();
        // "open" in any letter case preselects b1. Any other value checks b2 and disables b1, so
        // the open option cannot be chosen, and onClick never receives its click.
        if (gamesession.equalsIgnoreCase("open")) {
            b1.setChecked(true);
            b2.setChecked(false);
        } else {
            b1.setChecked(false);
            b2.setChecked(true);
            b1.setEnabled(false);
            b1.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    /**
     * Rejects input in a fixed order and stops at the first failure: empty panna, empty points,
     * panna not in the list, points above balance, above maxbid, below minbid. Only input that
     * passes every check reaches saveBid.
     */
    public void validation() {
        String points = etpoints.getText().toString();
        digits = et_searc.getText().toString();
        if (digits.isEmpty()) {
            Snackbar snackBar = Snackbar.make(cons1, "Please Select Any Digits", Snackbar.LENGTH_LONG);
            View view = snackBar.getView();
            // The cast assumes the snackbar's view sits in a parent that uses FrameLayout layout
            // params. Changing the gravity to TOP with a 30-pixel top margin moves the message
            // from the bottom of the screen to the top.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.gravity = Gravity.TOP;
            params.topMargin = 30;
            view.setLayoutParams(params);
            snackBar.show();
        } else {
            if (points.isEmpty()) {
                Snackbar snackBar = Snackbar.make(cons1, "Please Enter Points", Snackbar.LENGTH_LONG);
                View view = snackBar.getView();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                params.gravity = Gravity.TOP;
                params.topMargin = 30;
                view.setLayoutParams(params);
                snackBar.show();
                etpoints.getError();
            } else {
                // The dialog is shown before the range checks. Each rejecting branch below
                // dismisses it itself, and on the accepted path the callbacks in saveBid
                // dismiss it.
                progress = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
                progress.setTitle("Loading");
                progress.setMessage("Wait while loading...");
                progress.show();
                // A bid goes ahead only when the typed text exactly matches an entry in
                // digitliststr. That list starts empty and is cleared at the start of
                // loadPannaList, so until the panna list response arrives, every entry gets "Please
                // Enter Valid Digit".
                if (digitliststr.contains(et_searc.getText().toString())) {
                    // Points are read as an int and compared against startBalance, maxbid and
                    // minbid.
                    int i = Integer.parseInt(etpoints.getText().toString());
                    // The balance is checked before the limits. For example, with startBalance
                    // 500, minbid 10 and maxbid 1000, 600 points gives "Please Recharge Your
                    // Wallet" even though it is under maxbid, 5 gives the minimum message, and 20
                    // is sent.
                    if (i <= startBalance) {
                        if (maxbid >= i) {
                            if (minbid <= i) {
                                saveBid(points, digits);
                            } else {
                                Snackbar snackBar = Snackbar.make(cons1, "Minimum Value will be" + minbid, Snackbar.LENGTH_LONG);
                                View view = snackBar.getView();
                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                                params.gravity = Gravity.TOP;
                                params.topMargin = 30;
                                view.setLayoutParams(params);
                                snackBar.show();
                                progress.dismiss();
                            }
                        } else {
                            Snackbar snackBar = Snackbar.make(cons1, "Maximum Value will be" + maxbid, Snackbar.LENGTH_LONG);
                            View view = snackBar.getView();
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                            params.gravity = Gravity.TOP;
                            params.topMargin = 30;
                            view.setLayoutParams(params);
                            snackBar.show();
                            progress.dismiss();
                        }
                    } else {
                        Snackbar snackBar = Snackbar.make(cons1, "Please Recharge Your Wallet", Snackbar.LENGTH_LONG);
                        View view = snackBar.getView();
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                        params.gravity = Gravity.TOP;
                        params.topMargin = 30;
                        view.setLayoutParams(params);
                        snackBar.show();
                        progress.dismiss();
                    }
                } else {
                    Snackbar snackBar = Snackbar.make(cons1, "Please Enter Valid Digit", Snackbar.LENGTH_LONG);
                    View view = snackBar.getView();
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                    params.gravity = Gravity.TOP;
                    params.topMargin = 30;
                    view.setLayoutParams(params);
                    snackBar.show();
                    progress.dismiss();
                }

            }
        }
    }

    /**
     * The list is cleared first, so during a reload no panna passes validation until the new
     * response lands. A successful response replaces the list and sets up the suggestions. A false
     * status or failure leaves it empty and shows a toast.
     */
    public void loadPannaList() {
        digitliststr.clear();
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<PannaResponse> call = apiInterface.singlePannaList("");
        call.enqueue(new Callback<PannaResponse>() {
            @Override
            public void onResponse(Call<PannaResponse> call, Response<PannaResponse> response) {
                // A null body, as with a non-2xx reply, is wrapped in an HttpException and sent to
                // onFailure, so every error path ends in the same toast.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.body().isStatus()) {
                    // The server list replaces the local one, and suggestions mirrors it as the
                    // adapter's array. Threshold 1 shows suggestions from the first typed
                    // character.
                    digitliststr = response.body().getDigitList();
                    suggestions = new String[digitliststr.size()];
                    for (int i = 0; i < digitliststr.size(); i++) {
                        suggestions[i] = String.valueOf(digitliststr.get(i));
                    }
                    ArrayAdapter arrayAdapter = new ArrayAdapter<String>(StarSinglePannaActivity.this, R.layout.row_autotext, suggestions);
                    et_searc.setThreshold(1);
                    et_searc.setAdapter(arrayAdapter);
                    // searchbar runs only once the list has loaded, so the numeric input type and
                    // the search key on the panna field are set at this point and not in onCreate.
                    searchbar();

                } else {
                    Toast.makeText(StarSinglePannaActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<PannaResponse> call, Throwable t) {
                Toast.makeText(StarSinglePannaActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * The search key closes the suggestion dropdown and stores the current text in str_search.
     * Nothing else reads that text here, and validation reads the field again on its own.
     */
    public void searchbar() {

        et_searc.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et_searc.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        et_searc.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    et_searc.dismissDropDown();
                    str_search = v.getText().toString();

                }
                // Returning true for every action id marks each editor action as handled,
                // including ones other than search.
                return true;
            }
        });
    }


    /**
     * b1 and b2 are kept mutually exclusive by hand here: each click checks the pressed button and
     * unchecks the other.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backimg) {
            onBackPressed();
        } else if (v.getId() == R.id.btn_procedd) {
            validation();
        } else if (v.getId() == R.id.b1) {
            b1.setChecked(true);
            b2.setChecked(false);
        } else if (v.getId() == R.id.b2) {
            b2.setChecked(true);
            b1.setChecked(false);
        }
    }


    /**
     * Sends the bid as multipart parts open_panna, userId, gameId and point. The panna and point
     * values are the ones already validated in validation.
     */
    public void saveBid(String point, String panna) {
        // Each value is wrapped as a multipart/form-data RequestBody under the part name used by
        // singlePannaBid. The map is sent with four parts: open_panna, userId, gameId and point.
        HashMap<String, RequestBody> map = new HashMap<>();
        session = b1.getText().toString();
        map.put("open_panna", RequestBody.create(MediaType.parse("multipart/form-data"), panna));

        session = b2.getText().toString();
        map.put("userId", RequestBody.create(MediaType.parse("multipart/form-data"), userid));

        map.put("gameId", RequestBody.create(MediaType.parse("multipart/form-data"), gameId));

        map.put("point", RequestBody.create(MediaType.parse("multipart/form-data"), point));

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<SingleDigitResponse> call = apiInterface.singlePannaBid(map);
        call.enqueue(new Callback<SingleDigitResponse>() {
            @Override
            public void onResponse(Call<SingleDigitResponse> call, Response<SingleDigitResponse> response) {
                // As in loadPannaList, a missing body is treated as a failure, so the failure
                // toast shows and the dialog is dismissed.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.body().isStatus()) {
                    Toast.makeText(StarSinglePannaActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    et_searc.setText("");
                    etpoints.setText("");
                    // After an accepted bid, both inputs are cleared and checklogin re-reads the
                    // balance, so startBalance reflects the deducted amount for the next bid.
                    checklogin();
                } else {
                    Toast.makeText(StarSinglePannaActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
                // The dialog is dismissed after both the accepted and the rejected status, so it
                // never stays up after a response.
                progress.dismiss();
            }

            @Override
            public void onFailure(Call<SingleDigitResponse> call, Throwable t) {
                Toast.makeText(StarSinglePannaActivity.this, "Something Went Wrong. Please Try Again", Toast.LENGTH_SHORT).show();
                progress.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        checklogin();
    }

    @Override
    public void checklogin() {
        SharedPreferences mPrefs = getSharedPreferences("myprefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        // The user id is read from preferences again, not taken from the field set in onCreate,
        // and is then assigned back to that field.
        userid = mPrefs.getString("User_ID", "");

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<CheckLoginResponse> call = apiInterface.checklohins(userid);
        call.enqueue(new Callback<CheckLoginResponse>() {
            @Override
            public void onResponse(Call<CheckLoginResponse> call, Response<CheckLoginResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.body().isStatus()) {
                    editor.putString("maxWithdrawal", String.valueOf(response.body().getMaxWithdrawal()));
                    editor.putString("minWithdrawal", String.valueOf(response.body().getMinWithdrawal()));
                    editor.putString("bettingStatus", response.body().getBettingStatus());
                    editor.putString("BalanceAvailable", String.valueOf(response.body().getBalanceAvailable()));
                    editor.putString("maxBidAmount", response.body().getMaxBidAmount());
                    editor.putString("MinBidAmount", response.body().getMinBidAmount());
                    editor.putString("maxDeposite", response.body().getMaxDeposite());
                    editor.putString("minDeposite", response.body().getMinDeposite());
                    editor.putString("maxTransfer", response.body().getMaxTransfer());
                    editor.putString("transferStatus", response.body().getTransferStatus());
                    editor.putString("withdrawCloseTime", response.body().getWithdrawCloseTime());
                    editor.putString("withdrawOpenTime", response.body().getWithdrawOpenTime());
                    // The editor keeps collecting after this apply. The three keys written below
                    // are saved by the second apply.
                    editor.apply();
                    // startBalance is refreshed from the server so the next balance check uses the
                    // current amount. minbid and maxbid are only saved to preferences here, so new
                    // limits apply from the next onCreate.
                    startBalance = response.body().getBalanceAvailable();
                    tvrs.setText(String.valueOf(response.body().getBalanceAvailable()));
                    editor.putString("app_share_content", response.body().getApp_share_content());
                    editor.putString("app_link", response.body().getApp_link());
                    editor.putString("App_maintainence_msg", response.body().getApp_maintainence_msg());
                    editor.apply();

                    // Maintenance is checked only after the preferences and balance are saved, so
                    // that data is stored even when the screen is then closed for maintenance.
                    if (response.body().getMaintainence_status().equalsIgnoreCase("1")) {
                        Intent intent = new Intent(StarSinglePannaActivity.this, MainTaincwActivity.class);
                        intent.putExtra("mains", response.body().getApp_maintainence_msg());
                        startActivity(intent);
                        finish();

                    }
                } else {
                    Intent intent = new Intent(StarSinglePannaActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<CheckLoginResponse> call, Throwable t) {

            }
        });
    }
}
