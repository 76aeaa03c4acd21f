/*
 * Implements GroupMemberDAO on top of Room's RoomDatabase, turning each call into SQL against the
 * group_members table. The constructor builds two reusable objects: an insertion adapter that
 * upserts a GroupMember, and a shared delete statement. The write methods run these inside a
 * transaction. Reads bind their arguments into a pooled RoomSQLiteQuery and map each cursor row
 * back into a GroupMember, turning SQL NULL into null fields and the integer archived column into
 * a Boolean. The two list queries return LiveData that recomputes on the database's query executor
 * whenever the invalidation tracker reports a change to group_members.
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

@SuppressWarnings("unchecked")
public final class GroupMemberDAO_Impl implements GroupMemberDAO {
  private final RoomDatabase db;

  /**
   * Upserts a whole GroupMember row; because the statement is INSERT OR REPLACE, inserting an
   * existing groupMemberId overwrites that row instead of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfGroupMember;

  /**
   * Delete-by-id statement shared across calls; it is acquired before binding and released
   * afterwards so its compiled statement can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteGroupMember;

  public GroupMemberDAO_Impl(RoomDatabase db) {
    this.db = db;
    this.__insertionAdapterOfGroupMember = new EntityInsertionAdapter<GroupMember>(db) {
      @Override
      public String createQuery() {
        // The seven placeholders map in order to the listed columns, so bind() below must fill
        // indexes 1 to 7 in this same order.
        return "INSERT OR REPLACE INTO `group_members`(`groupMemberId`,`album_id`,`user_id`,`name`,`photo`,`group_id`,`archived`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupMember value) {
        stmt.bindLong(1, value.groupMemberId);
        if (value.albumId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.albumId);
        }
        if (value.userId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.userId);
        }
        if (value.name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.name);
        }
        if (value.photo == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.photo);
        }
        if (value.groupId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.groupId);
        }
        // SQLite has no boolean type, so archived is stored as 1 for true, 0 for false and NULL
        // when unset; for example Boolean.TRUE binds 1.
        final Integer _tmp;
        if (value.archived == null) {
          _tmp = null;
        } else {
          _tmp = value.archived ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
      }
    };
    this.__preparedStmtOfDeleteGroupMember = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM group_members WHERE  groupMemberId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertGroupMember(GroupMember groupMember) {
    // The insert runs in its own transaction; endTransaction in finally commits only if
    // setTransactionSuccessful was reached, so an exception from insert rolls the change back.
    db.beginTransaction();
    try {
      __insertionAdapterOfGroupMember.insert(groupMember);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteGroupMember(Integer id) {
    // The statement is acquired before the transaction so the finally block can release the same
    // object whether or not the delete succeeds.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGroupMember.acquire();
    db.beginTransaction();
    try {
      // A null id binds NULL, and since groupMemberId = NULL is never true in SQL, that call
      // deletes no rows.
      if (id == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindLong(1, id);
      }
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      // Release comes after endTransaction so the statement goes back for reuse only once this
      // call is finished with it.
      __preparedStmtOfDeleteGroupMember.release(_stmt);
    }
  }

  @Override
  public GroupMember findGroupMember(Integer id) {
    final String _sql = "SELECT * FROM group_members WHERE groupMemberId = ?";
    // The query object comes from a pool sized for one argument and is returned in the finally
    // block after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    // The query runs synchronously on the calling thread, and the cursor it returns must be
    // closed, which the finally block does.
    final Cursor _cursor = db.query(_statement);
    try {
      // Column indexes are looked up by name once before reading; getColumnIndexOrThrow fails
      // immediately if the table lacks one of these columns.
      final int _cursorIndexOfGroupMemberId = _cursor.getColumnIndexOrThrow("groupMemberId");
      final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("album_id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPhoto = _cursor.getColumnIndexOrThrow("photo");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("group_id");
      final int _cursorIndexOfArchived = _cursor.getColumnIndexOrThrow("archived");
      final GroupMember _result;
      // Only the first row is read because the lookup is by groupMemberId; when nothing matches,
      // including a null id, the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new GroupMember();
        _result.groupMemberId = _cursor.getInt(_cursorIndexOfGroupMemberId);
        if (_cursor.isNull(_cursorIndexOfAlbumId)) {
          _result.albumId = null;
        } else {
          _result.albumId = _cursor.getInt(_cursorIndexOfAlbumId);
        }
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _result.userId = null;
        } else {
          _result.userId = _cursor.getInt(_cursorIndexOfUserId);
        }
        // getString already returns null for a NULL column, so the text fields need no isNull
        // check.
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.photo = _cursor.getString(_cursorIndexOfPhoto);
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _result.groupId = null;
        } else {
          _result.groupId = _cursor.getInt(_cursorIndexOfGroupId);
        }
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfArchived)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfArchived);
        }
        // Any nonzero stored value becomes true, 0 becomes false, and NULL stays null.
        _result.archived = _tmp == null ? null : _tmp != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<GroupMember>> getAllGroupMembers(Integer user_id) {
    // Because SQL comparisons with NULL are never true, a null user_id argument returns no rows,
    // and rows whose user_id or archived column is NULL are left out as well.
    final String _sql = "SELECT * FROM group_members WHERE  user_id != ? and archived = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (user_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, user_id);
    }
    // The statement is bound once here and reused by every recompute, so it is released only when
    // this LiveData holder is finalized.
    return new ComputableLiveData<List<GroupMember>>(db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<GroupMember> compute() {
        // The observer is created and registered on the first compute only; the tracker holds it
        // weakly, so this field is what keeps it reachable while the holder lives.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("group_members") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Marks the data stale so compute() runs again on the query executor and emits a
              // fresh list.
              invalidate();
            }
          };
          db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The read runs inside a transaction so the row count used for presizing and the rows
        // mapped come from one consistent state of the table.
        db.beginTransaction();
        try {
          final Cursor _cursor = db.query(_statement);
          try {
            final int _cursorIndexOfGroupMemberId = _cursor.getColumnIndexOrThrow("groupMemberId");
            final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("album_id");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfPhoto = _cursor.getColumnIndexOrThrow("photo");
            final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("group_id");
            final int _cursorIndexOfArchived = _cursor.getColumnIndexOrThrow("archived");
            // Presized to the cursor's row count; no matching rows yields an empty list, never
            // null.
            final List<GroupMember> _result = new ArrayList<GroupMember>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final GroupMember _item;
              _item = new GroupMember();
              _item.groupMemberId = _cursor.getInt(_cursorIndexOfGroupMemberId);
              if (_cursor.isNull(_cursorIndexOfAlbumId)) {
                _item.albumId = null;
              } else {
                _item.albumId = _cursor.getInt(_cursorIndexOfAlbumId);
              }
              if (_cursor.isNull(_cursorIndexOfUserId)) {
                _item.userId = null;
              } else {
                _item.userId = _cursor.getInt(_cursorIndexOfUserId);
              }
              _item.name = _cursor.getString(_cursorIndexOfName);
              _item.photo = _cursor.getString(_cursorIndexOfPhoto);
              if (_cursor.isNull(_cursorIndexOfGroupId)) {
                _item.groupId = null;
              } else {
                _item.groupId = _cursor.getInt(_cursorIndexOfGroupId);
              }
              final Integer _tmp;
              if (_cursor.isNull(_cursorIndexOfArchived)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(_cursorIndexOfArchived);
              }
              _item.archived = _tmp == null ? null : _tmp != 0;
              _result.add(_item);
            }
            // Marked successful only after every row is mapped, so an exception midway ends the
            // transaction without a commit.
            db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          db.endTransaction();
        }
      }

      // Returns the pooled query when the holder is garbage-collected, since later recomputes
      // still need it and it cannot be released after each one.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<GroupMember>> findGroupMembersForAlbum(Integer user_id, Integer album_id) {
    // Same filters as getAllGroupMembers plus an album match; a null album_id binds NULL and so
    // matches no rows.
    final String _sql = "SELECT * FROM group_members WHERE  user_id != ? and album_id = ? and archived = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (user_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, user_id);
    }
    _argIndex = 2;
    if (album_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, album_id);
    }
    // Recomputes on any change to group_members, including rows for other albums, because the
    // observer watches the whole table.
    return new ComputableLiveData<List<GroupMember>>(db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<GroupMember> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("group_members") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          db.getInvalidationTracker().addWeakObserver(_observer);
        }
        db.beginTransaction();
        try {
          final Cursor _cursor = db.query(_statement);
          try {
            final int _cursorIndexOfGroupMemberId = _cursor.getColumnIndexOrThrow("groupMemberId");
            final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("album_id");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfPhoto = _cursor.getColumnIndexOrThrow("photo");
            final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("group_id");
            final int _cursorIndexOfArchived = _cursor.getColumnIndexOrThrow("archived");
            final List<GroupMember> _result = new ArrayList<GroupMember>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final GroupMember _item;
              _item = new GroupMember();
              _item.groupMemberId = _cursor.getInt(_cursorIndexOfGroupMemberId);
              if (_cursor.isNull(_cursorIndexOfAlbumId)) {
                _item.albumId = null;
              } else {
                _item.albumId = _cursor.getInt(_cursorIndexOfAlbumId);
              }
              if (_cursor.isNull(_cursorIndexOfUserId)) {
                _item.userId = null;
              } else {
                _item.userId = _cursor.getInt(_cursorIndexOfUserId);
              }
              _item.name = _cursor.getString(_cursorIndexOfName);
              _item.photo = _cursor.getString(_cursorIndexOfPhoto);
              if (_cursor.isNull(_cursorIndexOfGroupId)) {
                _item.groupId = null;
              } else {
                _item.groupId = _cursor.getInt(_cursorIndexOfGroupId);
              }
              final Integer _tmp;
              if (_cursor.isNull(_cursorIndexOfArchived)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(_cursorIndexOfArchived);
              }
              _item.archived = _tmp == null ? null : _tmp != 0;
              _result.add(_item);
            }
            db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }
}
