/*
 * Base fragment that other screens extend to get a server-backed account check. newInstance packs
 * two strings into the argument bundle, onCreate copies them back into fields, and onCreateView
 * inflates a plain layout. checklogin reads the saved user id from the "myprefs" preferences and
 * asks the server about that account asynchronously. On reply it caches the returned limits and
 * settings in the same preferences and may redirect to the maintenance screen, or it redirects to
 * login. Its failure path relies on values that an earlier successful reply cached.
 */
package com.mivovik.matka.fgrgment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mivovik.matka.R;
import com.mivovik.matka.activty.LoginActivity;
import com.mivovik.matka.activty.MainTaincwActivity;
import com.mivovik.matka.apiclient.APIClient;
import com.mivovik.matka.apiclient.APIInterface;
import com.mivovik.matka.model.checklog.CheckLoginResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class BaseFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public BaseFragment() {
    }

    /**
     * Stores both values under ARG_PARAM1 and ARG_PARAM2 in the arguments bundle, where onCreate
     * reads them back, including after the system recreates the fragment.
     */
    public static BaseFragment newInstance(String param1, String param2) {
        BaseFragment fragment = new BaseFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built with the no-arg constructor instead of
        // newInstance, and the two fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_base, container, false);
    }

    /**
     * Filled from preferences each time checklogin runs, and empty when no user id was ever saved.
     */
    String userid;

    public void onClick(View view) {

    }

    // Refreshes the cached account settings and sends the user to the
    // maintenance or login screen when needed.
    public void checklogin() {
        // getActivity() is not null-checked here, so this must run while the fragment is attached,
        // as it is when the subclasses call it from onResume.
        SharedPreferences sh1 = getActivity().getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sh1.edit();
        userid = sh1.getString("User_ID", "");
        APIInterface api = new APIClient().getClient().create(APIInterface.class);
        // An empty userid is still sent as is, and the server's reply to it decides which branch
        // below runs.
        Call<CheckLoginResponse> call = api.checklohins(userid);
        // Retrofit delivers both callbacks on the main thread, so the UI calls below are allowed,
        // but the fragment may have been detached by the time they run.
        call.enqueue(new Callback<CheckLoginResponse>() {
            @Override
            public void onResponse(Call<CheckLoginResponse> call, Response<CheckLoginResponse> response) {
                // A reply with no parsed body, such as an HTTP error status, is routed through
                // onFailure so it gets the same cached-status fallback as a network error.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // A true status means the account is accepted, and its settings overwrite the
                // cached copies. Numeric values are stored as text via String.valueOf, so readers
                // must parse them back.
                if (response.body().isStatus()) {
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
                    editor.putString("maintainence_status", response.body().getMaintainence_status());
                    editor.putString("app_share_content", response.body().getApp_share_content());
                    editor.putString("app_link", response.body().getApp_link());
                    editor.putString("App_maintainence_msg", response.body().getApp_maintainence_msg());


                    // Maintenance is signalled by the exact text "1". The message goes to the
                    // maintenance screen in the "mains" extra, and the current activity is
                    // finished so Back does not return to it.
                    if (response.body().getMaintainence_status().equalsIgnoreCase("1") && getActivity() != null) {
                        Intent intent = new Intent(getActivity(), MainTaincwActivity.class);
                        intent.putExtra("mains", response.body().getApp_maintainence_msg());
                        startActivity(intent);
                        getActivity().finish();
                    }
                    // No return follows the redirect, so the new values are written even when
                    // maintenance triggered it, which lets a later onFailure read a current
                    // maintainence_status.
                    editor.apply();
                } else if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }

            }

            @Override
            public void onFailure(Call<CheckLoginResponse> call, Throwable t) {
                // A detached fragment has no activity to start anything from, so late failures are
                // dropped.
                if (getActivity() == null) {
                    return;
                }
                // With no response (or an error reply), the decision falls back to the last cached
                // status. An empty or missing value leaves the user on the current screen.
                String maintenanceStatus = sh1.getString("maintainence_status", "");
                if (maintenanceStatus.equalsIgnoreCase("1")) {
                    Intent intent = new Intent(getActivity(), MainTaincwActivity.class);
                    intent.putExtra("mains", sh1.getString("App_maintainence_msg", ""));
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        });
    }
}
