/*
 * Maps `Discussion` rows to and from the `discussions` table and answers lookups that join
 * discussions to questions, tracks, albums and group members. Writes (insert, delete by id, mark
 * all seen) each run inside their own transaction on the shared `RoomDatabase`, using a reusable
 * insertion adapter or shared statement. One-shot reads bind the id, walk a `Cursor` and copy
 * columns into new model objects, turning integer flags back into booleans and date strings into
 * calendars through `Converters`. The three list queries return `LiveData` that re-run on the
 * database's query executor whenever an observed table is reported changed by the invalidation
 * tracker.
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
import java.util.List;
import java.util.Set;

/**
 * The insertion adapter field is held as a raw `EntityInsertionAdapter`, so calling `insert` on it
 * with a `Discussion` would otherwise raise unchecked warnings.
 */
@SuppressWarnings("unchecked")
public final class DiscussionDAO_Impl implements DiscussionDAO {
  /**
   * Single database handle that every method uses for transactions, queries, the query executor
   * and the invalidation tracker.
   */
  private final RoomDatabase __db;

  /**
   * Binds the eight `Discussion` values to the eight placeholders of its INSERT, in the same order
   * as the column list.
   */
  private final EntityInsertionAdapter __insertionAdapterOfDiscussion;

  /**
   * Reusable delete statement; callers must `acquire` it before binding and `release` it
   * afterwards so the next call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteDiscussions;

  /**
   * Reusable update statement with no parameters, acquired and released the same way as the delete
   * statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkAllSeen;

  /**
   * Only builds the three statement helpers around the given database; no query runs here.
   */
  public DiscussionDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDiscussion = new EntityInsertionAdapter<Discussion>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a new row that collides with an existing row on a primary or
        // unique key deletes that row and takes its place, so saving the same discussion twice
        // updates it.
        return "INSERT OR REPLACE INTO `discussions`(`discussionId`,`response`,`response_date`,`archived`,`question_id`,`group_member_id`,`group_id`,`seen`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Discussion value) {
        // `discussionId` is a primitive, so it is always bound as a number and never as NULL.
        stmt.bindLong(1, value.discussionId);
        if (value.response == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.response);
        }
        final String _tmp;
        // The date is stored as whatever string `Converters.dateToTimestamp` returns; a null
        // result is written as SQL NULL on the next lines.
        _tmp = Converters.dateToTimestamp(value.responseDate);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final Integer _tmp_1;
        // `archived` is a nullable `Boolean` kept in three states: null is stored as NULL, `true`
        // as 1 and `false` as 0.
        if (value.archived == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.archived ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_1);
        }
        if (value.questionId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.questionId);
        }
        if (value.groupMemberId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.groupMemberId);
        }
        if (value.groupId == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.groupId);
        }
        final int _tmp_2;
        // `seen` is a primitive boolean, so column 8 always receives 1 or 0 and is never NULL.
        _tmp_2 = value.seen ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
      }
    };
    // Deletes at most the rows whose `discussionId` equals the single bound parameter.
    this.__preparedStmtOfDeleteDiscussions = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM discussions WHERE discussionId = ?";
        return _query;
      }
    };
    // Has no WHERE clause, so it touches every row in `discussions`.
    this.__preparedStmtOfMarkAllSeen = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE discussions SET seen = 1";
        return _query;
      }
    };
  }

  @Override
  public void insertDiscussion(Discussion discussion) {
    // Wrapping the insert in a transaction makes the write all-or-nothing; if `insert` throws,
    // `setTransactionSuccessful` is skipped and `endTransaction` rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDiscussion.insert(discussion);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteDiscussions(Integer discussionId) {
    // The shared statement is taken before the transaction starts and handed back only after
    // `endTransaction`, inside `finally`, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDiscussions.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null id binds SQL NULL, and `discussionId = NULL` is never true in SQL, so a null
      // argument deletes nothing.
      if (discussionId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, discussionId);
      }
      // The number of rows affected is returned by `executeUpdateDelete` but not passed on, so
      // callers cannot tell whether a row existed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDiscussions.release(_stmt);
    }
  }

  @Override
  public void markAllSeen() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkAllSeen.acquire();
    __db.beginTransaction();
    try {
      // Sets `seen = 1` on all rows, which empties the result of `getUnseenDiscussions` and
      // triggers its observers to recompute.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkAllSeen.release(_stmt);
    }
  }

  @Override
  public Discussion findDiscussion(Integer discussionId) {
    final String _sql = "SELECT * FROM discussions WHERE discussionId = ?";
    // Takes a pooled query object sized for one argument; it must be released once the cursor is
    // done, as the `finally` block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (discussionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, discussionId);
    }
    // Runs synchronously on the caller's thread and returns a cursor that must be closed.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved by name once, before reading any row; a missing column makes
      // `getColumnIndexOrThrow` throw instead of reading the wrong data.
      final int _cursorIndexOfDiscussionId = _cursor.getColumnIndexOrThrow("discussionId");
      final int _cursorIndexOfResponse = _cursor.getColumnIndexOrThrow("response");
      final int _cursorIndexOfResponseDate = _cursor.getColumnIndexOrThrow("response_date");
      final int _cursorIndexOfArchived = _cursor.getColumnIndexOrThrow("archived");
      final int _cursorIndexOfQuestionId = _cursor.getColumnIndexOrThrow("question_id");
      final int _cursorIndexOfGroupMemberId = _cursor.getColumnIndexOrThrow("group_member_id");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("group_id");
      final int _cursorIndexOfSeen = _cursor.getColumnIndexOrThrow("seen");
      final Discussion _result;
      // Only the first row is read; when there is no match, including when the id was null, the
      // method returns null.
      if(_cursor.moveToFirst()) {
        _result = new Discussion();
        _result.discussionId = _cursor.getInt(_cursorIndexOfDiscussionId);
        _result.response = _cursor.getString(_cursorIndexOfResponse);
        _result.responseDate = Converters.calendarFromTimestamp(_cursor.getString(_cursorIndexOfResponseDate));
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfArchived)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfArchived);
        }
        // Restores the three-state flag: a NULL column gives null, 0 gives `false`, and any other
        // number, such as 1 or 5, gives `true`.
        _result.archived = _tmp == null ? null : _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfQuestionId)) {
          _result.questionId = null;
        } else {
          _result.questionId = _cursor.getInt(_cursorIndexOfQuestionId);
        }
        if (_cursor.isNull(_cursorIndexOfGroupMemberId)) {
          _result.groupMemberId = null;
        } else {
          _result.groupMemberId = _cursor.getInt(_cursorIndexOfGroupMemberId);
        }
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _result.groupId = null;
        } else {
          _result.groupId = _cursor.getInt(_cursorIndexOfGroupId);
        }
        final int _tmp_1;
        // `seen` is read without a NULL check; a stored NULL would come back from `getInt` as 0
        // and so as `false`.
        _tmp_1 = _cursor.getInt(_cursorIndexOfSeen);
        _result.seen = _tmp_1 != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool, and both steps run
      // even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Track> findTrackForDiscussion(Integer discussionId) {
    // Walks from the discussion to its question and from there to the question's `track_id`; the
    // outer IN returns each matching track once, and an unknown or null id yields an empty list.
    final String _sql = "SELECT * FROM  tracks where trackId in (select track_id from questions INNER JOIN discussions ON discussions.question_id = questions.questionId  WHERE  discussions.discussionId = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (discussionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, discussionId);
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
      // Preallocates the list to the cursor's row count so appending never resizes it.
      final List<Track> _result = new ArrayList<Track>(_cursor.getCount());
      // `moveToNext` starts before the first row, so each row is visited once and an empty result
      // skips the loop.
      while(_cursor.moveToNext()) {
        final Track _item;
        _item = new Track();
        _item.trackId = _cursor.getInt(_cursorIndexOfTrackId);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        _item.author = _cursor.getString(_cursorIndexOfAuthor);
        // `trackNumber` and `albumId` are nullable integers, so NULL columns stay null instead of
        // becoming 0.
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
        // Same NULL/0/non-zero mapping as the discussion `archived` flag.
        _item.archived = _tmp == null ? null : _tmp != 0;
        // Both play dates are stored as strings and turned back into calendars by the same
        // converter that reads `response_date`.
        _item.lastPlayed = Converters.calendarFromTimestamp(_cursor.getString(_cursorIndexOfLastPlayed));
        _item.completed = Converters.calendarFromTimestamp(_cursor.getString(_cursorIndexOfCompleted));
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
  public List<Album> findAlbumForDiscussion(Integer discussionId) {
    // Follows discussion, then question, then track to collect the track's `album_id`; the IN
    // subquery returns each album at most once.
    final String _sql = "SELECT * FROM  albums where albumId in (select album_id from tracks INNER JOIN questions ON questions.track_id = tracks.trackId INNER JOIN discussions ON discussions.question_id = questions.questionId  WHERE  discussions.discussionId = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (discussionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, discussionId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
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
      // Same preallocation and row loop as the track lookup; no match gives an empty list rather
      // than null.
      final List<Album> _result = new ArrayList<Album>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Album _item;
        _item = new Album();
        _item.albumId = _cursor.getInt(_cursorIndexOfAlbumId);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        _item.author = _cursor.getString(_cursorIndexOfAuthor);
        _item.imageURL = _cursor.getString(_cursorIndexOfImageURL);
        _item.imageThumb = _cursor.getString(_cursorIndexOfImageThumb);
        _item.blurredImagedURL = _cursor.getString(_cursorIndexOfBlurredImagedURL);
        _item.mediaType = _cursor.getString(_cursorIndexOfMediaType);
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfArchived)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfArchived);
        }
        _item.archived = _tmp == null ? null : _tmp != 0;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfFeatured)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfFeatured);
        }
        // `featured` uses the same three-state conversion as `archived`: NULL gives null, 0 gives
        // `false`, other values give `true`.
        _item.featured = _tmp_1 == null ? null : _tmp_1 != 0;
        _item.meetupHowToUse = _cursor.getString(_cursorIndexOfMeetupHowToUse);
        _item.meetupCheckin = _cursor.getString(_cursorIndexOfMeetupCheckin);
        _item.meetupPrayer = _cursor.getString(_cursorIndexOfMeetupPrayer);
        _item.meetupVideoURL = _cursor.getString(_cursorIndexOfMeetupVideoURL);
        _item.meetupVideoThumbnailURL = _cursor.getString(_cursorIndexOfMeetupVideoThumbnailURL);
        _item.meetupQuestions = _cursor.getString(_cursorIndexOfMeetupQuestions);
        _item.meetupChallenges = _cursor.getString(_cursorIndexOfMeetupChallenges);
        // The current group and member ids are nullable, so each is checked for NULL before
        // `getInt`.
        if (_cursor.isNull(_cursorIndexOfCurrentGroupId)) {
          _item.currentGroupId = null;
        } else {
          _item.currentGroupId = _cursor.getInt(_cursorIndexOfCurrentGroupId);
        }
        if (_cursor.isNull(_cursorIndexOfCurrentGroupMemberId)) {
          _item.currentGroupMemberId = null;
        } else {
          _item.currentGroupMemberId = _cursor.getInt(_cursorIndexOfCurrentGroupMemberId);
        }
        _item.lastPlayed = Converters.calendarFromTimestamp(_cursor.getString(_cursorIndexOfLastPlayed));
        _item.completed = Converters.calendarFromTimestamp(_cursor.getString(_cursorIndexOfCompleted));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Discussion>> getAllDiscussions() {
    // Ordering compares the stored `response_date` values, which `bind` writes as the strings from
    // `Converters.dateToTimestamp`.
    final String _sql = "SELECT * FROM discussions order by response_date asc";
    // The query object is acquired once here and reused by every recomputation of the returned
    // `LiveData`, not per query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // `ComputableLiveData` runs `compute` on the database's query executor, so the SQL runs off
    // the caller's thread and results reach observers through `getLiveData`.
    return new ComputableLiveData<List<Discussion>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Discussion> compute() {
        // The observer is created lazily on the first computation so that the table watch starts
        // only when the data is actually being loaded.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("discussions") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any reported change to `discussions` marks this data stale, which causes `compute`
              // to run again and publish a fresh list.
              invalidate();
            }
          };
          // Registering a weak observer lets the tracker drop it once this `LiveData` is no longer
          // referenced, rather than keeping it alive.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Each recomputation runs the same bound statement again and builds a new list; the
        // statement stays acquired between runs.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfDiscussionId = _cursor.getColumnIndexOrThrow("discussionId");
          final int _cursorIndexOfResponse = _cursor.getColumnIndexOrThrow("response");
          final int _cursorIndexOfResponseDate = _cursor.getColumnIndexOrThrow("response_date");
          final int _cursorIndexOfArchived = _cursor.getColumnIndexOrThrow("archived");
          final int _cursorIndexOfQuestionId = _cursor.getColumnIndexOrThrow("question_id");
          final int _cursorIndexOfGroupMemberId = _cursor.getColumnIndexOrThrow("group_member_id");
          final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("group_id");
          final int _cursorIndexOfSeen = _cursor.getColumnIndexOrThrow("seen");
          final List<Discussion> _result = new ArrayList<Discussion>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Discussion _item;
            _item = new Discussion();
            _item.discussionId = _cursor.getInt(_cursorIndexOfDiscussionId);
            _item.response = _cursor.getString(_cursorIndexOfResponse);
            _item.responseDate = Converters.calendarFromTimestamp(_cursor.getString(_cursorIndexOfResponseDate));
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfArchived)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfArchived);
            }
            _item.archived = _tmp == null ? null : _tmp != 0;
            if (_cursor.isNull(_cursorIndexOfQuestionId)) {
              _item.questionId = null;
            } else {
              _item.questionId = _cursor.getInt(_cursorIndexOfQuestionId);
            }
            if (_cursor.isNull(_cursorIndexOfGroupMemberId)) {
              _item.groupMemberId = null;
            } else {
              _item.groupMemberId = _cursor.getInt(_cursorIndexOfGroupMemberId);
            }
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _item.groupId = null;
            } else {
              _item.groupId = _cursor.getInt(_cursorIndexOfGroupId);
            }
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSeen);
            _item.seen = _tmp_1 != 0;
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the query object is kept for later recomputations.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<Discussion>> getRecentDiscussions(Integer userId) {
    // Keeps discussions whose group member belongs to a different user than `userId` and whose
    // `archived` is exactly 0, newest first, capped at 50 rows; NULL `archived` rows are excluded,
    // and a null `userId` makes the `!=` test never true, so the list is empty.
    final String _sql = "SELECT * from discussions INNER JOIN group_members on group_members.groupMemberId = discussions.group_member_id WHERE group_members.user_id != ?  and discussions.archived = 0  Order by response_date desc LIMIT 50";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, userId);
    }
    return new ComputableLiveData<List<Discussion>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Discussion> compute() {
        if (_observer == null) {
          // Watches both tables because the join result changes when either discussions or group
          // members change.
          _observer = new InvalidationTracker.Observer("discussions","group_members") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // The join returns columns from both tables, and each index is looked up by name in the
          // combined result.
          final int _cursorIndexOfDiscussionId = _cursor.getColumnIndexOrThrow("discussionId");
          final int _cursorIndexOfResponse = _cursor.getColumnIndexOrThrow("response");
          final int _cursorIndexOfResponseDate = _cursor.getColumnIndexOrThrow("response_date");
          final int _cursorIndexOfArchived = _cursor.getColumnIndexOrThrow("archived");
          final int _cursorIndexOfQuestionId = _cursor.getColumnIndexOrThrow("question_id");
          final int _cursorIndexOfGroupMemberId = _cursor.getColumnIndexOrThrow("group_member_id");
          final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("group_id");
          final int _cursorIndexOfSeen = _cursor.getColumnIndexOrThrow("seen");
          final int _cursorIndexOfGroupId_1 = _cursor.getColumnIndexOrThrow("group_id");
          final int _cursorIndexOfArchived_1 = _cursor.getColumnIndexOrThrow("archived");
          final List<Discussion> _result = new ArrayList<Discussion>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Discussion _item;
            _item = new Discussion();
            _item.discussionId = _cursor.getInt(_cursorIndexOfDiscussionId);
            _item.response = _cursor.getString(_cursorIndexOfResponse);
            _item.responseDate = Converters.calendarFromTimestamp(_cursor.getString(_cursorIndexOfResponseDate));
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfArchived)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfArchived);
            }
            _item.archived = _tmp == null ? null : _tmp != 0;
            if (_cursor.isNull(_cursorIndexOfQuestionId)) {
              _item.questionId = null;
            } else {
              _item.questionId = _cursor.getInt(_cursorIndexOfQuestionId);
            }
            if (_cursor.isNull(_cursorIndexOfGroupMemberId)) {
              _item.groupMemberId = null;
            } else {
              _item.groupMemberId = _cursor.getInt(_cursorIndexOfGroupMemberId);
            }
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _item.groupId = null;
            } else {
              _item.groupId = _cursor.getInt(_cursorIndexOfGroupId);
            }
            // `seen` is converted inline from 0 or non-zero, with no NULL check.
            _item.seen = _cursor.getInt(_cursorIndexOfSeen) != 0;
            if (_cursor.isNull(_cursorIndexOfGroupId_1)) {
              _item.groupId = null;
            } else {
              _item.groupId = _cursor.getInt(_cursorIndexOfGroupId_1);
            }
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfArchived_1)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfArchived_1);
            }
            _item.archived = _tmp_1 == null ? null : _tmp_1 != 0;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<Discussion>> getUnseenDiscussions() {
    // Selects rows whose `seen` is 0; because `markAllSeen` sets every row to 1, this list becomes
    // empty after that call.
    final String _sql = "SELECT  * FROM discussions WHERE  seen = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<Discussion>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Discussion> compute() {
        if (_observer == null) {
          // Only `discussions` is watched, so inserts, deletes and `markAllSeen` all trigger a
          // recomputation of the unseen list.
          _observer = new InvalidationTracker.Observer("discussions") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Each recomputation rereads the whole unseen set with the same acquired statement.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfDiscussionId = _cursor.getColumnIndexOrThrow("discussionId");
          final int _cursorIndexOfResponse = _cursor.getColumnIndexOrThrow("response");
          final int _cursorIndexOfResponseDate = _cursor.getColumnIndexOrThrow("response_date");
          final int _cursorIndexOfArchived = _cursor.getColumnIndexOrThrow("archived");
          final int _cursorIndexOfQuestionId = _cursor.getColumnIndexOrThrow("question_id");
          final int _cursorIndexOfGroupMemberId = _cursor.getColumnIndexOrThrow("group_member_id");
          final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("group_id");
          final int _cursorIndexOfSeen = _cursor.getColumnIndexOrThrow("seen");
          final List<Discussion> _result = new ArrayList<Discussion>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Discussion _item;
            _item = new Discussion();
            _item.discussionId = _cursor.getInt(_cursorIndexOfDiscussionId);
            _item.response = _cursor.getString(_cursorIndexOfResponse);
            _item.responseDate = Converters.calendarFromTimestamp(_cursor.getString(_cursorIndexOfResponseDate));
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfArchived)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfArchived);
            }
            _item.archived = _tmp == null ? null : _tmp != 0;
            if (_cursor.isNull(_cursorIndexOfQuestionId)) {
              _item.questionId = null;
            } else {
              _item.questionId = _cursor.getInt(_cursorIndexOfQuestionId);
            }
            if (_cursor.isNull(_cursorIndexOfGroupMemberId)) {
              _item.groupMemberId = null;
            } else {
              _item.groupMemberId = _cursor.getInt(_cursorIndexOfGroupMemberId);
            }
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _item.groupId = null;
            } else {
              _item.groupId = _cursor.getInt(_cursorIndexOfGroupId);
            }
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSeen);
            _item.seen = _tmp_1 != 0;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As in the other live queries, the statement is released only when this source object is
      // garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }
}
