/*
 * Binds each ResultListItem to a row_date3 row, writing its digit and its panna into two text
 * views. StarChartResult2Adapter creates one of these adapters for each chart date and lays it out
 * in a 13-column grid, so each item here becomes one cell of that date's grid. The item list is
 * held by reference, not copied.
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
import com.mivovik.matka.model.starrlinec.ResultListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Result rows for the star chart, one per ResultListItem.
 */
public class StarChartDate2Adapter extends RecyclerView.Adapter<StarChartDate2Adapter.MyViewHolder> {

    Context context;
    List<ResultListItem> list=new ArrayList<>();
    /**
     * Static, so shared by every StarChartDate2Adapter instance.
     */
    private static RecyclerViewClickListener itemClickListener;



    /**
     * Keeps the caller's list reference in place of the default empty list, so a null argument
     * makes getItemCount throw.
     */
    public StarChartDate2Adapter(Context context, List<ResultListItem> list) {

        this.context = context;
        this.list = list;



    }
    public void setClickListener(RecyclerViewClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override
    public StarChartDate2Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row. The parent only supplies
        // layout params for the inflated root.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_date3, parent, false);
        return new StarChartDate2Adapter.MyViewHolder(view); // pass the view to View Holder
    }

    /**
     * The position comes from RecyclerView and stays below getItemCount, so list.get stays in
     * range as long as the list is not changed without a notify call.
     */
    @Override
    public void onBindViewHolder(StarChartDate2Adapter.MyViewHolder holder, int position) {


        // tvdate2 shows the digit and tvdate shows the panna. The view names do not follow the
        // data.
        holder.tvdate2.setText(list.get(position).getDigit());
        holder.tvdate.setText(list.get(position).getPanna());


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Only tvdate and tvdate2 are looked up. The image, layout and nested-list fields stay null.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView  tvdate,tvdate2;
        ImageView imgs, itemimg;
        ImageView imglike, imglike2;
        ConstraintLayout maincpouns;
        RecyclerView recitetm;


        public MyViewHolder(View itemView) {
            super(itemView);
            // Both ids must exist in row_date3, or binding throws on a null view.
            tvdate=itemView.findViewById(R.id.tvdate);
            tvdate2=itemView.findViewById(R.id.tvdate2);


        }

    }





}
