/*
 * Room entity for the questions table, plus parsing of one question JSON object. Parsing stores
 * the result through the album repository when a repository is given.
 */
package com.quavefen.movecloser.model;

import android.util.Log;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

import org.json.JSONObject;

@Entity(tableName = "questions")
public class Question implements Serializable {
    @ColumnInfo(name = "track_id")
    public Integer trackId;

    @PrimaryKey //use the api id to make sure only 1 exists.
    public int questionId = 0;

    @ColumnInfo(name = "question")
    public String question = "";

    @ColumnInfo(name = "sort")
    public Integer sort = 0;

    @ColumnInfo(name = "archived")
    public Boolean archived = false;


    public static Question parseFromJSON(JSONObject sub_question, AlbumRepository repo, Integer  track_id) {
        Question question = new Question();
        try {
            // A missing id or sort throws, which skips every later step, including the repository
            // insert; the partly filled question is still returned.
            question.questionId =  sub_question.getInt("id");
            question.trackId = track_id;
            if(!sub_question.isNull("question")) {
                // A missing or null "question" keeps the empty-string default.
                question.question = sub_question.optString("question");
            }

            question.sort = sub_question.getInt("sort");

            if(!sub_question.isNull("archived")) {
                question.archived = sub_question.optBoolean("archived");
            }

            // Passing a null repo parses the question without saving it.
            if (repo != null) {
                repo.insertQuestion(question);
            }

        } catch (Exception e) {
            Log.d("QUESTION", "Error reading json for question");
        }
        return question;
    }
}
