/*
 * Pages a ViewPager through slider images, inflating one layout per SliderlistItem and letting
 * Glide load that item's getImage() value into it. The pager calls instantiateItem to add a page
 * and isViewFromObject to match it to the returned key, which is the page view itself. It calls
 * destroyItem to remove that view.
 */
package com.mivovik.matka.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.mivovik.matka.R;
import com.mivovik.matka.model.slide.SliderlistItem;

import java.util.ArrayList;

public class AdapterSlidingImage extends PagerAdapter{


    /**
     * Kept by reference; getCount reads its size on every call, so the caller must notify the
     * adapter after changing the list.
     */
    private ArrayList<SliderlistItem> IMAGES;
    private LayoutInflater inflater;
    private Context context;
    ArrayList<String> imglist=new ArrayList<>();


    public AdapterSlidingImage(Context context, ArrayList<SliderlistItem> IMAGES) {
        this.context = context;
        this.IMAGES=IMAGES;
        inflater = LayoutInflater.from(context.getApplicationContext());
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return IMAGES.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);

        final ImageView imageView = imageLayout
                .findViewById(R.id.image);


        Glide.with(context).load(IMAGES.get(position).getImage()).into(imageView);

        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        view.addView(imageLayout, 0);

        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Returning null, with restoreState doing nothing, means no pager state is kept across
     * recreation.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }


}
