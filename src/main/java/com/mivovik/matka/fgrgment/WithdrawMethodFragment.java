/*
 * Lists the user's withdrawal methods and opens a form for each one: bank details, or a UPI form
 * for Paytm, PhonePe or Google Pay. loadMethods posts the stored user id to getacoundd and writes
 * any saved wallet numbers into the three labels. Because the load runs in onResume, it repeats
 * each time the user comes back from one of the forms, which are pushed onto the back stack. Card
 * clicks only navigate. Only the network reply changes the labels.
 */
package com.mivovik.matka.fgrgment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mivovik.matka.R;
import com.mivovik.matka.apiclient.APIClient;
import com.mivovik.matka.apiclient.APIInterface;
import com.mivovik.matka.model.mehos.MethodsResponse;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class WithdrawMethodFragment extends Fragment implements View.OnClickListener {

    private String mParam1;
    private String mParam2;
    /**
     * These labels get the saved account number appended in brackets once loadMethods returns one.
     */
    TextView tvPaytm, tvGooglePay, tvPhonepe;
    /**
     * card1 opens bank details; card2, crd3 and card4 open the UPI form for Paytm, PhonePe and
     * Google Pay respectively.
     */
    CardView card4, crd3, card2, card1;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    ProgressDialog progress;
    ImageView backimg;

    public WithdrawMethodFragment() {
        // Required empty public constructor
    }

    public static WithdrawMethodFragment newInstance(String param1, String param2) {
        WithdrawMethodFragment fragment = new WithdrawMethodFragment();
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_withdraw_method, container, false);
        // rel2 belongs to the host activity's layout and is hidden while this screen is built.
        LinearLayout rel2 = getActivity().findViewById(R.id.rel2);
        rel2.setVisibility(View.GONE);
        tvPaytm = view.findViewById(R.id.tvPaytm);
        tvGooglePay = view.findViewById(R.id.tvGooglePay);
        tvPhonepe = view.findViewById(R.id.tvPhonepe);
        card4 = view.findViewById(R.id.card4);
        crd3 = view.findViewById(R.id.crd3);
        card2 = view.findViewById(R.id.card2);
        card1 = view.findViewById(R.id.card1);
        backimg = view.findViewById(R.id.backimg);
        card1.setOnClickListener(this::onClick);
        card2.setOnClickListener(this::onClick);
        card4.setOnClickListener(this::onClick);
        crd3.setOnClickListener(this::onClick);
        backimg.setOnClickListener(this::onClick);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Every branch replaces the content of fragment_container and adds the transaction to the
        // back stack, so back returns here and onResume reloads the labels.
        if (view.getId() == R.id.card1) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            BankDetailsFragment newFragment = new BankDetailsFragment();
            Bundle bundle = new Bundle();
            fragmentTransaction.replace(R.id.fragment_container, newFragment, "WithdrawMethodFragment");
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } else if (view.getId() == R.id.card2) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            AddupiFragment newFragment = new AddupiFragment();
            Bundle bundle = new Bundle();
            // The UPI form gets the wallet key under "upitype" and "methodglaf" under "From"; the
            // three UPI branches differ only in the upitype value.
            bundle.putString("upitype", "paytm");
            bundle.putString("From", "methodglaf");
            newFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.fragment_container, newFragment, "AddupiFragment");
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } else if (view.getId() == R.id.crd3) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            AddupiFragment newFragment = new AddupiFragment();
            Bundle bundle = new Bundle();
            bundle.putString("upitype", "phonepe");
            bundle.putString("From", "methodglaf");
            newFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.fragment_container, newFragment, "AddupiFragment");
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } else if (view.getId() == R.id.card4) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            AddupiFragment newFragment = new AddupiFragment();
            Bundle bundle = new Bundle();
            bundle.putString("upitype", "googlepay");
            bundle.putString("From", "methodglaf");
            newFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.fragment_container, newFragment, "AddupiFragment");
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } else if (view.getId() == R.id.backimg) {
            // The back icon pops the top back-stack entry.
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }
   /**
    * Loading here rather than in onCreateView refreshes the labels after the user saves a number
    * in one of the forms opened above and comes back.
    */
   @Override
    public void onResume() {
        super.onResume();
        loadMethods();
    }
    /**
     * Shows a progress dialog and enqueues a request whose only part is the user id; the callbacks
     * run on the main thread and update the labels in place.
     */
    public void loadMethods() {
        progress = new ProgressDialog(getActivity(), R.style.AppCompatAlertDialogStyle);
        progress.setTitle("Loading");
        progress.setMessage("Wait while loading...");
        progress.show();
        HashMap<String, RequestBody> requestBodyHashMap = new HashMap<>();
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        // When no id is stored, an empty string is sent.
        String userId = sharedPreferences.getString("User_ID", "");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        requestBodyHashMap.put("userId", RequestBody.create(MediaType.parse("multipart/form-data"), userId));
        APIClient apiClient = new APIClient();
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<MethodsResponse> call = apiInterface.getacoundd(requestBodyHashMap);
        call.enqueue(new Callback<MethodsResponse>() {
            @Override
            public void onResponse(Call<MethodsResponse> call, Response<MethodsResponse> response) {
                // The dialog is closed before any checks, so every path through onResponse ends
                // with it dismissed, including the return for a detached fragment.
                progress.dismiss();
                // A null body reuses onFailure's toast; the second dismiss there has no further
                // effect because the dialog is already closed.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (getActivity() == null) {
                    return;
                }

                if (response.body().isStatus()) {
                    // A label is rewritten only when its number is non-null and non-empty, for
                    // example number N gives "PayTm(N)"; otherwise the text from the layout stays.
                    if (response.body().getPaytmNo() != null && !response.body().getPaytmNo().equalsIgnoreCase("")) {
                        tvPaytm.setText("PayTm(" + response.body().getPaytmNo()+")" );
                    }
                    if (response.body().getPhonepayNo() != null && !response.body().getPhonepayNo().equalsIgnoreCase("")) {
                        tvPhonepe.setText("PhonePe(" + response.body().getPhonepayNo()+")" );
                    }
                    if (response.body().getGooglepayNo() != null && !response.body().getGooglepayNo().equalsIgnoreCase("")) {
                        tvGooglePay.setText("Google pay("+ response.body().getGooglepayNo()+")" );
                    }
                } else {
                    // A false status shows a generic toast and leaves all three labels as they
                    // were.
                    Toast.makeText(getActivity(), "Somethings Wents Wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<MethodsResponse> call, Throwable t) {
                // When the fragment is no longer attached, neither the toast nor the dismiss runs.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "Somethings Wents Wrong", Toast.LENGTH_SHORT).show();
                progress.dismiss();
            }
        });
    }
}
