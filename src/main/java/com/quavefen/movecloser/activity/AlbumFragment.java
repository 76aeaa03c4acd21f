/*
 * Shows two horizontal carousels of audio and video albums plus one featured-album panel, and
 * reports album taps to the host activity. The host passes an AlbumViewModel to setViewModel,
 * which subscribes to four LiveData streams. Each non-empty emission replaces the matching list,
 * updates that carousel's adapter if it has one, and re-runs setupFeatured. Carousel taps go
 * through onItemClickCallback and featured-image taps through their own listener, and both end in
 * the host's onAlbumSelected.
 */
package com.quavefen.movecloser.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavefen.movecloser.R;
import com.quavefen.movecloser.adapter.AlbumAdapter;
import com.quavefen.movecloser.model.AlbumWithTracks;
import com.quavefen.movecloser.util.OnItemClickListener;
import com.quavefen.movecloser.viewmodel.AlbumViewModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AlbumFragment extends Fragment {
    private RecyclerView mAudioRecyclerView;
    AlbumAdapter mAudioAdapter;
    private RecyclerView.LayoutManager audioLayoutManager;

    private RecyclerView mVideoRecyclerView;
    AlbumAdapter mVideoAdapter;
    private RecyclerView.LayoutManager videoLayoutManager;

    ImageView mFeaturedImage;
    TextView mFeaturedTitle;
    TextView mFeaturedDescription;
    ProgressBar mFeaturedProgressBar;

    private TextView mTextMessage;

    public static AlbumWithTracks mSelectedAlbum;

    OnAlbumFragmentInteractionListener mListener;

    /**
     * These start empty so the adapters built in onCreateView have lists before any LiveData
     * emission arrives; the observers later replace these references rather than filling them.
     */
    List<AlbumWithTracks> mAudioAlbums = new ArrayList<AlbumWithTracks>();
    List<AlbumWithTracks> mVideoAlbums = new ArrayList<AlbumWithTracks>();
    List<AlbumWithTracks> mRecentAlbums = new ArrayList<AlbumWithTracks>();
    List<AlbumWithTracks> mFeaturedAlbums = new ArrayList<AlbumWithTracks>();
    /**
     * Only setupFeatured assigns this, and only from a non-empty list, so it keeps its last value
     * if every list later turns out empty.
     */
    AlbumWithTracks mFeaturedAlbum;
    boolean retry = true;

    private AlbumViewModel mViewModel;

    public AlbumFragment() {}

    /**
     * The arguments bundle is empty and nothing in this class reads it.
     */
    public static AlbumFragment newInstance() {
        AlbumFragment fragment = new AlbumFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is not attached here because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_album, container, false);
        mAudioRecyclerView = (RecyclerView) view.findViewById(R.id.audio_recycler_view);
        // Both adapters share onItemClickCallback and get mViewModel as it is at this moment,
        // which is null unless setViewModel ran before the view was created.
        mAudioAdapter = new AlbumAdapter(getContext(), mViewModel, mAudioAlbums, ALBUM_TYPE.AUDIO, false,false, true,true, onItemClickCallback);
        audioLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mAudioRecyclerView.setLayoutManager(audioLayoutManager);
        mAudioRecyclerView.setAdapter(mAudioAdapter);

        mVideoRecyclerView = (RecyclerView) view.findViewById(R.id.video_recycler_view);
        mVideoAdapter = new AlbumAdapter(getContext(),mViewModel,mVideoAlbums, ALBUM_TYPE.VIDEO, false,false, true,true, onItemClickCallback);
        videoLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mVideoRecyclerView.setLayoutManager(videoLayoutManager);
        mVideoRecyclerView.setAdapter(mVideoAdapter);

        mFeaturedImage = (ImageView) view.findViewById(R.id.featuredImageView);
        mFeaturedTitle = (TextView) view.findViewById(R.id.featured_title);
        mFeaturedDescription = (TextView) view.findViewById(R.id.featured_description);
        mFeaturedProgressBar = (ProgressBar) view.findViewById(R.id.featured_album_progress_bar);
        // This first call uses whatever lists are present now; the observers repeat it after each
        // non-empty emission.
        setupFeatured();

        return view;
    }

    private OnItemClickListener.OnItemClickCallback onItemClickCallback = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int position) {
            Log.d("TEST",String.valueOf(position));

            // Only ImageView clicks are handled. The view's tag must be a non-null ALBUM_TYPE,
            // because it picks the list that position indexes; for example, a VIDEO tag with
            // position 2 selects mVideoAlbums.get(2).
            if (view instanceof ImageView) {
                AlbumWithTracks album;
                ImageView imageView = (ImageView) view;
                ALBUM_TYPE albumType = (ALBUM_TYPE) imageView.getTag();
                switch (albumType) {
                    case VIDEO:
                        album = mVideoAlbums.get(position);
                        break;
                    case AUDIO:
                        album = mAudioAlbums.get(position);
                        break;
                    // FEATURED, the only remaining value, maps to the current featured album
                    // instead of indexing a list.
                    default:
                        album = mFeaturedAlbum;
                }

                // If no listener is set, the selection is dropped without error.
                if (mListener != null ) {
                    mListener.onAlbumSelected(album);
                }
            }
        }
    };

    public enum ALBUM_TYPE {
        VIDEO,
        AUDIO,
        FEATURED
    }

    /**
     * Can be called any number of times, because each call that finds an album resets the text,
     * progress, image and click listener.
     */
    private void setupFeatured() {
        // pick the featured album from the first non-empty list, recent albums first
        if (mRecentAlbums.size() > 0) {
            mFeaturedAlbum = mRecentAlbums.get(0);
        } else if (mFeaturedAlbums.size() > 0 ) {
            mFeaturedAlbum = mFeaturedAlbums.get(0);
        } else if (mVideoAlbums.size() > 0) {
            mFeaturedAlbum = mVideoAlbums.get(0);
        } else if (mAudioAlbums.size() > 0) {
            mFeaturedAlbum = mAudioAlbums.get(0);
        }

        // This is null only until some list has first been non-empty; after that the panel stays
        // visible.
        if (mFeaturedAlbum != null) {
            // make the featured views visible
            mFeaturedImage.setVisibility(View.VISIBLE);
            mFeaturedTitle.setVisibility(View.VISIBLE);
            mFeaturedDescription.setVisibility(View.VISIBLE);

            mFeaturedTitle.setText(mFeaturedAlbum.album.title);
            mFeaturedDescription.setText(mFeaturedAlbum.album.description);

            // The bar counts tracks: an album with 8 tracks, 3 of them completed according to the
            // view model, shows 3 of 8. This step needs mViewModel to be set.
            mFeaturedProgressBar.setMax(mFeaturedAlbum.tracks.size());
            int numberCompleted = mViewModel.numberOfCompletedTracks(mFeaturedAlbum.album.albumId);
            mFeaturedProgressBar.setProgress(numberCompleted);

            // A null or empty URL falls back to the bundled check drawable, and the FEATURED tag
            // is set only on the Picasso path.
            if (mFeaturedAlbum.album.imageURL != null && !mFeaturedAlbum.album.imageURL.isEmpty()) {
                Picasso picasso = Picasso.get();
                picasso.load(mFeaturedAlbum.album.imageURL).into(mFeaturedImage);
                mFeaturedImage.setTag(ALBUM_TYPE.FEATURED);
            } else {
                mFeaturedImage.setImageResource(R.drawable.check);
            }
            mFeaturedImage.setClickable(true);
            // The listener reads mFeaturedAlbum when the click happens, so it reports the album
            // featured at that time, not the one chosen here.
            mFeaturedImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null ) {
                        mListener.onAlbumSelected(mFeaturedAlbum);
                    }
                }
            });
        } else {
            // INVISIBLE, unlike GONE, keeps the panel's space in the layout.
            mFeaturedImage.setVisibility(View.INVISIBLE);
            mFeaturedTitle.setVisibility(View.INVISIBLE);
            mFeaturedDescription.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; any other host fails as soon as the
        // fragment is attached.
        if (context instanceof OnAlbumFragmentInteractionListener) {
            mListener = (OnAlbumFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()+" must implement OnAlbumFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public interface OnAlbumFragmentInteractionListener {
        void onAlbumSelected(AlbumWithTracks album);
    }

    /**
     * Calling this again registers another full set of observers, on whichever model is passed.
     */
    public void setViewModel(AlbumViewModel value) {
        mViewModel = value;

        // create the data stream
        observerSetup();
    }

    private void observerSetup() {
        // The observers are tied to the fragment's lifecycle, so LiveData delivers only while the
        // fragment is at least started. That is after onCreateView has built the adapters and
        // views these callbacks touch.
        mViewModel.getAudioAlbums().observe(this, new Observer<List<AlbumWithTracks>>(){
            @Override
            public void onChanged(@Nullable List<AlbumWithTracks> albums) {
                // Null or empty emissions are ignored so the previous list stays on screen; the
                // three observers below follow the same rule.
                if (albums != null && albums.size() > 0) {
                    // The field is replaced rather than filled, so the click callback indexes the
                    // same list the adapter now shows.
                    mAudioAlbums = albums;
                    mAudioAdapter.setAlbums(albums);
                    setupFeatured();
                }

            }
        });
        mViewModel.getVideoAlbums().observe(this, new Observer<List<AlbumWithTracks>>(){
            @Override
            public void onChanged(@Nullable List<AlbumWithTracks> albums) {
                if (albums != null && albums.size() > 0) {
                    mVideoAlbums = albums;
                    mVideoAdapter.setAlbums(albums);
                    setupFeatured();
                }

            }
        });

        mViewModel.getRecentAlbums().observe(this, new Observer<List<AlbumWithTracks>>() {
            @Override
            public void onChanged(@Nullable List<AlbumWithTracks> albums) {
                if (albums != null && albums.size() > 0) {
                    // Recent and featured lists have no carousel of their own; they only take part
                    // in choosing the featured album.
                    mRecentAlbums = albums;
                    setupFeatured();
                }
            }
        });

        mViewModel.getFeaturedAlbums().observe(this, new Observer<List<AlbumWithTracks>>() {
            @Override
            public void onChanged(@Nullable List<AlbumWithTracks> albums) {
                if (albums != null && albums.size() > 0) {
                    mFeaturedAlbums = albums;
                    setupFeatured();
                }
            }
        });
    }

    /**
     * Each guard skips its step if the view has not been created yet, because the adapters and
     * mFeaturedImage are only set in onCreateView.
     */
    public void refreshData() {
        if (mAudioAdapter != null ) {
            mAudioAdapter.notifyDataSetChanged();
        }
        if (mVideoAdapter != null ){
            mVideoAdapter.notifyDataSetChanged();
        }
        if (mFeaturedImage != null) {
            setupFeatured();
        }
    }

}
