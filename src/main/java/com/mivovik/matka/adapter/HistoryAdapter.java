/*
 * Renders bid history from BidListItem entries into row_his rows. Each bind copies points, bid
 * remark, title and date into their views. It then settles the session pair, the label ytvc and
 * the value tvsession, which are always shown or collapsed together. Because holders are recycled,
 * every branch sets the visibility of both views, so no row keeps the state of the item shown
 * before it.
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
import com.mivovik.matka.model.bidhis.BidListItem;

import java.util.ArrayList;

/**
 * Bid history rows showing points, remark, title and date, plus a session that shows only when the
 * item has one.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.MyViewHolder> {
    ArrayList<BidListItem> list = new ArrayList<>();
    Context context;

    public HistoryAdapter(Context context, ArrayList<BidListItem> list) {
        this.context = context;
        // The caller's list is kept rather than copied, and it drives both binding and the count.
        this.list = list;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated unattached, because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_his, parent, false);
        return new MyViewHolder(view);
    }



    @Override
    public void onBindViewHolder(final HistoryAdapter.MyViewHolder holder, int position) {

        // TextView shows a null value as empty text, so a missing field clears the view instead of
        // keeping recycled text.
        holder.tvpts.setText(list.get(position).getPoint());
        holder.tv_digit.setText(list.get(position).getBidRemark());
        holder.tvname.setText(list.get(position).getTitle());
        holder.tvdate.setText(list.get(position).getDate());
        // A null or empty session hides both session views. Any other session shows both.
        if(list.get(position).getSession()!=null){
            // a recycled holder may still have these hidden from an earlier row
            holder.ytvc.setVisibility(View.VISIBLE);
            holder.tvsession.setVisibility(View.VISIBLE);
            // Only the exact empty string matches, so a session of " " counts as non-empty and is
            // shown as a blank value.
            if(!list.get(position).getSession().equalsIgnoreCase("")){
                holder.tvsession.setText(list.get(position).getSession());
            }else{
                holder.ytvc.setVisibility(View.GONE);
                holder.tvsession.setVisibility(View.GONE);
            }
        }else{
            // GONE rather than INVISIBLE, so rows without a session collapse the space these views
            // would take.
            holder.ytvc.setVisibility(View.GONE);
            holder.tvsession.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * All six views are looked up in the constructor, and the image and layout fields stay
         * null.
         */
        TextView tvpts,tv_digit,tvname,ytvc,tvdate, tvsession;

        ConstraintLayout maincpouns;
        ImageView itemimg;
        ImageView imglike;
        ImageView imglike2;

        public MyViewHolder(View itemView) {
            super(itemView);

            // ytvc and tvsession are shown and hidden together in onBindViewHolder, so the layout
            // must define both.
            tvsession=itemView.findViewById(R.id.tvsession);
           tvname=itemView.findViewById(R.id.tvname);
           tvdate=itemView.findViewById(R.id.tvdate);
           tv_digit=itemView.findViewById(R.id.tv_digit);
           tvpts=itemView.findViewById(R.id.tvpts);
           ytvc=itemView.findViewById(R.id.ytvc);
        }
    }
}
