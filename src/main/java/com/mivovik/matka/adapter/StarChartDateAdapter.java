/*
 * Shows one row_date row for each entry of a heading array, writing the string at that position
 * into tvdate. The array is held by reference, so its length fixes the row count and edits to its
 * entries appear on the next bind. The stored click listener is never called by this class.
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

/**
 * Header row adapter showing one chart heading per position.
 */
public class StarChartDateAdapter extends RecyclerView.Adapter<StarChartDateAdapter.MyViewHolder> {

    Context context;
    /**
     * Static, so shared by every StarChartDateAdapter instance.
     */
    private static RecyclerViewClickListener itemClickListener;

    /**
     * Held as given, not copied. An empty array gives no rows at all.
     */
    private String[] chartHeading;


    /**
     * The array must be non-null, since getItemCount reads its length. Each position indexes it
     * directly.
     */
    public StarChartDateAdapter(Context context, String[] chartHeading) {

        this.context = context;
        this.chartHeading = chartHeading;

    }
    public void setClickListener(RecyclerViewClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override
    public StarChartDateAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_date, parent, false);
        return new StarChartDateAdapter.MyViewHolder(view); // pass the view to View Holder
    }

    @Override
    public void onBindViewHolder(StarChartDateAdapter.MyViewHolder holder, int position) {
        // getItemCount returns the array length, so the position is always a valid index. For
        // example, 7 headings give positions 0 to 6, one heading each.
        holder.tvdate.setText(chartHeading[position]);




    }


    @Override
    public int getItemCount() {
        return chartHeading.length;
    }

    /**
     * Only tvdate is looked up, and every other view field stays null.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tv11,tvdate;
        ImageView imgs, itemimg;
        ImageView imglike, imglike2;
        ConstraintLayout maincpouns;
        RecyclerView recitetm;


        public MyViewHolder(View itemView) {
            super(itemView);
            tvdate=itemView.findViewById(R.id.tvdate);

        }

    }





}
