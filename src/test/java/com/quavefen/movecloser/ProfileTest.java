/*
 * Robolectric tests drive the profile tab, the edit-profile screen, the organization stats, push
 * registration and a few screens nothing else opens, all against the stub server. Each test logs a
 * user in through the AppCase helpers, then launches screens through Host and presses their
 * labeled buttons. Results are checked in three places: the next started intent, the local store,
 * and the server, which is queried as a Person. Ann's profile shows organization and site-stats
 * rows and Ben's does not, and the assertions rely on that difference.
 */
package com.quavefen.movecloser;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.google.firebase.iid.FirebaseInstanceId;
import com.quavefen.movecloser.activity.BrowseStudiesActivity;
import com.quavefen.movecloser.activity.ChooseOrganizationActivity;
import com.quavefen.movecloser.activity.EditProfileActivity;
import com.quavefen.movecloser.activity.IntroActivity;
import com.quavefen.movecloser.activity.OrgStatsActivity;
import com.quavefen.movecloser.activity.QuestionActivity;
import com.quavefen.movecloser.activity.TeaserActivity;
import com.quavefen.movecloser.adapter.BrowseStudiesAdapter;
import com.quavefen.movecloser.model.Album;
import com.quavefen.movecloser.model.AlbumRepository;
import com.quavefen.movecloser.model.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;

import stubserver.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppCase {

    /**
     * Logs the user in, launches the app's first screen, switches to the profile tab and returns
     * that same activity, so later presses act on the profile.
     */
    private static Activity profile(String email, String password) {
        loggedIn(email, password);
        Activity screen = Host.launch();
        showTab(screen, R.id.navigation_profile);
        return screen;
    }

    /** the profile shows the user and leads to invites, settings, stats for admins, contact and the tutorial. */
    @Test
    public void profileLeadsToEverySetting() {
        Activity screen = profile("ann@example.org", "secret1");
        assertShows(screen, "Ann Admin\n  Invitations\n  Settings\n  My organization\n  Site stats");
        press(screen, "Settings");
        assertStarted(EditProfileActivity.class);
        press(screen, "My organization");
        // The fallback passed to getBooleanExtra is true, so this assertion passes only if the
        // intent explicitly carries siteStats=false; an intent without the extra would fail it.
        assertFalse(assertStarted(OrgStatsActivity.class).getBooleanExtra("siteStats", true));
        press(screen, "Site stats");
        // The fallback here is false, so the assertion passes only when the intent really carries
        // siteStats=true.
        assertTrue(assertStarted(OrgStatsActivity.class).getBooleanExtra("siteStats", false));
        press(screen, "Tutorial");
        assertStarted(TeaserActivity.class);
        press(screen, "Contact us");
        // The contact button starts a chooser, and the mail intent sits inside it under
        // EXTRA_INTENT, so the address is read from that inner intent.
        Intent mail = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("contact@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        press(screen, "Invitations");
        // Invitations opens no new activity; the invites list appears in the same screen.
        assertNotNull(screen.findViewById(R.id.new_invites_recycler_view));

        // Ben, a member, gets Contact us right after Settings, with no organization or site-stats
        // rows.
        screen = profile("ben@example.org", "secret2");
        assertShows(screen, "Ben Member\n  Invitations\n  Settings\n  Contact us");
    }

    /** logging out forgets the user and the stored data, and goes back to the intro. */
    @Test
    public void logOutClearsUserAndDatabase() {
        Activity screen = profile("ben@example.org", "secret2");
        AlbumRepository albums = new AlbumRepository(app());
        // Waits until album 44 has reached the local store, so the nulls after logout show it was
        // deleted rather than never loaded.
        await(() -> albums.findAlbum(44) != null);
        press(screen, "Log out");
        assertStarted(IntroActivity.class);
        assertFalse(User.isLoggedIn(app()));
        // After logout the token reads as an empty string, not null.
        assertEquals("", User.getAuthToken(app()));
        // Checked through a new repository and through the one created before logout.
        assertNull(new AlbumRepository(app()).findAlbum(44));
        assertNull(albums.findAlbum(44));
    }

    /** the profile is filled from the server and saved; a password change needs the current one. */
    @Test
    public void editProfileSavesAndChecksThePassword() throws Exception {
        loggedIn("ben@example.org", "secret2");
        Activity screen = Host.start(new Intent(app(), EditProfileActivity.class));
        String filled = Host.describe(screen);
        // The form is filled from the server's copy of Ben's profile: name, email, phone and
        // organization.
        assertTrue(filled, filled.contains("Ben Member\n  ben@example.org\n  5550101") && filled.contains("Grace Fellowship"));

        // A blank name and the password "abc" are saved together, so one press reports both field
        // errors at once.
        type(screen, R.id.name, "");
        type(screen, R.id.new_password, "abc");
        press(screen, "Save");
        assertEquals(app().getString(R.string.error_field_required), error(screen, R.id.name).toString());
        assertEquals(app().getString(R.string.error_invalid_password), error(screen, R.id.new_password).toString());

        // Both fields are now valid, but a new password without the current one is still refused,
        // on the old-password field.
        type(screen, R.id.name, "Benjamin Member");
        type(screen, R.id.new_password, "newpass1");
        press(screen, "Save");
        assertEquals(app().getString(R.string.error_field_required), error(screen, R.id.old_password).toString());
        // Nothing was sent: the old password still logs in (a refused login throws).
        new Person("ben@example.org", "secret2");
        // A wrong current password gets its own error on the same field.
        type(screen, R.id.old_password, "wrong00");
        press(screen, "Save");
        assertEquals(app().getString(R.string.error_incorrect_password), error(screen, R.id.old_password).toString());
        type(screen, R.id.old_password, "secret2");
        press(screen, "Save");
        assertShows(screen, "Your profile was saved");
        press(screen, "OK");
        assertEquals("Benjamin Member", User.name(app()));
        // Logging in with the new password proves the change reached the server, and the name read
        // back shows the rename was stored there too.
        assertEquals("Benjamin Member", new JSONObject(new Person("ben@example.org", "newpass1").get("/api/v1/users/{uid}")).getString("name"));

        press(screen, "Change organization");
        assertStarted(ChooseOrganizationActivity.class);
    }

    /** the admin's organization stats count comments, accepted invites, albums and monthly visitors. */
    @Test
    public void statsCountTheOrganizationsActivity() throws Exception {
        // Builds the stats through the server API: Ben accepts Ann's invite to album 44, Ann
        // comments on track 441, and Ben records a play of album 44.
        Person ann = new Person("ann@example.org", "secret1");
        Person ben = new Person("ben@example.org", "secret2");
        ben.accept(ann.invite(ben, 44));
        ann.say(44, 441, 4411, "Near at last");
        ben.post("/api/v1/users/{uid}/update_album", "{\"user\":{\"album_id\":44,\"last_played\":\"2026-12-01T10:00:00\"}}");
        loggedIn("ann@example.org", "secret1");
        Host.launch();
        AlbumRepository albums = new AlbumRepository(app());
        // Waits for track 441 to sync before opening its detail as Ann, the last step before the
        // stats are read.
        await(() -> albums.findTrack(441) != null);
        Host.start(new Intent(app(), com.quavefen.movecloser.activity.TrackDetailActivity.class).putExtra("track", albums.findTrack(441)));

        Activity screen = Host.start(new Intent(app(), OrgStatsActivity.class));
        assertEquals("1", ((TextView) screen.findViewById(R.id.group_comments_text)).getText().toString());
        assertEquals("1", ((TextView) screen.findViewById(R.id.friends_added_text)).getText().toString());
        assertEquals("Start\n", ((TextView) screen.findViewById(R.id.top_albums_text)).getText().toString());
        LineChart chart = screen.findViewById(R.id.chart);
        // The first point of the chart's first data set is 1.
        assertEquals(1f, chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0);
        // The x-axis formatter gives the current month's short name at x=1.5 and an empty string
        // at x=2, so a label appears at 1.5 but not at the whole number 2.
        assertEquals(new SimpleDateFormat("MMM").format(new Date()), chart.getXAxis().getValueFormatter().getFormattedValue(1.5f, null));
        assertEquals("", chart.getXAxis().getValueFormatter().getFormattedValue(2f, null));

        // With siteStats=true the same activity shows the site-wide title.
        screen = Host.start(new Intent(app(), OrgStatsActivity.class).putExtra("siteStats", true));
        assertShows(screen, "Site Stats");

        loggedIn("ben@example.org", "secret2");
        screen = Host.start(new Intent(app(), OrgStatsActivity.class));
        // Ben, a member, gets the connection-error text instead of his organization's stats.
        assertShows(screen, "There is an issue connecting to the server.");
    }

    /** the device's push token is registered once for the user. */
    @Test
    public void deviceIsRegisteredForPush() {
        loggedIn("ben@example.org", "secret2");
        Host.launch();
        // A nonzero device id means the app has finished registering.
        await(() -> User.deviceId(app()) != 0);
        JSONObject device;
        // The server's device map is read under its lock.
        synchronized (server) {
            device = server.devices.get(User.deviceId(app()));
        }
        assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(), device.optString("device_token"));
        // 2 is Ben's user id on the stub server.
        assertEquals(2, device.optInt("user_id"));
        int id = User.deviceId(app());
        // A second launch keeps the same id, and the server still holds one device, so
        // registration is not repeated.
        Host.launch();
        assertEquals(id, (int) User.deviceId(app()));
        assertEquals(1, server.devices.size());
    }

    /** the screens that nothing opens yet start with their layouts, and the study adapter fills its row. */
    @Test
    public void otherScreensOpenWithTheirLayouts() {
        loggedIn("ben@example.org", "secret2");
        Host.launch();
        AlbumRepository albums = new AlbumRepository(app());
        await(() -> albums.findTrack(441) != null);
        Album start = albums.findAlbum(44);
        // QuestionActivity is opened directly with the stored track 441 and album 44, as nothing
        // in the app opens it.
        Activity questions = Host.start(new Intent(app(), QuestionActivity.class)
                .putExtra("track", albums.findTrack(441)).putExtra("album", start));
        assertShows(questions, "When did you last feel close to God?");
        press(questions, "Close");
        assertTrue(questions.isFinishing());

        assertNotNull(((AppCompatActivity) Host.start(new Intent(app(), BrowseStudiesActivity.class))).getSupportActionBar());

        ArrayList<Album> studies = new ArrayList<>();
        studies.add(start);
        // getView is called with no recycled view and no parent, so the adapter must inflate a
        // fresh row itself.
        LinearLayout row = (LinearLayout) new BrowseStudiesAdapter(app(), studies).getView(0, null, null);
        assertNotNull(row.findViewById(R.id.album_image));
    }
}
