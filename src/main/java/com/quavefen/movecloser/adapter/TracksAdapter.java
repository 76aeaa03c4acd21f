/*
 * Shows an album's tracks, each with title, author and either its 1-based position or a check mark
 * once completed. Tapping a row opens TrackDetailActivity with the track and album as extras.
 * Tapping the row's credit button opens TrackCreditActivity with just the track. Both handlers
 * read mDataSource from the adapter when tapped, so a list swapped in by setTracks is what they
 * see.
 */
package com.quavefen.movecloser.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavefen.movecloser.R;
import com.quavefen.movecloser.activity.TrackCreditActivity;
import com.quavefen.movecloser.activity.TrackDetailActivity;
import com.quavefen.movecloser.model.Album;
import com.quavefen.movecloser.model.Track;
import com.quavefen.movecloser.util.OnItemClickListener;

import java.util.List;

public class TracksAdapter extends RecyclerView.Adapter<TracksAdapter.TrackViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<Track> mDataSource;
    private Album mAlbum;
    private TrackClickListener mListener;

    public interface TrackClickListener {
        void onSelect(int position);
    }

    /**
     * An inner, non-static class so onClick can read the adapter's mDataSource and mContext.
     */
    public class TrackViewHolder extends  RecyclerView.ViewHolder implements View.OnClickListener {

        public View mTrackView;
        TrackClickListener mListener;
        OnItemClickListener.OnItemClickCallback mOnItemClickCallback;
        Button mCreditButton;

        public TrackViewHolder(View view, TrackClickListener listener) {
            super(view);
            mTrackView = view;
            mListener = listener;
            mCreditButton = view.findViewById(R.id.track_credit_button);
            // The holder listens only to the credit button; whole-row taps are wired in
            // onBindViewHolder.
            mCreditButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getLayoutPosition is read at tap time, so the track matches the position the row
            // occupies in the current layout.
            final Track selectedTrack = mDataSource.get(getLayoutPosition());

            // open the credit track activity
            Intent intent = new Intent(mContext, TrackCreditActivity.class);
            // The Track object itself goes into the Intent, so Track must be Serializable or
            // Parcelable for this putExtra to compile.
            intent.putExtra("track", selectedTrack);
            mContext.startActivity(intent);
        }
    }

    public TracksAdapter(Context context, List<Track> items, Album album, TrackClickListener listener) {
        mContext = context;
        mDataSource = items;
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mListener = listener;
        mAlbum = album;
    }

    @NonNull
    @Override
    public TracksAdapter.TrackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View trackView = mInflater.inflate(R.layout.linearlayout_track, parent, false);
        return new TracksAdapter.TrackViewHolder(trackView, mListener);
    }

    @Override
    public int getItemCount() {
        return mDataSource.size();
    }

    public void setTracks(List<Track> tracks) {
        mDataSource = tracks;
        notifyDataSetChanged();
    }

    public Track getItem(int i) {
        return mDataSource.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull final TrackViewHolder holder, final int selectedPosition) {

        Track track = getItem(selectedPosition);

        TextView trackTitleView = holder.mTrackView.findViewById(R.id.track_title);
        TextView trackAuthorView = holder.mTrackView.findViewById(R.id.track_author);
        TextView numberLabel = holder.mTrackView.findViewById(R.id.track_number_label);
        ImageView checkImageView = holder.mTrackView.findViewById(R.id.completed_track_check);
        // If the track is null, the text and indicators keep whatever an earlier bind left on this
        // recycled view.
        if (track != null) {
            trackTitleView.setText(track.title);
            trackAuthorView.setText(track.author);

            // Any non-null completed value counts as done.
            if (track.completed != null) {
                // when a track is completed, don't display its index, display a check-mark instead
                checkImageView.setVisibility(View.VISIBLE);
                numberLabel.setVisibility(View.INVISIBLE);
            } else {
                // set the item index, which provide the user sort of like a counter on which song they are on
                numberLabel.setText(String.valueOf(selectedPosition + 1));
                numberLabel.setVisibility(View.VISIBLE);
                checkImageView.setVisibility(View.INVISIBLE);
            }
        }
        // Captures selectedPosition from this bind; the track at that index is looked up in
        // mDataSource only when tapped.
        holder.mTrackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Track selectedTrack = mDataSource.get(selectedPosition);

                // open the track detail activity
                Intent intent = new Intent(mContext, TrackDetailActivity.class);
                intent.putExtra("track", selectedTrack);
                // Unlike the credit button, the detail screen also receives the album given to the
                // adapter.
                intent.putExtra("album", mAlbum);
                mContext.startActivity(intent);
            }
        });

    }
}
