package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The store, second part: the recommend screen's filter options (its students, in pages with a
 * search on the name) and the recommendations a tutor sends for a store course (kept with their
 * students); the organisations' interest categories (seed "interestCategories": {orgId: {heading,
 * subHeading, categories: [{id, name, parentId}]}}) and the ones each user chose (seed "interests":
 * {userId: [ids]}). A student who has not chosen any is asked to when the organisation has some.
 * A course's pending content updates (seed "courseUpdates": {courseId: [content]}), seen by its tutor
 * and its buyers, accepted by its tutor.
 */
public final class Store2Routes {

    static final int STUDENT = 1, TUTOR = 3;
    /** The filter types of the recommend screen. */
    static final int FILTER_STUDENTS = 1;

    private final StandInServer server;
    /** The recommendations sent: {tutorId, courseId, title, message, sendSMS, studentIds}. */
    public final List<JsonObject> recommendations = new CopyOnWriteArrayList<>();

    /** By organisation: {heading, subHeading, categories}. */
    public final Map<Integer, JsonObject> interestCategories = new java.util.concurrent.ConcurrentHashMap<>();
    /** By user id: the interest categories chosen. */
    public final Map<Integer, Set<Integer>> interests = new java.util.concurrent.ConcurrentHashMap<>();

    /** By course id: its pending content updates, newest last. */
    public final Map<Integer, JsonArray> courseUpdates = new java.util.concurrent.ConcurrentHashMap<>();
    /** By course id: when its updates last changed. */
    public final Map<Integer, String> updatesModified = new java.util.concurrent.ConcurrentHashMap<>();

    private Store2Routes(StandInServer server) {
        this.server = server;
    }

    static Store2Routes register(StandInServer s) {
        Store2Routes r = new Store2Routes(s);
        s.route("GET", "/api/v2/course/filters", r::filters);
        s.route("POST", "/v2/course/recommend/notify", r::recommend);
        s.route("GET", "/v2/orgCat/get", r::interestCategories);
        s.route("POST", "/v2/orgCat/map", r::chooseInterests);
        s.route("GET", "/api/v2/course/content/updates/get/{courseId}", r::updates);
        s.route("POST", "/v2/course/content/updates/accept/{courseId}", r::acceptUpdates);
        return r;
    }

    /** The organisation's students by id, ordered by name. */
    private List<JsonObject> students(int orgId) {
        Map<Integer, JsonObject> byId = new TreeMap<>();
        for (JsonObject u : server.users.values()) {
            if (u.get("orgId").getAsInt() == orgId && u.has("userType") && u.get("userType").getAsInt() == STUDENT) byId.put(u.get("id").getAsInt(), u);
        }
        List<JsonObject> out = new ArrayList<>(byId.values());
        out.sort((a, b) -> a.get("name").getAsString().compareToIgnoreCase(b.get("name").getAsString()));
        return out;
    }

    private static int number(String value, int otherwise) {
        try {
            return value == null ? otherwise : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return Integer.MIN_VALUE;
        }
    }

    // GET v2/course/filters?screenName=recommend&typeId&search&offset&limit: the students filter's page of options
    private StandInServer.Response filters(StandInServer.Request request) {
        if (!"recommend".equals(request.query.get("screenName"))) return null;
        JsonObject user = server.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        if (user.get("userType").getAsInt() != TUTOR) return StandInServer.error(406, "Only a tutor recommends courses");
        int typeId = number(request.query.get("typeId"), FILTER_STUDENTS);
        int offset = number(request.query.get("offset"), 0);
        int limit = number(request.query.get("limit"), 50);
        if (offset < 0 || limit <= 0) return StandInServer.error(400, "Bad page");
        String search = request.query.getOrDefault("search", "").trim().toLowerCase(Locale.ROOT);
        JsonArray filters = new JsonArray();
        if (typeId == FILTER_STUDENTS) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject s : students(user.get("orgId").getAsInt())) {
                if (search.isEmpty() || s.get("name").getAsString().toLowerCase(Locale.ROOT).contains(search)) found.add(s);
            }
            JsonArray options = new JsonArray();
            for (int i = offset; i < Math.min(found.size(), offset + limit); i++) {
                JsonObject option = new JsonObject();
                option.add("id", found.get(i).get("id"));
                option.add("name", found.get(i).get("name"));
                options.add(option);
            }
            JsonObject filter = new JsonObject();
            filter.addProperty("id", FILTER_STUDENTS);
            filter.addProperty("name", "Students");
            filter.add("options", options);
            filters.add(filter);
        }
        JsonObject data = new JsonObject();
        data.add("filters", filters);
        return StandInServer.ok(StandInServer.data(data));
    }

    // POST /v2/course/recommend/notify {courseId, title, message, sendSMS, studentIds}: a tutor's course to the organisation's students
    private StandInServer.Response recommend(StandInServer.Request request) {
        JsonObject user = server.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        if (user.get("userType").getAsInt() != TUTOR) return StandInServer.error(406, "Only a tutor recommends courses");
        JsonObject body = request.bodyObject();
        JsonObject course = body.has("courseId") ? server.store.courses.get(body.get("courseId").getAsInt()) : null;
        if (course == null || course.get("orgId").getAsInt() != user.get("orgId").getAsInt()) return StandInServer.error(406, "No such course");
        String title = body.has("title") && !body.get("title").isJsonNull() ? body.get("title").getAsString().trim() : "";
        if (title.isEmpty()) return StandInServer.error(406, "Give the recommendation a title");
        Set<Integer> ids = new LinkedHashSet<>();
        if (body.has("studentIds") && body.get("studentIds").isJsonArray()) {
            for (JsonElement id : body.getAsJsonArray("studentIds")) ids.add(id.getAsInt());
        }
        if (ids.isEmpty()) return StandInServer.error(406, "Pick at least one student");
        Set<Integer> students = new LinkedHashSet<>();
        for (JsonObject s : students(user.get("orgId").getAsInt())) students.add(s.get("id").getAsInt());
        for (int id : ids) if (!students.contains(id)) return StandInServer.error(406, "User " + id + " is not a student of the organisation");
        JsonObject kept = new JsonObject();
        kept.add("tutorId", user.get("id"));
        kept.add("courseId", course.get("id"));
        kept.addProperty("title", title);
        kept.add("message", body.get("message"));
        kept.addProperty("sendSMS", body.has("sendSMS") && body.get("sendSMS").getAsInt() == 1 ? 1 : 0);
        JsonArray studentIds = new JsonArray();
        for (int id : ids) studentIds.add(id);
        kept.add("studentIds", studentIds);
        recommendations.add(kept);
        JsonObject out = new JsonObject();
        out.addProperty("status", "success");
        out.addProperty("message", course.get("name").getAsString() + " recommended to " + ids.size() + (ids.size() == 1 ? " student" : " students"));
        return StandInServer.ok(out);
    }

    void seed(JsonObject seed) {
        if (seed.has("interestCategories")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("interestCategories").entrySet()) interestCategories.put(Integer.parseInt(e.getKey()), e.getValue().getAsJsonObject());
        }
        if (seed.has("courseUpdates")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("courseUpdates").entrySet()) {
                courseUpdates.put(Integer.parseInt(e.getKey()), e.getValue().getAsJsonArray());
                updatesModified.put(Integer.parseInt(e.getKey()), "2026-12-10T05:30:00.000Z");
            }
        }
        if (seed.has("interests")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("interests").entrySet()) {
                Set<Integer> ids = new LinkedHashSet<>();
                for (JsonElement id : e.getValue().getAsJsonArray()) ids.add(id.getAsInt());
                interests.put(Integer.parseInt(e.getKey()), ids);
            }
        }
    }

    private List<JsonObject> categoriesOf(int orgId) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject org = interestCategories.get(orgId);
        if (org != null && org.has("categories")) for (JsonElement c : org.getAsJsonArray("categories")) out.add(c.getAsJsonObject());
        return out;
    }

    private static int parentOf(JsonObject category) {
        return category.has("parentId") ? category.get("parentId").getAsInt() : 0;
    }

    /** Whether the organisation asks this user for interest categories: a student who has chosen none, of an organisation that has some. */
    public boolean asksInterests(JsonObject user) {
        return user.has("userType") && user.get("userType").getAsInt() == STUDENT && !categoriesOf(user.get("orgId").getAsInt()).isEmpty()
                && !interests.containsKey(user.get("id").getAsInt());
    }

    // GET /v2/orgCat/get?pcIds=[ids]: the categories under the parents given ("[]" or none: the top level), each with hasSubCategory
    private StandInServer.Response interestCategories(StandInServer.Request request) {
        JsonObject user = server.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        List<JsonObject> all = categoriesOf(user.get("orgId").getAsInt());
        Set<Integer> parents = new LinkedHashSet<>();
        String raw = request.query.getOrDefault("pcIds", "[]").replaceAll("[\\[\\]\\s]", "");
        try {
            for (String id : raw.split(",")) if (!id.isEmpty()) parents.add(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            return StandInServer.error(400, "Bad category ids");
        }
        List<String> parentNames = new ArrayList<>();
        for (int id : parents) {
            JsonObject parent = null;
            for (JsonObject c : all) if (c.get("id").getAsInt() == id) parent = c;
            if (parent == null) return StandInServer.error(406, "No category " + id);
            parentNames.add(parent.get("name").getAsString());
        }
        if (parents.isEmpty()) parents.add(0);
        JsonArray categories = new JsonArray();
        for (JsonObject c : all) {
            if (!parents.contains(parentOf(c))) continue;
            boolean hasSub = false;
            for (JsonObject sub : all) if (parentOf(sub) == c.get("id").getAsInt()) hasSub = true;
            JsonObject out = new JsonObject();
            out.add("id", c.get("id"));
            out.add("name", c.get("name"));
            out.addProperty("hasSubCategory", hasSub ? 1 : 0);
            categories.add(out);
        }
        JsonObject org = interestCategories.getOrDefault(user.get("orgId").getAsInt(), new JsonObject());
        JsonObject response = new JsonObject();
        if (parentNames.isEmpty()) {
            if (org.has("heading")) response.add("heading", org.get("heading"));
            if (org.has("subHeading")) response.add("subHeading", org.get("subHeading"));
        } else {
            response.addProperty("heading", String.join(", ", parentNames));
            response.addProperty("subHeading", "Pick the topics you like");
        }
        response.add("categories", categories);
        JsonObject body = new JsonObject();
        body.add("categoryResponse", response);
        return StandInServer.ok(body);
    }

    // POST /v2/orgCat/map {categoryIds}: the user's interests, categories of the organisation without sub-categories
    private synchronized StandInServer.Response chooseInterests(StandInServer.Request request) {
        JsonObject user = server.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject body = request.bodyObject();
        List<JsonObject> all = categoriesOf(user.get("orgId").getAsInt());
        Set<Integer> ids = new LinkedHashSet<>();
        if (body.has("categoryIds") && body.get("categoryIds").isJsonArray()) for (JsonElement id : body.getAsJsonArray("categoryIds")) ids.add(id.getAsInt());
        if (ids.isEmpty()) return StandInServer.error(406, "Pick at least one category");
        for (int id : ids) {
            boolean known = false, hasSub = false;
            for (JsonObject c : all) {
                if (c.get("id").getAsInt() == id) known = true;
                if (parentOf(c) == id) hasSub = true;
            }
            if (!known) return StandInServer.error(406, "No category " + id);
            if (hasSub) return StandInServer.error(406, "Pick a topic under category " + id);
        }
        interests.put(user.get("id").getAsInt(), ids);
        JsonObject response = new JsonObject();
        response.add("deeplink", null);
        JsonObject out = new JsonObject();
        out.addProperty("message", "Saved your " + ids.size() + (ids.size() == 1 ? " interest" : " interests"));
        out.add("categoryResponse", response);
        return StandInServer.ok(out);
    }

    /** The user's organisation's store course of that id (as a path parameter), or null. */
    private JsonObject storeCourse(JsonObject user, String id) {
        JsonObject c;
        try {
            c = server.store.courses.get(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            return null;
        }
        return c != null && c.get("orgId").getAsInt() == user.get("orgId").getAsInt() ? c : null;
    }

    private static boolean isTutorOf(JsonObject user, JsonObject course) {
        return user.has("id") && course.has("tutorId") && course.get("tutorId").getAsInt() == user.get("id").getAsInt();
    }

    // GET v2/course/content/updates/get/{courseId}?limit&offset: a page of the course's updates with the counts by kind (its tutor or a buyer)
    private StandInServer.Response updates(StandInServer.Request request) {
        JsonObject user = server.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject course = storeCourse(user, request.pathParams.get(0));
        if (course == null) return StandInServer.error(406, "No such course");
        if (!isTutorOf(user, course) && !server.store.isBought(user, course.get("id").getAsInt())) return StandInServer.error(406, "Buy the course to see its updates");
        int limit = number(request.query.get("limit"), 20), offset = number(request.query.get("offset"), 0);
        if (limit <= 0 || offset < 0) return StandInServer.error(400, "Bad page");
        JsonArray all = courseUpdates.getOrDefault(course.get("id").getAsInt(), new JsonArray());
        int videos = 0, files = 0, tests = 0;
        for (JsonElement e : all) {
            JsonObject c = e.getAsJsonObject();
            if (c.has("testId")) tests++;
            else if (c.has("videoType") && !c.get("videoType").getAsString().isEmpty()) videos++;
            else files++;
        }
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(all.size(), offset + limit); i++) page.add(all.get(i));
        JsonObject resources = new JsonObject();
        resources.addProperty("videos", videos);
        resources.addProperty("files", files);
        resources.addProperty("tests", tests);
        JsonObject meta = new JsonObject();
        String modified = updatesModified.get(course.get("id").getAsInt());
        if (modified != null) meta.addProperty("lastModified", modified);
        meta.add("resources", resources);
        JsonObject model = new JsonObject();
        model.add("metaData", meta);
        model.add("contentUpdates", page);
        JsonObject body = new JsonObject();
        body.add("courseUpdateBaseModel", model);
        return StandInServer.ok(body);
    }

    // POST /v2/course/content/updates/accept/{courseId}: the course's tutor takes its pending updates into the course
    private synchronized StandInServer.Response acceptUpdates(StandInServer.Request request) {
        JsonObject user = server.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject course = storeCourse(user, request.pathParams.get(0));
        if (course == null) return StandInServer.error(406, "No such course");
        if (!isTutorOf(user, course)) return StandInServer.error(406, "Only the course's tutor accepts its updates");
        JsonArray pending = courseUpdates.remove(course.get("id").getAsInt());
        if (pending == null || pending.size() == 0) return StandInServer.error(406, "No updates to accept");
        updatesModified.put(course.get("id").getAsInt(), java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.MILLIS).toString());
        JsonObject out = new JsonObject();
        out.addProperty("status", "success");
        out.addProperty("message", "Accepted " + pending.size() + (pending.size() == 1 ? " update" : " updates"));
        return StandInServer.ok(out);
    }
}
