/*
 * Lets the user queue bids on digit strings from a server-supplied list, for the open or the close
 * session, and then send them all in one request. Each bid is checked against the minimum and
 * maximum bid and the wallet balance stored in the "myprefs" preferences. Each accepted bid is
 * deducted from the balance shown in tvrs. The shared list of queued bids feeds both the on-screen
 * adapter and the confirm dialog. A countdown to the session's open or close time runs alongside.
 * After a successful submit, checklogin() reloads the account data into preferences and resets the
 * balance.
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
import com.mivovik.matka.adapter.AddPointsAdapter;
import com.mivovik.matka.adapter.AddPointsAdapter2;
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
import java.util.HashMap;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class TripalActivity extends BaseActivity implements View.OnClickListener, CallBackListener {
    ImageView backimg;
    AppCompatAutoCompleteTextView et_searc;
    Spinner spiner1;
    String str_search;
    String digits;
    ProgressDialog progress;
    EditText etpoints, etdata;
    TextView tvrs, tvRemainingTimeClose, tvRemainingTimeOpen;
    ArrayList<Integer> digitlist = new ArrayList<>();
    /**
     * Allowed digit strings. It stays empty until loadPannaList() succeeds, and then it is
     * replaced by the list from the server.
     */
    ArrayList<String> digitliststr = new ArrayList<>();
    /**
     * Copy of digitliststr as an array, used to fill the autocomplete drop-down.
     */
    String[] suggestions;
    RadioButton b1, b2;
    Button btn_add;
    AppCompatButton btn_procedd;
    SharedPreferences preferences;
    int minbid, maxbid;
    /**
     * Bids queued in this screen. The same list object backs adapter, adapter2, addBid() and
     * saveBid(), so a change here shows in both lists once notified.
     */
    ArrayList<AddPointModel> list = new ArrayList<>();
    String userid, gamesession, gameId, gamename, openTime, closeTime;
    AddPointsAdapter adapter;
    RecyclerView recyclerView;
    AddPointsAdapter2 adapter2;
    ConstraintLayout cons1;
    int startBalance;
    /**
     * Set to true or false by taps on b1 and b2 when the game session is open.
     */
    boolean isChecked = true;

    /**
     * Binds the views, reads the bid limits, balance and user id from preferences and the game
     * details from the intent. It then starts the request for allowed digits and picks the session
     * mode.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tripal);
        backimg = findViewById(R.id.backimg);
        spiner1 = findViewById(R.id.spiner1);
        et_searc = findViewById(R.id.et_searc);
        tvrs = findViewById(R.id.tvrs);
        cons1 = findViewById(R.id.cons1);
        btn_procedd = findViewById(R.id.btn_procedd);
        etpoints = findViewById(R.id.etpoints);
        btn_add = findViewById(R.id.btn_add);
        tvRemainingTimeClose = findViewById(R.id.tvRemainingTimeClose);
        tvRemainingTimeOpen = findViewById(R.id.tvRemainingTimeOpen);
        b1 = findViewById(R.id.b1);
        b2 = findViewById(R.id.b2);
        backimg.setOnClickListener(this::onClick);
        btn_procedd.setOnClickListener(this::onClick);
        btn_add.setOnClickListener(this::onClick);
        b2.setOnClickListener(this::onClick);
        b1.setOnClickListener(this::onClick);
        etdata = findViewById(R.id.etdata);
        preferences = getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        // MinBidAmount and maxBidAmount must be stored as integer strings, as checklogin() writes
        // them; parseInt throws otherwise and the screen does not open.
        minbid = Integer.parseInt(preferences.getString("MinBidAmount", ""));
        maxbid = Integer.parseInt(preferences.getString("maxBidAmount", ""));
        // gamesession must be present in the intent, because it is dereferenced below and in
        // onClick() with no null check.
        gameId = getIntent().getStringExtra("gameid");
        gamesession = getIntent().getStringExtra("gamesession");
        gamename = getIntent().getStringExtra("gamename");
        openTime = getIntent().getStringExtra("openTime");
        closeTime = getIntent().getStringExtra("closeTime");
        userid = preferences.getString("User_ID", "");
        String todaysDate = new SimpleDateFormat("EEE, dd-MMM-yyyy", Locale.getDefault()).format(new Date());
        etdata.setText(todaysDate);
        tvrs.setText(preferences.getString("BalanceAvailable", ""));
        // startBalance keeps the balance before any bids in this screen. tvrs is the running
        // balance that validation() and onItemClick() change.
        startBalance = Integer.parseInt(preferences.getString("BalanceAvailable", ""));
        loadPannaList();
        // For an open session both choices stay usable and the open countdown runs. Otherwise the
        // open choice is disabled, close is preselected and the close countdown runs.
        if (gamesession.equalsIgnoreCase("open")) {
            b1.setEnabled(true);
            showOpenTimer();
        } else {
            b1.setEnabled(false);
            b2.setChecked(true);
            showCloseTimer();
        }
        recyclerView = findViewById(R.id.rvList);
        recyclerView.setLayoutManager(new LinearLayoutManager(TripalActivity.this));
        // The adapter gets this activity as its CallBackListener, which is how removals reach
        // onItemClick().
        adapter = new AddPointsAdapter(list, TripalActivity.this);
        recyclerView.setAdapter(adapter);
        setPointValidation();
    }

    /**
     * Shows the countdown to openTime and hides the close countdown. openTime must be in day,
     * month, four-digit year, then HH:mm:ss form, with no separator between date and time.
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
            SimpleDateFormat format = new SimpleDateFormat("ddMMyyyyHH:mm:ss", Locale.ENGLISH);
            calendar.setTime(format.parse(openTime));
            long targetTimeInMillis = calendar.getTimeInMillis();

            long currentTimeInMillis = new Date().getTime();
            long remTime = targetTimeInMillis - currentTimeInMillis;

            // A target already in the past starts no timer, so the label keeps whatever text it
            // had.
            if (targetTimeInMillis >= currentTimeInMillis) {
                // Ticks every 500 ms, half a second, so the shown seconds stay close to the real
                // remaining time.
                new CountDownTimer(remTime, 500) {
                    @Override
                    public void onTick(long millis) {
                        // Splits the remaining milliseconds into whole units. Days are removed but
                        // not shown, and any unit that is zero is left out. For example, 3,725,000
                        // ms gives 1 hour with 125,000 left, then 2 minutes and 5 seconds, which
                        // shows as "OPEN TIME : 1H : 2M : 5S".
                        long seconds, minutes, hours, days, diff = millis;
                        days = diff / (1000 * 60 * 60 * 24);
                        diff -= (days * (1000 * 60 * 60 * 24));

                        hours = diff / (1000 * 60 * 60);
                        diff -= (hours * (1000 * 60 * 60));
                        String hourST = "";
                        if (hours > 0) {
                            hourST = hours + "H : ";
                        }

                        minutes = diff / (1000 * 60);
                        diff -= (minutes * (1000 * 60));
                        String minutesST = "";
                        if (minutes > 0) {
                            minutesST = minutes + "M : ";

                        }

                        seconds = diff / (1000);
                        diff -= (seconds * (1000));
                        String secondsST = "";
                        if (seconds > 0) {
                            secondsST = seconds + "S";
                        }

                        tvRemainingTimeOpen.setText("OPEN TIME : " + (hourST + minutesST + secondsST));
                    }

                    @Override
                    public void onFinish() {
                        // Empties the label once the countdown reaches zero.
                        tvRemainingTimeOpen.setText("");
                    }
                }.start();
            }
        } catch (ParseException e) {
            // A closeTime or openTime that does not match the pattern is only logged, and no
            // countdown is shown.
            e.printStackTrace();
        }
    }

    /**
     * Same countdown as showOpenTimer() but for closeTime, with the open label hidden and shorter
     * "H:" and "M:" separators in the text.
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
            SimpleDateFormat format = new SimpleDateFormat("ddMMyyyyHH:mm:ss", Locale.ENGLISH);
            calendar.setTime(format.parse(closeTime));
            long targetTimeInMillis = calendar.getTimeInMillis();

            long currentTimeInMillis = new Date().getTime();
            long remTime = targetTimeInMillis - currentTimeInMillis;
            if (targetTimeInMillis >= remTime) {
                new CountDownTimer(remTime, 500) {
                    @Override
                    public void onTick(long millis) {
                        // Uses the same unit split as the open timer. For example, 90,000 ms gives
                        // 1 minute and 30 seconds, shown as "CLOSE TIME : 1M:30S".
                        long seconds, minutes, hours, days, diff = millis;
                        days = diff / (1000 * 60 * 60 * 24);
                        diff -= (days * (1000 * 60 * 60 * 24));

                        hours = diff / (1000 * 60 * 60);
                        diff -= (hours * (1000 * 60 * 60));
                        String hourST = "";
                        if (hours > 0) {
                            hourST = hours + "H:";
                        }

                        minutes = diff / (1000 * 60);
                        diff -= (minutes * (1000 * 60));
                        String minutesST = "";
                        if (minutes > 0) {
                            minutesST = minutes + "M:";
                        }

                        seconds = diff / (1000);
                        diff -= (seconds * (1000));
                        String secondsST = "";
                        if (seconds > 0) {
                            secondsST = seconds + "S";
                        }

                        tvRemainingTimeClose.setText("CLOSE TIME : " + (hourST + minutesST + secondsST));
                    }

                    @Override
                    public void onFinish() {
                        tvRemainingTimeClose.setText("");
                    }
                }.start();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    // Limits the points input to as many characters as the maximum bid amount has
    private void setPointValidation() {
        String maxBidAmount = preferences.getString("maxBidAmount", "");
        // For example, a stored maximum of "10000" has 5 characters, so up to 99999 can be typed.
        // The range itself is still checked in validation().
        int maxLength = (maxBidAmount.trim()).length();
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(maxLength);
        etpoints.setFilters(FilterArray);
    }

    /**
     * Checks the entry in a fixed order. The digit must be in the allowed list, points must be
     * entered, and the points must be no more than the running balance, no more than maxbid and at
     * least minbid. The first failed check shows its own message at the top of the screen. Only an
     * entry that passes every check is queued.
     */
    public void validation() {
        // digitliststr stays empty until the list request in loadPannaList() succeeds, so before
        // then every entry is rejected as an invalid digit.
        boolean validPanna = digitliststr.contains(et_searc.getText().toString());
        // tvrs already has every queued bid deducted, so this is the balance still free for new
        // bids.
        int balance = Integer.parseInt(tvrs.getText().toString());
        if (validPanna) {
            if (!TextUtils.isEmpty(etpoints.getText().toString())) {
                int enteredPoints = Integer.parseInt(etpoints.getText().toString());

                // Compares against the running balance, not the starting one. For example, with
                // 500 available and 300 already queued, tvrs reads 200, so a new bid of 250 gets
                // the recharge message.
                if (enteredPoints <= balance) {


                    if (this.maxbid >= enteredPoints) {
                        if (this.minbid <= enteredPoints) {
                            String digits = et_searc.getText().toString();
                            String points = etpoints.getText().toString();

                            if (TextUtils.isEmpty(digits)) {
                                Toast.makeText(TripalActivity.this, "please Add panna", Toast.LENGTH_SHORT).show();
                            } else if (TextUtils.isEmpty(points)) {
                                Toast.makeText(TripalActivity.this, "please Add points", Toast.LENGTH_SHORT).show();
                            } else {
                                // The session follows b1. The digit string goes into open_panna
                                // for Open and into close_panna for Close, and the other field is
                                // left empty.
                                AddPointModel model = new AddPointModel();
                                model.setSession(b1.isChecked() ? "Open" : "Close");
                                model.setOpen_panna(b1.isChecked() ? digits : "");
                                model.setClose_panna(b1.isChecked() ? "" : digits);
                                model.setPoint(points);
                                this.list.add(model);

                                // Deducts the bid from the shown balance. onItemClick() adds it
                                // back if the bid is removed before it is sent.
                                int newBalance = Integer.parseInt(tvrs.getText().toString()) - Integer.parseInt(points);
                                tvrs.setText("" + newBalance);
                                this.adapter.notifyDataSetChanged();
                                etpoints.setText("");
                                et_searc.setText("");
                                AlertUtils.hideKeyboard(this, btn_add);
                                // The proceed button appears once at least one bid is queued, and
                                // it is hidden again when the list empties.
                                btn_procedd.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // The snackbar's layout params are cast to FrameLayout params so it
                            // can be moved to the top of the screen with a 30 px margin. The same
                            // block repeats for each failure message.
                            Snackbar snackbar = Snackbar
                                    .make(cons1, "Minimum Value will be" + minbid, Snackbar.LENGTH_LONG);

                            View sbView = snackbar.getView();
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbView.getLayoutParams();
                            params.gravity = Gravity.TOP;
                            params.topMargin = 30;
                            sbView.setLayoutParams(params);

                            snackbar.show();
                        }
                    } else {
                        Snackbar snackbar = Snackbar
                                .make(cons1, "Maximum Value will be" + maxbid, Snackbar.LENGTH_LONG);

                        View sbView = snackbar.getView();
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbView.getLayoutParams();
                        params.gravity = Gravity.TOP;
                        params.topMargin = 30;
                        sbView.setLayoutParams(params);

                        snackbar.show();
                    }
                } else {
                    Snackbar snackbar = Snackbar
                            .make(cons1, "Please Recharge Your Wallet", Snackbar.LENGTH_LONG);

                    View sbView = snackbar.getView();
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbView.getLayoutParams();
                    params.gravity = Gravity.TOP;
                    params.topMargin = 30;
                    sbView.setLayoutParams(params);

                    snackbar.show();
                }
            } else {
                Snackbar snackbar = Snackbar
                        .make(cons1, "Please Enter points", Snackbar.LENGTH_LONG);

                View sbView = snackbar.getView();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbView.getLayoutParams();
                params.gravity = Gravity.TOP;
                params.topMargin = 30;
                sbView.setLayoutParams(params);

                snackbar.show();
            }
        } else {
            Snackbar snackbar = Snackbar
                    .make(cons1, "Please Enter Valid Digit", Snackbar.LENGTH_LONG);

            View sbView = snackbar.getView();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbView.getLayoutParams();
            params.gravity = Gravity.TOP;
            params.topMargin = 30;
            sbView.setLayoutParams(params);

            snackbar.show();
        }

    }

    /**
     * Clears the allowed digits and then fetches them asynchronously. Until the response arrives,
     * validation() rejects every entry.
     */
    public void loadPannaList() {
        digitliststr.clear();
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<PannaResponse> call = apiInterface.triplePannaList("");
        call.enqueue(new Callback<PannaResponse>() {
            @Override
            public void onResponse(Call<PannaResponse> call, Response<PannaResponse> response) {
                // A response with no body, such as an HTTP error, is sent through onFailure() so
                // both cases show the same toast.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.body().isStatus()) {
                    // Replaces the list reference with the one from the response instead of
                    // copying into the cleared list.
                    digitliststr = response.body().getDigitList();
                    suggestions = new String[digitliststr.size()];
                    for (int i = 0; i < digitliststr.size(); i++) {
                        suggestions[i] = String.valueOf(digitliststr.get(i));
                    }
                    ArrayAdapter adapter = new ArrayAdapter<String>(TripalActivity.this, R.layout.row_autotext, suggestions);
                    // The drop-down shows suggestions after the first typed character.
                    et_searc.setThreshold(1);
                    et_searc.setAdapter(adapter);
                    // The search action and numeric keyboard are set only after the suggestions
                    // are in place.
                    searchbar();
                } else {
                    Toast.makeText(TripalActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PannaResponse> call, Throwable t) {
                Toast.makeText(TripalActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sets the field to use a search action key and a numeric keyboard. On search it closes the
     * drop-down and keeps the typed text in str_search.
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
                // Returns true for every editor action, so no action key is passed on to default
                // handling.
                return true;
            }
        });
    }


    /**
     * Sends each view's click to its handler. The session buttons only switch the countdown when
     * the game session is open; for a close session the close countdown set in onCreate stays.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.backimg) {
            onBackPressed();
        } else if (view.getId() == R.id.btn_procedd) {
            dialogConfirmBid();
        } else if (view.getId() == R.id.b1) {
            if (gamesession.equalsIgnoreCase("open")) {
                isChecked = true;
                showOpenTimer();
            }
        } else if (view.getId() == R.id.b2) {
            if (gamesession.equalsIgnoreCase("open")) {
                isChecked = false;
                showCloseTimer();
            }
        } else {
            if (view.getId() == R.id.btn_add) {
                validation();
            }
        }
    }

    /**
     * Sends every queued bid in one request. Each bid becomes its own JSON text under "data", next
     * to userId and gameId. The progress dialog is dismissed on every path: success, failure or
     * exception.
     */
    private void addBid() {
        progress = new ProgressDialog(TripalActivity.this, R.style.AppCompatAlertDialogStyle);
        progress.setTitle("Loading");
        progress.setMessage("Wait while loading...");
        progress.show();
        JSONObject obj = new JSONObject();
        try {
            // One JSONObject is refilled for each bid, but toString() is taken on each pass, so
            // each entry in list2 keeps that bid's own values.
            JSONObject jsonObject = new JSONObject();
            ArrayList<String> list2 = new ArrayList<>();
            for (AddPointModel model : list) {
                jsonObject.put("session", model.getSession());
                jsonObject.put("point", model.getPoint());
                jsonObject.put("open_panna", model.getOpen_panna());
                jsonObject.put("close_panna", model.getClose_panna());
                list2.add(jsonObject.toString());

            }
            obj.put("data", list2);
            obj.put("userId", userid);
            obj.put("gameId", gameId);


            APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
            Call<SingleDigitResponse> call = apiInterface.triplePannaBid_v2(obj);
            call.enqueue(new Callback<SingleDigitResponse>() {
                @Override
                public void onResponse(Call<SingleDigitResponse> call, Response<SingleDigitResponse> response) {
                    progress.dismiss();
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    // On success the queue, inputs and proceed button are reset, and checklogin()
                    // reloads the balance from the server. A refused request keeps the queue so
                    // the user can retry or edit it.
                    if (response.body().isStatus()) {
                        Toast.makeText(TripalActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        etpoints.setText("");
                        et_searc.setText("");
                        list.clear();
                        adapter.notifyDataSetChanged();
                        btn_procedd.setVisibility(View.GONE);
                        checklogin();
                    } else {
                        Toast.makeText(TripalActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<SingleDigitResponse> call, Throwable t) {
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
     * Sends at most the first two queued bids as "bid1" and "bid2" inside one JSON text. It is
     * sent as a multipart part named "list", along with userId and gameId parts. The points and
     * panna arguments are not read; the values come from list.
     */
    public void saveBid(String points, String panna) {
        HashMap<String, RequestBody> map = new HashMap<>();
        progress = new ProgressDialog(TripalActivity.this, R.style.AppCompatAlertDialogStyle);
        progress.setTitle("Loading");
        progress.setMessage("Wait while loading...");
        progress.show();
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObject1 = new JSONObject();
            JSONObject obj = new JSONObject();
            // With an empty list, bid1 is sent as an empty JSON object.
            if (list != null && list.size() > 0) {
                jsonObject.put("point", list.get(0).getPoint());
                jsonObject.put("open_panna", list.get(0).getOpen_panna());
                jsonObject.put("close_panna", list.get(0).getClose_panna());
                jsonObject.put("session", list.get(0).getSession());
                if (list.size() > 1) {
                    jsonObject1.put("point", list.get(1).getPoint());
                    jsonObject1.put("open_panna", list.get(1).getOpen_panna());
                    jsonObject1.put("close_panna", list.get(1).getClose_panna());
                    jsonObject1.put("session", list.get(1).getSession());
                }
            }
            obj.put("userId", userid);
            obj.put("gameId", gameId);
            obj.put("bid1", jsonObject);
            if (list.size() > 1) {
                obj.put("bid2", jsonObject1);
            }
            Log.d("TAG", "updateInOutStatus: " + obj.toString());
            RequestBody userIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), userid);
            RequestBody gameIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), gameId);
            RequestBody listBody = RequestBody.create(MediaType.parse("multipart/form-data"), obj.toString());
            map.put("userId", userIdBody);
            map.put("gameId", gameIdBody);
            map.put("list", listBody);
            APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
            Call<SingleDigitResponse> call = apiInterface.triplePannaBid_v2(map);
            call.enqueue(new Callback<SingleDigitResponse>() {
                @Override
                public void onResponse(Call<SingleDigitResponse> call, Response<SingleDigitResponse> response) {
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    // On success only the input fields are cleared. The queued list and the shown
                    // balance are replaced when checklogin() resets tvrs.
                    if (response.body().isStatus()) {
                        Toast.makeText(TripalActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        etpoints.setText("");
                        et_searc.setText("");
                        checklogin();
                    } else {
                        Toast.makeText(TripalActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    progress.dismiss();
                }

                @Override
                public void onFailure(Call<SingleDigitResponse> call, Throwable t) {
                    progress.dismiss();
                }
            });
        } catch (Exception e) {
            progress.dismiss();
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reloads account status for the stored user id. On success it rewrites the limits and balance
     * in preferences and resets startBalance and tvrs to the server balance. A maintenance flag of
     * "1" opens the maintenance screen instead, and a false status sends the user to login. Both
     * of those close this screen.
     */
    @Override
    public void checklogin() {
        SharedPreferences.Editor newpref;
        SharedPreferences loginPref = getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        newpref = loginPref.edit();
        userid = loginPref.getString("User_ID", "");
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
                    newpref.putString("maxWithdrawal", String.valueOf(response.body().getMaxWithdrawal()));
                    newpref.putString("minWithdrawal", String.valueOf(response.body().getMinWithdrawal()));
                    newpref.putString("bettingStatus", response.body().getBettingStatus());
                    newpref.putString("BalanceAvailable", String.valueOf(response.body().getBalanceAvailable()));
                    newpref.putString("maxBidAmount", response.body().getMaxBidAmount());
                    newpref.putString("MinBidAmount", response.body().getMinBidAmount());
                    newpref.putString("maxDeposite", response.body().getMaxDeposite());
                    newpref.putString("minDeposite", response.body().getMinDeposite());
                    newpref.putString("maxTransfer", response.body().getMaxTransfer());
                    newpref.putString("transferStatus", response.body().getTransferStatus());
                    newpref.putString("withdrawCloseTime", response.body().getWithdrawCloseTime());
                    newpref.putString("withdrawOpenTime", response.body().getWithdrawOpenTime());
                    // The first apply stores the limits and balance; the share, link and
                    // maintenance text are added and stored by the second apply.
                    newpref.apply();
                    // Resets both balances, so the confirm dialog's "before" amount and the
                    // running balance match the server again.
                    startBalance = response.body().getBalanceAvailable();
                    tvrs.setText(String.valueOf(response.body().getBalanceAvailable()));
                    newpref.putString("app_share_content", response.body().getApp_share_content());
                    newpref.putString("app_link", response.body().getApp_link());
                    newpref.putString("App_maintainence_msg", response.body().getApp_maintainence_msg());
                    newpref.apply();
                    if (response.body().getMaintainence_status().equalsIgnoreCase("1")) {
                        Intent mainintent = new Intent(TripalActivity.this, MainTaincwActivity.class);
                        mainintent.putExtra("mains", response.body().getApp_maintainence_msg());
                        startActivity(mainintent);
                        finish();
                    }

                } else {
                    Intent loginIntent = new Intent(TripalActivity.this, LoginActivity.class);
                    startActivity(loginIntent);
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
        // Gives back the points of the removed bid to the balance shown, undoing the deduction
        // made in validation().
        int balance = Integer.parseInt(tvrs.getText().toString()) + Integer.parseInt(model.getPoint());
        tvrs.setText("" + balance);
        // position must be a valid index in list, as supplied by the adapter. The balance is
        // restored first, while the removed bid can still be read.
        list.remove(position);
        adapter.notifyDataSetChanged();
        // With the last bid removed there is nothing to submit, so the proceed button is hidden.
        if (list.size() == 0) {
            btn_procedd.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a summary of the queued bids: game name, count, total points, and the balance before
     * and after. Only the confirm button sends them, through addBid().
     */
    public void dialogConfirmBid() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View convertView = getLayoutInflater().inflate(R.layout.dailog_confirm_bid, null);
        builder.setView(convertView);

        TextView tvGameName = convertView.findViewById(R.id.tvGameName);
        TextView tvTotalBidCount = convertView.findViewById(R.id.tvTotalBidCount);
        TextView tvTotalBidAmount = convertView.findViewById(R.id.tvTotalBidAmount);
        TextView tvBeforeAmount = convertView.findViewById(R.id.tvBeforeAmount);
        TextView tvAfterAmount = convertView.findViewById(R.id.tvAfterAmount);

        Button btnCancel = convertView.findViewById(R.id.btnCancel);
        Button btnConfirm = convertView.findViewById(R.id.btnConfirm);

        RecyclerView rvList = convertView.findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(TripalActivity.this));
        // adapter2 shows the same list object that the screen's own adapter uses.
        adapter2 = new AddPointsAdapter2(list, TripalActivity.this);
        rvList.setAdapter(adapter2);

        // For example, bids of 100 and 250 give a total of 350. With a starting balance of 1000
        // the dialog shows 1000 before and 650 after.
        int totalAmount = 0;
        // Each queued point string was checked as an integer when it was added, so parseInt here
        // reads values that already passed validation().
        for (AddPointModel bid : list) {
            totalAmount += Integer.parseInt(bid.getPoint());
        }

        AlertDialog dialog = builder.create();
        // The dialog has no title bar and a transparent window background, so only the inflated
        // layout is drawn.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        tvGameName.setText(gamename);
        tvTotalBidCount.setText("" + list.size());
        tvTotalBidAmount.setText("" + totalAmount);
        // "Before" is startBalance, the balance last loaded from preferences or the server. "After"
        // is tvrs, which already has every queued bid deducted.
        tvBeforeAmount.setText("" + startBalance);
        tvAfterAmount.setText(tvrs.getText().toString());

        btnConfirm.setOnClickListener(view -> {
            // The dialog is closed before the request starts, so it cannot be confirmed twice from
            // the same dialog.
            dialog.dismiss();
            addBid();
        });

        btnCancel.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
    }
}
