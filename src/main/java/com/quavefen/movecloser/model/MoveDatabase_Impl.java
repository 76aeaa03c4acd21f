/*
 * Implements the Room database for seven tables: albums, tracks, invitations, group_members,
 * org_members, questions and discussions. createOpenHelper wraps a RoomOpenHelper delegate that
 * creates, drops and validates those tables at schema version 4, and the configured factory builds
 * the helper from it. The invalidation tracker watches the same seven tables so that observed
 * queries re-run after writes. clearAllTables empties every table in one transaction, then
 * checkpoints and vacuums the file. Each DAO getter lazily builds one implementation per database
 * instance, and each implementation is handed this object.
 */
package com.quavefen.movecloser.model;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MoveDatabase_Impl extends MoveDatabase {
  // Each DAO field starts null and is assigned at most once, under the lock on this instance;
  // volatile lets the unlocked read in the getters see a fully built object.
  private volatile AlbumDAO _albumDAO;

  private volatile TrackDAO _trackDAO;

  private volatile InvitationDAO _invitationDAO;

  private volatile GroupMemberDAO _groupMemberDAO;

  private volatile OrgMemberDAO _orgMemberDAO;

  private volatile QuestionDAO _questionDAO;

  private volatile DiscussionDAO _discussionDAO;

  // The delegate holds the schema. The two hash strings passed after it are compared by
  // RoomOpenHelper with the hash stored in room_master_table, so opening a file whose stored hash
  // differs from this code fails.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 4 is the schema version: opening a file stored at a lower version makes
    // RoomOpenHelper run the registered migrations (or recreate the tables) and then call
    // validateMigration below.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // CREATE TABLE IF NOT EXISTS leaves an existing table untouched, so only absent tables are
        // built. Column names, types and NOT NULL flags here must match the TableInfo entries in
        // validateMigration exactly, or a migrated database fails that check. Only the primary
        // keys and seen in discussions are NOT NULL; every other column accepts null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `albums` (`albumId` INTEGER NOT NULL, `title` TEXT, `description` TEXT, `author` TEXT, `image_url` TEXT, `image_thumb` TEXT, `blurred_image_url` TEXT, `media_type` TEXT, `archived` INTEGER, `featured` INTEGER, `meetup_how_to_use` TEXT, `meetup_checkin` TEXT, `meetup_prayer` TEXT, `meetup_video_url` TEXT, `meetup_video_thumbnail_url` TEXT, `meetup_questions` TEXT, `meetup_challenges` TEXT, `current_group_id` INTEGER, `current_group_member_id` INTEGER, `lastPlayed` TEXT, `completed` TEXT, PRIMARY KEY(`albumId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tracks` (`trackId` INTEGER NOT NULL, `title` TEXT, `description` TEXT, `authors` TEXT, `track_number` INTEGER, `image _url` TEXT, `media_url` TEXT, `devotional` TEXT, `scripture` TEXT, `credit_name` TEXT, `credit_image` TEXT, `credit_link` TEXT, `credit_title` TEXT, `credit_bio` TEXT, `credit_text` TEXT, `archived` INTEGER, `lastPlayed` TEXT, `completed` TEXT, `album_id` INTEGER, PRIMARY KEY(`trackId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `invitations` (`invitationId` INTEGER NOT NULL, `album_id` INTEGER, `album_title` TEXT, `issuing_user_id` INTEGER, `issuing_name` TEXT, `issuing_email` TEXT, `issuing_phone` TEXT, `issuing_photo` TEXT, `invited_user_id` INTEGER, `invited_name` TEXT, `invited_email` TEXT, `invited_phone` TEXT, `invited_photo` TEXT, `accepted` INTEGER, `archived` INTEGER, `updated_date` TEXT, PRIMARY KEY(`invitationId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `group_members` (`groupMemberId` INTEGER NOT NULL, `album_id` INTEGER, `user_id` INTEGER, `name` TEXT, `photo` TEXT, `group_id` INTEGER, `archived` INTEGER, PRIMARY KEY(`groupMemberId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `org_members` (`orgMemberId` INTEGER NOT NULL, `name` TEXT, `photo` TEXT, PRIMARY KEY(`orgMemberId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `questions` (`questionId` INTEGER NOT NULL, `question` TEXT, `sort` INTEGER, `archived` INTEGER, `track_id` INTEGER, PRIMARY KEY(`questionId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `discussions` (`discussionId` INTEGER NOT NULL, `response` TEXT, `response_date` TEXT, `archived` INTEGER, `question_id` INTEGER, `group_member_id` INTEGER, `group_id` INTEGER, `seen` INTEGER NOT NULL, PRIMARY KEY(`discussionId`))");
        // room_master_table holds the schema hash that RoomOpenHelper reads back on open; the
        // fixed id makes INSERT OR REPLACE overwrite its single row instead of adding another. The
        // hash written here must equal the first hash passed to RoomOpenHelper below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"4a494bf3c2dc23f7dd175eda300a493a\")");
      }

      // Drops the seven entity tables but leaves room_master_table. Room pairs this with
      // createAllTables when it rebuilds the schema instead of migrating, which discards all
      // stored rows.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `albums`");
        _db.execSQL("DROP TABLE IF EXISTS `tracks`");
        _db.execSQL("DROP TABLE IF EXISTS `invitations`");
        _db.execSQL("DROP TABLE IF EXISTS `group_members`");
        _db.execSQL("DROP TABLE IF EXISTS `org_members`");
        _db.execSQL("DROP TABLE IF EXISTS `questions`");
        _db.execSQL("DROP TABLE IF EXISTS `discussions`");
      }

      // Forwards the first-creation event to every callback registered on the database builder, in
      // registration order; mCallbacks is null when none were registered.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Records the open connection, sets up the invalidation tracker on it, then notifies
      // registered callbacks in order, so callbacks run against a database whose change tracking
      // is already in place.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after migrations and compares, table by table, the schema this code expects with what
      // TableInfo.read finds in the file. The first table that differs throws
      // IllegalStateException with both descriptions in its message, so a migration that forgets a
      // column or changes a type or nullability fails when the database opens rather than at the
      // first query.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column takes the name, the SQL type, whether it is NOT NULL, and its position in
        // the primary key (0 when not part of it); for example albumId is INTEGER, NOT NULL,
        // primary key position 1. The map's initial size is the column count, 21 here.
        final HashMap<String, TableInfo.Column> _columnsAlbums = new HashMap<String, TableInfo.Column>(21);
        _columnsAlbums.put("albumId", new TableInfo.Column("albumId", "INTEGER", true, 1));
        _columnsAlbums.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsAlbums.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsAlbums.put("author", new TableInfo.Column("author", "TEXT", false, 0));
        _columnsAlbums.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0));
        _columnsAlbums.put("image_thumb", new TableInfo.Column("image_thumb", "TEXT", false, 0));
        _columnsAlbums.put("blurred_image_url", new TableInfo.Column("blurred_image_url", "TEXT", false, 0));
        _columnsAlbums.put("media_type", new TableInfo.Column("media_type", "TEXT", false, 0));
        _columnsAlbums.put("archived", new TableInfo.Column("archived", "INTEGER", false, 0));
        _columnsAlbums.put("featured", new TableInfo.Column("featured", "INTEGER", false, 0));
        _columnsAlbums.put("meetup_how_to_use", new TableInfo.Column("meetup_how_to_use", "TEXT", false, 0));
        _columnsAlbums.put("meetup_checkin", new TableInfo.Column("meetup_checkin", "TEXT", false, 0));
        _columnsAlbums.put("meetup_prayer", new TableInfo.Column("meetup_prayer", "TEXT", false, 0));
        _columnsAlbums.put("meetup_video_url", new TableInfo.Column("meetup_video_url", "TEXT", false, 0));
        _columnsAlbums.put("meetup_video_thumbnail_url", new TableInfo.Column("meetup_video_thumbnail_url", "TEXT", false, 0));
        _columnsAlbums.put("meetup_questions", new TableInfo.Column("meetup_questions", "TEXT", false, 0));
        _columnsAlbums.put("meetup_challenges", new TableInfo.Column("meetup_challenges", "TEXT", false, 0));
        _columnsAlbums.put("current_group_id", new TableInfo.Column("current_group_id", "INTEGER", false, 0));
        _columnsAlbums.put("current_group_member_id", new TableInfo.Column("current_group_member_id", "INTEGER", false, 0));
        _columnsAlbums.put("lastPlayed", new TableInfo.Column("lastPlayed", "TEXT", false, 0));
        _columnsAlbums.put("completed", new TableInfo.Column("completed", "TEXT", false, 0));
        // No foreign keys or indices are expected, so these sets are empty; a table in the file
        // that carries an index or foreign key would not compare equal.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlbums = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAlbums = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAlbums = new TableInfo("albums", _columnsAlbums, _foreignKeysAlbums, _indicesAlbums);
        final TableInfo _existingAlbums = TableInfo.read(_db, "albums");
        // TableInfo.equals compares the table name, columns, foreign keys and indices; the order
        // of entries in the column map does not matter, only names and attributes.
        if (! _infoAlbums.equals(_existingAlbums)) {
          throw new IllegalStateException("Migration didn't properly handle albums(com.quavefen.movecloser.model.Album).\n"
                  + " Expected:\n" + _infoAlbums + "\n"
                  + " Found:\n" + _existingAlbums);
        }
        final HashMap<String, TableInfo.Column> _columnsTracks = new HashMap<String, TableInfo.Column>(19);
        _columnsTracks.put("trackId", new TableInfo.Column("trackId", "INTEGER", true, 1));
        _columnsTracks.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsTracks.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsTracks.put("authors", new TableInfo.Column("authors", "TEXT", false, 0));
        _columnsTracks.put("track_number", new TableInfo.Column("track_number", "INTEGER", false, 0));
        // This key matches the tracks column name exactly as written in createAllTables, space
        // included; changing it in only one place makes validation fail.
        _columnsTracks.put("image _url", new TableInfo.Column("image _url", "TEXT", false, 0));
        _columnsTracks.put("media_url", new TableInfo.Column("media_url", "TEXT", false, 0));
        _columnsTracks.put("devotional", new TableInfo.Column("devotional", "TEXT", false, 0));
        _columnsTracks.put("scripture", new TableInfo.Column("scripture", "TEXT", false, 0));
        _columnsTracks.put("credit_name", new TableInfo.Column("credit_name", "TEXT", false, 0));
        _columnsTracks.put("credit_image", new TableInfo.Column("credit_image", "TEXT", false, 0));
        _columnsTracks.put("credit_link", new TableInfo.Column("credit_link", "TEXT", false, 0));
        _columnsTracks.put("credit_title", new TableInfo.Column("credit_title", "TEXT", false, 0));
        _columnsTracks.put("credit_bio", new TableInfo.Column("credit_bio", "TEXT", false, 0));
        _columnsTracks.put("credit_text", new TableInfo.Column("credit_text", "TEXT", false, 0));
        _columnsTracks.put("archived", new TableInfo.Column("archived", "INTEGER", false, 0));
        _columnsTracks.put("lastPlayed", new TableInfo.Column("lastPlayed", "TEXT", false, 0));
        _columnsTracks.put("completed", new TableInfo.Column("completed", "TEXT", false, 0));
        _columnsTracks.put("album_id", new TableInfo.Column("album_id", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTracks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTracks = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTracks = new TableInfo("tracks", _columnsTracks, _foreignKeysTracks, _indicesTracks);
        final TableInfo _existingTracks = TableInfo.read(_db, "tracks");
        if (! _infoTracks.equals(_existingTracks)) {
          throw new IllegalStateException("Migration didn't properly handle tracks(com.quavefen.movecloser.model.Track).\n"
                  + " Expected:\n" + _infoTracks + "\n"
                  + " Found:\n" + _existingTracks);
        }
        final HashMap<String, TableInfo.Column> _columnsInvitations = new HashMap<String, TableInfo.Column>(16);
        _columnsInvitations.put("invitationId", new TableInfo.Column("invitationId", "INTEGER", true, 1));
        _columnsInvitations.put("album_id", new TableInfo.Column("album_id", "INTEGER", false, 0));
        _columnsInvitations.put("album_title", new TableInfo.Column("album_title", "TEXT", false, 0));
        _columnsInvitations.put("issuing_user_id", new TableInfo.Column("issuing_user_id", "INTEGER", false, 0));
        _columnsInvitations.put("issuing_name", new TableInfo.Column("issuing_name", "TEXT", false, 0));
        _columnsInvitations.put("issuing_email", new TableInfo.Column("issuing_email", "TEXT", false, 0));
        _columnsInvitations.put("issuing_phone", new TableInfo.Column("issuing_phone", "TEXT", false, 0));
        _columnsInvitations.put("issuing_photo", new TableInfo.Column("issuing_photo", "TEXT", false, 0));
        _columnsInvitations.put("invited_user_id", new TableInfo.Column("invited_user_id", "INTEGER", false, 0));
        _columnsInvitations.put("invited_name", new TableInfo.Column("invited_name", "TEXT", false, 0));
        _columnsInvitations.put("invited_email", new TableInfo.Column("invited_email", "TEXT", false, 0));
        _columnsInvitations.put("invited_phone", new TableInfo.Column("invited_phone", "TEXT", false, 0));
        _columnsInvitations.put("invited_photo", new TableInfo.Column("invited_photo", "TEXT", false, 0));
        _columnsInvitations.put("accepted", new TableInfo.Column("accepted", "INTEGER", false, 0));
        _columnsInvitations.put("archived", new TableInfo.Column("archived", "INTEGER", false, 0));
        _columnsInvitations.put("updated_date", new TableInfo.Column("updated_date", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInvitations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInvitations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInvitations = new TableInfo("invitations", _columnsInvitations, _foreignKeysInvitations, _indicesInvitations);
        final TableInfo _existingInvitations = TableInfo.read(_db, "invitations");
        if (! _infoInvitations.equals(_existingInvitations)) {
          throw new IllegalStateException("Migration didn't properly handle invitations(com.quavefen.movecloser.model.Invitation).\n"
                  + " Expected:\n" + _infoInvitations + "\n"
                  + " Found:\n" + _existingInvitations);
        }
        final HashMap<String, TableInfo.Column> _columnsGroupMembers = new HashMap<String, TableInfo.Column>(7);
        _columnsGroupMembers.put("groupMemberId", new TableInfo.Column("groupMemberId", "INTEGER", true, 1));
        _columnsGroupMembers.put("album_id", new TableInfo.Column("album_id", "INTEGER", false, 0));
        _columnsGroupMembers.put("user_id", new TableInfo.Column("user_id", "INTEGER", false, 0));
        _columnsGroupMembers.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsGroupMembers.put("photo", new TableInfo.Column("photo", "TEXT", false, 0));
        _columnsGroupMembers.put("group_id", new TableInfo.Column("group_id", "INTEGER", false, 0));
        _columnsGroupMembers.put("archived", new TableInfo.Column("archived", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupMembers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupMembers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupMembers = new TableInfo("group_members", _columnsGroupMembers, _foreignKeysGroupMembers, _indicesGroupMembers);
        final TableInfo _existingGroupMembers = TableInfo.read(_db, "group_members");
        if (! _infoGroupMembers.equals(_existingGroupMembers)) {
          throw new IllegalStateException("Migration didn't properly handle group_members(com.quavefen.movecloser.model.GroupMember).\n"
                  + " Expected:\n" + _infoGroupMembers + "\n"
                  + " Found:\n" + _existingGroupMembers);
        }
        final HashMap<String, TableInfo.Column> _columnsOrgMembers = new HashMap<String, TableInfo.Column>(3);
        _columnsOrgMembers.put("orgMemberId", new TableInfo.Column("orgMemberId", "INTEGER", true, 1));
        _columnsOrgMembers.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsOrgMembers.put("photo", new TableInfo.Column("photo", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOrgMembers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOrgMembers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOrgMembers = new TableInfo("org_members", _columnsOrgMembers, _foreignKeysOrgMembers, _indicesOrgMembers);
        final TableInfo _existingOrgMembers = TableInfo.read(_db, "org_members");
        if (! _infoOrgMembers.equals(_existingOrgMembers)) {
          throw new IllegalStateException("Migration didn't properly handle org_members(com.quavefen.movecloser.model.OrgMember).\n"
                  + " Expected:\n" + _infoOrgMembers + "\n"
                  + " Found:\n" + _existingOrgMembers);
        }
        final HashMap<String, TableInfo.Column> _columnsQuestions = new HashMap<String, TableInfo.Column>(5);
        _columnsQuestions.put("questionId", new TableInfo.Column("questionId", "INTEGER", true, 1));
        _columnsQuestions.put("question", new TableInfo.Column("question", "TEXT", false, 0));
        _columnsQuestions.put("sort", new TableInfo.Column("sort", "INTEGER", false, 0));
        _columnsQuestions.put("archived", new TableInfo.Column("archived", "INTEGER", false, 0));
        _columnsQuestions.put("track_id", new TableInfo.Column("track_id", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuestions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQuestions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQuestions = new TableInfo("questions", _columnsQuestions, _foreignKeysQuestions, _indicesQuestions);
        final TableInfo _existingQuestions = TableInfo.read(_db, "questions");
        if (! _infoQuestions.equals(_existingQuestions)) {
          throw new IllegalStateException("Migration didn't properly handle questions(com.quavefen.movecloser.model.Question).\n"
                  + " Expected:\n" + _infoQuestions + "\n"
                  + " Found:\n" + _existingQuestions);
        }
        final HashMap<String, TableInfo.Column> _columnsDiscussions = new HashMap<String, TableInfo.Column>(8);
        _columnsDiscussions.put("discussionId", new TableInfo.Column("discussionId", "INTEGER", true, 1));
        _columnsDiscussions.put("response", new TableInfo.Column("response", "TEXT", false, 0));
        _columnsDiscussions.put("response_date", new TableInfo.Column("response_date", "TEXT", false, 0));
        _columnsDiscussions.put("archived", new TableInfo.Column("archived", "INTEGER", false, 0));
        _columnsDiscussions.put("question_id", new TableInfo.Column("question_id", "INTEGER", false, 0));
        _columnsDiscussions.put("group_member_id", new TableInfo.Column("group_member_id", "INTEGER", false, 0));
        _columnsDiscussions.put("group_id", new TableInfo.Column("group_id", "INTEGER", false, 0));
        // seen is the only non-key column declared NOT NULL, so notNull is true while its primary
        // key position stays 0.
        _columnsDiscussions.put("seen", new TableInfo.Column("seen", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDiscussions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDiscussions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDiscussions = new TableInfo("discussions", _columnsDiscussions, _foreignKeysDiscussions, _indicesDiscussions);
        final TableInfo _existingDiscussions = TableInfo.read(_db, "discussions");
        if (! _infoDiscussions.equals(_existingDiscussions)) {
          throw new IllegalStateException("Migration didn't properly handle discussions(com.quavefen.movecloser.model.Discussion).\n"
                  + " Expected:\n" + _infoDiscussions + "\n"
                  + " Found:\n" + _existingDiscussions);
        }
      }
    }, "4a494bf3c2dc23f7dd175eda300a493a", "51b71ad815154df7b511fa787424401e");
    // Only the context, database name and the callback above go to the factory; with the standard
    // factory a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists every table whose changes notify observers; a table added to the schema but missing here
  // would not make LiveData queries on it refresh.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "albums","tracks","invitations","group_members","org_members","questions","discussions");
  }

  // Deletes the rows of all seven tables but keeps their schema. assertNotMainThread throws when
  // called on the main thread. The deletes share one transaction, so either every table is emptied
  // or, if a statement throws, none are.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `albums`");
      _db.execSQL("DELETE FROM `tracks`");
      _db.execSQL("DELETE FROM `invitations`");
      _db.execSQL("DELETE FROM `group_members`");
      _db.execSQL("DELETE FROM `org_members`");
      _db.execSQL("DELETE FROM `questions`");
      _db.execSQL("DELETE FROM `discussions`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached. The checkpoint then
      // copies the write-ahead log into the main file, and its cursor is closed at once because
      // only the side effect is needed.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller had opened an
      // outer one that is still active after endTransaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked locking: the fast path returns the cached instance without locking, and the
  // second null check inside the lock stops two threads that both saw null from building two
  // instances. The getters below follow the same pattern.
  @Override
  public AlbumDAO albumDao() {
    if (_albumDAO != null) {
      return _albumDAO;
    } else {
      synchronized(this) {
        if(_albumDAO == null) {
          _albumDAO = new AlbumDAO_Impl(this);
        }
        return _albumDAO;
      }
    }
  }

  @Override
  public TrackDAO trackDao() {
    if (_trackDAO != null) {
      return _trackDAO;
    } else {
      synchronized(this) {
        if(_trackDAO == null) {
          _trackDAO = new TrackDAO_Impl(this);
        }
        return _trackDAO;
      }
    }
  }

  @Override
  public InvitationDAO invitationDao() {
    if (_invitationDAO != null) {
      return _invitationDAO;
    } else {
      synchronized(this) {
        if(_invitationDAO == null) {
          _invitationDAO = new InvitationDAO_Impl(this);
        }
        return _invitationDAO;
      }
    }
  }

  @Override
  public GroupMemberDAO groupMemberDao() {
    if (_groupMemberDAO != null) {
      return _groupMemberDAO;
    } else {
      synchronized(this) {
        if(_groupMemberDAO == null) {
          _groupMemberDAO = new GroupMemberDAO_Impl(this);
        }
        return _groupMemberDAO;
      }
    }
  }

  @Override
  public OrgMemberDAO orgMemberDao() {
    if (_orgMemberDAO != null) {
      return _orgMemberDAO;
    } else {
      synchronized(this) {
        if(_orgMemberDAO == null) {
          _orgMemberDAO = new OrgMemberDAO_Impl(this);
        }
        return _orgMemberDAO;
      }
    }
  }

  @Override
  public QuestionDAO questionDao() {
    if (_questionDAO != null) {
      return _questionDAO;
    } else {
      synchronized(this) {
        if(_questionDAO == null) {
          _questionDAO = new QuestionDAO_Impl(this);
        }
        return _questionDAO;
      }
    }
  }

  // Same lazy, once-per-instance creation as the other getters; DiscussionDAO_Impl receives this
  // database instance.
  @Override
  public DiscussionDAO discussionDao() {
    if (_discussionDAO != null) {
      return _discussionDAO;
    } else {
      synchronized(this) {
        if(_discussionDAO == null) {
          _discussionDAO = new DiscussionDAO_Impl(this);
        }
        return _discussionDAO;
      }
    }
  }
}
