/*
 * Holds the seven album lists the UI observes and passes single-album lookups and replay through
 * to AlbumRepository. The constructor fetches every list with a null context, and loadData fetches
 * them all again with a real context, replacing each LiveData field. Observers attached before
 * loadData stay on the old LiveData objects, so callers should read the getters after loadData.
 * findOrLoadAlbumWIthTracks checks the repository first, falls back to MoveAPI.loadAlbumData, and
 * then reads the repository again in the background.
 */
package com.quavefen.movecloser.viewmodel;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.quavefen.movecloser.ResultHandler;
import com.quavefen.movecloser.model.Album;
import com.quavefen.movecloser.model.AlbumRepository;
import com.quavefen.movecloser.model.AlbumWithTracks;
import com.quavefen.movecloser.util.MoveAPI;

import java.util.List;

public class AlbumViewModel extends AndroidViewModel {
    private AlbumRepository repository;

    private LiveData<List<AlbumWithTracks>> allAlbums;
    private LiveData<List<AlbumWithTracks>> recentAlbums;
    private LiveData<List<AlbumWithTracks>> completedAlbums;
    private LiveData<List<AlbumWithTracks>> suggestedAlbums;
    private LiveData<List<AlbumWithTracks>> featuredAlbums;
    private LiveData<List<AlbumWithTracks>> videoAlbums;
    private LiveData<List<AlbumWithTracks>> audioAlbums;

    public AlbumViewModel(Application application) {
        super(application);
        repository = new AlbumRepository(application);

        // Each list is first requested with a null context; loadData repeats these same seven
        // calls with a context.
        allAlbums = repository.getAllAlbums(null);
        recentAlbums = repository.getRecentAlbums(null);
        completedAlbums = repository.getCompletedAlbums(null);
        suggestedAlbums = repository.getSuggestedAlbums(null);
        featuredAlbums = repository.getFeaturedAlbums(null);
        videoAlbums = repository.getVideoAlbums(null);
        audioAlbums = repository.getAudioAlbums(null);
    }

    /**
     * Every field gets a new reference from the repository, and LiveData handed out earlier is not
     * updated to point at it.
     */
    public void loadData(Context context) {
        allAlbums = repository.getAllAlbums(context);
        recentAlbums = repository.getRecentAlbums(context);
        completedAlbums = repository.getCompletedAlbums(context);
        suggestedAlbums = repository.getSuggestedAlbums(context);
        featuredAlbums = repository.getFeaturedAlbums(context);
        videoAlbums = repository.getVideoAlbums(context);
        audioAlbums = repository.getAudioAlbums(context);
    }

    public LiveData<List<AlbumWithTracks>> getAllAlbums() { return allAlbums; }
    public LiveData<List<AlbumWithTracks>> getRecentAlbums() { return recentAlbums; }
    public LiveData<List<AlbumWithTracks>> getCompletedAlbums() { return completedAlbums; }
    public LiveData<List<AlbumWithTracks>> getSuggestedAlbums() { return suggestedAlbums; }
    public LiveData<List<AlbumWithTracks>> getFeaturedAlbums() { return featuredAlbums; }
    public LiveData<List<AlbumWithTracks>> getVideoAlbums() { return videoAlbums; }
    public LiveData<List<AlbumWithTracks>> getAudioAlbums() { return audioAlbums; }

    public Album findAlbum(Integer id) { return repository.findAlbum(id); }
    public Integer numberOfCompletedTracks(Integer id) { return  repository.numberOfCompletedTracks(id); }
    public void replayAlbum(Integer id, Context context) { repository.replayAlbum(id, context); }
    public AlbumWithTracks findAlbumWithTracks(Integer id) { return  repository.findAlbumWithTracks(id); }

    /**
     * The argument is the album with its tracks, or null when the network load failed or the
     * re-read found nothing.
     */
    public interface OnLoadDoneCallback {
        void OnLoadDoneCallback(AlbumWithTracks data);
    }

    /**
     * A local hit calls back synchronously, before this method returns. A miss triggers a network
     * load, and the callback then arrives later from onPostExecute on the main thread. The
     * callback is called exactly once on each path.
     */
    public void findOrLoadAlbumWIthTracks(Integer id, Context context, OnLoadDoneCallback callback) {
        AlbumWithTracks foundAlbum = repository.findAlbumWithTracks(id);
        if(foundAlbum == null) {
            MoveAPI.loadAlbumData(context, repository, id, new ResultHandler<Album>() {
                @Override
                public void onSuccess(Album data) {
                    // The parse queued the album's inserts on AsyncTask's serial executor, so the
                    // repository is read again by a task queued after them.
                    new AsyncTask<Void, Void, AlbumWithTracks>() {
                        @Override
                        protected AlbumWithTracks doInBackground(Void... params) {
                            // The repository is read off the main thread, after the insert tasks
                            // already queued on the same serial executor have run.
                            return repository.findAlbumWithTracks(id);
                        }

                        @Override
                        protected void onPostExecute(AlbumWithTracks loadedAlbum) {
                            // loadedAlbum can still be null if the stored album is not found for
                            // this id.
                            callback.OnLoadDoneCallback(loadedAlbum);
                        }
                    }.execute();
                }

                @Override
                public void onFailure(Exception e) {
                    // The exception is dropped, and failure reaches the caller only as a null
                    // album.
                    callback.OnLoadDoneCallback(null);
                }
            });
        } else {
            // The cached result is delivered directly, with no background work.
            callback.OnLoadDoneCallback(foundAlbum);
        }
    }

}
