/*
 * Room entity for the invitations table, recording who issued an invitation, who received it, its
 * accepted and archived flags, the album it concerns and when it was last updated. The no-argument
 * constructor fills the text fields with empty strings and both flags with false, so a parsed
 * object keeps these defaults for any key the JSON omits or sets to null. parseFromJSON reads one
 * server object into an Invitation and stores it when a repository is passed. parseListFromJSON
 * applies this to each element of an array.
 */
package com.quavefen.movecloser.model;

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

@Entity(tableName = "invitations")
public class Invitation implements Serializable {
    /**
     * Taken directly from the JSON id rather than generated, so inserting an invitation whose id
     * already exists replaces that row under InvitationDAO's REPLACE strategy.
     */
    @PrimaryKey
    public int invitationId;

    @ColumnInfo(name = "issuing_user_id")
    public Integer issuingUserId;
    @ColumnInfo(name = "issuing_name")
    public String issuingName;
    @ColumnInfo(name = "issuing_email")
    public String issuingEmail;
    @ColumnInfo(name = "issuing_phone")
    public String issuingPhone;
    @ColumnInfo(name = "issuing_photo")
    public String issuingPhoto;

    @ColumnInfo(name = "invited_user_id")
    public Integer invitedUserId;
    @ColumnInfo(name = "invited_name")
    public String invitedName;
    @ColumnInfo(name = "invited_email")
    public String invitedEmail;
    @ColumnInfo(name = "invited_phone")
    public String invitedPhone;
    @ColumnInfo(name = "invited_photo")
    public String invitedPhoto;

    @ColumnInfo(name = "accepted")
    public Boolean accepted;
    @ColumnInfo(name = "archived")
    public Boolean archived;

    @ColumnInfo(name = "album_id")
    public Integer albumId;

    @ColumnInfo(name = "album_title")
    public String albumTitle;

    /**
     * Null until parsed from updated_at; the DAO list queries sort by this column, newest first.
     */
    @ColumnInfo(name = "updated_date")
    public Calendar updatedDate;

    /**
     * The Integer id fields are left null, unlike the strings, so a missing user or album id stays
     * distinct from 0.
     */
    public Invitation() {
        invitationId = 0;
        albumTitle = "";
        issuingName = "";
        issuingEmail = "";
        issuingPhone = "";
        issuingPhoto = "";
        invitedName = "";
        invitedEmail = "";
        invitedPhone = "";
        invitedPhoto = "";
        accepted = false;
        archived = false;
        updatedDate = null;
    }

    public static Invitation parseFromJSON(JSONObject jsonObject, InvitationRepository invitationRepository) {
        Invitation invitation = new Invitation();
        try {
            // id is the only required key: getInt throws if it is missing, and the catch below
            // then returns the object with invitationId still 0 and every other field at its
            // default.
            invitation.invitationId = jsonObject.getInt("id");

            // Each optional key is copied only when present and not JSON null; for example
            // issuing_name: null leaves issuingName as the empty string.
            if (jsonObject.isNull("issuing_user_id") == false) {
                invitation.issuingUserId = jsonObject.optInt("issuing_user_id");
            }

            if (jsonObject.isNull("issuing_name") == false) {
                invitation.issuingName = jsonObject.optString("issuing_name");
            }

            if (jsonObject.isNull("issuing_email") == false) {
                invitation.issuingEmail = jsonObject.optString("issuing_email");
            }

            if (jsonObject.isNull("issuing_phone") == false) {
                invitation.issuingPhone = jsonObject.optString("issuing_phone");
            }

            // The image is a nested object whose url is used only when both the object and its url
            // are non-null; a value that is not an object throws and ends parsing through the
            // catch below.
            if (jsonObject.isNull("issuing_image") == false && jsonObject.getJSONObject("issuing_image").isNull("url") == false) {
                invitation.issuingPhoto = jsonObject.getJSONObject("issuing_image").optString("url");
            }

            if (jsonObject.isNull("invited_user_id") == false) {
                invitation.invitedUserId = jsonObject.optInt("invited_user_id");
            }

            if (jsonObject.isNull("invited_name") == false) {
                invitation.invitedName = jsonObject.optString("invited_name");
            }

            if (jsonObject.isNull("invited_email") == false) {
                invitation.invitedEmail = jsonObject.optString("invited_email");
            }

            if (jsonObject.isNull("invited_phone") == false) {
                invitation.invitedPhone = jsonObject.optString("invited_phone");
            }

            if (jsonObject.isNull("invited_image") == false && jsonObject.getJSONObject("invited_image").isNull("url") == false) {
                invitation.invitedPhoto = jsonObject.getJSONObject("invited_image").optString("url");
            }

            if (jsonObject.isNull("accepted") == false) {
                invitation.accepted = jsonObject.optBoolean("accepted");
            }

            if (jsonObject.isNull("archived") == false) {
                invitation.archived = jsonObject.optBoolean("archived");
            }

            if (jsonObject.isNull("album_title") == false) {
                invitation.albumTitle = jsonObject.optString("album_title");
            }

            // The timestamp text is parsed with Converters.formatter and wrapped in a Calendar in
            // the device's default time zone; a parse failure throws into the catch, so album_id
            // and the repository insert below are skipped.
            if (jsonObject.isNull("updated_at") == false) {
                String date = jsonObject.optString("updated_at");
                Date utcDate = Converters.formatter.parse(date);
                Calendar outputCalendar = Calendar.getInstance();
                outputCalendar.setTime(utcDate);
                invitation.updatedDate = outputCalendar;
            }

            if (jsonObject.isNull("album_id") == false) {
                invitation.albumId = jsonObject.optInt("album_id");
            }

            // Storing happens only after every field is set and only if no exception occurred, so
            // a malformed entry is still returned but is not stored.
            if (invitationRepository != null) {
                invitationRepository.insertInvitation(invitation);
            }

        } catch (Exception ex) {
            Log.d("INVITATION", "Error reading json for invitation");
        }
        return invitation;
    }

    /**
     * Elements are parsed in order; if an element cannot be read as an object, the loop stops and
     * the invitations parsed so far are returned.
     */
    public static ArrayList<Invitation> parseListFromJSON(JSONArray jsonArray, InvitationRepository invitationRepository) {
        ArrayList<Invitation> invitations = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                invitations.add(parseFromJSON(jsonArray.getJSONObject(i), invitationRepository));
            }
        } catch (Exception ex) {
            Log.d("INVITATION", "Error reading json for invitation");
        }
        return invitations;
    }
}
