package com.quavefen.movecloser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.quavefen.movecloser.R;

/**
 * The first screen for a user who is not logged in: it leads to signing up or logging in.
 */
public class IntroActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
    }

    public void signUpClicked(View v) {
        startActivity(new Intent(this, SignUpActivity.class));
    }

    public void loginClicked(View v) {
        startActivity(new Intent(this, LoginActivity.class));
    }
}
