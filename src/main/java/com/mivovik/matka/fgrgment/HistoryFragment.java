/*
 * Reuses the starline bid history screen for the main markets: it lets the parent build the view,
 * overwrites the title, and supplies the main-market bidHistory call through the parent's
 * historyCall hook.
 */
package com.mivovik.matka.fgrgment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivovik.matka.R;
import com.mivovik.matka.apiclient.APIInterface;
import com.mivovik.matka.model.bidhis.BidHistoryResponse;
import com.mivovik.matka.starline.StarBidHisFragment;

import java.util.HashMap;

import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * Bid history of the main markets for a date range: the starline bid history's screen with the main
 * markets' title and call.
 */
public class HistoryFragment extends StarBidHisFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title can only be set after super returns, because the parent inflates the view that
        // holds tvTitle.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ((TextView) view.findViewById(R.id.tvTitle)).setText("Bid History");
        return view;
    }

    @Override
    protected Call<BidHistoryResponse> historyCall(APIInterface api, HashMap<String, RequestBody> map) {
        // The parent supplies the map, and this override chooses only the endpoint.
        return api.bidHistory(map);
    }
}
