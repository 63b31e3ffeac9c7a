/*
 * Lets the user enter a 10-digit number for one of three payment types and save it to the server.
 * The type comes from the "upitype" argument, which can be paytm, phonepe or googlepay.
 * onCreateView reads that argument into type, sets the heading and pre-fills the field from the
 * matching "myprefs" key. The save button runs validation, which opens the progress dialog and
 * calls the matching save method. On a true status, that method stores the number under the same
 * key onCreateView reads and shows a dialog whose OK button leaves the screen. The progress field
 * is shared: validation sets it and the request callbacks dismiss it.
 */
package com.mivovik.matka.fgrgment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.snackbar.Snackbar;
import com.mivovik.matka.R;
import com.mivovik.matka.apiclient.APIClient;
import com.mivovik.matka.apiclient.APIInterface;
import com.mivovik.matka.model.SaveMethodResponse;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class AddupiFragment extends BaseFragment {

    /**
     * Bundle keys that newInstance writes and onCreate reads back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    EditText etdata;
    AppCompatButton btn_login;
    RelativeLayout cons1;
    /**
     * Created in validation just before a save request and dismissed by that request's callbacks,
     * so it refers to the most recent request.
     */
    ProgressDialog progress;
    ImageView backimg;
    TextView tv1;
    /**
     * Holds the "upitype" argument as given, in any letter case; validation compares it again to
     * pick the save method.
     */
    String type;
    public AddupiFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the two strings into the argument bundle under ARG_PARAM1 and ARG_PARAM2; it does not
     * set "upitype", which onCreateView reads.
     */
    public static AddupiFragment newInstance(String param1, String param2) {
        AddupiFragment fragment = new AddupiFragment();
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
        View view = inflater.inflate(R.layout.fragment_addupi, container, false);

        etdata = view.findViewById(R.id.etdata);
        cons1 = view.findViewById(R.id.cons1);
        tv1 = view.findViewById(R.id.tv1);
        btn_login = view.findViewById(R.id.btn_login);
        backimg = view.findViewById(R.id.backimg);

        // Same "myprefs" file that the save methods write to, so a number saved earlier shows up
        // here the next time the screen opens.
        SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        Bundle args = getArguments();
        if(args != null){
            // A caller passing arguments is expected to include "upitype". Each check ignores
            // letter case, so "PayTM" selects the paytm branch. A value matching none of the three
            // leaves the heading and field as the layout defines them.
            if(args.getString("upitype").equalsIgnoreCase("paytm")){
                type = args.getString("upitype");
                tv1.setText("Add Paytm Upi");
                // The field is filled only if a number was stored earlier; otherwise getString
                // returns the given default.
                etdata.setText(sharedPreferences1.getString("PAYTM",""));

            }
            if(args.getString("upitype").equalsIgnoreCase("phonepe")){
                type = args.getString("upitype");
                tv1.setText("Add Phone Pe Upi");
                etdata.setText(sharedPreferences1.getString("PHONEPE",""));
                // Debug log of the stored PhonePe value, written each time this screen opens for
                // that type.
                Log.d("TAG", "PHONEPE: "+sharedPreferences1.getString("PHONEPE",""));
            }
            if(args.getString("upitype").equalsIgnoreCase("googlepay")){
                type = args.getString("upitype");
                tv1.setText("Add Google Pay Upi");
                // Google Pay is stored under "GOOGLEPE"; saveGooglePay writes that same key.
                etdata.setText(sharedPreferences1.getString("GOOGLEPE",""));
            }
        }
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only starts validation; the request is sent from there if the input
                // passes.
                validation();
            }
        });
        backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the back stack, returning to the previous screen without saving.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        return view;
    }

    /**
     * Checks the text in two steps, first empty and then a length other than 10. Only the
     * character count is tested, so "98765 4321" (10 characters with a space) passes and
     * "+919876543210" (13) fails. A save starts only when both checks pass.
     */
    public void validation() {

        String mobile = etdata.getText().toString();

        if (mobile.isEmpty()) {
            Snackbar snackbar = Snackbar.make(cons1, "Please Enter Mobile Number", Snackbar.LENGTH_LONG);
            View view = snackbar.getView();

            // The cast expects the snackbar view to sit in a FrameLayout. Gravity TOP with a
            // 100-pixel top margin moves the message from the bottom edge to near the top.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.gravity = Gravity.TOP;
            params.setMargins(0, 100, 0, 0);
            view.setLayoutParams(params);
            snackbar.show();
            etdata.getError();

        } else if (mobile.length() != 10) {
            Snackbar snackbar = Snackbar.make(cons1, "Please Enter Valid Mobile Number", Snackbar.LENGTH_LONG);
            View view = snackbar.getView();

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.gravity = Gravity.TOP;
            params.setMargins(0, 100, 0, 0);
            view.setLayoutParams(params);
            snackbar.show();
            etdata.getError();

        }else{

            // These are three separate ifs, but type holds a single value, so at most one of them
            // matches and one save request runs per tap.
            if(type.equalsIgnoreCase("paytm")){
                progress = new ProgressDialog(getActivity(), R.style.AppCompatAlertDialogStyle);
                progress.setTitle("Loading");
                progress.setMessage("Wait while loading...");
                progress.show();
                savePaytm(mobile);
            }
            if(type.equalsIgnoreCase("phonepe")){
                progress = new ProgressDialog(getActivity(), R.style.AppCompatAlertDialogStyle);
                progress.setTitle("Loading");
                progress.setMessage("Wait while loading...");
                progress.show();
                savePhonePe(mobile);
            }
            if(type.equalsIgnoreCase("googlepay")){

                progress = new ProgressDialog(getActivity(), R.style.AppCompatAlertDialogStyle);
                progress.setTitle("Loading");
                progress.setMessage("Wait while loading...");
                progress.show();
                saveGooglePay(mobile);
            }

        }
    }
    /**
     * savePaytm, savePhonePe and saveGooglePay differ only in the endpoint, the stored key and the
     * success text. The progress dialog must already be showing, since both callbacks dismiss it.
     */
    public void savePaytm(String mob ){

        // The map's keys are the server field names; each value goes as a multipart/form-data
        // part.
        HashMap<String, RequestBody> map = new HashMap<>();
        SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        String user_id = sharedPreferences1.getString("User_ID", "");
        // Editor is created here and captured by the callback, but writes happen only when the
        // server reports success.
        SharedPreferences.Editor editor = sharedPreferences1.edit();

        map.put("userId", RequestBody.create(MediaType.parse("multipart/form-data"), user_id));
        map.put("mobile", RequestBody.create(MediaType.parse("multipart/form-data"), mob));

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<SaveMethodResponse> register = apiInterface.savepaytmdetails(map);
        // enqueue returns at once; Retrofit runs the request in the background and delivers the
        // callbacks on the main thread on Android.
        register.enqueue(new Callback<SaveMethodResponse>() {
            @Override
            public void onResponse(Call<SaveMethodResponse> call, Response<SaveMethodResponse> response) {
                // Retrofit leaves the body null for non-2xx replies; sending those to onFailure
                // keeps one path for closing the dialog.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // If the fragment has been detached by the time the reply arrives, the method
                // returns before touching preferences or the UI.
                if (getActivity() == null) {
                    return;
                }
                if (response.body().isStatus()) {

                    // "PAYTM" is the key onCreateView reads for the paytm type. apply writes to
                    // disk in the background and updates the in-memory value at once.
                    editor.putString("PAYTM", mob);
                    editor.apply();

                    // The screen closes only when the user taps OK in this dialog, not right after
                    // the save.
                    showSuccessDialog("Paytm Pe Number Successfully update.");


                } else {
                    // The empty-string prefix turns a null message into the text "null" instead of
                    // throwing.
                    Toast.makeText(getActivity(), "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
                progress.dismiss();
            }

            @Override
            public void onFailure(Call<SaveMethodResponse> call, Throwable t) {
                // On a network failure or an error reply the dialog closes with no message, and
                // nothing is stored.
                progress.dismiss();
            }
        });

    }
    /**
     * Same flow as savePaytm, but it posts to savephonerepapi and on success stores the number
     * under "PHONEPE".
     */
    public void savePhonePe(String mob ){

        HashMap<String, RequestBody> map = new HashMap<>();
        SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        String user_id = sharedPreferences1.getString("User_ID", "");
        SharedPreferences.Editor editor = sharedPreferences1.edit();

        map.put("userId", RequestBody.create(MediaType.parse("multipart/form-data"), user_id));
        map.put("mobile", RequestBody.create(MediaType.parse("multipart/form-data"), mob));

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<SaveMethodResponse> register = apiInterface.savephonerepapi(map);
        register.enqueue(new Callback<SaveMethodResponse>() {
            @Override
            public void onResponse(Call<SaveMethodResponse> call, Response<SaveMethodResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (getActivity() == null) {
                    return;
                }
                if (response.body().isStatus()) {
                    // "PHONEPE" matches the key onCreateView reads and logs for the phonepe type.
                    editor.putString("PHONEPE", mob);
                    editor.apply();
                    showSuccessDialog("Phone Pe Number Successfully update.");


                } else {
                    Toast.makeText(getActivity(), "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
                progress.dismiss();
            }

            @Override
            public void onFailure(Call<SaveMethodResponse> call, Throwable t) {
                // As in savePaytm, a failure closes the dialog with no message and stores nothing.
                progress.dismiss();
            }
        });

    }
    /**
     * Same flow as savePaytm, but it posts to savegoogledetails and on success stores the number
     * under "GOOGLEPE".
     */
    public void saveGooglePay(String mob ){

        HashMap<String, RequestBody> map = new HashMap<>();
        SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        String user_id = sharedPreferences1.getString("User_ID", "");
        SharedPreferences.Editor editor = sharedPreferences1.edit();

        map.put("userId", RequestBody.create(MediaType.parse("multipart/form-data"), user_id));
        map.put("mobile", RequestBody.create(MediaType.parse("multipart/form-data"), mob));

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<SaveMethodResponse> register = apiInterface.savegoogledetails(map);
        register.enqueue(new Callback<SaveMethodResponse>() {
            @Override
            public void onResponse(Call<SaveMethodResponse> call, Response<SaveMethodResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (getActivity() == null) {
                    return;
                }
                if (response.body().isStatus()) {
                    // Stored as "GOOGLEPE" although the type value is "googlepay"; onCreateView
                    // reads this same key.
                    editor.putString("GOOGLEPE", mob);
                    editor.apply();
                    showSuccessDialog("Google Pay Number Successfully update.");

                } else {
                    Toast.makeText(getActivity(), "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
                progress.dismiss();
            }

            @Override
            public void onFailure(Call<SaveMethodResponse> call, Throwable t) {
                progress.dismiss();
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();

        // checklogin comes from BaseFragment and runs on every return to the foreground, not just
        // the first display.
        checklogin();
    }
    /**
     * Shows the success text in the custom_dialog layout. Tapping OK both closes the dialog and
     * pops this fragment, so the user returns to the previous screen.
     */
    private void showSuccessDialog(String message) {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog);
        // The transparent window background lets the layout's own background and shape show
        // instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvMessage = dialog.findViewById(R.id.tvMessage);
        Button btnOk = dialog.findViewById(R.id.btnOk);

        tvMessage.setText(message);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Called after dismiss so the dialog is closed before the fragment leaves the back
                // stack.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        dialog.show();
    }
}
