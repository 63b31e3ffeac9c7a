/*
 * Supplies a RecyclerView with one row_chart2 row for each string in the list it is given. Rows
 * get no data and no listeners, so the list only sets how many rows appear. The context and the
 * click listener are stored, but this class never reads them.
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
 * Chart adapter whose rows are inflated from row_chart2 and left exactly as the layout defines
 * them.
 */
public class StarChart2Adapter extends RecyclerView.Adapter<StarChart2Adapter.MyViewHolder> {

    Context context;
    /**
     * The constructor replaces this default with the caller's list. The list is shared, not
     * copied, so later changes to it show here once the adapter is notified.
     */
    ArrayList<String> list=new ArrayList<>();
    /**
     * Static, so shared by every StarChart2Adapter instance.
     */
    private static RecyclerViewClickListener itemClickListener;



    public StarChart2Adapter(Context context, ArrayList<String> list) {

        this.context = context;
        this.list = list;



    }
    /**
     * The listener is stored, but this class never calls it, because the rows set no click
     * handlers.
     */
    public void setClickListener(RecyclerViewClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override
    public StarChart2Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is passed
        // only so that the layout's own layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_chart2, parent, false);
        return new StarChart2Adapter.MyViewHolder(view); // pass the view to View Holder
    }

    /**
     * No per-row data is set. Only the list size decides how many rows appear.
     */
    @Override
    public void onBindViewHolder(StarChart2Adapter.MyViewHolder holder, int position) {



    }



    @Override
    public int getItemCount() {
        // Throws NullPointerException if the constructor got null, since the default list was
        // overwritten.
        return list.size();
    }

    /**
     * None of these view fields is looked up, so all stay null and binding cannot use them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, tv11;
        ImageView imgs, itemimg;
        ImageView imglike, imglike2;
        ConstraintLayout maincpouns;
        RecyclerView recitetm;


        public MyViewHolder(View itemView) {
            super(itemView);

        }
    }





}
