/*
 * Runs a sign-up screen: the register button runs validation(), which checks the typed fields in a
 * fixed order and stops at the first failure with a Toast or a top-anchored Snackbar. When every
 * check passes it opens a progress dialog and calls signup(), which posts the fields as multipart
 * parts through Retrofit. On a successful reply the returned profile is stored in the "myprefs"
 * preferences and MainActivity replaces this screen. The progress field is shared between the two
 * methods, so signup() relies on validation() having created the dialog first.
 */
package com.mivovik.matka.activty;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.mivovik.matka.MainActivity;
import com.mivovik.matka.R;
import com.mivovik.matka.apiclient.APIClient;
import com.mivovik.matka.apiclient.APIInterface;
import com.mivovik.matka.model.ResponseSignup;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignupActivity extends AppCompatActivity {
    AppCompatEditText tvnme;
    /**
     * Email and PIN are TextInputLayout wrappers, so their text is read through getEditText()
     * rather than directly.
     */
    TextInputLayout tvemail;
    AppCompatEditText tvmob;
    TextInputLayout tvpin;
    AppCompatEditText tvpass;
    AppCompatEditText tvConfirmPassword;

    RelativeLayout cons1;
    TextView tvlogin;
    AppCompatButton register;
    /**
     * Created in validation() just before signup() runs, and dismissed by the network callbacks.
     */
    ProgressDialog progress;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, otherwise the
        // framework throws, so these calls stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        tvnme = findViewById(R.id.tvnme);
        tvemail = findViewById(R.id.tvemail);
        tvmob = findViewById(R.id.tvmob);
        tvpin = findViewById(R.id.tvpin);
        tvpass = findViewById(R.id.tvPassword);
        tvConfirmPassword = findViewById(R.id.tvConfirmPassword);
        cons1 = findViewById(R.id.cons1);
        tvlogin = findViewById(R.id.tvlogin);
        register = findViewById(R.id.register);

        // Opens the login screen without finishing this one, so Back returns here.
        tvlogin.setOnClickListener(view -> {
            Intent i = new Intent(SignupActivity.this,
                    LoginActivity.class);
            startActivity(i);

        });

        register.setOnClickListener(view -> {

            validation();
        });
    }

    public void validation() {
        // Checks run top to bottom and each failing branch returns, so only the first problem is
        // reported per tap.
        String first = tvnme.getText().toString();
        String emailAddress = tvemail.getEditText().getText().toString();
        String pass = tvpass.getText().toString();
        String mobile = tvmob.getText().toString();
        String m_pin = tvpin.getEditText().getText().toString();
        if (first.isEmpty()) {
            Toast.makeText(SignupActivity.this,
                    "Please Enter Name", Toast.LENGTH_SHORT).show();
            return;
        } else if (mobile.isEmpty()) {
            Snackbar snackbar2 = Snackbar.make(cons1,
                    "Please Enter Contact Number", Snackbar.LENGTH_LONG);
            View snackbarView2 = snackbar2.getView();
            // The cast assumes the Snackbar view sits in a FrameLayout-style parent; gravity TOP
            // with a 30-pixel top margin moves it from the bottom to the top of the screen.
            FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) snackbarView2.getLayoutParams();
            params1.gravity = Gravity.TOP;
            params1.topMargin = 30;
            snackbarView2.setLayoutParams(params1);
            snackbar2.show();
            tvmob.getError();
            return;
        } else if (mobile.length() != 10) {
            Snackbar snackbar2 = Snackbar.make(cons1,
                    "Please Enter Valid Contact Number", Snackbar.LENGTH_LONG);
            View snackbarView2 = snackbar2.getView();
            FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) snackbarView2.getLayoutParams();
            params1.gravity = Gravity.TOP;
            params1.topMargin = 30;
            snackbarView2.setLayoutParams(params1);
            snackbar2.show();
            tvmob.getError();
            return;
        } else if (pass.isEmpty()) {

            Snackbar snackbar2 = Snackbar.make(cons1, "Please Enter Password", Snackbar.LENGTH_LONG);
            View snackbarView2 = snackbar2.getView();
            FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) snackbarView2.getLayoutParams();
            params1.gravity = Gravity.TOP;
            params1.topMargin = 30;
            snackbarView2.setLayoutParams(params1);
            snackbar2.show();
            tvpass.getError();
            return;
        } else if (pass.length() <= 5) {
            Snackbar snackbar2 = Snackbar.make(cons1,
                    "Password length should be greater than 5 characters.", Snackbar.LENGTH_LONG);
            View snackbarView2 = snackbar2.getView();
            FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) snackbarView2.getLayoutParams();
            params1.gravity = Gravity.TOP;
            params1.topMargin = 30;
            snackbarView2.setLayoutParams(params1);
            snackbar2.show();

            tvpass.getError();
            return;
        } else if (!pass.equals(tvConfirmPassword.getText().toString())) {
            Toast.makeText(SignupActivity.this, "Passwords mismatched", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // The dialog stays up until onResponse or onFailure dismisses it, which also keeps a
            // second tap from submitting twice.
            progress = new ProgressDialog(SignupActivity.this, R.style.AppCompatAlertDialogStyle);
            progress.setTitle("Loading");
            progress.setMessage("Wait while loading...");
            progress.show();

            signup(first, mobile, emailAddress, m_pin, pass);
        }
    }

    public void signup(String first, String mobile, String emailAddress, String m_pin, String pass) {

        // Each value is wrapped as a form-data RequestBody and keyed by the server's field name,
        // so the map keys must match what the endpoint expects.
        Map<String, RequestBody> map = new HashMap<>();
        SharedPreferences pref = getSharedPreferences("myprefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        RequestBody token = RequestBody.create(MediaType.parse("multipart/form-data"), "");
        RequestBody name = RequestBody.create(MediaType.parse("multipart/form-data"), first);
        RequestBody num = RequestBody.create(MediaType.parse("multipart/form-data"), mobile);
        RequestBody email = RequestBody.create(MediaType.parse("multipart/form-data"), emailAddress);
        RequestBody pin = RequestBody.create(MediaType.parse("multipart/form-data"), m_pin);
        RequestBody password = RequestBody.create(MediaType.parse("multipart/form-data"), pass);
        map.put("token_id", token);
        map.put("name", name);
        map.put("mobile", num);
        map.put("email", email);
        map.put("mpin", pin);
        map.put("password", password);

        APIClient apiClient = new APIClient();

        // enqueue sends the request in the background; on Android, Retrofit delivers the callbacks
        // on the main thread, so they can touch views and start activities.
        Call<ResponseSignup> call = apiClient.getClient().create(APIInterface.class).singpai(map);
        call.enqueue(new Callback<ResponseSignup>() {
            @Override
            public void onResponse(Call<ResponseSignup> call, Response<ResponseSignup> response) {
                // Error responses carry no body
                if (response.body() == null) {
                    progress.dismiss();
                    return;
                }
                // A body with status true means the account was created; false carries a message
                // explaining the refusal.
                if (response.body().isStatus()) {
                    Toast.makeText(SignupActivity.this,
                            "Your Account Create Successfully", Toast.LENGTH_SHORT).show();
                    // The numeric user id is stored as text, for example 42 becomes "42", so
                    // readers must use getString for this key.
                    editor.putString("User_ID", String.valueOf(response.body().getUserId()));
                    editor.putString("FIRSTNAME", response.body().getName());
                    editor.putString("MOBILE", response.body().getMobile());
                    editor.putString("EMAIL", response.body().getEmail());
                    editor.putString("", "login");
                    editor.putString("M_PIN", response.body().getMpin());
                    // apply() updates the in-memory values at once and writes to disk in the
                    // background, so MainActivity can read them as soon as it starts.
                    editor.apply();
                    Intent i = new Intent(SignupActivity.this,
                            MainActivity.class);
                    startActivity(i);
                    // Finishing removes the sign-up screen, so Back from MainActivity does not
                    // return to it.
                    finish();
                } else {
                    // Concatenating with "" turns a null message into the text "null" instead of
                    // passing null to the Toast.
                    Toast.makeText(SignupActivity.this, "" +
                            response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
                // Reached on both status branches; on success the dialog is dismissed after
                // finish() has been requested.
                progress.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseSignup> call, Throwable t) {
                // Network or parsing failures only close the dialog, leaving the form filled in so
                // the user can tap register again.
                progress.dismiss();
            }
        });

    }

}
