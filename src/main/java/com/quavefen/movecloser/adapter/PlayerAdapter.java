/*
 * Playback operations an implementer provides: loading media, toggling play, seeking, resetting,
 * releasing.
 */
package com.quavefen.movecloser.adapter;

public interface PlayerAdapter {

    void loadMedia(String path);

    void release();

    boolean isPlaying();

    void playPause();

    void reset();

    void initializeProgressCallback();

    void seekTo(int position);

}
