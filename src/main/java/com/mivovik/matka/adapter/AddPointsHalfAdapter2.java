/*
 * Shows half-sangam entries as rows, using the same layout and the same open/close field choice as
 * AddPointsHalfAdapter. The rows are read from a list that the caller owns and the adapter keeps
 * by reference.
 */
package com.mivovik.matka.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivovik.matka.R;
import com.mivovik.matka.interfaces.HalfCallBackListener;
import com.mivovik.matka.model.AddPointHalfSangamModel;

import java.util.ArrayList;

public class AddPointsHalfAdapter2 extends RecyclerView.Adapter<AddPointsHalfAdapter2.MyViewHolder> {
    ArrayList<AddPointHalfSangamModel> list;
    HalfCallBackListener listener;

    public AddPointsHalfAdapter2(ArrayList<AddPointHalfSangamModel> list, HalfCallBackListener listener) {
        this.listener = listener;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_half_sangam, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The session must be non-null, because equalsIgnoreCase is called on it twice.
        final AddPointHalfSangamModel model = list.get(position);

        holder.tvSession.setText(model.getSession());
        // "open" in any case picks the open digit and the close panna. For example, "Close" picks
        // the close digit and the open panna instead.
        holder.tvDigitValue.setText(model.getSession().equalsIgnoreCase("open") ? model.getOpen_digit() : model.getClose_digit());
        holder.tvPointValue.setText(model.getPoint());
        holder.tvClosePaana.setText(model.getSession().equalsIgnoreCase("open") ? model.getClose_panna() : model.getOpen_panna());


        holder.ivClose.setOnClickListener(view -> {
        });

    }

    @Override
    public int getItemCount() {
        // Counts straight from the shared list, so the caller's additions or removals show up only
        // after the adapter is notified.
        return list.size();
    }

   public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView ivClose;
       TextView tvSession, tvDigitValue, tvDigit, tvPointValue, tvClosePaana;

        /**
         * Looks up the views once per holder, so each bind reuses these references instead of
         * searching the row again.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            ivClose = itemView.findViewById(R.id.ivClose);
            tvDigitValue = itemView.findViewById(R.id.tvDigitValue);
            tvSession = itemView.findViewById(R.id.tvSession);
            tvClosePaana = itemView.findViewById(R.id.tvClosePaana);
            tvPointValue = itemView.findViewById(R.id.tvPointValue);
        }


    }

    /**
     * Every position returns the default type, so one holder layout serves all rows.
     */
    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }
}
