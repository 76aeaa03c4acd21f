/*
 * Stores and reads albums in a Room database, turning Album objects into rows of the albums table
 * and rows back into Album and AlbumWithTracks objects. Writes use one insertion adapter and five
 * reusable single-argument statements, and each write runs in its own transaction. Single reads
 * run one query and return null when no row matches. The list reads return LiveData that re-runs
 * its query whenever the albums or tracks table changes. Each list read, like findAlbumWithTracks,
 * first maps the album rows and registers an empty track list per album id, then calls one private
 * helper that loads the matching tracks with a batched IN query and fills those lists in place.
 * The only state kept across calls is the RoomDatabase and the statement wrappers built from it.
 */
package com.quavefen.movecloser.model;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker.Observer;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Column names and their order are fixed in three places that must agree: the INSERT column list,
 * the bind indexes, and the getColumnIndexOrThrow lookups in the readers. Renaming or adding an
 * albums column means editing all three. A name missing from the table makes getColumnIndexOrThrow
 * throw IllegalArgumentException at read time rather than silently filling the wrong field.
 */
@SuppressWarnings("unchecked")
public final class AlbumDAO_Impl implements AlbumDAO {
  /**
   * Database that every statement is compiled against and every query runs on. It also supplies
   * the query executor and the invalidation tracker that the LiveData methods depend on.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole Album with one INSERT OR REPLACE. It is built once in the constructor and
   * reused by every insertAlbum call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfAlbum;

  /**
   * Each SharedSQLiteStatement wraps one fixed SQL text with a single ? for an album id. acquire
   * hands out a compiled statement and release returns it for reuse, so every acquire must be
   * paired with a release even when execution throws. The writer methods do this in their finally
   * blocks.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAlbum;

  /**
   * Used only by resetAlbumTracks.
   */
  private final SharedSQLiteStatement __preparedStmtOfResetAlbumTracks;

  /**
   * Used only by resetAlbumGroupMembers.
   */
  private final SharedSQLiteStatement __preparedStmtOfResetAlbumGroupMembers;

  /**
   * Used only by resetAlbumDiscussions.
   */
  private final SharedSQLiteStatement __preparedStmtOfResetAlbumDiscussions;

  /**
   * Used only by resetAlbum.
   */
  private final SharedSQLiteStatement __preparedStmtOfResetAlbum;

  /**
   * Only builds the statement wrappers; the SQL text is supplied later through createQuery. The
   * database passed in must stay open for as long as this object is used, because every method
   * reaches it through __db.
   */
  public AlbumDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAlbum = new EntityInsertionAdapter<Album>(__db) {
      @Override
      public String createQuery() {
        // The 21 column names map one-to-one onto the 21 placeholders, and bind fills them by
        // position, so the Nth column name pairs with bind index N. With OR REPLACE, a conflict on
        // a unique or primary key removes the old row and inserts this one instead of failing.
        // Inserting an Album whose id already exists therefore overwrites every column, including
        // progress columns such as lastPlayed and completed.
        return "INSERT OR REPLACE INTO `albums`(`albumId`,`title`,`description`,`author`,`image_url`,`image_thumb`,`blurred_image_url`,`media_type`,`archived`,`featured`,`meetup_how_to_use`,`meetup_checkin`,`meetup_prayer`,`meetup_video_url`,`meetup_video_thumbnail_url`,`meetup_questions`,`meetup_challenges`,`current_group_id`,`current_group_member_id`,`lastPlayed`,`completed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Album value) {
        // albumId is bound without a null check, unlike every other column. Index 1 lines up with
        // the first column name, albumId.
        stmt.bindLong(1, value.albumId);
        // Each nullable text field follows the same pattern. A Java null becomes SQL NULL, and any
        // other value is bound as text at its column's index. For example, title null writes NULL
        // into column 2.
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
        if (value.imageURL == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.imageURL);
        }
        if (value.imageThumb == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.imageThumb);
        }
        if (value.blurredImagedURL == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.blurredImagedURL);
        }
        if (value.mediaType == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.mediaType);
        }
        // Boolean flags are stored as integers: true binds 1, false binds 0, and null binds SQL
        // NULL, so all three states survive a round trip. For example, featured = false writes 0,
        // which the featured = 1 filter in getFeaturedAlbums excludes. archived = null writes
        // NULL, which every archived = 0 filter also excludes.
        final Integer _tmp;
        if (value.archived == null) {
          _tmp = null;
        } else {
          _tmp = value.archived ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
        final Integer _tmp_1;
        if (value.featured == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.featured ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_1);
        }
        if (value.meetupHowToUse == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.meetupHowToUse);
        }
        if (value.meetupCheckin == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.meetupCheckin);
        }
        if (value.meetupPrayer == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.meetupPrayer);
        }
        if (value.meetupVideoURL == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.meetupVideoURL);
        }
        if (value.meetupVideoThumbnailURL == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.meetupVideoThumbnailURL);
        }
        if (value.meetupQuestions == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.meetupQuestions);
        }
        if (value.meetupChallenges == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.meetupChallenges);
        }
        // Group ids are bound as integers, and a null Integer becomes SQL NULL rather than 0. This
        // differs from resetAlbum, which writes 0 into the same two columns.
        if (value.currentGroupId == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.currentGroupId);
        }
        if (value.currentGroupMemberId == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.currentGroupMemberId);
        }
        // Calendar values pass through Converters.dateToTimestamp and are stored as text. A null
        // result from the converter is written as SQL NULL. The NULL state of lastPlayed and
        // completed decides which list queries an album appears in, so this branch controls
        // membership in the recent, completed and suggested lists.
        final String _tmp_2 = Converters.dateToTimestamp(value.lastPlayed);
        if (_tmp_2 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_2);
        }
        final String _tmp_3 = Converters.dateToTimestamp(value.completed);
        if (_tmp_3 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_3);
        }
      }
    };
    this.__preparedStmtOfDeleteAlbum = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes the albums row only; this statement names no other table. An id that matches
        // nothing deletes zero rows without error.
        final String _query = "DELETE FROM albums WHERE  albumId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetAlbumTracks = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Nulls completed on every track of the album, so numberOfCompletedTracks becomes 0 for
        // it. Its tracks also stop qualifying the album for getRecentAlbums through the
        // completed-track subquery. The rows themselves and their lastPlayed values are kept.
        final String _query = "Update tracks set completed = null where album_id = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfResetAlbumGroupMembers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets archived to 1 rather than deleting, so the group member rows stay in the table with
        // the flag set.
        final String _query = "Update group_members set archived = 1 where album_id = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfResetAlbumDiscussions = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The subquery joins questions to tracks on questions.track_id = trackId and keeps the
        // questions whose track has the given album_id. Every discussion pointing at one of those
        // question ids gets archived = 1 and seen = 1. An album with no tracks, or tracks with no
        // questions, updates nothing.
        final String _query = "Update discussions set archived = 1, seen = 1 where  question_id in (select questionId from questions, tracks where questions.track_id = trackId and album_id = ?) ";
        return _query;
      }
    };
    this.__preparedStmtOfResetAlbum = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears completed and writes 0, not NULL, into both group columns, so a later findAlbum
        // reads currentGroupId and currentGroupMemberId as 0 rather than null. lastPlayed is left
        // alone. A reset album with lastPlayed set moves into getRecentAlbums, while one with NULL
        // lastPlayed and no completed tracks moves into getSuggestedAlbums.
        final String _query = "Update albums set completed = null, current_group_id = 0, current_group_member_id = 0 where albumId = ? ";
        return _query;
      }
    };
  }

  /**
   * Runs the insert in its own transaction. setTransactionSuccessful comes after insert because
   * endTransaction in the finally block commits only when the success mark was set. An exception
   * from insert or bind therefore rolls back and propagates to the caller. A committed write
   * touches the albums table, which makes every live list in this class recompute.
   */
  @Override
  public void insertAlbum(Album album) {
    __db.beginTransaction();
    try {
      // insert acquires the adapter's shared statement, fills it through bind above, executes it,
      // and releases it.
      __insertionAdapterOfAlbum.insert(album);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The five single-id writes share one shape. Each acquires its shared statement, opens a
   * transaction, binds the id at index 1, executes, and marks success. The transaction is then
   * ended and the statement released in finally. Releasing after endTransaction keeps the
   * statement out of reuse until the write has finished. A null albumId binds SQL NULL, and since
   * albumId = NULL is never true in SQL, the statement then changes no rows.
   */
  @Override
  public void deleteAlbum(Integer albumId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAlbum.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (albumId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, albumId);
      }
      // executeUpdateDelete returns the number of changed rows, and that number is not used, so
      // callers cannot tell whether an album with this id existed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAlbum.release(_stmt);
    }
  }

  /**
   * Only the completed column of tracks is touched. Album-level completed is cleared separately by
   * resetAlbum, so a full reset needs both calls.
   */
  @Override
  public void resetAlbumTracks(Integer albumId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetAlbumTracks.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (albumId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, albumId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetAlbumTracks.release(_stmt);
    }
  }

  /**
   * Each of the four reset methods commits on its own. Calling them one after another is therefore
   * not atomic: if a later call throws, the tables changed by earlier calls stay changed.
   */
  @Override
  public void resetAlbumGroupMembers(Integer albumId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetAlbumGroupMembers.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (albumId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, albumId);
      }
      // For an album with no group members, this updates zero rows and still commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetAlbumGroupMembers.release(_stmt);
    }
  }

  /**
   * The nested select runs inside the same UPDATE, so the question ids it matches are taken from
   * the database state seen by this transaction.
   */
  @Override
  public void resetAlbumDiscussions(Integer albumId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetAlbumDiscussions.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (albumId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, albumId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetAlbumDiscussions.release(_stmt);
    }
  }

  /**
   * Rewrites one albums row, so the LiveData lists watching albums recompute and the album can
   * move between the recent, completed and suggested lists.
   */
  @Override
  public void resetAlbum(Integer albumId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetAlbum.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (albumId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, albumId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetAlbum.release(_stmt);
    }
  }

  /**
   * Reads at most one album without a transaction. It binds the id, runs the query, and builds an
   * Album only if moveToFirst finds a row. With no match, or with a null id (albumId = NULL
   * matches nothing), it returns null. The cursor is closed and the pooled query released in
   * finally on both paths. Tracks are not loaded here; findAlbumWithTracks does that.
   */
  @Override
  public Album findAlbum(Integer albumId) {
    final String _sql = "SELECT * FROM albums WHERE albumId = ?";
    // RoomSQLiteQuery.acquire takes a query object from a shared pool sized for one argument.
    // release in the finally block hands it back, so it must not be used after the method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (albumId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, albumId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once by name, before any row is read, and reused for each
      // field. A renamed column makes getColumnIndexOrThrow throw IllegalArgumentException here.
      final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("albumId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
      final int _cursorIndexOfImageURL = _cursor.getColumnIndexOrThrow("image_url");
      final int _cursorIndexOfImageThumb = _cursor.getColumnIndexOrThrow("image_thumb");
      final int _cursorIndexOfBlurredImagedURL = _cursor.getColumnIndexOrThrow("blurred_image_url");
      final int _cursorIndexOfMediaType = _cursor.getColumnIndexOrThrow("media_type");
      final int _cursorIndexOfArchived = _cursor.getColumnIndexOrThrow("archived");
      final int _cursorIndexOfFeatured = _cursor.getColumnIndexOrThrow("featured");
      final int _cursorIndexOfMeetupHowToUse = _cursor.getColumnIndexOrThrow("meetup_how_to_use");
      final int _cursorIndexOfMeetupCheckin = _cursor.getColumnIndexOrThrow("meetup_checkin");
      final int _cursorIndexOfMeetupPrayer = _cursor.getColumnIndexOrThrow("meetup_prayer");
      final int _cursorIndexOfMeetupVideoURL = _cursor.getColumnIndexOrThrow("meetup_video_url");
      final int _cursorIndexOfMeetupVideoThumbnailURL = _cursor.getColumnIndexOrThrow("meetup_video_thumbnail_url");
      final int _cursorIndexOfMeetupQuestions = _cursor.getColumnIndexOrThrow("meetup_questions");
      final int _cursorIndexOfMeetupChallenges = _cursor.getColumnIndexOrThrow("meetup_challenges");
      final int _cursorIndexOfCurrentGroupId = _cursor.getColumnIndexOrThrow("current_group_id");
      final int _cursorIndexOfCurrentGroupMemberId = _cursor.getColumnIndexOrThrow("current_group_member_id");
      final int _cursorIndexOfLastPlayed = _cursor.getColumnIndexOrThrow("lastPlayed");
      final int _cursorIndexOfCompleted = _cursor.getColumnIndexOrThrow("completed");
      final Album _result;
      // Only the first row is read. albumId is compared by equality, so at most one row is
      // expected, and any further rows would be ignored.
      if(_cursor.moveToFirst()) {
        _result = new Album();
        _result.albumId = _cursor.getInt(_cursorIndexOfAlbumId);
        // Text columns are copied directly: getString returns null for SQL NULL, so text fields
        // need no explicit isNull check.
        _result.title = _cursor.getString(_cursorIndexOfTitle);
        _result.description = _cursor.getString(_cursorIndexOfDescription);
        _result.author = _cursor.getString(_cursorIndexOfAuthor);
        _result.imageURL = _cursor.getString(_cursorIndexOfImageURL);
        _result.imageThumb = _cursor.getString(_cursorIndexOfImageThumb);
        _result.blurredImagedURL = _cursor.getString(_cursorIndexOfBlurredImagedURL);
        _result.mediaType = _cursor.getString(_cursorIndexOfMediaType);
        // Booleans are read back through a nullable Integer. NULL stays null, 0 becomes false, and
        // any other integer becomes true. For example, a stored 2 reads as true even though the
        // writer only ever binds 0 or 1.
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfArchived)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfArchived);
        }
        _result.archived = _tmp == null ? null : _tmp != 0;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfFeatured)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfFeatured);
        }
        _result.featured = _tmp_1 == null ? null : _tmp_1 != 0;
        _result.meetupHowToUse = _cursor.getString(_cursorIndexOfMeetupHowToUse);
        _result.meetupCheckin = _cursor.getString(_cursorIndexOfMeetupCheckin);
        _result.meetupPrayer = _cursor.getString(_cursorIndexOfMeetupPrayer);
        _result.meetupVideoURL = _cursor.getString(_cursorIndexOfMeetupVideoURL);
        _result.meetupVideoThumbnailURL = _cursor.getString(_cursorIndexOfMeetupVideoThumbnailURL);
        _result.meetupQuestions = _cursor.getString(_cursorIndexOfMeetupQuestions);
        _result.meetupChallenges = _cursor.getString(_cursorIndexOfMeetupChallenges);
        // getInt returns a primitive and cannot express null, so an explicit isNull check is what
        // keeps a NULL group id as null in the Integer field.
        if (_cursor.isNull(_cursorIndexOfCurrentGroupId)) {
          _result.currentGroupId = null;
        } else {
          _result.currentGroupId = _cursor.getInt(_cursorIndexOfCurrentGroupId);
        }
        if (_cursor.isNull(_cursorIndexOfCurrentGroupMemberId)) {
          _result.currentGroupMemberId = null;
        } else {
          _result.currentGroupMemberId = _cursor.getInt(_cursorIndexOfCurrentGroupMemberId);
        }
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfLastPlayed);
        // Timestamps are read as text and handed to Converters.calendarFromTimestamp, the reverse
        // of dateToTimestamp used in bind. Both sides must agree on the text format, or dates
        // would change on a round trip.
        _result.lastPlayed = Converters.calendarFromTimestamp(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfCompleted);
        _result.completed = Converters.calendarFromTimestamp(_tmp_3);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds one AlbumWithTracks in two queries, the album row and then its tracks, inside one
   * transaction so both reads see the same database state. The track list is attached to the
   * result before it is filled. The album id is stored in _collectionTracks with an empty list,
   * and the fetch helper later appends tracks to that same list object. Returns null when no album
   * row matches.
   */
  @Override
  public AlbumWithTracks findAlbumWithTracks(Integer albumId) {
    final String _sql = "SELECT * FROM albums WHERE albumId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (albumId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, albumId);
    }
    // The transaction opens after binding but before querying. Success is marked only after the
    // track fetch, so an exception in either query ends the transaction without it.
    __db.beginTransaction();
    try {
      final Cursor _cursor = __db.query(_statement);
      try {
        // Maps album id to the list that the result holds. The fetch helper reads only this map,
        // so an album whose id is not stored here receives no tracks.
        final ArrayMap<Long, ArrayList<Track>> _collectionTracks = new ArrayMap<Long, ArrayList<Track>>();
        final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("albumId");
        final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
        final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
        final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
        final int _cursorIndexOfImageURL = _cursor.getColumnIndexOrThrow("image_url");
        final int _cursorIndexOfImageThumb = _cursor.getColumnIndexOrThrow("image_thumb");
        final int _cursorIndexOfBlurredImagedURL = _cursor.getColumnIndexOrThrow("blurred_image_url");
        final int _cursorIndexOfMediaType = _cursor.getColumnIndexOrThrow("media_type");
        final int _cursorIndexOfArchived = _cursor.getColumnIndexOrThrow("archived");
        final int _cursorIndexOfFeatured = _cursor.getColumnIndexOrThrow("featured");
        final int _cursorIndexOfMeetupHowToUse = _cursor.getColumnIndexOrThrow("meetup_how_to_use");
        final int _cursorIndexOfMeetupCheckin = _cursor.getColumnIndexOrThrow("meetup_checkin");
        final int _cursorIndexOfMeetupPrayer = _cursor.getColumnIndexOrThrow("meetup_prayer");
        final int _cursorIndexOfMeetupVideoURL = _cursor.getColumnIndexOrThrow("meetup_video_url");
        final int _cursorIndexOfMeetupVideoThumbnailURL = _cursor.getColumnIndexOrThrow("meetup_video_thumbnail_url");
        final int _cursorIndexOfMeetupQuestions = _cursor.getColumnIndexOrThrow("meetup_questions");
        final int _cursorIndexOfMeetupChallenges = _cursor.getColumnIndexOrThrow("meetup_challenges");
        final int _cursorIndexOfCurrentGroupId = _cursor.getColumnIndexOrThrow("current_group_id");
        final int _cursorIndexOfCurrentGroupMemberId = _cursor.getColumnIndexOrThrow("current_group_member_id");
        final int _cursorIndexOfLastPlayed = _cursor.getColumnIndexOrThrow("lastPlayed");
        final int _cursorIndexOfCompleted = _cursor.getColumnIndexOrThrow("completed");
        final AlbumWithTracks _result;
        // With no row, _result stays null, but the fetch helper is still called; it returns at
        // once because the map is empty.
        if(_cursor.moveToFirst()) {
          final Album _tmpAlbum;
          // The Album is built only when at least one column is non-NULL. A row with every column
          // NULL yields an AlbumWithTracks whose album is null. For a stored albums row this
          // branch is taken whenever any value, such as the id, is present.
          if (! (_cursor.isNull(_cursorIndexOfAlbumId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfAuthor) && _cursor.isNull(_cursorIndexOfImageURL) && _cursor.isNull(_cursorIndexOfImageThumb) && _cursor.isNull(_cursorIndexOfBlurredImagedURL) && _cursor.isNull(_cursorIndexOfMediaType) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfFeatured) && _cursor.isNull(_cursorIndexOfMeetupHowToUse) && _cursor.isNull(_cursorIndexOfMeetupCheckin) && _cursor.isNull(_cursorIndexOfMeetupPrayer) && _cursor.isNull(_cursorIndexOfMeetupVideoURL) && _cursor.isNull(_cursorIndexOfMeetupVideoThumbnailURL) && _cursor.isNull(_cursorIndexOfMeetupQuestions) && _cursor.isNull(_cursorIndexOfMeetupChallenges) && _cursor.isNull(_cursorIndexOfCurrentGroupId) && _cursor.isNull(_cursorIndexOfCurrentGroupMemberId) && _cursor.isNull(_cursorIndexOfLastPlayed) && _cursor.isNull(_cursorIndexOfCompleted))) {
            _tmpAlbum = new Album();
            _tmpAlbum.albumId = _cursor.getInt(_cursorIndexOfAlbumId);
            _tmpAlbum.title = _cursor.getString(_cursorIndexOfTitle);
            _tmpAlbum.description = _cursor.getString(_cursorIndexOfDescription);
            _tmpAlbum.author = _cursor.getString(_cursorIndexOfAuthor);
            _tmpAlbum.imageURL = _cursor.getString(_cursorIndexOfImageURL);
            _tmpAlbum.imageThumb = _cursor.getString(_cursorIndexOfImageThumb);
            _tmpAlbum.blurredImagedURL = _cursor.getString(_cursorIndexOfBlurredImagedURL);
            _tmpAlbum.mediaType = _cursor.getString(_cursorIndexOfMediaType);
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfArchived)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfArchived);
            }
            _tmpAlbum.archived = _tmp == null ? null : _tmp != 0;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfFeatured)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfFeatured);
            }
            _tmpAlbum.featured = _tmp_1 == null ? null : _tmp_1 != 0;
            _tmpAlbum.meetupHowToUse = _cursor.getString(_cursorIndexOfMeetupHowToUse);
            _tmpAlbum.meetupCheckin = _cursor.getString(_cursorIndexOfMeetupCheckin);
            _tmpAlbum.meetupPrayer = _cursor.getString(_cursorIndexOfMeetupPrayer);
            _tmpAlbum.meetupVideoURL = _cursor.getString(_cursorIndexOfMeetupVideoURL);
            _tmpAlbum.meetupVideoThumbnailURL = _cursor.getString(_cursorIndexOfMeetupVideoThumbnailURL);
            _tmpAlbum.meetupQuestions = _cursor.getString(_cursorIndexOfMeetupQuestions);
            _tmpAlbum.meetupChallenges = _cursor.getString(_cursorIndexOfMeetupChallenges);
            if (_cursor.isNull(_cursorIndexOfCurrentGroupId)) {
              _tmpAlbum.currentGroupId = null;
            } else {
              _tmpAlbum.currentGroupId = _cursor.getInt(_cursorIndexOfCurrentGroupId);
            }
            if (_cursor.isNull(_cursorIndexOfCurrentGroupMemberId)) {
              _tmpAlbum.currentGroupMemberId = null;
            } else {
              _tmpAlbum.currentGroupMemberId = _cursor.getInt(_cursorIndexOfCurrentGroupMemberId);
            }
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfLastPlayed);
            _tmpAlbum.lastPlayed = Converters.calendarFromTimestamp(_tmp_2);
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfCompleted);
            _tmpAlbum.completed = Converters.calendarFromTimestamp(_tmp_3);
          } else  {
            _tmpAlbum = null;
          }
          // The wrapper is created even when its album part is null, so a matched row always gives
          // a non-null AlbumWithTracks.
          _result = new AlbumWithTracks();
          // tracks is assigned only for a non-NULL albumId; otherwise the field keeps whatever
          // AlbumWithTracks sets it to when constructed.
          if (!_cursor.isNull(_cursorIndexOfAlbumId)) {
            // The key is read with getLong because the map and the tracks query use Long keys. For
            // example, album id 42 becomes key 42L, and every track with album_id 42 lands in this
            // list.
            final Long _tmpKey = _cursor.getLong(_cursorIndexOfAlbumId);
            ArrayList<Track> _tracksCollection = _collectionTracks.get(_tmpKey);
            if (_tracksCollection == null) {
              _tracksCollection = new ArrayList<Track>();
              _collectionTracks.put(_tmpKey, _tracksCollection);
            }
            _result.tracks = _tracksCollection;
          }
          _result.album = _tmpAlbum;
        } else {
          _result = null;
        }
        // Must run after the row handling. The lists it fills are the ones just attached to the
        // result, and calling it earlier would find an empty map and load nothing.
        __fetchRelationshiptracksAscomQuavefenMovecloserModelTrack(_collectionTracks);
        __db.setTransactionSuccessful();
        // Returning inside the try still runs both finally blocks. The cursor is closed and the
        // query released first, and then the transaction ends and commits.
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns LiveData listing every album whose archived column equals 0, each with all its tracks.
   * Albums with archived NULL are left out, because NULL = 0 is not true in SQL. The query object
   * is acquired once here and reused by every recomputation; it is released only in finalize, when
   * the ComputableLiveData object is garbage collected.
   */
  @Override
  public LiveData<List<AlbumWithTracks>> getAllAlbums() {
    final String _sql = "SELECT * FROM albums where archived = 0";
    // The SQL has no placeholders, so nothing is bound, and the same query object serves every
    // recompute without rebinding.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // ComputableLiveData runs compute on the database query executor when the LiveData becomes
    // active, and runs it again after each invalidate call. getLiveData at the end returns the
    // LiveData it feeds, so callers must observe it to receive values, and compute never runs on
    // the caller's thread.
    return new ComputableLiveData<List<AlbumWithTracks>>(__db.getQueryExecutor()) {
      // Created on the first compute and kept in this field. The tracker holds observers added
      // with addWeakObserver only weakly, so this strong reference is what keeps notifications
      // arriving while the LiveData object is alive.
      private Observer _observer;

      @Override
      protected List<AlbumWithTracks> compute() {
        // The null check makes registration happen once, even though compute runs again after
        // every invalidation.
        if (_observer == null) {
          // Watches both tables because the result mixes them. A change to albums alters which
          // rows match, and a change to tracks alters the lists attached to each album. Either
          // change calls invalidate, which schedules a fresh compute.
          _observer = new Observer("tracks","albums") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The album query and the batched track query run in one transaction. A write between them
        // therefore cannot pair an album with tracks from a later state.
        __db.beginTransaction();
        try {
          final Cursor _cursor = __db.query(_statement);
          try {
            final ArrayMap<Long, ArrayList<Track>> _collectionTracks = new ArrayMap<Long, ArrayList<Track>>();
            final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("albumId");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
            final int _cursorIndexOfImageURL = _cursor.getColumnIndexOrThrow("image_url");
            final int _cursorIndexOfImageThumb = _cursor.getColumnIndexOrThrow("image_thumb");
            final int _cursorIndexOfBlurredImagedURL = _cursor.getColumnIndexOrThrow("blurred_image_url");
            final int _cursorIndexOfMediaType = _cursor.getColumnIndexOrThrow("media_type");
            final int _cursorIndexOfArchived = _cursor.getColumnIndexOrThrow("archived");
            final int _cursorIndexOfFeatured = _cursor.getColumnIndexOrThrow("featured");
            final int _cursorIndexOfMeetupHowToUse = _cursor.getColumnIndexOrThrow("meetup_how_to_use");
            final int _cursorIndexOfMeetupCheckin = _cursor.getColumnIndexOrThrow("meetup_checkin");
            final int _cursorIndexOfMeetupPrayer = _cursor.getColumnIndexOrThrow("meetup_prayer");
            final int _cursorIndexOfMeetupVideoURL = _cursor.getColumnIndexOrThrow("meetup_video_url");
            final int _cursorIndexOfMeetupVideoThumbnailURL = _cursor.getColumnIndexOrThrow("meetup_video_thumbnail_url");
            final int _cursorIndexOfMeetupQuestions = _cursor.getColumnIndexOrThrow("meetup_questions");
            final int _cursorIndexOfMeetupChallenges = _cursor.getColumnIndexOrThrow("meetup_challenges");
            final int _cursorIndexOfCurrentGroupId = _cursor.getColumnIndexOrThrow("current_group_id");
            final int _cursorIndexOfCurrentGroupMemberId = _cursor.getColumnIndexOrThrow("current_group_member_id");
            final int _cursorIndexOfLastPlayed = _cursor.getColumnIndexOrThrow("lastPlayed");
            final int _cursorIndexOfCompleted = _cursor.getColumnIndexOrThrow("completed");
            // The list is sized to the row count up front, so adding items does not regrow it.
            final List<AlbumWithTracks> _result = new ArrayList<AlbumWithTracks>(_cursor.getCount());
            // moveToNext starts before the first row, so the loop visits each row once. An empty
            // result publishes an empty list, not null.
            while(_cursor.moveToNext()) {
              final AlbumWithTracks _item;
              final Album _tmpAlbum;
              if (! (_cursor.isNull(_cursorIndexOfAlbumId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfAuthor) && _cursor.isNull(_cursorIndexOfImageURL) && _cursor.isNull(_cursorIndexOfImageThumb) && _cursor.isNull(_cursorIndexOfBlurredImagedURL) && _cursor.isNull(_cursorIndexOfMediaType) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfFeatured) && _cursor.isNull(_cursorIndexOfMeetupHowToUse) && _cursor.isNull(_cursorIndexOfMeetupCheckin) && _cursor.isNull(_cursorIndexOfMeetupPrayer) && _cursor.isNull(_cursorIndexOfMeetupVideoURL) && _cursor.isNull(_cursorIndexOfMeetupVideoThumbnailURL) && _cursor.isNull(_cursorIndexOfMeetupQuestions) && _cursor.isNull(_cursorIndexOfMeetupChallenges) && _cursor.isNull(_cursorIndexOfCurrentGroupId) && _cursor.isNull(_cursorIndexOfCurrentGroupMemberId) && _cursor.isNull(_cursorIndexOfLastPlayed) && _cursor.isNull(_cursorIndexOfCompleted))) {
                _tmpAlbum = new Album();
                _tmpAlbum.albumId = _cursor.getInt(_cursorIndexOfAlbumId);
                _tmpAlbum.title = _cursor.getString(_cursorIndexOfTitle);
                _tmpAlbum.description = _cursor.getString(_cursorIndexOfDescription);
                _tmpAlbum.author = _cursor.getString(_cursorIndexOfAuthor);
                _tmpAlbum.imageURL = _cursor.getString(_cursorIndexOfImageURL);
                _tmpAlbum.imageThumb = _cursor.getString(_cursorIndexOfImageThumb);
                _tmpAlbum.blurredImagedURL = _cursor.getString(_cursorIndexOfBlurredImagedURL);
                _tmpAlbum.mediaType = _cursor.getString(_cursorIndexOfMediaType);
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfArchived)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getInt(_cursorIndexOfArchived);
                }
                _tmpAlbum.archived = _tmp == null ? null : _tmp != 0;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfFeatured)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getInt(_cursorIndexOfFeatured);
                }
                _tmpAlbum.featured = _tmp_1 == null ? null : _tmp_1 != 0;
                _tmpAlbum.meetupHowToUse = _cursor.getString(_cursorIndexOfMeetupHowToUse);
                _tmpAlbum.meetupCheckin = _cursor.getString(_cursorIndexOfMeetupCheckin);
                _tmpAlbum.meetupPrayer = _cursor.getString(_cursorIndexOfMeetupPrayer);
                _tmpAlbum.meetupVideoURL = _cursor.getString(_cursorIndexOfMeetupVideoURL);
                _tmpAlbum.meetupVideoThumbnailURL = _cursor.getString(_cursorIndexOfMeetupVideoThumbnailURL);
                _tmpAlbum.meetupQuestions = _cursor.getString(_cursorIndexOfMeetupQuestions);
                _tmpAlbum.meetupChallenges = _cursor.getString(_cursorIndexOfMeetupChallenges);
                if (_cursor.isNull(_cursorIndexOfCurrentGroupId)) {
                  _tmpAlbum.currentGroupId = null;
                } else {
                  _tmpAlbum.currentGroupId = _cursor.getInt(_cursorIndexOfCurrentGroupId);
                }
                if (_cursor.isNull(_cursorIndexOfCurrentGroupMemberId)) {
                  _tmpAlbum.currentGroupMemberId = null;
                } else {
                  _tmpAlbum.currentGroupMemberId = _cursor.getInt(_cursorIndexOfCurrentGroupMemberId);
                }
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfLastPlayed);
                _tmpAlbum.lastPlayed = Converters.calendarFromTimestamp(_tmp_2);
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfCompleted);
                _tmpAlbum.completed = Converters.calendarFromTimestamp(_tmp_3);
              } else  {
                _tmpAlbum = null;
              }
              _item = new AlbumWithTracks();
              if (!_cursor.isNull(_cursorIndexOfAlbumId)) {
                final Long _tmpKey = _cursor.getLong(_cursorIndexOfAlbumId);
                // Albums sharing an id reuse one list, so the tracks query asks once per distinct
                // id, and each matching item holds the same list object.
                ArrayList<Track> _tracksCollection = _collectionTracks.get(_tmpKey);
                if (_tracksCollection == null) {
                  _tracksCollection = new ArrayList<Track>();
                  _collectionTracks.put(_tmpKey, _tracksCollection);
                }
                _item.tracks = _tracksCollection;
              }
              _item.album = _tmpAlbum;
              // Items keep cursor order. This query has no ORDER BY, so the order is whatever
              // SQLite returns.
              _result.add(_item);
            }
            // Fills every list registered above with one query, or several for more than 999 ids.
            // The items already in _result see the filled lists because they hold the same
            // objects.
            __fetchRelationshiptracksAscomQuavefenMovecloserModelTrack(_collectionTracks);
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Lists unarchived albums that are started but not finished. An album qualifies if it has a
   * lastPlayed value or at least one track with a completed value, and its own completed is NULL.
   * Rows are ordered by lastPlayed descending, compared as stored text. SQLite sorts NULLs last in
   * descending order, so an album that qualifies only through a finished track, with NULL
   * lastPlayed, appears after all albums that have been played.
   */
  @Override
  public LiveData<List<AlbumWithTracks>> getRecentAlbums() {
    final String _sql = "SELECT * FROM albums where (lastPlayed is not null or albumId in (select album_id from tracks where tracks.completed is not null)) and completed is null and archived = 0 order by lastPlayed desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<AlbumWithTracks>>(__db.getQueryExecutor()) {
      private Observer _observer;

      @Override
      protected List<AlbumWithTracks> compute() {
        if (_observer == null) {
          // For this list, watching tracks also matters for membership: marking a track completed
          // can add its album here without any change to the albums row.
          _observer = new Observer("tracks","albums") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        __db.beginTransaction();
        try {
          final Cursor _cursor = __db.query(_statement);
          try {
            final ArrayMap<Long, ArrayList<Track>> _collectionTracks = new ArrayMap<Long, ArrayList<Track>>();
            final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("albumId");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
            final int _cursorIndexOfImageURL = _cursor.getColumnIndexOrThrow("image_url");
            final int _cursorIndexOfImageThumb = _cursor.getColumnIndexOrThrow("image_thumb");
            final int _cursorIndexOfBlurredImagedURL = _cursor.getColumnIndexOrThrow("blurred_image_url");
            final int _cursorIndexOfMediaType = _cursor.getColumnIndexOrThrow("media_type");
            final int _cursorIndexOfArchived = _cursor.getColumnIndexOrThrow("archived");
            final int _cursorIndexOfFeatured = _cursor.getColumnIndexOrThrow("featured");
            final int _cursorIndexOfMeetupHowToUse = _cursor.getColumnIndexOrThrow("meetup_how_to_use");
            final int _cursorIndexOfMeetupCheckin = _cursor.getColumnIndexOrThrow("meetup_checkin");
            final int _cursorIndexOfMeetupPrayer = _cursor.getColumnIndexOrThrow("meetup_prayer");
            final int _cursorIndexOfMeetupVideoURL = _cursor.getColumnIndexOrThrow("meetup_video_url");
            final int _cursorIndexOfMeetupVideoThumbnailURL = _cursor.getColumnIndexOrThrow("meetup_video_thumbnail_url");
            final int _cursorIndexOfMeetupQuestions = _cursor.getColumnIndexOrThrow("meetup_questions");
            final int _cursorIndexOfMeetupChallenges = _cursor.getColumnIndexOrThrow("meetup_challenges");
            final int _cursorIndexOfCurrentGroupId = _cursor.getColumnIndexOrThrow("current_group_id");
            final int _cursorIndexOfCurrentGroupMemberId = _cursor.getColumnIndexOrThrow("current_group_member_id");
            final int _cursorIndexOfLastPlayed = _cursor.getColumnIndexOrThrow("lastPlayed");
            final int _cursorIndexOfCompleted = _cursor.getColumnIndexOrThrow("completed");
            // Once a previously recent album gets a completed value, it disappears from this list
            // and appears in getCompletedAlbums on their next recomputes.
            final List<AlbumWithTracks> _result = new ArrayList<AlbumWithTracks>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final AlbumWithTracks _item;
              final Album _tmpAlbum;
              if (! (_cursor.isNull(_cursorIndexOfAlbumId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfAuthor) && _cursor.isNull(_cursorIndexOfImageURL) && _cursor.isNull(_cursorIndexOfImageThumb) && _cursor.isNull(_cursorIndexOfBlurredImagedURL) && _cursor.isNull(_cursorIndexOfMediaType) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfFeatured) && _cursor.isNull(_cursorIndexOfMeetupHowToUse) && _cursor.isNull(_cursorIndexOfMeetupCheckin) && _cursor.isNull(_cursorIndexOfMeetupPrayer) && _cursor.isNull(_cursorIndexOfMeetupVideoURL) && _cursor.isNull(_cursorIndexOfMeetupVideoThumbnailURL) && _cursor.isNull(_cursorIndexOfMeetupQuestions) && _cursor.isNull(_cursorIndexOfMeetupChallenges) && _cursor.isNull(_cursorIndexOfCurrentGroupId) && _cursor.isNull(_cursorIndexOfCurrentGroupMemberId) && _cursor.isNull(_cursorIndexOfLastPlayed) && _cursor.isNull(_cursorIndexOfCompleted))) {
                _tmpAlbum = new Album();
                _tmpAlbum.albumId = _cursor.getInt(_cursorIndexOfAlbumId);
                _tmpAlbum.title = _cursor.getString(_cursorIndexOfTitle);
                _tmpAlbum.description = _cursor.getString(_cursorIndexOfDescription);
                _tmpAlbum.author = _cursor.getString(_cursorIndexOfAuthor);
                _tmpAlbum.imageURL = _cursor.getString(_cursorIndexOfImageURL);
                _tmpAlbum.imageThumb = _cursor.getString(_cursorIndexOfImageThumb);
                _tmpAlbum.blurredImagedURL = _cursor.getString(_cursorIndexOfBlurredImagedURL);
                _tmpAlbum.mediaType = _cursor.getString(_cursorIndexOfMediaType);
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfArchived)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getInt(_cursorIndexOfArchived);
                }
                _tmpAlbum.archived = _tmp == null ? null : _tmp != 0;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfFeatured)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getInt(_cursorIndexOfFeatured);
                }
                _tmpAlbum.featured = _tmp_1 == null ? null : _tmp_1 != 0;
                _tmpAlbum.meetupHowToUse = _cursor.getString(_cursorIndexOfMeetupHowToUse);
                _tmpAlbum.meetupCheckin = _cursor.getString(_cursorIndexOfMeetupCheckin);
                _tmpAlbum.meetupPrayer = _cursor.getString(_cursorIndexOfMeetupPrayer);
                _tmpAlbum.meetupVideoURL = _cursor.getString(_cursorIndexOfMeetupVideoURL);
                _tmpAlbum.meetupVideoThumbnailURL = _cursor.getString(_cursorIndexOfMeetupVideoThumbnailURL);
                _tmpAlbum.meetupQuestions = _cursor.getString(_cursorIndexOfMeetupQuestions);
                _tmpAlbum.meetupChallenges = _cursor.getString(_cursorIndexOfMeetupChallenges);
                if (_cursor.isNull(_cursorIndexOfCurrentGroupId)) {
                  _tmpAlbum.currentGroupId = null;
                } else {
                  _tmpAlbum.currentGroupId = _cursor.getInt(_cursorIndexOfCurrentGroupId);
                }
                if (_cursor.isNull(_cursorIndexOfCurrentGroupMemberId)) {
                  _tmpAlbum.currentGroupMemberId = null;
                } else {
                  _tmpAlbum.currentGroupMemberId = _cursor.getInt(_cursorIndexOfCurrentGroupMemberId);
                }
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfLastPlayed);
                _tmpAlbum.lastPlayed = Converters.calendarFromTimestamp(_tmp_2);
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfCompleted);
                _tmpAlbum.completed = Converters.calendarFromTimestamp(_tmp_3);
              } else  {
                _tmpAlbum = null;
              }
              _item = new AlbumWithTracks();
              if (!_cursor.isNull(_cursorIndexOfAlbumId)) {
                final Long _tmpKey = _cursor.getLong(_cursorIndexOfAlbumId);
                ArrayList<Track> _tracksCollection = _collectionTracks.get(_tmpKey);
                if (_tracksCollection == null) {
                  _tracksCollection = new ArrayList<Track>();
                  _collectionTracks.put(_tmpKey, _tracksCollection);
                }
                _item.tracks = _tracksCollection;
              }
              _item.album = _tmpAlbum;
              _result.add(_item);
            }
            // The IN query loads tracks for every listed album regardless of whether they are
            // completed, so each item carries its full track list, not just the finished tracks
            // that qualified it.
            __fetchRelationshiptracksAscomQuavefenMovecloserModelTrack(_collectionTracks);
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Lists unarchived albums whose completed column holds any value; only NULL versus non-NULL is
   * checked, not the time itself. resetAlbum removes an album from this list by writing NULL to
   * completed. There is no ORDER BY, so list order is the order SQLite returns.
   */
  @Override
  public LiveData<List<AlbumWithTracks>> getCompletedAlbums() {
    final String _sql = "SELECT * FROM albums where completed is not null and archived = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<AlbumWithTracks>>(__db.getQueryExecutor()) {
      private Observer _observer;

      @Override
      protected List<AlbumWithTracks> compute() {
        if (_observer == null) {
          // This filter reads only albums columns, but changes to tracks still trigger a recompute
          // because each item carries its track list.
          _observer = new Observer("tracks","albums") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        __db.beginTransaction();
        try {
          final Cursor _cursor = __db.query(_statement);
          try {
            final ArrayMap<Long, ArrayList<Track>> _collectionTracks = new ArrayMap<Long, ArrayList<Track>>();
            final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("albumId");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
            final int _cursorIndexOfImageURL = _cursor.getColumnIndexOrThrow("image_url");
            final int _cursorIndexOfImageThumb = _cursor.getColumnIndexOrThrow("image_thumb");
            final int _cursorIndexOfBlurredImagedURL = _cursor.getColumnIndexOrThrow("blurred_image_url");
            final int _cursorIndexOfMediaType = _cursor.getColumnIndexOrThrow("media_type");
            final int _cursorIndexOfArchived = _cursor.getColumnIndexOrThrow("archived");
            final int _cursorIndexOfFeatured = _cursor.getColumnIndexOrThrow("featured");
            final int _cursorIndexOfMeetupHowToUse = _cursor.getColumnIndexOrThrow("meetup_how_to_use");
            final int _cursorIndexOfMeetupCheckin = _cursor.getColumnIndexOrThrow("meetup_checkin");
            final int _cursorIndexOfMeetupPrayer = _cursor.getColumnIndexOrThrow("meetup_prayer");
            final int _cursorIndexOfMeetupVideoURL = _cursor.getColumnIndexOrThrow("meetup_video_url");
            final int _cursorIndexOfMeetupVideoThumbnailURL = _cursor.getColumnIndexOrThrow("meetup_video_thumbnail_url");
            final int _cursorIndexOfMeetupQuestions = _cursor.getColumnIndexOrThrow("meetup_questions");
            final int _cursorIndexOfMeetupChallenges = _cursor.getColumnIndexOrThrow("meetup_challenges");
            final int _cursorIndexOfCurrentGroupId = _cursor.getColumnIndexOrThrow("current_group_id");
            final int _cursorIndexOfCurrentGroupMemberId = _cursor.getColumnIndexOrThrow("current_group_member_id");
            final int _cursorIndexOfLastPlayed = _cursor.getColumnIndexOrThrow("lastPlayed");
            final int _cursorIndexOfCompleted = _cursor.getColumnIndexOrThrow("completed");
            // An album whose completed is set but whose tracks have all been reset still appears
            // here, because resetAlbumTracks does not touch albums.completed.
            final List<AlbumWithTracks> _result = new ArrayList<AlbumWithTracks>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final AlbumWithTracks _item;
              final Album _tmpAlbum;
              if (! (_cursor.isNull(_cursorIndexOfAlbumId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfAuthor) && _cursor.isNull(_cursorIndexOfImageURL) && _cursor.isNull(_cursorIndexOfImageThumb) && _cursor.isNull(_cursorIndexOfBlurredImagedURL) && _cursor.isNull(_cursorIndexOfMediaType) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfFeatured) && _cursor.isNull(_cursorIndexOfMeetupHowToUse) && _cursor.isNull(_cursorIndexOfMeetupCheckin) && _cursor.isNull(_cursorIndexOfMeetupPrayer) && _cursor.isNull(_cursorIndexOfMeetupVideoURL) && _cursor.isNull(_cursorIndexOfMeetupVideoThumbnailURL) && _cursor.isNull(_cursorIndexOfMeetupQuestions) && _cursor.isNull(_cursorIndexOfMeetupChallenges) && _cursor.isNull(_cursorIndexOfCurrentGroupId) && _cursor.isNull(_cursorIndexOfCurrentGroupMemberId) && _cursor.isNull(_cursorIndexOfLastPlayed) && _cursor.isNull(_cursorIndexOfCompleted))) {
                _tmpAlbum = new Album();
                _tmpAlbum.albumId = _cursor.getInt(_cursorIndexOfAlbumId);
                _tmpAlbum.title = _cursor.getString(_cursorIndexOfTitle);
                _tmpAlbum.description = _cursor.getString(_cursorIndexOfDescription);
                _tmpAlbum.author = _cursor.getString(_cursorIndexOfAuthor);
                _tmpAlbum.imageURL = _cursor.getString(_cursorIndexOfImageURL);
                _tmpAlbum.imageThumb = _cursor.getString(_cursorIndexOfImageThumb);
                _tmpAlbum.blurredImagedURL = _cursor.getString(_cursorIndexOfBlurredImagedURL);
                _tmpAlbum.mediaType = _cursor.getString(_cursorIndexOfMediaType);
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfArchived)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getInt(_cursorIndexOfArchived);
                }
                _tmpAlbum.archived = _tmp == null ? null : _tmp != 0;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfFeatured)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getInt(_cursorIndexOfFeatured);
                }
                _tmpAlbum.featured = _tmp_1 == null ? null : _tmp_1 != 0;
                _tmpAlbum.meetupHowToUse = _cursor.getString(_cursorIndexOfMeetupHowToUse);
                _tmpAlbum.meetupCheckin = _cursor.getString(_cursorIndexOfMeetupCheckin);
                _tmpAlbum.meetupPrayer = _cursor.getString(_cursorIndexOfMeetupPrayer);
                _tmpAlbum.meetupVideoURL = _cursor.getString(_cursorIndexOfMeetupVideoURL);
                _tmpAlbum.meetupVideoThumbnailURL = _cursor.getString(_cursorIndexOfMeetupVideoThumbnailURL);
                _tmpAlbum.meetupQuestions = _cursor.getString(_cursorIndexOfMeetupQuestions);
                _tmpAlbum.meetupChallenges = _cursor.getString(_cursorIndexOfMeetupChallenges);
                if (_cursor.isNull(_cursorIndexOfCurrentGroupId)) {
                  _tmpAlbum.currentGroupId = null;
                } else {
                  _tmpAlbum.currentGroupId = _cursor.getInt(_cursorIndexOfCurrentGroupId);
                }
                if (_cursor.isNull(_cursorIndexOfCurrentGroupMemberId)) {
                  _tmpAlbum.currentGroupMemberId = null;
                } else {
                  _tmpAlbum.currentGroupMemberId = _cursor.getInt(_cursorIndexOfCurrentGroupMemberId);
                }
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfLastPlayed);
                _tmpAlbum.lastPlayed = Converters.calendarFromTimestamp(_tmp_2);
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfCompleted);
                _tmpAlbum.completed = Converters.calendarFromTimestamp(_tmp_3);
              } else  {
                _tmpAlbum = null;
              }
              _item = new AlbumWithTracks();
              if (!_cursor.isNull(_cursorIndexOfAlbumId)) {
                final Long _tmpKey = _cursor.getLong(_cursorIndexOfAlbumId);
                ArrayList<Track> _tracksCollection = _collectionTracks.get(_tmpKey);
                if (_tracksCollection == null) {
                  _tracksCollection = new ArrayList<Track>();
                  _collectionTracks.put(_tmpKey, _tracksCollection);
                }
                _item.tracks = _tracksCollection;
              }
              _item.album = _tmpAlbum;
              _result.add(_item);
            }
            __fetchRelationshiptracksAscomQuavefenMovecloserModelTrack(_collectionTracks);
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Lists unarchived albums that have neither been played nor completed, with both timestamp
   * columns NULL. It never shares an album with getCompletedAlbums. An album with NULL lastPlayed
   * but a completed track appears both here and in getRecentAlbums, because that track satisfies
   * the recent query's subquery.
   */
  @Override
  public LiveData<List<AlbumWithTracks>> getSuggestedAlbums() {
    final String _sql = "SELECT * FROM albums where completed is null and lastPlayed is null and archived = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<AlbumWithTracks>>(__db.getQueryExecutor()) {
      private Observer _observer;

      @Override
      protected List<AlbumWithTracks> compute() {
        if (_observer == null) {
          // Writes that only change tracks cannot change which albums match this filter, but they
          // still cause a recompute, which may publish the same albums with updated track lists.
          _observer = new Observer("tracks","albums") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        __db.beginTransaction();
        try {
          final Cursor _cursor = __db.query(_statement);
          try {
            final ArrayMap<Long, ArrayList<Track>> _collectionTracks = new ArrayMap<Long, ArrayList<Track>>();
            final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("albumId");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
            final int _cursorIndexOfImageURL = _cursor.getColumnIndexOrThrow("image_url");
            final int _cursorIndexOfImageThumb = _cursor.getColumnIndexOrThrow("image_thumb");
            final int _cursorIndexOfBlurredImagedURL = _cursor.getColumnIndexOrThrow("blurred_image_url");
            final int _cursorIndexOfMediaType = _cursor.getColumnIndexOrThrow("media_type");
            final int _cursorIndexOfArchived = _cursor.getColumnIndexOrThrow("archived");
            final int _cursorIndexOfFeatured = _cursor.getColumnIndexOrThrow("featured");
            final int _cursorIndexOfMeetupHowToUse = _cursor.getColumnIndexOrThrow("meetup_how_to_use");
            final int _cursorIndexOfMeetupCheckin = _cursor.getColumnIndexOrThrow("meetup_checkin");
            final int _cursorIndexOfMeetupPrayer = _cursor.getColumnIndexOrThrow("meetup_prayer");
            final int _cursorIndexOfMeetupVideoURL = _cursor.getColumnIndexOrThrow("meetup_video_url");
            final int _cursorIndexOfMeetupVideoThumbnailURL = _cursor.getColumnIndexOrThrow("meetup_video_thumbnail_url");
            final int _cursorIndexOfMeetupQuestions = _cursor.getColumnIndexOrThrow("meetup_questions");
            final int _cursorIndexOfMeetupChallenges = _cursor.getColumnIndexOrThrow("meetup_challenges");
            final int _cursorIndexOfCurrentGroupId = _cursor.getColumnIndexOrThrow("current_group_id");
            final int _cursorIndexOfCurrentGroupMemberId = _cursor.getColumnIndexOrThrow("current_group_member_id");
            final int _cursorIndexOfLastPlayed = _cursor.getColumnIndexOrThrow("lastPlayed");
            final int _cursorIndexOfCompleted = _cursor.getColumnIndexOrThrow("completed");
            // Once an album receives a lastPlayed value it drops out of this list on the next
            // recompute, since lastPlayed is null is then false.
            final List<AlbumWithTracks> _result = new ArrayList<AlbumWithTracks>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final AlbumWithTracks _item;
              final Album _tmpAlbum;
              if (! (_cursor.isNull(_cursorIndexOfAlbumId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfAuthor) && _cursor.isNull(_cursorIndexOfImageURL) && _cursor.isNull(_cursorIndexOfImageThumb) && _cursor.isNull(_cursorIndexOfBlurredImagedURL) && _cursor.isNull(_cursorIndexOfMediaType) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfFeatured) && _cursor.isNull(_cursorIndexOfMeetupHowToUse) && _cursor.isNull(_cursorIndexOfMeetupCheckin) && _cursor.isNull(_cursorIndexOfMeetupPrayer) && _cursor.isNull(_cursorIndexOfMeetupVideoURL) && _cursor.isNull(_cursorIndexOfMeetupVideoThumbnailURL) && _cursor.isNull(_cursorIndexOfMeetupQuestions) && _cursor.isNull(_cursorIndexOfMeetupChallenges) && _cursor.isNull(_cursorIndexOfCurrentGroupId) && _cursor.isNull(_cursorIndexOfCurrentGroupMemberId) && _cursor.isNull(_cursorIndexOfLastPlayed) && _cursor.isNull(_cursorIndexOfCompleted))) {
                _tmpAlbum = new Album();
                _tmpAlbum.albumId = _cursor.getInt(_cursorIndexOfAlbumId);
                _tmpAlbum.title = _cursor.getString(_cursorIndexOfTitle);
                _tmpAlbum.description = _cursor.getString(_cursorIndexOfDescription);
                _tmpAlbum.author = _cursor.getString(_cursorIndexOfAuthor);
                _tmpAlbum.imageURL = _cursor.getString(_cursorIndexOfImageURL);
                _tmpAlbum.imageThumb = _cursor.getString(_cursorIndexOfImageThumb);
                _tmpAlbum.blurredImagedURL = _cursor.getString(_cursorIndexOfBlurredImagedURL);
                _tmpAlbum.mediaType = _cursor.getString(_cursorIndexOfMediaType);
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfArchived)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getInt(_cursorIndexOfArchived);
                }
                _tmpAlbum.archived = _tmp == null ? null : _tmp != 0;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfFeatured)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getInt(_cursorIndexOfFeatured);
                }
                _tmpAlbum.featured = _tmp_1 == null ? null : _tmp_1 != 0;
                _tmpAlbum.meetupHowToUse = _cursor.getString(_cursorIndexOfMeetupHowToUse);
                _tmpAlbum.meetupCheckin = _cursor.getString(_cursorIndexOfMeetupCheckin);
                _tmpAlbum.meetupPrayer = _cursor.getString(_cursorIndexOfMeetupPrayer);
                _tmpAlbum.meetupVideoURL = _cursor.getString(_cursorIndexOfMeetupVideoURL);
                _tmpAlbum.meetupVideoThumbnailURL = _cursor.getString(_cursorIndexOfMeetupVideoThumbnailURL);
                _tmpAlbum.meetupQuestions = _cursor.getString(_cursorIndexOfMeetupQuestions);
                _tmpAlbum.meetupChallenges = _cursor.getString(_cursorIndexOfMeetupChallenges);
                if (_cursor.isNull(_cursorIndexOfCurrentGroupId)) {
                  _tmpAlbum.currentGroupId = null;
                } else {
                  _tmpAlbum.currentGroupId = _cursor.getInt(_cursorIndexOfCurrentGroupId);
                }
                if (_cursor.isNull(_cursorIndexOfCurrentGroupMemberId)) {
                  _tmpAlbum.currentGroupMemberId = null;
                } else {
                  _tmpAlbum.currentGroupMemberId = _cursor.getInt(_cursorIndexOfCurrentGroupMemberId);
                }
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfLastPlayed);
                _tmpAlbum.lastPlayed = Converters.calendarFromTimestamp(_tmp_2);
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfCompleted);
                _tmpAlbum.completed = Converters.calendarFromTimestamp(_tmp_3);
              } else  {
                _tmpAlbum = null;
              }
              _item = new AlbumWithTracks();
              if (!_cursor.isNull(_cursorIndexOfAlbumId)) {
                final Long _tmpKey = _cursor.getLong(_cursorIndexOfAlbumId);
                ArrayList<Track> _tracksCollection = _collectionTracks.get(_tmpKey);
                if (_tracksCollection == null) {
                  _tracksCollection = new ArrayList<Track>();
                  _collectionTracks.put(_tmpKey, _tracksCollection);
                }
                _item.tracks = _tracksCollection;
              }
              _item.album = _tmpAlbum;
              _result.add(_item);
            }
            __fetchRelationshiptracksAscomQuavefenMovecloserModelTrack(_collectionTracks);
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Counts the tracks of one album that have a completed value and archived equal to 0; tracks
   * with archived NULL are not counted. It runs one query without a transaction. With a null
   * albumId the comparison matches nothing and the count is 0. The null branches cover a cursor
   * with no row or a NULL value, which count(*) without GROUP BY does not produce, since it always
   * returns one row.
   */
  @Override
  public Integer numberOfCompletedTracks(Integer albumId) {
    final String _sql = "SELECT count(*) FROM tracks where completed is not null and album_id = ? and archived = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (albumId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, albumId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final Integer _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        // Column 0 is read by position because the result has exactly one column, the count.
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists unarchived albums whose featured column is exactly 1. bind writes 1 for true, so albums
   * inserted with featured = true match, while false (0) and null (NULL) do not. A stored 2 would
   * read back as true in Album yet fail this filter.
   */
  @Override
  public LiveData<List<AlbumWithTracks>> getFeaturedAlbums() {
    final String _sql = "SELECT * FROM albums where featured = 1 and archived = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<AlbumWithTracks>>(__db.getQueryExecutor()) {
      private Observer _observer;

      @Override
      protected List<AlbumWithTracks> compute() {
        if (_observer == null) {
          _observer = new Observer("tracks","albums") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        __db.beginTransaction();
        try {
          final Cursor _cursor = __db.query(_statement);
          try {
            final ArrayMap<Long, ArrayList<Track>> _collectionTracks = new ArrayMap<Long, ArrayList<Track>>();
            final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("albumId");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
            final int _cursorIndexOfImageURL = _cursor.getColumnIndexOrThrow("image_url");
            final int _cursorIndexOfImageThumb = _cursor.getColumnIndexOrThrow("image_thumb");
            final int _cursorIndexOfBlurredImagedURL = _cursor.getColumnIndexOrThrow("blurred_image_url");
            final int _cursorIndexOfMediaType = _cursor.getColumnIndexOrThrow("media_type");
            final int _cursorIndexOfArchived = _cursor.getColumnIndexOrThrow("archived");
            final int _cursorIndexOfFeatured = _cursor.getColumnIndexOrThrow("featured");
            final int _cursorIndexOfMeetupHowToUse = _cursor.getColumnIndexOrThrow("meetup_how_to_use");
            final int _cursorIndexOfMeetupCheckin = _cursor.getColumnIndexOrThrow("meetup_checkin");
            final int _cursorIndexOfMeetupPrayer = _cursor.getColumnIndexOrThrow("meetup_prayer");
            final int _cursorIndexOfMeetupVideoURL = _cursor.getColumnIndexOrThrow("meetup_video_url");
            final int _cursorIndexOfMeetupVideoThumbnailURL = _cursor.getColumnIndexOrThrow("meetup_video_thumbnail_url");
            final int _cursorIndexOfMeetupQuestions = _cursor.getColumnIndexOrThrow("meetup_questions");
            final int _cursorIndexOfMeetupChallenges = _cursor.getColumnIndexOrThrow("meetup_challenges");
            final int _cursorIndexOfCurrentGroupId = _cursor.getColumnIndexOrThrow("current_group_id");
            final int _cursorIndexOfCurrentGroupMemberId = _cursor.getColumnIndexOrThrow("current_group_member_id");
            final int _cursorIndexOfLastPlayed = _cursor.getColumnIndexOrThrow("lastPlayed");
            final int _cursorIndexOfCompleted = _cursor.getColumnIndexOrThrow("completed");
            final List<AlbumWithTracks> _result = new ArrayList<AlbumWithTracks>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final AlbumWithTracks _item;
              final Album _tmpAlbum;
              if (! (_cursor.isNull(_cursorIndexOfAlbumId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfAuthor) && _cursor.isNull(_cursorIndexOfImageURL) && _cursor.isNull(_cursorIndexOfImageThumb) && _cursor.isNull(_cursorIndexOfBlurredImagedURL) && _cursor.isNull(_cursorIndexOfMediaType) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfFeatured) && _cursor.isNull(_cursorIndexOfMeetupHowToUse) && _cursor.isNull(_cursorIndexOfMeetupCheckin) && _cursor.isNull(_cursorIndexOfMeetupPrayer) && _cursor.isNull(_cursorIndexOfMeetupVideoURL) && _cursor.isNull(_cursorIndexOfMeetupVideoThumbnailURL) && _cursor.isNull(_cursorIndexOfMeetupQuestions) && _cursor.isNull(_cursorIndexOfMeetupChallenges) && _cursor.isNull(_cursorIndexOfCurrentGroupId) && _cursor.isNull(_cursorIndexOfCurrentGroupMemberId) && _cursor.isNull(_cursorIndexOfLastPlayed) && _cursor.isNull(_cursorIndexOfCompleted))) {
                _tmpAlbum = new Album();
                _tmpAlbum.albumId = _cursor.getInt(_cursorIndexOfAlbumId);
                _tmpAlbum.title = _cursor.getString(_cursorIndexOfTitle);
                _tmpAlbum.description = _cursor.getString(_cursorIndexOfDescription);
                _tmpAlbum.author = _cursor.getString(_cursorIndexOfAuthor);
                _tmpAlbum.imageURL = _cursor.getString(_cursorIndexOfImageURL);
                _tmpAlbum.imageThumb = _cursor.getString(_cursorIndexOfImageThumb);
                _tmpAlbum.blurredImagedURL = _cursor.getString(_cursorIndexOfBlurredImagedURL);
                _tmpAlbum.mediaType = _cursor.getString(_cursorIndexOfMediaType);
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfArchived)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getInt(_cursorIndexOfArchived);
                }
                _tmpAlbum.archived = _tmp == null ? null : _tmp != 0;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfFeatured)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getInt(_cursorIndexOfFeatured);
                }
                _tmpAlbum.featured = _tmp_1 == null ? null : _tmp_1 != 0;
                _tmpAlbum.meetupHowToUse = _cursor.getString(_cursorIndexOfMeetupHowToUse);
                _tmpAlbum.meetupCheckin = _cursor.getString(_cursorIndexOfMeetupCheckin);
                _tmpAlbum.meetupPrayer = _cursor.getString(_cursorIndexOfMeetupPrayer);
                _tmpAlbum.meetupVideoURL = _cursor.getString(_cursorIndexOfMeetupVideoURL);
                _tmpAlbum.meetupVideoThumbnailURL = _cursor.getString(_cursorIndexOfMeetupVideoThumbnailURL);
                _tmpAlbum.meetupQuestions = _cursor.getString(_cursorIndexOfMeetupQuestions);
                _tmpAlbum.meetupChallenges = _cursor.getString(_cursorIndexOfMeetupChallenges);
                if (_cursor.isNull(_cursorIndexOfCurrentGroupId)) {
                  _tmpAlbum.currentGroupId = null;
                } else {
                  _tmpAlbum.currentGroupId = _cursor.getInt(_cursorIndexOfCurrentGroupId);
                }
                if (_cursor.isNull(_cursorIndexOfCurrentGroupMemberId)) {
                  _tmpAlbum.currentGroupMemberId = null;
                } else {
                  _tmpAlbum.currentGroupMemberId = _cursor.getInt(_cursorIndexOfCurrentGroupMemberId);
                }
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfLastPlayed);
                _tmpAlbum.lastPlayed = Converters.calendarFromTimestamp(_tmp_2);
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfCompleted);
                _tmpAlbum.completed = Converters.calendarFromTimestamp(_tmp_3);
              } else  {
                _tmpAlbum = null;
              }
              _item = new AlbumWithTracks();
              if (!_cursor.isNull(_cursorIndexOfAlbumId)) {
                final Long _tmpKey = _cursor.getLong(_cursorIndexOfAlbumId);
                ArrayList<Track> _tracksCollection = _collectionTracks.get(_tmpKey);
                if (_tracksCollection == null) {
                  _tracksCollection = new ArrayList<Track>();
                  _collectionTracks.put(_tmpKey, _tracksCollection);
                }
                _item.tracks = _tracksCollection;
              }
              _item.album = _tmpAlbum;
              _result.add(_item);
            }
            __fetchRelationshiptracksAscomQuavefenMovecloserModelTrack(_collectionTracks);
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Lists unarchived albums whose media_type equals the text 'Audio'. Albums with a NULL
   * media_type, or any value other than 'Audio' or 'Video', appear in neither this list nor
   * getVideoAlbums.
   */
  @Override
  public LiveData<List<AlbumWithTracks>> getAudioAlbums() {
    final String _sql = "SELECT * FROM albums where media_type = 'Audio' and archived = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<AlbumWithTracks>>(__db.getQueryExecutor()) {
      private Observer _observer;

      @Override
      protected List<AlbumWithTracks> compute() {
        if (_observer == null) {
          _observer = new Observer("tracks","albums") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        __db.beginTransaction();
        try {
          final Cursor _cursor = __db.query(_statement);
          try {
            final ArrayMap<Long, ArrayList<Track>> _collectionTracks = new ArrayMap<Long, ArrayList<Track>>();
            final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("albumId");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
            final int _cursorIndexOfImageURL = _cursor.getColumnIndexOrThrow("image_url");
            final int _cursorIndexOfImageThumb = _cursor.getColumnIndexOrThrow("image_thumb");
            final int _cursorIndexOfBlurredImagedURL = _cursor.getColumnIndexOrThrow("blurred_image_url");
            final int _cursorIndexOfMediaType = _cursor.getColumnIndexOrThrow("media_type");
            final int _cursorIndexOfArchived = _cursor.getColumnIndexOrThrow("archived");
            final int _cursorIndexOfFeatured = _cursor.getColumnIndexOrThrow("featured");
            final int _cursorIndexOfMeetupHowToUse = _cursor.getColumnIndexOrThrow("meetup_how_to_use");
            final int _cursorIndexOfMeetupCheckin = _cursor.getColumnIndexOrThrow("meetup_checkin");
            final int _cursorIndexOfMeetupPrayer = _cursor.getColumnIndexOrThrow("meetup_prayer");
            final int _cursorIndexOfMeetupVideoURL = _cursor.getColumnIndexOrThrow("meetup_video_url");
            final int _cursorIndexOfMeetupVideoThumbnailURL = _cursor.getColumnIndexOrThrow("meetup_video_thumbnail_url");
            final int _cursorIndexOfMeetupQuestions = _cursor.getColumnIndexOrThrow("meetup_questions");
            final int _cursorIndexOfMeetupChallenges = _cursor.getColumnIndexOrThrow("meetup_challenges");
            final int _cursorIndexOfCurrentGroupId = _cursor.getColumnIndexOrThrow("current_group_id");
            final int _cursorIndexOfCurrentGroupMemberId = _cursor.getColumnIndexOrThrow("current_group_member_id");
            final int _cursorIndexOfLastPlayed = _cursor.getColumnIndexOrThrow("lastPlayed");
            final int _cursorIndexOfCompleted = _cursor.getColumnIndexOrThrow("completed");
            final List<AlbumWithTracks> _result = new ArrayList<AlbumWithTracks>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final AlbumWithTracks _item;
              final Album _tmpAlbum;
              if (! (_cursor.isNull(_cursorIndexOfAlbumId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfAuthor) && _cursor.isNull(_cursorIndexOfImageURL) && _cursor.isNull(_cursorIndexOfImageThumb) && _cursor.isNull(_cursorIndexOfBlurredImagedURL) && _cursor.isNull(_cursorIndexOfMediaType) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfFeatured) && _cursor.isNull(_cursorIndexOfMeetupHowToUse) && _cursor.isNull(_cursorIndexOfMeetupCheckin) && _cursor.isNull(_cursorIndexOfMeetupPrayer) && _cursor.isNull(_cursorIndexOfMeetupVideoURL) && _cursor.isNull(_cursorIndexOfMeetupVideoThumbnailURL) && _cursor.isNull(_cursorIndexOfMeetupQuestions) && _cursor.isNull(_cursorIndexOfMeetupChallenges) && _cursor.isNull(_cursorIndexOfCurrentGroupId) && _cursor.isNull(_cursorIndexOfCurrentGroupMemberId) && _cursor.isNull(_cursorIndexOfLastPlayed) && _cursor.isNull(_cursorIndexOfCompleted))) {
                _tmpAlbum = new Album();
                _tmpAlbum.albumId = _cursor.getInt(_cursorIndexOfAlbumId);
                _tmpAlbum.title = _cursor.getString(_cursorIndexOfTitle);
                _tmpAlbum.description = _cursor.getString(_cursorIndexOfDescription);
                _tmpAlbum.author = _cursor.getString(_cursorIndexOfAuthor);
                _tmpAlbum.imageURL = _cursor.getString(_cursorIndexOfImageURL);
                _tmpAlbum.imageThumb = _cursor.getString(_cursorIndexOfImageThumb);
                _tmpAlbum.blurredImagedURL = _cursor.getString(_cursorIndexOfBlurredImagedURL);
                _tmpAlbum.mediaType = _cursor.getString(_cursorIndexOfMediaType);
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfArchived)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getInt(_cursorIndexOfArchived);
                }
                _tmpAlbum.archived = _tmp == null ? null : _tmp != 0;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfFeatured)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getInt(_cursorIndexOfFeatured);
                }
                _tmpAlbum.featured = _tmp_1 == null ? null : _tmp_1 != 0;
                _tmpAlbum.meetupHowToUse = _cursor.getString(_cursorIndexOfMeetupHowToUse);
                _tmpAlbum.meetupCheckin = _cursor.getString(_cursorIndexOfMeetupCheckin);
                _tmpAlbum.meetupPrayer = _cursor.getString(_cursorIndexOfMeetupPrayer);
                _tmpAlbum.meetupVideoURL = _cursor.getString(_cursorIndexOfMeetupVideoURL);
                _tmpAlbum.meetupVideoThumbnailURL = _cursor.getString(_cursorIndexOfMeetupVideoThumbnailURL);
                _tmpAlbum.meetupQuestions = _cursor.getString(_cursorIndexOfMeetupQuestions);
                _tmpAlbum.meetupChallenges = _cursor.getString(_cursorIndexOfMeetupChallenges);
                if (_cursor.isNull(_cursorIndexOfCurrentGroupId)) {
                  _tmpAlbum.currentGroupId = null;
                } else {
                  _tmpAlbum.currentGroupId = _cursor.getInt(_cursorIndexOfCurrentGroupId);
                }
                if (_cursor.isNull(_cursorIndexOfCurrentGroupMemberId)) {
                  _tmpAlbum.currentGroupMemberId = null;
                } else {
                  _tmpAlbum.currentGroupMemberId = _cursor.getInt(_cursorIndexOfCurrentGroupMemberId);
                }
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfLastPlayed);
                _tmpAlbum.lastPlayed = Converters.calendarFromTimestamp(_tmp_2);
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfCompleted);
                _tmpAlbum.completed = Converters.calendarFromTimestamp(_tmp_3);
              } else  {
                _tmpAlbum = null;
              }
              _item = new AlbumWithTracks();
              if (!_cursor.isNull(_cursorIndexOfAlbumId)) {
                final Long _tmpKey = _cursor.getLong(_cursorIndexOfAlbumId);
                ArrayList<Track> _tracksCollection = _collectionTracks.get(_tmpKey);
                if (_tracksCollection == null) {
                  _tracksCollection = new ArrayList<Track>();
                  _collectionTracks.put(_tmpKey, _tracksCollection);
                }
                _item.tracks = _tracksCollection;
              }
              _item.album = _tmpAlbum;
              _result.add(_item);
            }
            __fetchRelationshiptracksAscomQuavefenMovecloserModelTrack(_collectionTracks);
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Lists unarchived albums whose media_type equals 'Video'. This list never shares an album with
   * getAudioAlbums, since one row's media_type cannot equal both strings.
   */
  @Override
  public LiveData<List<AlbumWithTracks>> getVideoAlbums() {
    final String _sql = "SELECT * FROM albums where media_type = 'Video' and archived = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<AlbumWithTracks>>(__db.getQueryExecutor()) {
      private Observer _observer;

      @Override
      protected List<AlbumWithTracks> compute() {
        if (_observer == null) {
          _observer = new Observer("tracks","albums") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        __db.beginTransaction();
        try {
          final Cursor _cursor = __db.query(_statement);
          try {
            final ArrayMap<Long, ArrayList<Track>> _collectionTracks = new ArrayMap<Long, ArrayList<Track>>();
            final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("albumId");
            final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
            final int _cursorIndexOfImageURL = _cursor.getColumnIndexOrThrow("image_url");
            final int _cursorIndexOfImageThumb = _cursor.getColumnIndexOrThrow("image_thumb");
            final int _cursorIndexOfBlurredImagedURL = _cursor.getColumnIndexOrThrow("blurred_image_url");
            final int _cursorIndexOfMediaType = _cursor.getColumnIndexOrThrow("media_type");
            final int _cursorIndexOfArchived = _cursor.getColumnIndexOrThrow("archived");
            final int _cursorIndexOfFeatured = _cursor.getColumnIndexOrThrow("featured");
            final int _cursorIndexOfMeetupHowToUse = _cursor.getColumnIndexOrThrow("meetup_how_to_use");
            final int _cursorIndexOfMeetupCheckin = _cursor.getColumnIndexOrThrow("meetup_checkin");
            final int _cursorIndexOfMeetupPrayer = _cursor.getColumnIndexOrThrow("meetup_prayer");
            final int _cursorIndexOfMeetupVideoURL = _cursor.getColumnIndexOrThrow("meetup_video_url");
            final int _cursorIndexOfMeetupVideoThumbnailURL = _cursor.getColumnIndexOrThrow("meetup_video_thumbnail_url");
            final int _cursorIndexOfMeetupQuestions = _cursor.getColumnIndexOrThrow("meetup_questions");
            final int _cursorIndexOfMeetupChallenges = _cursor.getColumnIndexOrThrow("meetup_challenges");
            final int _cursorIndexOfCurrentGroupId = _cursor.getColumnIndexOrThrow("current_group_id");
            final int _cursorIndexOfCurrentGroupMemberId = _cursor.getColumnIndexOrThrow("current_group_member_id");
            final int _cursorIndexOfLastPlayed = _cursor.getColumnIndexOrThrow("lastPlayed");
            final int _cursorIndexOfCompleted = _cursor.getColumnIndexOrThrow("completed");
            final List<AlbumWithTracks> _result = new ArrayList<AlbumWithTracks>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final AlbumWithTracks _item;
              final Album _tmpAlbum;
              if (! (_cursor.isNull(_cursorIndexOfAlbumId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfAuthor) && _cursor.isNull(_cursorIndexOfImageURL) && _cursor.isNull(_cursorIndexOfImageThumb) && _cursor.isNull(_cursorIndexOfBlurredImagedURL) && _cursor.isNull(_cursorIndexOfMediaType) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfFeatured) && _cursor.isNull(_cursorIndexOfMeetupHowToUse) && _cursor.isNull(_cursorIndexOfMeetupCheckin) && _cursor.isNull(_cursorIndexOfMeetupPrayer) && _cursor.isNull(_cursorIndexOfMeetupVideoURL) && _cursor.isNull(_cursorIndexOfMeetupVideoThumbnailURL) && _cursor.isNull(_cursorIndexOfMeetupQuestions) && _cursor.isNull(_cursorIndexOfMeetupChallenges) && _cursor.isNull(_cursorIndexOfCurrentGroupId) && _cursor.isNull(_cursorIndexOfCurrentGroupMemberId) && _cursor.isNull(_cursorIndexOfLastPlayed) && _cursor.isNull(_cursorIndexOfCompleted))) {
                _tmpAlbum = new Album();
                _tmpAlbum.albumId = _cursor.getInt(_cursorIndexOfAlbumId);
                _tmpAlbum.title = _cursor.getString(_cursorIndexOfTitle);
                _tmpAlbum.description = _cursor.getString(_cursorIndexOfDescription);
                _tmpAlbum.author = _cursor.getString(_cursorIndexOfAuthor);
                _tmpAlbum.imageURL = _cursor.getString(_cursorIndexOfImageURL);
                _tmpAlbum.imageThumb = _cursor.getString(_cursorIndexOfImageThumb);
                _tmpAlbum.blurredImagedURL = _cursor.getString(_cursorIndexOfBlurredImagedURL);
                _tmpAlbum.mediaType = _cursor.getString(_cursorIndexOfMediaType);
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfArchived)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getInt(_cursorIndexOfArchived);
                }
                _tmpAlbum.archived = _tmp == null ? null : _tmp != 0;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfFeatured)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getInt(_cursorIndexOfFeatured);
                }
                _tmpAlbum.featured = _tmp_1 == null ? null : _tmp_1 != 0;
                _tmpAlbum.meetupHowToUse = _cursor.getString(_cursorIndexOfMeetupHowToUse);
                _tmpAlbum.meetupCheckin = _cursor.getString(_cursorIndexOfMeetupCheckin);
                _tmpAlbum.meetupPrayer = _cursor.getString(_cursorIndexOfMeetupPrayer);
                _tmpAlbum.meetupVideoURL = _cursor.getString(_cursorIndexOfMeetupVideoURL);
                _tmpAlbum.meetupVideoThumbnailURL = _cursor.getString(_cursorIndexOfMeetupVideoThumbnailURL);
                _tmpAlbum.meetupQuestions = _cursor.getString(_cursorIndexOfMeetupQuestions);
                _tmpAlbum.meetupChallenges = _cursor.getString(_cursorIndexOfMeetupChallenges);
                if (_cursor.isNull(_cursorIndexOfCurrentGroupId)) {
                  _tmpAlbum.currentGroupId = null;
                } else {
                  _tmpAlbum.currentGroupId = _cursor.getInt(_cursorIndexOfCurrentGroupId);
                }
                if (_cursor.isNull(_cursorIndexOfCurrentGroupMemberId)) {
                  _tmpAlbum.currentGroupMemberId = null;
                } else {
                  _tmpAlbum.currentGroupMemberId = _cursor.getInt(_cursorIndexOfCurrentGroupMemberId);
                }
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfLastPlayed);
                _tmpAlbum.lastPlayed = Converters.calendarFromTimestamp(_tmp_2);
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfCompleted);
                _tmpAlbum.completed = Converters.calendarFromTimestamp(_tmp_3);
              } else  {
                _tmpAlbum = null;
              }
              _item = new AlbumWithTracks();
              if (!_cursor.isNull(_cursorIndexOfAlbumId)) {
                final Long _tmpKey = _cursor.getLong(_cursorIndexOfAlbumId);
                ArrayList<Track> _tracksCollection = _collectionTracks.get(_tmpKey);
                if (_tracksCollection == null) {
                  _tracksCollection = new ArrayList<Track>();
                  _collectionTracks.put(_tmpKey, _tracksCollection);
                }
                _item.tracks = _tracksCollection;
              }
              _item.album = _tmpAlbum;
              _result.add(_item);
            }
            __fetchRelationshiptracksAscomQuavefenMovecloserModelTrack(_collectionTracks);
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Fills the track lists in _map from the tracks table. Each key is an album id, and each tracks
   * row whose album_id matches a key becomes a Track appended to that key's list. Lists are
   * changed in place and nothing is returned, so callers must keep references to the same list
   * objects. No archived filter is applied, so archived tracks are included.
   */
  private void __fetchRelationshiptracksAscomQuavefenMovecloserModelTrack(
      final ArrayMap<Long, ArrayList<Track>> _map) {
    final Set<Long> __mapKeySet = _map.keySet();
    // An empty map returns before any SQL is built, since an IN list needs at least one
    // placeholder. This is the path taken when the album query found no rows.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // SQLite by default allows at most 999 bound parameters per statement, so larger maps are
    // split into chunks of 999 keys. Each chunk is fetched by a recursive call that takes the
    // single-query path below. For 2500 album ids the calls get 999, 999 and then 502 keys.
    if (_map.size() > 999) {
      ArrayMap<Long, ArrayList<Track>> _tmpInnerMap = new ArrayMap<Long, ArrayList<Track>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full chunk is fetched and a fresh map started. The chunk holds the same list objects
        // as _map, so filling the chunk fills the caller's lists.
        if (_tmpIndex == 999) {
          __fetchRelationshiptracksAscomQuavefenMovecloserModelTrack(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<Long, ArrayList<Track>>(999);
          _tmpIndex = 0;
        }
      }
      // Fetches the remainder. When the size is an exact multiple of 999, _tmpIndex is 0 here and
      // no empty call is made; with 1998 ids two calls run and this branch is skipped.
      if (_tmpIndex > 0) {
        __fetchRelationshiptracksAscomQuavefenMovecloserModelTrack(_tmpInnerMap);
      }
      // Returning here keeps the single-query path below from ever running with more than 999
      // keys.
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The columns are named explicitly, so each name here must match the one passed to
    // getColumnIndexOrThrow below. The IN list receives one placeholder per key.
    _stringBuilder.append("SELECT `trackId`,`title`,`description`,`authors`,`track_number`,`image _url`,`media_url`,`devotional`,`scripture`,`credit_name`,`credit_image`,`credit_link`,`credit_title`,`credit_bio`,`credit_text`,`archived`,`lastPlayed`,`completed`,`album_id` FROM `tracks` WHERE `album_id` IN (");
    final int _inputSize = __mapKeySet.size();
    // appendPlaceholders writes one ? per key separated by commas; for example, 3 keys give ?,?,?
    // inside the parentheses.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // The argument count equals the key count, so the pooled query has exactly as many slots as
    // the loop below binds.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in keySet iteration order starting at index 1. The order does not matter for
    // IN, only that every key gets exactly one slot.
    for (Long _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // This helper opens no transaction of its own; when called from the methods above, it runs
    // inside the transaction they opened.
    final Cursor _cursor = __db.query(_stmt);
    try {
      // getColumnIndex returns -1 instead of throwing when album_id is absent. No track could then
      // be matched to an album, so the helper returns with the lists unfilled, and the finally
      // block still closes the cursor.
      final int _itemKeyIndex = _cursor.getColumnIndex("album_id");
      if (_itemKeyIndex == -1) {
        return;
      }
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
      // album_id is looked up twice: _itemKeyIndex picks the list, and this index fills
      // Track.albumId. Both refer to the same column.
      final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("album_id");
      while(_cursor.moveToNext()) {
        final Long _tmpKey;
        // A NULL album_id cannot match any key, so such rows are skipped. The IN filter already
        // excludes them, because NULL IN (...) is not true.
        if (_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getLong(_itemKeyIndex);
        }
        if (_tmpKey != null) {
          // The lookup uses a Long read with getLong, matching the Long keys the callers store. An
          // Integer key would not equal a Long one, and every lookup would miss.
          final ArrayList<Track> _tmpRelation = _map.get(_tmpKey);
          // A row whose id has no list is ignored rather than given a new list, so only the albums
          // the caller asked for collect tracks.
          if (_tmpRelation != null) {
            final Track _item_1;
            _item_1 = new Track();
            _item_1.trackId = _cursor.getInt(_cursorIndexOfTrackId);
            _item_1.title = _cursor.getString(_cursorIndexOfTitle);
            _item_1.description = _cursor.getString(_cursorIndexOfDescription);
            _item_1.author = _cursor.getString(_cursorIndexOfAuthor);
            // track_number keeps NULL as null through isNull, because getInt cannot return null.
            if (_cursor.isNull(_cursorIndexOfTrackNumber)) {
              _item_1.trackNumber = null;
            } else {
              _item_1.trackNumber = _cursor.getInt(_cursorIndexOfTrackNumber);
            }
            _item_1.imageURL = _cursor.getString(_cursorIndexOfImageURL);
            _item_1.mediaURL = _cursor.getString(_cursorIndexOfMediaURL);
            _item_1.devotional = _cursor.getString(_cursorIndexOfDevotional);
            _item_1.scripture = _cursor.getString(_cursorIndexOfScripture);
            _item_1.creditName = _cursor.getString(_cursorIndexOfCreditName);
            _item_1.creditImage = _cursor.getString(_cursorIndexOfCreditImage);
            _item_1.creditLink = _cursor.getString(_cursorIndexOfCreditLink);
            _item_1.creditTitle = _cursor.getString(_cursorIndexOfCreditTitle);
            _item_1.creditBio = _cursor.getString(_cursorIndexOfCreditBio);
            _item_1.creditText = _cursor.getString(_cursorIndexOfCreditText);
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfArchived)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfArchived);
            }
            // Track archived uses the same mapping as the Album flags: NULL becomes null, 0
            // becomes false, and anything else becomes true.
            _item_1.archived = _tmp == null ? null : _tmp != 0;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfLastPlayed);
            _item_1.lastPlayed = Converters.calendarFromTimestamp(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfCompleted);
            _item_1.completed = Converters.calendarFromTimestamp(_tmp_2);
            if (_cursor.isNull(_cursorIndexOfAlbumId)) {
              _item_1.albumId = null;
            } else {
              _item_1.albumId = _cursor.getInt(_cursorIndexOfAlbumId);
            }
            // Tracks are appended in cursor order. The query has no ORDER BY, so track_number does
            // not decide their order in the list.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
