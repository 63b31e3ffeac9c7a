/*
 * Shows the user's wallet: a point balance, a transaction history list, and buttons to add funds,
 * transfer points, withdraw, and open payment-method setup screens. Balance, limits, transfer
 * status and the withdraw window are all read from the "myprefs" preferences. checklogin refreshes
 * those preferences from the server on view creation, on resume and on pull-to-refresh, so the
 * screen first shows the last stored values and updates when the reply arrives. loadWalletHistory
 * fetches the list for the userid that checklogin and onResume read from preferences. Navigation
 * swaps the host activity's fragment_container and pushes each move onto the back stack, so Back
 * returns here.
 */
package com.mivovik.matka.fgrgment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.mivovik.matka.AlertUtils;
import com.mivovik.matka.R;
import com.mivovik.matka.activty.AddFundsActivity;
import com.mivovik.matka.activty.LoginActivity;
import com.mivovik.matka.activty.MainTaincwActivity;
import com.mivovik.matka.adapter.WalletAdapter;
import com.mivovik.matka.apiclient.APIClient;
import com.mivovik.matka.apiclient.APIInterface;
import com.mivovik.matka.model.checklog.CheckLoginResponse;
import com.mivovik.matka.model.wallethis.WalletHistoryResponse;
import com.mivovik.matka.model.wallethis.WalletListItem;

import org.jetbrains.annotations.NotNull;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class WalletFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Argument keys that newInstance writes and onCreate reads back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    LinearLayout cvPayTm, cvGPay, cvPhonePay;
    private String mParam1;
    private String mParam2;
    LinearLayout llAddFund, llTransfer, llWithdrawal, llMethod;
    ImageView ivBack;
    /**
     * Withdraw window times as stored strings; onResume and checkwithdraw reload them from
     * preferences.
     */
    String wopentime;
    /**
     * Set by checkwithdraw from today's date plus the stored open time. It keeps its value between
     * calls.
     */
    Timestamp opentimestmp;
    RecyclerView recwall;
    WalletAdapter walletAdapter;
    String wclosetime, availableBalance;
    Timestamp closetimestmp;
    LinearLayoutCompat cons1;
    /**
     * Cached flag from preferences, read in onCreateView, in the posted first load and in
     * onResume. checkTransfer treats "1", in any case, as enabled.
     */
    String transferStatus;

    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Filled from the User_ID preference by checklogin and onResume and sent by loadWalletHistory;
     * with no stored user it is the empty default.
     */
    String userid;

    TextView v1, t21, t22, t23;
    String maxWithdrawal, minWithdrawal;

    /**
     * The framework needs a no-argument constructor to re-create the fragment after process or
     * configuration changes.
     */
    public WalletFragment() {

    }

    ProgressBar progress;

    /**
     * The params go into the argument bundle rather than fields so they survive re-creation;
     * onCreate restores them.
     */
    public static WalletFragment newInstance(String param1, String param2) {
        WalletFragment fragment = new WalletFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built with the plain constructor has no arguments, so both params stay null
        // then.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_wallet, container, false);
        // Cached values are shown before any network reply; a stored balance of "250" reads "250
        // Pts", and with nothing stored the label reads " Pts".
        SharedPreferences preferences = getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        transferStatus = preferences.getString("transferStatus", "");
        availableBalance = preferences.getString("BalanceAvailable", "");

        // rel2 is looked up in the host activity's layout, not in this fragment's view, and is
        // hidden while the wallet is shown.
        LinearLayout rel2 = getActivity().findViewById(R.id.rel2);
        rel2.setVisibility(View.GONE);

        cons1 = view.findViewById(R.id.cons1);
        t21 = view.findViewById(R.id.t21);
        llWithdrawal = view.findViewById(R.id.llWithdrawal);
        llTransfer = view.findViewById(R.id.llTransfer);
        llAddFund = view.findViewById(R.id.llAddFund);
        cvPayTm = view.findViewById(R.id.cvPayTm);
        cvGPay = view.findViewById(R.id.cvGPay);
        cvPhonePay = view.findViewById(R.id.cvPhonePay);
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        t22 = view.findViewById(R.id.t22);
        recwall = view.findViewById(R.id.recwall);
        t23 = view.findViewById(R.id.t23);
        ivBack = view.findViewById(R.id.ivBack);
        progress = view.findViewById(R.id.progress);
        llAddFund.setOnClickListener(this);
        llTransfer.setOnClickListener(this);
        llWithdrawal.setOnClickListener(this);
        cvGPay.setOnClickListener(this);
        cvPayTm.setOnClickListener(this);
        cvPhonePay.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        t23.setText(availableBalance + " Pts");

        mSwipeRefreshLayout.setOnRefreshListener(this);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.yello, R.color.btncolor,
                android.R.color.holo_orange_dark, android.R.color.holo_blue_dark);


        // Posting defers the first load until the view is attached, so the refresh spinner can be
        // switched on before the requests go out.
        mSwipeRefreshLayout.post(() -> {
            mSwipeRefreshLayout.setRefreshing(true);
            // checklogin must run before loadWalletHistory because it assigns userid synchronously,
            // and the history request sends that id.
            checklogin();
            loadWalletHistory();
            // Retrofit on Android delivers callbacks on the main thread, so they run only after
            // this runnable returns; this read still sees the value stored before the new login
            // reply.
            transferStatus = preferences.getString("transferStatus", "");

        });


        // This request comes on top of the posted one and the one in onResume. Each reply rewrites
        // the same preferences and balance label, so the last reply to arrive wins.
        checklogin();

        return view;
    }

    // Proceeds to withdrawal only inside today's withdraw window, otherwise shows the allowed times
    private void checkWithdrawalTime() {
        try {
            SharedPreferences preferences = getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
            String wopentime = preferences.getString("withdrawOpenTime", "");
            String wclosetime = preferences.getString("withdrawCloseTime", "");
            // Today's date in dd/MM/yyyy is joined with each stored time, so the times must carry
            // seconds: "09:00:00" becomes "dd/MM/yyyy 09:00:00". An empty or seconds-less time
            // throws here; the outer catch only prints the stack trace, and the tap shows nothing.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            Date now = new Date();
            String today = sdf.format(now);

            String str_start = today + ' ' + wopentime;
            String str_end = today + ' ' + wclosetime;

            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            Date d_start = null;
            Date d_end = null;


            d_start = dateFormat.parse(str_start);
            d_end = dateFormat.parse(str_end);

            Calendar calendar = Calendar.getInstance();
            // Both bounds are strict, so a tap at exactly the open or close instant counts as
            // outside. With 09:00:00 to 17:00:00, a tap at 12:00 goes on to checkwithdraw and a
            // tap at 18:00 shows the alert.
            if (d_start.getTime() < calendar.getTimeInMillis() && d_end.getTime() > calendar.getTimeInMillis()) {

                checkwithdraw();
            } else {
                try {
                    SharedPreferences preferencex = getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
                    String wopentime2 = preferencex.getString("withdrawOpenTime", "");
                    String wclosetime2 = preferencex.getString("withdrawCloseTime", "");
                    // DateFormat.parse(String) stops after the pattern and ignores trailing text,
                    // so "17:30:00" reads as 17:30 on the epoch date.
                    SimpleDateFormat timeFormat = new SimpleDateFormat("H:mm");

                    Date opentime = timeFormat.parse(wopentime2);
                    Date closetime = timeFormat.parse(wclosetime2);

                    System.out.println(opentime);

                    SimpleDateFormat obj = new SimpleDateFormat("K:mm");
                    System.out.println(obj.format(opentime));

                    // K counts hours 0 to 11 and "a" adds the marker in the default locale, so
                    // 17:30 shows as "5:30 PM" and noon as "0:00 PM".
                    SimpleDateFormat obj2 = new SimpleDateFormat("K:mm a");

                    String opentimeis = "Withdraw open time is " + (obj2.format(opentime));

                    String closetimeis = "Withdraw close time is " + (obj2.format(closetime));

                    String message = opentimeis + "\n" + closetimeis;

                    // The alert only informs: OK dismisses it and the screen stays as it is.
                    AlertUtils.showAlert(getActivity(), R.string.info, message, getString(R.string.ok), (dialog, which) -> {
                        dialog.dismiss();
                    });


                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Dispatch is on view ids used as case labels; the SuppressLint above covers that.
        switch (v.getId()) {

            case R.id.llAddFund:
                startActivity(new Intent(getActivity(), AddFundsActivity.class));
                break;

            case R.id.llTransfer:
                checkTransfer();

                break;

            case R.id.llWithdrawal:
                checkWithdrawalTime();
                break;


            // All three payment cards differ only in the upitype value. Each replaces the host
            // container with AddupiFragment under one shared tag, and addToBackStack lets Back
            // return here.
            case R.id.cvPhonePay:
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                AddupiFragment phonePeFragment = new AddupiFragment();
                Bundle bundle = new Bundle();
                bundle.putString("upitype", "phonepe");
                bundle.putString("From", "methodglaf");
                phonePeFragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.fragment_container, phonePeFragment, "AddupiFragment");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                break;

            case R.id.cvGPay:
                FragmentManager fragmentManage = getActivity().getSupportFragmentManager();

                FragmentTransaction fragmentTransactio = fragmentManage.beginTransaction();
                AddupiFragment googlePayFragment = new AddupiFragment();

                Bundle bundle1 = new Bundle();
                bundle1.putString("upitype", "googlepay");
                bundle1.putString("From", "methodglaf");
                googlePayFragment.setArguments(bundle1);
                fragmentTransactio.replace(R.id.fragment_container, googlePayFragment, "AddupiFragment");
                fragmentTransactio.addToBackStack(null);
                fragmentTransactio.commit();
                break;
            case R.id.cvPayTm:
                FragmentManager fragmentMan = getActivity().getSupportFragmentManager();

                FragmentTransaction fragmentTran = fragmentMan.beginTransaction();
                AddupiFragment paytmFragment = new AddupiFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putString("upitype", "paytm");
                bundle2.putString("From", "methodglaf");

                paytmFragment.setArguments(bundle2);
                fragmentTran.replace(R.id.fragment_container, paytmFragment, "AddupiFragment");
                fragmentTran.addToBackStack(null);
                fragmentTran.commit();
                break;
            case R.id.ivBack:


                // This pops the newest back stack entry and returns to the screen that opened the
                // wallet.
                getActivity().getSupportFragmentManager().popBackStack();

                break;

        }
    }

    /**
     * The request sends whatever userid holds at call time, so callers assign it first. Every
     * reply path that still has an activity hides the progress bar and stops the refresh spinner.
     */
    public void loadWalletHistory() {

        APIClient apiClient = new APIClient();
        Call<WalletHistoryResponse> call = apiClient.getClient().create(APIInterface.class).wallerlist(userid);
        call.enqueue(new Callback<WalletHistoryResponse>() {
            @Override
            public void onResponse(@NotNull Call<WalletHistoryResponse> call, @NotNull Response<WalletHistoryResponse> response) {
                // A missing body, as from a non-2xx reply, is routed to onFailure so one place
                // shows the toast and stops the spinner.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // The fragment may have been detached while the request ran; without an activity
                // there is no context for the adapter or a toast.
                if (getActivity() == null) {
                    return;
                }
                // An error reply is handled as a failure. A false status keeps any previously set
                // adapter and only shows a toast.
                if (response.body().isStatus()) {
                    recwall.hasFixedSize();
                    ArrayList<WalletListItem> walletList = response.body().getWalletList();
                    // Each successful reply builds a fresh adapter over the returned list, so a
                    // refresh replaces the rows rather than appending to them.
                    walletAdapter = new WalletAdapter(getActivity(), walletList);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    recwall.setLayoutManager(layoutManager);

                    recwall.setAdapter(walletAdapter);
                    progress.setVisibility(View.GONE);

                } else {
                    Toast.makeText(getActivity(), "History Not Found", Toast.LENGTH_SHORT).show();
                    progress.setVisibility(View.GONE);

                }
                mSwipeRefreshLayout.setRefreshing(false);

            }

            @Override
            public void onFailure(@NotNull Call<WalletHistoryResponse> call, @NotNull Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                // Network errors and missing bodies get the same toast.
                Toast.makeText(getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                progress.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);

            }
        });
    }

    /**
     * The decision uses the cached transferStatus, not a fresh server answer; any value other than
     * "1" shows the snackbar instead of the transfer screen.
     */
    public void checkTransfer() {

        if (transferStatus.equalsIgnoreCase("1")) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            TransferpointFragment transferFragment = new TransferpointFragment();
            Bundle bundle1 = new Bundle();
            fragmentTransaction.replace(R.id.fragment_container, transferFragment, "TransferpointFragment");
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } else {
            // The snackbar is anchored on cons1, then its layout params are moved to the top with
            // a 100-pixel top margin.
            Snackbar snackbar = Snackbar
                    .make(cons1, "Suspended By Admin", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbView.getLayoutParams();
            params.gravity = Gravity.TOP;
            params.setMargins(0, 100, 0, 0);
            sbView.setLayoutParams(params);
            snackbar.show();
        }

    }

    /**
     * Reached from checkWithdrawalTime once the window check passed. It reloads the wopentime and
     * wclosetime fields from the preferences that check just read, since the values onResume loaded
     * can be empty or stale when the login check stored them afterwards.
     */
    public void checkwithdraw() {

        // The times are rebuilt here with dd-MM-yyyy and a 12-hour hh pattern, independent of the
        // check that led here.
        String wclosetmp;
        String wopentmp;
        Date date = Calendar.getInstance().getTime();
        String dateformat = "dd-MM-yyyy";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateformat, Locale.getDefault());
        String currentdate = simpleDateFormat.format(date);
        SharedPreferences preferences = getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        wopentime = preferences.getString("withdrawOpenTime", "");
        wclosetime = preferences.getString("withdrawCloseTime", "");

        wopentmp = currentdate.concat(" ").concat(wopentime);
        wclosetmp = currentdate.concat(" ").concat(wclosetime);
        // Parse failures are swallowed, so opentimestmp and closetimestmp keep whatever an earlier
        // call set.
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss");
            Date parsedOpen = dateFormat.parse(wopentmp);
            Date parsedClose = dateFormat.parse(wclosetmp);

            opentimestmp = new Timestamp(parsedOpen.getTime());
            closetimestmp = new Timestamp(parsedClose.getTime());
        } catch (Exception e) {
        }

        Log.d("assdd", "date : " + date.getTime());
        Log.d("assdd", "timestamps : " + opentimestmp.getTime());
        // At or after the open stamp the withdrawal screen opens. Before it, the snackbar appears
        // only if now is also past the close stamp; otherwise the screen opens too. Reached from
        // checkWithdrawalTime only after open < now < close, so the first branch is the one taken.
        if (date.getTime() >= opentimestmp.getTime()) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            WithdrawalPointFragment withdrawFragment = new WithdrawalPointFragment();
            Bundle bundle1 = new Bundle();
            fragmentTransaction.replace(R.id.fragment_container, withdrawFragment, "WithdrwalPointFragment");
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } else {

            Log.d("assdd", "closetimestmp : " + closetimestmp.getTime());
            if (date.getTime() > closetimestmp.getTime()) {
                Snackbar snackbar = Snackbar
                        .make(cons1, "Time of Withdrawal is 9am to 5pm", Snackbar.LENGTH_LONG);
                View sbView = snackbar.getView();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbView.getLayoutParams();
                params.gravity = Gravity.TOP;
                params.setMargins(0, 100, 0, 0);
                sbView.setLayoutParams(params);
                snackbar.show();
            } else {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                WithdrawalPointFragment withdrawFragment = new WithdrawalPointFragment();
                Bundle bundle1 = new Bundle();
                fragmentTransaction.replace(R.id.fragment_container, withdrawFragment, "WithdrwalPointFragment");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        }
    }

    @Override
    public void checklogin() {
        SharedPreferences preferences = getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        userid = preferences.getString("User_ID", "");
        APIClient apiClient = new APIClient();
        Call<CheckLoginResponse> call = apiClient.getClient().create(APIInterface.class).checklohins(userid);
        call.enqueue(new Callback<CheckLoginResponse>() {
            @Override
            public void onResponse(@NotNull Call<CheckLoginResponse> call, @NotNull Response<CheckLoginResponse> response) {
                // A missing body is routed to onFailure, so it falls back to the stored
                // maintenance flag.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.body().isStatus()) {

                    // Numeric fields are stored as strings via String.valueOf, since every reader
                    // uses getString.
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
                    editor.putString("maintainence_status", response.body().getMaintainence_status());
                    editor.putString("app_share_content", response.body().getApp_share_content());
                    editor.putString("app_link", response.body().getApp_link());
                    editor.putString("App_maintainence_msg", response.body().getApp_maintainence_msg());
                    // The label updates straight from the reply, not from the preferences still
                    // being edited.
                    t23.setText(response.body().getBalanceAvailable() + " Pts");

                    // Maintenance status "1" opens the maintenance screen with the server's
                    // message and finishes the host. apply below still runs, so the new values are
                    // kept.
                    if (response.body().getMaintainence_status().equalsIgnoreCase("1") && getActivity() != null) {
                        Intent intent = new Intent(getActivity(), MainTaincwActivity.class);
                        intent.putExtra("mains", response.body().getApp_maintainence_msg());
                        startActivity(intent);
                        getActivity().finish();
                    }
                    // apply writes in the background; nothing from this reply is stored when the
                    // status is false.
                    editor.apply();
                } else if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }

            }

            @Override
            public void onFailure(@NotNull Call<CheckLoginResponse> call, @NotNull Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                // With no usable reply, the last stored maintenance flag decides. Otherwise the
                // failure is silent: no toast, and the stored values stay as they were.
                String maintenanceStatus = preferences.getString("maintainence_status", "");
                if (maintenanceStatus.equalsIgnoreCase("1")) {
                    Intent intent = new Intent(getActivity(), MainTaincwActivity.class);
                    intent.putExtra("mains", preferences.getString("App_maintainence_msg", ""));
                    startActivity(intent);
                    getActivity().finish();
                }

            }
        });
    }

    @Override
    public void onRefresh() {


        checklogin();
        loadWalletHistory();


    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onResume() {
        super.onResume();
        // checklogin replies later on the main thread, so the reads below see values stored by an
        // earlier reply, not this one.
        checklogin();
        SharedPreferences preferences = getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        wopentime = preferences.getString("withdrawOpenTime", "");
        wclosetime = preferences.getString("withdrawCloseTime", "");
        availableBalance = preferences.getString("BalanceAvailable", "");
        transferStatus = preferences.getString("transferStatus", "");
        userid = preferences.getString("User_ID", "");
        minWithdrawal = preferences.getString("minWithdrawal", "");
        maxWithdrawal = preferences.getString("maxWithdrawal", "");

        try {
            // The labels use "K:mm" without a marker, so 17:30 shows as "5:30", the same as 05:30
            // would.
            SimpleDateFormat sdf = new SimpleDateFormat("H:mm");

            Date opentime = sdf.parse(wopentime);
            Date closetime = sdf.parse(wclosetime);


            System.out.println(opentime);

            SimpleDateFormat obj = new SimpleDateFormat("K:mm");
            System.out.println(obj.format(opentime));
            t21.setText("Withdraw open time is " + (obj.format(opentime)));
            t22.setText("Withdraw close time is " + (obj.format(closetime)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The history request goes out after userid has been refreshed from preferences above.
        loadWalletHistory();
    }
}
