/*
 * Plays the video whose URL comes in the "video_url" extra. VimeoVideoExtractor resolves that URL
 * asynchronously to stream URLs by quality, playVideo picks the highest available one and plays it
 * with standard controls, and the activity finishes with RESULT_FIRST_USER when playback ends. A
 * progress dialog covers the wait from onCreate until the video is prepared, the lookup fails, or
 * there turns out to be no URL. The "track" extra is read into mTrack.
 */
package com.quavefen.movecloser.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.quavefen.movecloser.R;
import com.quavefen.movecloser.ResultHandler;
import com.quavefen.movecloser.model.Track;
import com.quavefen.movecloser.util.VimeoVideo;
import com.quavefen.movecloser.util.VimeoVideoExtractor;
import com.quavefen.movecloser.viewmodel.TrackViewModel;

public class VideoViewerActivity extends AppCompatActivity {

    VideoView mVideoView;
    String mVideoUrl = "";
    ProgressDialog mProgressDialog;
    Track mTrack;
    TrackViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_viewer);

        mViewModel = ViewModelProviders.of(this).get(TrackViewModel.class);

        mVideoView = (VideoView)findViewById(R.id.video);

        // Shown before the URL lookup starts and dismissed in onPrepared, on extraction failure
        // or when there is no URL to look up.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Buffering video please wait...");
        mProgressDialog.show();

        // Intent extras must be present. A missing or empty "video_url" just closes the dialog and
        // leaves an empty player.
        mVideoUrl = getIntent().getExtras().getString("video_url");
        mTrack = (Track)getIntent().getExtras().getSerializable("track");
        if (mVideoUrl != null && !mVideoUrl.isEmpty()) {
            VimeoVideoExtractor.fetchVideoURLFrom(mVideoUrl, this, new ResultHandler<VimeoVideo>() {

                @Override
                public void onSuccess(VimeoVideo video) {
                    playVideo(video);
                }

                @Override
                public void onFailure(Exception exception) {
                    // On failure the error is only logged; the screen stays open with no video.
                    Log.d("VIMEO_VIDEO_EXTRACTOR", exception.toString());
                    mProgressDialog.dismiss();
                }
            });
        } else {
            mProgressDialog.dismiss();
        }
    }

    private void playVideo(VimeoVideo video) {

        // Uses the "1080p" entry of the extracted URL map, or else the best lower quality there is.
        String url = video.videoURLs.get("1080p");
        // If the map holds only "540p" and "360p", the 1080p and 720p lookups return null, 540p is
        // taken, and the remaining lookups are skipped because url is no longer null.
        for (String quality : new String[] {"720p", "540p", "360p", "240p"}) {
            if (url == null) {
                url = video.videoURLs.get(quality);
            }
        }
        Uri uri = Uri.parse(url);
        mVideoView.setVideoURI(uri);

        // Puts the video surface above the window, with a transparent background so nothing
        // paints over it.
        mVideoView.setZOrderOnTop(true);
        mVideoView.setBackgroundColor(Color.TRANSPARENT);
        mVideoView.setVisibility(View.VISIBLE);

        //Creating MediaController
        MediaController mediaController= new MediaController(this);
        mediaController.setAnchorView(mVideoView);

        //attach the playback controls
        mVideoView.setMediaController(mediaController);

        //Start playback once the video is prepared
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mp)
            {
                // Dismissing here, rather than in playVideo, keeps the dialog up while the stream
                // buffers.
                mProgressDialog.dismiss();
                mVideoView.setZOrderOnTop(true);
                mVideoView.setBackgroundColor(Color.TRANSPARENT);
                mVideoView.setVisibility(View.VISIBLE);
                mVideoView.start();
            }

        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // This result code tells the caller the video played to the end; leaving with Back
                // gives the default RESULT_CANCELED instead.
                Intent returnIntent = new Intent();
                setResult(RESULT_FIRST_USER,returnIntent);
                finish();
            }
        });

    }

}
