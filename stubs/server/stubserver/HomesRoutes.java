package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static stubserver.StandInServer.data;
import static stubserver.StandInServer.error;
import static stubserver.StandInServer.ok;

/**
 * The student's and parent's homes: a parent finds a student of the organisation by mobile number
 * and links that ward (kept in {@link StandInServer#wards}); a batch as its student or a ward's
 * parent sees it. {@link #studentIdsOf} gives the batch list the students whose batches a user sees.
 */
final class HomesRoutes {

    static final int STUDENT = 1;
    static final int PARENT = 2;

    private final StandInServer s;

    private HomesRoutes(StandInServer s) {
        this.s = s;
    }

    static void register(StandInServer s) {
        HomesRoutes r = new HomesRoutes(s);
        s.route("POST", "/api/parents/students/search", r::search);
        s.route("POST", "/api/parents/students", r::link);
        s.route("GET", "/api/v2/students/batches/{code}/details", r::batch);
    }

    private static int type(JsonObject user) {
        return user.has("userType") ? user.get("userType").getAsInt() : 0;
    }

    private static String string(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** The students whose batches the user sees: a student's own id, a parent's wards; null for anyone else (no such limit). */
    static Set<String> studentIdsOf(StandInServer s, JsonObject user) {
        Set<String> ids = new LinkedHashSet<>();
        if (type(user) == STUDENT) ids.add(user.get("id").getAsString());
        else if (type(user) == PARENT) s.wards.getOrDefault(user.get("id").getAsInt(), List.of()).forEach(id -> ids.add(String.valueOf(id)));
        else return null;
        return ids;
    }

    /** A parent's first ward among the batch's students, or null (not a parent, or no ward there). */
    static Integer wardIn(StandInServer s, JsonObject user, JsonObject batch) {
        if (type(user) != PARENT) return null;
        for (int id : s.wards.getOrDefault(user.get("id").getAsInt(), List.of())) {
            if (inBatch(batch, Set.of(String.valueOf(id)))) return id;
        }
        return null;
    }

    private static boolean inBatch(JsonObject batch, Set<String> studentIds) {
        for (JsonElement e : batch.getAsJsonArray("students")) {
            JsonObject p = e.getAsJsonObject();
            if (studentIds.contains(p.has("studentId") ? p.get("studentId").getAsString() : p.get("id").getAsString())) return true;
        }
        return false;
    }

    /** The organisation's student with this id, or null. */
    private JsonObject student(int orgId, int id) {
        for (JsonObject u : s.users.values()) {
            if (u.get("orgId").getAsInt() == orgId && u.get("id").getAsInt() == id && type(u) == STUDENT) return u;
        }
        return null;
    }

    private static JsonObject row(JsonObject student) {
        JsonObject row = new JsonObject();
        row.addProperty("id", student.get("id").getAsInt());
        row.addProperty("studentId", student.get("id").getAsInt());
        row.addProperty("name", string(student, "name"));
        row.addProperty("mobile", string(student, "mobile"));
        return row;
    }

    // POST parents/students/search {mobile}: the organisation's students with that mobile number (a parent asks)
    private StandInServer.Response search(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        if (type(user) != PARENT) return error(403, "Only a parent links students");
        JsonObject body = request.bodyObject();
        String mobile = string(body, "mobile");
        if (mobile == null || !mobile.matches("[0-9]{10}")) return error(400, "Enter the student's 10-digit mobile number");
        JsonArray found = new JsonArray();
        for (JsonObject u : s.users.values()) {
            if (u.get("orgId").getAsInt() == user.get("orgId").getAsInt() && type(u) == STUDENT && mobile.equals(string(u, "mobile"))) found.add(row(u));
        }
        JsonObject out = new JsonObject();
        out.add("students", found);
        return ok(out);
    }

    // POST parents/students {studentId}: links the organisation's student to the signed-in parent
    private StandInServer.Response link(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        if (type(user) != PARENT) return error(403, "Only a parent links students");
        JsonObject body = request.bodyObject();
        JsonObject student = body.has("studentId") ? student(user.get("orgId").getAsInt(), body.get("studentId").getAsInt()) : null;
        if (student == null) return error(404, "No such student");
        List<Integer> wards = s.wards.computeIfAbsent(user.get("id").getAsInt(), k -> new ArrayList<>());
        int id = student.get("id").getAsInt();
        if (wards.contains(id)) return error(409, string(student, "name") + " is already linked");
        wards.add(id);
        JsonObject out = new JsonObject();
        out.addProperty("message", string(student, "name") + " is linked");
        out.addProperty("status", "success");
        return ok(out);
    }

    // GET v2/students/batches/{code}/details?sessionId: the batch of the user's organisation, for
    // one of its students or the parent of one: name, code, tutor, its first four students and count, its sessions live now
    private StandInServer.Response batch(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        String code = request.pathParams.get(0);
        JsonObject batch = null;
        for (JsonObject b : s.batches.values()) {
            if (b.get("code").getAsString().equals(code) && b.get("orgId").getAsInt() == user.get("orgId").getAsInt()) batch = b;
        }
        if (batch == null) return error(404, "No batch with code " + code);
        Set<String> mine = studentIdsOf(s, user);
        if (mine == null || !inBatch(batch, mine)) return error(403, "You are not part of this batch");
        JsonObject out = new JsonObject();
        out.addProperty("batchId", batch.get("id").getAsInt());
        out.addProperty("batchCode", code);
        out.addProperty("batchName", string(batch, "name"));
        out.addProperty("ownerId", batch.get("tutorId").getAsInt());
        JsonArray faculties = new JsonArray();
        JsonObject owner = new JsonObject();
        owner.addProperty("id", batch.get("tutorId").getAsInt());
        owner.addProperty("name", string(batch, "ownerName"));
        faculties.add(owner);
        out.add("faculties", faculties);
        out.addProperty("totalTeachers", 1);
        JsonArray students = batch.getAsJsonArray("students");
        JsonArray first = new JsonArray();
        for (int i = 0; i < students.size() && i < 4; i++) first.add(students.get(i));
        out.add("students", first);
        out.addProperty("totalStudents", students.size());
        out.add("liveSessions", s.live.liveNow(batch.get("id").getAsInt()));
        return ok(data(out));
    }
}
