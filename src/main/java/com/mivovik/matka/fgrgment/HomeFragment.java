/*
 * Builds the home screen: it looks up its views, then starts asynchronous Retrofit requests for
 * contact numbers, banner slides, the market list and an account check, and fills the UI from
 * their callbacks. Each successful market response rebuilds the list adapter and registers this
 * fragment as its click listener. Row taps then open GamesFragment or SummaryActivity for the
 * matching entry in games. checklogin writes limits, balance and the withdrawal window into the
 * "myprefs" SharedPreferences, and checkWithdrawalTime later reads that window to either open
 * WithdrawalPointFragment or show the open and close times. Swipe-to-refresh repeats the account
 * check and market load, and onResume repeats the account check.
 */
package com.mivovik.matka.fgrgment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.mivovik.matka.AlertUtils;
import com.mivovik.matka.MainActivity;
import com.mivovik.matka.R;
import com.mivovik.matka.SummaryActivity;
import com.mivovik.matka.activty.AddFundsActivity;
import com.mivovik.matka.activty.LoginActivity;
import com.mivovik.matka.adapter.AdapterSlidingImage;
import com.mivovik.matka.adapter.HomeAdapter;
import com.mivovik.matka.adapter.ImageSliderAdapter;
import com.mivovik.matka.adapter.RecyclerViewClickListener;
import com.mivovik.matka.apiclient.APIClient;
import com.mivovik.matka.apiclient.APIInterface;
import com.mivovik.matka.model.checklog.CheckLoginResponse;
import com.mivovik.matka.model.constact.ContactResponse;
import com.mivovik.matka.model.game.GameListItem;
import com.mivovik.matka.model.game.GameResponse;
import com.mivovik.matka.model.slide.SlideResponse;
import com.mivovik.matka.model.slide.SliderlistItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * HomeAdapter reports row taps through the RecyclerViewClickListener methods once clicks() has
 * registered this fragment, and SwipeRefreshLayout calls onRefresh on a pull gesture.
 */
public class HomeFragment extends BaseFragment implements RecyclerViewClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back
     * into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    RecyclerView rowitem;
    private String mParam1;
    private String mParam2;
    TextView tvempty,tvrs;
    LinearLayout llAddFund,llwa,wc, llCall, llWithdraw;
    LinearLayout imgsort,lincall,linwhats;
    TextView tvCallNumber,tvWhatsNumber;
    ViewPager mpager;
    AdapterSlidingImage adapterSlidingImage;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ConstraintLayout consa;
    private ImageSliderAdapter imageSliderAdapter;
    private Handler handler;
    RecyclerView recycler;
    private ViewPager2 viewPager2;
    private ArrayList<SliderlistItem> sliderlist = new ArrayList<>();
    /**
     * Replaced on every status-true market response, and the click callbacks look up rows in it by
     * adapter position.
     */
    ArrayList<GameListItem> games = new ArrayList<>();
    ArrayList<String> arrayList = new ArrayList<>();

    HomeAdapter homeAdapter;
    private int currentPage = 0;
    private int delay = 5000;
    ArrayList<SliderlistItem> banner_list = new ArrayList<>();
    /**
     * Both numbers stay null until contacts() gets a status-true reply. In the call and WhatsApp
     * handlers, Java string concatenation turns a null into the text "null".
     */
    String callNumber;
    String whatsNumber;

    public HomeFragment() {

    }

    /**
     * Packs both arguments into the fragment's arguments Bundle, so they are restored by onCreate
     * even if the system recreates the fragment.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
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
        View view = inflater.inflate(R.layout.fragment_h_ome, container, false);
        rowitem = view.findViewById(R.id.rowitem);
        tvempty = view.findViewById(R.id.tvempty);
        llAddFund = view.findViewById(R.id.llAddFund);
        tvCallNumber = view.findViewById(R.id.tvCallNumber);
        tvWhatsNumber = view.findViewById(R.id.tvWhatsNumber);
        llwa=view.findViewById(R.id.llwa);
        wc=view.findViewById(R.id.wc);
        llCall = view.findViewById(R.id.llCall);
        llWithdraw = view.findViewById(R.id.llWithdraw);

        imgsort = view.findViewById(R.id.imgsort);
        consa = view.findViewById(R.id.consa);

        // tvrs and rel2 are looked up in the host activity's layout, not the fragment's, so the
        // host must contain views with these ids or later calls on them will throw.
        tvrs = getActivity().findViewById(R.id.tvrs);





        // Started early and asynchronous, so its callback fills callNumber and whatsNumber some
        // time after the listeners below are set.
        contacts();

        recycler = view.findViewById(R.id.recycler);
        viewPager2 = view.findViewById(R.id.viewPagerImageSlider);
        mpager = view.findViewById(R.id.mpager);
        LinearLayout rel2 = getActivity().findViewById(R.id.rel2);
        rel2.setVisibility(View.VISIBLE);


        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        recycler = view.findViewById(R.id.recycler);

        rowitem.hasFixedSize();

        // Fills viewPager2 when the banner response arrives, and viewPager2 is already assigned
        // above.
        bannerapi();

        imgsort.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // whatsNumber is only filled once the contacts() response arrives.
                String url = "https://wa.me/" + whatsNumber + "/?text=";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);


            }

        });
        llCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + callNumber));
                startActivity(intent);
            }
        });
        // Uses the no-argument overload, which reads the withdrawal window saved by checklogin().
        llWithdraw.setOnClickListener(v -> {
            checkWithdrawalTime();
        });
        llAddFund.setOnClickListener(v -> startActivity(new Intent(getActivity(), AddFundsActivity.class)));





        // Also called again from the posted runnable below, so two market requests are sent on
        // creation and each successful reply rebuilds the adapter.
        loadMarkets();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.yello,
                R.color.btncolor,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        // Posting lets the spinner be shown once the layout is attached. It is cleared only by
        // loadMarkets() callbacks.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                checklogin();
                loadMarkets();
            }
        });
        return view;
    }

    /**
     * Pull-to-refresh repeats the account check and reloads markets. Only the loadMarkets()
     * callbacks stop the spinner.
     */
    @Override
    public void onRefresh() {
        checklogin();
        loadMarkets();
    }

    /**
     * Runs on every return to this screen, so balance and settings shown from checklogin() are
     * refreshed after other screens change them.
     */
    @Override
    public void onResume() {
        super.onResume();
        checklogin();
    }


    /**
     * The text's first 30 characters are "Withdrawals are available now " with its trailing space.
     * They are made bold at 0.9x size, and index 30 onward ("Withdraw Now") is set to 1.2x size.
     */
    private void addFundSpannableString() {
        SpannableString ss = new SpannableString("Withdrawals are available now Withdraw Now");
        StyleSpan bold = new StyleSpan(Typeface.BOLD);
        ss.setSpan(bold, 0, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new RelativeSizeSpan(1.2f), 30, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new RelativeSizeSpan(0.9f), 0, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    }


    /**
     * Puts the given slides into the older ViewPager mpager, separate from viewPager2 which
     * bannerapi() fills.
     */
    private void init(ArrayList<SliderlistItem> response) {
        Log.d("1111", "initR: " + response);
        adapterSlidingImage = new AdapterSlidingImage(getActivity(), response);
        mpager.setAdapter(adapterSlidingImage);

    }


    /**
     * position indexes games, so games must still be the list the adapter was built from. status
     * is passed on as the "gamesession" argument. Adding the replace to the back stack makes Back
     * return to this home screen.
     */
    @Override
    public void itemclick(String status, int position, int flag) {

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        GamesFragment mFragment = new GamesFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("gameid", games.get(position).getGameId());
        bundle1.putString("gamesession", status);
        bundle1.putString("gamename", games.get(position).getName());
        bundle1.putString("closeTime", games.get(position).getClose_time_advance());
        bundle1.putString("openTime", games.get(position).getOpen_time_advance());
        bundle1.putString("From", "searchflag");

        mFragment.setArguments(bundle1);
        transaction.replace(R.id.fragment_container, mFragment, "GamesFragment");
        transaction.addToBackStack(null);
        transaction.commit();


    }

    /**
     * Opens SummaryActivity for the tapped market, passing its game id as the "ids" extra.
     */
    @Override
    public void itemlikeclick(String status, int position, int flag) {
        Intent intent = new Intent(getActivity(), SummaryActivity.class);
        intent.putExtra("ids", games.get(position).getGameId());
        startActivity(intent);

    }


    /**
     * A status-true reply replaces games, rebuilds the adapter and layout manager, and
     * re-registers the click listener. A status-false reply shows the empty text and leaves the
     * old list in place.
     */
    public void loadMarkets() {
        APIInterface apiInterface;
        new APIClient();
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<GameResponse> call = apiInterface.getgameist("");
        call.enqueue(new Callback<GameResponse>() {
            @Override
            public void onResponse(Call<GameResponse> call, Response<GameResponse> response) {
                // A non-2xx reply also has a null body in Retrofit, so it is sent to onFailure
                // here and gets the same toast and empty-text handling.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.body().isStatus()) {
                    tvempty.setVisibility(View.GONE);
                    // itemclick() and itemlikeclick() index into games by adapter position, so
                    // this list must be the one the adapter was built with.
                    games = response.body().getGameList();
                    homeAdapter = new HomeAdapter(getActivity(), games, consa);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                    rowitem.setLayoutManager(layoutManager);
                    rowitem.setAdapter(homeAdapter);
                    clicks();
                } else {
                    tvempty.setVisibility(View.VISIBLE);
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<GameResponse> call, Throwable t) {
                // Once the fragment is detached there is no Context for the Toast, so the callback
                // returns and leaves the UI alone.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                mSwipeRefreshLayout.setRefreshing(false);
                tvempty.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Must run after homeAdapter is reassigned, because each response creates a new adapter with
     * no listener.
     */
    public void clicks() {
        homeAdapter.setClickListener(this);

    }


    /**
     * Slides are shown only for a 2xx reply with a body whose status is true. Other replies are
     * dropped silently, and only transport failures show a toast.
     */
    public void bannerapi() {
        APIInterface apiInterface;
        new APIClient();
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<SlideResponse> call = apiInterface.gtbanner("");
        call.enqueue(new Callback<SlideResponse>() {
            @Override
            public void onResponse(Call<SlideResponse> call, Response<SlideResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().isStatus()) {
                        ArrayList<SliderlistItem> bannerResponseArrayList = response.body().getSliderlist();
                        setupViewPager(bannerResponseArrayList);
                    }
                }
            }

            @Override
            public void onFailure(Call<SlideResponse> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Creates a fresh adapter each time, so a repeated banner load replaces the slides instead of
     * adding to them.
     */
    private void setupViewPager(ArrayList<SliderlistItem> bannerResponseArrayList) {
        imageSliderAdapter = new ImageSliderAdapter(getActivity(), bannerResponseArrayList);
        viewPager2.setAdapter(imageSliderAdapter);
    }

    /**
     * Reads "User_ID" into the inherited userid field, which is an empty string if none was saved.
     * Then it asks the server whether that account is still valid.
     */
    @Override
    public void checklogin() {
        SharedPreferences prefs = getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        userid = prefs.getString("User_ID", "");
        APIInterface apiInterface;
        new APIClient();
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<CheckLoginResponse> call = apiInterface.checklohins(userid);
        call.enqueue(new Callback<CheckLoginResponse>() {
            @Override
            public void onResponse(Call<CheckLoginResponse> call, Response<CheckLoginResponse> response) {
                if (response.body() != null) {
                    if (response.body().isStatus()) {
                        // A betting status of "0" hides llwa and wc, and any other value shows
                        // them.
                        if (response.body().getBettingStatus().equalsIgnoreCase("0")) {
                            llwa.setVisibility(View.GONE);
                            wc.setVisibility(View.GONE);
                        } else {
                            llwa.setVisibility(View.VISIBLE);
                            wc.setVisibility(View.VISIBLE);
                        }

                        // Numeric values go through String.valueOf because all settings are stored
                        // as strings. The apply() below writes them all in one batch.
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

                        tvrs.setText(String.valueOf(response.body().getBalanceAvailable()));

                        // The host activity is cast to MainActivity, so this fragment only works
                        // inside that activity.
                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).checklogin();
                        }


                        String blance = response.body().getBettingStatus();
                        editor.apply();


                    } else if (getActivity() != null) {

                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                }
            }

            // Failures are ignored, so the previous balance and visibility stay on screen.
            @Override
            public void onFailure(Call<CheckLoginResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Uses the same window test as the overload below, but only shows or hides llWithdraw. The
     * times must be in "HH:mm:ss" form, or the ParseException is caught and nothing changes.
     */
    private void checkWithdrawalTime(String strPatchStart, String strPatchEnd) {
        try {
            String strCurrentDate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());

            strPatchStart = strCurrentDate + " " + strPatchStart;
            strPatchEnd = strCurrentDate + " " + strPatchEnd;

            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            Date dateStart = format.parse(strPatchStart);
            Date dateEnd = format.parse(strPatchEnd);

            Calendar c = Calendar.getInstance();
            if (dateStart.getTime() < c.getTimeInMillis() && dateEnd.getTime() > c.getTimeInMillis()) {
                llWithdraw.setVisibility(View.VISIBLE);
            } else llWithdraw.setVisibility(View.GONE);

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefixes today's date to the saved open and close times and checks that now is strictly
     * between them. For example, with open "10:00:00" and close "18:00:00", a tap at 14:30 opens
     * WithdrawalPointFragment, while a tap at exactly 18:00:00 shows the alert. If the times are
     * empty or lack seconds, the first parse throws and the tap does nothing.
     */
    private void checkWithdrawalTime() {
        try {
            SharedPreferences prefs = getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
            String strPatchStart = prefs.getString("withdrawOpenTime", "");
            String strPatchEnd = prefs.getString("withdrawCloseTime", "");
            String strCurrentDate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());

            strPatchStart = strCurrentDate + " " + strPatchStart;
            strPatchEnd = strCurrentDate + " " + strPatchEnd;

            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            Date dateStart = format.parse(strPatchStart);
            Date dateEnd = format.parse(strPatchEnd);

            Calendar c = Calendar.getInstance();
            if (dateStart.getTime() < c.getTimeInMillis() && dateEnd.getTime() > c.getTimeInMillis()) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                WithdrawalPointFragment mFragment = new WithdrawalPointFragment();
                transaction.replace(R.id.fragment_container, mFragment, "WithdrwalPointFragment");
                transaction.addToBackStack(null);
                transaction.commit();
            } else {
                try {
                    String t1 = prefs.getString("withdrawOpenTime", "");
                    String t2 = prefs.getString("withdrawCloseTime", "");
                    // DateFormat.parse(String) ignores trailing text, so "18:00:00" parses here as
                    // 18:00. The "K:mm a" format then shows it as "6:00 PM". K counts 0–11, so
                    // noon would appear as "0:00 PM".
                    SimpleDateFormat format1 = new SimpleDateFormat("H:mm");
                    Date date1 = format1.parse(t1);
                    Date date2 = format1.parse(t2);
                    System.out.println(date1);
                    System.out.println(new SimpleDateFormat("K:mm").format(date1));

                    String message = "Withdraw open time is ".concat(new SimpleDateFormat("K:mm a").format(date1)) + "\n" + "Withdraw close time is ".concat(new SimpleDateFormat("K:mm a").format(date2));
                    AlertUtils.showAlert(getActivity(), R.string.info, message, getString(R.string.ok), (di, i) -> {
                        di.dismiss();
                    });
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }

            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * On a status-true reply, it fills the two number fields and the two TextViews and saves both
     * numbers to "myprefs". The "" prefix turns a null number into the string "null" before it is
     * stored.
     */
    public void contacts() {
        SharedPreferences prefs4 = getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor4 = prefs4.edit();
        APIInterface apiInterface;
        new APIClient();
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ContactResponse> call = apiInterface.contacapia("");
        call.enqueue(new Callback<ContactResponse>() {
            @Override
            public void onResponse(Call<ContactResponse> call, Response<ContactResponse> response) {
                // A null body, which includes non-2xx replies, goes to onFailure, and onFailure
                // ignores it. The numbers then keep their previous values, or null on first load.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.body().isStatus()) {
                    callNumber = response.body().getMobile1();
                    whatsNumber = response.body().getWhatsappMobile();
                    tvCallNumber.setText(callNumber);
                    tvWhatsNumber.setText(whatsNumber);
                    editor4.putString("WHATS_APP_NUMBER", "" + whatsNumber);
                    editor4.putString("MOBILE_NUMBER", "" + response.body().getMobile1());
                    editor4.apply();
                }
            }

            @Override
            public void onFailure(Call<ContactResponse> call, Throwable t) {
            }
        });
    }


}
