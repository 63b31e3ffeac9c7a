/*
 * Shows a form for a user's bank account: holder name, account number entered twice, IFSC, bank
 * name and address. onCreateView wires the buttons and calls loadBankDetails, which fills the form
 * from the server when a record exists. The save button runs validation, which checks the fields,
 * opens the progress dialog and calls saveBankDetails. Both requests identify the user by the
 * "User_ID" stored in "myprefs" and send values as multipart parts. Nothing is written to local
 * preferences here: the server holds the record, and a successful save clears the form.
 */
package com.mivovik.matka.fgrgment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.snackbar.Snackbar;
import com.mivovik.matka.R;
import com.mivovik.matka.apiclient.APIClient;
import com.mivovik.matka.apiclient.APIInterface;
import com.mivovik.matka.model.SaveMethodResponse;
import com.mivovik.matka.model.banks.BankResponse;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class BankDetailsFragment extends BaseFragment {


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private String mParam1;
    private String mParam2;
    /**
     * etdata holds the account holder name. Each of these fields maps to one key that
     * saveBankDetails sends and loadBankDetails fills back.
     */
    EditText etdata, etaccnum, et_con_accnum, etifsc, etbnkname, etbnkadress;
    AppCompatButton btn_login;
    ConstraintLayout cons1;
    /**
     * Set by validation just before a save and dismissed by the saveBankDetails callbacks;
     * loadBankDetails does not use it.
     */
    ProgressDialog progress;
    ImageView backimg;

    public BankDetailsFragment() {
        // Required empty public constructor
    }


    /**
     * Puts the two strings into the argument bundle under ARG_PARAM1 and ARG_PARAM2, where
     * onCreate reads them back.
     */
    public static BankDetailsFragment newInstance(String param1, String param2) {
        BankDetailsFragment fragment = new BankDetailsFragment();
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
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_bank_details, container, false);

        et_con_accnum = view.findViewById(R.id.et_con_accnum);
        etdata = view.findViewById(R.id.etdata);
        etaccnum = view.findViewById(R.id.etaccnum);
        backimg = view.findViewById(R.id.backimg);


        cons1 = view.findViewById(R.id.cons1);
        btn_login = view.findViewById(R.id.btn_login);

        etifsc = view.findViewById(R.id.etifsc);
        etbnkname = view.findViewById(R.id.etbnkname);
        etbnkadress = view.findViewById(R.id.etbnkadress);


        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validation();
            }
        });
        backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        // Called after all views are found because its callback writes into them. The reply
        // arrives later, so text typed before it lands is replaced when the status is true.
        loadBankDetails();
        return view;

    }

    public void validation() {

        // Values are read untrimmed, so a field holding only spaces counts as filled and is sent
        // as typed.
        String confirmAccountNumber = et_con_accnum.getText().toString();
        String accountNumber = etaccnum.getText().toString();
        String bankAddress = etbnkadress.getText().toString();
        String bankName = etbnkname.getText().toString();
        String name = etdata.getText().toString();
        String ifsc = etifsc.getText().toString();

        // Fields are checked in order and only the first empty one (or a confirmation that differs
        // from the account number) is reported. The request is sent only when every check passes.
        if (name.isEmpty()) {
            Snackbar snackbar = Snackbar.make(cons1, "Please Enter Accoount Holder Name", Snackbar.LENGTH_LONG);
            View view = snackbar.getView();

            // Same placement as the other messages: the cast expects a FrameLayout parent, and the
            // snackbar shows near the top with a 100-pixel margin.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.gravity = Gravity.TOP;
            params.setMargins(0, 100, 0, 0);
            view.setLayoutParams(params);
            snackbar.show();
            etdata.getError();

        } else if (accountNumber.isEmpty()) {
            Snackbar snackbar = Snackbar.make(cons1, "Please Enter Valid Account Number", Snackbar.LENGTH_LONG);
            View view = snackbar.getView();

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.gravity = Gravity.TOP;
            params.setMargins(0, 100, 0, 0);
            view.setLayoutParams(params);
            snackbar.show();
            etaccnum.getError();

        } else if (confirmAccountNumber.isEmpty()) {
            Snackbar snackbar = Snackbar.make(cons1, "Please Enter Valid Account Number", Snackbar.LENGTH_LONG);
            View view = snackbar.getView();

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.gravity = Gravity.TOP;
            params.setMargins(0, 100, 0, 0);
            view.setLayoutParams(params);
            snackbar.show();
            et_con_accnum.getError();

        } else if (!accountNumber.equalsIgnoreCase(confirmAccountNumber)) {
            Snackbar snackbar = Snackbar.make(cons1, "Account Numbers mismatched", Snackbar.LENGTH_LONG);
            View view = snackbar.getView();

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.gravity = Gravity.TOP;
            params.setMargins(0, 100, 0, 0);
            view.setLayoutParams(params);
            snackbar.show();
            et_con_accnum.getError();
        } else if (ifsc.isEmpty()) {
            Snackbar snackbar = Snackbar.make(cons1, "Please Enter IFSC Code", Snackbar.LENGTH_LONG);
            View view = snackbar.getView();

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.gravity = Gravity.TOP;
            params.setMargins(0, 100, 0, 0);
            view.setLayoutParams(params);
            snackbar.show();
            etifsc.getError();

        } else if (bankName.isEmpty()) {
            Snackbar snackbar = Snackbar.make(cons1, "Please Enter Bank Name", Snackbar.LENGTH_LONG);
            View view = snackbar.getView();

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.gravity = Gravity.TOP;
            params.setMargins(0, 100, 0, 0);
            view.setLayoutParams(params);
            snackbar.show();
            etbnkname.getError();

        } else if (bankAddress.isEmpty()) {
            Snackbar snackbar = Snackbar.make(cons1, "Please Enter Bank Address", Snackbar.LENGTH_LONG);
            View view = snackbar.getView();

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.gravity = Gravity.TOP;
            params.setMargins(0, 100, 0, 0);
            view.setLayoutParams(params);
            snackbar.show();
            etbnkadress.getError();

        } else {
            progress = new ProgressDialog(getActivity(), R.style.AppCompatAlertDialogStyle);
            progress.setTitle("Loading");
            progress.setMessage("Wait while loading...");
            progress.show();
            // Arguments in saveBankDetails order: bank name, account number, address, IFSC, holder
            // name. Swapping two strings would still compile but send them under the wrong keys.
            saveBankDetails(bankName, accountNumber, bankAddress, ifsc, name);
        }
    }

    /**
     * Parameter names differ from the form labels: branch carries the bank address and ac_name the
     * holder name.
     */
    public void saveBankDetails(String bank, String ac_no, String branch, String ifsc_code, String ac_name) {
        HashMap<String, RequestBody> map = new HashMap<>();

        SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        String user_id = sharedPreferences1.getString("User_ID", "");

        SharedPreferences.Editor editor = sharedPreferences1.edit();

        // The same User_ID key is read by loadBankDetails, so a save and a later load refer to the
        // same record.
        map.put("userId", RequestBody.create(MediaType.parse("multipart/form-data"), user_id));


        map.put("bank", RequestBody.create(MediaType.parse("multipart/form-data"), bank));
        map.put("ac_no", RequestBody.create(MediaType.parse("multipart/form-data"), ac_no));
        // The bank address is sent as "branch". loadBankDetails reads getBranch back into the
        // address field, so both sides must keep this pairing.
        map.put("branch", RequestBody.create(MediaType.parse("multipart/form-data"), branch));
        map.put("ac_name", RequestBody.create(MediaType.parse("multipart/form-data"), ac_name));
        map.put("ifsc_code", RequestBody.create(MediaType.parse("multipart/form-data"), ifsc_code));

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<SaveMethodResponse> register = apiInterface.savedetails(map);
        // enqueue returns at once; the callbacks run on the main thread after the reply, which
        // allows the view updates below.
        register.enqueue(new Callback<SaveMethodResponse>() {
            @Override
            public void onResponse(Call<SaveMethodResponse> call, Response<SaveMethodResponse> response) {
                // Non-2xx replies reach here with a null body and are passed to onFailure, which
                // closes the dialog.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // If the fragment was detached before the reply, it returns before touching the
                // views.
                if (getActivity() == null) {
                    return;
                }
                if (response.body().isStatus()) {


                    // On success the server's own message is shown and all six fields are cleared,
                    // including the confirmation. A second tap then stops at the first check, the
                    // empty holder name, without sending anything.
                    Toast.makeText(getActivity(), "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    //clear the fields after save

                    etdata.setText("");
                    etaccnum.setText("");
                    et_con_accnum.setText("");
                    etifsc.setText("");
                    etbnkname.setText("");
                    etbnkadress.setText("");


                } else {
                    // On a false status the server's message is shown and the entries stay for
                    // correction.
                    Toast.makeText(getActivity(), "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
                progress.dismiss();
            }

            @Override
            public void onFailure(Call<SaveMethodResponse> call, Throwable t) {
                // A network failure or an error reply only closes the dialog, and the entries stay
                // for another attempt.
                progress.dismiss();
            }
        });

    }

    /**
     * Called once from each onCreateView. It only reads the record and posts just userId.
     */
    public void loadBankDetails() {
        HashMap<String, RequestBody> map = new HashMap<>();

        SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        String user_id = sharedPreferences1.getString("User_ID", "");

        SharedPreferences.Editor editor = sharedPreferences1.edit();

        map.put("userId", RequestBody.create(MediaType.parse("multipart/form-data"), user_id));


        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<BankResponse> register = apiInterface.bankdetails(map);
        register.enqueue(new Callback<BankResponse>() {
            @Override
            public void onResponse(Call<BankResponse> call, Response<BankResponse> response) {
                // A null body goes to onFailure, which is empty, so an error reply leaves the form
                // as it is.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Fields are filled only when status is true. Otherwise they stay as they are, and
                // a network failure or an error reply is ignored.
                if (response.body().isStatus()) {

                    etdata.setText(response.body().getAcName());
                    etaccnum.setText(response.body().getAcNo());
                    // The account number fills both fields, so a loaded record passes the mismatch
                    // check if it is submitted again unchanged.
                    et_con_accnum.setText(response.body().getAcNo());
                    etifsc.setText(response.body().getIfscCode());
                    etbnkname.setText(response.body().getBank());
                    etbnkadress.setText(response.body().getBranch());


                }
            }

            @Override
            public void onFailure(Call<BankResponse> call, Throwable t) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // checklogin comes from BaseFragment and runs each time this screen returns to the
        // foreground.
        checklogin();
    }
}
