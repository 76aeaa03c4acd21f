/*
 * Shows albums with their tracks as image tiles in a RecyclerView. Each tile is sized, titled and
 * given a progress bar according to display flags that are set in the constructor and can later be
 * changed through resetDisplaySettings. Taps on each row view and on its image go through the
 * holder to one shared callback, together with the row's layout position. setAlbums,
 * resetDisplaySettings and updateSelectedAlbum each replace state and then redraw every row,
 * because binding reads these fields directly. When the selected album's image finishes loading,
 * its drawable is handed to the context if the context implements SelectedAlbumListener.
 */
package com.quavefen.movecloser.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavefen.movecloser.R;
import com.quavefen.movecloser.activity.AlbumFragment;
import com.quavefen.movecloser.model.Album;
import com.quavefen.movecloser.model.AlbumWithTracks;
import com.quavefen.movecloser.util.OnItemClickListener;
import com.quavefen.movecloser.viewmodel.AlbumViewModel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {

    private List<AlbumWithTracks> mDataSource;
    private Context mContext;
    private OnItemClickListener.OnItemClickCallback mOnItemClickCallback;
    private LayoutInflater mInflater;

    /**
     * Stored as the tag of each bound image view, so a click handler that receives the image view
     * can read which kind of album list the tap came from.
     */
    private AlbumFragment.ALBUM_TYPE mDisplayType;

    boolean mLargeImages;
    boolean mMatchHeightToWidth;
    boolean mShowTitles;
    boolean mShowProgress;

    /**
     * Compared by albumId against each album whose image loads; only a match reports its drawable
     * to the listener.
     */
    private AlbumWithTracks mSelectedAlbum;
    /**
     * Supplies the completed-track count for each album's progress bar.
     */
    AlbumViewModel mViewModel;

    public class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View albumView;
        OnItemClickListener.OnItemClickCallback mOnItemClickCallback;

        public AlbumViewHolder(View view, OnItemClickListener.OnItemClickCallback onItemClickCallback) {
            super(view);
            albumView = view;
            mOnItemClickCallback = onItemClickCallback;

            albumView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The layout position is read at tap time rather than captured at bind time, so it
            // reflects the row's current place in the list.
            int position = getLayoutPosition();
            mOnItemClickCallback.onItemClicked(view, position);
        }
    }

    public AlbumAdapter(Context context, AlbumViewModel viewModel, List<AlbumWithTracks> items, AlbumFragment.ALBUM_TYPE type,
                        boolean largeImages, boolean matchHeightToWidth, boolean showTitles, boolean showProgress,
                        OnItemClickListener.OnItemClickCallback onItemClickCallback) {
        mContext = context;
        mDataSource = items;
        mOnItemClickCallback = onItemClickCallback;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mLargeImages = largeImages;
        this.mMatchHeightToWidth = matchHeightToWidth;
        this.mShowProgress = showProgress;
        this.mShowTitles = showTitles;
        this.mViewModel = viewModel;
        this.mDisplayType = type;
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.recycler_item_album, parent, false);

        return new AlbumViewHolder(itemView, mOnItemClickCallback);
    }

    @Override
    public int getItemCount() {
        return mDataSource.size();
    }

    public void setAlbums(List<AlbumWithTracks> albums) {
        mDataSource = albums;
        notifyDataSetChanged();
    }

    public void resetDisplaySettings(boolean largeImages, boolean matchHeightToWidth, boolean showTitles, boolean showProgressCircles) {
        mLargeImages = largeImages;
        mShowTitles = showTitles;
        mShowProgress = showProgressCircles;
        mMatchHeightToWidth = matchHeightToWidth;
        notifyDataSetChanged();
    }

    public AlbumWithTracks getItem(int position) {
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Implemented by the context rather than passed in; the adapter checks with instanceof before
     * calling it.
     */
    public interface SelectedAlbumListener {
        void albumSelected(Drawable drawable, AlbumWithTracks albumWithTracks);
    }

    /**
     * Visible rows are rebound, which loads the selected album's image again and so gives it a
     * chance to be reported to the listener.
     */
    public void updateSelectedAlbum(AlbumWithTracks album) {
        mSelectedAlbum = album;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        ImageView imageView = holder.albumView.findViewById(R.id.album_image);
        // The image is made clickable, raised above its siblings and given the holder as its
        // listener, so taps on it reach the same callback as taps on the row, with the tapped view
        // carrying the display-type tag.
        imageView.setClickable(true);
        imageView.setTag(mDisplayType);
        imageView.bringToFront();
        imageView.setOnClickListener(holder);

        final AlbumWithTracks albumWithTracks = getItem(position);
        final Album album = albumWithTracks.album;

        TextView title = holder.albumView.findViewById(R.id.album_title);
        if (!mShowTitles) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(album.title);
        }

        ViewGroup.LayoutParams imageViewLayoutParams = imageView.getLayoutParams();
        ProgressBar progressBar = holder.albumView.findViewById(R.id.album_progress_bar);
        ViewGroup.LayoutParams progressBarLayoutParams = progressBar.getLayoutParams();
        // With matchHeightToWidth set, the layout params are left unchanged. Otherwise images are
        // 500 by 500 pixels when large and 360 by 360 when not, and the progress bar width is set
        // to match the image width.
        if (!mMatchHeightToWidth) {
            if (mLargeImages) {
                imageViewLayoutParams.width = 500;
                imageViewLayoutParams.height = 500;

                progressBarLayoutParams.width = 500;
            } else {
                imageViewLayoutParams.width = 360;
                imageViewLayoutParams.height = 360;

                progressBarLayoutParams.width = 360;
            }
        }

        imageView.setLayoutParams(imageViewLayoutParams);
        progressBar.setLayoutParams(progressBarLayoutParams);

        // The bar runs from zero to the album's track count, so an album with 8 tracks and 3
        // completed shows 3 of 8. It is hidden with INVISIBLE rather than GONE, so it still takes
        // up its space in the row.
        if (mShowProgress) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setMax(albumWithTracks.tracks.size());
            progressBar.setProgress(mViewModel.numberOfCompletedTracks(album.albumId));
        } else {
            progressBar.setVisibility(View.INVISIBLE);
        }

        // Albums without an image URL show the check drawable and never reach the success callback
        // below, so they are not reported as selected.
        if (album.imageURL == null || album.imageURL.isEmpty()) {
            imageView.setImageResource(R.drawable.check);
        } else {
            Picasso.get().load(album.imageURL).into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                    // The selection is checked when the load finishes, not when it starts, so a
                    // selection that changed while the image was loading is the one that counts.
                    if (mSelectedAlbum != null && mSelectedAlbum.album.albumId == album.albumId) {
                        Drawable thumbNail = imageView.getDrawable();

                        if (mContext instanceof SelectedAlbumListener) {
                            ((SelectedAlbumListener) mContext).albumSelected(thumbNail, albumWithTracks);
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    Log.d("AlbumAdaptor", "Error loading image album" + e.getMessage());

                }
            });
        }
    }
}
