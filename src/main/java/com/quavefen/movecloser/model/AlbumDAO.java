package com.quavefen.movecloser.model;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.List;

@Dao
public interface AlbumDAO {

    /**
     * REPLACE deletes and re-inserts the whole row on an albumId conflict. Callers must pass a
     * fully populated Album, which is why the parsers load the existing row first.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAlbum(Album album);

    @Query("SELECT * FROM albums WHERE albumId = :id")
    Album findAlbum(Integer id);

    /**
     * Archived tracks do not count toward completion.
     */
    @Query("SELECT count(*) FROM tracks where completed is not null and album_id = :id and archived = 0")
    Integer numberOfCompletedTracks(Integer id);

    @Query("DELETE FROM albums WHERE  albumId = :id")
    void deleteAlbum(Integer id);

    @Query("SELECT * FROM albums WHERE albumId = :id")
    @Transaction
    AlbumWithTracks findAlbumWithTracks(Integer id);

    @Query("SELECT * FROM albums where archived = 0")
    @Transaction // automatically runs a database transaction when the table is returned (required in one-to-many db's)
    LiveData<List<AlbumWithTracks>> getAllAlbums();

    /**
     * In progress means played or having any completed track, not finished, and not archived.
     * lastPlayed is stored as text, so the ordering is textual; it matches time order only while
     * the timestamps have equal digit counts.
     */
    @Query("SELECT * FROM albums where (lastPlayed is not null or albumId in (select album_id from tracks where tracks.completed is not null)) and completed is null and archived = 0 order by lastPlayed desc")
    @Transaction // automatically runs a database transaction when the table is returned (required in one-to-many db's)
    LiveData<List<AlbumWithTracks>> getRecentAlbums();

    @Query("SELECT * FROM albums where completed is not null and archived = 0")
    @Transaction // automatically runs a database transaction when the table is returned (required in one-to-many db's)
    LiveData<List<AlbumWithTracks>> getCompletedAlbums();

    /**
     * An album that has completed tracks but a null lastPlayed matches both this query and
     * getRecentAlbums.
     */
    @Query("SELECT * FROM albums where completed is null and lastPlayed is null and archived = 0")
    @Transaction // automatically runs a database transaction when the table is returned (required in one-to-many db's)
    LiveData<List<AlbumWithTracks>> getSuggestedAlbums();

    @Query("SELECT * FROM albums where featured = 1 and archived = 0")
    @Transaction // automatically runs a database transaction when the table is returned (required in one-to-many db's)
    LiveData<List<AlbumWithTracks>> getFeaturedAlbums();

    /**
     * The media_type match is exact and case-sensitive.
     */
    @Query("SELECT * FROM albums where media_type = 'Video' and archived = 0")
    @Transaction // automatically runs a database transaction when the table is returned (required in one-to-many db's)
    LiveData<List<AlbumWithTracks>> getVideoAlbums();

    @Query("SELECT * FROM albums where media_type = 'Audio' and archived = 0")
    @Transaction // automatically runs a database transaction when the table is returned (required in one-to-many db's)
    LiveData<List<AlbumWithTracks>> getAudioAlbums();

    /**
     * Keeps lastPlayed, so a replayed album can still show under recent albums.
     */
    @Query("Update albums set completed = null, current_group_id = 0, current_group_member_id = 0 where albumId = :id ")
    @Transaction
    void resetAlbum(Integer id);

    @Query("Update tracks set completed = null where album_id = :id ")
    @Transaction
    void resetAlbumTracks(Integer id);

    @Query("Update group_members set archived = 1 where album_id = :id ")
    @Transaction
    void resetAlbumGroupMembers(Integer id);

    /**
     * Reaches discussions through the questions and tracks that belong to this album. Each is
     * archived and marked seen.
     */
    @Query("Update discussions set archived = 1, seen = 1 where  question_id in (select questionId from questions, tracks where questions.track_id = trackId and album_id = :id) ")
    @Transaction
    void resetAlbumDiscussions(Integer id);




}
