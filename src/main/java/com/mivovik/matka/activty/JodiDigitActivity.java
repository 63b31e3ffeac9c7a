/*
 * Lets the user queue jodi digit bids, each with a point amount, and sends the whole queue in one
 * request. onCreate reads the bid limits and balance from the "myprefs" preferences and the game
 * details from intent extras, then starts the digit list fetch and a countdown. The add button
 * runs validation, which appends to list and deducts from the balance shown in tvrs; onItemClick
 * undoes one entry and refunds it. The proceed button opens dialogConfirmBid, whose confirm calls
 * addBid, and a successful send clears the queue and calls checklogin to reload the balance and
 * limits from the server. list is shared by both adapters, validation, addBid and onItemClick, and
 * tvrs text is parsed as the integer running balance throughout.
 */
package com.mivovik.matka.activty;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.mivovik.matka.adapter.AddJodiAdapter;
import com.mivovik.matka.adapter.AddJodiAdapter2;
import com.mivovik.matka.apiclient.APIClient;
import com.mivovik.matka.apiclient.APIInterface;
import com.mivovik.matka.interfaces.JodiCallBackListener;
import com.mivovik.matka.model.AddJodiModel;
import com.mivovik.matka.model.checklog.CheckLoginResponse;
import com.mivovik.matka.model.panas.PannaResponse;
import com.mivovik.matka.model.singledigit.SingleDigitResponse;

import java.text.DateFormat;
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
 * Screen for building and submitting jodi bids. It handles its own button clicks and receives
 * remove-item callbacks from AddJodiAdapter through JodiCallBackListener.
 */
public class JodiDigitActivity extends BaseActivity implements View.OnClickListener , JodiCallBackListener {

    ImageView backimg;
    Spinner spiner1;
    ConstraintLayout cons1;
    AddJodiAdapter adapter;
    AddJodiAdapter2 adapter2;
    AppCompatAutoCompleteTextView et_searc;
    EditText etdata;
    TextView tvrs, tvRemainingTimeClose, tvRemainingTimeOpen;
    RecyclerView recyclerView;
    SharedPreferences preferences;
    String gameId, userid, str_search;
    boolean isChecked = true;
    EditText etpoints;
    /**
     * Autocomplete entries, rebuilt from digitliststr each time the digit list arrives.
     */
    String[] suggestions;
    ArrayList<Integer> digitlist = new ArrayList<>();
    /**
     * Digits the user may bid on. It is empty until loadDigitList succeeds, and then it is the
     * list object taken from the server response.
     */
    ArrayList<String> digitliststr = new ArrayList<>();
    /**
     * minbid and maxbid are the inclusive point limits per bid, read once in onCreate.
     */
    int startBalance, minbid, maxbid;
    RadioButton b1, b2;
    String gamesession, gamename, openTime, closeTime;
    Button btn_add;
    AppCompatButton btn_procedd;
    /**
     * Queued bids awaiting submission. The same list backs adapter on screen and adapter2 in the
     * confirm dialog, so changes must be followed by notifyDataSetChanged.
     */
    ArrayList<AddJodiModel> list = new ArrayList<>();
    /**
     * Created only in addBid. Other methods that dismiss it rely on it having been set.
     */
    ProgressDialog progress;
    /**
     * Digit text taken from et_searc by the latest validation call.
     */
    String digits;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jodi_digit);
        backimg = findViewById(R.id.backimg);
        spiner1 = findViewById(R.id.spiner1);
        et_searc = findViewById(R.id.et_searc);
        cons1 = findViewById(R.id.cons1);
        btn_procedd = findViewById(R.id.btn_procedd);
        etpoints = findViewById(R.id.etpoints);
        tvrs = findViewById(R.id.tvrs);
        tvRemainingTimeClose = findViewById(R.id.tvRemainingTimeClose);
        tvRemainingTimeOpen = findViewById(R.id.tvRemainingTimeOpen);

        backimg.setOnClickListener(this::onClick);
        btn_add = findViewById(R.id.btn_add);
        btn_add.setOnClickListener(this::onClick);
        btn_procedd.setOnClickListener(this::onClick);

        etdata = findViewById(R.id.etdata);
        preferences = getSharedPreferences("myprefs", MODE_PRIVATE);
        // These preference values must be integer strings. A missing key yields "" and parseInt
        // throws, so the screen cannot open before the limits and balance have been stored.
        minbid = Integer.parseInt(preferences.getString("MinBidAmount", ""));
        maxbid = Integer.parseInt(preferences.getString("maxBidAmount", ""));
        tvrs.setText(preferences.getString("BalanceAvailable", ""));
        // startBalance stays at the balance from the last server sync and is shown as the "before"
        // amount. tvrs is the running balance after the queued bids are deducted.
        startBalance = Integer.parseInt(preferences.getString("BalanceAvailable", ""));
        // openTime and closeTime use the ddMMyyyyHH:mm:ss layout parsed by the timer methods.
        // gamesession decides in validation whether bids are accepted.
        openTime = getIntent().getStringExtra("openTime");
        closeTime = getIntent().getStringExtra("closeTime");
        gameId = getIntent().getStringExtra("gameid");
        gamesession = getIntent().getStringExtra("gamesession");
        gamename = getIntent().getStringExtra("gamename");
        userid = preferences.getString("User_ID", "");

        // Today's date in the device locale is shown as the bid date. It is display only and is
        // not sent with the bid.
        DateFormat dateFormat = new SimpleDateFormat("EEE, dd-MMM-yyyy", Locale.getDefault());
        Date date = new Date();
        String data = dateFormat.format(date);
        etdata.setText(data);
        // The digit list arrives asynchronously. Until it does, digitliststr is empty and every
        // digit fails the validity check in validation.
        loadDigitList();
        recyclerView = findViewById(R.id.rvList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives this activity as its listener, so row removals come back through
        // onItemClick.
        adapter = new AddJodiAdapter(list, this);
        recyclerView.setAdapter(adapter);
        // The filter reads maxBidAmount again, so it matches the maxbid value parsed above.
        setPointValidation();
        showOpenCloseTimer();
    }


    /**
     * Shows a live countdown for the market open or close. Both times must be present and
     * parseable, otherwise no timer starts; a ParseException is only logged.
     */
    private void showOpenCloseTimer() {
        try {
            if (TextUtils.isEmpty(openTime) || TextUtils.isEmpty(closeTime)) {
                return;
            }
            Calendar calendarOpen = Calendar.getInstance();
            Calendar calendarClose = Calendar.getInstance();
            // Locale.ENGLISH keeps the parse independent of the device language, since the pattern
            // holds only digits and separators.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyyyHH:mm:ss", Locale.ENGLISH);
            calendarOpen.setTime(simpleDateFormat.parse(openTime));
            calendarClose.setTime(simpleDateFormat.parse(closeTime));
            long open = calendarOpen.getTimeInMillis();
            long currentTime = new Date().getTime();
            long diff = open - currentTime;
            long close = calendarClose.getTimeInMillis();
            long currentTime2 = new Date().getTime();
            long diff2 = close - currentTime2;
            // Count down to the open time while it is still ahead, otherwise to the close time
            if (open >= currentTime) {
                // A 500 ms tick interval keeps the seconds display current even when a tick
                // arrives late.
                new CountDownTimer(diff, 500) {
                    public void onTick(long millisUntilFinished) {
                        // Worked example: 3,725,000 ms left gives 3725 s, 62 min and 1 h; after
                        // the remainders the label reads "OPEN TIME : 1H : 2M : 5S". A unit of
                        // zero is dropped, so 120,000 ms shows "OPEN TIME : 2M : ".
                        long seconds = millisUntilFinished / 1000;
                        long minutes = seconds / 60;
                        long hours = minutes / 60;
                        long days = hours / 24;
                        hours = hours % 24;
                        String hs = (hours>0)?hours+"H : ":"";
                        minutes = minutes % 60;
                        String ms = (minutes>0)?minutes+"M : ":"";
                        seconds = seconds % 60;
                        String ss = (seconds>0)?seconds+"S":"";
                        tvRemainingTimeOpen.setText("OPEN TIME : "+hs+ms+ss);
                        // Visibility is set on every tick, so only the open label is on screen
                        // while this timer runs.
                        tvRemainingTimeOpen.setVisibility(View.VISIBLE);
                        tvRemainingTimeClose.setVisibility(View.GONE);
                    }


                    public void onFinish() {
                        // On finish only the text is cleared; the label keeps its visibility.
                        tvRemainingTimeOpen.setText("");
                    }
                }.start();
            } else if (close >= diff2) {
                new CountDownTimer(diff2, 500) {
                    public void onTick(long millisUntilFinished) {
                        long seconds = millisUntilFinished / 1000;
                        long minutes = seconds / 60;
                        long hours = minutes / 60;
                        long days = hours / 24;
                        hours = hours % 24;
                        // The close label uses "H:" and "M:" with no spaces, unlike the open
                        // label.
                        String hs = (hours>0)?hours+"H:":"";
                        minutes = minutes % 60;
                        String ms = (minutes>0)?minutes+"M:":"";
                        seconds = seconds % 60;
                        String ss = (seconds>0)?seconds+"S":"";
                        tvRemainingTimeClose.setText("CLOSE TIME : "+hs+ms+ss);
                        tvRemainingTimeOpen.setVisibility(View.GONE);
                        tvRemainingTimeClose.setVisibility(View.VISIBLE);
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

    /**
     * Open-only variant of the countdown. An empty openTime gets a toast instead of a silent
     * return, and visibility is set once before the timer rather than on each tick.
     */
    private void showOpenTimer() {
        try {
            if (TextUtils.isEmpty(openTime)) {
                Toast.makeText(this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                return;
            }
            tvRemainingTimeOpen.setVisibility(View.VISIBLE);
            tvRemainingTimeClose.setVisibility(View.GONE);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("ddMMyyyyHH:mm:ss", Locale.ENGLISH).parse(openTime));
            long open = calendar.getTimeInMillis();
            long current = new Date().getTime();
            long diff = open - current;
            // When the open time has already passed, no timer starts and the label stays as it
            // was.
            if (open >= current) {
                new CountDownTimer(diff, 500) {
                    public void onTick(long millisUntilFinished) {
                        long seconds = millisUntilFinished / 1000;
                        long minutes = seconds / 60;
                        long hours = minutes / 60;
                        long days = hours / 24;
                        hours = hours % 24;
                        String hs = (hours>0)?hours+"H : ":"";
                        minutes = minutes % 60;
                        String ms = (minutes>0)?minutes+"M : ":"";
                        seconds = seconds % 60;
                        String ss = (seconds>0)?seconds+"S":"";
                        tvRemainingTimeOpen.setText("OPEN TIME : "+hs+ms+ss);
                    }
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
     * Close-only variant of the countdown, with the same toast on an empty closeTime and the same
     * label format as the close branch of showOpenCloseTimer.
     */
    private void showCloseTimer() {
        try {
            if (TextUtils.isEmpty(closeTime)) {
                Toast.makeText(this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                return;
            }
            tvRemainingTimeOpen.setVisibility(View.GONE);
            tvRemainingTimeClose.setVisibility(View.VISIBLE);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("ddMMyyyyHH:mm:ss", Locale.ENGLISH).parse(closeTime));
            long close = calendar.getTimeInMillis();
            long current = new Date().getTime();
            long diff = close - current;
            if (close >= diff) {
                new CountDownTimer(diff, 500) {
                    public void onTick(long millisUntilFinished) {
                        long seconds = millisUntilFinished / 1000;
                        long minutes = seconds / 60;
                        long hours = minutes / 60;
                        long days = hours / 24;
                        hours = hours % 24;
                        String hs = (hours>0)?hours+"H:":"";
                        minutes = minutes % 60;
                        String ms = (minutes>0)?minutes+"M:":"";
                        seconds = seconds % 60;
                        String ss = (seconds>0)?seconds+"S":"";
                        tvRemainingTimeClose.setText("CLOSE TIME : "+hs+ms+ss);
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

    // Limits the number of digits that can be typed to the length of the maximum bid amount
    private void setPointValidation() {
        // Worked example: a maxBidAmount of "10000" has length 5, so up to 99999 can be typed. The
        // range check in validation still rejects anything above maxbid.
        String maxBidAmount = preferences.getString("maxBidAmount", "");
        etpoints.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxBidAmount.trim().length())});
    }

    /**
     * Checks run in a fixed order and only the first failure is reported: digit typed, points
     * typed, session is open, digit is in digitliststr, points not above the running balance, not
     * above maxbid, not below minbid. Only when all pass is the bid queued and the balance
     * reduced.
     */
    public void validation() {
        String strPoints = etpoints.getText().toString();
        digits = et_searc.getText().toString();
        if (digits.isEmpty()) {
            Snackbar snackbar = Snackbar.make(cons1, "Please Select Any Digits", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbView.getLayoutParams();
            params.gravity = Gravity.TOP;
            params.topMargin = 30;
            sbView.setLayoutParams(params);
            snackbar.show();
        } else if (strPoints.isEmpty()) {
            Snackbar snackbar = Snackbar.make(cons1, "Please Enter Points", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbView.getLayoutParams();
            params.gravity = Gravity.TOP;
            params.topMargin = 30;
            sbView.setLayoutParams(params);
            snackbar.show();
            etpoints.getError();
        } else {
            // The comparison ignores case, so "Open" and "OPEN" also pass. Any other session value
            // gets the closed message.
            if (gamesession.equalsIgnoreCase("open")) {
                boolean validDigit = digitliststr.contains(et_searc.getText().toString());
                // The running balance comes from the tvrs text, which already reflects earlier
                // queued bids, not from startBalance.
                int rs = Integer.parseInt(tvrs.getText().toString());
                if (validDigit == true) {
                    int points = Integer.parseInt(etpoints.getText().toString());
                    // Worked example: running balance 500, minbid 10, maxbid 1000. Entering 200
                    // passes every check and tvrs becomes 300. Entering 600 fails here with the
                    // recharge message. Entering 5 fails the minimum check.
                    if (points <= rs) {
                        if (maxbid >= points) {
                            if (minbid <= points) {
                                AddJodiModel addDigit = new AddJodiModel();
                                addDigit.setDigit(digits);
                                addDigit.setPoint(strPoints);
                                // The queue, the balance label and the adapter are updated
                                // together, and then the inputs are cleared so the next bid starts
                                // empty.
                                list.add(addDigit);
                                int rupee = Integer.parseInt(tvrs.getText().toString()) - Integer.parseInt(strPoints);
                                tvrs.setText("" + rupee);
                                adapter.notifyDataSetChanged();
                                etpoints.setText("");
                                et_searc.setText("");
                                AlertUtils.hideKeyboard(JodiDigitActivity.this, btn_add);
                                // The proceed button first appears once at least one bid is
                                // queued; onItemClick hides it again when the list empties.
                                btn_procedd.setVisibility(View.VISIBLE);
                            } else {
                                // The limit is appended with no space, so a minbid of 10 shows
                                // "Minimum Value will be10".
                                Snackbar snackbar = Snackbar.make(cons1, "Minimum Value will be" + minbid, Snackbar.LENGTH_LONG);
                                View sbView = snackbar.getView();
                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbView.getLayoutParams();
                                params.gravity = Gravity.TOP;
                                params.topMargin = 30;
                                sbView.setLayoutParams(params);
                                snackbar.show();
                                // progress is null until addBid has run once, so the check avoids
                                // dismissing a dialog that was never created.
                                if (progress != null) {
                                    progress.dismiss();
                                }
                            }
                        } else {
                            Snackbar snackbar = Snackbar.make(cons1, "Maximum Value will be" + maxbid, Snackbar.LENGTH_LONG);
                            View sbView = snackbar.getView();
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbView.getLayoutParams();
                            params.gravity = Gravity.TOP;
                            params.topMargin = 30;
                            sbView.setLayoutParams(params);
                            snackbar.show();
                        }
                    } else {
                        Snackbar snackbar = Snackbar.make(cons1, "Please Recharge Your Wallet", Snackbar.LENGTH_LONG);
                        View sbView = snackbar.getView();
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbView.getLayoutParams();
                        params.gravity = Gravity.TOP;
                        params.topMargin = 30;
                        sbView.setLayoutParams(params);
                        snackbar.show();
                    }
                } else {
                    Snackbar snackbar = Snackbar.make(cons1, "Please Enter Valid Digit", Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbView.getLayoutParams();
                    params.gravity = Gravity.TOP;
                    params.topMargin = 30;
                    sbView.setLayoutParams(params);
                    snackbar.show();
                }
            } else {
                Snackbar snackbar = Snackbar.make(cons1, "Open Market is Closed", Snackbar.LENGTH_LONG);
                View sbView = snackbar.getView();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbView.getLayoutParams();
                params.gravity = Gravity.TOP;
                params.topMargin = 30;
                sbView.setLayoutParams(params);
                snackbar.show();
            }
        }
    }



    /**
     * Fetches the allowed digits asynchronously. Success replaces digitliststr, builds the
     * autocomplete source and sets up the search action; any failure only shows a toast and leaves
     * the list empty.
     */
    public void loadDigitList() {
        digitliststr.clear();
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<PannaResponse> call = apiInterface.digitlisttapi("");
        call.enqueue(new Callback<PannaResponse>() {
            @Override
            public void onResponse(Call<PannaResponse> call, Response<PannaResponse> response) {
                // A response without a body, such as an HTTP error, is routed to onFailure so it
                // gets the same toast.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                boolean status = response.body().isStatus();
                if (status == true) {
                    // The server list replaces the local one. validation checks typed digits
                    // against this list, so only listed digits can be queued.
                    digitliststr = response.body().getDigitList();
                    // Each entry is copied through String.valueOf into an array sized to the list,
                    // because ArrayAdapter takes the array as its data.
                    suggestions = new String[digitliststr.size()];
                    for (int i = 0; i < digitliststr.size(); i++) {
                        suggestions[i] = String.valueOf(digitliststr.get(i));
                    }
                    ArrayAdapter aa = new ArrayAdapter(JodiDigitActivity.this, R.layout.row_autotext, suggestions);
                    // A threshold of 1 opens the suggestion dropdown after the first typed
                    // character.
                    et_searc.setThreshold(1);
                    et_searc.setAdapter(aa);
                    // The search action is set up only after a successful load, so before that the
                    // field has no editor-action handler from this code.
                    searchbar();
                } else {
                    Toast.makeText(JodiDigitActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PannaResponse> call, Throwable t) {
                Toast.makeText(JodiDigitActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();

            }
        });
    }


    /**
     * Configures the digit field's keyboard and its search action. The search action closes the
     * dropdown and keeps the typed text in str_search.
     */
    public void searchbar() {
        et_searc.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // setRawInputType shows a numeric keyboard without changing how the field filters or
        // displays its text.
        et_searc.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        et_searc.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    et_searc.dismissDropDown();
                    str_search = v.getText().toString();
                }
                // Returning true for every action consumes it, so the keyboard's default handling
                // does not run for any action.
                return true;
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backimg) {
            onBackPressed();
        } else if (v.getId() == R.id.btn_procedd) {
            dialogConfirmBid();
        } else if (v.getId() == R.id.b1) {
            b1.setChecked(true);
            b2.setChecked(false);
        } else if (v.getId() == R.id.b2) {
            b2.setChecked(true);
            b1.setChecked(false);
        } else if (v.getId() == R.id.btn_add) {
            validation();

        }
    }

    /**
     * Summary before sending. Example: startBalance 500 with queued bids of 200 and 100 shows count
     * 2, total 300, before 500 and after 200.
     */
    public void dialogConfirmBid() {

        // The dialog uses its own adapter2 over the same list, so it shows exactly what is queued
        // at the moment it opens.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dailog_confirm_bid, null);
        builder.setView(view);
        TextView tv_gameName = view.findViewById(R.id.tvGameName);
        TextView tvTotalBidCount = view.findViewById(R.id.tvTotalBidCount);
        TextView tvTotalBidAmount = view.findViewById(R.id.tvTotalBidAmount);
        TextView tvBeforeAmount = view.findViewById(R.id.tvBeforeAmount);
        TextView tvAfterAmount = view.findViewById(R.id.tvAfterAmount);
        Button btnCancel = view.findViewById(R.id.btnCancel);
        Button btnConfirm = view.findViewById(R.id.btnConfirm);
        RecyclerView rv_list = view.findViewById(R.id.rvList);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        adapter2 = new AddJodiAdapter2(list, this);
        rv_list.setAdapter(adapter2);
        // The total is recomputed here by parsing each stored point string, not read from the
        // balance difference.
        int totalPoints = 0;
        for (int i = 0; i < list.size(); i++) {
            AddJodiModel addJodi = list.get(i);
            totalPoints = totalPoints + Integer.parseInt(addJodi.getPoint());
        }
        AlertDialog dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tv_gameName.setText(gamename);
        tvTotalBidCount.setText("" + list.size());
        tvTotalBidAmount.setText("" + totalPoints);
        tvBeforeAmount.setText("" + startBalance);
        // The after amount is the current running balance text, which already has every queued bid
        // deducted.
        tvAfterAmount.setText(tvrs.getText().toString());
        dialog.show();
        // Dismissing before addBid means the confirm dialog is gone when the progress dialog
        // appears. Cancel only closes the dialog and leaves the queue untouched.
        btnConfirm.setOnClickListener(view1 -> {
            dialog.dismiss();
            addBid();
        });
        btnCancel.setOnClickListener(view12 -> dialog.dismiss());
    }

    /**
     * Sends every queued bid in one request behind a progress dialog. On success it clears the
     * queue and refreshes the account; on failure the queue and the balance shown stay as they
     * are, so the user can try again.
     */
    private void addBid() {
        progress = new ProgressDialog(this,
                R.style.AppCompatAlertDialogStyle);
        progress.setTitle("Loading");
        progress.setMessage("Wait while loading...");
        progress.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // One JSONObject is reused for every bid. Each put overwrites the previous values, and
            // toString takes a snapshot, so each list entry is a separate string such as
            // {"point":"100","digit":"45"}.
            JSONObject jsonObject1 = new JSONObject();
            ArrayList<String> data = new ArrayList<>();
            for (AddJodiModel digit : list) {
                jsonObject1.put("point", digit.getPoint());
                jsonObject1.put("digit", digit.getDigit());
                data.add(jsonObject1.toString());
            }
            // The request body carries "data" (the list of per-bid strings), "userId" and
            // "gameId".
            jsonObject.put("data", data);
            jsonObject.put("userId", userid);
            jsonObject.put("gameId", gameId);
            APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
            Call<SingleDigitResponse> call = apiInterface.jodiDigitBid_v2(jsonObject);
            call.enqueue(new Callback<SingleDigitResponse>() {
                @Override
                public void onResponse(Call<SingleDigitResponse> call, Response<SingleDigitResponse> response) {
                    // The progress dialog is closed before the body check, so it closes on every
                    // response path.
                    progress.dismiss();
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    // On success the queue, inputs and proceed button are reset, and checklogin
                    // replaces tvrs and startBalance with the server's new balance. A false status
                    // keeps the queue so it can be resubmitted.
                    if (response.body().isStatus()) {
                        Toast.makeText(JodiDigitActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        etpoints.setText("");
                        et_searc.setText("");
                        list.clear();
                        adapter.notifyDataSetChanged();
                        btn_procedd.setVisibility(View.GONE);
                        checklogin();
                    } else {
                        Toast.makeText(JodiDigitActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<SingleDigitResponse> call, Throwable t) {
                    // A network failure only closes the progress dialog and shows no message.
                    progress.dismiss();
                }
            });
            Log.d("TAG", "updateInOutStatus: ");
        } catch (Exception e) {
            // The catch covers JSONException from the put calls, so the progress dialog opened
            // above is closed when the payload cannot be built.
            progress.dismiss();
            e.printStackTrace();
        }
    }





    /**
     * Sends a single bid as multipart form parts userId, gameId, digit and point. Both callbacks
     * dismiss progress, so a progress dialog is expected to be showing before this is called.
     */
    public void saveBid(String points, String digit) {
        HashMap<String, RequestBody> multip_data = new HashMap<>();
        multip_data.put("userId", RequestBody.create(MediaType.parse("multipart/form-data"), userid));
        multip_data.put("gameId", RequestBody.create(MediaType.parse("multipart/form-data"), gameId));
        multip_data.put("digit", RequestBody.create(MediaType.parse("multipart/form-data"), digit));
        multip_data.put("point", RequestBody.create(MediaType.parse("multipart/form-data"), points));
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<SingleDigitResponse> call = apiInterface.jodiDigitBid(multip_data);
        call.enqueue(new Callback<SingleDigitResponse>() {
            @Override
            public void onResponse(Call<SingleDigitResponse> call, Response<SingleDigitResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                boolean status = response.body().isStatus();
                if (status == true) {
                    Toast.makeText(JodiDigitActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    etpoints.setText("");
                    et_searc.setText("");
                    checklogin();

                } else {

                    Toast.makeText(JodiDigitActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
                // Dismissal happens after either status branch, so it also runs when the server
                // reports a failure.
                progress.dismiss();
            }

            @Override
            public void onFailure(Call<SingleDigitResponse> call, Throwable t) {
                Toast.makeText(JodiDigitActivity.this, "Something Went Wrong. Please Try Again", Toast.LENGTH_SHORT).show();
                progress.dismiss();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void checklogin() {
        SharedPreferences prf = getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = prf.edit();
        userid = prf.getString("User_ID", "");
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<CheckLoginResponse> call = apiInterface.checklohins(userid);
        call.enqueue(new Callback<CheckLoginResponse>() {
            @Override
            public void onResponse(Call<CheckLoginResponse> call, Response<CheckLoginResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                boolean status = response.body().isStatus();
                if (status == true) {
                    edt.putString("maxWithdrawal", String.valueOf(response.body().getMaxWithdrawal()));
                    edt.putString("minWithdrawal", String.valueOf(response.body().getMinWithdrawal()));
                    edt.putString("bettingStatus", response.body().getBettingStatus());
                    edt.putString("BalanceAvailable", String.valueOf(response.body().getBalanceAvailable()));
                    edt.putString("maxBidAmount", response.body().getMaxBidAmount());
                    edt.putString("MinBidAmount", response.body().getMinBidAmount());
                    edt.putString("maxDeposite", response.body().getMaxDeposite());
                    edt.putString("minDeposite", response.body().getMinDeposite());
                    edt.putString("maxTransfer", response.body().getMaxTransfer());
                    edt.putString("transferStatus", response.body().getTransferStatus());
                    edt.putString("withdrawCloseTime", response.body().getWithdrawCloseTime());
                    edt.putString("withdrawOpenTime", response.body().getWithdrawOpenTime());
                    // apply writes asynchronously, but the in-memory preferences see the new
                    // values at once, so the next screen to read them gets the refreshed limits.
                    edt.apply();
                    // Resetting startBalance makes the next confirm dialog show the server balance
                    // as the before amount.
                    startBalance=response.body().getBalanceAvailable();
                    tvrs.setText(String.valueOf(response.body().getBalanceAvailable()));
                    edt.putString("app_share_content", response.body().getApp_share_content());
                    edt.putString("app_link", response.body().getApp_link());
                    edt.putString("App_maintainence_msg", response.body().getApp_maintainence_msg());
                    if (response.body().getMaintainence_status().equalsIgnoreCase("1")) {
                        Intent i = new Intent(JodiDigitActivity.this, MainTaincwActivity.class);
                        i.putExtra("mains", response.body().getApp_maintainence_msg());
                        startActivity(i);
                        // finish removes this screen, so back from the maintenance or login screen
                        // does not return here.
                        finish();
                    }
                } else {
                    Intent i = new Intent(JodiDigitActivity.this, LoginActivity.class);
                    startActivity(i);
                    finish();
                }

            }

            @Override
            public void onFailure(Call<CheckLoginResponse> call, Throwable t) {

            }
        });

    }

    @Override
    public void onItemClick(AddJodiModel addDigit, int pos) {
        int rupee = Integer.parseInt(tvrs.getText().toString()) + Integer.parseInt(addDigit.getPoint());
        tvrs.setText("" + rupee);
        list.remove(pos);
        adapter.notifyDataSetChanged();
        // Once the queue is empty there is nothing to confirm, so the proceed button is hidden
        // again.
        if (list.size() == 0) {
            btn_procedd.setVisibility(View.GONE);
        }
    }
}
