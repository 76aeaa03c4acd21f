/*
 * Drives the logged-in app through the home tab, the library tab, an album's track list and the
 * album-complete screen, and checks that sync brings progress, invitations and discussions into
 * the local database. Each test first sets up server state through Person calls that act as other
 * devices, then logs in with AppCase.loggedIn and launches through Host. Results are checked on
 * screen, in the repositories, directly in the database file, or by asking the server again. await
 * is used wherever the app fetches data in the background.
 */
package com.quavefen.movecloser;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavefen.movecloser.activity.AlbumCompleteActivity;
import com.quavefen.movecloser.activity.ChooseOrgMemberActivity;
import com.quavefen.movecloser.activity.MainActivity;
import com.quavefen.movecloser.activity.MeetupGuideActivity;
import com.quavefen.movecloser.activity.TrackCreditActivity;
import com.quavefen.movecloser.adapter.GroupMemberAdapter;
import com.quavefen.movecloser.model.Album;
import com.quavefen.movecloser.model.AlbumRepository;
import com.quavefen.movecloser.model.Converters;
import com.quavefen.movecloser.model.DiscussionRepository;
import com.quavefen.movecloser.model.InvitationRepository;
import com.quavefen.movecloser.model.Track;

import org.json.JSONArray;
import org.junit.Test;

import stubserver.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AlbumsTest extends AppCase {

    /**
     * Prefix of the progress-update endpoints; tests append "track" or "album", and Person.post
     * fills in {uid}.
     */
    private static final String PROGRESS = "/api/v1/users/{uid}/update_";

    /**
     * Returns the laid-out child at that index, which matches the adapter position only while the
     * list is scrolled to its start.
     */
    private static View row(Activity screen, int recyclerViewId, int position) {
        RecyclerView list = screen.findViewById(recyclerViewId);
        return list.getChildAt(position);
    }

    /**
     * Counts the adapter's items, including rows that are not laid out on screen.
     */
    private static int count(Activity screen, int recyclerViewId) {
        return ((RecyclerView) screen.findViewById(recyclerViewId)).getAdapter().getItemCount();
    }

    /** the home tab shows audio and video rows and features the album in progress. */
    @Test
    public void homeShowsRowsAndFeaturesTheAlbumInProgress() throws Exception {
        // Marks one track completed on the server before the app ever syncs, so the first launch
        // already sees progress.
        new Person("ben@example.org", "secret2").post(PROGRESS + "track", "{\"user\":{\"track_id\":461,\"completed\":\"2026-12-01T10:00:00\"}}");
        loggedIn("ben@example.org", "secret2");
        Activity screen = Host.launch();
        // The title appears only after the app has loaded its data, so it is awaited rather than
        // read once.
        await(() -> "Rooted".equals(((TextView) screen.findViewById(R.id.featured_title)).getText().toString()));
        ProgressBar progress = screen.findViewById(R.id.featured_album_progress_bar);
        // The featured bar must be both sized 1 and filled to 1 after the single completed track.
        assertEquals(1, progress.getMax());
        assertEquals(1, progress.getProgress());
        assertEquals(1, count(screen, R.id.video_recycler_view));

        // Tapping the first audio row's image opens that album, and the two texts below must then
        // appear on the screen or in a dialog on top of it.
        tap(row(screen, R.id.audio_recycler_view, 0).findViewById(R.id.album_image));
        assertShows(screen, "Start\n  Move Closer");
        assertShows(screen, "1\n  Come Near");
    }

    /** the library tab shows all, completed and suggested albums and opens the one tapped. */
    @Test
    public void libraryShowsAllCompletedAndSuggestedAlbums() throws Exception {
        // Completing an album on the server should place it in the completed list after sync.
        new Person("ben@example.org", "secret2").post(PROGRESS + "album", "{\"user\":{\"album_id\":46,\"completed\":\"2026-12-01T10:00:00\"}}");
        loggedIn("ben@example.org", "secret2");
        Activity screen = Host.launch();
        showTab(screen, R.id.navigation_library);
        // Waits for all three lists together, since they can fill at different times: three albums
        // in all, one completed and two suggested.
        await(() -> count(screen, R.id.all_albums_recycler_view) == 3 && count(screen, R.id.completed_albums_recycler_view) == 1
                && count(screen, R.id.suggested_albums_recycler_view) == 2);

        // Opening the completed album must show its title.
        tap(row(screen, R.id.completed_albums_recycler_view, 0).findViewById(R.id.album_image));
        assertShows(screen, "Deep Roots");
    }

    /** the album's tracks in order with completed checks and friends, leading to guide, invites, credits and replay. */
    @Test
    public void tracksShowProgressFriendsAndLeadOn() throws Exception {
        Person ann = new Person("ann@example.org", "secret1");
        Person ben = new Person("ben@example.org", "secret2");
        // The seed admin invites both the seed member and a newly signed-up user to album 44, and
        // both accept, giving the friends list the two entries awaited below.
        ben.accept(ann.invite(ben, 44));
        Person cal = Person.signUp("Cal Third", "cal@example.org");
        cal.accept(ann.invite(cal, 44));
        ben.post(PROGRESS + "track", "{\"user\":{\"track_id\":441,\"completed\":\"2026-12-01T10:00:00\"}}");
        loggedIn("ben@example.org", "secret2");
        Activity screen = Host.launch();
        AlbumRepository albums = new AlbumRepository(app());
        // The album is opened only after the completed track has reached the repository, so the
        // first row's check mark can be asserted.
        await(() -> albums.findTrack(441) != null && albums.findTrack(441).completed != null);
        tap(row(screen, R.id.audio_recycler_view, 0).findViewById(R.id.album_image));
        await(() -> ((RecyclerView) screen.findViewById(R.id.friends_recycler_view)).getAdapter().getItemCount() == 2);
        RecyclerView friends = screen.findViewById(R.id.friends_recycler_view);
        // The test does not fix the adapter's order of the two friends, so the new user's row is
        // found by name.
        int calAt = ((GroupMemberAdapter) friends.getAdapter()).getItem(0).name.equals("Cal Third") ? 0 : 1;
        ImageView noPhoto = row(screen, R.id.friends_recycler_view, calAt).findViewById(R.id.member_image);
        // The newly signed-up user has no photo, so that row must show the default profile
        // drawable.
        assertEquals(R.drawable.user_profile_icon, shadowOf(noPhoto.getDrawable()).getCreatedFromResId());

        View first = row(screen, R.id.tracks_recycler_view, 0);
        // A completed track shows its check mark in place of its number, while the next track
        // still shows "2".
        assertEquals(View.VISIBLE, first.findViewById(R.id.completed_track_check).getVisibility());
        assertEquals(View.INVISIBLE, first.findViewById(R.id.track_number_label).getVisibility());
        assertEquals("2", ((TextView) row(screen, R.id.tracks_recycler_view, 1).findViewById(R.id.track_number_label)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.album_friends_title).getVisibility());

        // Each button is checked by the intent it started: the guide receives the album and the
        // track credit receives the track.
        press(screen, "Meetup guide");
        assertEquals(44, ((Album) assertStarted(MeetupGuideActivity.class).getSerializableExtra("album")).albumId);
        press(screen, "Invite friends");
        assertStarted(ChooseOrgMemberActivity.class);
        tap(first.findViewById(R.id.track_credit_button));
        assertEquals(441, ((Track) assertStarted(TrackCreditActivity.class).getSerializableExtra("track")).trackId);

        // Replaying after the confirmation must clear the track's completion both locally and on
        // the server, and the server then lists no friends for the member on album 44.
        press(screen, "Replay album");
        press(screen, "OK");
        await(() -> albums.findTrack(441).completed == null);
        assertEquals(View.VISIBLE, row(screen, R.id.tracks_recycler_view, 0).findViewById(R.id.track_number_label).getVisibility());
        assertTrue(new JSONArray(ben.get("/api/v1/users/{uid}/tracks")).getJSONObject(0).isNull("completed"));
        assertEquals(0, new JSONArray(ben.post("/api/v1/users/{uid}/friends_for_album", "{\"user\":{\"album_id\":44}}")).length());
    }

    /** The album's group members in the app's database that are not archived. */
    private static int liveGroupMembers(int albumId) {
        // Opens the app's database file read-only, beside the app's own connection, and counts the
        // matching rows; try-with-resources closes both the cursor and the database.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("move_database").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor members = db.rawQuery("SELECT * FROM group_members WHERE album_id = ? AND archived = 0", new String[] {String.valueOf(albumId)})) {
            return members.getCount();
        }
    }

    /** a completed album can be replayed, leaving its group behind, or closed to home. */
    @Test
    public void albumCompleteReplaysOrCloses() throws Exception {
        Person ann = new Person("ann@example.org", "secret1");
        Person ben = new Person("ben@example.org", "secret2");
        ben.accept(ann.invite(ben, 44));
        ann.say(44, 441, 4411, "Near at last");
        // The album is completed on the server, and the wait below also requires a live
        // group-member row, so the replay later has a group to leave.
        ben.post(PROGRESS + "album", "{\"user\":{\"album_id\":44,\"completed\":\"2026-12-01T10:00:00\"}}");
        loggedIn("ben@example.org", "secret2");
        Host.launch();
        AlbumRepository albums = new AlbumRepository(app());
        await(() -> albums.findAlbum(44) != null && albums.findAlbum(44).completed != null && liveGroupMembers(44) > 0);

        // Starts the complete screen with the album read back from the repository.
        Activity screen = Host.start(new Intent(app(), AlbumCompleteActivity.class).putExtra("album", albums.findAlbum(44)));
        press(screen, "Close");
        // Closing must return to the main screen with FLAG_ACTIVITY_CLEAR_TOP set, so the screens
        // above it are cleared.
        assertTrue((assertStarted(MainActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        press(screen, "Replay album");
        press(screen, "OK");
        Intent main = assertStarted(MainActivity.class);
        assertEquals(44, ((Album) main.getSerializableExtra("album")).albumId);
        await(() -> albums.findAlbum(44).completed == null);
        assertTrue(new JSONArray(ben.get("/api/v1/users/{uid}/albums")).getJSONObject(0).isNull("completed"));
        // The album's group members are expected to be archived only after the main screen has run
        // with the replay intent, leaving none live.
        Host.start(main);
        assertEquals(0, liveGroupMembers(44));
    }

    /** the user's progress, invitations and discussions reach Room; albums sync again only when due. */
    @Test
    public void syncFillsRoomAndRepeatsWhenDue() throws Exception {
        Person ann = new Person("ann@example.org", "secret1");
        Person ben = new Person("ben@example.org", "secret2");
        // Before the first sync this sets last-played on album 44, a completed track, one accepted
        // and one pending invitation, and a discussion on the accepted album.
        ben.post(PROGRESS + "album", "{\"user\":{\"album_id\":44,\"last_played\":\"2026-12-01T10:00:00\"}}");
        ben.post(PROGRESS + "track", "{\"user\":{\"track_id\":442,\"completed\":\"2026-12-02T10:00:00\"}}");
        ben.accept(ann.invite(ben, 45));
        int pending = ann.invite(ben, 46);
        ann.say(45, 451, 4511, "My street");
        loggedIn("ben@example.org", "secret2");
        Host.launch();

        AlbumRepository albums = new AlbumRepository(app());
        await(() -> albums.findAlbum(44) != null && albums.findAlbum(44).lastPlayed != null);
        // The stored calendar must equal the server's string parsed with Converters.formatter.
        assertEquals(Converters.formatter.parse("2026-12-01T10:00:00").getTime(), albums.findAlbum(44).lastPlayed.getTimeInMillis());
        await(() -> albums.findTrack(442).completed != null);
        assertNotNull(new InvitationRepository(app()).findInvitation(pending));
        DiscussionRepository discussions = new DiscussionRepository(app());
        // The discussion id is read from the server, and the repository is then polled until it
        // holds that row.
        await(() -> discussions.findDiscussion(new JSONArray(ben.get("/api/v1/users/{uid}/discussions")).getJSONObject(0).getInt("id")) != null);

        ben.post(PROGRESS + "album", "{\"user\":{\"album_id\":46,\"completed\":\"2026-12-03T10:00:00\"}}");
        Host.start(new Intent(app(), MainActivity.class));
        // Within the sync interval and under the same login, PreferenceManager.syncNeeded reports
        // no sync due, so the server-side completion of album 46 is not picked up yet.
        assertNull(albums.findAlbum(46).completed);
        // Setting both last-sync times to 0 makes now minus 0 exceed the one-hour interval, so the
        // next start syncs again and sees the completion.
        app().getSharedPreferences("MovePrefs", 0).edit().putLong("last_album_sync", 0).putLong("last_user_album_sync", 0).apply();
        Host.start(new Intent(app(), MainActivity.class));
        await(() -> albums.findAlbum(46).completed != null);
    }
}
