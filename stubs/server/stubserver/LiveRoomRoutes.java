package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The live room of a session of {@link StandInServer#liveSessions}: who is in it (a member of the
 * session's batch is in the room once it asks for the room's events: its tutor as host, userType 0,
 * its students as guests, userType 1), the chat messages, the room's metadata (pin, blocked, private
 * chat pc, hand raise hr, chat) and the polls. A private message (a student's while pc is on, or one
 * sent private) is seen by its sender and the host only; a blocked student, or a student while the
 * chat is off, cannot send; only the host changes the metadata and starts polls; a student answers a
 * running poll once (one poll runs at a time); the host sees each student's answer. A student's room
 * offers the batch's store course the student has not bought (the trial course card).
 */
final class LiveRoomRoutes {

    private final StandInServer s;
    private final Map<Integer, Room> rooms = new ConcurrentHashMap<>();

    private static final class Room {
        final List<JsonObject> messages = new ArrayList<>();
        final Map<String, JsonObject> participants = new LinkedHashMap<>();
        final JsonObject meta = new JsonObject();
        final List<JsonObject> polls = new ArrayList<>();

        Room() {
            meta.addProperty("pc", false);
            meta.addProperty("hr", false);
            meta.addProperty("chat", true);
            meta.add("blocked", new JsonArray());
        }
    }

    private LiveRoomRoutes(StandInServer s) {
        this.s = s;
    }

    static LiveRoomRoutes register(StandInServer s) {
        LiveRoomRoutes r = new LiveRoomRoutes(s);
        s.route("GET", "/api/v1/live/rooms/{sessionId}/events", r::events);
        s.route("POST", "/api/v1/live/rooms/{sessionId}/messages", r::message);
        s.route("PUT", "/api/v1/live/rooms/{sessionId}/meta", r::meta);
        s.route("POST", "/api/v1/live/rooms/{sessionId}/polls", r::createPoll);
        s.route("POST", "/api/v1/live/rooms/{sessionId}/polls/{pollId}/answer", r::answer);
        s.route("GET", "/api/v2/course/student/courseDetail/{sessionId}", r::trialCourse);
        return r;
    }

    // GET api/v1/live/rooms/{sessionId}/events?after: the messages after the seq `after` that the user
    // sees, the participants, the metadata, the polls and whether the session has ended; the user enters the room
    private synchronized StandInServer.Response events(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        int sessionId = Integer.parseInt(request.pathParams.get(0));
        String role = role(user, sessionId);
        if (role == null) return StandInServer.error(403, "You are not in this session's batch");
        Room room = enter(user, sessionId, role);
        int after = Integer.parseInt(request.query.getOrDefault("after", "0"));
        JsonObject data = view(room, user, role, after);
        data.addProperty("ended", ended(sessionId));
        return StandInServer.ok(StandInServer.data(data));
    }

    /** Whether the session's tutor has ended it. */
    private boolean ended(int sessionId) {
        Map.Entry<Integer, JsonObject> found = s.live.sessionOf(sessionId);
        return found != null && LiveRoutes.ended(found.getValue());
    }

    // POST api/v1/live/rooms/{sessionId}/messages {message, isPrivate}
    private synchronized StandInServer.Response message(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        int sessionId = Integer.parseInt(request.pathParams.get(0));
        String role = role(user, sessionId);
        if (role == null) return StandInServer.error(403, "You are not in this session's batch");
        Room room = enter(user, sessionId, role);
        JsonObject body = request.bodyObject();
        String text = body.has("message") ? body.get("message").getAsString().trim() : "";
        if (text.isEmpty()) return StandInServer.error(400, "The message is empty");
        String id = String.valueOf(user.get("id").getAsInt());
        boolean host = role.equals("host");
        if (!host && contains(room.meta.getAsJsonArray("blocked"), id)) return StandInServer.error(403, "You are blocked from this chat");
        if (!host && !room.meta.get("chat").getAsBoolean()) return StandInServer.error(403, "The chat is turned off");
        JsonObject m = new JsonObject();
        m.addProperty("seq", room.messages.size() + 1);
        m.addProperty("userId", id);
        m.addProperty("name", user.get("name").getAsString());
        m.addProperty("message", text);
        m.addProperty("time", String.valueOf(System.currentTimeMillis()));
        m.addProperty("isPrivate", !host && (room.meta.get("pc").getAsBoolean() || body.has("isPrivate") && body.get("isPrivate").getAsBoolean()));
        room.messages.add(m);
        return StandInServer.ok(StandInServer.data(new JsonObject()));
    }

    // PUT api/v1/live/rooms/{sessionId}/meta {pin: {m, t}, blocked: [ids], pc, hr, chat}: the host's changes
    private synchronized StandInServer.Response meta(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        int sessionId = Integer.parseInt(request.pathParams.get(0));
        if (!"host".equals(role(user, sessionId))) return StandInServer.error(403, "Only the session's tutor changes the room");
        Room room = enter(user, sessionId, "host");
        JsonObject body = request.bodyObject();
        for (String key : new String[]{"pin", "blocked", "pc", "hr", "chat"}) {
            if (body.has(key)) room.meta.add(key, body.get(key));
        }
        return StandInServer.ok(StandInServer.data(new JsonObject()));
    }

    // POST api/v1/live/rooms/{sessionId}/polls {question, optionCount (2 to 4), correctAnswer, duration (s)}: the host
    // starts a poll (options A, B, ...; correctAnswer the index of the right one)
    private synchronized StandInServer.Response createPoll(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        int sessionId = Integer.parseInt(request.pathParams.get(0));
        if (!"host".equals(role(user, sessionId))) return StandInServer.error(403, "Only the session's tutor starts a poll");
        Room room = enter(user, sessionId, "host");
        JsonObject body = request.bodyObject();
        int count = body.has("optionCount") ? body.get("optionCount").getAsInt() : 0;
        int correct = body.has("correctAnswer") ? body.get("correctAnswer").getAsInt() : -1;
        if (!body.has("question") || body.get("question").getAsString().isBlank()) return StandInServer.error(400, "The poll needs a question");
        if (count < 2 || count > 4) return StandInServer.error(400, "A poll has 2 to 4 options");
        if (correct < 0 || correct >= count) return StandInServer.error(400, "Mark one of the options as correct");
        for (JsonObject p : room.polls) if (remaining(p) > 0) return StandInServer.error(400, "A poll is already running");
        JsonObject poll = new JsonObject();
        poll.addProperty("pollId", room.polls.size() + 1);
        poll.addProperty("question", body.get("question").getAsString());
        poll.addProperty("kind", "quiz");
        poll.addProperty("optionCount", count);
        poll.addProperty("correctAnswer", correct);
        poll.addProperty("duration", body.has("duration") ? body.get("duration").getAsInt() : 30);
        poll.addProperty("startedAt", System.currentTimeMillis());
        poll.add("answers", new JsonObject());
        room.polls.add(poll);
        return StandInServer.ok(StandInServer.data(new JsonObject()));
    }

    // POST api/v1/live/rooms/{sessionId}/polls/{pollId}/answer {option}: a student answers a running poll once
    private synchronized StandInServer.Response answer(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        int sessionId = Integer.parseInt(request.pathParams.get(0));
        if (!"guest".equals(role(user, sessionId))) return StandInServer.error(403, "Only the session's students answer polls");
        Room room = enter(user, sessionId, "guest");
        int pollId = Integer.parseInt(request.pathParams.get(1));
        if (pollId < 1 || pollId > room.polls.size()) return StandInServer.error(404, "No poll " + pollId);
        JsonObject poll = room.polls.get(pollId - 1);
        JsonObject body = request.bodyObject();
        int option = body.has("option") ? body.get("option").getAsInt() : -1;
        String id = String.valueOf(user.get("id").getAsInt());
        if (remaining(poll) == 0) return StandInServer.error(400, "The poll has ended");
        if (poll.getAsJsonObject("answers").has(id)) return StandInServer.error(400, "You have answered this poll");
        if (option < 0 || option >= poll.get("optionCount").getAsInt()) return StandInServer.error(400, "Pick one of the options");
        poll.getAsJsonObject("answers").addProperty(id, option);
        return StandInServer.ok(StandInServer.data(new JsonObject()));
    }

    // GET v2/course/student/courseDetail/{sessionId}: for a student of the session's batch, the store course of that
    // batch that the student has not bought (the lowest id), as the room's trial course card shows it; data.course is
    // null when there is none
    private StandInServer.Response trialCourse(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        int sessionId = Integer.parseInt(request.pathParams.get(0));
        if (role(user, sessionId) == null) return StandInServer.error(403, "You are not in this session's batch");
        int batchId = -1;
        for (Map.Entry<Integer, JsonArray> e : s.liveSessions.entrySet()) {
            for (JsonElement x : e.getValue()) if (x.getAsJsonObject().get("sessionId").getAsInt() == sessionId) batchId = e.getKey();
        }
        int userId = user.get("id").getAsInt();
        JsonObject course = null;
        for (JsonObject c : s.store.courses.values()) {
            boolean ofBatch = false;
            if (c.has("batchIds")) for (JsonElement b : c.getAsJsonArray("batchIds")) ofBatch |= b.getAsInt() == batchId;
            if (!ofBatch || s.store.bought.contains(userId + ":" + c.get("id").getAsInt())) continue;
            if (course == null || c.get("id").getAsInt() < course.get("id").getAsInt()) course = c;
        }
        JsonObject data = new JsonObject();
        if (course != null && "guest".equals(role(user, sessionId))) data.add("course", card(course));
        return StandInServer.ok(StandInServer.data(data));
    }

    /** The card of a store course: name, its first validity, its videos, and the organisation's first active coupon. */
    private JsonObject card(JsonObject course) {
        int id = course.get("id").getAsInt();
        JsonObject details = new JsonObject();
        details.add("name", course.get("name"));
        details.addProperty("description", course.has("category") ? course.get("category").getAsString() + " course by its tutor" : "");
        JsonObject duration = new JsonObject();
        JsonArray validity = course.has("validity") ? course.getAsJsonArray("validity") : new JsonArray();
        duration.addProperty("heading", validity.isEmpty() ? "Lifetime" : validity.get(0).getAsJsonObject().get("title").getAsString());
        duration.addProperty("subHeading", "Validity");
        int videos = 0;
        for (JsonObject v : s.player.videos.values()) if (v.has("courseId") && v.get("courseId").getAsInt() == id) videos++;
        JsonObject material = new JsonObject();
        material.addProperty("heading", videos + (videos == 1 ? " video" : " videos"));
        material.addProperty("subHeading", "Recorded lessons");
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.add("details", details);
        out.add("durationText", duration);
        out.add("resourseDataText", material);
        JsonObject meta = new JsonObject();
        List<JsonObject> coupons = s.coupons.coupons.getOrDefault(course.get("orgId").getAsInt(), new ArrayList<>());
        for (JsonObject c : coupons) {
            if (c.has("isActive") && !c.get("isActive").getAsBoolean() || c.has("isDeleted") && c.get("isDeleted").getAsBoolean()) continue;
            boolean percent = "PERCENT".equals(c.get("discountType").getAsString());
            JsonObject emblem = new JsonObject();
            emblem.addProperty("text", "Use " + c.get("code").getAsString() + ": " + (percent ? c.get("amount").getAsInt() + "% off" : "\u20b9" + c.get("amount").getAsInt() + " off"));
            meta.add("couponEmblem", emblem);
            break;
        }
        out.add("metaData", meta);
        return out;
    }

    private JsonObject view(Room room, JsonObject user, String role, int after) {
        String id = String.valueOf(user.get("id").getAsInt());
        boolean host = role.equals("host");
        JsonArray messages = new JsonArray();
        for (JsonObject m : room.messages) {
            if (m.get("seq").getAsInt() <= after) continue;
            if (m.get("isPrivate").getAsBoolean() && !host && !m.get("userId").getAsString().equals(id)) continue;
            JsonObject out = m.deepCopy();
            out.addProperty("type", m.get("userId").getAsString().equals(id) ? 1 : 0);
            messages.add(out);
        }
        JsonArray participants = new JsonArray();
        room.participants.values().forEach(participants::add);
        JsonArray polls = new JsonArray();
        for (JsonObject p : room.polls) {
            JsonObject out = new JsonObject();
            for (String key : new String[]{"pollId", "question", "kind", "optionCount", "correctAnswer", "duration"}) out.add(key, p.get(key));
            out.addProperty("remaining", remaining(p));
            JsonObject answers = p.getAsJsonObject("answers");
            out.addProperty("answered", answers.has(id) ? answers.get(id).getAsInt() : -1);
            if (host) {
                // each student in the room: the option picked (-1 none) and whether it is the correct one (1, 0, -1)
                JsonArray results = new JsonArray();
                for (JsonObject member : room.participants.values()) {
                    if (member.get("userType").getAsInt() == 0) continue;
                    String who = member.get("connectionID").getAsString();
                    int picked = answers.has(who) ? answers.get(who).getAsInt() : -1;
                    JsonObject r = new JsonObject();
                    r.addProperty("selection", picked);
                    r.addProperty("pollId", p.get("pollId").getAsString());
                    r.addProperty("isCorrect", picked < 0 ? -1 : picked == p.get("correctAnswer").getAsInt() ? 1 : 0);
                    results.add(r);
                }
                out.add("answers", results);
            }
            polls.add(out);
        }
        JsonObject data = new JsonObject();
        data.add("leaderboard", leaderboard(room));
        data.add("messages", messages);
        data.add("participants", participants);
        data.add("meta", room.meta.deepCopy());
        data.add("polls", polls);
        return data;
    }

    /**
     * The room's students ranked by their correct answers in the polls that have ended (a running
     * poll's answers are not counted): most first, then by name; equal scores share a rank.
     */
    private static JsonArray leaderboard(Room room) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject member : room.participants.values()) {
            if (member.get("userType").getAsInt() == 0) continue;
            String who = member.get("connectionID").getAsString();
            int score = 0;
            for (JsonObject p : room.polls) {
                JsonObject answers = p.getAsJsonObject("answers");
                if (remaining(p) == 0 && answers.has(who) && answers.get(who).getAsInt() == p.get("correctAnswer").getAsInt()) score++;
            }
            JsonObject row = new JsonObject();
            row.addProperty("userId", who);
            row.addProperty("name", member.get("name").getAsString());
            row.addProperty("score", score);
            rows.add(row);
        }
        rows.sort((a, b) -> a.get("score").getAsInt() != b.get("score").getAsInt()
            ? b.get("score").getAsInt() - a.get("score").getAsInt()
            : a.get("name").getAsString().compareTo(b.get("name").getAsString()));
        JsonArray out = new JsonArray();
        for (int i = 0; i < rows.size(); i++) {
            JsonObject row = rows.get(i);
            boolean tie = i > 0 && rows.get(i - 1).get("score").getAsInt() == row.get("score").getAsInt();
            row.addProperty("rank", tie ? out.get(i - 1).getAsJsonObject().get("rank").getAsInt() : i + 1);
            out.add(row);
        }
        return out;
    }

    /** The seconds left of the poll, 0 once it has ended. */
    private static long remaining(JsonObject poll) {
        long end = poll.get("startedAt").getAsLong() + poll.get("duration").getAsLong() * 1000;
        return Math.max(0, (end - System.currentTimeMillis() + 999) / 1000);
    }

    private Room enter(JsonObject user, int sessionId, String role) {
        Room room = rooms.computeIfAbsent(sessionId, k -> new Room());
        String id = String.valueOf(user.get("id").getAsInt());
        if (!room.participants.containsKey(id)) {
            JsonObject p = new JsonObject();
            p.addProperty("name", user.get("name").getAsString());
            p.addProperty("userType", role.equals("host") ? 0 : 1);
            p.addProperty("connectionID", id);
            room.participants.put(id, p);
        }
        return room;
    }

    /** "host" for the tutor of the session's batch, "guest" for one of its students, else null. */
    private String role(JsonObject user, int sessionId) {
        for (Map.Entry<Integer, JsonArray> e : s.liveSessions.entrySet()) {
            for (JsonElement x : e.getValue()) {
                if (x.getAsJsonObject().get("sessionId").getAsInt() != sessionId) continue;
                JsonObject batch = s.batches.get(e.getKey());
                if (batch == null) return null;
                int id = user.get("id").getAsInt();
                if (batch.get("tutorId").getAsInt() == id) return "host";
                for (JsonElement st : batch.has("students") ? batch.getAsJsonArray("students") : new JsonArray()) {
                    if (st.getAsJsonObject().get("id").getAsInt() == id) return "guest";
                }
                return null;
            }
        }
        return null;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) if (e.getAsString().equals(value)) return true;
        return false;
    }
}
