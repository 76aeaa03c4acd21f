/*
 * Stand-in server for the backends that can't be had here: the app's API (api.backend.example),
 * its analytics server (api.example, api.backend.example/ahoy) and the video player's config
 * service (player.vimeo.com). It listens on 127.0.0.1 only, keeps its state in memory, starts from
 * the made-up data in seed.json beside it, and speaks the contract the app's code reads: JSON
 * bodies, dates as yyyy-MM-dd'T'HH:mm:ss, errors as {"message": "..."}.
 * The app reaches it when the system property movecloser.server holds its url().
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests go through a route table built in the instance initializer, so it exists before the
 * constructor starts the listener. For each request, dispatch collapses repeated and trailing
 * slashes and takes the first entry whose method and regex match. It then checks Basic or token
 * authorization, parses the body as a form or as JSON, and calls the handler while holding the
 * server's lock. An HttpError becomes its status with a message body, and any other exception
 * becomes 500. An Object[] answer is sent as raw bytes of its type. The constructor sets url
 * before seed(), because seed() puts url in place of each {server} in the seed data.
 */
public class StubServer {

    /** An answer other than 2xx, sent as {"message": message}. */
    static class HttpError extends Exception {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static class User {
        int id;
        String name;
        String email;
        String phone;
        String password;
        String photoUrl;
        byte[] photo;
        String photoType;
        int organizationId;
        boolean orgAdmin;
        boolean siteAdmin;
    }

    static class Organization {
        int id;
        String name;
        String location;
        String zip;
        String searchCode;
        boolean approved;
        int requestedBy;
        final List<String> reports = new ArrayList<>();
    }

    static class Invitation {
        int id;
        int albumId;
        int issuingUserId;
        Integer invitedUserId;
        String invitedName;
        String invitedEmail;
        String invitedPhone;
        String code;
        boolean accepted;
        boolean archived;
        Date updatedAt;
    }

    /** A user's place in the group that goes through one album. */
    static class Member {
        int id;
        int groupId;
        int albumId;
        int userId;
        boolean archived;
    }

    static class Discussion {
        int id;
        int questionId;
        int trackId;
        int albumId;
        int groupId;
        int memberId;
        String response;
        Date createdAt;
    }

    /** Per user and album or track: the dates the app sent, as it sent them. */
    static class Progress {
        String lastPlayed;
        String completed;
    }

    private final String url;
    private final Random random = new Random();
    private int nextId = 1000;

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<Integer, Organization> organizations = new LinkedHashMap<>();
    final Map<Integer, JSONObject> albums = new LinkedHashMap<>();
    final Map<Integer, JSONObject> tracks = new HashMap<>();
    final Map<Integer, Integer> trackAlbums = new HashMap<>();
    final Map<Integer, Integer> questionTracks = new HashMap<>();
    final Map<String, Progress> progress = new HashMap<>();
    final Map<Integer, Invitation> invitations = new LinkedHashMap<>();
    final Map<Integer, Member> members = new LinkedHashMap<>();
    final Map<Integer, Discussion> discussions = new LinkedHashMap<>();
    private JSONObject videoQualities;
    // Read by the tests: what the app registered and tracked.
    public final Map<Integer, JSONObject> devices = new LinkedHashMap<>();
    public final Map<String, JSONObject> visits = new LinkedHashMap<>();
    public final List<JSONObject> events = new ArrayList<>();
    final Set<String> passwordResets = new HashSet<>();

    private StubServer(HttpServer http) throws IOException, JSONException {
        this.url = "http://127.0.0.1:" + http.getAddress().getPort();
        seed();
        http.createContext("/", this::exchange);
        http.start();
    }

    /** Starts a server with the seed data on a free port of 127.0.0.1. */
    public static StubServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        try {
            return new StubServer(http);
        } catch (JSONException e) {
            throw new IOException("Bad seed data", e);
        }
    }

    public String url() {
        return url;
    }

    /** Forgets everything since the start: the state is the seed's again. */
    public synchronized void reset() throws IOException, JSONException {
        for (Map<?, ?> map : new Map<?, ?>[] {users, tokens, organizations, albums, tracks, trackAlbums,
                questionTracks, progress, invitations, members, discussions, devices, visits}) {
            map.clear();
        }
        events.clear();
        passwordResets.clear();
        nextId = 1000;
        seed();
    }

    // ------------------------------------------------------------------ seed

    private void seed() throws IOException, JSONException {
        String text;
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            text = new String(readAll(in), StandardCharsets.UTF_8).replace("{server}", url);
        }
        JSONObject seed = new JSONObject(text);
        JSONArray orgs = seed.getJSONArray("organizations");
        for (int i = 0; i < orgs.length(); i++) {
            JSONObject o = orgs.getJSONObject(i);
            Organization org = new Organization();
            org.id = o.getInt("id");
            org.name = o.getString("name");
            org.location = o.getString("location");
            org.zip = o.getString("zip");
            org.searchCode = o.getString("searchCode");
            org.approved = true;
            organizations.put(org.id, org);
        }
        JSONArray seedUsers = seed.getJSONArray("users");
        for (int i = 0; i < seedUsers.length(); i++) {
            JSONObject u = seedUsers.getJSONObject(i);
            User user = new User();
            user.id = u.getInt("id");
            user.name = u.getString("name");
            user.email = u.getString("email");
            user.phone = u.getString("phone");
            user.password = u.getString("password");
            user.photoUrl = u.getString("photo");
            user.organizationId = u.getInt("organization_id");
            user.orgAdmin = u.getBoolean("organization_admin");
            user.siteAdmin = u.getBoolean("site_admin");
            users.put(user.id, user);
        }
        videoQualities = seed.getJSONObject("video_qualities");
        JSONArray seedAlbums = seed.getJSONArray("albums");
        for (int i = 0; i < seedAlbums.length(); i++) {
            JSONObject album = seedAlbums.getJSONObject(i);
            albums.put(album.getInt("id"), album);
            JSONArray albumTracks = album.getJSONArray("tracks");
            for (int j = 0; j < albumTracks.length(); j++) {
                JSONObject track = albumTracks.getJSONObject(j);
                tracks.put(track.getInt("id"), track);
                trackAlbums.put(track.getInt("id"), album.getInt("id"));
                JSONArray questions = track.getJSONArray("questions");
                for (int k = 0; k < questions.length(); k++) {
                    questionTracks.put(questions.getJSONObject(k).getInt("id"), track.getInt("id"));
                }
            }
        }
    }

    /** The audio files of the seed albums, which a player on this host is told about. */
    public synchronized List<String> audioUrls() {
        List<String> result = new ArrayList<>();
        for (Map.Entry<Integer, JSONObject> track : tracks.entrySet()) {
            String media = track.getValue().optString("media");
            if (media.startsWith(url)) {
                result.add(media);
            }
        }
        return result;
    }

    // ------------------------------------------------------------------ HTTP

    /** One incoming request: its path groups, body and the user its token names. */
    private static class Call {
        String[] path;
        JSONObject json = new JSONObject();
        Map<String, String> form = new HashMap<>();
        String authorization;
        User user;
    }

    private interface Route {
        Object answer(Call call) throws Exception;
    }

    private static final int BASIC = 1;
    private static final int TOKEN = 2;
    private static final int NONE = 0;

    private final List<Object[]> routes = new ArrayList<>();

    private void route(String method, String path, int auth, Route route) {
        routes.add(new Object[] {method, Pattern.compile(path), auth, route});
    }

    {
        String u = "/api/v1/users/(\\d+)";
        route("POST", "/api/v1/login", BASIC, this::login);
        route("POST", "/api/v1/signup", BASIC, this::signup);
        route("POST", "/api/v1/forgot_password", BASIC, this::forgotPassword);
        route("GET", u, TOKEN, c -> userJson(c.user, c.authorization));
        route("PATCH", u, TOKEN, this::updateUser);
        route("POST", u + "/upload_photo", TOKEN, this::uploadPhoto);
        route("POST", u + "/update_organization", TOKEN, this::chooseOrganization);
        route("POST", u + "/add_organization", TOKEN, this::addOrganization);
        route("POST", u + "/(duplicate|inappropriate)_organization", TOKEN, this::reportOrganization);
        route("GET", "/api/v1/organizations", TOKEN, this::listOrganizations);
        route("GET", "/api/v1/organizations/(\\d+)/users", TOKEN, this::organizationUsers);
        route("GET", "/api/v1/albums", TOKEN, c -> new JSONArray(albums.values()));
        route("GET", "/api/v1/albums/(\\d+)", TOKEN, c -> album(Integer.parseInt(c.path[1])));
        route("GET", u + "/albums", TOKEN, c -> progressList(c.user, "album"));
        route("GET", u + "/tracks", TOKEN, c -> progressList(c.user, "track"));
        route("POST", u + "/update_album", TOKEN, c -> updateProgress(c, "album"));
        route("POST", u + "/update_track", TOKEN, c -> updateProgress(c, "track"));
        route("POST", u + "/replay_album", TOKEN, this::replayAlbum);
        route("GET", u + "/invites", TOKEN, this::listInvitations);
        route("POST", u + "/invite_friend", TOKEN, this::invite);
        route("POST", u + "/accept_invite", TOKEN, this::acceptInvitation);
        route("POST", u + "/resend_invite", TOKEN, this::resendInvitation);
        route("POST", u + "/delete_invite", TOKEN, this::deleteInvitation);
        route("POST", u + "/enter_code", TOKEN, this::enterCode);
        route("POST", u + "/friends_for_album", TOKEN, this::friendsForAlbum);
        route("POST", "/api/v1/tracks/(\\d+)/add_discussion", TOKEN, this::addDiscussion);
        route("GET", "/api/v1/tracks/(\\d+)/group/(\\d+)/group_discussion", TOKEN, this::groupDiscussion);
        route("GET", u + "/discussions", TOKEN, this::userDiscussions);
        route("GET", u + "/(org|site)_admin_stats", TOKEN, this::stats);
        route("POST", u + "/register_device", TOKEN, this::registerDevice);
        route("POST", "/ahoy/visits", NONE, this::saveVisit);
        route("POST", "/ahoy/events", BASIC, this::saveEvents);
        route("GET", "/video/(\\d+)/config", TOKEN, this::videoConfig);
        route("GET", "/media/([\\w.-]+)", NONE, c -> media(c.path[1]));
        route("GET", "/photos/(\\d+)/[\\w.-]+", NONE, this::photo);
    }

    private void exchange(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            synchronized (this) {
                answer = dispatch(exchange);
            }
        } catch (HttpError e) {
            status = e.status;
            answer = message(e.getMessage());
        } catch (Exception e) {
            status = 500;
            answer = message(String.valueOf(e));
        }
        byte[] body;
        String type = "application/json";
        if (answer instanceof Object[]) {
            type = (String) ((Object[]) answer)[0];
            body = (byte[]) ((Object[]) answer)[1];
        } else {
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object dispatch(HttpExchange exchange) throws Exception {
        // The app's paths may carry "//" and trailing slashes.
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        for (Object[] route : routes) {
            Matcher matcher = ((Pattern) route[1]).matcher(path);
            if (!route[0].equals(exchange.getRequestMethod()) || !matcher.matches()) {
                continue;
            }
            Call call = new Call();
            call.path = new String[matcher.groupCount() + 1];
            for (int i = 0; i <= matcher.groupCount(); i++) {
                call.path[i] = matcher.group(i);
            }
            call.authorization = exchange.getRequestHeaders().getFirst("AUTHORIZATION");
            authorize(call, (Integer) route[2]);
            readBody(exchange, call);
            return ((Route) route[3]).answer(call);
        }
        throw new HttpError(404, "Not found: " + exchange.getRequestMethod() + " " + path);
    }

    private void authorize(Call call, int auth) throws HttpError {
        String header = call.authorization == null ? "" : call.authorization;
        if (auth == BASIC && !header.startsWith("Basic ")) {
            throw new HttpError(401, "Not authorized");
        }
        if (auth == TOKEN) {
            Integer userId = header.startsWith("Token token=") ? tokens.get(header.substring(12)) : null;
            if (userId == null) {
                throw new HttpError(401, "Not authorized");
            }
            call.user = users.get(userId);
            call.authorization = header.substring(12);
        }
    }

    private static void readBody(HttpExchange exchange, Call call) throws IOException, JSONException {
        String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        if (text.isEmpty()) {
            return;
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : text.split("&")) {
                String[] kv = pair.split("=", 2);
                call.form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        } else {
            call.json = new JSONObject(text);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static JSONObject message(String text) {
        try {
            return new JSONObject().put("message", text);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String date(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(date);
    }

    private int newId() {
        return ++nextId;
    }

    private static JSONObject image(String url) throws JSONException {
        return url == null ? null : new JSONObject().put("url", url);
    }

    private static Object orNull(Object value) {
        return value == null ? JSONObject.NULL : value;
    }

    // ------------------------------------------------------------------ accounts

    private String newToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.id);
        return token;
    }

    private Object userJson(User user, String token) throws JSONException {
        Organization org = organizations.get(user.organizationId);
        return new JSONObject()
                .put("id", user.id)
                .put("api_authtoken", token)
                .put("name", user.name)
                .put("email", user.email)
                .put("phone", user.phone)
                .put("photo", orNull(image(user.photoUrl)))
                .put("organization_id", user.organizationId == 0 ? JSONObject.NULL : user.organizationId)
                .put("organization_admin", user.orgAdmin)
                .put("site_admin", user.siteAdmin)
                .put("organization", org == null ? JSONObject.NULL : new JSONObject().put("name", org.name));
    }

    private User userByEmail(String email) {
        for (User user : users.values()) {
            if (user.email.equalsIgnoreCase(email.trim())) {
                return user;
            }
        }
        return null;
    }

    private Object login(Call call) throws Exception {
        User user = userByEmail(call.form.getOrDefault("email", ""));
        if (user == null || !user.password.equals(call.form.get("password"))) {
            throw new HttpError(401, "Invalid e-mail or password");
        }
        return userJson(user, newToken(user));
    }

    private Object signup(Call call) throws Exception {
        String email = call.form.getOrDefault("email", "").trim();
        String name = call.form.getOrDefault("name", "").trim();
        String password = call.form.getOrDefault("password", "");
        if (name.isEmpty() || !email.contains("@") || password.length() < 6) {
            throw new HttpError(422, "Name, a valid e-mail and a password of 6 characters are required");
        }
        if (userByEmail(email) != null) {
            throw new HttpError(422, "This e-mail is already taken");
        }
        User user = new User();
        user.id = newId();
        user.name = name;
        user.email = email;
        user.phone = call.form.getOrDefault("phone", "");
        user.password = password;
        users.put(user.id, user);
        linkInvitations(user);
        return userJson(user, newToken(user));
    }

    private Object forgotPassword(Call call) throws Exception {
        User user = userByEmail(call.json.optString("email"));
        if (user == null) {
            throw new HttpError(404, "No account has this e-mail");
        }
        passwordResets.add(user.email);
        return new JSONObject();
    }

    private Object updateUser(Call call) throws Exception {
        User user = call.user;
        JSONObject fields = call.json.getJSONObject("user");
        String email = fields.optString("email", user.email).trim();
        User owner = userByEmail(email);
        if (!email.contains("@") || (owner != null && owner != user)) {
            throw new HttpError(400, "This e-mail can't be used");
        }
        if (call.json.has("new_password")) {
            if (!user.password.equals(call.json.getString("old_password"))) {
                throw new HttpError(401, "The current password is wrong");
            }
            user.password = call.json.getString("new_password");
        }
        user.name = fields.optString("name", user.name);
        user.email = email;
        user.phone = fields.optString("phone", user.phone);
        return userJson(user, call.authorization);
    }

    private Object uploadPhoto(Call call) throws Exception {
        try {
            call.user.photo = Base64.getDecoder().decode(call.json.getJSONObject("user").getString("photo"));
        } catch (IllegalArgumentException e) {
            throw new HttpError(400, "The photo is not base64");
        }
        // The type is told by the image's first bytes.
        byte[] photo = call.user.photo;
        call.user.photoType = photo.length > 1 && photo[0] == (byte) 0x89 && photo[1] == 'P' ? "image/png"
                : photo.length > 1 && photo[0] == (byte) 0xFF && photo[1] == (byte) 0xD8 ? "image/jpeg"
                : "application/octet-stream";
        call.user.photoUrl = url + "/photos/" + call.user.id + "/" + newId() + ".img";
        return userJson(call.user, call.authorization);
    }

    private Object photo(Call call) throws HttpError {
        User user = users.get(Integer.parseInt(call.path[1]));
        if (user == null || user.photo == null) {
            throw new HttpError(404, "No photo");
        }
        return new Object[] {user.photoType, user.photo};
    }

    // ------------------------------------------------------------------ organizations

    private Object listOrganizations(Call call) throws JSONException {
        JSONArray result = new JSONArray();
        for (Organization org : organizations.values()) {
            if (org.approved) {
                result.put(new JSONObject().put("id", org.id).put("name", org.name)
                        .put("location", org.location + ", " + org.zip).put("searchCode", org.searchCode));
            }
        }
        return result;
    }

    private Object organizationUsers(Call call) throws Exception {
        int orgId = Integer.parseInt(call.path[1]);
        JSONArray result = new JSONArray();
        for (User user : users.values()) {
            if (user.organizationId == orgId) {
                result.put(new JSONObject().put("id", user.id).put("name", user.name)
                        .put("photo", orNull(image(user.photoUrl))));
            }
        }
        return result;
    }

    private Object chooseOrganization(Call call) throws Exception {
        Organization org = organizations.get(call.json.getJSONObject("user").optInt("organization_id"));
        if (org == null || !org.approved) {
            throw new HttpError(404, "Organization not found");
        }
        call.user.organizationId = org.id;
        call.user.orgAdmin = false;
        return userJson(call.user, call.authorization);
    }

    /**
     * A user has one pending request at most (406). A name that exists in the zip code asks first
     * (409); the user then makes that one theirs (add_existing) or asks for a new one (confirmed).
     */
    private Object addOrganization(Call call) throws Exception {
        JSONObject fields = call.json.getJSONObject("user");
        String name = fields.optString("org_name").trim();
        String zip = fields.optString("org_zip").trim();
        if (name.isEmpty() || zip.isEmpty()) {
            throw new HttpError(400, "The organization's name and zip code are required");
        }
        Organization existing = null;
        for (Organization org : organizations.values()) {
            if (org.requestedBy == call.user.id && !org.approved) {
                throw new HttpError(406, "You already have a pending request");
            }
            if (org.approved && org.name.equalsIgnoreCase(name) && org.zip.equals(zip)) {
                existing = org;
            }
        }
        if (existing != null && fields.optBoolean("add_existing")) {
            call.user.organizationId = existing.id;
            return new JSONObject();
        }
        if (existing != null && !fields.optBoolean("confirmed")) {
            throw new HttpError(409, existing.name + " (" + existing.location + ")");
        }
        Organization org = new Organization();
        org.id = newId();
        org.name = name;
        org.location = "";
        org.zip = zip;
        org.searchCode = name.toUpperCase();
        org.requestedBy = call.user.id;
        organizations.put(org.id, org);
        return new JSONObject();
    }

    private Object reportOrganization(Call call) throws Exception {
        Organization org = organizations.get(call.json.getJSONObject("user").optInt("org_id"));
        if (org == null) {
            throw new HttpError(404, "Organization not found");
        }
        org.reports.add(call.path[2] + " by " + call.user.id);
        return new JSONObject();
    }

    // ------------------------------------------------------------------ albums and progress

    private Object album(int id) throws HttpError {
        JSONObject album = albums.get(id);
        if (album == null) {
            throw new HttpError(404, "Album not found");
        }
        return album;
    }

    private Progress progress(User user, String kind, int id) {
        String key = user.id + "/" + kind + "/" + id;
        Progress result = progress.get(key);
        if (result == null) {
            result = new Progress();
            progress.put(key, result);
        }
        return result;
    }

    private Object progressList(User user, String kind) throws JSONException {
        JSONArray result = new JSONArray();
        for (Map.Entry<String, Progress> entry : progress.entrySet()) {
            String[] key = entry.getKey().split("/");
            if (key[0].equals(String.valueOf(user.id)) && key[1].equals(kind)) {
                result.put(new JSONObject().put(kind + "_id", Integer.parseInt(key[2]))
                        .put("last_played", orNull(entry.getValue().lastPlayed))
                        .put("completed", orNull(entry.getValue().completed)));
            }
        }
        return result;
    }

    private Object updateProgress(Call call, String kind) throws Exception {
        JSONObject fields = call.json.getJSONObject("user");
        int id = fields.optInt(kind + "_id");
        if (!(kind.equals("album") ? albums : tracks).containsKey(id)) {
            throw new HttpError(404, "Not found");
        }
        Progress entry = progress(call.user, kind, id);
        if (fields.has("last_played")) {
            entry.lastPlayed = fields.getString("last_played");
        }
        if (fields.has("completed")) {
            entry.completed = fields.getString("completed");
        }
        return new JSONObject();
    }

    /** Starts the album over: progress cleared, the group and its discussions left behind. */
    private Object replayAlbum(Call call) throws Exception {
        int albumId = call.json.getJSONObject("user").optInt("album_id");
        album(albumId);
        progress(call.user, "album", albumId).completed = null;
        for (Map.Entry<Integer, Integer> track : trackAlbums.entrySet()) {
            if (track.getValue() == albumId) {
                progress(call.user, "track", track.getKey()).completed = null;
            }
        }
        Member member = currentMember(call.user.id, albumId);
        if (member != null) {
            member.archived = true;
        }
        return new JSONObject();
    }

    // ------------------------------------------------------------------ invitations and groups

    private JSONObject invitationJson(Invitation invitation) throws JSONException {
        User issuer = users.get(invitation.issuingUserId);
        User invited = invitation.invitedUserId == null ? null : users.get(invitation.invitedUserId);
        return new JSONObject()
                .put("id", invitation.id)
                .put("album_id", invitation.albumId)
                .put("album_title", albums.get(invitation.albumId).getString("title"))
                .put("issuing_user_id", issuer.id)
                .put("issuing_name", issuer.name)
                .put("issuing_email", issuer.email)
                .put("issuing_phone", issuer.phone)
                .put("issuing_image", orNull(image(issuer.photoUrl)))
                .put("invited_user_id", orNull(invitation.invitedUserId))
                .put("invited_name", invited != null ? invited.name : invitation.invitedName)
                .put("invited_email", invited != null ? invited.email : invitation.invitedEmail)
                .put("invited_phone", invited != null ? invited.phone : invitation.invitedPhone)
                .put("invited_image", orNull(image(invited != null ? invited.photoUrl : null)))
                .put("accepted", invitation.accepted)
                .put("archived", invitation.archived)
                .put("updated_at", date(invitation.updatedAt));
    }

    /** Invitations sent to an e-mail or phone go to the user who signs up with it. */
    private void linkInvitations(User user) {
        for (Invitation invitation : invitations.values()) {
            if (invitation.invitedUserId == null && (user.email.equalsIgnoreCase(invitation.invitedEmail)
                    || (!user.phone.isEmpty() && user.phone.equals(invitation.invitedPhone)))) {
                invitation.invitedUserId = user.id;
            }
        }
    }

    private Object listInvitations(Call call) throws JSONException {
        JSONArray result = new JSONArray();
        for (Invitation invitation : invitations.values()) {
            if (invitation.issuingUserId == call.user.id || Integer.valueOf(call.user.id).equals(invitation.invitedUserId)) {
                result.put(invitationJson(invitation));
            }
        }
        return result;
    }

    private Object invite(Call call) throws Exception {
        JSONObject fields = call.json.getJSONObject("user");
        int albumId = fields.optInt("album_id");
        if (!albums.containsKey(albumId)) {
            throw new HttpError(400, "This album can't be found");
        }
        Invitation invitation = new Invitation();
        invitation.albumId = albumId;
        invitation.issuingUserId = call.user.id;
        invitation.invitedName = fields.optString("invited_name").trim();
        invitation.invitedEmail = fields.optString("invited_email").trim();
        invitation.invitedPhone = fields.optString("invited_phone").replaceAll("[^0-9+]", "");
        User invited = fields.has("invited_user_id") ? users.get(fields.getInt("invited_user_id")) : null;
        if (invited == null && !invitation.invitedEmail.isEmpty()) {
            invited = userByEmail(invitation.invitedEmail);
        }
        if (invited == null && invitation.invitedEmail.isEmpty() && invitation.invitedPhone.isEmpty()) {
            throw new HttpError(400, "A phone number or an e-mail address is required");
        }
        if (invited == null && !invitation.invitedEmail.isEmpty() && !invitation.invitedEmail.contains("@")) {
            throw new HttpError(422, "The email is not valid");
        }
        if (invited == null && !invitation.invitedPhone.isEmpty() && invitation.invitedPhone.length() < 7) {
            throw new HttpError(422, "The phone is not valid");
        }
        if (invited != null) {
            if (invited.id == call.user.id) {
                throw new HttpError(400, "You can't invite yourself");
            }
            invitation.invitedUserId = invited.id;
        }
        for (Invitation sent : invitations.values()) {
            if (sent.albumId == albumId && sent.issuingUserId == call.user.id && !sent.archived && samePerson(sent, invitation)) {
                if (!"true".equals(call.json.optString("confirmed"))) {
                    throw new HttpError(409, invitation.invitedName + " has already been invited to this album. Would you like to send the invitation again?");
                }
                sent.updatedAt = new Date();
                return new JSONObject();
            }
        }
        invitation.id = newId();
        invitation.code = newCode();
        invitation.updatedAt = new Date();
        invitations.put(invitation.id, invitation);
        return new JSONObject();
    }

    private static boolean samePerson(Invitation a, Invitation b) {
        if (a.invitedUserId != null || b.invitedUserId != null) {
            return a.invitedUserId != null && a.invitedUserId.equals(b.invitedUserId);
        }
        return (!a.invitedEmail.isEmpty() && a.invitedEmail.equalsIgnoreCase(b.invitedEmail))
                || (!a.invitedPhone.isEmpty() && a.invitedPhone.equals(b.invitedPhone));
    }

    private String newCode() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            code.append(letters.charAt(random.nextInt(letters.length())));
        }
        return code.toString();
    }

    /** The invitation's code, which its sender passes on by hand. */
    public synchronized String invitationCode(int invitationId) {
        return invitations.get(invitationId).code;
    }

    private Invitation invitation(Call call) throws Exception {
        Invitation invitation = invitations.get(call.json.getJSONObject("user").optInt("invitation_id"));
        if (invitation == null || (invitation.issuingUserId != call.user.id
                && !Integer.valueOf(call.user.id).equals(invitation.invitedUserId))) {
            throw new HttpError(404, "Invitation not found");
        }
        return invitation;
    }

    private Member currentMember(int userId, int albumId) {
        for (Member member : members.values()) {
            if (member.userId == userId && member.albumId == albumId && !member.archived) {
                return member;
            }
        }
        return null;
    }

    private Member addMember(int groupId, int userId, int albumId) {
        Member member = new Member();
        member.id = newId();
        member.groupId = groupId;
        member.userId = userId;
        member.albumId = albumId;
        members.put(member.id, member);
        return member;
    }

    /** Accepting puts the invited user in the sender's group for the album, made when needed. */
    private Object acceptInvitation(Call call) throws Exception {
        Invitation invitation = invitation(call);
        if (!Integer.valueOf(call.user.id).equals(invitation.invitedUserId)) {
            throw new HttpError(409, "Only the invited person can accept this invitation");
        }
        if (invitation.accepted || invitation.archived) {
            throw new HttpError(409, "This invitation can no longer be accepted");
        }
        if (currentMember(call.user.id, invitation.albumId) != null) {
            throw new HttpError(409, "You are already going through this album with a group");
        }
        Member issuer = currentMember(invitation.issuingUserId, invitation.albumId);
        if (issuer == null) {
            issuer = addMember(newId(), invitation.issuingUserId, invitation.albumId);
        }
        addMember(issuer.groupId, call.user.id, invitation.albumId);
        invitation.accepted = true;
        invitation.updatedAt = new Date();
        return invitationJson(invitation);
    }

    private Object resendInvitation(Call call) throws Exception {
        Invitation invitation = invitation(call);
        if (invitation.issuingUserId != call.user.id || invitation.archived) {
            throw new HttpError(400, "Only the sender can resend this invitation");
        }
        invitation.updatedAt = new Date();
        return new JSONObject();
    }

    private Object deleteInvitation(Call call) throws Exception {
        Invitation invitation = invitation(call);
        invitation.archived = true;
        invitation.updatedAt = new Date();
        return invitationJson(invitation);
    }

    private Object enterCode(Call call) throws Exception {
        String code = call.json.getJSONObject("user").optString("code").trim().toUpperCase();
        for (Invitation invitation : invitations.values()) {
            if (code.equals(invitation.code) && !invitation.archived && invitation.issuingUserId != call.user.id
                    && (invitation.invitedUserId == null || invitation.invitedUserId == call.user.id)) {
                invitation.invitedUserId = call.user.id;
                invitation.updatedAt = new Date();
                return new JSONArray().put(invitationJson(invitation));
            }
        }
        throw new HttpError(404, "This code is not valid");
    }

    private JSONObject memberJson(Member member) throws JSONException {
        User user = users.get(member.userId);
        return new JSONObject()
                .put("id", member.id)
                .put("user_id", member.userId)
                .put("group_id", member.groupId)
                .put("archived", member.archived)
                .put("user", new JSONObject().put("name", user.name).put("photo", orNull(image(user.photoUrl))));
    }

    private Object friendsForAlbum(Call call) throws Exception {
        int albumId = call.json.getJSONObject("user").optInt("album_id");
        JSONArray result = new JSONArray();
        Member own = currentMember(call.user.id, albumId);
        if (own != null) {
            for (Member member : members.values()) {
                if (member.groupId == own.groupId && !member.archived) {
                    result.put(memberJson(member));
                }
            }
        }
        return result;
    }

    // ------------------------------------------------------------------ discussions

    private JSONObject discussionJson(Discussion discussion) throws JSONException {
        return new JSONObject()
                .put("id", discussion.id)
                .put("question_id", discussion.questionId)
                .put("group_member_id", discussion.memberId)
                .put("group_id", discussion.groupId)
                .put("album_id", discussion.albumId)
                .put("response", discussion.response)
                .put("created_at", date(discussion.createdAt))
                .put("archived", members.get(discussion.memberId).archived)
                .put("group_member", memberJson(members.get(discussion.memberId)));
    }

    private JSONArray groupDiscussions(int groupId, int trackId) throws JSONException {
        JSONArray result = new JSONArray();
        for (Discussion discussion : discussions.values()) {
            if (discussion.groupId == groupId && (trackId == 0 || discussion.trackId == trackId)) {
                result.put(discussionJson(discussion));
            }
        }
        return result;
    }

    private Object addDiscussion(Call call) throws Exception {
        int trackId = Integer.parseInt(call.path[1]);
        JSONObject fields = call.json.getJSONObject("track");
        Member member = members.get(fields.optInt("group_member_id"));
        if (member == null || member.userId != call.user.id || member.archived) {
            throw new HttpError(400, "Invite at least one person to go through this album to discuss");
        }
        Integer questionTrack = questionTracks.get(fields.optInt("question_id"));
        if (questionTrack == null || questionTrack != trackId || trackAlbums.get(trackId) != member.albumId) {
            throw new HttpError(400, "This question is not part of this track");
        }
        String response = fields.optString("response").trim();
        if (response.isEmpty()) {
            throw new HttpError(400, "The response is blank");
        }
        Discussion discussion = new Discussion();
        discussion.id = newId();
        discussion.questionId = fields.getInt("question_id");
        discussion.trackId = trackId;
        discussion.albumId = member.albumId;
        discussion.groupId = member.groupId;
        discussion.memberId = member.id;
        discussion.response = response;
        discussion.createdAt = new Date();
        discussions.put(discussion.id, discussion);
        return groupDiscussions(member.groupId, trackId);
    }

    private Object groupDiscussion(Call call) throws Exception {
        int groupId = Integer.parseInt(call.path[2]);
        for (Member member : members.values()) {
            if (member.groupId == groupId && member.userId == call.user.id) {
                return groupDiscussions(groupId, Integer.parseInt(call.path[1]));
            }
        }
        throw new HttpError(401, "Not a member of this group");
    }

    private Object userDiscussions(Call call) throws JSONException {
        JSONArray result = new JSONArray();
        for (Member member : members.values()) {
            if (member.userId == call.user.id && !member.archived) {
                JSONArray group = groupDiscussions(member.groupId, 0);
                for (int i = 0; i < group.length(); i++) {
                    result.put(group.get(i));
                }
            }
        }
        return result;
    }

    // ------------------------------------------------------------------ admin stats

    /** Counts over the users of the admin's organization (org stats) or over everyone (site stats). */
    private Object stats(Call call) throws Exception {
        boolean site = call.path[2].equals("site");
        if (site ? !call.user.siteAdmin : !call.user.orgAdmin) {
            throw new HttpError(403, "Only admins can see these stats");
        }
        Set<Integer> counted = new HashSet<>();
        for (User user : users.values()) {
            if (site || user.organizationId == call.user.organizationId) {
                counted.add(user.id);
            }
        }
        int comments = 0;
        for (Discussion discussion : discussions.values()) {
            if (counted.contains(members.get(discussion.memberId).userId)) {
                comments++;
            }
        }
        int accepted = 0;
        for (Invitation invitation : invitations.values()) {
            if (invitation.accepted && counted.contains(invitation.issuingUserId)) {
                accepted++;
            }
        }
        JSONObject topAlbums = new JSONObject();
        for (String key : progress.keySet()) {
            String[] parts = key.split("/");
            if (parts[1].equals("album") && counted.contains(Integer.parseInt(parts[0]))) {
                topAlbums.put(parts[2], topAlbums.optInt(parts[2]) + 1);
            }
        }
        // Visitors per month: the visits of the counted users, known from their events.
        Map<String, Set<String>> monthly = new TreeMap<>();
        for (JSONObject event : events) {
            JSONObject visit = visits.get(event.optString("visit_token"));
            JSONObject properties = event.optJSONObject("properties");
            if (visit != null && properties != null && counted.contains(properties.optInt("user_id"))) {
                String month = new SimpleDateFormat("MM/01/yyyy").format(new Date(visit.getLong("started_at")));
                if (!monthly.containsKey(month)) {
                    monthly.put(month, new HashSet<String>());
                }
                monthly.get(month).add(visit.getString("visitor_token"));
            }
        }
        JSONObject visitors = new JSONObject();
        for (Map.Entry<String, Set<String>> month : monthly.entrySet()) {
            visitors.put(month.getKey(), month.getValue().size());
        }
        return new JSONObject()
                .put("num_group_comments", comments)
                .put("number_accepted_invites", accepted)
                .put("top_albums", topAlbums)
                .put("monthly_visitors", visitors);
    }

    // ------------------------------------------------------------------ devices and analytics

    private Object registerDevice(Call call) throws Exception {
        JSONObject fields = call.json.getJSONObject("user");
        int id = fields.optInt("device_id");
        JSONObject device = devices.get(id);
        if (device == null || device.getInt("user_id") != call.user.id) {
            id = newId();
        }
        devices.put(id, new JSONObject().put("id", id).put("user_id", call.user.id)
                .put("device_token", fields.optString("device_token")).put("platform", fields.optString("platform")));
        return new JSONObject().put("id", id);
    }

    /** A new visit gets its token here. */
    private Object saveVisit(Call call) throws Exception {
        if (call.json.optString("visitor_token").isEmpty()) {
            throw new HttpError(400, "visitor_token is required");
        }
        String token = UUID.randomUUID().toString();
        visits.put(token, new JSONObject(call.json.toString()).put("visit_token", token)
                .put("started_at", System.currentTimeMillis()));
        return new JSONObject().put("visit_id", token);
    }

    private Object saveEvents(Call call) throws Exception {
        JSONArray list = call.json.getJSONArray("events");
        for (int i = 0; i < list.length(); i++) {
            events.add(new JSONObject(list.getJSONObject(i).toString())
                    .put("visit_token", call.json.optString("visit_token"))
                    .put("visitor_token", call.json.optString("visitor_token")));
        }
        return new JSONObject();
    }

    // ------------------------------------------------------------------ media

    /**
     * The config of a seed video: the tracks' and meetup guides' player URLs end in its id. A video
     * comes in 720p and 1080p unless the seed's video_qualities names its own.
     */
    private Object videoConfig(Call call) throws Exception {
        String id = call.path[1];
        for (JSONObject album : albums.values()) {
            List<String> videos = new ArrayList<>();
            videos.add(album.getJSONObject("meetup_guide").optString("video"));
            JSONArray albumTracks = album.getJSONArray("tracks");
            for (int i = 0; i < albumTracks.length(); i++) {
                videos.add(albumTracks.getJSONObject(i).optString("media"));
            }
            for (String video : videos) {
                if (video.endsWith("/video/" + id)) {
                    JSONArray files = new JSONArray();
                    JSONArray qualities = videoQualities.has(id) ? videoQualities.getJSONArray(id) : new JSONArray().put("720p").put("1080p");
                    for (int i = 0; i < qualities.length(); i++) {
                        String quality = qualities.getString(i);
                        files.put(new JSONObject().put("quality", quality).put("url", url + "/media/video-" + id + "-" + quality + ".mp4"));
                    }
                    return new JSONObject().put("title", album.getString("title"))
                            .put("request", new JSONObject().put("files", new JSONObject().put("progressive", files)));
                }
            }
        }
        throw new HttpError(404, "Video not found");
    }

    /** Images are small PNGs of one colour, picked by name; sound and video are silent bytes. */
    private Object media(String name) throws IOException {
        if (name.endsWith(".png")) {
            BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
            int colour = 0x404040 | (name.hashCode() & 0xBFBFBF);
            for (int x = 0; x < 32; x++) {
                for (int y = 0; y < 32; y++) {
                    image.setRGB(x, y, colour);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return new Object[] {"image/png", png.toByteArray()};
        }
        return new Object[] {name.endsWith(".mp3") ? "audio/mpeg" : "video/mp4", new byte[1024]};
    }
}
