/*
 * Feeds an AdapterView one album image per row, loaded by Picasso into a recycled view or a newly
 * inflated layout. setStudies copies the given list and tells the view to redraw.
 */
package com.quavefen.movecloser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quavefen.movecloser.R;
import com.quavefen.movecloser.model.Album;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class BrowseStudiesAdapter extends BaseAdapter {
    private ArrayList<Album> mStudies;
    private final Context mContext;

    public BrowseStudiesAdapter(Context context, ArrayList<Album> albums) {
        mContext = context;
        mStudies = albums;
    }

    /**
     * The list is copied, so later changes to the caller's list do not reach the adapter until
     * setStudies is called again.
     */
    public void setStudies(List<Album> studies) {
        mStudies = new ArrayList<>(studies);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mStudies.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The position must lie within the current list; an index past the end throws.
        final Album album = mStudies.get(position);

        // A recycled view is reused as it is. Only a null convertView leads to inflating a new
        // layout, which is done without a parent.
        if (convertView == null) {
            final LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            convertView = layoutInflater.inflate(R.layout.linearlayout_album, null);
        }

        final ImageView imageView = convertView.findViewById(R.id.album_image);

        // An empty URL is loaded as none, which Picasso takes without throwing.
        Picasso.get().load(album.imageURL == null || album.imageURL.isEmpty() ? null : album.imageURL).into(imageView);

        return convertView;
    }
}
