package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import static stubserver.StandInServer.data;
import static stubserver.StandInServer.error;
import static stubserver.StandInServer.ok;

/**
 * The tutor home's endpoints: organisation and user details, the forced-update check, roadblocks,
 * surveys, customer feedback, cart checkout, coupons, payment gateways, trial classes, watch
 * activity, the analytics session, the support chat and batch invites. Each organisation's data is
 * stored here (by its id, the update versions by its code) and the answers are computed from it and
 * from the signed-in user of the request. The home tabs are StandInServer's, from its homeTabs.
 */
public final class HomeRoutes {

    /** What one organisation offers on the home screen. */
    public static final class OrgHome {
        /** The organisationDetails object the org-details endpoint answers. */
        public final JsonObject details = new JsonObject();
        /** Roadblocks, each with a "userType" it is shown to (absent: everyone). */
        public final JsonArray roadblocks = new JsonArray();
        /** The active survey, or null. */
        public volatile JsonObject survey;
        /** The customer feedback question, or null. */
        public volatile JsonObject feedback;
        /** The payment gateways. */
        public final JsonArray gateways = new JsonArray();
        /** Coupon code -> the course ids it applies to (empty: every course). */
        public final Map<String, JsonArray> coupons = new ConcurrentHashMap<>();
        /** Batch code -> batch name. */
        public final Map<String, String> batches = new ConcurrentHashMap<>();
    }

    /** A batch invite: its code and the batch it leads to; joined once a student used it. */
    public static final class Invite {
        public final String code;
        public final String batchCode;
        public volatile boolean joined;

        Invite(String code, String batchCode) {
            this.code = code;
            this.batchCode = batchCode;
        }
    }

    public final Map<Integer, OrgHome> orgs = new ConcurrentHashMap<>();
    /** Org code -> {latest, minimum} build versions. */
    public final Map<String, String[]> versions = new ConcurrentHashMap<>();
    /** Trial live session id -> its course id. */
    public final Map<Integer, String> trialSessions = new ConcurrentHashMap<>();
    public final Map<Integer, Invite> invites = new ConcurrentHashMap<>();
    /** User id -> the user's support conversation id. */
    public final Map<Integer, String> conversations = new ConcurrentHashMap<>();
    /** The watch activity sent, as received. */
    public final CopyOnWriteArrayList<JsonObject> subscriberActivity = new CopyOnWriteArrayList<>();
    private final AtomicInteger orders = new AtomicInteger();

    static HomeRoutes register(StandInServer s) {
        HomeRoutes h = new HomeRoutes();
        h.server = s;
        s.route("GET", "/api/v2/org/details", h::orgDetails);
        s.route("GET", "/api/v2/users/details", h::userDetails);
        s.route("GET", "/api/orgs/{code}/forceUpdate", h::forceUpdate);
        s.route("GET", "/apk/{code}/{file}", h::apk);
        s.route("GET", "/rs/v1/roadblocks", h::roadblocks);
        s.route("GET", "/survey/active", h::survey);
        s.route("GET", "/api/v3/customerFeedback", h::feedback);
        s.route("POST", "/api/v2/course/cart/{cartId}/checkout", h::checkout);
        s.route("POST", "/api/v2/course/dropcard/redemptionId", h::applyCoupon);
        s.route("GET", "/api/v2/course/payment/gateways", h::gateways);
        s.route("GET", "/api/v2/live/student/existing/{sessionId}", h::trialClass);
        s.route("POST", "/api/v2/course/content/updateSubscriberActivity", h::subscriberActivity);
        s.route("POST", "/api/analytics-api/v1/session/token", r -> {
            JsonObject token = new JsonObject();
            token.addProperty("token", UUID.randomUUID().toString());
            return ok(data(token));
        });
        s.route("POST", "/api/v3/chat/createStudentChat", h::conversation);
        s.route("GET", "/api/v2/batches/invite/{inviteId}", h::invite);
        s.route("GET", "/api/v2/batches/invite/{inviteId}/status", h::inviteStatus);
        s.route("POST", "/api/v2/batches/code/{batchCode}/join", h::joinBatch);
        s.home = h;
        return h;
    }

    /** The home data of organisation [id], made on first use. */
    public OrgHome org(int id) {
        return orgs.computeIfAbsent(id, k -> new OrgHome());
    }

    private OrgHome orgOf(JsonObject user) {
        return user == null || !user.has("orgId") ? null : orgs.get(user.get("orgId").getAsInt());
    }

    private StandInServer server;

    // GET v2/org/details: the signed-in user's organisation details
    private StandInServer.Response orgDetails(StandInServer.Request r) {
        JsonObject user = server.user(r);
        if (user == null) return error(401, "Not signed in");
        OrgHome org = orgOf(user);
        if (org == null) return error(404, "No organisation details for org " + user.get("orgId"));
        JsonObject body = new JsonObject();
        JsonObject wrap = new JsonObject();
        JsonObject details = org.details.deepCopy(); // store2: asks a student for interest categories
        details.addProperty("toShowCategorySelection", server.store2.asksInterests(user) ? 1 : 0);
        wrap.add("organizationDetails", details);
        body.add("orgDetailsData", wrap);
        return ok(body);
    }

    // GET v2/users/details: the signed-in user (id, name, mobile, email, type)
    private StandInServer.Response userDetails(StandInServer.Request r) {
        JsonObject user = server.user(r);
        if (user == null) return error(401, "Not signed in");
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "name", "mobile", "email"}) {
            if (user.has(key)) out.add(key, user.get(key));
        }
        if (user.has("userType")) out.add("type", user.get("userType"));
        JsonObject all = new JsonObject();
        all.add("user", out);
        JsonObject d = new JsonObject();
        d.add("responseData", all);
        return ok(data(d));
    }

    // GET orgs/{code}/forceUpdate?versionName=: a newer build, required below the minimum version
    private StandInServer.Response forceUpdate(StandInServer.Request r) {
        String[] v = versions.get(r.pathParams.get(0));
        String current = r.query.get("versionName");
        JsonObject update = new JsonObject();
        boolean available = v != null && compare(current, v[0]) < 0;
        update.addProperty("isUpdateAvailable", available ? 1 : 0);
        update.addProperty("updateType", available && compare(current, v[1]) < 0 ? 1 : 0);
        if (v != null) update.addProperty("latestVersion", v[0]);
        // the latest build's package, on this server
        if (v != null) update.addProperty("apkUrl", "http://" + r.header("host") + "/apk/" + r.pathParams.get(0) + "/" + v[0] + ".apk");
        JsonObject body = new JsonObject();
        body.add("forceUpdate", update);
        return ok(body);
    }

    // GET /apk/{code}/{version}.apk: the organisation's latest build's package (only that version is kept)
    private StandInServer.Response apk(StandInServer.Request r) {
        String[] v = versions.get(r.pathParams.get(0));
        if (v == null || !r.pathParams.get(1).equals(v[0] + ".apk")) return error(404, "No build " + r.pathParams.get(1));
        return StandInServer.Response.file(apkBytes(r.pathParams.get(0), v[0]));
    }

    /** The stand-in package of an organisation's build: its code and version, as text. */
    public static byte[] apkBytes(String code, String version) {
        return ("stand-in build " + code + " " + version).getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Compares dotted versions part by part; a missing version is the oldest. */
    static int compare(String a, String b) {
        if (a == null || a.isEmpty()) return -1;
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parse(String part) {
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    // GET /rs/v1/roadblocks?orgId&userType: the organisation's roadblocks for the user's type
    private StandInServer.Response roadblocks(StandInServer.Request r) {
        if (server.user(r) == null) return error(401, "Not signed in");
        String orgId = r.query.get("orgId");
        OrgHome org = orgId == null ? null : orgs.get(Integer.parseInt(orgId));
        JsonArray list = new JsonArray();
        if (org != null) {
            for (JsonElement e : org.roadblocks) {
                JsonObject block = e.getAsJsonObject();
                if (!block.has("userType") || block.get("userType").getAsString().equals(r.query.get("userType"))) list.add(block);
            }
        }
        return ok(data(list));
    }

    // GET /survey/active: the organisation's active survey, when this user is to answer it (else null)
    private StandInServer.Response survey(StandInServer.Request r) {
        JsonObject user = server.user(r);
        if (user == null) return error(401, "Not signed in");
        OrgHome org = orgOf(user);
        return ok(data(org == null ? null : server.surveys.activeFor(org.survey, user)));
    }

    // GET v3/customerFeedback: the organisation's feedback question
    private StandInServer.Response feedback(StandInServer.Request r) {
        JsonObject user = server.user(r);
        if (user == null) return error(401, "Not signed in");
        OrgHome org = orgOf(user);
        // without one, or asked for a question by id, the chat's feedback questions answer (ChatRoutes)
        if (org == null || org.feedback == null || !r.query.getOrDefault("gcmId", "").isEmpty()) return null;
        JsonObject body = new JsonObject();
        body.add("customerFeedbackModel", org.feedback);
        return ok(body);
    }

    // POST v2/course/cart/{cartId}/checkout: an unpaid order for the cart's courses
    private StandInServer.Response checkout(StandInServer.Request r) {
        if (server.user(r) == null) return error(401, "Not signed in");
        JsonObject body = r.body == null ? new JsonObject() : r.body.getAsJsonObject();
        if (!body.has("courseList") || body.getAsJsonArray("courseList").size() == 0) return error(400, "The cart is empty");
        JsonObject order = new JsonObject();
        order.addProperty("orderId", "order-" + r.pathParams.get(0) + "-" + orders.incrementAndGet());
        order.addProperty("gatewayOrderId", (body.has("gatewayCode") ? body.get("gatewayCode").getAsString() : "none") + "-unpaid");
        order.addProperty("gatewayTimeout", 900);
        return ok(data(order));
    }

    // POST v2/course/dropcard/redemptionId: the coupon's id when it applies to the courses sent
    private StandInServer.Response applyCoupon(StandInServer.Request r) {
        JsonObject user = server.user(r);
        if (user == null) return error(401, "Not signed in");
        OrgHome org = orgOf(user);
        JsonObject body = r.body == null ? new JsonObject() : r.body.getAsJsonObject();
        String code = body.has("couponCode") && !body.get("couponCode").isJsonNull() ? body.get("couponCode").getAsString() : "";
        JsonArray courses = org == null ? null : org.coupons.get(code);
        JsonObject out = new JsonObject();
        boolean applies = courses != null;
        if (applies && courses.size() > 0 && body.has("courseList")) {
            for (JsonElement c : body.getAsJsonArray("courseList")) applies &= courses.contains(c);
        }
        if (applies) {
            JsonObject d = new JsonObject();
            d.addProperty("id", code);
            out.add("data", d);
        } else {
            JsonArray errors = new JsonArray();
            JsonObject e = new JsonObject();
            e.addProperty("message", "Coupon " + code + " does not apply");
            errors.add(e);
            out.add("errors", errors);
        }
        return ok(out);
    }

    // GET v2/course/payment/gateways?orgId: the organisation's gateways
    private StandInServer.Response gateways(StandInServer.Request r) {
        if (server.user(r) == null) return error(401, "Not signed in");
        String orgId = r.query.get("orgId");
        OrgHome org = orgId == null ? null : orgs.get(Integer.parseInt(orgId));
        JsonObject d = new JsonObject();
        d.add("gateways", org == null ? new JsonArray() : org.gateways);
        return ok(data(d));
    }

    // GET v2/live/student/existing/{sessionId}: the trial class's live session (its id and stack) and its course
    private StandInServer.Response trialClass(StandInServer.Request r) {
        if (server.user(r) == null) return error(401, "Not signed in");
        int id = Integer.parseInt(r.pathParams.get(0));
        Map.Entry<Integer, JsonObject> found = server.live.sessionOf(id);
        if (found == null) return error(404, "No trial class " + id);
        JsonObject session = found.getValue();
        JsonObject d = new JsonObject();
        d.addProperty("sessionId", id);
        d.add("isAgora", session.get("isAgora"));
        if (trialSessions.containsKey(id)) d.addProperty("courseId", trialSessions.get(id));
        return ok(data(d));
    }

    // POST v2/course/content/updateSubscriberActivity: keeps the watch activity sent
    private StandInServer.Response subscriberActivity(StandInServer.Request r) {
        if (server.user(r) == null) return error(401, "Not signed in");
        if (r.body == null || !r.body.isJsonObject()) return error(400, "No activity");
        subscriberActivity.add(r.body.getAsJsonObject());
        JsonObject out = new JsonObject();
        out.addProperty("message", "Activity saved");
        return ok(out);
    }

    // POST v3/chat/createStudentChat: the user's support conversation, opened on first ask
    private StandInServer.Response conversation(StandInServer.Request r) {
        JsonObject user = server.user(r);
        if (user == null) return error(401, "Not signed in");
        String id = conversations.computeIfAbsent(user.get("id").getAsInt(), k -> "conv-" + k);
        JsonObject d = new JsonObject();
        d.addProperty("conversationId", id);
        return ok(data(d));
    }

    // GET v2/batches/invite/{inviteId}?inviteCode: the batch code of a matching invite
    private StandInServer.Response invite(StandInServer.Request r) {
        if (server.user(r) == null) return error(401, "Not signed in");
        Invite invite = invites.get(Integer.parseInt(r.pathParams.get(0)));
        if (invite == null || !invite.code.equals(r.query.get("inviteCode"))) return error(404, "No such invite");
        invite.joined = true;
        JsonObject out = new JsonObject();
        out.addProperty("code", invite.batchCode);
        return ok(out);
    }

    // GET v2/batches/invite/{inviteId}/status: whether the invite was used
    private StandInServer.Response inviteStatus(StandInServer.Request r) {
        if (server.user(r) == null) return error(401, "Not signed in");
        Invite invite = invites.get(Integer.parseInt(r.pathParams.get(0)));
        if (invite == null || !invite.code.equals(r.query.get("inviteCode"))) return error(404, "No such invite");
        JsonObject out = new JsonObject();
        out.addProperty("message", invite.joined ? "joined" : "pending");
        return ok(out);
    }

    // POST v2/batches/code/{batchCode}/join: joins a batch of the user's organisation by its code
    private StandInServer.Response joinBatch(StandInServer.Request r) {
        JsonObject user = server.user(r);
        if (user == null) return error(401, "Not signed in");
        OrgHome org = orgOf(user);
        String code = r.pathParams.get(0);
        String name = org == null ? null : org.batches.get(code);
        if (name == null) return error(404, "No batch with code " + code);
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("message", "Joined " + name);
        return ok(out);
    }
}
