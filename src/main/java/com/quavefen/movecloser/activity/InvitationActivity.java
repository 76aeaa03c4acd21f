/*
 * Collects a name plus an email or phone number for inviting someone to the album passed in the
 * launching intent, checks them locally, and sends them through MoveAPI.sendInvitation. onCreate
 * must run first, since it stores the album and the three input views that sendInvite reads.
 * Results come back through ResultHandler callbacks that show alert dialogs. A 409 reply shows the
 * server's message and offers OK, which repeats the same request with the boolean argument set to
 * true. Other failures show either the server message (for 400) or a message built from words
 * found in the error body.
 */
package com.quavefen.movecloser.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.androidnetworking.error.ANError;
import com.quavefen.movecloser.R;
import com.quavefen.movecloser.ResultHandler;
import com.quavefen.movecloser.model.Album;
import com.quavefen.movecloser.util.MoveAPI;
import com.quavefen.movecloser.viewmodel.InvitationViewModel;

import org.json.JSONObject;

public class InvitationActivity extends AppCompatActivity {

    private EditText mEmailView;
    private EditText mNameView;
    private EditText mPhoneView;
    private InvitationViewModel mViewModel;
    private Album mAlbum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The launching intent must carry extras with a Serializable Album under the key "album",
        // because sendInvite reads its albumId. If the intent has no extras at all, getExtras()
        // returns null and this line throws.
        mAlbum = (Album) getIntent().getExtras().getSerializable("album");

        mEmailView = findViewById(R.id.invite_email);
        mNameView = findViewById(R.id.invite_name);
        mPhoneView = findViewById(R.id.invite_phone);

    }

    /**
     * Runs every check before deciding, so all failing fields show their errors at once, and the
     * focus ends on the last failing field checked. For example, empty email, phone and name mark
     * all three fields and focus the name field, because its check runs last. The request is sent
     * only when no check fails.
     */
    public void sendInvite(View view) {
        // Reset errors.
        mEmailView.setError(null);
        mNameView.setError(null);
        mPhoneView.setError(null);

        // Store values at the time of the invite attempt.
        String email = mEmailView.getText().toString();
        String name = mNameView.getText().toString();
        String phone = mPhoneView.getText().toString();


        // cancel records whether any check failed. focusView holds the field to focus, and each
        // later failure overwrites it.
        boolean cancel = false;
        View focusView = null;

        // Check if either phone or email are set
        if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(email)) {
            mEmailView.setError(getString(R.string.error_phone_or_email_required));
            mPhoneView.setError(getString(R.string.error_phone_or_email_required));
            focusView = mEmailView;
            cancel = true;
        }

        // A filled-in email is checked even when a phone number is given, so a bad email blocks
        // sending.
        if (!TextUtils.isEmpty(email) && !isEmailValid(email)) {
            mEmailView.setError(getString(R.string.error_invalid_email));
            focusView = mEmailView;
            cancel = true;
        }

        // Check if name is populated
        if (TextUtils.isEmpty(name)) {
            mNameView.setError(getString(R.string.error_field_required));
            focusView = mNameView;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            // Kept as a named reference because inside the anonymous handlers below, this refers
            // to the handler rather than the activity. It serves as the dialog context and as the
            // context for the retry request.
            InvitationActivity activity = this;
            // The sixth argument is false on this first attempt; the 409 branch below repeats the
            // call with true. The activity is passed as the context for the request.
            MoveAPI.sendInvitation(mAlbum.albumId, null, name, email, phone, false, this, new ResultHandler<Void>() {
                @Override
                public void onSuccess(Void result) {
                    AlertDialog alertDialog = new AlertDialog.Builder(InvitationActivity.this).create();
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
                public void onFailure(Exception exception) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                    alertDialog.setTitle("Unable to send your invitation");
                    try {
                        String errorBody = ((ANError) exception).getErrorBody();
                        String message = "";
                        // On 409 the message is cut straight out of the raw body text, starting
                        // just past the marker message":" and stopping two characters before the
                        // end. For a body {"message":"Already invited"} the cut drops the trailing
                        // quote and brace and leaves Already invited.
                        if(((ANError) exception).getErrorCode() == 409) {
                            String startString = "message\":\"";
                            int startPos = errorBody.indexOf(startString) + startString.length();
                            int endPos = errorBody.length() - 2;
                            message = errorBody.substring(startPos, endPos);
                            alertDialog.setMessage(message);

                            // Cancel only closes the dialog. OK closes it and sends the same
                            // album, name, email and phone again with the boolean argument set to
                            // true.
                            alertDialog.setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            alertDialog.setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            MoveAPI.sendInvitation(mAlbum.albumId, null, name, email, phone, true, activity, new ResultHandler<Void>() {
                                                @Override
                                                public void onSuccess(Void result) {
                                                    AlertDialog alertDialog = new AlertDialog.Builder(InvitationActivity.this).create();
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
                                                public void onFailure(Exception exception) {
                                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                                                    alertDialog.setTitle("Unable to send your invitation");
                                                    try {
                                                        ANError error = ((ANError) exception);
                                                        // Unlike the first-attempt path, this reply is
                                                        // parsed as JSON. A body that is not JSON, or that
                                                        // has no message string, throws and lands in the
                                                        // empty catch below.
                                                        JSONObject obj = new JSONObject(error.getErrorBody());
                                                        String message = obj.getString("message");

                                                        // Only a 400 keeps the server's message. Any other
                                                        // code replaces it with a note for each of the words
                                                        // phone and email found in the body, joined without
                                                        // a space, or with a generic retry message when
                                                        // neither word appears.
                                                        if (error.getErrorCode() != 400) {
                                                            message = "";
                                                            if (error.getErrorBody().contains("phone")) {
                                                                message += "Phone number is not valid.";
                                                            }

                                                            if (error.getErrorBody().contains("email")) {
                                                                message += "Email is not valid.";
                                                            }

                                                            if (message.isEmpty() == true) {
                                                                message = "We were unable to send your invitation, please try again later.";
                                                            }
                                                        }
                                                        alertDialog.setMessage(message);
                                                    }catch (Exception ex) {
                                                        // An unreadable reply leaves the dialog with
                                                        // its title only.
                                                    }
                                                    alertDialog.setPositiveButton("OK",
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
                                    alertDialog.show();
                        } else {
                            // The offset 10 is the length of the marker message":", so this is the
                            // same cut as in the 409 branch: from just past the marker to two
                            // characters before the end.
                            message = errorBody.substring(errorBody.indexOf("message\":\"") + 10, errorBody.length() - 2);
                            // As in the retry path, the server text survives only for 400. For
                            // example, a 500 whose body mentions both phone and email shows Phone
                            // number is not valid.Email is not valid.
                            if (((ANError) exception).getErrorCode() != 400) {
                                message = "";
                                if (((ANError) exception).getErrorBody().contains("phone")) {
                                    message += "Phone number is not valid.";
                                }

                                if (((ANError) exception).getErrorBody().contains("email")) {
                                    message += "Email is not valid.";
                                }

                                if (message.isEmpty() == true) {
                                    message = "We were unable to send your invitation, please try again later.";
                                }
                            }
                            alertDialog.setMessage(message);
                            alertDialog.setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            alertDialog.show();
                        }
                    } catch (Exception ex) {
                        // Reached when the cast to ANError or the string cutting throws. The
                        // dialog keeps the title set above, gets an OK button and shows no
                        // message.
                        alertDialog.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        alertDialog.show();
                    }
                }
            });
        }
    }

    /**
     * Ends this activity without sending anything, returning to the screen below it on the back
     * stack.
     */
    public void close(View view) {
        finish();
    }

    /**
     * Treats any text containing an @ as valid, so a@ passes. Only non-empty emails reach this
     * check.
     */
    private boolean isEmailValid(String email) {
        return email.contains("@");
    }


}
