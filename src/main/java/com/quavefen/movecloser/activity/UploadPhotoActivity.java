/*
 * Lets the user pick an image with the system content picker, reads the chosen content fully into
 * memory and sends it to MoveAPI.uploadPhoto as one base64 string. choosePhoto starts the picker
 * under RESULT_PICK_PHOTO, and onActivityResult acts only on a result carrying that code. A
 * successful upload opens MainActivity. A read error or an upload failure shows the same dialog
 * and leaves the user on this screen to pick again.
 */
package com.quavefen.movecloser.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.quavefen.movecloser.R;
import com.quavefen.movecloser.ResultHandler;
import com.quavefen.movecloser.util.MoveAPI;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Lets the user pick a profile picture with the system's picker and uploads it, encoded as
 * base64 text, before going on to MainActivity.
 */
public class UploadPhotoActivity extends AppCompatActivity {

    /**
     * Request code that ties the picker's result back to choosePhoto; onActivityResult ignores
     * results that carry any other code.
     */
    private static final int RESULT_PICK_PHOTO = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_photo);
    }

    public void choosePhoto(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, RESULT_PICK_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request or a missing result intent ends here with no dialog.
        if (requestCode != RESULT_PICK_PHOTO || resultCode != RESULT_OK || data == null) {
            return;
        }
        String photo;
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8192-byte chunks until read returns -1 at end of stream, so the whole
            // image is in memory before it is encoded.
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                bytes.write(buffer, 0, n);
            }
            // NO_WRAP gives a single line of base64 text with no line breaks inside it.
            photo = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            showFailure();
            return;
        }
        MoveAPI.uploadPhoto(photo, this, new ResultHandler<Void>() {
            @Override
            public void onSuccess(Void result) {
                startActivity(new Intent(UploadPhotoActivity.this, MainActivity.class));
            }

            @Override
            public void onFailure(Exception exception) {
                showFailure();
            }
        });
    }

    private void showFailure() {
        new AlertDialog.Builder(this).setTitle("Unable to upload your photo")
                .setMessage("Please try again with another picture")
                .setPositiveButton("OK", null).show();
    }
}
