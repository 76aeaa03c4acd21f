/*
 * Loads the OrgMember records for one album through OrgMemberRepository as LiveData, with lookup
 * by id and a bulk delete. getOrgMembersForAlbum returns null until loadData has run. Each
 * loadData call replaces that LiveData, so observers should attach after loading.
 */
package com.quavefen.movecloser.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.quavefen.movecloser.model.OrgMember;
import com.quavefen.movecloser.model.OrgMemberRepository;

import java.util.List;

public class OrgMemberViewModel extends AndroidViewModel {
    private OrgMemberRepository repository;
    private LiveData<List<OrgMember>> orgMembersForAlbum;
    private Integer albumId;

    public OrgMemberViewModel(Application application) {
        super(application);
        repository = new OrgMemberRepository(application);
    }

    public void loadData(Integer albumId, Context context) {
        this.albumId = albumId;
        orgMembersForAlbum = repository.getOrgMembersForAlbum(albumId, context);
    }

    /**
     * Only the repository is called here; orgMembersForAlbum keeps its current LiveData reference.
     */
    public void deleteOrgMembers() { repository.deleteOrgMembers(); }

    public LiveData<List<OrgMember>> getOrgMembersForAlbum() {
        return orgMembersForAlbum;
    }

    /**
     * The lookup is by member id alone and does not depend on the album loaded.
     */
    public OrgMember findOrgMember(Integer orgMemberId) {
        return repository.findOrgMember(orgMemberId);
    }

}
