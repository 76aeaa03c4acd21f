/*
 * Screen shown when an album is finished. It reads the Album passed in the launching intent under
 * "album", loads the album's image with Picasso and offers two exits. Replaying asks for
 * confirmation, then calls the AlbumViewModel's replayAlbum for this album and returns to
 * MainActivity with the album attached; closing returns to MainActivity without it. Both exits use
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.quavefen.movecloser.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.quavefen.movecloser.R;
import com.quavefen.movecloser.model.Album;
import com.quavefen.movecloser.viewmodel.AlbumViewModel;
import com.squareup.picasso.Picasso;

public class AlbumCompleteActivity extends AppCompatActivity {

    Album mAlbum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_complete);

        // Expects the intent to carry extras holding a Serializable Album under "album", which is
        // cast without a check.
        mAlbum = (Album) getIntent().getExtras().getSerializable("album");
        ImageView img = (ImageView) findViewById(R.id.completed_album_image_view);
        Picasso.get().load(mAlbum.imageURL).into(img);
    }

    public void replayAlbum(final View view) {
        final AlbumCompleteActivity activity = this;
        // Fetched before the dialog is built so the OK handler can use it; ViewModelProviders
        // scopes it to this activity.
        final AlbumViewModel viewModel = ViewModelProviders.of(this).get(AlbumViewModel.class);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Please Confirm");
        alert.setMessage("Replaying this album will reset your discussions, progress, and friends. Would you like to continue?");
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Navigation starts as soon as this call returns, with no wait on any later result
                // from the view model.
                viewModel.replayAlbum(mAlbum.albumId, activity);
                Intent intent = new Intent(activity, MainActivity.class);
                // The album is attached so MainActivity receives the replayed album.
                intent.putExtra("album", mAlbum);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        alert.show();
    }

    public void close(final View view) {
        Intent intent = new Intent(this, MainActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
