/*
 * Defines the Room row for the "discussions" table and merges server JSON into it. parseFromJSON
 * reuses a stored discussion with the same id when a repository is given. It sets the required
 * ids, response and created date, then passes the nested "group_member" object to
 * GroupMember.parseFromJSON before queuing the discussion for insertion. On any exception it
 * returns a blank Discussion with id 0, which it does not insert. parseListFromJSON applies this
 * to each array element.
 */
package com.quavefen.movecloser.model;

import android.content.Context;
import android.util.Log;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

@Entity(tableName = "discussions")
public class Discussion implements Serializable {

    @PrimaryKey
    public int discussionId = 0;

    @ColumnInfo(name = "question_id")
    public Integer questionId;

    @ColumnInfo(name = "group_member_id")
    public Integer groupMemberId;

    @ColumnInfo(name = "group_id")
    public Integer groupId;

    @ColumnInfo(name = "response")
    public String response = "";

    @ColumnInfo(name = "response_date")
    public Calendar responseDate;

    @ColumnInfo(name = "archived")
    public Boolean archived = false;

    /**
     * Defaults to false. AlbumRepository's replay sets seen to 1 for the album's discussions.
     */
    @ColumnInfo(name = "seen")
    public boolean seen;



    public static Discussion parseFromJSON(JSONObject jsonObject, DiscussionRepository discussionRepository,
                                           GroupMemberRepository groupMemberRepository, Context context) {

        try {

            int id = jsonObject.getInt("id");
            // A null repository is allowed. In that case a fresh discussion is built and nothing
            // is looked up or inserted.
            Discussion discussion = discussionRepository != null ? discussionRepository.findDiscussion(id) : null;
            if (discussion == null) {
                discussion = new Discussion();
                discussion.discussionId = id;
            }

            // These three ids are required. getInt throws when any of them is missing, and the
            // method then returns the blank fallback.
            discussion.questionId = jsonObject.getInt("question_id");
            discussion.groupMemberId = jsonObject.getInt("group_member_id");
            discussion.groupId = jsonObject.getInt("group_id");

            if (!jsonObject.isNull("response")) {
                discussion.response = jsonObject.optString("response");
            }

            // parse created at date
            String dateStr = jsonObject.optString("created_at");
            // optString gives an empty string when "created_at" is missing, and parse throws on
            // it. The date is therefore effectively required.
            Date testDate = Converters.formatter.parse(dateStr);
            Calendar cal = Calendar.getInstance();
            cal.setTime(testDate);
            discussion.responseDate = cal;

            if (!jsonObject.isNull("archived")) {
                discussion.archived = jsonObject.optBoolean("archived");
            }

            // Parse groupMember obj
            int albumId = jsonObject.getInt("album_id");
            // The group member is parsed using the top-level "album_id". This runs before the
            // discussion itself is queued for insertion.
            JSONObject groupMemberJSON = jsonObject.getJSONObject("group_member");
            GroupMember.parseFromJSON(albumId, groupMemberJSON, groupMemberRepository, context);


            if (discussionRepository != null) {
                discussionRepository.insertDiscussion(discussion);
            }

            return discussion;

        } catch (Exception e) {
            Log.d("QUESTION", "Error reading json for discussion");
            // The fallback discussion has id 0 and default fields, and callers receive it in place
            // of the failed entry.
            return new Discussion();
        }
    }

    /**
     * Each element yields one entry, because parseFromJSON catches its own errors. Only an element
     * that is not a JSON object stops the loop, and then the entries collected so far are
     * returned.
     */
    public static ArrayList<Discussion> parseListFromJSON(JSONArray jsonArray, DiscussionRepository repository,
                                                       GroupMemberRepository groupMemberRepository, Context context) {

        ArrayList<Discussion> discussionList = new ArrayList<Discussion>();

        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                Discussion d = Discussion.parseFromJSON(jsonArray.getJSONObject(i), repository,
                        groupMemberRepository, context);
                discussionList.add(d);
            }
        } catch (Exception e) {
            Log.d("DISCUSSION","Error reading json for discussions");
        }

        return discussionList;
    }


}
