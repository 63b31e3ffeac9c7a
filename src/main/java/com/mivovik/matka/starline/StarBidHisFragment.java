/*
 * Fragment that lists starline bid history between two dates. On view creation it reads the user
 * ID from prefs, puts today's date in both date labels, hides a view of the host activity and
 * loads at once. The date pickers only rewrite the labels; submit reloads, and loadHistory reads
 * the range back from the label text, wraps it with the user ID as multipart parts and sends it
 * through the overridable historyCall. The callback either shows the list through HistoryAdapter
 * or shows the empty text and a top snackbar, then dismisses the loading dialog.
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

import androidx.annotation.NonNull;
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

/**
 * The class-wide suppression hides every compiler warning in this file, so edits here get no
 * warnings.
 */
@SuppressWarnings("ALL")
public class StarBidHisFragment extends BaseFragment implements View.OnClickListener {
    RecyclerView rowitem;
    TextView tvdate, tvtodate, etmpytv;
    private String mParam1;
    private String mParam2;
    AppCompatButton btn_submit;
    /**
     * Holds the latest picker; each pick method replaces it with a new dialog.
     */
    DatePickerDialog datepicker;
    /**
     * Created anew by each callApi and dismissed from the callback.
     */
    ProgressDialog progressDialog;
    /**
     * Hidden in onCreateView and again in each callback branch.
     */
    ProgressBar progress;
    ImageView imngback;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Read once from prefs in onCreateView; it is an empty string when no User_ID is stored and is
     * sent as is.
     */
    String userid;
    ConstraintLayout cons1;
    /**
     * Cleared before each request; a successful reply then points this field at the reply's own
     * list.
     */
    ArrayList<BidListItem> arrayList = new ArrayList<>();


    /**
     * Indexed by the picker's zero-based month, so 0 gives Jan and 11 gives Dec; these short names
     * match the English MMM form of the default date.
     */
    public static final String[] MONTHS = {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};

    public StarBidHisFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the argument Bundle so they survive fragment re-creation; onCreate
     * reads them back.
     */
    public static StarBidHisFragment newInstance(String param1, String param2) {
        StarBidHisFragment fragment = new StarBidHisFragment();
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
     * Views must be bound and both labels set before callApi, because loadHistory reads the
     * request dates from the label text and the callback writes to these fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_star_bid_his, container, false);
        rowitem = view.findViewById(R.id.rechis);
        tvdate = view.findViewById(R.id.tvdate);
        btn_submit = view.findViewById(R.id.btn_submit);
        cons1 = view.findViewById(R.id.cons1);
        imngback = view.findViewById(R.id.imngback);
        tvtodate = view.findViewById(R.id.tvtodate);
        etmpytv = view.findViewById(R.id.etmpytv);
        progress = view.findViewById(R.id.progress);

        tvdate.setOnClickListener(this::onClick);
        tvtodate.setOnClickListener(this::onClick);
        btn_submit.setOnClickListener(this::onClick);
        progress.setVisibility(View.GONE);
        imngback.setOnClickListener(this::onClick);
        // The fragment is attached to its activity while its view is created, so getActivity has a
        // value here and at the rel2 lookup below.
        SharedPreferences prefs = getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        userid = prefs.getString("User_ID", "");

        rowitem.hasFixedSize();

        // The default range is today to today in dd-MMM-yyyy form, with the English month names the
        // pickers write, and the first load uses it.
        String dateString = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date());

        tvdate.setText(dateString);
        tvtodate.setText(dateString);

        // This view belongs to the host activity's layout, not this fragment's, and nothing in
        // this class shows it again.
        getActivity().findViewById(R.id.rel2).setVisibility(View.GONE);

        // First load, for today to today; the reply arrives later through the callback.
        callApi();


        return view;

    }

    /**
     * Dispatches by view ID: each date label opens its picker, submit reloads with whatever the
     * labels show, and back pops the activity's fragment back stack.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvtodate) {
            pickToDate();
        } else if (view.getId() == R.id.tvdate)

            pickFromDate();
        else if (view.getId() == R.id.btn_submit) {
            callApi();
        } else if (view.getId() == R.id.imngback) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Shows a blocking dialog, then starts the request; only the callback dismisses the dialog.
     */
    private void callApi() {

        progressDialog = new ProgressDialog(getActivity(), R.style.AppCompatAlertDialogStyle);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Wait while loading...");
        progressDialog.show();

        loadHistory();
    }

    /**
     * checklogin comes from BaseFragment and runs on every resume, the first one included.
     */
    @Override
    public void onResume() {
        super.onResume();
        checklogin();
    }

    /**
     * Each call opens a new spinner-style dialog at today's date, whatever the label already
     * shows.
     */
    public void pickFromDate() {
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_MONTH);
        int month = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);

        // month1 is zero-based, so it indexes MONTHS directly; the day is not zero-padded, so day
        // 5 with month1 2 writes 5-Mar- and the year, where the default label would read 05-Mar-.
        datepicker = new DatePickerDialog(getActivity(), R.style.MySpinnerDatePickerStyle, (view, year1, month1, dayOfMonth) -> {
            String mon = MONTHS[month1];
            tvdate.setText(dayOfMonth + "-" + mon + "-" + year1);

        }, year, month, day);


        datepicker.getDatePicker().setSpinnersShown(true);

        datepicker.show();

    }

    public void pickToDate() {
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_MONTH);
        int month = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);

        // Same as pickFromDate, but writes the end date label.
        datepicker = new DatePickerDialog(getActivity(), R.style.MySpinnerDatePickerStyle, (view, year1, month1, dayOfMonth) -> {
            String mon = MONTHS[month1];
            // Picking does not reload; loadHistory sends this text as to_date on the next submit.
            tvtodate.setText(dayOfMonth + "-" + mon + "-" + year1);

        }, year, month, day);


        datepicker.getDatePicker().setSpinnersShown(true);

        datepicker.show();
    }

    /**
     * Sends the label text as is, whether it is the default or a picked date; each value becomes a
     * multipart text part under its server key.
     */
    public void loadHistory() {
        String toDate = tvtodate.getText().toString();
        String fromDate = tvdate.getText().toString();

        // Empties the list from the last load before the new request is sent.
        arrayList.clear();

        Call<BidHistoryResponse> call;

        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("userId", RequestBody.create(MediaType.parse("multipart/form-data"), userid));
        map.put("from_date", RequestBody.create(MediaType.parse("multipart/form-data"), fromDate));
        map.put("to_date", RequestBody.create(MediaType.parse("multipart/form-data"), toDate));

        // Routing through historyCall keeps the map, callback and view handling shared, while a
        // subclass swaps only the endpoint.
        call = historyCall(APIClient.getClient().create(APIInterface.class), map);
        call.enqueue(new Callback<BidHistoryResponse>() {
            @Override
            public void onResponse(@NonNull Call<BidHistoryResponse> call, @NonNull Response<BidHistoryResponse> response) {
                // Retrofit gives a null body for an error status, so such replies go to onFailure
                // and show the same error snackbar.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Runs after the body test, so a null body still reaches onFailure, which makes
                // its own check; with no activity, no view is touched.
                if (getActivity() == null) {
                    return;
                }
                // A true status means bids came back; each success sets a fresh adapter and layout
                // manager, replacing any earlier ones.
                if (response.body().isStatus()) {
                    etmpytv.setVisibility(View.GONE);
                    // The field now refers to the reply's list, the same one the new adapter
                    // shows.
                    arrayList = response.body().getBidList();
                    HistoryAdapter dataAdapter = new HistoryAdapter(getActivity(), arrayList);
                    LinearLayoutManager mReLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    rowitem.setLayoutManager(mReLayoutManager);
                    rowitem.setAdapter(dataAdapter);
                    rowitem.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);
                } else {
                    rowitem.setVisibility(View.GONE);
                    etmpytv.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);
                    // The cast holds when Snackbar attaches to a FrameLayout parent found up the
                    // tree from cons1; gravity TOP and a 100 px top margin move it from the bottom
                    // to near the top.
                    Snackbar snackbar = Snackbar.make(cons1, "No Bid Found", Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbView.getLayoutParams();
                    params.gravity = Gravity.TOP;
                    params.setMargins(0, 100, 0, 0);
                    sbView.setLayoutParams(params);
                    snackbar.show();
                }
                // Both branches reach this once an activity exists.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(@NonNull Call<BidHistoryResponse> call, @NonNull Throwable t) {
                // Also reached from onResponse on a null body; nothing is shown once the fragment
                // has left its activity.
                if (getActivity() == null) {
                    return;
                }

                Snackbar snackbar = Snackbar.make(cons1, "Something Went Wrong", Snackbar.LENGTH_LONG);
                View sbView = snackbar.getView();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sbView.getLayoutParams();
                params.gravity = Gravity.TOP;
                // A 30 px top margin, unlike the 100 px of the empty-result snackbar.
                params.topMargin = 30;
                sbView.setLayoutParams(params);
                snackbar.show();

                progress.setVisibility(View.GONE);
                // Shows the empty text on failure too, but leaves the list's visibility as it was.
                etmpytv.setVisibility(View.VISIBLE);
                progressDialog.dismiss();
            }
        });

    }

    /**
     * The bid-history call for the filled map; HistoryFragment asks for the main markets' bids.
     */
    protected Call<BidHistoryResponse> historyCall(APIInterface api, HashMap<String, RequestBody> map) {
        return api.starLineBidHistory(map);
    }

}
