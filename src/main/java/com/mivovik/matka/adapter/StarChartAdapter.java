/*
 * Supplies one row_chart1 row for each string in the given list, and each row holds a nested
 * RecyclerView found by the holder. Binding only queries that nested list and sets no data, so the
 * row count is all the list decides. The list is held by reference, so the caller's later changes
 * show after a notify call.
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

import java.util.ArrayList;

/**
 * Chart adapter with one row_chart1 row per list entry.
 */
public class StarChartAdapter extends RecyclerView.Adapter<StarChartAdapter.MyViewHolder> {

    Context context;
    /**
     * The constructor argument overwrites this default, so a null argument makes getItemCount
     * throw.
     */
    ArrayList<String> list = new ArrayList<>();
    /**
     * Static, so shared by every StarChartAdapter instance.
     */
    private static RecyclerViewClickListener itemClickListener;


    public StarChartAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setClickListener(RecyclerViewClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override
    public StarChartAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only to resolve layout params. RecyclerView attaches the row
        // itself, which is why attachToRoot is false.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_chart1, parent, false);
        return new StarChartAdapter.MyViewHolder(view); // pass the view to View Holder
    }

    /**
     * The strings in the list are not read during binding. Only their count matters.
     */
    @Override
    public void onBindViewHolder(StarChartAdapter.MyViewHolder holder, int position) {
        // hasFixedSize only returns a flag and sets nothing. The call still needs recitetm to be
        // non-null, so row_chart1 must contain the recitetm id or binding throws.
        holder.recitetm.hasFixedSize();


    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Only recitetm is looked up, and the other view fields stay null.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, tv11;
        ImageView imgs, itemimg;
        ImageView imglike, imglike2;
        ConstraintLayout maincpouns;
        RecyclerView recitetm;


        public MyViewHolder(View itemView) {
            super(itemView);
            // Nested list inside each chart row.
            recitetm = itemView.findViewById(R.id.recitetm);
        }
    }


}
