/*
 * Shows the Starline screen, which holds a list of markets and a table of game rates, each filled
 * by its own Retrofit request. onCreateView wires the buttons. It posts a first refresh that runs
 * checklogin and loadStarlineMarkets, and it calls starrates once. A pull-to-refresh repeats only
 * the login check and the market load. checklogin stores account limits and flags in the "myprefs"
 * SharedPreferences, and the next onCreateView reads bettingStatus from there to decide whether
 * the history buttons show. Tapping a market row reaches itemclick through the adapter listener
 * set in clicks(), which opens StarGamesFragment for that row in fragment_container.
 */
package com.mivovik.matka.fgrgment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivovik.matka.R;
import com.mivovik.matka.activty.LoginActivity;
import com.mivovik.matka.adapter.RecyclerViewClickListener;
import com.mivovik.matka.adapter.StarGameRatesAdapter;
import com.mivovik.matka.adapter.StarlineAdapter;
import com.mivovik.matka.apiclient.APIClient;
import com.mivovik.matka.apiclient.APIInterface;
import com.mivovik.matka.model.checklog.CheckLoginResponse;
import com.mivovik.matka.model.gamerate.GameRateResponse;
import com.mivovik.matka.model.startline.GameListItem;
import com.mivovik.matka.model.startline.StarlineResponse;
import com.mivovik.matka.starline.StarBidHisFragment;
import com.mivovik.matka.starline.StarChartActivity;
import com.mivovik.matka.starline.StarWinHisFragment;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link StarlineFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class StarlineFragment extends BaseFragment implements RecyclerViewClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Bundle keys that newInstance writes and onCreate reads back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * btnwun opens the win history and btnbid the bid history; both are hidden when the stored
     * bettingStatus is "0".
     */
    TextView btnwun,tvempty, btnbid;
    ImageView walletimg, backimg;

    private String mParam1;
    private String mParam2;
    /**
     * rowitem holds the market list and recitme the game-rate table.
     */
    RecyclerView rowitem, recitme;
    SwipeRefreshLayout mSwipeRefreshLayout;
    StarlineAdapter starlineAdapter;
    /**
     * Replaced by the list from each successful market load. itemclick indexes it by adapter
     * position, so it must stay the same list the current starlineAdapter was built with.
     */
    ArrayList<GameListItem> games = new ArrayList<>();
    /**
     * progress belongs to the market list and progress2 to the rate table; each is hidden when its
     * own request ends, and this class never shows either again.
     */
    ProgressBar progress, progress2;
    ConstraintLayout consa;

    public StarlineFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment StarlineFragment.
     */
    public static StarlineFragment newInstance(String param1, String param2) {
        StarlineFragment fragment = new StarlineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is made with the bare constructor instead of
        // newInstance, and then both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_starline, container, false);
        // rel2 is part of the host activity's layout, not this fragment's. It is hidden while this
        // screen is built, and nothing in this class shows it again.
        LinearLayout rel2 = getActivity().findViewById(R.id.rel2);
        rel2.setVisibility(View.GONE);
        tvempty = view.findViewById(R.id.tvempty);
        btnwun = view.findViewById(R.id.btnwun);
        walletimg = view.findViewById(R.id.walletimg);
        btnbid = view.findViewById(R.id.btnbid);
        backimg = view.findViewById(R.id.backimg);
        progress2 = view.findViewById(R.id.progress2);
        rowitem = view.findViewById(R.id.reclines);
        recitme = view.findViewById(R.id.reclinesrate);
        consa = view.findViewById(R.id.consa);
        progress = view.findViewById(R.id.progress);
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        SharedPreferences pref = getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        // A missing key yields "", which is not "0", so the history buttons are shown until a
        // login check has stored a status. The value is read only here, so a status that
        // checklogin writes later takes effect the next time the view is created.
        String betstatus = pref.getString("bettingStatus", "");

        if (betstatus.equalsIgnoreCase("0")) {
            btnwun.setVisibility(View.GONE);
            btnbid.setVisibility(View.GONE);
        } else {
            btnwun.setVisibility(View.VISIBLE);
            btnbid.setVisibility(View.VISIBLE);
        }

        backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the top back-stack entry, which returns to whatever screen added this
                // fragment with addToBackStack.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        walletimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wallet icon opens the chart activity on top of the host, so the host stays
                // on the back stack.
                Intent intent = new Intent(getActivity(), StarChartActivity.class);
                startActivity(intent);
            }
        });


        btnbid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host's layout must contain fragment_container.
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                Fragment myFragment = new StarBidHisFragment();
                ft.replace(R.id.fragment_container, myFragment, "StarBidHisFragment");
                // With the back-stack entry, pressing back returns to this fragment instead of
                // leaving the host.
                ft.addToBackStack(null);
                ft.commit();
            }
        });

        btnwun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                Fragment myFragment = new StarWinHisFragment();
                ft.replace(R.id.fragment_container, myFragment, "StarWinHisFragment");
                ft.addToBackStack(null);
                ft.commit();
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.yello, R.color.btncolor,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        // The block runs after onCreateView returns and the view is attached. The spinner is
        // therefore started on a laid-out SwipeRefreshLayout, and both requests begin from the UI
        // thread.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {

                mSwipeRefreshLayout.setRefreshing(true);
                checklogin();
                loadStarlineMarkets();
            }
        });
        // The rates load once per view creation. Whichever of this request or the market request
        // finishes first turns the shared refresh spinner off.
        starrates();


        return view;

    }

    @Override
    public void onRefresh() {
        // The layout has already shown the spinner, so only the requests are started. The rate
        // table is not reloaded here.
        checklogin();
        loadStarlineMarkets();
    }

    /**
     * Fetches the market list asynchronously. A true status rebuilds the adapter from the new
     * list; a false status or a failure shows the empty text. In every case progress is hidden and
     * the spinner stops.
     */
    public void loadStarlineMarkets() {


        APIClient apiClient = new APIClient();
        Call<StarlineResponse> call = apiClient.getClient().create(APIInterface.class).strlineapi("");
        call.enqueue(new Callback<StarlineResponse>() {
            @Override
            public void onResponse(Call<StarlineResponse> call, Response<StarlineResponse> response) {
                // A response with no body, for example a non-2xx reply, is sent down the failure
                // path. It is wrapped in an HttpException built from that response.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                // The else branch does not clear rowitem, so rows from an earlier successful load
                // stay visible under the empty text.
                if (response.body().isStatus()) {
                    tvempty.setVisibility(View.GONE);
                    games = response.body().getGameList();
                    starlineAdapter = new StarlineAdapter(getActivity(), games, consa);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                    rowitem.setLayoutManager(linearLayoutManager);
                    rowitem.setAdapter(starlineAdapter);
                    // This must run after the adapter is created, because clicks() uses
                    // starlineAdapter. Each successful load builds a new adapter, which needs the
                    // listener set again.
                    clicks();
                    progress.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {

                    progress.setVisibility(View.GONE);
                    tvempty.setVisibility(View.VISIBLE);
                    mSwipeRefreshLayout.setRefreshing(false);
                }

            }

            @Override
            public void onFailure(Call<StarlineResponse> call, Throwable t) {
                // A null activity means the fragment is no longer attached, so the toast and view
                // updates are skipped.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                progress.setVisibility(View.GONE);
                tvempty.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });


    }

    /**
     * Opens StarGamesFragment for the tapped game. The position must be a valid index into
     * games. The extra argument is not used here.
     */
    @Override
    public void itemclick(String gameSession, int position, int extra) {

        // Replaces this fragment with StarGamesFragment and adds the change to the back stack, so
        // back returns to the market list.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment myFragment = new StarGamesFragment();
        Bundle bundle = new Bundle();

        // The game id and name come from games at the tapped position. gameSession comes from the
        // adapter, so a stale position would read the wrong game or throw
        // IndexOutOfBoundsException.
        bundle.putString("gameid", games.get(position).getGameId());
        bundle.putString("gamesession", gameSession);
        bundle.putString("gamename", games.get(position).getName());
        bundle.putString("From", "searchflag");

        myFragment.setArguments(bundle);
        ft.replace(R.id.fragment_container, myFragment, "GamesFragment");
        ft.addToBackStack(null);
        ft.commit();

    }

    /**
     * Required by RecyclerViewClickListener; this screen takes no action on it.
     */
    @Override
    public void itemlikeclick(String gameSession, int position, int extra) {

    }

    /**
     * Registers this fragment as the receiver of row taps. It needs a non-null starlineAdapter, so
     * it is only called after a load has built one.
     */
    public void clicks() {

        starlineAdapter.setClickListener(this);
    }


    /**
     * Fetches the rate table once. Success fills recitme; a false status, a missing body or a
     * failure shows a toast. Each path hides progress2 and stops the spinner.
     */
    public void starrates() {


        APIClient apiClient = new APIClient();
        Call<GameRateResponse> call = apiClient.getClient().create(APIInterface.class).stargamerateapi("");
        call.enqueue(new Callback<GameRateResponse>() {
            @Override
            public void onResponse(Call<GameRateResponse> call, Response<GameRateResponse> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // This runs after the null-body check, so a bodiless reply reaches onFailure,
                // which makes its own attachment check.
                if (getActivity() == null) {
                    return;
                }

                if (response.body().isStatus()) {
                    // The fully qualified name is needed because this GameListItem, from the
                    // gamerate model, is a different type from the imported startline
                    // GameListItem.
                    ArrayList<com.mivovik.matka.model.gamerate.GameListItem> gameList = response.body().getGameList();
                    StarGameRatesAdapter starGameRatesAdapter = new StarGameRatesAdapter(getActivity(), gameList);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                    recitme.setLayoutManager(linearLayoutManager);
                    recitme.setAdapter(starGameRatesAdapter);
                    progress2.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    // Unlike the market list, a false status here shows a toast, and the table
                    // keeps whatever adapter it had.
                    Toast.makeText(getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                    progress2.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<GameRateResponse> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }

                Toast.makeText(getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                mSwipeRefreshLayout.setRefreshing(false);
                progress2.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void checklogin() {

        // The editor is created before the request and captured by the callback, which writes into
        // it only on a true status.
        SharedPreferences prefs = getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // When no user id is stored, an empty id is sent.
        String userid = prefs.getString("User_ID", "");

        APIClient apiClient = new APIClient();
        Call<CheckLoginResponse> call = apiClient.getClient().create(APIInterface.class).checklohins(userid);
        call.enqueue(new Callback<CheckLoginResponse>() {
            @Override
            public void onResponse(Call<CheckLoginResponse> call, Response<CheckLoginResponse> response) {

                // A missing body is ignored, and onFailure does nothing, so network errors leave
                // the stored values and the screen unchanged.
                if (response.body() != null) {

                    if (response.body().isStatus()) {

                        // The values are all stored as strings, with the withdrawal and balance
                        // numbers converted by String.valueOf, so readers must use getString.
                        // apply() writes to disk asynchronously.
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
                        editor.apply();

                    } else if (getActivity() != null) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                }

            }

            @Override
            public void onFailure(Call<CheckLoginResponse> call, Throwable t) {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Checking on every resume refreshes the stored limits after returning from other screens.
        // On first display this call and the posted refresh block both run, so two checks can be
        // in flight.
        checklogin();
    }


}
