package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The tutor's coupons on the graph endpoint (POST /cams/graph-api): the list (search, paging),
 * one coupon's details, its limits and minimum cart value, activating or deactivating one,
 * its history of changes, the students who used it and deleting one, answered in the shape the queries' mappers give.
 * Coupons are kept per organisation; the signed-in user comes from the variables' token. A query
 * this class does not know is passed on (null) to the next route of the path.
 */
public final class CouponRoutes {

    private final StandInServer server;
    /** By org id: {id, name, code, amount, discountType FLAT|PERCENT, isActive, isDeleted, redemptions: [...]}. */
    public final Map<Integer, List<JsonObject>> coupons = new ConcurrentHashMap<>();
    private int nextId = 1;

    private CouponRoutes(StandInServer server) {
        this.server = server;
    }

    static CouponRoutes register(StandInServer s) {
        CouponRoutes routes = new CouponRoutes(s);
        s.route("POST", "/cams/graph-api", routes::graph);
        return routes;
    }

    /** Stores a new coupon for the organisation (active, not deleted, unused); an existing code is refused. */
    public synchronized JsonObject create(int orgId, String name, String code, int amount, String discountType) {
        if (find(orgId, code) != null) throw new IllegalArgumentException("Coupon code " + code + " exists");
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId++);
        c.addProperty("name", name);
        c.addProperty("code", code);
        c.addProperty("amount", amount);
        c.addProperty("discountType", discountType);
        c.addProperty("isActive", true);
        c.addProperty("isDeleted", false);
        c.add("redemptions", new JsonArray());
        coupons.computeIfAbsent(orgId, k -> Collections.synchronizedList(new ArrayList<>())).add(c);
        return c;
    }

    private JsonObject find(int orgId, String code) {
        for (JsonObject c : coupons.getOrDefault(orgId, List.of())) {
            if (!c.get("isDeleted").getAsBoolean() && c.get("code").getAsString().equalsIgnoreCase(code)) return c;
        }
        return null;
    }

    private synchronized StandInServer.Response graph(StandInServer.Request request) {
        if (request.body == null || !request.body.isJsonObject()) return null;
        JsonObject body = request.body.getAsJsonObject();
        String query = body.has("query") ? body.get("query").getAsString() : "";
        if (query.contains("coursePrice(") || query.contains("couponApplyAndRemove(")) return null; // a course's coupons: OverviewRoutes
        JsonObject vars = body.has("variables") && body.get("variables").isJsonObject() ? body.getAsJsonObject("variables") : new JsonObject();
        boolean list = query.contains("coupons(limit");
        boolean update = query.contains("update(isActive");
        boolean delete = query.contains("deleteCoupon");
        boolean detail = query.contains("minimumCartValueAllowed\n") && query.contains("createdBy");
        boolean history = query.contains("updateHistory");
        boolean students = query.contains("users(limit");
        String limit = query.contains("update(totalLimit") ? "totalLimit" : query.contains("update(userLimit") ? "userLimit"
                : query.contains("update(minimumCartValueAllowed") ? "minimumCartValueAllowed" : null;
        if (!list && !update && !delete && !detail && !history && !students && limit == null) return null;
        JsonObject user = tokenUser(request, vars);
        if (user == null) return graphError("Not signed in");
        int orgId = user.get("orgId").getAsInt();
        if (list) return StandInServer.ok(page(orgId, vars));
        JsonObject coupon = find(orgId, string(vars, "code"));
        if (students && coupon == null) {
            JsonObject none = new JsonObject();
            none.add("coupon", com.google.gson.JsonNull.INSTANCE);
            return data(none);
        }
        if (detail) return data(coupon == null ? com.google.gson.JsonNull.INSTANCE : detail(coupon, user));
        if (coupon == null) return graphError("No coupon with code " + string(vars, "code"));
        if (history) return data(history(coupon));
        if (students) return data(students(coupon, vars));
        if (limit != null) {
            JsonElement before = coupon.get(limit);
            String refused = setLimit(coupon, limit, vars.get(limit));
            if (refused == null) record(coupon, limit, before, coupon.get(limit), user);
            if (refused != null) return graphError(refused);
            JsonObject id = new JsonObject();
            id.add("id", coupon.get("id"));
            return data(id);
        }
        if (delete) {
            coupon.addProperty("isDeleted", true);
            JsonObject done = new JsonObject();
            done.addProperty("deleteCoupon", true);
            return data(done);
        }
        JsonElement wasActive = coupon.get("isActive");
        coupon.addProperty("isActive", vars.has("isActive") && !vars.get("isActive").isJsonNull() && vars.get("isActive").getAsBoolean());
        record(coupon, "isActive", wasActive, coupon.get("isActive"), user);
        JsonObject id = new JsonObject();
        id.add("id", coupon.get("id"));
        return data(id);
    }

    /** Adds a change {key, oldVal, newVal, updatedBy {id, name}, updatedAt (epoch seconds)} to the coupon's history. */
    private static void record(JsonObject c, String key, JsonElement oldVal, JsonElement newVal, JsonObject user) {
        if (!c.has("updateHistory")) c.add("updateHistory", new JsonArray());
        JsonObject change = new JsonObject();
        change.addProperty("key", key);
        change.add("oldVal", oldVal == null ? com.google.gson.JsonNull.INSTANCE : oldVal);
        change.add("newVal", newVal);
        JsonObject by = new JsonObject();
        by.add("id", user.get("id"));
        by.add("name", user.get("name"));
        change.add("updatedBy", by);
        change.addProperty("updatedAt", System.currentTimeMillis() / 1000);
        c.getAsJsonArray("updateHistory").add(change);
    }

    /**
     * The history as its mapper shapes it (CouponHistoryModel rows, oldest first): one row per change,
     * "Total uses: Unlimited -> 50 (by Asha Rao)"; a limit of null reads Unlimited.
     */
    private static JsonArray history(JsonObject c) {
        JsonArray rows = new JsonArray();
        if (!c.has("updateHistory")) return rows;
        for (JsonElement e : c.getAsJsonArray("updateHistory")) {
            JsonObject change = e.getAsJsonObject();
            String key = change.get("key").getAsString();
            JsonObject row = new JsonObject();
            row.addProperty("updateType", switch (key) {
                case "totalLimit" -> "Total uses";
                case "userLimit" -> "Uses per student";
                case "minimumCartValueAllowed" -> "Minimum cart value";
                default -> "Active";
            });
            row.addProperty("updateDescription", shown(change.get("oldVal")) + " -> " + shown(change.get("newVal"))
                    + " (by " + change.getAsJsonObject("updatedBy").get("name").getAsString() + ")");
            row.addProperty("dotColor", key.equals("isActive") ? "#52B062" : "#009AE0");
            row.addProperty("updatedAt", change.get("updatedAt").getAsString());
            rows.add(row);
        }
        return rows;
    }

    private static String shown(JsonElement value) {
        if (value == null || value.isJsonNull()) return "Unlimited";
        if (value.getAsJsonPrimitive().isBoolean()) return value.getAsBoolean() ? "Yes" : "No";
        return value.getAsJsonPrimitive().isNumber() ? String.valueOf(value.getAsNumber().intValue()) : value.getAsString();
    }

    /**
     * {coupon: {name, couponType, userCount, users}}: the distinct students among the coupon's
     * redemptions ({studentId, name, mobile}), in the order of their first use, from offset, at most limit.
     */
    private static JsonObject students(JsonObject c, JsonObject vars) {
        Map<Integer, JsonObject> users = new java.util.LinkedHashMap<>();
        for (JsonElement e : c.getAsJsonArray("redemptions")) {
            JsonObject r = e.getAsJsonObject();
            users.computeIfAbsent(r.get("studentId").getAsInt(), id -> {
                JsonObject u = new JsonObject();
                u.addProperty("id", id);
                u.add("name", r.get("name"));
                u.add("mobile", r.get("mobile"));
                return u;
            });
        }
        List<JsonObject> all = new ArrayList<>(users.values());
        int offset = vars.has("offset") ? vars.get("offset").getAsInt() : 0;
        int limit = vars.has("limit") ? vars.get("limit").getAsInt() : 20;
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(all.size(), offset + limit); i++) page.add(all.get(i));
        JsonObject coupon = new JsonObject();
        coupon.add("name", c.get("name"));
        coupon.addProperty("couponType", "ALL");
        coupon.addProperty("userCount", all.size());
        coupon.add("users", page);
        JsonObject data = new JsonObject();
        data.add("coupon", coupon);
        return data;
    }

    /** The coupon as the detail query's mapper shapes it (md.CouponDetailResponse.Data). */
    private static JsonObject detail(JsonObject c, JsonObject user) {
        JsonObject d = new JsonObject();
        for (String key : new String[]{"code", "name", "amount", "totalLimit", "userLimit", "minimumCartValueAllowed", "isActive"}) {
            if (c.has(key)) d.add(key, c.get(key));
        }
        d.add("type", c.get("discountType"));
        d.addProperty("redeemCount", c.getAsJsonArray("redemptions").size());
        if (c.has("createdBy")) {
            JsonObject by = c.getAsJsonObject("createdBy");
            boolean self = by.get("id").getAsInt() == user.get("id").getAsInt();
            d.addProperty("createdBy", "Created by " + by.get("name").getAsString() + (self ? " (Self)" : ""));
        }
        return d;
    }

    /**
     * Sets one of the limits, or says why the value is refused: the total uses may not fall below
     * the uses made nor below the uses per student; uses per student are at least 1 and at most the
     * total; the minimum cart value is not negative and, for a flat discount, not below the discount.
     * A null total or per-student limit means no limit.
     */
    private static String setLimit(JsonObject c, String field, JsonElement value) {
        boolean none = value == null || value.isJsonNull();
        int used = c.getAsJsonArray("redemptions").size();
        if (field.equals("totalLimit") && !none) {
            int total = value.getAsInt();
            if (total < 1) return "Total uses must be at least 1";
            if (total < used) return "Total uses cannot be less than the " + used + " uses already made";
            if (c.has("userLimit") && !c.get("userLimit").isJsonNull() && total < c.get("userLimit").getAsInt())
                return "Total uses cannot be less than the uses per student";
        } else if (field.equals("userLimit") && !none) {
            int perStudent = value.getAsInt();
            if (perStudent < 1) return "Uses per student must be at least 1";
            if (c.has("totalLimit") && !c.get("totalLimit").isJsonNull() && perStudent > c.get("totalLimit").getAsInt())
                return "Uses per student cannot be more than the total uses";
        } else if (field.equals("minimumCartValueAllowed")) {
            float min = none ? 0 : value.getAsFloat();
            if (min < 0) return "Minimum cart value cannot be negative";
            if ("FLAT".equals(c.get("discountType").getAsString()) && min < c.get("amount").getAsFloat())
                return "Minimum cart value cannot be less than the discount of " + c.get("amount").getAsInt();
        }
        c.add(field, none ? com.google.gson.JsonNull.INSTANCE : value);
        return null;
    }

    /** The org's coupons (newest first) whose name or code holds the search, from offset, at most limit. */
    private JsonObject page(int orgId, JsonObject vars) {
        String search = string(vars, "search");
        String q = search == null ? "" : search.toLowerCase(Locale.ROOT);
        int offset = vars.has("offset") ? vars.get("offset").getAsInt() : 0;
        int limit = vars.has("limit") ? vars.get("limit").getAsInt() : 20;
        List<JsonObject> found = new ArrayList<>();
        List<JsonObject> all = new ArrayList<>(coupons.getOrDefault(orgId, List.of()));
        Collections.reverse(all);
        for (JsonObject c : all) {
            if (c.get("isDeleted").getAsBoolean()) continue;
            if (c.get("name").getAsString().toLowerCase(Locale.ROOT).contains(q)
                    || c.get("code").getAsString().toLowerCase(Locale.ROOT).contains(q)) found.add(c);
        }
        JsonArray items = new JsonArray();
        for (int i = offset; i < Math.min(found.size(), offset + limit); i++) items.add(card(found.get(i)));
        JsonObject data = new JsonObject();
        data.add("coupons", items);
        data.addProperty("totalCount", found.size());
        JsonObject body = new JsonObject();
        body.add("data", data);
        return body;
    }

    /** A coupon as the list's mapper shapes it (CouponListingModel). */
    private static JsonObject card(JsonObject c) {
        boolean active = c.get("isActive").getAsBoolean();
        int used = c.getAsJsonArray("redemptions").size();
        JsonObject card = new JsonObject();
        card.addProperty("discountAmount", "PERCENT".equals(c.get("discountType").getAsString())
                ? c.get("amount").getAsInt() + "% OFF" : "Rs " + c.get("amount").getAsInt() + " OFF");
        card.add("couponType", label("All students", "#3F51B5"));
        card.add("status", active ? label("Active", "#52B062") : label("Inactive", "#9E9E9E"));
        card.addProperty("couponName", c.get("name").getAsString());
        JsonObject code = new JsonObject();
        code.addProperty("label", "Code");
        code.addProperty("code", c.get("code").getAsString());
        card.add("codeModel", code);
        card.addProperty("usageHistory", "Used " + used + (used == 1 ? " time" : " times"));
        card.addProperty("isActive", active);
        return card;
    }

    private static JsonObject label(String name, String color) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("color", color);
        return o;
    }

    private JsonObject tokenUser(StandInServer.Request request, JsonObject vars) {
        String token = string(vars, "token");
        if (token == null) return server.user(request);
        return server.user(new StandInServer.Request(request.method, request.path, request.query,
                Map.of("x-access-token", token), request.body, request.pathParams));
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static StandInServer.Response data(JsonElement data) {
        JsonObject body = new JsonObject();
        body.add("data", data);
        return StandInServer.ok(body);
    }

    /** A GraphQL error: status 200 with errors[0].message, as the presenters read it. */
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
