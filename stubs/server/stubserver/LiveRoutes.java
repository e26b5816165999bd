package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Live classes: the assignees (the organisation's tutors) who may take a class, scheduling a class
 * or starting one now for a batch (kept with the batch's sessions in {@link StandInServer#liveSessions}),
 * and meeting classes: the tutor's batches and the organisation's courses to pick from (the
 * organisation's courses are its {@link StandInServer#batchCourses}), the meeting host's tokens for an
 * authorisation code, starting and ending a meeting class for at most 10 batches or courses, looking
 * up a meeting link, and joining a batch's live session (its tutor as host, its students as guests), which its
 * tutor ends.
 */
public final class LiveRoutes {

    private final StandInServer s;
    /** The meeting host's tokens by access token: {accessToken, refreshToken, userId}. */
    public final Map<String, JsonObject> meetingTokens = new ConcurrentHashMap<>();
    /** Meeting classes by session id: {sessionId, tutorId, entityType, entityIds, live}. */
    public final Map<Integer, JsonObject> meetings = new ConcurrentHashMap<>();
    /** The tutors' meeting links by user id. */
    public final Map<Integer, String> meetingLinks = new ConcurrentHashMap<>();
    private int nextSessionId = 500;

    private LiveRoutes(StandInServer s) {
        this.s = s;
    }

    static LiveRoutes register(StandInServer s) {
        LiveRoutes r = new LiveRoutes(s);
        s.route("GET", "/api/v2/course/live/assignees", r::assignees);
        s.route("POST", "/v2/live/classes/createSession", r::schedule);
        s.route("POST", "/api/v2/live/create/new", r::createNow);
        s.route("PUT", "/api/v2/live/end/{sessionId}", r::endSession);
        s.route("GET", "/api/v3/batches/getLiveSessionBatches", r::meetingBatches);
        s.route("GET", "/api/v2/courses/list", r::meetingCourses);
        s.route("GET", "/api/v3/zoom/getTokens", r::tokens);
        s.route("POST", "/api/v3/zoom/createSession", r::startMeeting);
        s.route("POST", "/api/v3/zoom/endSession", r::endMeeting);
        s.route("POST", "/v3/zoom/profile", r::meetingLink);
        s.route("POST", "/v1/100ms/joinSession", r::joinHms);
        s.route("POST", "/mm/v3/session/join", r::joinV3);
        return r;
    }

    /**
     * The tutors' live class minutes and the batches' live sessions:
     * {"liveClassMinutes": {"101": 600}, "liveSessions": {"1": [{sessionId, isAgora, sessionTopic}]}}.
     */
    void seed(JsonObject seed) {
        if (seed.has("liveSessions")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("liveSessions").entrySet()) {
                s.liveSessions.put(Integer.parseInt(e.getKey()), e.getValue().getAsJsonArray());
            }
        }
        if (!seed.has("liveClassMinutes")) return;
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("liveClassMinutes").entrySet()) {
            s.liveClassMinutes.put(Integer.parseInt(e.getKey()), e.getValue().getAsInt());
        }
    }

    // GET v2/course/live/assignees?courseIds&limit&offset: a page of the organisation's tutors, by id
    private synchronized StandInServer.Response assignees(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        List<JsonObject> tutors = new ArrayList<>();
        for (JsonObject u : s.users.values()) {
            if (u.get("orgId").getAsInt() == user.get("orgId").getAsInt() && u.get("userType").getAsInt() == 3) tutors.add(u);
        }
        tutors.sort(Comparator.comparingInt(u -> u.get("id").getAsInt()));
        JsonArray page = new JsonArray();
        for (JsonObject t : page(tutors, request)) {
            JsonObject a = new JsonObject();
            a.addProperty("userId", t.get("id").getAsInt());
            a.addProperty("name", t.get("name").getAsString());
            page.add(a);
        }
        JsonObject data = new JsonObject();
        data.add("assignees", page);
        data.addProperty("count", tutors.size());
        return StandInServer.ok(StandInServer.data(data));
    }

    // POST /v2/live/classes/createSession {batchId, sessionTopic, startDate, duration, assigneeId, ...}:
    // schedules a class of the batch for a tutor of the organisation, starting later
    private synchronized StandInServer.Response schedule(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject body = request.bodyObject();
        String topic = str(body, "sessionTopic").trim();
        if (topic.isEmpty()) return StandInServer.error(400, "Enter the topic of the class");
        if (!body.has("startDate") || body.get("startDate").isJsonNull() || body.get("startDate").getAsLong() <= System.currentTimeMillis()) {
            return StandInServer.error(400, "The class must start later");
        }
        int duration = num(body, "duration");
        if (duration <= 0) return StandInServer.error(400, "The duration must be at least a minute");
        JsonObject batch = s.batches.get(num(body, "batchId"));
        if (batch == null || batch.get("tutorId").getAsInt() != user.get("id").getAsInt()) {
            return StandInServer.error(403, "Only the batch's tutor schedules its classes");
        }
        JsonObject assignee = tutor(user, num(body, "assigneeId"));
        if (assignee == null) return StandInServer.error(404, "Pick a teacher of your organisation");
        JsonObject session = session(batch, topic, body.get("startDate").getAsLong(), duration);
        session.addProperty("assigneeId", assignee.get("id").getAsInt());
        session.addProperty("assigneeName", assignee.get("name").getAsString());
        JsonObject data = new JsonObject();
        data.addProperty("sessionId", session.get("sessionId").getAsInt());
        data.addProperty("sessionTopic", topic);
        data.addProperty("startDate", session.get("startDate").getAsLong());
        data.addProperty("assigneeName", assignee.get("name").getAsString());
        return StandInServer.ok(StandInServer.data(data));
    }

    // POST v2/live/create/new {batchId, subject, startTime (now when null), duration}: a live session
    // of the batch, which takes the tutor's live class minutes
    private synchronized StandInServer.Response createNow(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject body = request.bodyObject();
        String subject = str(body, "subject").trim();
        if (subject.isEmpty()) return StandInServer.error(400, "Enter the topic of the class");
        JsonObject batch = s.batches.get(num(body, "batchId"));
        if (batch == null || batch.get("tutorId").getAsInt() != user.get("id").getAsInt()) {
            return StandInServer.error(403, "Only the batch's tutor starts its classes");
        }
        int duration = Math.max(num(body, "duration"), 1);
        int minutes = s.liveClassMinutes.getOrDefault(user.get("id").getAsInt(), 0);
        if (minutes < duration) return StandInServer.error(402, "You have " + minutes + " live class minutes left");
        s.liveClassMinutes.put(user.get("id").getAsInt(), minutes - duration);
        long start = body.has("startTime") && !body.get("startTime").isJsonNull() ? body.get("startTime").getAsLong() : System.currentTimeMillis();
        JsonObject session = session(batch, subject, start, duration);
        JsonObject data = new JsonObject();
        data.addProperty("sessionId", session.get("sessionId").getAsInt());
        data.addProperty("subject", subject);
        data.addProperty("startTime", start);
        return StandInServer.ok(StandInServer.data(data));
    }

    // PUT v2/live/end/{sessionId}?tutorOffline: the tutor of the session's batch ends it for everyone (its room closes)
    private synchronized StandInServer.Response endSession(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        Map.Entry<Integer, JsonObject> found = sessionOf(Integer.parseInt(request.pathParams.get(0)));
        if (found == null) return StandInServer.error(404, "No live session " + request.pathParams.get(0));
        if (!"host".equals(role(user, s.batches.get(found.getKey())))) return StandInServer.error(403, "Only the session's tutor ends it");
        found.getValue().addProperty("ended", true);
        JsonObject out = new JsonObject();
        out.addProperty("message", "The class has ended");
        return StandInServer.ok(out);
    }

    // GET v3/batches/getLiveSessionBatches?sortOrder&limit&offset&search: a page of the tutor's batches,
    // their name matching search
    private synchronized StandInServer.Response meetingBatches(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        String search = request.query.getOrDefault("search", "").toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject b : s.batches.values()) {
            if (b.get("tutorId").getAsInt() != user.get("id").getAsInt()) continue;
            if (!search.isEmpty() && !b.get("name").getAsString().toLowerCase(Locale.ROOT).contains(search)) continue;
            found.add(b);
        }
        found.sort(Comparator.comparingInt(b -> b.get("id").getAsInt()));
        JsonArray rows = new JsonArray();
        for (JsonObject b : page(found, request)) {
            JsonObject row = new JsonObject();
            row.addProperty("batchId", b.get("id").getAsInt());
            row.addProperty("batchName", b.get("name").getAsString());
            row.addProperty("isSelected", 0);
            rows.add(row);
        }
        JsonObject list = new JsonObject();
        list.addProperty("count", found.size());
        list.add("zoomBatchModel", rows);
        JsonObject out = new JsonObject();
        out.add("zoomBatchListModel", list);
        return StandInServer.ok(out);
    }

    // GET v2/courses/list?selectedCourses=[ids]&sortOrder&limit&offset&search: a page of the
    // organisation's courses, those in selectedCourses marked selected
    private synchronized StandInServer.Response meetingCourses(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        String search = request.query.getOrDefault("search", "").toLowerCase(Locale.ROOT);
        String selected = request.query.getOrDefault("selectedCourses", "[]");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.batchCourses.getOrDefault(user.get("orgId").getAsInt(), new JsonArray())) {
            JsonObject c = e.getAsJsonObject();
            if (!search.isEmpty() && !"null".equals(search) && !c.get("name").getAsString().toLowerCase(Locale.ROOT).contains(search)) continue;
            found.add(c);
        }
        JsonArray rows = new JsonArray();
        for (JsonObject c : page(found, request)) {
            JsonObject row = new JsonObject();
            row.addProperty("courseId", c.get("id").getAsInt());
            row.addProperty("name", c.get("name").getAsString());
            row.addProperty("isSelected", selected.matches(".*[\\[,]" + c.get("id").getAsInt() + "[,\\]].*") ? 1 : 0);
            rows.add(row);
        }
        JsonObject list = new JsonObject();
        list.addProperty("count", found.size());
        list.add("ixbeVexListModel", rows);
        JsonObject out = new JsonObject();
        out.add("courseListModel", list);
        return StandInServer.ok(out);
    }

    // GET v3/zoom/getTokens?code: the meeting host's access and refresh tokens for an authorisation code
    private synchronized StandInServer.Response tokens(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        String code = request.query.getOrDefault("code", "");
        if (code.isBlank()) return StandInServer.error(400, "No authorisation code");
        JsonObject t = new JsonObject();
        t.addProperty("accessToken", "za-" + UUID.randomUUID());
        t.addProperty("refreshToken", "zr-" + UUID.randomUUID());
        t.addProperty("userId", user.get("id").getAsInt());
        meetingTokens.put(t.get("accessToken").getAsString(), t);
        JsonObject out = new JsonObject();
        out.add("accessToken", t.get("accessToken"));
        out.add("refreshToken", t.get("refreshToken"));
        return StandInServer.ok(out);
    }

    // POST v3/zoom/createSession (zAccessToken, zRefreshToken) {entityIds, entityType 2 courses | 3 batches}:
    // a meeting class for 1 to 10 of the tutor's batches or the organisation's courses
    private synchronized StandInServer.Response startMeeting(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject tokens = meetingTokens.get(String.valueOf(request.header("zAccessToken")));
        if (tokens == null || !tokens.get("refreshToken").getAsString().equals(request.header("zRefreshToken"))
                || tokens.get("userId").getAsInt() != user.get("id").getAsInt()) {
            return StandInServer.error(403, "Set up your meeting account first");
        }
        JsonObject body = request.bodyObject();
        JsonArray ids = body.has("entityIds") && body.get("entityIds").isJsonArray() ? body.getAsJsonArray("entityIds") : new JsonArray();
        int type = num(body, "entityType");
        if (ids.isEmpty()) return StandInServer.error(400, "Pick at least one batch or course");
        if (ids.size() > 10) return StandInServer.error(400, "Pick at most 10");
        for (JsonElement id : ids) {
            boolean known = type == 3 ? isTutorsBatch(user, id.getAsInt()) : type == 2 && isOrgCourse(user, id.getAsInt());
            if (!known) return StandInServer.error(404, "Unknown " + (type == 3 ? "batch " : "course ") + id);
        }
        JsonObject meeting = new JsonObject();
        meeting.addProperty("sessionId", nextSessionId++);
        meeting.addProperty("tutorId", user.get("id").getAsInt());
        meeting.addProperty("entityType", type);
        meeting.add("entityIds", ids.deepCopy());
        meeting.addProperty("live", true);
        meetings.put(meeting.get("sessionId").getAsInt(), meeting);
        JsonObject data = new JsonObject();
        data.addProperty("sessionId", String.valueOf(meeting.get("sessionId").getAsInt()));
        data.add("zAccessToken", tokens.get("accessToken"));
        data.add("zRefreshToken", tokens.get("refreshToken"));
        JsonObject out = StandInServer.data(data);
        out.addProperty("message", "Meeting class started");
        return StandInServer.ok(out);
    }

    // POST v3/zoom/endSession {sessionId}: ends the tutor's running meeting class
    private synchronized StandInServer.Response endMeeting(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject body = request.bodyObject();
        JsonObject meeting = meetings.get(num(body, "sessionId"));
        if (meeting == null || meeting.get("tutorId").getAsInt() != user.get("id").getAsInt()) {
            return StandInServer.error(404, "No meeting class " + num(body, "sessionId"));
        }
        meeting.addProperty("live", false);
        JsonObject out = new JsonObject();
        out.addProperty("message", "Meeting class ended");
        out.addProperty("status", "success");
        return StandInServer.ok(out);
    }

    // POST /v3/zoom/profile {zoomUrl}: the meeting a link opens (its id, and whether it carries its
    // passcode), kept as the tutor's meeting link
    private synchronized StandInServer.Response meetingLink(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject body = request.bodyObject();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("https://([\\w-]+\\.)*zoom\\.us/j/(\\d{9,11})(\\?pwd=[\\w.-]+)?")
                .matcher(str(body, "zoomUrl"));
        if (!m.matches()) return StandInServer.error(400, "That is not a meeting link");
        String id = m.group(2);
        meetingLinks.put(user.get("id").getAsInt(), str(body, "zoomUrl"));
        JsonObject out = new JsonObject();
        out.addProperty("status", "success");
        out.addProperty("message", "Meeting " + id.substring(0, 3) + " " + id.substring(3, id.length() - 4) + " " + id.substring(id.length() - 4)
                + (m.group(3) != null ? ", with its passcode" : ", without a passcode"));
        return StandInServer.ok(out);
    }

    // POST /v1/100ms/joinSession {sessionId, participantId, isTutor, userId, orgId, platform, appVersion}:
    // the room of the batch's session for its tutor (host) or one of its students (guest)
    private synchronized StandInServer.Response joinHms(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject body = request.bodyObject();
        if (!String.valueOf(user.get("id").getAsInt()).equals(str(body, "userId"))) return StandInServer.error(400, "The join is not the signed-in user's");
        StandInServer.Response refused = joinRefused(user, num(body, "sessionId"));
        if (refused != null) return refused;
        JsonObject data = room(user, num(body, "sessionId"));
        data.addProperty("userName", user.get("name").getAsString());
        return StandInServer.ok(StandInServer.data(data));
    }

    // POST /mm/v3/session/join {entityId, entityName, allowBroadcastRejoin, deviceInfo}: the same room by the session's id
    private synchronized StandInServer.Response joinV3(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject body = request.bodyObject();
        if (!body.has("deviceInfo")) return StandInServer.error(400, "No device");
        StandInServer.Response refused = joinRefused(user, num(body, "entityId"));
        if (refused != null) return refused;
        JsonObject data = room(user, num(body, "entityId"));
        data.addProperty("roomName", sessionOf(num(body, "entityId")).getValue().get("sessionTopic") == null ? "Live session"
                : sessionOf(num(body, "entityId")).getValue().get("sessionTopic").getAsString());
        return StandInServer.ok(StandInServer.data(data));
    }

    /** Why the user may not join the session (unknown, or not the tutor or a student of its batch), or null. */
    private StandInServer.Response joinRefused(JsonObject user, int sessionId) {
        Map.Entry<Integer, JsonObject> found = sessionOf(sessionId);
        if (found == null) return StandInServer.error(404, "No live session " + sessionId);
        return role(user, s.batches.get(found.getKey())) == null ? StandInServer.error(403, "You are not in this batch") : null;
    }

    private JsonObject room(JsonObject user, int sessionId) {
        JsonObject data = new JsonObject();
        data.addProperty("roomId", "room-" + sessionId);
        data.addProperty("token", UUID.randomUUID().toString());
        data.addProperty("role", role(user, s.batches.get(sessionOf(sessionId).getKey())));
        return data;
    }

    private static String role(JsonObject user, JsonObject batch) {
        if (batch == null) return null;
        int id = user.get("id").getAsInt();
        if (batch.get("tutorId").getAsInt() == id) return "host";
        for (JsonElement st : batch.has("students") ? batch.getAsJsonArray("students") : new JsonArray()) {
            if (st.getAsJsonObject().get("id").getAsInt() == id) return "guest";
        }
        return null;
    }

    /** The session with this id and its batch's id, or null. */
    /** The live session of that id with its batch id, or null. */
    Map.Entry<Integer, JsonObject> sessionOf(int sessionId) {
        for (Map.Entry<Integer, JsonArray> e : s.liveSessions.entrySet()) {
            for (JsonElement x : e.getValue()) {
                if (x.getAsJsonObject().get("sessionId").getAsInt() == sessionId) return Map.entry(e.getKey(), x.getAsJsonObject());
            }
        }
        return null;
    }

    /** The batch's sessions live now (started and not ended), the newest first, as the batch's details list them. */
    JsonArray liveNow(int batchId) {
        JsonArray all = s.liveSessions.getOrDefault(batchId, new JsonArray());
        JsonArray out = new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject x = all.get(i).getAsJsonObject();
            boolean started = !x.has("startDate") || x.get("startDate").getAsLong() <= System.currentTimeMillis();
            if (started && !ended(x)) out.add(x);
        }
        return out;
    }

    /** Whether the session's tutor has ended it. */
    static boolean ended(JsonObject session) {
        return session.has("ended") && session.get("ended").getAsBoolean();
    }

    private JsonObject session(JsonObject batch, String topic, long start, int duration) {
        JsonObject session = new JsonObject();
        session.addProperty("sessionId", nextSessionId++);
        session.addProperty("isAgora", 1);
        session.addProperty("sessionTopic", topic);
        session.addProperty("startDate", start);
        session.addProperty("duration", duration);
        s.liveSessions.computeIfAbsent(batch.get("id").getAsInt(), k -> new JsonArray()).add(session);
        return session;
    }

    private JsonObject tutor(JsonObject user, int id) {
        for (JsonObject u : s.users.values()) {
            if (u.get("id").getAsInt() == id && u.get("userType").getAsInt() == 3
                    && u.get("orgId").getAsInt() == user.get("orgId").getAsInt()) return u;
        }
        return null;
    }

    private boolean isTutorsBatch(JsonObject user, int batchId) {
        JsonObject b = s.batches.get(batchId);
        return b != null && b.get("tutorId").getAsInt() == user.get("id").getAsInt();
    }

    private boolean isOrgCourse(JsonObject user, int courseId) {
        for (JsonElement e : s.batchCourses.getOrDefault(user.get("orgId").getAsInt(), new JsonArray())) {
            if (e.getAsJsonObject().get("id").getAsInt() == courseId) return true;
        }
        return false;
    }

    private static <T> List<T> page(List<T> all, StandInServer.Request request) {
        int offset = Math.max(0, Integer.parseInt(request.query.getOrDefault("offset", "0")));
        int limit = Math.max(0, Integer.parseInt(request.query.getOrDefault("limit", "20")));
        return all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size()));
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }
}
