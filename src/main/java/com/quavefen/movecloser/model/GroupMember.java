/*
 * Room entity for one row of group_members, plus static parsers that turn server JSON into members
 * of one album. parseFromJSON fills the fields and, for the signed-in user's own active
 * membership, passes the album's group info to the GroupMemberRepository. It then stores the
 * member through that repository. parseListFromJSON applies it to each array element, and
 * GroupMemberDiscussionViewModel lists the lookups a discussion screen needs.
 */
package com.quavefen.movecloser.model;

import android.content.Context;
import android.util.Log;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.quavefen.movecloser.ResultHandler;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@Entity(tableName = "group_members")
public class GroupMember implements Serializable {

    /**
     * Set from the JSON "id" key, so replace-on-conflict inserts overwrite the same member when it
     * is loaded again.
     */
    @PrimaryKey
    public int groupMemberId = 0;

    @ColumnInfo(name = "album_id")
    public Integer albumId;

    @ColumnInfo(name = "group_id")
    public Integer groupId;

    @ColumnInfo(name = "user_id")
    public Integer userId;

    @ColumnInfo(name = "name")
    public String name = "";

    @ColumnInfo(name = "photo")
    public String photo = "";

    @ColumnInfo(name = "archived")
    public Boolean archived = false;

    /**
     * An element that is not a JSON object throws here and ends the loop. Example: if element 2 of
     * 4 is bad, only members 0 and 1 are returned.
     */
    public static ArrayList<GroupMember> parseListFromJSON(Integer album_id, JSONArray array, GroupMemberRepository repository, Context context) {
        ArrayList<GroupMember> res = new ArrayList<>();

        try {
            for(int i = 0; i < array.length(); i++) {
                res.add(parseFromJSON(album_id, array.getJSONObject(i), repository, context));
            }
        } catch (Exception e) {
            Log.d("GROUP_MEMBER", "Error reading json for group member");
        }

        return res;
    }
    
    public static GroupMember parseFromJSON(Integer album_id, JSONObject json, GroupMemberRepository repository, Context context) {
        GroupMember member = new GroupMember();
        try {
           // If "id" is missing, getInt throws and the catch returns a member with groupMemberId 0
           // and default fields, and nothing is stored.
           member.groupMemberId = json.getInt("id");
           member.albumId = album_id;

           if(!json.isNull("user_id")) {
               member.userId = json.optInt("user_id");
           }
            // A missing or null group_id stays 0, and that 0 is still passed to
            // updateGroupInfoForAlbum.
            int groupId = 0;
            if(!json.isNull("group_id")) {
                groupId = json.optInt("group_id");
            }

            if(!json.isNull("archived")) {
                member.archived = json.optBoolean("archived");
            }

           // The current user's own active membership carries the group info for the album
           if(member.userId != null && member.userId == User.id(context) && !member.archived) {
               repository.updateGroupInfoForAlbum(album_id, member.groupMemberId, groupId);
           }

            JSONObject jsonUser = json.getJSONObject("user");
            if(!jsonUser.isNull("name")) {
                member.name = jsonUser.optString("name");
            }

            // The URL sits at user.photo.url; if either level is null, photo keeps its empty
            // default.
            if(!jsonUser.isNull("photo") && !jsonUser.getJSONObject("photo").isNull("url")) {
                member.photo = jsonUser.getJSONObject("photo").optString("url");
            }

            // With no repository, the member is only returned and not stored.
            if(repository != null) {
                repository.insertGroupMember(member);
            }
        } catch (Exception e) {
            Log.d("GROUP_MEMBER", "Error reading json for group member");
        }

        // Returned even when parsing stops part way, carrying whatever fields were set before the
        // error.
        return member;
    }

    public interface GroupMemberDiscussionViewModel {
        GroupMember findGroupMemberForDiscussion(Discussion discussion);
        void getAlbumForDiscussion(Discussion discussion, ResultHandler<Album> handler);
        void getTrackForDiscussion(Discussion discussion, ResultHandler<Track> handler);
    }
}
