package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The store, third part: a course's content list (PlayerRoutes' course videos of that course, by id),
 * in pages, searched by name, seen by a tutor or a buyer of the course.
 */
public final class Store3Routes {

    private final StandInServer server;

    private Store3Routes(StandInServer server) {
        this.server = server;
    }

    static Store3Routes register(StandInServer s) {
        Store3Routes r = new Store3Routes(s);
        s.route("GET", "/api/v2/course/content/list", r::contents);
        return r;
    }

    private static int number(String value, int otherwise) {
        try {
            return value == null ? otherwise : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return Integer.MIN_VALUE;
        }
    }

    // GET v2/course/content/list?courseId&limit&offset&search: {batchContentModel: {contentList: [...]}}
    private StandInServer.Response contents(StandInServer.Request request) {
        JsonObject user = server.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        int courseId = number(request.query.get("courseId"), -1);
        JsonObject course = server.store.courses.get(courseId);
        if (course == null) return StandInServer.error(406, "No such course");
        boolean tutor = user.get("userType").getAsInt() == 3 && course.has("orgId") && course.get("orgId").getAsInt() == user.get("orgId").getAsInt();
        if (!tutor && !server.store.isBought(user, courseId)) return StandInServer.error(406, "Buy the course to see its contents");
        int limit = number(request.query.get("limit"), 20), offset = number(request.query.get("offset"), 0);
        if (limit <= 0 || offset < 0) return StandInServer.error(400, "Bad page");
        String search = request.query.get("search");
        String needle = search == null ? "" : search.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject v : new java.util.TreeMap<>(server.player.videos).values()) {
            if (v.get("courseId").getAsInt() != courseId) continue;
            if (!v.get("name").getAsString().toLowerCase(Locale.ROOT).contains(needle)) continue;
            all.add(v);
        }
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(all.size(), offset + limit); i++) {
            JsonObject v = all.get(i);
            JsonObject c = new JsonObject();
            c.add("id", v.get("id"));
            c.add("name", v.get("name"));
            c.add("url", v.get("url"));
            c.addProperty("contentType", 1);
            c.addProperty("courseId", courseId);
            c.add("courseName", course.get("name"));
            c.addProperty("originalCourseId", courseId);
            page.add(c);
        }
        JsonObject model = new JsonObject();
        model.add("contentList", page);
        JsonObject body = new JsonObject();
        body.add("batchContentModel", model);
        return StandInServer.ok(body);
    }
}
