/*
 * Lists recent discussions in a RecyclerView fed by a DiscussionViewModel. The host must inject
 * the view model with setDiscussionViewModel before the view is created, because onCreateView uses
 * it at once. Creating the view builds the adapter, starts observing recent discussions for the
 * view's lifetime, and calls markAllSeen on the view model. reloadData asks the view model to
 * fetch again, while refreshData only redraws the current list.
 */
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
import com.quavefen.movecloser.adapter.DiscussionAdapter;
import com.quavefen.movecloser.model.Discussion;
import com.quavefen.movecloser.viewmodel.DiscussionViewModel;

import java.util.ArrayList;
import java.util.List;

public class NotificationsFragment extends Fragment {

    /**
     * Starts empty so the adapter has a list before the first delivery; each non-null delivery
     * replaces it.
     */
    List<Discussion> mRecentDiscussions = new ArrayList<>();

    private DiscussionViewModel mDiscussionViewModel;

    private RecyclerView mDiscussionRecyclerView;
    private RecyclerView.LayoutManager discussionLayoutManager;

    DiscussionAdapter mDiscussionAdapter;

    /**
     * Adds an empty arguments bundle and no view model, so callers must still call
     * setDiscussionViewModel.
     */
    public static NotificationsFragment newInstance() {
        NotificationsFragment fragment = new NotificationsFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);

        mDiscussionRecyclerView = view.findViewById(R.id.new_discussions_recycler_view);
        mDiscussionAdapter = new DiscussionAdapter(
                getContext(),
                mDiscussionViewModel,
                mRecentDiscussions,
                -1,
                true);
        discussionLayoutManager = new LinearLayoutManager(getContext());

        mDiscussionRecyclerView.setLayoutManager(discussionLayoutManager);
        mDiscussionRecyclerView.setAdapter(mDiscussionAdapter);

        // Must follow the adapter's creation, since a LiveData delivery can arrive at once and
        // goes straight to the adapter.
        observerSetup();

        mDiscussionViewModel.markAllSeen();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void setDiscussionViewModel(DiscussionViewModel discussionsViewModel) {
        this.mDiscussionViewModel = discussionsViewModel;
    }

    private void observerSetup() {
        // Scoped to the view lifecycle, so each recreated view registers a fresh observer and the
        // old one is removed when its view is destroyed.
        mDiscussionViewModel.getRecentDiscussions().observe(getViewLifecycleOwner(),
                new Observer<List<Discussion>>() {
                    @Override
                    public void onChanged(@Nullable final List<Discussion> recentDiscussions) {
                        if (recentDiscussions != null) {
                            mRecentDiscussions = recentDiscussions;
                            mDiscussionAdapter.setDiscussions(recentDiscussions);
                        }
                    }
                });
    }

    /**
     * Does nothing before the first onCreateView, because the adapter is still null then.
     */
    public void refreshData() {
        if (mDiscussionAdapter != null) {
            mDiscussionAdapter.notifyDataSetChanged();
        }
    }

    public void reloadData() {
        // Uses the fragment's current context. New results reach the list through the observer
        // only while a view exists.
        mDiscussionViewModel.loadData(getContext());
    }
}
