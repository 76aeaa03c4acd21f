/*
 * Gives code holding an Application access to the QuestionDAO of the shared MoveDatabase. Lookups
 * pass straight to the DAO on the calling thread, while inserts go to an AsyncTask so the write
 * runs off the caller's thread.
 */
package com.quavefen.movecloser.model;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.LiveData;

import java.util.List;

public class QuestionRepository {

    private QuestionDAO questionDao;

    public QuestionRepository(Application application) {
        MoveDatabase db = MoveDatabase.getDatabase(application);
        this.questionDao = db.questionDao();
    }

    /**
     * Synchronous: the query runs on the calling thread.
     */
    public Question findQuestion(Integer questionId) {
        return questionDao.findQuestion(questionId);
    }

    public LiveData<List<QuestionWithDiscussion>> getAllQuestionsForTrack(Integer trackId, Context context) {
        return questionDao.findQuestionsForTrack(trackId);
    }

    public void insertQuestion (Question question) {
        new InsertQuestionAsyncTask(questionDao).execute(question);
    }

    /**
     * Holds only the DAO, so this static task keeps no reference to the repository.
     */
    private static class InsertQuestionAsyncTask extends AsyncTask<Question, Void, Void> {
        private QuestionDAO asyncTaskDao;

        InsertQuestionAsyncTask(QuestionDAO dao) {
            asyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final Question... params) {
            try {
                asyncTaskDao.insertQuestion(params[0]);
            } catch (Throwable e) {
                Log.d("QUESTION_REPO", e.getMessage());
            }
            return null;
        }
    }
}
