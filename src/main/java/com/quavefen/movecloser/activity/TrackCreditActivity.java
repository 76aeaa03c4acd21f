/*
 * Shows the credits for one Track passed as the serializable "track" extra. The screen has an
 * optional image loaded with Picasso, four plain text fields, and the credit text rendered as
 * styled HTML in a WebView. close ends the screen.
 */
package com.quavefen.movecloser.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quavefen.movecloser.R;
import com.quavefen.movecloser.model.Track;
import com.quavefen.movecloser.util.MoveUtil;
import com.squareup.picasso.Picasso;

public class TrackCreditActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_credit);

        Bundle bundle = getIntent().getExtras();
        // The extra must hold a Track under the key "track"; any other serializable type makes the
        // cast throw ClassCastException.
        Track track = (Track) bundle.getSerializable("track");
        ImageView creditImage = (ImageView) findViewById(R.id.track_credit_image);
        // The image loads only for a non-null, non-empty string; otherwise GONE removes the view
        // so it takes no space.
        if (track != null && track.creditImage != null && !track.creditImage.isEmpty())
            Picasso.get().load(track.creditImage).into(creditImage);
        else
            creditImage.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.track_credit_name)).setText(track.creditName);
        ((TextView) findViewById(R.id.track_credit_title)).setText(track.creditTitle);
        ((TextView) findViewById(R.id.track_credit_link)).setText(track.creditLink);
        ((TextView) findViewById(R.id.track_credit_bio)).setText(track.creditBio);

        String text = MoveUtil.htmlStyled(track.creditText, "Roboto", "888888", "FDC99A", 11, 13);
        WebView webText = (WebView)findViewById(R.id.track_credit_text);
        // A transparent background lets the layout behind show through the WebView.
        webText.setBackgroundColor(Color.TRANSPARENT);
        // The string is loaded as text/html data with UTF-8 encoding, not as a URL.
        webText.loadData(text, "text/html", "UTF-8");

    }

    /**
     * Finishing returns to whichever screen started this one.
     */
    public void close(View v) {
        finish();
    }
}
