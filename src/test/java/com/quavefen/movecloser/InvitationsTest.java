/*
 * Drives the invitation and notification screens from end to end against the stub server. Each
 * test first builds server state through Person accounts, then logs one user in with loggedIn and
 * launches screens through Host. It then checks views, dialogs, started intents and the local
 * repositories. Work done on screen is checked again through Person requests or the repositories,
 * so the test shows both the device and the server changed. The row helper lets a tap aim at one
 * invitation by its text.
 */
package com.quavefen.movecloser;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.quavefen.movecloser.activity.ChooseOrgMemberActivity;
import com.quavefen.movecloser.activity.EnterCodeActivity;
import com.quavefen.movecloser.activity.InvitationActivity;
import com.quavefen.movecloser.activity.MainActivity;
import com.quavefen.movecloser.activity.TrackDetailActivity;
import com.quavefen.movecloser.model.AlbumRepository;
import com.quavefen.movecloser.model.InvitationRepository;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InvitationsTest extends AppCase {

    /** The row of the list whose text contains the words. */
    private static View row(Activity screen, int listId, String words) {
        // Only the children the RecyclerView has laid out are searched, not every adapter item, so
        // a row scrolled out of view is not found. The match is a substring of the invite_text
        // view, and the first matching row wins. A miss fails with the described screen, so the
        // message shows what was listed instead.
        RecyclerView list = screen.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.invite_text)).getText().toString().contains(words)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("No row shows " + words + " in " + Host.describe(screen));
    }

    /** new discussions in the user's groups are counted on the tab, listed, marked seen and opened. */
    @Test
    public void notificationsCountListAndOpenDiscussions() throws Exception {
        Person ann = new Person("ann@example.org", "secret1");
        Person ben = new Person("ben@example.org", "secret2");
        // ben accepts ann's invitation to album 44, so both share one group and the response ann
        // then posts counts as a new discussion for ben.
        ben.accept(ann.invite(ben, 44));
        ann.say(44, 441, 4411, "Grace everywhere");
        loggedIn("ben@example.org", "secret2");
        Activity screen = Host.launch();
        TextView badge = screen.findViewById(R.id.notificationsBadgeTextView);
        // The badge is filled only after the first sync, so the count of one is awaited rather
        // than asserted at once. Visibility is read from the badge's parent, which is the view
        // shown and hidden.
        await(() -> "1".equals(badge.getText().toString()));
        assertEquals(View.VISIBLE, ((View) badge.getParent()).getVisibility());

        showTab(screen, R.id.navigation_notifications);
        await(() -> Host.describe(screen).contains("Ann Admin\n  (Start)\n  Grace everywhere"));
        // Opening the tab lists the discussion under its author and track, and marks it seen, so
        // the badge's container goes from VISIBLE to GONE.
        await(() -> ((View) badge.getParent()).getVisibility() == View.GONE);

        tap(((RecyclerView) screen.findViewById(R.id.new_discussions_recycler_view)).getChildAt(0));
        // Tapping the first discussion starts the track detail screen with the show_discussion
        // flag and the album as a serializable extra, here album 44.
        Intent detail = assertStarted(TrackDetailActivity.class);
        assertTrue(detail.getBooleanExtra("show_discussion", false));
        assertEquals(44, ((com.quavefen.movecloser.model.Album) detail.getSerializableExtra("album")).albumId);
    }

    /** received and sent invitations; accept opens the album or tells why not; resend and delete. */
    @Test
    public void invitationsAreAcceptedResentAndDeleted() throws Exception {
        Person ann = new Person("ann@example.org", "secret1");
        Person ben = new Person("ben@example.org", "secret2");
        // ben ends up holding two invitations to album 44, from ann and from a newly signed-up
        // user, and has sent one of his own to ann for album 46. sent keeps that id for the
        // repository check.
        ann.invite(ben, 44);
        Person.signUp("Cara Third", "cara@example.org").invite(ben, 44);
        int sent = ben.invite(ann, 46);
        loggedIn("ben@example.org", "secret2");
        Activity screen = Host.launch();
        showTab(screen, R.id.navigation_notifications);
        press(screen, "Invitations");
        // Exactly two received rows are awaited; ben's own invitation appears in the separate sent
        // list instead.
        await(() -> ((RecyclerView) screen.findViewById(R.id.new_invites_recycler_view)).getChildCount() == 2);
        row(screen, R.id.new_invites_recycler_view, "Ann Admin has invited you to go through Start");
        View mine = row(screen, R.id.my_invitations_recycler_view, "You invited Ann Admin to go through Rooted");

        tap(mine.findViewById(R.id.resend_invitation_button));
        assertShows(screen, "Your invitation was resent");
        press(screen, "OK");
        tap(mine.findViewById(R.id.delete_invitation_button));
        // Deleting a sent invitation archives it rather than removing it: the local row stays with
        // archived set, and ann's server list reports the same flag.
        await(() -> new InvitationRepository(app()).findInvitation(sent).archived);
        assertTrue(new JSONArray(ann.get("/api/v1/users/{uid}/invites")).getJSONObject(1).getBoolean("archived"));

        tap(row(screen, R.id.new_invites_recycler_view, "Ann Admin").findViewById(R.id.accept_invitation_button));
        // Accepting opens the album screen, and friends_for_album then returns two people for
        // album 44, showing ben joined ann's group.
        assertShows(screen, "Come Near");
        assertEquals(2, new JSONArray(ben.post("/api/v1/users/{uid}/friends_for_album", "{\"user\":{\"album_id\":44}}")).length());

        ((MainActivity) screen).showInvites(null);
        Host.settle();
        tap(row(screen, R.id.new_invites_recycler_view, "Ann Admin").findViewById(R.id.delete_invitation_button));
        // Deleting the accepted invitation leaves one received row.
        await(() -> ((RecyclerView) screen.findViewById(R.id.new_invites_recycler_view)).getChildCount() == 1);
        // The second invitation to the same album still shows an enabled Accept button. The
        // refusal only comes when it is tapped, because ben is already in a group for that album.
        Button accept = row(screen, R.id.new_invites_recycler_view, "Cara Third").findViewById(R.id.accept_invitation_button);
        assertTrue(accept.isEnabled() && accept.getText().toString().equals("Accept"));
        tap(accept);
        assertShows(screen, "You are already going through this album with a group");
        press(screen, "OK");
        // Tapping the row itself, not its button, still opens the album.
        tap(row(screen, R.id.new_invites_recycler_view, "Cara Third"));
        assertShows(screen, "Walk Together");
    }

    /** a code from an invitation sent by e-mail brings that invitation to the user. */
    @Test
    public void enteredCodeBringsTheInvitation() throws Exception {
        Person ann = new Person("ann@example.org", "secret1");
        // ann invites someone by e-mail alone, with an empty phone. The new invitation is the
        // first in her list, and its id is then used to ask the stub server for its code.
        ann.post("/api/v1/users/{uid}/invite_friend", "{\"user\":{\"album_id\":45,\"invited_name\":\"New Friend\","
                + "\"invited_email\":\"friend@example.org\",\"invited_phone\":\"\"}}");
        int invitation = new JSONArray(ann.get("/api/v1/users/{uid}/invites")).getJSONObject(0).getInt("id");
        loggedIn("ben@example.org", "secret2");
        Activity screen = Host.start(new Intent(app(), EnterCodeActivity.class));
        // An empty code is rejected on the field without any request. An unknown code comes back
        // from the server as a dialog.
        press(screen, "Submit");
        assertEquals(app().getString(R.string.error_field_required), error(screen, R.id.code).toString());
        type(screen, R.id.code, "NOCODE");
        press(screen, "Submit");
        assertShows(screen, "Unable to use this code");
        press(screen, "OK");

        // The code is typed in lower case and still accepted, so the code screen does not depend
        // on letter case.
        type(screen, R.id.code, server.invitationCode(invitation).toLowerCase());
        press(screen, "Submit");
        // On success the invitation is stored locally before MainActivity is started with
        // showInvitations. The test then starts that screen itself to see the invitation listed.
        assertNotNull(new InvitationRepository(app()).findInvitation(invitation));
        assertTrue(assertStarted(MainActivity.class).getBooleanExtra("showInvitations", false));
        Activity main = Host.start(new Intent(app(), MainActivity.class).putExtra("showInvitations", true));
        await(() -> Host.describe(main).contains("Ann Admin has invited you to go through Together"));
    }

    /** Contacts as a device keeps them: one contact with a phone number and an e-mail address. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true marks the provider as started, so Robolectric can register it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Each row added here has two values, so the caller's projection must name exactly two
            // columns or MatrixCursor rejects the row.
            MatrixCursor cursor = new MatrixCursor(projection);
            // A path under /contacts/ gets one contact row of id 7 and a display name. Any other
            // URI gets two data rows, each pairing an item MIME type with the phone number or the
            // e-mail address.
            if (uri.getPath().startsWith("/contacts/")) {
                cursor.addRow(new Object[] {7L, "Eve Contact"});
            } else {
                cursor.addRow(new Object[] {"vnd.android.cursor.item/phone_v2", "5550177"});
                cursor.addRow(new Object[] {"vnd.android.cursor.item/email_v2", "eve@example.org"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** organization members outside the album's group are searched and invited once; others by hand or from contacts. */
    @Test
    public void peopleAreInvitedToAnAlbum() throws Exception {
        Person ann = new Person("ann@example.org", "secret1");
        Person ben = new Person("ben@example.org", "secret2");
        ben.accept(ann.invite(ben, 44));
        Person cal = Person.signUp("Cal Third", "cal@example.org");
        // cal is moved into organization 1 so the member list has someone who is outside album
        // 44's group.
        cal.post("/api/v1/users/{uid}/update_organization", "{\"user\":{\"organization_id\":1}}");
        loggedIn("ann@example.org", "secret1");
        Activity home = Host.launch();
        AlbumRepository albums = new AlbumRepository(app());
        // The album row must exist before its cover is tapped. After the tap, the group's friend
        // list holds one entry.
        await(() -> albums.findAlbum(44) != null);
        tap(((RecyclerView) home.findViewById(R.id.audio_recycler_view)).getChildAt(0).findViewById(R.id.album_image));
        await(() -> ((RecyclerView) home.findViewById(R.id.friends_recycler_view)).getAdapter().getItemCount() == 1);
        press(home, "Invite friends");
        Activity screen = Host.start(assertStarted(ChooseOrgMemberActivity.class));
        ListView members = screen.findViewById(R.id.org_member_list_view);
        // Only one member is listed and ben is absent: members already in the album's group are
        // left out of the choices.
        await(() -> members.getCount() == 1);
        assertFalse(Host.describe(screen).contains("Ben Member"));
        ((SearchView) screen.findViewById(R.id.org_search_view)).setQuery("zz", false);
        Host.settle();
        assertEquals(0, members.getCount());
        ((SearchView) screen.findViewById(R.id.org_search_view)).setQuery("ca", false);
        Host.settle();
        assertShows(screen, "Cal Third");

        press(screen, "Invite");
        assertShows(screen, "Your invitation was sent");
        press(screen, "OK");
        // After a successful invite the row's button reads Invited and is disabled, so the same
        // member cannot be invited twice from this list. cal's server list confirms the invitation
        // is for album 44.
        Button invited = members.getChildAt(0).findViewById(R.id.org_member_add_button);
        assertEquals("Invited", invited.getText().toString());
        assertFalse(invited.isEnabled());
        JSONObject invitation = new JSONArray(cal.get("/api/v1/users/{uid}/invites")).getJSONObject(0);
        assertEquals(44, invitation.getInt("album_id"));

        press(screen, "Invite someone else");
        press(screen, "Enter name, e-mail or phone");
        Activity manual = Host.start(assertStarted(InvitationActivity.class));
        // With every field empty, both errors show at once: a phone or an e-mail is required, and
        // so is the name.
        press(manual, "Send invitation");
        assertEquals(app().getString(R.string.error_phone_or_email_required), error(manual, R.id.invite_phone).toString());
        assertEquals(app().getString(R.string.error_field_required), error(manual, R.id.invite_name).toString());
        type(manual, R.id.invite_name, "Dee");
        type(manual, R.id.invite_email, "dee-at-example.org");
        press(manual, "Send invitation");
        assertEquals(app().getString(R.string.error_invalid_email), error(manual, R.id.invite_email).toString());
        type(manual, R.id.invite_email, "");
        // A phone number that passes the field check is refused by a dialog rather than a field
        // error.
        type(manual, R.id.invite_phone, "123");
        press(manual, "Send invitation");
        assertShows(manual, "Phone number is not valid.");
        press(manual, "OK");
        type(manual, R.id.invite_phone, "");
        type(manual, R.id.invite_email, "dee@example.org");
        press(manual, "Send invitation");
        assertShows(manual, "Your invitation was sent");
        press(manual, "OK");
        // Sending the same details again brings an already-invited dialog, and pressing OK on it
        // sends anyway. Done offline, that press gives the failure dialog; repeated online, it
        // gives the success dialog.
        press(manual, "Send invitation");
        assertShows(manual, "Dee has already been invited to this album");
        offline(() -> press(manual, "OK"));
        assertShows(manual, "Unable to send your invitation");
        press(manual, "OK");
        press(manual, "Send invitation");
        press(manual, "OK");
        assertShows(manual, "Your invitation was sent");

        ProviderInfo contacts = new ProviderInfo();
        contacts.authority = "com.android.contacts";
        // The Contacts provider is registered under the contacts authority, so queries on the
        // picked contact URI reach it.
        Robolectric.buildContentProvider(Contacts.class).create(contacts);
        press(screen, "Invite someone else");
        press(screen, "From your contacts");
        // Without READ_CONTACTS the first press only requests the permission; no picker follows,
        // hence the null that comes next.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app()).getNextStartedActivity().getAction());
        assertNull(shadowOf(app()).getNextStartedActivity());
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        press(screen, "From your contacts");
        Intent picker = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // The picked URI ends in contact 7, the id the provider returns. The invitation is built
        // from the provider's data rows, so ann's last sent invitation carries that e-mail and
        // phone.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
        Host.settle();
        assertShows(screen, "Your invitation was sent");
        press(screen, "OK");
        JSONArray sent = new JSONArray(ann.get("/api/v1/users/{uid}/invites"));
        JSONObject eve = sent.getJSONObject(sent.length() - 1);
        assertEquals("eve@example.org", eve.getString("invited_email"));
        assertEquals("5550177", eve.getString("invited_phone"));
        // Picking the same contact again goes through the same path as the manual form:
        // already-invited dialog, offline failure, then resend.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
        Host.settle();
        assertShows(screen, "Eve Contact has already been invited to this album");
        offline(() -> press(screen, "OK"));
        assertShows(screen, "Unable to send your invitation");
        press(screen, "OK");
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
        Host.settle();
        press(screen, "OK");
        assertShows(screen, "Your invitation was sent");
    }
}
