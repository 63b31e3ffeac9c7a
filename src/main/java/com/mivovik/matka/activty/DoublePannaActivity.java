/*
 * Places double panna bids for one game. The valid panna values are loaded from the server and
 * offered as autocomplete, and the user queues bids in a list. Each queued bid is taken off the
 * balance shown in tvrs, and the whole list is sent in one request after a confirmation dialog.
 * Bid limits, the user id and the starting balance are read from the "myprefs" SharedPreferences.
 * The tvrs text serves as the running balance, while startBalance keeps the amount held before
 * anything was queued. After a successful submit, checklogin reloads the account settings and the
 * server balance.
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

import androidx.annotation.Nullable;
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
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Handles its own button clicks through onClick and receives row clicks from the adapters through
 * onItemClick, which puts a removed bid's points back into the shown balance.
 */
public class DoublePannaActivity extends BaseActivity implements View.OnClickListener, CallBackListener {
    Spinner spiner1;
    AppCompatButton btn_procedd;
    String session;
    /**
     * Copy of digitliststr as an array, built after the panna list loads and handed to the
     * autocomplete dropdown.
     */
    String[] suggestions;
    AppCompatAutoCompleteTextView et_searc;
    RadioButton b1, b2;
    /**
     * Holds the search field text captured when the keyboard's search action fires.
     */
    String str_search;
    EditText etpoints, etdata;
    ImageView imgback;
    TextView tvRemainingTimeClose, tvRemainingTimeOpen;
    String gameId, gamesession, gamename, openTime, closeTime;
    ConstraintLayout cons1;
    SharedPreferences preferences;
    TextView tvrs;
    String userid;
    /**
     * Bid limits parsed from preferences in onCreate and compared against the typed points in
     * validation.
     */
    int maxbid, minbid;
    Button btn_add;
    ArrayList<Integer> digitlist = new ArrayList<>();
    /**
     * Accepted panna strings; validation only lets through text that exactly equals one of these
     * entries.
     */
    ArrayList<String> digitliststr = new ArrayList<>();
    AddPointsAdapter adapter;
    /**
     * Bids waiting to be sent; the same list object is shown by adapter and adapter2 and is
     * serialized by addBid.
     */
    ArrayList<AddPointModel> list = new ArrayList<>();
    RecyclerView recyclerView;
    /**
     * Set by the b1/b2 clicks; validation picks the session from b1.isChecked() rather than from
     * this flag.
     */
    boolean isChecked = true;
    /**
     * Balance before any queued bids, shown as the "before" amount in the confirm dialog.
     */
    int startBalance;
    AddPointsAdapter2 adapter2;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_double_panna);
        spiner1 = findViewById(R.id.spiner1);
        cons1 = findViewById(R.id.cons1);
        btn_procedd = findViewById(R.id.btn_procedd);
        etpoints = findViewById(R.id.etpoints);
        et_searc = findViewById(R.id.et_searc);
        tvRemainingTimeClose = findViewById(R.id.tvRemainingTimeClose);
        tvRemainingTimeOpen = findViewById(R.id.tvRemainingTimeOpen);
        b1 = findViewById(R.id.b1);
        b2 = findViewById(R.id.b2);
        btn_add = findViewById(R.id.btn_add);
        btn_add.setOnClickListener(this::onClick);
        tvrs = findViewById(R.id.tvrs);
        btn_procedd.setOnClickListener(this::onClick);
        b2.setOnClickListener(this::onClick);
        b1.setOnClickListener(this::onClick);
        etdata = findViewById(R.id.etdata);
        imgback = findViewById(R.id.backimg);
        imgback.setOnClickListener(view -> {
            onBackPressed();
        });
        // Integer.parseInt on the "" default throws NumberFormatException, so these keys must
        // already hold numbers when the screen opens.
        preferences = getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        String MinBidAmount = preferences.getString("MinBidAmount", "");
        minbid = Integer.parseInt(MinBidAmount);
        String maxBidAmount = preferences.getString("maxBidAmount", "");
        maxbid = Integer.parseInt(maxBidAmount);
        gameId = getIntent().getStringExtra("gameid");
        gamesession = getIntent().getStringExtra("gamesession");
        gamename = getIntent().getStringExtra("gamename");
        openTime = getIntent().getStringExtra("openTime");
        closeTime = getIntent().getStringExtra("closeTime");
        userid = preferences.getString("User_ID", "");
        tvrs.setText(preferences.getString("BalanceAvailable", ""));
        // tvrs and startBalance start from the same stored balance; only tvrs changes as bids are
        // queued or removed.
        startBalance = Integer.parseInt(preferences.getString("BalanceAvailable", ""));

        // The formatted current date is display only; addBid does not send it.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd-MMM-yyyy", Locale.getDefault());
        String format = simpleDateFormat.format(new Date());
        etdata.setText(format);
        // Starts loading the valid panna list. Until that call returns, digitliststr is empty, so
        // validation rejects every entry as an invalid digit.
        loadPannaList();


        // For an "open" game both sessions can be chosen and the open countdown is shown. For any
        // other value, b1 is disabled and b2 is checked, so every bid becomes a Close bid.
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
        // Passing this as the listener routes row taps in the list to onItemClick.
        adapter = new AddPointsAdapter(list, this);
        recyclerView.setAdapter(adapter);
        setPointValidation();

    }

    /**
     * Parses openTime with the pattern ddMMyyyyHH:mm:ss in the device time zone and counts down to
     * it, updating every 500 ms. If that moment has already passed, no timer starts. A parse
     * failure is only logged.
     */
    private void showOpenTimer() {
        try {
            if (TextUtils.isEmpty(openTime)) {
                Toast.makeText(this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                return;
            }
            tvRemainingTimeOpen.setVisibility(View.VISIBLE);
            tvRemainingTimeClose.setVisibility(View.GONE);

            Calendar calen = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("ddMMyyyyHH:mm:ss", Locale.ENGLISH);
            Date d = format.parse(openTime);
            calen.setTime(d);
            long mills1 = calen.getTimeInMillis();
            Date currentDate = new Date();
            long mills2 = currentDate.getTime();
            long remainingMills = mills1 - mills2;

            if (mills1 >= mills2) {
                new CountDownTimer(remainingMills, 500) {
                    @SuppressLint("DefaultLocale")
                    public void onTick(long millisUntilFinished) {
                        // Example: 3,725,000 ms left gives seconds 3725, minutes 62 and hours 1,
                        // so the text reads "OPEN TIME : 1H : 2M : 5S". Parts that are zero are
                        // left out, and hours % 24 drops whole days.
                        long seconds = (millisUntilFinished / 1000);
                        long minutes = seconds / 60;
                        long hours = minutes / 60;
                        long days = hours / 24;
                        String strHour, strMinutes, strSecond, finalTime;
                        strHour = (hours % 24) > 0 ? (hours % 24) + "H : " : "";
                        strMinutes = (minutes % 60) > 0 ? (minutes % 60) + "M : " : "";
                        strSecond = (seconds % 60) > 0 ? (seconds % 60) + "S" : "";
                        finalTime = "OPEN TIME : " + strHour + strMinutes + strSecond;
                        tvRemainingTimeOpen.setText(finalTime);

                    }

                    public void onFinish() {
                        // Clears the label once the countdown reaches zero.
                        tvRemainingTimeOpen.setText("");
                    }
                }.start();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same countdown as showOpenTimer but for closeTime, using the close label and the shorter
     * "H:" and "M:" separators.
     */
    private void showCloseTimer() {
        try {
            if (TextUtils.isEmpty(closeTime)) {
                Toast.makeText(this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only one of the two countdown labels is visible at a time.
            tvRemainingTimeOpen.setVisibility(View.GONE);
            tvRemainingTimeClose.setVisibility(View.VISIBLE);

            Calendar calen = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("ddMMyyyyHH:mm:ss", Locale.ENGLISH);
            Date d = format.parse(closeTime);
            calen.setTime(d);
            long mills1 = calen.getTimeInMillis();
            Date currentDate = new Date();
            long mills2 = currentDate.getTime();
            long remainingMills = mills1 - mills2;

            if (mills1 >= remainingMills) {
                new CountDownTimer(remainingMills, 500) {
                    @SuppressLint("DefaultLocale")
                    public void onTick(long millisUntilFinished) {
                        long seconds = (millisUntilFinished / 1000);
                        long minutes = seconds / 60;
                        long hours = minutes / 60;
                        long days = hours / 24;
                        String strHour, strMinutes, strSecond, finalTime;
                        strHour = (hours % 24) > 0 ? (hours % 24) + "H:" : "";
                        strMinutes = (minutes % 60) > 0 ? (minutes % 60) + "M:" : "";
                        strSecond = (seconds % 60) > 0 ? (seconds % 60) + "S" : "";
                        finalTime = "CLOSE TIME : " + strHour + strMinutes + strSecond;
                        tvRemainingTimeClose.setText(finalTime);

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

    // limits the points input to as many digits as the max bid amount has
    private void setPointValidation() {
        String maxBidAmount = preferences.getString("maxBidAmount", "");
        // With "10000" stored, only 5 characters can be typed. A value such as 99999 still gets
        // through this filter and is then rejected by the maxbid check in validation.
        etpoints.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxBidAmount.trim().length())});
    }

    /**
     * Runs the checks in this order: known panna, non-empty points, enough balance, at most
     * maxbid, at least minbid. The first check that fails shows a snackbar, and only if all pass
     * is the bid queued. Example: balance 500, minbid 10, maxbid 1000 and 50 points entered, so
     * the bid is added and tvrs drops to 450.
     */
    public void validation() {

        boolean validPanna = digitliststr.contains(et_searc.getText().toString());
        // The balance comes from tvrs, which already has queued bids subtracted, so the queued
        // total can never go above the starting balance.
        int balance = Integer.parseInt(tvrs.getText().toString());
        if (validPanna) {
            if (!TextUtils.isEmpty(etpoints.getText().toString())) {
                // Assumes the points field holds only digits; other text makes parseInt throw.
                int enteredPoints = Integer.parseInt(etpoints.getText().toString());
                if (balance >= enteredPoints) {
                    if (maxbid >= enteredPoints) {
                        if (minbid <= enteredPoints) {
                            String digit = et_searc.getText().toString();
                            String points = etpoints.getText().toString();

                            if (TextUtils.isEmpty(digit)) {
                                Toast.makeText(this, "please Add panna", Toast.LENGTH_SHORT).show();
                            } else if (TextUtils.isEmpty(points)) {
                                Toast.makeText(this, "please Add points", Toast.LENGTH_SHORT).show();
                            } else {
                                final AddPointModel model = new AddPointModel();
                                // The panna goes into open_panna or close_panna depending on b1,
                                // and the other field is left empty.
                                model.setSession(b1.isChecked() ? "Open" : "Close");
                                model.setOpen_panna(b1.isChecked() ? digit : "");
                                model.setClose_panna(b1.isChecked() ? "" : digit);
                                model.setPoint(points);
                                list.add(model);

                                int currentBalance = Integer.parseInt(tvrs.getText().toString());
                                int point = Integer.parseInt(points);
                                int newBalance = currentBalance - point;
                                tvrs.setText(newBalance + "");
                                // The list is updated and the inputs are cleared. The proceed
                                // button then appears, because at least one bid is now queued.
                                adapter.notifyDataSetChanged();
                                etpoints.setText("");
                                et_searc.setText("");
                                AlertUtils.hideKeyboard(DoublePannaActivity.this, btn_add);
                                btn_procedd.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Every rejection snackbar is moved to the top of cons1 with a
                            // 30-pixel top margin.
                            Snackbar snackbar = Snackbar.make(cons1, "Minimum Value will be" + minbid, Snackbar.LENGTH_LONG);
                            View sbview = snackbar.getView();
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbview.getLayoutParams();
                            params.gravity = Gravity.TOP;
                            params.topMargin = 30;
                            sbview.setLayoutParams(params);
                            snackbar.show();
                        }
                    } else {
                        Snackbar snackbar = Snackbar.make(cons1, "Maximum Value will be" + maxbid, Snackbar.LENGTH_LONG);
                        View sbview = snackbar.getView();
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbview.getLayoutParams();
                        params.gravity = Gravity.TOP;
                        params.topMargin = 30;
                        sbview.setLayoutParams(params);
                        snackbar.show();
                    }
                } else {
                    Snackbar snackbar = Snackbar.make(cons1, "Please Recharge Your Wallet", Snackbar.LENGTH_LONG);
                    View sbview = snackbar.getView();
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbview.getLayoutParams();
                    params.gravity = Gravity.TOP;
                    params.topMargin = 30;
                    sbview.setLayoutParams(params);
                    snackbar.show();
                }
            } else {
                Snackbar snackbar = Snackbar.make(cons1, "Please Enter points", Snackbar.LENGTH_LONG);
                View sbview = snackbar.getView();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbview.getLayoutParams();
                params.gravity = Gravity.TOP;
                params.topMargin = 30;
                sbview.setLayoutParams(params);
                snackbar.show();
            }
        } else {
            Snackbar snackbar = Snackbar.make(cons1, "Please Enter Valid Digit", Snackbar.LENGTH_LONG);
            View sbview = snackbar.getView();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbview.getLayoutParams();
            params.gravity = Gravity.TOP;
            params.topMargin = 30;
            sbview.setLayoutParams(params);
            snackbar.show();
        }


    }

    /**
     * Fetches the valid panna list asynchronously. On success it replaces digitliststr, builds the
     * autocomplete suggestions and configures the search field. On a null body or a false status
     * it only shows a toast.
     */
    public void loadPannaList() {
        digitliststr.clear();
        Call<PannaResponse> call = APIClient.getClient().create(APIInterface.class).doublePannaList("");
        call.enqueue(new Callback<PannaResponse>() {
            @Override
            public void onResponse(Call<PannaResponse> call, Response<PannaResponse> response) {
                if (response.body() == null) {
                    // A null body, for example from a non-2xx reply, is sent to onFailure so it
                    // shows the same toast.
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.body().isStatus()) {
                    // digitliststr now refers to the list from the response, replacing the empty
                    // list cleared above.
                    digitliststr = response.body().getDigitList();
                    suggestions = new String[digitliststr.size()];
                    for (int i = 0; i < digitliststr.size(); i++) {
                        suggestions[i] = String.valueOf(digitliststr.get(i));
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(DoublePannaActivity.this, R.layout.row_autotext, suggestions);
                    // A threshold of 1 opens the suggestions after the first typed character.
                    et_searc.setThreshold(1);
                    et_searc.setAdapter(adapter);
                    // searchbar runs only after a successful load, so the search action and number
                    // keyboard are set up at that point.
                    searchbar();
                } else {
                    Toast.makeText(DoublePannaActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<PannaResponse> call, Throwable t) {
                Toast.makeText(DoublePannaActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Sets the keyboard's action key to search and asks for a numeric keyboard. Pressing search
     * closes the dropdown and records the text.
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

                // Returning true consumes every editor action, including ones other than search.
                return true;
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Proceed opens the confirmation dialog, and only its confirm button sends the bids.
        if (view.getId() == R.id.btn_procedd) {
            dialogConfirmBid();
        } else if (view.getId() == R.id.b1) {
            // The session buttons only switch countdowns for open games, since b1 is disabled
            // otherwise.
            if (gamesession.equalsIgnoreCase("open")) {
                isChecked = true;
                showOpenTimer();
            }

        } else if (view.getId() == R.id.b2) {
            if (gamesession.equalsIgnoreCase("open")) {
                isChecked = false;
                showCloseTimer();
            }

        } else if (view.getId() == R.id.btn_add) {
            validation();
        }
    }


    ProgressDialog progress;

    /**
     * Sends all queued bids in one request. The body has userId, gameId and "data", a list with
     * one JSON string per bid containing session, point, open_panna and close_panna. A progress
     * dialog stays up until the call returns or fails.
     */
    private void addBid() {
        progress = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        progress.setTitle("Loading");
        progress.setMessage("Wait while loading...");
        progress.show();
        JSONObject mainbit = new JSONObject();

        try {
            JSONObject jsonBody = new JSONObject();
            // One subobj is overwritten for each bid, but its text is copied into data straight
            // away, so each string matches its own bid.
            JSONObject subobj = new JSONObject();
            ArrayList<String> data = new ArrayList<>();
            for (AddPointModel model : list) {
                subobj.put("session", model.getSession());
                subobj.put("point", model.getPoint());
                subobj.put("open_panna", model.getOpen_panna());
                subobj.put("close_panna", model.getClose_panna());
                data.add(subobj.toString());
            }

            jsonBody.put("data", data);
            jsonBody.put("userId", userid);
            jsonBody.put("gameId", gameId);


            Call<SingleDigitResponse> call = APIClient.getClient().create(APIInterface.class).doublePannaBid_v2(jsonBody);
            call.enqueue(new Callback<SingleDigitResponse>() {
                @Override
                public void onResponse(Call<SingleDigitResponse> call, Response<SingleDigitResponse> response) {
                    // The progress dialog is dismissed first so it closes on every outcome,
                    // including the null-body path.
                    progress.dismiss();
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    // Once accepted, the pending list is cleared and checklogin reloads the
                    // server balance into startBalance and tvrs.
                    if (response.body().isStatus()) {
                        Toast.makeText(DoublePannaActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        etpoints.setText("");
                        et_searc.setText("");
                        list.clear();
                        adapter.notifyDataSetChanged();
                        btn_procedd.setVisibility(View.GONE);
                        checklogin();

                    } else {
                        // When the server rejects the bids, its message is shown and the queued
                        // list and reduced balance are kept as they are.
                        Toast.makeText(DoublePannaActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<SingleDigitResponse> call, Throwable t) {
                    // A network failure only closes the progress dialog, so the list stays and the
                    // user can confirm again.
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
    public void checklogin() {
        SharedPreferences pref = getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();
        userid = pref.getString("User_ID", "");
        Call<CheckLoginResponse> call = APIClient.getClient().create(APIInterface.class).checklohins(userid);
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
                    // In maintenance mode, the maintenance screen opens and this activity
                    // finishes. The lines below still run, so the preferences are still saved.
                    if (response.body().getMaintainence_status().equalsIgnoreCase("1")) {
                        Intent intent = new Intent(DoublePannaActivity.this, MainTaincwActivity.class);
                        intent.putExtra("mains", response.body().getApp_maintainence_msg());
                        startActivity(intent);
                        finish();
                    }

                    editor.apply();
                    // startBalance and tvrs both take the server balance, so the next confirm
                    // dialog starts from the updated amount.
                    startBalance = response.body().getBalanceAvailable();
                    tvrs.setText(String.valueOf(response.body().getBalanceAvailable()));
                } else {
                    Intent i = new Intent(DoublePannaActivity.this, LoginActivity.class);
                    startActivity(i);
                    finish();
                }
            }

            // Failures are ignored; the shown balance keeps its earlier value.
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
     * Puts the removed bid's points back into the shown balance, then drops the row. Example: tvrs
     * 350 and removing a 100-point bid gives 450. The proceed button hides once the list is empty.
     */
    @Override
    public void onItemClick(AddPointModel model, int position) {
        int balance = Integer.parseInt(tvrs.getText().toString());
        int point = Integer.parseInt(model.getPoint());
        int newBalance = balance + point;
        tvrs.setText(newBalance + "");

        // The position comes from the adapter row and must still match list, which is true because
        // the adapter shows the same list object.
        list.remove(position);
        adapter.notifyDataSetChanged();
        if (list.size() == 0) {
            btn_procedd.setVisibility(View.GONE);
        }
    }


    /**
     * Summary before sending. Example: startBalance 500 with bids of 100 and 50 shows a total of
     * 150, before 500 and after 350 (taken from tvrs). adapter2 shows the same list object as the
     * main screen.
     */
    public void dialogConfirmBid() {
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(DoublePannaActivity.this);
        View view = getLayoutInflater().inflate(R.layout.dailog_confirm_bid, null);
        dialogBuilder.setView(view);
        TextView tvGameName = view.findViewById(R.id.tvGameName);
        TextView tvTotalBidCount = view.findViewById(R.id.tvTotalBidCount);
        TextView tvTotalBidAmount = view.findViewById(R.id.tvTotalBidAmount);
        TextView tvBeforeAmount = view.findViewById(R.id.tvBeforeAmount);
        TextView tvAfterAmount = view.findViewById(R.id.tvAfterAmount);
        Button btnCancel = view.findViewById(R.id.btnCancel);
        Button btnConfirm = view.findViewById(R.id.btnConfirm);
        RecyclerView rvList = view.findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(DoublePannaActivity.this));
        adapter2 = new AddPointsAdapter2(list, DoublePannaActivity.this);
        rvList.setAdapter(adapter2);
        // The total is recomputed from the queued points rather than from the balance difference.
        int totalBidAmount = 0;
        for (AddPointModel model : list) {
            totalBidAmount = totalBidAmount + Integer.parseInt(model.getPoint());
        }
        final androidx.appcompat.app.AlertDialog dialog = dialogBuilder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the shape drawn by the inflated layout show
        // instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        tvGameName.setText(gamename);
        tvTotalBidCount.setText(list.size() + "");
        tvTotalBidAmount.setText(totalBidAmount + "");
        tvBeforeAmount.setText(startBalance + "");
        tvAfterAmount.setText(tvrs.getText().toString());

        // Confirm closes the dialog before addBid shows its progress dialog.
        btnConfirm.setOnClickListener(v -> {
            dialog.dismiss();
            addBid();
        });

        // Cancel leaves the queued list and balance untouched.
        btnCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
    }
}
