/*
 * Room DAO for the questions table: a replace-on-conflict insert, delete and lookup by id, and
 * LiveData lists of questions with their discussion data.
 */
package com.quavefen.movecloser.model;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.List;

@Dao
public interface QuestionDAO {
    /**
     * REPLACE overwrites the stored row that has the same questionId.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertQuestion(Question question);

    /**
     * questionId is the primary key, so this deletes at most one row.
     */
    @Query("DELETE FROM Questions WHERE  questionId = :id")
    void deleteQuestions(Integer id);

    @Query("SELECT * FROM Questions WHERE questionId = :id")
    Question findQuestion(Integer id);

    @Transaction
    @Query("SELECT * FROM Questions where track_id=:trackId")
    LiveData<List<QuestionWithDiscussion>> findQuestionsForTrack(Integer trackId);

    @Transaction
    @Query("SELECT * FROM Questions")
    LiveData<List<QuestionWithDiscussion>> getAllQuestion();
}
