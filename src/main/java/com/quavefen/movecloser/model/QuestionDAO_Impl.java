/*
 * Stores, deletes and reads question rows through Room on the given RoomDatabase, and pairs each
 * question with its discussion rows for the two LiveData queries. Inserts and deletes each run one
 * statement inside their own transaction, and findQuestion reads a single row on the calling
 * thread. The LiveData queries run on the database's query executor. Each run reads the question
 * rows and keeps one empty discussion list per question id in an ArrayMap that the result objects
 * also hold. A second query over the discussions table then fills those lists, and an invalidation
 * observer on both tables starts a new run when either changes.
 */
package com.quavefen.movecloser.model;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class QuestionDAO_Impl implements QuestionDAO {
  /**
   * Every statement and query here runs against this database, and each write and each LiveData
   * run begins and ends its transaction on it.
   */
  private final RoomDatabase __db;

  /**
   * Binds a Question to the five placeholders of an INSERT OR REPLACE, so inserting a question
   * whose questionId already exists replaces that row instead of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfQuestion;

  /**
   * The compiled delete statement is reused across calls; deleteQuestions pairs each acquire with
   * a release so later calls can take it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteQuestions;

  public QuestionDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQuestion = new EntityInsertionAdapter<Question>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `questions`(`questionId`,`question`,`sort`,`archived`,`track_id`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Question value) {
        // questionId is bound without a null check, while the other four fields bind SQL NULL when
        // they are null.
        stmt.bindLong(1, value.questionId);
        if (value.question == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.question);
        }
        if (value.sort == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.sort);
        }
        // A Boolean is stored as an integer: true becomes 1, false becomes 0 and null stays NULL.
        final Integer _tmp;
        if (value.archived == null) {
          _tmp = (null);
        } else {
          _tmp = value.archived ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.trackId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.trackId);
        }
      }
    };
    this.__preparedStmtOfDeleteQuestions = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Questions WHERE  questionId = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one question in its own transaction; if the insert throws,
   * setTransactionSuccessful is skipped and endTransaction rolls the write back.
   */
  @Override
  public void insertQuestion(Question question) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfQuestion.insert(question);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the question row with the given id inside a transaction; a null id binds NULL, and
   * because `questionId = NULL` matches no row in SQL, nothing is deleted.
   */
  @Override
  public void deleteQuestions(Integer questionId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteQuestions.acquire();
    __db.beginTransaction();
    try {
      if (questionId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindLong(1, questionId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally returns the shared statement even when the delete throws.
      __preparedStmtOfDeleteQuestions.release(_stmt);
    }
  }

  /**
   * Reads one question by id on the calling thread and returns null when no row matches, which
   * includes a null id; only the first matching row is mapped.
   */
  @Override
  public Question findQuestion(Integer questionId) {
    final String _sql = "SELECT * FROM Questions WHERE questionId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (questionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, questionId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name, and getColumnIndexOrThrow throws if the
      // result lacks any of these columns.
      final int _cursorIndexOfQuestionId = _cursor.getColumnIndexOrThrow("questionId");
      final int _cursorIndexOfQuestion = _cursor.getColumnIndexOrThrow("question");
      final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
      final int _cursorIndexOfArchived = _cursor.getColumnIndexOrThrow("archived");
      final int _cursorIndexOfTrackId = _cursor.getColumnIndexOrThrow("track_id");
      final Question _result;
      if(_cursor.moveToFirst()) {
        _result = new Question();
        _result.questionId = _cursor.getInt(_cursorIndexOfQuestionId);
        _result.question = _cursor.getString(_cursorIndexOfQuestion);
        if (_cursor.isNull(_cursorIndexOfSort)) {
          _result.sort = null;
        } else {
          _result.sort = _cursor.getInt(_cursorIndexOfSort);
        }
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfArchived)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfArchived);
        }
        // The stored integer maps back to a Boolean: 0 gives false, any other value gives true and
        // NULL gives null; for example, a stored 2 reads as true.
        _result.archived = _tmp == null ? null : _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfTrackId)) {
          _result.trackId = null;
        } else {
          _result.trackId = _cursor.getInt(_cursorIndexOfTrackId);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every question with its discussions as LiveData; the query runs lazily on the
   * database's query executor and runs again whenever the discussions or Questions table is
   * invalidated.
   */
  @Override
  public LiveData<List<QuestionWithDiscussion>> getAllQuestion() {
    final String _sql = "SELECT * FROM Questions";
    // One query object is acquired here and reused by every compute, so it is not released after
    // each run but only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<QuestionWithDiscussion>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<QuestionWithDiscussion> compute() {
        // The observer is created and registered on the first compute only. Because it is
        // registered weakly, it stays alive only while this field holds it.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("discussions", "Questions") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // invalidate schedules another compute, which publishes a fresh list.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The question query and the discussion query run in one transaction, so both read the
        // same state of the database.
        __db.beginTransaction();
        try {
          final Cursor _cursor = __db.query(_statement);
          try {
            final ArrayMap<Long, ArrayList<Discussion>> _collectionDiscussions = new ArrayMap<Long, ArrayList<Discussion>>();
            final int _cursorIndexOfQuestionId = _cursor.getColumnIndexOrThrow("questionId");
            final int _cursorIndexOfQuestion = _cursor.getColumnIndexOrThrow("question");
            final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
            final int _cursorIndexOfArchived = _cursor.getColumnIndexOrThrow("archived");
            final int _cursorIndexOfTrackId = _cursor.getColumnIndexOrThrow("track_id");
            // getCount sizes the list to the number of question rows.
            final List<QuestionWithDiscussion> _result = new ArrayList<QuestionWithDiscussion>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final Question _item;
              final boolean _isNull;
              // A row whose five columns are all NULL gives a wrapper holding a null question, not
              // a Question with default values.
              if (_cursor.isNull(_cursorIndexOfQuestionId) && _cursor.isNull(_cursorIndexOfQuestion) && _cursor.isNull(_cursorIndexOfSort) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrackId)) {
                _isNull = true;
              } else {
                _isNull = false;
              }
              if (_isNull) {
                _item = null;
              } else {
                _item = new Question();
                _item.questionId = _cursor.getInt(_cursorIndexOfQuestionId);
                _item.question = _cursor.getString(_cursorIndexOfQuestion);
                if (_cursor.isNull(_cursorIndexOfSort)) {
                  _item.sort = null;
                } else {
                  _item.sort = _cursor.getInt(_cursorIndexOfSort);
                }
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfArchived)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getInt(_cursorIndexOfArchived);
                }
                _item.archived = _tmp == null ? null : _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfTrackId)) {
                  _item.trackId = null;
                } else {
                  _item.trackId = _cursor.getInt(_cursorIndexOfTrackId);
                }
              }
              final QuestionWithDiscussion _item_1;
              _item_1 = new QuestionWithDiscussion();
              // Each non-null questionId maps to one list in the ArrayMap, and the wrapper keeps
              // that same list, so filling the map later also fills the wrappers. A NULL id leaves
              // discussions unset.
              if (!_cursor.isNull(_cursorIndexOfQuestionId)) {
                final Long _tmpKey = _cursor.getLong(_cursorIndexOfQuestionId);
                ArrayList<Discussion> _tmpDiscussionsCollection = _collectionDiscussions.get(_tmpKey);
                if (_tmpDiscussionsCollection == null) {
                  _tmpDiscussionsCollection = new ArrayList<Discussion>();
                  _collectionDiscussions.put(_tmpKey, _tmpDiscussionsCollection);
                }
                _item_1.discussions = _tmpDiscussionsCollection;
              }
              _item_1.question = _item;
              _result.add(_item_1);
            }
            // Runs only after every question row has been read, because it needs the full set of
            // ids to fill the lists in place with one IN query, or with several when there are
            // more than 999 ids.
            __fetchRelationshipdiscussionsAscomQuavefenMovecloserModelDiscussion(_collectionDiscussions);
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Releases the shared query when this object is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Works like getAllQuestion but keeps only rows whose track_id equals trackId; a null trackId
   * binds NULL, which matches no row and so yields an empty list.
   */
  @Override
  public LiveData<List<QuestionWithDiscussion>> findQuestionsForTrack(Integer trackId) {
    final String _sql = "SELECT * FROM Questions where track_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (trackId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, trackId);
    }
    return new ComputableLiveData<List<QuestionWithDiscussion>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<QuestionWithDiscussion> compute() {
        if (_observer == null) {
          // Observes the whole Questions table, so a change to any track's questions also runs
          // this query again.
          _observer = new InvalidationTracker.Observer("discussions", "Questions") {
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
            final ArrayMap<Long, ArrayList<Discussion>> _collectionDiscussions = new ArrayMap<Long, ArrayList<Discussion>>();
            final int _cursorIndexOfQuestionId = _cursor.getColumnIndexOrThrow("questionId");
            final int _cursorIndexOfQuestion = _cursor.getColumnIndexOrThrow("question");
            final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
            final int _cursorIndexOfArchived = _cursor.getColumnIndexOrThrow("archived");
            final int _cursorIndexOfTrackId = _cursor.getColumnIndexOrThrow("track_id");
            final List<QuestionWithDiscussion> _result = new ArrayList<QuestionWithDiscussion>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final Question _item;
              final boolean _isNull;
              if (_cursor.isNull(_cursorIndexOfQuestionId) && _cursor.isNull(_cursorIndexOfQuestion) && _cursor.isNull(_cursorIndexOfSort) && _cursor.isNull(_cursorIndexOfArchived) && _cursor.isNull(_cursorIndexOfTrackId)) {
                _isNull = true;
              } else {
                _isNull = false;
              }
              if (_isNull) {
                _item = null;
              } else {
                _item = new Question();
                _item.questionId = _cursor.getInt(_cursorIndexOfQuestionId);
                _item.question = _cursor.getString(_cursorIndexOfQuestion);
                if (_cursor.isNull(_cursorIndexOfSort)) {
                  _item.sort = null;
                } else {
                  _item.sort = _cursor.getInt(_cursorIndexOfSort);
                }
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfArchived)) {
                  _tmp = null;
                } else {
                  _tmp = _cursor.getInt(_cursorIndexOfArchived);
                }
                _item.archived = _tmp == null ? null : _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfTrackId)) {
                  _item.trackId = null;
                } else {
                  _item.trackId = _cursor.getInt(_cursorIndexOfTrackId);
                }
              }
              final QuestionWithDiscussion _item_1;
              _item_1 = new QuestionWithDiscussion();
              // Shares lists through the map in the same way as getAllQuestion, so the fetch below
              // fills these wrappers.
              if (!_cursor.isNull(_cursorIndexOfQuestionId)) {
                final Long _tmpKey = _cursor.getLong(_cursorIndexOfQuestionId);
                ArrayList<Discussion> _tmpDiscussionsCollection = _collectionDiscussions.get(_tmpKey);
                if (_tmpDiscussionsCollection == null) {
                  _tmpDiscussionsCollection = new ArrayList<Discussion>();
                  _collectionDiscussions.put(_tmpKey, _tmpDiscussionsCollection);
                }
                _item_1.discussions = _tmpDiscussionsCollection;
              }
              _item_1.question = _item;
              _result.add(_item_1);
            }
            __fetchRelationshipdiscussionsAscomQuavefenMovecloserModelDiscussion(_collectionDiscussions);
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
   * Fills the discussion lists in _map in place with every discussion whose question_id is one of
   * the map's keys. It returns nothing, so its results reach callers only through lists their
   * wrappers already hold.
   */
  private void __fetchRelationshipdiscussionsAscomQuavefenMovecloserModelDiscussion(
      ArrayMap<Long, ArrayList<Discussion>> _map) {
    final java.util.Set<Long> __mapKeySet = _map.keySet();
    // With no keys, no query is run and the lists stay as they are.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // check if the size is too big for a single call
    if (_map.size() > 999) {
      // Splits the keys into chunks of 999 and recurses on each chunk; for example, 2500 keys give
      // calls with 999, 999 and 502 keys. Each chunk holds the same list objects as _map, so
      // results still reach the callers' wrappers.
      ArrayMap<Long, ArrayList<Discussion>> _tmpInnerMap = new ArrayMap<Long, ArrayList<Discussion>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipdiscussionsAscomQuavefenMovecloserModelDiscussion(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<Long, ArrayList<Discussion>>(999);
          _tmpIndex = 0;
        }
      }
      // Sends the last partial chunk, if there is one; with exactly 1998 keys the counter is 0
      // here and no extra call is made.
      if (_tmpIndex > 0) {
        __fetchRelationshipdiscussionsAscomQuavefenMovecloserModelDiscussion(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Builds `... IN (?,?,?)` with one placeholder per key; for example, 3 keys give three
    // placeholders and an argument count of 3.
    _stringBuilder.append("SELECT `discussionId`,`response`,`response_date`,`archived`,`question_id`,`group_member_id`,`group_id`,`seen` FROM `discussions` WHERE `question_id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds keys in key-set order starting at index 1, so placeholder n receives the nth key.
    for (Long _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_stmt);
    try {
      // index of the column the discussions are joined on
      final int _itemKeyIndex = _cursor.getColumnIndex("question_id");
      // If the result has no question_id column, no discussion can be matched, so the method
      // returns and the lists stay empty.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfDiscussionId = _cursor.getColumnIndexOrThrow("discussionId");
      final int _cursorIndexOfResponse = _cursor.getColumnIndexOrThrow("response");
      final int _cursorIndexOfResponseDate = _cursor.getColumnIndexOrThrow("response_date");
      final int _cursorIndexOfArchived = _cursor.getColumnIndexOrThrow("archived");
      final int _cursorIndexOfQuestionId = _cursor.getColumnIndexOrThrow("question_id");
      final int _cursorIndexOfGroupMemberId = _cursor.getColumnIndexOrThrow("group_member_id");
      final int _cursorIndexOfGroupId = _cursor.getColumnIndexOrThrow("group_id");
      final int _cursorIndexOfSeen = _cursor.getColumnIndexOrThrow("seen");
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final Long _tmpKey = _cursor.getLong(_itemKeyIndex);
          // Rows whose question_id is not a key of this map are skipped.
          final ArrayList<Discussion> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final Discussion _item_1;
            _item_1 = new Discussion();
            _item_1.discussionId = _cursor.getInt(_cursorIndexOfDiscussionId);
            _item_1.response = _cursor.getString(_cursorIndexOfResponse);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfResponseDate);
            // response_date is read as text and turned into a Calendar by
            // Converters.calendarFromTimestamp.
            _item_1.responseDate = Converters.calendarFromTimestamp(_tmp);
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfArchived)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfArchived);
            }
            _item_1.archived = _tmp_1 == null ? null : _tmp_1 != 0;
            if (_cursor.isNull(_cursorIndexOfQuestionId)) {
              _item_1.questionId = null;
            } else {
              _item_1.questionId = _cursor.getInt(_cursorIndexOfQuestionId);
            }
            if (_cursor.isNull(_cursorIndexOfGroupMemberId)) {
              _item_1.groupMemberId = null;
            } else {
              _item_1.groupMemberId = _cursor.getInt(_cursorIndexOfGroupMemberId);
            }
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _item_1.groupId = null;
            } else {
              _item_1.groupId = _cursor.getInt(_cursorIndexOfGroupId);
            }
            final int _tmp_2;
            // seen has no null check, unlike archived: a nonzero value gives true and 0 gives
            // false.
            _tmp_2 = _cursor.getInt(_cursorIndexOfSeen);
            _item_1.seen = _tmp_2 != 0;
            // Appends to the list that the matching wrapper already holds.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
