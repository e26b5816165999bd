package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A store course's recommended bundle (the courses are StoreRoutes'; seed "courseBundles": a course
 * id and the ids of the courses recommended with it): the bundle as a user sees it (the course and
 * its recommended courses the user does not own), the coupons of a bundle's courses on the graph
 * endpoint, an order for several of a bundle's courses at the sum of their prices after discount,
 * and completing that order with its payment, which makes every course of it the user's. An order
 * or a payment for one course is OverviewRoutes'.
 */
public final class BundleRoutes {

    private final StandInServer server;
    /** By course id: the ids of the courses recommended with it. */
    public final Map<Integer, List<Integer>> bundles = new ConcurrentHashMap<>();
    /** By order id: {orderId, userId, courseIds: [ids], amount, paid}. */
    public final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    private int nextId = 1;

    private BundleRoutes(StandInServer server) {
        this.server = server;
    }

    static BundleRoutes register(StandInServer s) {
        BundleRoutes r = new BundleRoutes(s);
        s.route("GET", "/api/v2/course/recommended/courses", r::bundle);
        s.route("POST", "/cams/graph-api", r::coupons);
        s.route("POST", "/api/v2/course/order/create", r::createOrder);
        s.route("POST", "/api/v2/course/cart/subscribe", r::subscribe);
        return r;
    }

    void seed(JsonObject seed) {
        if (!seed.has("courseBundles")) return;
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("courseBundles").entrySet()) {
            List<Integer> ids = new ArrayList<>();
            for (JsonElement id : e.getValue().getAsJsonArray()) ids.add(id.getAsInt());
            bundles.put(Integer.parseInt(e.getKey()), ids);
        }
    }

    /** The user's organisation's store course of that id, or null. */
    private JsonObject course(JsonObject user, String id) {
        JsonObject c;
        try {
            c = server.store.courses.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
        return c != null && c.get("orgId").getAsInt() == user.get("orgId").getAsInt() ? c : null;
    }

    private static long price(JsonObject course) {
        return Math.round(course.get("price").getAsDouble() - (course.has("discount") ? course.get("discount").getAsDouble() : 0));
    }

    private static JsonObject body(StandInServer.Request request) {
        return request.bodyObject();
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    // GET v2/course/recommended/courses?courseId: data = {id: course} of the course (isPrimary, unless
    // the user owns it) and its recommended courses the user does not own; {} when none is left
    private synchronized StandInServer.Response bundle(StandInServer.Request request) {
        JsonObject user = server.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject primary = course(user, request.query.get("courseId"));
        if (primary == null) return StandInServer.error(406, "No such course");
        JsonObject data = new JsonObject();
        for (int id : bundles.getOrDefault(primary.get("id").getAsInt(), List.of())) {
            JsonObject c = course(user, String.valueOf(id));
            if (c != null && !server.store.isBought(user, id)) data.add(String.valueOf(id), row(c, false));
        }
        if (data.size() > 0 && !server.store.isBought(user, primary.get("id").getAsInt())) {
            JsonObject withPrimary = new JsonObject();
            withPrimary.add(primary.get("id").getAsString(), row(primary, true));
            for (Map.Entry<String, JsonElement> e : data.entrySet()) withPrimary.add(e.getKey(), e.getValue());
            data = withPrimary;
        }
        return StandInServer.ok(StandInServer.data(data));
    }

    private static JsonObject row(JsonObject c, boolean primary) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"id", "name", "price", "discount"}) if (c.has(key)) row.add(key, c.get(key));
        row.addProperty("isPrimary", primary);
        return row;
    }

    // POST /cams/graph-api, the bundle's coupons (isBundlingCourse): the organisation's active coupons for any of courseIds
    private synchronized StandInServer.Response coupons(StandInServer.Request request) {
        JsonObject body = body(request);
        JsonObject vars = body.has("variables") && body.get("variables").isJsonObject() ? body.getAsJsonObject("variables") : new JsonObject();
        if (!string(body, "query").contains("coursePrice(courseIds: $courseIds") || !"true".equals(string(vars, "isBundlingCourse"))) return null;
        JsonObject user = server.sessions.get(string(vars, "token"));
        JsonObject out = new JsonObject();
        if (user == null) {
            JsonObject error = new JsonObject();
            error.addProperty("message", "Not signed in");
            JsonArray errors = new JsonArray();
            errors.add(error);
            out.add("errors", errors);
            return StandInServer.ok(out);
        }
        Set<Integer> ids = new LinkedHashSet<>();
        if (vars.has("courseIds")) for (JsonElement id : vars.getAsJsonArray("courseIds")) {
            JsonObject c = course(user, id.getAsString());
            if (c != null) ids.add(c.get("id").getAsInt());
        }
        JsonArray rows = new JsonArray();
        for (JsonObject c : server.coupons.coupons.getOrDefault(user.get("orgId").getAsInt(), List.of())) {
            if (c.get("isDeleted").getAsBoolean() || !c.get("isActive").getAsBoolean()) continue;
            boolean applies = !c.has("courseIds");
            if (!applies) for (JsonElement id : c.getAsJsonArray("courseIds")) applies |= ids.contains(id.getAsInt());
            if (!applies) continue;
            JsonObject coupon = new JsonObject();
            coupon.addProperty("id", c.get("id").getAsString());
            coupon.add("code", c.get("code"));
            coupon.add("name", c.get("name"));
            JsonObject row = new JsonObject();
            row.add("coupon", coupon);
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("coupons", rows);
        out.add("data", data);
        return StandInServer.ok(out);
    }

    /**
     * POST v2/course/order/create {courseList: [ids], currentAmount, isCouponApplied, ...} with more
     * than one course: one of them and courses recommended with it, none owned by the user, at the
     * sum of their prices after discount (currentAmount must be that sum); no coupon applies to a bundle.
     */
    private synchronized StandInServer.Response createOrder(StandInServer.Request request) {
        JsonObject body = body(request);
        JsonArray list = body.has("courseList") && body.get("courseList").isJsonArray() ? body.getAsJsonArray("courseList") : new JsonArray();
        if (list.size() < 2) return null;
        JsonObject user = server.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        Set<Integer> ids = new LinkedHashSet<>();
        long amount = 0;
        for (JsonElement e : list) {
            JsonObject c = course(user, e.getAsString());
            if (c == null) return StandInServer.error(406, "No such course");
            int id = c.get("id").getAsInt();
            if (server.store.isBought(user, id)) return StandInServer.error(406, "You already own " + c.get("name").getAsString());
            if (ids.add(id)) amount += price(c);
        }
        boolean bundled = false;
        for (int id : ids) {
            List<Integer> with = bundles.getOrDefault(id, List.of());
            boolean all = true;
            for (int other : ids) all &= other == id || with.contains(other);
            bundled |= all;
        }
        if (!bundled) return StandInServer.error(406, "These courses are not recommended together");
        if (body.has("isCouponApplied") && body.get("isCouponApplied").getAsInt() == 1) return StandInServer.error(406, "A coupon does not apply to a bundle");
        if (!body.has("currentAmount") || body.get("currentAmount").isJsonNull() || body.get("currentAmount").getAsLong() != amount)
            return StandInServer.error(406, "The price to pay is " + amount);
        JsonObject order = new JsonObject();
        order.addProperty("orderId", "bundle_order_" + nextId++);
        order.add("userId", user.get("id"));
        JsonArray courseIds = new JsonArray();
        ids.forEach(courseIds::add);
        order.add("courseIds", courseIds);
        order.addProperty("amount", amount);
        order.addProperty("paid", false);
        orders.put(order.get("orderId").getAsString(), order);
        JsonObject data = new JsonObject();
        data.add("orderId", order.get("orderId"));
        return StandInServer.ok(StandInServer.data(data));
    }

    /** POST v2/course/cart/subscribe {orderId, paymentTransactionId, totalAmount} of a bundle order: paid in full, once, its courses are the user's. */
    private synchronized StandInServer.Response subscribe(StandInServer.Request request) {
        JsonObject body = body(request);
        JsonObject order = orders.get(string(body, "orderId"));
        if (order == null) return null;
        JsonObject user = server.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        if (order.get("userId").getAsInt() != user.get("id").getAsInt()) return StandInServer.error(406, "No such order");
        if (order.get("paid").getAsBoolean()) return StandInServer.error(406, "The order is paid already");
        if (string(body, "paymentTransactionId").isEmpty()) return StandInServer.error(406, "The payment has no transaction id");
        if (!body.has("totalAmount") || body.get("totalAmount").getAsLong() != order.get("amount").getAsLong())
            return StandInServer.error(406, "The amount paid does not match the order (" + order.get("amount").getAsLong() + ")");
        order.addProperty("paid", true);
        order.add("paymentTransactionId", body.get("paymentTransactionId"));
        for (JsonElement id : order.getAsJsonArray("courseIds")) {
            JsonObject c = server.store.courses.get(id.getAsInt());
            server.store.bought.add(user.get("id").getAsInt() + ":" + id.getAsInt());
            server.profiles.addPurchase(user.get("id").getAsInt(), id.getAsInt(), c.get("name").getAsString(), true);
        }
        JsonObject data = new JsonObject();
        data.addProperty("showMessage", false);
        JsonObject out = new JsonObject();
        out.add("subscribeCartDataModel", data);
        return StandInServer.ok(out);
    }
}
