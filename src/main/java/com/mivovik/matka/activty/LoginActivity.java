/*
 * Collects a mobile number and password, checks them locally, and posts them with the device's FCM
 * token to the login endpoint. onCreate wires the login, sign-up and forgot-password taps and
 * starts an asynchronous FCM token fetch that fills the token field. When a network is present,
 * validation() checks the input and, if it passes, shows the progress dialog and calls login(). On
 * a true status, login() stores the returned profile in the "myprefs" preferences that the other
 * screens read, then moves to MainActivity. Every callback path ends by dismissing the dialog that
 * validation() created.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mivovik.matka.AlertUtils;
import com.mivovik.matka.MainActivity;
import com.mivovik.matka.R;
import com.mivovik.matka.apiclient.APIClient;
import com.mivovik.matka.apiclient.APIInterface;
import com.mivovik.matka.model.LoginResponse;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {
    AppCompatButton btn_login;
    TextView bsforgort;
    /**
     * The "myprefs" file where a successful login saves the returned user profile.
     */
    SharedPreferences sharedPreferences;
    /**
     * validation() creates a new dialog before each request, and login()'s callbacks dismiss it,
     * so login() must not run before it is assigned.
     */
    ProgressDialog progress;
    AppCompatEditText tvmobile;
    TextView tvregter;
    AppCompatEditText tvPassword;
    RelativeLayout cons1;
    /**
     * Sent as token_id. It keeps its initial value until the asynchronous fetch in onCreate
     * succeeds, so a login sent before then carries that value instead.
     */
    String token = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_login);
        sharedPreferences = getSharedPreferences("myprefs", MODE_PRIVATE);
        btn_login = findViewById(R.id.btn_login);
        bsforgort = findViewById(R.id.bsforgort);
        tvmobile = findViewById(R.id.tvmobile);
        tvPassword = findViewById(R.id.tvPassword);
        cons1 = findViewById(R.id.cons1);
        tvregter = findViewById(R.id.tvregter);


        btn_login.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // When offline, validation and any request are skipped and only a toast is shown.
                if (AlertUtils.isNetworkConnected(LoginActivity.this)) {
                    validation();
                } else {
                    Toast.makeText(LoginActivity.this, "Please check your Internet connectivity.", Toast.LENGTH_SHORT).show();
                }
            }
        });


        tvregter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, SignupActivity.class);
                startActivity(intent);
            }
        });


        bsforgort.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
                intent.putExtra("mAction", "forgot");
                startActivity(intent);
            }
        });


        // The token fetch runs independently of the login button. On failure the token keeps its
        // previous value and the reason is only logged.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w("TAG", "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        token = task.getResult();

                        Log.d("TAG - Login   -  ", token);
                    }
                });

    }


    /**
     * Checks run in order: empty mobile, mobile length, empty password. The first failure stops
     * with a top-aligned snackbar. Only when all pass does it open the progress dialog and call
     * login().
     */
    public void validation() {
        String mobile = tvmobile.getText().toString();

        String password = tvPassword.getText().toString();


        if (TextUtils.isEmpty(mobile)) {
            Snackbar snackbar = Snackbar.make(cons1, "Enter Mobile Number", Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();
            // Moves the snackbar from its default bottom position to the top of cons1, 30 px below
            // the edge.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
            params.gravity = Gravity.TOP;
            params.topMargin = 30;
            snackbarView.setLayoutParams(params);
            snackbar.show();
            tvmobile.getError();
            return;
        } else if (mobile.length() != 10) {
            Snackbar snackbar = Snackbar.make(cons1, "Please Enter Valid Mobile Number", Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
            params.gravity = Gravity.TOP;
            params.topMargin = 30;
            snackbarView.setLayoutParams(params);
            snackbar.show();
            tvmobile.getError();
            return;
        } else if (TextUtils.isEmpty(password)) {
            Snackbar snackbar = Snackbar.make(cons1, "Please Enter password", Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
            params.gravity = Gravity.TOP;
            params.topMargin = 30;
            snackbarView.setLayoutParams(params);
            snackbar.show();
            tvmobile.getError();
            return;
        } else {
            // The dialog is stored in the field before login() so that its callbacks can dismiss
            // it.
            progress = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
            progress.setTitle("Loading");
            progress.setMessage("Wait while loading...");
            progress.show();
            login(mobile, password);
        }
    }


    /**
     * Builds three multipart parts (token_id, mobile, password) and enqueues the call. Results
     * arrive in the callbacks below, not as a return value.
     */
    public void login(String mobile, String password) {

        HashMap<String, RequestBody> params = new HashMap<>();
        getSharedPreferences("myprefs", MODE_PRIVATE).edit();
        params.put("token_id", RequestBody.create(MediaType.parse("multipart/form-data"), token));
        params.put("mobile", RequestBody.create(MediaType.parse("multipart/form-data"), mobile));
        params.put("password", RequestBody.create(MediaType.parse("multipart/form-data"), password));

        // A new Retrofit service is created from APIClient's client on every login attempt.
        APIInterface apiInterface = new APIClient().getClient().create(APIInterface.class);
        Call<LoginResponse> call = apiInterface.loginapi(params);

        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // A response without a parsed body, such as one with an HTTP error status, is
                // routed to onFailure so the dialog still closes.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Status true saves the profile and opens MainActivity. Status false only shows
                // the server message and leaves the user here to retry.
                LoginActivity.this.runOnUiThread(() -> {
                    if (response.body().getStatus()) {
                        Toast.makeText(LoginActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        getSharedPreferences("myprefs", MODE_PRIVATE);
                        // Concatenating with "" turns a null field into the text "null" instead of
                        // storing null. EMAIL and M_PIN are stored exactly as returned.
                        editor.putString("MOBILE", "" + response.body().getMobile());
                        editor.putString("FIRSTNAME", "" + response.body().getName());
                        editor.putString("User_ID", "" + response.body().getUserId());
                        editor.putString("EMAIL", response.body().getEmail());
                        editor.putString("", "login");
                        // M_PIN is the value NewPinActivity later compares the entered four-digit
                        // PIN against.
                        editor.putString("M_PIN", response.body().getMpin());
                        // apply() writes to disk asynchronously, but the values are visible in
                        // memory to the next screen at once.
                        editor.apply();
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        // finish() removes the login screen, so Back from MainActivity does not
                        // return here.
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    progress.dismiss();
                });
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // Network errors and empty bodies only close the dialog; no message is shown.
                progress.dismiss();
            }
        });

    }


}
