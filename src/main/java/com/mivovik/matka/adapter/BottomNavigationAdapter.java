/*
 * Builds navigation items, each showing a name and an image from its BottomNavigationModel. A tap
 * anywhere on an item's llNav layout is reported to the listener as that item's position. The list
 * is held by reference, so the caller owns it and its size sets the number of items.
 */
package com.mivovik.matka.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivovik.matka.R;
import com.mivovik.matka.interfaces.BottomNavigationCallBackListener;
import com.mivovik.matka.model.BottomNavigationModel;

import java.util.ArrayList;

public class BottomNavigationAdapter extends RecyclerView.Adapter<BottomNavigationAdapter.MyViewHolder> {
    ArrayList<BottomNavigationModel> list;
    BottomNavigationCallBackListener listener;

    public BottomNavigationAdapter(ArrayList<BottomNavigationModel> list, BottomNavigationCallBackListener listener) {
        this.listener = listener;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_nav, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.tvNavText.setText(list.get(position).getName());
        // getImage must return a drawable resource id, since setImageResource loads the value as
        // one.
        holder.ivNavImage.setImageResource(list.get(position).getImage());

        // Only the position captured at bind time is passed, so the listener must map it back to
        // an item itself.
        holder.llNav.setOnClickListener(view -> {
            listener.onItemClick(position);
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivNavImage;
        TextView tvNavText;
        LinearLayout llNav;

        /**
         * Finds each view once here, so every bind reuses the same references.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            llNav = itemView.findViewById(R.id.llNav);
            ivNavImage = itemView.findViewById(R.id.ivNavImage);
            tvNavText = itemView.findViewById(R.id.tvNavText);
        }


    }

    /**
     * All positions share the default type, so one item layout is used throughout.
     */
    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }
}
