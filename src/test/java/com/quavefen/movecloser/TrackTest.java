/*
 * Robolectric tests cover the track detail, audio and video playback, the meetup guide, track
 * credits and analytics visits and events, all run as Ben. home() logs him in, launches the app
 * and waits until albums 44 and 45 and their tracks are stored locally; only then can track() open
 * a detail screen for a stored track. Each test works a screen through its views, then checks the
 * outcome in three ways: in the local repository, by polling the stub server as a Person, and in
 * the events and visits the server recorded.
 */
package com.quavefen.movecloser;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.galvolia.ahoy.AhoySingleton;
import com.quavefen.movecloser.activity.AlbumCompleteActivity;
import com.quavefen.movecloser.activity.MainActivity;
import com.quavefen.movecloser.activity.MeetupGuideActivity;
import com.quavefen.movecloser.activity.TrackCreditActivity;
import com.quavefen.movecloser.activity.TrackDetailActivity;
import com.quavefen.movecloser.activity.VideoViewerActivity;
import com.quavefen.movecloser.model.Album;
import com.quavefen.movecloser.model.AlbumRepository;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TrackTest extends AppCase {

    /**
     * Set by home() and read by track(), so track() needs home() to have run first.
     */
    private AlbumRepository albums;

    /** Ben at home with the albums loaded. */
    private Activity home() {
        albums = new AlbumRepository(app());
        loggedIn("ben@example.org", "secret2");
        Activity screen = Host.launch();
        // Requires the exact track counts (one for album 45, two for album 44), so a partly synced
        // album does not end the wait.
        await(() -> albums.findAlbumWithTracks(45) != null && albums.findAlbumWithTracks(45).tracks.size() == 1
                && albums.findAlbumWithTracks(44) != null && albums.findAlbumWithTracks(44).tracks.size() == 2);
        return screen;
    }

    private Activity track(int trackId) {
        // The intent carries the track object read from the local store, not just its id.
        return Host.start(new Intent(app(), TrackDetailActivity.class).putExtra("track", albums.findTrack(trackId)));
    }

    private static String webPage(Activity screen, int id) {
        WebView web = screen.findViewById(id);
        // Returns "" until the WebView has loaded data, so an await that calls contains on the
        // result keeps polling instead of throwing.
        return shadowOf(web).getLastLoadData() == null ? "" : shadowOf(web).getLastLoadData().data;
    }

    /**
     * Returns the first recorded event with that name, or null if there is none; callers chain
     * getJSONObject on the result, so a missing event fails the test with an exception.
     */
    private static JSONObject event(String name) throws Exception {
        // The event list is read under the server's lock.
        synchronized (server) {
            for (JSONObject event : server.events) {
                if (event.getString("name").equals(name)) {
                    return event;
                }
            }
        }
        return null;
    }

    /** a track's scripture, devotional and questions; completing it goes on to the album or its end. */
    @Test
    public void trackDetailShowsContentAndCompletes() throws Exception {
        Activity screen = home();
        View album = ((RecyclerView) screen.findViewById(R.id.audio_recycler_view)).getChildAt(0);
        // Taps the first album's image, then the first row of the track list that appears.
        tap(album.findViewById(R.id.album_image));
        tap(((RecyclerView) screen.findViewById(R.id.tracks_recycler_view)).getChildAt(0));
        // Host.follow opens the activity the tap started; the test then goes on with that screen.
        screen = Host.follow();
        assertTrue(screen instanceof TrackDetailActivity);
        // The lambda below needs an effectively final variable, and screen is reassigned later,
        // hence this copy.
        Activity detail = screen;
        await(() -> webPage(detail, R.id.track_detail_content_block).contains("Come near to God"));
        assertTrue(webPage(screen, R.id.track_detail_content_block).startsWith("<html>"));
        // 2 is Ben's user id, carried in the Track Clicked event's properties.
        assertEquals(2, event("Track Clicked").getJSONObject("properties").getInt("user_id"));

        press(screen, "Devotional");
        assertTrue(webPage(screen, R.id.track_detail_content_block).contains("God draws near"));
        press(screen, "Discussion");
        // The Discussion tab hides the web content block and shows the questions.
        assertEquals(View.GONE, screen.findViewById(R.id.track_detail_content_block).getVisibility());
        assertShows(screen, "When did you last feel close to God?");

        press(screen, "Mark complete");
        // Completing 441, the first of album 44's two tracks, goes back to MainActivity with album
        // 44.
        assertEquals(44, ((Album) assertStarted(MainActivity.class).getSerializableExtra("album")).albumId);
        assertNotNull(albums.findTrack(441).completed);
        Person ben = new Person("ben@example.org", "secret2");
        // Polls until the first of Ben's tracks on the server has a non-null completed value.
        await(() -> !new JSONArray(ben.get("/api/v1/users/{uid}/tracks")).getJSONObject(0).isNull("completed"));
        assertEquals(441, event("Track Complete").getJSONObject("properties").getInt("track_id"));

        screen = track(442);
        // Completing 442, the last track of album 44, leads to AlbumCompleteActivity and marks the
        // album itself completed, both locally and on the server.
        press(screen, "Mark complete");
        assertStarted(AlbumCompleteActivity.class);
        await(() -> !new JSONArray(ben.get("/api/v1/users/{uid}/albums")).getJSONObject(0).isNull("completed"));
        assertNotNull(albums.findAlbum(44).completed);
    }

    /** an answer is posted in the group; a blank one is refused, and one without a group too. */
    @Test
    public void answersArePostedInTheGroup() throws Exception {
        Activity screen = home();
        screen = track(441);
        press(screen, "Discussion");
        EditText answer = ((RecyclerView) screen.findViewById(R.id.questions_recycler_view)).getChildAt(0).findViewById(R.id.question_response);
        // Sends the empty field through the keyboard's send action, as the app posts answers from
        // there.
        answer.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Host.settle();
        assertShows(screen, "This comment is blank");
        press(screen, "OK");
        answer.setText("Nobody to tell");
        // The text is valid now, but Ben has no one in the group yet, so he is asked to invite
        // someone.
        answer.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Host.settle();
        assertShows(screen, "Please invite at least one person");
        press(screen, "OK");

        Person ann = new Person("ann@example.org", "secret1");
        Person ben = new Person("ben@example.org", "secret2");
        ben.accept(ann.invite(ben, 44));
        Activity tracks = Host.start(new Intent(app(), MainActivity.class).putExtra("album", albums.findAlbum(44)));
        // Waits until album 44's screen lists one friend, so Ben's new group is known before he
        // answers again.
        await(() -> ((RecyclerView) tracks.findViewById(R.id.friends_recycler_view)).getAdapter().getItemCount() == 1);
        screen = track(441);
        press(screen, "Discussion");
        // The answer field is looked up again because this is a new detail activity.
        answer = ((RecyclerView) screen.findViewById(R.id.questions_recycler_view)).getChildAt(0).findViewById(R.id.question_response);
        answer.setText("At camp last summer");
        answer.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Activity detail = screen;
        await(() -> Host.describe(detail).contains("Ben Member\n  At camp last summer"));
        // The field is emptied once the answer is posted.
        assertEquals("", answer.getText().toString());
        // Ann, the other group member, reads Ben's response from the server.
        assertEquals("At camp last summer", new JSONArray(ann.get("/api/v1/users/{uid}/discussions")).getJSONObject(0).getString("response"));
    }

    /** the track's audio plays and pauses, its time runs, and coming back to it shows it playing. */
    @Test
    public void audioPlaysPausesAndIsKept() throws Exception {
        home();
        // Built through a Robolectric controller rather than Host, so the test can later pause,
        // stop and destroy this exact activity.
        ActivityController<TrackDetailActivity> first = Robolectric.buildActivity(TrackDetailActivity.class,
                new Intent(app(), TrackDetailActivity.class).putExtra("track", albums.findTrack(441))).setup();
        Host.settle();
        Activity screen = first.get();
        TextView time = screen.findViewById(R.id.audio_time_label);
        View play = screen.findViewById(R.id.audio_play_button);
        assertEquals("0:00", time.getText().toString());
        // An audio track hides the video play button.
        assertEquals(View.GONE, screen.findViewById(R.id.video_play_button).getVisibility());

        click(screen, R.id.audio_play_button);
        // Once playback starts, the play button's background switches to the pause icon.
        assertEquals(R.drawable.ic_pause, shadowOf(play.getBackground()).getCreatedFromResId());
        await(() -> !time.getText().toString().equals("0:00"));
        assertNotNull(albums.findTrack(441).lastPlayed);
        Person ben = new Person("ben@example.org", "secret2");
        await(() -> !new JSONArray(ben.get("/api/v1/users/{uid}/tracks")).getJSONObject(0).isNull("last_played"));
        // After the screen is destroyed, its time label is overwritten and 1.5 seconds pass; the
        // label stays "left", so nothing keeps writing to the destroyed screen.
        first.pause().stop().destroy();
        time.setText("left");
        Thread.sleep(1500);
        Host.settle();
        assertEquals("left", time.getText().toString());

        Activity again = track(441);
        // A new detail screen for the same track shows the pause icon, so the audio kept playing
        // across screens; one click turns it back to play.
        assertEquals(R.drawable.ic_pause, shadowOf(again.findViewById(R.id.audio_play_button).getBackground()).getCreatedFromResId());
        assertTrue(again.findViewById(R.id.audio_play_button).performClick());
        assertEquals(R.drawable.ic_icon_play_video_1, shadowOf(again.findViewById(R.id.audio_play_button).getBackground()).getCreatedFromResId());
    }

    /** a video track and a meetup guide play their 1080p file from the player's config, or the best there is. */
    @Test
    public void videosPlayTheirFullHdFile() {
        home();
        Activity screen = track(451);
        // A video track hides the audio controls.
        assertEquals(View.GONE, screen.findViewById(R.id.audio_controls).getVisibility());
        press(screen, "Play video");
        screen = Host.follow();
        assertTrue(screen instanceof VideoViewerActivity);
        // Track 451's video is the 1080p file, served by the stub server.
        assertEquals(server.url() + "/media/video-4510-1080p.mp4", shadowOf((VideoView) screen.findViewById(R.id.video)).getVideoURIString());
        assertNotNull(albums.findTrack(451).lastPlayed);

        screen = Host.start(new Intent(app(), MeetupGuideActivity.class).putExtra("album", albums.findAlbum(45)));
        assertTrue(screen.findViewById(R.id.videoThumbnail).performClick());
        screen = Host.follow();
        assertEquals(server.url() + "/media/video-9045-1080p.mp4", shadowOf((VideoView) screen.findViewById(R.id.video)).getVideoURIString());

        screen = Host.start(new Intent(app(), MeetupGuideActivity.class).putExtra("album", albums.findAlbum(44)));
        assertTrue(screen.findViewById(R.id.videoThumbnail).performClick());
        screen = Host.follow();
        // Album 44's guide video has no 1080p file, so the 540p one is used as the best there is.
        assertEquals(server.url() + "/media/video-9044-540p.mp4", shadowOf((VideoView) screen.findViewById(R.id.video)).getVideoURIString());
        Host.start(new Intent(app(), VideoViewerActivity.class).putExtra("video_url", "https://player.vimeo.com/video/1"));
        // Opening a player URL directly leaves no dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** the meetup guide's texts and styled pages, and a track's credits. */
    @Test
    public void meetupGuideAndCreditsShowTheirTexts() throws Exception {
        home();
        Activity screen = Host.start(new Intent(app(), MeetupGuideActivity.class).putExtra("album", albums.findAlbum(44)));
        String guide = Host.describe(screen);
        assertTrue(guide, guide.contains("Meet once a week after each track.") && guide.contains("Pray for one another by name."));
        // A literal % reaches WebView.loadData escaped as %25 in non-base64 content, so the check
        // looks for the escaped form.
        assertTrue(webPage(screen, R.id.meetupQuestionsText).contains("100%25 grace"));
        assertTrue(webPage(screen, R.id.challengesText).contains("Psalm 23"));
        assertEquals(44, event("Meetup Guide").getJSONObject("properties").getInt("album_id"));

        screen = Host.start(new Intent(app(), TrackCreditActivity.class).putExtra("track", albums.findTrack(441)));
        String credits = Host.describe(screen);
        assertTrue(credits, credits.contains("Jo Harper\n  Teacher\n  https://example.org/jo\n  Jo teaches at Grace Fellowship."));
        assertTrue(webPage(screen, R.id.track_credit_text).contains("Recorded in Springfield."));
        // Track 441 has a credit image and track 442 has none, so the image view is shown for the
        // first and hidden for the second.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.track_credit_image).getVisibility());
        screen = Host.start(new Intent(app(), TrackCreditActivity.class).putExtra("track", albums.findTrack(442)));
        assertEquals(View.GONE, screen.findViewById(R.id.track_credit_image).getVisibility());
    }

    /** each start of MainActivity saves a visit; events carry its token and the kept visitor token. */
    @Test
    public void eventsCarryTheSavedVisit() throws Exception {
        home();
        String visitor = AhoySingleton.visitorToken();
        // Waits until the server has saved the visit the app currently holds.
        await(() -> {
            synchronized (server) {
                return server.visits.containsKey(AhoySingleton.visit().visitToken());
            }
        });
        int visits = server.visits.size();
        Host.start(new Intent(app(), MainActivity.class));
        // One more start of MainActivity adds exactly one saved visit.
        assertEquals(visits + 1, server.visits.size());

        track(441);
        JSONObject clicked = event("Track Clicked");
        // The Track Clicked event carries the visitor token kept from before, and its visit token
        // leads to a saved visit with that same visitor.
        assertEquals(visitor, clicked.getString("visitor_token"));
        synchronized (server) {
            assertEquals(visitor, server.visits.get(clicked.getString("visit_token")).getString("visitor_token"));
        }
    }
}
