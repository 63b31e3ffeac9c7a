/*
 * Lets the user turn a typed digit string into panna bid rows with one point value each, and
 * submit them for the game named in the launching intent. onCreate starts loadPannaList. Add runs
 * validation, which expands the digits through getCombinations, keeps the matching server pannas
 * and rebuilds the shared row list. Proceed checks the total against the displayed balance,
 * dialogConfirmBid shows a summary, and addBid posts the rows before checklogin refreshes the
 * balance and limits. The session radio buttons and the countdown label are set once, from the
 * intent.
 */
package com.mivovik.matka.activty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.view.LayoutInflater;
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
import com.mivovik.matka.model.singledigit.SingleDigitResponse;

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
 * Acts as the click listener for the back image and the Add and Proceed buttons, and is passed as
 * the listener to both row adapters.
 */
public class DpMotorActivity extends BaseActivity implements View.OnClickListener, CallBackListener {

    ImageView backimg;
    Spinner spiner1;
    String[] suggestions;
    TextView tvTotalPoint,tvTotalBid,tvRemainingTimeClose,tvRemainingTimeOpen;
    ProgressDialog progress;
    RelativeLayout progress_bar;
    LinearLayoutCompat llSubmitBid;
    ConstraintLayout cons1;
    AppCompatAutoCompleteTextView et_searc;
    AppCompatButton btn_procedd;
    AddPointsAdapter2 adapter2;
    EditText etpoints,etdata;
    /**
     * Shows the current balance. validation, Proceed and the confirm dialog all parse its text
     * with Integer.parseInt, so it must hold plain integer text.
     */
    TextView tvrs;
    String openTime,closeTime;

    /**
     * Balance read from preferences at start and reset by each successful checklogin. The confirm
     * dialog shows it as the balance before the bid.
     */
    int startBalance;
    Button btn_add;
    RadioButton b1, b2;
    /**
     * Written only by the editor-action listener that searchbar installs. validation reads the
     * search box directly, through a local of the same name.
     */
    String str_search;
    ArrayList<Integer> digitlist = new ArrayList<>();
    /**
     * Panna strings accepted by the server. loadPannaList replaces the whole reference on success,
     * and validation matches typed sequences against it.
     */
    ArrayList<String> digitliststr = new ArrayList<>();
    RecyclerView recyclerView;
    /**
     * Bid rows shared by reference with SpMainAdapter and with the confirm dialog's
     * AddPointsAdapter2. Every change here is followed by notifyDataSetChanged on the main
     * adapter.
     */
    ArrayList<AddPointModel> list = new ArrayList<>();
    SpMainAdapter adapter;
    String userid;
    String gameId,gamesession,gamename;

    /**
     * Point limits parsed once in onCreate. checklogin stores new limits in preferences but does
     * not update these fields.
     */
    int maxbid,minbid;
    SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dp_motor);
        backimg = findViewById(R.id.backimg);
        spiner1 = findViewById(R.id.spiner1);
        tvTotalPoint = findViewById(R.id.tvTotalPoint);
        progress_bar = findViewById(R.id.progress);
        tvTotalBid = findViewById(R.id.tvTotalBid);
        tvRemainingTimeClose = findViewById(R.id.tvRemainingTimeClose);
        tvRemainingTimeOpen = findViewById(R.id.tvRemainingTimeOpen);
        llSubmitBid = findViewById(R.id.llSubmitBid);
        cons1 = findViewById(R.id.cons1);
        et_searc = findViewById(R.id.et_searc);
        btn_procedd = findViewById(R.id.btn_procedd);
        etpoints = findViewById(R.id.etpoints);
        tvrs = findViewById(R.id.tvrs);
        b1 = findViewById(R.id.b1);
        b2 = findViewById(R.id.b2);
        // Method references route all three button clicks into the single onClick dispatcher,
        // which switches on the view id.
        backimg.setOnClickListener(this::onClick);
        btn_add = findViewById(R.id.btn_add);
        btn_add.setOnClickListener(this::onClick);
        btn_procedd.setOnClickListener(this::onClick);
        etdata = findViewById(R.id.etdata);

        preferences = getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        // Both limits must already be stored as integer text when this activity opens. A missing
        // key returns the empty default, which parseInt rejects with NumberFormatException.
        minbid = Integer.parseInt(preferences.getString("MinBidAmount",""));
        maxbid = Integer.parseInt(preferences.getString("maxBidAmount",""));

        tvrs.setText(preferences.getString("BalanceAvailable", ""));
        // The game id, session, name and both times come from the launching intent. gamesession
        // must be non-null because the session check below calls a method on it.
        gameId = getIntent().getStringExtra("gameid");
        gamesession = getIntent().getStringExtra("gamesession");
        gamename = getIntent().getStringExtra("gamename");
        openTime = getIntent().getStringExtra("openTime");
        closeTime = getIntent().getStringExtra("closeTime");
        userid = preferences.getString("User_ID", "");
        // Also parsed from the stored balance, so the same integer-text rule applies.
        startBalance = Integer.parseInt(preferences.getString("BalanceAvailable", ""));
        // The form shows the weekday, day, month abbreviation and year in the device locale. The
        // text is only displayed.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd-MMM-yyyy", Locale.getDefault());
        String currentDateAndTime = sdf.format(new Date());
        etdata.setText(currentDateAndTime);

        // Starts the asynchronous panna fetch early. digitliststr is empty until its response
        // arrives.
        loadPannaList();
        // An open session, compared ignoring case, leaves both radio buttons usable and counts
        // down to the open time. Any other value disables the open button, checks the close button
        // and counts down to the close time. b1 is only enabled here, never checked, so in the
        // open case its checked state comes from the layout.
        if(gamesession.equalsIgnoreCase("open")) {
            b1.setEnabled(true);
            showOpenTimer();
        }else {
            b1.setEnabled(false);
            b2.setChecked(true);
            showCloseTimer();
        }

        recyclerView = findViewById(R.id.rvList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter holds the same list object that validation and onItemClick change.
        adapter = new SpMainAdapter(list,this);
        recyclerView.setAdapter(adapter);
        // Needs preferences, which is assigned earlier in onCreate.
        setPointValidation();
    }
    /**
     * Counts down to openTime on tvRemainingTimeOpen and hides the close label. An empty openTime
     * shows a toast and leaves both labels as they were. An unparsable one is only logged.
     */
    private void showOpenTimer() {
        try {
            if (TextUtils.isEmpty(openTime)) {
                Toast.makeText(this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                return;
            }

            tvRemainingTimeOpen.setVisibility(View.VISIBLE);
            tvRemainingTimeClose.setVisibility(View.GONE);
            tvRemainingTimeOpen.setTextColor(getResources().getColor(R.color.white));

            Calendar calendar = Calendar.getInstance();
            // openTime must match this pattern: two-digit day and month, four-digit year, then
            // 24-hour time with colons, parsed in the English locale.
            SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyyHH:mm:ss", Locale.ENGLISH);
            java.util.Date date = sdf.parse(openTime);
            calendar.setTime(date);
            long openTimeInMillis = calendar.getTimeInMillis();
            long currentTime = new Date().getTime();
            long timeDiff = openTimeInMillis - currentTime;

            // When the open time has already passed, no timer starts and the label keeps whatever
            // text it had.
            if (openTimeInMillis >= currentTime) {
                // Ticks every 500 ms so the whole-second text updates promptly. The timer runs for
                // the full gap between now and openTime.
                new CountDownTimer(timeDiff, 500) {
                    @SuppressLint("SetTextI18n")
                    public void onTick(long millisUntilFinished) {
                        // Worked example: 3,725,000 ms left gives 3725 s, 62 min and 1 h, so
                        // finalHour is 1, finalMinute 2 and finalSecond 5, and the text reads OPEN
                        // TIME : 1H : 2M : 5S. Hours are taken modulo 24 and days are never shown,
                        // so 25 hours left displays as 1H.
                        long seconds = millisUntilFinished / 1000;
                        long minutes = seconds / 60;
                        long hours = minutes / 60;
                        long days = hours / 24;
                        long finalHour = hours % 24;
                        String hoursformat = "";
                        String minuteformat = "";
                        String secondsformat = "";
                        // Zero parts are dropped: 3,605,000 ms shows 1H : 5S with no minutes part.
                        if (finalHour > 0) {
                            hoursformat = finalHour +"H : ";
                        }
                        long finalMinute = minutes % 60;
                        if (finalMinute > 0) {
                            minuteformat = finalMinute + "M : ";
                        }
                        long finalSecond = seconds % 60;
                        if (finalSecond > 0) {
                            secondsformat = finalSecond + "S";
                        }
                        tvRemainingTimeOpen.setText("OPEN TIME : "+hoursformat + minuteformat + secondsformat);
                    }

                    // Empties the label when the countdown ends.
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
     * Mirror of showOpenTimer for closeTime. It uses the close label and tighter H:M: separators,
     * with the same pattern and the same empty-string handling.
     */
    private void showCloseTimer() {
        try {
            if (TextUtils.isEmpty(closeTime)) {
                Toast.makeText(this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                return;
            }
            tvRemainingTimeClose.setTextColor(getResources().getColor(R.color.white));
            tvRemainingTimeOpen.setVisibility(View.GONE);
            tvRemainingTimeClose.setVisibility(View.VISIBLE);
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyyHH:mm:ss", Locale.ENGLISH);
            java.util.Date date = sdf.parse(closeTime);
            calendar.setTime(date);
            long closeTimeInMillis = calendar.getTimeInMillis();
            long currentTime = new Date().getTime();
            long timeDiff = closeTimeInMillis - currentTime;

            if (closeTimeInMillis >= timeDiff) {
                new CountDownTimer(timeDiff, 500) {
                    @SuppressLint("SetTextI18n")
                    public void onTick(long millisUntilFinished) {
                        long seconds = millisUntilFinished / 1000;
                        long minutes = seconds / 60;
                        long hours = minutes / 60;
                        long days = hours / 24;
                        long finalHour = hours % 24;
                        String hoursformat = "";
                        String minuteformat = "";
                        String secondsformat = "";
                        if (finalHour > 0) {
                            hoursformat = finalHour +"H:";
                        }
                        long finalMinute = minutes % 60;
                        if (finalMinute > 0) {
                            minuteformat = finalMinute + "M:";
                        }
                        long finalSecond = seconds % 60;
                        if (finalSecond > 0) {
                            secondsformat = finalSecond + "S";
                        }
                        // Example: 125,000 ms left gives 2 minutes and 5 seconds, shown as CLOSE
                        // TIME : 2M:5S.
                        tvRemainingTimeClose.setText("CLOSE TIME : "+hoursformat + minuteformat + secondsformat);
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
     * Must run after preferences is assigned, because it reads the stored maximum bid text.
     */
    private void setPointValidation() {
        String maxBidAmount = preferences.getString("maxBidAmount", "");
        // The limit is the character count of the stored maximum, not its value. "10000" allows
        // five characters, so 99999 can be typed, and validation's maxbid check rejects it.
        etpoints.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxBidAmount.trim().length())});
    }

    /**
     * Runs on Add, after onClick has checked that the search box holds at least four characters.
     * The checks run in this order: some sequence matches the panna list, points are entered,
     * points do not exceed the balance, then the max limit and the min limit. The first failure
     * shows a top snackbar. On success the bid list is replaced with one row per matched panna.
     */
    public void validation() {
        // getCombinations does not read combinations. The list it returns is the combinations2
        // field.
        combinations.clear();
        progress_bar.setVisibility(View.VISIBLE);
        // combo is the combinations2 field itself, not a copy, so it is valid only until the next
        // getCombinations call clears it. This call blocks until the background task finishes.
        ArrayList<String> combo = getCombinations(et_searc.getText().toString(),1000);
        ArrayList<String> matchedPannas = new ArrayList<>();
        // digitliststr stays empty until the loadPannaList response arrives, so an Add pressed
        // before then always falls into the "Please Enter Valid Digit" branch.
        for (int i = 0; i < digitliststr.size(); i++) {
            // Example: typing 1234 yields 84 sequences, including repeats such as 112 and 444, and
            // any server entry equal to one of them is kept. Matches keep the order of the server
            // list.
            if (combo.contains(digitliststr.get(i))) {
                matchedPannas.add(digitliststr.get(i));
            }
        }

        // balance is the displayed balance, which checklogin keeps in step with the server.
        int balance = Integer.parseInt(tvrs.getText().toString());
        if(matchedPannas.size()>0) {
            if (!TextUtils.isEmpty(etpoints.getText().toString())) {
                // Only the single point value is compared with the balance here. The total over
                // all rows is checked when Proceed is pressed.
                if (Integer.parseInt(etpoints.getText().toString()) <= balance) {
                    // Both limits are inclusive. With minbid 10 and maxbid 1000, the values 10 and
                    // 1000 pass, while 9 and 1001 show the snackbars below.
                    if(maxbid >=  Integer.parseInt(etpoints.getText().toString())) {
                        if (minbid <=  Integer.parseInt(etpoints.getText().toString())) {
                            String str_search = et_searc.getText().toString();
                            String str_point = etpoints.getText().toString();

                            if (TextUtils.isEmpty(str_search)) {
                                Toast.makeText(this, "please Add panna", Toast.LENGTH_SHORT).show();
                            } else if (TextUtils.isEmpty(str_point)) {
                                Toast.makeText(this, "please Add points", Toast.LENGTH_SHORT).show();
                            } else {
                                // Each successful Add replaces the rows instead of appending to
                                // them. The totals and the submit panel are reset before the new
                                // rows are built.
                                list.clear();
                                adapter.notifyDataSetChanged();
                                tvTotalPoint.setText("");
                                tvTotalBid.setText("");
                                llSubmitBid.setVisibility(View.GONE);
                                for (int i = 0; i < matchedPannas.size(); i++) {
                                    AddPointModel model = new AddPointModel();
                                    // The session follows the open radio button. When it is
                                    // checked the panna goes into open_panna and the close field
                                    // is empty; otherwise it is the reverse.
                                    model.setSession(b1.isChecked() ? "Open" : "Close");
                                    model.setOpen_panna(b1.isChecked() ? matchedPannas.get(i) : "");
                                    model.setClose_panna(b1.isChecked() ? "" : matchedPannas.get(i));
                                    // Every row gets the same point value.
                                    model.setPoint(str_point);
                                    list.add(model);
                                }
                                adapter.notifyDataSetChanged();
                                etpoints.setText("");
                                et_searc.setText("");
                                AlertUtils.hideKeyboard(this, btn_add);
                                llSubmitBid.setVisibility(View.VISIBLE);
                                // The total is the point value times the row count. Three matches
                                // at 20 points give Total Bid 3 and Total Point 60.
                                int totalamount = 0;
                                for (int j = 0; j < list.size(); j++) {
                                    AddPointModel addPointModel = list.get(j);
                                    int point = Integer.parseInt(addPointModel.getPoint());
                                    totalamount = totalamount + point;
                                }
                                tvTotalBid.setText("Total Bid\n" + list.size());
                                tvTotalPoint.setText("Total Point\n" + totalamount);
                            }
                        }  else {
                            Snackbar snackbar = Snackbar.make(cons1, "Minimum Value will be"+""+minbid,Snackbar.LENGTH_LONG);
                            View snackbarView = snackbar.getView();
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
                            // Moves the snackbar to the top of the screen with a 30 px top margin.
                            // Every message in this activity uses the same placement.
                            layoutParams.gravity = Gravity.TOP;
                            layoutParams.topMargin=30;
                            snackbarView.setLayoutParams(layoutParams);
                            snackbar.show();
                        }
                    }else  {
                        Snackbar snackbar = Snackbar.make(cons1, "Maximum Value will be"+""+maxbid,Snackbar.LENGTH_LONG);
                        View snackbarView = snackbar.getView();
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
                        layoutParams.gravity = Gravity.TOP;
                        layoutParams.topMargin=30;
                        snackbarView.setLayoutParams(layoutParams);
                        snackbar.show();
                    }
                } else {
                    Snackbar snackbar = Snackbar.make(cons1, "Please Recharge Your Wallet",Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
                    layoutParams.gravity = Gravity.TOP;
                    layoutParams.topMargin=30;
                    snackbarView.setLayoutParams(layoutParams);
                    snackbar.show();
                }
            } else {
                Snackbar snackbar = Snackbar.make(cons1, "Please Enter points",Snackbar.LENGTH_LONG);
                View snackbarView = snackbar.getView();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
                layoutParams.gravity = Gravity.TOP;
                layoutParams.topMargin=30;
                snackbarView.setLayoutParams(layoutParams);
                snackbar.show();
            }
        }else {
            // Also reached when the panna list has not loaded, or when getCombinations cleared its
            // result for leading zeros.
            Snackbar snackbar = Snackbar.make(cons1, "Please Enter Valid Digit",Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
            layoutParams.gravity = Gravity.TOP;
            layoutParams.topMargin=30;
            snackbarView.setLayoutParams(layoutParams);
            snackbar.show();
        }
    }

    /**
     * Requests the double panna list, passing an empty argument.
     */
    public void loadPannaList() {
        // Empties the old list at once. It stays empty if the request fails or the server reports
        // a false status.
        digitliststr.clear();
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<PannaResponse> call = apiInterface.doublePannaList("");
        call.enqueue(new Callback<PannaResponse>() {
            @Override
            public void onResponse(Call<PannaResponse> call, Response<PannaResponse> response) {
                // A missing body is routed to onFailure with an HttpException built from the
                // response, so every failure ends in the same toast.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.body().isStatus()) {
                    // Replaces the field with the response's own list object instead of copying
                    // into the cleared one.
                    digitliststr = response.body().getDigitList();
                } else {
                    Toast.makeText(DpMotorActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PannaResponse> call, Throwable t) {
                Toast.makeText(DpMotorActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sets up the search box for numeric entry with a search action key. On that action the
     * listener records the text in str_search and closes the suggestion drop-down. It returns true
     * for every action, so the editor treats each one as handled.
     */
    public void searchbar() {
        et_searc.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et_searc.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        et_searc.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    et_searc.dismissDropDown();
                    str_search = view.getText().toString();
                }
                return true;
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Dispatches on the view id for the three views wired in onCreate.
        if (view.getId() == R.id.backimg) {
            onBackPressed();
        } else if (view.getId() == R.id.btn_procedd) {
            // Sums the point value of every row. Each getPoint must return integer text.
            int totalamount = 0;
            for (int j = 0; j < list.size(); j++) {
                AddPointModel addPointModel = list.get(j);
                int point = Integer.parseInt(addPointModel.getPoint());
                totalamount = totalamount + point;
            }
            // The remaining balance must stay strictly positive. A balance of 100 with a total of
            // 100 leaves 0, so the recharge snackbar shows instead of the dialog. An empty list
            // totals 0, so any positive balance opens the dialog.
            if (Integer.parseInt(tvrs.getText().toString()) - totalamount > 0) {
                dialogConfirmBid();
            }else  {
                Snackbar snackbar = Snackbar.make(cons1, "Please Recharge Your Wallet",Snackbar.LENGTH_LONG);
                View snackbarView = snackbar.getView();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
                layoutParams.gravity = Gravity.TOP;
                layoutParams.topMargin=30;
                snackbarView.setLayoutParams(layoutParams);
                snackbar.show();
            }
        } else if (view.getId() == R.id.btn_add) {
          // Leading and trailing spaces are ignored. 123 is rejected as shorter than four
          // characters, while 1234 goes on to validation.
          String digit = et_searc.getText().toString().trim();
          if(!TextUtils.isEmpty(digit)) {
              if (digit.length() >= 4) {
                  validation();
              } else {
                  Snackbar snackbar = Snackbar.make(cons1, "Enter Motor should be at least 4 digit.", Snackbar.LENGTH_LONG);
                  View snackbarView = snackbar.getView();
                  FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
                  layoutParams.gravity = Gravity.TOP;
                  layoutParams.topMargin = 30;
                  snackbarView.setLayoutParams(layoutParams);
                  snackbar.show();
              }
          }else{
              Snackbar snackbar = Snackbar.make(cons1, "Please enter motor", Snackbar.LENGTH_LONG);
              View snackbarView = snackbar.getView();
              FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
              layoutParams.gravity = Gravity.TOP;
              layoutParams.topMargin = 30;
              snackbarView.setLayoutParams(layoutParams);
              snackbar.show();
          }
        }
    }


    /**
     * Shows a blocking progress dialog and sends all rows with the user and game ids. On a true
     * status it clears the form and refreshes the balance. On a false status the rows stay in
     * place so they can be submitted again.
     */
    private void addBid() {
        progress = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        progress.setTitle("Loading");
        progress.setMessage("Wait while loading...");
        progress.show();
        JSONObject jsonObject2 = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObject1 = new JSONObject();
            ArrayList<String> data = new ArrayList<>();
            // jsonObject1 is reused for every row, but put replaces each key and toString runs
            // inside the loop, so each string in data holds that row's values.
            for (AddPointModel model : list) {

                jsonObject1.put("session", model.getSession());
                jsonObject1.put("point", model.getPoint());
                jsonObject1.put("open_panna", model.getOpen_panna());
                jsonObject1.put("close_panna", model.getClose_panna());
                data.add(jsonObject1.toString());
            }
            // data is a list of JSON strings, one per row, not a list of nested objects.
            jsonObject.put("data", data);
            jsonObject.put("userId", userid);
            jsonObject.put("gameId", gameId);
            APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
            // The request is asynchronous, so the Log line below runs before any response arrives.
            Call<SingleDigitResponse> call = apiInterface.doublePannaBid_v2(jsonObject);
            call.enqueue(new Callback<SingleDigitResponse>() {
                @Override
                public void onResponse(Call<SingleDigitResponse> call, Response<SingleDigitResponse> response) {
                    // The dialog is dismissed before the body is checked, so it closes on every
                    // outcome.
                    progress.dismiss();
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    if (response.body().isStatus()) {
                        Toast.makeText(DpMotorActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        etpoints.setText("");
                        et_searc.setText("");
                        list.clear();
                        adapter.notifyDataSetChanged();
                        llSubmitBid.setVisibility(View.GONE);
                        // The balance is refreshed from the server after submission, which also
                        // resets startBalance and the displayed balance.
                        checklogin();
                    } else {
                        // A false status shows the server message and keeps the rows and inputs.
                        Toast.makeText(DpMotorActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<SingleDigitResponse> call, Throwable t) {
                    // Network failures and null bodies only close the dialog, without any message.
                    progress.dismiss();

                }
            });
            Log.d("TAG", "updateInOutStatus: ");
        } catch (Exception ex) {
            // Catches errors raised while building the JSON, before the request is sent, and
            // closes the dialog.
            progress.dismiss();
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Only delegates to the superclass; nothing is refreshed when the user returns to this
        // screen.
        super.onResume();
    }


    @Override
    public void checklogin() {
        // Refreshes the session from the server for the stored user id. A true status saves the
        // limits, balance and app settings, updates startBalance and the balance label, and may
        // redirect to the maintenance screen. A false status opens login and finishes this
        // activity. Network failures and null bodies change nothing.
        SharedPreferences pref = getSharedPreferences("myprefs", MODE_PRIVATE);
        // The callback captures this editor and applies it twice: once after the limits and
        // balance, once after the share and maintenance fields.
        SharedPreferences.Editor editor = pref.edit();
        userid = pref.getString("User_ID", "");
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
                    editor.apply();
                    // startBalance and the label are both set from the new balance. Until the next
                    // change, the confirm dialog's before figure and the displayed balance
                    // therefore agree.
                    startBalance = response.body().getBalanceAvailable();
                    tvrs.setText(String.valueOf(response.body().getBalanceAvailable()));

                    editor.putString("app_share_content", response.body().getApp_share_content());
                    editor.putString("app_link", response.body().getApp_link());
                    editor.putString("App_maintainence_msg", response.body().getApp_maintainence_msg());
                    editor.apply();

                    // A maintenance status of 1, compared ignoring case, opens the maintenance
                    // screen with the server message and closes this one.
                    if(response.body().getMaintainence_status().equalsIgnoreCase("1")) {
                        Intent intent = new Intent(DpMotorActivity.this, MainTaincwActivity.class);
                        intent.putExtra("mains", response.body().getApp_maintainence_msg());
                        startActivity(intent);
                        finish();
                    }

                } else {
                    // Any false status opens the login screen and closes this one.
                    Intent intent2 = new Intent(DpMotorActivity.this, LoginActivity.class);
                    startActivity(intent2);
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
        // position must be a current index in list. The main adapter is refreshed before the
        // totals are recomputed.
        list.remove(position);
        adapter.notifyDataSetChanged();
        // The submit panel hides once the last row is gone. Example: removing one of three
        // 20-point rows leaves Total Bid 2 and Total Point 40.
        if (list.size() == 0) {
            llSubmitBid.setVisibility(View.GONE);
        }
        int totalamount = 0;
        for (int i = 0; i < list.size(); i++) {
            AddPointModel addPointModel = list.get(i);
            int point = Integer.parseInt(addPointModel.getPoint());
            totalamount = totalamount + point;
        }
        tvTotalBid.setText("Total Bid\n" + list.size());
        tvTotalPoint.setText("Total Point\n" + totalamount);
    }

    /**
     * Shows a summary of the pending rows with Confirm and Cancel buttons. Only Confirm reaches
     * addBid.
     */
    public void dialogConfirmBid() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.dailog_confirm_bid, null);
        builder.setView(dialogView);

        TextView tvGameName = dialogView.findViewById(R.id.tvGameName);
        TextView tvTotalBidCount = dialogView.findViewById(R.id.tvTotalBidCount);
        TextView tvTotalBidAmount = dialogView.findViewById(R.id.tvTotalBidAmount);
        TextView tvBeforeAmount = dialogView.findViewById(R.id.tvBeforeAmount);
        TextView tvAfterAmount = dialogView.findViewById(R.id.tvAfterAmount);
        Button btnCancel = dialogView.findViewById(R.id.btnCancel);
        Button btnConfirm = dialogView.findViewById(R.id.btnConfirm);
        RecyclerView rvList = dialogView.findViewById(R.id.rvList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(linearLayoutManager);
        // The dialog's adapter wraps the same list object as the main adapter.
        adapter2 = new AddPointsAdapter2(list,this);
        rvList.setAdapter(adapter2);

        int totalamount = 0;
        for (AddPointModel model : list) {
            int point = Integer.parseInt(model.getPoint());
            totalamount = totalamount + point;
        }

        AlertDialog alertDialog = builder.create();
        // requestWindowFeature has to run before the dialog is shown. The transparent window
        // background leaves the inflated layout to supply what is visible.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        tvGameName.setText(gamename);
        tvTotalBidCount.setText(""+list.size());
        tvTotalBidAmount.setText(""+totalamount);
        // The before figure comes from startBalance and the after figure from the displayed
        // balance. With 500 shown and 60 points in rows, the dialog shows 500 and 440.
        tvBeforeAmount.setText(""+startBalance);
        tvAfterAmount.setText("" + (Integer.parseInt(tvrs.getText().toString()) - totalamount));
        btnConfirm.setOnClickListener(v ->
        {
            // The dialog closes before addBid opens its progress dialog.
            alertDialog.dismiss();
            addBid();
        });
        btnCancel.setOnClickListener(v -> alertDialog.dismiss());
        alertDialog.show();
    }

    public String combination = "";
    public HashSet<String> combinations = new LinkedHashSet<>();
    /**
     * Result list of getCombinations, shared and returned by reference. Each call clears and
     * refills it.
     */
    public ArrayList<String> combinations2 = new ArrayList<>();

    // Builds every 1-, 2- and 3-character sequence from the entered digits.
    @SuppressLint("SetTextI18n")
    private ArrayList<String> getCombinations(final String digits, int digitcheck) {
        try {
            // The background task fills combinations2. It captures digits directly, so the execute
            // arguments are not used.
            AsyncTask<String, Void, ArrayList<String>> task2 = new AsyncTask<String, Void, ArrayList<String>>() {
                @Override
                protected ArrayList<String> doInBackground(String... strings) {
                    try {
                        combinations2.clear();

                        // Indexes i, j and k each run over every position, the same one included,
                        // so n digits give n + n² + n³ entries with repeats. For 4 digits that is
                        // 4 + 16 + 64 = 84.
                        char[] chars = digits.toCharArray();
                        for (int i = 0; i < chars.length; i++) {
                            String s = "" + chars[i];
                            // Every generated sequence is logged at error level.
                            Log.e("Crossing:- ", " " + s);
                            combinations2.add(s);
                            for (int j = 0; j < chars.length; j++) {
                                String s2 = "" + chars[i] + chars[j];
                                Log.e("Crossing:- ", " " + s2);
                                combinations2.add(s2);
                                for (int k = 0; k < chars.length; k++) {
                                    String s3 = "" + chars[i] + chars[j] + chars[k];
                                    Log.e("Crossing:- ", " " + s3);
                                    combinations2.add(s3);
                                }
                            }
                        }

                        // reject input whose first digit is 0 and whose second or third digit is also 0
                        if (chars.length >= 2) {
                            // Example: 0045 and 0405 both clear the list. 4005 does not, because
                            // only position 0 is tested as the leading zero.
                            String d1 = "" + chars[0];
                            String d2 = "" + chars[1];
                            if (d1.equals("0") && d2.equals("0")) {
                                runOnUiThread(() -> Toast.makeText(DpMotorActivity.this, "different_digit", Toast.LENGTH_SHORT).show());
                                // Clearing the whole list means validation finds no match and
                                // reports "Please Enter Valid Digit", whatever other digits were
                                // typed.
                                combinations2.clear();
                            }

                            if (chars.length >= 3) {
                                d1 = "" + chars[0];
                                d2 = "" + chars[2];
                                if (d1.equals("0") && d2.equals("0")) {
                                    runOnUiThread(() -> Toast.makeText(DpMotorActivity.this, "different_digit", Toast.LENGTH_SHORT).show());
                                    combinations2.clear();
                                }
                            }
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Returns the shared list, even when an exception stopped filling it part way.
                    return combinations2;
                }

                @Override
                protected void onPostExecute(ArrayList<String> strings) {
                    // Posted to the main thread, so it runs only after validation, which blocked
                    // there, has finished.
                    progress_bar.setVisibility(View.GONE);
                    super.onPostExecute(strings);
                }
            };

            task2.execute();
            // The get() call blocks the calling thread until doInBackground returns, so the caller
            // always receives the finished list. The progress bar shown by validation is hidden
            // again in onPostExecute.
            return task2.get();

        } catch (ExecutionException e) {
            e.printStackTrace();
            // On these exceptions the bar is hidden here and the method falls through to return
            // null.
            progress_bar.setVisibility(View.GONE);
        } catch (InterruptedException e) {
            e.printStackTrace();
            progress_bar.setVisibility(View.GONE);
        }

        return null;
    }
    /**
     * Returns true when no decimal digit of number repeats. It keeps a bit mask in which bit d is
     * set once digit d has been seen.
     */
    public static boolean hasDistinctDigits(int number) {
        // The digit count is ceil(log10(n + 1)): 123 gives ceil(log10 124) = 3, and 100 gives
        // ceil(log10 101) = 3. For 0 the count is 0, so the loop is skipped and true is returned.
        int digitCount = (int) Math.ceil(Math.log10(number + 1));
        int usedDigits = 0;
        for (int i = 0; i < digitCount; i++) {
            // Digits are read from the lowest to the highest. Example: 121 gives 1, 2, 1 with
            // masks 2, 4, 2, and the third digit finds bit value 2 already set, so the method
            // returns false.
            int digit = (int) ((number / (int) Math.pow(10, i)) % 10);
            int digitMask = (int) Math.pow(2, digit);
            Log.e("TAG", "hasDistinctDigits: " + usedDigits + " " + digitMask);
            if ((usedDigits & digitMask) > 0) {
                return false;
            }
            usedDigits |= digitMask;
        }
        return true;
    }
}
