/*
 * Sign-up screen that checks the form locally and then calls MoveAPI.signup. attemptSignup runs
 * from the button or from the done action on the password field. Every invalid field gets its own
 * error. Only when all pass is the spinner shown and the request sent. Success opens MainActivity.
 * A connection failure shows a dialog, and any other failure marks the password field.
 */
package com.quavefen.movecloser.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.quavefen.movecloser.R;
import com.quavefen.movecloser.ResultHandler;
import com.quavefen.movecloser.util.MoveAPI;
import com.wang.avi.AVLoadingIndicatorView;

public class SignUpActivity extends AppCompatActivity {

    // UI references.
    private EditText mEmailView;
    private EditText mNameView;
    private EditText mPasswordView;
    private EditText mPhoneView;
    private AVLoadingIndicatorView mProgressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);


        // Set up the sign-up form.
        mEmailView = findViewById(R.id.email);
        mNameView = findViewById(R.id.name);
        mPhoneView = findViewById(R.id.phone);
        mPasswordView = findViewById(R.id.password);

        // Both the keyboard's done action and IME_NULL, which is sent for a hardware enter key,
        // submit the form. Other actions return false so the default handling runs.
        mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
                    attemptSignup();
                    return true;
                }
                return false;
            }
        });

        Button mEmailSignInButton = findViewById(R.id.email_sign_in_button);
        mEmailSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptSignup();
            }
        });

        mProgressView = findViewById(R.id.signup_progress);
    }

    public void loginClicked(View v){
        startActivity(new android.content.Intent(this, LoginActivity.class));
    }

    /**
     * Validates password, then email, then name, so when several fail all show errors and focus
     * lands on the last failing one checked. For example, an empty email with a short password
     * marks both fields and focuses email.
     */
    private void attemptSignup(){

        // Reset errors.
        mEmailView.setError(null);
        // The phone field is not in this list, so any error on it is left in place.
        mNameView.setError(null);
        mPasswordView.setError(null);

        String email = mEmailView.getText().toString();
        String name = mNameView.getText().toString();
        String password = mPasswordView.getText().toString();
        String phone = mPhoneView.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // A password is required, and one that is too short is rejected. Phone is never
        // checked.
        if (TextUtils.isEmpty(password)) {
            mPasswordView.setError(getString(R.string.error_field_required));
            focusView = mPasswordView;
            cancel = true;
        } else if (!isPasswordValid(password)){
            mPasswordView.setError(getString(R.string.error_invalid_password));
            focusView = mPasswordView;
            cancel = true;
        }

        if (TextUtils.isEmpty(email)){
            mEmailView.setError(getString(R.string.error_field_required));
            focusView = mEmailView;
            cancel = true;
        } else if (!isEmailValid(email)) {
            mEmailView.setError(getString(R.string.error_invalid_email));
            focusView = mEmailView;
            cancel = true;
        }

        if (TextUtils.isEmpty(name)){
            mNameView.setError(getString(R.string.error_field_required));
            focusView = mNameView;
            cancel = true;
        }

        // focusView is non-null here whenever cancel is true, because each branch that sets cancel
        // also sets it.
        if (cancel) {
            // There was an error; don't attempt sign up
            focusView.requestFocus();
        } else {
            // Show a progress spinner and attempt sign up
            mProgressView.smoothToShow();
            // The spinner stays until failure hides it. On success it is not hidden, because
            // redirectToHome moves to another screen.
            MoveAPI.signup(this, email, password, name,phone, new ResultHandler<Void>() {
                @Override
                public void onSuccess(Void result) {
                    redirectToHome();
                }

                @Override
                public void onFailure(Exception e) {
                    mProgressView.smoothToHide();
                    // A null message, or one containing "connectionError", is treated as a server
                    // problem and shown as a dialog. Any other message is shown as a generic error
                    // on the password field.
                    if (e.getMessage() == null || e.getMessage().contains("connectionError")){
                        AlertDialog alertDialog = new AlertDialog.Builder(SignUpActivity.this).create();
                        alertDialog.setTitle("Server not connecting");
                        alertDialog.setMessage("There is an issue connecting to the server.  Please try again later");
                        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        alertDialog.show();
                    } else {
                        mPasswordView.setError(getString(R.string.error_incorrect_password));
                    }
                }
            });
        }
    }


    private boolean mayRequestContacts() {
        return false;
    }

    private boolean isEmailValid(String email) {
        // Only checks for an "@", so "a@" passes and "user.example" fails.
        return email.contains("@");
    }

    private boolean isPasswordValid(String password) {
        // Requires at least 6 characters: "abcde" is rejected and "abcdef" accepted.
        return password.length() > 5;
    }


    public void back(View v){finish();}

    /**
     * Starts MainActivity without finishing this activity, so sign-up stays in the back stack.
     */
    void redirectToHome(){
        Intent i = new Intent(this,MainActivity.class);
        startActivity(i);
    }

    public void termsTapped(View v){
        // Opens the terms-of-use page in whatever app handles ACTION_VIEW for that URI, usually a
        // browser.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-site.example/#terms-of-use"));

        startActivity(i);
    }
}
