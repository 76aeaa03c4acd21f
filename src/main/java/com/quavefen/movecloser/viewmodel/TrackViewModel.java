/*
 * Passes track work straight through to TrackRepository: looking up tracks and albums, inserting
 * them, and writing last-played and completed timestamps. hasUnplayedTracks returns nothing and
 * reports its answer through a ResultHandler. The other calls are synchronous delegations with no
 * state kept here.
 */
package com.quavefen.movecloser.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.quavefen.movecloser.ResultHandler;
import com.quavefen.movecloser.model.Album;
import com.quavefen.movecloser.model.AlbumWithTracks;
import com.quavefen.movecloser.model.Track;
import com.quavefen.movecloser.model.TrackRepository;

import java.util.Calendar;

public class TrackViewModel extends AndroidViewModel {
    private MutableLiveData<Track> track;

    private TrackRepository repository;

    public TrackViewModel(Application application) {
        super(application);
        this.repository = new TrackRepository(application);
    }

    /**
     * The Boolean answer comes through callback rather than as a return value.
     */
    public void hasUnplayedTracks(int id, ResultHandler<Boolean> callback) {
        repository.hasUnplayedTracks(id, callback);
    }

    /**
     * The timestamp comes before the track id, the reverse of the lookup methods' argument order.
     */
    public void updateLastPlayed(Calendar lastPlayed, int id) {
        repository.updateLastPlayed(lastPlayed, id);
    }

    public void updateCompleted(Calendar completed, int id){
        repository.updateCompleted(completed, id);
    }

    public Track findTrack(Integer id) { return repository.findTrack(id); }
    public AlbumWithTracks findAlbumWithTracks(Integer id) { return repository.findAlbumWithTracks(id); }

    /**
     * Albums are also inserted through TrackRepository, not through AlbumRepository.
     */
    public void insertTrack(Track track) { repository.insertTrack(track); }
    public void insertAlbum(Album album) { repository.insertAlbum(album); }
}
