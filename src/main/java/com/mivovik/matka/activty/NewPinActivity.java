/*
 * Gates an action behind a four-digit PIN entered on an on-screen keypad. Digit taps in onClick
 * append to pinBuffer and mirror it into the disabled etPin field. Once the field reaches four
 * characters, its TextWatcher (set up in setupPinCheck) compares the text with the M_PIN saved at
 * login. A match either submits a withdrawal through withdraw_money(), when the pay_money extra
 * asks for it, or opens MainActivity; a mismatch shakes, vibrates and shows a toast. paymoney()
 * and withdraw_money() both post multipart requests with the stored User_ID, close the screen on a
 * true status, and dismiss a progress dialog that must already exist.
 */
package com.mivovik.matka.activty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mivovik.matka.MainActivity;
import com.mivovik.matka.R;
import com.mivovik.matka.apiclient.APIClient;
import com.mivovik.matka.apiclient.APIInterface;
import com.mivovik.matka.model.TransferResponse;
import com.mivovik.matka.model.withpois.WithdrawPointResponse;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class NewPinActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "NewPinActivity";
    EditText etPin;
    /**
     * Holds the digits typed so far and is the only source for etPin. Only the Clear key empties
     * it.
     */
    StringBuffer pinBuffer;
    TextView tvOne;
    TextView tvTwo;
    TextView tvThree;
    TextView tvFour;
    TextView tvFive;
    TextView tvSix;
    TextView tvSeven;
    TextView tvEight;
    TextView tvNine;
    TextView tvZero;
    TextView tvClear;
    TextView tvCross;
    TextView tvNumber;
    /**
     * The withdrawal amount, read from the ppoints extra.
     */
    String ppoints;
    SharedPreferences preferences;
    String localpin;
    String tid;
    /**
     * Sent as the withdrawal method in withdraw_money().
     */
    String types;

    /**
     * Created when the PIN matches and dismissed by the request callbacks. paymoney() dismisses it
     * without a null check, so it must be assigned before that method runs.
     */
    ProgressDialog progress;

    /**
     * Only "withdraw_money" (in any case) makes a correct PIN submit a withdrawal. Any other
     * value, or a missing extra, goes to MainActivity.
     */
    String pay_money;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_pin);
        // The buffer must exist before any keypad tap reaches onClick.
        pinBuffer = new StringBuffer();
        getIds();
        setupPinCheck();


    }

    private void getIds() {
        tvOne = findViewById(R.id.tvOne);
        tvTwo = findViewById(R.id.tvTwo);
        tvThree = findViewById(R.id.tvThree);
        tvFour = findViewById(R.id.tvFour);
        tvFive = findViewById(R.id.tvFive);
        tvSix = findViewById(R.id.tvSix);
        tvSeven = findViewById(R.id.tvSeven);
        tvEight = findViewById(R.id.tvEight);
        tvNine = findViewById(R.id.tvNine);
        tvZero = findViewById(R.id.tvZero);
        tvClear = findViewById(R.id.tvClear);
        // tvCross is bound to the tvClose view.
        tvCross = findViewById(R.id.tvClose);
        etPin = findViewById(R.id.etPin);
        tvNumber = findViewById(R.id.tvNumber);
        // Listeners
        tvOne.setOnClickListener(this);
        tvTwo.setOnClickListener(this);
        tvThree.setOnClickListener(this);
        tvFour.setOnClickListener(this);
        tvFive.setOnClickListener(this);
        tvSix.setOnClickListener(this);
        tvSeven.setOnClickListener(this);
        tvEight.setOnClickListener(this);
        tvNine.setOnClickListener(this);
        tvZero.setOnClickListener(this);
        tvClear.setOnClickListener(this);
        tvCross.setOnClickListener(this);
        // The field is disabled so the PIN can come only from the keypad buttons, which keeps
        // pinBuffer and the field in step.
        etPin.setEnabled(false);
        etPin.setClickable(false);

        preferences = getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        // Shows the number saved under MOBILE_NUMBER, or an empty label when that key is absent.
        String mMobile = preferences.getString("MOBILE_NUMBER", "");
        tvNumber.setText(mMobile);


    }

    private void setupPinCheck() {

        if (getIntent() != null) {
            tid = getIntent().getStringExtra("tid");
            types = getIntent().getStringExtra("types");
            ppoints = getIntent().getStringExtra("ppoints");
            pay_money = getIntent().getStringExtra("pay_money");
        }


        SharedPreferences preferences = getSharedPreferences("myprefs", MODE_PRIVATE);
        // Read once here, so a PIN changed in preferences later is not seen by this watcher.
        String localpin = preferences.getString("M_PIN", "");
        etPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check fires only at exactly four characters. A wrong PIN leaves four digits
                // in pinBuffer, so further taps give five or more characters and are not checked
                // again until Clear empties the buffer.
                if (s.length() == 4) {

                    // The comparison ignores case; for digit-only input it behaves as plain
                    // equality.
                    if (localpin.equalsIgnoreCase(s.toString())) {

                        // isEmpty guards against a null extra, so a missing pay_money falls to the
                        // else branch.
                        if (!TextUtils.isEmpty(pay_money) && pay_money.equalsIgnoreCase("withdraw_money")){

                            progress = new ProgressDialog(NewPinActivity.this, R.style.AppCompatAlertDialogStyle);
                            progress.setTitle("Loading");
                            progress.setMessage("Wait while loading...");
                            progress.show();
                            withdraw_money(ppoints);

                        }else {
                            progress = new ProgressDialog(NewPinActivity.this, R.style.AppCompatAlertDialogStyle);
                            progress.setTitle("Loading");
                            progress.setMessage("Wait while loading...");
                            progress.show();
                            Intent intent = new Intent(NewPinActivity.this, MainActivity.class);
                            startActivity(intent);
                            // finish() keeps the PIN screen out of the back stack.
                            finish();

                        }

                    } else {
                        etPin.startAnimation(AnimationUtils.loadAnimation(NewPinActivity.this, R.anim.shake));
                        Vibrator  v = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
                        // Vibrates for 1000 ms, one second.
                        v.vibrate(1000);
                        Toast.makeText(NewPinActivity.this, "Incoreect Pin ..", Toast.LENGTH_SHORT).show();
                    }

                }
                Log.d("TAG", "onTextChanged() called with: start = [" + start + "], before = [" + before + "], count = [" + count + "]");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }


    /**
     * Sends User_ID, transferUserId and point as multipart parts to transferPoint. On a true
     * status it shows a toast and closes the screen; on false it only dismisses the dialog.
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
                if (response.body() == null) {
                    // A missing body goes to onFailure, so the dialog is also dismissed on HTTP
                    // errors.
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.body().isStatus()) {
                    Toast.makeText(NewPinActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    finish();
                }
                progress.dismiss();
            }

            @Override
            public void onFailure(Call<TransferResponse> call, Throwable t) {
                progress.dismiss();
            }
        });
    }


    /**
     * Posts the stored User_ID, the amount, and the method taken from types. The screen closes
     * only on a true status; otherwise the server message is shown and the user stays.
     */
    public void withdraw_money(String amount) {

        HashMap<String, RequestBody> params = new HashMap<>();
        SharedPreferences preferences = getSharedPreferences("myprefs", MODE_PRIVATE);
        String userId = preferences.getString("User_ID", "");
        preferences.edit();
        params.put("userId", RequestBody.create(MediaType.parse("multipart/form-data"), userId));
        params.put("amount", RequestBody.create(MediaType.parse("multipart/form-data"), amount));
        params.put("method", RequestBody.create(MediaType.parse("multipart/form-data"), types));
        APIInterface apiInterface = new APIClient().getClient().create(APIInterface.class);
        Call<WithdrawPointResponse> call = apiInterface.withdrawPoint(params);
        call.enqueue(new Callback<WithdrawPointResponse>() {
            @Override
            public void onResponse(Call<WithdrawPointResponse> call, Response<WithdrawPointResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.body().isStatus()) {
                    Toast.makeText(NewPinActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    finish();

                } else {
                    Toast.makeText(NewPinActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();

                }
                // Dismissal runs for both statuses, after finish() has been requested.
                progress.dismiss();

            }

            @Override
            public void onFailure(Call<WithdrawPointResponse> call, Throwable t) {
                progress.dismiss();
            }
        });

    }


    @Override
    public void onClick(View v) {

        // Each digit key appends its own label text, so the labels decide which digits are
        // entered. For example, tapping 1, 9, 9, 7 gives "1997" and triggers the check.
        if (v.getId() == R.id.tvOne) {
            pinBuffer.append(tvOne.getText().toString());
            etPin.setText(pinBuffer);

        } else if (v.getId() == R.id.tvTwo) {
            pinBuffer.append(tvTwo.getText().toString());
            etPin.setText(pinBuffer);
        } else if (v.getId() == R.id.tvThree) {
            pinBuffer.append(tvThree.getText().toString());
            etPin.setText(pinBuffer);

        } else if (v.getId() == R.id.tvFour) {
            pinBuffer.append(tvFour.getText().toString());
            etPin.setText(pinBuffer);

        } else if (v.getId() == R.id.tvFive) {
            pinBuffer.append(tvFive.getText().toString());
            etPin.setText(pinBuffer);

        } else if (v.getId() == R.id.tvSix) {
            pinBuffer.append(tvSix.getText().toString());
            etPin.setText(pinBuffer);

        } else if (v.getId() == R.id.tvSeven) {
            pinBuffer.append(tvSeven.getText().toString());
            etPin.setText(pinBuffer);

        } else if (v.getId() == R.id.tvEight) {
            pinBuffer.append(tvEight.getText().toString());
            etPin.setText(pinBuffer);

        } else if (v.getId() == R.id.tvNine) {
            pinBuffer.append(tvNine.getText().toString());
            etPin.setText(pinBuffer);

        } else if (v.getId() == R.id.tvZero) {
            pinBuffer.append(tvZero.getText().toString());
            etPin.setText(pinBuffer);

        } else if (v.getId() == R.id.tvClear) {
            // The field is cleared before the buffer. The watcher then sees length 0, not 4, and
            // does nothing.
            etPin.setText("");
            pinBuffer.delete(0, pinBuffer.length());

        }


    }
}
