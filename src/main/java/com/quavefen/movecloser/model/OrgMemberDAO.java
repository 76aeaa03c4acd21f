/*
 * Declares the Room queries for org_members; both list queries return LiveData that refreshes when
 * the tables they read change.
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
public interface OrgMemberDAO {
    /**
     * REPLACE overwrites any stored member that has the same orgMemberId.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrgMember(OrgMember member);

    @Query("SELECT * FROM org_members WHERE orgMemberId = :id")
    OrgMember findOrgMember(Integer id);

    @Query("DELETE FROM org_members")
    void deleteOrgMembers();

    @Query("DELETE FROM org_members WHERE  orgMemberId = :id")
    void deleteOrgMember(Integer id);

    /**
     * Excludes members already in group_members for the album, and the current user. A null
     * currentUserId, or any matching group_members row with a null user_id, leaves the conditions
     * never true and gives an empty list.
     */
    @Transaction
    @Query("SELECT * FROM org_members where orgMemberId not in (select user_id from group_members where album_id = :albumId) and orgMemberId != :currentUserId")
    LiveData<List<OrgMember>> getAllOrgMembersForAlbum(Integer albumId, Integer currentUserId);

    @Transaction
    @Query("SELECT * FROM org_members where orgMemberId != :currentUserId")
    LiveData<List<OrgMember>> getAllOrgMembers(Integer currentUserId);
}
