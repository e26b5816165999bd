package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static stubserver.StandInServer.data;
import static stubserver.StandInServer.error;
import static stubserver.StandInServer.ok;

/**
 * Homework: each {id, batchId, title, description, category, createdAt (ISO-8601 UTC),
 * homeworkFiles: [{id, url, fileName}], submissions: {studentId: {status ("submitted" or
 * "approved"), attachments: [{id, url, fileName}]}}}. The batch's tutor lists a batch's homework
 * (newest first, or by category) and a homework's students of a status, and approves submissions in
 * bulk; a student of the batch (a parent: the ward asked for) lists them and sees one, adds files
 * (at most {@link #MAX_FILES}) and sends the files again without the ones removed. An approved
 * submission no longer changes.
 */
public final class HomeworkRoutes {

    static final int MAX_FILES = 5;
    private static final int STUDENT = 1, PARENT = 2;
    private final StandInServer s;
    /** By homework id. */
    public final Map<Integer, JsonObject> homework = new ConcurrentHashMap<>();
    private int nextFileId = 1000;

    private HomeworkRoutes(StandInServer s) {
        this.s = s;
    }

    static HomeworkRoutes register(StandInServer s) {
        HomeworkRoutes r = new HomeworkRoutes(s);
        s.route("GET", "(?:/api)?/v3/{batchId}/homeworks", r::tutorList);
        s.route("GET", "(?:/api)?/v3/student/homeworks/{batchId}", r::studentList);
        s.route("GET", "(?:/api)?/v3/student/homework/{homeworkId}", r::studentDetail);
        s.route("POST", "(?:/api)?/v3/student/homework/addattachment/{homeworkId}", r::addFiles);
        s.route("POST", "(?:/api)?/v3/student/homework/resubmit/{homeworkId}", r::resubmit);
        s.route("GET", "(?:/api)?/v3/homework/{homeworkId}/students", r::students);
        s.route("POST", "(?:/api)?/v3/homework/bulkapprove/{homeworkId}", r::bulkApprove);
        return r;
    }

    /** {"homework": [...]} of the seed file. */
    synchronized void seed(JsonObject seed) {
        if (!seed.has("homework")) return;
        for (JsonElement e : seed.getAsJsonArray("homework")) {
            JsonObject h = e.getAsJsonObject().deepCopy();
            if (!h.has("homeworkFiles")) h.add("homeworkFiles", new JsonArray());
            if (!h.has("submissions")) h.add("submissions", new JsonObject());
            homework.put(h.get("id").getAsInt(), h);
        }
    }

    private static int userId(JsonObject user) {
        return user.get("id").getAsInt();
    }

    private boolean isTutorOf(JsonObject user, int batchId) {
        JsonObject batch = s.batches.get(batchId);
        return batch != null && batch.get("tutorId").getAsInt() == userId(user);
    }

    private JsonObject studentOf(int batchId, int studentId) {
        JsonObject batch = s.batches.get(batchId);
        if (batch == null) return null;
        for (JsonElement e : batch.getAsJsonArray("students")) {
            JsonObject st = e.getAsJsonObject();
            if ((st.has("studentId") ? st.get("studentId") : st.get("id")).getAsInt() == studentId) return st;
        }
        return null;
    }

    /** The student the request is for: a student themself, a parent's ward (studentId, else the first); -1 for anyone else. */
    private int studentFor(JsonObject user, StandInServer.Request r) {
        int type = user.get("userType").getAsInt();
        if (type == STUDENT) return userId(user);
        if (type != PARENT) return -1;
        List<Integer> wards = s.wards.getOrDefault(userId(user), List.of());
        String asked = r.query.get("studentId");
        if (asked != null && asked.matches("\\d+") && wards.contains(Integer.parseInt(asked))) return Integer.parseInt(asked);
        return wards.isEmpty() ? -1 : wards.get(0);
    }

    private static int intParam(StandInServer.Request r, String name, int fallback) {
        String v = r.query.get(name);
        return v != null && v.matches("\\d+") ? Integer.parseInt(v) : fallback;
    }

    /** A batch's homework matching the search, newest first or by category (then newest), one page. */
    private JsonObject page(int batchId, StandInServer.Request r, int studentId) {
        String search = r.query.get("search");
        boolean byCategory = "category".equals(r.query.get("sortBy"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject h : homework.values()) {
            if (h.get("batchId").getAsInt() != batchId) continue;
            if (search != null && !search.isEmpty() && !h.get("title").getAsString().toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT))) continue;
            JsonObject row = new JsonObject();
            for (String k : new String[]{"id", "title", "category", "createdAt"}) if (h.has(k)) row.add(k, h.get(k));
            if (studentId > 0) row.addProperty("status", status(h, studentId));
            rows.add(row);
        }
        Comparator<JsonObject> newest = Comparator.comparing((JsonObject h) -> h.get("createdAt").getAsString()).reversed();
        rows.sort(byCategory ? Comparator.comparing((JsonObject h) -> h.has("category") ? h.get("category").getAsString().toLowerCase(Locale.ROOT) : "").thenComparing(newest) : newest);
        int offset = intParam(r, "offset", 0), limit = intParam(r, "limit", 10);
        JsonArray out = new JsonArray();
        for (int i = offset; i < Math.min(rows.size(), offset + limit); i++) out.add(rows.get(i));
        JsonObject body = new JsonObject();
        body.add("homework", out);
        return body;
    }

    private static String status(JsonObject h, int studentId) {
        JsonObject sub = submission(h, studentId);
        return sub == null ? "pending" : sub.get("status").getAsString();
    }

    private static JsonObject submission(JsonObject h, int studentId) {
        JsonObject subs = h.getAsJsonObject("submissions");
        return subs.has(String.valueOf(studentId)) ? subs.getAsJsonObject(String.valueOf(studentId)) : null;
    }

    // GET v3/{batchId}/homeworks: the batch's tutor's list
    private StandInServer.Response tutorList(StandInServer.Request r) {
        JsonObject user = s.user(r);
        if (user == null) return error(401, "Not signed in");
        if (!r.pathParams.get(0).matches("\\d+")) return null;
        int batchId = Integer.parseInt(r.pathParams.get(0));
        if (!isTutorOf(user, batchId)) return error(403, "Only the batch's tutor sees its homework list");
        return ok(data(page(batchId, r, -1)));
    }

    // GET v3/student/homeworks/{batchId}: a student's (a parent's ward's) list, with their status
    private StandInServer.Response studentList(StandInServer.Request r) {
        JsonObject user = s.user(r);
        if (user == null) return error(401, "Not signed in");
        int batchId = Integer.parseInt(r.pathParams.get(0));
        int studentId = studentFor(user, r);
        if (studentOf(batchId, studentId) == null) return error(403, "You are not in this batch");
        return ok(data(page(batchId, r, studentId)));
    }

    /** The homework of the path when the request's student is in its batch, else null. */
    private JsonObject studentsHomework(JsonObject user, StandInServer.Request r, int studentId) {
        JsonObject h = homework.get(Integer.parseInt(r.pathParams.get(0)));
        return h != null && studentOf(h.get("batchId").getAsInt(), studentId) != null ? h : null;
    }

    // GET v3/student/homework/{homeworkId}: the task, its files and the student's own
    private StandInServer.Response studentDetail(StandInServer.Request r) {
        JsonObject user = s.user(r);
        if (user == null) return error(401, "Not signed in");
        int studentId = studentFor(user, r);
        JsonObject h = studentsHomework(user, r, studentId);
        if (h == null) return error(404, "Homework not found");
        JsonObject out = new JsonObject();
        for (String k : new String[]{"id", "title", "description", "category", "createdAt", "homeworkFiles"}) if (h.has(k)) out.add(k, h.get(k));
        out.addProperty("status", status(h, studentId));
        JsonObject sub = submission(h, studentId);
        out.add("attachments", sub == null ? new JsonArray() : sub.getAsJsonArray("attachments"));
        return ok(data(out));
    }

    /** The files sent ({attachment, filename}) as stored files; one without its address is refused (null). */
    private List<JsonObject> files(JsonObject body, List<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : body.has("attachments") ? body.getAsJsonArray("attachments") : new JsonArray()) {
            JsonObject a = e.getAsJsonObject();
            if (!a.has("attachment") || a.get("attachment").isJsonNull() || a.get("attachment").getAsString().isEmpty()) return null;
            String url = a.get("attachment").getAsString();
            JsonObject file = null;
            for (JsonObject k : keep) if (k.get("url").getAsString().equals(url)) file = k;
            if (file == null) {
                file = new JsonObject();
                file.addProperty("id", nextFileId++);
                file.addProperty("url", url);
                file.addProperty("fileName", a.has("filename") && !a.get("filename").isJsonNull() ? a.get("filename").getAsString() : url.substring(url.lastIndexOf('/') + 1));
            }
            out.add(file);
        }
        return out;
    }

    /** Stores [files] as [studentId]'s answers: submitted while there are any. */
    private StandInServer.Response store(JsonObject h, int studentId, List<JsonObject> files, String message) {
        if (files.size() > MAX_FILES) return error(400, "You can attach up to " + MAX_FILES + " files");
        JsonArray arr = new JsonArray();
        files.forEach(arr::add);
        JsonObject sub = new JsonObject();
        sub.addProperty("status", files.isEmpty() ? "pending" : "submitted");
        sub.add("attachments", arr);
        if (files.isEmpty()) h.getAsJsonObject("submissions").remove(String.valueOf(studentId));
        else h.getAsJsonObject("submissions").add(String.valueOf(studentId), sub);
        JsonObject done = new JsonObject();
        done.addProperty("status", "success");
        done.addProperty("message", message);
        return ok(done);
    }

    private List<JsonObject> current(JsonObject h, int studentId) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject sub = submission(h, studentId);
        if (sub != null) for (JsonElement e : sub.getAsJsonArray("attachments")) out.add(e.getAsJsonObject());
        return out;
    }

    // POST /v3/student/homework/addattachment/{homeworkId} {attachments: [{attachment, filename}], attachmentIdsDel: [ids]}
    private synchronized StandInServer.Response addFiles(StandInServer.Request r) {
        JsonObject user = s.user(r);
        if (user == null) return error(401, "Not signed in");
        if (user.get("userType").getAsInt() != STUDENT) return error(403, "Only a student submits homework");
        int studentId = userId(user);
        JsonObject h = studentsHomework(user, r, studentId);
        if (h == null) return error(404, "Homework not found");
        if ("approved".equals(status(h, studentId))) return error(400, "This homework is already approved");
        JsonObject body = r.bodyObject();
        List<JsonObject> files = current(h, studentId);
        Set<Integer> deleted = new HashSet<>();
        for (JsonElement e : body.has("attachmentIdsDel") ? body.getAsJsonArray("attachmentIdsDel") : new JsonArray()) if (!e.isJsonNull()) deleted.add(e.getAsInt());
        files.removeIf(f -> deleted.contains(f.get("id").getAsInt()));
        List<JsonObject> added = files(body, List.of());
        if (added == null || added.isEmpty() && deleted.isEmpty()) return error(400, "Choose a file to attach");
        files.addAll(added);
        return store(h, studentId, files, "Homework submitted");
    }

    // POST /v3/student/homework/resubmit/{homeworkId} {attachments: [{attachment, filename}]}: the answers are those sent
    private synchronized StandInServer.Response resubmit(StandInServer.Request r) {
        JsonObject user = s.user(r);
        if (user == null) return error(401, "Not signed in");
        if (user.get("userType").getAsInt() != STUDENT) return error(403, "Only a student submits homework");
        int studentId = userId(user);
        JsonObject h = studentsHomework(user, r, studentId);
        if (h == null) return error(404, "Homework not found");
        if ("approved".equals(status(h, studentId))) return error(400, "This homework is already approved");
        List<JsonObject> files = files(r.bodyObject(), current(h, studentId));
        if (files == null) return error(400, "Choose a file to attach");
        return store(h, studentId, files, "Homework updated");
    }

    // GET v3/homework/{homeworkId}/students?status=: the batch's students whose submission has that status, with their files' count
    private StandInServer.Response students(StandInServer.Request r) {
        JsonObject user = s.user(r);
        if (user == null) return error(401, "Not signed in");
        JsonObject h = homework.get(Integer.parseInt(r.pathParams.get(0)));
        if (h == null) return error(404, "Homework not found");
        int batchId = h.get("batchId").getAsInt();
        if (!isTutorOf(user, batchId)) return error(403, "Only the batch's tutor sees the submissions");
        String status = r.query.get("status");
        String search = r.query.get("search");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.batches.get(batchId).getAsJsonArray("students")) {
            JsonObject st = e.getAsJsonObject();
            int id = (st.has("studentId") ? st.get("studentId") : st.get("id")).getAsInt();
            String name = st.has("name") ? st.get("name").getAsString() : "";
            if (status != null && !status.equals(status(h, id))) continue;
            if (search != null && !search.isEmpty() && !name.toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT))) continue;
            JsonObject row = new JsonObject();
            row.addProperty("id", id);
            row.addProperty("studentId", id);
            row.addProperty("name", name);
            row.addProperty("attachments", current(h, id).size());
            rows.add(row);
        }
        int offset = intParam(r, "offset", 0), limit = intParam(r, "limit", 20);
        JsonArray out = new JsonArray();
        for (int i = offset; i < Math.min(rows.size(), offset + limit); i++) out.add(rows.get(i));
        JsonObject body = new JsonObject();
        body.add("students", out);
        return ok(data(body));
    }

    // POST /v3/homework/bulkapprove/{homeworkId} {selectedStudents, unselectedStudents, isAllSelected, sendSMS}:
    // all submitted ones but the unselected, or the selected submitted ones
    private synchronized StandInServer.Response bulkApprove(StandInServer.Request r) {
        JsonObject user = s.user(r);
        if (user == null) return error(401, "Not signed in");
        JsonObject h = homework.get(Integer.parseInt(r.pathParams.get(0)));
        if (h == null) return error(404, "Homework not found");
        if (!isTutorOf(user, h.get("batchId").getAsInt())) return error(403, "Only the batch's tutor approves submissions");
        JsonObject body = r.bodyObject();
        boolean all = body.has("isAllSelected") && body.get("isAllSelected").getAsBoolean();
        Set<Integer> picked = ids(body, all ? "unselectedStudents" : "selectedStudents");
        List<JsonObject> approve = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : h.getAsJsonObject("submissions").entrySet()) {
            JsonObject sub = e.getValue().getAsJsonObject();
            if (!"submitted".equals(sub.get("status").getAsString())) continue;
            if (all != picked.contains(Integer.parseInt(e.getKey()))) approve.add(sub);
        }
        if (approve.isEmpty()) return error(400, "Select the submissions to approve");
        approve.forEach(sub -> sub.addProperty("status", "approved"));
        JsonObject done = new JsonObject();
        done.addProperty("status", "success");
        done.addProperty("message", approve.size() + " approved");
        return ok(done);
    }

    private static Set<Integer> ids(JsonObject body, String key) {
        Set<Integer> out = new HashSet<>();
        for (JsonElement e : body.has(key) ? body.getAsJsonArray(key) : new JsonArray()) out.add(e.getAsInt());
        return out;
    }
}
