/*
 * Shows a fixed two-column grid of seven game-type images and opens the game-rate screen when any
 * tile is tapped.
 */
package com.mivovik.matka.activty;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivovik.matka.Gamemodel;
import com.mivovik.matka.R;
import com.mivovik.matka.adapter.GameAdapter;
import com.mivovik.matka.adapter.RecyclerViewClickListener;

import java.util.ArrayList;

public class GameActivity extends BaseActivity implements RecyclerViewClickListener {
    RecyclerView recgames;
    Gamemodel gamemodel;
    ArrayList<Gamemodel> arrayList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        recgames = findViewById(R.id.recgames);
        recgames.hasFixedSize();
        // The order of these adds sets the grid positions 0 to 6, but itemclick ignores the
        // position.
        arrayList.add(new Gamemodel(R.drawable.single_digit_min));
        arrayList.add(new Gamemodel(R.drawable.jodi_digit_min));
        arrayList.add(new Gamemodel(R.drawable.single_pana_min));
        arrayList.add(new Gamemodel(R.drawable.double_pana_min));
        arrayList.add(new Gamemodel(R.drawable.triple_pana_min));
        arrayList.add(new Gamemodel(R.drawable.half_sangam_min));
        arrayList.add(new Gamemodel(R.drawable.full_sangam_min));
        GameAdapter adapter = new GameAdapter(this, arrayList);
        // With two columns the seven tiles take four rows, and the last row holds a single tile.
        recgames.setLayoutManager(new GridLayoutManager(this, 2));
        recgames.setAdapter(adapter);
        adapter.setClickListener(this);

    }

    /**
     * Every tile opens GameRateActivity, whatever the action, position or id the adapter reports.
     */
    @Override
    public void itemclick(String action, int position, int id) {
        Intent intent = new Intent(this, GameRateActivity.class);
        startActivity(intent);

    }

    @Override
    public void itemlikeclick(String action, int position, int id) {
    }

    /**
     * Runs BaseActivity's checklogin each time the screen comes back to the foreground, not only
     * when it is first created.
     */
    @Override
    protected void onResume() {
        super.onResume();

        checklogin();
    }
}
