/*
 * Loads game rates from the server and lists them vertically in the activity_game_rate layout,
 * with a back image that leaves the screen. onCreate starts loadGameRates, whose callback either
 * builds a GameRatesAdapter from the returned list or shows an error toast. Both outcomes hide the
 * progress bar.
 */
package com.mivovik.matka.activty;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.mivovik.matka.R;
import com.mivovik.matka.adapter.GameRatesAdapter;
import com.mivovik.matka.apiclient.APIClient;
import com.mivovik.matka.apiclient.APIInterface;
import com.mivovik.matka.model.gamerate.GameListItem;
import com.mivovik.matka.model.gamerate.GameRateResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GameRateActivity extends BaseActivity  implements View.OnClickListener {
 TextInputEditText etdata;
 RecyclerView recitme;
 GameRatesAdapter gameRatesAdapter;
 ProgressBar progress;
 ImageView backimg;

 /**
  * Starts empty and is replaced by the server's list when the response succeeds; nothing else
  * reads it here.
  */
 ArrayList<GameListItem> gameListItemArrayList = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_rate);
        backimg=findViewById(R.id.backimg);
        recitme=findViewById(R.id.recitme);
        progress=findViewById(R.id.progess);
        // Back-image taps go to onClick, which checks the view id before calling onBackPressed.
        backimg.setOnClickListener(this::onClick);
        loadGameRates();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.backimg) {
            onBackPressed();
        }
    }
    public void loadGameRates() {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        apiInterface.gamerateapi("").enqueue(new Callback<GameRateResponse>() {
            @Override
            public void onResponse(Call<GameRateResponse> call, Response<GameRateResponse> response) {
                // A null body and a false status are treated the same way: both show the error
                // toast and hide the progress bar.
                if (response.body() != null && response.body().isStatus()) {
                    gameListItemArrayList = response.body().getGameList();
                    gameRatesAdapter = new GameRatesAdapter(GameRateActivity.this,gameListItemArrayList);
                    recitme.setLayoutManager(new LinearLayoutManager(GameRateActivity.this,LinearLayoutManager.VERTICAL,false));
                    recitme.setAdapter(gameRatesAdapter);
                    progress.setVisibility(View.GONE);

                } else {
                    Toast.makeText(GameRateActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                    progress.setVisibility(View.GONE);

                }
            }

            @Override
            public void onFailure(Call<GameRateResponse> call, Throwable t) {
                Toast.makeText(GameRateActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                progress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Runs BaseActivity's checklogin each time the screen resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();

        checklogin();
    }

}
