/*
 * Pairs one question row with the discussion rows whose question_id equals its questionId, and the
 * DAO's LiveData queries fill it in that way.
 */
package com.quavefen.movecloser.model;

import androidx.room.Embedded;
import androidx.room.Relation;

import java.util.List;

public class QuestionWithDiscussion {

    @Embedded
    public Question question;

    @Relation(
            entity = Discussion.class,
            parentColumn = "questionId",
            entityColumn = "question_id"
    )
    public List<Discussion> discussions;
}
