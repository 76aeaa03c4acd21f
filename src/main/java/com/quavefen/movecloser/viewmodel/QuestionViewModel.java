/*
 * Shows one track's questions together with their discussions and lets the user post a discussion
 * on a question. loadData stores the track id, starts MoveAPI.loadTrackDiscussions with the
 * discussion and group member repositories, and then takes the question LiveData from
 * QuestionRepository. postDiscussion reuses the stored trackId, so it depends on loadData having
 * run first. The class also implements GroupMember.GroupMemberDiscussionViewModel, using its own
 * repository instances.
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
import com.quavefen.movecloser.model.Question;
import com.quavefen.movecloser.model.QuestionRepository;
import com.quavefen.movecloser.model.QuestionWithDiscussion;
import com.quavefen.movecloser.model.Track;
import com.quavefen.movecloser.util.MoveAPI;

import java.util.List;

public class QuestionViewModel extends AndroidViewModel implements GroupMember.GroupMemberDiscussionViewModel {
    private QuestionRepository repository;
    private DiscussionRepository discussionRepository;
    private GroupMemberRepository groupMemberRepository;

    private LiveData<List<QuestionWithDiscussion>> questionsForTrack;
    /**
     * Stays null until loadData runs; postDiscussion sends whatever value is here.
     */
    private Integer trackId = null;

    public QuestionViewModel(Application application) {
        super(application);
        repository = new QuestionRepository(application);
        discussionRepository = new DiscussionRepository(application);
        groupMemberRepository = new GroupMemberRepository(application);
    }

    public void loadData(Integer trackId, Integer albumId, Context context) {
        this.trackId = trackId;

        // The discussion load is started without waiting for it to finish, and the question
        // LiveData is fetched right after.
        MoveAPI.loadTrackDiscussions(trackId, albumId, context, discussionRepository, groupMemberRepository);
        questionsForTrack = repository.getAllQuestionsForTrack(trackId, context);
    }

    public LiveData<List<QuestionWithDiscussion>> getQuestionsForTrack() { return  questionsForTrack; }
    public Question findQuestion(Integer id) { return repository.findQuestion(id); }
    /**
     * The track id comes from the most recent loadData, not from the question passed in.
     */
    public void postDiscussion(Question q, int duration, String text, Context context, ResultHandler<Void> callback) {
        MoveAPI.postDiscussion(q, trackId, duration, text, discussionRepository, groupMemberRepository,  context, callback);
    }

    /**
     * Same lookup as in DiscussionViewModel, but using this view model's own
     * GroupMemberRepository.
     */
    @Override
    public GroupMember findGroupMemberForDiscussion(Discussion discussion) { return groupMemberRepository.findGroupMember(discussion.groupMemberId); }

    @Override
    public void getTrackForDiscussion(Discussion discussion, ResultHandler<Track> callback) { discussionRepository.getTrackForDiscussion(discussion, callback); }

    @Override
    public void getAlbumForDiscussion(Discussion discussion, ResultHandler<Album> callback) { discussionRepository.getAlbumForDiscussion(discussion, callback); }
}
