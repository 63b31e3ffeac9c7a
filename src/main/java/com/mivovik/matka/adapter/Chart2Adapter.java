/*
 * Binds PanelChartItem rows into the three text columns of row_chart2, taking the first three
 * strings of each item's result list. The constructor keeps the caller's list itself rather than a
 * copy, so the adapter shows that list's current contents once it is notified of changes. Holders
 * look up their three views once, and each bind only sets text.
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
import com.mivovik.matka.model.sumarrychart.PanelChartItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Panel chart rows with three result columns. Every item's result list needs at least three
 * entries, or get(1) and get(2) throw IndexOutOfBoundsException.
 */
public class Chart2Adapter extends RecyclerView.Adapter<Chart2Adapter.MyViewHolder> {
    ArrayList<PanelChartItem> list = new ArrayList<>();
    Context context;
    /**
     * Static, so setClickListener on any Chart2Adapter replaces the listener for every instance.
     */
    private static RecyclerViewClickListener itemClickListener;

    public Chart2Adapter(Context context, ArrayList<PanelChartItem> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_chart2, parent, false);
        return new MyViewHolder(view);
    }

    public void setClickListener(RecyclerViewClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(final Chart2Adapter.MyViewHolder holder, int position) {

        List<String> listpoints = Arrays.asList(list.get(position).getResultList().get(0).toString().split(","));

        // Result entries 0, 1 and 2 fill the left, middle and right columns. This variant shows no
        // date.
        holder.tvleft.setText(list.get(position).getResultList().get(0));
        holder.tvmid.setText(list.get(position).getResultList().get(1));
        holder.tvright.setText(list.get(position).getResultList().get(2));

    }

    @Override
    public int getItemCount() {
        // The row count is the size of the caller's list at the moment RecyclerView asks.
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Only these three views are assigned in the constructor, and the other fields of this
         * holder stay null.
         */
        TextView tvleft,tvmid,tvright;

        ConstraintLayout maincpouns;
        ImageView imgs;
        ImageView imgLike;
        ImageView imgLike2;
        ImageView itemimg;
        TextView name;
        RecyclerView recitetm;

        public MyViewHolder(View itemView) {
            super(itemView);

            // row_chart2 must define tvleft, tvmid and tvright. Otherwise findViewById returns
            // null and the setText calls in onBindViewHolder throw.
            tvright=itemView.findViewById(R.id.tvright);
            tvleft=itemView.findViewById(R.id.tvleft);
            tvmid=itemView.findViewById(R.id.tvmid);
        }
    }
}
