/*
 * Shows the user's starline win history for a date range chosen on screen. onCreateView sets both
 * date labels to today and reads the user id. The two pickers overwrite the labels, and the submit
 * button opens a ProgressDialog and calls loadHistory. loadHistory posts the user id and both
 * label texts to starLineWinHistory. A true status rebinds the list with a new HistoryAdapter;
 * otherwise the list is hidden and the empty text is shown. onResume calls the inherited
 * checklogin on every return to this screen.
 */
package com.mivovik.matka.starline;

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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.mivovik.matka.R;
import com.mivovik.matka.adapter.HistoryAdapter;
import com.mivovik.matka.apiclient.APIClient;
import com.mivovik.matka.apiclient.APIInterface;
import com.mivovik.matka.fgrgment.BaseFragment;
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

public class StarWinHisFragment extends BaseFragment implements View.OnClickListener {

    private String mParam1;
    private String mParam2;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    TextView tvdate,etmpytv,tvtodate;
    AppCompatButton btn_submit;
    DatePickerDialog datepicker;
    RecyclerView rowitem;
    ProgressDialog progressDialog;
    ImageView imngback;
    ProgressBar progress;
    ConstraintLayout cons1;
    String userid;
    ArrayList<BidListItem> arrayList = new ArrayList<>();
    public StarWinHisFragment() {

    }

    /**
     * Stores both strings under the param1 and param2 keys. onCreate reads them back from the
     * arguments.
     */
    public static StarWinHisFragment newInstance(String param1, String param2) {
        StarWinHisFragment fragment = new StarWinHisFragment();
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

        View view = inflater.inflate(R.layout.fragment_star_win_his, container, false);
        rowitem=view.findViewById(R.id.rechis);
        tvdate=view.findViewById(R.id.tvdate);
        btn_submit=view.findViewById(R.id.btn_submit);
        tvtodate=view.findViewById(R.id.tvtodate);
        imngback=view.findViewById(R.id.imngback);
        etmpytv=view.findViewById(R.id.etmpytv);
        cons1=view.findViewById(R.id.cons1);
        progress=view.findViewById(R.id.progress);
        // The inline bar starts hidden, and every response path sets it hidden again. The
        // ProgressDialog is the visible loading indicator.
        progress.setVisibility(View.GONE);
        // Both dates start as today, with the day zero-padded and the English month name the
        // pickers write.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        String formattedDate = df.format(new Date());
        tvdate.setText(formattedDate);
        tvtodate.setText(formattedDate);
        tvdate.setOnClickListener(this::onClick);
        tvtodate.setOnClickListener(this::onClick);
        btn_submit.setOnClickListener(this::onClick);
        imngback.setOnClickListener(this::onClick);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        userid = sharedPreferences.getString("User_ID", "");
        rowitem.hasFixedSize();
        // Hides the host activity's rel2 view while this fragment is shown. The host layout must
        // contain that id, or findViewById returns null and this call throws.
        getActivity().findViewById(R.id.rel2).setVisibility(View.GONE);

        return view;
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvtodate) {
            pickToDate();
        }
        else if (v.getId() == R.id.tvdate) {
            pickFromDate();
        }
        else if (v.getId() == R.id.btn_submit) {
            // Both callbacks of loadHistory dismiss this dialog.
            progressDialog=new ProgressDialog(getActivity(), R.style.AppCompatAlertDialogStyle);
            progressDialog.setTitle("Loading");
            progressDialog.setMessage("Wait while loading...");
            progressDialog.show();
            loadHistory();
        }
        else if (v.getId() == R.id.imngback) {
            // Back removes this fragment by popping the activity's fragment back stack rather than
            // finishing the activity.
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        checklogin();
    }

    /**
     * Opens on today's date.
     */
    public void pickFromDate(){
        final Calendar c = Calendar.getInstance();
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        int mMonth = c.get(Calendar.MONTH);
        int mYear = c.get(Calendar.YEAR);
        datepicker = new DatePickerDialog(getActivity(),R.style.MySpinnerDatePickerStyle, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear is zero-based, which matches the MONTHS index. Day 5 of month index
                // 2 gives "5-Mar-" followed by the year, without the zero padding of the initial
                // label.
                tvdate.setText(dayOfMonth + "-" + MONTHS[monthOfYear] + "-" + year  );
            }
        }, mYear, mMonth, mDay);
        datepicker.getDatePicker().setSpinnersShown(true);
        datepicker.show();
    }
    /**
     * Same as pickFromDate, but writes the end date into tvtodate.
     */
    public void pickToDate(){
        final Calendar c = Calendar.getInstance();
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        int mMonth = c.get(Calendar.MONTH);
        int mYear = c.get(Calendar.YEAR);
        datepicker = new DatePickerDialog(getActivity(),R.style.MySpinnerDatePickerStyle, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The end date is written into the same text format as the start date, and
                // loadHistory sends it unchanged.
                tvtodate.setText(dayOfMonth + "-" + MONTHS[monthOfYear] + "-" + year  );
            }
        }, mYear, mMonth, mDay);
        datepicker.getDatePicker().setSpinnersShown(true);
        datepicker.show();
    }
    /**
     * Twelve English abbreviations in calendar order, indexed by the picker's zero-based month, so
     * they match the "MMM" text of the initial labels.
     */
    public static final String[] MONTHS = new String[] { "Jan", "Feb", "Mar", "Apr", "May", "Jun","Jul",
            "Aug", "Sep", "Oct", "Nov", "Dec"
    };

    /**
     * The range is sent exactly as the labels show it, with no check that the from date is not
     * after the to date.
     */
    public void loadHistory(){
        String toDate=tvtodate.getText().toString();
        String fromDate=tvdate.getText().toString();
        // Clearing first empties the list the old adapter still holds. A successful response then
        // swaps in a new list object.
        arrayList.clear();
        APIInterface apiInterface;
        apiInterface = APIClient.getClient().create(APIInterface.class);
        RequestBody userId = RequestBody.create(MediaType.parse("multipart/form-data"), userid);
        RequestBody from_date = RequestBody.create(MediaType.parse("multipart/form-data"), fromDate);
        RequestBody to_date = RequestBody.create(MediaType.parse("multipart/form-data"), toDate);
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("userId",userId);
        map.put("from_date",from_date);
        map.put("to_date",to_date);
        Call<BidHistoryResponse> historyResponseCall = apiInterface.starLineWinHistory(map);
        historyResponseCall.enqueue(new Callback<BidHistoryResponse>() {
            @Override
            public void onResponse(Call<BidHistoryResponse> call, Response<BidHistoryResponse> response) {
                // The null-body case goes through onFailure, which does its own attachment check
                // before touching views.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // When the fragment has been detached, getActivity is null, so the callback
                // returns before touching views or building an adapter.
                if (getActivity() == null) {
                    return;
                }
                if (response.body().isStatus()){
                    etmpytv.setVisibility(View.GONE);
                    // The server list replaces arrayList, and a new adapter and layout manager are
                    // attached each time.
                    arrayList = response.body().getBidList();
                    HistoryAdapter adapter = new HistoryAdapter(getActivity(),arrayList);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    rowitem.setLayoutManager(layoutManager);
                    rowitem.setAdapter(adapter);
                    rowitem.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);
                }
                else{
                    rowitem.setVisibility(View.GONE);
                    etmpytv.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);
                    Snackbar snackbar = Snackbar
                            .make(cons1, "No Bid Found", Snackbar.LENGTH_LONG);
                    View snackbarView = snackbar.getView();
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
                    params.gravity = Gravity.TOP;
                    // This snackbar sits 100 pixels from the top, while the failure snackbar uses
                    // a top margin of 30.
                    params.setMargins(  0,100,0,0);
                    snackbarView.setLayoutParams(params);
                    snackbar.show();
                }
                // The dialog opened in onClick is dismissed after either branch, so a successful
                // or empty result never leaves it showing.
                progressDialog.dismiss();
            }
            @Override
            public void onFailure(Call<BidHistoryResponse> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                Snackbar snackbar = Snackbar
                        .make(cons1, "Something Went Wrong", Snackbar.LENGTH_LONG);
                View snackbarView = snackbar.getView();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
                params.gravity = Gravity.TOP;
                params.topMargin = 30;
                snackbarView.setLayoutParams(params);
                snackbar.show();
                // On failure the old rows stay in the RecyclerView, and the empty text is shown as
                // well.
                progress.setVisibility(View.GONE);
                etmpytv.setVisibility(View.VISIBLE);
                progressDialog.dismiss();
            }
        });
    }
}
