/*
 * Shows the organisation members of one album, lets the user filter them by a search box, and
 * sends album invitations either to a listed member or to a person picked from the phone's
 * contacts. The album comes in as the serialized "album" extra, and its id drives both view models
 * and every invitation call. Two LiveData observers push the member list and the set of
 * already-invited user ids into the adapter, and the set is also grown locally after each
 * successful member invite. Each send goes through MoveAPI.sendInvitation; on a 409 reply the user
 * can confirm a second call with the final boolean set to true.
 */
package com.quavefen.movecloser.activity;

import android.Manifest;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.androidnetworking.error.ANError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.quavefen.movecloser.R;
import com.quavefen.movecloser.ResultHandler;
import com.quavefen.movecloser.adapter.OrgMemberAdapter;
import com.quavefen.movecloser.model.Album;
import com.quavefen.movecloser.model.Invitation;
import com.quavefen.movecloser.model.OrgMember;
import com.quavefen.movecloser.util.MoveAPI;
import com.quavefen.movecloser.viewmodel.InvitationViewModel;
import com.quavefen.movecloser.viewmodel.OrgMemberViewModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

public class ChooseOrgMemberActivity extends AppCompatActivity {
    /**
     * Held as a Context so the anonymous callbacks below can build dialogs and make API calls
     * without qualifying the outer instance.
     */
    final Context context = this;
    /**
     * Request code passed to startActivityForResult for the contact picker; onActivityResult only
     * acts on a result carrying this code.
     */
    private static final int RESULT_PICK_CONTACT =1001;

    /**
     * Kept in a field so the contacts button's click handler can dismiss the sheet after launching
     * the picker; each call to onAddFriendMenu replaces it with a new sheet.
     */
    BottomSheetDialog mBottomSheetDialog;
    OrgMemberAdapter mAdapter;
    List<OrgMember> mOrgMembers;

    Button mAddButton;

    Album mAlbum;
    private ListView mListView;
    private OrgMemberViewModel mViewModel;
    private InvitationViewModel mInvitationViewModel;

    /**
     * User ids that already have an invitation for this album; the adapter receives it alongside
     * the member list.
     */
    HashSet<Integer> mSentUserIds;

    OrgMember mSelectedMember;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_org_member);

        // Precondition: the launching intent must carry extras with an "album" entry, otherwise
        // this line throws before anything is loaded.
        mAlbum = (Album)getIntent().getExtras().getSerializable("album");

        mViewModel = ViewModelProviders.of(this).get(OrgMemberViewModel.class);
        // Starts loading the album's members; the result reaches the screen through the observer
        // registered in observerSetup, not through a return value.
        mViewModel.loadData(mAlbum.albumId, context);

        mOrgMembers = new ArrayList<OrgMember>();

        mInvitationViewModel = ViewModelProviders.of(this).get(InvitationViewModel.class);
        mInvitationViewModel.loadData(context);

        mSentUserIds = new HashSet<Integer>();

        observerSetup();


        mListView = (ListView) findViewById(R.id.org_member_list_view);
        // The adapter starts with an empty list and set; both are replaced later by the observers.
        mAdapter = new OrgMemberAdapter(
                context,
                mOrgMembers, mSentUserIds);
        mListView.setAdapter(mAdapter);

        SearchManager searchManager = (SearchManager) this.getSystemService(Context.SEARCH_SERVICE);

        SearchView searchView = (SearchView) this.findViewById(R.id.org_search_view);
        // Binds the search view to this activity's searchable configuration from the system search
        // service.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(this.getComponentName()));

        // perform a search based on the user's search word
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning true marks submit as handled; filtering already happens on each
                // keystroke in onQueryTextChange, so pressing enter does nothing more.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                mAdapter.getFilter().filter(query); // update the query in the adapter
                return true;
            }
        });

        mAddButton = (Button)findViewById(R.id.add_org_member_button);
    }

    /**
     * Click handler that behaves exactly like the system back action.
     */
    public void backClicked(View view) {
        onBackPressed();
    }

    /**
     * Connects both view models' LiveData to the adapter, observing with this activity as
     * lifecycle owner so the callbacks stop when it is destroyed.
     */
    private void observerSetup() {
        // watch for changes to the list of the user's current org members
        mViewModel.getOrgMembersForAlbum().observe(this, new Observer<List<OrgMember>>() {
            @Override
            public void onChanged(@Nullable final List<OrgMember> orgMembers) {
                // A null emission is ignored, so the adapter keeps whatever list it showed last.
                if (orgMembers != null) {
                    // Update the cached copy of the org members in the adapter.
                    mOrgMembers = orgMembers;
                    mAdapter.setOrgMembers(orgMembers);
                }
            }
        });

        // watch for new invitation to show new invitation in the adapter
        mInvitationViewModel.getSentInvitationsForAlbum(context, mAlbum.albumId).observe(this, new Observer<List<Invitation>>() {
            @Override
            public void onChanged(@Nullable final List<Invitation> sentInvitations) {
                // Builds a fresh set on every emission and swaps the field to it, so ids added
                // locally by addFriend are replaced by whatever the latest server list holds.
                HashSet<Integer> userIds = new HashSet<Integer>();
                // Update the cached copy of the invitations in the adapter.
                for(int i = 0; i < sentInvitations.size(); i++) {
                    userIds.add(sentInvitations.get(i).invitedUserId);
                }
                mSentUserIds = userIds;
                mAdapter.setInvitedUsers(mSentUserIds);
            }
        });
    }

    /**
     * Click handler that opens the same bottom sheet as onAddFriendMenu.
     */
    public void newInvite(View view) {
        onAddFriendMenu(view);
    }

    /**
     * Invites an existing member: the clicked view's tag must hold that member's user id as an
     * Integer, and the name sent is looked up from the view model by that id. Email and phone go
     * as empty strings, since the user id identifies the invitee.
     */
    public void addFriend(View view) {
        final Integer userId = (Integer) view.getTag();
        final OrgMember member = mViewModel.findOrgMember(userId);
        MoveAPI.sendInvitation(mAlbum.albumId, userId, member.name, "", "", false, this.context, new ResultHandler<Void>() {
            @Override
            public void onSuccess(Void result) {
                AlertDialog alertDialog = new AlertDialog.Builder(ChooseOrgMemberActivity.this).create();
                alertDialog.setTitle("Invitation sent");
                alertDialog.setMessage("Your invitation was sent");
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();

                // Marks the member as invited right away and redraws the list, without waiting for
                // the invitations observer to emit again.
                mSentUserIds.add(userId);
                mAdapter.notifyDataSetChanged();
            }
            @Override
            public void onFailure(Exception error) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Unable to send your invitation");

                // Everything in this block falls back to the catch below, which shows the dialog
                // with its title and an OK button only. That happens when the error is not an
                // ANError, or when the body cannot be cut up as expected.
                try {
                    ANError anError = (ANError) error;
                    if(anError.getErrorCode() == 409) { // user already invited to album, give choice to resend invite
                        String errorBody = anError.getErrorBody();
                        // Pulls the message out of the raw body by position instead of parsing
                        // JSON. For a body {"message":"Already invited"}, indexOf finds
                        // "message\":\"" at 2, adding its 10 characters gives 12, and cutting off
                        // the last 2 characters drops the closing quote and brace, leaving Already
                        // invited.
                        String errorMessage = errorBody.substring(errorBody.indexOf("message\":\"") + 10, errorBody.length() - 2);
                        builder.setMessage(errorMessage);

                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        // Confirming sends the same invitation again with the final flag set to
                        // true; userId and member are final locals captured by this nested
                        // callback.
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                MoveAPI.sendInvitation(mAlbum.albumId, userId, member.name, "", "", true, context, new ResultHandler<Void>() {
                                    @Override
                                    public void onSuccess(Void result) {
                                        AlertDialog alertDialog = new AlertDialog.Builder(ChooseOrgMemberActivity.this).create();
                                        alertDialog.setTitle("Invitation sent");
                                        alertDialog.setMessage("Your invitation was sent");

                                        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                        alertDialog.show();

                                        // Same local update as the first success path, so the
                                        // member shows as invited at once.
                                        mSentUserIds.add(userId);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    @Override
                                    public void onFailure(Exception error) {
                                        AlertDialog alertDialog = new AlertDialog.Builder(ChooseOrgMemberActivity.this).create();
                                        alertDialog.setTitle("Unable to send your invitation");
                                        try {
                                            ANError anError = (ANError) error;
                                            // Unlike the first failure, this retry failure parses
                                            // the body as JSON and shows its "message" field as it
                                            // stands, for any status code.
                                            JSONObject jsonObj = new JSONObject(anError.getErrorBody());
                                            alertDialog.setMessage(jsonObj.getString("message"));
                                            anError.getErrorCode();
                                        } catch (Exception e) {
                                            // A body that is not JSON with a message leaves the
                                            // dialog with its title only.
                                        }

                                        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                        alertDialog.show();
                                    }
                                });
                            }
                        });

                        builder.show();
                    } else {
                        // For any status other than 409 and 400, the text cut from the body is
                        // replaced by a generic retry-later sentence, so server text is shown only
                        // for 400 and 409.
                        String errorBody = anError.getErrorBody();
                        String errorMessage = errorBody.substring(errorBody.indexOf("message\":\"") + 10, errorBody.length() - 2);
                        if (anError.getErrorCode() != 400) {
                            errorMessage = "We were unable to send your invitation, please try again later.";
                        }
                        builder.setMessage(errorMessage);

                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder.show();
                    }
                } catch (Exception e) {
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent intent) {
        // A cancelled picker, or any result that is not RESULT_OK, is ignored, and so is any
        // request code other than RESULT_PICK_CONTACT.
        if (resultCode == RESULT_OK) {
            switch (reqCode) {
                case (RESULT_PICK_CONTACT):
                    // The picker returns a content URI for the chosen contact; the first query
                    // reads just its id and primary display name.
                    Uri contactUri = intent.getData();
                    String[] contactProjection = new String[]{
                            ContactsContract.CommonDataKinds.Phone._ID,
                            ContactsContract.Data.DISPLAY_NAME_PRIMARY,
                    };

                    Cursor cursor = getContentResolver()
                            .query(contactUri, contactProjection, null, null, null);

                    // Moves to the first row
                    cursor.moveToFirst();

                    // get the id column to query the DATA table
                    long colID = cursor.getLong(0);
                    // Indexes 0 and 1 follow the projection order above, the id first and then the
                    // display name.
                    String colName = cursor.getString(1);
                    Log.i("Picker", "got a contact: " + colID + " - " + colName);

                    cursor.close();

                    String[] localProjection = new String[]{
                            ContactsContract.Contacts.Data.MIMETYPE,
                            ContactsContract.Contacts.Data.DATA1,
                    };

                    // Builds the selection as text: the contact id read above, plus a MIME type
                    // filter so only phone and email data rows come back.
                    String localSelection = ContactsContract.Data.CONTACT_ID + "=" + colID + " AND "
                            + ContactsContract.Data.MIMETYPE + " IN ('" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "', '"
                            + ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE + "')";

                    Cursor localCursor = getContentResolver().query(
                            ContactsContract.Data.CONTENT_URI,
                            localProjection,
                            localSelection,
                            null, null);

                    // Empty defaults mean a contact without phone or email rows reaches
                    // sendInvitation with both blank, which that method rejects with a dialog.
                    String colNumber = "";
                    String colEmail = "";

                    // Later rows overwrite earlier ones, so a contact with two phone numbers ends
                    // up with whichever row the provider returns last. Any row that is not a phone
                    // row is taken as the email, since the selection admits only those two types.
                    while (localCursor != null && localCursor.moveToNext()) {
                        String mime = localCursor.getString(0);
                        String data1 = localCursor.getString(1);
                        if (mime.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
                            colNumber = data1;
                        } else {
                            colEmail = data1;
                        }
                    }
                    localCursor.close();

                    // send invite to this new person
                    sendInvitation(colName, colEmail, colNumber);
            }
        }
    }


    /**
     * Invites someone who is not a listed member: the user id goes as null, and the server gets
     * the name with the email and phone strings instead. At least one of email or phone must be
     * non-empty.
     */
    private void sendInvitation(String name, String colEmail, String colNumber) {
        if (TextUtils.isEmpty(colNumber) && TextUtils.isEmpty(colEmail)) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Either phone or email is required");
            // This dialog has only a title and no buttons, and the method returns without
            // contacting the server.
            builder.show();
            return;
        }

        // No user id is known here, so success does not touch mSentUserIds or the adapter.
        MoveAPI.sendInvitation(mAlbum.albumId, null, name, colEmail, colNumber, false, this, new ResultHandler<Void>() {
            @Override
            public void onSuccess(Void result) {
                AlertDialog alertDialog = new AlertDialog.Builder(ChooseOrgMemberActivity.this).create();
                alertDialog.setTitle("Invitation sent");
                alertDialog.setMessage("Your invitation was sent");

                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
            @Override
            public void onFailure(Exception error) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Unable to send your invitation");

                try {
                    ANError anError = (ANError) error;
                    // Same 409 handling as in addFriend: the server's message is shown, and OK
                    // resends with the final flag set to true, reusing the captured name, email
                    // and phone.
                    if (anError.getErrorCode() == 409) { // user already invited to album, give choice to resend invite
                        String errorBody = anError.getErrorBody();
                        String errorMessage = errorBody.substring(errorBody.indexOf("message\":\"") + 10, errorBody.length() - 2);
                        builder.setMessage(errorMessage);

                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                MoveAPI.sendInvitation(mAlbum.albumId, null, name, colEmail, colNumber, true, context, new ResultHandler<Void>() {
                                    @Override
                                    public void onSuccess(Void result) {
                                        AlertDialog alertDialog = new AlertDialog.Builder(ChooseOrgMemberActivity.this).create();
                                        alertDialog.setTitle("Invitation sent");
                                        alertDialog.setMessage("Your invitation was sent");

                                        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                        alertDialog.show();
                                    }
                                    @Override
                                    public void onFailure(Exception error) {
                                        // A new builder, separate from the outer dialog the user
                                        // just dismissed.
                                        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                        builder.setTitle("Unable to send your invitation");
                                        String errorMessage = "";
                                        try {
                                            ANError anError = (ANError)error;
                                            // In this retry path the message is read as JSON from
                                            // the error body. If parsing fails, the dialog shows
                                            // its title only.
                                            JSONObject jsonObj = new JSONObject(anError.getErrorBody());
                                            errorMessage = jsonObj.getString("message");
                                            int errorCode = anError.getErrorCode();
                                            // For any code other than 400, the parsed message is
                                            // discarded and replaced by hints based on words found
                                            // in the raw body, the same way as in the outer
                                            // failure path.
                                            if(errorCode != 400) {
                                                errorMessage = "";
                                                if(anError.getErrorBody().contains("phone")) {
                                                    errorMessage += "Phone number is not valid.";
                                                }
                                                if(anError.getErrorBody().contains("email")) {
                                                    errorMessage += "Email is not valid.";
                                                }
                                                if(errorMessage.isEmpty()) {
                                                    errorMessage = "We were unable to send your invitation, please try again later.";
                                                }
                                            }
                                            builder.setMessage(errorMessage);
                                        } catch (Exception e) {
                                            // no message to show
                                        }

                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        builder.show();
                                    }
                                });
                            }
                        });

                        builder.show();
                    } else {
                        // The message is cut out by position as in addFriend, then kept only for
                        // status 400.
                        String errorBody = anError.getErrorBody();
                        String errorMessage = errorBody.substring(errorBody.indexOf("message\":\"") + 10, errorBody.length() - 2);
                        // Worked cases for other codes: a body containing only "phone" gives
                        // "Phone number is not valid."; one containing both words gives the two
                        // sentences joined with no space; one containing neither gives the generic
                        // retry-later text.
                        if (anError.getErrorCode() != 400) {
                            errorMessage = "";
                            if(anError.getErrorBody().contains("phone")) {
                                errorMessage += "Phone number is not valid.";
                            }
                            if(anError.getErrorBody().contains("email")) {
                                errorMessage += "Email is not valid.";
                            }
                            if(errorMessage.isEmpty()) {
                                errorMessage = "We were unable to send your invitation, please try again later.";
                            }
                        }
                        builder.setMessage(errorMessage);

                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        builder.show();
                    }
                } catch (Exception e) {
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.show();
                }
            }
        });
    }

    /**
     * Shows a bottom sheet with two choices, pick from the phone's contacts or open
     * InvitationActivity for manual entry.
     */
    public void onAddFriendMenu(View v) {
        mBottomSheetDialog = new BottomSheetDialog(this);
        View sheetView = this.getLayoutInflater().inflate(R.layout.org_member_bottom_sheet, null);

        mBottomSheetDialog.setContentView(sheetView);

        // Typed as this activity rather than Context so the click handler can call
        // requestPermissions on it directly.
        final ChooseOrgMemberActivity context = this;

        TextView contactButton = (TextView) sheetView.findViewById(R.id.contacts_button);
        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check for permissions...
                // Without the permission the picker is not opened; a second tap opens it once the
                // permission is granted.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    // Asks for contacts access using request code 10 and returns without opening
                    // the picker.
                    context.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 10);
                    return;
                }

                // create an Intent to take you over to Contacts
                Intent contactPickerIntent = new Intent(
                        Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI
                );

                // The picked contact comes back through onActivityResult under
                // RESULT_PICK_CONTACT; the sheet is dismissed only after the picker has been
                // launched.
                startActivityForResult(contactPickerIntent, RESULT_PICK_CONTACT);

                mBottomSheetDialog.dismiss();
            }
        });

        TextView manualButton = (TextView) sheetView.findViewById(R.id.manual_button);
        manualButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the same album to InvitationActivity; unlike the contacts path, this
                // handler leaves the bottom sheet open.
                Intent newIntent = new Intent(context, InvitationActivity.class);
                newIntent.putExtra("album", mAlbum);
                startActivity(newIntent);
            }
        });

        mBottomSheetDialog.show();
    }

    public void addClicked(View v) {

    }
}
