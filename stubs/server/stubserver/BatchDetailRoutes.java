package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static stubserver.StandInServer.data;
import static stubserver.StandInServer.error;
import static stubserver.StandInServer.ok;

/**
 * A batch's detail (students, faculty, last class attendance, announcements, study material, live
 * sessions), the batch opened by its code (with its live-class card) and its tab order; deleting
 * the study material or a live session, archiving, and checking a new batch code. Every answer is
 * read from the server's batches and the batch-detail maps.
 */
final class BatchDetailRoutes {

    private static final int TUTOR = 3;
    /** The tabs of a batch and their order when the tutor set none. */
    private static final List<String> DEFAULT_TABS = Arrays.asList("overview", "students", "timings", "attendance", "announcements", "resources", "homework", "tests");
    private static final Map<String, String> TAB_TITLES = Map.of("overview", "Overview", "students", "Students",
            "timings", "Timings", "attendance", "Attendance", "announcements", "Announcements", "resources", "Resources", "homework", "Homework", "tests", "Tests");

    private final StandInServer s;

    private BatchDetailRoutes(StandInServer s) {
        this.s = s;
    }

    static void register(StandInServer s) {
        BatchDetailRoutes r = new BatchDetailRoutes(s);
        s.route("GET", "/api/v2/batches/code/{code}", r::batchByCode);
        s.route("GET", "/api/v2/batches/by-code", r::batchByCode);
        s.route("GET", "/api/v2/batches/verify-code/{code}", r::verifyCode);
        s.route("GET", "/api/v2/batches/tutor-details", r::details);
        s.route("GET", "/api/v2/batch/tabs/{code}", r::tabs);
        s.route("GET", "/api/v2/batches/{code}/resources/{key}/status", r::resourceStatus);
        s.route("POST", "/api/v2/batches/{code}/study-material", r::studyMaterial);
        s.route("DELETE", "/api/v2/live-sessions/{id}", r::deleteSession);
        s.route("DELETE", "/api/v2/live-sessions/{id}/params", r::deleteSession);
        s.route("DELETE", "/api/v2/entities", r::deleteEntity);
        s.route("PATCH", "/api/v2/batches/archive", r::archive);
    }

    /** The batch of the user's organisation with this code, or null. */
    private JsonObject batch(JsonObject user, String code) {
        for (JsonObject b : s.batches.values()) {
            if (b.get("code").getAsString().equals(code) && b.get("orgId").getAsInt() == user.get("orgId").getAsInt()) return b;
        }
        return null;
    }

    /** The key the batch is stored under in the server's batches. */
    private int idOf(JsonObject batch) {
        for (Map.Entry<Integer, JsonObject> e : s.batches.entrySet()) if (e.getValue() == batch) return e.getKey();
        throw new IllegalStateException("Batch not stored");
    }

    private static boolean isTutorOf(JsonObject user, JsonObject batch) {
        return user.get("id").getAsInt() == batch.get("tutorId").getAsInt();
    }

    private static boolean isStudentOf(JsonObject user, JsonObject batch) {
        if (!batch.has("students")) return false;
        for (JsonElement st : batch.getAsJsonArray("students")) {
            if (st.getAsJsonObject().get("id").getAsInt() == user.get("id").getAsInt()) return true;
        }
        return false;
    }

    private static String string(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** The batch code a request names: in its path, else its batchCode query value. */
    private static String code(StandInServer.Request request) {
        return request.pathParams.isEmpty() ? request.query.getOrDefault("batchCode", "") : request.pathParams.get(0);
    }

    // GET v2/batches/code/{code}, v2/batches/by-code?batchCode: the batch opened by its code, for its tutor or one of its students
    private StandInServer.Response batchByCode(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        JsonObject batch = batch(user, code(request));
        if (batch == null) return error(404, "No batch with code " + code(request));
        boolean tutor = isTutorOf(user, batch);
        if (!tutor && !isStudentOf(user, batch)) return error(403, "You are not part of this batch");
        JsonObject out = header(batch);
        if (tutor) out.add("liveCard", liveCard(batch.get("tutorId").getAsInt()));
        return ok(data(out));
    }

    private JsonObject header(JsonObject batch) {
        JsonObject out = new JsonObject();
        out.addProperty("batchId", idOf(batch));
        out.addProperty("batchCode", batch.get("code").getAsString());
        out.addProperty("batchName", string(batch, "name"));
        out.addProperty("ownerId", batch.get("tutorId").getAsInt());
        JsonElement created = batch.get("createdAt"); // the seed's are milliseconds, the app reads ISO-8601
        out.addProperty("createdDate", created == null ? null : created.getAsJsonPrimitive().isNumber()
            ? NoticeRoutes.stamp(java.time.Instant.ofEpochMilli(created.getAsLong())) : created.getAsString());
        out.addProperty("isArchived", batch.has("isArchive") ? batch.get("isArchive").getAsInt() : 0);
        return out;
    }

    /** Whether the tutor may take live classes: only with live-class minutes bought. */
    private JsonObject liveCard(int tutorId) {
        int minutes = s.liveClassMinutes.getOrDefault(tutorId, 0);
        JsonObject card = new JsonObject();
        if (minutes > 0) {
            card.addProperty("eligibilityText", "You have " + minutes + " live class minutes left.");
            card.addProperty("showRechargeButton", 0);
        } else {
            card.addProperty("eligibilityText", "You have no live class minutes left. Recharge to take live classes.");
            card.addProperty("showRechargeButton", 1);
        }
        return card;
    }

    // GET v2/batches/tutor-details?batchCode: what the batch's tutor sees of it
    private StandInServer.Response details(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        JsonObject batch = batch(user, code(request));
        if (batch == null) return error(404, "No batch with code " + code(request));
        if (!isTutorOf(user, batch)) return error(403, "Only the batch's tutor sees its details");
        int id = idOf(batch);
        JsonObject out = header(batch);

        JsonArray all = batch.has("students") ? batch.getAsJsonArray("students") : new JsonArray();
        JsonArray students = new JsonArray();
        for (int i = 0; i < all.size(); i++) {
            JsonObject st = all.get(i).getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", st.get("id").getAsInt());
            o.addProperty("studentId", st.get("id").getAsInt());
            o.addProperty("name", string(st, "name"));
            o.addProperty("mobile", string(st, "mobile")); // profiles: the student rows
            o.addProperty("email", string(st, "email"));
            o.addProperty("imageUrl", string(st, "imageUrl"));
            students.add(o);
        }
        out.add("students", students);
        out.addProperty("totalStudents", all.size());

        JsonArray faculties = new JsonArray();
        JsonObject owner = new JsonObject();
        owner.addProperty("name", string(user, "name"));
        faculties.add(owner);
        out.add("faculties", faculties);
        out.addProperty("totalTeachers", faculties.size());

        JsonArray classes = s.attendance.get(id);
        if (classes != null && classes.size() > 0) {
            JsonObject last = classes.get(classes.size() - 1).getAsJsonObject();
            JsonObject counts = new JsonObject();
            counts.addProperty("present", last.getAsJsonArray("present").size());
            counts.addProperty("absent", last.getAsJsonArray("absent").size());
            out.add("lastAttendance", counts);
        }
        JsonArray notices = new JsonArray();
        JsonArray stored = s.announcements.getOrDefault(id, new JsonArray());
        for (int i = stored.size() - 1; i >= 0; i--) notices.add(stored.get(i));
        out.add("announcements", notices);
        out.add("liveSessions", s.live.liveNow(id));
        out.addProperty("batchStudyMaterialUrl", s.studyMaterials.get(id));
        return ok(data(out));
    }

    // GET v2/batch/tabs/{code}: the batch's tabs in the order its tutor set, else the default order
    private StandInServer.Response tabs(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        JsonObject batch = batch(user, request.pathParams.get(0));
        if (batch == null) return error(404, "No batch with code " + request.pathParams.get(0));
        JsonArray tabs = new JsonArray();
        for (String key : s.tabOrders.getOrDefault(idOf(batch), DEFAULT_TABS)) {
            JsonObject tab = new JsonObject();
            tab.addProperty("key", key);
            tab.addProperty("title", TAB_TITLES.getOrDefault(key, key));
            tabs.add(tab);
        }
        JsonObject out = new JsonObject();
        out.add("tabs", tabs);
        return ok(out);
    }

    // GET v2/batches/{code}/resources/{key}/status: a video is available when the batch's study material links it
    private StandInServer.Response resourceStatus(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        JsonObject batch = batch(user, request.pathParams.get(0));
        if (batch == null) return error(404, "No batch with code " + request.pathParams.get(0));
        if (!isTutorOf(user, batch) && !isStudentOf(user, batch)) return error(403, "You are not part of this batch");
        String key = request.pathParams.get(1);
        String link = s.studyMaterials.get(idOf(batch));
        if (key.isEmpty() || link == null || !link.contains(key)) return error(404, "This video is not in the batch");
        JsonObject out = new JsonObject();
        out.addProperty("youtubeKey", key);
        out.addProperty("resourceStatus", "available");
        return ok(out);
    }

    // POST v2/batches/{code}/study-material: sets the link sent; an empty link removes it
    private StandInServer.Response studyMaterial(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        JsonObject batch = batch(user, request.pathParams.get(0));
        if (batch == null) return error(404, "No batch with code " + request.pathParams.get(0));
        if (!isTutorOf(user, batch)) return error(403, "Only the batch's tutor changes its study material");
        String url = request.body == null ? null : string(request.body.getAsJsonObject(), "batchStudyMaterialUrl");
        int id = idOf(batch);
        if (url == null || url.isEmpty()) s.studyMaterials.remove(id);
        else s.studyMaterials.put(id, url);
        return ok(message(url == null || url.isEmpty() ? "Study material removed" : "Study material saved"));
    }

    // DELETE v2/live-sessions/{id}(/params): removes the session from the batch of the signed-in tutor
    private StandInServer.Response deleteSession(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        return removeSession(user, Integer.parseInt(request.pathParams.get(0)));
    }

    // DELETE v2/entities {sessionId, entityName}: removes the session
    private StandInServer.Response deleteEntity(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        JsonObject body = request.body == null ? null : request.body.getAsJsonObject();
        if (body == null || !body.has("sessionId")) return error(400, "sessionId is required");
        return removeSession(user, body.get("sessionId").getAsInt());
    }

    private StandInServer.Response removeSession(JsonObject user, int sessionId) {
        for (Map.Entry<Integer, JsonArray> e : s.liveSessions.entrySet()) {
            JsonArray sessions = e.getValue();
            for (int i = 0; i < sessions.size(); i++) {
                if (sessions.get(i).getAsJsonObject().get("sessionId").getAsInt() != sessionId) continue;
                JsonObject batch = s.batches.get(e.getKey());
                if (batch == null || !isTutorOf(user, batch)) return error(403, "Only the batch's tutor deletes its sessions");
                sessions.remove(i);
                return ok(message("Session deleted"));
            }
        }
        return error(404, "No live session " + sessionId);
    }

    // PATCH v2/batches/archive {batchCode, isArchive, isForcefully}: archives or restores the batch
    private StandInServer.Response archive(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        JsonObject body = request.body == null ? null : request.body.getAsJsonObject();
        JsonObject batch = body == null ? null : batch(user, string(body, "batchCode"));
        if (batch == null) return error(404, "No batch with code " + string(body, "batchCode"));
        if (!isTutorOf(user, batch)) return error(403, "Only the batch's tutor archives it");
        int archive = body.has("isArchive") ? body.get("isArchive").getAsInt() : 1;
        batch.addProperty("isArchive", archive);
        return ok(message(archive == 1 ? "Batch archived" : "Batch restored"));
    }

    // GET v2/batches/verify-code/{code}: whether a tutor may give a batch this code
    private StandInServer.Response verifyCode(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        if (user.get("userType").getAsInt() != TUTOR) return error(403, "Only tutors set batch codes");
        String code = request.pathParams.get(0);
        if (!code.matches("[A-Za-z0-9]{4,12}")) return error(400, "A batch code has 4 to 12 letters or digits");
        for (JsonObject b : s.batches.values()) {
            if (b.get("code").getAsString().equalsIgnoreCase(code)) return error(409, "This batch code is already taken");
        }
        return ok(message("Batch code is available"));
    }

    private static JsonObject message(String text) {
        JsonObject body = new JsonObject();
        body.addProperty("message", text);
        body.addProperty("status", "success");
        return body;
    }
}
