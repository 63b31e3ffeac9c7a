/*
 * Binds model.gamerate GameListItem entries into rows that show each game's name and rate. Each
 * bind reads the item at its position from the caller's list, which the constructor keeps rather
 * than copies, so the rows track that list once the adapter is notified.
 */
package com.mivovik.matka.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mivovik.matka.R;
import com.mivovik.matka.model.gamerate.GameListItem;

import java.util.ArrayList;

/**
 * Game rates list on the row_itemgamerates layout shared with GameChartAdapter. This adapter fills
 * tv11 with the rate and leaves the chart icon untouched.
 */
public class GameRatesAdapter extends RecyclerView.Adapter<GameRatesAdapter.MyViewHolder> {
    ArrayList<GameListItem> list = new ArrayList<>();
    Context context;
    /**
     * Static, so a listener set through any GameRatesAdapter is shared by every instance.
     */
    private static RecyclerViewClickListener itemClickListener;

    public GameRatesAdapter(Context context, ArrayList<GameListItem> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This is the same layout GameChartAdapter uses, so ids or default visibilities changed
        // there affect this list too.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_itemgamerates, parent, false);
        return new MyViewHolder(view);
    }

    public void setClickListener(RecyclerViewClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(final GameRatesAdapter.MyViewHolder holder, int position) {


        // Forced visible on every bind so the rate shows regardless of tv11's default visibility
        // in the shared layout.
        holder.tv11.setVisibility(View.VISIBLE);
        holder.tv11.setText(list.get(position).getRate());
        // getGameName() fills the same name view that GameChartAdapter fills from getName().
        holder.name.setText(list.get(position).getGameName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Only name and tv11 are assigned, and the other holder fields stay null.
         */
        TextView name,tv11;

        ConstraintLayout maincpouns;
        ImageView imgs;
        ImageView imglike;
        ImageView imglike2;
        ImageView itemimg;

        public MyViewHolder(View itemView) {
            super(itemView);

            name=itemView.findViewById(R.id.name);
            // row_itemgamerates must define both tv11 and name, since binding calls methods on
            // both. The ivChart view in that layout is not looked up here.
            tv11=itemView.findViewById(R.id.tv11);
        }
    }
}
