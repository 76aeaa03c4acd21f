/*
 * Shows two invitation lists in separate RecyclerViews: mNewInvites, fed by the view model's
 * getMyInvitations, and mMyInvites, fed by getSentInvitations. setInvitationViewModel must be
 * called before the view is created, because onCreateView registers observers on that view model
 * and onResume asks it to load data. Each row's accept, resend, delete or select action looks up
 * the invitation by index in the matching list. It then calls the view model with a ResultHandler
 * whose callbacks show a dialog, redraw the lists or open the album's tracks in place of this
 * fragment.
 */
package com.quavefen.movecloser.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.error.ANError;
import com.quavefen.movecloser.R;
import com.quavefen.movecloser.ResultHandler;
import com.quavefen.movecloser.adapter.InvitationAdapter;
import com.quavefen.movecloser.model.AlbumWithTracks;
import com.quavefen.movecloser.model.Invitation;
import com.quavefen.movecloser.viewmodel.AlbumViewModel;
import com.quavefen.movecloser.viewmodel.InvitationViewModel;

import java.util.ArrayList;
import java.util.List;

public class InvitesFragment extends Fragment {
    private RecyclerView mNewRecyclerView;
    private RecyclerView.LayoutManager newLayoutManager;
    InvitationAdapter mNewAdapter;
    private RecyclerView mMyRecyclerView;
    private RecyclerView.LayoutManager myLayoutManager;
    InvitationAdapter mMyAdapter;

    AlbumViewModel mAlbumViewModel;

    /**
     * Both lists start empty and are later replaced, not filled, by the observers. The click
     * listeners read these fields at click time, so they index into the latest list handed to the
     * adapters.
     */
    List<Invitation> mNewInvites = new ArrayList<>();
    List<Invitation> mMyInvites = new ArrayList<>();

    private InvitationViewModel mInvitationViewModel;

    boolean retry = true;

    /**
     * Attaches an empty argument bundle. The view model is not passed here and has to be set
     * separately through setInvitationViewModel.
     */
    public static InvitesFragment newInstance() {
        InvitesFragment fragment = new InvitesFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invites, container, false);

        mNewRecyclerView = view.findViewById(R.id.new_invites_recycler_view);
        // Scoped to this fragment, so this AlbumViewModel is separate from any instance the
        // activity holds. It is used only to look up an album by id when a row is selected or an
        // invitation is accepted.
        mAlbumViewModel = ViewModelProviders.of(this).get(AlbumViewModel.class);
        // Both adapters get the same four actions and differ only in which list the index is
        // looked up in.
        mNewAdapter = new InvitationAdapter(getContext(), mNewInvites, new InvitationAdapter.InvitationButtonClickListener() {
            @Override
            public void onAccept(int index) {
                acceptInvite(mNewInvites.get(index));
            }

            @Override
            public void onResend(int index) {
                resendInvite(mNewInvites.get(index));
            }

            @Override
            public void onDelete(int index) {
                deleteInvite(mNewInvites.get(index));
            }

            @Override
            public void onSelect(int index) {
                Invitation invitation = mNewInvites.get(index);
                // If the lookup gives null, goToAlbum returns at once and the tap has no visible
                // effect.
                AlbumWithTracks album = mAlbumViewModel.findAlbumWithTracks(invitation.albumId);
                goToAlbum(album);
            }
        });

        newLayoutManager = new LinearLayoutManager(getContext());
        mNewRecyclerView.setLayoutManager(newLayoutManager);
        mNewRecyclerView.setAdapter(mNewAdapter);

        mMyRecyclerView = view.findViewById(R.id.my_invitations_recycler_view);
        mMyAdapter = new InvitationAdapter(getContext(), mMyInvites, new InvitationAdapter.InvitationButtonClickListener() {
            @Override
            public void onAccept(int index) {
                acceptInvite(mMyInvites.get(index));
            }

            @Override
            public void onResend(int index) {
                resendInvite(mMyInvites.get(index));
            }

            @Override
            public void onDelete(int index) {
                deleteInvite(mMyInvites.get(index));
            }

            @Override
            public void onSelect(int index) {
                Invitation invitation = mMyInvites.get(index);
                AlbumWithTracks album = mAlbumViewModel.findAlbumWithTracks(invitation.albumId);
                goToAlbum(album);
            }
        });
        myLayoutManager = new LinearLayoutManager(getContext());
        mMyRecyclerView.setLayoutManager(myLayoutManager);
        mMyRecyclerView.setAdapter(mMyAdapter);


        // Needs mInvitationViewModel to be set already. The observers are tied to the view's
        // lifecycle, so they stop when the view is destroyed, and a recreated view registers fresh
        // ones instead of adding duplicates.
        observerSetup();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including on return from the tracks screen. The new lists
        // arrive through the observers set up in onCreateView.
        reloadData();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    public void setInvitationViewModel(InvitationViewModel invitationViewModel) {
        mInvitationViewModel = invitationViewModel;
    }

    /**
     * Replaces whatever is in main_container with the tracks screen for the album and records the
     * change on the back stack, so Back returns here. The album is set on a field of the new
     * fragment rather than passed through arguments.
     */
    public void goToAlbum(AlbumWithTracks selectedAlbum) {
        if(selectedAlbum == null) {
            return;
        }

        TracksFragment tracksFragment = new TracksFragment();
        tracksFragment.mSelectedAlbum = selectedAlbum;
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.main_container, tracksFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void observerSetup() {
        mInvitationViewModel.getMyInvitations().observe(getViewLifecycleOwner(), new Observer<List<Invitation>>() {
            @Override
            public void onChanged(@Nullable List<Invitation> invitations) {
                if (invitations != null) {
                    // The field is replaced, not just the adapter's list, so the click listeners'
                    // index lookups stay in step with what the adapter shows. A null value is
                    // ignored and the previous list stays.
                    InvitesFragment.this.mNewInvites = invitations;
                    mNewAdapter.setInvitations(invitations);
                }
            }
        });

        mInvitationViewModel.getSentInvitations().observe(getViewLifecycleOwner(), new Observer<List<Invitation>>() {
            @Override
            public void onChanged(@Nullable List<Invitation> invitations) {
                if (invitations != null) {
                    InvitesFragment.this.mMyInvites = invitations;
                    mMyAdapter.setInvitations(invitations);
                }
            }
        });
    }

    /**
     * Only redraws the adapters with the lists they already hold and fetches nothing; reloadData
     * does the fetching. The null checks let it run before onCreateView has built the adapters.
     */
    public void refreshData() {
        if(mNewAdapter != null) {
            mNewAdapter.notifyDataSetChanged();
        }
        if(mMyAdapter != null) {
            mMyAdapter.notifyDataSetChanged();
        }
    }

    public void reloadData() {
        mInvitationViewModel.loadData(getContext());
    }

    public void acceptInvite(Invitation invitation) {
        mInvitationViewModel.acceptInvitation(invitation.invitationId, getContext(), new ResultHandler<Void>() {
            @Override
            public void onSuccess(Void result) {
                // Opens the accepted invitation's album using the same lookup and null rule as
                // selecting a row.
                AlbumWithTracks album = mAlbumViewModel.findAlbumWithTracks(invitation.albumId);
                goToAlbum(album);
            }

            @Override
            public void onFailure(Exception exception) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                alertDialog.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.setTitle("Unable to send your invitation");
                String message = "";
                // A 409 shows the server's text, cut from the raw body as in InvitationActivity;
                // for {"message":"Already accepted"} it shows Already accepted. Every other code
                // gets the generic message.
                if(((ANError) exception).getErrorCode() == 409) {
                    String errorBody = ((ANError) exception).getErrorBody();
                    String startString = "message\":\"";
                    int startPos = errorBody.indexOf(startString) + startString.length();
                    int endPos = errorBody.length() - 2;
                    message = errorBody.substring(startPos, endPos);
                } else {
                    message = "We were unable to send your invitation, please try again later.";
                }
                alertDialog.setMessage(message);
                alertDialog.show();
            }
        });
    }

    public void resendInvite(Invitation invitation) {
        // Success and failure each show a one-button dialog, and the lists are left as they are.
        mInvitationViewModel.resendInvitation(invitation.invitationId, getContext(), new ResultHandler<Void>() {
            @Override
            public void onSuccess(Void result) {
                AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                alertDialog.setTitle("Invitation resent");
                alertDialog.setMessage("Your invitation was resent");
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();

            }

            @Override
            public void onFailure(Exception exception) {
                AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                alertDialog.setTitle("Unble to resend invite");
                alertDialog.setMessage("Invitation was unable to be resent.  Please try again later");
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();

            }
        });
    }

    public void deleteInvite(Invitation invitation) {
        mInvitationViewModel.deleteInvitation(invitation.invitationId, getContext(), new ResultHandler<Void>() {
            @Override
            public void onSuccess(Void result) {
                // Redraws with the lists already held and requests no reload. The rows change only
                // if the view model has updated those lists or the observers deliver new ones.
                refreshData();
            }

            @Override
            public void onFailure(Exception exception) {
                AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                alertDialog.setTitle("Unble to delete invite");
                alertDialog.setMessage("Invitation was unable to be deleted.  Please try again later");
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();

            }
        });
    }
}
