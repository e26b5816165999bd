/*
 * Keeps courses' likes, library entries, live classes, coupon redemptions, orders and content
 * views in memory and answers the routes that register wires to them, after seed loads lives and
 * organisation gateways. The graph handler picks coupon listing, apply, reverse or best by
 * fragments of the query text and reports failures as an errors array with status 200. Checkout
 * runs in order: createOrder stores an unpaid order at price less discount less the claimed
 * coupon, rounded, signedPayload finds it by course and gateway and hashes id, amount and gateway,
 * and subscribe, given the matching totalAmount, marks it paid and the redemption REDEEMED.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A store course's overview and checkout (the courses are StoreRoutes'): the overview of a course
 * for the user (like, library, price to pay after the coupon claimed), the course's coupons on the
 * graph endpoint (tutor's and student's lists, the claimed one, apply, reverse, the best one), its
 * upcoming live classes (a tutor starts one), likes and the library, and the checkout (the
 * organisation's gateways are HomeRoutes', seed "paymentGateways"): an order at the price to pay, a cart for a
 * gateway with its signed payload, and subscribing after the payment, which uses up the coupon.
 */
public final class OverviewRoutes {

    private final StandInServer server;
    /** Coupon redemptions: {id, userId, courseId, couponId, code, state CLAIMED|REVERSED|REDEEMED}. */
    public final List<JsonObject> redemptions = new ArrayList<>();
    /** "userId:courseId" -> like status (1 liked, 0 not). */
    public final Map<String, Integer> likes = new ConcurrentHashMap<>();
    /** "userId:courseId" of the courses added to the user's library. */
    public final Set<String> library = ConcurrentHashMap.newKeySet();
    /** By course id: its live classes {id, title, startTime, isLive}, seed "courseLives". */
    public final Map<Integer, JsonArray> lives = new ConcurrentHashMap<>();
    /** By order id: {orderId, gatewayOrderId, userId, courseId, amount, redemptionId, gatewayCode, paid}. */
    public final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    /** The content views logged: {userId, courseId, contentId, contentType}. */
    public final List<JsonObject> contentViews = new ArrayList<>();
    private int nextId = 1;

    private OverviewRoutes(StandInServer server) {
        this.server = server;
    }

    static OverviewRoutes register(StandInServer s) {
        OverviewRoutes r = new OverviewRoutes(s);
        s.route("POST", "/cams/graph-api", r::graph);
        s.route("GET", "/api/v2/course/live/upcoming", r::upcoming);
        s.route("POST", "/api/v2/course/live/start/{courseId}", r::startLive);
        s.route("POST", "/api/v2/course/live/agora/start/{courseId}", r::startLive);
        s.route("POST", "/v2/course/like/update", r::like);
        s.route("POST", "/v2/course/shared/addCourseToLibrary", r::addToLibrary);
        s.route("POST", "/api/v2/event/{courseId}", r::logView);
        s.route("POST", "/api/v2/course/order/create", r::createOrder);
        s.route("POST", "/api/v2/course/cart/addNew", r::createOrder);
        s.route("POST", "/api/v2/course/cart/signedPayload", r::signedPayload);
        s.route("POST", "/api/v2/course/cart/subscribe", r::subscribe);
        return r;
    }

    void seed(JsonObject seed) {
        if (seed.has("courseLives")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("courseLives").entrySet()) {
                JsonArray list = new JsonArray();
                for (JsonElement l : e.getValue().getAsJsonArray()) {
                    JsonObject live = l.getAsJsonObject().deepCopy();
                    live.addProperty("id", nextId++);
                    if (!live.has("isLive")) live.addProperty("isLive", 0);
                    list.add(live);
                }
                lives.put(Integer.parseInt(e.getKey()), list);
            }
        }
        if (seed.has("paymentGateways")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("paymentGateways").entrySet()) server.home.org(Integer.parseInt(e.getKey())).gateways.addAll(e.getValue().getAsJsonArray());
        }
    }

    // ---- the overview (answered with the course's detail, GET v2/course/{courseId}) ----

    /** The course as the user's overview shows it; payable is the price after its discount and the claimed coupon. */
    synchronized JsonObject overview(JsonObject user, JsonObject course) {
        int userId = user.get("id").getAsInt();
        int courseId = course.get("id").getAsInt();
        JsonObject o = new JsonObject();
        o.add("id", course.get("id"));
        o.add("name", course.get("name"));
        o.add("price", course.get("price"));
        o.addProperty("discount", course.has("discount") ? course.get("discount").getAsDouble() : 0);
        o.addProperty("likeStatus", likes.getOrDefault(userId + ":" + courseId, 0));
        o.addProperty("isPurchased", server.store.isBought(user, courseId) ? 1 : 0);
        o.addProperty("inLibrary", library.contains(userId + ":" + courseId) ? 1 : 0);
        JsonObject claimed = claimed(userId, courseId);
        o.addProperty("payable", payable(user, course, claimed == null ? null : coupon(user, claimed.get("code").getAsString())));
        return o;
    }

    private static long price(JsonObject course) {
        return Math.round(course.get("price").getAsDouble() - (course.has("discount") ? course.get("discount").getAsDouble() : 0));
    }

    /** What the coupon takes off the course's price: a percent of it or a flat sum, at most the price. */
    private static long couponDiscount(JsonObject course, JsonObject coupon) {
        if (coupon == null) return 0;
        long price = price(course);
        long off = "PERCENT".equals(coupon.get("discountType").getAsString())
                ? price * coupon.get("amount").getAsLong() / 100 : coupon.get("amount").getAsLong();
        return Math.min(off, price);
    }

    private long payable(JsonObject user, JsonObject course, JsonObject coupon) {
        return price(course) - couponDiscount(course, coupon);
    }

    // ---- coupons on the graph endpoint ----

    private synchronized StandInServer.Response graph(StandInServer.Request request) {
        if (request.body == null || !request.body.isJsonObject()) return null;
        JsonObject body = request.body.getAsJsonObject();
        String query = body.has("query") ? body.get("query").getAsString() : "";
        boolean studentList = query.contains("couponApplyAndRemove(");
        boolean claimedQuery = !studentList && query.contains("redeems(courseIds: [$courseId], state: CLAIMED)");
        boolean tutorList = query.contains("courseOverview(") && query.contains("tutor {");
        boolean apply = query.contains("redeem(courseIds:[$courseId]");
        boolean reverse = query.contains("reverse(reason:");
        boolean best = query.contains("optimumCoupon(");
        if (!studentList && !claimedQuery && !tutorList && !apply && !reverse && !best) return null;
        JsonObject vars = body.has("variables") && body.get("variables").isJsonObject() ? body.getAsJsonObject("variables") : new JsonObject();
        JsonObject user = vars.has("token") && !vars.get("token").isJsonNull() ? server.sessions.get(vars.get("token").getAsString()) : null;
        if (user == null) return graphError("Not signed in");
        if (best) return best(user, vars);
        if (reverse) return reverse(user, vars);
        JsonObject course = course(user, string(vars, "courseId"));
        if (course == null) return graphError("No such course");
        if (apply) return apply(user, course, vars);
        int courseId = course.get("id").getAsInt();
        JsonObject claimed = claimed(user.get("id").getAsInt(), courseId);
        JsonArray rows = new JsonArray();
        int total = 0;
        if (claimedQuery) {
            if (claimed != null) rows.add(row(coupon(user, claimed.get("code").getAsString()), claimed));
        } else {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject c : server.coupons.coupons.getOrDefault(user.get("orgId").getAsInt(), List.of())) {
                if (c.get("isDeleted").getAsBoolean() || (studentList && !c.get("isActive").getAsBoolean()) || !appliesTo(c, courseId)) continue;
                all.add(c);
            }
            total = all.size();
            int offset = vars.has("offset") ? vars.get("offset").getAsInt() : 0;
            int limit = vars.has("limit") ? vars.get("limit").getAsInt() : 20;
            for (int i = offset; i < Math.min(all.size(), offset + limit); i++) {
                JsonObject c = all.get(i);
                rows.add(row(c, claimed != null && claimed.get("couponId").getAsInt() == c.get("id").getAsInt() ? claimed : null));
            }
        }
        JsonObject data = new JsonObject();
        data.add("coupons", rows);
        data.addProperty("totalCount", total);
        JsonObject label = new JsonObject();
        if (claimed != null) label.add("redeemId", claimed.get("id"));
        data.add("label", label);
        return StandInServer.ok(StandInServer.data(data));
    }

    private static JsonObject row(JsonObject c, JsonObject redemption) {
        JsonObject coupon = new JsonObject();
        coupon.addProperty("id", c.get("id").getAsString());
        coupon.add("code", c.get("code"));
        coupon.add("name", c.get("name"));
        if (redemption != null) coupon.add("redeemId", redemption.get("id"));
        JsonObject row = new JsonObject();
        row.add("coupon", coupon);
        return row;
    }

    private static boolean appliesTo(JsonObject coupon, int courseId) {
        if (!coupon.has("courseIds")) return true;
        for (JsonElement id : coupon.getAsJsonArray("courseIds")) if (id.getAsInt() == courseId) return true;
        return false;
    }

    /** The user's coupon claimed for the course, or null. */
    private JsonObject claimed(int userId, int courseId) {
        for (JsonObject r : redemptions) {
            if (r.get("userId").getAsInt() == userId && r.get("courseId").getAsInt() == courseId && "CLAIMED".equals(r.get("state").getAsString())) return r;
        }
        return null;
    }

    /** The organisation's coupon of that code (not deleted), or null. */
    private JsonObject coupon(JsonObject user, String code) {
        for (JsonObject c : server.coupons.coupons.getOrDefault(user.get("orgId").getAsInt(), List.of())) {
            if (!c.get("isDeleted").getAsBoolean() && c.get("code").getAsString().equalsIgnoreCase(code)) return c;
        }
        return null;
    }

    /**
     * Claims a coupon for a course: an active coupon of the organisation that applies to the course,
     * within its total and per-user limits, on a course the user does not own. A coupon already
     * claimed for the course is replaced only when its redemption id is sent.
     */
    private StandInServer.Response apply(JsonObject user, JsonObject course, JsonObject vars) {
        String code = string(vars, "code").trim();
        int userId = user.get("id").getAsInt();
        int courseId = course.get("id").getAsInt();
        JsonObject c = coupon(user, code);
        if (c == null) return graphError("No coupon with code " + code);
        if (!c.get("isActive").getAsBoolean()) return graphError("The coupon " + code + " is not active");
        if (!appliesTo(c, courseId)) return graphError("The coupon " + code + " is not for this course");
        if (server.store.isBought(user, courseId)) return graphError("You already own this course");
        JsonArray used = c.getAsJsonArray("redemptions");
        if (c.has("totalLimit") && !c.get("totalLimit").isJsonNull() && used.size() >= c.get("totalLimit").getAsInt())
            return graphError("The coupon " + code + " has been used up");
        int mine = 0;
        for (JsonElement e : used) if (e.getAsJsonObject().get("studentId").getAsInt() == userId) mine++;
        if (c.has("userLimit") && !c.get("userLimit").isJsonNull() && mine >= c.get("userLimit").getAsInt())
            return graphError("You have used the coupon " + code + " already");
        JsonObject claimed = claimed(userId, courseId);
        if (claimed != null) {
            if (claimed.get("couponId").getAsInt() == c.get("id").getAsInt()) return graphError("The coupon " + code + " is already applied");
            if (!claimed.get("id").getAsString().equals(string(vars, "redeemId"))) return graphError("Remove the coupon " + claimed.get("code").getAsString() + " first");
            claimed.addProperty("state", "REVERSED");
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", "redeem_" + nextId++);
        r.addProperty("userId", userId);
        r.addProperty("courseId", courseId);
        r.add("couponId", c.get("id"));
        r.add("code", c.get("code"));
        r.addProperty("state", "CLAIMED");
        redemptions.add(r);
        JsonObject data = new JsonObject();
        data.add("id", r.get("id"));
        return StandInServer.ok(StandInServer.data(data));
    }

    /** Reverses the user's claimed redemption of that id and code. */
    private StandInServer.Response reverse(JsonObject user, JsonObject vars) {
        String id = string(vars, "redemptionId");
        for (JsonObject r : redemptions) {
            if (!r.get("id").getAsString().equals(id) || r.get("userId").getAsInt() != user.get("id").getAsInt()) continue;
            if (!r.get("code").getAsString().equalsIgnoreCase(string(vars, "code")) || !"CLAIMED".equals(r.get("state").getAsString())) break;
            r.addProperty("state", "REVERSED");
            JsonObject data = new JsonObject();
            data.add("id", r.get("id"));
            data.add("state", r.get("state"));
            return StandInServer.ok(StandInServer.data(data));
        }
        return graphError("The coupon " + string(vars, "code") + " is not applied");
    }

    /** The active coupon that takes the most off the courses' prices; data null when none applies. */
    private StandInServer.Response best(JsonObject user, JsonObject vars) {
        JsonObject bestCoupon = null;
        long bestOff = 0;
        JsonArray ids = vars.has("courseIds") ? vars.getAsJsonArray("courseIds") : new JsonArray();
        for (JsonObject c : server.coupons.coupons.getOrDefault(user.get("orgId").getAsInt(), List.of())) {
            if (c.get("isDeleted").getAsBoolean() || !c.get("isActive").getAsBoolean()) continue;
            long off = 0;
            for (JsonElement id : ids) {
                JsonObject course = course(user, id.getAsString());
                if (course != null && appliesTo(c, course.get("id").getAsInt())) off += couponDiscount(course, c);
            }
            if (off > bestOff) {
                bestOff = off;
                bestCoupon = c;
            }
        }
        JsonObject body = new JsonObject();
        if (bestCoupon == null) {
            body.add("data", JsonNull.INSTANCE);
            return StandInServer.ok(body);
        }
        JsonObject coupon = new JsonObject();
        coupon.add("code", bestCoupon.get("code"));
        coupon.add("name", bestCoupon.get("name"));
        JsonObject optimum = new JsonObject();
        optimum.add("coupon", coupon);
        optimum.addProperty("maxDiscount", bestOff);
        optimum.addProperty("hasCoupon", true);
        JsonObject data = new JsonObject();
        data.add("optimumCoupon", optimum);
        body.add("data", data);
        return StandInServer.ok(body);
    }

    // ---- live classes, likes, library, views ----

    // GET v2/course/live/upcoming?courseId&facultyClasses&limit&offset: the course's live classes (facultyClasses 1: the running ones)
    private synchronized StandInServer.Response upcoming(StandInServer.Request request) {
        JsonObject user = server.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject course = course(user, request.query.get("courseId"));
        if (course == null) return StandInServer.error(406, "No such course");
        boolean liveOnly = "1".equals(request.query.get("facultyClasses"));
        int limit = Integer.parseInt(request.query.getOrDefault("limit", "20"));
        int offset = Integer.parseInt(request.query.getOrDefault("offset", "0"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : lives.getOrDefault(course.get("id").getAsInt(), new JsonArray())) {
            if (!liveOnly || e.getAsJsonObject().get("isLive").getAsInt() == 1) found.add(e.getAsJsonObject());
        }
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(found.size(), offset + limit); i++) page.add(found.get(i));
        JsonObject data = new JsonObject();
        data.add("upcomingLiveModelList", page);
        JsonObject body = new JsonObject();
        body.add("upcomingDataModel", data);
        return StandInServer.ok(body);
    }

    // POST v2/course/live/start/{courseId} {isAgora} (or live/agora/start): the course's tutor starts a live class now
    private synchronized StandInServer.Response startLive(StandInServer.Request request) {
        JsonObject user = server.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject course = course(user, request.pathParams.get(0));
        if (course == null) return StandInServer.error(406, "No such course");
        if (course.get("tutorId").getAsInt() != user.get("id").getAsInt()) return StandInServer.error(403, "Only the course's tutor starts its live class");
        JsonArray list = lives.computeIfAbsent(course.get("id").getAsInt(), k -> new JsonArray());
        for (JsonElement e : list) if (e.getAsJsonObject().get("isLive").getAsInt() == 1) return StandInServer.error(406, "A live class of this course is running");
        JsonObject live = new JsonObject();
        live.addProperty("id", nextId++);
        live.addProperty("title", course.get("name").getAsString() + " live class");
        live.addProperty("startTime", Instant.now().toString());
        live.addProperty("isLive", 1);
        list.add(live);
        return message("Live class started for " + course.get("name").getAsString());
    }

    // POST v2/course/like/update {courseId, status}: the user's like of the course (1) or its removal (0)
    private StandInServer.Response like(StandInServer.Request request) {
        JsonObject user = server.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject body = body(request);
        JsonObject course = course(user, string(body, "courseId"));
        if (course == null) return StandInServer.error(406, "No such course");
        int status = body.has("status") ? body.get("status").getAsInt() : -1;
        if (status != 0 && status != 1) return StandInServer.error(400, "A like is 1 or 0");
        likes.put(user.get("id").getAsInt() + ":" + course.get("id").getAsInt(), status);
        JsonObject out = new JsonObject();
        out.addProperty("message", status == 1 ? "You liked " + course.get("name").getAsString() : "Like removed");
        JsonObject data = new JsonObject();
        data.addProperty("status", status);
        out.add("data", data);
        return StandInServer.ok(out);
    }

    // POST v2/course/shared/addCourseToLibrary {courseId, status}: a free or bought course, once
    private StandInServer.Response addToLibrary(StandInServer.Request request) {
        JsonObject user = server.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject course = course(user, string(body(request), "courseId"));
        if (course == null) return StandInServer.error(406, "No such course");
        int courseId = course.get("id").getAsInt();
        if (price(course) > 0 && !server.store.isBought(user, courseId)) return StandInServer.error(406, "Buy the course to add it to your library");
        if (!library.add(user.get("id").getAsInt() + ":" + courseId)) return StandInServer.error(406, "The course is in your library already");
        return message(course.get("name").getAsString() + " added to your library");
    }

    // POST v2/event/{courseId} {courseId, contentId, deviceName, contentType}: a content view
    private synchronized StandInServer.Response logView(StandInServer.Request request) {
        JsonObject user = server.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject body = body(request);
        JsonObject view = new JsonObject();
        view.add("userId", user.get("id"));
        view.addProperty("courseId", request.pathParams.get(0));
        view.add("contentId", body.get("contentId"));
        view.add("contentType", body.get("contentType"));
        contentViews.add(view);
        return message("Logged");
    }

    // ---- checkout ----

    /**
     * POST v2/course/order/create (or cart/addNew with a gatewayCode) {courseList: [id], redemptionId,
     * currentAmount, couponCode, isCouponApplied}: an order for a course the user does not own, at the
     * price after its discount and the user's claimed coupon, which must be the one sent; the amount
     * shown (currentAmount) must be that price. A cart's gateway must be one of the organisation's.
     */
    private synchronized StandInServer.Response createOrder(StandInServer.Request request) {
        JsonObject user = server.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject body = body(request);
        JsonArray list = body.has("courseList") ? body.getAsJsonArray("courseList") : new JsonArray();
        JsonObject course = list.size() == 1 ? course(user, list.get(0).getAsString()) : null;
        if (course == null) return StandInServer.error(406, "No such course");
        if (server.store.isBought(user, course.get("id").getAsInt())) return StandInServer.error(406, "You already own this course");
        String gateway = string(body, "gatewayCode");
        if (request.path.endsWith("/addNew")) {
            boolean known = false;
            for (JsonElement g : server.home.org(user.get("orgId").getAsInt()).gateways) known |= g.getAsJsonObject().get("code").getAsString().equals(gateway);
            if (!known) return StandInServer.error(406, "Choose a payment method");
        }
        JsonObject claimed = claimed(user.get("id").getAsInt(), course.get("id").getAsInt());
        boolean applied = body.has("isCouponApplied") && body.get("isCouponApplied").getAsInt() == 1;
        if (applied && (claimed == null || !claimed.get("id").getAsString().equals(string(body, "redemptionId"))
                || !claimed.get("code").getAsString().equalsIgnoreCase(string(body, "couponCode"))))
            return StandInServer.error(406, "The coupon " + string(body, "couponCode") + " is not applied to this course");
        if (!applied && claimed != null) return StandInServer.error(406, "The coupon " + claimed.get("code").getAsString() + " is applied: pay with it or remove it");
        long amount = payable(user, course, claimed == null ? null : coupon(user, claimed.get("code").getAsString()));
        if (!body.has("currentAmount") || body.get("currentAmount").isJsonNull() || body.get("currentAmount").getAsLong() != amount)
            return StandInServer.error(406, "The price to pay is " + amount);
        JsonObject order = new JsonObject();
        int n = nextId++;
        order.addProperty("orderId", "order_" + n);
        order.addProperty("gatewayOrderId", "gw_order_" + n);
        order.addProperty("gatewayTimeout", 900);
        order.add("userId", user.get("id"));
        order.add("courseId", course.get("id"));
        order.addProperty("amount", amount);
        if (claimed != null) order.add("redemptionId", claimed.get("id"));
        if (!gateway.isEmpty()) order.addProperty("gatewayCode", gateway);
        order.addProperty("paid", false);
        orders.put(order.get("orderId").getAsString(), order);
        JsonObject data = new JsonObject();
        for (String key : new String[]{"orderId", "gatewayOrderId", "gatewayTimeout"}) data.add(key, order.get(key));
        return StandInServer.ok(StandInServer.data(data));
    }

    /**
     * POST v2/course/cart/signedPayload {courseList, orderId, paymentType "orderId", ...}: the user's
     * unpaid order for that course (its orderId slot carries the gateway code the order was made for)
     * signed with the server's key: a SHA-256 of order id, amount and gateway.
     */
    private synchronized StandInServer.Response signedPayload(StandInServer.Request request) {
        JsonObject user = server.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject body = body(request);
        JsonArray list = body.has("courseList") ? body.getAsJsonArray("courseList") : new JsonArray();
        String gateway = string(body, "orderId");
        JsonObject order = null;
        for (JsonObject o : orders.values()) {
            if (o.get("userId").getAsInt() == user.get("id").getAsInt() && !o.get("paid").getAsBoolean() && list.size() == 1
                    && o.get("courseId").getAsString().equals(list.get(0).getAsString()) && o.has("gatewayCode") && o.get("gatewayCode").getAsString().equals(gateway)) order = o;
        }
        if (order == null) return StandInServer.error(406, "No open order for this payment method");
        JsonObject data = new JsonObject();
        data.add("orderId", order.get("orderId"));
        data.add("gatewayCode", order.get("gatewayCode"));
        data.add("amount", order.get("amount"));
        data.addProperty("signature", sign(order.get("orderId").getAsString() + "|" + order.get("amount").getAsLong() + "|" + gateway));
        return StandInServer.ok(StandInServer.data(data));
    }

    private static String sign(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(("stand-in-key|" + text).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * POST v2/course/cart/subscribe {orderId, paymentTransactionId, totalAmount, ...}: the user's
     * unpaid order, paid in full, makes the course theirs and uses up its coupon. A body with a
     * courseId and no orderId is StoreRoutes' (buying from the course detail).
     */
    private synchronized StandInServer.Response subscribe(StandInServer.Request request) {
        JsonObject body = body(request);
        if (!body.has("orderId")) return null;
        JsonObject user = server.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject order = orders.get(string(body, "orderId"));
        if (order == null || order.get("userId").getAsInt() != user.get("id").getAsInt()) return StandInServer.error(406, "No such order");
        if (order.get("paid").getAsBoolean()) return StandInServer.error(406, "The order is paid already");
        if (string(body, "paymentTransactionId").isEmpty()) return StandInServer.error(406, "The payment has no transaction id");
        if (!body.has("totalAmount") || body.get("totalAmount").getAsLong() != order.get("amount").getAsLong())
            return StandInServer.error(406, "The amount paid does not match the order (" + order.get("amount").getAsLong() + ")");
        order.addProperty("paid", true);
        order.add("paymentTransactionId", body.get("paymentTransactionId"));
        int courseId = order.get("courseId").getAsInt();
        JsonObject course = server.store.courses.get(courseId);
        server.store.bought.add(user.get("id").getAsInt() + ":" + courseId);
        server.profiles.addPurchase(user.get("id").getAsInt(), courseId, course.get("name").getAsString(), true);
        if (order.has("redemptionId")) {
            for (JsonObject r : redemptions) {
                if (!r.get("id").equals(order.get("redemptionId"))) continue;
                r.addProperty("state", "REDEEMED");
                JsonObject use = new JsonObject();
                use.add("studentId", user.get("id"));
                use.add("name", user.get("name"));
                use.add("mobile", user.has("mobile") ? user.get("mobile") : JsonNull.INSTANCE);
                JsonObject c = coupon(user, r.get("code").getAsString());
                if (c != null) c.getAsJsonArray("redemptions").add(use);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("showMessage", false);
        JsonObject out = new JsonObject();
        out.add("subscribeCartDataModel", data);
        return StandInServer.ok(out);
    }

    // ---- helpers ----

    /** The user's organisation's store course of that id, or null. */
    private JsonObject course(JsonObject user, String id) {
        JsonObject c;
        try {
            c = server.store.courses.get(Integer.parseInt(id));
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
        return c != null && c.get("orgId").getAsInt() == user.get("orgId").getAsInt() ? c : null;
    }

    private static JsonObject body(StandInServer.Request request) {
        return request.bodyObject();
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static StandInServer.Response message(String text) {
        JsonObject body = new JsonObject();
        body.addProperty("message", text);
        body.addProperty("status", "success");
        return StandInServer.ok(body);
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
