/*
 * Shows a list of slider items as image pages in a RecyclerView. onCreateViewHolder inflates
 * slider_item and caches its ImageView in SliderViewHolder, and onBindViewHolder has Glide load
 * the item's image into that view. The adapter keeps the caller's list by reference, so the
 * adapter must be notified before any later change to that list shows up.
 */
package com.mivovik.matka.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivovik.matka.R;
import com.mivovik.matka.model.slide.SliderlistItem;

import java.util.List;

public class ImageSliderAdapter extends RecyclerView.Adapter<ImageSliderAdapter.SliderViewHolder> {

    private Context context;
    private List<SliderlistItem> sliderItems;

    public ImageSliderAdapter(Context context, List<SliderlistItem> sliderItems) {
        this.context = context;
        this.sliderItems = sliderItems;
    }

    @NonNull
    @Override
    public ImageSliderAdapter.SliderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.slider_item, parent, false);
        return new SliderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SliderViewHolder holder, int position) {
        SliderlistItem item = sliderItems.get(position);
        // Glide.with(context) ties the load to the given context, and loading into a reused
        // holder's ImageView replaces the request that view had before.
        Glide.with(context).load(item.getImage()).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return sliderItems.size();
    }

    static class SliderViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public SliderViewHolder(@NonNull View itemView) {
            super(itemView);
            // The lookup runs once per holder, so each later bind skips findViewById.
            imageView = itemView.findViewById(R.id.imageView);
        }

    }
}
