/*
 * Sits between callers and the local database for group members, reading through the
 * GroupMemberDAO and AlbumDAO taken from the shared MoveDatabase. Member lists are cached per
 * album id as LiveData. When a Context is supplied, the album method also asks MoveAPI to load
 * that album's members and, on success, swaps a fresh query into the cache. Writes are handed to
 * small AsyncTask subclasses so they run off the calling thread, and their failures are only
 * logged.
 */
package com.quavefen.movecloser.model;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.quavefen.movecloser.ResultHandler;
import com.quavefen.movecloser.util.MoveAPI;

import java.util.HashMap;
import java.util.List;

public class GroupMemberRepository {

    private GroupMemberDAO groupMemberDao;
    private AlbumDAO albumDao;
    private LiveData<List<GroupMember>> allGroupMembers;
    /**
     * Per-album member lists keyed by album id, filled on demand by findGroupMembersForAlbum.
     */
    private HashMap<Integer, LiveData<List<GroupMember>>> albumGroupMembers;
    private static final String PREFS_NAME = "MovePrefs";
    private static final String LAST_GROUP_SYNC = "last_group_sync";

    public GroupMemberRepository(Application application) {
        MoveDatabase db = MoveDatabase.getDatabase(application);
        groupMemberDao = db.groupMemberDao();
        albumDao = db.albumDao();
        // Built once with user id 0, so this list holds every non-archived member whose user_id is
        // not 0.
        allGroupMembers = groupMemberDao.getAllGroupMembers(0);
        albumGroupMembers = new HashMap<>();
    }

    /**
     * Runs synchronously on the caller's thread and returns null when no row matches.
     */
    public GroupMember findGroupMember(Integer id) {
        return groupMemberDao.findGroupMember(id);
    }

    public LiveData<List<GroupMember>> findGroupMembersForAlbum(Integer albumId, Context context) {
        if (context != null) {
            // The remote load is skipped when context is null; on success the cached LiveData is
            // replaced by a new query object, but this call returns whatever the cache held when
            // it reached the return below.
            MoveAPI.loadGroupMembers(albumId, context, this, new ResultHandler<List<GroupMember>>() {
                @Override
                public void onSuccess(List<GroupMember> result) {
                    albumGroupMembers.put(albumId, groupMemberDao.findGroupMembersForAlbum(User.id(context), albumId));
                }

                @Override
                public void onFailure(Exception e) {
                }
            });
        }
        // On the first call for an album the cache has no entry, so a query is created and stored;
        // later calls reuse the stored one.
        LiveData<List<GroupMember>> groupMembers = albumGroupMembers.get(albumId);
        if (groupMembers == null) {
            groupMembers = groupMemberDao.findGroupMembersForAlbum(User.id(context), albumId);
            albumGroupMembers.put(albumId, groupMembers);
        }
        return groupMembers;
    }

    public void insertGroupMember(GroupMember returnedGroup) {
        InsertGroupMemberAsyncTask insertTask = new InsertGroupMemberAsyncTask(groupMemberDao);
        String log = "Inserting new Group Member:" + returnedGroup.groupMemberId;
        insertTask.execute(returnedGroup);
    }

    /**
     * Reads the album synchronously, sets its current group and member ids, then writes it back
     * asynchronously through the album DAO's insert.
     */
    public void updateGroupInfoForAlbum(Integer albumId, int memberId, int groupId) {
        Album updatedAlbum = albumDao.findAlbum(albumId);
        updatedAlbum.currentGroupId = groupId;
        updatedAlbum.currentGroupMemberId = memberId;
        InsertAlbumAsyncTask insertTask = new InsertAlbumAsyncTask(albumDao);
        insertTask.execute(updatedAlbum);
    }

    /**
     * Writes only the first album passed to execute; any exception is caught and logged so the
     * background thread does not crash.
     */
    private static class InsertAlbumAsyncTask extends AsyncTask<Album, Void, Void> {

        private AlbumDAO asyncTaskDao;

        InsertAlbumAsyncTask(AlbumDAO dao) {
            asyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final Album... params) {
            try {
                asyncTaskDao.insertAlbum(params[0]);
            } catch (Throwable ex) {
                Log.d("GROUP_MEMBER_REPO", ex.getMessage());
            }
            return null;
        }
    }

    /**
     * Writes only the first member passed to execute, catching and logging any exception from the
     * insert.
     */
    private static class InsertGroupMemberAsyncTask extends AsyncTask<GroupMember, Void, Void> {

        private GroupMemberDAO asyncTaskDao;

        InsertGroupMemberAsyncTask(GroupMemberDAO dao) {
            asyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final GroupMember... params) {
            try {
                asyncTaskDao.insertGroupMember(params[0]);
            } catch (Throwable ex) {
                Log.d("GROUP_MEMBER_REPO", ex.getMessage());
            }
            return null;
        }
    }

}
