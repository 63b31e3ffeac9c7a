/*
 * Shows game tiles from Gamemodel items, drawing each item's drawable id into the imgs view of
 * row_game. A tap hands the row's position to the static listener, and the caller maps that
 * position back to a game in its own list. The constructor keeps the caller's list rather than a
 * copy as the backing data.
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

import com.mivovik.matka.Gamemodel;
import com.mivovik.matka.R;

import java.util.ArrayList;

/**
 * Game tiles, each showing one image. A tap is reported through the listener set with
 * setClickListener.
 */
public class GameAdapter extends RecyclerView.Adapter<GameAdapter.MyViewHolder> {
    ArrayList<Gamemodel> list = new ArrayList<>();
    Context context;
    /**
     * Static, so the last setClickListener call on any GameAdapter decides where every tile tap
     * goes.
     */
    private static RecyclerViewClickListener itemClickListener;

    public GameAdapter(Context context, ArrayList<Gamemodel> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_game, parent, false);
        return new MyViewHolder(view);
    }

    public void setClickListener(RecyclerViewClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(final GameAdapter.MyViewHolder holder, int position) {

        // getPhoto() is used as a drawable resource id for the tile image.
        holder.imgs.setImageResource(list.get(position).getPhoto());
        // A fresh handler replaces the old one on each bind and captures the position as it was at
        // bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // setClickListener must be called before any tile is tapped. The listener gets an
                // empty string, the bound position and 0, so only the position identifies the
                // game.
                itemClickListener.itemclick("",  position, 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Only imgs is assigned in the constructor, and the text and other image fields stay null.
         */
        TextView tv_orderid,tvorderdate,tvduedate, tv_tot,tv_due;

        ConstraintLayout maincpouns;
        ImageView imgs;
        ImageView imglike;
        ImageView imglike2;
        ImageView itemimg;

        public MyViewHolder(View itemView) {
            super(itemView);

         // row_game must define imgs, or binding calls setImageResource on a null view and throws.
         imgs=itemView.findViewById(R.id.imgs);
        }
    }
}
