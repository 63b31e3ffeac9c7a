/*
 * Fills row_stargamerates rows from GameListItem entries, putting each game's rate into tv11 and
 * its name into name. Every row gets a click listener with an empty body, so a tap is consumed and
 * has no effect. The static click listener is stored but never called by this class. The list is
 * held by reference, so the row count follows the caller's list.
 */
package com.mivovik.matka.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mivovik.matka.R;
import com.mivovik.matka.model.gamerate.GameListItem;

import java.util.ArrayList;

/**
 * Lists each game with its rate. The click listener field is static and shared by all instances of
 * this adapter.
 */
public class StarGameRatesAdapter extends RecyclerView.Adapter<StarGameRatesAdapter.MyViewHolder> {
    Context context;
    private static RecyclerViewClickListener itemClickListener;
    /**
     * The constructor argument replaces this default, so passing null makes getItemCount throw.
     */
    ArrayList<GameListItem> list = new ArrayList<>();

    public StarGameRatesAdapter(Context context, ArrayList<GameListItem> list) {
        this.context = context;
        this.list = list;
    }

    public void setClickListener(RecyclerViewClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent only supplies layout params. RecyclerView attaches the row itself, which is
        // why attachToRoot is false.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_stargamerates, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // Rate and game name are read fresh for each bind, so a recycled holder shows only the
        // current row's values.
        holder.tv11.setText(list.get(position).getRate());

        holder.name.setText(list.get(position).getGameName());
        // A new listener object replaces the old one on every bind. Its onClick does nothing, but
        // setting it still marks the row view as clickable.
        holder.itemView.setOnClickListener((new View.OnClickListener() {
            public void onClick(View view) {

            }
        }));

    }





    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView itemimg, imgs, imglike, imglike2;
        ConstraintLayout maincpouns;
       TextView name,tv11;

        /**
         * Only name and tv11 are bound from the row layout; the image and layout fields stay null.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            tv11 = itemView.findViewById(R.id.tv11);

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
