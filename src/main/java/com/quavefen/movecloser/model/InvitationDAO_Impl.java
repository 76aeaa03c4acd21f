/*
 * Stores, deletes and reads invitation rows in an `invitations` SQLite table through a Room
 * database, mapping each row's sixteen columns to and from the fields of an Invitation. Writes go
 * through two statement holders built once in the constructor: an insert adapter that binds every
 * field, and a shared delete statement keyed by invitationId. The single-row lookup runs on the
 * caller's thread. The four list queries return LiveData whose compute step runs on the database's
 * query executor and runs again whenever the invalidation tracker reports a change to
 * `invitations`. Booleans are stored as 1, 0 or NULL, and updated_date passes through Converters
 * in both directions.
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

public final class InvitationDAO_Impl implements InvitationDAO {
  /**
   * Database that every statement, transaction and query in this class runs against; the
   * invalidation tracker behind the LiveData results also comes from it.
   */
  private final RoomDatabase __db;

  /**
   * Holds the insert SQL and the binding of one Invitation; insertInvitation uses it inside its
   * own transaction.
   */
  private final EntityInsertionAdapter __insertionAdapterOfInvitation;

  /**
   * Single reusable delete statement; each use must pair acquire with release so the compiled
   * statement can be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteInvitation;

  /**
   * Builds only the two write-statement holders; the read methods build their queries on each call
   * instead.
   */
  public InvitationDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInvitation = new EntityInsertionAdapter<Invitation>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means an insert that collides with an existing row on a unique or primary key
        // removes that row and writes this one, so insertInvitation also works as an update. The
        // sixteen placeholders are filled by bind below, in the same column order as this list.
        return "INSERT OR REPLACE INTO `invitations`(`invitationId`,`album_id`,`album_title`,`issuing_user_id`,`issuing_name`,`issuing_email`,`issuing_phone`,`issuing_photo`,`invited_user_id`,`invited_name`,`invited_email`,`invited_phone`,`invited_photo`,`accepted`,`archived`,`updated_date`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Invitation value) {
        // invitationId is bound with no null check. Every later field is checked and sent as SQL
        // NULL when absent.
        stmt.bindLong(1, value.invitationId);
        if (value.albumId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.albumId);
        }
        if (value.albumTitle == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.albumTitle);
        }
        if (value.issuingUserId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.issuingUserId);
        }
        if (value.issuingName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.issuingName);
        }
        if (value.issuingEmail == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.issuingEmail);
        }
        if (value.issuingPhone == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.issuingPhone);
        }
        if (value.issuingPhoto == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.issuingPhoto);
        }
        if (value.invitedUserId == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.invitedUserId);
        }
        if (value.invitedName == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.invitedName);
        }
        if (value.invitedEmail == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.invitedEmail);
        }
        if (value.invitedPhone == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.invitedPhone);
        }
        if (value.invitedPhoto == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.invitedPhoto);
        }
        // The nullable Boolean is first turned into 1, 0 or null, so all three states survive a
        // round trip: true binds 1, false binds 0, and null binds NULL.
        final Integer _tmp;
        if (value.accepted == null) {
          _tmp = null;
        } else {
          _tmp = value.accepted ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp);
        }
        // Same three-state mapping for archived. A stored NULL here is later left out by the
        // queries' `not archived` filter, because NOT applied to NULL yields NULL, which WHERE
        // treats as false.
        final Integer _tmp_1;
        if (value.archived == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.archived ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_1);
        }
        final String _tmp_2;
        // Converters decides the stored form of the date as a String; when it returns null,
        // updated_date is bound as NULL.
        _tmp_2 = Converters.dateToTimestamp(value.updatedDate);
        if (_tmp_2 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_2);
        }
      }
    };
    this.__preparedStmtOfDeleteInvitation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Takes one id per use; a row is removed only when its invitationId equals that id.
        final String _query = "DELETE FROM invitations WHERE  invitationId = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one invitation inside a transaction. If the insert throws,
   * setTransactionSuccessful is skipped and endTransaction rolls the write back.
   */
  @Override
  public void insertInvitation(Invitation invitation) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfInvitation.insert(invitation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteInvitation(Integer invitationId) {
    // The shared statement is acquired before the transaction opens and released only after the
    // transaction ends, in the finally block, so it is returned even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteInvitation.acquire();
    __db.beginTransaction();
    try {
      // A null id binds NULL. In SQL, `invitationId = NULL` is never true, so in that case nothing
      // is deleted.
      if (invitationId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindLong(1, invitationId);
      }
      // The count of deleted rows is ignored, so deleting an id that is not present finishes
      // without error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteInvitation.release(_stmt);
    }
  }

  /**
   * Runs on the caller's thread and returns the first matching row mapped to an Invitation, or
   * null when no row matches. A null id also gives null, because comparing with NULL never
   * matches.
   */
  @Override
  public Invitation findInvitation(Integer invitationId) {
    final String _sql = "SELECT * FROM invitations WHERE invitationId = ?";
    // Pooled query with one argument slot; it is released in the finally block after the cursor is
    // closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (invitationId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, invitationId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before reading. getColumnIndexOrThrow throws
      // if the result lacks any of these columns.
      final int _cursorIndexOfInvitationId = _cursor.getColumnIndexOrThrow("invitationId");
      final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("album_id");
      final int _cursorIndexOfAlbumTitle = _cursor.getColumnIndexOrThrow("album_title");
      final int _cursorIndexOfIssuingUserId = _cursor.getColumnIndexOrThrow("issuing_user_id");
      final int _cursorIndexOfIssuingName = _cursor.getColumnIndexOrThrow("issuing_name");
      final int _cursorIndexOfIssuingEmail = _cursor.getColumnIndexOrThrow("issuing_email");
      final int _cursorIndexOfIssuingPhone = _cursor.getColumnIndexOrThrow("issuing_phone");
      final int _cursorIndexOfIssuingPhoto = _cursor.getColumnIndexOrThrow("issuing_photo");
      final int _cursorIndexOfInvitedUserId = _cursor.getColumnIndexOrThrow("invited_user_id");
      final int _cursorIndexOfInvitedName = _cursor.getColumnIndexOrThrow("invited_name");
      final int _cursorIndexOfInvitedEmail = _cursor.getColumnIndexOrThrow("invited_email");
      final int _cursorIndexOfInvitedPhone = _cursor.getColumnIndexOrThrow("invited_phone");
      final int _cursorIndexOfInvitedPhoto = _cursor.getColumnIndexOrThrow("invited_photo");
      final int _cursorIndexOfAccepted = _cursor.getColumnIndexOrThrow("accepted");
      final int _cursorIndexOfArchived = _cursor.getColumnIndexOrThrow("archived");
      final int _cursorIndexOfUpdatedDate = _cursor.getColumnIndexOrThrow("updated_date");
      final Invitation _result;
      // Only the first row is read; any further matches are ignored.
      if (_cursor.moveToFirst()) {
        _result = new Invitation();
        _result.invitationId = _cursor.getInt(_cursorIndexOfInvitationId);
        if (_cursor.isNull(_cursorIndexOfAlbumId)) {
          _result.albumId = null;
        } else {
          _result.albumId = _cursor.getInt(_cursorIndexOfAlbumId);
        }
        // Text columns need no null check, because getString returns null for a NULL cell.
        _result.albumTitle = _cursor.getString(_cursorIndexOfAlbumTitle);
        if (_cursor.isNull(_cursorIndexOfIssuingUserId)) {
          _result.issuingUserId = null;
        } else {
          _result.issuingUserId = _cursor.getInt(_cursorIndexOfIssuingUserId);
        }
        _result.issuingName = _cursor.getString(_cursorIndexOfIssuingName);
        _result.issuingEmail = _cursor.getString(_cursorIndexOfIssuingEmail);
        _result.issuingPhone = _cursor.getString(_cursorIndexOfIssuingPhone);
        _result.issuingPhoto = _cursor.getString(_cursorIndexOfIssuingPhoto);
        if (_cursor.isNull(_cursorIndexOfInvitedUserId)) {
          _result.invitedUserId = null;
        } else {
          _result.invitedUserId = _cursor.getInt(_cursorIndexOfInvitedUserId);
        }
        _result.invitedName = _cursor.getString(_cursorIndexOfInvitedName);
        _result.invitedEmail = _cursor.getString(_cursorIndexOfInvitedEmail);
        _result.invitedPhone = _cursor.getString(_cursorIndexOfInvitedPhone);
        _result.invitedPhoto = _cursor.getString(_cursorIndexOfInvitedPhoto);
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfAccepted)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfAccepted);
        }
        // Any non-zero stored value becomes true, so 2 reads back as true. A NULL cell stays null
        // instead of defaulting to false.
        _result.accepted = _tmp == null ? null : _tmp != 0;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfArchived)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfArchived);
        }
        _result.archived = _tmp_1 == null ? null : _tmp_1 != 0;
        // Converters parses the stored value back into the date field, the reverse of
        // dateToTimestamp in the insert binding.
        _result.updatedDate = Converters.calendarFromTimestamp(_cursor.getString(_cursorIndexOfUpdatedDate));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released on both the found and the not-found
      // paths, and also when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Live list of invitations that are neither accepted nor archived, newest updated_date first.
   * Rows with NULL in accepted or archived are left out as well, because `not NULL` yields NULL,
   * which WHERE treats as false.
   */
  @Override
  public LiveData<List<Invitation>> getAllInvitations() {
    // Ordering compares the stored updated_date values. Newest-first therefore holds only as far
    // as the form written by Converters sorts in time order.
    final String _sql = "SELECT * FROM invitations where not accepted and not archived order by updated_date desc";
    // The query takes no arguments and is built once per call. Every recompute reuses it until
    // finalize releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // compute runs on the database's query executor, not on the caller's thread. getLiveData at
    // the end returns the LiveData that receives each computed list.
    return new ComputableLiveData<List<Invitation>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Invitation> compute() {
        // The observer is created and registered only on the first compute. It is kept in this
        // field because addWeakObserver holds only a weak reference, so the observer lives as long
        // as this object.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("invitations") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any write to invitations marks the result stale, which schedules another compute
              // and delivers a fresh list.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The read runs inside a transaction, so the whole list comes from one consistent state of
        // the table. Nothing is written, so ending the transaction without success loses nothing.
        __db.beginTransaction();
        try {
          final Cursor _cursor = __db.query(_statement);
          try {
            final int _cursorIndexOfInvitationId = _cursor.getColumnIndexOrThrow("invitationId");
            final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("album_id");
            final int _cursorIndexOfAlbumTitle = _cursor.getColumnIndexOrThrow("album_title");
            final int _cursorIndexOfIssuingUserId = _cursor.getColumnIndexOrThrow("issuing_user_id");
            final int _cursorIndexOfIssuingName = _cursor.getColumnIndexOrThrow("issuing_name");
            final int _cursorIndexOfIssuingEmail = _cursor.getColumnIndexOrThrow("issuing_email");
            final int _cursorIndexOfIssuingPhone = _cursor.getColumnIndexOrThrow("issuing_phone");
            final int _cursorIndexOfIssuingPhoto = _cursor.getColumnIndexOrThrow("issuing_photo");
            final int _cursorIndexOfInvitedUserId = _cursor.getColumnIndexOrThrow("invited_user_id");
            final int _cursorIndexOfInvitedName = _cursor.getColumnIndexOrThrow("invited_name");
            final int _cursorIndexOfInvitedEmail = _cursor.getColumnIndexOrThrow("invited_email");
            final int _cursorIndexOfInvitedPhone = _cursor.getColumnIndexOrThrow("invited_phone");
            final int _cursorIndexOfInvitedPhoto = _cursor.getColumnIndexOrThrow("invited_photo");
            final int _cursorIndexOfAccepted = _cursor.getColumnIndexOrThrow("accepted");
            final int _cursorIndexOfArchived = _cursor.getColumnIndexOrThrow("archived");
            final int _cursorIndexOfUpdatedDate = _cursor.getColumnIndexOrThrow("updated_date");
            // Capacity is set to the row count, so adding every row never grows the list. No
            // matching rows gives an empty list, not null.
            final List<Invitation> _result = new ArrayList<Invitation>(_cursor.getCount());
            // Each row is mapped field by field as in findInvitation, with new Invitation objects
            // on every compute.
            while(_cursor.moveToNext()) {
              final Invitation _item;
              _item = new Invitation();
              _item.invitationId = _cursor.getInt(_cursorIndexOfInvitationId);
              if (_cursor.isNull(_cursorIndexOfAlbumId)) {
                _item.albumId = null;
              } else {
                _item.albumId = _cursor.getInt(_cursorIndexOfAlbumId);
              }
              _item.albumTitle = _cursor.getString(_cursorIndexOfAlbumTitle);
              if (_cursor.isNull(_cursorIndexOfIssuingUserId)) {
                _item.issuingUserId = null;
              } else {
                _item.issuingUserId = _cursor.getInt(_cursorIndexOfIssuingUserId);
              }
              _item.issuingName = _cursor.getString(_cursorIndexOfIssuingName);
              _item.issuingEmail = _cursor.getString(_cursorIndexOfIssuingEmail);
              _item.issuingPhone = _cursor.getString(_cursorIndexOfIssuingPhone);
              _item.issuingPhoto = _cursor.getString(_cursorIndexOfIssuingPhoto);
              if (_cursor.isNull(_cursorIndexOfInvitedUserId)) {
                _item.invitedUserId = null;
              } else {
                _item.invitedUserId = _cursor.getInt(_cursorIndexOfInvitedUserId);
              }
              _item.invitedName = _cursor.getString(_cursorIndexOfInvitedName);
              _item.invitedEmail = _cursor.getString(_cursorIndexOfInvitedEmail);
              _item.invitedPhone = _cursor.getString(_cursorIndexOfInvitedPhone);
              _item.invitedPhoto = _cursor.getString(_cursorIndexOfInvitedPhoto);
              final Integer _tmp;
              if (_cursor.isNull(_cursorIndexOfAccepted)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(_cursorIndexOfAccepted);
              }
              _item.accepted = _tmp == null ? null : _tmp != 0;
              final Integer _tmp_1;
              if (_cursor.isNull(_cursorIndexOfArchived)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getInt(_cursorIndexOfArchived);
              }
              _item.archived = _tmp_1 == null ? null : _tmp_1 != 0;
              _item.updatedDate = Converters.calendarFromTimestamp(_cursor.getString(_cursorIndexOfUpdatedDate));
              _result.add(_item);
            }
            // Marked successful only after every row is mapped. An exception in the loop skips
            // this line, and the transaction ends in the outer finally.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Returns the pooled query when this object is garbage collected, since recomputes may run
      // at any time until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Live list of non-archived invitations whose issuing_user_id equals userId, newest first.
   * Unlike getAllInvitations, accepted invitations are included.
   */
  @Override
  public LiveData<List<Invitation>> getSentInvitations(final Integer userId) {
    final String _sql = "SELECT * FROM invitations where not archived and issuing_user_id = ? order by updated_date desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The argument is bound once, here, so every recompute queries the same user. A null userId
    // binds NULL, and the list stays empty because `issuing_user_id = NULL` never matches.
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, userId);
    }
    // Follows the same compute cycle as getAllInvitations: an observer on invitations registered
    // on first compute, a transaction around the read, and the statement released in finalize.
    return new ComputableLiveData<List<Invitation>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Invitation> compute() {
        if (_observer == null) {
          // The query reads only the invitations table, so observing that one table is enough to
          // keep the list current.
          _observer = new InvalidationTracker.Observer("invitations") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Reading inside a transaction gives one consistent snapshot of the rows for this compute.
        __db.beginTransaction();
        try {
          final Cursor _cursor = __db.query(_statement);
          try {
            final int _cursorIndexOfInvitationId = _cursor.getColumnIndexOrThrow("invitationId");
            final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("album_id");
            final int _cursorIndexOfAlbumTitle = _cursor.getColumnIndexOrThrow("album_title");
            final int _cursorIndexOfIssuingUserId = _cursor.getColumnIndexOrThrow("issuing_user_id");
            final int _cursorIndexOfIssuingName = _cursor.getColumnIndexOrThrow("issuing_name");
            final int _cursorIndexOfIssuingEmail = _cursor.getColumnIndexOrThrow("issuing_email");
            final int _cursorIndexOfIssuingPhone = _cursor.getColumnIndexOrThrow("issuing_phone");
            final int _cursorIndexOfIssuingPhoto = _cursor.getColumnIndexOrThrow("issuing_photo");
            final int _cursorIndexOfInvitedUserId = _cursor.getColumnIndexOrThrow("invited_user_id");
            final int _cursorIndexOfInvitedName = _cursor.getColumnIndexOrThrow("invited_name");
            final int _cursorIndexOfInvitedEmail = _cursor.getColumnIndexOrThrow("invited_email");
            final int _cursorIndexOfInvitedPhone = _cursor.getColumnIndexOrThrow("invited_phone");
            final int _cursorIndexOfInvitedPhoto = _cursor.getColumnIndexOrThrow("invited_photo");
            final int _cursorIndexOfAccepted = _cursor.getColumnIndexOrThrow("accepted");
            final int _cursorIndexOfArchived = _cursor.getColumnIndexOrThrow("archived");
            final int _cursorIndexOfUpdatedDate = _cursor.getColumnIndexOrThrow("updated_date");
            // Sized from the row count; a user with no matching rows gets an empty list.
            final List<Invitation> _result = new ArrayList<Invitation>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final Invitation _item;
              _item = new Invitation();
              _item.invitationId = _cursor.getInt(_cursorIndexOfInvitationId);
              if (_cursor.isNull(_cursorIndexOfAlbumId)) {
                _item.albumId = null;
              } else {
                _item.albumId = _cursor.getInt(_cursorIndexOfAlbumId);
              }
              _item.albumTitle = _cursor.getString(_cursorIndexOfAlbumTitle);
              if (_cursor.isNull(_cursorIndexOfIssuingUserId)) {
                _item.issuingUserId = null;
              } else {
                _item.issuingUserId = _cursor.getInt(_cursorIndexOfIssuingUserId);
              }
              _item.issuingName = _cursor.getString(_cursorIndexOfIssuingName);
              _item.issuingEmail = _cursor.getString(_cursorIndexOfIssuingEmail);
              _item.issuingPhone = _cursor.getString(_cursorIndexOfIssuingPhone);
              _item.issuingPhoto = _cursor.getString(_cursorIndexOfIssuingPhoto);
              if (_cursor.isNull(_cursorIndexOfInvitedUserId)) {
                _item.invitedUserId = null;
              } else {
                _item.invitedUserId = _cursor.getInt(_cursorIndexOfInvitedUserId);
              }
              _item.invitedName = _cursor.getString(_cursorIndexOfInvitedName);
              _item.invitedEmail = _cursor.getString(_cursorIndexOfInvitedEmail);
              _item.invitedPhone = _cursor.getString(_cursorIndexOfInvitedPhone);
              _item.invitedPhoto = _cursor.getString(_cursorIndexOfInvitedPhoto);
              final Integer _tmp;
              if (_cursor.isNull(_cursorIndexOfAccepted)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(_cursorIndexOfAccepted);
              }
              // A stored 1 gives true and 0 gives false. Accepted rows pass the filter, so callers
              // see both values here.
              _item.accepted = _tmp == null ? null : _tmp != 0;
              final Integer _tmp_1;
              if (_cursor.isNull(_cursorIndexOfArchived)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getInt(_cursorIndexOfArchived);
              }
              _item.archived = _tmp_1 == null ? null : _tmp_1 != 0;
              _item.updatedDate = Converters.calendarFromTimestamp(_cursor.getString(_cursorIndexOfUpdatedDate));
              _result.add(_item);
            }
            // Reached only when every row has been mapped without an exception.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // The statement bound with userId stays alive for every recompute and is returned to the
      // pool only here.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Live list of one user's non-archived invitations, narrowed to a single album, newest first.
   * Both filters must match, so a null for either argument binds NULL and returns no rows.
   */
  @Override
  public LiveData<List<Invitation>> getSentInvitationsForAlbum(final Integer userId,
      final Integer albumId) {
    final String _sql = "SELECT * FROM invitations where not archived and issuing_user_id = ? and album_id = ? order by updated_date desc";
    // Two argument slots, filled in order: userId at position 1 and albumId at position 2,
    // matching the placeholders in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, userId);
    }
    if (albumId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindLong(2, albumId);
    }
    return new ComputableLiveData<List<Invitation>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Invitation> compute() {
        // Registered once, on the first compute, as in the other list queries; every later write
        // to invitations reruns this query with the same two bound values.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("invitations") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The cursor is opened directly on the database with no surrounding transaction. Closing
        // it in finally still covers every exit path.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfInvitationId = _cursor.getColumnIndexOrThrow("invitationId");
          final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("album_id");
          final int _cursorIndexOfAlbumTitle = _cursor.getColumnIndexOrThrow("album_title");
          final int _cursorIndexOfIssuingUserId = _cursor.getColumnIndexOrThrow("issuing_user_id");
          final int _cursorIndexOfIssuingName = _cursor.getColumnIndexOrThrow("issuing_name");
          final int _cursorIndexOfIssuingEmail = _cursor.getColumnIndexOrThrow("issuing_email");
          final int _cursorIndexOfIssuingPhone = _cursor.getColumnIndexOrThrow("issuing_phone");
          final int _cursorIndexOfIssuingPhoto = _cursor.getColumnIndexOrThrow("issuing_photo");
          final int _cursorIndexOfInvitedUserId = _cursor.getColumnIndexOrThrow("invited_user_id");
          final int _cursorIndexOfInvitedName = _cursor.getColumnIndexOrThrow("invited_name");
          final int _cursorIndexOfInvitedEmail = _cursor.getColumnIndexOrThrow("invited_email");
          final int _cursorIndexOfInvitedPhone = _cursor.getColumnIndexOrThrow("invited_phone");
          final int _cursorIndexOfInvitedPhoto = _cursor.getColumnIndexOrThrow("invited_photo");
          final int _cursorIndexOfAccepted = _cursor.getColumnIndexOrThrow("accepted");
          final int _cursorIndexOfArchived = _cursor.getColumnIndexOrThrow("archived");
          final int _cursorIndexOfUpdatedDate = _cursor.getColumnIndexOrThrow("updated_date");
          // Capacity matches the number of rows returned for this user and album.
          final List<Invitation> _result = new ArrayList<Invitation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Invitation _item;
            _item = new Invitation();
            _item.invitationId = _cursor.getInt(_cursorIndexOfInvitationId);
            if (_cursor.isNull(_cursorIndexOfAlbumId)) {
              _item.albumId = null;
            } else {
              _item.albumId = _cursor.getInt(_cursorIndexOfAlbumId);
            }
            _item.albumTitle = _cursor.getString(_cursorIndexOfAlbumTitle);
            if (_cursor.isNull(_cursorIndexOfIssuingUserId)) {
              _item.issuingUserId = null;
            } else {
              _item.issuingUserId = _cursor.getInt(_cursorIndexOfIssuingUserId);
            }
            _item.issuingName = _cursor.getString(_cursorIndexOfIssuingName);
            _item.issuingEmail = _cursor.getString(_cursorIndexOfIssuingEmail);
            _item.issuingPhone = _cursor.getString(_cursorIndexOfIssuingPhone);
            _item.issuingPhoto = _cursor.getString(_cursorIndexOfIssuingPhoto);
            if (_cursor.isNull(_cursorIndexOfInvitedUserId)) {
              _item.invitedUserId = null;
            } else {
              _item.invitedUserId = _cursor.getInt(_cursorIndexOfInvitedUserId);
            }
            _item.invitedName = _cursor.getString(_cursorIndexOfInvitedName);
            _item.invitedEmail = _cursor.getString(_cursorIndexOfInvitedEmail);
            _item.invitedPhone = _cursor.getString(_cursorIndexOfInvitedPhone);
            _item.invitedPhoto = _cursor.getString(_cursorIndexOfInvitedPhoto);
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfAccepted)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfAccepted);
            }
            _item.accepted = _tmp == null ? null : _tmp != 0;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfArchived)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfArchived);
            }
            // A NULL archived cell never reaches this line, because the filter excludes it. Here
            // the value is always false.
            _item.archived = _tmp_1 == null ? null : _tmp_1 != 0;
            _item.updatedDate = Converters.calendarFromTimestamp(_cursor.getString(_cursorIndexOfUpdatedDate));
            _result.add(_item);
          }
          // No match gives an empty list rather than null.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the two-argument statement once this object is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Live list of non-archived invitations issued by anyone other than userId, newest first. Rows
   * whose issuing_user_id is NULL are excluded, because `NULL != ?` yields NULL. A null userId
   * excludes every row for the same reason.
   */
  @Override
  public LiveData<List<Invitation>> getInvitations(final Integer userId) {
    final String _sql = "SELECT * FROM invitations where not archived and issuing_user_id != ? order by updated_date desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Bound once at call time; every recompute filters out the same issuing user.
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, userId);
    }
    return new ComputableLiveData<List<Invitation>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Invitation> compute() {
        if (_observer == null) {
          // Observes invitations, so every insert, replace or delete there recomputes this list
          // with the same bound userId.
          _observer = new InvalidationTracker.Observer("invitations") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The read is wrapped in a transaction, so all rows come from one state of the table.
        __db.beginTransaction();
        try {
          final Cursor _cursor = __db.query(_statement);
          try {
            final int _cursorIndexOfInvitationId = _cursor.getColumnIndexOrThrow("invitationId");
            final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("album_id");
            final int _cursorIndexOfAlbumTitle = _cursor.getColumnIndexOrThrow("album_title");
            final int _cursorIndexOfIssuingUserId = _cursor.getColumnIndexOrThrow("issuing_user_id");
            final int _cursorIndexOfIssuingName = _cursor.getColumnIndexOrThrow("issuing_name");
            final int _cursorIndexOfIssuingEmail = _cursor.getColumnIndexOrThrow("issuing_email");
            final int _cursorIndexOfIssuingPhone = _cursor.getColumnIndexOrThrow("issuing_phone");
            final int _cursorIndexOfIssuingPhoto = _cursor.getColumnIndexOrThrow("issuing_photo");
            final int _cursorIndexOfInvitedUserId = _cursor.getColumnIndexOrThrow("invited_user_id");
            final int _cursorIndexOfInvitedName = _cursor.getColumnIndexOrThrow("invited_name");
            final int _cursorIndexOfInvitedEmail = _cursor.getColumnIndexOrThrow("invited_email");
            final int _cursorIndexOfInvitedPhone = _cursor.getColumnIndexOrThrow("invited_phone");
            final int _cursorIndexOfInvitedPhoto = _cursor.getColumnIndexOrThrow("invited_photo");
            final int _cursorIndexOfAccepted = _cursor.getColumnIndexOrThrow("accepted");
            final int _cursorIndexOfArchived = _cursor.getColumnIndexOrThrow("archived");
            final int _cursorIndexOfUpdatedDate = _cursor.getColumnIndexOrThrow("updated_date");
            // Sized from the row count; when every row comes from userId or is archived, the
            // result is an empty list.
            final List<Invitation> _result = new ArrayList<Invitation>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final Invitation _item;
              _item = new Invitation();
              _item.invitationId = _cursor.getInt(_cursorIndexOfInvitationId);
              if (_cursor.isNull(_cursorIndexOfAlbumId)) {
                _item.albumId = null;
              } else {
                _item.albumId = _cursor.getInt(_cursorIndexOfAlbumId);
              }
              _item.albumTitle = _cursor.getString(_cursorIndexOfAlbumTitle);
              if (_cursor.isNull(_cursorIndexOfIssuingUserId)) {
                _item.issuingUserId = null;
              } else {
                _item.issuingUserId = _cursor.getInt(_cursorIndexOfIssuingUserId);
              }
              _item.issuingName = _cursor.getString(_cursorIndexOfIssuingName);
              _item.issuingEmail = _cursor.getString(_cursorIndexOfIssuingEmail);
              _item.issuingPhone = _cursor.getString(_cursorIndexOfIssuingPhone);
              _item.issuingPhoto = _cursor.getString(_cursorIndexOfIssuingPhoto);
              if (_cursor.isNull(_cursorIndexOfInvitedUserId)) {
                _item.invitedUserId = null;
              } else {
                _item.invitedUserId = _cursor.getInt(_cursorIndexOfInvitedUserId);
              }
              _item.invitedName = _cursor.getString(_cursorIndexOfInvitedName);
              _item.invitedEmail = _cursor.getString(_cursorIndexOfInvitedEmail);
              _item.invitedPhone = _cursor.getString(_cursorIndexOfInvitedPhone);
              _item.invitedPhoto = _cursor.getString(_cursorIndexOfInvitedPhoto);
              final Integer _tmp;
              if (_cursor.isNull(_cursorIndexOfAccepted)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(_cursorIndexOfAccepted);
              }
              _item.accepted = _tmp == null ? null : _tmp != 0;
              final Integer _tmp_1;
              if (_cursor.isNull(_cursorIndexOfArchived)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getInt(_cursorIndexOfArchived);
              }
              _item.archived = _tmp_1 == null ? null : _tmp_1 != 0;
              // Date conversion is the same as in findInvitation, so each item carries the same
              // updated_date that the SQL ordering used.
              _item.updatedDate = Converters.calendarFromTimestamp(_cursor.getString(_cursorIndexOfUpdatedDate));
              _result.add(_item);
            }
            // Only a fully mapped list marks the transaction successful; an exception skips this
            // and the outer finally ends the transaction.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Releases the pooled query once this object is garbage collected; until then each recompute
      // reuses it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }
}
