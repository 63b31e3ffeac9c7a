/*
 * Shows the same digit and point rows as the jodi list with the item_add_jodi layout. Binding sets
 * only the two text fields and attaches no click handler, so rows here are display-only.
 */
package com.mivovik.matka.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivovik.matka.R;
import com.mivovik.matka.interfaces.JodiCallBackListener;
import com.mivovik.matka.model.AddJodiModel;

import java.util.ArrayList;

public class AddJodiAdapter2 extends RecyclerView.Adapter<AddJodiAdapter2.MyViewHolder> {

    /**
     * Kept by reference; getItemCount reads its size each time, so the caller must notify the
     * adapter after changing it.
     */
    ArrayList<AddJodiModel> list;
    JodiCallBackListener listener;

    public AddJodiAdapter2(ArrayList<AddJodiModel> list, JodiCallBackListener listener) {
        this.listener = listener;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_jodi, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Throws if position is beyond the list, so the list and the adapter's notifications must
        // stay in step.
        final AddJodiModel item = list.get(position);

        holder.tvDigitValue.setText(item.getDigit());
        holder.tvPointValue.setText(item.getPoint());
    }


    /**
     * Returns the default, so all rows share one view type.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up from the shared layout, but binding gives it no handler.
         */
        ImageView ivClose;
        TextView tvDigitValue;
        TextView tvPointValue;

        public MyViewHolder(View v) {
            super(v);
            ivClose = v.findViewById(R.id.ivClose);
            tvDigitValue = v.findViewById(R.id.tvDigitValue);
            tvPointValue = v.findViewById(R.id.tvPointValue);
        }
    }
}
