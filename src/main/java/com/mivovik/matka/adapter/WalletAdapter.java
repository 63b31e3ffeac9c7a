/*
 * Binds each wallet history entry to one row: remark and date as text, the amount signed and
 * colored by its balance type, and, for entries flagged as requests, a stage label colored by
 * stage with a tap-to-show tooltip that holds the request remark. The list given to the
 * constructor is kept as the same object, so binding and the item count read whatever that list
 * holds at the time. Because RecyclerView reuses holders, a row keeps any view setting from its
 * previous entry that the current branch does not set again.
 */
package com.mivovik.matka.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.TooltipCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mivovik.matka.R;
import com.mivovik.matka.model.wallethis.WalletListItem;

import java.util.ArrayList;

/**
 * Shows wallet history rows: remark, date, signed amount, and the request stage for request
 * entries.
 */
public class WalletAdapter extends RecyclerView.Adapter<WalletAdapter.MyViewHolder> {
    /**
     * Used for the amount colors; the stage colors are looked up through the row's own context
     * instead.
     */
    Context context;
    /**
     * Static, so the listener set through any instance is the one every instance of this adapter
     * sees.
     */
    private static RecyclerViewClickListener itemClickListener;
    /**
     * Backing data; the constructor replaces the initial empty list with the caller's own list
     * object.
     */
    ArrayList<WalletListItem> list = new ArrayList<>();

    public WalletAdapter(Context context, ArrayList<WalletListItem> list) {
        this.context = context;
        this.list = list;
    }

    public void setClickListener(RecyclerViewClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row gets the parent's layout params but is not attached, since RecyclerView attaches
        // rows itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_walllist, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // Only a missing resource is caught; it is logged, and the steps after the failing one do
        // not run, so those views keep their previous values.
        try {
            holder.t28.setText(list.get(position).getRemark());
            holder.t29.setText(list.get(position).getDate());
            // Only "plus" (case-insensitive) is shown as a white credit with a plus icon. Any
            // other balance type is a red debit prefixed with "-".
            if (list.get(position).getBalanceType().equalsIgnoreCase("plus")) {
                holder.t27.setTextColor(context.getResources().getColor(R.color.white));
                // For an amount "250", a "plus" row shows "+250" and any other balance type shows
                // "-250".
                holder.t27.setText("+".concat(list.get(position).getAmount()));
                holder.inMinusPlus.setImageResource(R.drawable.ic_plus);
            } else {
                holder.t27.setTextColor(context.getResources().getColor(R.color.red));
                holder.t27.setText("-".concat(list.get(position).getAmount()));
                holder.inMinusPlus.setImageResource(R.drawable.ic_minus);
            }
            // Request rows are matched with the exact string "1". Rejected and Approved replace
            // the icon with minus, Pending with the pending icon. Any other stage keeps the
            // balance icon and leaves ivInfo and the tooltip text as last bound.
            if(list.get(position).getRequestStatus().equals("1")){
                holder.tvReasonStatus.setVisibility(View.VISIBLE);
                holder.tvReasonStatus.setText(list.get(position).getRequestStage());
                if (list.get(position).getRequestStage().equalsIgnoreCase("Rejected")) {
                    holder.tvReasonToolTip.setVisibility(View.VISIBLE);
                    holder.inMinusPlus.setImageResource(R.drawable.ic_minus);
                    holder.ivInfo.setVisibility(View.VISIBLE);
                    // Rejected is the only stage that shows the info icon and the tooltip text,
                    // and it colors the stage red.
                    holder.tvReasonStatus.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.red));
                }else if (list.get(position).getRequestStage().equalsIgnoreCase("Approved")) {
                    holder.ivInfo.setVisibility(View.GONE);
                    holder.tvReasonToolTip.setVisibility(View.GONE);
                    holder.tvReasonStatus.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.white));
                    holder.inMinusPlus.setImageResource(R.drawable.ic_minus);
                }else if (list.get(position).getRequestStage().equalsIgnoreCase("Pending")) {
                    holder.ivInfo.setVisibility(View.GONE);
                    holder.tvReasonToolTip.setVisibility(View.GONE);
                    holder.tvReasonStatus.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.btncolor));
                    holder.inMinusPlus.setImageResource(R.drawable.ic_pending);
                }
            }else{
                // Non-request rows hide all three stage views, which undoes what a reused holder
                // showed for an earlier request row.
                holder.tvReasonToolTip.setVisibility(View.GONE);
                holder.ivInfo.setVisibility(View.GONE);
                holder.tvReasonStatus.setVisibility(View.GONE);
            }
            // The remark is set even when the tooltip views are hidden, so showing them later
            // needs no rebind.
            holder.tvReasonToolTip.setText(list.get(position).getRequestRemark());
            TooltipCompat.setTooltipText(holder.ivInfo, list.get(position).getRequestRemark());
            // A tap forwards to a long click, which is how TooltipCompat shows the tooltip.
            holder.ivInfo.setOnClickListener(view -> holder.ivInfo.performLongClick());
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }


    /**
     * Holds the seven row views, looked up once per inflated row so that binding needs no
     * findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView t28;
        ImageView inMinusPlus;
        TextView t27;
        TextView t29;
        TextView tvReasonStatus,tvReasonToolTip;
        ImageView ivInfo;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            t28 = itemView.findViewById(R.id.t28);
            t27 = itemView.findViewById(R.id.t27);
            t29 = itemView.findViewById(R.id.t29);
            tvReasonStatus = itemView.findViewById(R.id.tvReasonStatus);
            tvReasonToolTip = itemView.findViewById(R.id.tvReasonToolTip);
            ivInfo = itemView.findViewById(R.id.ivInfo);
            inMinusPlus = itemView.findViewById(R.id.inMinusPlus);

        }
    }

    @Override
    public int getItemCount() {
        // The row count is the list's size at the moment RecyclerView asks.
        return list.size();
    }
}
