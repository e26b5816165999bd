package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static stubserver.StandInServer.data;
import static stubserver.StandInServer.error;
import static stubserver.StandInServer.ok;

/**
 * A batch's attendance: the classes held on a day with their attendance counts. Classes come from
 * the batch's "classes" array ({id, day: 1 Sunday .. 7 Saturday, or date for a one-time class,
 * start, end, subjectName, facultyId, facultyName}); the counts from the server's attendance map
 * (kept with the batch detail), whose entries may name their class by classId. An entry that names
 * no class of the day stands for a class without timings. Students may carry joinedOn (yyyy-MM-dd).
 * A class's tutor marks it: its students with their marks, and the marks sent kept in that map.
 */
final class AttendanceRoutes {

    private static final int PAGE = 50;

    private final StandInServer s;

    private AttendanceRoutes(StandInServer s) {
        this.s = s;
    }

    static void register(StandInServer s) {
        AttendanceRoutes r = new AttendanceRoutes(s);
        s.route("GET", "/api/v2/attendance/tab/{batchId}", r::dayClasses);
        s.route("GET", "/api/v2/attendance/tab/student/{batchId}", r::month);
        s.route("POST", "/api/v2/attendance/feedback", r::feedback);
        s.route("GET", "/api/v2/batches/attendance/history/{batchId}", r::classStudents);
        s.route("POST", "/api/v2/batches/markAttendance/{batchId}", r::mark);
        s.route("PATCH", "/api/v2/batches/markAttendance/{batchId}", r::mark);
    }

    private static String string(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static int intOf(String value, int fallback) {
        try {
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    // GET v2/attendance/tab/{batchId}?attDate&myClasses&limit&offset&search: the day's classes of the batch
    private StandInServer.Response dayClasses(StandInServer.Request request) {
        if (request.query.containsKey("month")) return month(request);
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        int batchId = intOf(request.pathParams.get(0), -1);
        JsonObject batch = s.batches.get(batchId);
        if (batch == null) return error(404, "No batch " + batchId);
        int userId = user.get("id").getAsInt();
        boolean owner = batch.get("tutorId").getAsInt() == userId;
        // the batch's own "classes", else its timetable (TimingRoutes), whose one-time classes carry classDate
        JsonArray classes = batch.has("classes") ? array(batch, "classes") : s.classes.getOrDefault(batchId, new JsonArray());
        boolean faculty = false;
        for (JsonElement c : classes) faculty |= intOf(string(c.getAsJsonObject(), "facultyId"), -1) == userId;
        if (!owner && !faculty) return error(403, "Only the batch's tutors see its attendance");

        LocalDate day;
        try {
            day = LocalDate.parse(request.query.getOrDefault("attDate", ""));
        } catch (RuntimeException e) {
            return error(400, "attDate must be yyyy-MM-dd");
        }
        String date = day.toString();
        int weekday = day.getDayOfWeek().getValue() % 7 + 1;
        JsonArray marks = s.attendance.getOrDefault(batchId, new JsonArray());

        List<JsonObject> timings = new ArrayList<>();
        Set<JsonObject> used = new LinkedHashSet<>();
        for (JsonElement e : classes) {
            JsonObject c = e.getAsJsonObject();
            String once = intOf(string(c, "isOneTimeClass"), 0) == 1 ? string(c, "classDate") : string(c, "date");
            if (once != null ? !once.equals(date) : intOf(string(c, "day"), 0) != weekday) continue;
            JsonObject mark = markOf(batchId, date, c.get("id").getAsInt());
            if (mark != null) used.add(mark);
            JsonObject t = timing(c.get("id").getAsInt(), date, weekday, mark);
            for (String key : new String[]{"start", "end", "subjectName", "facultyName"}) t.addProperty(key, string(c, key));
            t.addProperty("facultyId", intOf(string(c, "facultyId"), batch.get("tutorId").getAsInt()));
            t.addProperty("isOneTimeClass", once != null ? 1 : 0);
            t.addProperty("canTakeAttendance", owner || intOf(string(c, "facultyId"), -1) == userId ? 1 : 0);
            timings.add(t);
        }
        for (JsonElement m : marks) {
            JsonObject mo = m.getAsJsonObject();
            if (!date.equals(string(mo, "date")) || used.contains(mo)) continue;
            JsonObject t = timing(-1, date, weekday, mo);
            t.addProperty("subjectName", string(batch, "name"));
            t.addProperty("facultyId", batch.get("tutorId").getAsInt());
            t.addProperty("canTakeAttendance", owner ? 1 : 0);
            timings.add(t);
        }

        boolean mine = "1".equals(request.query.get("myClasses"));
        String search = request.query.getOrDefault("search", "").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject t : timings) {
            if (mine && t.get("facultyId").getAsInt() != userId) continue;
            String subject = string(t, "subjectName");
            if (!search.isEmpty() && (subject == null || !subject.toLowerCase(Locale.ROOT).contains(search))) continue;
            shown.add(t);
        }
        int offset = Math.max(0, intOf(request.query.get("offset"), 0));
        int limit = intOf(request.query.get("limit"), PAGE);
        JsonArray page = new JsonArray();
        for (int i = offset; i < shown.size() && i < offset + limit; i++) page.add(shown.get(i));

        Set<String> dates = new LinkedHashSet<>();
        for (JsonElement m : marks) dates.add(string(m.getAsJsonObject(), "date"));
        JsonArray students = array(batch, "students");
        int joined = 0;
        for (JsonElement st : students) {
            String on = string(st.getAsJsonObject(), "joinedOn");
            if (on == null || on.compareTo(date) <= 0) joined++;
        }
        JsonObject out = new JsonObject();
        out.add("timings", page);
        JsonArray selected = new JsonArray();
        dates.forEach(selected::add);
        out.add("selectedDates", selected);
        out.addProperty("totalStudentCount", joined);
        out.addProperty("totalStudentInBatch", students.size());
        return ok(data(out));
    }

    private static boolean inBatch(JsonObject batch, int userId) {
        for (JsonElement st : array(batch, "students")) if (st.getAsJsonObject().get("id").getAsInt() == userId) return true;
        return false;
    }

    /**
     * GET v2/attendance/tab/student/{batchId} (the tutor's view) and v2/attendance/tab/{batchId} with
     * month (the student's own) ?studentId&month&year&limit&offset: the batch's classes of the month,
     * oldest first, each {attendanceId (its place in the batch's attendance, from 1), date, status of
     * the student (present, absent, or none when studentId names no student of the batch), feedback, rating}.
     */
    private StandInServer.Response month(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        int batchId = intOf(request.pathParams.get(0), -1);
        JsonObject batch = s.batches.get(batchId);
        if (batch == null) return error(404, "No batch " + batchId);
        int userId = user.get("id").getAsInt();
        Integer ward = HomesRoutes.wardIn(s, user, batch); // homes: a parent sees the marks of their ward in the batch
        if (batch.get("tutorId").getAsInt() != userId && !inBatch(batch, userId) && ward == null) return error(403, "You are not part of this batch");
        int studentId = ward != null ? ward : intOf(request.query.get("studentId"), -1);
        String prefix = String.format(Locale.ROOT, "%04d-%02d", intOf(request.query.get("year"), 0), intOf(request.query.get("month"), 0));
        JsonArray marks = s.attendance.getOrDefault(batchId, new JsonArray());
        List<JsonObject> rows = new ArrayList<>();
        for (int i = 0; i < marks.size(); i++) {
            JsonObject m = marks.get(i).getAsJsonObject();
            String date = string(m, "date");
            if (date == null || !date.startsWith(prefix)) continue;
            JsonObject row = new JsonObject();
            row.addProperty("attendanceId", i + 1);
            row.addProperty("date", date);
            String status = null;
            for (String key : new String[]{"present", "absent"}) {
                for (JsonElement id : array(m, key)) if (id.getAsInt() == studentId) status = key;
            }
            row.addProperty("status", status);
            row.addProperty("feedback", string(m, "feedback"));
            if (m.has("rating")) row.addProperty("rating", m.get("rating").getAsInt());
            rows.add(row);
        }
        int offset = Math.max(0, intOf(request.query.get("offset"), 0));
        int limit = intOf(request.query.get("limit"), PAGE);
        JsonArray page = new JsonArray();
        for (int i = offset; i < rows.size() && i < offset + limit; i++) page.add(rows.get(i));
        JsonObject data = new JsonObject();
        data.add("studentAttendances", page);
        JsonObject out = new JsonObject();
        out.add("attendanceData", data);
        return ok(out);
    }

    // POST v2/attendance/feedback {feedback, rating 1-5, attendanceId, batchId}: kept on the class's attendance
    private StandInServer.Response feedback(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        JsonObject body = request.bodyObject();
        int batchId = intOf(string(body, "batchId"), -1);
        JsonObject batch = s.batches.get(batchId);
        if (batch == null) return error(404, "No batch " + batchId);
        int userId = user.get("id").getAsInt();
        if (batch.get("tutorId").getAsInt() != userId && !inBatch(batch, userId)) return error(403, "You are not part of this batch");
        int rating = intOf(string(body, "rating"), 0);
        if (rating < 1 || rating > 5) return error(400, "The rating must be 1 to 5");
        JsonArray marks = s.attendance.getOrDefault(batchId, new JsonArray());
        int index = intOf(string(body, "attendanceId"), 0) - 1;
        if (index < 0 || index >= marks.size()) return error(404, "No such class");
        JsonObject m = marks.get(index).getAsJsonObject();
        m.addProperty("rating", rating);
        if (string(body, "feedback") != null) m.addProperty("feedback", string(body, "feedback"));
        return ok(data(m));
    }

    /** The batch, when the user is its owner or teaches the class classId (-1: none) of the batch, else null. */
    private JsonObject tutorsBatch(JsonObject user, int batchId, int classId) {
        JsonObject batch = s.batches.get(batchId);
        if (batch == null) return null;
        int userId = user.get("id").getAsInt();
        if (batch.get("tutorId").getAsInt() == userId) return batch;
        JsonArray classes = batch.has("classes") ? array(batch, "classes") : s.classes.getOrDefault(batchId, new JsonArray());
        for (JsonElement c : classes) {
            JsonObject co = c.getAsJsonObject();
            if (co.get("id").getAsInt() == classId && intOf(string(co, "facultyId"), -1) == userId) return batch;
        }
        return null;
    }

    /** The marks of the class classId (-1: a class without timings) on date, or null when it is not marked. */
    private JsonObject markOf(int batchId, String date, int classId) {
        for (JsonElement m : s.attendance.getOrDefault(batchId, new JsonArray())) {
            JsonObject mo = m.getAsJsonObject();
            if (date.equals(string(mo, "date")) && intOf(string(mo, "classId"), -1) == classId) return mo;
        }
        return null;
    }

    /**
     * GET v2/batches/attendance/history/{batchId}?attDate&classId&isOneTimeClass: the batch's students who had
     * joined by that day, each with their mark in the class (none while it is not marked; no classId: a new class
     * without timings).
     */
    private StandInServer.Response classStudents(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        int classId = intOf(request.query.get("classId"), -1);
        int batchId = intOf(request.pathParams.get(0), -1);
        JsonObject batch = tutorsBatch(user, batchId, classId);
        if (batch == null) return error(403, "Only the class's tutors mark its attendance");
        String date = request.query.getOrDefault("attDate", "");
        JsonObject mark = request.query.containsKey("classId") ? markOf(batchId, date, classId) : null;
        JsonArray students = new JsonArray();
        for (JsonElement st : array(batch, "students")) {
            JsonObject so = st.getAsJsonObject();
            String on = string(so, "joinedOn");
            if (on != null && on.compareTo(date) > 0) continue;
            JsonObject row = new JsonObject();
            row.addProperty("studentId", so.get("id").getAsInt());
            row.addProperty("name", string(so, "name"));
            if (mark != null) {
                for (String key : new String[]{"present", "absent"}) {
                    for (JsonElement id : array(mark, key)) if (id.getAsInt() == so.get("id").getAsInt()) row.addProperty("status", key);
                }
            }
            students.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("students", students);
        return ok(data(out));
    }

    /**
     * POST (mark) and PATCH (change) v2/batches/markAttendance/{batchId} {attDate, classId, isOneTimeClass,
     * present, absent}: the ids must be the batch's students, each once. POST adds the class's marks (refused when
     * the class is already marked; without a classId it is a new class without timings), PATCH replaces them.
     */
    private synchronized StandInServer.Response mark(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        JsonObject body = request.bodyObject();
        int batchId = intOf(request.pathParams.get(0), -1);
        int classId = intOf(string(body, "classId"), -1);
        JsonObject batch = tutorsBatch(user, batchId, classId);
        if (batch == null) return error(403, "Only the class's tutors mark its attendance");
        String date = string(body, "attDate");
        try {
            LocalDate.parse(date == null ? "" : date);
        } catch (RuntimeException e) {
            return error(400, "attDate must be yyyy-MM-dd");
        }
        Set<Integer> ids = new LinkedHashSet<>();
        for (JsonElement st : array(batch, "students")) ids.add(st.getAsJsonObject().get("id").getAsInt());
        Set<Integer> seen = new LinkedHashSet<>();
        for (String key : new String[]{"present", "absent"}) {
            for (JsonElement id : array(body, key)) {
                if (!ids.contains(id.getAsInt())) return error(400, "Student " + id + " is not in this batch");
                if (!seen.add(id.getAsInt())) return error(400, "Student " + id + " is marked twice");
            }
        }
        JsonObject mark = classId == -1 && "POST".equals(request.method) ? null : markOf(batchId, date, classId);
        if ("POST".equals(request.method)) {
            if (mark != null) return error(409, "This class is already marked");
            mark = new JsonObject();
            mark.addProperty("date", date);
            if (classId != -1) mark.addProperty("classId", classId);
            s.attendance.computeIfAbsent(batchId, k -> new JsonArray()).add(mark);
        } else if (mark == null) {
            return error(404, "This class is not marked yet");
        }
        mark.add("present", array(body, "present"));
        mark.add("absent", array(body, "absent"));
        JsonObject out = new JsonObject();
        out.addProperty("message", "POST".equals(request.method) ? "Attendance marked" : "Attendance updated");
        out.addProperty("status", "success");
        return ok(out);
    }

    /** A class on the day; marked, with its present and total counts, when mark holds its attendance. */
    private static JsonObject timing(int classId, String date, int weekday, JsonObject mark) {
        JsonObject t = new JsonObject();
        t.addProperty("id", classId);
        t.addProperty("classId", classId);
        t.addProperty("date", date);
        t.addProperty("day", weekday);
        t.addProperty("marked", mark != null ? 1 : 0);
        if (mark != null) {
            int present = array(mark, "present").size();
            t.addProperty("presentStudents", present);
            t.addProperty("totalStudents", present + array(mark, "absent").size());
        }
        return t;
    }
}
