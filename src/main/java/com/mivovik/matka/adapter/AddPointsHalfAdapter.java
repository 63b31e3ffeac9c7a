/*
 * Shows half-sangam entries as rows, each with a session, a digit, a point value and a panna, and
 * reports taps on a row's close icon to the listener given at construction. The list is kept by
 * reference and read on every bind and count, so the caller owns it and must notify the adapter
 * after changing it.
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

public class AddPointsHalfAdapter extends RecyclerView.Adapter<AddPointsHalfAdapter.MyViewHolder> {
    ArrayList<AddPointHalfSangamModel> list;
    HalfCallBackListener listener;

    public AddPointsHalfAdapter(ArrayList<AddPointHalfSangamModel> list, HalfCallBackListener listener) {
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
        // The session must be non-null, since equalsIgnoreCase is called on it for both choices
        // below.
        final AddPointHalfSangamModel model = list.get(position);

        holder.tvSession.setText(model.getSession());
        // A session of "open" in any case shows the open digit and, two lines down, the close
        // panna. Any other value, such as "close" or "", shows the close digit and the open panna.
        holder.tvDigitValue.setText(model.getSession().equalsIgnoreCase("open") ? model.getOpen_digit() : model.getClose_digit());
        holder.tvPointValue.setText(model.getPoint());
        holder.tvClosePaana.setText(model.getSession().equalsIgnoreCase("open") ? model.getClose_panna() : model.getOpen_panna());


        // The lambda captures this bind's model and position and passes both to the listener, so
        // the listener knows which entry was tapped.
        holder.ivClose.setOnClickListener(view -> {
            listener.onItemClick(model, position);
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

   public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView ivClose;
       TextView tvSession, tvDigitValue, tvDigit, tvPointValue, tvClosePaana;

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
     * Every position gets the default type, so onCreateViewHolder always inflates the same layout.
     */
    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }
}
