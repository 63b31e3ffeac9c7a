/*
 * Lets the user place a points bid on one double-panna number in a starline game. onCreate reads
 * the stored bid limits and balance, shows today's date and sets the session radio buttons, then
 * loadPannaList fetches the valid numbers into the autocomplete field. The proceed button runs
 * validation, which checks the inputs against that list, the balance and the limits before saveBid
 * posts the bid. A successful bid clears the inputs and calls checklogin. checklogin also runs on
 * every resume and refreshes the stored balance and limits, or leaves for the login or maintenance
 * screen. validation and saveBid share the progress dialog, and validation reads the digit list
 * that loadPannaList fills and the balance that checklogin updates.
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

/**
 * Handles its own clicks for the back image, both radio buttons and the proceed button through
 * onClick.
 */
public class StarDoubleActivity extends BaseActivity implements View.OnClickListener {
    ImageView backimg;
    Spinner spiner1;
    ConstraintLayout cons1;
    AppCompatButton btn_procedd;
    EditText etpoints;
    EditText etdata;
    AppCompatAutoCompleteTextView et_searc;
    RadioButton b1,b2;
    TextView tvrs;
    String[] suggestions;
    String str_search;
    String digits;
    ArrayList<Integer> digitlist = new ArrayList<Integer>();
    ArrayList<String> digitliststr = new ArrayList<String>();
    /**
     * minbid and maxbid are the inclusive bounds for one bid, read once in onCreate. startBalance
     * is the upper bound set by the wallet.
     */
    int startBalance,minbid,maxbid;
    /**
     * Created anew for each bid attempt that passes the empty-field checks, and dismissed by
     * whichever branch ends that attempt.
     */
    ProgressDialog progress;
    SharedPreferences preferences;
    String userid;
    String gameId;
    String gamesession;
    String session;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_double);
        backimg = findViewById(R.id.backimg);
        spiner1 = findViewById(R.id.spiner1);
        cons1 = findViewById(R.id.cons1);
        btn_procedd = findViewById(R.id.btn_procedd);
        etpoints = findViewById(R.id.etpoints);
        et_searc = findViewById(R.id.et_searc);
        b1 = findViewById(R.id.b1);
        b2 = findViewById(R.id.b2);
        tvrs = findViewById(R.id.tvrs);

        backimg.setOnClickListener(this::onClick);
        b2.setOnClickListener(this::onClick);
        b1.setOnClickListener(this::onClick);
        btn_procedd.setOnClickListener(this::onClick);

        etdata = findViewById(R.id.etdata);

        // The same preferences file that checklogin writes, so the values read here are the ones
        // that checklogin stored last.
        preferences = getSharedPreferences("myprefs", MODE_PRIVATE);

        // Both limits must already be stored as integer strings, because Integer.parseInt throws
        // on the empty default.
        minbid = Integer.parseInt(preferences.getString("MinBidAmount", ""));
        maxbid = Integer.parseInt(preferences.getString("maxBidAmount", ""));
        gameId = getIntent().getStringExtra("gameid");
        gamesession = getIntent().getStringExtra("gamesession");
        userid = preferences.getString("User_ID", "");
        tvrs.setText(preferences.getString("BalanceAvailable", ""));
        // The pattern gives the abbreviated weekday, a two-digit day, the abbreviated month and a
        // four-digit year, in the device locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd-MMM-yyyy", Locale.getDefault());
        String date = dateFormat.format(new Date());
        etdata.setText(date);
        // startBalance caps a bid at the balance. checklogin overwrites it on every resume and
        // after each accepted bid.
        startBalance = Integer.parseInt(preferences.getString("BalanceAvailable", ""));
        // The request runs asynchronously, so onCreate finishes before the digit list arrives.
        loadPannaList();

        // The match ignores case, so "Open" and "OPEN" both select the open session. Any other
        // value checks b2 and disables and greys out b1, so only the close option can be chosen.
        if(gamesession.equalsIgnoreCase("open")){
            b1.setChecked(true);
            b2.setChecked(false);
        }else {
            b1.setChecked(false);
            b2.setChecked(true);
            b1.setEnabled(false);
            b1.setTextColor(getResources().getColor(R.color.gray));
        }
    }
    /**
     * Checks run in a fixed order: points present, digit present, digit in the server list, points
     * within the balance, points at or below maxbid, points at or above minbid. The first check
     * that fails shows its message and stops. Only a bid that passes every check reaches saveBid.
     */
    public void validation() {

        String points = etpoints.getText().toString();
        digits = et_searc.getText().toString();
        // These two empty checks run before the progress dialog exists, so they have nothing to
        // dismiss.
        if (points.isEmpty()) {
            Snackbar snackbar = Snackbar.make(cons1, "Please Enter Points", Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
            params.gravity = Gravity.TOP;
            params.topMargin = 30;
            snackbarView.setLayoutParams(params);
            snackbar.show();
            etpoints.getError();
        } else if (digits.isEmpty()) {
            Snackbar snackbar = Snackbar.make(cons1, "Please Select Any Digits", Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
            params.gravity = Gravity.TOP;
            params.topMargin = 30;
            snackbarView.setLayoutParams(params);
            snackbar.show();
        } else {
            // The dialog is shown before the checks, so every rejecting branch below must dismiss
            // it. On the success path, saveBid's callbacks dismiss it.
            progress = new ProgressDialog(StarDoubleActivity.this, R.style.AppCompatAlertDialogStyle);
            progress.setTitle("Loading");
            progress.setMessage("Wait while loading...");
            progress.show();
            // This is an exact string match against the server list. Until loadPannaList succeeds
            // the list is empty, so every digit lands in the final else branch.
            if(digitliststr.contains(et_searc.getText().toString())){
                int values = Integer.parseInt(etpoints.getText().toString());
                // Example with startBalance 500, maxbid 1000 and minbid 10: 600 fails here and
                // asks for a recharge; 5 passes here and the max check, then fails the min check;
                // 200 passes every check and is sent.
                if (values<=startBalance){
                    if (maxbid >= values) {
                        if (minbid <= values) {
                           saveBid(points, digits);

                        } else {
                            Snackbar snackbar = Snackbar.make(cons1, "Minimum Value will be" + minbid, Snackbar.LENGTH_LONG);
                            View snackbarView = snackbar.getView();
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
                            params.gravity = Gravity.TOP;
                            params.topMargin = 30;
                            snackbarView.setLayoutParams(params);
                            snackbar.show();
                            progress.dismiss();
                        }
                    } else {
                        Snackbar snackbar = Snackbar.make(cons1, "Maximum Value will be" + maxbid, Snackbar.LENGTH_LONG);
                        View snackbarView = snackbar.getView();
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
                        params.gravity = Gravity.TOP;
                        params.topMargin = 30;
                        snackbarView.setLayoutParams(params);
                        snackbar.show();
                        progress.dismiss();
                    }
                }else {
                    Snackbar snackbar = Snackbar.make(cons1, "Please Recharge Your Wallet", Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
                    params.gravity = Gravity.TOP;
                    params.topMargin = 30;
                    snackbarView.setLayoutParams(params);
                    snackbar.show();
                    progress.dismiss();
                }

            }else {
                Snackbar snackbar = Snackbar.make(cons1, "Please Enter Valid Digit", Snackbar.LENGTH_LONG);
                View snackbarView = snackbar.getView();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
                params.gravity = Gravity.TOP;
                params.topMargin = 30;
                snackbarView.setLayoutParams(params);
                snackbar.show();
                Toast.makeText(StarDoubleActivity.this, "Please Enter Valid Digit", Toast.LENGTH_SHORT).show();
                progress.dismiss();
            }

        }
    }

    /**
     * Fetches the valid double-panna numbers and wires them into the autocomplete field. The list
     * is then used both for suggestions and for the membership check in validation.
     */
    public void loadPannaList() {
        // Emptied first, so that while the request is in flight validation rejects every digit
        // instead of using an older list.
        digitliststr.clear();
        APIInterface api = APIClient.getClient().create(APIInterface.class);
        Call<PannaResponse> call = api.doublePannaList("");
        call.enqueue(new Callback<PannaResponse>() {
            @Override
            public void onResponse(Call<PannaResponse> call, Response<PannaResponse> response) {
                // A missing body, such as from an error status, is routed to onFailure with an
                // HttpException, so the user sees the same toast as for a network failure.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.body().isStatus()) {
                    // validation reads this field, so digit checks use whatever list the server
                    // returned last.
                    digitliststr = response.body().getDigitList();
                    // The array keeps the list order, so suggestions appear in the order the
                    // server sent them.
                    suggestions = new String[digitliststr.size()];
                    for (int i = 0; i < digitliststr.size(); i++) {
                        suggestions[i] = String.valueOf(digitliststr.get(i));
                    }
                    ArrayAdapter adapter = new ArrayAdapter(StarDoubleActivity.this, R.layout.row_autotext, suggestions);
                    // A threshold of 1 opens the dropdown as soon as one character is typed.
                    et_searc.setThreshold(1);
                    et_searc.setAdapter(adapter);
                    // The search action is set up only after a successful load, so the field gets
                    // no editor-action listener if the request fails.
                    searchbar();
                } else {
                    Toast.makeText(StarDoubleActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }

            }
            @Override
            public void onFailure(Call<PannaResponse> call, Throwable t) {
                Toast.makeText(StarDoubleActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Turns the keyboard action key into a search key with a numeric keypad. Pressing it closes
     * the suggestion dropdown and records the typed text in str_search.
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
                // Returning true for every action id consumes all editor actions, not only search.
                return true;
            }
        });
    }
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.backimg) {
            onBackPressed();
        }
        else if (view.getId() == R.id.btn_procedd) {
            validation();
        }
        else if(view.getId()==R.id.b1){
            b1.setChecked(true);
            b2.setChecked(false);
        }
        else if(view.getId()==R.id.b2){
            b2.setChecked(true);
            b1.setChecked(false);

        }
    }

    /**
     * Posts the bid as multipart fields open_panna, userId, gameId and point. The progress dialog
     * from validation is dismissed on success, server rejection and network failure alike.
     */
    public void saveBid(String points, String digits) {
        // Each map key becomes a multipart part name, as the existing note on saveBid lists.
        HashMap<String,RequestBody> map = new HashMap<>();
        RequestBody digit = RequestBody.create(MediaType.parse("multipart/form-data"),digits);
        RequestBody user_id = RequestBody.create(MediaType.parse("multipart/form-data"),userid);
        RequestBody game_id = RequestBody.create(MediaType.parse("multipart/form-data"),gameId);
        RequestBody point = RequestBody.create(MediaType.parse("multipart/form-data"),points);
        map.put("open_panna",digit);
        map.put("userId",user_id);
        map.put("gameId",game_id);
        map.put("point",point);
        APIInterface api = APIClient.getClient().create(APIInterface.class);
        // The call runs asynchronously. The dialog stays up until one of the callbacks below runs.
        Call<SingleDigitResponse> call = api.doublePannaBid(map);
        call.enqueue(new Callback<SingleDigitResponse>() {
            @Override
            public void onResponse(Call<SingleDigitResponse> call, Response<SingleDigitResponse> response) {
                // A null body falls through to onFailure, which also dismisses the dialog, so no
                // outcome leaves it showing.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.body().isStatus()) {
                    Toast.makeText(StarDoubleActivity.this, ""+response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    // Clearing both fields means a second press of proceed fails the empty-points
                    // check instead of resending the same bid.
                    et_searc.setText("");
                    etpoints.setText("");
                    // Fetches the new balance from the server instead of subtracting the points
                    // locally.
                    checklogin();
                } else {
                    Toast.makeText(StarDoubleActivity.this, ""+response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
                // Runs after both the accepted and the rejected branch. The toast shows the server
                // message in both cases.
                progress.dismiss();
            }
            @Override
            public void onFailure(Call<SingleDigitResponse> call, Throwable t) {
                Toast.makeText(StarDoubleActivity.this, "Something Went Wrong. Please Try Again", Toast.LENGTH_SHORT).show();
                progress.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        checklogin();
    }

    /**
     * On success this stores balance and limits, updates startBalance and the balance text, and
     * leaves for the maintenance screen if maintenance is on. A false status sends the user to
     * login and closes this screen. A network failure changes nothing, so stored values stay as
     * they were.
     */
    @Override
    public void checklogin() {
        // userid is read again from preferences, so a value stored since onCreate is used.
        SharedPreferences prefs = getSharedPreferences("myprefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        userid = prefs.getString("User_ID", "");
        APIInterface api = APIClient.getClient().create(APIInterface.class);
        Call<CheckLoginResponse> call = api.checklohins(userid);
        call.enqueue(new Callback<CheckLoginResponse>() {
            @Override
            public void onResponse(Call<CheckLoginResponse> call, Response<CheckLoginResponse> response) {
                // As in the other callbacks, a missing body goes to onFailure, which is empty
                // here, so nothing changes.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                if (response.body().isStatus()) {
                    // The numeric fields are stored with String.valueOf, so later reads of these
                    // keys, such as in onCreate, get text that Integer.parseInt can handle.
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
                    editor.apply();
                    // Keeps the in-memory balance used by validation in step with the stored one.
                    startBalance = response.body().getBalanceAvailable();
                    tvrs.setText(String.valueOf(response.body().getBalanceAvailable()));
                    // These three keys go into a second batch that the following apply writes,
                    // separate from the first.
                    editor.putString("app_share_content", response.body().getApp_share_content());
                    editor.putString("app_link", response.body().getApp_link());
                    editor.putString("App_maintainence_msg", response.body().getApp_maintainence_msg());
                    editor.apply();
                    // A maintenance status of "1" opens the maintenance screen with the server
                    // message in the "mains" extra and closes this one. Any other value leaves the
                    // user here.
                    if (response.body().getMaintainence_status().equalsIgnoreCase("1")) {
                        Intent intent = new Intent(StarDoubleActivity.this, MainTaincwActivity.class);
                        intent.putExtra("mains", response.body().getApp_maintainence_msg());
                        startActivity(intent);
                        finish();
                    }
                } else {
                    // A false status means the server did not accept this user id, so the user
                    // goes to login and cannot return to this screen with back.
                    Intent intent = new Intent(StarDoubleActivity.this, LoginActivity.class);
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
