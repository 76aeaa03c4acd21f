/*
 * Exposes three invitation lists (all, sent and mine) and sends invitation actions to MoveAPI. The
 * lists are built with a null context in the constructor and rebuilt with a context in loadData,
 * which replaces their references. Accept, delete and enterCode also pass the repository to
 * MoveAPI, while resend passes only the id and context. Each action reports its outcome through a
 * ResultHandler<Void>.
 */
package com.quavefen.movecloser.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.quavefen.movecloser.ResultHandler;
import com.quavefen.movecloser.model.Invitation;
import com.quavefen.movecloser.model.InvitationRepository;
import com.quavefen.movecloser.util.MoveAPI;

import java.util.List;

public class InvitationViewModel extends AndroidViewModel {
    private InvitationRepository repository;

    private LiveData<List<Invitation>> allInvitations;
    private LiveData<List<Invitation>> sentInvitations;
    private LiveData<List<Invitation>> myInvitations;

    public InvitationViewModel(Application application) {
        super(application);
        repository = new InvitationRepository(application);

        allInvitations = repository.getAllInvitations(null);
        sentInvitations = repository.getSentInvitations(null);
        myInvitations = repository.getMyInvitations(null);
    }

    public void loadData(Context context) {
        allInvitations = repository.getAllInvitations(context);
        sentInvitations = repository.getSentInvitations(context);
        myInvitations = repository.getMyInvitations(context);
    }

    public LiveData<List<Invitation>> getAllInvitations() { return allInvitations; }
    public LiveData<List<Invitation>> getSentInvitations() { return sentInvitations; }
    /**
     * This list is not kept in a field, so every call goes back to the repository; callers should
     * keep the returned LiveData instead of calling this again for each observer.
     */
    public LiveData<List<Invitation>> getSentInvitationsForAlbum(Context context, Integer albumId) { return repository.getSentInvitationsForAlbum(context, albumId); }
    public LiveData<List<Invitation>> getMyInvitations() { return myInvitations; }

    public Invitation findInvitation(Integer invitationId) { return repository.findInvitation(invitationId); }

    /**
     * The outcome arrives through callback, not as a return value.
     */
    public void acceptInvitation(Integer invitationId, Context context, ResultHandler<Void> callback) {
        MoveAPI.acceptInvitation(invitationId, repository, context, callback);
    }

    /**
     * Unlike the other actions, this one does not pass the repository to MoveAPI.
     */
    public void resendInvitation(Integer invitationId, Context context, ResultHandler<Void> callback) {
        MoveAPI.resendInvitation(invitationId, context, callback);
    }

    public void deleteInvitation(Integer invitationId, Context context, ResultHandler<Void> callback) {
        MoveAPI.deleteInvitation(invitationId, repository, context, callback);
    }

    /**
     * The entered code string is passed to MoveAPI unchanged.
     */
    public void enterCode(String code, Context context, ResultHandler<Void> callback) {
        MoveAPI.enterCode(code, repository, context, callback);
    }

}
