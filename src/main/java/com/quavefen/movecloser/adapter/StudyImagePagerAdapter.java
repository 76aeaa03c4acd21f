/*
 * Pages through image URLs, inflating one album layout per page and loading its image with
 * Picasso. Page count and page content both come from mImageURLs, which the constructor creates
 * empty. Pages are added to the pager's container when created and removed when destroyed.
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
import com.quavefen.movecloser.model.Album;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class StudyImagePagerAdapter extends PagerAdapter {
    private Context mContext;
    private Album mAlbum;
    private ArrayList<String> mImageURLs;

    public StudyImagePagerAdapter(Context context, Album album) {
        mContext = context;
        mAlbum = album;
        mImageURLs = new ArrayList<>();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup collection, int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        String imageURL = mImageURLs.get(position);

        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.linearlayout_album, collection, false);
        ImageView imageView = layout.findViewById(R.id.album_image);
        Picasso.get().load(imageURL).into(imageView);
        // The pager expects instantiateItem to add the page to the container itself; the returned
        // layout is the key later given to destroyItem and isViewFromObject.
        collection.addView(layout);

        return layout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup collection, int position, @NonNull Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return mImageURLs.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Compares by identity because instantiateItem returns the page view itself as its key.
        return view == object;
    }
}
