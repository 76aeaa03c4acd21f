/*
 * Shows the meetup guide for the album passed in the launch intent. After sending a tracking
 * event, it fills the how-to-use, check-in and prayer texts, the video thumbnail, and two HTML
 * sections shown in WebViews. Each is filled only when its field is non-empty, so the inflated
 * layout otherwise stays as it is. Tapping the video opens the album's meetup video.
 */
package com.quavefen.movecloser.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quavefen.movecloser.R;
import com.quavefen.movecloser.model.Album;
import com.quavefen.movecloser.model.User;
import com.quavefen.movecloser.util.MoveAPI;
import com.quavefen.movecloser.util.MoveUtil;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class MeetupGuideActivity extends AppCompatActivity {
    Album mAlbum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meetup_guide);

        Bundle extras = getIntent().getExtras();

        // Without an album the method returns early, leaving the layout unfilled and mAlbum null.
        mAlbum = (Album) extras.getSerializable("album");

        if (mAlbum == null) {
            return;
        }

        // Final so the anonymous map initializer below can read it.
        final Integer userId = new Integer(User.id(this));
        // The double-brace map is an anonymous HashMap subclass whose initializer adds the user
        // and album ids to the tracking event.
        MoveAPI.track("Meetup Guide", new HashMap<String, Object>() {{
            put("user_id", userId);
            put("album_id", mAlbum.albumId);
        }});

        if (!mAlbum.meetupHowToUse.isEmpty()) {
            ((TextView) findViewById(R.id.howToUseText)).setText(mAlbum.meetupHowToUse);
        }

        if (!mAlbum.meetupCheckin.isEmpty()) {
            ((TextView) findViewById(R.id.checkinText)).setText(mAlbum.meetupCheckin);
        }

        if (!mAlbum.meetupPrayer.isEmpty()) {
            ((TextView) findViewById(R.id.prayerText)).setText(mAlbum.meetupPrayer);
        }

        final ImageView thumbnail = (ImageView) findViewById(R.id.videoThumbnail);
        if (mAlbum.meetupVideoThumbnailURL != null && !mAlbum.meetupVideoThumbnailURL.isEmpty()) {
            Picasso.get().load(mAlbum.meetupVideoThumbnailURL).into(thumbnail);
        }

        if (!mAlbum.meetupQuestions.isEmpty()) {
            WebView myWebView = (WebView) findViewById(R.id.meetupQuestionsText);
            // MoveUtil.htmlStyled wraps the text in styled HTML. It is loaded as UTF-8 text/html
            // over a transparent background so the screen behind shows through.
            String data = MoveUtil.htmlStyled(mAlbum.meetupQuestions, "Roboto", "AAAAAA", "FDC99A", 11, 13);
            myWebView.setBackgroundColor(Color.TRANSPARENT);
            myWebView.loadData(data, "text/html", "UTF-8");
        }

        if (!mAlbum.meetupChallenges.isEmpty()) {
            WebView myWebView = (WebView) findViewById(R.id.challengesText);
            String data = MoveUtil.htmlStyled(mAlbum.meetupChallenges, "Roboto", "AAAAAA", "FDC99A", 11, 13);
            myWebView.setBackgroundColor(Color.TRANSPARENT);
            myWebView.loadData(data, "text/html", "UTF-8");
        }
    }

    /**
     * Passes the album's meetup video URL to the viewer under the key video_url.
     */
    public void videoClicked(View view) {
        Intent intent = new Intent(this, VideoViewerActivity.class);
        intent.putExtra("video_url", mAlbum.meetupVideoURL);
        startActivity(intent);
    }

    public void close(View view) {
        finish();
    }
}
