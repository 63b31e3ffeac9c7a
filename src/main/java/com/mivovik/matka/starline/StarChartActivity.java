/*
 * Shows the starline chart. onCreate binds views, shows a loading dialog and calls getchart once.
 * A reply with a true status sets the title, fills a 14-column heading grid and a one-column
 * result list, each with its own adapter; a false status shows nothing. A null body or network
 * error ends in a toast with the error text, and every path through the callback dismisses the
 * dialog. checklogin runs on each resume.
 */
package com.mivovik.matka.starline;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivovik.matka.R;
import com.mivovik.matka.activty.BaseActivity;
import com.mivovik.matka.adapter.StarChartDateAdapter;
import com.mivovik.matka.adapter.StarChartResult2Adapter;
import com.mivovik.matka.apiclient.APIClient;
import com.mivovik.matka.apiclient.APIInterface;
import com.mivovik.matka.model.starrlinec.StarlineChartResponse;
import com.mivovik.matka.network.SpacesItemDecoration;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class StarChartActivity extends BaseActivity {
    RecyclerView recitems, recdate, recresult;
    ArrayList<String> arrayList = new ArrayList<>();
    ImageView backimg;
    /**
     * Shown before getchart and dismissed in each callback path.
     */
    ProgressDialog progress;
    TextView tv2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_chart);

        recitems = findViewById(R.id.recitems);
        recdate = findViewById(R.id.recdate);
        tv2 = findViewById(R.id.tv2);
        recresult = findViewById(R.id.recresult);
        backimg = findViewById(R.id.backimg);

        recitems.hasFixedSize();
        recdate.hasFixedSize();

        arrayList.add(" ");
        arrayList.add(" ");
        arrayList.add(" ");
        arrayList.add(" ");
        arrayList.add(" ");
        arrayList.add(" ");
        arrayList.add(" ");
        arrayList.add(" ");

        backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Shown before the request so it covers the whole load; only the callback dismisses it.
        progress = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        progress.setTitle("Loading");
        progress.setMessage("Wait while loading...");
        progress.show();

        getchart();
    }

    /**
     * Retrofit runs the request off the main thread and, on Android, delivers the callback on the
     * main thread, so the views can be touched directly.
     */
    public void getchart() {
        Call<StarlineChartResponse> call;

        call = APIClient.getClient().create(APIInterface.class).starlinechaert("");
        call.enqueue(new Callback<StarlineChartResponse>() {
            @Override
            public void onResponse(Call<StarlineChartResponse> call, Response<StarlineChartResponse> response) {
                // Retrofit gives a null body for an error status; reusing onFailure still closes
                // the dialog and shows the toast.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // A false status skips both grids and only closes the dialog.
                if (response.body().isStatus()) {
                    tv2.setText(response.body().getGameTitle());
                    StarChartDateAdapter headingAdapter = new StarChartDateAdapter(StarChartActivity.this, response.body().getChartHeading());
                    // With 14 columns, the heading items wrap into rows of 14 cells each.
                    GridLayoutManager headingLayoutManager = new GridLayoutManager(StarChartActivity.this, 14);
                    recitems.setAdapter(headingAdapter);
                    recitems.setLayoutManager(headingLayoutManager);
                    // Decorations stack if added again; getchart is called only from onCreate
                    // here, so each grid gets one.
                    recitems.addItemDecoration(new SpacesItemDecoration(0));

                    StarChartResult2Adapter dataAdapter = new StarChartResult2Adapter(StarChartActivity.this, response.body().getPanelChart());
                    // One column makes this a plain vertical list of panel rows.
                    GridLayoutManager mReLayoutManager = new GridLayoutManager(StarChartActivity.this, 1);
                    recresult.setAdapter(dataAdapter);
                    recresult.setLayoutManager(mReLayoutManager);
                    recresult.addItemDecoration(new SpacesItemDecoration(0));
                }
                progress.dismiss();
            }

            @Override
            public void onFailure(Call<StarlineChartResponse> call, Throwable t) {
                // The toast shows the throwable's toString, so it carries the exception class and
                // message after the s prefix.
                Toast.makeText(StarChartActivity.this, "s " + t.toString(), Toast.LENGTH_SHORT).show();
                progress.dismiss();

            }
        });

    }

    /**
     * checklogin comes from BaseActivity and runs on every resume, the first one included.
     */
    @Override
    public void onResume() {
        super.onResume();
        checklogin();
    }
}
