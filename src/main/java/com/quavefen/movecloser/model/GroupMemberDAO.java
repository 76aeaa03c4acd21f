/*
 * Room queries over group_members: observable lists of other users' active memberships (for one
 * album or for all), lookup and delete by id, and an insert that replaces on conflict.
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
public interface GroupMemberDAO {
    /**
     * In SQL a NULL user_id fails the != test, so members with no user are left out; the same
     * holds for getAllGroupMembers.
     */
    @Query("SELECT * FROM group_members WHERE  user_id != :id and album_id = :albumId and archived = 0")
    @Transaction
    LiveData<List<GroupMember>> findGroupMembersForAlbum(Integer id, Integer albumId);

    @Query("SELECT * FROM group_members WHERE  user_id != :id and archived = 0")
    @Transaction
    LiveData<List<GroupMember>> getAllGroupMembers(Integer id);

    @Query("SELECT * FROM group_members WHERE groupMemberId = :id")
    GroupMember findGroupMember(Integer id);

    @Query("DELETE FROM group_members WHERE  groupMemberId = :id")
    void deleteGroupMember(Integer id);

    /**
     * REPLACE deletes the stored row and inserts the new one when groupMemberId matches.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertGroupMember(GroupMember member);
}
