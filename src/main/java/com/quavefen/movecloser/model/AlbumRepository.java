/*
 * Routes album, track and question data between callers, the Room DAOs and the server API. The
 * constructor opens MoveDatabase and caches one LiveData query per album list, and the get methods
 * return those cached objects. Inserts, deletes and replays run on AsyncTask background threads,
 * while the find methods query synchronously on the calling thread. getAllAlbums starts a server
 * sync when PreferenceManager reports one is due. When that sync succeeds, it re-creates the
 * LiveData queries and then calls updateAlbumInfo, which loads the per-user album and track data.
 */
package com.quavefen.movecloser.model;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.quavefen.movecloser.ResultHandler;
import com.quavefen.movecloser.util.MoveAPI;
import com.quavefen.movecloser.util.PreferenceManager;

import java.util.List;

public class AlbumRepository {

    private static final String PREFS_NAME = "MovePrefs";

    private AlbumDAO albumDao;
    private TrackDAO trackDao;
    private QuestionDAO questionDao;
    /**
     * Room refreshes these LiveData objects when their tables change. They are reassigned after a
     * sync, but a caller that already holds an earlier instance keeps observing that instance.
     */
    private LiveData<List<AlbumWithTracks>> allAlbums;
    private LiveData<List<AlbumWithTracks>> recentAlbums;
    private LiveData<List<AlbumWithTracks>> completedAlbums;
    private LiveData<List<AlbumWithTracks>> suggestedAlbums;
    private LiveData<List<AlbumWithTracks>> featuredAlbums;
    private LiveData<List<AlbumWithTracks>> videoAlbums;
    private LiveData<List<AlbumWithTracks>> audioAlbums;

    /**
     * All seven list queries are created once here. Until getAllAlbums completes a sync, the get
     * methods return these instances.
     */
    public AlbumRepository(Application application) {

        MoveDatabase db = MoveDatabase.getDatabase(application);
        albumDao = db.albumDao();
        trackDao = db.trackDao();
        questionDao = db.questionDao();

        allAlbums = albumDao.getAllAlbums();
        recentAlbums = albumDao.getRecentAlbums();
        completedAlbums = albumDao.getCompletedAlbums();
        suggestedAlbums = albumDao.getSuggestedAlbums();
        featuredAlbums = albumDao.getFeaturedAlbums();
        videoAlbums = albumDao.getVideoAlbums();
        audioAlbums = albumDao.getAudioAlbums();

    }

    //--------------------------------------------------------------------
    // Methods to insert data into the db
    //--------------------------------------------------------------------
    public void insertAlbum(Album album) {

        // A new task is built for each call because an AsyncTask instance can run only once.
        InsertAlbumAsyncTask at = new InsertAlbumAsyncTask(albumDao);
        String logStr = "Inserting new Album:" + album.albumId;
        if (album.completed != null) {
            logStr += "completed:" + album.completed.toString();
        }
        if (album.lastPlayed != null) {
            logStr += "last_played:" + album.lastPlayed.toString();
        }
        Log.d("ALBUM_REPO", logStr);
        // execute returns at once and runs tasks one after another on AsyncTask's serial executor,
        // so inserts finish in the order they were queued. A findAlbum issued right after this
        // call can still return null.
        at.execute(album);
    }

    /**
     * Builds the log text and runs the insert the same way insertAlbum does, using TrackDAO.
     */
    public void insertTrack(Track track) {

        InsertTrackAsyncTask tt = new InsertTrackAsyncTask(trackDao);
        String logStr = "Inserting new Track:" + track.trackId;
        if (track.completed != null) {
            logStr += "completed:" + track.completed.toString();
        }
        if (track.lastPlayed != null) {
            logStr += "last_played:" + track.lastPlayed.toString();
        }
        Log.d("ALBUM_REPO", logStr);
        tt.execute(track);
    }

    /**
     * Uses QuestionDAO and logs only the question id.
     */
    public void insertQuestion(Question question) {

        InsertQuestionAsyncTask qt = new InsertQuestionAsyncTask(questionDao);
        Log.d("ALBUM_REPO", "Inserting new Question:" + question.questionId );
        qt.execute(question);
    }


    //--------------------------------------------------------------------
    // Methods to delete data from the db
    //--------------------------------------------------------------------

    public void deleteAlbum(Integer id) {
        // AlbumDAO.deleteAlbum removes only the albums row. Tracks that carry this album_id stay
        // in the tracks table.
        DeleteAsyncTask dt = new DeleteAsyncTask(albumDao);
        dt.execute(id);
    }

    /**
     * Sends the replay request and clears the local progress for this album on a background
     * thread.
     */
    public void replayAlbum(Integer id, Context context) {
        ReplayAlbumTask at = new ReplayAlbumTask(albumDao, context);
        at.execute(id);
    }

    //--------------------------------------------------------------------
    // Simple Methods to find data in the db
    //--------------------------------------------------------------------

    public Album findAlbum(Integer id) {
        // Runs on the caller's thread and returns null when no row has this id.
        // Album.parseFromJSON relies on that null to decide whether to create a new album.
        return albumDao.findAlbum(id);
    }

    public Track findTrack(Integer id) { return trackDao.findTrack(id); }

    /**
     * Counts the album's tracks that have a non-null completed value and archived = 0.
     */
    public Integer numberOfCompletedTracks(Integer id) { return albumDao.numberOfCompletedTracks(id); }


    public AlbumWithTracks findAlbumWithTracks(Integer id) {
        return albumDao.findAlbumWithTracks(id);
    }

    /**
     * Returns the current LiveData at once, and any sync finishes later. A null context skips the
     * sync. The "last_album_sync" time is recorded only in onSuccess, so a failed load leaves that
     * time unchanged.
     */
    public LiveData<List<AlbumWithTracks>> getAllAlbums(final Context context) {

        if (context != null && PreferenceManager.syncNeeded(context, "last_album_sync")) {
            MoveAPI.loadAlbums(context, this, new ResultHandler<List<Album>>() {
                        @Override
                        public void onSuccess(List<Album> data) {
                            // The queries are re-created after MoveAPI.loadAlbums has stored the
                            // new albums. Only callers that request a list after this point
                            // receive the new instances.
                            allAlbums = albumDao.getAllAlbums();
                            recentAlbums = albumDao.getRecentAlbums();
                            completedAlbums = albumDao.getCompletedAlbums();
                            suggestedAlbums = albumDao.getSuggestedAlbums();
                            featuredAlbums = albumDao.getFeaturedAlbums();
                            videoAlbums = albumDao.getVideoAlbums();
                            audioAlbums = albumDao.getAudioAlbums();
                            // Per-user data is requested only after the album catalog has loaded.
                            // This way updateUserDataFromJSON finds the stored rows instead of
                            // creating placeholders.
                            updateAlbumInfo(context);
                            PreferenceManager.updateLastSync(context, "last_album_sync");
                        }

                        @Override
                        public void onFailure(Exception e) {

                        }
                    });
        }
        return allAlbums;
    }

    /**
     * "Recent" means the album has a lastPlayed date or at least one completed track, is neither
     * completed nor archived, and is ordered by lastPlayed with the newest first.
     */
    public LiveData<List<AlbumWithTracks>> getRecentAlbums(final Context context) {
        return recentAlbums;
    }

    /**
     * Albums with a completion date that are not archived.
     */
    public LiveData<List<AlbumWithTracks>> getCompletedAlbums(final Context context) {
        return completedAlbums;
    }

    /**
     * Albums that are neither started nor completed. An album that has completed tracks but no
     * lastPlayed is listed both here and in the recent list.
     */
    public LiveData<List<AlbumWithTracks>> getSuggestedAlbums(final Context context) {
        return suggestedAlbums;
    }

    public LiveData<List<AlbumWithTracks>> getFeaturedAlbums(final Context context) {
        return featuredAlbums;
    }
    /**
     * The match is exact, so only media_type text equal to "Video" is included. getAudioAlbums
     * does the same with "Audio".
     */
    public LiveData<List<AlbumWithTracks>> getVideoAlbums(final Context context) {
        return videoAlbums;
    }

    public LiveData<List<AlbumWithTracks>> getAudioAlbums(final Context context) {
        return audioAlbums;
    }

    /**
     * The sync time is saved right after the task is started, before it finishes. A load that
     * fails inside the task is therefore not retried until syncNeeded reports true again.
     */
    public void updateAlbumInfo(Context context) {
        if (PreferenceManager.syncNeeded(context, "last_user_album_sync")) {
            new UpdateUserInfoAsyncTask(context, this).execute();
            PreferenceManager.updateLastSync(context, "last_user_album_sync");
        }
    }


    //--------------------------------------------------------------------
    // Async tasks for inserting data into db
    //--------------------------------------------------------------------

    private static class InsertAlbumAsyncTask extends AsyncTask<Album, Void, Void> {

        /**
         * The task is a static nested class, so it holds only the DAO and no reference to the
         * repository.
         */
        private AlbumDAO asyncTaskDao;

        InsertAlbumAsyncTask(AlbumDAO dao) {
            this.asyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final Album... params) {
            // Only the first argument is written. Any further albums passed to execute are
            // ignored.
            asyncTaskDao.insertAlbum(params[0]);
            return null;
        }
    }

    private static class InsertTrackAsyncTask extends AsyncTask<Track, Void, Void> {

        private TrackDAO asyncTaskDao;

        InsertTrackAsyncTask(TrackDAO dao) {
            this.asyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final Track... params) {
            asyncTaskDao.insertTrack(params[0]);
            return null;
        }
    }


    private static class InsertQuestionAsyncTask extends AsyncTask<Question, Void, Void> {

        private QuestionDAO asyncTaskDao;

        InsertQuestionAsyncTask(QuestionDAO dao) {
            this.asyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final Question... params) {
            asyncTaskDao.insertQuestion(params[0]);
            return null;
        }
    }


    //--------------------------------------------------------------------
    // Async tasks for deleting data from db
    //--------------------------------------------------------------------

    private static class DeleteAsyncTask extends AsyncTask<Integer, Void, Void> {

        private AlbumDAO asyncTaskDao;

        DeleteAsyncTask(AlbumDAO dao) {
            this.asyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final Integer... params) {
            // Deletes the albums row whose id is passed first.
            asyncTaskDao.deleteAlbum(params[0]);
            return null;
        }
    }

    /**
     * Holds the Context it is given for as long as the task runs.
     */
    private static class ReplayAlbumTask extends AsyncTask<Integer, Void, Void> {

        private AlbumDAO asyncTaskDao;
        private Context mContext;

        ReplayAlbumTask(AlbumDAO dao, Context context) {
            this.asyncTaskDao = dao;
            this.mContext = context;
        }

        @Override
        protected Void doInBackground(final Integer... params) {
            // This call gets a null result handler, and the local resets below do not depend on
            // anything it returns.
            MoveAPI.replayAlbum(params[0], mContext, null);
            // Clears completed and both group ids but keeps lastPlayed. An album that was played
            // before therefore moves from the completed list to the recent list.
            asyncTaskDao.resetAlbum(params[0]);
            asyncTaskDao.resetAlbumTracks(params[0]);
            asyncTaskDao.resetAlbumGroupMembers(params[0]);
            // Finds discussions through questions and then tracks of this album, and marks them
            // archived and seen.
            asyncTaskDao.resetAlbumDiscussions(params[0]);
            return null;
        }
    }


    //--------------------------------------------------------------------
    // Async tasks for making api calls
    //--------------------------------------------------------------------

    private static class UpdateUserInfoAsyncTask extends AsyncTask<Void, Void, Void> {

        /**
         * Keeps the repository so the MoveAPI loaders can write rows through it.
         */
        private AlbumRepository repository;
        private Context context;


        UpdateUserInfoAsyncTask(Context c, AlbumRepository r) {
            this.context = c;
            this.repository = r;
        }

        @Override
        protected Void doInBackground(final Void... params) {

            // Album user data loads first and track user data second, and both run in sequence on
            // the background thread.
            MoveAPI.loadUserAlbumInfo(context, repository);
            MoveAPI.loadUserTrackInfo(context, repository);

            return null;
        }

    }
}
