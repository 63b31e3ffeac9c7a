/*
 * Drives the withdrawal screen. onCreateView reads the limits, balance and window times from the
 * "myprefs" store and starts loadMethods. The getacoundd answer labels each wallet with its saved
 * number and installs the radio listeners that set methodKey. The submit button runs validation,
 * which checks the amount and method and then calls submit. A successful withdrawPoint call clears
 * the field and runs checklogin, which rewrites the stored values and updates balance and the
 * shown amount. The card taps open AddupiFragment for one wallet type, and addbtn opens
 * WithdrawMethodFragment.
 */
package com.mivovik.matka.fgrgment;

import android.app.ProgressDialog;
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
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.mivovik.matka.MainActivity;
import com.mivovik.matka.R;
import com.mivovik.matka.apiclient.APIClient;
import com.mivovik.matka.apiclient.APIInterface;
import com.mivovik.matka.model.checklog.CheckLoginResponse;
import com.mivovik.matka.model.mehos.MethodsResponse;
import com.mivovik.matka.model.withpois.WithdrawPointResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The withdrawal screen. It shows the balance and the open and close times, loads the user's saved
 * payment numbers, validates the entered amount against the balance and limits, and submits the
 * withdrawal.
 */
public class WithdrawalPointFragment extends BaseFragment implements View.OnClickListener {
    /**
     * addbtn opens WithdrawMethodFragment. btn_sybmit runs validation and stays disabled while a
     * submit call is in flight.
     */
    AppCompatButton addbtn,btn_sybmit;
    ImageView backimg;
    /**
     * Its text is the amount that validation parses and that submit sends exactly as typed.
     */
    TextView etdata;
    private TextView  tvOpenTime, tvCloseTime;
    /**
     * Points available for withdrawal. It is read from prefs at view creation and overwritten by
     * checklogin after a successful withdrawal.
     */
    int balance;
    TextView tvrs,tv1;
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * The parent view that every validation snackbar is anchored to.
     */
    LinearLayoutCompat cons1;
    private String mParam1;
    private String mParam2;
    /**
     * Created fresh by each submit and dismissed when that call completes.
     */
    ProgressDialog progress;
    /**
     * The server key for the chosen method ("payTm", "phonePe" or "googlePay"), sent as the
     * "method" part. It is null until a radio tap sets it.
     */
    String methodKey;
    /**
     * Parsed from prefs in onCreateView and compared in validation. checklogin rewrites the stored
     * strings but not these fields, so new limits take effect only when the view is next created.
     */
    int minWithdrawal,maxWithdrawal;

    /**
     * In this class arrayList only receives the placeholder. methodList holds the placeholder plus
     * the key of each method that has a saved number, in payTm, phonePe, googlePay order.
     */
    ArrayList<String>arrayList=new ArrayList<>();
    ArrayList<String>methodList=new ArrayList<>();
   Spinner spiner1;
    RadioButton radioPhonePay,radioPayTM,radioGooglePay;
    /**
     * The last parsed amount from etdata. It keeps its previous value when the field is empty.
     */
    int points;
    /**
     * Tapping one of these cards opens AddupiFragment for that wallet type.
     */
    LinearLayout cvPhonePay, cvGPay, cvPayTm;
    RelativeLayout rlPhonepe, rlGooglePay, rlPaytm;
    /**
     * Each one shows its wallet's saved number in parentheses once loadMethods receives it.
     */
    TextView tvPhonePe, tvGPay, tvPaytm;

    public WithdrawalPointFragment() {
        // Required empty public constructor
    }

    /**
     * Both strings go into the arguments Bundle, which the fragment keeps across recreation;
     * onCreate copies them into mParam1 and mParam2.
     */
    public static WithdrawalPointFragment newInstance(String param1, String param2) {
        WithdrawalPointFragment fragment = new WithdrawalPointFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    /**
     * Runs on every view creation, so each return to this screen reloads the limits and balance
     * from prefs and the methods from the server.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view= inflater.inflate(R.layout.fragment_withdrwal_point, container, false);
        // This hides the host activity's rel2 view while this screen is shown.
        LinearLayout linearLayout=getActivity().findViewById(R.id.rel2);
        linearLayout.setVisibility(View.GONE);
        cvPayTm = view.findViewById(R.id.cvPayTm);
        cvGPay = view.findViewById(R.id.cvGPay);
        cvPhonePay = view.findViewById(R.id.cvPhonePay);

        addbtn=view.findViewById(R.id.addbtn);
        btn_sybmit=view.findViewById(R.id.btn_sybmit);
        tvrs=view.findViewById(R.id.tvrs);
        etdata=view.findViewById(R.id.etdata);
        // tv1 and tvrs resolve to the same view, so the balance set from prefs here and the one
        // refreshed by checklogin show in one TextView.
        tv1=view.findViewById(R.id.tvrs);
        backimg=view.findViewById(R.id.backimg);
        tvOpenTime = view.findViewById(R.id.tvOpenTime);
        tvCloseTime = view.findViewById(R.id.tvCloseTime);

        radioPayTM = view.findViewById(R.id.radioPayTM);
        radioPhonePay = view.findViewById(R.id.radioPhonePay);
        radioGooglePay = view.findViewById(R.id.radioGooglePay);
        rlPaytm = view.findViewById(R.id.rlPaytm);
        rlPhonepe = view.findViewById(R.id.rlPhonepe);
        rlGooglePay = view.findViewById(R.id.rlGooglePay);
        tvPhonePe = view.findViewById(R.id.tvPhonePe);
        tvPaytm = view.findViewById(R.id.tvPayTm);
        tvGPay = view.findViewById(R.id.tvGPay);
        cons1=view.findViewById(R.id.cons1);


        // All six listeners route to onClick, which dispatches on the view id.
        cvGPay.setOnClickListener(this::onClick);
        cvPayTm.setOnClickListener(this::onClick);
        cvPhonePay.setOnClickListener(this::onClick);

        addbtn.setOnClickListener(this::onClick);
        backimg.setOnClickListener(this::onClick);
        btn_sybmit.setOnClickListener(this::onClick);
        SharedPreferences prefs = getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        // Each value must be an integer string that checklogin stored earlier. A missing key
        // yields "", on which Integer.parseInt throws and view creation fails.
        String maxValue = prefs.getString("maxWithdrawal", "");
        String minValue = prefs.getString("minWithdrawal", "");
        String balValue = prefs.getString("BalanceAvailable", "");
        // The limits and balance are stored as strings by checklogin under these keys and are
        // parsed once each time the view is created.
        maxWithdrawal=Integer.parseInt(maxValue);
        minWithdrawal=Integer.parseInt(minValue);
        balance = Integer.parseInt(balValue);
        // The open and close times are stored as 24-hour "HH:mm:ss" and shown as 12-hour. For
        // example, "18:30:00" is shown as "06:30 PM".
        setTime(prefs);
        // The label shows the stored string as it is, while balance holds its parsed value.
        String amt = prefs.getString("BalanceAvailable", "");
        tv1.setText(amt);
        // loadMethods is asynchronous, and until its answer arrives the radios have no listeners,
        // so taps cannot set methodKey.
        loadMethods();

        return view;

    }

    /**
     * Both labels are set only after both times parse, so one missing or malformed value leaves
     * both labels unchanged and only logs the exception.
     */
    private void setTime(SharedPreferences prefs) {
        try {
            // Both formats use the default locale, so the AM/PM marker follows the device
            // language.
            SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm:ss");
            SimpleDateFormat _12HourSDF = new SimpleDateFormat("hh:mm a");

            Date _24HourDt = _24HourSDF.parse(prefs.getString("withdrawOpenTime", ""));

            Date _24HourDt2 = _24HourSDF.parse(prefs.getString("withdrawCloseTime", ""));

            String s1 = _12HourSDF.format(_24HourDt);
            String s2 = _12HourSDF.format(_24HourDt2);

            tvCloseTime.setText("Close Time " + s2);
            tvOpenTime.setText("Open Time " + s1);


        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs on the submit tap and calls submit only if every check passes: a non-empty amount, a
     * method key other than the placeholder, an amount within the balance, maximum and minimum,
     * and one checked radio. Each failing check shows one snackbar at the top of cons1 and stops
     * there.
     */
    public void validation() {

        String pointsText = etdata.getText().toString();
        // points changes only for non-empty input. The empty case returns below before points
        // is read, so a stale value from an earlier attempt is never compared.
        if (!pointsText.isEmpty()) {
            // Only this int is compared; submit sends the string, so "0100" is checked as 100 but
            // sent as typed.
            points = Integer.parseInt(etdata.getText().toString());
        }

        if (pointsText.isEmpty()) {
            // The snackbar is moved to the top with a 100 px top margin. setMargins takes pixels,
            // not dp, so the gap varies with screen density.
            Snackbar snackbar = Snackbar.make(cons1 ,"Please Enter Points", Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();
            FrameLayout.LayoutParams params =(FrameLayout.LayoutParams)snackbarView.getLayoutParams();
            params.gravity = Gravity.TOP;
            params.setMargins(0, 100, 0, 0);
            snackbarView.setLayoutParams(params);
            snackbar.show();
            etdata.getError();
            return;
        }
        // type of payment method
        if (methodKey != null) {
            // The placeholder is the first entry loadMethods puts in both lists, so it is rejected
            // like an unset method.
            if (methodKey.equalsIgnoreCase("Select Payment Methods")) {
                Snackbar snackbar = Snackbar.make(cons1 ,"Please Select Payment Method", Snackbar.LENGTH_LONG);
                View snackbarView = snackbar.getView();
                FrameLayout.LayoutParams params =(FrameLayout.LayoutParams)snackbarView.getLayoutParams();
                params.gravity = Gravity.TOP;
                params.setMargins(0, 100, 0, 0);
                snackbarView.setLayoutParams(params);
                snackbar.show();
                etdata.getError();

                return;
            }
        } else {
            Snackbar snackbar = Snackbar.make(cons1 ,"Please Select Payment Method", Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();
            FrameLayout.LayoutParams params =(FrameLayout.LayoutParams)snackbarView.getLayoutParams();
            params.gravity = Gravity.TOP;
            params.setMargins(0, 100, 0, 0);
            snackbarView.setLayoutParams(params);
            snackbar.show();
            return;
        }


        // Checks run in a fixed order: balance first, then the maximum, then the minimum. Only the
        // first limit that fails gets a message, so an amount over both the balance and the
        // maximum reports only the balance.
        if (points <= balance) {
            if (points <= maxWithdrawal) {

                // Both bounds are inclusive. With balance 500, maximum 1000 and minimum 100: 50
                // reports the minimum, 600 asks for a recharge, and 100, 300 or 500 go on to the
                // radio check.
                if (points >= minWithdrawal) {

                    // The listeners set in loadMethods uncheck the other two radios on each tap, so
                    // only one of these branches applies after a tap.
                    if (radioPayTM.isChecked()) {
                        Log.d("TAG", "method selected");

                        // methodKey, checked to be non-null above, supplies the method part.
                        submit(pointsText);
                    } else if (radioGooglePay.isChecked()) {
                        Log.d("TAG", "method selected");

                        submit(pointsText);
                    } else if (radioPhonePay.isChecked()) {
                        Log.d("TAG", "method selected");

                        submit(pointsText);
                    } else {
                        Snackbar snackbar = Snackbar.make(cons1 ,"Please Select Payment Method", Snackbar.LENGTH_LONG);
                        View snackbarView = snackbar.getView();
                        FrameLayout.LayoutParams params =(FrameLayout.LayoutParams)snackbarView.getLayoutParams();
                        params.gravity = Gravity.TOP;
                        params.setMargins(0, 100, 0, 0);
                        snackbarView.setLayoutParams(params);
                        snackbar.show();
                    }

                } else {
                    Snackbar snackbar = Snackbar.make(cons1 ,"Minimum Wihdrawal Limit is " + minWithdrawal, Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    FrameLayout.LayoutParams params =(FrameLayout.LayoutParams)snackbarView.getLayoutParams();
                    params.gravity = Gravity.TOP;
                    params.setMargins(0, 100, 0, 0);
                    snackbarView.setLayoutParams(params);
                    snackbar.show();
                }
            } else {
                Snackbar snackbar = Snackbar.make(cons1 ,"Maximum Wihdrawal Limit is " + maxWithdrawal, Snackbar.LENGTH_LONG);
                View snackbarView = snackbar.getView();
                FrameLayout.LayoutParams params =(FrameLayout.LayoutParams)snackbarView.getLayoutParams();
                params.gravity = Gravity.TOP;
                params.setMargins(0, 100, 0, 0);
                snackbarView.setLayoutParams(params);
                snackbar.show();

            }
        } else {
            Snackbar snackbar = Snackbar.make(cons1 ,"Please Recharge Your Wallet ", Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();
            FrameLayout.LayoutParams params =(FrameLayout.LayoutParams)snackbarView.getLayoutParams();
            params.gravity = Gravity.TOP;
            params.setMargins(0, 100, 0, 0);
            snackbarView.setLayoutParams(params);
            snackbar.show();
        }

    }

    @Override
    public void onClick(View v) {

        // Each navigation branch replaces fragment_container and adds to the back stack, so Back
        // returns to this screen.
        if(v.getId()== R.id.addbtn){
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            // The pushed fragment gets no arguments.
            WithdrawMethodFragment newFragment = new WithdrawMethodFragment();
            Bundle bundle=new Bundle();
            ft.replace(R.id.fragment_container, newFragment, "WithdrawMethodFragment");
            ft.addToBackStack(null);
            ft.commit();

        } else if(v.getId()== R.id.backimg){
            // This pops this screen off the back stack, the same as pressing Back.
            getActivity().getSupportFragmentManager().popBackStack();
        }
        else if(v.getId()==R.id.btn_sybmit){
            validation();
        }
        else if (v.getId() == R.id.cvPayTm) {
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            AddupiFragment addupiFragment = new AddupiFragment();
            Bundle bundle = new Bundle();
            // upitype uses lowercase names ("paytm", "phonepe", "googlepay"), which differ from
            // the method keys sent to the withdraw call.
            bundle.putString("upitype", "paytm");
            // "From" tells AddupiFragment which screen opened it.
            bundle.putString("From", "methodglaf");
            addupiFragment.setArguments(bundle);
            ft.replace(R.id.fragment_container, addupiFragment, "AddupiFragment");
            ft.addToBackStack(null);
            ft.commit();
        } else if (v.getId() == R.id.cvPhonePay) {

            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            AddupiFragment addupiFragment = new AddupiFragment();
            Bundle bundle = new Bundle();
            bundle.putString("upitype", "phonepe");
            bundle.putString("From", "methodglaf");
            addupiFragment.setArguments(bundle);
            ft.replace(R.id.fragment_container, addupiFragment, "AddupiFragment");
            ft.addToBackStack(null);
            ft.commit();
        } else if (v.getId() == R.id.cvGPay) {
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            AddupiFragment addupiFragment = new AddupiFragment();
            Bundle bundle = new Bundle();
            bundle.putString("upitype", "googlepay");
            bundle.putString("From", "methodglaf");

            addupiFragment.setArguments(bundle);
            ft.replace(R.id.fragment_container, addupiFragment, "AddupiFragment");
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    /**
     * This sends the same request as submit but shows no progress dialog and opens MainActivity on
     * success instead of refreshing in place.
     */
    public void withdraw_money(String amount) {
        Map<String, RequestBody> map = new HashMap<>();
        RequestBody userId;

        SharedPreferences prefs = getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        String User_Id = prefs.getString("User_ID", "");
        SharedPreferences.Editor editor = prefs.edit();

        // Every part is sent as multipart/form-data text. The keys userId, amount and method
        // become the part names that withdrawPoint reads.
        userId = RequestBody.create(MediaType.parse("multipart/form-data"), User_Id);
        RequestBody Amount_req = RequestBody.create(MediaType.parse("multipart/form-data"), amount);
        // methodKey must be set before this is called. validation reaches submit only after
        // checking it, but this method does no check of its own.
        RequestBody method_req = RequestBody.create(MediaType.parse("multipart/form-data"), methodKey);

        map.put("userId", userId);
        map.put("amount", Amount_req);
        map.put("method", method_req);

        APIClient apiClient = new APIClient();
        apiClient.getClient().create(APIInterface.class).withdrawPoint(map).enqueue(new Callback<WithdrawPointResponse>() {
            @Override
            public void onResponse(Call<WithdrawPointResponse> call, Response<WithdrawPointResponse> response) {
                // A missing body, as with an error status, goes to onFailure, which does nothing
                // here, so the user sees no message.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // The fragment may have been detached while the request ran, leaving no activity
                // to show a toast in or start from.
                if (getActivity() == null) {
                    return;
                }
                if (response.body().isStatus() == true) {
                    Toast.makeText(getActivity(), "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();

                    // Starts a new MainActivity on top of the current one; this fragment's
                    // activity is not finished here.
                    Intent intent = new Intent(getActivity(), MainActivity.class);

                    startActivity(intent);

                } else {
                    Toast.makeText(getActivity(), "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<WithdrawPointResponse> call, Throwable t) {

            }
        });

    }
    /**
     * Clears both lists, posts the user id to getacoundd and, on a true status, labels each wallet
     * whose saved number is non-empty and installs three radio listeners bound to that response. A
     * failed call or a false status installs no listeners, so no method can be chosen until the
     * view is created again.
     */
    public void loadMethods() {
        Map<String, RequestBody> map = new HashMap<>();
        android.content.SharedPreferences prefs=getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        String User_Id=prefs.getString("User_ID","");
        SharedPreferences.Editor editor=prefs.edit();
        // Both lists are cleared first, so each call (one per onCreateView) starts again from the
        // single placeholder entry.
        arrayList.clear();
        methodList.clear();
        RequestBody userId=RequestBody.create(MediaType.parse("multipart/form-data"),User_Id);
        map.put("userId",userId);
   arrayList.add("Select Payment Methods");
  methodList.add("Select Payment Methods");

        APIClient apiClient=new APIClient();
        apiClient.getClient().create(APIInterface.class).getacoundd(map).enqueue(new Callback<MethodsResponse>() {
            @Override
            public void onResponse(Call<MethodsResponse> call, Response<MethodsResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Same detach guard as in withdraw_money, applied before any view is touched.
                if (getActivity() == null) {
                    return;
                }
                if(response.body().isStatus()==true){
                    // A null or empty number leaves that method's label as the layout sets it.
                    if (response.body().getPaytmNo() != null &&
                            !response.body().getPaytmNo().equalsIgnoreCase("")) {
                       String method_payytm = "PayTm(".concat(response.body().getPaytmNo()+")");
                        // The keys added here ("payTm", "phonePe", "googlePay") are the same strings
                        // the radio listeners put in methodKey and that are sent as "method".
                        methodList.add("payTm");
                       // A saved number N shows as "(N)" next to its radio.
                       tvPaytm.setText("("+response.body().getPaytmNo()+")");
                   }
                    if (response.body().getPhonepayNo() != null &&
                            !response.body().getPhonepayNo().equalsIgnoreCase("")) {
                       String method_phonpe ="PhonePe(".concat(response.body().getPhonepayNo()+")");
                        methodList.add("phonePe");

                        tvPhonePe.setText("("+response.body().getPhonepayNo()+")");
                    }
                    if (response.body().getGooglepayNo() != null &&
                            !response.body().getGooglepayNo().equalsIgnoreCase("")) {
                       String method_gpay ="Googlepay(".concat(response.body().getGooglepayNo()+")");
                        methodList.add("googlePay");
                        tvGPay.setText("("+response.body().getGooglepayNo()+")");
                    }

                    if (methodList.isEmpty()){
                       Toast.makeText(getActivity(), "Select Payment Method and Add your Number", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // The listener captures this response. A method whose number was null
                        // refuses the tap and unchecks itself. Otherwise it records the server key
                        // in methodKey and clears the other two radios.
                        radioPayTM.setOnClickListener(view->{
                            if(response.body().getPaytmNo()==null){
                                Toast.makeText(getActivity(), "Select Payment Method and Add your Number", Toast.LENGTH_SHORT).show();
                                radioPayTM.setChecked(false);
                            }
                            else{
                                methodKey = "payTm";
                                radioPhonePay.setChecked(false);
                                radioGooglePay.setChecked(false);
                            }
                        });

                        radioPhonePay.setOnClickListener(view -> {
                            if(response.body().getPhonepayNo()==null){
                                Toast.makeText(getActivity(), "Select Payment Method and Add your Number", Toast.LENGTH_SHORT).show();
                                radioPhonePay.setChecked(false);
                            }
                            else{
                                methodKey = "phonePe";
                                radioPayTM.setChecked(false);
                                radioGooglePay.setChecked(false);
                            }
                        });

                        radioGooglePay.setOnClickListener(view -> {
                            if(response.body().getGooglepayNo()==null){
                                Toast.makeText(getActivity(), "Select Payment Method and Add your Number", Toast.LENGTH_SHORT).show();
                                radioGooglePay.setChecked(false);
                            }
                            else{
                                methodKey = "googlePay";
                                radioPayTM.setChecked(false);
                                radioPhonePay.setChecked(false);
                            }

                        });



                    }

                }
                else{
                    // Shown only for a false status. A network failure goes to the empty onFailure
                    // below and shows nothing.
                    Toast.makeText(getActivity(), "Somethings Wents Wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<MethodsResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Posts the withdrawal with userId, the typed amount and methodKey, and shows a progress
     * dialog while it runs. On success it clears the amount and reloads the balance through
     * checklogin.
     */
    public void submit(String amount) {
        // The button stays disabled until the call completes, so repeated taps cannot queue a
        // second withdrawal.
        btn_sybmit.setEnabled(false);
        // The dialog is dismissed in both onResponse and onFailure, so every completed call closes
        // it.
        progress=new ProgressDialog(getActivity(),R.style.AppCompatAlertDialogStyle);
        progress.setTitle("Loading");
        progress.setMessage("Wait while loading...");
        progress.show();
        Map<String, RequestBody> map = new HashMap<>();
        RequestBody userId;

        SharedPreferences prefs = getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        String User_Id = prefs.getString("User_ID", "");
        SharedPreferences.Editor editor = prefs.edit();

        userId = RequestBody.create(MediaType.parse("multipart/form-data"), User_Id);
        RequestBody Amount_req = RequestBody.create(MediaType.parse("multipart/form-data"), amount);
        RequestBody method_req = RequestBody.create(MediaType.parse("multipart/form-data"), methodKey);

        map.put("userId", userId);
        map.put("amount", Amount_req);
        map.put("method", method_req);

        APIClient apiClient = new APIClient();
        apiClient.getClient().create(APIInterface.class).withdrawPoint(map).enqueue(new Callback<WithdrawPointResponse>() {
            @Override
            public void onResponse(Call<WithdrawPointResponse> call, Response<WithdrawPointResponse> response) {
                // Sending a missing body to onFailure dismisses the dialog and re-enables the
                // button there.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (getActivity() == null) {
                    return;
                }
                if (response.body().isStatus() == true) {
                    // The field is cleared so the next withdrawal needs a new entry. checklogin
                    // then reloads the balance that validation compares against.
                    etdata.setText("");
                    Toast.makeText(getActivity(), "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    checklogin();

                } else {
                    Toast.makeText(getActivity(), "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
                // Runs after both status outcomes, so the button comes back whether or not the
                // server accepted the withdrawal.
                progress.dismiss();
                btn_sybmit.setEnabled(true);
            }

            @Override
            public void onFailure(Call<WithdrawPointResponse> call, Throwable t) {
                progress.dismiss();
                btn_sybmit.setEnabled(true);
            }
        });

    }
    // refreshes the stored limits and the available points
    @Override
    public void checklogin(){


        SharedPreferences prefs=getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String User_ID=prefs.getString("User_ID","");
        APIClient apiClient=new APIClient();
        apiClient.getClient().create(APIInterface.class).checklohins(User_ID).enqueue(new Callback<CheckLoginResponse>() {
            @Override
            public void onResponse(Call<CheckLoginResponse> call, Response<CheckLoginResponse> response) {
                // A missing body goes to the empty onFailure, so prefs and balance keep their old
                // values.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if(response.body().isStatus()==true){

                    // Stored through String.valueOf so that onCreateView can parse the values back
                    // with Integer.parseInt.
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
                    // apply writes asynchronously. balance is set directly below so the next
                    // validation does not depend on the write finishing.
                    editor.apply();
                    balance = response.body().getBalanceAvailable();
                    // tv1 is this same view, so this replaces the text that onCreateView set from
                    // prefs.
                    tvrs.setText(String.valueOf(response.body().getBalanceAvailable()));

                }


            }

            @Override
            public void onFailure(Call<CheckLoginResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Nothing is reloaded here; the shown balance comes from prefs at view creation or from
     * checklogin after a successful submit.
     */
    @Override
    public void onResume() {
        super.onResume();


    }
}
