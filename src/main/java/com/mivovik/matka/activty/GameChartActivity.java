/*
 * Fetches the game list from the server and shows it as a vertical list; tapping a row opens
 * SummaryActivity for that game. It reuses the activity_game_rate layout and sets the title to
 * "Game Chart". onCreate starts loadChartMarkets. Its callback replaces the list, builds the
 * adapter and registers click handling through clicks(), so itemclick indexes the same list the
 * adapter shows.
 */
package com.mivovik.matka.activty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.mivovik.matka.R;
import com.mivovik.matka.SummaryActivity;
import com.mivovik.matka.adapter.GameChartAdapter;
import com.mivovik.matka.adapter.RecyclerViewClickListener;
import com.mivovik.matka.apiclient.APIClient;
import com.mivovik.matka.apiclient.APIInterface;
import com.mivovik.matka.model.game.GameListItem;
import com.mivovik.matka.model.game.GameResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class GameChartActivity extends BaseActivity  implements RecyclerViewClickListener, View.OnClickListener {
 TextInputEditText etdata;
 RecyclerView recitme;
 GameChartAdapter gameChartAdapter;
 ProgressBar progress;
 ImageView backimg;
 TextView tv1;

 /**
  * Starts empty and is replaced wholesale by the server list; itemclick uses the adapter position
  * as an index into it.
  */
 ArrayList<GameListItem> gameListItemArrayList = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_rate);
        backimg=findViewById(R.id.backimg);
        tv1=findViewById(R.id.tv1);
        recitme=findViewById(R.id.recitme);
        progress=findViewById(R.id.progess);
        // Routes back-image taps to onClick, which handles only the backimg id.
        backimg.setOnClickListener(this::onClick);
        tv1.setText("Game Chart");
        loadChartMarkets();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.backimg) {
            onBackPressed();
        }
    }
    public void loadChartMarkets() {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.getgameist("").enqueue(new Callback<GameResponse>() {
            @Override
            public void onResponse(Call<GameResponse> call, Response<GameResponse> response) {
                // A null body, as Retrofit returns for non-2xx responses, is sent into onFailure
                // wrapped in an HttpException, so it gets the same toast and hides the spinner.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // A false status hides the spinner but, unlike a null body, shows no message.
                if (response.body().isStatus()) {
                    gameListItemArrayList = response.body().getGameList();
                    gameChartAdapter = new GameChartAdapter(gameListItemArrayList);
                    recitme.setLayoutManager(new LinearLayoutManager(GameChartActivity.this,LinearLayoutManager.VERTICAL,false));
                    recitme.setAdapter(gameChartAdapter);
                    // Must run after gameChartAdapter is assigned on the line above, since
                    // clicks() calls a method on that field.
                    clicks();
                    progress.setVisibility(View.GONE);

                } else {
                    progress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<GameResponse> call, Throwable t) {
                Toast.makeText(GameChartActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                progress.setVisibility(View.GONE);
            }
        });
    }

    public void clicks(){
        gameChartAdapter.setClickListener(this);

    }
    @Override
    protected void onResume() {
        super.onResume();

        checklogin();
    }

    /**
     * The position indexes gameListItemArrayList, and that game's id is sent under the "ids"
     * extra.
     */
    @Override
    public void itemclick(String action, int position, int id) {
        Intent intent = new Intent(GameChartActivity.this, SummaryActivity.class);
        intent.putExtra("ids",gameListItemArrayList.get(position).getGameId());
        startActivity(intent);
    }

    @Override
    public void itemlikeclick(String action, int position, int id) {


    }

}
