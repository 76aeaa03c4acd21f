/*
 * Defines the Room database for albums, tracks, invitations, members, questions and discussions,
 * and hands out one shared instance per process. getDatabase builds it lazily with double-checked
 * locking on the class. It allows queries on the main thread and drops all data, rather than
 * migrating, when the schema version changes. clearDatabase wipes the file and rebuilds the
 * instance.
 */
package com.quavefen.movecloser.model;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

@Database(entities = {Album.class, Track.class, Invitation.class, GroupMember.class, OrgMember.class, Question.class, Discussion.class}, exportSchema = false, version = 4)
@TypeConverters(Converters.class)
public abstract class MoveDatabase extends RoomDatabase {
    // Volatile, so a thread that sees a non-null value outside the lock also sees a fully built
    // database.
    private static volatile MoveDatabase INSTANCE;

    static MoveDatabase getDatabase(final Context context) {
        if (INSTANCE == null) {
            synchronized (MoveDatabase.class) {
                if (INSTANCE == null) {
                    // The application context is used so the long-lived singleton holds no
                    // shorter-lived context such as an activity.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), MoveDatabase.class, "move_database")
                            .allowMainThreadQueries()
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    public abstract AlbumDAO albumDao();
    public abstract TrackDAO trackDao();
    public abstract InvitationDAO invitationDao();
    public abstract GroupMemberDAO groupMemberDao();
    public abstract OrgMemberDAO orgMemberDao();
    public abstract QuestionDAO questionDao();
    public abstract DiscussionDAO discussionDao();

    // Does nothing if no database has been opened. Otherwise it is closed, the file is deleted and
    // an empty database is reopened at once; DAOs of the closed one reopen the new file.
    static void clearDatabase(final Context context) {
        if (INSTANCE != null) {
            synchronized (MoveDatabase.class) {
                INSTANCE.close();
                context.deleteDatabase("move_database");
                // Clearing the field first makes the following getDatabase call build a new
                // instance instead of returning the closed one.
                INSTANCE = null;

                getDatabase(context);
            }
        }
    }

}
