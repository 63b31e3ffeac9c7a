/*
 * Lists full-sangam bets, each row showing the open panna, close panna and point from an
 * AddPointFullSangamModel. A tap on the close icon is forwarded to a FullCallBackListener with the
 * item and its position, and removal is left to that listener.
 */
package com.mivovik.matka.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivovik.matka.R;
import com.mivovik.matka.interfaces.FullCallBackListener;
import com.mivovik.matka.model.AddPointFullSangamModel;

import java.util.ArrayList;

public class AddPointsFullSangamAdapter extends RecyclerView.Adapter<AddPointsFullSangamAdapter.MyViewHolder> {

    /**
     * Shared by reference with the caller, whose changes show once the adapter is notified.
     */
    ArrayList<AddPointFullSangamModel> list;
    FullCallBackListener listener;


    public AddPointsFullSangamAdapter(ArrayList<AddPointFullSangamModel> list, FullCallBackListener listener) {
        this.listener = listener;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_full_sangam, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final AddPointFullSangamModel item = list.get(position);

        // Each text view gets one model field, with no check on session, unlike the single-panna
        // adapters.
        holder.tvOpenPaana.setText(item.getOpen_panna());
        holder.tvPointValue.setText(item.getPoint());
        holder.tvClosepaana.setText(item.getClose_panna());

        // The listener gets the item held for this row and the position fixed at its last bind.
        holder.ivClose.setOnClickListener(view -> listener.onItemClick(item, position));
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default, so every row uses item_add_full_sangam.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivClose;
        TextView tvOpenPaana;
        TextView tvClosepaana;
        TextView tvPointValue;

        public MyViewHolder(View v) {
            super(v);
            ivClose = v.findViewById(R.id.ivClose);
            tvOpenPaana = v.findViewById(R.id.tvOpenPaana);
            tvClosepaana = v.findViewById(R.id.tvClosepaana);
            tvPointValue = v.findViewById(R.id.tvPointValue);
        }
    }
}
