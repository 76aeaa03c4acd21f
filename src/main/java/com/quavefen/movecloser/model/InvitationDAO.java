/*
 * Declares the Room queries for the invitations table: LiveData lists of non-archived invitations
 * sorted by updated_date newest first, a synchronous lookup and delete by id, and an upsert.
 */
package com.quavefen.movecloser.model;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.List;

@Dao
public interface InvitationDAO {

    /**
     * Lists invitations that are neither accepted nor archived for every user; rows with a NULL
     * flag drop out because NOT NULL is never true.
     */
    @Transaction
    @Query("SELECT * FROM invitations where not accepted and not archived order by updated_date desc")
    LiveData<List<Invitation>> getAllInvitations();

    /**
     * Received invitations: every non-archived one the given user did not issue, accepted ones
     * included.
     */
    @Transaction
    @Query("SELECT * FROM invitations where not archived and issuing_user_id != :userId order by updated_date desc")
    LiveData<List<Invitation>> getInvitations(Integer userId);

    @Transaction
    @Query("SELECT * FROM invitations where not archived and issuing_user_id = :userId order by updated_date desc")
    LiveData<List<Invitation>> getSentInvitations(Integer userId);

    /**
     * Narrows the sent list to one album; a null userId or albumId matches no rows.
     */
    @Query("SELECT * FROM invitations where not archived and issuing_user_id = :userId and album_id = :albumId order by updated_date desc")
    LiveData<List<Invitation>> getSentInvitationsForAlbum(Integer userId, Integer albumId);

    @Query("SELECT * FROM invitations WHERE invitationId = :id")
    Invitation findInvitation(Integer id);

    @Query("DELETE FROM invitations WHERE  invitationId = :id")
    void deleteInvitation(Integer id);

    /**
     * REPLACE means inserting an existing invitationId overwrites the stored row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertInvitation(Invitation invitation);

}
