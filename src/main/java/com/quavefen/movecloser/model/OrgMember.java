/*
 * Maps a row of org_members and builds members from JSON, saving each through the given repository
 * as it is parsed when one is supplied.
 */
package com.quavefen.movecloser.model;

import android.util.Log;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@Entity(tableName = "org_members")
public class OrgMember implements Serializable {
    @PrimaryKey
    public int orgMemberId = 0;

    @ColumnInfo(name = "name")
    public String name = "";

    @ColumnInfo(name = "photo")
    public String photo = "";

    /**
     * parseFromJSON catches its own errors, so the loop ends early only when an element is not a
     * JSON object; the members read before it are returned, and a null array gives an empty list.
     */
    public static ArrayList<OrgMember> parseListFromJSON(JSONArray data, OrgMemberRepository repo) {
        ArrayList<OrgMember> allMembers = new ArrayList<>();
        try{
            for(int i = 0; i < data.length(); i++) {
                JSONObject object = data.getJSONObject(i);
                allMembers.add(parseFromJSON(object, repo));
            }

        } catch (Exception e) {
            Log.d("ORG_MEMBER", "Error reading json for organization member");
        }

        return allMembers;
    }

    /**
     * The id is read first and is required: if it is missing, the member keeps id 0, an empty name
     * and photo, and is not saved. A photo value that is not an object also skips the save but
     * keeps the name. Example: {"id":7,"name":"x","photo":{"url":"u"}} gives id 7, name x, photo
     * u, then is inserted when repo is non-null.
     */
    public static OrgMember parseFromJSON(JSONObject object, OrgMemberRepository repo) {
        OrgMember newMember = new OrgMember();
        try {
            newMember.orgMemberId = object.getInt("id");
            if(!object.isNull("name")) {
                newMember.name = object.optString("name");
            }
            if(!object.isNull("photo")) {
                if(!object.getJSONObject("photo").isNull("url")) {
                    newMember.photo = object.getJSONObject("photo").optString("url");
                }
            }
            if(repo != null) {
                repo.insertOrgMember(newMember);
            }
        } catch (Exception e) {
            Log.d("ORG_MEMBER", "Error reading json for org member");
        }

        return newMember;
    }
}
