/*
 * Sets a new password for a mobile number once an OTP has been obtained, taking the mobile, otp
 * and mAction values from the starting intent. Tapping update checks connectivity, then validates
 * the two password fields locally. It shows a progress dialog and calls resetPassword, which posts
 * a multipart map to the changePassword endpoint. On success, a "forgot" action goes to
 * LoginActivity; any other action stores the returned User_ID and M_PIN and finishes. Both
 * callbacks dismiss the dialog created for that submission.
 */
package com.mivovik.matka.activty;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.mivovik.matka.AlertUtils;
import com.mivovik.matka.R;
import com.mivovik.matka.apiclient.APIClient;
import com.mivovik.matka.apiclient.APIInterface;
import com.mivovik.matka.model.ResponseSignup;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {
    AppCompatEditText etNewPass, etConfirmPass;
    AppCompatButton btnUpdate;
    String mobile,otp,action;
    SharedPreferences sharedPreferences;
    ProgressDialog progress;
    private boolean pass_visible = false, confirm_pass_visible = false;
    ImageView backimg,ivToggle,ivConfirmToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        Intent intent = getIntent();
        if (intent != null) {
            mobile = intent.getStringExtra("mobile");
            otp = intent.getStringExtra("otp");
            action= intent.getStringExtra("mAction");
        }

        init();




        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Offline taps only show a toast; no field is validated.
                if (AlertUtils.isNetworkConnected(ChangePasswordActivity.this)) {
                    String pass = etNewPass.getText().toString();
                    String repass = etConfirmPass.getText().toString();

                    // The checks run in order and only the first failure is reported. The length
                    // check uses trimmed text, but the untrimmed text is compared and sent, so "
                    // abcde " (trimmed length 5) is rejected, while " abcdef" passes and keeps its
                    // leading space.
                    if (TextUtils.isEmpty(pass)) {
                        Toast.makeText(ChangePasswordActivity.this, "Please enter new password", Toast.LENGTH_SHORT).show();
                    } else if (pass.trim().length() <= 5) {
                        Toast.makeText(ChangePasswordActivity.this, "New Password length should be greater than 5 characters", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(repass)) {
                        Toast.makeText(ChangePasswordActivity.this, "Please enter confirm password", Toast.LENGTH_SHORT).show();
                    } else if (repass.trim().length() <= 5) {
                        Toast.makeText(ChangePasswordActivity.this, "Confirm Password length should be greater than 5 characters", Toast.LENGTH_SHORT).show();
                    } else if (!pass.equals(repass))
                        Toast.makeText(ChangePasswordActivity.this, "Passwords mismatched", Toast.LENGTH_SHORT).show();
                    else {
                        // A new dialog is made for each submission and closed by whichever
                        // callback runs.
                        progress = new ProgressDialog(ChangePasswordActivity.this, R.style.AppCompatAlertDialogStyle);
                        progress.setTitle("Loading");
                        progress.setMessage("Wait while loading...");
                        progress.show();
                        resetPassword();
                    }
                } else {
                    Toast.makeText(ChangePasswordActivity.this, "Please check your Internet connectivity.", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.backimg) {
            onBackPressed();
        }
    }

    private void init() {
        etNewPass = findViewById(R.id.etNewPass);
        etConfirmPass = findViewById(R.id.etConfirmPass);
        btnUpdate = findViewById(R.id.btnUpdate);
        sharedPreferences = getSharedPreferences("myprefs", MODE_PRIVATE);
    }


    /**
     * The password is read from the field again at send time, and the part names mobile, password
     * and otp form the request the server receives.
     */
    public void resetPassword() {
        HashMap<String, RequestBody> map = new HashMap<>();
        getSharedPreferences("myprefs", MODE_PRIVATE).edit();


        // Each value is sent as its own text part whose media type is multipart/form-data.
        map.put("mobile", RequestBody.create(MediaType.parse("multipart/form-data"), mobile));
        map.put("password", RequestBody.create(MediaType.parse("multipart/form-data"), etNewPass.getText().toString()));
        map.put("otp", RequestBody.create(MediaType.parse("multipart/form-data"), otp));

        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<ResponseSignup> call = apiService.changePassword(map);

        call.enqueue(new Callback<ResponseSignup>() {
            @Override
            public void onResponse(Call<ResponseSignup> call, Response<ResponseSignup> response) {
                // An error status gives a null body, so it goes to onFailure, which closes the
                // dialog without any message.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                if (response.body().isStatus()) {
                    Toast.makeText(ChangePasswordActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();

                    // The action is matched without regard to case; any value other than "forgot"
                    // counts as a logged-in change.
                    if (action.equalsIgnoreCase("forgot")){
                        Intent intent = new Intent(ChangePasswordActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }else {
                        SharedPreferences.Editor editor = sharedPreferences.edit();

                        getSharedPreferences("myprefs", MODE_PRIVATE);

                        // String concatenation stores the returned id as text whatever its type,
                        // and the M_PIN is replaced with the server's value.
                        editor.putString("User_ID", "" + response.body().getUserId());
                        editor.putString("M_PIN", response.body().getMpin());
                        editor.apply();

                        finish();
                    }


                } else {

                    // On a false status the server's message is shown and the screen stays open so
                    // the user can retry.
                    Toast.makeText(ChangePasswordActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();

                }
                // Still runs after finish() in the success branch, because finish() does not
                // return early.
                progress.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseSignup> call, Throwable t) {
                progress.dismiss();

            }
        });
    }
}
