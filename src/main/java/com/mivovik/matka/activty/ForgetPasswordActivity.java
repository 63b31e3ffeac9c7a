/*
 * Collects a mobile number, checks it on the device and posts it to the forgot-password endpoint,
 * then opens the OTP verification screen. onCreate wires the verify button, which needs network
 * connectivity first. When the stored action is "login", the typed number must also match the
 * stored MOBILE value. validation() checks the input, shows a progress dialog and calls
 * forgetPassword(), whose asynchronous callback dismisses that dialog. The "mAction" extra from
 * the launching intent is passed on unchanged to the next screen.
 */
package com.mivovik.matka.activty;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.snackbar.Snackbar;
import com.mivovik.matka.AlertUtils;
import com.mivovik.matka.R;
import com.mivovik.matka.apiclient.APIClient;
import com.mivovik.matka.apiclient.APIInterface;
import com.mivovik.matka.model.ForgetPass;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetPasswordActivity extends AppCompatActivity {
    AppCompatButton btn_verify;
    AppCompatEditText tvmobile;
    RelativeLayout cons1;
    ProgressDialog progress;
    /**
     * Replaced in onCreate by the launching intent's "mAction" extra, which is null when the extra
     * is absent; it is read again only when building the OTP intent.
     */
    String action = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws when the
        // feature is requested after the content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_test);
        btn_verify = findViewById(R.id.btn_verify);
        tvmobile = findViewById(R.id.tvmobile);
        cons1 = findViewById(R.id.cons1);

        // Both preference values are read once here and captured by the click lambda, so later
        // changes to "myprefs" are not seen while this screen stays open.
        SharedPreferences prefs = getSharedPreferences("myprefs", MODE_PRIVATE);
        String mAction = prefs.getString("", "");
        // The "" default keeps the equalsIgnoreCase call below from running on null when no number
        // was saved.
        String mobile = prefs.getString("MOBILE", "");

        if(getIntent()!=null){
            action = getIntent().getStringExtra("mAction");
        }

        btn_verify.setOnClickListener(view -> {
            if (AlertUtils.isNetworkConnected(ForgetPasswordActivity.this)) {
                // isEmpty runs first, so the comparison only happens on a non-empty stored action;
                // any letter case of "login" selects the stricter path.
                if (!TextUtils.isEmpty(mAction) && mAction.equalsIgnoreCase("login")) {

                    // For example, stored "9876543210" and typed "9876543211" differ, so only the
                    // toast appears and no request is sent.
                    if (!mobile.equalsIgnoreCase(tvmobile.getText().toString())) {
                        Toast.makeText(ForgetPasswordActivity.this, "Mobile Number is not valid.", Toast.LENGTH_SHORT).show();
                    } else {
                        validation();
                    }
                } else {
                    validation();

                }
            } else {
                Toast.makeText(ForgetPasswordActivity.this, "Please check your Internet connectivity.", Toast.LENGTH_SHORT).show();

            }
        });
    }

    public void validation() {
        String mobile = tvmobile.getText().toString();
        // Checks run in order: empty first, then a length of exactly 10 characters, so "12345"
        // fails the second check and "9876543210" reaches the request.
        if (mobile.isEmpty()) {
            Snackbar snackbar = Snackbar
                    .make(cons1, "Enter Mobile Number", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            // Gravity TOP with a 30-pixel top margin moves the snackbar from its usual bottom
            // position to the top of its parent.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbView.getLayoutParams();
            params.gravity = Gravity.TOP;
            params.topMargin = 30;
            sbView.setLayoutParams(params);
            snackbar.show();
            tvmobile.getError();
        } else if (mobile.length() != 10) {
            Snackbar snackbar = Snackbar
                    .make(cons1, "Please Enter Valid Mobile Number", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbView.getLayoutParams();
            params.gravity = Gravity.TOP;
            params.topMargin = 30;
            sbView.setLayoutParams(params);
            snackbar.show();

            tvmobile.getError();
        } else {
            // A new dialog is assigned to the field on every valid tap, and the field must be set
            // before forgetPassword starts, because the callback dismisses whatever the field
            // holds.
            progress = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
            progress.setTitle("Loading");
            progress.setMessage("Wait while loading...");
            progress.show();
            forgetPassword(mobile);
        }

    }

    /**
     * Sends the number as a multipart part named "mobile" and enqueues the call asynchronously;
     * Retrofit on Android delivers the callbacks on the main thread, so toasts and startActivity
     * can run directly in them.
     */
    public void forgetPassword(String mobile) {
        HashMap<String, RequestBody> map = new HashMap<>();
        SharedPreferences prefs = getSharedPreferences("myprefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        map.put("mobile", RequestBody.create(MediaType.parse("multipart/form-data"), mobile));
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.forgotPassword(map).enqueue(new Callback<ForgetPass>() {
            @Override
            public void onResponse(Call<ForgetPass> call, Response<ForgetPass> response) {
                if (response.body() != null) {
                    // On a true status the server message is shown and the OTP screen is opened
                    // with the mobile value from the response, not the typed text.
                    if (response.body().getStatus()) {

                        Toast.makeText(ForgetPasswordActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(ForgetPasswordActivity.this, VerigfyOTpActivity.class);
                        intent.putExtra("mobile", response.body().getMobile());
                        intent.putExtra("mAction", action);
                        startActivity(intent);
                        // finish removes this screen, so pressing back on the OTP screen does not
                        // return here.
                        finish();

                    } else {
                        Toast.makeText(ForgetPasswordActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ForgetPasswordActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
                // Placed after all three branches, so the dialog closes whether the status was
                // true, false or the body was null.
                progress.dismiss();
            }

            @Override
            public void onFailure(Call<ForgetPass> call, Throwable t) {

                // A failed call only closes the dialog and shows no message.
                progress.dismiss();
            }
        });
    }
}
