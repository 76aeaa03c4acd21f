/*
 * Room result that pairs one album row with every track whose album_id equals its albumId;
 * sortedTracks sorts that list in place by Track's natural order and returns it.
 */
package com.quavefen.movecloser.model;

import androidx.room.Embedded;
import androidx.room.Relation;

import java.util.Collections;
import java.util.List;

public class AlbumWithTracks {
    @Embedded
    public Album album;

    @Relation(
            entity = Track.class,
            parentColumn = "albumId",
            entityColumn = "album_id"
    )
    public List<Track> tracks;

    public List<Track> sortedTracks() {
        Collections.sort(tracks);
        return tracks;
    }
}
