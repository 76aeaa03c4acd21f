/*
 * Checks the model layer without screens, by feeding hand-written JSON to the Album, Track,
 * Invitation, GroupMember and Discussion parsers. Those parsers write through the repositories,
 * and their rows appear later, so presence is awaited while absence is asserted after Host.settle.
 * User's save calls are checked at once through its getters. The last two tests tie
 * PreferenceManager's sync record to the login session and to AlbumRepository's album fetch.
 */
package com.quavefen.movecloser;

import com.quavefen.movecloser.model.Album;
import com.quavefen.movecloser.model.AlbumRepository;
import com.quavefen.movecloser.model.Converters;
import com.quavefen.movecloser.model.Discussion;
import com.quavefen.movecloser.model.DiscussionRepository;
import com.quavefen.movecloser.model.GroupMember;
import com.quavefen.movecloser.model.GroupMemberRepository;
import com.quavefen.movecloser.model.Invitation;
import com.quavefen.movecloser.model.InvitationRepository;
import com.quavefen.movecloser.model.Track;
import com.quavefen.movecloser.model.User;
import com.quavefen.movecloser.util.PreferenceManager;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import stubserver.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules that the screens rest on: the JSON parsers of model/, Converters, the sync due rule and
 * the repositories' sync.
 */
public class ModelTest extends AppCase {

    /**
     * A meetup guide fragment, added to album JSON that should be stored; album 8 below leaves it
     * out and is not stored.
     */
    private static final String GUIDE = "\"meetup_guide\":{\"how_to_use\":\"Meet\",\"video\":null}";

    /** Album: server content merges onto the stored row; a missing guide or track questions stores nothing. */
    @Test
    public void albumParserMergesAndNeedsItsParts() throws Exception {
        AlbumRepository albums = new AlbumRepository(app());
        // blurred_image is null, so the blurred URL falls back to the image URL. Track 72 has no
        // questions array and is dropped, while track 71 with one question is stored.
        Album.parseFromJSON(new JSONObject("{\"id\":7,\"title\":\"Old\",\"image\":{\"url\":\"http://i/7.png\"},\"blurred_image\":null,"
                + GUIDE + ",\"tracks\":[{\"id\":71,\"track_number\":2,\"questions\":[{\"id\":711,\"sort\":1}]},"
                + "{\"id\":72,\"track_number\":1}]}"), albums);
        await(() -> albums.findAlbum(7) != null && albums.findTrack(71) != null);
        assertEquals("http://i/7.png", albums.findAlbum(7).blurredImagedURL);
        assertNull(albums.findTrack(72));

        // A local lastPlayed is set before the album is parsed again. The second parse changes the
        // title and the guide but keeps that date, which the server JSON does not carry.
        Album played = albums.findAlbum(7);
        played.lastPlayed = Calendar.getInstance();
        albums.insertAlbum(played);
        await(() -> albums.findAlbum(7).lastPlayed != null);
        Album.parseFromJSON(new JSONObject("{\"id\":7,\"title\":\"New\"," + GUIDE + ",\"tracks\":[]}"), albums);
        await(() -> "New".equals(albums.findAlbum(7).title));
        assertTrue(albums.findAlbum(7).lastPlayed != null);
        assertEquals("Meet", albums.findAlbum(7).meetupHowToUse);

        Album.parseFromJSON(new JSONObject("{\"id\":8,\"title\":\"No guide\",\"tracks\":[]}"), albums);
        // Absence cannot be awaited, so settle runs pending work before the null check.
        Host.settle();
        assertNull(albums.findAlbum(8));
    }

    /** Track progress: the later of the stored and the server's date wins, and the server hears of a later local one. */
    @Test
    public void trackProgressKeepsTheLaterDate() throws Exception {
        loggedIn("ben@example.org", "secret2");
        AlbumRepository albums = new AlbumRepository(app());
        // Track 441 is parsed for album 44 and given a local last-played date later than the one
        // the server will send.
        Track track = Track.parseFromJSON(new JSONObject("{\"id\":441,\"track_number\":1,\"questions\":[]}"), albums, 44);
        track.lastPlayed = Calendar.getInstance();
        track.lastPlayed.setTime(Converters.formatter.parse("2026-12-10T10:00:00"));
        albums.insertTrack(track);
        await(() -> albums.findTrack(441) != null && albums.findTrack(441).lastPlayed != null);

        // The first entry has an earlier last_played and a completed date: completed is taken,
        // while the later local lastPlayed stays. The second entry's date does not parse, and no
        // track 442 is stored.
        Track.updateUserDataFromJSON(app(), albums, new JSONArray("[{\"track_id\":441,\"last_played\":\"2026-12-01T10:00:00\","
                + "\"completed\":\"2026-12-02T10:00:00\"},{\"track_id\":442,\"last_played\":\"not a date\"}]"));
        await(() -> albums.findTrack(441).completed != null);
        assertEquals(Converters.formatter.parse("2026-12-10T10:00:00").getTime(), albums.findTrack(441).lastPlayed.getTimeInMillis());
        assertNull(albums.findTrack(442));
        Person ben = new Person("ben@example.org", "secret2");
        // The later local date is then sent up to the server, where it is read back through ben's
        // track list.
        await(() -> "2026-12-10T10:00:00".equals(new JSONArray(ben.get("/api/v1/users/{uid}/tracks")).getJSONObject(0).optString("last_played")));

        // Album user data marks album 46 completed; the await covers both the row and its date.
        Album.updateUserDataFromJSON(app(), albums, new JSONArray("[{\"album_id\":46,\"completed\":\"2026-12-03T10:00:00\"}]"));
        await(() -> albums.findAlbum(46) != null && albums.findAlbum(46).completed != null);
    }

    /** Invitation, group member and discussion: stored only when whole; the user's own membership names the album's group. */
    @Test
    public void groupParsersStoreWholeRecordsOnly() throws Exception {
        loggedIn("ben@example.org", "secret2");
        AlbumRepository albums = new AlbumRepository(app());
        Album.parseFromJSON(new JSONObject("{\"id\":44," + GUIDE + ",\"tracks\":[]}"), albums);
        await(() -> albums.findAlbum(44) != null);

        InvitationRepository invitations = new InvitationRepository(app());
        // For invitation 5, a null accepted reads as false. Invitation 6 has no album or issuer
        // and a date that does not parse, so it is not stored.
        Invitation.parseListFromJSON(new JSONArray("[{\"id\":5,\"issuing_user_id\":1,\"album_id\":44,\"accepted\":null,"
                + "\"updated_at\":\"2026-12-01T10:00:00\"},{\"id\":6,\"updated_at\":\"yesterday\"}]"), invitations);
        await(() -> invitations.findInvitation(5) != null);
        assertFalse(invitations.findInvitation(5).accepted);
        assertNull(invitations.findInvitation(6));

        GroupMemberRepository members = new GroupMemberRepository(app());
        // Three members share group 9. Member 32 belongs to the logged-in user, so album 44 gets
        // currentGroupMemberId 32 and currentGroupId 9. Member 33 has a null user id but is still
        // stored, and a null photo is allowed.
        GroupMember.parseListFromJSON(44, new JSONArray("[{\"id\":31,\"user_id\":1,\"group_id\":9,\"user\":{\"name\":\"Ann\",\"photo\":null}},"
                + "{\"id\":32,\"user_id\":2,\"group_id\":9,\"user\":{\"name\":\"Ben\",\"photo\":{\"url\":\"http://p/2\"}}},"
                + "{\"id\":33,\"user_id\":null,\"group_id\":9,\"user\":{\"name\":\"Dee\"}}]"), members, app());
        await(() -> members.findGroupMember(32) != null && albums.findAlbum(44).currentGroupMemberId == 32 && members.findGroupMember(33) != null);
        assertEquals(9, (int) albums.findAlbum(44).currentGroupId);
        assertEquals("http://p/2", members.findGroupMember(32).photo);

        DiscussionRepository discussions = new DiscussionRepository(app());
        String discussion = "\"question_id\":4411,\"group_member_id\":31,\"group_id\":9,\"album_id\":44,\"response\":\"Hi\","
                + "\"created_at\":\"2026-12-01T10:00:00\"";
        // Discussion 21 embeds its group member and is stored unseen. Discussion 22 has the same
        // fields without the nested member and is not stored.
        Discussion.parseListFromJSON(new JSONArray("[{\"id\":21," + discussion + ",\"group_member\":{\"id\":31,\"user_id\":1,"
                + "\"group_id\":9,\"user\":{\"name\":\"Ann\"}}},{\"id\":22," + discussion + "}]"), discussions, members, app());
        await(() -> discussions.findDiscussion(21) != null);
        assertNull(discussions.findDiscussion(22));
        assertFalse(discussions.findDiscussion(21).seen);
    }

    /** User: a login is saved whole or not at all; a zero organization or a false admin flag replaces nothing. */
    @Test
    public void userInfoIsSavedWhole() throws Exception {
        // Without api_authtoken nothing is saved, so the id stays 0.
        User.saveUserInfo(app(), new JSONObject("{\"id\":3,\"name\":\"No token\"}"));
        assertEquals(0, User.id(app()));
        User.saveUserInfo(app(), new JSONObject("{\"id\":3,\"api_authtoken\":\"t\",\"organization_id\":4,\"organization_admin\":true,"
                + "\"photo\":{\"url\":\"http://p/3\"}}"));
        // The second save sends organization 0, admin false and a null photo. The earlier
        // organization 4, the admin flag and the uploaded-photo flag all survive it.
        User.saveUserInfo(app(), new JSONObject("{\"id\":3,\"api_authtoken\":\"t\",\"organization_id\":0,\"organization_admin\":false,\"photo\":null}"));
        assertEquals(Integer.valueOf(4), User.orgId(app()));
        assertTrue(User.orgAdmin(app()));
        assertTrue(User.photoUploaded(app()));
        // parseFromJSON takes the organization name from the nested organization object.
        assertEquals("Grace", User.parseFromJSON(new JSONObject("{\"id\":3,\"organization\":{\"name\":\"Grace\"}}")).organizationName);
    }

    /** Converters store whole seconds; PreferenceManager's sync is due again when made for another login. */
    @Test
    public void datesAndSyncTimes() {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(1500L);
        // 1500 ms is stored as "1", whole seconds with the remainder cut off. Reading "1" back
        // gives 1000 ms, so the half second is lost.
        assertEquals("1", Converters.dateToTimestamp(date));
        assertEquals(1000L, Converters.calendarFromTimestamp("1").getTimeInMillis());
        assertNull(Converters.calendarFromTimestamp(null));

        loggedIn("ben@example.org", "secret2");
        PreferenceManager.updateLastSync(app(), "last_album_sync");
        // loggedIn is called again with the same account. The sync recorded under the first
        // session then no longer counts, so the album sync is due.
        loggedIn("ben@example.org", "secret2");
        assertTrue(PreferenceManager.syncNeeded(app(), "last_album_sync"));
    }

    /** A failed album sync stays due; a successful one loads the albums and is recorded. */
    @Test
    public void albumSyncIsRecordedOnlyWhenItWorks() {
        loggedIn("ben@example.org", "secret2");
        AlbumRepository albums = new AlbumRepository(app());
        offline(() -> {
            // settle runs inside offline, so the failed fetch finishes before the connection
            // returns.
            albums.getAllAlbums(app());
            Host.settle();
        });
        assertTrue(PreferenceManager.syncNeeded(app(), "last_album_sync"));
        albums.getAllAlbums(app());
        // Once online, the fetch loads album 46 and records the sync time; both are awaited
        // together.
        await(() -> albums.findAlbum(46) != null && !PreferenceManager.syncNeeded(app(), "last_album_sync"));
    }
}
