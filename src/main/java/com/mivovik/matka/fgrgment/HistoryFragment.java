package com.mivovik.matka.fgrgment;

import com.mivovik.matka.apiclient.APIInterface;
import com.mivovik.matka.model.bidhis.BidHistoryResponse;
import com.mivovik.matka.starline.StarBidHisFragment;

import java.util.HashMap;

import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * Bid history of the main markets for a date range: the starline bid history's screen with the main
 * markets' call.
 */
public class HistoryFragment extends StarBidHisFragment {

    @Override
    protected Call<BidHistoryResponse> historyCall(APIInterface api, HashMap<String, RequestBody> map) {
        return api.bidHistory(map);
    }
}
