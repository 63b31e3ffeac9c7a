/*
 * Lets the user queue single panna bids for one game and submit them together. onCreate reads the
 * bid limits and balance from the "myprefs" preferences and the game details from the intent, then
 * starts loading the valid panna list and a countdown for the current session. Adding a bid runs
 * validation, which appends an AddPointModel to the shared list and subtracts its points from the
 * balance shown in tvrs; removing one through onItemClick adds them back. The proceed button opens
 * dialogConfirmBid, which calls addBid to send the list, and a successful submit clears the queue
 * and calls checklogin to reload the balance from the server. The text of tvrs serves as the
 * running balance and is parsed back to an int each time it changes.
 */
package com.mivovik.matka.activty;

import android.annotation.SuppressLint;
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
import com.mivovik.matka.model.panas.PannaResponse;
import com.mivovik.matka.model.singledigit.SinglePanna;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class SinglePannaActivity extends BaseActivity implements View.OnClickListener, CallBackListener {
    ImageView backimg;
    Spinner spiner1;
    /**
     * Filled nowhere in this class; the panna values used for checks are kept in digitliststr.
     */
    ArrayList<Integer> digitlist = new ArrayList<>();
    ConstraintLayout cons1;
    AppCompatAutoCompleteTextView et_searc;
    AppCompatButton btn_procedd;
    /**
     * Holds the valid panna strings from the server. validation tests the typed panna for an exact
     * string match against this list.
     */
    ArrayList<String> digitliststr = new ArrayList<>();
    EditText etpoints;
    /**
     * minbid and maxbid come from preferences as the inclusive range allowed for one bid's points.
     */
    int minbid, maxbid, startBalance;
    /**
     * tvrs must always hold a plain integer, because validation, onItemClick and dialogConfirmBid
     * all parse its text with Integer.parseInt.
     */
    TextView tvRemainingTimeClose, tvRemainingTimeOpen, tvrs;
    SharedPreferences preferences;
    /**
     * b1 selects the open session and b2 the close session, and validation decides a bid's session
     * from b1.isChecked() alone.
     */
    RadioButton b1, b2;
    String gameId;
    String gamename;
    String gamesession;
    String openTime, closeTime, userid;
    String str_search;
    ProgressDialog progress;
    EditText etdata;
    Button btn_add;
    AddPointsAdapter adapter;
    AddPointsAdapter2 adapter2;
    /**
     * The queued bids. The same list object is shared with AddPointsAdapter and AddPointsAdapter2,
     * so any change must be followed by notifyDataSetChanged on the adapter showing it.
     */
    ArrayList<AddPointModel> list = new ArrayList<>();
    RecyclerView recyclerView;
    /**
     * Written by the b1 and b2 clicks and read nowhere in this class.
     */
    boolean isChecked = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_panna);
        backimg = findViewById(R.id.backimg);
        spiner1 = findViewById(R.id.spiner1);
        cons1 = findViewById(R.id.cons1);
        et_searc = findViewById(R.id.et_searc);
        btn_procedd = findViewById(R.id.btn_procedd);
        etpoints = findViewById(R.id.etpoints);
        tvRemainingTimeClose = findViewById(R.id.tvRemainingTimeClose);
        tvRemainingTimeOpen = findViewById(R.id.tvRemainingTimeOpen);
        tvrs = findViewById(R.id.tvrs);
        b1 = findViewById(R.id.b1);
        b2 = findViewById(R.id.b2);
        b2.setOnClickListener(this::onClick);
        b1.setOnClickListener(this::onClick);
        backimg.setOnClickListener(this::onClick);
        btn_add = findViewById(R.id.btn_add);
        btn_add.setOnClickListener(this::onClick);
        btn_procedd.setOnClickListener(this::onClick);
        etdata = findViewById(R.id.etdata);

        // checklogin writes to the same "myprefs" file, so the limits read here reflect the last
        // successful check.
        preferences = getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        // Both preferences must be present and numeric, since the "" default makes parseInt throw.
        minbid = Integer.parseInt(preferences.getString("MinBidAmount", ""));
        maxbid = Integer.parseInt(preferences.getString("maxBidAmount", ""));
        // Shown exactly as stored. Later arithmetic on tvrs needs this to be an integer string.
        String BalanceAvailable = preferences.getString("BalanceAvailable", "");
        tvrs.setText(BalanceAvailable);

        // Every extra may be null. gamesession is dereferenced below, so it must be supplied,
        // while a missing openTime or closeTime only triggers a toast in the timer methods.
        gameId = getIntent().getStringExtra("gameid");
        gamesession = getIntent().getStringExtra("gamesession");
        gamename = getIntent().getStringExtra("gamename");
        openTime = getIntent().getStringExtra("openTime");
        closeTime = getIntent().getStringExtra("closeTime");
        userid = preferences.getString("User_ID", "");
        // startBalance is the balance when the screen opened. The confirm dialog shows it as the
        // "before" amount, while tvrs shows the balance after queued bids.
        startBalance = Integer.parseInt(preferences.getString("BalanceAvailable", ""));

        // Shows the current device date as weekday, day, short month name and year in the device
        // locale. The field is display only.
        String myDate = new SimpleDateFormat("EEE, dd-MMM-yyyy", Locale.getDefault()).format(new Date());
        etdata.setText(myDate);
        // The request runs asynchronously, so until its callback fills digitliststr no panna can
        // pass validation.
        loadPannaList();
        // Any session other than "open" (ignoring case) disables the open radio button and forces
        // the close option, so bids can then only be queued for the close session.
        if (gamesession.equalsIgnoreCase("open")) {
            b1.setEnabled(true);
            showOpenTimer();
        } else {
            b1.setEnabled(false);
            b2.setChecked(true);
            showCloseTimer();
        }

        recyclerView = findViewById(R.id.rvList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Passing this as the listener lets the adapter report removals back through onItemClick.
        adapter = new AddPointsAdapter(list, this);
        recyclerView.setAdapter(adapter);
        setPointValidation();

    }

    /**
     * Parses openTime with the pattern ddMMyyyyHH:mm:ss in the default time zone and counts down
     * to it. A remaining time of 3725000 ms shows "OPEN TIME : 1H : 2M : 5S", and zero parts are
     * left out, so 3605000 ms shows "1H : 5S". Whole days are computed but not shown.
     */
    private void showOpenTimer() {
        try {
            if (TextUtils.isEmpty(openTime)) {
                Toast.makeText(this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                return;
            }
            // The two countdown views replace each other, so only the timer for the chosen session
            // is visible.
            tvRemainingTimeOpen.setVisibility(View.VISIBLE);
            tvRemainingTimeClose.setVisibility(View.GONE);
            SimpleDateFormat formatter = new SimpleDateFormat("ddMMyyyyHH:mm:ss", Locale.ENGLISH);
            Date dateObject = formatter.parse(openTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateObject);
            long datetime = calendar.getTimeInMillis();
            long currenttime = new Date().getTime();

            long timeRemain = datetime - currenttime;
            // When the open time has already passed, no timer starts and the label keeps whatever
            // text it had.
            if (datetime >= currenttime) {
                // A 500 ms interval ticks twice per second, so the seconds shown change on each
                // whole second without skipping.
                CountDownTimer countDownTimer = new CountDownTimer(timeRemain, 500) {
                    public void onTick(long millisUntilFinished) {
                        long secondsInMilli = 1000;
                        long minutesInMilli = secondsInMilli * 60;
                        long hoursInMilli = minutesInMilli * 60;
                        long daysInMilli = hoursInMilli * 24;
                        long elapsedDays = millisUntilFinished / daysInMilli;
                        millisUntilFinished = millisUntilFinished % daysInMilli;
                        long elapsedHours = millisUntilFinished / hoursInMilli;
                        millisUntilFinished = millisUntilFinished % hoursInMilli;
                        long elapsedMinutes = millisUntilFinished / minutesInMilli;
                        millisUntilFinished = millisUntilFinished % minutesInMilli;
                        long elapsedSeconds = millisUntilFinished / secondsInMilli;
                        String hh = elapsedHours > 0 ? elapsedHours + "H : " : "";
                        String mm = elapsedMinutes > 0 ? elapsedMinutes + "M : " : "";
                        String ss = elapsedSeconds > 0 ? elapsedSeconds + "S" : "";
                        tvRemainingTimeOpen.setText("OPEN TIME : " + hh + mm + ss);
                    }
                    // Clearing the label when the count reaches zero tells the user the open time
                    // has arrived.
                    public void onFinish() {
                        tvRemainingTimeOpen.setText("");
                    }
                }.start();
            }
        } catch (ParseException e) {
            // A badly formatted time is only logged, and no countdown appears.
            e.printStackTrace();
        }
    }

    /**
     * Works like showOpenTimer for closeTime, with labels such as "CLOSE TIME : 1H:2M:5S" that
     * have no spaces around the colons.
     */
    private void showCloseTimer() {
        try {
            if (TextUtils.isEmpty(closeTime)) {
                Toast.makeText(this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                return;
            }
            tvRemainingTimeOpen.setVisibility(View.GONE);
            tvRemainingTimeClose.setVisibility(View.VISIBLE);
            SimpleDateFormat formatter = new SimpleDateFormat("ddMMyyyyHH:mm:ss", Locale.ENGLISH);
            Date dateObject = formatter.parse(closeTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateObject);
            long datetime = calendar.getTimeInMillis();
            long currenttime = new Date().getTime();

            long timeRemain = datetime - currenttime;
            // When this check fails no countdown starts.
            if (datetime >= timeRemain) {
                CountDownTimer countDownTimer = new CountDownTimer(timeRemain, 500) {
                    public void onTick(long millisUntilFinished) {
                        long secondsInMilli = 1000;
                        long minutesInMilli = secondsInMilli * 60;
                        long hoursInMilli = minutesInMilli * 60;
                        long daysInMilli = hoursInMilli * 24;
                        long elapsedDays = millisUntilFinished / daysInMilli;
                        millisUntilFinished = millisUntilFinished % daysInMilli;
                        long elapsedHours = millisUntilFinished / hoursInMilli;
                        millisUntilFinished = millisUntilFinished % hoursInMilli;
                        long elapsedMinutes = millisUntilFinished / minutesInMilli;
                        millisUntilFinished = millisUntilFinished % minutesInMilli;
                        long elapsedSeconds = millisUntilFinished / secondsInMilli;
                        String hh = elapsedHours > 0 ? elapsedHours + "H:" : "";
                        String mm = elapsedMinutes > 0 ? elapsedMinutes + "M:" : "";
                        String ss = elapsedSeconds > 0 ? elapsedSeconds + "S" : "";
                        tvRemainingTimeClose.setText("CLOSE TIME : " + hh + mm + ss);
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
     * The length filter caps digits only. With a max of 10000, 99999 can still be typed and is
     * rejected by the maxbid check in validation.
     */
    private void setPointValidation() {
        // limit the points input to as many digits as the maximum bid has
        String max_value = preferences.getString("maxBidAmount", "");
        // An empty or missing maxBidAmount gives a length of 0, which stops any digits from being
        // typed.
        etpoints.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max_value.trim().length())});

    }

    /**
     * Checks the entry in a fixed order: valid panna, non-empty points, points within the running
     * balance, at most maxbid, at least minbid. The first check that fails shows its own snackbar
     * and nothing is queued.
     */
    public void validation() {
        // digitliststr is cleared in loadPannaList and refilled only by a successful response, so
        // until then every panna is rejected as not valid.
        boolean validPanna = digitliststr.contains(et_searc.getText().toString());
        // Compares against the running balance in tvrs, not startBalance, so points already queued
        // count against the limit.
        int tvrsval = Integer.parseInt(tvrs.getText().toString());
        if (validPanna != false) {
            if (!TextUtils.isEmpty(etpoints.getText().toString())) {
                // Throws NumberFormatException if the field holds anything that isn't an integer.
                int amt = Integer.parseInt(etpoints.getText().toString());
                // With 500 left in tvrs, an entry of 600 fails here and asks for a recharge even
                // if it lies within the bid limits.
                if (amt <= tvrsval) {
                    if (maxbid >= amt) {
                        if (minbid <= amt) {
                            String str_search = et_searc.getText().toString();
                            String str_points = etpoints.getText().toString();
                            if (TextUtils.isEmpty(str_search)) {
                                Toast.makeText(this, "please Add panna", Toast.LENGTH_SHORT).show();
                            } else {
                                if (TextUtils.isEmpty(str_points)) {
                                    Toast.makeText(this, "please Add points", Toast.LENGTH_SHORT).show();
                                } else {
                                    AddPointModel model = new AddPointModel();
                                    // The session label is "Open" or "Close" with a capital
                                    // letter, and addBid sends it exactly as written.
                                    model.setSession((b1.isChecked()) ? "Open" : "Close");
                                    // The panna goes into exactly one of the two fields, and the
                                    // other gets an empty string, so the server can tell the
                                    // session from which field is filled.
                                    model.setOpen_panna((b1.isChecked()) ? str_search : "");
                                    model.setClose_panna((b1.isChecked()) ? "" : str_search);
                                    model.setPoint(str_points);
                                    list.add(model);
                                    // Deducts the queued points from the shown balance. 1000 in
                                    // tvrs with 100 points leaves 900, and onItemClick reverses
                                    // this.
                                    int oldValue = Integer.parseInt(tvrs.getText().toString());
                                    int newValue = Integer.parseInt(str_points);
                                    int result = oldValue - newValue;
                                    tvrs.setText(result + "");
                                    adapter.notifyDataSetChanged();
                                    etpoints.setText("");
                                    et_searc.setText("");
                                    AlertUtils.hideKeyboard(this, btn_add);
                                    // The proceed button is shown only once at least one bid is
                                    // queued, and it is hidden again when the list empties.
                                    btn_procedd.setVisibility(View.VISIBLE);
                                }

                            }
                        } else {
                            // The cast assumes the snackbar view sits in a FrameLayout, and
                            // CoordinatorLayout params would throw ClassCastException.
                            Snackbar snackbar = Snackbar.make(cons1, "Minimum Value will be" + minbid, Snackbar.LENGTH_LONG);
                            View view = snackbar.getView();
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                            params.gravity = Gravity.TOP;
                            params.topMargin = 30;
                            view.setLayoutParams(params);
                            snackbar.show();
                        }
                    } else {
                        // Reached when the points are above maxbid. The message adds the limit
                        // with no space before it.
                        Snackbar snackbar = Snackbar.make(cons1, "Maximum Value will be" + maxbid, Snackbar.LENGTH_LONG);
                        View view = snackbar.getView();
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                        params.gravity = Gravity.TOP;
                        params.topMargin = 30;
                        view.setLayoutParams(params);
                        snackbar.show();
                    }
                } else {
                    // Shown when the points are more than the balance left after queued bids.
                    Snackbar snackbar = Snackbar.make(cons1, "Please Recharge Your Wallet", Snackbar.LENGTH_LONG);
                    View view = snackbar.getView();
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                    params.gravity = Gravity.TOP;
                    params.topMargin = 30;
                    view.setLayoutParams(params);
                    snackbar.show();
                }
            } else {
                // Shown when the points field is empty, before any number is parsed from it.
                Snackbar snackbar = Snackbar.make(cons1, "Please Enter points", Snackbar.LENGTH_LONG);
                View view = snackbar.getView();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                params.gravity = Gravity.TOP;
                params.topMargin = 30;
                view.setLayoutParams(params);
                snackbar.show();
            }

        } else {
            // Shown for any panna that is not in digitliststr, including an empty field or one
            // typed before the list has loaded.
            Snackbar snackbar = Snackbar.make(cons1, "Please Enter Valid Digit", Snackbar.LENGTH_LONG);
            View view = snackbar.getView();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.gravity = Gravity.TOP;
            params.topMargin = 30;
            view.setLayoutParams(params);
            snackbar.show();
        }
    }


    /**
     * Fetches the valid single panna values and attaches them to the search field as autocomplete
     * suggestions. A null body is passed to onFailure, so an empty reply and a network error show
     * the same toast.
     */
    public void loadPannaList() {
        digitliststr.clear();
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        // The request is made with an empty string argument.
        Call<PannaResponse> resCall = apiInterface.singlePannaList("");
        resCall.enqueue(new Callback<PannaResponse>() {
            @Override
            public void onResponse(Call<PannaResponse> call, Response<PannaResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                if (response.body().isStatus() == true) {
                    // Replaces the cleared list with the server's list object rather than copying
                    // into it.
                    digitliststr = response.body().getDigitList();
                    // ArrayAdapter needs its own array of strings, so the values are copied into
                    // suggestions.
                    suggestions = new String[digitliststr.size()];
                    for (int i = 0; i < digitliststr.size(); i++) {
                        suggestions[i] = String.valueOf(digitliststr.get(i));
                    }
                    // This local adapter hides the adapter field, which stays bound to the bid
                    // RecyclerView.
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(SinglePannaActivity.this, R.layout.row_autotext, suggestions);
                    // A threshold of 1 shows suggestions after the first character is typed.
                    et_searc.setThreshold(1);
                    et_searc.setAdapter(adapter);
                    // The search keyboard options are set up only after a successful load.
                    searchbar();

                } else {
                    Toast.makeText(SinglePannaActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onFailure(Call<PannaResponse> call, Throwable t) {
                Toast.makeText(SinglePannaActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }


    String[] suggestions;

    public void searchbar() {

        et_searc.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Sets only the raw content type, so the keyboard offers digits while the field's other
        // text handling stays as it was.
        et_searc.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        et_searc.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                et_searc.dismissDropDown();
                // Stores the submitted text in the str_search field. validation reads the field's
                // text directly through its own local variable.
                str_search = v.getText().toString();
            }
            // Returning true consumes every editor action, including those other than search.
            return true;
        });

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backimg) {
            onBackPressed();

        } else if (v.getId() == R.id.btn_procedd) {
            dialogConfirmBid();
        } else if (v.getId() == R.id.btn_add) {
            validation();
        } else if (v.getId() == R.id.b1) {
            // The radio buttons change the timer only when the session is open, since in a close
            // session b1 is disabled and b2 is already fixed.
            if (gamesession.equalsIgnoreCase("open")) {
                isChecked = true;
                showOpenTimer();
            }
        } else if (v.getId() == R.id.b2) {
            if (gamesession.equalsIgnoreCase("open")) {
                isChecked = false;
                showCloseTimer();
            }
        }
    }

    /**
     * Sends every queued bid with userId and gameId in one request behind a progress dialog. Each
     * path through the method, including exceptions thrown while building the JSON, dismisses the
     * dialog.
     */
    private void addBid() {
        progress = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        progress.setTitle("Loading");
        progress.setMessage("Wait while loading...");
        progress.show();
        try {

            JSONObject jobj = new JSONObject();
            JSONObject json_data = new JSONObject();

            // each bid is sent as its own JSON string inside "data"
            ArrayList<String> array = new ArrayList<>();
            // Reusing one JSONObject works because all four keys are overwritten on each pass and
            // toString takes a snapshot before the next pass.
            for (AddPointModel model : list) {
                json_data.put("session", model.getSession());
                json_data.put("point", model.getPoint());
                json_data.put("open_panna", model.getOpen_panna());
                json_data.put("close_panna", model.getClose_panna());
                array.add(json_data.toString());
            }

            jobj.put("data", array);
            jobj.put("userId", userid);
            jobj.put("gameId", gameId);

            APIInterface apii;
            apii = APIClient.getClient().create(APIInterface.class);
            Call<SinglePanna> apicall;
            apicall = apii.singlePannaBid_v2(jobj);
            apicall.enqueue(new Callback<SinglePanna>() {
                @Override
                public void onResponse(Call<SinglePanna> call, retrofit2.Response<SinglePanna> response) {
                    // Dismissed before the body check, so the null-body path dismisses again
                    // through onFailure.
                    progress.dismiss();
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    if (response.body().isStatus()) {
                        Toast.makeText(SinglePannaActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        etpoints.setText("");
                        et_searc.setText("");
                        // The queue is cleared only once accepted. checklogin then overwrites
                        // tvrs and startBalance with the server's balance.
                        list.clear();
                        adapter.notifyDataSetChanged();
                        btn_procedd.setVisibility(View.GONE);
                        checklogin();
                    } else {
                        // A rejected submit leaves the queue and tvrs unchanged, so the user can
                        // try again or remove bids.
                        Toast.makeText(SinglePannaActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<SinglePanna> call, Throwable t) {
                    // A network failure only closes the progress dialog, with no message, and the
                    // queued bids remain.
                    progress.dismiss();
                }
            });
            Log.d("TAG", "updateInOutStatus: ");
        }

        catch (Exception ex) {
            // JSONObject.put throws a checked JSONException, which lands here before any request
            // is sent.
            progress.dismiss();
            ex.printStackTrace();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void checklogin() {
        final SharedPreferences sharedPref = getSharedPreferences("myprefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Reads the user id again from preferences instead of relying on the field set in
        // onCreate.
        userid = sharedPref.getString("User_ID", "");
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<CheckLoginResponse> resCall = apiInterface.checklohins(userid);
        resCall.enqueue(new Callback<CheckLoginResponse>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<CheckLoginResponse> call, Response<CheckLoginResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.body().isStatus() == true) {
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
                    // apply writes in the background, so reads of "myprefs" soon after may still
                    // see the older values.
                    editor.apply();
                    // Keeping startBalance in step with the server makes the next dialog's "before"
                    // amount match the refreshed balance.
                    startBalance = response.body().getBalanceAvailable();
                    tvrs.setText(String.valueOf(response.body().getBalanceAvailable()));
                    editor.putString("app_share_content", response.body().getApp_share_content());
                    editor.putString("app_link", response.body().getApp_link());
                    editor.putString("App_maintainence_msg", response.body().getApp_maintainence_msg());
                    // getMaintainence_status must be non-null here, or equalsIgnoreCase throws.
                    if (response.body().getMaintainence_status().equalsIgnoreCase("1")) {
                        Intent intent = new Intent(SinglePannaActivity.this, MainTaincwActivity.class);
                        intent.putExtra("mains", response.body().getApp_maintainence_msg());
                        startActivity(intent);
                        finish();
                    }


                } else {
                    Intent intent = new Intent(SinglePannaActivity.this, LoginActivity.class);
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
    public void onItemClick(AddPointModel model, int pos) {
        int oldValue = Integer.parseInt(tvrs.getText().toString());
        int newValue = Integer.parseInt(model.getPoint());
        int result = oldValue + newValue;
        tvrs.setText(result + "");
        list.remove(pos);
        adapter.notifyDataSetChanged();
        // With nothing left to submit, the proceed button is hidden until validation adds a bid.
        if (list.size() == 0) {
            btn_procedd.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a summary before submitting. With startBalance 1000 and bids of 100 and 250, it shows
     * count 2, total 350, before 1000, after 650.
     */
    public void dialogConfirmBid() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dailog_confirm_bid, null);
        builder.setView(dialogView);
        TextView tvGameName = dialogView.findViewById(R.id.tvGameName);
        TextView tvTotalBidCount = dialogView.findViewById(R.id.tvTotalBidCount);
        TextView tvTotalBidAmount = dialogView.findViewById(R.id.tvTotalBidAmount);
        TextView tvBeforeAmount = dialogView.findViewById(R.id.tvBeforeAmount);
        TextView tvAfterAmount = dialogView.findViewById(R.id.tvAfterAmount);
        Button btnCancel = dialogView.findViewById(R.id.btnCancel);
        Button btnConfirm = dialogView.findViewById(R.id.btnConfirm);
        // The dialog's list uses the same list object, so it shows exactly the bids that addBid
        // will send.
        RecyclerView rvList = dialogView.findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter2 = new AddPointsAdapter2(list, this);
        rvList.setAdapter(adapter2);
        int totalAmount = 0;
        for(AddPointModel model : list){
            // Each point string already passed validation's integer parse, so the sum matches the
            // total deducted from tvrs.
            totalAmount += Integer.parseInt(model.getPoint());
        }

        AlertDialog dialog = builder.create();
        // The no-title feature is requested before show, because a window feature can't be changed
        // once the dialog is displayed.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the dialog layout's own background and shape show
        // through.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        tvGameName.setText(gamename);
        tvTotalBidCount.setText(""+list.size());
        tvTotalBidAmount.setText(""+totalAmount);
        tvBeforeAmount.setText(""+startBalance);
        // The "after" amount is the text of tvrs, which already has every queued bid deducted.
        tvAfterAmount.setText(tvrs.getText().toString());

        // Confirming closes the dialog first, so the progress dialog from addBid is not stacked
        // over it.
        btnConfirm.setOnClickListener(v->{
            dialog.dismiss();
            addBid();
        });

        // Cancelling leaves the queue and balance untouched, so the user can keep editing.
        btnCancel.setOnClickListener(v->{
            dialog.dismiss();
        });
        dialog.show();
    }

}
