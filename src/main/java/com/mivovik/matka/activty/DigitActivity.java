/*
 * Lets a user queue digit bids for one game session and then submit them together. onCreate reads
 * the bid limits and balance from the "myprefs" preferences and the game details from intent
 * extras, starts a countdown to the open or close time, and fetches the allowed digits. The add
 * button runs validation, which checks the digit and points, appends an AddPointModel to list and
 * lowers the balance shown in tvrs, while onItemClick undoes one queued row. The proceed button
 * opens a confirm dialog whose Confirm calls addBid, which posts all queued bids in one request
 * and then calls checklogin to reload the balance and settings from the server. The methods share
 * state through list, tvrs and startBalance.
 */
package com.mivovik.matka.activty;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.mivovik.matka.AlertUtils;
import com.mivovik.matka.R;
import com.mivovik.matka.adapter.AddPointsAdapter;
import com.mivovik.matka.adapter.AddPointsAdapter2;
import com.mivovik.matka.apiclient.APIClient;
import com.mivovik.matka.apiclient.APIInterface;
import com.mivovik.matka.interfaces.CallBackListener;
import com.mivovik.matka.model.AddPointModel;
import com.mivovik.matka.model.checklog.CheckLoginResponse;
import com.mivovik.matka.model.singledigit.SingleDigitResponse;
import com.mivovik.matka.model.singledigit.SinglelistResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Acts as its own click listener for the proceed, add and session radio buttons, and is handed to
 * both list adapters as this.
 */
public class DigitActivity extends BaseActivity implements View.OnClickListener, CallBackListener {
    TextView tvrs,tvTitle;
    ImageView backimg;
    Spinner spiner1;
    TextView tv1;

    String userid;
    SharedPreferences preferences;
    /**
     * Digits as the server returned them, in the same order as suggestions and digitliststr.
     */
    ArrayList<Integer> digitlist = new ArrayList<>();
    /**
     * String forms of digitlist, so validation can compare them directly with the typed text using
     * contains.
     */
    ArrayList<String> digitliststr = new ArrayList<>();
    ConstraintLayout cons1;
    EditText etpoints,etdata;
    AppCompatButton btn_procedd;
    /**
     * All three are parsed from preference strings in onCreate. startBalance is replaced again by
     * checklogin.
     */
    int startBalance,minbid,maxbid;
    RadioButton b1,b2;
    /**
     * gamesession comes from the intent and decides which session radio can be used. session is
     * written only by saveBid.
     */
    String digits,session,gameId,gamesession,gamename,openTime,closeTime;
    AppCompatAutoCompleteTextView et_searc;
    String[] suggestions;
    String str_search;
    ProgressDialog progress;
    Button btn_add;
    RecyclerView recyclerView;
    /**
     * The queued bids. The same instance is shared by adapter, adapter2, validation, addBid,
     * onItemClick and dialogConfirmBid, so every change to it must be followed by
     * notifyDataSetChanged.
     */
    ArrayList<AddPointModel> list = new ArrayList<>();

    AddPointsAdapter adapter;
    AddPointsAdapter2 adapter2;
    /**
     * Set to true by a b1 click and to false by a b2 click, and only while the game session is
     * open.
     */
    boolean isChecked = true;

    TextView tvRemainingTimeOpen, tvRemainingTimeClose;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_digit);

        tvrs = findViewById(R.id.tvrs);
        cons1 = findViewById(R.id.cons1);
        btn_procedd = findViewById(R.id.btn_procedd);
        etpoints = findViewById(R.id.etpoints);
        tv1 = findViewById(R.id.tv1);
        b1 = findViewById(R.id.b1);
        b2 = findViewById(R.id.b2);

        btn_procedd.setOnClickListener(this::onClick);
        btn_add = findViewById(R.id.btn_add);
        btn_add.setOnClickListener(this::onClick);
        etdata = findViewById(R.id.etdata);
        et_searc = findViewById(R.id.et_searc);
        backimg= findViewById(R.id.backimg);
        tvRemainingTimeClose= findViewById(R.id.tvRemainingTimeClose);
        tvRemainingTimeOpen= findViewById(R.id.tvRemainingTimeOpen);

        backimg.setOnClickListener(view -> onBackPressed());
        b2.setOnClickListener(this::onClick);
        b1.setOnClickListener(this::onClick);
        preferences = getSharedPreferences("myprefs", MODE_PRIVATE);

        // parseInt throws NumberFormatException unless each stored string is a plain integer, so
        // these preferences must already hold numbers when the activity starts. checklogin is what
        // writes them.
        minbid = Integer.parseInt(preferences.getString("MinBidAmount", ""));
        maxbid = Integer.parseInt(preferences.getString("maxBidAmount", ""));
        // gamesession must be present, because equalsIgnoreCase is called on it below and a
        // missing extra would throw.
        gameId = getIntent().getStringExtra("gameid");
        gamesession = getIntent().getStringExtra("gamesession");
        gamename = getIntent().getStringExtra("gamename");
        openTime = getIntent().getStringExtra("openTime");
        closeTime = getIntent().getStringExtra("closeTime");
        userid = preferences.getString("User_ID", "");
        String balance = preferences.getString("BalanceAvailable", "");
        // startBalance is the balance as loaded, and it is shown as the "before" amount in the
        // confirm dialog. tvrs starts with the same value but is lowered as bids are queued.
        startBalance = Integer.parseInt(preferences.getString("BalanceAvailable", ""));
        tvrs.setText(balance);

        // Shown for display only. The pattern gives the short day name, day, short month name and
        // year in the device locale, and addBid never sends this value.
        String currentDateandTime = new SimpleDateFormat("EEE, dd-MMM-yyyy",
                Locale.getDefault()).format(new Date());
        etdata.setText(currentDateandTime);
        // The digit list loads asynchronously. Until it arrives, validation rejects every digit,
        // because digitliststr is still empty.
        loadDigitList();

        // In an open session both radios stay usable and the countdown targets openTime. Otherwise
        // b1 is disabled and b2 is checked, so every queued bid gets the Close session and the
        // countdown targets closeTime.
        if(gamesession.equalsIgnoreCase("open")){
            b1.setEnabled(true);
            showOpenTimer();
        } else {
            b1.setEnabled(false);
            b2.setChecked(true);
            showCloseTimer();
        }

        recyclerView = findViewById(R.id.rvList);
        // The adapter wraps the list field itself, not a copy, which is why later changes to list
        // only need notifyDataSetChanged.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddPointsAdapter(list, this);
        recyclerView.setAdapter(adapter);

        // Runs after preferences is assigned, because the filter length is read from it.
        setPointValidation();
    }

    /**
     * Counts down on tvRemainingTimeOpen to openTime. A missing time shows a toast, and an
     * unparsable time only prints the stack trace. A time already in the past starts no timer, so
     * the label keeps whatever text it had.
     */
    private void showOpenTimer() {
        try {
            if(TextUtils.isEmpty(openTime)){
                Toast.makeText(DigitActivity.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only one countdown label is visible at a time. showCloseTimer swaps these two
            // visibilities.
            tvRemainingTimeOpen.setVisibility(View.VISIBLE);
            tvRemainingTimeClose.setVisibility(View.GONE);
            Calendar calendar= Calendar.getInstance();
            // The value must be two-digit day, two-digit month and four-digit year, followed
            // directly by HH:mm:ss with no separator. English locale keeps digit parsing
            // independent of the device language.
            SimpleDateFormat format = new SimpleDateFormat("ddMMyyyyHH:mm:ss", Locale.ENGLISH);
            calendar.setTime(format.parse(openTime));
            long futureTime = calendar.getTimeInMillis();

            long currentTime = new Date().getTime();

            long diff = futureTime - currentTime ;

            // Equal times still start a timer with zero duration, which finishes at once and
            // clears the label.
            if (futureTime >= currentTime) {
                // Ticks every 500 ms, so the whole-second text is refreshed at least once per
                // second.
                CountDownTimer countDownTimer = new CountDownTimer(diff, 500) {
                    @Override
                    public void onTick(long l) {
                        // l is the milliseconds remaining. For example, 3,725,000 ms gives 3725 s,
                        // 62 min and 1 h. The modulo steps below reduce these to 1 h, 2 min and 5
                        // s, which shows "OPEN TIME : 1H : 2M : 5S".
                        long seconds = l /1000;
                        long minutes = seconds / 60;
                        long hours = minutes / 60;
                        long day = hours / 24;

                        // Whole days are removed and not displayed. For example, 25 hours
                        // remaining shows as 1H.
                        hours = hours % 24;

                        String strHour = "";
                        // Zero parts are left out. For example, 3,605,000 ms shows "OPEN TIME : 1H
                        // : 5S" with no minutes part.
                        if(hours>0) {
                            strHour = String.valueOf(hours) + "H : ";
                        }

                        minutes = minutes % 60;

                        String strMinutes = "";
                        if(minutes>0){
                            strMinutes = String.valueOf(minutes) + "M : ";
                        }
                        seconds = seconds % 60;
                        String strSecond = "";
                        if(seconds>0){
                            strSecond = String.valueOf(seconds) + "S";
                        }
                        tvRemainingTimeOpen.setText("OPEN TIME : "+ strHour+strMinutes+strSecond);
                    }

                    @Override
                    public void onFinish() {
                        // Clears the label when the countdown reaches zero.
                        tvRemainingTimeOpen.setText("");
                    }
                };
                countDownTimer.start();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    /**
     * Works like showOpenTimer, but counts to closeTime on tvRemainingTimeClose with tighter
     * separators. For example, 3,725,000 ms remaining shows "CLOSE TIME : 1H:2M:5S".
     */
    private void showCloseTimer() {
        try {

            if(TextUtils.isEmpty(closeTime)){
                Toast.makeText(DigitActivity.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                return;
            }
            tvRemainingTimeOpen.setVisibility(View.GONE);
            tvRemainingTimeClose.setVisibility(View.VISIBLE);
            Calendar calendar= Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("ddMMyyyyHH:mm:ss", Locale.ENGLISH);
            calendar.setTime(format.parse(closeTime));
            long futureTime = calendar.getTimeInMillis();

            long currentTime = new Date().getTime();

            long diff = futureTime - currentTime ;

            // A close time already in the past starts no timer.
            if (futureTime >= currentTime) {
                CountDownTimer countDownTimer = new CountDownTimer(diff, 500) {
                    @Override
                    public void onTick(long l) {
                        long seconds = l /1000;
                        long minutes = seconds / 60;
                        long hours = minutes / 60;
                        long day = hours / 24;
                        hours = hours % 24;
                        String strHour = "";
                        if(hours>0) {
                            strHour = String.valueOf(hours) + "H:";
                        }

                        minutes = minutes % 60;

                        String strMinutes = "";
                        if(minutes>0){
                            strMinutes = String.valueOf(minutes) + "M:";
                        }
                        seconds = seconds % 60;
                        String strSecond = "";
                        if(seconds>0){
                            strSecond = String.valueOf(seconds) + "S";
                        }

                        tvRemainingTimeClose.setText("CLOSE TIME : "+ strHour+strMinutes+strSecond);
                    }

                    @Override
                    public void onFinish() {
                        tvRemainingTimeClose.setText("");
                    }
                };
                countDownTimer.start();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    /**
     * Caps how many characters the points field accepts at the character count of maxBidAmount.
     * For example, "10000" allows 5 characters, so up to 99999 can be typed. The actual range is
     * checked in validation.
     */
    private void setPointValidation() {
        // Read as a string and trimmed. Only its character count is used here.
        String maxAmount = preferences.getString("maxBidAmount", "");
        etpoints.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(maxAmount.trim().length())
        });
    }

    /**
     * Checks the input in a fixed order: the digit is in the server list, points are entered,
     * points are no more than the shown balance, no more than maxbid and at least minbid. The
     * first failing check shows a snackbar and stops. When every check passes, the bid is queued
     * and tvrs is lowered by its points.
     */
    public void validation() {
        // An exact string match, so "07" fails when the server sent 7, because the stored strings
        // come from String.valueOf.
        boolean validDigit= digitliststr.contains(et_searc.getText().toString());
        // The balance comes from tvrs, not startBalance, so bids already queued in the list count
        // against what is left. For example, with 500 shown and 300 queued, tvrs reads 200 and a
        // bid of 250 is refused.
        int walletBal = Integer.parseInt(tvrs.getText().toString());
        if(validDigit) {
            if (!TextUtils.isEmpty(etpoints.getText().toString())) {

                // The length filter from setPointValidation caps how many digits can reach this
                // parse.
                int enterBid = Integer.parseInt(etpoints.getText().toString());

                if(enterBid <= walletBal){

                    if(maxbid >= enterBid){

                        if(minbid <= enterBid){

                            // A local that shadows the str_search field. It reads the current
                            // text, not the value stored by searchbar.
                            String str_search = et_searc.getText().toString();
                            String strPoints = etpoints.getText().toString();
                            if (TextUtils.isEmpty(str_search)) {

                                Toast.makeText(DigitActivity.this, "please Add panna", Toast.LENGTH_SHORT).show();
                            } else if (TextUtils.isEmpty(strPoints)) {
                                Toast.makeText(DigitActivity.this, "please Add points", Toast.LENGTH_SHORT).show();
                            } else {

                                AddPointModel model = new AddPointModel();
                                // The session comes from b1's checked state, and the digit goes
                                // into the matching open or close field while the other stays
                                // empty. addBid later sends these fields as open_digit and
                                // close_digit.
                                model.setSession(b1.isChecked() ?"Open" :"Close");
                                model.setOpen_panna(b1.isChecked() ?str_search :"");
                                model.setClose_panna(b1.isChecked() ?"" :str_search);
                                model.setPoint(strPoints);
                                list.add(model);

                                int point = Integer.parseInt(strPoints);
                                // Reads tvrs again. It holds the same value checked above as
                                // walletBal.
                                int balance = Integer.parseInt(tvrs.getText().toString());
                                // Keeps the invariant that tvrs equals startBalance minus the sum
                                // of queued points, until checklogin reloads the balance from the
                                // server.
                                balance -= point;
                                tvrs.setText(""+balance);
                                // Refreshes the main list so the new row appears.
                                adapter.notifyDataSetChanged();
                                etpoints.setText("");
                                et_searc.setText("");
                                AlertUtils.hideKeyboard(this, btn_add);
                                // The proceed button is shown once at least one bid is queued.
                                // onItemClick hides it again when the list empties.
                                btn_procedd.setVisibility(View.VISIBLE);
                            }
                        } else{
                            Snackbar snackbar = Snackbar
                                    .make(cons1, "Minimum Value will be"+minbid, Snackbar.LENGTH_LONG);
                            View snackbarView = snackbar.getView();
                            // The snackbar's view is moved to the top of cons1 with a 30 px top
                            // margin. Every error snackbar in this method repeats this placement.
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
                            params.gravity = Gravity.TOP;
                            params.topMargin = 30;
                            snackbarView.setLayoutParams(params);
                            snackbar.show();
                        }
                    } else{
                        Snackbar snackbar = Snackbar
                                .make(cons1, "Maximum Value will be"+maxbid, Snackbar.LENGTH_LONG);
                        View snackbarView = snackbar.getView();
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
                        params.gravity = Gravity.TOP;
                        params.topMargin = 30;
                        snackbarView.setLayoutParams(params);
                        snackbar.show();
                    }

                } else {
                    Snackbar snackbar = Snackbar
                            .make(cons1, "Please Recharge Your Wallet", Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
                    params.gravity = Gravity.TOP;
                    params.topMargin = 30;
                    snackbarView.setLayoutParams(params);
                    snackbar.show();

                }
            } else{
                Snackbar snackbar = Snackbar
                        .make(cons1, "Please Enter points", Snackbar.LENGTH_LONG);
                View snackbarView = snackbar.getView();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
                params.gravity = Gravity.TOP;
                params.topMargin = 30;
                snackbarView.setLayoutParams(params);
                snackbar.show();
            }
        }  else{
            Snackbar snackbar = Snackbar
                    .make(cons1, "Please Enter Valid Digit", Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
            params.gravity = Gravity.TOP;
            params.topMargin = 30;
            snackbarView.setLayoutParams(params);
            snackbar.show();
        }
    }

    /**
     * Fetches the allowed digits. It fills digitliststr, which validation checks against, and
     * suggestions, which feeds the autocomplete.
     */
    public void loadDigitList() {
        // digitliststr is emptied so the response below rebuilds it. Retrofit delivers these
        // callbacks on the main thread, which lets onResponse update views directly.
        digitliststr.clear();
        APIInterface apiInterface;
        apiInterface = APIClient.getClient().create(APIInterface.class);

        Call<SinglelistResponse> call = apiInterface.singlelistapi("");
        call.enqueue(new Callback<SinglelistResponse>() {
            @Override
            public void onResponse(Call<SinglelistResponse> call, Response<SinglelistResponse> response) {
                // A missing body is sent through onFailure with an HttpException, so it gets the
                // same toast as a network error.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.body().isStatus()) {
                    digitlist.addAll(response.body().getDigitList());

                    // The array is sized from digitlist, and the loop fills each index i of
                    // suggestions and digitliststr from the same element.
                    suggestions = new String[digitlist.size()];
                    for(int i = 0; i < digitlist.size(); i++) {
                        digitliststr.add(String.valueOf(digitlist.get(i)));
                        suggestions[i] = String.valueOf(digitlist.get(i));
                    }
                    final ArrayAdapter<String> autocompleteadapter = new ArrayAdapter<String>(DigitActivity.this, R.layout.row_autotext, suggestions);
                    // A threshold of 1 makes the suggestion dropdown open after one typed
                    // character.
                    et_searc.setThreshold(1);
                    et_searc.setAdapter(autocompleteadapter);
                    // The keyboard setup runs only after the digit list has arrived.
                    searchbar();

                } else {
                    Toast.makeText(DigitActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SinglelistResponse> call, Throwable t) {
                Toast.makeText(DigitActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Makes the digit field show a numeric keyboard with a Search action. Pressing Search closes
     * the dropdown and stores the text in the str_search field. Returning true consumes every
     * editor action, not only Search.
     */
    public void searchbar() {

        et_searc.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // setRawInputType changes the keyboard type without changing how the text is displayed.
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
    public void onClick(View view) {
        // Proceed opens the confirm dialog and does not submit the bids itself.
        if (view.getId() == R.id.btn_procedd) {

            dialogConfirmBid();

        } else if(view.getId() == R.id.b1){
            // The radios restart a countdown only in an open session. In a close session b1 is
            // disabled, so only b2 is in effect. Each click starts a fresh timer for the chosen
            // session and hides the other label.
            if(gamesession.equalsIgnoreCase("open")) {
                isChecked = true;
                showOpenTimer();
            }

        } else if(view.getId() == R.id.b2){
            if(gamesession.equalsIgnoreCase("open")) {
                isChecked = false;
                showCloseTimer();
            }

        } else if(view.getId() == R.id.btn_add){
            // The add button queues a bid through validation.
            validation();
        }
    }

    /**
     * Sends every queued bid in one request; once the server accepts them, clears the queue and
     * reloads the balance from the server.
     */
    private void addBid() {
        // A new progress dialog is created on each call. The response, failure and catch paths
        // each dismiss it.
        progress = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        progress.setTitle("Loading");
        progress.setMessage("Wait while loading...");
        progress.show();
        JSONObject object = new JSONObject();
        try
        {
            JSONObject mainObj = new JSONObject();
            JSONObject jsonObj = new JSONObject();
            // Each bid is stored as the string form of a JSON object, so "data" carries JSON
            // strings rather than nested objects.
            ArrayList arrayList = new ArrayList();


            // jsonObj is reused for every bid, but toString takes a snapshot before the next
            // iteration overwrites its keys. Two queued bids therefore give two separate strings.
            for(AddPointModel model : list){
                jsonObj.put("point", model.getPoint());
                jsonObj.put("open_digit", model.getOpen_panna());
                jsonObj.put("close_digit", model.getClose_panna());
                jsonObj.put("session", model.getSession());
                arrayList.add(jsonObj.toString());
            }
            mainObj.put("data",arrayList);

            // userId and gameId are sent once for the whole batch, not once per bid.
            mainObj.put("userId", userid);
            mainObj.put("gameId", gameId);

            APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
            Call<SingleDigitResponse> call = apiInterface.singleDigitBid_v2(mainObj);
            call.enqueue(new Callback<SingleDigitResponse>() {
                @Override
                public void onResponse(Call<SingleDigitResponse> call, Response<SingleDigitResponse> response) {
                    // Dismissed first so that both status branches and the null-body path leave no
                    // spinner behind.
                    progress.dismiss();
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    // On a false status only the message is shown. The queue and the reduced tvrs
                    // are kept, so the user can confirm again.
                    if (response.body().isStatus()) {
                        Toast.makeText(DigitActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        etpoints.setText("");
                        et_searc.setText("");
                        list.clear();
                        adapter.notifyDataSetChanged();
                        btn_procedd.setVisibility(View.GONE);
                        // Reloads the balance so that startBalance and tvrs both match the server
                        // after submission.
                        checklogin();
                    } else {
                        Toast.makeText(DigitActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<SingleDigitResponse> call, Throwable t) {
                    // On failure the queue and the balance shown stay as they were, and no message
                    // is shown.
                    progress.dismiss();
                }
            });
            Log.d("TAG", "updateInOutStatus: ");
        }
        catch(Exception e){
            progress.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Submits a single bid as multipart form fields, taking the session text from the checked
     * radio's label. On success, an alert's OK button clears the inputs and reloads the balance
     * through checklogin. Either outcome dismisses the progress field.
     */
    public void saveBid(String points, String digit) {
        HashMap<String, RequestBody> map = new HashMap<>();

        // Only one of open_digit and close_digit is sent, chosen by whether b1 is checked.
        if(b1.isChecked()) {
            session = b1.getText().toString();
            map.put("open_digit", RequestBody.create(MediaType.parse("multipart/form-data"), digit));
        } else {
            session = b2.getText().toString();
            map.put("close_digit", RequestBody.create(MediaType.parse("multipart/form-data"), digit));
        }


        map.put("userId", RequestBody.create(MediaType.parse("multipart/form-data"), userid));
        map.put("gameId", RequestBody.create(MediaType.parse("multipart/form-data"), gameId));
        map.put("point", RequestBody.create(MediaType.parse("multipart/form-data"), points));
        map.put("session", RequestBody.create(MediaType.parse("multipart/form-data"), session));
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<SingleDigitResponse> call = apiInterface.singledigitgame(map);
        call.enqueue(new Callback<SingleDigitResponse>() {
            @Override
            public void onResponse(Call<SingleDigitResponse> call, Response<SingleDigitResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.body().isStatus()) {
                    AlertUtils.showAlert(DigitActivity.this, R.string.info, response.body().getMsg(), getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            etpoints.setText("");
                            et_searc.setText("");
                            checklogin();
                        }
                    });
                } else {

                    Toast.makeText(DigitActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
                progress.dismiss();
            }

            @Override
            public void onFailure(Call<SingleDigitResponse> call, Throwable t) {
                Toast.makeText(DigitActivity.this, "Something Went Wrong. Please Try Again", Toast.LENGTH_SHORT).show();
                progress.dismiss();
            }
        });
    }

    @Override
    public void checklogin() {

        SharedPreferences sp = getSharedPreferences("myprefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String get_userId = sp.getString("User_ID", "");
        // Refreshes the userid field from preferences so later requests use the stored user.
        userid = sp.getString("User_ID", "");
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<CheckLoginResponse> call = apiInterface.checklohins(get_userId);
        call.enqueue(new Callback<CheckLoginResponse>() {
            @Override
            public void onResponse(Call<CheckLoginResponse> call, Response<CheckLoginResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.body().isStatus()) {
                    // Numeric getters are turned into strings with String.valueOf, because
                    // onCreate reads these preferences as strings and parses them.
                    editor.putString("maxWithdrawal", String.valueOf(response.body().getMaxWithdrawal()));
                    editor.putString("minWithdrawal", String.valueOf(response.body().getMinWithdrawal()));
                    editor.putString("bettingStatus", response.body().getBettingStatus());
                    editor.putString("BalanceAvailable", String.valueOf(response.body().getBalanceAvailable()));
                    editor.putString("maxBidAmount",response.body().getMaxBidAmount());
                    editor.putString("MinBidAmount",response.body().getMinBidAmount());
                    editor.putString("maxDeposite",response.body().getMaxDeposite());
                    editor.putString("minDeposite",response.body().getMinDeposite());
                    editor.putString("maxTransfer",response.body().getMaxTransfer());
                    editor.putString("transferStatus",response.body().getTransferStatus());
                    editor.putString("withdrawCloseTime",response.body().getWithdrawCloseTime());
                    editor.putString("withdrawOpenTime",response.body().getWithdrawOpenTime());
                    editor.putString("app_share_content",response.body().getApp_share_content());
                    editor.putString("app_link",response.body().getApp_link());
                    editor.putString("App_maintainence_msg",response.body().getApp_maintainence_msg());
                    // The maintenance status must not be null. finish does not stop this method,
                    // so apply and the balance update below still run after the maintenance screen
                    // starts.
                    if (response.body().getMaintainence_status().equalsIgnoreCase("1")) {
                        Intent intent = new Intent(DigitActivity.this, MainTaincwActivity.class);
                        intent.putExtra("mains", response.body().getApp_maintainence_msg());
                        startActivity(intent);
                        finish();
                    }
                    editor.apply();
                    // Once addBid has cleared the queue, these two lines make startBalance and
                    // tvrs equal again, which matches zero queued bids.
                    startBalance = response.body().getBalanceAvailable();
                    tvrs.setText(String.valueOf(response.body().getBalanceAvailable()));


                } else {
                    // A false status is treated as the login no longer being valid.
                    Intent intent = new Intent(DigitActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<CheckLoginResponse> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Undoes one queued bid. For example, with tvrs at 200 and a removed row of 100 points, tvrs
     * becomes 300. position must be a valid index in list, and the proceed button is hidden once
     * the list is empty.
     */
    @Override
    public void onItemClick(AddPointModel model, int position) {
        int balance = Integer.parseInt(tvrs.getText().toString());
        balance += Integer.parseInt(model.getPoint());
        tvrs.setText(""+balance);
        // Balance is restored before the row is removed, because model is read from that row.
        list.remove(position);
        adapter.notifyDataSetChanged();
        if(list.size() == 0)
            btn_procedd.setVisibility(View.GONE);
    }

    /**
     * Shows a summary before submitting: the game name, the number of bids, their total, the
     * balance before (startBalance) and the balance after (tvrs, already reduced by the queued
     * bids). Only Confirm calls addBid.
     */
    public void dialogConfirmBid(){
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dailog_confirm_bid, null);
        alertDialog.setView(dialogView);
        TextView tvGameName = dialogView.findViewById(R.id.tvGameName);
        TextView tvTotalBidCount = dialogView.findViewById(R.id.tvTotalBidCount);
        TextView tvTotalBidAmount = dialogView.findViewById(R.id.tvTotalBidAmount);
        TextView tvBeforeAmount = dialogView.findViewById(R.id.tvBeforeAmount);
        TextView tvAfterAmount = dialogView.findViewById(R.id.tvAfterAmount);
        Button btnCancel = dialogView.findViewById(R.id.btnCancel);
        Button btnConfirm = dialogView.findViewById(R.id.btnConfirm);

        // Define the RecyclerView
        RecyclerView recyclerView = dialogView.findViewById(R.id.rvList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The dialog's adapter wraps the same list, so it shows exactly the queued bids. The
        // adapter2 field is replaced each time the dialog opens.
        adapter2 = new AddPointsAdapter2(list, DigitActivity.this);
        recyclerView.setAdapter(adapter2);

        // For example, bids of 100, 50 and 20 give a total of 170. With startBalance at 500, the
        // after amount shows 330.
        int totalBidAmount = 0;
        for (AddPointModel model : list){
            totalBidAmount += Integer.parseInt(model.getPoint());
        }

        AlertDialog alertDialogconfirmDialog = alertDialog.create();
        // The window feature is requested before show. The transparent background leaves the
        // inflated layout as the only visible surface.
        alertDialogconfirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialogconfirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        tvGameName.setText(gamename);
        tvTotalBidCount.setText(list.size()+"");
        tvTotalBidAmount.setText(totalBidAmount+"");
        // The before amount is the balance last loaded, and the after amount is tvrs, which
        // already has the queued bids taken off.
        tvBeforeAmount.setText(startBalance+"");
        tvAfterAmount.setText(tvrs.getText().toString());

        btnConfirm.setOnClickListener(view -> {
            // The dialog is dismissed before submitting. Cancel only dismisses it, leaving the
            // queue and tvrs unchanged.
            alertDialogconfirmDialog.dismiss();
            addBid();
        });

        btnCancel.setOnClickListener(view -> {
            alertDialogconfirmDialog.dismiss();
        });

        alertDialogconfirmDialog.show();
    }
}
