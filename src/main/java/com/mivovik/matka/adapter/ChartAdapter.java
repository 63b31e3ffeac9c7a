/*
 * Binds PanelChartItem rows into row_chart2, with three result columns and a date. Each bind reads
 * the item at its position from the caller's list, which the constructor keeps rather than copies,
 * so changes show once the adapter is notified. Holders look up their four text views once, so
 * rebinding a recycled row only replaces text.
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

/**
 * Uses the same row_chart2 layout as Chart2Adapter but adds a date column, so that layout must also
 * contain tvdate.
 */
public class ChartAdapter extends RecyclerView.Adapter<ChartAdapter.MyViewHolder> {
    ArrayList<PanelChartItem> list = new ArrayList<>();
    Context context;
    /**
     * Static, so the listener set through any ChartAdapter is shared by every instance.
     */
    private static RecyclerViewClickListener itemClickListener;

    public ChartAdapter(Context context, ArrayList<PanelChartItem> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent's context rather than the stored context field. It is not
        // attached, because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_chart2, parent, false);
        return new MyViewHolder(view);
    }

    public void setClickListener(RecyclerViewClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(final ChartAdapter.MyViewHolder holder, int position) {

        // Each item's result list must hold at least three entries. For example, a list of only
        // two throws at get(2).
        holder.tvleft.setText(list.get(position).getResultList().get(0));
        holder.tvmid.setText(list.get(position).getResultList().get(1));
        holder.tvright.setText(list.get(position).getResultList().get(2));
        // The date is shown as the model returns it, with no formatting in this adapter.
        holder.tvdate.setText(list.get(position).getDate());

    }

    @Override
    public int getItemCount() {
        // Size of the caller's list at the moment RecyclerView asks.
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Only these four views are assigned in the constructor, and the other holder fields stay
         * null.
         */
        TextView tvleft,tvmid,tvright,tvdate;

        ConstraintLayout maincpouns;
        ImageView imgs;
        ImageView imglike;
        ImageView imglike2;
        ImageView itemimg;
        RecyclerView recitetm;

        public MyViewHolder(View itemView) {
            super(itemView);

            tvright=itemView.findViewById(R.id.tvright);
            tvleft=itemView.findViewById(R.id.tvleft);
            tvmid=itemView.findViewById(R.id.tvmid);
            // A missing tvdate in row_chart2 leaves this field null, and binding a row would then
            // throw.
            tvdate=itemView.findViewById(R.id.tvdate);
        }
    }
}
