/*
 * Stages bets built from a typed group of digits. Each entry pairs the chosen points with a panna
 * string that both appears in a server-supplied list and can be spelled from the typed digits.
 * onCreate reads bid limits and the balance from the "myprefs" preferences, reads game details
 * from the intent, starts a countdown for the open or close session and requests the panna list.
 * The add button runs validation, which rebuilds the shared list that the main adapter, the
 * totals, the confirm dialog and the submit request all read. The proceed button checks the
 * balance and opens the confirm dialog. Its confirm button calls addBid, and a successful bid then
 * calls checklogin to refresh the stored limits and balance.
 */
package com.mivovik.matka.activty;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.mivovik.matka.AlertUtils;
import com.mivovik.matka.R;
import com.mivovik.matka.adapter.AddPointsAdapter2;
import com.mivovik.matka.adapter.SpMainAdapter;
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
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Serves as the click listener for the back, add and proceed buttons and as the CallBackListener
 * given to both list adapters, where onItemClick removes the row at the reported position.
 */
public class SpMotorActivity extends BaseActivity implements View.OnClickListener, CallBackListener {

    ImageView backimg;
    /**
     * Recreated on every confirm dialog, over the same list object the main adapter shows.
     */
    AddPointsAdapter2 adapter2;

    ProgressDialog progress;

    SpMainAdapter adapter;

    Spinner spiner1;
    AppCompatButton btn_procedd;
    TextView tvrs;
    /**
     * Parsed by showCloseTimer with the pattern ddMMyyyyHH:mm:ss, so it must be day, month,
     * four-digit year and then a colon-separated time, with no separators between the date fields.
     */
    String closeTime;
    int startBalance;
    /**
     * Compared case-insensitively with "open"; any other value disables the open radio button and
     * forces close-session entries.
     */
    String gamesession;
    LinearLayoutCompat llSubmitBid;
    TextView tvTotalPoint;
    RelativeLayout progress_bar;

    TextView tvTotalBid;
    String str_search;
    Button btn_add;
    String gameId;
    EditText etdata, etpoints;
    RecyclerView recyclerView;

    String gamename;
    ConstraintLayout cons1;
    String[] suggestions;
    /**
     * Same ddMMyyyyHH:mm:ss text format as closeTime, read by showOpenTimer.
     */
    String openTime;
    AppCompatAutoCompleteTextView et_searc;
    /**
     * Inclusive bounds on a single entry's points, both checked in validation; a value equal to
     * either bound is accepted.
     */
    int minbid, maxbid;

    RadioButton b1, b2;

    ArrayList<Integer> digitlist = new ArrayList<>();
    /**
     * Panna strings from the server. Validation keeps a panna only if it appears in this list, so
     * until loadPannaList succeeds nothing can be staged.
     */
    ArrayList<String> digitliststr = new ArrayList<>();
    /**
     * Staged entries, one per matched panna. The main adapter, the dialog adapter, the totals, the
     * balance check and the request body in addBid all read this same list.
     */
    ArrayList<AddPointModel> list = new ArrayList<>();
    public String combination = "";
    public HashSet<String> combinations = new LinkedHashSet<String>();
    /**
     * Output buffer of getCombinations. The background task returns this very object, so the
     * caller's list is cleared and refilled on the next call.
     */
    public ArrayList<String> combinations2 = new ArrayList<>();

    SharedPreferences preferences;
    String userid;

    TextView tvRemainingTimeClose, tvRemainingTimeOpen;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp);

        backimg = findViewById(R.id.backimg);
        spiner1 = findViewById(R.id.spiner1);
        tvTotalPoint = findViewById(R.id.tvTotalPoint);
        progress_bar= findViewById(R.id.progress);
        tvTotalBid = findViewById(R.id.tvTotalBid);
        llSubmitBid = findViewById(R.id.llSubmitBid);
        cons1 = findViewById(R.id.cons1);
        et_searc = findViewById(R.id.et_searc);
        tvRemainingTimeClose = findViewById(R.id.tvRemainingTimeClose);
        tvRemainingTimeOpen = findViewById(R.id.tvRemainingTimeOpen);
        btn_procedd = findViewById(R.id.btn_procedd);

        etpoints = findViewById(R.id.etpoints);
        tvrs = findViewById(R.id.tvrs);
        b1 = findViewById(R.id.b1);
        b2 = findViewById(R.id.b2);
        backimg.setOnClickListener(this::onClick);

        btn_add = findViewById(R.id.btn_add);
        btn_add.setOnClickListener(this::onClick);
        btn_procedd.setOnClickListener(this::onClick);

        etdata = findViewById(R.id.etdata);

        preferences = getSharedPreferences("myprefs", MODE_PRIVATE);
        // Integer.parseInt throws NumberFormatException on the empty default, so MinBidAmount,
        // maxBidAmount and BalanceAvailable must already be stored as integer text before this
        // screen opens.
        minbid = Integer.parseInt(preferences.getString("MinBidAmount",""));
        maxbid = Integer.parseInt(preferences.getString("maxBidAmount",""));
        String BalanceAvailable = preferences.getString("BalanceAvailable","");
        // tvrs holds the live balance. validation, onClick and dialogConfirmBid parse it back with
        // Integer.parseInt, so it must only ever hold a plain integer string.
        tvrs.setText(BalanceAvailable);
        // gamesession must be present in the intent, because equalsIgnoreCase is called on it
        // below.
        gameId = getIntent().getStringExtra("gameid");
        gamesession = getIntent().getStringExtra("gamesession");
        gamename = getIntent().getStringExtra("gamename");
        openTime = getIntent().getStringExtra("openTime");
        closeTime = getIntent().getStringExtra("closeTime");

        userid = preferences.getString("User_ID", "");
        // startBalance keeps the balance as an int. It is shown as the "before" amount in the
        // confirm dialog and is updated by checklogin.
        startBalance = Integer.parseInt(preferences.getString("BalanceAvailable",""));

        // Shows today's date, e.g. a weekday, two-digit day, short month and year joined by
        // dashes. The field is only displayed and is not part of the bid request.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd-MMM-yyyy", Locale.getDefault());
        String currentDate = dateFormat.format(new Date());
        etdata.setText(currentDate);

        // Asynchronous, so digitliststr stays empty until the response arrives. An add pressed
        // before then ends in "Please Enter Valid Digit".
        loadPannaList();



        // Only the open session lets the user choose; for close the open radio is disabled and the
        // close radio checked, so validation's b1.isChecked() is false and every entry becomes a
        // Close entry.
        if (gamesession.equalsIgnoreCase("open")){
            b1.setEnabled(true);
            showOpenTimer();
        }else {
            b1.setEnabled(false);
            b2.setChecked(true);
            showCloseTimer();
        }


        // The adapter receives this activity as its CallBackListener, so row taps come back
        // through onItemClick.
        recyclerView = findViewById(R.id.rvList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SpMainAdapter(list, this);
        recyclerView.setAdapter(adapter);

        // Needs preferences to be set first, since the filter length comes from the stored
        // maxBidAmount text.
        setPointValidation();

    }

    private void showOpenTimer(){
        try {
            // With no open time there is nothing to count down to, so the method shows a toast and
            // leaves both labels as they were.
            if (TextUtils.isEmpty(openTime)) {
                Toast.makeText(this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                return;
            }

            // Only one of the two timer labels is visible at a time; the close timer reverses
            // these visibilities.
            tvRemainingTimeOpen.setVisibility(View.VISIBLE);
            tvRemainingTimeClose.setVisibility(View.GONE);
            tvRemainingTimeOpen.setTextColor(getResources().getColor(R.color.white));

            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyyHH:mm:ss", Locale.ENGLISH);
            Date mDate = sdf.parse(openTime);
            cal.setTime(mDate);
            long openTimeInMillis = cal.getTimeInMillis();
            long currentTimeDate = new Date().getTime();
            // Milliseconds until the open time; negative once it has passed.
            long timeDiff = openTimeInMillis - currentTimeDate;

            // A past open time starts no countdown, and the label stays visible with whatever text
            // it already had.
            if (openTimeInMillis >= currentTimeDate) {
                // Ticks every 500 ms, so each change of second appears within half a second.
                new CountDownTimer(timeDiff, 500) {
                    public void onTick(long millisUntilFinished) {
                        // For example, 3,725,400 ms left gives 3725 s, 62 min and 1 h, displayed
                        // as "1H : 2M : 5S". Whole days are dropped by hours % 24, so 25 hours
                        // shows as 1H.
                        long seconds = millisUntilFinished / 1000;
                        long minutes = seconds / 60;
                        long hours = minutes / 60;
                        long days = hours / 24;

                        String hrs = "";
                        // A zero part is left out. At exactly 3,600,000 ms the minute and second
                        // parts are both 0, so the label reads "OPEN TIME : 1H : ".
                        if ((hours % 24) > 0) {
                            hrs = (hours % 24) + "H : ";
                        }

                        String min = "";
                        if ((minutes % 60) > 0) {
                            min = (minutes % 60) + "M : ";
                        }

                        String sec = "";
                        if ((seconds % 60) > 0) {
                            sec = (seconds % 60) + "S";
                        }

                        tvRemainingTimeOpen.setText("OPEN TIME : " + hrs + min + sec);
                    }

                    public void onFinish() {
                        // Clearing the text when the countdown ends leaves the label visible but
                        // empty.
                        tvRemainingTimeOpen.setText("");
                    }
                }.start();
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void showCloseTimer(){
        try {
            // Same guard as the open timer: with no close time a toast is shown and no label
            // changes.
            if (TextUtils.isEmpty(closeTime)) {
                Toast.makeText(this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                return;
            }

            tvRemainingTimeClose.setTextColor(getResources().getColor(R.color.white));
            tvRemainingTimeOpen.setVisibility(View.GONE);
            tvRemainingTimeClose.setVisibility(View.VISIBLE);

            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyyHH:mm:ss", Locale.ENGLISH);
            Date mDate = sdf.parse(closeTime);
            cal.setTime(mDate);
            long closeTimeInMillis = cal.getTimeInMillis();
            long currentTimeDate = new Date().getTime();
            long timeDiff = closeTimeInMillis - currentTimeDate;

            if (closeTimeInMillis >= timeDiff) {
                // Uses the same breakdown as the open timer, with the tighter separators "H:" and
                // "M:". For example, 125,000 ms shows "CLOSE TIME : 2M:5S".
                new CountDownTimer(timeDiff, 500) {

                    public void onTick(long millisUntilFinished) {
                        long seconds = millisUntilFinished / 1000;
                        long minutes = seconds / 60;
                        long hours = minutes / 60;
                        long days = hours / 24;


                        String hrs = "";
                        if ((hours % 24) > 0) {
                            hrs = (hours % 24) + "H:";
                        }

                        String min = "";
                        if ((minutes % 60) > 0) {
                            min = (minutes % 60) + "M:";
                        }

                        String sec = "";
                        if ((seconds % 60) > 0) {
                            sec = (seconds % 60) + "S";
                        }
                        tvRemainingTimeClose.setText("CLOSE TIME : " + hrs + min + sec);

                    }


                    public void onFinish() {
                        // Leaves the close label visible but blank once the countdown reaches
                        // zero.
                        tvRemainingTimeClose.setText("");
                    }
                }.start();
            }

        } catch (ParseException e) {
            // Parse failures are only logged, so no countdown is shown.
            e.printStackTrace();
        }
    }

    /**
     * This limits the character count of the points field to the length of maxBidAmount. For
     * example, "10000" allows 5 characters. The actual value range is checked in validation.
     */
    private void setPointValidation() {
        String maxBidAmount = preferences.getString("maxBidAmount", "");
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(maxBidAmount.trim().length());
        etpoints.setFilters(filterArray);
    }

    /**
     * Called from the add button once the digit text has at least four characters. It ends either
     * with a top snackbar naming the first failed check or with the list rebuilt from the matched
     * pannas.
     */
    public void validation() {

        combinations.clear();
        // The progress bar is hidden again by the combination task's onPostExecute or its catch
        // blocks, not by this method.
        progress_bar.setVisibility(View.VISIBLE);

         // Waits for the background expansion. For example, "1234" yields 4 + 16 + 64 = 84
         // strings, including repeats such as "11" and "111", because positions may be reused.
         ArrayList<String> combo = getCombinations(et_searc.getText().toString(), 1000);

        ArrayList<String> matchedPannas = new ArrayList<String>();
        // Keeps server pannas in the server's order. Only pannas of one to three characters can
        // match, because no arrangement is longer than three.
        for (int i = 0; i < digitliststr.size(); i++) {
            if (combo.contains(digitliststr.get(i))) {
                matchedPannas.add(digitliststr.get(i));
            }
        }



        // The balance comes from the label text, not from startBalance.
        int totalCoin = Integer.parseInt(tvrs.getText().toString());
        if (matchedPannas.size() > 0) {
            if (!TextUtils.isEmpty(etpoints.getText().toString())) {
                int point_coin = Integer.parseInt(etpoints.getText().toString());
                // Checks run in a fixed order: balance, then maximum, then minimum. Each compares
                // one entry's points, not the total over all matches. Five matches at 100 with a
                // balance of 300 pass here, and the 500 total is caught only by the proceed
                // button's check.
                if (point_coin <= totalCoin) {
                    if (maxbid >= point_coin) {
                        if (minbid <= point_coin) {
                            String pannaString = et_searc.getText().toString();
                            String points = etpoints.getText().toString();
                            if (TextUtils.isEmpty(pannaString)) {
                                Toast.makeText(SpMotorActivity.this, "please Add panna", Toast.LENGTH_SHORT).show();
                            } else if (TextUtils.isEmpty(points)) {
                                Toast.makeText(SpMotorActivity.this, "please Add points", Toast.LENGTH_SHORT).show();
                            } else {

                                // Each successful add replaces every staged entry rather than
                                // appending, so only the latest digit group is kept.
                                list.clear();
                                adapter.notifyDataSetChanged();
                                tvTotalPoint.setText("");
                                tvTotalBid.setText("");
                                llSubmitBid.setVisibility(View.GONE);

                                for (int i=0; i < matchedPannas.size(); i++) {
                                    AddPointModel addPointModel = new AddPointModel();
                                    // The panna goes into open_panna for the open session and into
                                    // close_panna otherwise, and the other field is set to an
                                    // empty string.
                                    addPointModel.setSession(b1.isChecked() ? "Open" : "Close");
                                    addPointModel.setOpen_panna(b1.isChecked() ? matchedPannas.get(i) : "");
                                    addPointModel.setClose_panna(b1.isChecked() ? "" : matchedPannas.get(i));
                                    // Every matched panna receives the same points text, so the
                                    // total is the match count times the points.
                                    addPointModel.setPoint(points);
                                    list.add(addPointModel);

                                }

                                adapter.notifyDataSetChanged();

                                // Clearing both inputs means the next add must start from fresh
                                // digits and points.
                                etpoints.setText("");
                                et_searc.setText("");

                                AlertUtils.hideKeyboard(SpMotorActivity.this, btn_add);

                                llSubmitBid.setVisibility(View.VISIBLE);
                                // For example, three matches at 50 points show "Total Bid 3" and
                                // "Total Point 150", each on two lines.
                                int totalPoints = 0;
                                for (int j=0; j < list.size(); j++){
                                    totalPoints += Integer.parseInt(list.get(j).getPoint());
                                }
                                tvTotalBid.setText("Total Bid" + "\n"+ list.size());
                                tvTotalPoint.setText("Total Point" + "\n"+ totalPoints);

                            }

                        } else {
                            // The snackbar view's layout params are cast to
                            // FrameLayout.LayoutParams and moved to the top with a 30-pixel
                            // margin. Every snackbar on this screen uses the same steps.
                            Snackbar snackbar = Snackbar.make(cons1, "Minimum Value will be" + minbid, Snackbar.LENGTH_LONG);
                            View snackbarView = snackbar.getView();
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
                            params.gravity = Gravity.TOP;
                            params.topMargin = 30;
                            snackbarView.setLayoutParams(params);
                            snackbar.show();
                        }

                    } else {
                        Snackbar snackbar = Snackbar.make(cons1, "Maximum Value will be" + maxbid, Snackbar.LENGTH_LONG);
                        View snackbarView = snackbar.getView();
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
                        params.gravity = Gravity.TOP;
                        params.topMargin = 30;
                        snackbarView.setLayoutParams(params);
                        snackbar.show();
                    }
                } else {
                    Snackbar snackbar = Snackbar.make(cons1, "Please Recharge Your Wallet", Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
                    params.gravity = Gravity.TOP;
                    params.topMargin = 30;
                    snackbarView.setLayoutParams(params);
                    snackbar.show();
                }
            } else {
                Snackbar snackbar = Snackbar.make(cons1, "Please Enter points", Snackbar.LENGTH_LONG);
                View snackbarView = snackbar.getView();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
                params.gravity = Gravity.TOP;
                params.topMargin = 30;
                snackbarView.setLayoutParams(params);
                snackbar.show();
            }
        } else {
            Snackbar snackbar = Snackbar.make(cons1, "Please Enter Valid Digit", Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
            params.gravity = Gravity.TOP;
            params.topMargin = 30;
            snackbarView.setLayoutParams(params);
            snackbar.show();
        }
    }

    /**
     * On success the whole list reference is replaced with the server's list. A reply without a
     * body goes to onFailure.
     */
    public void loadPannaList() {
        // Clearing first means a failed or rejected request leaves no pannas, so every add then
        // reports "Please Enter Valid Digit".
        digitliststr.clear();
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);

        Call<PannaResponse> call = apiInterface.singlePannaList("");
        call.enqueue(new Callback<PannaResponse>() {
            @Override
            public void onResponse(Call<PannaResponse> call, Response<PannaResponse> response) {
                if (response.body() == null) {
                    // A missing body is sent through onFailure, so it gets the same toast as a
                    // network failure.
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.body().isStatus()) {
                    digitliststr = response.body().getDigitList();
                } else {
                    Toast.makeText(SpMotorActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<PannaResponse> call, Throwable t) {
                Toast.makeText(SpMotorActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Sets the search action and a numeric keyboard on the digit field. The search action closes
     * the dropdown and stores the text in str_search. Returning true for every action means the
     * listener consumes them all.
     */
    public void searchbar() {
        et_searc.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et_searc.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        et_searc.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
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
        }else if (view.getId() == R.id.btn_procedd) {
            // Sums the points of all staged entries, the same way the totals labels are computed.
            int totalPoints = 0;
            for (int i = 0; i < list.size(); i++){
                totalPoints += Integer.parseInt(list.get(i).getPoint());
            }

            // The balance must stay above zero. With a balance of 500 and entries of 200 and 300,
            // balanceAfter is 0 and the recharge snackbar appears, so spending the exact balance
            // is refused. With an empty list the dialog still opens when the balance is positive.
            int balanceAfter = Integer.parseInt(tvrs.getText().toString()) - totalPoints;
            if (balanceAfter > 0){
                dialogConfirmBid();
            }else {
                Snackbar snackbar = Snackbar.make(cons1, "Please Recharge Your Wallet", Snackbar.LENGTH_LONG);
                View snackbarView = snackbar.getView();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
                params.gravity = Gravity.TOP;
                params.topMargin = 30;
                snackbarView.setLayoutParams(params);
                snackbar.show();
            }

        }else if(view.getId() == R.id.btn_add){
            // The length check uses trimmed text, while validation reads the field again without
            // trimming.
            String digit = et_searc.getText().toString().trim();
            if (!TextUtils.isEmpty(digit)) {
                if (digit.length() >= 4) {
                    validation();
                } else {
                    Snackbar snackbar = Snackbar.make(cons1, "Enter Motor should be at least 4 digit.", Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
                    params.gravity = Gravity.TOP;
                    params.topMargin = 30;
                    snackbarView.setLayoutParams(params);
                    snackbar.show();
                }
            }else {
                Snackbar snackbar = Snackbar.make(cons1, "Please enter motor", Snackbar.LENGTH_LONG);
                View snackbarView = snackbar.getView();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
                params.gravity = Gravity.TOP;
                params.topMargin = 30;
                snackbarView.setLayoutParams(params);
                snackbar.show();
            }

        }
    }

    /**
     * Submits all pending entries in one request with userId and gameId. Once the server accepts
     * them it clears the form and list, then calls checklogin to refresh the balance.
     */
    private void addBid()  {

        // Modal progress shown during the request, dismissed on response, on failure and in the
        // catch block.
        progress = new ProgressDialog(this,R.style.AppCompatAlertDialogStyle);
        progress.setTitle("Loading");
        progress.setMessage("Wait while loading...");
        progress.show();

                try {

                    JSONObject mainobject = new JSONObject();

                    // One JSONObject is reused. Each pass overwrites the same four keys and takes
                    // a toString snapshot at once, so every string in the array describes exactly
                    // one entry.
                    JSONObject object = new JSONObject();

                    ArrayList<String> stringArrayList = new ArrayList<>();
                    for (AddPointModel addPointModel: list){
                        object.put("session", addPointModel.getSession());
                        object.put("point", addPointModel.getPoint());
                        object.put("open_panna", addPointModel.getOpen_panna());
                        object.put("close_panna", addPointModel.getClose_panna());
                        stringArrayList.add(object.toString());
                    }

                    // "data" holds the entries as a list of JSON texts, one per staged entry, in
                    // list order, next to the user and game ids.
                    mainobject.put("data", stringArrayList);
                    mainobject.put("userId", userid);
                    mainobject.put("gameId",gameId);

                    APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);

                    Call<SinglePanna> call = apiInterface.singlePannaBid_v2(mainobject);
                    call.enqueue(new Callback<SinglePanna>() {
                        @Override
                        public void onResponse(Call<SinglePanna> call, Response<SinglePanna> response) {

                            progress.dismiss();
                            if (response.body() == null) {
                                onFailure(call, new HttpException(response));
                                return;
                            }
                            if (response.body().isStatus()) {
                                // Shows the server's message, then clears the inputs and the list
                                // before refreshing the balance.
                                Toast.makeText(SpMotorActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();

                                etpoints.setText("");
                                et_searc.setText("");

                                list.clear();
                                adapter.notifyDataSetChanged();
                                llSubmitBid.setVisibility(View.GONE);

                                checklogin();
                            } else {
                                // A rejected bid keeps the list and the submit bar, so the user
                                // can change the entries and submit again.
                                Toast.makeText(SpMotorActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onFailure(Call<SinglePanna> call, Throwable t) {
                            // A transport failure only closes the progress dialog; the staged
                            // entries stay as they were.
                            progress.dismiss();
                        }
                    });

                    Log.d("TAG", "updateInOutStatus: ");


                } catch (Exception e) {
                    progress.dismiss();
                    e.printStackTrace();
                }

            }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void checklogin() {

        SharedPreferences sharedPreferences = getSharedPreferences("myprefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Reads the user id again from preferences rather than trusting the field set in onCreate.
        userid = sharedPreferences.getString("User_ID","");

        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<CheckLoginResponse> call = apiService.checklohins(userid);
        call.enqueue(new Callback<CheckLoginResponse>() {
            @Override
            public void onResponse(Call<CheckLoginResponse> call, Response<CheckLoginResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // On success every limit and balance value is written back, so screens that read
                // "myprefs" later see the refreshed figures.
                if (response.body().isStatus() == true) {

                    editor.putString("maxWithdrawal", String.valueOf(response.body().getMaxWithdrawal()));
                    editor.putString("minWithdrawal", String.valueOf(response.body().getMinWithdrawal()));
                    editor.putString("bettingStatus", response.body().getBettingStatus());
                    // Stored as text, because onCreate parses BalanceAvailable with
                    // Integer.parseInt on the next visit.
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

                    // Keeping startBalance in step means the next confirm dialog shows the
                    // refreshed balance as its "before" amount.
                    startBalance = response.body().getBalanceAvailable();
                    // tvrs and startBalance get the same value here, so the next confirm dialog
                    // shows a before amount and an after amount computed from one balance.
                    tvrs.setText(String.valueOf(response.body().getBalanceAvailable()));

                    editor.putString("app_share_content",response.body().getApp_share_content());
                    editor.putString("app_link",response.body().getApp_link());
                    editor.putString("App_maintainence_msg",response.body().getApp_maintainence_msg());
                    // A second apply commits the sharing and maintenance strings written after the
                    // first batch.
                    editor.apply();
                    // A maintenance status of "1" sends the user to the maintenance screen with
                    // the server's message and closes this one.
                    if (response.body().getMaintainence_status().equalsIgnoreCase("1")){
                        Intent intent = new Intent(SpMotorActivity.this,MainTaincwActivity.class);
                        intent.putExtra("mains",response.body().getApp_maintainence_msg());
                        startActivity(intent);
                        finish();
                    }
                } else {
                    // A false status is taken as a lost session: the login screen opens and this
                    // activity finishes.
                    Intent intent = new Intent(SpMotorActivity.this, LoginActivity.class);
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
    public void onItemClick(AddPointModel model, int position) {
        // position must be a valid index into list; the row is removed from the same list the
        // dialog and the submit request use.
        list.remove(position);
        adapter.notifyDataSetChanged();
        // The submit bar hides when the last entry is removed, but the totals below are still
        // written, as 0 bids and 0 points.
        if (list.size() == 0){
            llSubmitBid.setVisibility(View.GONE);
        }
        // The totals are recomputed from scratch. Removing a 50-point row from three such rows
        // shows 2 bids and 100 points.
        int totalPoints = 0;
        for (int i = 0; i < list.size(); i++){
            totalPoints += Integer.parseInt(list.get(i).getPoint());

        }
        tvTotalBid.setText("Total Bid" + "\n"+ list.size());
        tvTotalPoint.setText("Total Point" + "\n"+ totalPoints);
    }

    public void dialogConfirmBid(){

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dailog_confirm_bid,null);
        builder.setView(dialogView);

        TextView tvGameName = dialogView.findViewById(R.id.tvGameName);
        TextView tvTotalBidCount = dialogView.findViewById(R.id.tvTotalBidCount);
        TextView tvTotalBidAmount = dialogView.findViewById(R.id.tvTotalBidAmount);
        TextView tvBeforeAmount = dialogView.findViewById(R.id.tvBeforeAmount);
        TextView tvAfterAmount = dialogView.findViewById(R.id.tvAfterAmount);
        Button btnCancel = dialogView.findViewById(R.id.btnCancel);
        Button btnConfirm = dialogView.findViewById(R.id.btnConfirm);
        RecyclerView rvList = dialogView.findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // A fresh adapter over the live list, so the dialog lists exactly the entries that addBid
        // will send.
        adapter2 = new AddPointsAdapter2(list, this);
        rvList.setAdapter(adapter2);

        int bidAmount = 0;
        for (AddPointModel addPointModel : list) {
            bidAmount += Integer.parseInt(addPointModel.getPoint());
        }

        final AlertDialog dialog = builder.create();
        // No title bar and a transparent window background, so only the inflated layout is
        // visible.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        tvGameName.setText(gamename);
        tvTotalBidCount.setText("" + list.size());
        tvTotalBidAmount.setText("" + bidAmount);


        // For example, a balance of 1000 and bids totalling 150 show 1000 before and 850 after.
        // The before value comes from startBalance and the after value from tvrs, and both are set
        // together in onCreate and in checklogin.
        tvBeforeAmount.setText("" + startBalance);
        tvAfterAmount.setText("" + (Integer.parseInt(tvrs.getText().toString()) - bidAmount));

        // The dialog is dismissed before addBid shows its own progress dialog.
        btnConfirm.setOnClickListener(view -> {
            dialog.dismiss();
            addBid();
        });
        btnCancel.setOnClickListener(view -> dialog.dismiss());
        dialog.show();

    }

    // Builds every 1-, 2- and 3-character arrangement of the input's digits; blocks until done.
    private ArrayList<String> getCombinations(final String input, int sleepInterval) {

        try {
            // execute().get() blocks the calling thread until doInBackground returns.
            // onPostExecute is posted to the main thread, so when called from validation the
            // progress bar is hidden only after validation has finished.
            AsyncTask<String, Void, ArrayList<String>> asyncTask = new AsyncTask<String, Void, ArrayList<String>>() {
                @Override
                protected ArrayList<String> doInBackground(String... strings) {

                    try {
                        // Emptied at the start of each run, so arrangements from an earlier input
                        // never mix with the current one.
                        combinations2.clear();


                        char[] chars = input.toCharArray();
                        // Three nested loops over all positions give n + n² + n³ strings for n
                        // characters. Repeated digits in the input produce duplicate strings,
                        // which is harmless because matching only uses contains.
                        for (int i = 0; i < chars.length; i++) {
                            String single_digit = chars[i] + "";
                            Log.e("Crossing:- ", " " + single_digit);
                            combinations2.add(single_digit);

                            for (int j = 0; j < chars.length; j++) {
                                String double_digit = chars[i] + "" + chars[j];
                                Log.e("Crossing:- ", " " + double_digit);
                                combinations2.add(double_digit);
                                for (int k = 0; k < chars.length; k++) {
                                    String triple_digit = chars[i] + "" + chars[j] + chars[k];
                                    Log.e("Crossing:- ", " " + triple_digit);
                                    combinations2.add(triple_digit);

                                }

                            }
                        }
                        // If the first two characters are both "0", or the first and third are
                        // both "0", the whole list is emptied. No panna then matches, and
                        // validation reports "Please Enter Valid Digit".
                        if (chars.length>=2){
                            String firstItem = chars[0]+"";
                            String secondItem = chars[1]+"";
                            if (firstItem.equals("0")&& secondItem.equals("0")){
                                runOnUiThread(() -> Toast.makeText(SpMotorActivity.this,"different_digit",Toast.LENGTH_SHORT).show());
                                combinations2.clear();
                            }
                            if (chars.length >= 3){
                                String firstItem2 = chars[0]+"";
                                String secondItem2 = chars[2]+"";
                                if (firstItem2.equals("0")&& secondItem2.equals("0")){
                                    runOnUiThread(() -> Toast.makeText(SpMotorActivity.this,"different_digit",Toast.LENGTH_SHORT).show());
                                    combinations2.clear();
                                }

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    return combinations2;


                }

                @Override
                protected void onPostExecute(ArrayList<String> strings) {
                    progress_bar.setVisibility(View.GONE);
                    super.onPostExecute(strings);
                }
            };
            // Returns the combinations2 object itself; on an execution or interrupt exception the
            // method returns null instead.
            return asyncTask.execute().get();

        } catch (ExecutionException e) {
            e.printStackTrace();
            progress_bar.setVisibility(View.GONE);
        } catch (InterruptedException e) {
            e.printStackTrace();
            progress_bar.setVisibility(View.GONE);
        }
        return null;
    }

    // Uses a bit mask of seen digits to detect repeats.
    public static boolean hasDistinctDigits(int n) {
        // Counts the decimal digits: 123 gives ceil(log10(124)) = 3. For 0, log10(1) is 0, so the
        // loop never runs and the result is true.
        int nDigit = (int) Math.ceil(Math.log10(n + 1));
        int mask = 0;
        for (int i = 0; i < nDigit; i++) {
            // Takes digit i from the right. For 123, i = 1 gives 123 / 10 = 12.3, cast to 12, and
            // 12 % 10 = 2.
            int digit = (int) (n / Math.pow(10, i)) % 10;
            // Each digit 0–9 maps to one bit, from 1 up to 512. For 121 the mask goes 2, then 6,
            // and the third digit 1 finds bit 2 already set, so the result is false.
            int maskBit = (int) Math.pow(2, digit);
            Log.e("TAG", "hasDistinctDigits: "+ mask + " " + maskBit );
            if ((mask & maskBit) > 0)
                return false;
            mask |= maskBit;
        }
        return true;
    }
}
