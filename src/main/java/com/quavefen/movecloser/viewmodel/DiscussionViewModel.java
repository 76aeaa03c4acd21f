/*
 * Exposes the recent and unseen discussion lists and lookups by discussion id through
 * DiscussionRepository, passing in a shared GroupMemberRepository. It also implements
 * GroupMember.GroupMemberDiscussionViewModel, resolving a discussion's group member, track and
 * album. The constructor builds only the recent list, with a null context. unseenDiscussions stays
 * null until loadData runs, so getUnseenDiscussions returns null before that.
 */
package com.quavefen.movecloser.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.quavefen.movecloser.ResultHandler;
import com.quavefen.movecloser.model.Album;
import com.quavefen.movecloser.model.Discussion;
import com.quavefen.movecloser.model.DiscussionRepository;
import com.quavefen.movecloser.model.GroupMember;
import com.quavefen.movecloser.model.GroupMemberRepository;
import com.quavefen.movecloser.model.Track;

import java.util.List;

public class DiscussionViewModel extends AndroidViewModel implements GroupMember.GroupMemberDiscussionViewModel {
    private DiscussionRepository repository;
    private GroupMemberRepository groupMemberRepository;
    private LiveData<List<Discussion>> recentDiscussions;
    private LiveData<List<Discussion>> unseenDiscussions;

    public DiscussionViewModel(Application application) {
        super(application);
        repository = new DiscussionRepository(application);
        groupMemberRepository = new GroupMemberRepository(application);
        recentDiscussions = repository.getRecentDiscussions(null, groupMemberRepository);
    }

    /**
     * Both fields are replaced, so observers of the LiveData from the constructor do not see the
     * new lists.
     */
    public void loadData(Context context) {
        recentDiscussions = repository.getRecentDiscussions(context, groupMemberRepository);
        unseenDiscussions = repository.getUnseenDiscussions(context, groupMemberRepository);
    }

    public LiveData<List<Discussion>> getRecentDiscussions() {
        return recentDiscussions;
    }

    public LiveData<List<Discussion>> getUnseenDiscussions() {
        return unseenDiscussions;
    }

    public Discussion findDiscussion(Integer id) {
        return repository.findDiscussion(id);
    }

    /**
     * The member is looked up by discussion.groupMemberId; a null discussion throws
     * NullPointerException here.
     */
    @Override
    public GroupMember findGroupMemberForDiscussion(Discussion discussion) { return groupMemberRepository.findGroupMember(discussion.groupMemberId); }

    @Override
    public void getTrackForDiscussion(Discussion discussion, ResultHandler<Track> callback) { repository.getTrackForDiscussion(discussion, callback); }

    @Override
    public void getAlbumForDiscussion(Discussion discussion, ResultHandler<Album> callback) { repository.getAlbumForDiscussion(discussion, callback); }

    public void markAllSeen() { repository.markAllSeen(); }
}
