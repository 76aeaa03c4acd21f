/*
 * Maps the tracks table and builds or updates tracks from server JSON. parseFromJSON copies each
 * present, non-null field onto a new Track with defaults, passes each entry of its questions array
 * to Question.parseFromJSON and then stores the track through AlbumRepository.
 * updateUserDataFromJSON merges the server's per-track playback dates with the stored ones, keeps
 * the later of each pair and sends a later local date back through MoveAPI. Tracks sort by
 * trackNumber.
 */
package com.quavefen.movecloser.model;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.quavefen.movecloser.util.MoveAPI;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

@Entity(tableName = "tracks")
public class Track implements Serializable, Comparable<Track> {


        @PrimaryKey
        public int trackId = 0;

        @ColumnInfo(name = "title")
        public String title = "";

        @ColumnInfo(name = "description")
        public String description = "";

        @ColumnInfo(name = "authors")
        public String author = "";

        @ColumnInfo(name = "track_number")
        public Integer trackNumber = 0;

        @ColumnInfo(name = "image _url")
        public String imageURL = "";

        @ColumnInfo(name = "media_url")
        public String mediaURL = "";

        @ColumnInfo(name = "devotional")
        public String devotional = "";

        @ColumnInfo(name = "scripture")
        public String scripture = "";

        @ColumnInfo(name = "archived")
        public Boolean archived = false;

        @ColumnInfo(name = "credit_name")
        public String creditName = "";

        @ColumnInfo(name = "credit_image")
        public String creditImage = "";

        @ColumnInfo(name = "credit_link")
        public String creditLink = "";

        @ColumnInfo(name = "credit_title")
        public String creditTitle = "";

        @ColumnInfo(name = "credit_bio")
        public String creditBio = "";

        @ColumnInfo(name = "credit_text")
        public String creditText = "";

        /**
         * Set from the aId argument of parseFromJSON, and unlike most fields it has no default.
         */
        @ColumnInfo(name = "album_id")
        public Integer albumId;

        /**
         * lastPlayed and completed are set only by updateUserDataFromJSON, which keeps the later
         * of the stored date and the server date.
         */
        @ColumnInfo(name = "lastPlayed")
        public Calendar lastPlayed;

        @ColumnInfo(name = "completed")
        public Calendar completed;


    /**
     * Builds a Track from one server object and uses aId as its albumId. id, track_number and
     * questions are required: if any is missing, a getter throws, and the catch returns the partly
     * filled Track without storing it. String fields keep their empty defaults when absent or
     * null.
     */
    public static Track parseFromJSON(JSONObject json, AlbumRepository aRepo, Integer aId) {
        Track t = new Track();

        try {

            t.trackId = json.getInt("id");
            t.albumId = aId;

            if (!json.isNull("title"))
                t.title = json.optString("title");

            if (!json.isNull("description"))
                t.description = json.optString("description");

            if (!json.isNull("author"))
                t.author = json.optString("author");

            if (!json.isNull("devotional"))
                t.devotional = json.optString("devotional");

            if (!json.isNull("scripture"))
                t.scripture = json.optString("scripture");

            t.trackNumber = json.getInt("track_number");

            // Only an image object with a non-null url sets imageURL. An image value that is not
            // an object makes getJSONObject throw, which ends parsing.
            if (!json.isNull("image")) {
                JSONObject imageJSON = json.getJSONObject("image");

                if (!imageJSON.isNull("url"))
                    t.imageURL = json.getJSONObject("image").optString("url");
            }

            if (!json.isNull("media"))
                t.mediaURL  = json.optString("media");

            if (!json.isNull("archived"))
                t.archived = json.optBoolean("archived");

            if (!json.isNull("credit_name"))
                t.creditName = json.optString("credit_name");

            if (!json.isNull("credit_image")) {
                JSONObject imageJSON = json.getJSONObject("credit_image");

                if (!imageJSON.isNull("url"))
                    t.creditImage = json.getJSONObject("credit_image").optString("url");
            }

            if (!json.isNull("credit_title"))
                t.creditTitle = json.optString("credit_title");

            if (!json.isNull("credit_link"))
                t.creditLink = json.optString("credit_link");

            if (!json.isNull("credit_bio"))
                t.creditBio = json.optString("credit_bio");

            if (!json.isNull("credit_text"))
                t.creditText = json.optString("credit_text");

            // Each question entry is parsed and stored by Question.parseFromJSON with this track's
            // id before the track itself is inserted.
            JSONArray questionsArray = json.getJSONArray("questions");
            for (int j=0;j<questionsArray.length();j++) {
                JSONObject qJSON = questionsArray.getJSONObject(j);
                Question.parseFromJSON(qJSON, aRepo, t.trackId);
            }

            // With a null repository the Track is built and returned but not stored.
            if (aRepo != null)
                aRepo.insertTrack(t);

        } catch (Exception e) {
            Log.d("TRACK", "Error reading json for track");
        }

        return t;
    }

    /**
     * Each array entry is handled inside its own try, so a bad entry is logged and skipped while
     * the remaining entries are still merged.
     */
    public static void updateUserDataFromJSON(Context context, AlbumRepository aRepo, JSONArray jsonData) {

        for (int i = 0; i < jsonData.length(); i++) {
            try {
                JSONObject data = jsonData.getJSONObject(i);

                int track_id = data.getInt("track_id");
                Track t = aRepo.findTrack(track_id);

                // An unknown track id gets a new Track with default fields so its dates can still
                // be stored.
                if (t == null) {
                    t = new Track();
                    t.trackId = track_id;
                }

                if (!data.isNull("last_played")) {
                    String last_played = data.optString("last_played");
                    // If Converters.formatter cannot parse the string, the exception goes to the
                    // catch and the whole entry is skipped, including its completed date.
                    Date lastPlayedDate = Converters.formatter.parse(last_played);
                    Calendar lastPlayedCalendar = Calendar.getInstance();
                    lastPlayedCalendar.setTime(lastPlayedDate);

                    // When the stored time is later than the server's, the stored value is kept
                    // and MoveAPI.updateTrackLastPlayed sends it to the server. When the times are
                    // equal or the server's is later, the server's value is taken.
                    if (t.lastPlayed != null && t.lastPlayed.getTimeInMillis() > lastPlayedCalendar.getTimeInMillis()) {
                        Date update = t.lastPlayed.getTime();
                        MoveAPI.updateTrackLastPlayed(t.trackId, update, context, null );
                    } else {
                        t.lastPlayed = lastPlayedCalendar;
                    }
                }

                if (!data.isNull("completed")) {
                    String completed = data.optString("completed");
                    Date completedDate = Converters.formatter.parse(completed);
                    Calendar completedCalendar = Calendar.getInstance();
                    completedCalendar.setTime(completedDate);

                    // Follows the same rule as lastPlayed. For example, a stored 5000 ms against a
                    // server 3000 ms keeps 5000 and sends it through markTrackComplete, while a
                    // stored 3000 against a server 5000 takes 5000.
                    if (t.completed != null && t.completed.getTimeInMillis() > completedCalendar.getTimeInMillis()) {
                        Date updateCompleted = t.completed.getTime();
                        MoveAPI.markTrackComplete(t.trackId, updateCompleted, context, null);
                    } else {
                        t.completed = completedCalendar;
                    }
                }

                // The merged track is written back through insertTrack whether or not either date
                // changed.
                if (aRepo != null)
                    aRepo.insertTrack(t);

            } catch (Exception e) {
                Log.d("TRACK", "Could not parse JSON: " + e.getMessage());
            }
        }

    }

    /**
     * Orders by ascending trackNumber; for example, track 3 against track 5 gives -2. Both values
     * are unboxed, so each trackNumber must be non-null.
     */
    @Override
    public int compareTo(@NonNull Track t){
        return this.trackNumber - t.trackNumber;
    }
}
