/*
 * Builds a queue of bids for one game and session, each pairing a digit with a panna and a point
 * amount, then submits the whole queue in one request. onCreate reads the balance and bid limits
 * from shared preferences, starts the asynchronous digit and panna list loads, and sets labels and
 * a countdown from the session passed in the intent. The add button runs validation. It appends an
 * entry to the list shared with both adapters and subtracts its points from the balance text in
 * tvrs, and onItemClick undoes that for one entry. Proceed opens a confirmation dialog whose
 * confirm button calls addBid. A successful send empties the queue and calls checklogin to reload
 * the balance and limits from the server.
 */
package com.mivovik.matka.activty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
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
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.mivovik.matka.adapter.AddPointsHalfAdapter;
import com.mivovik.matka.adapter.AddPointsHalfAdapter2;
import com.mivovik.matka.apiclient.APIClient;
import com.mivovik.matka.apiclient.APIInterface;
import com.mivovik.matka.interfaces.HalfCallBackListener;
import com.mivovik.matka.model.AddPointHalfSangamModel;
import com.mivovik.matka.model.checklog.CheckLoginResponse;
import com.mivovik.matka.model.panas.PannaResponse;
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
 * Serves as the click listener for the buttons and radio buttons it registers, and as the
 * HalfCallBackListener handed to both adapters, through which onItemClick removes a queued entry.
 * Its state lives in fields shared by the UI handlers and the network callbacks.
 */
public class HalfActivity extends BaseActivity implements View.OnClickListener, HalfCallBackListener {
    ImageView backimg;
    Button btn_add;
    /**
     * Integers from the digit list response; loadDigitList turns each one into a string for
     * digitliststr and for the autocomplete suggestions.
     */
    ArrayList<Integer> digitlist = new ArrayList<Integer>();
    String[] suggestions;
    ArrayList<String> digitliststr = new ArrayList<String>();
    /**
     * Valid panna values. validation accepts a panna only when this list contains the exact typed
     * text.
     */
    ArrayList<String> Panalist = new ArrayList<String>();
    RadioButton b1, b2;
    RadioGroup rgSession;
    String[] panaarr;
    AppCompatButton btn_procedd;
    String gameId;
    int minbid,maxbid;
    String gamename, session;
    ProgressDialog progress;
    /**
     * Chooses which field names saveBid uses: true sends open digit and close panna, false sends
     * close digit and open panna. Only the b1 and b2 click handlers change it, and only in an open
     * session.
     */
    boolean isChecked = true;
    SharedPreferences preferences;
    String userid;
    EditText etpoints;

    /**
     * Queued entries. The same instance is passed to both adapters, so an add or remove here
     * changes what each list shows once its adapter is notified.
     */
    ArrayList<AddPointHalfSangamModel> list = new ArrayList<>();
    RecyclerView recyclerView;
    AddPointsHalfAdapter adapter;
    AddPointsHalfAdapter2 adapter2;

    TextView tvdigits, tvRemainingTimeClose,tvRemainingTimeOpen, tvpanna,tvrs;
    AppCompatAutoCompleteTextView et_searc, etclosepanna;
    String str_search,digits;
    EditText etdata;
    String gamesession, openTime, closeTime;
    ConstraintLayout cons1;

    /**
     * Balance before any queued entry, shown as the before amount in the confirmation dialog. It
     * is set from preferences in onCreate and from the server in checklogin.
     */
    int startBalance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_half);
        backimg = findViewById(R.id.backimg);
        cons1 = findViewById(R.id.cons1);
        etclosepanna = findViewById(R.id.etclosepanna);
        btn_procedd = findViewById(R.id.btn_procedd);
        tvrs = findViewById(R.id.tvrs);
        tvRemainingTimeClose = findViewById(R.id.tvRemainingTimeClose);
        tvRemainingTimeOpen = findViewById(R.id.tvRemainingTimeOpen);
        et_searc = findViewById(R.id.et_searc);
        tvdigits = findViewById(R.id.tvdigits);
        tvpanna = findViewById(R.id.tvpanna);
        etpoints = findViewById(R.id.etpoints);
        rgSession = findViewById(R.id.rgSession);
        b1 = findViewById(R.id.b1);
        b2 = findViewById(R.id.b2);
        btn_add = findViewById(R.id.btn_add);
        btn_add.setOnClickListener(this::onClick);
        preferences = getSharedPreferences("myprefs", MODE_PRIVATE);
        // tvrs holds the running balance as plain integer text. validation and onItemClick parse
        // it and write it back, so both need it to stay an integer string.
        String balanceStr = preferences.getString("BalanceAvailable", "");
        tvrs.setText(balanceStr);
        // These three parses need the preferences to hold integer strings. With the empty default,
        // Integer.parseInt throws NumberFormatException and onCreate fails.
        startBalance=Integer.parseInt(preferences.getString("BalanceAvailable", ""));
        minbid=Integer.parseInt(preferences.getString("MinBidAmount", ""));
        maxbid=Integer.parseInt(preferences.getString("maxBidAmount", ""));
        backimg.setOnClickListener(this::onClick);
        b2.setOnClickListener(this::onClick);
        b1.setOnClickListener(this::onClick);
        btn_procedd.setOnClickListener(this::onClick);
        etdata = findViewById(R.id.etdata);
        // gamesession is dereferenced below, in validation and in onClick, so the intent must
        // carry it.
        gameId = getIntent().getStringExtra("gameid");
        gamesession = getIntent().getStringExtra("gamesession");
        gamename = getIntent().getStringExtra("gamename");
        openTime = getIntent().getStringExtra("openTime");
        closeTime = getIntent().getStringExtra("closeTime");
        userid = preferences.getString("User_ID", "");

        // Shows the day name, day, month name and year in the device locale.
        SimpleDateFormat s = new SimpleDateFormat("EEE, dd-MMM-yyyy", Locale.getDefault());
        String format = s.format(new Date());
        etdata.setText(format);
        // Both loads run asynchronously. Until each response arrives its list is empty, and
        // validation rejects every digit or every panna.
        loadDigitList();
        loadPannaList();

        // An open session starts on b1 with open-side labels and the open countdown. Any other
        // value checks b2 and disables b1, so only the close side can be chosen and the b1 and b2
        // click handlers change nothing.
        if (gamesession.equalsIgnoreCase("open")) {
            b1.setChecked(true);
            tvpanna.setText("Close Panna");
            tvdigits.setText("Open Digit");
            et_searc.setHint("Enter Open Digit");
            etclosepanna.setHint("Enter Close Panna");
            showOpenTimer();
        } else {
            b2.setChecked(true);
            b1.setEnabled(false);
            tvpanna.setText("Open Panna");
            tvdigits.setText("Close Digit");
            et_searc.setHint("Enter Close Digit");
            etclosepanna.setHint("Enter Open Panna");
            showCloseTimer();
        }

        // Registered after the initial setChecked call, so that call does not run it. Selecting b1
        // relabels only in an open session; selecting b2 sets the close-side labels in either
        // session.
        rgSession.setOnCheckedChangeListener((group, checkedId) -> {
            if (group.getCheckedRadioButtonId() == R.id.b1) {
                if (gamesession.equalsIgnoreCase("open")) {
                    tvpanna.setText("Close Panna");
                    tvdigits.setText("Open Digit");
                    et_searc.setHint("Enter Open Digit");
                    etclosepanna.setHint("Enter Close Panna");
                }
            } else {
                tvpanna.setText("Open Panna");
                tvdigits.setText("Close Digit");
                et_searc.setHint("Enter Close Digit");
                etclosepanna.setHint("Enter Open Panna");
            }
        });

        recyclerView = findViewById(R.id.rvList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets this activity as its listener, which is how row removals reach
        // onItemClick.
        adapter = new AddPointsHalfAdapter(list, this);
        recyclerView.setAdapter(adapter);

        setPointValidation();
    }


    /**
     * Shows the open countdown and hides the close one. openTime is parsed as day, month and
     * four-digit year, then hours:minutes:seconds, with no separator between date and time. A
     * parse failure is only logged, leaving the label without a timer, and an empty openTime shows
     * a toast and changes nothing.
     */
    private void showOpenTimer() {
        try {
            if (TextUtils.isEmpty(openTime)) {
                Toast.makeText(HalfActivity.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                return;
            }
            tvRemainingTimeOpen.setVisibility(View.VISIBLE);
            tvRemainingTimeClose.setVisibility(View.GONE);

            SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyyHH:mm:ss", Locale.ENGLISH);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateFormat.parse(openTime));

            long diff = calendar.getTimeInMillis() - new Date().getTime();

            long calendarTimeInMillis = calendar.getTimeInMillis();
            long currentTimeInMillis = new Date().getTime();

            // The timer starts only when the open time has not passed; otherwise the label stays
            // visible with its current text.
            if (calendarTimeInMillis >= currentTimeInMillis) {
                // Ticks every 500 ms, so the shown seconds change at least once per second.
                new CountDownTimer(diff, 500) {
                    @SuppressLint({"DefaultLocale", "SetTextI18n"})
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Breaks the remainder into hours, minutes and seconds and drops each zero
                        // part. For 3725000 ms: sc 3725, min 62, hours 1, hr 1, mn 2, s 5, giving
                        // OPEN TIME : 1H : 2M : 5S. days is computed but not shown, so 25 hours
                        // left displays as 1H.
                        long sc = millisUntilFinished / 1000;
                        long min = (sc / 60);
                        long hours = (min / 60);
                        long days = (hours / 24);
                        long hr = hours % 24;
                        String h = hr > 0 ? hr + "H : " : "";
                        long mn = min % 60;
                        String m = mn > 0 ? mn + "M : " : "";
                        long s = sc % 60;
                        String sec = s > 0 ? s + "S" : "";
                        tvRemainingTimeOpen.setText("OPEN TIME : " + h + m + sec);
                    }

                    // Clears the text when the countdown reaches zero.
                    public void onFinish() {
                        tvRemainingTimeOpen.setText("");
                    }

                }.start();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Works like showOpenTimer, but for closeTime and the close label, with the same date pattern,
     * empty-value toast and parse-failure handling.
     */
    private void showCloseTimer() {
        try {

            if (TextUtils.isEmpty(closeTime)) {
                Toast.makeText(HalfActivity.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                return;
            }

            tvRemainingTimeOpen.setVisibility(View.GONE);
            tvRemainingTimeClose.setVisibility(View.VISIBLE);

            SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyyHH:mm:ss", Locale.ENGLISH);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateFormat.parse(closeTime));

            long diff = calendar.getTimeInMillis() - new Date().getTime();

            long calendarTimeInMillis = calendar.getTimeInMillis();

            if (calendarTimeInMillis >= diff) {
                new CountDownTimer(diff, 500) {
                    @SuppressLint({"DefaultLocale", "SetTextI18n"})
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Same breakdown as the open timer, but with tighter separators: 3725000
                        // ms shows CLOSE TIME : 1H:2M:5S.
                        long sc = millisUntilFinished / 1000;
                        long min = (sc / 60);
                        long hours = (min / 60);
                        long days = (hours / 24);
                        long hr = hours % 24;
                        String h = hr > 0 ? hr + "H:" : "";
                        long mn = min % 60;
                        String m = mn > 0 ? mn + "M:" : "";
                        long s = sc % 60;
                        String sec = s > 0 ? s + "S" : "";
                        tvRemainingTimeClose.setText("CLOSE TIME : " + h + m + sec);
                    }

                    public void onFinish() {
                        tvRemainingTimeClose.setText("");
                    }

                }.start();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    // Limits the points input to as many characters as the maximum bid amount has.
    private void setPointValidation() {
        String maxBidAmount = preferences.getString("maxBidAmount", "");
        // The limit is the character count of the stored maximum, not its value. For "10000" up to
        // five digits are allowed, so 99999 still passes here and is rejected by the maxbid check
        // in validation.
        etpoints.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxBidAmount.trim().length())});

    }



    /**
     * Runs its checks in a fixed order and stops at the first failure, showing a snackbar. The
     * order is: digit entered, panna entered, panna in Panalist, points entered, open session,
     * digit in digitliststr, balance covers the points, points at most maxbid, points at least
     * minbid. Only when all of them pass is an entry queued.
     */
    public void validation() {



        String points = etpoints.getText().toString();
        String panna = etclosepanna.getText().toString();
         // digits is kept in a field and read again when the entry is built below.
         digits = et_searc.getText().toString();
         if(digits.isEmpty()){
             // Each message snackbar is moved to the top of its parent with a 30 pixel margin by
             // replacing the gravity in its FrameLayout parameters.
             Snackbar snackbar = Snackbar.make(cons1, "Please Select Any Digits", Snackbar.LENGTH_LONG);
             View view = snackbar.getView();
             FrameLayout.LayoutParams params =(FrameLayout.LayoutParams)view.getLayoutParams();
             params.gravity = Gravity.TOP;
             params.topMargin = 30;
             view.setLayoutParams(params);
             snackbar.show();

         } else if (panna.isEmpty()) {
             Snackbar snackbar = Snackbar.make(cons1, "Please Enter Close Panna", Snackbar.LENGTH_LONG);
             View view = snackbar.getView();
             FrameLayout.LayoutParams params =(FrameLayout.LayoutParams)view.getLayoutParams();
             params.gravity = Gravity.TOP;
             params.topMargin = 30;
             view.setLayoutParams(params);
             snackbar.show();
             etclosepanna.getError();
         } else {
             // The panna is compared as typed, so it must equal one of the server's values
             // character for character.
             if (Panalist.contains(panna)) {
                 if (points.isEmpty()) {
                     Snackbar snackbar = Snackbar.make(cons1, "Please Enter Points", Snackbar.LENGTH_LONG);
                     View view = snackbar.getView();
                     FrameLayout.LayoutParams params =(FrameLayout.LayoutParams)view.getLayoutParams();
                     params.gravity = Gravity.TOP;
                     params.topMargin = 30;
                     view.setLayoutParams(params);
                     snackbar.show();
                     etpoints.getError();
                 } else {

                     // Entries are queued only when the intent's session is open; any other
                     // session value reaches the message in the final else branch.
                     if (gamesession.equalsIgnoreCase("open")) {
                         if (digitliststr.contains(et_searc.getText().toString())) {
                             // The balance comes from tvrs, which already has earlier queued
                             // entries subtracted. With 1000 at the start and 600 queued, tvrs
                             // reads 400, and a new entry of 500 gets the recharge message.
                             int balance = Integer.parseInt(tvrs.getText().toString());


                             // The balance check runs before the limit checks, so an amount above
                             // both the balance and maxbid gets the recharge message.
                             if (balance >= (Integer.parseInt(etpoints.getText().toString()))) {

                                 // Both limits are inclusive: with minbid 10 and maxbid 5000,
                                 // entries of 10 and 5000 pass while 9 and 5001 are rejected.
                                 if (maxbid < (Integer.parseInt(etpoints.getText().toString()))) {
                                     Snackbar snackbar = Snackbar.make(cons1, "Maximum Value will be" + maxbid, Snackbar.LENGTH_LONG);
                                     View view = snackbar.getView();
                                     FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                                     params.gravity = Gravity.TOP;
                                     params.topMargin = 30;
                                     view.setLayoutParams(params);
                                     snackbar.show();

                                 } else if (minbid > (Integer.parseInt(etpoints.getText().toString()))) {
                                     Snackbar snackbar = Snackbar.make(cons1, "Minimum Value will be" + minbid, Snackbar.LENGTH_LONG);
                                     View view = snackbar.getView();
                                     FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                                     params.gravity = Gravity.TOP;
                                     params.topMargin = 30;
                                     view.setLayoutParams(params);
                                     snackbar.show();

                                 } else {

                                     // The entry's side follows b1 at add time, not the isChecked
                                     // field. With b1 checked, the digit goes to open digit and
                                     // the panna to close panna with session Open; otherwise they
                                     // go to close digit and open panna with session Close. The
                                     // unused side is set to empty strings.
                                     AddPointHalfSangamModel asangam = new AddPointHalfSangamModel();
                                     asangam.setSession(b1.isChecked() ? "Open" : "Close");
                                     asangam.setOpen_digit(b1.isChecked() ? digits : "");
                                     asangam.setClose_panna(b1.isChecked() ? panna : "");
                                     asangam.setClose_digit(b1.isChecked() ? "" : digits);
                                     asangam.setOpen_panna(b1.isChecked() ? "" : panna);
                                     asangam.setPoint(points);
                                     list.add(asangam);

                                     // Keeps tvrs equal to startBalance minus the sum of queued
                                     // points. onItemClick adds the points back, so removing an
                                     // entry restores the figure.
                                     int newBalance = Integer.parseInt(tvrs.getText().toString()) - Integer.parseInt(points);
                                     tvrs.setText(newBalance + "");
                                     adapter.notifyDataSetChanged();
                                     // Clearing the inputs readies the form for the next entry,
                                     // and the proceed button appears once the queue has at least
                                     // one entry.
                                     etpoints.setText("");
                                     et_searc.setText("");
                                     etclosepanna.setText("");
                                     AlertUtils.hideKeyboard(this, btn_add);
                                     btn_procedd.setVisibility(View.VISIBLE);

                                 }

                             } else {
                                 Snackbar snackbar = Snackbar.make(cons1, "Please Recharge Your Wallet", Snackbar.LENGTH_LONG);
                                 View view = snackbar.getView();
                                 FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                                 params.gravity = Gravity.TOP;
                                 params.topMargin = 30;
                                 view.setLayoutParams(params);
                                 snackbar.show();

                             }

                         } else {
                             Snackbar snackbar = Snackbar.make(cons1, "Please Enter Valid Digit", Snackbar.LENGTH_LONG);
                             View view = snackbar.getView();
                             FrameLayout.LayoutParams params =(FrameLayout.LayoutParams)view.getLayoutParams();
                             params.gravity = Gravity.TOP;
                             params.topMargin = 30;
                             view.setLayoutParams(params);
                             snackbar.show();
                         }

                     } else {
                         // is Closed market
                         Snackbar snackbar = Snackbar.make(cons1, "Open Market is Closed", Snackbar.LENGTH_LONG);
                         View view = snackbar.getView();
                         FrameLayout.LayoutParams params =(FrameLayout.LayoutParams)view.getLayoutParams();
                         params.gravity = Gravity.TOP;
                         params.topMargin = 30;
                         view.setLayoutParams(params);
                         snackbar.show();
                     }
                 }
             } else {
                 Snackbar snackbar = Snackbar.make(cons1, "Please Enter Valid Close Panna", Snackbar.LENGTH_LONG);
                 View view = snackbar.getView();
                 FrameLayout.LayoutParams params =(FrameLayout.LayoutParams)view.getLayoutParams();
                 params.gravity = Gravity.TOP;
                 params.topMargin = 30;
                 view.setLayoutParams(params);
                 snackbar.show();
                 etclosepanna.getError();
             }
         }


    }

    /**
     * Clears digitliststr and requests the digit list. On success it fills digitliststr and
     * suggestions from the response, attaches the suggestions to et_searc, and only then sets up
     * the search key through searchbar. A false status or a failure shows a toast and leaves
     * digitliststr empty.
     */
    public void loadDigitList() {
        digitliststr.clear();
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<SinglelistResponse> call = apiInterface.singlelistapi("");
        call.enqueue(new Callback<SinglelistResponse>() {
            @Override
            public void onResponse(Call<SinglelistResponse> call, Response<SinglelistResponse> response) {
                // A missing body is wrapped in an HttpException and passed to onFailure, so it
                // gets the same toast as a network failure.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                boolean status = response.body().isStatus();
                if (status) {
                    digitlist.addAll(response.body().getDigitList());
                    // suggestions is sized from digitlist, so it holds one string per integer in
                    // that list.
                    suggestions = new String[digitlist.size()];
                    for (int i = 0; i < digitlist.size(); i++) {

                        // Digits are kept as String.valueOf of the integer, so a typed "5" matches
                        // but "05" does not. digitliststr stays empty until this response arrives,
                        // so no digit passes validation before then.
                        digitliststr.add(String.valueOf(digitlist.get(i)));
                        suggestions[i] = String.valueOf(digitlist.get(i));

                    }

                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(HalfActivity.this, R.layout.row_autotext, suggestions);
                    et_searc.setThreshold(1);///will start working from first character
                    et_searc.setAdapter(arrayAdapter);//setting the adapter data into the AutoCompleteTextView
                    searchbar();
                } else {
                    Toast.makeText(HalfActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(Call<SinglelistResponse> call, Throwable t) {
                Toast.makeText(HalfActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests the panna list and, on success, replaces Panalist and attaches its values as
     * suggestions to etclosepanna. A missing body, a false status or a failure shows a toast.
     */
    public void loadPannaList() {
        Panalist.clear();
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<PannaResponse> call = apiInterface.pannaslistapi("");
        call.enqueue(new Callback<PannaResponse>() {
            @Override
            public void onResponse(Call<PannaResponse> call, Response<PannaResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                boolean status = response.body().isStatus();
                if (status) {
                    // The server list replaces Panalist. Until this response arrives, Panalist is
                    // empty and validation rejects every panna as invalid.
                    Panalist = response.body().getDigitList();
                    // panaarr mirrors Panalist one to one as the autocomplete source.
                    panaarr = new String[Panalist.size()];
                    for (int i = 0; i < Panalist.size(); i++) {
                        panaarr[i] = String.valueOf(Panalist.get(i));
                    }

                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(HalfActivity.this, R.layout.row_autotext, panaarr);
                    etclosepanna.setThreshold(1);///will start working from first character
                    etclosepanna.setAdapter(arrayAdapter);//setting the adapter data into the AutoCompleteTextView
                } else {
                    Toast.makeText(HalfActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PannaResponse> call, Throwable t) {
                Toast.makeText(HalfActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sets the keyboard's search action and a numeric keyboard on et_searc. setRawInputType
     * changes only the content type reported to the keyboard, not the rest of the field's state.
     */
    public void searchbar() {
        et_searc.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et_searc.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        et_searc.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // On the search action, the dropdown closes and the typed text is stored in
                // str_search. Returning true marks every editor action as handled, so none is
                // passed on.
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
        if (view.getId() == R.id.backimg) {
            onBackPressed();
        } else if (view.getId() == R.id.btn_procedd) {
            // Nothing is sent here; the dialog's confirm button calls addBid.
            dialogConfirmBid();
        } else if (view.getId() == R.id.b1) {
            // The radio buttons change the timer and the labels only in an open session. isChecked
            // is read only by saveBid.
            if(gamesession.equalsIgnoreCase("open")) {
                showOpenTimer();
                isChecked = true;
                tvpanna.setText("Close Panna");
                tvdigits.setText("Open Digit");
                et_searc.setHint("Enter Open Digit");
                etclosepanna.setHint("Enter Close Panna");
            }
        } else if (view.getId() == R.id.b2) {
            if(gamesession.equalsIgnoreCase("open")){
                showCloseTimer();
                isChecked = false;
                tvpanna.setText("Open Panna");
                tvdigits.setText("Close Digit");
                et_searc.setHint("Enter Close Digit");
                etclosepanna.setHint("Enter Open Panna");
            }
        } else if (view.getId() == R.id.btn_add) {
            // Adding goes through validation, which queues the entry only if every check passes.
            validation();

        }
    }

    /**
     * Shows a progress dialog and posts the whole queue as one request with data, userId and
     * gameId. The dialog is dismissed on a response, on a failure, and when building the request
     * throws.
     */
    private void addBid() {
        progress = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        progress.setTitle("Loading");
        progress.setMessage("Wait while loading...");
        progress.show();

        JSONObject postData = new JSONObject();
        try {
            JSONObject parentObject = new JSONObject();
            JSONObject childObject = new JSONObject();
            ArrayList<String> data = new ArrayList<>();

            // Each bid is sent as a JSON string inside the "data" list.
            for (AddPointHalfSangamModel obj : list) {
                // childObject is reused: each pass overwrites all six keys before toString, so
                // each string carries only that entry's values. Two queued entries give two
                // strings in data.
                childObject.put("point", obj.getPoint());
                childObject.put("open_digit", obj.getOpen_digit());
                childObject.put("close_panna", obj.getClose_panna());
                childObject.put("close_digit", obj.getClose_digit());
                childObject.put("open_panna", obj.getOpen_panna());
                childObject.put("session", obj.getSession());
                data.add(childObject.toString());

            }
            parentObject.put("data", data);
            // userId is read in onCreate and refreshed by checklogin, and gameId comes from the
            // intent.
            parentObject.put("userId", userid);
            parentObject.put("gameId", gameId);

            APIInterface api = APIClient.getClient().create(APIInterface.class);

            Call<SingleDigitResponse> call = api.halfSangamBid_v2(parentObject);
            call.enqueue(new Callback<SingleDigitResponse>() {
                @Override
                public void onResponse(Call<SingleDigitResponse> call, Response<SingleDigitResponse> response) {
                    progress.dismiss();
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    // A false status shows the server's message and keeps the queue, tvrs and
                    // inputs unchanged, so the user can confirm again.
                    if (response.body().isStatus()) {

                        Toast.makeText(HalfActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        etpoints.setText("");
                        et_searc.setText("");
                        etclosepanna.setText("");
                        // After a successful send, the queue is emptied and checklogin replaces
                        // tvrs and startBalance with the balance reported by the server.
                        list.clear();
                        adapter.notifyDataSetChanged();
                        btn_procedd.setVisibility(View.GONE);
                        checklogin();
                    } else {
                        Toast.makeText(HalfActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<SingleDigitResponse> call, Throwable t) {
                    // A network failure only closes the progress dialog; the queue and balance
                    // text stay as they were.
                    progress.dismiss();
                }
            });


            Log.d("TAG", "updateInOutStatus: ");
        } catch (Exception e) {
            progress.dismiss();
            e.printStackTrace();
        }
    }



    /**
     * Builds the confirmation dialog from its own layout, lists the queued entries through a
     * second adapter on the same list, and shows the totals. Confirm closes the dialog and calls
     * addBid; cancel only closes it and keeps the queue.
     */
    public void dialogConfirmBid() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        View mView = getLayoutInflater().inflate(R.layout.dailog_confirm_bid, null);

        mBuilder.setView(mView);

        TextView tvgamename, tvTotalBidCount, tvTotalBidAmount, tvBeforeAmount, tvAfterAmount;
        Button btnCancel, btnConfirm;
        RecyclerView rvList;

        tvgamename = mView.findViewById(R.id.tvGameName);
        tvTotalBidCount = mView.findViewById(R.id.tvTotalBidCount);
        tvTotalBidAmount = mView.findViewById(R.id.tvTotalBidAmount);
        tvBeforeAmount = mView.findViewById(R.id.tvBeforeAmount);
        tvAfterAmount = mView.findViewById(R.id.tvAfterAmount);
        btnCancel = mView.findViewById(R.id.btnCancel);
        btnConfirm = mView.findViewById(R.id.btnConfirm);

        rvList = mView.findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // adapter2 also gets this activity as its listener, so its callbacks reach the same
        // onItemClick.
        adapter2 = new AddPointsHalfAdapter2(list, this);
        rvList.setAdapter(adapter2);
        // Every queued point string was parsed successfully in validation before it was added, so
        // summing with parseInt here sees only integer text.
        int totalVal = 0;

        for (AddPointHalfSangamModel sangamModel : list) {
            totalVal += Integer.parseInt(sangamModel.getPoint());
        }

        final AlertDialog dialog = mBuilder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window's default background is replaced with a transparent one, so only the inflated
        // layout's own background is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        tvgamename.setText(gamename);
        tvTotalBidCount.setText("" + list.size());
        tvTotalBidAmount.setText("" + totalVal);
        // startBalance holds the balance before any queued entry, and tvrs already has them
        // subtracted. With a balance of 1000 and entries of 100 and 50, this shows count 2, total
        // 150, before 1000 and after 850.
        tvBeforeAmount.setText("" + startBalance);
        tvAfterAmount.setText(tvrs.getText().toString());


        btnConfirm.setOnClickListener(v -> {
            dialog.dismiss();
            addBid();
        });
        btnCancel.setOnClickListener(v -> dialog.dismiss());

        dialog.show();

    }

    /**
     * Sends one entry as multipart fields. The digit and panna values go to the close
     * digit and open panna keys when isChecked is false, and the session value is the radio
     * button's label text.
     */
    public void saveBid(String point, String digit, String panna) {
        // Builds each field as a multipart form-data part keyed by its name.
        HashMap<String, RequestBody> map = new HashMap<>();

        if (isChecked) {
            session = b1.getText().toString();
            map.put("open_digit", RequestBody.create(MediaType.parse("multipart/form-data"), digit));
            map.put("close_panna", RequestBody.create(MediaType.parse("multipart/form-data"), panna));
        } else {
            map.put("close_digit", RequestBody.create(MediaType.parse("multipart/form-data"), digit));
            map.put("open_panna", RequestBody.create(MediaType.parse("multipart/form-data"), panna));
            session = b2.getText().toString();
        }
        map.put("userId", RequestBody.create(MediaType.parse("multipart/form-data"), userid));
        map.put("gameId", RequestBody.create(MediaType.parse("multipart/form-data"), gameId));
        // session is the displayed label of b1 or b2, so changing those labels changes what is
        // sent.
        map.put("session", RequestBody.create(MediaType.parse("multipart/form-data"), session));
        map.put("point", RequestBody.create(MediaType.parse("multipart/form-data"), point));

        APIInterface api = APIClient.getClient().create(APIInterface.class);

        // Uses the per-entry endpoint. On success the inputs are cleared and checklogin reloads
        // the balance; the queued list is not touched.
        Call<SingleDigitResponse> call = api.halfSangamBid(map);
        call.enqueue(new Callback<SingleDigitResponse>() {
            @Override
            public void onResponse(Call<SingleDigitResponse> call, Response<SingleDigitResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.body().isStatus()) {
                    Toast.makeText(HalfActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    etpoints.setText("");
                    et_searc.setText("");
                    etclosepanna.setText("");
                    checklogin();
                } else {
                    Toast.makeText(HalfActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }

                progress.dismiss();

            }

            @Override
            public void onFailure(Call<SingleDigitResponse> call, Throwable t) {
                Toast.makeText(HalfActivity.this, "Something Went Wrong. Please Try Again", Toast.LENGTH_SHORT).show();
                progress.dismiss();
            }
        });

    }

    /**
     * Reloads the user's account state. On a true status it stores the returned withdrawal, bid,
     * deposit, transfer and time settings in preferences, sets startBalance and tvrs to the server
     * balance, and opens the maintenance screen when its status is 1. A false status sends the
     * user to the login screen, and a failure does nothing.
     */
    @Override
    public void checklogin() {
        SharedPreferences sharedPreferences = getSharedPreferences("myprefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The user id is read again from preferences and replaces the field before the request.
        userid = sharedPreferences.getString("User_ID", "");

        APIInterface api = APIClient.getClient().create(APIInterface.class);

        Call<CheckLoginResponse> call = api.checklohins(userid);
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
                    // The new bid limits go only to preferences; minbid, maxbid and the points
                    // length filter keep the values read in onCreate.
                    editor.putString("maxBidAmount", response.body().getMaxBidAmount());
                    editor.putString("MinBidAmount", response.body().getMinBidAmount());
                    editor.putString("maxDeposite", response.body().getMaxDeposite());
                    editor.putString("minDeposite", response.body().getMinDeposite());
                    editor.putString("maxTransfer", response.body().getMaxTransfer());
                    editor.putString("transferStatus", response.body().getTransferStatus());
                    editor.putString("withdrawCloseTime", response.body().getWithdrawCloseTime());
                    editor.putString("withdrawOpenTime", response.body().getWithdrawOpenTime());
                    editor.apply();
                    // Both values become the server balance, so the before and after amounts in
                    // the next dialog start from it.
                    startBalance=response.body().getBalanceAvailable();
                    tvrs.setText(String.valueOf(response.body().getBalanceAvailable()));
                    // The editor is reused, so the second apply writes these three extra keys on
                    // top of the first batch.
                    editor.putString("app_share_content", response.body().getApp_share_content());
                    editor.putString("app_link", response.body().getApp_link());
                    editor.putString("App_maintainence_msg", response.body().getApp_maintainence_msg());
                    editor.apply();
                    // getMaintainence_status must be non-null here, since equalsIgnoreCase is
                    // called on it. The maintenance and login branches both finish this activity
                    // after starting the next screen.
                    if (response.body().getMaintainence_status().equalsIgnoreCase("1")) {
                        Intent intent = new Intent(HalfActivity.this, MainTaincwActivity.class);
                        intent.putExtra("mains", response.body().getApp_maintainence_msg());
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Intent intent = new Intent(HalfActivity.this, LoginActivity.class);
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
     * Called through the listener when an entry is removed from a list. It adds the entry's points
     * back to tvrs, removes the entry at position, refreshes the main list, and hides proceed when
     * the queue becomes empty. With tvrs at 850 and an entry of 100, tvrs becomes 950. position
     * must be a valid index into list.
     */
    @Override
    public void onItemClick(AddPointHalfSangamModel asangam, int position) {
        int balance = Integer.parseInt(tvrs.getText().toString()) + Integer.parseInt(asangam.getPoint());
        tvrs.setText(balance + "");
        list.remove(position);
        adapter.notifyDataSetChanged();
        if (list.size() == 0) {
            btn_procedd.setVisibility(View.GONE);
        }
    }
}
