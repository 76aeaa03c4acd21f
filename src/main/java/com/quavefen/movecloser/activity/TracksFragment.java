/*
 * Shows one album's cover, blurred background, title, author, description, sorted track list and
 * group members, and starts the activities for track details, adding friends and the meetup guide.
 * The host must call setSelectedAlbum before the view is created. onCreateView fills the views and
 * wires the buttons only when an album is set, and onActivityCreated then gives the track list its
 * layout manager. Group members are loaded from GroupMemberViewModel by album id and observed for
 * the view's lifetime, switching between the member list and an empty-state view. replayAlbum and
 * refreshData change the held album and push re-sorted tracks into the existing adapter.
 */
package com.quavefen.movecloser.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavefen.movecloser.R;
import com.quavefen.movecloser.adapter.GroupMemberAdapter;
import com.quavefen.movecloser.adapter.TracksAdapter;
import com.quavefen.movecloser.model.AlbumWithTracks;
import com.quavefen.movecloser.model.GroupMember;
import com.quavefen.movecloser.model.Track;
import com.quavefen.movecloser.util.RoundedButton;
import com.quavefen.movecloser.viewmodel.AlbumViewModel;
import com.quavefen.movecloser.viewmodel.GroupMemberViewModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A simple {@link Fragment} subclass showing an album's tracks and group members.
 * Use the {@link TracksFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TracksFragment extends Fragment {

    // Album with tracks
    public AlbumWithTracks mSelectedAlbum;
    /**
     * Scoped to this fragment. refreshData reloads the album through it, and replayAlbum gets the
     * same instance again from ViewModelProviders.
     */
    private AlbumViewModel mViewModel;

    // Friends / Group Members
    private RecyclerView mGroupMemberRecyclerView;
    /**
     * Placeholder shown instead of the member list when the observed member list is empty.
     */
    private LinearLayout mNoFriendsView;
    /**
     * Assigned only in onActivityCreated, where it gives the tracks list its vertical layout.
     */
    LinearLayoutManager myLayoutManager;

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private TextView mFriendsTitle;
    /**
     * Copied from the arguments in onCreate when newInstance built the fragment, and left null
     * otherwise.
     */
    private String mParam1;
    private String mParam2;

    private GroupMemberAdapter mMemberAdapter;
    private GroupMemberViewModel mGroupMemberViewModel;
    /**
     * Starts empty and is handed to the member adapter in onCreateView. The observer replaces it
     * with each non-empty list it receives and leaves it unchanged when the list turns empty.
     */
    public List<GroupMember> mGroupMembers = new ArrayList<GroupMember>();

    /**
     * Cleared in onDetach; onButtonPressed forwards to it only when it is not null.
     */
    private OnFragmentInteractionListener mListener;
    private RecyclerView mTrackView;
    private TracksAdapter mAdapter;

    public TracksFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TracksFragment.
     */
    public static TracksFragment newInstance(String param1, String param2) {
        // Passing values through the arguments Bundle, not the constructor, lets them survive the
        // framework recreating the fragment through its empty constructor.
        TracksFragment fragment = new TracksFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was created without newInstance, which leaves
        // both params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView. It swaps in a fresh adapter over the same track list, already
        // sorted in place there, and sets the layout manager, without which the RecyclerView lays
        // out no rows.
        if(mSelectedAlbum != null) {
            mAdapter = new TracksAdapter(getContext(), mSelectedAlbum.tracks, mSelectedAlbum.album, null);
            mTrackView.setAdapter(mAdapter);
            myLayoutManager = new LinearLayoutManager(getContext());
            mTrackView.setLayoutManager(myLayoutManager);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tracks, container, false);

        mViewModel = ViewModelProviders.of(this).get(AlbumViewModel.class);
        mTrackView = view.findViewById(R.id.tracks_recycler_view);
        mFriendsTitle = view.findViewById(R.id.album_friends_title);

        // Without a selected album the layout is returned bare, with no text, images, track rows,
        // button listeners or member observer.
        if(mSelectedAlbum != null) {
            // Group Members
            mGroupMemberViewModel = ViewModelProviders.of(this).get(GroupMemberViewModel.class);
            // Starts loading the members for this album id; the results arrive through the
            // LiveData observed in observerSetup.
            mGroupMemberViewModel.loadData(mSelectedAlbum.album.albumId, getContext());


            ImageView albumImage = view.findViewById(R.id.tracks_album_image);
            Picasso.get().load(this.mSelectedAlbum.album.imageURL).into(albumImage);

            ImageView albumBackground = view.findViewById(R.id.tracks_album_background);
            Picasso.get().load(this.mSelectedAlbum.album.blurredImagedURL).into(albumBackground);

            List<Track> tracks = mSelectedAlbum.tracks;
            // Because tracks is the same list object, this sorts mSelectedAlbum.tracks itself in
            // place by Track's natural order.
            Collections.sort(tracks);

            mAdapter = new TracksAdapter(getContext(), tracks, mSelectedAlbum.album, null);
            mTrackView.setAdapter(mAdapter);

            TextView albumTitle = view.findViewById(R.id.tracks_album_title);
            TextView albumAuthor = view.findViewById(R.id.tracks_album_author);
            TextView albumDescription = view.findViewById(R.id.tracks_album_description);

            albumTitle.setText(mSelectedAlbum.album.title);
            albumAuthor.setText(mSelectedAlbum.album.author);
            albumDescription.setText(mSelectedAlbum.album.description);

            ImageButton replayButton = view.findViewById(R.id.replayButton);

            // Both replay controls lead to the same confirmation dialog.
            replayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    replayAlbum(v);
                }
            });

            Button replayTextButton = view.findViewById(R.id.replayTextButton);
            replayTextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    replayAlbum(v);
                }
            });

            RoundedButton addFriendsButton = view.findViewById(R.id.add_friends_button);
            addFriendsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addFriendClicked(v);
                }
            });

            Button meetupGuideButton = view.findViewById(R.id.meetup_guide_button);
            meetupGuideButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMeetupGuide(v);
                }
            });

            mGroupMemberRecyclerView = view.findViewById(R.id.friends_recycler_view);
            mMemberAdapter = new GroupMemberAdapter(getContext(), mGroupMembers);
            mGroupMemberRecyclerView.setAdapter(mMemberAdapter);
            // Members scroll sideways in a single row.
            LinearLayoutManager lmg = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            mGroupMemberRecyclerView.setLayoutManager(lmg);

            mNoFriendsView = view.findViewById(R.id.no_friends_recycler_view);

            // Must come after the member views and adapter are assigned, because the observer
            // callback uses them.
            observerSetup();
        }

        return view;
    }

    /**
     * Must be called before the view is created for the album to be shown. Setting it later only
     * affects refreshData and the click handlers.
     */
    public void setSelectedAlbum(AlbumWithTracks mSelectedAlbum) {
        this.mSelectedAlbum = mSelectedAlbum;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Nothing is reset until the user confirms with OK; Cancel only closes the dialog.
     */
    public void replayAlbum(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle("Please Confirm");
        builder.setMessage("Replaying this album will reset your discussions, progress, and friends. Would you like to continue?");

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        // Kept because inside the listener below, this refers to the listener, while
        // ViewModelProviders needs the fragment to return the same fragment-scoped AlbumViewModel.
        TracksFragment fragment = this;

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                AlbumViewModel viewModel = ViewModelProviders.of(fragment).get(AlbumViewModel.class);
                // After the view model is asked to reset the album, the local tracks also lose
                // their completed value, so the rows show the reset without a reload.
                viewModel.replayAlbum(mSelectedAlbum.album.albumId, getContext());

                Iterator<Track> iterator = mSelectedAlbum.tracks.iterator();
                while (iterator.hasNext()) {
                    iterator.next().completed = null;
                }

                // mAdapter is null only when no view was built with an album. Otherwise the
                // cleared tracks are re-sorted and pushed to the existing adapter.
                if (mAdapter != null) {
                    List<Track> tracks = mSelectedAlbum.tracks;
                    Collections.sort(tracks);
                    mAdapter.setTracks(tracks);
                }
            }
        });
        builder.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener keeps onButtonPressed from calling into a host the fragment has
        // left.
        mListener = null;
    }

    /**
     * Opens track details with the track and its album as extras. mSelectedAlbum must be set,
     * because it is read without a null check.
     */
    public void trackClicked(View v, Track track) {
        Intent intent = new Intent(getContext(), TrackDetailActivity.class);
        intent.putExtra("track", track);
        intent.putExtra("album", this.mSelectedAlbum.album);
        this.getContext().startActivity(intent);
    }

    /**
     * Callback for passing interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    public void addFriendClicked(View view) {
        // Hands the album to ChooseOrgMemberActivity as the "album" extra. Like the other
        // launchers, it needs mSelectedAlbum to be set.
        Intent intent = new Intent(getContext(), ChooseOrgMemberActivity.class);
        intent.putExtra("album", this.mSelectedAlbum.album);
        this.getContext().startActivity(intent);
    }

    public void showMeetupGuide(View view) {
        Intent intent = new Intent(getContext(), MeetupGuideActivity.class);
        intent.putExtra("album", this.mSelectedAlbum.album);
        this.getContext().startActivity(intent);
    }

    /**
     * Replaces the held album with the view model's current copy for the same album id, then
     * re-sorts its tracks and pushes them to the existing adapter. Does nothing when no album was
     * set.
     */
    public void refreshData() {
        if (this.mSelectedAlbum != null) {
            this.mSelectedAlbum = mViewModel.findAlbumWithTracks(mSelectedAlbum.album.albumId);

            if (mAdapter != null) {
                List<Track> tracks = mSelectedAlbum.tracks;
                Collections.sort(tracks);
                mAdapter.setTracks(tracks);
            }
        }
    }

    /**
     * Bound to the view lifecycle owner, so updates stop when the view is destroyed and observers
     * from a recreated view do not pile up.
     */
    private void observerSetup() {
        // Update the friends section when the group members change
        mGroupMemberViewModel.getGroupMembersForAlbum().observe(getViewLifecycleOwner(), new Observer<List<GroupMember>>() {

            @Override
            public void onChanged(@Nullable List<GroupMember> mGroupMembers) {
                // A null list changes nothing. An empty one hides the title and the list and shows
                // the placeholder, leaving the adapter's previous members in place.
                if (mGroupMembers != null) {
                    if (mGroupMembers.size() > 0) {
                        TracksFragment.this.mGroupMembers = mGroupMembers;
                        mMemberAdapter.setGroupMembers(mGroupMembers);
                        mNoFriendsView.setVisibility(View.GONE);
                        mFriendsTitle.setVisibility(View.VISIBLE);
                        mGroupMemberRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        // no members found
                        mFriendsTitle.setVisibility(View.GONE);
                        mNoFriendsView.setVisibility(View.VISIBLE);
                        mGroupMemberRecyclerView.setVisibility(View.GONE);
                    }
                }
            }
        });

    }
}
