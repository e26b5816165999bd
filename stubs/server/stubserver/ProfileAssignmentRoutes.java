package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static stubserver.StandInServer.data;
import static stubserver.StandInServer.error;
import static stubserver.StandInServer.ok;

/**
 * The profile's assignments tab (tab category 5): a student's homework from the batches the
 * student is in (HomeworkRoutes), newest first, each with its batch and the student's status;
 * narrowed by batchIdColl (comma separated batch ids) and a date range (startDate, endDate:
 * yyyy-MM-dd; no end: up to now). The student, a linked parent or a tutor of the organisation sees
 * them.
 */
public final class ProfileAssignmentRoutes {

    static final int TAB_ASSIGNMENTS = 5;
    private final StandInServer s;

    private ProfileAssignmentRoutes(StandInServer s) {
        this.s = s;
    }

    static ProfileAssignmentRoutes register(StandInServer s) {
        ProfileAssignmentRoutes r = new ProfileAssignmentRoutes(s);
        s.route("GET", "/v2/profiles/users/data", r::assignments);
        return r;
    }

    // GET /v2/profiles/users/data?userId&tabCategoryId=5[&batchIdColl&startDate&endDate]; another tab is passed on
    private StandInServer.Response assignments(StandInServer.Request request) {
        if (!String.valueOf(TAB_ASSIGNMENTS).equals(request.query.get("tabCategoryId"))) return null;
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        String id = request.query.getOrDefault("userId", "");
        if (!id.matches("\\d+")) return error(400, "No user given");
        int studentId = Integer.parseInt(id);
        int type = user.has("userType") ? user.get("userType").getAsInt() : 0;
        int viewer = user.get("id").getAsInt();
        boolean may = type == 3 || viewer == studentId || (type == 2 && s.wards.getOrDefault(viewer, List.of()).contains(studentId));
        if (!may) return error(403, "You cannot see these assignments");
        Set<Integer> batchIds = ids(request.query.get("batchIdColl"));
        String from = request.query.get("startDate"), to = request.query.get("endDate");
        int orgId = user.get("orgId").getAsInt();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject h : s.homework.homework.values()) {
            JsonObject batch = s.batches.get(h.get("batchId").getAsInt());
            if (batch == null || batch.get("orgId").getAsInt() != orgId || !inBatch(batch, studentId)) continue;
            if (batchIds != null && !batchIds.contains(batch.get("id").getAsInt())) continue;
            String day = h.get("createdAt").getAsString().substring(0, 10);
            if (from != null && day.compareTo(from) < 0 || to != null && day.compareTo(to) > 0) continue;
            JsonObject row = new JsonObject();
            row.addProperty("title", h.get("title").getAsString());
            row.addProperty("batchName", batch.get("name").getAsString());
            JsonObject sub = h.getAsJsonObject("submissions").getAsJsonObject(String.valueOf(studentId));
            String status = sub == null ? "Not submitted" : "approved".equals(sub.get("status").getAsString()) ? "Approved" : "Submitted";
            row.addProperty("status", status);
            row.addProperty("createdAt", h.get("createdAt").getAsString());
            rows.add(row);
        }
        rows.sort((a, b) -> b.get("createdAt").getAsString().compareTo(a.get("createdAt").getAsString()));
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        JsonObject body = new JsonObject();
        body.add("responseData", out);
        return ok(data(body));
    }

    private static boolean inBatch(JsonObject batch, int studentId) {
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
