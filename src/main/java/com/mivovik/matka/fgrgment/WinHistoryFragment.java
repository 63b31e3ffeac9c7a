/*
 * Shows the user's winning-bid history for a date range picked with two spinner date dialogs, and
 * runs checklogin() from the base class on every resume. onCreateView fills both date fields with
 * today and loads at once; the submit button loads again with the range the fields show at that
 * moment. loadHistory sends the stored user id and the two date strings to winhistoryapi as
 * multipart text parts. A successful reply is bound to the RecyclerView through HistoryAdapter. A
 * false status, a missing body or a network failure shows the empty-state text and a snackbar
 * pinned to the top instead.
 */
package com.mivovik.matka.fgrgment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.mivovik.matka.R;
import com.mivovik.matka.adapter.HistoryAdapter;
import com.mivovik.matka.apiclient.APIClient;
import com.mivovik.matka.apiclient.APIInterface;
import com.mivovik.matka.model.bidhis.BidHistoryResponse;
import com.mivovik.matka.model.bidhis.BidListItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class WinHistoryFragment extends BaseFragment implements View.OnClickListener {
    RecyclerView rowitem;
    /**
     * Rows from the last successful reply; loadHistory clears it before each request and then
     * replaces the reference with the server's list, which is the list the adapter receives.
     */
    ArrayList<BidListItem> arrayList = new ArrayList<>();
    private String mParam1;
    private String mParam2;
    /**
     * tvdate is the from-date and tvtodate the to-date; the text they show is the only place the
     * chosen range is kept, and loadHistory reads it when it runs.
     */
    TextView tvdate, tvtodate, etmpytv;
    String userid;
    ImageView ivBack;
    DatePickerDialog datepicker;
    ProgressDialog progressDialog;
    AppCompatButton btn_submit;
    LinearLayoutCompat cons1;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Index i is the name for month i as DatePickerDialog reports it, zero-based, so 0 gives "Jan"
     * and 11 gives "Dec"; the pickers rely on exactly twelve entries.
     */
    public static final String[] MONTHS = {
            "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul",
            "Aug", "Sep", "Oct", "Nov", "Dec"
    };
    public WinHistoryFragment() {
        // Required empty public constructor
    }

    /**
     * The two values go into the argument bundle so they survive re-creation of the fragment;
     * onCreate reads them back.
     */
    public static WinHistoryFragment newInstance(String param1, String param2) {
        WinHistoryFragment fragment = new WinHistoryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the public constructor is used directly, and then both params
        // stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_win_history, container, false);
        rowitem = view.findViewById(R.id.rechis);
        tvdate = view.findViewById(R.id.tvdate);
        btn_submit = view.findViewById(R.id.btn_submit);
        cons1 = view.findViewById(R.id.cons1);
        ivBack = view.findViewById(R.id.ivBack);
        tvtodate = view.findViewById(R.id.tvtodate);
        etmpytv = view.findViewById(R.id.etmpytv);
        // The initial text has the shape the pickers below write, day-month name-year in English,
        // and whichever text is shown is sent to the server as is.
        String format = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH).format(new Date());
        tvdate.setText(format);
        tvtodate.setText(format);
        ivBack.setOnClickListener(this::onClick);
        tvdate.setOnClickListener(this::onClick);
        tvtodate.setOnClickListener(this::onClick);
        btn_submit.setOnClickListener(this::onClick);
        // Must run before loadHistory below, which sends userid; when nothing is stored under
        // "User_ID" the id is an empty string and is sent as such.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        userid = sharedPreferences.getString("User_ID", "");
        rowitem.hasFixedSize();
        // rel2 is looked up in the host activity's layout, not this fragment's, so the activity
        // has to contain a LinearLayout with that id.
        LinearLayout rel2 = getActivity().findViewById(R.id.rel2);
        rel2.setVisibility(View.GONE);
        // The first load covers today only, since both fields were just set to the same date.
        loadHistory();
        return view;
    }

    @Override
    public void onClick(View view ) {
        if (view.getId()==R.id.tvtodate){
            pickToDate();
        }else if (view.getId()==R.id.tvdate){
            pickFromDate();
        } else if (view.getId()==R.id.ivBack){
            // The back icon pops the top back-stack entry, returning to the fragment shown before
            // this one.
            getActivity().getSupportFragmentManager().popBackStack();
        }
        else if (view.getId()==R.id.btn_submit){
            // Submit queries again with whatever the two date fields show now.
            loadHistory();
        }
    }
    /**
     * Opens at today's date, not at the date already in the field; on confirm, day 5 with month
     * index 2 in year Y becomes "5-Mar-Y", the same shape as the initial "d-MMM-yyyy" text, so the
     * server gets one format either way.
     */
    public void pickFromDate() {


        Calendar mcurrentDate = Calendar.getInstance();
        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
        int mMonth = mcurrentDate.get(Calendar.MONTH);
        int mYear = mcurrentDate.get(Calendar.YEAR);

        datepicker = new DatePickerDialog(getActivity(), R.style.MySpinnerDatePickerStyle,  new DatePickerDialog.OnDateSetListener() {


            public void onDateSet(DatePicker view, int year,  int monthOfYear, int dayOfMonth) {
                String month = MONTHS[monthOfYear];
                tvdate.setText(dayOfMonth + "-" + month + "-" + year );

            }
        }, mYear, mMonth, mDay);
        // Forces the spinner wheels rather than the calendar grid.
        datepicker.getDatePicker().setSpinnersShown(true);
        datepicker.show();
    }
    /**
     * Same as pickFromDate() but writes the chosen date to the to-date field.
     */
    public void pickToDate()  {
        Calendar mcurrentDate = Calendar.getInstance();
        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
        int mMonth = mcurrentDate.get(Calendar.MONTH);
        int mYear = mcurrentDate.get(Calendar.YEAR);

        datepicker = new DatePickerDialog(getActivity(), R.style.MySpinnerDatePickerStyle,

                new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker view, int year,  int monthOfYear, int dayOfMonth) {
                        String month = MONTHS[monthOfYear];
                        tvtodate.setText(dayOfMonth + "-" + month + "-" + year );

                    }
                }, mYear, mMonth, mDay);
        datepicker.getDatePicker().setSpinnersShown(true);
        datepicker.show();
    }
    /**
     * Shows a blocking progress dialog, then enqueues the request asynchronously; Retrofit on
     * Android runs these callbacks on the main thread, which is why they update views directly.
     */
    public void loadHistory() {
        progressDialog = new ProgressDialog(getActivity(), R.style.AppCompatAlertDialogStyle);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Wait while loading...");
        // The dates are read once, here, so changes made to the fields while the request is in
        // flight do not affect it.
        progressDialog.show(); String todate = tvtodate.getText().toString();
        String fromdate = tvdate.getText().toString();
        arrayList.clear();
        APIClient apiClient = new APIClient();
        HashMap<String, RequestBody> requestBodyHashMap = new HashMap<>();

        arrayList.clear();
        // Each value becomes its own multipart text part, keyed by the parameter name the server
        // expects.
        requestBodyHashMap.put("userId", RequestBody.create(MediaType.parse("multipart/form-data"), userid));
        requestBodyHashMap.put("from_date", RequestBody.create(MediaType.parse("multipart/form-data"), fromdate));
        requestBodyHashMap.put("to_date", RequestBody.create(MediaType.parse("multipart/form-data"), todate));
        APIInterface apiInterface = com.mivovik.matka.apiclient.APIClient.getClient().create(APIInterface.class);
        Call<BidHistoryResponse> call = apiInterface.winhistoryapi(requestBodyHashMap);
        call.enqueue(new Callback<BidHistoryResponse>() {
            @Override
            public void onResponse(Call<BidHistoryResponse> call, Response<BidHistoryResponse> response) {
                // A missing body, as Retrofit leaves it for a non-2xx reply, is sent through
                // onFailure so both paths show the same message and close the dialog.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Once the fragment is detached its views should not be updated, so the result is
                // dropped.
                if (getActivity() == null) {
                    return;
                }
                if (response.body().isStatus()) {
                    etmpytv.setVisibility(View.GONE);
                    arrayList = response.body().getBidList();
                    HistoryAdapter historyAdapter = new HistoryAdapter(getActivity(), arrayList);
                    // A fresh layout manager and adapter are attached on every successful load
                    // rather than an existing adapter being updated.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    rowitem.setLayoutManager(linearLayoutManager);
                    rowitem.setAdapter(historyAdapter);
                    rowitem.setVisibility(View.VISIBLE);
                } else {
                    // A false status is treated as no results: the list is hidden, the empty text
                    // is shown and "No Bid Found" appears at the top.
                    rowitem.setVisibility(View.GONE);
                    etmpytv.setVisibility(View.VISIBLE);
                    Snackbar snackbar=  Snackbar.make(cons1,"No Bid Found",Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    // Moves the snackbar to the top with a 100-pixel top margin; setMargins takes
                    // pixels.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
                    params.gravity = Gravity.TOP;
                    params.setMargins(0, 100, 0, 0);
                    snackbarView.setLayoutParams(params);

                    snackbar.show();

                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<BidHistoryResponse> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                // Unlike the false-status branch, the list's visibility is left unchanged here, so
                // rows from an earlier load can stay visible under the empty text.
                Snackbar snackbar = Snackbar.make(cons1, "Something Went Wrong", Snackbar.LENGTH_LONG);

                // Get the view of the Snackbar and modify its layout
                View snackbarView = snackbar.getView();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
                params.gravity = Gravity.TOP; // Position at the top of the parent view
                params.setMargins(0, 100, 0, 0); // Add top margin
                snackbarView.setLayoutParams(params);
                snackbar.show();
                etmpytv.setVisibility(View.VISIBLE);
                progressDialog.dismiss();
            }
        });
    }
    /**
     * Runs on every resume, including when the user returns to this screen from the back stack.
     */
    @Override
    public void onResume() {
        super.onResume();
        checklogin();
    }
}
