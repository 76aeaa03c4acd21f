/*
 * Wraps each backend operation the app uses in a static method that builds one asynchronous
 * AndroidNetworking request and reports the outcome through a ResultHandler callback or, for a few
 * fire-and-forget calls, only through logging. The class keeps no state of its own. Requests are
 * addressed and authorised with values read from User.id, User.orgId and HTTPUtils. Server replies
 * go either to the handler, to a model parse method together with a repository, or to
 * User.saveUserInfo (after login, signup, updateOrganization, updateUserProfile and uploadPhoto).
 * Most write calls post a JSON body whose fields sit under a "user" key. Every method returns
 * before its response arrives, so callers must act inside the handler rather than after the call.
 */
package com.quavefen.movecloser.util;

import android.content.Context;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.github.galvolia.ahoy.AhoySingleton;
import com.quavefen.movecloser.ResultHandler;
import com.quavefen.movecloser.model.Album;
import com.quavefen.movecloser.model.AlbumRepository;
import com.quavefen.movecloser.model.Converters;
import com.quavefen.movecloser.model.Discussion;
import com.quavefen.movecloser.model.DiscussionRepository;
import com.quavefen.movecloser.model.GroupMember;
import com.quavefen.movecloser.model.GroupMemberRepository;
import com.quavefen.movecloser.model.Invitation;
import com.quavefen.movecloser.model.InvitationRepository;
import com.quavefen.movecloser.model.OrgMember;
import com.quavefen.movecloser.model.OrgMemberRepository;
import com.quavefen.movecloser.model.Organization;
import com.quavefen.movecloser.model.Question;
import com.quavefen.movecloser.model.Track;
import com.quavefen.movecloser.model.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so each request is independent of the others; any
 * ordering between them, such as logging in before calls that read User.id(context), is left to
 * the caller.
 */
public class MoveAPI {

    /* User Management */
    public static void login(final Context context, String username, String password, final ResultHandler<Void> handler){
        // Sends the credentials as form body parameters rather than as a JSON body, and authorises
        // with HTTPUtils.getBasicAuthString() instead of the per-user token that most other calls
        // send. The "test" tag is shared with signup, so AndroidNetworking.cancel("test") would
        // cancel a pending login and a pending signup together. The handler is called without a
        // null check, so it must be non-null.
        AndroidNetworking.post("https://api.backend.example/api/v1/login")
                .addHeaders("AUTHORIZATION", HTTPUtils.getBasicAuthString())
                .addBodyParameter("email", username)
                .addBodyParameter("password", password)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The full response is logged and then handed on unchanged to
                        // User.saveUserInfo below.
                        Log.d("LOGIN", response.toString());
                        // The logged-in flag is set and the response is saved before onSuccess
                        // runs, so a handler that reads User state already sees the values from
                        // this reply.
                        User.updateUserLoggedInFlag(context);

                        User.saveUserInfo(context, response);
                        // The Void handler can only receive null; the response object itself is
                        // not passed on to the caller.
                        handler.onSuccess(null);
                    }
                    @Override
                    public void onError(ANError error) {
                        // On failure nothing is written to User, so a failed login leaves any
                        // previously stored user state as it was, and the ANError is forwarded
                        // untouched.
                        Log.d("LOGIN", error.toString());
                        handler.onFailure(error);
                    }
                });
    }

    /**
     * Same flow as login, but against the signup path with email, name, password and phone as form
     * fields. A successful signup also sets the logged-in flag and saves the response, so no
     * separate login call follows it in this code. The phone argument is named number here but is
     * sent under the key "phone".
     */
    public static void signup(final Context context, String email, String password, String name, String number, final ResultHandler<Void> handler){
        AndroidNetworking.post("https://api.backend.example/api/v1/signup")
                .addHeaders("AUTHORIZATION", HTTPUtils.getBasicAuthString())
                .addBodyParameter("email", email)
                .addBodyParameter("name", name)
                .addBodyParameter("password", password)
                .addBodyParameter("phone", number)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("SIGNUP", response.toString());
                        // As in login, the flag update and User.saveUserInfo both finish before
                        // the handler is told of success.
                        User.updateUserLoggedInFlag(context);
                        User.saveUserInfo(context, response);
                        handler.onSuccess(null);
                    }
                    @Override
                    public void onError(ANError error) {
                        // Failures are logged under the signup tag and passed through, with no
                        // change to stored user data.
                        Log.d("SIGNUP", error.toString());
                        handler.onFailure(error);
                    }
                });
    }

    /**
     * Fetches the current user's record, with User.id(context) concatenated straight into the
     * path. The header name is written in capitals, but HTTP header names are case-insensitive, so
     * the server receives it as an ordinary Authorization header. Unlike login and signup, nothing
     * is saved here; the parsed User is handed to the caller, who decides what to keep.
     */
    public static void loadUserData(final Context context, final ResultHandler<User> handler){
        AndroidNetworking.get("https://api.backend.example/api/v1/users/" + User.id(context))
                .addHeaders("AUTHORIZATION", HTTPUtils.getTokenString(context))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // User.parseFromJSON builds the returned object from the reply alone; no
                        // context or repository is involved.
                        User user = User.parseFromJSON(response);

                        handler.onSuccess(user);

                    }
                    @Override
                    public void onError(ANError error) {
                        Log.d("ALBUM_DETAIL", error.toString());
                        // The ANError is forwarded as is, so callers can inspect its error code or
                        // body themselves.
                        handler.onFailure(error);

                    }
                });

    }

    /* Album Management */
     public static void loadAlbumData(final Context context, final AlbumRepository repository, Integer albumId, final ResultHandler<Album> handler){
         // Fetches one album by id. A null albumId is concatenated as the text "null" into the
         // path rather than failing locally. The repository is passed to Album.parseFromJSON
         // together with the reply, so parsing has access to the local store as well as building
         // the returned Album.
         AndroidNetworking.get("https://api.backend.example/api/v1/albums/" + albumId)
                 .addHeaders("AUTHORIZATION", HTTPUtils.getTokenString(context))
                 .setPriority(Priority.MEDIUM)
                 .build()
                 .getAsJSONObject(new JSONObjectRequestListener() {
                     @Override
                     public void onResponse(JSONObject response) {
                         // The parsed Album is handed to the handler directly; this method does
                         // not look it up again in the repository.
                         Album album= Album.parseFromJSON(response, repository);

                         handler.onSuccess(album);

                     }
                     @Override
                     public void onError(ANError error) {
                         Log.d("ALBUM_DETAIL", error.toString());
                         handler.onFailure(error);

                     }
                 });

     }

     /**
      * Requests the full album list as a JSON array and passes it with the repository to
      * Album.parseListFromJSON. The ArrayList it returns is handed over as the List<Album> result.
      * An empty array goes through the parser the same way as a full one, and the handler is still
      * called with whatever it returns.
      */
     public static void loadAlbums(final Context context, final AlbumRepository repository, final ResultHandler<List<Album>> handler){
         Log.d("API", "Loading Album Info");
        AndroidNetworking.get("https://api.backend.example/api/v1//albums/")
                         .addHeaders("AUTHORIZATION", HTTPUtils.getTokenString(context))
                         .setPriority(Priority.MEDIUM)
                         .build()
                         .getAsJSONArray(new JSONArrayRequestListener() {
                             @Override
                             public void onResponse(JSONArray array) {
                                 Log.d("ALBUM_LIST", array.toString());
                                 // Logging the array first means the raw server data is visible
                                 // even if parsing throws inside this callback.
                                 ArrayList<Album> list = Album.parseListFromJSON(array, repository);

                                 handler.onSuccess(list);

                             }
                             @Override
                             public void onError(ANError error) {
                                 Log.d("ALBUM_LIST", error.toString());
                                 handler.onFailure(error);

                             }
                         });

     }

    /**
     * Fetches the current user's per-album data and passes the raw array, together with the
     * context and repository, to Album.updateUserDataFromJSON. There is no handler: the caller
     * gets no signal of completion or failure, and the only place the result goes is that update
     * call.
     */
    public static void loadUserAlbumInfo(final Context context, final AlbumRepository repository){
        Log.d("API", "Loading User Album Info");
        AndroidNetworking.get("https://api.backend.example/api/v1/users/" + User.id(context) + "/albums/")
                .addHeaders("AUTHORIZATION", HTTPUtils.getTokenString(context))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray array) {
                        Log.d("USER_ALBUMS_LIST", array.toString());
                        Album.updateUserDataFromJSON(context, repository, array);

                    }
                    @Override
                    public void onError(ANError error) {
                        // Errors are logged only and not reported anywhere else, so a failed
                        // refresh leaves whatever the repository already held.
                        Log.d("USER_ALBUMS_LIST", error.toString());

                    }
                });

    }


    /* Track Management */
    public static void loadUserTrackInfo(final Context context, final AlbumRepository repository){
        // Mirrors loadUserAlbumInfo for tracks: the array from the user's tracks path goes to
        // Track.updateUserDataFromJSON. The repository passed is an AlbumRepository, not a
        // track-specific one. As with the album version, there is no handler and errors are only
        // logged.
        Log.d("API", "Loading User Track Info");
        AndroidNetworking.get("https://api.backend.example/api/v1/users/" + User.id(context) + "/tracks/")
                .addHeaders("AUTHORIZATION", HTTPUtils.getTokenString(context))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray array) {
                        Log.d("USER_TRACKS_LIST", array.toString());
                        Track.updateUserDataFromJSON(context, repository, array);
                    }
                    @Override
                    public void onError(ANError error) {
                        Log.d("USER_TRACKS_LIST", error.toString());

                    }
                });
    }

    /* Group Management */

    public static void loadInvitations(final Context context, final InvitationRepository repository, final ResultHandler<List<Invitation>> handler){
        // Fetches the current user's invitations from the invites path.
        // Invitation.parseListFromJSON receives the InvitationRepository along with the array, and
        // the list it returns becomes the handler's result.
        Log.d("API", "Loading Invitation Info");
        AndroidNetworking.get("https://api.backend.example/api/v1/users/" + User.id(context) +  "/invites/")
                .addHeaders("AUTHORIZATION", HTTPUtils.getTokenString(context))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray array) {
                        Log.d("ALBUM_LIST", array.toString());
                        // The same list object that the parser returns is passed on; no copy or
                        // filtering happens here.
                        ArrayList<Invitation> list = Invitation.parseListFromJSON(array, repository);

                        handler.onSuccess(list);

                    }
                    @Override
                    public void onError(ANError error) {
                        Log.d("ALBUM_LIST", error.toString());
                        handler.onFailure(error);

                    }
                });

    }

    /**
     * The album id travels in a POST body nested as {"user": {"album_id": albumId}}, not in the
     * URL, while the user id is in the path. albumId is also captured by the callback, so
     * GroupMember.parseListFromJSON knows which album the returned members belong to.
     */
    public static void loadGroupMembers(final Integer albumId, final Context context,final GroupMemberRepository repository, final ResultHandler<List<GroupMember>> handler){
        Log.d("API", "Loading Group Member Info");
        JSONObject childJSONObject= new JSONObject();
        JSONObject parentJSONObject= new JSONObject();
        try {
            // org.json's put with a null value removes the key instead of storing null, so a null
            // albumId yields the body {"user": {}}. With an Integer and a JSONObject as values,
            // neither put is expected to throw.
            childJSONObject.put("album_id", albumId);
            parentJSONObject.put("user", childJSONObject);
        } catch (JSONException e) {
                            // JSONException is a checked exception and must be caught. Printing
                            // the trace and carrying on means a failed put would still send
                            // whatever part of the body was already built; the same pattern recurs
                            // in every body-building method below.
                            e.printStackTrace();
                        }
        AndroidNetworking.post("https://api.backend.example/api/v1/users/" + User.id(context) + "/friends_for_album/")
                         .addHeaders("AUTHORIZATION", HTTPUtils.getTokenString(context))
                         .setPriority(Priority.MEDIUM)
                         .addJSONObjectBody(parentJSONObject)
                         .build()
                         .getAsJSONArray(new JSONArrayRequestListener() {
                             @Override
                             public void onResponse(JSONArray array) {
                                 Log.d("GROUP_MEMBER_LIST", array.toString());
                                 // albumId and context are final parameters captured from the
                                 // enclosing call, and they reach the parser together with the
                                 // repository and the array.
                                 ArrayList<GroupMember> list = GroupMember.parseListFromJSON(albumId, array, repository, context);

                                 handler.onSuccess(list);

                             }
                             @Override
                             public void onError(ANError error) {
                                 Log.d("GROUP_MEMBER_LIST", error.toString());
                                 handler.onFailure(error);

                             }
                         });

     }

    /**
     * Lists all organizations. Unlike the other list loaders it takes no repository, so
     * Organization.parseListFromJSON works from the array alone, and nothing in this method
     * touches local storage.
     */
    public static void loadOrganizations(final Context context, final ResultHandler<List<Organization>> handler){
        AndroidNetworking.get("https://api.backend.example/api/v1/organizations/")
                .addHeaders("AUTHORIZATION", HTTPUtils.getTokenString(context))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray array) {
                        Log.d("ORGS_LIST", array.toString());
                        // The parsed list is the handler's only output; the raw array is only
                        // logged.
                        ArrayList<Organization> list = Organization.parseListFromJSON(array);

                        handler.onSuccess(list);

                    }
                    @Override
                    public void onError(ANError error) {
                        Log.d("ORGS_LIST", error.toString());
                        handler.onFailure(error);

                    }
                });

    }

    /**
     * Addresses the organization by User.orgId(context) rather than User.id, so the member list
     * comes from whichever organization id is stored for the user at call time. The array is
     * parsed with the OrgMemberRepository and the resulting list goes to the handler.
     */
    public static void loadOrgMembers(final Context context,final OrgMemberRepository repository, final ResultHandler<List<OrgMember>> handler){
        Log.d("API", "Loading Org Member Info");
        AndroidNetworking.get("https://api.backend.example/api/v1/organizations/" + User.orgId(context) + "/users/")
                         .addHeaders("AUTHORIZATION", HTTPUtils.getTokenString(context))
                         .setPriority(Priority.MEDIUM)
                         .build()
                         .getAsJSONArray(new JSONArrayRequestListener() {
                             @Override
                             public void onResponse(JSONArray array) {
                                 Log.d("ORGP_MEMBER_LIST", array.toString());
                                 // OrgMember.parseListFromJSON is given the repository, so parsing
                                 // can involve the local store as well as the returned list.
                                 ArrayList<OrgMember> list = OrgMember.parseListFromJSON(array, repository);

                                 handler.onSuccess(list);

                             }
                             @Override
                             public void onError(ANError error) {
                                 Log.d("ORG_MEMBER_LIST", error.toString());
                                 handler.onFailure(error);

                             }
                         });

     }

    /**
     * Posts {"user": {"organization_id": orgID}} to the current user's update_organization path.
     * On success the reply is passed to User.saveUserInfo before the handler runs, so the stored
     * values come from the server's answer, not from the orgID argument.
     */
    public static void updateOrganization(int orgID, final Context context, final ResultHandler<Void> handler) {
        JSONObject childJSONObject= new JSONObject();
        JSONObject parentJSONObject= new JSONObject();
        try {
            childJSONObject.put("organization_id", orgID);
            parentJSONObject.put("user", childJSONObject);
        } catch (JSONException e) {
                            e.printStackTrace();
                        }
        AndroidNetworking.post("https://api.backend.example/api/v1/users/" + User.id(context) + "/update_organization")
                                     .addHeaders("AUTHORIZATION", HTTPUtils.getTokenString(context))
                                     .addJSONObjectBody(parentJSONObject)
                                     .setPriority(Priority.MEDIUM)
                                     .build()
                                     .getAsJSONObject(new JSONObjectRequestListener() {
                                         @Override
                                         public void onResponse(JSONObject response) {
                                             Log.d("CHOOSE_ORG", response.toString());

                                             // The save happens first so that a handler reading
                                             // User state after success sees the reply's values.
                                             User.saveUserInfo(context, response);
                                             handler.onSuccess(null);
                                         }
                                         @Override
                                         public void onError(ANError error) {
                                             Log.d("CHOOSE_ORG", error.toString());
                                             handler.onFailure(error);
                                         }
                                     });

    }

    /**
     * Posts the completion time, formatted by the shared Converters.formatter, together with the
     * album id, nested under "user". The date text is whatever that formatter produces, so
     * changing it also changes what markTrackComplete and updateTrackLastPlayed send. handler may
     * be null, because both callbacks check it before use.
     */
    public static void markAlbumComplete(int albumID, Date completed, final Context context, final ResultHandler<Void> handler) {
        Log.d("API", "Marking album" + albumID + " complete");
        JSONObject childJSONObject= new JSONObject();
        JSONObject parentJSONObject= new JSONObject();
        try {
            // The date is formatted here, on the caller's thread, before the request is built; the
            // body then carries only the resulting string.
            childJSONObject.put("completed", Converters.formatter.format(completed));
            childJSONObject.put("album_id", albumID);
            parentJSONObject.put("user", childJSONObject);
        } catch (JSONException e) {
                            e.printStackTrace();
                        }
         AndroidNetworking.post("https://api.backend.example/api/v1/users/" + User.id(context)+"/update_album")
                                     .addHeaders("AUTHORIZATION", HTTPUtils.getTokenString(context))
                                     .addJSONObjectBody(parentJSONObject)
                                     .setPriority(Priority.MEDIUM)
                                     .build()
                                     .getAsJSONObject(new JSONObjectRequestListener() {
                                         @Override
                                         public void onResponse(JSONObject response) {
                                             Log.d("MARK_TRACK_COMPLETE", response.toString());

                                             // The null check lets callers use this as
                                             // fire-and-forget; the request is sent and the
                                             // response logged whether or not anyone listens.
                                             if (handler != null) {
                                                 handler.onSuccess(null);
                                             }
                                         }
                                         @Override
                                         public void onError(ANError error) {
                                             Log.d("MARK_TRACK_COMPLETE", error.toString());
                                             // Failures reach only a non-null handler; with a null
                                             // handler, the log line above is the only trace of
                                             // the error.
                                             if (handler != null) {
                                                 handler.onFailure(error);
                                             }

                                         }
                                     });

    }


    /**
     * Posts only the album id, under "user", to the replay_album path. The reply is logged and
     * otherwise ignored, and handler may be null, as in markAlbumComplete.
     */
    public static void replayAlbum(int albumID, final Context context, final ResultHandler<Void> handler) {
        JSONObject childJSONObject= new JSONObject();
        JSONObject parentJSONObject= new JSONObject();
        try {
            childJSONObject.put("album_id", albumID);
            parentJSONObject.put("user", childJSONObject);
        } catch (JSONException e) {
                            e.printStackTrace();
                        }
         AndroidNetworking.post("https://api.backend.example/api/v1/users/" + User.id(context)+"/replay_album")
                                     .addHeaders("AUTHORIZATION", HTTPUtils.getTokenString(context))
                                     .addJSONObjectBody(parentJSONObject)
                                     .setPriority(Priority.MEDIUM)
                                     .build()
                                     .getAsJSONObject(new JSONObjectRequestListener() {
                                         @Override
                                         public void onResponse(JSONObject response) {
                                             // The response body is not parsed or stored, so any
                                             // local album state is left for the caller to update.
                                             Log.d("MARK_TRACK_COMPLETE", response.toString());

                                             if (handler != null) {
                                                 handler.onSuccess(null);
                                             }
                                         }
                                         @Override
                                         public void onError(ANError error) {
                                             Log.d("MARK_TRACK_COMPLETE", error.toString());
                                             if (handler != null) {
                                                 handler.onFailure(error);
                                             }

                                         }
                                     });

    }

    /**
     * Same shape as markAlbumComplete but keyed by "track_id" and sent to update_track, the same
     * path that updateTrackLastPlayed uses. The two requests are told apart only by the body
     * carrying "completed" or "last_played". handler may be null.
     */
    public static void markTrackComplete(int trackID, Date completed, final Context context, final ResultHandler<Void> handler) {
        Log.d("API", "Marking track" + trackID + " complete");
        JSONObject childJSONObject= new JSONObject();
        JSONObject parentJSONObject= new JSONObject();
        try {
            // Uses the same Converters.formatter as the album and last-played updates, so all
            // three send dates in one format.
            childJSONObject.put("completed", Converters.formatter.format(completed));
            childJSONObject.put("track_id", trackID);
            parentJSONObject.put("user", childJSONObject);
        } catch (JSONException e) {
                            e.printStackTrace();
                        }
         AndroidNetworking.post("https://api.backend.example/api/v1/users/" + User.id(context)+"/update_track")
                                     .addHeaders("AUTHORIZATION", HTTPUtils.getTokenString(context))
                                     .addJSONObjectBody(parentJSONObject)
                                     .setPriority(Priority.MEDIUM)
                                     .build()
                                     .getAsJSONObject(new JSONObjectRequestListener() {
                                         @Override
                                         public void onResponse(JSONObject response) {
                                             Log.d("MARK_TRACK_COMPLETE", response.toString());

                                             // The null check lets callers fire this off without
                                             // waiting for a result.
                                             if (handler != null) {
                                                 handler.onSuccess(null);
                                             }
                                         }
                                         @Override
                                         public void onError(ANError error) {
                                             Log.d("MARK_TRACK_COMPLETE", error.toString());
                                             if (handler != null) {
                                                 handler.onFailure(error);
                                             }

                                         }
                                     });

    }


    /**
     * Sends a PATCH, the only one in this class, to the user resource itself, the same path that
     * loadUserData reads. Name, email and phone go under "user", while the password pair sits at
     * the top level beside "user". Both password arguments must be non-null, because isEmpty is
     * called on them; a NullPointerException there is not caught by the JSONException handler and
     * escapes before any request is sent.
     */
    public static void updateUserProfile(final Context context, String name, String email, String phone, String oldPassword, String newPassword, final ResultHandler<Void> handler) {
        JSONObject childJSONObject= new JSONObject();
        JSONObject parentJSONObject= new JSONObject();
        try {
            childJSONObject.put("name", name);
            childJSONObject.put("email", email);
            childJSONObject.put("phone", phone);
            parentJSONObject.put("user", childJSONObject);

            // Password fields are added only when both strings are non-empty. For example,
            // oldPassword "a" with an empty newPassword sends no password keys at all, so only the
            // profile fields are updated.
            if (!oldPassword.isEmpty() && !newPassword.isEmpty()) {
                parentJSONObject.put("old_password", oldPassword);
                parentJSONObject.put("new_password", newPassword);
            }

        } catch (JSONException e) {
                            e.printStackTrace();
                        }

        // User.id(context) is read when the request is built, so the update targets the user
        // stored at call time even if that changes before the reply arrives.
        AndroidNetworking.patch("https://api.backend.example/api/v1/users/" + User.id(context))
                         .addHeaders("AUTHORIZATION", HTTPUtils.getTokenString(context))
                         .addJSONObjectBody(parentJSONObject)
                         .setPriority(Priority.MEDIUM)
                         .build()
                         .getAsJSONObject(new JSONObjectRequestListener() {
                             @Override
                             public void onResponse(JSONObject response) {
                                 Log.d("UPDATE_USER_PROFILE", response.toString());
                                 // The response is saved to User whether or not a handler waits.
                                 User.saveUserInfo(context, response);
                                 if (handler != null) {
                                     handler.onSuccess(null);
                                 }
                             }
                             @Override
                             public void onError(ANError error) {
                                 // On failure nothing is saved, and a null handler turns the error
                                 // into a log line only.
                                 Log.d("UPDATE_USER_PROFILE", error.toString());
                                 if (handler != null) {
                                     handler.onFailure(error);
                                 }

                             }
                         });

    }

    /**
     * Records when a track was last played by posting "last_played" and "track_id" under "user" to
     * update_track. The reply is only logged, and handler may be null.
     */
    public static void updateTrackLastPlayed(int trackID, Date lastPlayed, final Context context, final ResultHandler<Void> handler) {
        JSONObject childJSONObject= new JSONObject();
        JSONObject parentJSONObject= new JSONObject();
        try {
            // As in the completion calls, the Date is formatted by Converters.formatter before the
            // request is built.
            childJSONObject.put("last_played", Converters.formatter.format(lastPlayed));
            childJSONObject.put("track_id", trackID);
            parentJSONObject.put("user", childJSONObject);
        } catch (JSONException e) {
                            e.printStackTrace();
                        }
         AndroidNetworking.post("https://api.backend.example/api/v1/users/" + User.id(context)+"/update_track")
                                     .addHeaders("AUTHORIZATION", HTTPUtils.getTokenString(context))
                                     .addJSONObjectBody(parentJSONObject)
                                     .setPriority(Priority.MEDIUM)
                                     .build()
                                     .getAsJSONObject(new JSONObjectRequestListener() {
                                         @Override
                                         public void onResponse(JSONObject response) {
                                             Log.d("UPDATE_LAST_PLAYED", response.toString());

                                             if (handler != null) {
                                                 handler.onSuccess(null);
                                             }
                                         }
                                         @Override
                                         public void onError(ANError error) {
                                             Log.d("UPDATE_LAST_PLAYED", error.toString());
                                             if (handler != null) {
                                                 handler.onFailure(error);
                                             }

                                         }
                                     });

    }

    /**
     * Sends the photo as one string field under "user", so whatever encoding the caller chose
     * travels as is inside the JSON body. On success the reply is saved and the photo-uploaded
     * flag is set before the handler runs. Unlike the nearby update calls, handler must be
     * non-null, because both callbacks call it without a check.
     */
    public static void uploadPhoto(String photo, final Context context, final ResultHandler<Void> handler) {
        JSONObject childJSONObject= new JSONObject();
        JSONObject parentJSONObject= new JSONObject();
        try {
            childJSONObject.put("photo", photo);
            parentJSONObject.put("user", childJSONObject);
        } catch (JSONException e) {
                            e.printStackTrace();
                        }
         AndroidNetworking.post("https://api.backend.example/api/v1/users/" + User.id(context)+"/upload_photo")
                                     .addHeaders("AUTHORIZATION", HTTPUtils.getTokenString(context))
                                     .addJSONObjectBody(parentJSONObject)
                                     .setPriority(Priority.MEDIUM)
                                     .build()
                                     .getAsJSONObject(new JSONObjectRequestListener() {
                                         @Override
                                         public void onResponse(JSONObject response) {
                                             Log.d("UPLOAD_PHOTO", response.toString());
                                             // The reply is saved first and the flag set second;
                                             // both happen before onSuccess, so the handler sees
                                             // the updated user data and flag.
                                             User.saveUserInfo(context, response);
                                             User.updateUserPhotoUploadedFlag(context);
                                             handler.onSuccess(null);

                                         }
                                         @Override
                                         public void onError(ANError error) {
                                             Log.d("UPLOAD_PHOTO", error.toString());
                                             // A failed upload changes no stored user data, and
                                             // the flag is not set.
                                             handler.onFailure(error);

                                         }
                                     });
    }

    /**
     * Builds {"user": {album_id, invited_name, invited_email, invited_phone, invited_user_id},
     * "confirmed": "true"}. invited_user_id is included only when invitedUserID is non-null.
     * "confirmed" is a string at the top level, present only when confirmed is true and otherwise
     * absent rather than "false". A null name, email or phone makes put drop that key.
     */
    public static void sendInvitation(Integer albumID, Integer invitedUserID, String invitedName, String inviteEmail, String invitePhone, boolean confirmed, final Context context, final ResultHandler<Void> handler) {
        JSONObject childJSONObject= new JSONObject();
        JSONObject parentJSONObject= new JSONObject();
        try {
            childJSONObject.put("album_id", albumID);
            childJSONObject.put("invited_name", invitedName);
            childJSONObject.put("invited_email", inviteEmail);
            childJSONObject.put("invited_phone", invitePhone);
            if (invitedUserID != null) {
                // Leaving the key out, rather than putting null, keeps the body free of the field
                // whenever no user id is given.
                childJSONObject.put("invited_user_id", invitedUserID);
            }
            parentJSONObject.put("user", childJSONObject);
            if(confirmed) {
                parentJSONObject.put("confirmed", "true");
            }
        } catch (JSONException e) {
                            e.printStackTrace();
                        }
         AndroidNetworking.post("https://api.backend.example/api/v1/users/" + User.id(context)+"/invite_friend")
                                     .addHeaders("AUTHORIZATION", HTTPUtils.getTokenString(context))
                                     .addJSONObjectBody(parentJSONObject)
                                     .setPriority(Priority.MEDIUM)
                                     .build()
                                     .getAsJSONObject(new JSONObjectRequestListener() {
                                         @Override
                                         public void onResponse(JSONObject response) {
                                             // The reply is logged but not parsed; the handler
                                             // only learns that the server accepted the request.
                                             Log.d("INVITE_FRIEND", response.toString());
                                             handler.onSuccess(null);
                                         }
                                         @Override
                                         public void onError(ANError error) {
                                             // Errors are forwarded without being logged here, so
                                             // the handler is the only place they surface.
                                             handler.onFailure(error);
                                         }
                                     });

    }

    /**
     * Posts the invitation id under "user" to accept_invite. The returned object is passed with
     * the repository to Invitation.parseFromJSON before onSuccess is called, so that parse
     * finishes before the handler runs. The parsed Invitation itself is discarded.
     */
    public static void acceptInvitation(Integer invitationId, final InvitationRepository repository, final Context context, final ResultHandler<Void> handler) {
        JSONObject childJSONObject= new JSONObject();
        JSONObject parentJSONObject= new JSONObject();
        try {
            childJSONObject.put("invitation_id", invitationId);
            parentJSONObject.put("user", childJSONObject);
        } catch (JSONException e) {
                            e.printStackTrace();
                        }
         AndroidNetworking.post("https://api.backend.example/api/v1/users/" + User.id(context)+"/accept_invite")
                                     .addHeaders("AUTHORIZATION", HTTPUtils.getTokenString(context))
                                     .addJSONObjectBody(parentJSONObject)
                                     .setPriority(Priority.MEDIUM)
                                     .build()
                                     .getAsJSONObject(new JSONObjectRequestListener() {
                                         @Override
                                         public void onResponse(JSONObject response) {
                                             Log.d("INVITE_FRIED", response.toString());
                                             // The return value is ignored; this call is kept for
                                             // the work it does with the repository.
                                             Invitation.parseFromJSON(response, repository);
                                             handler.onSuccess(null);


                                         }
                                         @Override
                                         public void onError(ANError error) {
                                             handler.onFailure(error);

                                         }
                                     });
    }

    /**
     * Posts the invitation id to resend_invite. Nothing is parsed or stored, so local invitation
     * data is not touched by this call.
     */
    public static void resendInvitation(Integer invitationId, final Context context, final ResultHandler<Void> handler) {
        JSONObject childJSONObject= new JSONObject();
        JSONObject parentJSONObject= new JSONObject();
        try {
            childJSONObject.put("invitation_id", invitationId);
            parentJSONObject.put("user", childJSONObject);
        } catch (JSONException e) {
                            e.printStackTrace();
                        }
         AndroidNetworking.post("https://api.backend.example/api/v1/users/" + User.id(context)+"/resend_invite")
                                     .addHeaders("AUTHORIZATION", HTTPUtils.getTokenString(context))
                                     .addJSONObjectBody(parentJSONObject)
                                     .setPriority(Priority.MEDIUM)
                                     .build()
                                     .getAsJSONObject(new JSONObjectRequestListener() {
                                         @Override
                                         public void onResponse(JSONObject response) {
                                             Log.d("INVITE_FRIED", response.toString());
                                             handler.onSuccess(null);
                                         }
                                         @Override
                                         public void onError(ANError error) {
                                             handler.onFailure(error);

                                         }
                                     });
    }

    /**
     * Posts the invitation id under "user" to delete_invite. The reply is passed together with the
     * repository to Invitation.parseFromJSON, and the returned object is discarded.
     */
    public static void deleteInvitation(Integer invitationId, final InvitationRepository repository, final Context context, final ResultHandler<Void> handler) {
        JSONObject childJSONObject= new JSONObject();
        JSONObject parentJSONObject= new JSONObject();
        try {
            childJSONObject.put("invitation_id", invitationId);
            parentJSONObject.put("user", childJSONObject);
        } catch (JSONException e) {
                            e.printStackTrace();
                        }
         AndroidNetworking.post("https://api.backend.example/api/v1/users/" + User.id(context)+"/delete_invite")
                                     .addHeaders("AUTHORIZATION", HTTPUtils.getTokenString(context))
                                     .addJSONObjectBody(parentJSONObject)
                                     .setPriority(Priority.MEDIUM)
                                     .build()
                                     .getAsJSONObject(new JSONObjectRequestListener() {
                                         @Override
                                         public void onResponse(JSONObject response) {
                                             Log.d("INVITE_FRIED", response.toString());
                                             handler.onSuccess(null);
                                             Invitation.parseFromJSON(response, repository);

                                         }
                                         @Override
                                         public void onError(ANError error) {
                                             handler.onFailure(error);

                                         }
                                     });
    }

    /**
     * Posts the entered code under "user" and, unlike the other invitation calls, reads a JSON
     * array in reply. The array goes to Invitation.parseListFromJSON with the repository, the list
     * it returns is dropped, and the handler receives only null.
     */
    public static void enterCode(String code, final InvitationRepository repository, final Context context, final ResultHandler<Void> handler) {
        JSONObject childJSONObject= new JSONObject();
        JSONObject parentJSONObject= new JSONObject();
        try {
            childJSONObject.put("code", code);
            parentJSONObject.put("user", childJSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
         AndroidNetworking.post("https://api.backend.example/api/v1/users/" + User.id(context)+"/enter_code")
                                     .addHeaders("AUTHORIZATION", HTTPUtils.getTokenString(context))
                                     .addJSONObjectBody(parentJSONObject)
                                     .setPriority(Priority.MEDIUM)
                                     .build()
                                     .getAsJSONArray(new JSONArrayRequestListener() {
                                         @Override
                                         public void onResponse(JSONArray array) {
                                             Log.d("INVITE_FRIED", array.toString());
                                             // Any invitations the code yields reach the app only
                                             // through the parser's use of the repository, since
                                             // the list is not passed on.
                                             Invitation.parseListFromJSON(array, repository);
                                             handler.onSuccess(null);
                                         }
                                         @Override
                                         public void onError(ANError error) {
                                             handler.onFailure(error);

                                         }
                                     });
    }

    /* Discussions */
    public static void postDiscussion(Question question, int trackId, int replyTo, String discussionResponse,final DiscussionRepository repository, final GroupMemberRepository groupMemberRepository,  final Context context, final ResultHandler<Void> handler) {
        // Builds the body under a "track" key, not "user", and posts it to the track's
        // add_discussion path. replyTo is sent as "group_member_id", and the current user's id
        // comes from User.id(context). question must be non-null, because questionId is read from
        // it while building the body; a NullPointerException there escapes before any request is
        // sent.
        JSONObject childJSONObject= new JSONObject();
        JSONObject parentJSONObject= new JSONObject();
        try {
            childJSONObject.put("question_id", question.questionId);
            childJSONObject.put("group_member_id", replyTo);
            childJSONObject.put("user_id", User.id(context));
            childJSONObject.put("response", discussionResponse);
            // The "track" wrapper here differs from the "user" wrapper that every other
            // body-building method in this class uses.
            parentJSONObject.put("track", childJSONObject);
        } catch (JSONException e) {
                            e.printStackTrace();
                        }
         AndroidNetworking.post("https://api.backend.example/api/v1/tracks/" + trackId + "/add_discussion")
                                     .addHeaders("AUTHORIZATION", HTTPUtils.getTokenString(context))
                                     .addJSONObjectBody(parentJSONObject)
                                     .setPriority(Priority.MEDIUM)
                                     .build()
                                     .getAsJSONArray(new JSONArrayRequestListener() {
                                         @Override
                                         public void onResponse(JSONArray array) {
                                             // The reply is an array, not a single object, and it
                                             // is handled the same way as the discussion loaders
                                             // below.
                                             Log.d("Add_Response", array.toString());
                                             // Both repositories and the context reach the parser,
                                             // and parsing finishes before onSuccess, so a handler
                                             // that reads the repositories runs after the new data
                                             // has been processed.
                                             Discussion.parseListFromJSON(array, repository, groupMemberRepository, context);

                                             handler.onSuccess(null);
                                         }
                                         @Override
                                         public void onError(ANError error) {
                                             handler.onFailure(error);
                                         }
                                     });
    }

    /**
     * Loads the discussions for one track within one group, with both ids in the path: trackId 7
     * and groupMemberId 3 give .../tracks/7/group/3/group_discussion. No handler is taken, so
     * results reach the app only through Discussion.parseListFromJSON, and failures are only
     * logged.
     */
    public static void loadTrackDiscussions(int trackId, int groupMemberId, final Context context, final DiscussionRepository repository, final GroupMemberRepository groupMemberRepository) {
    Log.d("API", "Loading Discussions for track");
        AndroidNetworking.get("https://api.backend.example/api/v1/tracks/" + trackId + "/group/" + groupMemberId + "/group_discussion")
                                     .addHeaders("AUTHORIZATION", HTTPUtils.getTokenString(context))
                                     .setPriority(Priority.MEDIUM)
                                     .build()
                                     .getAsJSONArray(new JSONArrayRequestListener() {
                                         @Override
                                         public void onResponse(JSONArray array) {
                                             Log.d("DISCUSSION", array.toString());
                                             // Parsing uses the same call as postDiscussion and
                                             // loadUserDiscussions, so all three feed the
                                             // repositories in one way.
                                             Discussion.parseListFromJSON(array, repository, groupMemberRepository, context);
                                         }
                                         @Override
                                         public void onError(ANError error) {
                                             Log.d("DISCUSSION", error.toString());
                                         }
                                     });

    }

    /**
     * Loads discussions from the current user's discussions path and parses them exactly as
     * loadTrackDiscussions does. Unlike that method, it reports through the handler, after
     * parsing, so the caller knows when the repositories have been fed.
     */
    public static void loadUserDiscussions(final Context context, final DiscussionRepository repository, final GroupMemberRepository groupMemberRepository, final ResultHandler<Void> handler) {
        Log.d("API", "Loading Discussions for user");
            AndroidNetworking.get("https://api.backend.example/api/v1/users/" + User.id(context) + "/discussions")
                             .addHeaders("AUTHORIZATION", HTTPUtils.getTokenString(context))
                             .setPriority(Priority.MEDIUM)
                             .build()
                             .getAsJSONArray(new JSONArrayRequestListener() {
                                 @Override
                                 public void onResponse(JSONArray array) {
                                     Log.d("DISCUSSION", array.toString());
                                     Discussion.parseListFromJSON(array, repository, groupMemberRepository, context);
                                     handler.onSuccess(null);

                                 }
                                 @Override
                                 public void onError(ANError error) {
                                     Log.d("DISCUSSION", error.toString());
                                     // A failure leaves the repositories as they were and is both
                                     // logged and forwarded.
                                     handler.onFailure(error);

                                 }
                             });

        }

    /* Admin Stuff */
    public static void loadOrgStats(Context context, final ResultHandler<JSONObject> handler) {
        // Fetches organization statistics under the current user's id, not an organization id, and
        // hands the raw JSONObject to the handler unparsed, so callers read the statistics keys
        // themselves. context is not final because the callbacks never use it.
        Log.d("API", "Loading Org Stats for user");
        AndroidNetworking.get("https://api.backend.example/api/v1/users/" + User.id(context) + "/org_admin_stats")
                         .addHeaders("AUTHORIZATION", HTTPUtils.getTokenString(context))
                         .setPriority(Priority.MEDIUM)
                         .build()
                         .getAsJSONObject(new JSONObjectRequestListener() {
                             @Override
                             public void onResponse(JSONObject response) {
                                 Log.d("ORG_STATS", response.toString());
                                 // The response object itself is the result, so callers must
                                 // handle missing keys in it themselves.
                                 handler.onSuccess(response);
                             }

                             @Override
                             public void onError(ANError error) {
                                 Log.d("DISCUSSION", error.toString());
                                 handler.onFailure(error);

                             }
                         });

        }

    /**
     * Same as loadOrgStats but for the site_admin_stats path; the response is again handed over
     * unparsed as the handler's result.
     */
    public static void loadSiteStats(Context context, final ResultHandler<JSONObject> handler) {
        Log.d("API", "Loading Site Stats for user");
        AndroidNetworking.get("https://api.backend.example/api/v1/users/" + User.id(context) + "/site_admin_stats")
                         .addHeaders("AUTHORIZATION", HTTPUtils.getTokenString(context))
                         .setPriority(Priority.MEDIUM)
                         .build()
                         .getAsJSONObject(new JSONObjectRequestListener() {
                             @Override
                             public void onResponse(JSONObject response) {
                                 Log.d("ORG_STATS", response.toString());
                                 // No model parse happens here either, so the structure of the
                                 // statistics is defined entirely by the server reply.
                                 handler.onSuccess(response);
                             }

                             @Override
                             public void onError(ANError error) {
                                 Log.d("DISCUSSION", error.toString());
                                 handler.onFailure(error);

                             }
                         });

        }


    /**
     * Posts "org_name" and "org_zip" under "user". "confirmed" and "add_existing" are sent as the
     * string "true" only when their flags are set, and are otherwise absent rather than "false".
     * Unlike in sendInvitation, "confirmed" sits inside "user" here. The response is logged and
     * ignored.
     */
    public static void addOrganization(Context context, String orgName, String orgZip, boolean confirmed, boolean addExisting, final ResultHandler<Void> handler) {
        JSONObject childJSONObject= new JSONObject();
        JSONObject parentJSONObject= new JSONObject();
        try {
            childJSONObject.put("org_name", orgName);
            childJSONObject.put("org_zip", orgZip);
            if(confirmed) {
                childJSONObject.put("confirmed", "true");
            }
            if (addExisting) {
                // The two flags are independent, so a call can send neither, either or both of
                // them.
                childJSONObject.put("add_existing", "true");
            }
            parentJSONObject.put("user", childJSONObject);
        } catch (JSONException e) {
                            e.printStackTrace();
                        }
         AndroidNetworking.post("https://api.backend.example/api/v1/users/" + User.id(context)+"/add_organization")
                                     .addHeaders("AUTHORIZATION", HTTPUtils.getTokenString(context))
                                     .addJSONObjectBody(parentJSONObject)
                                     .setPriority(Priority.MEDIUM)
                                     .build()
                                     .getAsJSONObject(new JSONObjectRequestListener() {
                                         @Override
                                         public void onResponse(JSONObject response) {
                                             Log.d("Add_Organization", response.toString());

                                             handler.onSuccess(null);
                                         }
                                         @Override
                                         public void onError(ANError error) {
                                             handler.onFailure(error);
                                         }
                                     });

    }

    /**
     * Sends the org id as a string, so orgId 42 is sent as "42", unlike the integer ids in most
     * other bodies. The reply is only logged before onSuccess(null).
     */
    public static void duplicateOrganization(Context context, int orgId, final ResultHandler<Void> handler) {
        JSONObject childJSONObject= new JSONObject();
        JSONObject parentJSONObject= new JSONObject();
        try {
            childJSONObject.put("org_id", String.valueOf(orgId));
            parentJSONObject.put("user", childJSONObject);
        } catch (JSONException e) {
                            e.printStackTrace();
                        }
         AndroidNetworking.post("https://api.backend.example/api/v1/users/" + User.id(context)+"/duplicate_organization")
                                     .addHeaders("AUTHORIZATION", HTTPUtils.getTokenString(context))
                                     .addJSONObjectBody(parentJSONObject)
                                     .setPriority(Priority.MEDIUM)
                                     .build()
                                     .getAsJSONObject(new JSONObjectRequestListener() {
                                         @Override
                                         public void onResponse(JSONObject response) {
                                             Log.d("DuplicateOrg", response.toString());

                                             handler.onSuccess(null);
                                         }
                                         @Override
                                         public void onError(ANError error) {
                                             handler.onFailure(error);
                                         }
                                     });

    }

    /**
     * Same body shape as duplicateOrganization, with the id sent as a string under "user", posted
     * to the inappropriate_organization path; the reply is only logged.
     */
    public static void inappropriateOrganization(Context context, int orgId, final ResultHandler<Void> handler) {
        JSONObject childJSONObject= new JSONObject();
        JSONObject parentJSONObject= new JSONObject();
        try {
            childJSONObject.put("org_id", String.valueOf(orgId));
            parentJSONObject.put("user", childJSONObject);
        } catch (JSONException e) {
                            e.printStackTrace();
                        }
         AndroidNetworking.post("https://api.backend.example/api/v1/users/" + User.id(context)+"/inappropriate_organization")
                                     .addHeaders("AUTHORIZATION", HTTPUtils.getTokenString(context))
                                     .addJSONObjectBody(parentJSONObject)
                                     .setPriority(Priority.MEDIUM)
                                     .build()
                                     .getAsJSONObject(new JSONObjectRequestListener() {
                                         @Override
                                         public void onResponse(JSONObject response) {
                                             Log.d("InappropriateOrg", response.toString());

                                             handler.onSuccess(null);
                                         }
                                         @Override
                                         public void onError(ANError error) {
                                             handler.onFailure(error);
                                         }
                                     });

    }

    /**
     * Posts the given token together with User.deviceId(context) and the fixed platform value
     * "Android" under "user". On success the reply goes to User.updateDeviceInfo. There is no
     * handler, so a failed registration is only logged, and nothing in this method tries again.
     */
    public static void registerDevice(final Context context, String token) {
            JSONObject childJSONObject= new JSONObject();
            JSONObject parentJSONObject= new JSONObject();
        try {
            childJSONObject.put("device_token", token);
            childJSONObject.put("device_id", User.deviceId(context));
            childJSONObject.put("platform", "Android");
            parentJSONObject.put("user", childJSONObject);
        } catch (JSONException e) {
                            e.printStackTrace();
                        }
         AndroidNetworking.post("https://api.backend.example/api/v1/users/" + User.id(context)+"/register_device")
                                     .addHeaders("AUTHORIZATION", HTTPUtils.getTokenString(context))
                                     .addJSONObjectBody(parentJSONObject)
                                     .setPriority(Priority.MEDIUM)
                                     .build()
                                     .getAsJSONObject(new JSONObjectRequestListener() {
                                         @Override
                                         public void onResponse(JSONObject response) {
                                             Log.d("REGISTER_DEVICE", response.toString());
                                             // The device information stored here comes from the
                                             // server's reply, not from the token argument.
                                             User.updateDeviceInfo(context, response);
                                         }
                                         @Override
                                         public void onError(ANError error) {
                                             Log.d("REGISTER_DEVICE", error.toString());
                                         }
                                     });


    }
    
    /**
     * Sends {"email": email} as a flat body without the "user" wrapper. It uses the basic-auth
     * header, like login and signup, and reads no user id or token. context is taken but not used
     * in the request.
     */
    public static void forgotPassword(Context context, String email, final ResultHandler<Void> handler) {
        JSONObject childJSONObject = new JSONObject();
        try {
            childJSONObject.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AndroidNetworking.post("https://api.backend.example/api/v1//forgot_password")
                         .addHeaders("AUTHORIZATION", HTTPUtils.getBasicAuthString())
                         .addJSONObjectBody(childJSONObject)
                         .setPriority(Priority.MEDIUM)
                         .build()
                         .getAsJSONObject(new JSONObjectRequestListener() {
                             @Override
                             public void onResponse(JSONObject response) {
                                 Log.d("Forgot Password", response.toString());
                                 // The reply is logged and not parsed; success only means the
                                 // server answered without an error.
                                 handler.onSuccess(null);
                             }

                             @Override
                             public void onError(ANError error) {
                                 handler.onFailure(error);
                             }
                         });

    }

    /**
     * Posts one analytics event in the batch shape {"visit_token", "visitor_token", "events":
     * [{name, properties, time}]} to the ahoy events path. It is fire-and-forget: there is no
     * handler, and the outcome is only logged. properties must be non-null, because size() is
     * called on it.
     */
    public static void track(String name, HashMap<String, Object> properties) {
        JSONArray childJSONArray= new JSONArray();
        JSONObject childJSONObject= new JSONObject();
        JSONObject parentJSONObject= new JSONObject();
        try {
            // Both tokens are read from AhoySingleton now, while the body is built, so the event
            // belongs to the visit that is current at call time, not when the request is sent.
            parentJSONObject.put("visit_token", AhoySingleton.visit().visitToken());
            parentJSONObject.put("visitor_token", AhoySingleton.visitorToken());

            childJSONObject.put("name", name);
            // An empty map leaves out the "properties" key entirely instead of sending an empty
            // object.
            if (properties.size() >0) {
                JSONObject propertiesJSON = new JSONObject();
                for (String key: properties.keySet()) {
                    // Each entry is copied in as given; org.json's put removes the key when the
                    // value is null, so properties mapped to null are not sent.
                    propertiesJSON.put(key, properties.get(key));
                }
                childJSONObject.put("properties", propertiesJSON);
            }
            // The time is Date.toString(), Java's default text form in the device's time zone, not
            // the Converters.formatter format used by the other requests.
            childJSONObject.put("time", new Date().toString());
            // The events array holds just this one event.
            childJSONArray.put(childJSONObject);
            parentJSONObject.put("events", childJSONArray);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uses the basic-auth header, like login and signup, so no user id or token is read for
        // this request.
        AndroidNetworking.post("https://api.backend.example/ahoy/events")
                .addHeaders("AUTHORIZATION", HTTPUtils.getBasicAuthString())
                .addJSONObjectBody(parentJSONObject)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener()  {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("TRACK", response.toString());
                    }

                    @Override
                    public void onError(ANError error) {
                        // Failures are logged at error level with the full stack trace, unlike the
                        // debug-level error logs elsewhere in this class.
                        Log.e("TRACK,", Log.getStackTraceString(error));
                    }
                });


    }
}
