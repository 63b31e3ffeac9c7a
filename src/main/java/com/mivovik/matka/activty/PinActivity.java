/*
 * Reads the tid, ppoints and pay_money extras and provides paymoney(), which posts a points
 * transfer from the stored User_ID to another user. The result is handled asynchronously. A true
 * status shows the server message in a toast and closes the screen. Both callbacks dismiss the
 * progress dialog only if one has been assigned.
 */
package com.mivovik.matka.activty;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mivovik.matka.R;
import com.mivovik.matka.apiclient.APIClient;
import com.mivovik.matka.apiclient.APIInterface;
import com.mivovik.matka.model.TransferResponse;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class PinActivity extends AppCompatActivity {
    String ppoints;
    String tid;
    String pay_money;
    /**
     * The dialog is optional here; both callbacks check it for null before dismissing.
     */
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);
        if (getIntent() != null) {
            tid = getIntent().getStringExtra("tid");
            ppoints = getIntent().getStringExtra("ppoints");
            pay_money = getIntent().getStringExtra("pay_money");
        }
        SharedPreferences preferences = getSharedPreferences("myprefs", MODE_PRIVATE);
        preferences.getString("M_PIN", "");

    }


    /**
     * Builds the userId, transferUserId and point multipart parts. userId falls back to the
     * preference default when no login has been stored.
     */
    public void paymoney(String transferUserId, String point) {
        HashMap<String, RequestBody> params = new HashMap<>();
        SharedPreferences preferences = getSharedPreferences("myprefs", MODE_PRIVATE);
        String userId = preferences.getString("User_ID", "");
        preferences.edit();
        params.put("userId", RequestBody.create(MediaType.parse("multipart/form-data"), userId));
        params.put("transferUserId", RequestBody.create(MediaType.parse("multipart/form-data"), transferUserId));
        params.put("point", RequestBody.create(MediaType.parse("multipart/form-data"), point));


        APIInterface apiInterface = new APIClient().getClient().create(APIInterface.class);
        Call<TransferResponse> call = apiInterface.transferPoint(params);
        call.enqueue(new Callback<TransferResponse>() {
            @Override
            public void onResponse(Call<TransferResponse> call, Response<TransferResponse> response) {
                // An empty body, as with an HTTP error status, is handed to onFailure, so both
                // paths share the dismissal.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // A false status neither shows a toast nor closes the screen, so the user stays
                // here.
                if (response.body().isStatus()) {
                    Toast.makeText(PinActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    finish();
                }
                if (progress != null) {
                    progress.dismiss();
                }
            }

            @Override
            public void onFailure(Call<TransferResponse> call, Throwable t) {
                if (progress != null) {
                    progress.dismiss();
                }
            }
        });
    }


}
