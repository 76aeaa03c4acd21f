/*
 * Shows the study-browsing screen from its layout and makes the layout's toolbar the screen's
 * action bar.
 */
package com.quavefen.movecloser.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quavefen.movecloser.R;

public class BrowseStudiesActivity extends AppCompatActivity {
    final Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_studies);
        // The cast requires the layout's toolbar view to be an AndroidX AppCompat Toolbar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

}
