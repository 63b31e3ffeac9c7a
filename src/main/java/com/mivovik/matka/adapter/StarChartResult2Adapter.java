/*
 * Turns a list of PanelChartItem into row_panerl rows. Each row shows the item's date and hosts a
 * StarChartDate2Adapter over that item's result list, laid out in a 13-column grid. Data flows by
 * position from the list given at construction into a fresh child adapter and layout manager on
 * every bind. The parent list is held by reference.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivovik.matka.R;
import com.mivovik.matka.model.starrlinec.PanelChartItem;
import com.mivovik.matka.network.SpacesItemDecoration;

import java.util.List;

/**
 * Shows one row per chart date, each holding a nested grid of that date's results. The click
 * listener field is static, so every instance shares whichever listener was set last.
 */
public class StarChartResult2Adapter extends RecyclerView.Adapter<StarChartResult2Adapter.MyViewHolder> {
    Context context;
    private static RecyclerViewClickListener itemClickListener;
    /**
     * This field has no default value, so a null list from the constructor makes getItemCount
     * throw.
     */
    List<PanelChartItem> list;
    public StarChartResult2Adapter(Context context, List<PanelChartItem> list) {
        this.context = context;
        this.list = list;
    }

    public void setClickListener(RecyclerViewClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_panerl, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Each bind builds a new nested adapter and a 13-column grid from this row's result list,
        // so a recycled holder never keeps another date's results.
        holder.tvdate.setText(list.get(position).getDate());
        // The item's result list is handed over by reference. StarChartDate2Adapter throws in
        // getItemCount if that list is null.
        StarChartDate2Adapter resultAdapter = new StarChartDate2Adapter(context, list.get(position).getResultList());
        // With 13 spans and the default span size of 1, each result takes one column. For example,
        // 26 results fill two grid lines of 13 cells.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 13);
        // RecyclerView lays out items only once it has both an adapter and a layout manager, so
        // the nested list draws after the next line runs.
        holder.recitetm.setAdapter(resultAdapter);
        holder.recitetm.setLayoutManager(layoutManager);
        holder.recitetm.addItemDecoration(new SpacesItemDecoration(0));
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvdate;
        RecyclerView recitetm;
        ImageView itemimg, imgs, imglike, imglike2;
        ConstraintLayout maincpouns;
        TextView tv11;

        /**
         * Only tvdate and recitetm are looked up; the other view fields stay null.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // row_panerl must contain both ids, since binding uses both views without null checks.
            recitetm = itemView.findViewById(R.id.recitetm);
            tvdate = itemView.findViewById(R.id.tvdate);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
