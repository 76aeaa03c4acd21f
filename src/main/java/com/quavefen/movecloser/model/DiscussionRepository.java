/*
 * Wraps DiscussionDAO and GroupMemberDAO from the shared MoveDatabase. It hands LiveData lists to
 * the UI and runs writes and one-off lookups on AsyncTask background threads. The two getters that
 * take a Context first ask MoveAPI.loadUserDiscussions to fetch discussions, passing in this
 * repository and a GroupMemberRepository, then return the cached LiveData field. Album and track
 * lookups report back through a ResultHandler once their background query finishes.
 */
package com.quavefen.movecloser.model;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.quavefen.movecloser.ResultHandler;
import com.quavefen.movecloser.util.MoveAPI;

import java.util.List;

public class DiscussionRepository {

    private DiscussionDAO discussionDao;
    private GroupMemberDAO groupMemberDao;

    private LiveData<List<Discussion>> unseenDiscussions;
    private LiveData<List<Discussion>> recentDiscussions;

    /**
     * Builds both LiveData queries once, here; the recent list is keyed on the user id read from
     * the application context, so that id must already be available.
     */
    public DiscussionRepository(Application application) {
        MoveDatabase db = MoveDatabase.getDatabase(application);

        discussionDao = db.discussionDao();
        groupMemberDao = db.groupMemberDao();

        recentDiscussions = discussionDao.getRecentDiscussions(User.id(application.getBaseContext()));
        unseenDiscussions = discussionDao.getUnseenDiscussions();
    }

    /**
     * Queries synchronously on the calling thread, so it belongs off the main thread unless the
     * database permits main-thread queries.
     */
    public Discussion findDiscussion(Integer id) {
        return discussionDao.findDiscussion(id);
    }


    /**
     * A null context skips the network load and just returns the cached query; Room-backed
     * LiveData still re-emits when rows are written to the table.
     */
    public LiveData<List<Discussion>> getRecentDiscussions(Context context, GroupMemberRepository groupMemberRepo) {
        if(context != null) {
            MoveAPI.loadUserDiscussions(context, this, groupMemberRepo, new ResultHandler<Void>() {
                @Override
                public void onSuccess(Void result) {
                    recentDiscussions = discussionDao.getRecentDiscussions(User.id(context));
                }
                @Override
                public void onFailure(Exception exception) {  }
            });
        }

        return recentDiscussions;
    }

    /**
     * Performs the same load as getRecentDiscussions; each call starts its own network fetch, so
     * calling both fetches twice.
     */
    public LiveData<List<Discussion>> getUnseenDiscussions(Context context, GroupMemberRepository groupMemberRepo) {

        if(context != null) {
            MoveAPI.loadUserDiscussions(context, this, groupMemberRepo, new ResultHandler<Void>() {
                @Override
                public void onSuccess(Void result) {
                    unseenDiscussions = discussionDao.getUnseenDiscussions();
                }
                @Override
                public void onFailure(Exception exception) {  }
            });
        }

        return unseenDiscussions;
    }

    /**
     * Writes go through background tasks because the DAO calls block; an insert replaces any row
     * with the same discussionId.
     */
    public void insertDiscussion(Discussion discussion) {
        new InsertDiscussionAsyncTask(discussionDao).execute(discussion);
    }

    /**
     * Replaces any stored member that has the same groupMemberId.
     */
    public void insertGroupMember(GroupMember groupMember) {
        new InsertGroupMemberAsyncTask(groupMemberDao).execute(groupMember);
    }

    public void markAllSeen() {
        new MarkSeenAsyncTask(discussionDao).execute();
    }

    /**
     * Each task is a static nested class that holds only the DAO, so while it runs it keeps no
     * reference to the repository.
     */
    private static class MarkSeenAsyncTask extends AsyncTask<Void, Void, Void> {

        private DiscussionDAO asyncTaskDao;

        MarkSeenAsyncTask(DiscussionDAO dao) {
            asyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final Void... params) {
            // Errors are logged at debug level and swallowed, so the caller gets no sign that the
            // update failed.
            try {

                asyncTaskDao.markAllSeen();
            } catch (Throwable e) {
                Log.d("DISCUSSION_REPO", e.getMessage());
            }
            return null;
        }
    }

    private static class InsertGroupMemberAsyncTask extends AsyncTask<GroupMember, Void, Void> {

        private GroupMemberDAO asyncTaskDao;

        InsertGroupMemberAsyncTask(GroupMemberDAO dao) {
            asyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final GroupMember... params) {
            try {

                asyncTaskDao.insertGroupMember(params[0]);
            } catch (Throwable e) {
                Log.d("DISCUSSION_REPO", e.getMessage());
            }
            return null;
        }
    }


    private static class InsertDiscussionAsyncTask extends AsyncTask<Discussion, Void, Void> {

        private DiscussionDAO asyncTaskDao;

        InsertDiscussionAsyncTask(DiscussionDAO dao) {
            asyncTaskDao = dao;
        }

        @Override
        protected Void doInBackground(final Discussion... params) {
            try {

                asyncTaskDao.insertDiscussion(params[0]);
            } catch (Throwable e) {
                Log.d("DISCUSSION_REPO", e.getMessage());
            }
            return null;
        }
    }

    /**
     * Passes the first album the join finds to onSuccess. If none is found or the query throws, it
     * calls onFailure(null) instead; both calls come from onPostExecute on the main thread.
     */
    public void getAlbumForDiscussion(Discussion discussion, ResultHandler<Album> handler) {
        new GetAlbumAsyncTask(discussionDao, handler).execute(discussion);
    }

    private static class GetAlbumAsyncTask extends AsyncTask<Discussion, Void, List<Album>> {

        private DiscussionDAO asyncTaskDao;
        private ResultHandler<Album> handler;

        GetAlbumAsyncTask(DiscussionDAO dao, ResultHandler<Album> h) {
            asyncTaskDao = dao;
            handler = h;
        }

        @Override
        protected List<Album> doInBackground(final Discussion... params) {
            try {
                Discussion discussion = params[0];

                return asyncTaskDao.findAlbumForDiscussion(discussion.discussionId);
            } catch (Throwable e) {
                Log.d("DISCUSSION_REPO", e.getMessage());
            }
            // Reached only after an exception; returning null sends onPostExecute into the failure
            // branch.
            return null;
        }

        protected void onPostExecute(List<Album> albums) {
            // Example: a discussion whose question has no track row yields an empty list, so the
            // handler gets onFailure(null) and never an exception object.
            if(albums != null && albums.size() > 0) {
                handler.onSuccess(albums.get(0));
            } else {
                handler.onFailure(null);
            }
        }
    }

    /**
     * Works like getAlbumForDiscussion, stopping one join earlier at the track.
     */
    public void getTrackForDiscussion(Discussion discussion, ResultHandler<Track> handler) {
        new GetTrackAsyncTask(discussionDao, handler).execute(discussion);
    }

    private static class GetTrackAsyncTask extends AsyncTask<Discussion, Void, List<Track>> {

        private DiscussionDAO asyncTaskDao;
        private ResultHandler<Track> handler;

        GetTrackAsyncTask(DiscussionDAO dao, ResultHandler<Track> h) {
            asyncTaskDao = dao;
            handler = h;
        }

        @Override
        protected List<Track> doInBackground(final Discussion... params) {
            try {
                Discussion discussion = params[0];

                return asyncTaskDao.findTrackForDiscussion(discussion.discussionId);
            } catch (Throwable e) {
                Log.d("DISCUSSION_REPO", e.getMessage());
            }
            return null;
        }

        protected void onPostExecute(List<Track> tracks) {
            if(tracks != null && tracks.size() > 0) {
                handler.onSuccess(tracks.get(0));
            } else {
                handler.onFailure(null);
            }
        }
    }
}
