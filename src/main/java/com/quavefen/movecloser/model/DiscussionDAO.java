/*
 * Room data-access interface for the discussions table. It offers observable lists (all, unseen,
 * recent), lookup and delete by id, an insert that replaces on conflict, and a bulk update of the
 * seen flag. Two joins walk from a discussion through its question and track to reach the related
 * track or album.
 */
package com.quavefen.movecloser.model;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface DiscussionDAO {
    /**
     * Returns the oldest response first; the LiveData re-emits whenever Room sees the discussions
     * table change.
     */
    @Query("SELECT * FROM discussions order by response_date asc")
    LiveData<List<Discussion>> getAllDiscussions();

    @Query("SELECT * FROM discussions WHERE discussionId = :id")
    Discussion findDiscussion(Integer id);

    @Query("DELETE FROM discussions WHERE discussionId = :id")
    void deleteDiscussions(Integer id);

    /**
     * Follows discussion, then question, then track, then album; an id with no match gives an
     * empty list rather than null.
     */
    @Query("SELECT * FROM  albums where albumId in (select album_id from tracks INNER JOIN questions ON questions.track_id = tracks.trackId INNER JOIN discussions ON discussions.question_id = questions.questionId  WHERE  discussions.discussionId = :id)")
    List<Album> findAlbumForDiscussion(Integer id);

    @Query("SELECT * FROM  tracks where trackId in (select track_id from questions INNER JOIN discussions ON discussions.question_id = questions.questionId  WHERE  discussions.discussionId = :id)")
    List<Track> findTrackForDiscussion(Integer id);


    @Query("SELECT  * FROM discussions WHERE  seen = 0")
    LiveData<List<Discussion>> getUnseenDiscussions();

    /**
     * Leaves out rows from the given user's own memberships and archived rows, and returns at most
     * 50 rows, newest first.
     */
    @Query("SELECT * from discussions INNER JOIN group_members on group_members.groupMemberId = discussions.group_member_id WHERE group_members.user_id != :userId  and discussions.archived = 0  Order by response_date desc LIMIT 50")
    LiveData<List<Discussion>> getRecentDiscussions(Integer userId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertDiscussion(Discussion discussion);

    /**
     * There is no WHERE clause, so every discussion row is flagged as seen.
     */
    @Query("UPDATE discussions SET seen = 1")
    void markAllSeen();


}
