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
        s.route("GET", "/api/v2/course/{courseId}", r::detail);
        s.route("POST", "/api/v2/course/cart/subscribe", r::subscribe);
        s.route("POST", "/cams/graph-api", r::coupon);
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

    /** The user's organisation's course of that id, or null. */
    private JsonObject course(JsonObject user, String id) {
        JsonObject c;
        try {
            c = courses.get(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            return null;
        }
        return c != null && c.get("orgId").getAsInt() == user.get("orgId").getAsInt() ? c : null;
    }

    /** The price after discount, in whole rupees. */
    private static long amount(JsonObject c) {
        return Math.round(c.get("price").getAsDouble() - (c.has("discount") ? c.get("discount").getAsDouble() : 0));
    }

    // GET v2/course/{courseId}: the course with its batches (from the batches it names) and whether the user bought it
    private StandInServer.Response detail(StandInServer.Request request) {
        JsonObject user = server.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject c = course(user, request.pathParams.get(0));
        if (c == null) return StandInServer.error(406, "No such course");
        JsonObject out = row(c, user);
        if (c.has("description")) out.add("description", c.get("description"));
        server.manageCourses.addState(c, user, out); // managing a course
        JsonArray batches = new JsonArray();
        if (c.has("batchIds")) {
            for (JsonElement id : c.getAsJsonArray("batchIds")) {
                JsonObject b = server.batches.get(id.getAsInt());
                if (b == null) continue;
                JsonObject batch = new JsonObject();
                batch.add("name", b.get("name"));
                batch.add("course", c.get("name"));
                JsonArray subjects = b.has("subjects") ? b.getAsJsonArray("subjects") : new JsonArray();
                if (subjects.size() > 0) batch.add("subject", subjects.get(0).getAsJsonObject().get("name"));
                JsonObject tutor = new JsonObject();
                if (b.has("ownerName")) tutor.add("name", b.get("ownerName"));
                batch.add("tutor", tutor);
                JsonObject resources = new JsonObject();
                resources.addProperty("videos", 0);
                resources.addProperty("files", 0);
                resources.addProperty("tests", b.has("tests") ? b.getAsJsonArray("tests").size() : 0);
                batch.add("resources", resources);
                batches.add(batch);
            }
        }
        out.add("batches", batches);
        JsonObject courseData = new JsonObject();
        courseData.add("courseDetailModel", out);
        JsonObject body = new JsonObject();
        body.add("courseData", courseData);
        JsonObject overviewModel = server.manageCourses.overview(c); // managing a course: the course as its tutor edits it
        server.overview.overview(user, c).entrySet().forEach(e -> overviewModel.add(e.getKey(), e.getValue())); // overview: as its overview shows it
        body.add("overviewModel", overviewModel);
        return StandInServer.ok(body);
    }

    // POST v2/course/cart/subscribe {courseId, paymentTransactionId, totalAmount}: a course bought once, paid in full
    private synchronized StandInServer.Response subscribe(StandInServer.Request request) {
        JsonObject user = server.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject body = request.bodyObject();
        if (!body.has("courseId") && body.has("orderId")) return null; // an order's checkout: OverviewRoutes
        JsonObject c = body.has("courseId") ? course(user, body.get("courseId").getAsString()) : null;
        if (c == null) return StandInServer.error(406, "No such course");
        int courseId = c.get("id").getAsInt();
        if (isBought(user, courseId)) return StandInServer.error(406, "You already own this course");
        JsonElement transaction = body.get("paymentTransactionId");
        if (transaction == null || transaction.isJsonNull() || transaction.getAsString().isEmpty())
            return StandInServer.error(406, "The payment has no transaction id");
        if (!body.has("totalAmount") || body.get("totalAmount").getAsLong() != amount(c))
            return StandInServer.error(406, "The amount does not match the course's price (" + amount(c) + ")");
        bought.add(user.get("id").getAsInt() + ":" + courseId);
        server.profiles.addPurchase(user.get("id").getAsInt(), courseId, c.get("name").getAsString(), true);
        JsonObject data = new JsonObject();
        data.addProperty("showMessage", true);
        data.addProperty("messageText", "You bought " + c.get("name").getAsString());
        JsonObject out = new JsonObject();
        out.add("subscribeCartDataModel", data);
        return StandInServer.ok(out);
    }

    // POST /cams/graph-api, query "coupon(code:$code)" with {token, code}: the organisation's active coupon of that code
    private StandInServer.Response coupon(StandInServer.Request request) {
        if (request.body == null || !request.body.isJsonObject()) return null;
        JsonObject body = request.body.getAsJsonObject();
        String query = body.has("query") ? body.get("query").getAsString() : "";
        if (!query.contains("coupon(code:$code)") || !query.contains("return {data: {coupon:")) return null;
        JsonObject vars = body.has("variables") && body.get("variables").isJsonObject() ? body.getAsJsonObject("variables") : new JsonObject();
        JsonObject user = vars.has("token") && !vars.get("token").isJsonNull()
                ? server.user(new StandInServer.Request(request.method, request.path, request.query, Map.of("x-access-token", vars.get("token").getAsString()), request.body, request.pathParams))
                : server.user(request);
        if (user == null) return graphError("Not signed in");
        String code = vars.has("code") && !vars.get("code").isJsonNull() ? vars.get("code").getAsString().trim() : "";
        if (code.isEmpty()) return graphError("Enter a coupon code");
        for (JsonObject c : server.coupons.coupons.getOrDefault(user.get("orgId").getAsInt(), List.of())) {
            if (c.get("isDeleted").getAsBoolean() || !c.get("code").getAsString().equalsIgnoreCase(code)) continue;
            if (!c.get("isActive").getAsBoolean()) return graphError("The coupon " + code + " is not active");
            JsonObject coupon = new JsonObject();
            coupon.add("id", c.get("id"));
            JsonObject data = new JsonObject();
            data.add("coupon", coupon);
            return StandInServer.ok(StandInServer.data(data));
        }
        return graphError("No coupon with code " + code);
    }

    private static StandInServer.Response graphError(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject body = new JsonObject();
        body.add("errors", errors);
        return StandInServer.ok(body);
    }
}
