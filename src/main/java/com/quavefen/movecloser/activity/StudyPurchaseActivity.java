/*
 * Shows the study purchase layout and does nothing else; no data is loaded and no handlers are set
 * here.
 */
package com.quavefen.movecloser.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quavefen.movecloser.R;

public class StudyPurchaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_purchase);
    }
}
