package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tests: each tutor's grading scheme (by user id), a list of grades {name, minPercent, maxPercent}.
 * A scheme is kept only when every grade has a name, used once, and a range within 0-100 whose
 * minimum is not above its maximum, and no two ranges overlap; only a tutor sets one.
 * <p>
 * A batch's tests are its "tests" [{id, testName, tutorName, maxMarks, testType, onlineTestType,
 * startTime, endTime, marks: {studentId: marks}}]; a student sees the tests of the batches they are
 * in, each with their own marks (none: absent).
 */
public final class TestRoutes {

    private final StandInServer s;
    /** The tutors' grading schemes by user id: {gradeList: [{name, minPercent, maxPercent}]}. */
    public final Map<Integer, JsonObject> grades = new ConcurrentHashMap<>();

    private TestRoutes(StandInServer s) {
        this.s = s;
    }

    static TestRoutes register(StandInServer s) {
        TestRoutes r = new TestRoutes(s);
        s.route("GET", "/v2/batches/tests/grades/stats", r::getGrades);
        s.route("PATCH", "/v2/batches/tests/grades/update/stats", r::updateGrades);
        s.route("GET", "/api/students/dashboard", r::dashboard);
        s.route("GET", "/api/students/dashboard/batches/{code}", r::batchTests);
        r.registerResults();
        r.registerPractice(); // practice test paper
        return r;
    }

    // GET the signed-in tutor's grading scheme: {grades} (null when none is set)
    private StandInServer.Response getGrades(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject body = new JsonObject();
        body.add("grades", grades.get(user.get("id").getAsInt()));
        return StandInServer.ok(body);
    }

    // PATCH {gradeList: [{name, minPercent, maxPercent}]}: replaces the tutor's scheme
    private StandInServer.Response updateGrades(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        if (user.get("userType").getAsInt() != 3) return StandInServer.error(403, "Only a tutor sets a grading scheme");
        JsonElement list = request.body != null && request.body.isJsonObject() ? request.body.getAsJsonObject().get("gradeList") : null;
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0)
            return StandInServer.error(400, "Add at least one grade");
        JsonArray kept = new JsonArray();
        Set<String> names = new HashSet<>();
        boolean[] taken = new boolean[101];
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject g = e.getAsJsonObject();
            String name = g.has("name") && !g.get("name").isJsonNull() ? g.get("name").getAsString().trim() : "";
            if (name.isEmpty()) return StandInServer.error(400, "Every grade needs a name");
            if (!names.add(name.toUpperCase())) return StandInServer.error(400, "Grade " + name + " is given twice");
            int min = g.get("minPercent").getAsInt(), max = g.get("maxPercent").getAsInt();
            if (min < 0 || max > 100 || min > max)
                return StandInServer.error(400, "Grade " + name + ": the range must lie within 0-100 and start below its end");
            for (int p = min; p <= max; p++) {
                if (taken[p]) return StandInServer.error(400, "Grade " + name + " overlaps another grade at " + p + "%");
                taken[p] = true;
            }
            JsonObject copy = new JsonObject();
            copy.addProperty("name", name);
            copy.addProperty("minPercent", min);
            copy.addProperty("maxPercent", max);
            kept.add(copy);
        }
        JsonObject scheme = new JsonObject();
        scheme.add("gradeList", kept);
        grades.put(user.get("id").getAsInt(), scheme);
        JsonObject body = new JsonObject();
        body.addProperty("message", "Grading scheme saved");
        body.addProperty("status", "success");
        return StandInServer.ok(body);
    }

    /** The student a request is for: its studentId (a parent's ward), else (none, or -1) the signed-in user. */
    private static int studentOf(StandInServer.Request request, JsonObject user) {
        String id = request.query.get("studentId");
        return id != null && !id.isEmpty() && Integer.parseInt(id) > 0 ? Integer.parseInt(id) : user.get("id").getAsInt();
    }

    private static boolean isStudentOf(JsonObject batch, int studentId) {
        for (JsonElement e : batch.getAsJsonArray("students")) {
            JsonObject st = e.getAsJsonObject();
            if ((st.has("id") && st.get("id").getAsInt() == studentId) || (st.has("studentId") && st.get("studentId").getAsInt() == studentId)) return true;
        }
        return false;
    }

    private static JsonArray testsOf(JsonObject batch) {
        return batch.has("tests") ? batch.getAsJsonArray("tests") : new JsonArray();
    }

    /** The student's marks in a test, or null when absent. */
    private static JsonElement marksOf(JsonObject test, int studentId) {
        JsonObject marks = test.has("marks") ? test.getAsJsonObject("marks") : new JsonObject();
        JsonElement m = marks.get(String.valueOf(studentId));
        return m == null || m.isJsonNull() ? null : m;
    }

    // GET students/dashboard?studentId: the student's batches, the tests taken and the average percent
    private StandInServer.Response dashboard(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        int studentId = studentOf(request, user);
        JsonArray batches = new JsonArray();
        int taken = 0;
        double percents = 0;
        for (JsonObject batch : new java.util.TreeMap<>(s.batches).values()) {
            if (batch.get("orgId").getAsInt() != user.get("orgId").getAsInt() || !isStudentOf(batch, studentId)) continue;
            JsonObject b = new JsonObject();
            b.add("batchCode", batch.get("code"));
            b.add("batchName", batch.get("name"));
            batches.add(b);
            for (JsonElement e : testsOf(batch)) {
                JsonObject test = e.getAsJsonObject();
                JsonElement marks = marksOf(test, studentId);
                if (marks == null) continue;
                taken++;
                percents += marks.getAsDouble() * 100 / test.get("maxMarks").getAsDouble();
            }
        }
        JsonObject dashboard = new JsonObject();
        dashboard.addProperty("testsTaken", taken);
        dashboard.addProperty("averagePercent", taken == 0 ? 0 : percents / taken);
        dashboard.add("batches", batches);
        JsonObject body = new JsonObject();
        body.add("studentDashboard", dashboard);
        return StandInServer.ok(body);
    }

    // GET students/dashboard/batches/{code}?studentId: the batch's tests with the student's marks
    private StandInServer.Response batchTests(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        int studentId = studentOf(request, user);
        String code = request.pathParams.get(0);
        JsonObject batch = s.batches.values().stream().filter(b -> code.equalsIgnoreCase(b.get("code").getAsString())).findFirst().orElse(null);
        if (batch == null) return StandInServer.error(404, "No batch with code " + code);
        if (!isStudentOf(batch, studentId)) return StandInServer.error(403, "You are not a student of this batch");
        JsonArray list = new JsonArray();
        for (JsonElement e : testsOf(batch)) {
            JsonObject test = e.getAsJsonObject();
            JsonObject t = new JsonObject();
            for (String key : new String[]{"testName", "maxMarks", "testType", "onlineTestType", "startTime", "endTime"}) t.add(key, test.get(key));
            t.add("tutorName", test.has("tutorName") ? test.get("tutorName") : batch.get("ownerName"));
            t.add("scoredMarks", marksOf(test, studentId));
            t.add("id", test.get("id"));
            t.add("testId", testIdOf(test));
            list.add(t);
        }
        JsonObject body = new JsonObject();
        body.add("testsList", list);
        return StandInServer.ok(body);
    }

    // results: a test's leaderboard across the batches that hold it
    /*
     * A test given to several batches stands in each batch's "tests" under its own (batch test) id,
     * with the test's "testId" (the id itself when none is given).
     */
    private void registerResults() {
        s.route("GET", "/v2/leaderboard/batches/tests/stats/{testId}", this::testLeaderboard);
    }

    private static JsonElement testIdOf(JsonObject test) {
        return test.has("testId") ? test.get("testId") : test.get("id");
    }

    private static String studentName(JsonObject batch, String studentId) {
        for (JsonElement e : batch.getAsJsonArray("students")) {
            JsonObject st = e.getAsJsonObject();
            if (st.has("id") && st.get("id").getAsString().equals(studentId)) return st.get("name").getAsString();
        }
        return "Student " + studentId;
    }

    private static String number(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    // GET leaderboard of a test?limit&offset[&batchTestId][&batchIdArray=1,2]: the students with marks,
    // best first (equal marks share a rank), the batches that hold the test and the text to share
    private StandInServer.Response testLeaderboard(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        int testId = Integer.parseInt(request.pathParams.get(0));
        String batchTestId = request.query.get("batchTestId");
        Set<Integer> chosen = new HashSet<>();
        String batchIds = request.query.get("batchIdArray");
        if (batchIds != null && !batchIds.isEmpty()) for (String id : batchIds.split(",")) chosen.add(Integer.parseInt(id.trim()));
        int limit = Integer.parseInt(request.query.getOrDefault("limit", "20")), offset = Integer.parseInt(request.query.getOrDefault("offset", "0"));
        if (limit < 1 || offset < 0) return StandInServer.error(400, "limit must be positive and offset not negative");
        JsonArray batches = new JsonArray();
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        String testName = null;
        for (JsonObject batch : new java.util.TreeMap<>(s.batches).values()) {
            if (batch.get("orgId").getAsInt() != user.get("orgId").getAsInt()) continue;
            for (JsonElement e : testsOf(batch)) {
                JsonObject test = e.getAsJsonObject();
                if (testIdOf(test).getAsInt() != testId) continue;
                testName = test.get("testName").getAsString();
                JsonObject b = new JsonObject();
                b.add("id", batch.get("id"));
                b.add("name", batch.get("name"));
                batches.add(b);
                if (batchTestId != null && !batchTestId.equals(test.get("id").getAsString())) continue;
                if (!chosen.isEmpty() && !chosen.contains(batch.get("id").getAsInt())) continue;
                JsonObject marks = test.has("marks") ? test.getAsJsonObject("marks") : new JsonObject();
                for (Map.Entry<String, JsonElement> m : marks.entrySet()) {
                    if (m.getValue().isJsonNull()) continue;
                    JsonObject row = new JsonObject();
                    row.addProperty("studentId", Integer.parseInt(m.getKey()));
                    row.addProperty("name", studentName(batch, m.getKey()));
                    row.add("batchName", batch.get("name"));
                    row.add("marks", m.getValue());
                    row.add("maxMarks", test.get("maxMarks"));
                    rows.add(row);
                }
            }
        }
        if (testName == null) return StandInServer.error(404, "No test with id " + testId);
        rows.sort((a, b) -> Double.compare(b.get("marks").getAsDouble(), a.get("marks").getAsDouble()));
        StringBuilder share = new StringBuilder(testName).append(" leaderboard");
        for (int i = 0; i < rows.size(); i++) {
            JsonObject row = rows.get(i);
            boolean tie = i > 0 && rows.get(i - 1).get("marks").getAsDouble() == row.get("marks").getAsDouble();
            row.addProperty("rank", tie ? rows.get(i - 1).get("rank").getAsInt() : i + 1);
            if (i < 5) share.append(i == 0 ? ": " : ", ").append(row.get("rank").getAsInt()).append(". ").append(row.get("name").getAsString())
                    .append(" ").append(number(row.get("marks").getAsDouble())).append("/").append(number(row.get("maxMarks").getAsDouble()));
        }
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(rows.size(), offset + limit); i++) page.add(rows.get(i));
        JsonObject body = new JsonObject();
        body.add("leaderboard", page);
        body.addProperty("totalCount", rows.size());
        body.add("batches", batches);
        body.addProperty("sharingInfo", share.toString());
        return StandInServer.ok(body);
    }

    // practice test paper: a batch's practice test is one of its "tests" with testType 3, its
    // question count, marks per right / wrong answer and the paper's files [{fileName, format, url}];
    // its maxMarks is computed here (questions x marks per right answer).
    private void registerPractice() {
        s.route("POST", "/api/v3/batches/tests/create", this::createPractice);
        s.route("PATCH", "/api/v3/batches/tests/update/{batchTestId}", this::updatePractice);
    }

    // POST {batchId, totalQuestions, correctMarks, incorrectMarks, attachments}: {batchTestId, maxMarks}
    private StandInServer.Response createPractice(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject body = request.bodyObject();
        JsonObject batch = body.has("batchId") ? s.batches.get(body.get("batchId").getAsInt()) : null;
        if (batch == null || batch.get("orgId").getAsInt() != user.get("orgId").getAsInt()) return StandInServer.error(404, "No such batch");
        if (user.get("userType").getAsInt() != 3) return StandInServer.error(403, "Only a tutor adds a practice test");
        int id = 0, practice = 0;
        for (JsonObject b : s.batches.values())
            for (JsonElement e : testsOf(b)) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        for (JsonElement e : testsOf(batch)) if (e.getAsJsonObject().get("testType").getAsInt() == 3) practice++;
        JsonObject test = new JsonObject();
        test.addProperty("id", id + 1);
        test.addProperty("testName", "Practice test " + (practice + 1));
        test.addProperty("testType", 3);
        test.add("tutorName", user.get("name"));
        test.addProperty("startTime", java.time.Instant.now().toString());
        test.add("marks", new JsonObject());
        StandInServer.Response invalid = applyPaper(test, body);
        if (invalid != null) return invalid;
        if (!batch.has("tests")) batch.add("tests", new JsonArray());
        batch.getAsJsonArray("tests").add(test);
        return StandInServer.ok(paperAnswer(test));
    }

    // PATCH the paper of a practice test (same body as create but batchId)
    private StandInServer.Response updatePractice(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        if (user.get("userType").getAsInt() != 3) return StandInServer.error(403, "Only a tutor edits a practice test");
        int batchTestId = Integer.parseInt(request.pathParams.get(0));
        JsonObject body = request.bodyObject();
        for (JsonObject batch : s.batches.values()) {
            if (batch.get("orgId").getAsInt() != user.get("orgId").getAsInt()) continue;
            for (JsonElement e : testsOf(batch)) {
                JsonObject test = e.getAsJsonObject();
                if (test.get("id").getAsInt() != batchTestId || test.get("testType").getAsInt() != 3) continue;
                JsonObject copy = test.deepCopy();
                StandInServer.Response invalid = applyPaper(copy, body);
                if (invalid != null) return invalid;
                for (String key : copy.keySet()) test.add(key, copy.get(key));
                return StandInServer.ok(paperAnswer(test));
            }
        }
        return StandInServer.error(404, "No practice test with id " + batchTestId);
    }

    /** Checks and copies the paper onto the test; the error answer when it does not hold. */
    private static StandInServer.Response applyPaper(JsonObject test, JsonObject body) {
        int questions = body.has("totalQuestions") ? body.get("totalQuestions").getAsInt() : 0;
        double correct = body.has("correctMarks") ? body.get("correctMarks").getAsDouble() : 0;
        double incorrect = body.has("incorrectMarks") ? body.get("incorrectMarks").getAsDouble() : 0;
        JsonArray files = body.has("attachments") && body.get("attachments").isJsonArray() ? body.getAsJsonArray("attachments") : new JsonArray();
        if (questions < 1) return StandInServer.error(400, "Please fill the number of questions");
        if (correct <= 0) return StandInServer.error(400, "Enter the marks for a correct answer");
        if (files.size() == 0) return StandInServer.error(400, "Please add at least one file");
        if (files.size() > 10) return StandInServer.error(400, "At most 10 files can be added");
        Set<Boolean> kinds = new HashSet<>();
        for (JsonElement f : files) {
            JsonElement format = f.getAsJsonObject().get("format");
            kinds.add(format != null && !format.isJsonNull() && format.getAsString().equalsIgnoreCase("pdf"));
        }
        if (kinds.size() > 1) return StandInServer.error(400, "Photos and PDFs cannot be mixed in one paper");
        test.addProperty("totalQuestions", questions);
        test.addProperty("correctMarks", correct);
        test.addProperty("incorrectMarks", incorrect);
        test.addProperty("maxMarks", questions * correct);
        test.add("attachments", files.deepCopy());
        return null;
    }

    private static JsonObject paperAnswer(JsonObject test) {
        JsonObject answer = new JsonObject();
        answer.add("batchTestId", test.get("id"));
        answer.add("testName", test.get("testName"));
        answer.add("maxMarks", test.get("maxMarks"));
        return answer;
    }
}
