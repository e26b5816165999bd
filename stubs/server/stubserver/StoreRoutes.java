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
import java.util.concurrent.ConcurrentHashMap;

/**
 * The store: an organisation's courses for sale (seed "storeCourses": id, orgId, tutorId, name,
 * price, discount, category, tags), its tabs (All, then one per category of its courses) and a
 * tab's courses in pages with a search on the name. A course the user bought shows as purchased.
 */
public final class StoreRoutes {

    private final StandInServer server;
    /** By course id. */
    public final Map<Integer, JsonObject> courses = new ConcurrentHashMap<>();
    /** "userId:courseId" of the courses bought. */
    public final Set<String> bought = ConcurrentHashMap.newKeySet();

    private StoreRoutes(StandInServer server) {
        this.server = server;
    }

    static StoreRoutes register(StandInServer s) {
        StoreRoutes r = new StoreRoutes(s);
        s.route("GET", "/api/v2/course/coursesTabList", r::tabs);
        s.route("GET", "/api/v2/courses", r::list);
        return r;
    }

    /** "storeCourses" of the seed, and the paid "purchases" as bought. */
    void seed(JsonObject seed) {
        if (seed.has("storeCourses")) {
            for (JsonElement e : seed.getAsJsonArray("storeCourses")) courses.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        if (seed.has("purchases")) {
            for (JsonElement e : seed.getAsJsonArray("purchases")) {
                JsonObject p = e.getAsJsonObject();
                if (!p.has("paid") || p.get("paid").getAsBoolean()) bought.add(p.get("userId").getAsInt() + ":" + p.get("courseId").getAsInt());
            }
        }
    }

    private List<JsonObject> ofOrg(int orgId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : courses.values()) if (c.get("orgId").getAsInt() == orgId) out.add(c);
        out.sort((a, b) -> Integer.compare(a.get("id").getAsInt(), b.get("id").getAsInt()));
        return out;
    }

    // GET v2/course/coursesTabList: All, then the categories of the organisation's courses
    private StandInServer.Response tabs(StandInServer.Request request) {
        JsonObject user = server.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        Set<String> categories = new LinkedHashSet<>();
        for (JsonObject c : ofOrg(user.get("orgId").getAsInt())) if (c.has("category")) categories.add(c.get("category").getAsString());
        JsonArray tabs = new JsonArray();
        if (!categories.isEmpty()) tabs.add(tab("All", "all"));
        for (String c : categories) tabs.add(tab(c, c.toLowerCase(Locale.ROOT)));
        JsonObject data = new JsonObject();
        data.add("tabs", tabs);
        return StandInServer.ok(StandInServer.data(data));
    }

    private static JsonObject tab(String name, String category) {
        JsonObject t = new JsonObject();
        t.addProperty("tabName", name);
        t.addProperty("tabCategory", category);
        return t;
    }

    // GET v2/courses?tabCategoryId&search&limit&offset: a page of the tab's courses whose name holds the search
    private StandInServer.Response list(StandInServer.Request request) {
        JsonObject user = server.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        String tab = request.query.get("tabCategoryId");
        String search = request.query.get("search");
        int limit = Integer.parseInt(request.query.getOrDefault("limit", "20"));
        int offset = Integer.parseInt(request.query.getOrDefault("offset", "0"));
        if (limit <= 0 || offset < 0) return StandInServer.error(400, "Bad page");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : ofOrg(user.get("orgId").getAsInt())) {
            if (tab != null && !tab.equals("all") && !(c.has("category") && c.get("category").getAsString().equalsIgnoreCase(tab))) continue;
            if (search != null && !search.isEmpty() && !c.get("name").getAsString().toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT))) continue;
            found.add(c);
        }
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(found.size(), offset + limit); i++) page.add(row(found.get(i), user));
        JsonObject courseList = new JsonObject();
        courseList.add("courses", page);
        JsonObject body = new JsonObject();
        body.add("courseList", courseList);
        return StandInServer.ok(body);
    }

    /** A course as a list row: id, name, price, discount, tags and whether the user bought it. */
    private JsonObject row(JsonObject c, JsonObject user) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "name", "price", "discount", "thumbnail"}) if (c.has(key)) out.add(key, c.get(key));
        if (c.has("tags")) out.add("courseTags", c.get("tags"));
        out.addProperty("isPurchased", isBought(user, c.get("id").getAsInt()) ? 1 : 0);
        return out;
    }

    boolean isBought(JsonObject user, int courseId) {
        return user.has("id") && bought.contains(user.get("id").getAsInt() + ":" + courseId);
    }
}
