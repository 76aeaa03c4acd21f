/*
 * Provides the org-member data access over a Room database. The constructor builds one
 * insert-or-replace adapter and two delete statements once, and they are reused on every call;
 * each write runs in its own transaction. A lookup draws a pooled query, binds the id (a null
 * Integer becomes SQL NULL) and maps cursor columns by name into OrgMember objects. The two list
 * queries return LiveData whose first compute registers a weak invalidation observer, so any
 * change to the watched tables reruns the query on the database's query executor.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class OrgMemberDAO_Impl implements OrgMemberDAO {
  // Database that every statement, transaction and invalidation observer below is bound to.
  private final RoomDatabase __db;

  // Compiles and binds the insert; with REPLACE, a row whose orgMemberId already exists is
  // overwritten rather than rejected.
  private final EntityInsertionAdapter __insertionAdapterOfOrgMember;

  // Shared statements are compiled once and handed out through acquire/release, so each use must
  // release the statement in a finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteOrgMember;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOrgMembers;

  public OrgMemberDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOrgMember = new EntityInsertionAdapter<OrgMember>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `org_members`(`orgMemberId`,`name`,`photo`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OrgMember value) {
        // orgMemberId is bound as a primitive, so it is never NULL; a null name or photo is stored
        // as SQL NULL.
        stmt.bindLong(1, value.orgMemberId);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.photo == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.photo);
        }
      }
    };
    this.__preparedStmtOfDeleteOrgMember = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null id binds NULL, and "orgMemberId = NULL" matches no row, so the delete removes
        // nothing.
        final String _query = "DELETE FROM org_members WHERE  orgMemberId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOrgMembers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM org_members";
        return _query;
      }
    };
  }

  @Override
  public void insertOrgMember(OrgMember orgMember) {
    // endTransaction commits only if setTransactionSuccessful was reached; an exception from the
    // insert rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfOrgMember.insert(orgMember);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteOrgMember(Integer id) {
    // The statement is acquired before the transaction and released after endTransaction in the
    // finally block, so it returns to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOrgMember.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, id);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOrgMember.release(_stmt);
    }
  }

  @Override
  public void deleteOrgMembers() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOrgMembers.acquire();
    __db.beginTransaction();
    try {
      // Removes every row in org_members; on commit, LiveData watching that table reruns its
      // query.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOrgMembers.release(_stmt);
    }
  }

  @Override
  public OrgMember findOrgMember(Integer id) {
    final String _sql = "SELECT * FROM org_members WHERE orgMemberId = ?";
    // Pooled query sized for one argument; it is released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfOrgMemberId = _cursor.getColumnIndexOrThrow("orgMemberId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPhoto = _cursor.getColumnIndexOrThrow("photo");
      final OrgMember _result;
      // Only the first matching row is read; with no row the method returns null, not an empty
      // member.
      if(_cursor.moveToFirst()) {
        _result = new OrgMember();
        _result.orgMemberId = _cursor.getInt(_cursorIndexOfOrgMemberId);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.photo = _cursor.getString(_cursorIndexOfPhoto);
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
  public LiveData<List<OrgMember>> getAllOrgMembers(Integer userId) {
    // Excludes the given user's own row; a null userId binds NULL, "!= NULL" is never true, and
    // the list comes back empty.
    final String _sql = "SELECT * FROM org_members where orgMemberId != ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, userId);
    }
    // The statement is bound once, above, and reused on every recompute, so the arguments are
    // fixed for the life of this LiveData.
    return new ComputableLiveData<List<OrgMember>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<OrgMember> compute() {
        // The observer is created on the first compute and held in this field; addWeakObserver
        // keeps only a weak reference, so this field keeps it alive as long as the LiveData.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("org_members") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Marks the data stale so compute runs again on the executor and emits a fresh list.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        __db.beginTransaction();
        try {
          final Cursor _cursor = __db.query(_statement);
          try {
            final int _cursorIndexOfOrgMemberId = _cursor.getColumnIndexOrThrow("orgMemberId");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfPhoto = _cursor.getColumnIndexOrThrow("photo");
            // Presized to the row count; an empty result gives an empty list, never null.
            final List<OrgMember> _result = new ArrayList<OrgMember>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final OrgMember _item;
              _item = new OrgMember();
              _item.orgMemberId = _cursor.getInt(_cursorIndexOfOrgMemberId);
              _item.name = _cursor.getString(_cursorIndexOfName);
              _item.photo = _cursor.getString(_cursorIndexOfPhoto);
              _result.add(_item);
            }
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
        // The pooled query is released only at finalization, because every recompute needs it.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<OrgMember>> getAllOrgMembersForAlbum(Integer albumId, Integer userId) {
    // Lists members not yet in the album's group_members and not the user; with albumId 5 and
    // userId 9, a member 3 already in album 5 and member 9 are left out, and everyone else is
    // listed.
    final String _sql = "SELECT * FROM org_members where orgMemberId not in (select user_id from group_members where album_id = ?) and orgMemberId != ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (albumId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, albumId);
    }
    // Arguments are bound in the order their placeholders appear in the SQL: album first, then
    // user.
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, userId);
    }
    return new ComputableLiveData<List<OrgMember>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<OrgMember> compute() {
        if (_observer == null) {
          // Watches both tables because a new member row or a change in album membership can each
          // change the result.
          _observer = new InvalidationTracker.Observer("org_members","group_members") {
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
            final int _cursorIndexOfOrgMemberId = _cursor.getColumnIndexOrThrow("orgMemberId");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfPhoto = _cursor.getColumnIndexOrThrow("photo");
            final List<OrgMember> _result = new ArrayList<OrgMember>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final OrgMember _item;
              _item = new OrgMember();
              _item.orgMemberId = _cursor.getInt(_cursorIndexOfOrgMemberId);
              _item.name = _cursor.getString(_cursorIndexOfName);
              _item.photo = _cursor.getString(_cursorIndexOfPhoto);
              _result.add(_item);
            }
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
}
