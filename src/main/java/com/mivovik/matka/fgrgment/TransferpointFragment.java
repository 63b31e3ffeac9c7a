/*
 * Sends points from the signed-in user's wallet to another account identified by a 10-digit mobile
 * number. Typing the number looks up and shows the recipient's name. The button runs validation
 * and then checkLimits, which compares the amount against the balance and limits loaded in
 * onResume. If those pass, submit asks the server to check the transfer, a successful reply opens
 * the confirmation dialog, and confirming calls paymoney to post the transfer. Each network step
 * replaces the shared progress field with a new dialog, and the callbacks dismiss whichever one is
 * current, so onResume must have run before checkLimits reads the limit fields.
 */
package com.mivovik.matka.fgrgment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.snackbar.Snackbar;
import com.mivovik.matka.R;
import com.mivovik.matka.apiclient.APIClient;
import com.mivovik.matka.apiclient.APIInterface;
import com.mivovik.matka.model.CheckTransferResponse;
import com.mivovik.matka.model.FetchNameModel;
import com.mivovik.matka.model.TransferResponse;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class TransferpointFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    AppCompatButton btn_login;
    TextView etpoints, etdata;
    ConstraintLayout cons1;
    ImageView backimg;
    ProgressDialog progress;
    /**
     * Filled in onResume from string preferences and read by checkLimits. With a balance of 500, a
     * maximum of 1000 and a minimum of 10, an entry of 600 is rejected by the balance check before
     * the maximum is considered.
     */
    int availableBalance, maxTransfer, minTransfer;

    String userid;
    TextView tvName;

    public TransferpointFragment() {
        // Required empty public constructor
    }

    /**
     * Puts both strings in the argument Bundle so they are still there when the framework
     * re-creates the fragment through the empty constructor.
     */
    public static TransferpointFragment newInstance(String param1, String param2) {
        TransferpointFragment fragment = new TransferpointFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transferpoint, container, false);
        btn_login = view.findViewById(R.id.btn_login);
        etpoints = view.findViewById(R.id.etpoints);
        backimg = view.findViewById(R.id.backimg);
        etdata = view.findViewById(R.id.etdata);
        cons1 = view.findViewById(R.id.cons1);
        tvName = view.findViewById(R.id.tvName);
        // Stays hidden until a fetchName lookup succeeds; the confirm button in opendialog hides
        // it again after clearing the inputs.
        tvName.setVisibility(View.GONE);
        btn_login.setOnClickListener(this);
        backimg.setOnClickListener(this);
        etdata.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Look up the recipient's name once a full mobile number is entered
                if (s.length() == 10) {
                    fetchName(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        // The two checks are independent, but the ids differ, so at most one branch runs per
        // click.
        if (v.getId() == R.id.btn_login) {
            validation();
        }
        if (v.getId() == R.id.backimg) {

            // Pops the top entry off the hosting activity's fragment back stack.
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Runs three checks in order: the number is not empty, it has exactly 10 characters, and the
     * points are not empty. The first check that fails shows its snackbar, and checkLimits is
     * reached only when all three pass.
     */
    public void validation() {
        String data = etdata.getText().toString();
        String points = etpoints.getText().toString();

        if (!data.isEmpty()) {
            if (data.length() == 10) {
                if (!points.isEmpty()) {
                    checkLimits(data, points);
                } else {
                    Snackbar snackbar = Snackbar.make(cons1,"Please Enter Points", Snackbar.LENGTH_LONG);
                    View snackbarLayout = snackbar.getView();
                    // The cast assumes the snackbar view sits in a FrameLayout parent. TOP gravity
                    // with a 100-pixel top margin moves the bar from the bottom of the screen to
                    // the top.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarLayout.getLayoutParams();
                    params.gravity = Gravity.TOP;
                    params.setMargins(0, 100, 0, 0);
                    snackbarLayout.setLayoutParams(params);
                    snackbar.show();
                    etpoints.getError();
                }
            } else {
                Snackbar snackbar = Snackbar.make(cons1,"Please Enter Valid Mobile Number", Snackbar.LENGTH_LONG);
                View snackbarLayout = snackbar.getView();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarLayout.getLayoutParams();
                params.gravity = Gravity.TOP;
                params.setMargins(0, 100, 0, 0);
                snackbarLayout.setLayoutParams(params);
                snackbar.show();
                etdata.getError();
            }

        } else {
            Snackbar snackbar = Snackbar.make(cons1,"Please Enter Mobile Number", Snackbar.LENGTH_LONG);

            View snackbarLayout = snackbar.getView();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarLayout.getLayoutParams();
            params.gravity = Gravity.TOP;
            params.setMargins(0, 100, 0, 0);
            snackbarLayout.setLayoutParams(params);
            snackbar.show();

            etdata.getError();
        }
    }

    /**
     * Checks the balance first, then the maximum, then the minimum. With a balance of 500, a
     * maximum of 1000 and a minimum of 10, an entry of 5 gets the minimum snackbar, 700 gets the
     * balance dialog and 200 goes on to submit. The amount is parsed again from etpoints, which
     * holds the same text validation passed as points.
     */
    public void checkLimits(String data, String points) {
        int getpoint = Integer.parseInt(etpoints.getText().toString());

        if (getpoint <= availableBalance) {
            if (getpoint <= maxTransfer) {
                if (getpoint >= minTransfer) {
                    // This progress dialog stays open across the whole submit request; submit's
                    // callbacks dismiss it.
                    progress = new ProgressDialog(getActivity(), R.style.AppCompatAlertDialogStyle);
                    progress.setTitle("Loading");
                    progress.setMessage("Wait while loading...");
                    progress.show();
                    submit(data, points);
                } else {
                    Snackbar snackbar = Snackbar.make(cons1,"Minimum Transfer will be " + minTransfer, Snackbar.LENGTH_LONG);
                    View snackbarLayout = snackbar.getView();
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarLayout.getLayoutParams();
                    params.gravity = Gravity.TOP;
                    params.setMargins(0, 100, 0, 0);
                    snackbarLayout.setLayoutParams(params);
                    snackbar.show();

                }
            } else {
                Snackbar snackbar = Snackbar.make(cons1,"maximum will be " + maxTransfer, Snackbar.LENGTH_LONG);

                View snackbarLayout = snackbar.getView();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarLayout.getLayoutParams();
                params.gravity = Gravity.TOP;
                params.setMargins(0, 100, 0, 0);
                snackbarLayout.setLayoutParams(params);
                snackbar.show();
            }
        } else {
            // A shortfall is shown in a modal dialog that needs a tap, not a timed snackbar.
            showMessageDialog("You don't have money to transfer..please Recharge your wallet");
        }



    }

    /**
     * Fills the row_positive layout with the message and lets its button dismiss the dialog.
     */
    public void showMessageDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.MaterialAlertDialog_rounded);
        // Get the layout inflater
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.row_positive, null);
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(view);
        Button Btn = view.findViewById(R.id.btnDialog);
        TextView textView2 = view.findViewById(R.id.textView2);
        textView2.setText(msg);
        AlertDialog dialog = builder.create();
        // The window exists once create() has returned, so the background can be made transparent
        // before show(). This lets the layout's own shape be seen instead of the default dialog
        // frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Posts the mobile number and point count to checkTransferPoint. On a positive reply, the
     * recipient id, point count and name from the server, not from the input fields, are handed to
     * opendialog.
     */
    public void submit(String data, String points) {
        HashMap<String, RequestBody> map = new HashMap<>();
        SharedPreferences spref = getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        String userid = spref.getString("User_ID", "");
        SharedPreferences.Editor e = spref.edit();
        // Each value is wrapped as a multipart/form-data RequestBody under the field name the
        // server expects.
        map.put("mobile", RequestBody.create(MediaType.parse("multipart/form-data"), data));
        map.put("point", RequestBody.create(MediaType.parse("multipart/form-data"), points));
        APIClient apiClient = new APIClient();
        APIInterface apiInterface = apiClient.getClient().create(APIInterface.class);

        apiInterface.checkTransferPoint(map).enqueue(new Callback<CheckTransferResponse>() {
            @Override
            public void onResponse(Call<CheckTransferResponse> call, Response<CheckTransferResponse> response) {
                if (response.body() == null) {
                    // A null body, for example from a non-success HTTP status, is sent to
                    // onFailure wrapped in an HttpException, so the progress dialog is dismissed
                    // on that path too.
                    onFailure(call, new HttpException(response));
                    return;
                }
                // A null activity means the fragment is no longer attached, so no dialog is built.
                if (getActivity() == null) {
                    return;
                }

                // When the status is false, no confirmation appears and only the progress dialog
                // is closed.
                if (response.body().isStatus()){
                    String transferUserId=response.body().getTransferUserId();
                    String points=response.body().getPoint();
                    String name=response.body().getName();

                    opendialog(transferUserId,points,name);
                }

                progress.dismiss();
            }

            @Override
            public void onFailure(Call<CheckTransferResponse> call, Throwable t) {
                progress.dismiss();
            }
        });
    }

    /**
     * Replaces the shared progress field with its own dialog and posts the 10-digit number to the
     * fetchName endpoint. Only a true status shows the name label; any other reply just closes the
     * dialog.
     */
    public void fetchName(String data){
        progress = new ProgressDialog(getActivity(), R.style.AppCompatAlertDialogStyle);
        progress.setTitle("Loading");
        progress.setMessage("Wait while loading...");
        progress.show();
        HashMap<String, RequestBody> map = new HashMap<>();
        SharedPreferences spref = getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        String userid = spref.getString("User_ID", "");
        SharedPreferences.Editor e = spref.edit();
        map.put("mobile", RequestBody.create(MediaType.parse("multipart/form-data"), data));
        APIClient apiClient = new APIClient();
        APIInterface apiInterface = apiClient.getClient().create(APIInterface.class);

        apiInterface.fetchName(map).enqueue(new Callback<FetchNameModel>() {
            @Override
            public void onResponse(Call<FetchNameModel> call, Response<FetchNameModel> response) {
                // A null body goes to onFailure so that the progress dialog still closes.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // On a false status the label keeps its previous visibility and text.
                if (response.body().getStatus()){
                    tvName.setVisibility(View.VISIBLE);
                    tvName.setText(response.body().getName());
                }
                progress.dismiss();
            }

            @Override
            public void onFailure(Call<FetchNameModel> call, Throwable t) {
                progress.dismiss();
            }
        });

    }




    /**
     * Builds the confirmation from the dailog_confirm_payment layout. For example, a points value
     * of "250" is shown as "250 Points". The number shown is whatever etdata holds when the dialog
     * opens.
     */
    public void opendialog(String transferUserId,String points,String name) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dailog_confirm_payment, null);

        builder.setView(dialogView);
        TextView btnConfirm = dialogView.findViewById(R.id.btnConfirm);
        TextView tvMessage = dialogView.findViewById(R.id.tvMessage);
        TextView tvAmount = dialogView.findViewById(R.id.tvAmount);
        TextView btnCancel = dialogView.findViewById(R.id.btnCancel);
        TextView tvNumber = dialogView.findViewById(R.id.tvNumber);
        ImageView backimg = dialogView.findViewById(R.id.backimg);

        final AlertDialog dialog1 = builder.create();
        // The window feature has to be requested before the dialog is shown.
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));

        tvAmount.setText(points.concat(" Points"));

        tvMessage.setText("You are sending Points to ".concat(name));
        tvNumber.setText(etdata.getText().toString());

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming clears both inputs and hides the name before the transfer is posted.
                // This is possible because paymoney receives the id and points captured from the
                // check reply. Cancel only closes the dialog and leaves the inputs unchanged.
                dialog1.dismiss();
                etpoints.setText("");
                etdata.setText("");
                tvName.setVisibility(View.GONE);
                paymoney(transferUserId,points);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });

        dialog1.show();
    }

    /**
     * Shows a fresh progress dialog and posts the sender's User_ID preference, the recipient id
     * and the point count to transferPoint. A true status toasts the server's message; every
     * outcome closes the dialog.
     */
    public void paymoney(String transferUserId,String point) {
        progress = new ProgressDialog(getActivity(), R.style.AppCompatAlertDialogStyle);
        progress.setTitle("Loading");
        progress.setMessage("Wait while loading...");
        progress.show();
        HashMap<String, RequestBody> map = new HashMap<>();
        SharedPreferences spref = getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        String userid = spref.getString("User_ID", "");
        SharedPreferences.Editor e = spref.edit();
        // The sender id comes from preferences on every call; the userid field set in onResume is
        // not read here.
        map.put("userId", RequestBody.create(MediaType.parse("multipart/form-data"), userid));
        map.put("transferUserId", RequestBody.create(MediaType.parse("multipart/form-data"), transferUserId));
        map.put("point", RequestBody.create(MediaType.parse("multipart/form-data"), point));


        APIClient apiClient = new APIClient();
        APIInterface apiInterface = apiClient.getClient().create(APIInterface.class);

        apiInterface.transferPoint(map).enqueue(new Callback<TransferResponse>() {
            @Override
            public void onResponse(Call<TransferResponse> call, Response<TransferResponse> response) {
                if (response.body() == null) {
                    // As in submit, a missing body is handled the same way as a transport failure.
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (getActivity() == null) {
                    return;
                }
                if (response.body().isStatus()){
                    String msg = response.body().getMsg();
                    // Concatenating with an empty string always gives makeText a String, even when
                    // msg is null.
                    Toast.makeText(getActivity(), ""+msg, Toast.LENGTH_SHORT).show();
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
     * Reloads the balance, limits and user id every time the screen resumes, so values changed
     * elsewhere are picked up on return. Integer.parseInt needs each of the three limit
     * preferences to hold an integer string.
     */
    @Override
    public void onResume() {
        super.onResume();
        checklogin();
        SharedPreferences spref = getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);

        // The stored balance is what checkLimits compares the entered amount against.
        availableBalance = Integer.parseInt(spref.getString("BalanceAvailable", ""));
        maxTransfer = Integer.parseInt(spref.getString("maxTransfer", ""));
        minTransfer = Integer.parseInt(spref.getString("min_transfer", ""));
        userid = spref.getString("User_ID", "");
    }
}
