/*
 * Stores and reads Track rows in the tracks table of a RoomDatabase, converting between Track
 * fields and SQL columns by hand. Writes go through one insertion adapter and three reusable
 * update or delete statements, and every write runs inside its own transaction. Reads build Track
 * objects from a cursor using the same column names and converters the writes use, so the write
 * and read mappings must change together. getAllTracks returns a LiveData that runs its query
 * again whenever the invalidation tracker reports a change to Tracks; the other reads run once, on
 * the calling thread.
 */
package com.quavefen.movecloser.model;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

/**
 * Implements TrackDAO on one RoomDatabase; the raw EntityInsertionAdapter field type is why
 * unchecked warnings are suppressed for the whole class.
 */
@SuppressWarnings("unchecked")
public final class TrackDAO_Impl implements TrackDAO {
  /**
   * Database that runs every statement and query here; it also supplies the query executor and
   * invalidation tracker that getAllTracks depends on.
   */
  private final RoomDatabase __db;

  /**
   * Built once per DAO instance in the constructor and reused by insertTrack for every insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTrack;

  /**
   * Reusable compiled UPDATE for lastPlayed; callers must pair acquire with release so the
   * statement can be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateLastPlayed;

  /**
   * Reusable compiled UPDATE for completed, acquired and released by updateCompleted.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateCompleted;

  /**
   * Reusable compiled DELETE by trackId, acquired and released by deleteTrack.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteTrack;

  public TrackDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter pairs the INSERT text with a bind method that fills its 19 placeholders from one
    // Track.
    this.__insertionAdapterOfTrack = new EntityInsertionAdapter<Track>(__db) {
      @Override
      public String createQuery() {
        // Placeholders follow the column list order, so bind index N must match the Nth column
        // here; OR REPLACE deletes a row that conflicts on a key or unique constraint and inserts
        // the new one instead of failing.
        return "INSERT OR REPLACE INTO `tracks`(`trackId`,`title`,`description`,`authors`,`track_number`,`image _url`,`media_url`,`devotional`,`scripture`,`credit_name`,`credit_image`,`credit_link`,`credit_title`,`credit_bio`,`credit_text`,`archived`,`lastPlayed`,`completed`,`album_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Track value) {
        // trackId is bound with no null check, unlike the other fields below.
        stmt.bindLong(1, value.trackId);
        // Each nullable field follows this pattern: a null field becomes SQL NULL, otherwise its
        // value is bound at its column position.
        if (value.title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.title);
        }
        if (value.description == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.description);
        }
        if (value.author == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.author);
        }
        // trackNumber is stored as an integer, so it is bound with bindLong rather than
        // bindString.
        if (value.trackNumber == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.trackNumber);
        }
        if (value.imageURL == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.imageURL);
        }
        if (value.mediaURL == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.mediaURL);
        }
        if (value.devotional == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.devotional);
        }
        if (value.scripture == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.scripture);
        }
        if (value.creditName == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.creditName);
        }
        if (value.creditImage == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.creditImage);
        }
        if (value.creditLink == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.creditLink);
        }
        if (value.creditTitle == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.creditTitle);
        }
        if (value.creditBio == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.creditBio);
        }
        if (value.creditText == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.creditText);
        }
        // archived is three-state: true is stored as 1, false as 0, and null as SQL NULL; the
        // readers below reverse this mapping.
        final Integer _tmp;
        if (value.archived == null) {
          _tmp = null;
        } else {
          _tmp = value.archived ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp);
        }
        final String _tmp_1;
        // lastPlayed is stored as whatever text Converters.dateToTimestamp returns; a null result
        // binds NULL. The readers use Converters.calendarFromTimestamp, so the two converters must
        // stay inverses of each other.
        _tmp_1 = Converters.dateToTimestamp(value.lastPlayed);
        if (_tmp_1 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_1);
        }
        final String _tmp_2;
        // completed uses the same text conversion as lastPlayed; findUnplayedTracksForAlbum treats
        // a NULL here as not completed.
        _tmp_2 = Converters.dateToTimestamp(value.completed);
        if (_tmp_2 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_2);
        }
        // albumId is the value findTracksForAlbum and findUnplayedTracksForAlbum filter on through
        // album_id.
        if (value.albumId == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.albumId);
        }
      }
    };
    // Placeholder 1 takes the converted timestamp and placeholder 2 the trackId, matching the
    // indexes updateLastPlayed binds.
    this.__preparedStmtOfUpdateLastPlayed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE tracks SET lastPlayed=? WHERE trackId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCompleted = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE tracks SET completed=? WHERE trackId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTrack = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite table names are case-insensitive, so Tracks here and tracks in the INSERT and
        // UPDATE refer to the same table.
        final String _query = "DELETE FROM Tracks WHERE  trackId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertTrack(final Track track) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the insert back; otherwise it commits.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTrack.insert(track);
      // Reached only when the insert succeeded; it marks the transaction for commit when
      // endTransaction runs.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateLastPlayed(final Calendar lastPlayed, final int trackId) {
    // The shared statement is acquired before the transaction starts and released in the finally
    // block after the transaction ends, so it returns to the pool even on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastPlayed.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final String _tmp;
      // A null result from the converter binds NULL, which clears lastPlayed for the track.
      _tmp = Converters.dateToTimestamp(lastPlayed);
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _tmp);
      }
      _argIndex = 2;
      // trackId fills the WHERE placeholder; an id with no row updates zero rows and raises no
      // error.
      _stmt.bindLong(_argIndex, trackId);
      // The affected row count returned here is ignored, so callers cannot tell whether a row
      // matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing lets the next call reuse the same compiled statement instead of compiling a new
      // one.
      __preparedStmtOfUpdateLastPlayed.release(_stmt);
    }
  }

  @Override
  public void updateCompleted(final Calendar completed, final int trackId) {
    // Same acquire, transaction and release order as updateLastPlayed, but writing the completed
    // column.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCompleted.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final String _tmp;
      // Setting completed to a non-null value removes the track from findUnplayedTracksForAlbum; a
      // converter result of null writes NULL and puts the track back in that list.
      _tmp = Converters.dateToTimestamp(completed);
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _tmp);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, trackId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCompleted.release(_stmt);
    }
  }

  @Override
  public void deleteTrack(final Integer trackId) {
    // Acquire, transaction and release follow the same order as the update methods.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTrack.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null trackId binds NULL, and in SQL trackId = NULL is never true, so nothing is deleted.
      if (trackId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, trackId);
      }
      // Deleting an id that has no row affects zero rows and does not throw.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTrack.release(_stmt);
    }
  }

  @Override
  public Track findTrack(final Integer trackId) {
    // Runs once on the caller's thread without a transaction, unlike the writes above.
    final String _sql = "SELECT * FROM Tracks WHERE trackId = ?";
    // Takes a query object with room for one argument from Room's pool; it is returned in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null trackId binds NULL, which matches no row, so the method then returns null.
    if (trackId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, trackId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved by name once before reading; getColumnIndexOrThrow throws if
      // a name such as "image _url" does not match the table exactly.
      final int _cursorIndexOfTrackId = _cursor.getColumnIndexOrThrow("trackId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("authors");
      final int _cursorIndexOfTrackNumber = _cursor.getColumnIndexOrThrow("track_number");
      final int _cursorIndexOfImageURL = _cursor.getColumnIndexOrThrow("image _url");
      final int _cursorIndexOfMediaURL = _cursor.getColumnIndexOrThrow("media_url");
      final int _cursorIndexOfDevotional = _cursor.getColumnIndexOrThrow("devotional");
      final int _cursorIndexOfScripture = _cursor.getColumnIndexOrThrow("scripture");
      final int _cursorIndexOfCreditName = _cursor.getColumnIndexOrThrow("credit_name");
      final int _cursorIndexOfCreditImage = _cursor.getColumnIndexOrThrow("credit_image");
      final int _cursorIndexOfCreditLink = _cursor.getColumnIndexOrThrow("credit_link");
      final int _cursorIndexOfCreditTitle = _cursor.getColumnIndexOrThrow("credit_title");
      final int _cursorIndexOfCreditBio = _cursor.getColumnIndexOrThrow("credit_bio");
      final int _cursorIndexOfCreditText = _cursor.getColumnIndexOrThrow("credit_text");
      final int _cursorIndexOfArchived = _cursor.getColumnIndexOrThrow("archived");
      final int _cursorIndexOfLastPlayed = _cursor.getColumnIndexOrThrow("lastPlayed");
      final int _cursorIndexOfCompleted = _cursor.getColumnIndexOrThrow("completed");
      final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("album_id");
      final Track _result;
      // Only the first row is read; with no matching row the method returns null rather than
      // throwing.
      if(_cursor.moveToFirst()) {
        _result = new Track();
        _result.trackId = _cursor.getInt(_cursorIndexOfTrackId);
        _result.title = _cursor.getString(_cursorIndexOfTitle);
        _result.description = _cursor.getString(_cursorIndexOfDescription);
        _result.author = _cursor.getString(_cursorIndexOfAuthor);
        // Checking isNull first keeps a NULL track_number as a null Integer instead of reading it
        // as a number.
        if (_cursor.isNull(_cursorIndexOfTrackNumber)) {
          _result.trackNumber = null;
        } else {
          _result.trackNumber = _cursor.getInt(_cursorIndexOfTrackNumber);
        }
        _result.imageURL = _cursor.getString(_cursorIndexOfImageURL);
        _result.mediaURL = _cursor.getString(_cursorIndexOfMediaURL);
        _result.devotional = _cursor.getString(_cursorIndexOfDevotional);
        _result.scripture = _cursor.getString(_cursorIndexOfScripture);
        _result.creditName = _cursor.getString(_cursorIndexOfCreditName);
        _result.creditImage = _cursor.getString(_cursorIndexOfCreditImage);
        _result.creditLink = _cursor.getString(_cursorIndexOfCreditLink);
        _result.creditTitle = _cursor.getString(_cursorIndexOfCreditTitle);
        _result.creditBio = _cursor.getString(_cursorIndexOfCreditBio);
        _result.creditText = _cursor.getString(_cursorIndexOfCreditText);
        // Reverses the stored archived mapping: 0 gives false, any other number gives true (2
        // would also give true), and NULL gives null.
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfArchived)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfArchived);
        }
        if (_tmp == null) {
          _result.archived = null;
        } else {
          _result.archived = _tmp != 0;
        }
        final Calendar _tmp_1;
        final String _tmp_2;
        // The timestamp column is read as text and turned back into a Calendar by the converter;
        // completed below is handled the same way.
        _tmp_2 = _cursor.getString(_cursorIndexOfLastPlayed);
        _tmp_1 = Converters.calendarFromTimestamp(_tmp_2);
        _result.lastPlayed = _tmp_1;
        final Calendar _tmp_3;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfCompleted);
        _tmp_3 = Converters.calendarFromTimestamp(_tmp_4);
        _result.completed = _tmp_3;
        if (_cursor.isNull(_cursorIndexOfAlbumId)) {
          _result.albumId = null;
        } else {
          _result.albumId = _cursor.getInt(_cursorIndexOfAlbumId);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool even when column lookup or
      // conversion throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Track>> getAllTracks() {
    // Reads the whole table with no arguments; rows come back in whatever order SQLite returns
    // them.
    final String _sql = "SELECT * FROM Tracks";
    // Unlike the other reads, this query object is kept for the life of the LiveData and reused by
    // every compute; it is released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // ComputableLiveData runs compute on the database's query executor, and getLiveData exposes
    // the lists it produces to observers.
    return new ComputableLiveData<List<Track>>(__db.getQueryExecutor()) {
      // Created lazily on the first compute and kept so later computes do not register it again.
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Track> compute() {
        // Registering on the first compute ties change tracking to the first load. A weak observer
        // lets this object be collected once nothing else refers to it, and any change to Tracks
        // calls invalidate, which schedules compute again and publishes a fresh list.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Tracks") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Each compute opens a new cursor on the shared query and closes it in the finally block,
        // while the query itself stays open.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfTrackId = _cursor.getColumnIndexOrThrow("trackId");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("authors");
          final int _cursorIndexOfTrackNumber = _cursor.getColumnIndexOrThrow("track_number");
          final int _cursorIndexOfImageURL = _cursor.getColumnIndexOrThrow("image _url");
          final int _cursorIndexOfMediaURL = _cursor.getColumnIndexOrThrow("media_url");
          final int _cursorIndexOfDevotional = _cursor.getColumnIndexOrThrow("devotional");
          final int _cursorIndexOfScripture = _cursor.getColumnIndexOrThrow("scripture");
          final int _cursorIndexOfCreditName = _cursor.getColumnIndexOrThrow("credit_name");
          final int _cursorIndexOfCreditImage = _cursor.getColumnIndexOrThrow("credit_image");
          final int _cursorIndexOfCreditLink = _cursor.getColumnIndexOrThrow("credit_link");
          final int _cursorIndexOfCreditTitle = _cursor.getColumnIndexOrThrow("credit_title");
          final int _cursorIndexOfCreditBio = _cursor.getColumnIndexOrThrow("credit_bio");
          final int _cursorIndexOfCreditText = _cursor.getColumnIndexOrThrow("credit_text");
          final int _cursorIndexOfArchived = _cursor.getColumnIndexOrThrow("archived");
          final int _cursorIndexOfLastPlayed = _cursor.getColumnIndexOrThrow("lastPlayed");
          final int _cursorIndexOfCompleted = _cursor.getColumnIndexOrThrow("completed");
          final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("album_id");
          // The list is sized from the row count so adding rows does not force it to grow.
          final List<Track> _result = new ArrayList<Track>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits every row; an empty table
          // yields an empty list, not null.
          while(_cursor.moveToNext()) {
            final Track _item;
            _item = new Track();
            _item.trackId = _cursor.getInt(_cursorIndexOfTrackId);
            _item.title = _cursor.getString(_cursorIndexOfTitle);
            _item.description = _cursor.getString(_cursorIndexOfDescription);
            _item.author = _cursor.getString(_cursorIndexOfAuthor);
            if (_cursor.isNull(_cursorIndexOfTrackNumber)) {
              _item.trackNumber = null;
            } else {
              _item.trackNumber = _cursor.getInt(_cursorIndexOfTrackNumber);
            }
            _item.imageURL = _cursor.getString(_cursorIndexOfImageURL);
            _item.mediaURL = _cursor.getString(_cursorIndexOfMediaURL);
            _item.devotional = _cursor.getString(_cursorIndexOfDevotional);
            _item.scripture = _cursor.getString(_cursorIndexOfScripture);
            _item.creditName = _cursor.getString(_cursorIndexOfCreditName);
            _item.creditImage = _cursor.getString(_cursorIndexOfCreditImage);
            _item.creditLink = _cursor.getString(_cursorIndexOfCreditLink);
            _item.creditTitle = _cursor.getString(_cursorIndexOfCreditTitle);
            _item.creditBio = _cursor.getString(_cursorIndexOfCreditBio);
            _item.creditText = _cursor.getString(_cursorIndexOfCreditText);
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfArchived)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfArchived);
            }
            if (_tmp == null) {
              _item.archived = null;
            } else {
              _item.archived = _tmp != 0;
            }
            final Calendar _tmp_1;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfLastPlayed);
            _tmp_1 = Converters.calendarFromTimestamp(_tmp_2);
            _item.lastPlayed = _tmp_1;
            final Calendar _tmp_3;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfCompleted);
            _tmp_3 = Converters.calendarFromTimestamp(_tmp_4);
            _item.completed = _tmp_3;
            if (_cursor.isNull(_cursorIndexOfAlbumId)) {
              _item.albumId = null;
            } else {
              _item.albumId = _cursor.getInt(_cursorIndexOfAlbumId);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the long-lived query to the pool when the garbage collector finalizes this
        // object, since no compute call releases it.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public List<Track> findTracksForAlbum(final Integer albumId) {
    // album_id = NULL is never true in SQL, so a null albumId returns an empty list, even when
    // some tracks have a NULL album_id.
    final String _sql = "SELECT * FROM Tracks WHERE album_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (albumId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, albumId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfTrackId = _cursor.getColumnIndexOrThrow("trackId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("authors");
      final int _cursorIndexOfTrackNumber = _cursor.getColumnIndexOrThrow("track_number");
      final int _cursorIndexOfImageURL = _cursor.getColumnIndexOrThrow("image _url");
      final int _cursorIndexOfMediaURL = _cursor.getColumnIndexOrThrow("media_url");
      final int _cursorIndexOfDevotional = _cursor.getColumnIndexOrThrow("devotional");
      final int _cursorIndexOfScripture = _cursor.getColumnIndexOrThrow("scripture");
      final int _cursorIndexOfCreditName = _cursor.getColumnIndexOrThrow("credit_name");
      final int _cursorIndexOfCreditImage = _cursor.getColumnIndexOrThrow("credit_image");
      final int _cursorIndexOfCreditLink = _cursor.getColumnIndexOrThrow("credit_link");
      final int _cursorIndexOfCreditTitle = _cursor.getColumnIndexOrThrow("credit_title");
      final int _cursorIndexOfCreditBio = _cursor.getColumnIndexOrThrow("credit_bio");
      final int _cursorIndexOfCreditText = _cursor.getColumnIndexOrThrow("credit_text");
      final int _cursorIndexOfArchived = _cursor.getColumnIndexOrThrow("archived");
      final int _cursorIndexOfLastPlayed = _cursor.getColumnIndexOrThrow("lastPlayed");
      final int _cursorIndexOfCompleted = _cursor.getColumnIndexOrThrow("completed");
      final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("album_id");
      // Row mapping matches getAllTracks, but it runs once on the calling thread and is not
      // observed for changes.
      final List<Track> _result = new ArrayList<Track>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Track _item;
        _item = new Track();
        _item.trackId = _cursor.getInt(_cursorIndexOfTrackId);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        _item.author = _cursor.getString(_cursorIndexOfAuthor);
        if (_cursor.isNull(_cursorIndexOfTrackNumber)) {
          _item.trackNumber = null;
        } else {
          _item.trackNumber = _cursor.getInt(_cursorIndexOfTrackNumber);
        }
        _item.imageURL = _cursor.getString(_cursorIndexOfImageURL);
        _item.mediaURL = _cursor.getString(_cursorIndexOfMediaURL);
        _item.devotional = _cursor.getString(_cursorIndexOfDevotional);
        _item.scripture = _cursor.getString(_cursorIndexOfScripture);
        _item.creditName = _cursor.getString(_cursorIndexOfCreditName);
        _item.creditImage = _cursor.getString(_cursorIndexOfCreditImage);
        _item.creditLink = _cursor.getString(_cursorIndexOfCreditLink);
        _item.creditTitle = _cursor.getString(_cursorIndexOfCreditTitle);
        _item.creditBio = _cursor.getString(_cursorIndexOfCreditBio);
        _item.creditText = _cursor.getString(_cursorIndexOfCreditText);
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfArchived)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfArchived);
        }
        if (_tmp == null) {
          _item.archived = null;
        } else {
          _item.archived = _tmp != 0;
        }
        final Calendar _tmp_1;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfLastPlayed);
        _tmp_1 = Converters.calendarFromTimestamp(_tmp_2);
        _item.lastPlayed = _tmp_1;
        final Calendar _tmp_3;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfCompleted);
        _tmp_3 = Converters.calendarFromTimestamp(_tmp_4);
        _item.completed = _tmp_3;
        if (_cursor.isNull(_cursorIndexOfAlbumId)) {
          _item.albumId = null;
        } else {
          _item.albumId = _cursor.getInt(_cursorIndexOfAlbumId);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Track> findUnplayedTracksForAlbum(final Integer albumId) {
    // Returns tracks of the album whose completed column is NULL, sorted by track_number
    // ascending. SQLite sorts NULLs first, so numbers 3, NULL and 1 come back as NULL, 1, 3.
    // Tracks with equal numbers have no further sort key.
    final String _sql = "SELECT * FROM Tracks WHERE album_id=? and completed is null order by track_number ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null albumId binds NULL and matches no rows, giving an empty list.
    if (albumId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, albumId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfTrackId = _cursor.getColumnIndexOrThrow("trackId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("authors");
      final int _cursorIndexOfTrackNumber = _cursor.getColumnIndexOrThrow("track_number");
      final int _cursorIndexOfImageURL = _cursor.getColumnIndexOrThrow("image _url");
      final int _cursorIndexOfMediaURL = _cursor.getColumnIndexOrThrow("media_url");
      final int _cursorIndexOfDevotional = _cursor.getColumnIndexOrThrow("devotional");
      final int _cursorIndexOfScripture = _cursor.getColumnIndexOrThrow("scripture");
      final int _cursorIndexOfCreditName = _cursor.getColumnIndexOrThrow("credit_name");
      final int _cursorIndexOfCreditImage = _cursor.getColumnIndexOrThrow("credit_image");
      final int _cursorIndexOfCreditLink = _cursor.getColumnIndexOrThrow("credit_link");
      final int _cursorIndexOfCreditTitle = _cursor.getColumnIndexOrThrow("credit_title");
      final int _cursorIndexOfCreditBio = _cursor.getColumnIndexOrThrow("credit_bio");
      final int _cursorIndexOfCreditText = _cursor.getColumnIndexOrThrow("credit_text");
      final int _cursorIndexOfArchived = _cursor.getColumnIndexOrThrow("archived");
      final int _cursorIndexOfLastPlayed = _cursor.getColumnIndexOrThrow("lastPlayed");
      final int _cursorIndexOfCompleted = _cursor.getColumnIndexOrThrow("completed");
      final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("album_id");
      // Every row here has a NULL completed, so each Track gets whatever calendarFromTimestamp
      // returns for null input.
      final List<Track> _result = new ArrayList<Track>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Track _item;
        _item = new Track();
        _item.trackId = _cursor.getInt(_cursorIndexOfTrackId);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        _item.author = _cursor.getString(_cursorIndexOfAuthor);
        if (_cursor.isNull(_cursorIndexOfTrackNumber)) {
          _item.trackNumber = null;
        } else {
          _item.trackNumber = _cursor.getInt(_cursorIndexOfTrackNumber);
        }
        _item.imageURL = _cursor.getString(_cursorIndexOfImageURL);
        _item.mediaURL = _cursor.getString(_cursorIndexOfMediaURL);
        _item.devotional = _cursor.getString(_cursorIndexOfDevotional);
        _item.scripture = _cursor.getString(_cursorIndexOfScripture);
        _item.creditName = _cursor.getString(_cursorIndexOfCreditName);
        _item.creditImage = _cursor.getString(_cursorIndexOfCreditImage);
        _item.creditLink = _cursor.getString(_cursorIndexOfCreditLink);
        _item.creditTitle = _cursor.getString(_cursorIndexOfCreditTitle);
        _item.creditBio = _cursor.getString(_cursorIndexOfCreditBio);
        _item.creditText = _cursor.getString(_cursorIndexOfCreditText);
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfArchived)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfArchived);
        }
        if (_tmp == null) {
          _item.archived = null;
        } else {
          _item.archived = _tmp != 0;
        }
        final Calendar _tmp_1;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfLastPlayed);
        _tmp_1 = Converters.calendarFromTimestamp(_tmp_2);
        _item.lastPlayed = _tmp_1;
        final Calendar _tmp_3;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfCompleted);
        _tmp_3 = Converters.calendarFromTimestamp(_tmp_4);
        _item.completed = _tmp_3;
        if (_cursor.isNull(_cursorIndexOfAlbumId)) {
          _item.albumId = null;
        } else {
          _item.albumId = _cursor.getInt(_cursorIndexOfAlbumId);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is released only after the cursor is closed, matching the order in the
      // other one-shot reads.
      _statement.release();
    }
  }
}
