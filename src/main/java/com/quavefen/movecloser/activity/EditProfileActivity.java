/*
 * Fills the profile form from MoveAPI.loadUserData when created. save checks the fields locally
 * and sends them all through MoveAPI.updateUserProfile. The password fields are cleared after a
 * successful save, and a 401 answer is shown as a wrong current password. changeOrganization opens
 * ChooseOrganizationActivity without the onboarding extra.
 */
package com.quavefen.movecloser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.error.ANError;
import com.quavefen.movecloser.R;
import com.quavefen.movecloser.ResultHandler;
import com.quavefen.movecloser.model.User;
import com.quavefen.movecloser.util.MoveAPI;

/**
 * Edits the user's name, e-mail, phone and password, filled from the server; leads to changing
 * the organization.
 */
public class EditProfileActivity extends AppCompatActivity {

    private EditText mNameView;
    private EditText mEmailView;
    private EditText mPhoneView;
    private EditText mOldPasswordView;
    private EditText mNewPasswordView;
    private TextView mOrganizationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        mNameView = findViewById(R.id.name);
        mEmailView = findViewById(R.id.email);
        mPhoneView = findViewById(R.id.phone);
        mOldPasswordView = findViewById(R.id.old_password);
        mNewPasswordView = findViewById(R.id.new_password);
        mOrganizationView = findViewById(R.id.organization_name);

        // The fields stay empty until this answer arrives, and its setText calls replace anything
        // typed before then.
        MoveAPI.loadUserData(this, new ResultHandler<User>() {
            @Override
            public void onSuccess(User user) {
                mNameView.setText(user.name);
                mEmailView.setText(user.email);
                mPhoneView.setText(user.phone);
                mOrganizationView.setText(user.organizationName);
            }

            @Override
            public void onFailure(Exception exception) {
                showMessage("Unable to load your profile", "Please try again later");
            }
        });
    }

    /**
     * Marks every failing field, as SignUpActivity does, and saves only when none fails.
     */
    public void save(View view) {
        // Clears the errors of the last attempt so only current failures show; the phone field is
        // never checked.
        mNameView.setError(null);
        mEmailView.setError(null);
        mOldPasswordView.setError(null);
        mNewPasswordView.setError(null);

        String name = mNameView.getText().toString();
        String email = mEmailView.getText().toString();
        String newPassword = mNewPasswordView.getText().toString();

        // Checks run from the bottom of the form to the top, so the last one to fail sets
        // focusView and focus lands on the topmost bad field. For example, an empty name and an
        // e-mail without "@" both get errors, and the name takes the focus.
        View focusView = null;
        // An empty new password means no change. One to five characters is refused, so "abc" fails
        // while "abcdef" passes.
        if (!TextUtils.isEmpty(newPassword) && newPassword.length() < 6) {
            mNewPasswordView.setError(getString(R.string.error_invalid_password));
            focusView = mNewPasswordView;
        }
        // MoveAPI.updateUserProfile sends a new password only together with the current one.
        if (!TextUtils.isEmpty(newPassword) && TextUtils.isEmpty(mOldPasswordView.getText())) {
            mOldPasswordView.setError(getString(R.string.error_field_required));
            focusView = mOldPasswordView;
        }
        // The else keeps one e-mail error at a time; the "@" test is the only format check.
        if (TextUtils.isEmpty(email)) {
            mEmailView.setError(getString(R.string.error_field_required));
            focusView = mEmailView;
        } else if (!email.contains("@")) {
            mEmailView.setError(getString(R.string.error_invalid_email));
            focusView = mEmailView;
        }
        if (TextUtils.isEmpty(name)) {
            mNameView.setError(getString(R.string.error_field_required));
            focusView = mNameView;
        }
        if (focusView != null) {
            focusView.requestFocus();
            return;
        }

        // The phone and both passwords are sent as typed, empty strings included.
        MoveAPI.updateUserProfile(this, name, email, mPhoneView.getText().toString(),
                mOldPasswordView.getText().toString(), newPassword, new ResultHandler<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        // Cleared so that a later save does not resend the password change.
                        mOldPasswordView.setText("");
                        mNewPasswordView.setText("");
                        showMessage("Profile saved", "Your profile was saved");
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        // The server refuses a password change whose old password is wrong.
                        if (exception instanceof ANError && ((ANError) exception).getErrorCode() == 401) {
                            mOldPasswordView.setError(getString(R.string.error_incorrect_password));
                            mOldPasswordView.requestFocus();
                        } else {
                            // Any failure other than a 401 keeps the fields as they are and only
                            // shows a dialog.
                            showMessage("Unable to save your profile", "Please try again later");
                        }
                    }
                });
    }

    public void changeOrganization(View view) {
        // Opened without hideBack, so that screen keeps its back control.
        startActivity(new Intent(this, ChooseOrganizationActivity.class));
    }

    public void back(View view) {
        finish();
    }

    private void showMessage(String title, String message) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton("OK", null).show();
    }
}
