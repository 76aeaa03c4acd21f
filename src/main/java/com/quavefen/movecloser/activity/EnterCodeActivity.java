/*
 * Checks that the trimmed code is not empty, then hands it to InvitationViewModel.enterCode. On
 * success it returns to MainActivity with showInvitations set. A refused code only shows a dialog
 * and leaves the field as typed.
 */
package com.quavefen.movecloser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.quavefen.movecloser.R;
import com.quavefen.movecloser.ResultHandler;
import com.quavefen.movecloser.viewmodel.InvitationViewModel;

/**
 * Takes an invitation code; once the server accepts it, MainActivity shows the invitations.
 */
public class EnterCodeActivity extends AppCompatActivity {

    private EditText mCodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_code);
        mCodeView = findViewById(R.id.code);
    }

    public void submitCode(View view) {
        mCodeView.setError(null);
        // Trimmed first, so " AB12 " is sent as "AB12", and a code of spaces only counts as
        // missing.
        String code = mCodeView.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            mCodeView.setError(getString(R.string.error_field_required));
            mCodeView.requestFocus();
            return;
        }
        // Scoped to this activity, so each press of the button gets the same view model back.
        InvitationViewModel viewModel = ViewModelProviders.of(this).get(InvitationViewModel.class);
        viewModel.enterCode(code, this, new ResultHandler<Void>() {
            @Override
            public void onSuccess(Void result) {
                Intent intent = new Intent(EnterCodeActivity.this, MainActivity.class);
                intent.putExtra("showInvitations", true);
                // CLEAR_TOP returns to an existing MainActivity and finishes this screen, rather
                // than stacking another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            @Override
            public void onFailure(Exception exception) {
                new AlertDialog.Builder(EnterCodeActivity.this).setTitle("Unable to use this code")
                        .setMessage("Please check the code and try again")
                        .setPositiveButton("OK", null).show();
            }
        });
    }

    public void close(View view) {
        finish();
    }
}
