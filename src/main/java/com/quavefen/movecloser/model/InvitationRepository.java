/*
 * Keeps Room-backed LiveData lists of invitations, and adds network loading and background inserts
 * around the DAO. The constructor opens the shared database and builds the all, sent and received
 * queries up front. Most getters hand back those same objects, so observers see table changes
 * without new queries. getAllInvitations also asks MoveAPI to load invitations, passing this
 * repository along, and insertInvitation writes one row off the main thread.
 */
package com.quavefen.movecloser.model;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.quavefen.movecloser.ResultHandler;
import com.quavefen.movecloser.util.MoveAPI;

import java.util.List;

public class InvitationRepository {

    private InvitationDAO invitationDao;
    private LiveData<List<Invitation>> allInvitations;
    private LiveData<List<Invitation>> sentInvitations;
    private LiveData<List<Invitation>> myInvitations;

    private static final String PREFS_NAME = "MovePrefs";

    private static final String LAST_INVITATION_SYNC = "last_invitation_sync";

    /**
     * sentInvitations and myInvitations are bound to the User.id value read here and keep it for
     * the repository's lifetime.
     */
    public InvitationRepository(Application application) {
        MoveDatabase db = MoveDatabase.getDatabase(application);
        invitationDao = db.invitationDao();
        allInvitations = invitationDao.getAllInvitations();
        sentInvitations = invitationDao.getSentInvitations(User.id(application));
        myInvitations = invitationDao.getInvitations(User.id(application));
    }

    public Invitation findInvitation(Integer id) { return invitationDao.findInvitation(id); }

    public LiveData<List<Invitation>> getAllInvitations(Context context) {

        // A null context skips the network load and just returns the stored list.
        if (context != null) {
            MoveAPI.loadInvitations(context, this, new ResultHandler<List<Invitation>>() {
                @Override
                public void onSuccess(List<Invitation> result) {
                    // This runs after the method has returned, so the caller keeps the earlier
                    // LiveData; only later calls get this new query object.
                    allInvitations = invitationDao.getAllInvitations();
                }

                @Override
                public void onFailure(Exception exception) {

                }
            });
        }

        return allInvitations;
    }

    /**
     * Unlike the cached lists, this builds a new query on each call and reads User.id from the
     * given context.
     */
    public LiveData<List<Invitation>> getSentInvitationsForAlbum(Context context, Integer album_id) {
        return invitationDao.getSentInvitationsForAlbum(User.id(context), album_id);
    }

    public LiveData<List<Invitation>> getSentInvitations(Context context) {
        return sentInvitations;
    }

    public LiveData<List<Invitation>> getMyInvitations(Context context) {
        return myInvitations;
    }

    public void insertInvitation(Invitation invitation) {
        InsertInviteAsyncTask asyncTask = new InsertInviteAsyncTask(invitationDao);
        String msg = "Inserting new Track:" + invitation.invitationId;
        asyncTask.execute(invitation);
    }

    private static class InsertInviteAsyncTask extends AsyncTask<Invitation, Void, Void> {
        private InvitationDAO asyncTaskDao;

        InsertInviteAsyncTask(InvitationDAO dao) {
            asyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final Invitation... params) {
            try {
                // Only the first invitation passed to execute is inserted; a failure is logged,
                // not rethrown.
                asyncTaskDao.insertInvitation(params[0]);
            } catch (Throwable ex) {
                Log.d("INVITATION_REPO", ex.getMessage());
            }
            return null;
        }
    }

}
