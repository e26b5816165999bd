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
}
