/*
 * Shows one track's detail screen: the Track comes from the intent extras and is reloaded from
 * TrackViewModel on an AsyncTask, whose completion calls refreshData to draw the image and the
 * chosen tab (scripture, devotional or discussion). For audio albums, onStart binds and starts
 * MusicService; the connection callback prepares the MediaPlayer, audioClicked toggles playback,
 * and a single-thread scheduled executor refreshes an "m:ss" label each second through
 * runOnUiThread. Question and group-member LiveData feed the QuestionAdapter shown on the
 * discussion tab. Playing or completing a track stamps the time locally through the view model and
 * reports it through MoveAPI. onCreate must run before onStart, since it sets mAlbum and
 * musicConnection, which onStart reads.
 */
package com.quavefen.movecloser.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavefen.movecloser.R;
import com.quavefen.movecloser.ResultHandler;
import com.quavefen.movecloser.adapter.QuestionAdapter;
import com.quavefen.movecloser.model.Album;
import com.quavefen.movecloser.model.GroupMember;
import com.quavefen.movecloser.model.QuestionWithDiscussion;
import com.quavefen.movecloser.model.Track;
import com.quavefen.movecloser.model.User;
import com.quavefen.movecloser.util.MoveAPI;
import com.quavefen.movecloser.util.MoveUtil;
import com.quavefen.movecloser.util.MusicService;
import com.quavefen.movecloser.util.RoundedButton;
import com.quavefen.movecloser.viewmodel.GroupMemberViewModel;
import com.quavefen.movecloser.viewmodel.QuestionViewModel;
import com.quavefen.movecloser.viewmodel.TrackViewModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TrackDetailActivity extends AppCompatActivity {

    /**
     * Kept as a field so anonymous classes below (ServiceConnection, ResultHandler, HashMap
     * initialisers) can reach the activity, where a bare this would mean the inner object.
     */
    private final Context context = this;
    private TrackViewModel mViewModel;

    private Track mTrack;
    private Album mAlbum;
    private WebView mContentView;
    private Button mDevotionalButton;
    private Button mScriptureButton;
    private Button mDiscussionButton;
    private Button mAudioPlayButton;
    private Button mCompleteButton;
    /**
     * Request code passed to startActivityForResult when the video viewer is launched.
     */
    public static final int TRACK_COMPLETE = 1;

    private TextView mAudioPositionView;

    // setting up audio service and intents, etc
    private MediaPlayer mMediaPlayer;
    private MusicService musicSrv;
    private Intent playIntent;
    /**
     * Set true only in onServiceConnected for audio albums; onDestroy unbinds only while it is
     * true.
     */
    private boolean musicBound = false;
    private ServiceConnection musicConnection;

    private View mDevotionalSelector;
    private View mScriptureSelector;

    private View mDiscussionSelector;
    private RecyclerView mQuestionRecyclerView;
    private TextView mDiscussionFriendsLabel;
    private RoundedButton mAddFriendButton;

    QuestionAdapter mQuestionAdapter;
    /**
     * Starts empty and is handed to the adapter; the question observer replaces it with each
     * non-null list that arrives.
     */
    List<QuestionWithDiscussion> mQuestions = new ArrayList<>();

    private RecyclerView.LayoutManager questionLayoutManager;

    private QuestionViewModel mQuestionViewModel;
    private GroupMemberViewModel mGroupMemberViewModel;

    /**
     * Null whenever the position ticker is stopped; created lazily by
     * startUpdatingCallbackWithPosition.
     */
    private ScheduledExecutorService mExecutor;

    public enum DISPLAY_TYPE {
        SCRIPTURE,
        DEVOTIONAL,
        DISCUSSION
    }

    /**
     * Defaults to SCRIPTURE and becomes DISCUSSION when the "show_discussion" extra is true;
     * refreshData reads it to pick the tab. The show methods do not change it.
     */
    public DISPLAY_TYPE currentDisplayType = DISPLAY_TYPE.SCRIPTURE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_detail);

        // getExtras() is dereferenced directly, so the launching intent is expected to carry
        // extras including a Serializable "track".
        mTrack = (Track) getIntent().getExtras().getSerializable("track");
        if (getIntent().getExtras().getBoolean("show_discussion", false)) {
            currentDisplayType = DISPLAY_TYPE.DISCUSSION;
        }

        if (mTrack != null) {
            mViewModel = ViewModelProviders.of(this).get(TrackViewModel.class);
            // The task reloads the track by id off the main thread; its onPostExecute swaps in the
            // fresh Track and calls refreshData, so tab content is drawn only after that load.
            new LoadTrackAsyncTask(mViewModel, this, this).execute(mTrack.trackId);
            // The album lookup runs synchronously here because its media type and current group
            // ids are needed further down in onCreate.
            mAlbum = mViewModel.findAlbumWithTracks(mTrack.albumId).album;

            // Analytics event built with a double-brace HashMap (an anonymous subclass whose
            // initialiser fills the map).
            MoveAPI.track("Track Clicked", new HashMap<String, Object>() {
                {
                    put("user_id", new Integer(User.id(context)));
                    put("track_id", mTrack.trackId);
                }
            });


        }

        mAudioPositionView = (TextView) findViewById(R.id.audio_time_label);
        mAudioPlayButton = (Button) findViewById(R.id.audio_play_button);

        // Built in onCreate so it exists before onStart binds the service with it.
        musicConnection = new ServiceConnection(){

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                MusicService.MusicBinder binder = (MusicService.MusicBinder)service;
                //get service
                musicSrv = binder.getService();
                // For audio albums the service prepares a player for this track's mediaURL and the
                // label moves from "Loading" to "0:00"; if that player is already playing, the
                // ticker starts and the button shows the pause icon. Other media types reset the
                // service instead.
                if (mAlbum.mediaType.equals("Audio")) {
                    musicBound = true;
                    // Initialize the media player
                    mMediaPlayer = musicSrv.prepareMusic(mTrack.mediaURL);
                    mAudioPositionView.setText("0:00");

                    if ((mMediaPlayer != null) && (mMediaPlayer.isPlaying())) {
                        startUpdatingCallbackWithPosition();
                        mAudioPlayButton.setBackground(getResources().getDrawable(R.drawable.ic_pause));
                    }
                }

                else {
                    musicSrv.reset();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                musicBound = false;
            }
        };

        // Audio albums hide the video button and wait on the service with a "Loading" label; any
        // other media type hides the audio controls.
        if (mAlbum.mediaType.equals("Audio")) {
            mAudioPositionView.setText("Loading");

            Button video = (Button)findViewById(R.id.video_play_button);
            video.setVisibility(View.GONE);

        }
        else {
            LinearLayout audioControls = (LinearLayout)findViewById(R.id.audio_controls);
            audioControls.setVisibility(View.GONE);
        }

        // A non-null completed timestamp means the track is already done, so the complete button
        // is disabled and greyed.
        if (mTrack.completed != null) {
            RoundedButton completeButton = (RoundedButton)findViewById(R.id.track_complete_button);
            completeButton.setEnabled(false);
            completeButton.setTextColor(Color.GRAY);
        }

        // getInt returns 0 for a missing extra, so 0 means fall back to the album's values; with
        // no "group_member_id" extra, groupMemberId becomes mAlbum.currentGroupMemberId.
        Integer groupMemberId = getIntent().getExtras().getInt("group_member_id");
        if (groupMemberId == 0) groupMemberId = mAlbum.currentGroupMemberId;

        Integer groupId = getIntent().getExtras().getInt("group_id");
        if (groupId == 0) groupId = mAlbum.currentGroupId;

        mGroupMemberViewModel = ViewModelProviders.of(this).get(GroupMemberViewModel.class);
        // Both view models start loading here; their results reach the adapter only through the
        // observers registered in observerSetup.
        mGroupMemberViewModel.loadData(mAlbum.albumId, this);

        mQuestionViewModel = ViewModelProviders.of(this).get(QuestionViewModel.class);
        mQuestionViewModel.loadData(mTrack.trackId, groupId, this);

        mQuestionRecyclerView = (RecyclerView) findViewById(R.id.questions_recycler_view);
        mDiscussionFriendsLabel = (TextView) findViewById(R.id.discussions_friends_label);
        mAddFriendButton = (RoundedButton)findViewById(R.id.add_friends_button);
        // The adapter shares mQuestions and receives the question view model together with the
        // resolved member and group ids.
        mQuestionAdapter = new QuestionAdapter(this, mQuestions, groupMemberId, groupId, mQuestionViewModel);
        questionLayoutManager = new LinearLayoutManager(this);
        mQuestionRecyclerView.setLayoutManager(questionLayoutManager);
        mQuestionRecyclerView.setAdapter(mQuestionAdapter);

        mDevotionalButton = (Button) findViewById(R.id.devotional_button);
        mDevotionalSelector = findViewById(R.id.devotional_selected);
        mScriptureButton = (Button) findViewById(R.id.scripture_button);
        mScriptureSelector = findViewById(R.id.scripture_selected);
        mDiscussionButton = (Button) findViewById(R.id.discussion_button);
        mDiscussionSelector = findViewById(R.id.discussion_selected);

        mContentView = (WebView) findViewById(R.id.track_detail_content_block);
        mContentView.setBackgroundColor(Color.parseColor("#000000"));
        mContentView.setVerticalScrollBarEnabled(false);

        mCompleteButton = (Button) findViewById(R.id.track_complete_button);

        // Registered last because both observer callbacks call mQuestionAdapter, which must
        // already exist.
        observerSetup();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The playIntent check makes the bind and start happen once per activity instance although
        // onStart repeats on every return to the foreground.
        if (playIntent == null) {
            if (mAlbum.mediaType.equals("Audio")) {
                playIntent = new Intent(this, MusicService.class);
                // Binding gives access to the MusicBinder; startService also marks the service
                // started, so under Android's service rules it is not destroyed merely because
                // this activity unbinds.
                bindService(playIntent, musicConnection, Context.BIND_AUTO_CREATE);
                startService(playIntent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbindService is only called after a successful audio connection.
        if (musicConnection != null && musicBound) {
            unbindService(musicConnection);
        }
        // Passing false stops the ticker without rewriting the time label.
        stopUpdatingCallbackWithPosition(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-reads the album so changes written while this screen was paused, such as completion
        // or last-played stamps, are reflected in mAlbum.
        mAlbum = mViewModel.findAlbumWithTracks(mTrack.albumId).album;
    }

    /**
     * Called from LoadTrackAsyncTask.onPostExecute once the reloaded track is in mTrack.
     */
    protected void refreshData() {
        ImageView imageView = (ImageView) findViewById(R.id.track_image);
        if (mTrack != null) {
            // Picasso is skipped for a null or empty URL, leaving the ImageView as the layout
            // defines it.
            if ((mTrack.imageURL != null) && (!mTrack.imageURL.isEmpty())) {
                Picasso.get().load(mTrack.imageURL).into(imageView);
            }
        }

        // mContentView is passed only to match the click-handler signature; the show methods do
        // not read their View parameter.
        switch (currentDisplayType) {
            case DISCUSSION:
                showDiscussion(mContentView);
                break;
            case DEVOTIONAL:
                showDevotional(mContentView);
                break;
            case SCRIPTURE:
                showScripture(mContentView);
                break;

        }


    }

    /**
     * Static, so it reaches the activity only through the mActivity field set in the constructor.
     */
    private static class LoadTrackAsyncTask extends AsyncTask<Integer, Void, Void> {

        private TrackViewModel mViewModel;
        private TrackDetailActivity mActivity;
        private Context mContext;
        private Track mTrack;

        LoadTrackAsyncTask(TrackViewModel viewModel, TrackDetailActivity activity, Context context) {
            mViewModel = viewModel;
            mActivity = activity;
            mContext = context;
        }
        @Override
        protected Void doInBackground(final Integer... params) {
            // Runs on a background thread; params[0] is the trackId passed to execute.
            mTrack = mViewModel.findTrack(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void voides) {
            // Runs on the main thread, so replacing mTrack and touching views here needs no extra
            // handoff.
            mActivity.mTrack = mTrack;
            mActivity.refreshData();
        }
    }

    private void observerSetup() {
        mQuestionViewModel.getQuestionsForTrack().observe(this, new Observer<List<QuestionWithDiscussion>>() {
            @Override
            public void onChanged(@Nullable List<QuestionWithDiscussion> questions) {
                // A null list is ignored, leaving the adapter with its previous questions.
                if (questions != null) {
                    mQuestions = questions;
                    mQuestionAdapter.setQuestions(questions);
                }
            }
        });

        mGroupMemberViewModel.getGroupMembersForAlbum().observe(this, new Observer<List<GroupMember>>() {
            @Override
            public void onChanged(@Nullable List<GroupMember> groupMembers) {
                if (groupMembers != null) {
                    // The adapter receives the member count, or 0 when the list is null.
                    mQuestionAdapter.setNumGroupMembers(groupMembers.size());
                }
                else {
                    mQuestionAdapter.setNumGroupMembers(0);
                }
            }
        });

    }

    /**
     * Launches the video viewer with the media URL and the track, then stamps last-played both
     * locally and on the server; both server callbacks are empty.
     */
    public void videoClicked(View view) {
        Intent videoViewerIntent = new Intent(context, VideoViewerActivity.class);
        videoViewerIntent.putExtra("video_url", mTrack.mediaURL);
        videoViewerIntent.putExtra("track", mTrack);
        startActivityForResult(
                videoViewerIntent,
                TRACK_COMPLETE
        );

        // update last played so it is reflected locally
        Calendar lastPlayed = Calendar.getInstance();
        final Date now = new Date();
        lastPlayed.setTime(now);
        // The stamp is written to the database through the view model and also to the in-memory
        // album so this screen sees it without a reload.
        mViewModel.updateLastPlayed(lastPlayed, mTrack.trackId);
        mAlbum.lastPlayed = lastPlayed;

        // update last played on the server
       MoveAPI.updateTrackLastPlayed(mTrack.trackId, now, context, new ResultHandler<Void>() {
            @Override
            public void onSuccess(Void result) {
            }

            @Override
            public void onFailure(Exception exception) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void audioClicked(View view) {
        // No player exists until the service connects for an audio album, so taps before then do
        // nothing.
        if (mMediaPlayer == null) {
            return;
        }

        try {
            // Playing toggles to paused with the play icon and the ticker stopped; paused toggles
            // to playing with the pause icon and the ticker started.
            if (mMediaPlayer.isPlaying()) {
                mAudioPlayButton.setBackground(getResources().getDrawable(R.drawable.ic_icon_play_video_1));
                mMediaPlayer.pause();
                stopUpdatingCallbackWithPosition(false);

            } else {
                mMediaPlayer.start();
                mAudioPlayButton.setBackground(getResources().getDrawable(R.drawable.ic_pause));
                startUpdatingCallbackWithPosition();
            }
        }

        catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (SecurityException ex) {
            ex.printStackTrace();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }

        // update last played on local db so it is reflected
        Calendar lastPlayed = Calendar.getInstance();
        final Date now = new Date();
        lastPlayed.setTime(now);
        mViewModel.updateLastPlayed(lastPlayed, mTrack.trackId);
        mAlbum.lastPlayed = lastPlayed;

        // update last played on the server
        MoveAPI.updateTrackLastPlayed(mTrack.trackId, now, context, new ResultHandler<Void>() {
            @Override
            public void onSuccess(Void result) {
            }

            @Override
            public void onFailure(Exception exception) {
            }
        });



    }

    public void showDevotional(View view) {
        // The track's devotional text is wrapped by MoveUtil.htmlStyled with the font, two colours
        // and two sizes given here, then loaded as UTF-8 HTML.
        String devotional = MoveUtil.htmlStyled(mTrack.devotional, "Roboto", "888888", "FDC99A", 11, 13);
        mContentView.loadData(devotional, "text/html", "UTF-8");

        mDevotionalButton.setSelected(true);
        mDevotionalSelector.setVisibility(View.VISIBLE);

        mScriptureButton.setSelected(false);
        mScriptureSelector.setVisibility(View.INVISIBLE);

        mDiscussionButton.setSelected(false);
        mDiscussionSelector.setVisibility(View.INVISIBLE);

        mContentView.setVisibility(View.VISIBLE);
        mQuestionRecyclerView.setVisibility(View.GONE);

        mDiscussionFriendsLabel.setVisibility(View.GONE);
        mAddFriendButton.setVisibility(View.GONE);

        // addRule replaces any earlier BELOW rule on these params, so the complete button follows
        // whichever block the current tab shows.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mCompleteButton.getLayoutParams();
        params.addRule(RelativeLayout.BELOW, R.id.track_detail_content_block);

        mCompleteButton.setLayoutParams(params);
    }

    public void showScripture(View view) {
        // Same styling as the devotional tab, applied to the scripture text.
        String scripture = MoveUtil.htmlStyled(mTrack.scripture, "Roboto", "888888", "FDC99A", 11, 13);
        mContentView.loadData(scripture, "text/html", "UTF-8");

        mDevotionalButton.setSelected(false);
        mDevotionalSelector.setVisibility(View.INVISIBLE);

        mScriptureButton.setSelected(true);
        mScriptureSelector.setVisibility(View.VISIBLE);

        mDiscussionButton.setSelected(false);
        mDiscussionSelector.setVisibility(View.INVISIBLE);

        mContentView.setVisibility(View.VISIBLE);
        mQuestionRecyclerView.setVisibility(View.GONE);

        mDiscussionFriendsLabel.setVisibility(View.GONE);
        mAddFriendButton.setVisibility(View.GONE);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mCompleteButton.getLayoutParams();
        params.addRule(RelativeLayout.BELOW, R.id.track_detail_content_block);

        mCompleteButton.setLayoutParams(params);
    }

    /**
     * Loads no HTML; it hides the web view and shows the question list plus the friends label and
     * button instead.
     */
    public void showDiscussion(View view) {

        mDevotionalButton.setSelected(false);
        mDevotionalSelector.setVisibility(View.INVISIBLE);

        mScriptureButton.setSelected(false);
        mScriptureSelector.setVisibility(View.INVISIBLE);

        mDiscussionButton.setSelected(true);
        mDiscussionSelector.setVisibility(View.VISIBLE);

        mContentView.setVisibility(View.GONE);
        mQuestionRecyclerView.setVisibility(View.VISIBLE);

        mDiscussionFriendsLabel.setVisibility(View.VISIBLE);
        mAddFriendButton.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mCompleteButton.getLayoutParams();
        // Here the complete button is anchored below the question list rather than the hidden web
        // view.
        params.addRule(RelativeLayout.BELOW, R.id.questions_recycler_view);

        mCompleteButton.setLayoutParams(params);
    }

    public void addFriendClicked(View view) {
        Intent callIntent = new Intent(this, ChooseOrgMemberActivity.class);
        // The album is passed so the member chooser knows which album to add friends to.
        callIntent.putExtra("album", mAlbum);
        startActivity(callIntent);
    }

    public void markTrackComplete(View view) {
        // One timestamp serves the local completion write, the album completion and both server
        // calls, so all records agree.
        final Calendar cal = Calendar.getInstance();
        final Date now = new Date();
        cal.setTime(now);

        // Local completion is requested before the unplayed-tracks check below.
        mViewModel.updateCompleted(cal, mTrack.trackId);

        final Context context = this;
        MoveAPI.track("Track Complete", new HashMap<String, Object>() {
            {
                put("user_id", new Integer(User.id(context)));
                put("track_id", mTrack.trackId);
            }
        });


        // first check to see if there are any tracks left to play

        mViewModel.hasUnplayedTracks(mTrack.albumId, new ResultHandler<Boolean>() {

            @Override
            public void onSuccess(Boolean hasUnplayed) {

                // With no unplayed tracks, the album is stamped complete with the same Calendar,
                // saved locally, posted to the server without a handler, and the album-complete
                // screen opens; otherwise MainActivity opens with the album.
                if (!hasUnplayed) {

                    // update local and remote album to mark it complete
                    mAlbum.completed = cal;
                    mViewModel.insertAlbum(mAlbum);

                    // post completion to API - no result handler needed
                    MoveAPI.markAlbumComplete(mAlbum.albumId, now, context, null);

                    Intent i = new Intent(context, AlbumCompleteActivity.class);
                    i.putExtra("album", mAlbum);
                    startActivity(i);
                }
                else {

                    Intent i = new Intent(context, MainActivity.class);
                    i.putExtra("album", mAlbum);
                    startActivity(i);
                }
            }

            @Override
            public void onFailure(Exception e) {
            }
        });

        // The server track-completion call is made regardless of the unplayed-tracks result, and
        // its callbacks are empty.
        MoveAPI.markTrackComplete(mTrack.trackId, now, this, new ResultHandler<Void>() {
            @Override
            public void onSuccess(Void result) {
            }

            @Override
            public void onFailure(Exception exception) {
            }
        });
    }

    public void back(View view) {
        finish();
    }

    /**
     * The ticker period, in milliseconds.
     */
    public static final int PLAYBACK_POSITION_REFRESH_INTERVAL_MS = 1000;

    /**
     * Creates the executor and runnable only when absent, then schedules with zero initial delay
     * so the label updates at once and then every second.
     */
    protected void startUpdatingCallbackWithPosition() {
        if (mExecutor == null) {
            mExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        if (mAudioPositionUpdateTask == null) {
            mAudioPositionUpdateTask = new Runnable() {
                @Override
                public void run() {
                    updateProgressCallbackTask();
                }
            };
        }
        mExecutor.scheduleAtFixedRate(
                mAudioPositionUpdateTask,
                0,
                PLAYBACK_POSITION_REFRESH_INTERVAL_MS,
                TimeUnit.MILLISECONDS
        );
    }

    /**
     * shutdownNow cancels the scheduled ticks; a shut-down executor cannot accept new tasks, so
     * both fields are cleared and the next start builds fresh ones.
     */
    private void stopUpdatingCallbackWithPosition(boolean resetUIPlaybackPosition) {
        if (mExecutor != null) {
            mExecutor.shutdownNow();
            mExecutor = null;
            mAudioPositionUpdateTask = null;
            if (resetUIPlaybackPosition) {
                // Only reset when the caller asks; current callers pass false.
                mAudioPositionView.setText("0:00");

            }
        }
    }

    private Runnable mAudioPositionUpdateTask;

    /**
     * Runs on the executor thread and does nothing unless the player exists and is playing.
     */
    private void updateProgressCallbackTask() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            int currentPosition = mMediaPlayer.getCurrentPosition();
            Log.d("AUDIO Player", "current position " + currentPosition);

            // Minutes plus leftover seconds: 125000 ms gives toMinutes 2 and toSeconds 125 − 120 =
            // 5, so "2:05".
            final String timeStr = String.format("%d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(currentPosition),
                    TimeUnit.MILLISECONDS.toSeconds(currentPosition) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentPosition))
            );

            try {
                // The TextView is changed only on the UI thread, since this method runs on the
                // executor's thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAudioPositionView.setText(timeStr);
                    }
                });
            } catch (Exception e) {
                Log.d("Play audio", e.getMessage());
            }
        }
    }
}
