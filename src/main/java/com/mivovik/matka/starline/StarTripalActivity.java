/*
 * Lets a signed-in user place a triple panna bid for the game and session named in the launching
 * Intent. onCreate reads the bid limits, user id and balance from the "myprefs" SharedPreferences
 * and starts loadPannaList, whose response fills both the autocomplete suggestions and
 * digitliststr. The proceed button runs validation, which checks the typed digit against
 * digitliststr and the points against startBalance, maxbid and minbid, then calls saveBid. Every
 * resume and every accepted bid calls checklogin. checklogin rewrites the stored limits and
 * balance and refreshes startBalance and the balance label, or leaves for the login or maintenance
 * screen.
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
 * Screen for placing one triple panna bid. The digit must come from the server list that
 * loadPannaList loads, and the points must fit the cached balance and bid limits.
 */
public class StarTripalActivity extends BaseActivity implements View.OnClickListener {
    ImageView backimg;
    Spinner spiner1;
    AppCompatAutoCompleteTextView et_searc;
    RadioButton b1,b2;
    ArrayList<Integer> digitlist = new ArrayList<>();
    ArrayList<String> digitliststr = new ArrayList<>();
    TextView tvrs;
    /**
     * Amounts are whole points. validation accepts an entry only when points <= startBalance and
     * minbid <= points <= maxbid.
     */
    int startBalance,minbid,maxbid;
    ConstraintLayout cons1;
    EditText etpoints;
    EditText etdata;
    ProgressDialog progress;
    /**
     * digits is the digit text that validation read and passed to saveBid. str_search is written
     * only by the keyboard search action in searchbar.
     */
    String digits,str_search;
    AppCompatButton btn_procedd;
    SharedPreferences preferences;
    String userid;
    /**
     * gameId comes from the Intent and is sent as the gameId part of each bid. gamesession only
     * decides which session radio button is selected.
     */
    String gameId,session,gamesession;
    /**
     * Rebuilt from digitliststr on every successful loadPannaList response and given to the
     * dropdown adapter.
     */
    String[] suggestions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_tripal);

        backimg=findViewById(R.id.backimg);
        spiner1=findViewById(R.id.spiner1);
        et_searc=findViewById(R.id.et_searc);
        tvrs=findViewById(R.id.tvrs);
        cons1=findViewById(R.id.cons1);
        btn_procedd=findViewById(R.id.btn_procedd);
        etpoints=findViewById(R.id.etpoints);
        b1=findViewById(R.id.b1);
        b2=findViewById(R.id.b2);
        backimg.setOnClickListener(this::onClick);
        b2.setOnClickListener(this::onClick);
        b1.setOnClickListener(this::onClick);
        btn_procedd.setOnClickListener(this::onClick);
        etdata = findViewById(R.id.etdata);
        preferences = this.getSharedPreferences("myprefs", MODE_PRIVATE);
        // Both limits must already be stored as decimal strings, as checklogin saves them.
        // Integer.parseInt throws on the empty default or any non-numeric value.
        minbid=Integer.parseInt(preferences.getString("MinBidAmount", ""));
        maxbid=Integer.parseInt(preferences.getString("maxBidAmount", ""));
        gameId=getIntent().getStringExtra("gameid");
        // gamesession must be non-null, because it is compared with equalsIgnoreCase further down.
        gamesession=getIntent().getStringExtra("gamesession");
        userid = preferences.getString("User_ID", "");
        // The date uses the device locale and is only displayed. It is not part of the bid
        // request.
        SimpleDateFormat df = new SimpleDateFormat("EEE, dd-MMM-yyyy", Locale.getDefault());
        String formattedDate = df.format(new Date());
        etdata.setText(formattedDate);
        // startBalance is the balance used to reject bids. checklogin overwrites it with the server
        // value on every resume.
        startBalance=Integer.parseInt(preferences.getString("BalanceAvailable", ""));
        // The label shows the stored string as is, until checklogin replaces it with the server
        // value.
        tvrs.setText(preferences.getString("BalanceAvailable", ""));
        loadPannaList();
        // Any value other than "open" (ignoring case) selects the close button and disables the
        // open one, so a close-session screen cannot be switched back.
        if (gamesession.equalsIgnoreCase("open")){
            b1.setChecked(true);
            b2.setChecked(false);
        }else{
            b1.setChecked(false);
            b2.setChecked(true);
            b1.setEnabled(false);
            b1.setTextColor(getResources().getColor(R.color.gray));

        }

    }
    /**
     * The checks run in a fixed order, and the first failure shows its snackbar and stops: points
     * empty, digit empty, digit not in the server list, balance, maximum, then minimum. Only an
     * entry that passes all of them reaches saveBid.
     */
    public void validation(){
        String points=etpoints.getText().toString();
        digits=et_searc.getText().toString();
        if (points.isEmpty()){
            Snackbar snackbar = Snackbar
                    .make(cons1, "Please Enter Points", Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
            params.gravity = Gravity.TOP;
            params.topMargin = 30;
            snackbarView.setLayoutParams(params);
            snackbar.show();
            etpoints.getError();

        }else  if (digits.isEmpty()){
            Snackbar snackbar = Snackbar
                    .make(cons1, "Please Select Any Digits", Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
            params.gravity = Gravity.TOP;
            params.topMargin = 30;
            snackbarView.setLayoutParams(params);
            snackbar.show();
        }
        else{
            // The dialog is shown before the range checks, so every rejecting branch below
            // dismisses it itself. On success, saveBid's callbacks dismiss it.
            progress=new ProgressDialog(StarTripalActivity.this, R.style.AppCompatAlertDialogStyle);
            progress.setTitle("Loading");
            progress.setMessage("Wait while loading...");
            progress.show();


            // The match is exact on the whole text. Partial input that was never completed from
            // the dropdown is rejected as an invalid digit.
            if (digitliststr.contains(et_searc.getText().toString())){

                // Safe to parse here only as far as the emptiness check above goes. Non-numeric
                // text would still throw.
                int getpoints=Integer.parseInt(etpoints.getText().toString());
                // Balance is checked first. With startBalance 50, maxbid 1000 and 100 points, the
                // wallet message shows even though the amount is within limits.
                if (getpoints<=startBalance){
                    if (maxbid>=getpoints){
                        // With minbid 10, maxbid 1000, balance 500 and 5 points, the balance and
                        // maximum checks pass and this branch fails, showing "Minimum Value will
                        // be10", since the number is appended without a space.
                        if (minbid<=getpoints){
                            saveBid(points,digits);
                        }else{
                            Snackbar snackbar = Snackbar
                                    .make(cons1, "Minimum Value will be"+minbid, Snackbar.LENGTH_LONG);
                            View snackbarView = snackbar.getView();
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
                            params.gravity = Gravity.TOP;
                            params.topMargin = 30;
                            snackbarView.setLayoutParams(params);
                            snackbar.show();
                            progress.dismiss();
                        }
                    }
                    else{
                        Snackbar snackbar = Snackbar
                                .make(cons1, "Maximum Value will be"+maxbid, Snackbar.LENGTH_LONG);
                        View snackbarView = snackbar.getView();
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
                        params.gravity = Gravity.TOP;
                        params.topMargin = 30;
                        snackbarView.setLayoutParams(params);
                        snackbar.show();
                        progress.dismiss();
                    }

                }else{
                    Snackbar snackbar = Snackbar
                            .make(cons1,"Please Recharge Your Wallet", Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
                    params.gravity = Gravity.TOP;
                    params.topMargin = 30;
                    snackbarView.setLayoutParams(params);
                    snackbar.show();
                    Toast.makeText(StarTripalActivity.this, "Please Recharge Your Wallet", Toast.LENGTH_SHORT).show();
                    progress.dismiss();
                }

            }
            else{
                Snackbar snackbar = Snackbar
                        .make(cons1, "Please Enter Valid Digit", Snackbar.LENGTH_LONG);
                View snackbarView = snackbar.getView();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
                params.gravity = Gravity.TOP;
                params.topMargin = 30;
                snackbarView.setLayoutParams(params);
                snackbar.show();
                progress.dismiss();
            }

        }
    }
    /**
     * Loads the valid triple panna digits. The list is cleared first, so until the response
     * arrives validation rejects every digit as invalid.
     */
    public void loadPannaList(){
        digitliststr.clear();
        APIInterface apiInterface;
        apiInterface = APIClient.getClient().create(APIInterface.class);
        // Called with an empty string argument. Any filtering it implies is decided by the server.
        Call<PannaResponse> pananResponseCall = apiInterface.triplePannaList("");
        pananResponseCall.enqueue(new Callback<PannaResponse>() {
            @Override
            public void onResponse(Call<PannaResponse> call, Response<PannaResponse> response) {
                // Retrofit gives a null body for non-2xx responses, so those are routed to
                // onFailure wrapped in an HttpException.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.body().isStatus()){
                    // The server list becomes both the suggestion source and the set of digits
                    // validation accepts.
                    digitliststr = response.body().getDigitList();
                    suggestions=new String[digitliststr.size()];
                    for (int i = 0 ;i<digitliststr.size();i++){

                        suggestions[i]= String.valueOf(digitliststr.get(i));}
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(StarTripalActivity.this, R.layout.row_autotext, suggestions);
                        et_searc.setThreshold(1);//will start working from first character
                        et_searc.setAdapter(adapter);
                        // Runs only after a successful load, so the search-key behaviour is
                        // attached only when suggestions exist.
                        searchbar();
                }
                else {
                    Toast.makeText(StarTripalActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<PannaResponse> call, Throwable t) {
                Toast.makeText(StarTripalActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();

            }
        });
    }
        /**
         * Sets a numeric keyboard with a search action key. The listener returns true for every
         * editor action, so the view consumes them all. Only the search action closes the dropdown
         * and copies the text into str_search.
         */
        public void searchbar(){
        et_searc.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et_searc.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        et_searc.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    et_searc.dismissDropDown();
                    str_search = v.getText().toString();
                }
                return true;
            }
        });
    }
    @Override
    public void onClick(View v) {

        if (v.getId()== R.id.backimg) {
            onBackPressed();
        }
        else if (v.getId() == R.id.btn_procedd) {
            validation();
        }
        else if (v.getId() == R.id.b1) {
            b1.setChecked(true);
            b2.setChecked(false);
        } else if (v.getId() == R.id.b2) {
            b2.setChecked(true);
            b1.setChecked(false);
        }

    }

    /**
     * Sends the bid as four multipart text parts, keyed open_panna, userId, gameId and point,
     * through triplePannaBid. The progress dialog opened by validation must exist, because every
     * callback dismisses it.
     */
    public void saveBid(String points, String digits) {
        HashMap<String, RequestBody> map = new HashMap<>();
        RequestBody open_panna = RequestBody.create(MediaType.parse("multipart/form-data"), digits);
        RequestBody userId = RequestBody.create(MediaType.parse("multipart/form-data"), userid);
        // The local gameId holds the request part. this.gameId reads the field taken from the
        // Intent.
        RequestBody gameId = RequestBody.create(MediaType.parse("multipart/form-data"), this.gameId);
        RequestBody point = RequestBody.create(MediaType.parse("multipart/form-data"), points);

        map.put("open_panna",open_panna);
        map.put("userId",userId);
        map.put("gameId",gameId);
        map.put("point",point);
        APIInterface apiInterface;
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<SingleDigitResponse> responseCall = apiInterface.triplePannaBid(map);
        responseCall.enqueue(new Callback<SingleDigitResponse>() {
            @Override
            public void onResponse(Call<SingleDigitResponse> call, Response<SingleDigitResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.body().isStatus()) {

                    Toast.makeText(StarTripalActivity.this, ""+response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    // Clearing both inputs means the next bid needs a fresh digit and amount, so a
                    // second tap cannot resend the same values.
                    et_searc.setText("");
                    etpoints.setText("");
                    // Refreshes the balance after a successful bid, so the next validation uses the
                    // server's updated amount.
                    checklogin();

                }else {
                    Toast.makeText(StarTripalActivity.this, ""+response.body().getMsg(), Toast.LENGTH_SHORT).show();

                }
                // The dialog is dismissed on both outcomes, so the one opened by validation never
                // stays open.
                progress.dismiss();
            }

            @Override
            public void onFailure(Call<SingleDigitResponse> call, Throwable t) {
                Toast.makeText(StarTripalActivity.this, "Something Went Wrong. Please Try Again", Toast.LENGTH_SHORT).show();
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
        SharedPreferences sharedPreferences = getSharedPreferences("myprefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        userid = sharedPreferences.getString("User_ID", "");
        APIInterface apiInterface;
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<CheckLoginResponse> cloginCall = apiInterface.checklohins(userid);
        cloginCall.enqueue(new Callback<CheckLoginResponse>() {
            @Override
            public void onResponse(Call<CheckLoginResponse> call, Response<CheckLoginResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.body().isStatus()){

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
                    // The four putString calls after apply are not part of this apply. They stay
                    // pending in the editor.
                    editor.apply();
                    // startBalance and tvrs are set directly from the response, so this screen does
                    // not depend on the stored copy.
                    startBalance=response.body().getBalanceAvailable();
                    tvrs.setText(String.valueOf(response.body().getBalanceAvailable()));
                    editor.putString("app_share_content", response.body().getApp_share_content());
                    editor.putString("app_link",  response.body().getApp_link());
                    editor.putString("App_maintainence_msg", response.body().getApp_maintainence_msg());

                    // A maintenance status of "1" opens MainTaincwActivity with the server message
                    // and finishes this screen. Any other value keeps it open.
                    if (response.body().getMaintainence_status().equalsIgnoreCase("1")){
                        Intent intent = new Intent(StarTripalActivity.this, MainTaincwActivity.class);
                        intent.putExtra("mains", response.body().getApp_maintainence_msg());
                        startActivity(intent);
                        finish();
                    }
                }
                else {
                    Intent intent = new Intent(StarTripalActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            // A network failure is ignored, so startBalance and the stored values keep their
            // previous contents.
            @Override
            public void onFailure(Call<CheckLoginResponse> call, Throwable t) {

            }
        });
    }
}
