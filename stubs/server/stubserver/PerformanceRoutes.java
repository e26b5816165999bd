package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import static stubserver.StandInServer.data;
import static stubserver.StandInServer.error;
import static stubserver.StandInServer.ok;

/**
 * The profile's performance tab (tab category 6; its page "Batch test", sub-tab 1): every test of
 * the organisation's batches the student is in (the batches' "tests"), newest first, with its batch
 * and the student's marks (none: absent); narrowed by batchIdColl (comma separated batch ids),
 * testType (comma separated types) and a date range (startDate, endDate: yyyy-MM-dd; none: no
 * bound). The student, a linked parent or a tutor of the organisation sees them.
 */
public final class PerformanceRoutes {

    static final int TAB_PERFORMANCE = 6;
    static final int SUB_TAB_BATCH_TESTS = 1;
    /** The tab's pages as the profile's tabs give them. */
    static final String SUB_TABS = "[{\"id\": 1, \"name\": \"Batch test\", \"nameToShow\": \"Batch tests\","
            + " \"filters\": [{\"key\": \"dateRange\"}, {\"key\": \"testType\"}, {\"key\": \"batchIdColl\"}]}]";
    private final StandInServer s;

    private PerformanceRoutes(StandInServer s) {
        this.s = s;
    }

    static PerformanceRoutes register(StandInServer s) {
        PerformanceRoutes r = new PerformanceRoutes(s);
        s.route("GET", "/v2/profiles/users/data", r::performance);
        return r;
    }

    // GET /v2/profiles/users/data?userId&tabCategoryId=6&subTabId[&batchIdColl&testType&startDate&endDate]; another tab is passed on
    private StandInServer.Response performance(StandInServer.Request request) {
        if (!String.valueOf(TAB_PERFORMANCE).equals(request.query.get("tabCategoryId"))) return null;
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        String id = request.query.getOrDefault("userId", "");
        if (!id.matches("\\d+")) return error(400, "No user given");
        if (!String.valueOf(SUB_TAB_BATCH_TESTS).equals(request.query.get("subTabId"))) return error(404, "No such page of the tab");
        int studentId = Integer.parseInt(id);
        int type = user.has("userType") ? user.get("userType").getAsInt() : 0;
        int viewer = user.get("id").getAsInt();
        boolean may = type == 3 || viewer == studentId || (type == 2 && s.wards.getOrDefault(viewer, List.of()).contains(studentId));
        if (!may) return error(403, "You cannot see this performance");
        Set<Integer> batchIds = ids(request.query.get("batchIdColl"));
        Set<Integer> testTypes = ids(request.query.get("testType"));
        String from = request.query.get("startDate"), to = request.query.get("endDate");
        int orgId = user.get("orgId").getAsInt();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject batch : new TreeMap<>(s.batches).values()) {
            if (batch.get("orgId").getAsInt() != orgId || !inBatch(batch, studentId) || !batch.has("tests")) continue;
            if (batchIds != null && !batchIds.contains(batch.get("id").getAsInt())) continue;
            for (JsonElement e : batch.getAsJsonArray("tests")) {
                JsonObject test = e.getAsJsonObject();
                if (testTypes != null && !(test.has("testType") && testTypes.contains(test.get("testType").getAsInt()))) continue;
                String day = test.has("startTime") ? test.get("startTime").getAsString().substring(0, 10) : "";
                if (from != null && day.compareTo(from) < 0 || to != null && day.compareTo(to) > 0) continue;
                JsonObject t = new JsonObject();
                for (String key : new String[]{"id", "testName", "maxMarks", "testType", "onlineTestType", "startTime", "endTime", "solutionUrl"}) {
                    if (test.has(key)) t.add(key, test.get(key));
                }
                t.add("testId", test.has("testId") ? test.get("testId") : test.get("id"));
                t.add("tutorName", test.has("tutorName") ? test.get("tutorName") : batch.get("ownerName"));
                JsonObject marks = test.has("marks") ? test.getAsJsonObject("marks") : new JsonObject();
                JsonElement m = marks.get(String.valueOf(studentId));
                if (m != null && !m.isJsonNull()) t.add("scoredMarks", m);
                JsonObject row = new JsonObject();
                row.add("batchName", batch.get("name"));
                row.add("test", t);
                rows.add(row);
            }
        }
        rows.sort((a, b) -> startOf(b).compareTo(startOf(a)));
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        JsonObject body = new JsonObject();
        body.add("performanceData", out);
        return ok(data(body));
    }

    private static String startOf(JsonObject row) {
        JsonObject test = row.getAsJsonObject("test");
        return test.has("startTime") ? test.get("startTime").getAsString() : "";
    }

    private static boolean inBatch(JsonObject batch, int studentId) {
        if (!batch.has("students")) return false;
        for (JsonElement e : batch.getAsJsonArray("students")) if (e.getAsJsonObject().get("id").getAsInt() == studentId) return true;
        return false;
    }

    /** The comma separated ids, or null when none were sent. */
    private static Set<Integer> ids(String value) {
        if (value == null || value.isEmpty()) return null;
        Set<Integer> out = new HashSet<>();
        Arrays.stream(value.split(",")).map(String::trim).filter(v -> v.matches("\\d+")).forEach(v -> out.add(Integer.parseInt(v)));
        return out;
    }
}
