/*
 * Defines the Room row for the "albums" table and builds it from server JSON. parseFromJSON first
 * looks up any stored row with the same id. It overwrites only the fields whose JSON values are
 * present and non-null, and passes each element of "tracks" to Track.parseFromJSON with the
 * album's id. It then hands the album to AlbumRepository.insertAlbum, which writes it on a
 * background task. updateUserDataFromJSON uses the same lookup-then-insert path but only sets the
 * per-user lastPlayed and completed dates. parseListFromJSON maps a JSON array through
 * parseFromJSON.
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

/**
 * lastPlayed and completed have no ColumnInfo, so their column names are the field names
 * themselves, which is how the AlbumDAO queries refer to them. Room stores these Calendar values
 * through a type converter such as the ones in Converters.
 */
@Entity(tableName = "albums")
public class Album implements Serializable {

    /**
     * Holds the server's "id". AlbumDAO.insertAlbum uses REPLACE, so inserting an album whose
     * albumId is already stored overwrites that whole row.
     */
    @PrimaryKey
    public int albumId;

    @ColumnInfo(name = "title")
    public String title;

    @ColumnInfo(name = "description")
    public String description;

    @ColumnInfo(name = "author")
    public String author;

    @ColumnInfo(name = "image_url")
    public String imageURL;

    @ColumnInfo(name = "image_thumb")
    public String imageThumb;

    @ColumnInfo(name = "blurred_image_url")
    public String blurredImagedURL;

    @ColumnInfo(name = "media_type")
    public String mediaType;

    /**
     * Every AlbumDAO list query keeps only rows with archived = 0, so setting this to true hides
     * the album from all of them.
     */
    @ColumnInfo(name = "archived")
    public Boolean archived;

    @ColumnInfo(name = "featured")
    public Boolean featured;

    @ColumnInfo(name = "meetup_how_to_use")
    public String meetupHowToUse;

    @ColumnInfo(name = "meetup_checkin")
    public String meetupCheckin;

    @ColumnInfo(name = "meetup_prayer")
    public String meetupPrayer;

    @ColumnInfo(name = "meetup_video_url")
    public String meetupVideoURL;

    @ColumnInfo(name = "meetup_video_thumbnail_url")
    public String meetupVideoThumbnailURL;

    @ColumnInfo(name = "meetup_questions")
    public String meetupQuestions;

    @ColumnInfo(name = "meetup_challenges")
    public String meetupChallenges;

    /**
     * AlbumDAO.resetAlbum sets this and currentGroupMemberId back to 0 when an album is replayed.
     */
    @ColumnInfo(name = "current_group_id")
    public Integer currentGroupId;

    @ColumnInfo(name = "current_group_member_id")
    public Integer currentGroupMemberId;

    /**
     * Stays null until updateUserDataFromJSON sets it. An album that is not archived, has no
     * lastPlayed and has no completed date is listed by getSuggestedAlbums.
     */
    public Calendar lastPlayed;

    /**
     * A non-null value puts the album in getCompletedAlbums and keeps it out of getRecentAlbums
     * and getSuggestedAlbums. A replay sets it back to null.
     */
    public Calendar completed;


    /**
     * Every text field starts empty, both flags start false and both group ids start at 0. A key
     * missing from the JSON therefore leaves a non-null default in place, while the two dates
     * start null.
     */
    public Album() {
        this.albumId = 0;
        this.title = "";
        this.description = "";
        this.author = "";
        this.imageURL = "";
        this.imageThumb = "";
        this.blurredImagedURL = "";
        this.mediaType = "";
        this.archived = false;
        this.featured = false;
        this.meetupHowToUse = "";
        this.meetupCheckin = "";
        this.meetupPrayer = "";
        this.meetupVideoURL = "";
        this.meetupVideoThumbnailURL = "";
        this.meetupQuestions = "";
        this.meetupChallenges = "";
        this.currentGroupId = 0;
        this.currentGroupMemberId = 0;
        this.lastPlayed = null;
        this.completed = null;
    }

    /**
     * All exceptions are caught, and the method returns whatever album it had reached. For
     * example, if "meetup_guide" is missing, getJSONObject throws there. The title, images and
     * flags set before that point are kept on the returned object, but no tracks are parsed and
     * the album is not inserted.
     */
    public static Album parseFromJSON(JSONObject jsonObject, AlbumRepository repository) {

        Album album = new Album();

        try {

            // getInt throws when "id" is missing or not numeric. In that case the method returns
            // the default album with albumId 0.
            int id = jsonObject.getInt("id");
            // Reusing the stored row keeps the fields this JSON never sets, such as lastPlayed and
            // completed, when the catalog is refreshed.
            album = repository.findAlbum(id);
            if (album == null) {
                album = new Album();
                album.albumId = id;
            }

            // isNull is true both for a missing key and for a JSON null, so either one leaves the
            // stored or default value unchanged.
            if (!jsonObject.isNull("title")) {
                album.title = jsonObject.optString("title");
            }

            if (!jsonObject.isNull("description")) {
                album.description = jsonObject.optString("description");
            }

            if (!jsonObject.isNull("author")) {
                album.author = jsonObject.optString("author");
            }

            // getJSONObject throws if "image" holds something other than an object, for example a
            // plain string. That ends parsing of everything after this point.
            if (!jsonObject.isNull("image") && !jsonObject.getJSONObject("image").isNull("url")) {
                album.imageURL = jsonObject.getJSONObject("image").optString("url");
            }

            if (!jsonObject.isNull("image") && !jsonObject.getJSONObject("image").isNull("thumb")) {
                album.imageThumb = jsonObject.getJSONObject("image").optString("thumb");
            }


            if (!jsonObject.isNull("blurred_image") && !jsonObject.getJSONObject("blurred_image").isNull("url")) {
                album.blurredImagedURL = jsonObject.getJSONObject("blurred_image").optString("url");
            } else {
                // The full image URL is read above, so an album with no blurred image falls back
                // to it.
                album.blurredImagedURL = album.imageURL;
            }

            if (!jsonObject.isNull("media_type")) {
                album.mediaType = jsonObject.optString("media_type");
            }

            // optBoolean returns false for a value that is neither a boolean nor the text "true"
            // or "false".
            if (!jsonObject.isNull("archived")) {
                album.archived = jsonObject.optBoolean("archived");
            }

            if (!jsonObject.isNull("featured")) {
                album.featured = jsonObject.optBoolean("featured");
            }


            // The guide is required. A missing or null "meetup_guide" throws here and skips the
            // guide fields, the tracks and the insert.
            JSONObject guideObj = jsonObject.getJSONObject("meetup_guide");
            if (!guideObj.isNull("how_to_use")) {
                album.meetupHowToUse = guideObj.optString("how_to_use");
            }

            if (!guideObj.isNull("checkin")) {
                album.meetupCheckin = guideObj.optString("checkin");
            }

            if (!guideObj.isNull("prayer")) {
                album.meetupPrayer = guideObj.optString("prayer");
            }

            // "video" is read as a plain string, unlike "video_thumbnail", which is an object
            // carrying "url".
            if (!guideObj.isNull("video")) {
                album.meetupVideoURL = guideObj.optString("video");
            }

            if (!guideObj.isNull("video_thumbnail") && !guideObj.getJSONObject("video_thumbnail").isNull("url")) {
                album.meetupVideoThumbnailURL = guideObj.getJSONObject("video_thumbnail").optString("url");
            }

            if (!guideObj.isNull("questions")) {
                album.meetupQuestions = guideObj.optString("questions");
            }

            if (!guideObj.isNull("challenges")) {
                album.meetupChallenges = guideObj.optString("challenges");
            }


            // Parse Tracks
            JSONArray trackArray = jsonObject.getJSONArray("tracks");
            // Each track receives album.albumId, which is the key that AlbumWithTracks uses to
            // link tracks to their album through album_id. Tracks are handled before the album is
            // queued for insertion.
            for (int i = 0; i < trackArray.length(); i++) {
                Track.parseFromJSON(trackArray.getJSONObject(i), repository, album.albumId);
            }

            // This insert is only queued. The row may not be readable yet when this method
            // returns.
            if (repository != null) {
                repository.insertAlbum(album);
            }

        } catch (Exception e) {
            // Failures are only logged. The caller cannot tell a partly filled album apart from a
            // complete one.
            Log.d("album", "Error reading json for album: " + e.getMessage());
        }

        return album;
    }


    /**
     * Each array element is processed in its own try block, so a malformed entry skips only that
     * album and the loop continues with the next one.
     */
    public static void updateUserDataFromJSON(Context context, AlbumRepository repository, JSONArray responseArray) {

        for (int i =0; i < responseArray.length(); i++) {

            try {
                JSONObject jsonObject = responseArray.getJSONObject(i);

                // "album_id" is required. A missing value throws and skips this entry.
                int albumId = jsonObject.getInt("album_id");

                // If no album row exists yet, a placeholder is built with only the id and the
                // constructor defaults, and that placeholder is inserted as it is.
                Album album = repository.findAlbum(albumId);
                if (album == null) {
                    album = new Album();
                    album.albumId = albumId;
                }

                // Converters.formatter reads the text in the device's default time zone. Text
                // after the "yyyy-MM-dd'T'HH:mm:ss" prefix is ignored. A string that does not
                // match throws, and the whole entry is skipped, including its completed date.
                if (!jsonObject.isNull("last_played")) {
                    String dateStr = jsonObject.optString("last_played");
                    Date testDate = Converters.formatter.parse(dateStr);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(testDate);
                    album.lastPlayed = cal;
                }

                // The same parsing applies here. A JSON null leaves any stored completion date as
                // it is and does not clear it.
                if (!jsonObject.isNull("completed")) {
                    String dateStr = jsonObject.optString("completed");
                    Date testDate = Converters.formatter.parse(dateStr);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(testDate);
                    album.completed = cal;
                }


                // Because of REPLACE, the whole row is overwritten with this object, including the
                // catalog fields read from the stored row.
                if (repository != null) {
                    repository.insertAlbum(album);
                }


            } catch (Exception e) {
                Log.d("ALBUM", "Could not parse JSON: " + e.getMessage());
            }
        }

    }

    /**
     * parseFromJSON catches its own errors, so every element yields an entry in the list, even a
     * default album after a failure. The outer catch only triggers when an element is not an
     * object, and then the albums parsed so far are returned.
     */
    public static ArrayList<Album> parseListFromJSON(JSONArray jsonArray, AlbumRepository repository) {

        ArrayList<Album> albumList = new ArrayList<Album>();

        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                Album a = Album.parseFromJSON(jsonArray.getJSONObject(i), repository);
                albumList.add(a);
            }
        } catch (Exception e) {
            Log.d("ALBUM","Error reading json for album");
        }

        return albumList;
    }



}
