package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Results: a batch test's marks for the batch's tutor. The marks live in the seeded batches'
 * "tests" (marks by student id; none: absent). The tutor lists a batch's tests, reads a page of a
 * test's results (every student of the batch, ranked by marks, equal marks sharing a rank, graded
 * by the tutor's grading scheme) and saves marks; a saved mark lies within 0 and the test's total.
 * A student with marks has a report, which the tutor of the organisation or the student reads.
 */
public final class ResultRoutes {

    private static final int TUTOR = 3;
    private final StandInServer s;

    private ResultRoutes(StandInServer s) {
        this.s = s;
    }

    static ResultRoutes register(StandInServer s) {
        ResultRoutes r = new ResultRoutes(s);
        s.route("GET", "/api/v3/batch/tests/{code}", r::batchTests);
        s.route("GET", "/api/wl/v1/batches/tests/stats/{batchTestId}", r::stats);
        s.route("PATCH", "/api/v3/batches/tests/stats/update", r::update);
        s.route("GET", "/api/results/report/{batchTestId}/{studentId}", r::report);
        return r;
    }

    /** The batch holding batch test {@code id}, and the test: {batch, test}; null when none. */
    private JsonObject[] find(int id) {
        for (JsonObject batch : s.batches.values()) {
            if (!batch.has("tests")) continue;
            for (JsonElement e : batch.getAsJsonArray("tests")) {
                if (e.getAsJsonObject().get("id").getAsInt() == id) return new JsonObject[]{batch, e.getAsJsonObject()};
            }
        }
        return null;
    }

    private static boolean tutorOf(JsonObject user, JsonObject batch) {
        return user.get("userType").getAsInt() == TUTOR && user.get("orgId").getAsInt() == batch.get("orgId").getAsInt();
    }

    private static JsonObject marks(JsonObject test) {
        if (!test.has("marks")) test.add("marks", new JsonObject());
        return test.getAsJsonObject("marks");
    }

    // GET v3/batch/tests/{code}: the batch's tests, for a tutor of its organisation
    private StandInServer.Response batchTests(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        String code = request.pathParams.get(0);
        JsonObject batch = s.batches.values().stream().filter(b -> code.equalsIgnoreCase(b.get("code").getAsString())).findFirst().orElse(null);
        if (batch == null) return StandInServer.error(404, "No batch with code " + code);
        if (!tutorOf(user, batch)) return StandInServer.error(403, "Only the batch's tutors see its tests");
        JsonArray list = new JsonArray();
        if (batch.has("tests")) for (JsonElement e : batch.getAsJsonArray("tests")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.remove("marks");
            list.add(t);
        }
        JsonObject body = new JsonObject();
        body.add("testsList", list);
        return StandInServer.ok(body);
    }

    // GET wl/v1/batches/tests/stats/{batchTestId}?limit&offset[&sortByName]: the test's stats and a page of its students' marks
    private StandInServer.Response stats(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject[] found = find(Integer.parseInt(request.pathParams.get(0)));
        if (found == null) return StandInServer.error(404, "No such test");
        JsonObject batch = found[0], test = found[1];
        if (!tutorOf(user, batch)) return StandInServer.error(403, "Only the batch's tutors see its marks");
        int limit = Integer.parseInt(request.query.getOrDefault("limit", "20")), offset = Integer.parseInt(request.query.getOrDefault("offset", "0"));
        if (limit < 1 || offset < 0) return StandInServer.error(400, "limit must be positive and offset not negative");
        double max = test.get("maxMarks").getAsDouble();
        JsonObject marks = marks(test);
        List<JsonObject> rows = new ArrayList<>();
        double sum = 0, best = 0;
        int present = 0;
        for (JsonElement e : batch.getAsJsonArray("students")) {
            JsonObject st = e.getAsJsonObject();
            String id = st.get("id").getAsString();
            JsonElement m = marks.get(id);
            JsonObject row = new JsonObject();
            row.addProperty("studentId", st.get("id").getAsInt());
            row.add("name", st.get("name"));
            if (m == null || m.isJsonNull()) {
                row.add("marks", JsonNull.INSTANCE);
                row.addProperty("isPresent", 0);
            } else {
                double v = m.getAsDouble();
                row.addProperty("marks", v);
                row.addProperty("isPresent", 1);
                row.addProperty("grade", grade(batch, v * 100 / max));
                row.addProperty("solutionUrl", s.baseUrl() + "results/report/" + test.get("id").getAsString() + "/" + id);
                present++;
                sum += v;
                best = Math.max(best, v);
            }
            rows.add(row);
        }
        for (JsonObject row : rows) {
            if (row.get("marks").isJsonNull()) continue;
            int rank = 1;
            for (JsonObject other : rows) if (!other.get("marks").isJsonNull() && other.get("marks").getAsDouble() > row.get("marks").getAsDouble()) rank++;
            row.addProperty("rank", rank);
        }
        String byName = request.query.get("sortByName");
        Comparator<JsonObject> byMarks = Comparator.comparingDouble(r -> r.get("marks").isJsonNull() ? -1 : -r.get("marks").getAsDouble());
        Comparator<JsonObject> names = Comparator.comparing(r -> r.get("name").getAsString().toLowerCase(Locale.ROOT));
        rows.sort(byName != null && !byName.isEmpty() ? names : byMarks.thenComparing(names));
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(rows.size(), offset + limit); i++) page.add(rows.get(i));
        JsonObject stats = new JsonObject();
        stats.add("testName", test.get("testName"));
        stats.addProperty("totalMarks", max);
        stats.addProperty("presentCount", present);
        stats.addProperty("averageMarks", present == 0 ? 0 : sum / present);
        stats.addProperty("highestMarks", best);
        stats.addProperty("totalCount", rows.size());
        stats.add("studentMarks", page);
        JsonObject body = new JsonObject();
        body.add("batchStats", stats);
        return StandInServer.ok(body);
    }

    /** The grade of a percentage in the grading scheme of the batch's tutor; none without one. */
    private String grade(JsonObject batch, double percent) {
        JsonObject scheme = s.tests == null ? null : s.tests.grades.get(batch.get("tutorId").getAsInt());
        if (scheme == null) return null;
        for (JsonElement e : scheme.getAsJsonArray("gradeList")) {
            JsonObject g = e.getAsJsonObject();
            if (percent >= g.get("minPercent").getAsInt() && percent <= g.get("maxPercent").getAsInt() + 0.999) return g.get("name").getAsString();
        }
        return null;
    }

    // PATCH v3/batches/tests/stats/update {batchTestId, students: [{studentId, marks, isPresent}]}: all or none are saved
    private StandInServer.Response update(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject body = request.bodyObject();
        if (!body.has("batchTestId") || !body.has("students")) return StandInServer.error(400, "batchTestId and students are needed");
        JsonObject[] found = find(body.get("batchTestId").getAsInt());
        if (found == null) return StandInServer.error(404, "No such test");
        JsonObject batch = found[0], test = found[1];
        if (!tutorOf(user, batch)) return StandInServer.error(403, "Only the batch's tutors mark its tests");
        double max = test.get("maxMarks").getAsDouble();
        Map<String, JsonElement> changes = new java.util.LinkedHashMap<>();
        for (JsonElement e : body.getAsJsonArray("students")) {
            JsonObject row = e.getAsJsonObject();
            String id = row.get("studentId").getAsString();
            String name = null;
            for (JsonElement st : batch.getAsJsonArray("students")) if (st.getAsJsonObject().get("id").getAsString().equals(id)) name = st.getAsJsonObject().get("name").getAsString();
            if (name == null) return StandInServer.error(400, "Student " + id + " is not in this batch");
            boolean present = row.has("isPresent") && row.get("isPresent").getAsInt() == 1;
            JsonElement m = row.get("marks");
            if (!present || m == null || m.isJsonNull()) {
                changes.put(id, JsonNull.INSTANCE);
                continue;
            }
            if (m.getAsDouble() < 0 || m.getAsDouble() > max)
                return StandInServer.error(400, "Marks of " + name + " must lie within 0 and " + (max == Math.rint(max) ? String.valueOf((long) max) : String.valueOf(max)));
            changes.put(id, m);
        }
        JsonObject marks = marks(test);
        for (Map.Entry<String, JsonElement> c : changes.entrySet()) {
            if (c.getValue().isJsonNull()) marks.remove(c.getKey());
            else marks.add(c.getKey(), c.getValue());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("message", changes.size() == 1 ? "Marks saved for 1 student" : "Marks saved for " + changes.size() + " students");
        answer.addProperty("status", "success");
        return StandInServer.ok(answer);
    }

    // GET results/report/{batchTestId}/{studentId}: a student's report, for the organisation's tutor or the student
    private StandInServer.Response report(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject[] found = find(Integer.parseInt(request.pathParams.get(0)));
        String studentId = request.pathParams.get(1);
        if (found == null) return StandInServer.error(404, "No such test");
        if (!tutorOf(user, found[0]) && !user.get("id").getAsString().equals(studentId)) return StandInServer.error(403, "This report is not yours");
        JsonElement m = marks(found[1]).get(studentId);
        if (m == null || m.isJsonNull()) return StandInServer.error(404, "No marks for this student");
        double max = found[1].get("maxMarks").getAsDouble();
        JsonObject report = new JsonObject();
        report.add("testName", found[1].get("testName"));
        report.addProperty("marks", m.getAsDouble());
        report.addProperty("maxMarks", max);
        report.addProperty("percent", m.getAsDouble() * 100 / max);
        return StandInServer.ok(report);
    }
}
