/*
 * Shows one game's chart in a seven-column grid. onCreate reads the game id from the "ids" extra,
 * shows a progress dialog and starts getchart. getchart fetches the chart asynchronously. Its
 * callback sets the title and attaches a ChartAdapter to the RecyclerView. Both the success and
 * the failure path dismiss the dialog, so the dialog closes exactly when the request ends.
 */
package com.mivovik.matka;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivovik.matka.adapter.ChartAdapter;
import com.mivovik.matka.apiclient.APIClient;
import com.mivovik.matka.apiclient.APIInterface;
import com.mivovik.matka.model.sumarrychart.ChartResponse;
import com.mivovik.matka.network.SpacesItemDecoration;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class SummaryActivity extends AppCompatActivity {

    ImageView backimg;
    RecyclerView reclins;
    TextView tv2;
    ProgressDialog progress;
    String gameId;
    ArrayList<String> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);
        arrayList.add(" ");
        arrayList.add(" ");
        arrayList.add(" ");
        arrayList.add(" ");
        arrayList.add(" ");
        arrayList.add(" ");
        arrayList.add(" ");

        reclins = findViewById(R.id.reclins);
        tv2 = findViewById(R.id.tv2);


        // The id is passed to the chart request unchecked; a missing extra leaves it null.
        gameId = getIntent().getStringExtra("ids");
        backimg = findViewById(R.id.backimg);

        // Shown before the request starts and dismissed only in the callbacks below, so it blocks
        // the screen for the whole call.
        progress = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        progress.setTitle("Loading");
        progress.setMessage("Wait while loading...");
        progress.show();
        getchart();

        backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        reclins.hasFixedSize();

    }

    /**
     * Builds a Retrofit service for each call and enqueues it; the callbacks run on the main
     * thread, so they can touch views directly.
     */
    public void getchart() {
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<ChartResponse> call = apiService.chartapi(gameId);

        call.enqueue(new Callback<ChartResponse>() {
            @Override
            public void onResponse(Call<ChartResponse> call, Response<ChartResponse> response) {
                // An error status gives a null body, so it is routed to onFailure and the dialog
                // is closed in one place.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                // When status is false nothing is shown, but the dialog is still dismissed after
                // this block.
                if (response.body().isStatus()) {

                    tv2.setText(response.body().getGameTitle());


                    ChartAdapter chartAdapter = new ChartAdapter(SummaryActivity.this, response.body().getPanelChart());
                    // A span of 7 lays the panel chart entries out in rows of seven cells, in the
                    // order the adapter returns them.
                    GridLayoutManager layoutManager = new GridLayoutManager(SummaryActivity.this, 7);
                    // A new decoration is added on each successful response; this happens once per
                    // getchart call.
                    reclins.addItemDecoration(new SpacesItemDecoration(0));
                    reclins.setAdapter(chartAdapter);
                    reclins.setLayoutManager(layoutManager);


                }
                progress.dismiss();
            }

            @Override
            public void onFailure(Call<ChartResponse> call, Throwable t) {
                progress.dismiss();


            }
        });
    }
}
