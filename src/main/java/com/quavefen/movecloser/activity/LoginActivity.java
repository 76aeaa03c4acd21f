/*
 * Logs the user in with e-mail and password through MoveAPI.login, or asks MoveAPI.forgotPassword
 * for a reset mail. Both paths use checkEmail to mark a missing or malformed address before any
 * request. A successful login starts MainActivity. A failed one is judged by its exception
 * message, as either a connection problem or wrong credentials.
 */
package com.quavefen.movecloser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.quavefen.movecloser.R;
import com.quavefen.movecloser.ResultHandler;
import com.quavefen.movecloser.util.MoveAPI;

public class LoginActivity extends AppCompatActivity {

    private EditText mEmailView;
    private EditText mPasswordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mEmailView = findViewById(R.id.email);
        mPasswordView = findViewById(R.id.password);

        // Keyboard Done submits the form just as the button does.
        mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // IME_NULL covers the Enter key of a hardware keyboard, which reports no action
                // id.
                if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
                    loginClicked(textView);
                    return true;
                }
                // Other actions, such as Next, keep their default handling.
                return false;
            }
        });
    }

    /**
     * Marks every failing field; focus goes to the last one checked.
     */
    public void loginClicked(View v) {
        mEmailView.setError(null);
        mPasswordView.setError(null);

        String email = mEmailView.getText().toString();
        String password = mPasswordView.getText().toString();

        // The password is checked before the e-mail. So when both are empty, both get errors and
        // the e-mail field takes the focus.
        View focusView = null;
        if (TextUtils.isEmpty(password)) {
            mPasswordView.setError(getString(R.string.error_field_required));
            focusView = mPasswordView;
        }
        if (!checkEmail(mEmailView)) {
            focusView = mEmailView;
        }

        if (focusView != null) {
            focusView.requestFocus();
            return;
        }
        // Runs only when both fields pass; the answer arrives later on the handler.
        MoveAPI.login(this, email, password, new ResultHandler<Void>() {
            @Override
            public void onSuccess(Void result) {
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
            }

            @Override
            public void onFailure(Exception e) {
                // As in SignUpActivity: no answer is a connection problem, any other a wrong login.
                if (e.getMessage() == null || e.getMessage().contains("connectionError")) {
                    new AlertDialog.Builder(LoginActivity.this).setTitle("Server not connecting")
                            .setMessage("There is an issue connecting to the server.  Please try again later")
                            .setPositiveButton("OK", null).show();
                } else {
                    // A failure with a message other than a connection error is shown on the
                    // password field instead of in a dialog.
                    mPasswordView.setError(getString(R.string.error_incorrect_password));
                    mPasswordView.requestFocus();
                }
            }
        });
    }

    public void forgotPasswordClicked(View v) {
        // Only the e-mail is needed here, so the password field and its error are left alone.
        mEmailView.setError(null);
        if (!checkEmail(mEmailView)) {
            mEmailView.requestFocus();
            return;
        }
        MoveAPI.forgotPassword(this, mEmailView.getText().toString(), new ResultHandler<Void>() {
            @Override
            public void onSuccess(Void result) {
                new AlertDialog.Builder(LoginActivity.this).setTitle("Password reset")
                        .setMessage("An e-mail with a link to reset your password was sent")
                        .setPositiveButton("OK", null).show();
            }

            @Override
            public void onFailure(Exception e) {
                // Every failure, whatever its cause, gets this one dialog.
                new AlertDialog.Builder(LoginActivity.this).setTitle("Unable to reset your password")
                        .setMessage("Please check your e-mail address and try again")
                        .setPositiveButton("OK", null).show();
            }
        });
    }

    /**
     * Sets the field's error when its e-mail address is missing or has no "@".
     */
    private boolean checkEmail(EditText emailView) {
        String email = emailView.getText().toString();
        // Returns false after setting the error; each caller decides whether to move the focus.
        if (TextUtils.isEmpty(email)) {
            emailView.setError(getString(R.string.error_field_required));
            return false;
        }
        // Only the presence of "@" is tested: "a@" passes and "name.example" fails.
        if (!email.contains("@")) {
            emailView.setError(getString(R.string.error_invalid_email));
            return false;
        }
        return true;
    }
}
