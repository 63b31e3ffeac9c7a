/*
 * Lets a user place a single-digit bid on a game. It loads the allowed digits from the server into
 * an autocomplete field, checks the entered points and digit against the balance and bid limits,
 * and posts the bid as a multipart form. Limits, user id and balance come from the "myprefs"
 * shared preferences in onCreate. checklogin refreshes those preferences and the shown balance on
 * every resume and after each accepted bid. The progress dialog field is shared between validation
 * and the saveBid callbacks, so a bid must pass through validation before saveBid runs.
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
import com.mivovik.matka.model.singledigit.SingleDigitResponse;
import com.mivovik.matka.model.singledigit.SinglelistResponse;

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

public class StarSingleGameActivity extends BaseActivity implements View.OnClickListener {
    ImageView backimg;
    TextView tvrs;
    SharedPreferences preferences;
    /**
     * gamesession comes from the launching intent and decides which radio button may be chosen;
     * digits holds the et_searc text captured by the latest validation call.
     */
    String gameId,session,gamesession,userid,digits;
    AppCompatButton btn_procedd;
    Spinner spiner1;
    EditText etpoints;
    TextView tv1;
    EditText etdata;
    /**
     * digitlist holds the server's digits as numbers, and digitliststr holds the same values as
     * text. Typed digits are matched against digitliststr, which is empty until the digit-list
     * call succeeds, so any bid made before then is rejected as invalid.
     */
    ArrayList<Integer> digitlist = new ArrayList<>();
    ArrayList<String> digitliststr = new ArrayList<>();
    String[] suggestions;
    /**
     * Integer copies of stored preference strings. checklogin keeps startBalance current, but
     * maxbid and minbid are read only in onCreate, so limits saved later apply only when the
     * activity is created again.
     */
    int startBalance,maxbid,minbid;
    ProgressDialog progress;
    RadioButton b1, b2;
    String str_search;
    AppCompatAutoCompleteTextView et_searc;
    ConstraintLayout cons1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_single_game);

        backimg=findViewById(R.id.backimg);
        tvrs=findViewById(R.id.tvrs);
        spiner1=findViewById(R.id.spiner1);
        cons1=findViewById(R.id.cons1);
        btn_procedd=findViewById(R.id.btn_procedd);
        etpoints=findViewById(R.id.etpoints);
        tv1=findViewById(R.id.tv1);
        b1 = findViewById(R.id.b1);
        b2 = findViewById(R.id.b2);

        // All four views share the one onClick handler, which tells them apart by view id.
        backimg.setOnClickListener(this::onClick);
        b2.setOnClickListener(this::onClick);
        b1.setOnClickListener(this::onClick);
        btn_procedd.setOnClickListener(this::onClick);
        etdata=findViewById(R.id.etdata);
        et_searc=findViewById(R.id.et_searc);
        preferences = getSharedPreferences("myprefs", MODE_PRIVATE);
        // Both keys must already hold integer text, as checklogin stores it; with the empty
        // default, parseInt throws NumberFormatException and onCreate fails.
        minbid= Integer.parseInt(preferences.getString("MinBidAmount",""));
        maxbid=  Integer.parseInt(preferences.getString("maxBidAmount",""));

        Intent intent = getIntent();
        gameId = intent.getStringExtra("gameid");
        // gamesession must be present in the intent, because equalsIgnoreCase is called on it
        // below.
        gamesession = intent.getStringExtra("gamesession");
         userid=preferences.getString("User_ID","");
        tvrs.setText(preferences.getString("BalanceAvailable",""));
        // The same stored text is shown as-is in tvrs and parsed as the starting balance, so it
        // must be a plain integer.
        startBalance=Integer.parseInt(preferences.getString("BalanceAvailable",""));

        // Uses the device locale for the weekday and month names; the field only displays today's
        // date and is not sent with the bid.
        String date =new SimpleDateFormat("EEE, dd-MMM-yyyy", Locale.getDefault()).format(new Date());
        etdata.setText(date);

        // Returns at once; the list, the adapter and the search settings are filled in later by
        // the callback.
        loadDigitList();

        // An "open" session, in any letter case, preselects b1. Any other value selects b2 and
        // disables b1 so it cannot be picked.
        if (gamesession.equalsIgnoreCase("open")){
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
     * Checks run in a fixed order, and the first failure shows its message: points empty, digit
     * empty, digit not in the list, points over balance, over maxbid, under minbid. For example,
     * with a balance of 500, minbid 10 and maxbid 1000, entering 700 fails at the balance check,
     * while entering 5 passes the balance and maximum checks and fails at the minimum.
     */
    public void validation() {
        String points = etpoints.getText().toString();
        digits=et_searc.getText().toString();
        if (points.isEmpty()) {

            Snackbar snackbar = Snackbar.make(cons1,"Please Enter Points", Snackbar.LENGTH_LONG);
            View view = snackbar.getView();
            // The cast expects the snackbar view to use FrameLayout layout params. Gravity TOP
            // with a 30-pixel top margin moves the message from the bottom to the top of the
            // screen.
            FrameLayout.LayoutParams params =(FrameLayout.LayoutParams)view.getLayoutParams();
            params.gravity = Gravity.TOP;
            params.topMargin = 30;
            view.setLayoutParams(params);

            snackbar.show();
            etpoints.getError();
        }else if (digits.isEmpty()){
            Snackbar snackbar = Snackbar.make(cons1,"Please Select Any Digits",Snackbar.LENGTH_LONG);
            View view = snackbar.getView();
            FrameLayout.LayoutParams params =(FrameLayout.LayoutParams)view.getLayoutParams();
            params.gravity = Gravity.TOP;
            params.topMargin = 30;
            view.setLayoutParams(params);

            snackbar.show();
        }else {
            // The dialog is shown before the nested checks. Every rejecting branch below dismisses
            // it, and the accepted path leaves dismissal to the saveBid callbacks.
            progress = new ProgressDialog(StarSingleGameActivity.this, R.style.AppCompatAlertDialogStyle);
            progress.setTitle("Loading");
            progress.setMessage("Wait while loading...");
            progress.show();
            // The match is on exact text. Digits are stored through String.valueOf, so the digit 5
            // is "5" and a typed "05" is rejected.
            if (digitliststr.contains(et_searc.getText().toString())) {

            // The text is known to be non-empty here, but it must still parse as an int; letters
            // or a value beyond int range make parseInt throw.
            int crntpoint =Integer.parseInt(etpoints.getText().toString());
                if (crntpoint<=startBalance) {
                    if (maxbid >= crntpoint){
                        if (minbid <=crntpoint) {
                            // Sends the original strings, not crntpoint, so the server receives
                            // the points exactly as typed.
                            saveBid(points, digits);
                        }else {
                            Snackbar snackbar = Snackbar.make(cons1,"Minimum Value will be"+minbid, Snackbar.LENGTH_LONG);
                            View view = snackbar.getView();
                            FrameLayout.LayoutParams params =(FrameLayout.LayoutParams)view.getLayoutParams();
                            params.gravity = Gravity.TOP;
                            params.topMargin = 30;
                            view.setLayoutParams(params);

                            snackbar.show();
                            progress.dismiss();
                        }
                    }

                    else {
                        Snackbar snackbar = Snackbar.make(cons1,"Maximum Value will be"+maxbid, Snackbar.LENGTH_LONG);
                        View view = snackbar.getView();
                        FrameLayout.LayoutParams params =(FrameLayout.LayoutParams)view.getLayoutParams();
                        params.gravity = Gravity.TOP;
                        params.topMargin = 30;
                        view.setLayoutParams(params);

                        snackbar.show();
                        progress.dismiss();
                    }
                }else {
                    Snackbar snackbar = Snackbar.make(cons1, "Please Recharge Your Wallet", Snackbar.LENGTH_LONG);
                    View view = snackbar.getView();
                    FrameLayout.LayoutParams params =(FrameLayout.LayoutParams)view.getLayoutParams();
                    params.gravity = Gravity.TOP;
                    params.topMargin = 30;
                    view.setLayoutParams(params);

                    snackbar.show();
                    progress.dismiss();
                }
            }else {
                Snackbar snackbar = Snackbar.make(cons1,"Please Enter Valid Digit", Snackbar.LENGTH_LONG);
                View view = snackbar.getView();
                FrameLayout.LayoutParams params =(FrameLayout.LayoutParams)view.getLayoutParams();
                params.gravity = Gravity.TOP;
                params.topMargin = 30;
                view.setLayoutParams(params);

                snackbar.show();
                progress.dismiss();
            }
        }
    }

    public void loadDigitList (){
        digitliststr.clear();
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);

        Call<SinglelistResponse> responseCall = apiInterface.singlelistapi("");
        responseCall.enqueue(new Callback<SinglelistResponse>() {
            @Override
            public void onResponse(Call<SinglelistResponse> call, Response<SinglelistResponse> response) {
                // A missing body, as with an error status, is routed to onFailure wrapped in an
                // HttpException, so both cases end in the same toast.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                boolean status = response.body().isStatus();

                if (status) {
                    // Appends to digitlist, and the suggestions array is sized from it, so
                    // suggestions and digitliststr get one entry per digit in the same order.
                    digitlist.addAll(response.body().getDigitList());
                    suggestions = new String[digitlist.size()];

                    for (int j = 0; j < digitlist.size(); j++) {

                        digitliststr.add(String.valueOf(digitlist.get(j)));
                        suggestions[j] = String.valueOf(digitlist.get(j));
                    }
                    ArrayAdapter adapter = new ArrayAdapter(StarSingleGameActivity.this, R.layout.row_autotext, suggestions);
                    // A threshold of 1 opens the dropdown after the first typed character.
                    et_searc.setThreshold(1);
                    et_searc.setAdapter(adapter);
                    // Search settings are applied only after a successful load, so the field keeps
                    // its layout defaults until then.
                    searchbar();
                } else {
                    Toast.makeText(StarSingleGameActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<SinglelistResponse> call, Throwable t) {
                Toast.makeText(StarSingleGameActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Switches the field to a numeric keypad with a search action key. Pressing that key closes
     * the suggestion dropdown and stores the text in str_search.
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
                // Returning true consumes every editor action, not only search, so the keyboard's
                // default handling never runs for this field.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.backimg){
            onBackPressed();
        }else if (v.getId()==R.id.btn_procedd){
            validation();
        }else if (v.getId()==R.id.b1){
            b1.setChecked(true);
            b2.setChecked(false);
        }else if (v.getId()==R.id.b2) {
            b2.setChecked(true);
            b1.setChecked(false);
        }
    }

    /**
     * Each value is wrapped as a multipart/form-data part under the field name the server expects,
     * and all four are sent in one call. A successful bid clears both inputs and triggers
     * checklogin, so the balance on screen and in startBalance drops to the server's new figure.
     */
    public void saveBid(String point,String open_dig){
        HashMap<String,RequestBody> maps=new HashMap<>();
        maps.put("userId", RequestBody.create(MediaType.parse("multipart/form-data"),userid));
        maps.put("gameId",RequestBody.create(MediaType.parse("multipart/form-data"),gameId));
        maps.put("point",RequestBody.create(MediaType.parse("multipart/form-data"),point));
        maps.put("open_digit", RequestBody.create(MediaType.parse("multipart/form-data"),open_dig));

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);

        Call<SingleDigitResponse> call = apiInterface.singledigitgame(maps);
        call.enqueue(new Callback<SingleDigitResponse>() {
            @Override
            public void onResponse(Call<SingleDigitResponse> call, Response<SingleDigitResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                if (response.body().isStatus()){

                    Toast.makeText(StarSingleGameActivity.this, ""+response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    et_searc.setText("");
                    etpoints.setText("");

                    checklogin();
                }else {
                    Toast.makeText(StarSingleGameActivity.this, ""+response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
                // Dismissed after either outcome, closing the dialog opened in validation.
                progress.dismiss();

            }

            @Override
            public void onFailure(Call<SingleDigitResponse> call, Throwable t) {
                Toast.makeText(StarSingleGameActivity.this, "Something Went Wrong. Please Try Again", Toast.LENGTH_SHORT).show();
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
        SharedPreferences.Editor editor;
        SharedPreferences pref;

        pref = getSharedPreferences("myprefs", MODE_PRIVATE);
        editor = pref.edit();
        // User_ID is read again here rather than reusing the field, so the id sent is whatever is
        // stored at the time of the call.
        userid=pref.getString("User_ID","");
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

                    editor.putString("maxWithdrawal",String.valueOf(response.body().getMaxWithdrawal()));
                    editor.putString("minWithdrawal",String.valueOf(response.body().getMinWithdrawal()));
                    editor.putString("bettingStatus", response.body().getBettingStatus());
                    editor.putString("BalanceAvailable",String.valueOf(response.body().getBalanceAvailable()));
                    editor.putString("maxBidAmount",response.body().getMaxBidAmount());
                    editor.putString("MinBidAmount",response.body().getMinBidAmount());

                    editor.putString("maxDeposite", response.body().getMaxDeposite());
                    editor.putString("minDeposite", response.body().getMinDeposite());
                    editor.putString("maxTransfer", response.body().getMaxTransfer());
                    editor.putString("transferStatus", response.body().getTransferStatus());
                    editor.putString("withdrawCloseTime", response.body().getWithdrawCloseTime());
                    editor.putString("withdrawOpenTime", response.body().getWithdrawOpenTime());
                    editor.apply();


                    // Keeps the in-memory balance used by validation in step with the server, so a
                    // bid after a refresh is checked against the new amount.
                    startBalance=  response.body().getBalanceAvailable();
                    tvrs.setText(String.valueOf(response.body().getBalanceAvailable()));
                    editor.putString("app_share_content", response.body().getApp_share_content());
                    editor.putString("app_link", response.body().getApp_link());
                    editor.putString("App_maintainence_msg", response.body().getApp_maintainence_msg());
                    // The maintenance status must be non-null, and only the value "1" opens the
                    // maintenance screen; the message is passed along under the "mains" extra.
                    if (response.body().getMaintainence_status().equalsIgnoreCase("1")) {
                        Intent i = new Intent(StarSingleGameActivity.this, MainTaincwActivity.class);
                        i.putExtra("mains", response.body().getApp_maintainence_msg());
                        startActivity(i);
                        finish();
                    }
                } else {
                    Intent i = new Intent(StarSingleGameActivity.this, LoginActivity.class);
                    startActivity(i);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<CheckLoginResponse> call, Throwable t) {

            }
        });

    }
}
