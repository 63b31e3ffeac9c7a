/*
 * Shows a screen where the user enters a four-digit OTP for the mobile number and action passed in
 * the starting Intent. A valid code goes one of two ways: it is forwarded to
 * ChangePasswordActivity, or it is checked with the server and the user is logged in. onCreate
 * reads the extras and wires two buttons: verify runs validation, and resend calls forgetPassword.
 * Both requests run through Retrofit's enqueue and share the progress field, so a dialog must be
 * shown before each request, because every callback dismisses it.
 */
package com.mivovik.matka.activty;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.snackbar.Snackbar;
import com.mivovik.matka.MainActivity;
import com.mivovik.matka.R;
import com.mivovik.matka.apiclient.APIClient;
import com.mivovik.matka.apiclient.APIInterface;
import com.mivovik.matka.model.ForgetPass;
import com.mivovik.matka.model.OtpResponse;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class VerigfyOTpActivity extends AppCompatActivity {

    AppCompatButton btnVerify;
    /**
     * Both come from the Intent extras "mobile" and "mAction"; mobile is reused for the masked
     * message, the resend request and the verify request.
     */
    String mobile, action;
    AppCompatTextView btnResend;
    AppCompatTextView tvMsg;
    AppCompatEditText pinOTP;
    ConstraintLayout cons1;
    /**
     * Holds whichever dialog was created last; validation and forgetPassword each assign a new one
     * before their request starts.
     */
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verigfy_otp);
        btnVerify = findViewById(R.id.btnVerify);
        btnResend = findViewById(R.id.btnResend);
        pinOTP =    findViewById(R.id.otpTV);
        cons1 =     findViewById(R.id.cons1);
        tvMsg =     findViewById(R.id.tvMsg);


        Intent intent = getIntent();
        if (intent != null) {
            mobile = intent.getStringExtra("mobile");
            action = intent.getStringExtra("mAction");
        }

        // Hides all but the last three digits, e.g. "9876543210" becomes "+91 -------210".
        String mb = "+91 -------" + mobile.substring(mobile.length() - 3);
        String message = "We have sent OTP on your registered mobile Number "  +mb;
        tvMsg.setText(message);

        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validation();
            }
        });
        // Resend reuses the forgot-password request; its success is logged as an OTP being sent to
        // the same number.
        btnResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgetPassword(mobile);
            }
        });

    }

    /**
     * Rejects empty input or any length other than four with a Snackbar; a four-character code
     * goes either to the password screen or to server verification, depending on action.
     */
    public void validation() {
        String otp = pinOTP.getText().toString();
        if (otp.isEmpty()) {
            Snackbar snackbar = Snackbar.make(cons1, "Please Enter OTP ", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            // The cast relies on the Snackbar's view having FrameLayout params; Gravity.TOP with a
            // 30px margin moves the message to the top of cons1.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbView.getLayoutParams();
            params.gravity = Gravity.TOP;
            params.topMargin = 30;
            sbView.setLayoutParams(params);
            snackbar.show();
            pinOTP.getError();
        } else if (otp.length() != 4) {
            Snackbar snackbar = Snackbar.make(cons1, "Please Enter Valid OTP ", Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbView.getLayoutParams();
            params.gravity = Gravity.TOP;
            params.topMargin = 30;
            sbView.setLayoutParams(params);
            snackbar.show();
            pinOTP.getError();
        } else {
            // The match ignores case, so "forgot" or "CHANGE_PASSWORD" also take this path; a null
            // or empty action falls through to login verification.
            if (!TextUtils.isEmpty(action) && (action.equalsIgnoreCase("Forgot") || action.equalsIgnoreCase("change_password"))) {
                // The server checks the OTP when it gets the new password.
                Intent intent = new Intent(VerigfyOTpActivity.this, ChangePasswordActivity.class);
                intent.putExtra("mobile", mobile);
                intent.putExtra("otp", otp);
                intent.putExtra("mAction", action);
                startActivity(intent);
                finish();
            } else {
                // The dialog must exist before verifyOtp runs, because both of its callbacks call
                // progress.dismiss().
                progress = new ProgressDialog(VerigfyOTpActivity.this, R.style.AppCompatAlertDialogStyle);
                progress.setTitle("Loading");
                progress.setMessage("Wait while loading...");
                progress.show();
                verifyOtp(otp);
            }
        }
    }

    /**
     * Sends otp and mobile to checkLoginapi asynchronously and returns at once; the result arrives
     * later in the callback on the main thread.
     */
    public void verifyOtp(String otp) {

        HashMap<String, RequestBody> map = new HashMap<>();
        SharedPreferences pref;
        SharedPreferences.Editor editor;
        // The editor is captured by the callback; nothing is written unless the server reports
        // success, and apply() saves in the background.
        pref = getSharedPreferences("myprefs", MODE_PRIVATE);
        editor = pref.edit();

        // Each field is wrapped as a RequestBody tagged multipart/form-data under its form name.
        map.put("otp", RequestBody.create(MediaType.parse("multipart/form-data"), otp));
        map.put("mobile", RequestBody.create(MediaType.parse("multipart/form-data"), mobile));
        new APIClient();
        Call<OtpResponse> responseCall = APIClient.getClient().create(APIInterface.class).checkLoginapi(map);
        responseCall.enqueue(new Callback<OtpResponse>() {
            @Override
            public void onResponse(Call<OtpResponse> call, Response<OtpResponse> response) {
                // Retrofit gives a null body for non-2xx replies; these are routed to onFailure,
                // which only closes the dialog, so the user sees no message.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                if (response.body().isStatus()) {
                    Toast.makeText(VerigfyOTpActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    // String.valueOf stores the id as text, so an id of 42 is saved as "42".
                    editor.putString("User_ID", String.valueOf(response.body().getUserId()));
                    editor.putString("FIRSTNAME", response.body().getName());
                    editor.putString("MOBILE", response.body().getMobile());
                    editor.putString("EMAIL", response.body().getEmail());
                    editor.putString("", "login");
                    editor.putString("M_PIN", response.body().getMpin());
                    editor.apply();
                    Intent intent = new Intent(VerigfyOTpActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // On status false the server's message is shown and the user stays here to
                    // retry.
                    Toast.makeText(VerigfyOTpActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
                progress.dismiss();
            }

            @Override
            public void onFailure(Call<OtpResponse> call, Throwable t) {
                progress.dismiss();
            }
        });
    }

    /**
     * Asks the forgotPassword endpoint to handle number, showing its own dialog first and
     * replacing whatever progress held.
     */
    public void forgetPassword(String number) {

        progress = new ProgressDialog(VerigfyOTpActivity.this, R.style.AppCompatAlertDialogStyle);
        progress.setTitle("Loading");
        progress.setMessage("Wait while loading...");
        progress.show();

        HashMap<String, RequestBody> map = new HashMap<>();
        getSharedPreferences("myprefs", MODE_PRIVATE).edit();

        map.put("mobile", RequestBody.create(MediaType.parse("multipart/form-data"), number));
        new APIClient();
        Call<ForgetPass> responseCall = APIClient.getClient().create(APIInterface.class).forgotPassword(map);
        responseCall.enqueue(new Callback<ForgetPass>() {
            @Override
            public void onResponse(Call<ForgetPass> call, Response<ForgetPass> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                if (response.body().getStatus()) {
                    Toast.makeText(VerigfyOTpActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    Log.d("TAG", "onResponse: OTP sent");
                } else {

                    Toast.makeText(VerigfyOTpActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
                progress.dismiss();
            }

            @Override
            public void onFailure(Call<ForgetPass> call, Throwable t) {
                progress.dismiss();
            }
        });
    }

}
