/*
 * Loads the group members of one album through GroupMemberRepository as LiveData and offers lookup
 * by member id. getGroupMembersForAlbum returns null until loadData has run, and each loadData
 * call replaces the LiveData, so observe it after loading.
 */
package com.quavefen.movecloser.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.quavefen.movecloser.model.GroupMember;
import com.quavefen.movecloser.model.GroupMemberRepository;

import java.util.List;

public class GroupMemberViewModel extends AndroidViewModel {
    private GroupMemberRepository repository;
    private  LiveData<List<GroupMember>> groupMembersForAlbum;
    private  Integer albumId;

    public GroupMemberViewModel(Application application) {
        super(application);
        repository = new GroupMemberRepository(application);
    }

    public void loadData(Integer albumId, Context context) {
        this.albumId = albumId;
        groupMembersForAlbum = repository.findGroupMembersForAlbum(albumId, context);
    }

    public LiveData<List<GroupMember>> getGroupMembersForAlbum() {
        return groupMembersForAlbum;
    }

    /**
     * This lookup goes straight to the repository and is not limited to the album passed to
     * loadData.
     */
    public GroupMember findGroupMember(Integer groupMemberId) {
        return repository.findGroupMember(groupMemberId);
    }
}
