/*
 * Screen where the user asks to add an organization by name and zip code. addOrg checks both
 * fields, shows a spinner and sends the request through MoveAPI.addOrganization; on success it
 * calls User.setOrgSkipped and moves to MainActivity or EditProfileActivity depending on
 * closeOnSave, read from the launching intent. A 409 failure opens a dialog whose two buttons each
 * resend the same name and zip with a different one of the two trailing flags set, and those
 * retries share the same success path. Other failures map the HTTP code to a message in a dialog.
 */
package com.quavefen.movecloser.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.error.ANError;
import com.quavefen.movecloser.R;
import com.quavefen.movecloser.ResultHandler;
import com.quavefen.movecloser.model.User;
import com.quavefen.movecloser.util.MoveAPI;
import com.wang.avi.AVLoadingIndicatorView;

import org.json.JSONObject;

public class AddOrganization extends AppCompatActivity {

    TextView mOrgNameView;

    TextView mOrgZipView;

    private AVLoadingIndicatorView mProgressView;

    /**
     * Chooses where a successful save leads: MainActivity when true, EditProfileActivity
     * otherwise.
     */
    Boolean closeOnSave = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_organization);

        mOrgNameView = (TextView) findViewById(R.id.org_name);
        mOrgZipView = (TextView) findViewById(R.id.org_zip);
        mProgressView = (AVLoadingIndicatorView) findViewById(R.id.add_org_progress);

        // The intent may come with no extras; then closeOnSave keeps its false default, and only a
        // true extra changes it.
        if (getIntent().getExtras() != null) {
            Boolean closeOnSaveExtra = getIntent().getExtras().getBoolean("closeOnSave", false);
            if (closeOnSaveExtra) {
                closeOnSave = closeOnSaveExtra;
            }
        }
    }


    /**
     * Takes a View, the signature Android uses for onClick handlers; the entered name and zip are
     * captured as finals so the nested retry handlers can resend them.
     */
    public void addOrg(final View view) {
        // Reset errors.
        mOrgNameView.setError(null);
        mOrgZipView.setError(null);

        // Store the entered values.
        final String orgName = mOrgNameView.getText().toString();
        final String orgZip = mOrgZipView.getText().toString();

        // Both fields are checked even after one fails so each shows its error; focusView ends on
        // the last failing field, which is the zip field when both are empty.
        boolean cancel = false;
        View focusView = null;

        // Check for a valid name
        if (TextUtils.isEmpty(orgName)) {
            mOrgNameView.setError(getString(R.string.error_field_required));
            focusView = mOrgNameView;
            cancel = true;
        }

        // Check for a valid zip code
        if (TextUtils.isEmpty(orgZip)) {
            mOrgZipView.setError(getString(R.string.error_field_required));
            focusView = mOrgZipView;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't submit and focus the last
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner and send the organization request.
            mProgressView.smoothToShow();
            // Captured because inside the anonymous handlers this refers to the handler, not the
            // activity.
            final AddOrganization activity = this;
            // The first attempt sends both trailing flags false. The raw ResultHandler type is why
            // onSuccess receives an Object.
            MoveAPI.addOrganization(this, orgName, orgZip, false, false, new ResultHandler() {
                @Override
                public void onSuccess(Object response) {
                    // The spinner is hidden first on both the success and failure paths so it
                    // never outlives the request.
                    mProgressView.smoothToHide();
                    User.setOrgSkipped(activity);
                    // The dialog is shown and the next activity is started straight after, without
                    // waiting for the user to press OK.
                    AlertDialog alert = new AlertDialog.Builder(activity).create();
                    alert.setTitle("Success");
                    alert.setMessage("Your request will be reviewed and confirmation will be emailed to you.");
                    alert.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alert.show();
                    Intent intent;
                    if (closeOnSave) {
                        intent = new Intent(activity, MainActivity.class);
                    } else {
                        intent = new Intent(activity, EditProfileActivity.class);
                    }

                    // With FLAG_ACTIVITY_CLEAR_TOP, if the target is already in the task, the
                    // activities above it, this one included, are finished and it is brought
                    // forward instead of stacking a new copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

                @Override
                public void onFailure(Exception exception) {
                    mProgressView.smoothToHide();
                    AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                    alert.setTitle("Unable to send your invitation");
                    // Anything thrown inside, such as a ClassCastException when the failure is not
                    // an ANError or an index error while cutting the body, lands in the catch
                    // below.
                    try {
                        ANError anError = (ANError) exception;

                        String message = "";
                        // A 409 response gets a two-button dialog whose message embeds the name
                        // extracted from the server's error body.
                        if (anError.getErrorCode() == 409) {
                            String errorBody = anError.getErrorBody();
                            // indexOf finds the key pattern and adding its length of 10 skips to
                            // the value; the substring stops two characters before the end,
                            // dropping a closing quote and brace, so for {"message":"Acme"} the
                            // start is 2 + 10 = 12, the end is 18 − 2 = 16, and the result is
                            // Acme.
                            int startIndex = errorBody.indexOf("message\":\"") + 10;
                            message = "There is already an organization with this name in this zip code: " + errorBody.substring(startIndex, errorBody.length() - 2) + ".  Would you like to make this your organization?";
                            alert.setTitle("Organization Exists");
                            alert.setMessage(message);
                            // Cancel does not simply close: it dismisses the dialog and resends
                            // the request with the third argument set to true.
                            alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    MoveAPI.addOrganization(activity, orgName, orgZip, true, false, new ResultHandler<Void>() {
                                        @Override
                                        public void onSuccess(Void response) {
                                            User.setOrgSkipped(activity);
                                            Intent intent;
                                            if (closeOnSave) {
                                                intent = new Intent(activity, MainActivity.class);
                                            } else {
                                                intent = new Intent(activity, EditProfileActivity.class);
                                            }

                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onFailure(Exception exception) {
                                            AlertDialog alert = new AlertDialog.Builder(activity).create();
                                            alert.setTitle("Unable to send your invitation");
                                            // The server's message is shown when the error body
                                            // is JSON containing a "message" key; otherwise the
                                            // dialog shows its title only.
                                            try {
                                                ANError anError = (ANError) exception;
                                                String response = anError.getErrorBody();
                                                JSONObject obj = new JSONObject(response);
                                                alert.setMessage(obj.getString("message"));
                                                anError.getErrorCode();
                                            } catch (Exception e) {

                                            }
                                            alert.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            alert.show();
                                        }
                                    });
                                }
                            });

                            // OK resends with the fourth argument set to true instead; its success
                            // and failure handling is the same as the Cancel path.
                            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    MoveAPI.addOrganization(activity, orgName, orgZip, false, true, new ResultHandler<Void>() {
                                        @Override
                                        public void onSuccess(Void response) {
                                            User.setOrgSkipped(activity);
                                            Intent intent;
                                            if (closeOnSave) {
                                                intent = new Intent(activity, MainActivity.class);
                                            } else {
                                                intent = new Intent(activity, EditProfileActivity.class);
                                            }

                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onFailure(Exception exception) {
                                            AlertDialog alert = new AlertDialog.Builder(activity).create();
                                            alert.setTitle("Unable to send your invitation");
                                            // The same rule as the Cancel path applies: the
                                            // server's message is shown when the error body is
                                            // JSON with a "message" key.
                                            try {
                                                ANError anError = (ANError) exception;
                                                String response = anError.getErrorBody();
                                                JSONObject obj = new JSONObject(response);
                                                alert.setMessage(obj.getString("message"));
                                                anError.getErrorCode();
                                            } catch (Exception e) {

                                            }
                                            alert.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            alert.show();
                                        }
                                    });
                                }
                            });
                            // Both buttons dismiss this dialog before resending, so the user next
                            // sees only the retry's outcome.
                            alert.show();
                        } else {
                            // A 406 gets a fixed message and a 400 shows text cut out of the body
                            // with the same substring rule as the 409 case; every other code gets
                            // a generic try-again message.
                            if (anError.getErrorCode() == 406) {
                                message = "You already have a pending request for an organization and can only have one pending request at a time.";
                            } else if (anError.getErrorCode() == 400) {
                                String errorBody = anError.getErrorBody();
                                int startIndex = errorBody.indexOf("message\":\"") + 10;
                                message = errorBody.substring(startIndex, errorBody.length() - 2);
                            } else {
                                message = "We were unable to add your organization, please try again later.";
                            }
                            alert.setMessage(message);
                            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            });
                            alert.show();
                        }

                    } catch (Exception e) {
                        // Reached when the cast or the extraction throws; the dialog then shows
                        // only the title set before the try, with an OK button.
                        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        });
                        alert.show();
                    }
                }
            });
        }

    }
}
