/*
 * Base class for Robolectric tests that run the app against the stub server from Host. Before each
 * test it resets the server, closes and forgets the app's database singleton, deletes the database
 * file and clears the view-model factory singleton, so every test starts as a fresh install; after
 * each test it lets pending work settle. Helpers log in through the app's own MoveAPI, click views
 * by id or by shown text, wait for background results and read which screens were started. Person
 * makes direct HTTP calls with its own token, so tests can change server state as other users
 * would.
 */
package com.quavefen.movecloser;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quavefen.movecloser.model.MoveDatabase;
import com.quavefen.movecloser.model.User;
import com.quavefen.movecloser.util.MoveAPI;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A fresh install of the app against the stand-in server, which starts from its seed data: Ann
 * (admin of organization 1) and Ben (member of organization 1), albums 44 to 46.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    /**
     * Shared by all tests of a class; it is started once per class and reset before each test.
     */
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Host.server();
    }

    /** The app's work in flight ends with its test, not in the next one. */
    @After
    public void settle() {
        Host.settle();
    }

    @Before
    public void freshInstall() throws Exception {
        server.reset();
        // The database outlives the app of the previous test in this JVM.
        Field instance = MoveDatabase.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        // The instance is closed first and the field cleared after, so the next app build opens a
        // new instance on the deleted file.
        if (instance.get(null) != null) {
            ((MoveDatabase) instance.get(null)).close();
            instance.set(null, null);
        }
        // Deleted only after closing, so no open connection still holds the old file.
        app().deleteDatabase("move_database");
        // So does the view model factory, which would build view models for the previous app.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        // Runs last, once the server and storage are clean.
        Host.prepare();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs a seed user in through MoveAPI, past the photo and the teaser; one logged in before logs out. */
    protected static void loggedIn(String email, String password) {
        // Logging out first removes any earlier login, so the token stored afterwards is the new
        // one.
        User.logout(app());
        MoveAPI.login(app(), email, password, new ResultHandler<Void>() {
            @Override
            public void onSuccess(Void response) {
            }

            @Override
            public void onFailure(Exception exception) {
                // A failed login fails the test at once instead of letting await time out.
                throw new AssertionError(exception);
            }
        });
        await(() -> User.isLoggedIn(app()));
        // Both flags are set only after the await above has seen the login complete.
        User.updateUserPhotoUploadedFlag(app());
        User.setHasSeenTeaser(app());
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static CharSequence error(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    protected static void click(Activity activity, int id) {
        // Fails if no click listener ran, then settles so the click's effects are visible to the
        // next line.
        assertTrue(activity.findViewById(id).performClick());
        Host.settle();
    }

    protected static void tap(View view) {
        assertTrue(view.performClick());
        Host.settle();
    }

    /** Takes the step with the server out of reach, as when the network drops. */
    protected static void offline(Runnable step) {
        String serverUrl = System.getProperty("movecloser.server");
        System.setProperty("movecloser.server", "http://127.0.0.1:9");
        try {
            step.run();
        } finally {
            // Restored in finally, so a failing step does not leave later steps offline.
            System.setProperty("movecloser.server", serverUrl);
        }
    }

    protected static void showTab(Activity screen, int item) {
        ((BottomNavigationView) screen.findViewById(R.id.navigation)).setSelectedItemId(item);
        // Settled so the tab switch has taken effect before the test reads the screen.
        Host.settle();
    }

    /** Asserts that the screen, or the dialog on top of it, shows the text. */
    protected static void assertShows(Activity screen, String text) {
        String shown = Host.describe(screen);
        assertTrue(shown, shown.contains(text));
    }

    /** Asserts that the app asked for this screen last, and forgets what it asked for. */
    protected static Intent assertStarted(Class<? extends Activity> screen) {
        Intent last = null;
        Intent intent;
        // Drains every start request that Robolectric recorded; only the last is compared, and the
        // queue is left empty for the next check.
        while ((intent = shadowOf(app()).getNextStartedActivity()) != null) {
            last = intent;
        }
        // With no start recorded, the expected name is compared with null, which fails.
        assertEquals(screen.getName(), last == null ? null : last.getComponent().getClassName());
        return last;
    }

    /** Clicks the visible view that shows this text, in the dialog on top if there is one. */
    protected static void press(Activity activity, String text) {
        Dialog dialog = Host.dialog(activity);
        // A showing dialog is searched instead of the screen, since its buttons live in the
        // dialog's own window.
        View root = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        View view = find(root, text);
        assertTrue("No view shows " + text + " in " + Host.describe(activity), view != null);
        // A matching view inside an AdapterView is clicked through the list's item click with its
        // position and id, since the row itself need not be clickable.
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            assertTrue(list.performItemClick(view, position, list.getItemIdAtPosition(position)));
        } else {
            assertTrue(view.performClick());
        }
        Host.settle();
    }

    private static View find(View view, String text) {
        // A view that is invisible or gone is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches the exact text only on views that can take a click or sit directly in a list;
        // other labels with the same text are passed over.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                && (view.isClickable() || view.getParent() instanceof AdapterView)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Searches depth-first in child order, so the first match in layout order wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets time pass until the condition holds; an exception counts as not yet. */
    protected static void await(Callable<Boolean> condition) {
        Exception last = null;
        // Checks at most 40 times, settling after each failed check; the first check comes before
        // any settle, so a result already present returns at once.
        for (int i = 0; i < 40; i++) {
            try {
                if (condition.call()) {
                    return;
                }
            } catch (Exception e) {
                last = e;
            }
            Host.settle();
        }
        // The last exception, if any, becomes the cause, which shows why the condition kept
        // failing.
        throw new AssertionError("Condition not met", last);
    }

    /** Another person, using the server from their own device. */
    protected static class Person {
        final int id;
        private final String token;

        Person(String email, String password) throws Exception {
            // Logs in with form-encoded fields and a fixed basic AUTHORIZATION value; the
            // response's id and token identify this person in later calls.
            this(new JSONObject(http("POST", "/api/v1/login", "Basic cGVyc29u", "application/x-www-form-urlencoded",
                    "email=" + URLEncoder.encode(email, "UTF-8") + "&password=" + password)));
        }

        private Person(JSONObject user) throws Exception {
            id = user.getInt("id");
            token = user.getString("api_authtoken");
        }

        static Person signUp(String name, String email) throws Exception {
            // Signs up with a fixed password and an empty phone, then uses the returned user as a
            // login would.
            return new Person(new JSONObject(http("POST", "/api/v1/signup", "Basic cGVyc29u", "application/x-www-form-urlencoded",
                    "name=" + URLEncoder.encode(name, "UTF-8") + "&email=" + URLEncoder.encode(email, "UTF-8") + "&password=secret0&phone=")));
        }

        /** Invites the other person to the album and returns the invitation's id. */
        int invite(Person invitee, int albumId) throws Exception {
            post("/api/v1/users/{uid}/invite_friend", "{\"user\":{\"album_id\":" + albumId + ",\"invited_user_id\":"
                    + invitee.id + ",\"invited_name\":\"Friend\",\"invited_email\":\"\",\"invited_phone\":\"\"}}");
            // The newest invitation is taken to be the last one in the list the server returns.
            JSONArray invites = new JSONArray(get("/api/v1/users/{uid}/invites"));
            return invites.getJSONObject(invites.length() - 1).getInt("id");
        }

        void accept(int invitationId) throws Exception {
            post("/api/v1/users/{uid}/accept_invite", "{\"user\":{\"invitation_id\":" + invitationId + "}}");
        }

        /** Answers a question of the album's track in this person's group. */
        void say(int albumId, int trackId, int questionId, String response) throws Exception {
            JSONArray members = new JSONArray(post("/api/v1/users/{uid}/friends_for_album", "{\"user\":{\"album_id\":" + albumId + "}}"));
            for (int i = 0; i < members.length(); i++) {
                // Posts only for the group-member row that belongs to this person; if they are not
                // in the album's group, nothing is posted.
                if (members.getJSONObject(i).getInt("user_id") == id) {
                    post("/api/v1/tracks/" + trackId + "/add_discussion", new JSONObject().put("track", new JSONObject()
                            .put("question_id", questionId).put("group_member_id", members.getJSONObject(i).getInt("id"))
                            .put("user_id", id).put("response", response)).toString());
                }
            }
        }

        String get(String path) throws Exception {
            // {uid} in the path becomes this person's id, and the token goes in the AUTHORIZATION
            // header.
            return http("GET", path.replace("{uid}", String.valueOf(id)), "Token token=" + token, null, null);
        }

        String post(String path, String json) throws Exception {
            return http("POST", path.replace("{uid}", String.valueOf(id)), "Token token=" + token, "application/json", json);
        }
    }

    private static String http(String method, String path, String authorization, String type, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("AUTHORIZATION", authorization);
        // Only requests with a body send Content-Type and open the output stream; GET calls pass
        // null for both.
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", type);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Any status of 300 or above fails the test with the method, path and code, before any
        // body is read.
        if (connection.getResponseCode() >= 300) {
            throw new AssertionError(method + " " + path + ": " + connection.getResponseCode());
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads the whole response until end of stream and decodes it as UTF-8 text.
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                answer.write(buffer, 0, n);
            }
            return new String(answer.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
