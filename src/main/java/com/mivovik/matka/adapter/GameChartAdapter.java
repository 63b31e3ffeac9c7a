/*
 * Binds model.game GameListItem entries as rows with the game's name and a visible chart icon, and
 * reports a tap on any row to the static listener as that row's position. The constructor keeps
 * the caller's list rather than a copy, so the rows follow that list once the adapter is notified.
 * No context is stored, and inflation takes it from the parent view.
 */
package com.mivovik.matka.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mivovik.matka.R;
import com.mivovik.matka.model.game.GameListItem;

import java.util.ArrayList;

/**
 * Reuses the row_itemgamerates layout shared with GameRatesAdapter. Here only the name and the
 * chart icon are filled.
 */
public class GameChartAdapter extends RecyclerView.Adapter<GameChartAdapter.MyViewHolder> {
    ArrayList<GameListItem> list = new ArrayList<>();
    /**
     * Static, so the listener set on one instance applies to every GameChartAdapter.
     */
    private static RecyclerViewClickListener itemClickListener;

    public GameChartAdapter(ArrayList<GameListItem> list) {
        this.list = list;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_itemgamerates, parent, false);
        return new MyViewHolder(view);
    }

    public void setClickListener(RecyclerViewClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(final GameChartAdapter.MyViewHolder holder, int position) {


        // Made visible on every bind so the chart icon appears no matter what visibility the
        // shared layout gives it.
        holder.ivChart.setVisibility(View.VISIBLE);
        holder.name.setText(list.get(position).getName());
        // Replaced on every bind, and the position it captures is the one at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The listener must be set before the first tap. Only the position is meaningful;
                // the string and int arguments are always "" and 0.
                itemClickListener.itemclick("",  position, 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ConstraintLayout maincpouns;
        ImageView ivChart;

        public MyViewHolder(View itemView) {
            super(itemView);

            name=itemView.findViewById(R.id.name);
            // Both ids must exist in row_itemgamerates, since binding calls methods on both views.
            ivChart=itemView.findViewById(R.id.ivChart);
        }
    }
}
