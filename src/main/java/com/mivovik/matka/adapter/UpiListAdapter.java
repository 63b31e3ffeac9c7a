/*
 * Binds UpiListItem entries to row_upilist rows, each with a title, an icon loaded by Glide, a
 * radio button, a download icon and a copy icon. Selection is single-choice through
 * lastSelectedPosition. A radio tap stores the position, rebinds every row so only that one stays
 * checked, then passes the item's UPI id to the shared listener. Download taps go to the
 * listener's itemlikeclick. Copy taps put the title on the clipboard and show a "Copied" snackbar
 * at the top, anchored on constraintLayout.
 */
package com.mivovik.matka.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.mivovik.matka.R;
import com.mivovik.matka.model.upilist.UpiListItem;

import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * Lists UPI options as single-choice radio rows with copy and download actions. The click listener
 * field is static and shared by every instance.
 */
public class UpiListAdapter extends RecyclerView.Adapter<UpiListAdapter.MyViewHolder> {
    Context context;
    private static RecyclerViewClickListener itemClickListener;
    ArrayList<UpiListItem> list = new ArrayList<>();

    Timestamp openTimestamp, closeTimestamp;
    ConstraintLayout constraintLayout;
    String opendate, closedate;

    /**
     * The list is kept by reference. constraintLayout is the anchor for the copy snackbar.
     */
    public UpiListAdapter(Context context, ArrayList<UpiListItem> list, ConstraintLayout constraintLayout) {
        this.context = context;
        this.list = list;
        this.constraintLayout = constraintLayout;
    }

    public void setClickListener(RecyclerViewClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_upilist, parent, false);

        return new MyViewHolder(view);
    }
    /**
     * Index of the checked row; -1 means none is checked. It is kept in the adapter, not the
     * holder, so it survives recycling.
     */
    private int lastSelectedPosition = -1;

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {



        holder.tvphonepe.setText(list.get(position).getUpiTitle());
        // Glide.with(context) ties the load to that context's lifecycle. into() clears any earlier
        // request on the same ImageView, so a recycled row does not later receive the previous
        // row's icon.
        Glide.with(context).load(list.get(position).getIcon())
                .into(holder.img);

        // Each bind sets the checked state from lastSelectedPosition, so recycled holders never
        // carry a stale check.
        holder.rdphone.setChecked(lastSelectedPosition == position);
        // A new listener replaces the previous one on each bind, so the captured position is
        // always that of the holder's latest bind.
        holder.rdphone.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                // notifyDataSetChanged rebinds every row, which unchecks the row selected before.
                // The listener then gets the chosen row's UPI id.
                lastSelectedPosition = position;

                // For example, with row 2 checked, tapping row 5 sets lastSelectedPosition to 5.
                // The full rebind then unchecks row 2 and checks row 5.
                notifyDataSetChanged();

                // notifyDataSetChanged only schedules the rebind, so this listener call runs
                // before the rows are redrawn.
                itemClickListener.itemclick(list.get(position).getUpiId(), position, 0);

            }

        });

        holder.imgdownlaod.setOnClickListener((new View.OnClickListener() {
            public void onClick(View view) {

                // Download reports an empty tag with the bind-time position.
                itemClickListener.itemlikeclick("", position, 0);

            }
        }));

        holder.imgcpy.setOnClickListener((new View.OnClickListener() {
            public void onClick(View view) {
                ClipboardManager myClipboard;
                // The clipboard service is fetched on each tap. The clip replaces whatever the
                // system clipboard held before.
                myClipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData myClip;
                // Copies the row's UPI title under the clip label "upilink", not getUpiId.
                myClip = ClipData.newPlainText("upilink",list.get(position).getUpiTitle());
                myClipboard.setPrimaryClip(myClip);

                Snackbar snackbar = Snackbar.make(constraintLayout, "Copied", Snackbar.LENGTH_LONG);
                View view1 = snackbar.getView();
                // Same top placement as the snackbars elsewhere: gravity TOP and a 100 px top
                // margin, which relies on the snackbar having FrameLayout params.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view1.getLayoutParams();
                params.gravity = Gravity.TOP;
                params.setMargins(0, 100, 0, 0);
                view1.setLayoutParams(params);
                snackbar.show();

            }
        }));


    }

    /**
     * maincpouns and imgsuma are never looked up and stay null. Binding uses only the five views
     * found below.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img,imgdownlaod,imgcpy;
        ConstraintLayout maincpouns;
        RadioButton rdphone;
        TextView tvphonepe;

        ImageView imgsuma;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // row_upilist must define every id looked up here, because binding sets text, images
            // and listeners on these views without null checks.
            tvphonepe = itemView.findViewById(R.id.tvphonepe);
            rdphone = itemView.findViewById(R.id.rdphone);
            rdphone = itemView.findViewById(R.id.rdphone);
            img = itemView.findViewById(R.id.img);
            imgdownlaod = itemView.findViewById(R.id.imgdownlaod);
            imgcpy=itemView.findViewById(R.id.imgcpy);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
