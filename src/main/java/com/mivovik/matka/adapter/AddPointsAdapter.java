/*
 * Lists bets from an AddPointModel list. Each row shows the session name, the point value and,
 * depending on the session, the open or close panna. Taps on a row's close icon go to a
 * CallBackListener with the item and its bound position, and the list is left for that listener to
 * change.
 */
package com.mivovik.matka.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivovik.matka.R;
import com.mivovik.matka.interfaces.CallBackListener;
import com.mivovik.matka.model.AddPointModel;

import java.util.ArrayList;

public class AddPointsAdapter extends RecyclerView.Adapter<AddPointsAdapter.MyViewHolder> {

    /**
     * Shared by reference with the caller; getItemCount reads its size on every layout pass.
     */
    ArrayList<AddPointModel> list;
    CallBackListener listener;


    public AddPointsAdapter(ArrayList<AddPointModel> list, CallBackListener listener) {
        this.listener = listener;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_digit_point, parent, false);
        return new AddPointsAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final AddPointModel item = list.get(position);

        // tvDigit holds the session name, not a digit; the panna goes into tvDigitValue below.
        holder.tvDigit.setText(item.getSession());
        holder.tvPointValue.setText(item.getPoint());

        // A session of "open" in any case shows getOpen_panna; any other non-empty session, e.g.
        // "close", shows getClose_panna.
        if (!TextUtils.isEmpty(item.getSession())) {
            if (item.getSession().equalsIgnoreCase("open")) {
                holder.tvDigitValue.setText(item.getOpen_panna());
            } else {
                holder.tvDigitValue.setText(item.getClose_panna());
            }
        } else {
            // A null or empty session hides the value view with GONE, so it takes no space in the
            // row.
            holder.tvDigitValue.setVisibility(View.GONE);
        }



        // The listener gets the item captured for this row and the position as it was when the row
        // was bound.
        holder.ivClose.setOnClickListener(view -> listener.onItemClick(item, position));
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default, so every row uses item_add_digit_point.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivClose;
        TextView tvDigit;
        TextView tvDigitValue;
        TextView tvPoint;
        TextView tvPointValue;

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
