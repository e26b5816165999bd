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
        JsonObject body = r.body != null && r.body.isJsonObject() ? r.body.getAsJsonObject() : new JsonObject();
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
        JsonObject body = r.body != null && r.body.isJsonObject() ? r.body.getAsJsonObject() : new JsonObject();
        JsonArray ids = body.has("reportIds") ? body.getAsJsonArray("reportIds") : new JsonArray();
        if (ids.isEmpty()) return error(400, "Pick a reason");
        for (var id : ids) if (!reportReasons.containsKey(id.getAsInt())) return error(400, "Unknown reason");
        reports.computeIfAbsent(user.get("id").getAsInt(), k -> java.util.Collections.synchronizedList(new java.util.ArrayList<>())).add(body);
        JsonObject reply = new JsonObject();
        reply.addProperty("message", "Thanks, we will look into it");
        reply.addProperty("status", "success");
        return ok(reply);
    }
}
