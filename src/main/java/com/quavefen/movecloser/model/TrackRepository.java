/*
 * Wraps the track and album data-access objects from the app's MoveDatabase, so callers read,
 * insert and update through one object. Lookups and timestamp updates run on the caller's thread.
 * Inserts and the unplayed-track check are handed to AsyncTask subclasses, which run the query on
 * a background thread. The unplayed check reports its answer through a ResultHandler once the
 * query finishes.
 */
package com.quavefen.movecloser.model;

import android.app.Application;
import android.os.AsyncTask;
import android.util.Log;

import com.quavefen.movecloser.ResultHandler;

import java.util.Calendar;
import java.util.List;

public class TrackRepository {

    private TrackDAO trackDao;
    private AlbumDAO albumDao;

    /**
     * Both DAOs come from the one database instance returned by getDatabase, so tracks and albums
     * written here share a single store.
     */
    public TrackRepository(Application application) {
        MoveDatabase db = MoveDatabase.getDatabase(application);
        this.trackDao = db.trackDao();
        this.albumDao = db.albumDao();
    }

    /**
     * Runs the query directly on the calling thread and returns whatever the DAO yields for this
     * id.
     */
    public Track findTrack(Integer trackId) {
        return trackDao.findTrack(trackId);
    }

    public AlbumWithTracks findAlbumWithTracks(Integer albumId) {
        return albumDao.findAlbumWithTracks(albumId);
    }

    /**
     * Builds a debug line from the id plus whichever of completed and lastPlayed are non-null,
     * then queues the insert. The method returns before the row is written, so a findTrack right
     * after may not see it yet.
     */
    public void insertTrack(Track newTrack) {
        InsertTrackAsyncTask task = new InsertTrackAsyncTask(trackDao);
        String logString = "Inserting new Track:" + newTrack.trackId;
        if (null != newTrack.completed) {
            logString += "completed:" + newTrack.completed.toString();
        }
        if (null != newTrack.lastPlayed) {
            logString += "last_played:" + newTrack.lastPlayed.toString();
        }
        Log.d("ALBUM_REPO", logString);
        task.execute(newTrack);
    }

    /**
     * Static nested class, so the task keeps no reference to the repository, only the DAO it was
     * given.
     */
    private static class InsertTrackAsyncTask extends AsyncTask<Track, Void, Void> {

        private TrackDAO asyncTaskDao;

        InsertTrackAsyncTask(TrackDAO dao) {
            asyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final Track... params) {
            // Any failure during the insert is caught and only logged, so the caller gets no sign
            // that the row was not stored.
            try {
                asyncTaskDao.insertTrack(params[0]);
            } catch (Throwable e) {
                Log.d("TRACK_REPO", e.getMessage());
            }
            return null;
        }
    }



    /**
     * Same pattern as insertTrack: log whichever timestamps are set, then insert on a background
     * thread and return at once.
     */
    public void insertAlbum(Album newAlbum) {
        InsertAlbumAsyncTask task = new InsertAlbumAsyncTask(albumDao);
        String logString = "Inserting new Album:" + newAlbum.albumId;
        if (null != newAlbum.completed) {
            logString += "completed:" + newAlbum.completed.toString();
        }
        if (null != newAlbum.lastPlayed) {
            logString += "last_played:" + newAlbum.lastPlayed.toString();
        }
        Log.d("ALBUM_REPO", logString);
        task.execute(newAlbum);
    }

    private static class InsertAlbumAsyncTask extends AsyncTask<Album, Void, Void> {

        private AlbumDAO asyncTaskDao;

        InsertAlbumAsyncTask(AlbumDAO dao) {
            asyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final Album... params) {
            try {
                asyncTaskDao.insertAlbum(params[0]);
            } catch (Throwable e) {
                Log.d("TRACK_REPO", e.getMessage());
            }
            return null;
        }
    }



    /**
     * Unlike the inserts, both timestamp updates run synchronously on the calling thread.
     */
    public void updateLastPlayed(Calendar aLastPlayed, int id) {
        trackDao.updateLastPlayed(aLastPlayed, id);
    }

    public void updateCompleted(Calendar aCompleted, int id) {
        trackDao.updateCompleted(aCompleted, id);
    }

    // returns true or false to the handler after running doInBackground()
    public void hasUnplayedTracks(int albumId, ResultHandler<Boolean> handler) {
        // The handler travels into the task and is called from onPostExecute, so this method
        // returns before the answer is known.
        FindUnplayedTrackAsyncTask task = new FindUnplayedTrackAsyncTask(trackDao, handler);
        task.execute(albumId);
    }

    private static class FindUnplayedTrackAsyncTask extends AsyncTask<Integer, Void, List<Track>> {
        private TrackDAO asyncTaskDao;

        ResultHandler<Boolean> mHandler;

        FindUnplayedTrackAsyncTask(TrackDAO dao, ResultHandler<Boolean> aHandler) {
            asyncTaskDao = dao;
            mHandler = aHandler;
        }

        @Override
        protected List<Track> doInBackground(final Integer ... params) {
            return asyncTaskDao.findUnplayedTracksForAlbum(params[0]);
        }

        @Override
        protected void onPostExecute(final List<Track> result) {
            // Only the count matters. For example, two unplayed tracks give true and an empty list
            // gives false.
            if (result.size() > 0) {
                mHandler.onSuccess(true);
            }
            else {
                mHandler.onSuccess(false);
            }
        }
    }

}
