/*
 * Hosts the app's main screen. On creation it starts a new Ahoy visit and checks Google Play
 * services. If an onboarding step is still open (login, photo upload, organization choice), it
 * starts that screen and builds no UI. Otherwise it passes the Firebase instance token to
 * MoveAPI.registerDevice, obtains activity-scoped view models and creates one instance of each
 * fragment, reused for every bottom-navigation switch into the main container. Launch extras pick
 * the first screen, fragments report back through the two listener interfaces, and an observer on
 * unseen discussions keeps the notifications badge current.
 */
package com.quavefen.movecloser.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.github.galvolia.ahoy.AhoySingleton;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.quavefen.movecloser.R;
import com.quavefen.movecloser.model.Album;
import com.quavefen.movecloser.model.AlbumWithTracks;
import com.quavefen.movecloser.model.Discussion;
import com.quavefen.movecloser.model.User;
import com.quavefen.movecloser.util.MoveAPI;
import com.quavefen.movecloser.viewmodel.AlbumViewModel;
import com.quavefen.movecloser.viewmodel.DiscussionViewModel;
import com.quavefen.movecloser.viewmodel.InvitationViewModel;
import com.quavefen.movecloser.viewmodel.TrackViewModel;

import java.util.Collections;
import java.util.List;

/**
 * Implements both fragment listener interfaces, so AlbumFragment and ProfileFragment route album
 * picks, invites, settings, stats, feedback, tutorial and logout back here.
 */
public class MainActivity
        extends AppCompatActivity
        implements AlbumFragment.OnAlbumFragmentInteractionListener,
        ProfileFragment.OnProfileFragmentInteractionListener {

    /**
     * Each fragment is created once in onCreate and reused by every navigation switch. All of them
     * stay null when onCreate diverts to an onboarding screen, which is why onResume checks them
     * for null.
     */
    AlbumFragment mAlbumFragment;
    TracksFragment mTracksFragment;
    LibraryFragment mLibraryFragment;
    NotificationsFragment mNotificationsFragment;
    BottomNavigationView mBottomNavigationView;
    ProfileFragment mProfileFragment;
    InvitesFragment mInvitesFragment;

    /**
     * Shared by AlbumFragment and LibraryFragment through their setters, so both read the same
     * activity-scoped album data.
     */
    AlbumViewModel mViewModel;

    DiscussionViewModel mDiscussionViewModel;

    /**
     * Both badge views are inflated in onCreate and attached to the notifications item;
     * observerSetup writes the unseen count into them.
     */
    TextView mNotificationBadgeTextView;

    View mNotificationsBadgeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the login checks, so a visit is started on every creation of this activity,
        // including onboarding launches.
        AhoySingleton.newVisit(Collections.emptyMap());

        // Only the prompt shown on failure is used here; the boolean result is not read.
        checkPlayServices();

        setContentView(R.layout.activity_main);

        // Captured because inside the anonymous completion listener below, this refers to the
        // listener and not the activity.
        final Context context = this;
        // Checked in order: login, then photo, then organization. Only the first unmet step is
        // started. Organization counts as done when it is either set or skipped.
        if (!User.isLoggedIn(this)) {
            startActivity(new Intent(this, IntroActivity.class));
        } else if (!User.photoUploaded(this)) {
            startActivity(new Intent(this, UploadPhotoActivity.class));
        } else if (!User.orgSet(this) && !User.orgSkipped(this)) {
            Intent intent = new Intent(this, ChooseOrganizationActivity.class);
            intent.putExtra("hideBack", true);
            startActivity(intent);
        } else {
            // Get token
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(@NonNull Task<InstanceIdResult> task) {
                            // On failure the error is logged and no device registration happens
                            // for this launch.
                            if (!task.isSuccessful()) {
                                Log.w("MAINACTIVITY", "getInstanceId failed", task.getException());
                                return;
                            }

                            // Get new Instance ID token
                            String token = task.getResult().getToken();

                            // Log and register the device
                            Log.d("MAINACTIVITY", "token: " + token);
                            MoveAPI.registerDevice(context, token);
                        }
                    });

            // Final so the navigation listener below can commit transactions with it.
            final FragmentManager fragmentManager = getSupportFragmentManager();

            // ViewModelProviders scopes each model to this activity, so the same instance survives
            // configuration changes and is what the fragments receive.
            mViewModel = ViewModelProviders.of(this).get(AlbumViewModel.class);

            mViewModel.loadData(this);

            TrackViewModel trackViewModel = ViewModelProviders.of(this).get(TrackViewModel.class);

            InvitationViewModel invitationViewModel = ViewModelProviders.of(this)
                    .get(InvitationViewModel.class);
            invitationViewModel.loadData(this);

            mDiscussionViewModel = ViewModelProviders.of(this).get(DiscussionViewModel.class);
            mDiscussionViewModel.loadData(this);

            // View models are handed in before any fragment is shown. NotificationsFragment, for
            // one, dereferences its model in onCreateView.
            mAlbumFragment = new AlbumFragment();
            mAlbumFragment.setViewModel(mViewModel);

            mTracksFragment = new TracksFragment();

            mLibraryFragment = new LibraryFragment();
            mLibraryFragment.setViewModel(mViewModel);

            mNotificationsFragment = new NotificationsFragment();
            mNotificationsFragment.setDiscussionViewModel(mDiscussionViewModel);

            mInvitesFragment = new InvitesFragment();
            mInvitesFragment.setInvitationViewModel(invitationViewModel);

            mProfileFragment = new ProfileFragment();

            mBottomNavigationView = findViewById(R.id.navigation);

            // A ColorStateList uses the first state set that matches. An enabled, checked,
            // unpressed item fails the first three rows and gets white. An enabled, unchecked item
            // matches the second row and gets red.
            int[][] states = new int[][] {
                    new int[] { - android.R.attr.state_enabled}, // disabled
                    new int[] { -android.R.attr.state_checked}, // unchecked
                    new int[] {  android.R.attr.state_pressed}, // pressed
                    new int[] {  android.R.attr.state_enabled}  // enabled
            };

            int[] colors = new int[] {
                    Color.WHITE,
                    Color.RED,
                    Color.RED,
                    Color.WHITE
            };

            ColorStateList myList = new ColorStateList(states, colors);

            mBottomNavigationView.setItemIconTintList(myList);
            mBottomNavigationView.setItemTextColor(myList);

            // The badge is inflated without a parent and added as a child of the notifications
            // item view, so it is drawn inside that tab.
            final BottomNavigationItemView itemView = (BottomNavigationItemView) mBottomNavigationView
                    .findViewById(R.id.navigation_notifications);

            mNotificationsBadgeView = LayoutInflater.from(this)
                    .inflate(R.layout.badge_layout, null);
            mNotificationBadgeTextView = (TextView) mNotificationsBadgeView
                    .findViewById(R.id.notificationsBadgeTextView);

            itemView.addView(mNotificationsBadgeView);
            // Must come after both badge fields are set, because the observer's callback writes to
            // them.
            observerSetup();

            // Each tap replaces the container contents and pushes a back-stack entry. The default
            // branch sends any other item id to the profile fragment.
            mBottomNavigationView.setOnNavigationItemSelectedListener(
                    new BottomNavigationView.OnNavigationItemSelectedListener() {

                        @Override
                        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                            Fragment fragment;

                            switch (item.getItemId()) {
                                case R.id.navigation_home:
                                    fragment = mAlbumFragment;
                                    break;
                                case R.id.navigation_library:
                                    fragment = mLibraryFragment;
                                    break;
                                case R.id.navigation_notifications:
                                    // Asks the discussion view model to fetch again before the
                                    // list is shown.
                                    mNotificationsFragment.reloadData();
                                    fragment = mNotificationsFragment;
                                    break;
                                default:
                                    fragment = mProfileFragment;
                                    break;
                            }

                            fragmentManager.beginTransaction()
                                    .replace(R.id.main_container, fragment)
                                    .addToBackStack(null)
                                    .commit();

                            // Returning true tells BottomNavigationView to show the tapped item as
                            // selected.
                            return true;
                        }
                    });

            // Only the presence of the showGetStarted key matters; its value is never read. The key
            // is taken off once the lookup is made, so onResume does not open the album again.
            if (getIntent().getExtras() != null &&
                    getIntent().getExtras().containsKey("showGetStarted")) {
                if(mViewModel == null) {
                    mViewModel = ViewModelProviders.of(this).get(AlbumViewModel.class);
                    mViewModel.loadData(this);
                }
                // The album loads asynchronously; the callback opens the tracks screen only once
                // it is ready.
                mViewModel.findOrLoadAlbumWIthTracks(
                        44,
                        this,
                        new AlbumViewModel.OnLoadDoneCallback() {
                            @Override
                            public void OnLoadDoneCallback(AlbumWithTracks album) {
                                onAlbumSelected(album);
                            }
                        });
                getIntent().removeExtra("showGetStarted");
            } else if (!User.hasSeenTeaser(this)) {
                // The teaser is started on top, and home is selected underneath so home is what
                // shows behind it.
                startActivity(new Intent(this, TeaserActivity.class));
                // Selecting an item programmatically goes through the selection listener above,
                // which commits the album fragment.
                mBottomNavigationView.setSelectedItemId(R.id.navigation_home);
            } else if (getIntent().getExtras() != null) {
                // The invitations flag is checked before the album extra, so it wins when both are
                // present.
                if (getIntent().getExtras().getBoolean("showInvitations")) {
                    onShowInvites();
                    return;
                }

                // Only albumId of the serialized album is used: the view model's own
                // album-with-tracks for that id is what gets opened.
                Album selectedAlbum = (Album) getIntent().getExtras().getSerializable("album");
                AlbumWithTracks selectedAlbumWithTracks = selectedAlbum != null
                        ? mViewModel.findAlbumWithTracks(selectedAlbum.albumId) : null;
                // With extras that carry neither key, the home tab is selected.
                if (selectedAlbum != null) {
                    onAlbumSelected(selectedAlbumWithTracks);
                    return;
                }
                mBottomNavigationView.setSelectedItemId(R.id.navigation_home);
            } else {
                // Plain launch with no extras: the home tab is selected, which shows the album
                // fragment through the navigation listener.
                mAlbumFragment.setViewModel(mViewModel);
                mBottomNavigationView.setSelectedItemId(R.id.navigation_home);
            }
        }
    }

    @Override
    public void onResume() {
        // Runs on every return to this activity. Play services are checked again, and the album
        // and track fragments redraw whatever their data now holds.
        super.onResume();
        checkPlayServices();

        if (mAlbumFragment != null) {
            mAlbumFragment.refreshData();
        }
        if (mTracksFragment != null) {
            mTracksFragment.refreshData();
        }

        // onCreate takes the get-started key off once its lookup is made, so this lookup runs only
        // for an intent that still carries it; the key is then taken off, and later resumes keep
        // the screen that is shown.
        if (getIntent().getExtras() != null &&
                getIntent().getExtras().containsKey("showGetStarted")) {
            if(mViewModel == null) {
                mViewModel = ViewModelProviders.of(this).get(AlbumViewModel.class);
                mViewModel.loadData(this);
            }
            mViewModel.findOrLoadAlbumWIthTracks(
                    44,
                    this,
                    new AlbumViewModel.OnLoadDoneCallback() {
                        @Override
                        public void OnLoadDoneCallback(AlbumWithTracks album) {
                            onAlbumSelected(album);
                        }
                    });
            getIntent().removeExtra("showGetStarted");
        }
    }

    @Override
    public void onAlbumSelected(AlbumWithTracks album) {
        // TracksFragment is a single reused instance, so this album replaces the one shown before.
        mTracksFragment.setSelectedAlbum(album);

        this.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_container, mTracksFragment)
                .addToBackStack(null)
                .addToBackStack(null)
                .commit();
    }

    public void enterCode(View view) {
        startActivity(new Intent(this, EnterCodeActivity.class));
    }

    /**
     * Reloads invitations and highlights the notifications tab, then puts the invites fragment in
     * the container, so invites appear under that tab.
     */
    @Override
    public void onShowInvites() {
        mInvitesFragment.reloadData();

        mBottomNavigationView.setSelectedItemId(R.id.navigation_notifications);

        this.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_container, mInvitesFragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onSettings() {
        startActivity(new Intent(this, EditProfileActivity.class));
    }

    @Override
    public void onMyOrg() {
        // The same stats activity serves both onMyOrg and onSiteStats; only the siteStats flag
        // differs.
        Intent intent = new Intent(this, OrgStatsActivity.class);
        intent.putExtra("siteStats", false);
        startActivity(intent);
    }

    @Override
    public void onSiteStats() {
        Intent intent = new Intent(this, OrgStatsActivity.class);
        intent.putExtra("siteStats", true);
        startActivity(intent);
    }

    @Override
    public void onFeedback() {
        // The message/rfc822 type narrows the chooser to mail apps. If no app can handle it,
        // ActivityNotFoundException is caught and a toast is shown instead.
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
        i.putExtra(Intent.EXTRA_SUBJECT, "Contact Us");
        try {
            startActivity(Intent.createChooser(i, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTutorial() {
        startActivity(new Intent(this, TeaserActivity.class));
    }

    /**
     * Unlike onShowInvites, this leaves the selected tab unchanged.
     */
    public void showInvites(View view) {
        mInvitesFragment.reloadData();

        this.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_container, mInvitesFragment)
                .addToBackStack(null)
                .commit();
    }

    public void showComments(View view) {
        this.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_container, mNotificationsFragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Returns home by selecting the tab, which runs the navigation listener and pushes the album
     * fragment again.
     */
    public void back(View view) {
        mBottomNavigationView.setSelectedItemId(R.id.navigation_home);
    }

    @Override
    public void onLogout() {
        // Clears the stored user through User.logout and opens the intro screen; this activity is
        // not finished here.
        User.logout(this);

        startActivity(new Intent(this, IntroActivity.class));
    }

    /**
     * Static, so it holds no implicit reference to the activity. It finds the album on a
     * background thread and hands it to TracksFragment on the main thread in onPostExecute. Only
     * the first id passed to execute is used.
     */
    private static class LoadAlbumAsyncTask extends AsyncTask<Integer, Void, Void> {
        private AlbumWithTracks album;
        private AlbumViewModel mViewModel;
        private TracksFragment mTracksFragment;
        private BottomNavigationView mBottomNavigationView;
        private Context mContext;

        LoadAlbumAsyncTask(AlbumViewModel viewModel, TracksFragment fragment,
                           BottomNavigationView bottomNavigationView, Context context) {
            this.mViewModel = viewModel;
            this.mTracksFragment = fragment;
            this.mBottomNavigationView = bottomNavigationView;
            this.mContext = context;
        }

        @Override
        protected Void doInBackground(Integer... albumIds) {

            album = mViewModel.findAlbumWithTracks(albumIds[0]);

            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            mTracksFragment.setSelectedAlbum(album);
        }
    }

    /**
     * Returns true when Play services are available. Otherwise it asks GoogleApiAvailability to
     * make them available, which prompts the user, and returns false.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            googleAPI.makeGooglePlayServicesAvailable(this);
            return false;
        }

        return true;
    }

    private void observerSetup() {
        // Observed with the activity as owner, so updates stop when it is destroyed.
        mDiscussionViewModel.getUnseenDiscussions().observe(this,
            new Observer<List<Discussion>>() {
                @Override
                public void onChanged(@Nullable final List<Discussion> unseenDiscussions) {
                    // A null list leaves the badge as it was. Three unseen discussions show the
                    // badge with "3"; an empty list hides it.
                    if (unseenDiscussions != null) {
                        if (unseenDiscussions.size() > 0) {
                            mNotificationsBadgeView.setVisibility(View.VISIBLE);
                            mNotificationBadgeTextView.setText(Integer.toString(unseenDiscussions.size()));
                        } else {
                            mNotificationsBadgeView.setVisibility(View.GONE);
                        }

                    }
                }
            });
    }
}
