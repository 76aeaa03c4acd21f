/*
 * Room data access for the Tracks table, covering insert-or-replace, lookup and deletion by id,
 * stamping completion and last-played times, and per-album track lists.
 */
package com.quavefen.movecloser.model;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.Calendar;
import java.util.List;

@Dao
public interface TrackDAO {
    /**
     * A row whose key conflicts is replaced rather than causing a failure.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertTrack(Track album);
    /**
     * Room re-delivers this list whenever the Tracks table changes.
     */
    @Query("SELECT * FROM Tracks")
    LiveData<List<Track>> getAllTracks();
    /**
     * Returns null when no track has this id.
     */
    @Query("SELECT * FROM Tracks WHERE trackId = :id")
    Track findTrack(Integer id);
    @Query("DELETE FROM Tracks WHERE  trackId = :id")
    void deleteTrack(Integer id);
    @Query("UPDATE tracks SET completed=:completed WHERE trackId = :id")
    void updateCompleted(Calendar completed, int id);
    @Query("UPDATE tracks SET lastPlayed=:lastPlayed WHERE trackId = :id")
    void updateLastPlayed(Calendar lastPlayed, int id);
    /**
     * Unplayed means completed is null; the ordering puts the lowest track_number first.
     */
    @Query("SELECT * FROM Tracks WHERE album_id=:albumId and completed is null order by track_number ")
    List<Track> findUnplayedTracksForAlbum(Integer albumId);
    @Query("SELECT * FROM Tracks WHERE album_id=:albumId")
    List<Track> findTracksForAlbum(Integer albumId);

}
