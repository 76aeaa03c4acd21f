/*
 * Walks through the screens a user meets before home: intro, sign up, login, photo upload,
 * choosing or adding an organization, and the teaser. It also covers how MainActivity routes by
 * the flags User keeps. Host.follow moves to the activity the current screen started, so each step
 * checks which screen class it landed on. Some flags are produced by the screens and others are
 * set directly, so MainActivity's choices can be tested on their own. Server outcomes are
 * confirmed through User's stored values or Person requests.
 */
package com.quavefen.movecloser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.viewpager.widget.ViewPager;

import com.quavefen.movecloser.activity.AddOrganization;
import com.quavefen.movecloser.activity.AlbumFragment;
import com.quavefen.movecloser.activity.ChooseOrganizationActivity;
import com.quavefen.movecloser.activity.IntroActivity;
import com.quavefen.movecloser.activity.LibraryFragment;
import com.quavefen.movecloser.activity.LoginActivity;
import com.quavefen.movecloser.activity.MainActivity;
import com.quavefen.movecloser.activity.SignUpActivity;
import com.quavefen.movecloser.activity.TeaserActivity;
import com.quavefen.movecloser.activity.UploadPhotoActivity;
import com.quavefen.movecloser.model.AlbumRepository;
import com.quavefen.movecloser.model.User;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OnboardingTest extends AppCase {

    /** a new user goes from the launcher through sign up, photo and organization to home. */
    @Test
    public void newUserIsLedToHome() throws Exception {
        Activity screen = Host.launch();
        // With no login, the launcher lands on IntroActivity; describe supplies the failure
        // message.
        assertTrue(Host.describe(screen), screen instanceof IntroActivity);

        press(screen, "Sign up");
        screen = Host.follow();
        type(screen, R.id.name, "Cara New");
        type(screen, R.id.email, "cara@example.org");
        type(screen, R.id.phone, "5550199");
        type(screen, R.id.password, "secret9");
        // Signing up logs the user in at once and stores the name before any later step.
        click(screen, R.id.email_sign_in_button);
        assertTrue(User.isLoggedIn(app()));
        assertEquals("Cara New", User.name(app()));

        screen = Host.follow();
        assertTrue(Host.describe(screen), screen instanceof UploadPhotoActivity);
        // Choose a photo fires a GET_CONTENT picker, and its result hands back a file from the
        // cache directory. The upload then sets the uploaded flag and a URL under the stub
        // server's photo path.
        press(screen, "Choose a photo");
        Intent picker = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File photo = new File(app().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Host.settle();
        assertTrue(User.photoUploaded(app()));
        assertTrue(User.photoURL(app()).startsWith(server.url() + "/photos/"));

        screen = Host.follow();
        assertTrue(Host.describe(screen), screen instanceof ChooseOrganizationActivity);
        // The onboarding organization screen shows no Back.
        assertFalse(Host.describe(screen).contains("Back"));
        ListView organizations = screen.findViewById(R.id.organization_list_view);
        assertEquals(2, organizations.getCount());
        // Clicking the second of the two organizations stores organization id 2.
        shadowOf(organizations).performItemClick(1);
        Host.settle();
        assertEquals(Integer.valueOf(2), User.orgId(app()));

        screen = Host.follow();
        assertTrue(Host.describe(screen), screen instanceof TeaserActivity);
        press(screen, "Skip");
        screen = Host.follow();
        AlbumRepository albums = new AlbumRepository(app());
        // Skipping the teaser reaches home, and album 44 with both of its tracks must load before
        // its title is checked.
        await(() -> albums.findAlbumWithTracks(44) != null && albums.findAlbumWithTracks(44).tracks.size() == 2);
        Host.settle();
        assertShows(screen, "Together");
    }

    /** a user who skipped choosing an organization goes on to the teaser, with home behind it; other extras open home. */
    @Test
    public void skippedOrganizationLeadsToTeaserOverHome() {
        // Flags are set directly: logged in, photo uploaded, organization skipped, teaser not yet
        // seen. MainActivity then starts the teaser while still placing its album fragment
        // underneath.
        User.updateUserLoggedInFlag(app());
        User.updateUserPhotoUploadedFlag(app());
        User.setOrgSkipped(app());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertStarted(TeaserActivity.class);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof AlbumFragment);

        User.setHasSeenTeaser(app());
        // Once the teaser is seen, an intent with a message id extra still opens the album
        // fragment.
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class).putExtra("google.message_id", "1")).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof AlbumFragment);
    }

    /** sign up marks missing and malformed fields, and tells server refusals from no connection. */
    @Test
    public void signUpShowsFieldAndServerErrors() {
        Activity screen = Host.start(new Intent(app(), SignUpActivity.class));
        click(screen, R.id.email_sign_in_button);
        // With all fields empty, name, e-mail and password each get the required error; phone gets
        // none.
        assertEquals(app().getString(R.string.error_field_required), error(screen, R.id.name).toString());
        assertEquals(app().getString(R.string.error_field_required), error(screen, R.id.email).toString());
        assertEquals(app().getString(R.string.error_field_required), error(screen, R.id.password).toString());

        type(screen, R.id.name, "Ben Again");
        type(screen, R.id.email, "no-at-sign");
        type(screen, R.id.password, "short");
        // A malformed e-mail and a five-character password are each marked on their own field.
        click(screen, R.id.email_sign_in_button);
        assertEquals(app().getString(R.string.error_invalid_email), error(screen, R.id.email).toString());
        assertEquals(app().getString(R.string.error_invalid_password), error(screen, R.id.password).toString());

        type(screen, R.id.email, "ben@example.org");
        type(screen, R.id.password, "secret2");
        click(screen, R.id.email_sign_in_button);
        // An e-mail that is already registered is refused by the server, and the refusal shows as
        // an incorrect password on the password field. No login is stored.
        assertEquals(app().getString(R.string.error_incorrect_password), error(screen, R.id.password).toString());
        assertFalse(User.isLoggedIn(app()));

        // With no connection, the failure comes as a dialog instead of a field error.
        offline(() -> {
            type(screen, R.id.email, "new@example.org");
            click(screen, R.id.email_sign_in_button);
        });
        assertShows(screen, "Server not connecting");
        press(screen, "OK");
        press(screen, "Terms of use");
        // Terms of use starts a view intent on the site's terms page.
        assertEquals("https://app-site.example/#terms-of-use", shadowOf(app()).getNextStartedActivity().getDataString());
    }

    /** the intro leads to log in; a wrong password is marked, forgot password mails a link. */
    @Test
    public void logInAndForgotPassword() {
        Activity screen = Host.start(new Intent(app(), IntroActivity.class));
        press(screen, "Log in");
        screen = Host.follow();
        assertTrue(screen instanceof LoginActivity);

        type(screen, R.id.email, "ben@example.org");
        type(screen, R.id.password, "wrong1");
        press(screen, "Log in");
        // A wrong password is marked on its field and leaves the user logged out; the same e-mail
        // field then serves the forgot-password request.
        assertEquals(app().getString(R.string.error_incorrect_password), error(screen, R.id.password).toString());
        assertFalse(User.isLoggedIn(app()));

        press(screen, "Forgot password");
        assertShows(screen, "An e-mail with a link to reset your password was sent");
        press(screen, "OK");

        type(screen, R.id.password, "secret2");
        press(screen, "Log in");
        assertTrue(User.isLoggedIn(app()));
        // Organization id 1 comes from the server's account record saved at login.
        assertEquals(Integer.valueOf(1), User.orgId(app()));
        assertStarted(MainActivity.class);
    }

    /** the organization list filters by name, reports an organization, skips, and adds one. */
    @Test
    public void chooseOrganizationFiltersReportsSkipsAndAdds() {
        loggedIn("ben@example.org", "secret2");
        // The hideBack extra removes Back from this screen.
        Activity screen = Host.start(new Intent(app(), ChooseOrganizationActivity.class).putExtra("hideBack", true));
        assertFalse(Host.describe(screen).contains("Back"));
        ListView organizations = screen.findViewById(R.id.organization_list_view);
        assertEquals(2, organizations.getCount());

        ((SearchView) screen.findViewById(R.id.organization_search_view)).setQuery("ho", false);
        // The query "ho" leaves one of the two organizations.
        Host.settle();
        assertEquals(1, organizations.getCount());
        assertShows(screen, "Hope Community Church");

        // Each row has its own menu, and the report is confirmed by a dialog.
        tap(organizations.getChildAt(0).findViewById(R.id.org_menu_button));
        press(screen, "Report as duplicate");
        assertShows(screen, "Your report will be reviewed");
        press(screen, "OK");

        press(screen, "Add my organization");
        // Adding from this screen passes closeOnSave to AddOrganization.
        assertTrue(assertStarted(AddOrganization.class).getBooleanExtra("closeOnSave", false));

        // Skip sets the skipped flag and goes home.
        press(screen, "Skip");
        assertTrue(User.orgSkipped(app()));
        assertStarted(MainActivity.class);
    }

    /** both fields are required; an existing name asks first, a second request waits for the first. */
    @Test
    public void addOrganizationRules() throws Exception {
        loggedIn("ben@example.org", "secret2");
        Activity screen = Host.start(new Intent(app(), AddOrganization.class).putExtra("closeOnSave", true));
        press(screen, "Add organization");
        assertEquals(app().getString(R.string.error_field_required), error(screen, R.id.org_name).toString());
        assertEquals(app().getString(R.string.error_field_required), error(screen, R.id.org_zip).toString());

        type(screen, R.id.org_name, "Grace Fellowship");
        // A zip of one space passes the local required check but is refused in a dialog.
        type(screen, R.id.org_zip, " ");
        press(screen, "Add organization");
        assertShows(screen, "name and zip code are required");
        press(screen, "OK");

        // The lower-case name still matches the existing organization in that zip, and a dialog
        // asks first. OK pressed offline shows a failure; retried online, it opens home, sets the
        // skipped flag, and the server reports organization 1.
        type(screen, R.id.org_name, "grace fellowship");
        type(screen, R.id.org_zip, "62701");
        press(screen, "Add organization");
        assertShows(screen, "There is already an organization with this name in this zip code: Grace Fellowship");
        offline(() -> press(screen, "OK"));
        assertShows(screen, "Unable to send your invitation");
        press(screen, "OK");
        press(screen, "Add organization");
        press(screen, "OK");
        assertTrue(User.orgSkipped(app()));
        assertStarted(MainActivity.class);
        assertEquals(1, new JSONObject(new Person("ben@example.org", "secret2").get("/api/v1/users/{uid}")).getInt("organization_id"));

        // A new name goes in for review. A second request while it is pending is refused, with the
        // zip kept from the first.
        type(screen, R.id.org_name, "New Life");
        type(screen, R.id.org_zip, "10001");
        press(screen, "Add organization");
        assertShows(screen, "Your request will be reviewed");
        press(screen, "OK");
        type(screen, R.id.org_name, "Another");
        press(screen, "Add organization");
        assertShows(screen, "only have one pending request");
    }

    /** five slides; "don't show again" is kept; get started opens the first album once on a fresh install. */
    @Test
    public void teaserGetStartedOpensTheFirstAlbum() {
        loggedIn("ben@example.org", "secret2");
        // The teaser-seen preference is removed so the teaser shows again.
        app().getSharedPreferences("MoveCloserPrefs", 0).edit().remove("user_has_seen_teaser").apply();
        ActivityController<TeaserActivity> teaser = Robolectric.buildActivity(TeaserActivity.class).setup();
        Activity screen = teaser.get();
        ViewPager pager = screen.findViewById(R.id.teaser_view_pager);
        assertEquals(5, pager.getAdapter().getCount());
        assertFalse(Host.describe(screen).contains("Get started"));
        // The last slide, index 4 of 5, shows Get started and no Skip.
        pager.setCurrentItem(4);
        Host.settle();
        assertShows(screen, "Get Started:");
        assertFalse(Host.describe(screen).contains("Skip"));

        ((CheckBox) screen.findViewById(R.id.dont_show_checkbox)).setChecked(true);
        press(screen, "Get started");
        // The flag is checked after pause, so the test holds whether it is written on the press or
        // when the activity pauses.
        teaser.pause();
        assertTrue(User.hasSeenTeaser(app()));
        // MainActivity, started from the teaser's intent, opens the first album and pushes one
        // back-stack entry.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, assertStarted(MainActivity.class)).setup();
        Host.settle();
        assertShows(main.get(), "Come Near");
        assertEquals(1, main.get().getSupportFragmentManager().getBackStackEntryCount());
        showTab(main.get(), R.id.navigation_library);
        // After switching to the library, pause and resume keep the library fragment, so the album
        // is opened only once.
        main.pause().resume();
        Host.settle();
        assertTrue(main.get().getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof LibraryFragment);
    }
}
