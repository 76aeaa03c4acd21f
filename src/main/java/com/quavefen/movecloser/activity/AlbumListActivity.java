/*
 * Empty activity with no layout or behaviour beyond AppCompatActivity's own.
 */
package com.quavefen.movecloser.activity;

import androidx.appcompat.app.AppCompatActivity;

public class AlbumListActivity extends AppCompatActivity {

}
