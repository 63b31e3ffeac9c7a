/*
 * Collects full sangam bids, each an open panna, a close panna and a point amount, into a local
 * queue and then submits the whole queue in one request. onCreate reads the bid limits and balance
 * from the "myprefs" preferences and reads the game id, session and open and close times from the
 * launching Intent. It starts an asynchronous fetch of the valid panna list and a countdown timer.
 * validation() checks one entry, appends it to list and lowers the balance shown in tvrs, and
 * onItemClick reverses that for a removed row. The proceed button opens a confirmation dialog
 * whose confirm calls addBid(), which on success clears the queue and calls checklogin() to reload
 * balance and limits from the server. The text of tvrs is the working balance that all these
 * methods read and write, while startBalance holds the balance before any queued bid.
 */
package com.mivovik.matka.activty;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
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
import com.mivovik.matka.adapter.AddPointsFullSangamAdapter;
import com.mivovik.matka.adapter.AddPointsFullSangamAdapter2;
import com.mivovik.matka.apiclient.APIClient;
import com.mivovik.matka.apiclient.APIInterface;
import com.mivovik.matka.interfaces.FullCallBackListener;
import com.mivovik.matka.model.AddPointFullSangamModel;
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

/**
 * Acts as its own click listener for the back image, radio buttons, add and proceed buttons, and
 * as the FullCallBackListener that the row adapter calls when a queued bid is removed.
 */
public class FullSangamActivity extends BaseActivity implements View.OnClickListener, FullCallBackListener {
    ImageView backimg;
    Spinner spiner1;
    ConstraintLayout cons1;
    AppCompatButton btn_procedd;
    AppCompatAutoCompleteTextView etopenpanna, etclosepanna;
    SharedPreferences preferences;
    EditText etpoints;
    RadioButton b1, b2;
    /**
     * Copy of Panalist as an array, built because the autocomplete ArrayAdapter is given an array.
     */
    String[] panaarr;
    ProgressDialog progress;
    String gameId, gamesession;
    String gamename;
    String userid;
    String digits;
    Button btn_add;
    EditText etdata;
    TextView tvrs;
    /**
     * minbid and maxbid are parsed once in onCreate and are not re-read after checklogin updates
     * the preferences. startBalance is the balance before queued bids and is reset from the server
     * in checklogin.
     */
    int minbid, maxbid, startBalance;
    String session;
    RecyclerView recyclerView;
    AddPointsFullSangamAdapter adapter;
    AddPointsFullSangamAdapter2 adapter2;
    TextView tvRemainingTimeOpen, tvRemainingTimeClose;
    ArrayList<Integer> digitlist = new ArrayList<>();
    ArrayList<String> digitliststr = new ArrayList<>();
    /**
     * Valid panna strings from the server. It stays empty until loadPannaList gets a response, so
     * until then every entry fails the validity checks in validation().
     */
    ArrayList<String> Panalist = new ArrayList<>();
    /**
     * Queued bids, shared by reference with the row adapter and the confirmation dialog's adapter,
     * so changes here must be followed by notifyDataSetChanged.
     */
    ArrayList<AddPointFullSangamModel> list = new ArrayList<>();
    String openTime, closeTime;
    boolean isChecked = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_sangam);
        backimg = findViewById(R.id.backimg);
        etopenpanna = findViewById(R.id.etopenpanna);
        spiner1 = findViewById(R.id.spiner1);
        tvrs = findViewById(R.id.tvrs);
        cons1 = findViewById(R.id.cons1);
        etclosepanna = findViewById(R.id.etclosepanna);
        btn_procedd = findViewById(R.id.btn_procedd);
        tvRemainingTimeClose = findViewById(R.id.tvRemainingTimeClose);
        tvRemainingTimeOpen = findViewById(R.id.tvRemainingTimeOpen);
        btn_add = findViewById(R.id.btn_add);
        btn_add.setOnClickListener(this);
        etpoints = findViewById(R.id.etpoints);
        b1 = findViewById(R.id.b1);
        b2 = findViewById(R.id.b2);
        backimg.setOnClickListener(this);
        b2.setOnClickListener(this);
        b1.setOnClickListener(this);
        btn_procedd.setOnClickListener(this);
        etdata = findViewById(R.id.etdata);
        preferences = getSharedPreferences("myprefs", MODE_PRIVATE);
        // parseInt throws NumberFormatException on the "" default, so MinBidAmount and
        // maxBidAmount must already be stored as numeric strings before this screen opens.
        minbid = Integer.parseInt(preferences.getString("MinBidAmount", ""));
        maxbid = Integer.parseInt(preferences.getString("maxBidAmount", ""));
        gameId = getIntent().getStringExtra("gameid");
        gamesession = getIntent().getStringExtra("gamesession");
        gamename = getIntent().getStringExtra("gamename");
        openTime = getIntent().getStringExtra("openTime");
        closeTime = getIntent().getStringExtra("closeTime");
        userid = preferences.getString("User_ID", "");
        final String Balance = (preferences.getString("BalanceAvailable", ""));
        tvrs.setText(Balance);
        // Same precondition for BalanceAvailable. tvrs and startBalance start from this same
        // stored value.
        startBalance = Integer.parseInt(preferences.getString("BalanceAvailable", ""));
        etdata.setText(new SimpleDateFormat("EEE, dd-MMM-yyyy", Locale.getDefault()).format(new Date()));
        // Asynchronous, so the panna list and autocomplete suggestions arrive after onCreate
        // returns.
        loadPannaList();
        // gamesession must be present in the Intent, since equalsIgnoreCase is called on it.
        // Outside the open session, only the close radio button can be chosen.
        if (gamesession.equalsIgnoreCase("open")) {
            b1.setChecked(true);
            b2.setChecked(false);
        } else {
            b1.setChecked(false);
            b2.setChecked(true);
            b1.setEnabled(false);
            b1.setTextColor(getResources().getColor(R.color.gray));
        }
        recyclerView = findViewById(R.id.rvList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Passing this as the listener routes row removal clicks to onItemClick.
        adapter = new AddPointsFullSangamAdapter(list, this);
        recyclerView.setAdapter(adapter);
        setPointValidation();
        showOpenCloseTimer();
    }

    /**
     * Starts one countdown, either to the open time or, in the second branch, to the close time,
     * updating the label every 500 ms. Both strings use the pattern ddMMyyyyHH:mm:ss.
     */
    private void showOpenCloseTimer() {
        try {
            // Without both times no timer is shown and both labels keep their layout state.
            if (TextUtils.isEmpty(openTime) || TextUtils.isEmpty(closeTime)) {
                return;
            }
            Calendar openTimeCal = Calendar.getInstance();
            Calendar closeTimeCal = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyyyHH:mm:ss", Locale.ENGLISH);
            // A string that does not match the pattern throws ParseException, which is caught
            // below, so no timer starts.
            openTimeCal.setTime(simpleDateFormat.parse(openTime));
            closeTimeCal.setTime(simpleDateFormat.parse(closeTime));

            long millis_open = openTimeCal.getTimeInMillis();
            long millis_now = new Date().getTime();
            long diff_open = millis_open - millis_now;
            long millis_close = closeTimeCal.getTimeInMillis();
            long diff_close = millis_close - new Date().getTime();
            // While the open time is still ahead, only the open countdown runs and the close label
            // is hidden on each tick.
            if (millis_open >= millis_now) {
                CountDownTimer cTimer = new CountDownTimer(diff_open, 500) {
                    @Override
                    public void onTick(long timeremaining) {
                        // Splits the remaining milliseconds into units and leaves out any unit
                        // that is zero. For example, 3,725,000 ms gives 3725 s, 62 min and 1 h,
                        // then after the modulo steps 1 h, 2 min and 5 s, shown as "OPEN TIME : 1H
                        // : 2M : 5S". Whole days are dropped by hrs %= 24, so 25 hours left shows
                        // as 1H.
                        long second = timeremaining / 1000;
                        long min = second / 60;
                        long hrs = min / 60;
                        long day = hrs / 24;
                        hrs %= 24;
                        String hrText = (hrs > 0 ? hrs + "H" + " : " : "");
                        min %= 60;
                        String minText = min > 0 ? min + "M" + " : " : "";
                        second %= 60;
                        String secText = second > 0 ? second + "S" : "";
                        tvRemainingTimeOpen.setText("OPEN TIME : " + hrText + minText + secText);
                        tvRemainingTimeOpen.setVisibility(View.VISIBLE);
                        tvRemainingTimeClose.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        tvRemainingTimeOpen.setText("");
                    }
                };
                cTimer.start();

            } else if (millis_close >= diff_close) {
                // Same unit split as the open timer but with ":" separators, writing to the close
                // label and hiding the open one.
                CountDownTimer cTimer = new CountDownTimer(diff_close, 500) {
                    @Override
                    public void onTick(long timeremaining) {
                        long second = timeremaining / 1000;
                        long min = second / 60;
                        long hrs = min / 60;
                        long day = hrs / 24;
                        hrs %= 24;
                        String hrText = (hrs > 0 ? hrs + "H" + ":" : "");
                        min %= 60;
                        String minText = min > 0 ? min + "M" + ":" : "";
                        second %= 60;
                        String secText = second > 0 ? second + "S" : "";
                        tvRemainingTimeClose.setText("CLOSE TIME : " + hrText + minText + secText);
                        tvRemainingTimeOpen.setVisibility(View.GONE);
                        tvRemainingTimeClose.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinish() {
                        tvRemainingTimeClose.setText("");
                    }
                };
                cTimer.start();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void setPointValidation() {
        String maxBidAmount = preferences.getString("maxBidAmount", "");
        // This caps input length at the number of characters in the stored maximum. For example,
        // "10000" allows 5 digits, so 99999 can still be typed; the maxbid comparison in
        // validation() is what enforces the actual limit.
        etpoints.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxBidAmount.trim().length())});
    }


    /**
     * Checks the entry in a fixed order and stops at the first failure with a top-anchored
     * Snackbar. The order is open panna present, open panna in Panalist, close panna present,
     * close panna in Panalist, points present, session open, points within balance, points at or
     * under maxbid, and points at or over minbid. Only if every check passes is the bid queued.
     */
    public void validation() {
        final String Points = etpoints.getText().toString();
        final String ClosePanna = etclosepanna.getText().toString();
        final String OpenPanna = etopenpanna.getText().toString();


        if (OpenPanna.isEmpty()) {
            // Each message uses the same pattern: the Snackbar view's params are cast to
            // FrameLayout.LayoutParams and moved to the top with a 30-pixel margin, so it shows at
            // the top of the screen rather than the bottom.
            Snackbar customSnackBar = Snackbar.make(cons1, "Please Open Panna", Snackbar.LENGTH_LONG);
            View sbview = customSnackBar.getView();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbview.getLayoutParams();
            params.gravity = Gravity.TOP;
            params.topMargin = 30;
            sbview.setLayoutParams(params);
            customSnackBar.show();
            etopenpanna.getError();
        } else if (!Panalist.contains(OpenPanna)) {
            Snackbar customSnackBar = Snackbar.make(cons1, "Please Enter Valid Open Panna", Snackbar.LENGTH_LONG);
            View sbview = customSnackBar.getView();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbview.getLayoutParams();
            params.gravity = Gravity.TOP;
            params.topMargin = 30;
            sbview.setLayoutParams(params);
            customSnackBar.show();
            etclosepanna.getError();
        } else if (ClosePanna.isEmpty()) {
            Snackbar customSnackBar = Snackbar.make(cons1, "Please Enter Close Panna", Snackbar.LENGTH_LONG);
            View sbview = customSnackBar.getView();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbview.getLayoutParams();
            params.gravity = Gravity.TOP;
            params.topMargin = 30;
            sbview.setLayoutParams(params);
            customSnackBar.show();
            etclosepanna.getError();
        } else if (!Panalist.contains(ClosePanna)) {
            Snackbar customSnackBar = Snackbar.make(cons1, "Please Enter Valid Close Panna", Snackbar.LENGTH_LONG);
            View sbview = customSnackBar.getView();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbview.getLayoutParams();
            params.gravity = Gravity.TOP;
            params.topMargin = 30;
            sbview.setLayoutParams(params);
            customSnackBar.show();
            etclosepanna.getError();
        } else if (Points.isEmpty()) {
            Snackbar customSnackBar = Snackbar.make(cons1, "Please Enter Points", Snackbar.LENGTH_LONG);
            View sbview = customSnackBar.getView();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbview.getLayoutParams();
            params.gravity = Gravity.TOP;
            params.topMargin = 30;
            sbview.setLayoutParams(params);
            customSnackBar.show();
            etpoints.getError();
        } else {
            // Bids are queued only when the session passed in the Intent is "open". Any other
            // session gets the closed-market message, whatever the radio buttons show.
            if (gamesession.equalsIgnoreCase("open")) {
                // The comparison is against tvrs, which already has earlier queued bids
                // subtracted, so the queue as a whole cannot exceed the balance. For example, with
                // a balance of 1000 and 900 already queued, a new bid of 200 is over the 100 shown
                // and gets the recharge message.
                if (Integer.parseInt(etpoints.getText().toString()) <= Integer.parseInt(tvrs.getText().toString())) {
                    if (maxbid >= Integer.parseInt(etpoints.getText().toString())) {
                        if (minbid <= Integer.parseInt(etpoints.getText().toString())) {
                            AddPointFullSangamModel model = new AddPointFullSangamModel();
                            model.setOpen_panna(OpenPanna);
                            model.setClose_panna(ClosePanna);
                            model.setPoint(Points);
                            // The model keeps points as the raw string. dialogConfirmBid and
                            // onItemClick parse it back to an int.
                            list.add(model);

                            // The deduction is only on screen and nothing is sent to the server
                            // yet. For example, a balance of 1000 and a bid of 100 leave tvrs at
                            // 900.
                            int balance = Integer.parseInt(tvrs.getText().toString()) - Integer.parseInt(Points);
                            tvrs.setText(balance + "");
                            adapter.notifyDataSetChanged();
                            etpoints.setText("");
                            etclosepanna.setText("");
                            etopenpanna.setText("");
                            AlertUtils.hideKeyboard(this, btn_add);
                            // The proceed button becomes visible once at least one bid is queued
                            // and is hidden again by onItemClick or addBid when the queue empties.
                            btn_procedd.setVisibility(View.VISIBLE);

                        } else {
                            Snackbar customSnackBar = Snackbar.make(cons1, "Minimum Value will be" + minbid, Snackbar.LENGTH_LONG);
                            View sbview = customSnackBar.getView();
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbview.getLayoutParams();
                            params.gravity = Gravity.TOP;
                            params.topMargin = 30;
                            sbview.setLayoutParams(params);
                            customSnackBar.show();
                        }
                    } else {
                        Snackbar customSnackBar = Snackbar.make(cons1, "Maximum Value will be" + maxbid, Snackbar.LENGTH_LONG);
                        View sbview = customSnackBar.getView();
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbview.getLayoutParams();
                        params.gravity = Gravity.TOP;
                        params.topMargin = 30;
                        sbview.setLayoutParams(params);
                        customSnackBar.show();
                    }
                } else {
                    Snackbar customSnackBar = Snackbar.make(cons1, "Please Recharge Your Wallet", Snackbar.LENGTH_LONG);
                    View sbview = customSnackBar.getView();
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbview.getLayoutParams();
                    params.gravity = Gravity.TOP;
                    params.topMargin = 30;
                    sbview.setLayoutParams(params);
                    customSnackBar.show();
                }
            } else {
                Snackbar customSnackBar = Snackbar.make(cons1, "Open Market is Closed", Snackbar.LENGTH_LONG);
                View sbview = customSnackBar.getView();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbview.getLayoutParams();
                params.gravity = Gravity.TOP;
                params.topMargin = 30;
                sbview.setLayoutParams(params);
                customSnackBar.show();
            }

        }
    }

    /**
     * Fetches the panna list and wires it into both autocomplete fields. A null body is passed to
     * onFailure as an HttpException, so both a failed call and an empty body show the same toast.
     */
    public void loadPannaList() {
        // The clear affects only the current list object, because a successful response replaces
        // Panalist with the list from the body.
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
                if (response.body().isStatus()) {

                    // The response list becomes the reference that validation() checks entries
                    // against.
                    Panalist = response.body().getDigitList();
                    panaarr = new String[Panalist.size()];
                    for (int s = 0; s < Panalist.size(); s++) {
                        panaarr[s] = String.valueOf(Panalist.get(s));
                    }
                    // One adapter is shared by both fields. A threshold of 1 shows suggestions
                    // after the first typed character.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(FullSangamActivity.this, R.layout.row_autotext, panaarr);
                    etclosepanna.setThreshold(1);
                    etopenpanna.setThreshold(1);
                    etclosepanna.setAdapter(adapter);
                    etopenpanna.setAdapter(adapter);
                } else {
                    Toast.makeText(FullSangamActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PannaResponse> call, Throwable t) {
                Toast.makeText(FullSangamActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Dispatches on view id. The two radio buttons are kept mutually exclusive here by setting
     * both states on each click.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.backimg) {
            onBackPressed();
        } else if (view.getId() == R.id.btn_procedd) {
            dialogConfirmBid();
        } else if (view.getId() == R.id.btn_add) {
            validation();
        } else if (view.getId() == R.id.b1) {
            b1.setChecked(true);
            b2.setChecked(false);
        } else if (view.getId() == R.id.b2) {
            b2.setChecked(true);
            b1.setChecked(false);
        }
    }

    /**
     * Sends every queued bid in one fullSangamBid_v2 call with a progress dialog shown. Each bid
     * becomes a JSON string holding point, open_panna and close_panna, collected in myStrings and
     * placed under "data" together with userId and gameId.
     */
    private void addBid() {

        progress = new ProgressDialog(FullSangamActivity.this, R.style.AppCompatAlertDialogStyle);
        progress.setTitle("Loading");
        progress.setMessage("Wait while loading...");
        progress.show();
        JSONObject params = new JSONObject();
        try {
            // One JSONObject is reused for every bid. Each iteration overwrites the same three
            // keys, and toString() captures that bid's values before the next one overwrites them.
            JSONObject jsonObject = new JSONObject();
            ArrayList<String> myStrings = new ArrayList<String>();
            for (AddPointFullSangamModel pointModel : list) {
                jsonObject.put("point", pointModel.getPoint());
                jsonObject.put("open_panna", pointModel.getOpen_panna());
                jsonObject.put("close_panna", pointModel.getClose_panna());
                myStrings.add("" + jsonObject.toString());
            }
            params.put("data", myStrings);
            params.put("userId", userid);
            params.put("gameId", gameId);
            APIInterface apiService = APIClient.getClient().create(APIInterface.class);
            Call<SingleDigitResponse> call = apiService.fullSangamBid_v2(params);
            call.enqueue(new Callback<SingleDigitResponse>() {
                @Override
                public void onResponse(Call<SingleDigitResponse> call, Response<SingleDigitResponse> response) {
                    // The progress dialog is dismissed before the body is checked, so it closes on
                    // every response, including a null body passed on to onFailure.
                    progress.dismiss();
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    if (response.body().isStatus()) {
                        Toast.makeText(FullSangamActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        etpoints.setText("");
                        etclosepanna.setText("");
                        etopenpanna.setText("");
                        // The queue is cleared only once the server accepts it. checklogin() then
                        // replaces the locally reduced balance with the server value.
                        list.clear();
                        adapter.notifyDataSetChanged();
                        btn_procedd.setVisibility(View.GONE);
                        checklogin();
                    } else {
                        Toast.makeText(FullSangamActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<SingleDigitResponse> call, Throwable t) {
                    // A network failure only closes the progress dialog. The queue is kept and no
                    // message is shown.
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
     * Posts a single bid through fullSangamBid as a map of text parts instead of the queued JSON
     * list. It does not read or change list, and on success it clears the inputs and refreshes
     * from the server.
     */
    public void saveBid(String points, String openpanna, String closepanna) {
        HashMap<String, RequestBody> map = new HashMap<>();
        if (b1.isChecked()) {
            // session takes the label text of the checked radio button and is not added to the
            // request map.
            session = b1.getText().toString();
        } else {
            session = b2.getText().toString();
        }
        // Every field goes as a multipart/form-data text part; userid and gameId must be
        // non-null for RequestBody.create.
        map.put("userId", RequestBody.create(MediaType.parse("multipart/form-data"), userid));
        map.put("gameId", RequestBody.create(MediaType.parse("multipart/form-data"), gameId));
        map.put("point", RequestBody.create(MediaType.parse("multipart/form-data"), points));
        map.put("open_panna", RequestBody.create(MediaType.parse("multipart/form-data"), openpanna));
        map.put("close_panna", RequestBody.create(MediaType.parse("multipart/form-data"), closepanna));

        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<SingleDigitResponse> call = apiService.fullSangamBid(map);
        call.enqueue(new Callback<SingleDigitResponse>() {
            @Override
            public void onResponse(Call<SingleDigitResponse> call, Response<SingleDigitResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                if (response.body().isStatus()) {
                    Toast.makeText(FullSangamActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    etpoints.setText("");

                    etclosepanna.setText("");
                    etopenpanna.setText("");
                    checklogin();
                } else {
                    Toast.makeText(FullSangamActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
                progress.dismiss();
            }

            @Override
            public void onFailure(Call<SingleDigitResponse> call, Throwable t) {
                Toast.makeText(FullSangamActivity.this, "Something Went Wrong. Please Try Again", Toast.LENGTH_SHORT).show();
                progress.dismiss();
            }
        });
    }

    /**
     * Reloads the account state from the server by user id and copies balance, limits, withdrawal
     * and deposit settings, share content and maintenance message into "myprefs". A false status
     * sends the user to LoginActivity and closes this screen.
     */
    @Override
    public void checklogin() {
        SharedPreferences preferences = getSharedPreferences("myprefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        userid = preferences.getString("User_ID", "");
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<CheckLoginResponse> call = apiService.checklohins(userid);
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
                    editor.putString("app_share_content", response.body().getApp_share_content());
                    editor.putString("app_link", response.body().getApp_link());
                    editor.putString("App_maintainence_msg", response.body().getApp_maintainence_msg());
                    // A maintenance status of "1" opens the maintenance screen with the message
                    // and finishes this activity. The code after this still runs, so the
                    // preferences are saved either way.
                    if (response.body().getMaintainence_status().equalsIgnoreCase("1")) {
                        Intent intent = new Intent(FullSangamActivity.this, MainTaincwActivity.class);
                        intent.putExtra("mains", response.body().getApp_maintainence_msg());
                        startActivity(intent);
                        finish();
                    }
                    editor.apply();
                    // Both the before-bids balance and the working balance are reset to the server
                    // value. Any bids still queued locally are no longer subtracted from tvrs.
                    startBalance = response.body().getBalanceAvailable();
                    tvrs.setText(String.valueOf(response.body().getBalanceAvailable()));


                } else {
                    Intent intent = new Intent(FullSangamActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            // On a network failure, nothing is refreshed; tvrs and startBalance keep their last
            // values.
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
     * Called by the row adapter when a queued bid is removed. It adds the bid's points back to
     * tvrs before removing it, so pos must be that bid's index in list. For example, with tvrs at
     * 850, removing a 50-point bid shows 900.
     */
    @Override
    public void onItemClick(AddPointFullSangamModel addPointModel, int pos) {
        int balance = Integer.parseInt(tvrs.getText().toString()) + Integer.parseInt(addPointModel.getPoint());
        tvrs.setText(balance + "");
        list.remove(pos);
        adapter.notifyDataSetChanged();
        if (list.size() == 0) {
            btn_procedd.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a summary of the queue before submission: game name, bid count, total points and the
     * balance before and after. Cancel only closes the dialog and leaves the queue as it is.
     */
    public void dialogConfirmBid() {
        AlertDialog.Builder alert = new AlertDialog.Builder(FullSangamActivity.this);
        View view = getLayoutInflater().inflate(R.layout.dailog_confirm_bid, null);
        alert.setView(view);
        TextView tvGameName = view.findViewById(R.id.tvGameName);
        TextView tvTotalBidCount = view.findViewById(R.id.tvTotalBidCount);
        TextView tvTotalBidAmount = view.findViewById(R.id.tvTotalBidAmount);
        TextView tvBeforeAmount = view.findViewById(R.id.tvBeforeAmount);
        TextView tvAfterAmount = view.findViewById(R.id.tvAfterAmount);
        Button btnCancel = view.findViewById(R.id.btnCancel);
        Button btnConfirm = view.findViewById(R.id.btnConfirm);
        RecyclerView rvList = view.findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(FullSangamActivity.this));
        // The dialog's adapter reads the same list object as the screen's row adapter.
        adapter2 = new AddPointsFullSangamAdapter2(list, FullSangamActivity.this);
        rvList.setAdapter(adapter2);

        // Sums the stored point strings. For example, bids of 100 and 50 give 150.
        int totalBidAmount = 0;
        for (AddPointFullSangamModel bid : list) {
            totalBidAmount += Integer.parseInt(bid.getPoint());
        }

        final AlertDialog dialog = alert.create();
        // requestWindowFeature must be called before the dialog is shown. The transparent
        // background leaves only the inflated layout visible.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        tvGameName.setText(gamename);
        tvTotalBidCount.setText(list.size() + "");
        tvTotalBidAmount.setText(totalBidAmount + "");
        // startBalance is the balance before the queued bids and tvrs is the balance after them.
        // For example, with a balance of 1000 and bids of 100 and 50, this shows before 1000, total
        // 150, after 850.
        tvBeforeAmount.setText(startBalance + "");
        tvAfterAmount.setText(tvrs.getText().toString());

        // The dialog is dismissed before addBid starts the request, so only addBid's progress
        // dialog is on screen while it runs.
        btnConfirm.setOnClickListener(view1 -> {
            dialog.dismiss();
            addBid();
        });

        btnCancel.setOnClickListener(view12 -> dialog.dismiss());
        dialog.show();
    }
}
