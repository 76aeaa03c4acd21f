/*
 * Supplies a ViewPager with one page per drawable id in the given list, in list order.
 * instantiateItem inflates a page, adds it to the pager and returns the page view itself as the
 * page's key. Because the key is the view, isViewFromObject can compare by identity and
 * destroyItem can remove the key directly.
 */
package com.quavefen.movecloser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.quavefen.movecloser.R;

import java.util.ArrayList;

/**
 * Pager adapter with one page per slide image.
 */
public class TeaserAdapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<Integer> mDrawableIds;

    public TeaserAdapter(Context context, ArrayList<Integer> drawableIds) {
        mContext = context;
        mDrawableIds = drawableIds;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup collection, int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with attachToRoot false, so the view comes back unattached and is added
        // explicitly below.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.linearlayout_album, collection, false);
        ImageView imageView = layout.findViewById(R.id.album_image);
        // The position indexes the list directly, and getCount keeps the pager within the list's
        // size.
        imageView.setImageResource(mDrawableIds.get(position));
        collection.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup collection, int position, @NonNull Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return mDrawableIds.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
