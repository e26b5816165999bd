package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The batch list endpoints and a batch's join requests (asked for, listed, accepted, rejected), on the batches that
 * {@link StandInServer#batches} stores (by batch id: orgId, tutorId, ownerName, name, code, labelDesc, createdAt,
 * isArchive, students, joinRequests).
 */
final class BatchRoutes {

    private static final int TUTOR = 3;

    private final StandInServer s;

    private BatchRoutes(StandInServer s) {
        this.s = s;
    }

    static void register(StandInServer s) {
        BatchRoutes r = new BatchRoutes(s);
        s.route("GET", "/api/v2/batches/details", r::list);
        s.route("POST", "/api/v2/folder/{folderId}", r::folder);
        s.route("POST", "/api/students/batches/{batchCode}/requests", r::joinRequest);
        s.route("GET", "/api/v2/batches/{batchCode}/students", r::students);
        s.route("PATCH", "/api/batches/{batchCode}/requests", r::answerRequest);
    }

    // GET v2/batches/details?limit&offset&search&sortBy&studentId&isArchive: a page of the signed-in
    // user's batches (a tutor's own, a student's own, a parent's wards', else the org's; with studentId, those the student is in), the
    // name or code matching search, ordered by batchName or newest first (createdAt, the default).
    private StandInServer.Response list(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        int orgId = user.get("orgId").getAsInt();
        boolean tutor = user.has("userType") && user.get("userType").getAsInt() == TUTOR;
        String search = request.query.getOrDefault("search", "").toLowerCase(Locale.ROOT);
        String studentId = request.query.get("studentId");
        String archive = request.query.get("isArchive");
        java.util.Set<String> mine = HomesRoutes.studentIdsOf(s, user); // homes
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject b : s.batches.values()) {
            if (b.get("orgId").getAsInt() != orgId) continue;
            if (tutor && b.get("tutorId").getAsInt() != user.get("id").getAsInt()) continue;
            if (mine != null && mine.stream().noneMatch(id -> hasStudent(b.getAsJsonArray("students"), id))) continue;
            if (archive != null && !archive.isEmpty() && archive(b) != Integer.parseInt(archive)) continue;
            if (studentId != null && !studentId.isEmpty() && !hasStudent(b.getAsJsonArray("students"), studentId)) continue;
            String name = b.get("name").getAsString().toLowerCase(Locale.ROOT);
            String code = b.get("code").getAsString().toLowerCase(Locale.ROOT);
            if (!search.isEmpty() && !name.contains(search) && !code.contains(search)) continue;
            found.add(b);
        }
        if ("batchName".equals(request.query.get("sortBy"))) {
            found.sort(Comparator.comparing(b -> b.get("name").getAsString().toLowerCase(Locale.ROOT)));
        } else {
            found.sort(Comparator.comparing((JsonObject b) -> b.get("createdAt").getAsLong()).reversed());
        }
        int offset = Integer.parseInt(request.query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(request.query.getOrDefault("limit", "30"));
        JsonArray page = new JsonArray();
        for (int i = offset; i < found.size() && i < offset + limit; i++) page.add(row(found.get(i)));
        JsonObject total = new JsonObject();
        total.add("batchList", page);
        total.addProperty("totalBatchesCount", found.size());
        JsonObject body = new JsonObject();
        body.add("totalBatches", total);
        return StandInServer.ok(body);
    }

    // POST v2/folder/{folderId}: the counts of the signed-in user's organisation's free folders and
    // files (StandInServer.freeResources: {"folders": [...], "attachments": [...]})
    private StandInServer.Response folder(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject res = s.freeResources.get(user.get("orgId").getAsInt());
        JsonObject folder = new JsonObject();
        folder.addProperty("foldersCount", res == null ? 0 : res.getAsJsonArray("folders").size());
        folder.addProperty("attachmentsCount", res == null ? 0 : res.getAsJsonArray("attachments").size());
        s.resources.freeFolderPage(user, Integer.parseInt(request.pathParams.get(0)), request.body, folder); // study
        JsonObject body = new JsonObject();
        body.add("multilevelFolder", folder);
        return StandInServer.ok(body);
    }

    // POST students/batches/{batchCode}/requests?studentId: the student (given, else the signed-in
    // user) asks to join the batch of that code in the user's organisation
    private StandInServer.Response joinRequest(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        String code = request.pathParams.get(0);
        JsonObject batch = null;
        for (JsonObject b : s.batches.values()) {
            if (b.get("code").getAsString().equalsIgnoreCase(code) && b.get("orgId").getAsInt() == user.get("orgId").getAsInt()) batch = b;
        }
        if (batch == null) return StandInServer.error(404, "No batch with code " + code);
        String studentId = request.query.get("studentId");
        if (studentId == null || studentId.isEmpty()) studentId = user.get("id").getAsString();
        if (hasStudent(batch.getAsJsonArray("students"), studentId) || hasStudent(batch.getAsJsonArray("joinRequests"), studentId)) {
            return StandInServer.error(409, "Already in or asked to join " + code);
        }
        JsonObject req = new JsonObject();
        req.addProperty("studentId", Integer.parseInt(studentId));
        if (user.has("name")) req.addProperty("name", user.get("name").getAsString());
        req.addProperty("requestedAt", System.currentTimeMillis());
        batch.getAsJsonArray("joinRequests").add(req);
        JsonObject body = new JsonObject();
        body.addProperty("message", "Request sent");
        body.addProperty("status", "success");
        return StandInServer.ok(body);
    }

    // GET v2/batches/{batchCode}/students?type: the signed-in tutor's batch's students, or with type "requested" those
    // who asked to join it
    private StandInServer.Response students(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject batch = tutorsBatch(user, request.pathParams.get(0));
        if (batch == null) return StandInServer.error(404, "No batch of yours with code " + request.pathParams.get(0));
        JsonArray students = new JsonArray();
        if ("requested".equals(request.query.get("type"))) {
            for (JsonElement e : batch.getAsJsonArray("joinRequests")) students.add(requester(e.getAsJsonObject()));
        } else {
            students = batch.getAsJsonArray("students");
        }
        JsonObject list = new JsonObject();
        list.add("students", students);
        JsonObject body = new JsonObject();
        body.add("studentsList", list);
        return StandInServer.ok(body);
    }

    // PATCH batches/{batchCode}/requests {studentId, accept (1 or 0)}: the signed-in tutor answers a student's request
    // to join; an accepted student joins the batch (with the mobile of their user)
    private synchronized StandInServer.Response answerRequest(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject batch = tutorsBatch(user, request.pathParams.get(0));
        if (batch == null) return StandInServer.error(404, "No batch of yours with code " + request.pathParams.get(0));
        JsonObject body = request.bodyObject();
        String studentId = body.has("studentId") ? body.get("studentId").getAsString() : "";
        int accept = body.has("accept") ? body.get("accept").getAsInt() : -1;
        if (accept != 0 && accept != 1) return StandInServer.error(400, "Accept must be 1 or 0");
        JsonArray requests = batch.getAsJsonArray("joinRequests");
        JsonObject req = null;
        for (JsonElement e : requests) {
            if (e.getAsJsonObject().get("studentId").getAsString().equals(studentId)) req = e.getAsJsonObject();
        }
        if (req == null) return StandInServer.error(404, "No request to join from this student");
        requests.remove(req);
        if (accept == 1) {
            JsonObject st = requester(req);
            JsonObject u = s.chat.userById(batch.get("orgId").getAsInt(), req.get("studentId").getAsInt());
            if (u != null && u.has("mobile")) st.add("mobile", u.get("mobile"));
            batch.getAsJsonArray("students").add(st);
        }
        JsonObject out = new JsonObject();
        out.addProperty("message", accept == 1 ? "Added to " + batch.get("name").getAsString() : "Request rejected");
        out.addProperty("status", "success");
        return StandInServer.ok(out);
    }

    /** The student who asked to join, as a row of the batch's students: id (also as studentId) and name. */
    private static JsonObject requester(JsonObject req) {
        JsonObject st = new JsonObject();
        st.add("id", req.get("studentId"));
        st.add("studentId", req.get("studentId"));
        if (req.has("name")) st.add("name", req.get("name"));
        return st;
    }

    /** The batch of that code owned by the signed-in tutor, else null. */
    private JsonObject tutorsBatch(JsonObject user, String code) {
        for (JsonObject b : s.batches.values()) {
            if (b.get("code").getAsString().equalsIgnoreCase(code) && b.get("orgId").getAsInt() == user.get("orgId").getAsInt()
                    && b.get("tutorId").getAsInt() == user.get("id").getAsInt()) return b;
        }
        return null;
    }

    /** The list row of a batch: its first three students, the counts of students and requests. */
    private static JsonObject row(JsonObject b) {
        JsonObject row = new JsonObject();
        row.addProperty("batchId", b.get("id").getAsInt());
        row.addProperty("batchCode", b.get("code").getAsString());
        row.addProperty("name", b.get("name").getAsString());
        if (b.has("labelDesc")) row.add("labelDesc", b.get("labelDesc"));
        if (b.has("ownerName")) row.add("ownerName", b.get("ownerName"));
        JsonArray students = b.getAsJsonArray("students");
        JsonArray firstThree = new JsonArray();
        for (int i = 0; i < students.size() && i < 3; i++) firstThree.add(students.get(i));
        row.add("students", firstThree);
        row.addProperty("currentStudentsCount", students.size());
        row.addProperty("requestedStudentsCount", b.getAsJsonArray("joinRequests").size());
        return row;
    }

    private static int archive(JsonObject b) {
        return b.has("isArchive") ? b.get("isArchive").getAsInt() : 0;
    }

    private static boolean hasStudent(JsonArray people, String studentId) {
        for (JsonElement e : people) {
            JsonObject p = e.getAsJsonObject();
            JsonElement id = p.has("studentId") ? p.get("studentId") : p.get("id");
            if (id != null && id.getAsString().equals(studentId)) return true;
        }
        return false;
    }
}
