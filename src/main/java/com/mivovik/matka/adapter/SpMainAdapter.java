/*
 * Lists added bets as rows showing session, point and panna. A tap on a row's close icon hands
 * that row's item and position to the CallBackListener. The panna shown depends on the session:
 * getOpen_panna when the session equals "open" in any letter case, and getClose_panna otherwise.
 * The panna line is hidden when the session is empty or null. The list is kept by reference.
 */
package com.mivovik.matka.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivovik.matka.R;
import com.mivovik.matka.interfaces.CallBackListener;
import com.mivovik.matka.model.AddPointModel;

import java.util.ArrayList;

public class SpMainAdapter extends RecyclerView.Adapter<SpMainAdapter.MyViewHolder> {

    CallBackListener listener;
    ArrayList<AddPointModel> list;
    public SpMainAdapter(ArrayList<AddPointModel> list,CallBackListener listener){
        this.listener = listener;
        this.list = list;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {

        final AddPointModel item = list.get(position);
        holder.tvDigit.setText(item.getSession());
        holder.tvPointValue.setText(item.getPoint());
        if (!TextUtils.isEmpty(item.getSession())){
            holder.tvDigitValue.setVisibility(View.VISIBLE);
            // For example, "OPEN" or "open" shows the open panna, while "close" or any other
            // non-empty session shows the close panna.
            holder.tvDigitValue.setText(item.getSession().equalsIgnoreCase("open") ? item.getOpen_panna() : item.getClose_panna());
        }else {
            // Each branch sets visibility because holders are reused; without this, a recycled row
            // could keep an earlier row's panna on screen.
            holder.tvDigitValue.setVisibility(View.GONE);
        }



        holder.ivClose.setOnClickListener(v -> {
            // The position is the one captured when this row was bound, and it stays the same
            // until the row is bound again.
            listener.onItemClick(item,position);
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This falls back to the default type, so every row uses the single layout inflated in
        // onCreateViewHolder.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_digit_point, parent, false);
        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvDigit;
        TextView tvDigitValue;
        TextView tvPoint;
        TextView tvPointValue;
        ImageView ivClose;

        public MyViewHolder(View v) {
            super(v);
            ivClose = v.findViewById(R.id.ivClose);
            tvDigit = v.findViewById(R.id.tvDigit);
            tvDigitValue = v.findViewById(R.id.tvDigitValue);
            tvPoint = v.findViewById(R.id.tvPoint);
            tvPointValue = v.findViewById(R.id.tvPointValue);
        }
    }

}
