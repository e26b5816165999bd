package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import static stubserver.StandInServer.error;
import static stubserver.StandInServer.ok;

/**
 * Chats and their support sheets. Customer feedback: the questions (seed "feedbackQuestions"; the
 * root one has "root": true) are asked by id (gcmId) or from the root, and the answers sent are
 * checked against the questions' options and kept by user id. Contacts: a user's contacts are the people who share a batch with them (a tutor's students, a
 * student's tutor and classmates), each with the names of the batches they share.
 */
public final class ChatRoutes {

    private final StandInServer s;
    /** The feedback questions by id: {id, heading, subHeading, isMultiselect, root, options [{id, name, childQuestionId, responseText}]}. */
    final Map<Integer, JsonObject> feedbackQuestions = new java.util.concurrent.ConcurrentHashMap<>();
    /** The reasons to report a chat, by id. */
    final Map<Integer, String> reportReasons = new LinkedHashMap<>(Map.of(1, "Abusive language", 2, "Spam", 3, "Something else"));
    /** The reports sent, by user id, oldest first: {_conversationId, reportIds, remarks}. */
    public final Map<Integer, java.util.List<JsonObject>> reports = new java.util.concurrent.ConcurrentHashMap<>();
    /** The feedback answers sent, by user id, oldest first. */
    public final Map<Integer, java.util.List<JsonObject>> feedbackAnswers = new java.util.concurrent.ConcurrentHashMap<>();

    private ChatRoutes(StandInServer s) {
        this.s = s;
    }

    static ChatRoutes register(StandInServer s) {
        ChatRoutes r = new ChatRoutes(s);
        s.route("GET", "/api/conversationContacts", r::contacts);
        s.route("GET", "/api/v3/customerFeedback", r::feedbackQuestion);
        s.route("POST", "/api/v3/customerFeedback/answer", r::feedbackAnswer);
        s.route("GET", "/api/v2/chats/report/meta/get", r::reportMeta);
        s.route("POST", "/api/v2/chats/report/conversation/new", r::report);
        // groups (absolute paths in ApiService: no /api prefix)
        s.route("POST", "/v2/chats/conversations/add", r::addConversation);
        s.route("GET", "/v2/chats/participants/get", r::participants);
        s.route("POST", "/v2/chats/conversations/update", r::renameConversation);
        s.route("POST", "/v2/chats/participants/update", r::removeParticipants);
        s.route("POST", "/v2/chats/permissions/update", r::replySwitch);
        s.route("GET", "/api/v2/chats/conversationList/get", r::conversationList);
        s.route("GET", "/api/v2/chats/batchList", r::batchList);
        s.route("POST", "/api/tutor/broadcast", r::broadcast);
        s.route("GET", "/v2/chats/users/get", r::chatUsers);
        s.route("GET", "/v2/chats/filter/get", r::chatFilters);
        return r;
    }

    private static boolean hasStudent(JsonObject batch, int id) {
        if (!batch.has("students")) return false;
        for (var st : batch.getAsJsonArray("students")) {
            if (st.getAsJsonObject().get("id").getAsInt() == id) return true;
        }
        return false;
    }

    /** The user of the organisation with this id, or null. */
    JsonObject userById(int orgId, int id) {
        for (JsonObject u : s.users.values()) {
            if (u.get("id").getAsInt() == id && u.get("orgId").getAsInt() == orgId) return u;
        }
        return null;
    }

    /** The people sharing a batch with the user, by id, with the batches' names ("A, B"). */
    Map<Integer, String> contactsOf(JsonObject user) {
        int me = user.get("id").getAsInt();
        int org = user.get("orgId").getAsInt();
        Map<Integer, String> contacts = new LinkedHashMap<>();
        s.batches.values().stream().sorted((a, b) -> a.get("id").getAsInt() - b.get("id").getAsInt()).forEach(batch -> {
            if (batch.get("orgId").getAsInt() != org) return;
            int tutor = batch.get("tutorId").getAsInt();
            if (tutor != me && !hasStudent(batch, me)) return;
            String name = batch.get("name").getAsString();
            if (tutor != me) contacts.merge(tutor, name, (x, y) -> x + ", " + y);
            for (var st : batch.getAsJsonArray("students")) {
                int id = st.getAsJsonObject().get("id").getAsInt();
                if (id != me) contacts.merge(id, name, (x, y) -> x + ", " + y);
            }
        });
        return contacts;
    }

    private StandInServer.Response contacts(StandInServer.Request r) {
        JsonObject user = s.user(r);
        if (user == null) return error(401, "Please sign in again");
        JsonArray list = new JsonArray();
        contactsOf(user).forEach((id, batches) -> {
            JsonObject u = userById(user.get("orgId").getAsInt(), id);
            if (u == null) return;
            JsonObject c = new JsonObject();
            c.addProperty("id", id);
            c.add("name", u.get("name"));
            c.addProperty("batchData", batches);
            list.add(c);
        });
        JsonObject body = new JsonObject();
        body.add("contacts", list);
        return ok(body);
    }

    void seed(JsonObject seed) {
        if (!seed.has("feedbackQuestions")) return;
        for (var q : seed.getAsJsonArray("feedbackQuestions")) feedbackQuestions.put(q.getAsJsonObject().get("id").getAsInt(), q.getAsJsonObject());
    }

    /** The question whose id is the gcmId sent, else the root question; none gives no model. */
    private StandInServer.Response feedbackQuestion(StandInServer.Request r) {
        if (s.user(r) == null) return error(401, "Please sign in again");
        JsonObject q = null;
        String id = r.query.get("gcmId");
        if (id != null && id.matches("\\d+")) q = feedbackQuestions.get(Integer.parseInt(id));
        if (q == null) q = feedbackQuestions.values().stream().filter(x -> x.has("root") && x.get("root").getAsBoolean()).findFirst().orElse(null);
        JsonObject body = new JsonObject();
        if (q != null) body.add("customerFeedbackModel", q);
        return ok(body);
    }

    /** Keeps the answers when each names a known question and options of it; else a 400 saying what is wrong. */
    private StandInServer.Response feedbackAnswer(StandInServer.Request r) {
        JsonObject user = s.user(r);
        if (user == null) return error(401, "Please sign in again");
        JsonObject body = r.bodyObject();
        JsonArray answers = body.has("answers") ? body.getAsJsonArray("answers") : new JsonArray();
        if (answers.isEmpty()) return error(400, "Pick an answer first");
        for (var a : answers) {
            JsonObject q = feedbackQuestions.get(a.getAsJsonObject().get("questionId").getAsInt());
            if (q == null) return error(400, "Unknown question");
            java.util.Set<Integer> known = new java.util.HashSet<>();
            q.getAsJsonArray("options").forEach(o -> known.add(o.getAsJsonObject().get("id").getAsInt()));
            JsonArray picked = a.getAsJsonObject().getAsJsonArray("optionIds");
            if (picked == null || picked.isEmpty()) return error(400, "Pick an answer first");
            for (var o : picked) if (!known.contains(o.getAsInt())) return error(400, "Unknown answer");
        }
        feedbackAnswers.computeIfAbsent(user.get("id").getAsInt(), k -> java.util.Collections.synchronizedList(new java.util.ArrayList<>())).add(body);
        JsonObject reply = new JsonObject();
        reply.addProperty("message", "Thank you for your feedback");
        reply.addProperty("status", "success");
        return ok(reply);
    }

    /** The report sheet: its header and the reasons. */
    private StandInServer.Response reportMeta(StandInServer.Request r) {
        if (s.user(r) == null) return error(401, "Please sign in again");
        JsonObject meta = new JsonObject();
        meta.addProperty("headerText", "Report a chat");
        meta.addProperty("headerDescription", "Tell us what went wrong");
        JsonArray options = new JsonArray();
        new java.util.TreeMap<>(reportReasons).forEach((id, text) -> {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("text", text);
            options.add(o);
        });
        meta.add("options", options);
        JsonObject body = new JsonObject();
        body.add("data", meta);
        return ok(body);
    }

    /** Keeps a report that names at least one known reason. */
    private StandInServer.Response report(StandInServer.Request r) {
        JsonObject user = s.user(r);
        if (user == null) return error(401, "Please sign in again");
        JsonObject body = r.bodyObject();
        JsonArray ids = body.has("reportIds") ? body.getAsJsonArray("reportIds") : new JsonArray();
        if (ids.isEmpty()) return error(400, "Pick a reason");
        for (var id : ids) if (!reportReasons.containsKey(id.getAsInt())) return error(400, "Unknown reason");
        reports.computeIfAbsent(user.get("id").getAsInt(), k -> java.util.Collections.synchronizedList(new java.util.ArrayList<>())).add(body);
        JsonObject reply = new JsonObject();
        reply.addProperty("message", "Thanks, we will look into it");
        reply.addProperty("status", "success");
        return ok(reply);
    }

    // groups and messages
    /** The conversations by id: {id, orgId, type, name, participants: {userId: {isAdmin, canReply}}, messages: [{senderId, text}]}. */
    public final Map<String, JsonObject> conversations = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicInteger nextConversation = new java.util.concurrent.atomic.AtomicInteger(1);

    private static JsonObject body(StandInServer.Request r) {
        return r.bodyObject();
    }

    private static StandInServer.Response done(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("message", message);
        reply.addProperty("status", "success");
        return ok(reply);
    }

    /** A new conversation of the user with the given people: all must be the user's contacts; the user is its admin. */
    public JsonObject newConversation(JsonObject user, int type, String name, Iterable<Integer> people) {
        JsonObject c = new JsonObject();
        c.addProperty("id", "c" + nextConversation.getAndIncrement());
        c.add("orgId", user.get("orgId"));
        c.addProperty("type", type);
        c.addProperty("name", name);
        JsonObject ps = new JsonObject();
        JsonObject me = new JsonObject();
        me.addProperty("isAdmin", 1);
        me.addProperty("canReply", 1);
        ps.add(user.get("id").getAsString(), me);
        for (int id : people) {
            JsonObject p = new JsonObject();
            p.addProperty("isAdmin", 0);
            p.addProperty("canReply", 1);
            ps.add(String.valueOf(id), p);
        }
        c.add("participants", ps);
        c.add("messages", new JsonArray());
        conversations.put(c.get("id").getAsString(), c);
        return c;
    }

    /** POST conversations/add: a group of the user's contacts with a name. */
    private StandInServer.Response addConversation(StandInServer.Request r) {
        JsonObject user = s.user(r);
        if (user == null) return error(401, "Please sign in again");
        JsonObject b = body(r);
        String name = b.has("conversationName") ? b.get("conversationName").getAsString().trim() : "";
        if (name.isEmpty()) return error(400, "Give the group a name");
        JsonArray list = b.has("participantList") ? b.getAsJsonArray("participantList") : new JsonArray();
        if (list.isEmpty()) return error(400, "Add at least one participant");
        Map<Integer, String> contacts = contactsOf(user);
        java.util.List<Integer> people = new java.util.ArrayList<>();
        for (var id : list) {
            if (!contacts.containsKey(id.getAsInt())) return error(400, "Not one of your contacts");
            people.add(id.getAsInt());
        }
        JsonObject c = newConversation(user, b.has("conversationType") ? b.get("conversationType").getAsInt() : 2, name, people);
        JsonObject detail = new JsonObject();
        detail.add("conversationId", c.get("id"));
        JsonObject reply = new JsonObject();
        reply.add("conversationDetail", detail);
        return ok(reply);
    }

    /** The conversation named by _conversationId if the user takes part in it; with admin, only if the user is its admin. */
    private JsonObject conversationOf(JsonObject user, String id, boolean admin) {
        JsonObject c = id == null ? null : conversations.get(id);
        if (c == null) return null;
        JsonObject me = c.getAsJsonObject("participants").getAsJsonObject(user.get("id").getAsString());
        if (me == null || (admin && me.get("isAdmin").getAsInt() != 1)) return null;
        return c;
    }

    /** GET participants/get: a page (limit, offset) of the members whose name holds the search text. */
    private StandInServer.Response participants(StandInServer.Request r) {
        JsonObject user = s.user(r);
        if (user == null) return error(401, "Please sign in again");
        JsonObject c = conversationOf(user, r.query.get("_conversationId"), false);
        if (c == null) return error(404, "No such conversation");
        String search = r.query.getOrDefault("search", "").toLowerCase();
        int limit = Integer.parseInt(r.query.getOrDefault("limit", "20"));
        int offset = Integer.parseInt(r.query.getOrDefault("offset", "0"));
        JsonArray page = new JsonArray();
        int[] seen = {0};
        c.getAsJsonObject("participants").entrySet().forEach(e -> {
            JsonObject u = userById(c.get("orgId").getAsInt(), Integer.parseInt(e.getKey()));
            if (u == null || !u.get("name").getAsString().toLowerCase().contains(search)) return;
            if (seen[0]++ < offset || page.size() >= limit) return;
            JsonObject p = new JsonObject();
            p.addProperty("userId", Integer.parseInt(e.getKey()));
            p.add("name", u.get("name"));
            p.add("userType", u.get("userType"));
            p.add("permissions", e.getValue().deepCopy());
            page.add(p);
        });
        JsonObject list = new JsonObject();
        list.add("participantList", page);
        JsonObject reply = new JsonObject();
        reply.add("participantsResponse", list);
        return ok(reply);
    }

    /** POST conversations/update: the admin renames the group. */
    private StandInServer.Response renameConversation(StandInServer.Request r) {
        JsonObject user = s.user(r);
        if (user == null) return error(401, "Please sign in again");
        JsonObject b = body(r);
        JsonObject c = conversationOf(user, b.has("_conversationId") ? b.get("_conversationId").getAsString() : null, true);
        if (c == null) return error(403, "Only the group's admin can change it");
        String name = b.has("conversationName") ? b.get("conversationName").getAsString().trim() : "";
        if (name.isEmpty()) return error(400, "Give the group a name");
        c.addProperty("name", name);
        return done("Group renamed");
    }

    /** POST participants/update: with action 0 the admin removes members (not an admin), with 1 adds contacts. */
    private StandInServer.Response removeParticipants(StandInServer.Request r) {
        JsonObject user = s.user(r);
        if (user == null) return error(401, "Please sign in again");
        JsonObject b = body(r);
        JsonObject c = conversationOf(user, b.has("_conversationId") ? b.get("_conversationId").getAsString() : null, true);
        if (c == null) return error(403, "Only the group's admin can change it");
        if (!b.has("action") || !b.has("participantIdList")) return error(400, "Nothing to change");
        JsonObject ps = c.getAsJsonObject("participants");
        if (b.get("action").getAsInt() == 1) return addParticipants(user, ps, b.getAsJsonArray("participantIdList"));
        if (b.get("action").getAsInt() != 0) return error(400, "Nothing to change");
        for (var id : b.getAsJsonArray("participantIdList")) {
            JsonObject p = ps.getAsJsonObject(id.getAsString());
            if (p == null) return error(400, "Not in this group");
            if (p.get("isAdmin").getAsInt() == 1) return error(400, "An admin can't be removed");
        }
        for (var id : b.getAsJsonArray("participantIdList")) ps.remove(id.getAsString());
        return done("Participant removed");
    }

    /** POST permissions/update: the admin lets a member reply (canReply 1) or not (0). */
    private StandInServer.Response replySwitch(StandInServer.Request r) {
        JsonObject user = s.user(r);
        if (user == null) return error(401, "Please sign in again");
        JsonObject b = body(r);
        JsonObject c = conversationOf(user, b.has("_conversationId") ? b.get("_conversationId").getAsString() : null, true);
        if (c == null) return error(403, "Only the group's admin can change it");
        JsonObject p = b.has("participantId") ? c.getAsJsonObject("participants").getAsJsonObject(b.get("participantId").getAsString()) : null;
        if (p == null) return error(400, "Not in this group");
        int canReply = b.has("canReply") ? b.get("canReply").getAsInt() : -1;
        if (canReply != 0 && canReply != 1) return error(400, "Say whether they can reply");
        p.addProperty("canReply", canReply);
        return done(canReply == 1 ? "Replies are on" : "Replies are off");
    }

    /** GET conversationList/get: the user's conversations, newest first, each with its last message. */
    private StandInServer.Response conversationList(StandInServer.Request r) {
        JsonObject user = s.user(r);
        if (user == null) return error(401, "Please sign in again");
        JsonArray list = new JsonArray();
        conversations.values().stream()
                .filter(c -> c.getAsJsonObject("participants").has(user.get("id").getAsString()))
                .sorted((a, b) -> Integer.parseInt(b.get("id").getAsString().substring(1)) - Integer.parseInt(a.get("id").getAsString().substring(1)))
                .forEach(c -> {
                    JsonObject o = new JsonObject();
                    o.add("conversationId", c.get("id"));
                    o.add("conversationName", c.get("name"));
                    JsonArray m = c.getAsJsonArray("messages");
                    if (!m.isEmpty()) o.add("lastMessage", m.get(m.size() - 1).getAsJsonObject().get("text"));
                    o.addProperty("participantCount", c.getAsJsonObject("participants").size());
                    list.add(o);
                });
        JsonObject data = new JsonObject();
        data.add("conversationList", list);
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return ok(reply);
    }

    /** The batches of the organisation that the user teaches. */
    private java.util.List<JsonObject> taughtBy(JsonObject user) {
        int me = user.get("id").getAsInt();
        return s.batches.values().stream()
                .filter(b -> b.get("orgId").getAsInt() == user.get("orgId").getAsInt() && b.get("tutorId").getAsInt() == me)
                .sorted((a, b) -> a.get("id").getAsInt() - b.get("id").getAsInt()).toList();
    }

    /** GET v2/chats/batchList: the batches the user can write to, with their students' count. */
    private StandInServer.Response batchList(StandInServer.Request r) {
        JsonObject user = s.user(r);
        if (user == null) return error(401, "Please sign in again");
        JsonArray list = new JsonArray();
        for (JsonObject b : taughtBy(user)) {
            JsonObject o = new JsonObject();
            o.add("batchId", b.get("id"));
            o.add("batchName", b.get("name"));
            o.addProperty("totalStudents", b.has("students") ? b.getAsJsonArray("students").size() : 0);
            list.add(o);
        }
        JsonObject reply = new JsonObject();
        reply.add("batches", list);
        return ok(reply);
    }

    /**
     * POST tutor/broadcast {message, batchIds}: the message goes into each batch's conversation
     * (made on the first message, with the batch's students), kept in order.
     */
    private StandInServer.Response broadcast(StandInServer.Request r) {
        JsonObject user = s.user(r);
        if (user == null) return error(401, "Please sign in again");
        JsonObject b = body(r);
        String text = b.has("message") ? b.get("message").getAsString().trim() : "";
        if (text.isEmpty()) return error(400, "Write a message");
        JsonArray ids = b.has("batchIds") ? b.getAsJsonArray("batchIds") : new JsonArray();
        if (ids.isEmpty()) return error(400, "Pick a batch");
        Map<Integer, JsonObject> mine = new LinkedHashMap<>();
        taughtBy(user).forEach(x -> mine.put(x.get("id").getAsInt(), x));
        for (var id : ids) if (!mine.containsKey(id.getAsInt())) return error(400, "Not one of your batches");
        for (var id : ids) {
            JsonObject batch = mine.get(id.getAsInt());
            JsonObject c = conversations.values().stream()
                    .filter(x -> x.has("batchId") && x.get("batchId").getAsInt() == id.getAsInt()).findFirst().orElse(null);
            if (c == null) {
                java.util.List<Integer> students = new java.util.ArrayList<>();
                batch.getAsJsonArray("students").forEach(st -> students.add(st.getAsJsonObject().get("id").getAsInt()));
                c = newConversation(user, 3, batch.get("name").getAsString(), students);
                c.addProperty("batchId", id.getAsInt());
            }
            JsonObject m = new JsonObject();
            m.add("senderId", user.get("id"));
            m.addProperty("text", text);
            c.getAsJsonArray("messages").add(m);
        }
        return done(ids.size() == 1 ? "Message sent" : "Message sent to " + ids.size() + " batches");
    }

    // recipients
    /** Action 1: the user's contacts join as members who can reply; nobody is added if one is not a contact. */
    private StandInServer.Response addParticipants(JsonObject user, JsonObject ps, JsonArray ids) {
        if (ids.isEmpty()) return error(400, "Select at least one participant");
        Map<Integer, String> contacts = contactsOf(user);
        for (var id : ids) if (!contacts.containsKey(id.getAsInt())) return error(400, "Not one of your contacts");
        for (var id : ids) {
            if (ps.has(id.getAsString())) continue;
            JsonObject p = new JsonObject();
            p.addProperty("isAdmin", 0);
            p.addProperty("canReply", 1);
            ps.add(id.getAsString(), p);
        }
        return done("Participants added");
    }

    /** The ids of a list sent as "[1,2]", empty when none. */
    private static java.util.Set<Integer> ids(String list) {
        java.util.Set<Integer> out = new java.util.HashSet<>();
        if (list == null) return out;
        for (String x : list.replaceAll("[\\[\\] ]", "").split(",")) if (x.matches("\\d+")) out.add(Integer.parseInt(x));
        return out;
    }

    /** Whether the user has signed in to the app (app download 1) or not (2). */
    private boolean downloaded(int id) {
        return s.sessions.values().stream().anyMatch(u -> u.get("id").getAsInt() == id);
    }

    /**
     * GET chats/users/get: a page of the user's contacts whose name holds the search text, in the
     * batches, of the user types and of the app-download states asked for; with
     * _idleConversationId and filterNonAddedUser 1, only those not in that conversation.
     */
    private StandInServer.Response chatUsers(StandInServer.Request r) {
        JsonObject user = s.user(r);
        if (user == null) return error(401, "Please sign in again");
        int org = user.get("orgId").getAsInt();
        String search = r.query.getOrDefault("search", "").toLowerCase();
        java.util.Set<Integer> batchIds = ids(r.query.get("batchId"));
        java.util.Set<Integer> types = ids(r.query.get("userType"));
        java.util.Set<Integer> downloads = ids(r.query.get("appDownloads"));
        JsonObject c = "1".equals(r.query.get("filterNonAddedUser")) ? conversationOf(user, r.query.get("_idleConversationId"), false) : null;
        int limit = Integer.parseInt(r.query.getOrDefault("limit", "20"));
        int offset = Integer.parseInt(r.query.getOrDefault("offset", "0"));
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        contactsOf(user).forEach((id, batchNames) -> {
            JsonObject u = userById(org, id);
            if (u == null || !u.get("name").getAsString().toLowerCase().contains(search)) return;
            if (c != null && c.getAsJsonObject("participants").has(String.valueOf(id))) return;
            if (!types.isEmpty() && !types.contains(u.get("userType").getAsInt())) return;
            if (!downloads.isEmpty() && !downloads.contains(downloaded(id) ? 1 : 2)) return;
            if (!batchIds.isEmpty() && batchIds.stream().noneMatch(b -> {
                JsonObject batch = s.batches.get(b);
                return batch != null && (batch.get("tutorId").getAsInt() == id || hasStudent(batch, id));
            })) return;
            JsonObject o = new JsonObject();
            o.addProperty("userId", id);
            o.add("name", u.get("name"));
            o.addProperty("subName", batchNames);
            o.add("userType", u.get("userType"));
            found.add(o);
        });
        JsonArray page = new JsonArray();
        found.stream().skip(offset).limit(limit).forEach(page::add);
        JsonObject data = new JsonObject();
        data.add("users", page);
        data.addProperty("offset", offset + page.size());
        data.addProperty("totalCount", found.size());
        data.addProperty("recipientAllowed", 1);
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return ok(reply);
    }

    private static JsonObject entry(int id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        return o;
    }

    /**
     * GET chats/filter/get: the filters of the recipients. No type: every filter (user types, the
     * user's batches, courses, app downloads); type 1 a page of the batches, type 2 of the courses.
     */
    private StandInServer.Response chatFilters(StandInServer.Request r) {
        JsonObject user = s.user(r);
        if (user == null) return error(401, "Please sign in again");
        String type = r.query.getOrDefault("type", "");
        int limit = r.query.containsKey("limit") ? Integer.parseInt(r.query.get("limit")) : Integer.MAX_VALUE;
        int offset = r.query.containsKey("offset") ? Integer.parseInt(r.query.get("offset")) : 0;
        int me = user.get("id").getAsInt();
        JsonArray batches = new JsonArray();
        s.batches.values().stream()
                .filter(b -> b.get("orgId").getAsInt() == user.get("orgId").getAsInt() && (b.get("tutorId").getAsInt() == me || hasStudent(b, me)))
                .sorted((a, b) -> a.get("id").getAsInt() - b.get("id").getAsInt())
                .skip("2".equals(type) ? Long.MAX_VALUE : offset).limit(limit)
                .forEach(b -> batches.add(entry(b.get("id").getAsInt(), b.get("name").getAsString())));
        JsonObject data = new JsonObject();
        JsonObject batchData = new JsonObject();
        batchData.add("batchesList", batches);
        data.add("batchData", batchData);
        JsonObject courseData = new JsonObject();
        courseData.add("coursesList", new JsonArray());
        data.add("courseData", courseData);
        if (type.isEmpty()) {
            JsonArray types = new JsonArray();
            types.add(entry(1, "Students"));
            types.add(entry(3, "Faculty"));
            data.add("userTypes", types);
            JsonObject downloads = new JsonObject();
            downloads.addProperty("sectionName", "App downloads");
            JsonArray list = new JsonArray();
            list.add(entry(1, "Downloaded"));
            list.add(entry(2, "Not downloaded"));
            downloads.add("appDownloadsList", list);
            data.add("appDownloads", downloads);
        }
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return ok(reply);
    }
}
