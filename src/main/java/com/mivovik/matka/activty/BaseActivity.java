/*
 * Base activity that offers a persistent problem snackbar and a server-side login check.
 * checklogin sends the stored User_ID to the server. On success it caches limits, status flags and
 * texts in the "myprefs" preferences, and it opens MainTaincwActivity when the maintenance flag is
 * "1". A false status sends the user to LoginActivity. On a network failure or an empty response
 * it falls back to the maintenance flag cached by the last successful check. Subclasses run this
 * check by calling checklogin; onCreate itself starts nothing.
 */
package com.mivovik.matka.activty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.mivovik.matka.apiclient.APIClient;
import com.mivovik.matka.apiclient.APIInterface;
import com.mivovik.matka.model.checklog.CheckLoginResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class BaseActivity extends AppCompatActivity {
    private static BaseActivity mInstance;
    private Snackbar mSnackBar;
    Snackbar snackbar;
    String userid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        SharedPreferences preferences = getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public static BaseActivity getInstance() {
        if (mInstance == null)
            mInstance = new BaseActivity();
        return mInstance;
    }

    /**
     * Does nothing if showProblemSnackBar was never called; otherwise dismisses the last snackbar
     * and runs this activity's onResume directly.
     */
    public void hideSnackBar() {
        if (mSnackBar != null) {
            mSnackBar.dismiss();
            onResume();
        }
    }

    /**
     * The snackbar is attached to the given activity's content root and stays until hideSnackBar
     * dismisses it. Each call overwrites mSnackBar, so only the most recent one can be dismissed.
     */
    public void showProblemSnackBar(Activity activity, String message) {
        mSnackBar = Snackbar.make(activity.findViewById(android.R.id.content),
                message, Snackbar.LENGTH_INDEFINITE);
        mSnackBar.getView();
        mSnackBar.show();
    }

    public void checklogin(){
        SharedPreferences sharedPreferences = getSharedPreferences("myprefs", MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        // With no stored user the empty string default is sent as it is, and the server's answer
        // decides what happens.
        userid = sharedPreferences.getString("User_ID", "");
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<CheckLoginResponse> call = apiService.checklohins(userid);
        call.enqueue(new Callback<CheckLoginResponse>() {
            @Override
            public void onResponse(Call<CheckLoginResponse> call, Response<CheckLoginResponse> response) {
                // An error status gives a null body, which is handled like a network failure: only
                // the cached maintenance flag is consulted.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                if (response.body().isStatus()) {

                    // Numeric limits and the balance are stored as strings through String.valueOf,
                    // so readers must parse them back.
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
                    editor.putString("PaymentOption", response.body().getPaymentType());
                    editor.putString("withdrawCloseTime", response.body().getWithdrawCloseTime());
                    editor.putString("withdrawOpenTime", response.body().getWithdrawOpenTime());
                    editor.putString("maintainence_status", response.body().getMaintainence_status());
                    editor.putString("app_share_content", response.body().getApp_share_content());
                    editor.putString("app_link", response.body().getApp_link());
                    editor.putString("App_maintainence_msg", response.body().getApp_maintainence_msg());

                    // finish() does not stop this method, so the remaining fields below are still
                    // written and applied after the redirect.
                    if (response.body().getMaintainence_status().equalsIgnoreCase("1")){
                        Intent intent = new Intent(BaseActivity.this, MainTaincwActivity.class);
                        intent.putExtra("mains", response.body().getApp_maintainence_msg());
                        startActivity(intent);
                        finish();
                    }

                    editor.putString("min_transfer", response.body().getMin_transfer());
                    editor.apply();


                } else {
                    // A false status counts as logged out; no cached values are updated before the
                    // login screen opens.
                    Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<CheckLoginResponse> call, Throwable t) {

                // Uses the flag and message saved by the last successful check; if none was saved,
                // the empty default means no redirect.
                if (sharedPreferences.getString("maintainence_status", "").equalsIgnoreCase("1")){
                    Intent intent = new Intent(BaseActivity.this, MainTaincwActivity.class);
                    intent.putExtra("mains", sharedPreferences.getString("App_maintainence_msg", ""));
                    startActivity(intent);
                    finish();
                }
            }

        });


    }


}
