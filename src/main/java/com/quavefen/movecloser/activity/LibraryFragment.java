package com.quavefen.movecloser.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

import java.util.ArrayList;
import java.util.List;

/**
 * Shows all, completed and suggested albums in rows. Like AlbumFragment, it gets the activity's
 * AlbumViewModel through setViewModel, and a tapped album goes to the host's onAlbumSelected.
 */
public class LibraryFragment extends Fragment {

    private final AlbumRow mAllAlbums = new AlbumRow();
    private final AlbumRow mCompletedAlbums = new AlbumRow();
    private final AlbumRow mSuggestedAlbums = new AlbumRow();

    private AlbumViewModel mViewModel;
    private AlbumFragment.OnAlbumFragmentInteractionListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_library, container, false);
        mAllAlbums.show(view, R.id.all_albums_recycler_view);
        mCompletedAlbums.show(view, R.id.completed_albums_recycler_view);
        mSuggestedAlbums.show(view, R.id.suggested_albums_recycler_view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AlbumFragment.OnAlbumFragmentInteractionListener) {
            mListener = (AlbumFragment.OnAlbumFragmentInteractionListener) context;
        }
    }

    /**
     * Call this once, before the view is created; the rows keep the latest lists across views.
     */
    public void setViewModel(AlbumViewModel value) {
        mViewModel = value;
        mViewModel.getAllAlbums().observe(this, mAllAlbums);
        mViewModel.getCompletedAlbums().observe(this, mCompletedAlbums);
        mViewModel.getSuggestedAlbums().observe(this, mSuggestedAlbums);
    }

    /**
     * One row of albums: it keeps its latest list and opens the album that is tapped.
     */
    private class AlbumRow implements Observer<List<AlbumWithTracks>>, OnItemClickListener.OnItemClickCallback {
        private List<AlbumWithTracks> mAlbums = new ArrayList<>();
        private AlbumAdapter mAdapter;

        void show(View view, int recyclerViewId) {
            // The row's own list says which album a tap means, so the adapter's type tag is unused.
            mAdapter = new AlbumAdapter(getContext(), mViewModel, mAlbums, null, false, false, true, true, this);
            RecyclerView recyclerView = view.findViewById(recyclerViewId);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(mAdapter);
        }

        @Override
        public void onChanged(@Nullable List<AlbumWithTracks> albums) {
            if (albums != null) {
                mAlbums = albums;
                if (mAdapter != null) {
                    mAdapter.setAlbums(albums);
                }
            }
        }

        @Override
        public void onItemClicked(View view, int position) {
            if (mListener != null) {
                mListener.onAlbumSelected(mAlbums.get(position));
            }
        }
    }
}
