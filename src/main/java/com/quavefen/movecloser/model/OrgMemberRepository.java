/*
 * Serves org-member lists to callers as LiveData of members who can still be added to an album,
 * and runs inserts and deletes on AsyncTask background threads. The constructor starts on album 0
 * with the current user's id. getOrgMembersForAlbum switches to the requested album's query and
 * asks the remote API to reload members when the sync preference says one is due. currentAlbumId
 * and currentAlbumOrgMembers are shared state, and the load task also writes
 * currentAlbumOrgMembers from a background thread.
 */
package com.quavefen.movecloser.model;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.quavefen.movecloser.ResultHandler;
import com.quavefen.movecloser.util.MoveAPI;
import com.quavefen.movecloser.util.PreferenceManager;

import java.util.List;

public class OrgMemberRepository {
    private OrgMemberDAO orgMemberDao;
    private Integer currentAlbumId;
    private LiveData<List<OrgMember>> allOrgMembers;
    private LiveData<List<OrgMember>> currentAlbumOrgMembers;

    public OrgMemberRepository(Application application) {
        MoveDatabase db = MoveDatabase.getDatabase(application);
        orgMemberDao = db.orgMemberDao();
        currentAlbumId = 0;
        // Album 0 is the starting key; the user id is read through the application's base context.
        allOrgMembers = orgMemberDao.getAllOrgMembersForAlbum(currentAlbumId, User.id(application.getBaseContext()));
        // Both fields start out pointing at the same LiveData.
        currentAlbumOrgMembers = allOrgMembers;
    }

    public OrgMember findOrgMember(Integer id) {
        // Runs synchronously on the caller's thread and returns null when no row has this id.
        return orgMemberDao.findOrgMember(id);
    }

    /**
     * With a context, returns the album's own query, which re-emits when a sync inserts members.
     * Without one, returns the LiveData held at call time; a replacement set later by the load
     * task is only returned by the next call.
     */
    public LiveData<List<OrgMember>> getOrgMembersForAlbum(Integer albumId, Context context) {
        if(context != null) {
            currentAlbumId = albumId;
            currentAlbumOrgMembers = orgMemberDao.getAllOrgMembersForAlbum(albumId, User.id(context));
            // The sync timestamp is updated only in onSuccess, so a failed load leaves the sync
            // due on the next call.
            if(PreferenceManager.syncNeeded(context, "last_org_member_sync")) {
                MoveAPI.loadOrgMembers(context, this, new ResultHandler<List<OrgMember>>() {
                    @Override
                    public void onSuccess(List<OrgMember> obj) {
                        PreferenceManager.updateLastSync(context, "last_org_member_sync");
                    }
                    @Override
                    public void onFailure(Exception e) {

                    }
                });
            }
        } else if(!albumId.equals(currentAlbumId)){
            // The task replaces currentAlbumOrgMembers from a background thread; currentAlbumId is
            // not changed on this path.
            new LoadMemberAsyncTask(orgMemberDao, this, User.id(context)).execute(albumId);
        }
        return currentAlbumOrgMembers;
    }

    public void insertOrgMember (OrgMember org_member) {
        // The insert runs on AsyncTask's background executor, so the method returns before the row
        // is stored.
        new InsertOrgMemberAsyncTask(orgMemberDao).execute(org_member);
    }

    public void deleteOrgMembers() {
        // Clears every member row in the background; member LiveData re-emits once the delete
        // commits.
        new DeleteOrgMemberAsyncTask(orgMemberDao).execute();
    }

    private static class LoadMemberAsyncTask extends AsyncTask<Integer, Void, Void> {
        private OrgMemberDAO asyncTaskDao;
        private OrgMemberRepository repository;
        private Integer currentUserId;

        LoadMemberAsyncTask(OrgMemberDAO dao, OrgMemberRepository repo, Integer userId) {
            this.asyncTaskDao = dao;
            this.repository = repo;
            this.currentUserId = userId;
        }

        @Override
        protected Void doInBackground(final Integer... params) {
            try {
                // Only builds the LiveData; its query runs when the LiveData becomes active.
                this.repository.currentAlbumOrgMembers = asyncTaskDao.getAllOrgMembersForAlbum(params[0], currentUserId);
            } catch (final Throwable th) {
                // Failures are logged at debug level and swallowed, and the repository keeps its
                // previous LiveData.
                Log.d("ORG_MEMBER_REPO", th.getMessage());

            }
            return null;
        }
    }

    private static class InsertOrgMemberAsyncTask extends AsyncTask<OrgMember, Void, Void> {
        private OrgMemberDAO asyncTaskDao;

        InsertOrgMemberAsyncTask(OrgMemberDAO dao) {
            this.asyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final OrgMember... params) {
            try {
                // Only params[0] is inserted; any further arguments are ignored.
                asyncTaskDao.insertOrgMember(params[0]);
            } catch (final Throwable th) {
                Log.d("ORG_MEMBER_REPO", th.getMessage());

            }
            return null;
        }
    }

    private static class DeleteOrgMemberAsyncTask extends AsyncTask<Void, Void, Void> {
        private OrgMemberDAO asyncTaskDao;

        DeleteOrgMemberAsyncTask(OrgMemberDAO dao) {
            this.asyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final Void... params) {
            try {
                asyncTaskDao.deleteOrgMembers();
            } catch (final Throwable th) {
                Log.d("ORG_MEMBER_REPO", th.getMessage());

            }
            return null;
        }
    }
}
