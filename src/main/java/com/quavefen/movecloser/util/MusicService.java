package com.quavefen.movecloser.util;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

/**
 * Plays a track's audio apart from the screen that shows it. It keeps one player, so a screen
 * that binds again for the same track gets the player that is already playing.
 */
public class MusicService extends Service {

    private final IBinder musicBind = new MusicBinder();
    private MediaPlayer player;
    private String playerURL;

    public class MusicBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return musicBind;
    }

    /**
     * Returns a prepared player for the URL, or null when it can't be played.
     */
    public MediaPlayer prepareMusic(String url) {
        if (player != null && url.equals(playerURL)) {
            return player;
        }
        reset();
        try {
            player = new MediaPlayer();
            player.setDataSource(url);
            player.prepare();
            playerURL = url;
        } catch (Exception e) {
            Log.d("MUSIC_SERVICE", "Unable to play " + url + ": " + e);
            reset();
        }
        return player;
    }

    /**
     * Stops and releases the player.
     */
    public void reset() {
        if (player != null) {
            player.release();
            player = null;
            playerURL = null;
        }
    }

    @Override
    public void onDestroy() {
        reset();
        super.onDestroy();
    }
}
