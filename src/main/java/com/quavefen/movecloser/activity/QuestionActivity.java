/*
 * Lists the discussion questions for one track within a group, using a RecyclerView. Track and
 * album arrive as Serializable intent extras. The group and group-member ids come from extras when
 * present and otherwise from the album. Two view models load data. Their LiveData observers push
 * the question list and the group-member count into the adapter whenever either changes.
 */
package com.quavefen.movecloser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavefen.movecloser.R;
import com.quavefen.movecloser.adapter.QuestionAdapter;
import com.quavefen.movecloser.model.Album;
import com.quavefen.movecloser.model.GroupMember;
import com.quavefen.movecloser.model.QuestionWithDiscussion;
import com.quavefen.movecloser.model.Track;
import com.quavefen.movecloser.viewmodel.GroupMemberViewModel;
import com.quavefen.movecloser.viewmodel.QuestionViewModel;

import java.util.ArrayList;
import java.util.List;

public class QuestionActivity extends AppCompatActivity {

    private QuestionViewModel mViewModel;
    private GroupMemberViewModel mGroupMemberViewModel;
    private RecyclerView mQuestionRecyclerView;
    private RecyclerView.LayoutManager questionLayoutManager;
    QuestionAdapter mQuestionAdapter;
    private Track mTrack;
    private Album mAlbum;

    /**
     * Starts empty so the adapter has a list before the first LiveData update. It is then replaced
     * by each new list from the observer.
     */
    List<QuestionWithDiscussion> mQuestions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        // The extras must contain both "track" and "album", otherwise the casts or the field reads
        // below throw.
        mTrack = (Track) getIntent().getExtras().getSerializable("track");
        mAlbum = (Album) getIntent().getExtras().getSerializable("album");
        // Fall back to the album's ids when they are not passed in the intent
        Integer group_member_id = getIntent().getExtras().containsKey("group_member_id")
                ? getIntent().getExtras().getInt("group_member_id") : null;
        // With no "group_member_id" extra, the album's currentGroupMemberId is used instead.
        // group_id below falls back to currentGroupId the same way.
        if (group_member_id == null) {
            group_member_id = mAlbum.currentGroupMemberId;
        }
        Integer group_id = getIntent().getExtras().containsKey("group_id")
                ? getIntent().getExtras().getInt("group_id") : null;
        if (group_id == null) {
            group_id = mAlbum.currentGroupId;
        }
        mGroupMemberViewModel = ViewModelProviders.of(this).get(GroupMemberViewModel.class);
        // Group members are loaded per album and questions per track and group. Both loads start
        // before the observers are attached, so their results arrive through LiveData.
        mGroupMemberViewModel.loadData(mAlbum.albumId,this);
        mViewModel = ViewModelProviders.of(this).get(QuestionViewModel.class);
        mViewModel.loadData(mTrack.trackId,group_id,this);
        mQuestionRecyclerView = findViewById(R.id.questions_recycler_view);
        // The adapter receives both ids and the question view model along with the list, so its
        // rows can work with the current member and group.
        mQuestionAdapter = new QuestionAdapter(this,mQuestions,group_member_id,group_id,mViewModel);
        questionLayoutManager = new LinearLayoutManager(this);
        mQuestionRecyclerView.setLayoutManager(questionLayoutManager);
        mQuestionRecyclerView.setAdapter(mQuestionAdapter);
        observerSetup();
    }

    private void observerSetup() {
        mViewModel.getQuestionsForTrack().observe(this,new Observer<List<QuestionWithDiscussion>>() {
                @Override
                public void onChanged(@Nullable List<QuestionWithDiscussion> questions) {
                    if (questions != null) {
                        mQuestions = questions;
                        // A null list is ignored, so the adapter keeps its previous questions.
                        mQuestionAdapter.setQuestions(questions);
                    }
                }
            }
        );

        mGroupMemberViewModel.getGroupMembersForAlbum().observe(this,new Observer<List<GroupMember>>() {
            @Override
            public void onChanged(@Nullable List<GroupMember> groupMembers) {
                if (groupMembers != null){
                    // A null member list counts as 0 members, so the adapter always gets a number.
                    mQuestionAdapter.setNumGroupMembers(groupMembers.size());
                } else {
                    mQuestionAdapter.setNumGroupMembers(0);
                }
            }
        });
    }

    /**
     * Opens the member picker with the same album, so friends are chosen for that album's group.
     */
    public void addFriendClicked(View v){
        Intent i = new Intent(this, ChooseOrgMemberActivity.class);
        i.putExtra("album",mAlbum);
        startActivity(i);
    }

    public void close(View v){
        onBackPressed();
    }
}
