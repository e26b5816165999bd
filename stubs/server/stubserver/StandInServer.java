package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend: a small HTTP server on this machine (127.0.0.1) with in-memory
 * state, serving just the endpoints that the app's jobs call and computing each answer from what
 * was stored or sent. Endpoints that ApiService declares without a leading "/" live under /api/
 * (the base URL's path); those with a leading "/" live at the root.
 *
 * Start it with {@link #start(int)} (0 picks a free port) and point the app at {@link #baseUrl()}
 * through the system property valmera.baseUrl. `java stubserver.StandInServer [port]` runs it alone.
 */
public final class StandInServer {

    /**
     * One organisation: its id, code and the settings the org-settings endpoint returns; the id of
     * its app in the store and whether that app is under store review (1 / 0).
     */
    public static final class Org {
        public final int id;
        public final String code;
        public final JsonObject settings;
        public volatile String appId = "";
        public volatile int reviewerOn;

        Org(int id, String code, JsonObject settings) {
            this.id = id;
            this.code = code;
            this.settings = settings;
        }
    }

    /** What a handler sees of a request. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final JsonElement body;
        public final List<String> pathParams;

        Request(String method, String path, Map<String, String> query, Map<String, String> headers,
                JsonElement body, List<String> pathParams) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
            this.pathParams = pathParams;
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        /** The body when it is a JSON object, else an empty object. */
        public JsonObject bodyObject() {
            return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }
    }

    /** A status and a JSON body (or a file's bytes). */
    public static final class Response {
        final int status;
        final JsonElement body;
        byte[] bytes;

        public Response(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }

        /** A file: its bytes, sent as they are. */
        public static Response file(byte[] bytes) {
            Response r = new Response(200, null);
            r.bytes = bytes;
            return r;
        }
    }

    /** Answers a request; null passes it on to the next route of the same path. */
    public interface Handler {
        Response handle(Request request);
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    private final Gson gson = new Gson();
    private final List<Route> routes = new ArrayList<>();
    private final Map<Integer, Org> orgs = new ConcurrentHashMap<>();
    final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    private final List<String> log = new ArrayList<>();
    private HttpServer http;

    // users (login and sign-up)
    /** Users by "orgId:mobile": JSON objects with id, orgId, userType, name, mobile. */
    public final Map<String, JsonObject> users = new ConcurrentHashMap<>();

    // signup
    /** OTP sessions by session id: the contact, its country code, the organisation and the OTP. */
    public final Map<Long, JsonObject> otpSessions = new ConcurrentHashMap<>();

    // batches
    /** The batches by id: orgId, tutorId, name, code, students [{id, name}], joinRequests, createdAt... */
    public final Map<Integer, JsonObject> batches = new ConcurrentHashMap<>();

    // batch detail
    /** By batch id, newest last: {message, tutorName, time (UTC ISO-8601)}. */
    public final Map<Integer, JsonArray> announcements = new ConcurrentHashMap<>();
    /** By batch id: the scheduled live sessions {sessionId, isAgora}. */
    public final Map<Integer, JsonArray> liveSessions = new ConcurrentHashMap<>();
    /** By batch id: the batch's study material link. */
    public final Map<Integer, String> studyMaterials = new ConcurrentHashMap<>();
    /** By batch id, oldest first: one class each, {date, present: [student ids], absent: [student ids]}. */
    public final Map<Integer, JsonArray> attendance = new ConcurrentHashMap<>();
    /** By batch id: the tab keys in the order the tutor set; batches without one use the default order. */
    public final Map<Integer, List<String>> tabOrders = new ConcurrentHashMap<>();
    /** By tutor id: the live-class minutes bought (none bought: no minutes). */
    public final Map<Integer, Integer> liveClassMinutes = new ConcurrentHashMap<>();
    // home
    /** Each organisation's home tabs (id, key, name), in order; the home-tabs endpoint answers them. */
    public final Map<Integer, com.google.gson.JsonArray> homeTabs = new ConcurrentHashMap<>();
    // issue6fix
    /** Each organisation's call-for-help card {title, subtitle, cta1, cta2: {text, deeplink}}, sent with its home tabs. */
    public final Map<Integer, JsonObject> callHelp = new ConcurrentHashMap<>();
    /** The tutor home's stored data and endpoints. */
    public HomeRoutes home;

    // batches: by batch id, each {id, orgId, tutorId, ownerName, name, code, labelDesc, createdAt,
    // isArchive, students: [{id, name, ...}], joinRequests: [{studentId, name, requestedAt}]}; and
    // each organisation's free resources {"folders": [...], "attachments": [...]} by org id
    public final Map<Integer, JsonObject> freeResources = new ConcurrentHashMap<>();

    // timing
    /** By batch id: the batch's classes [{id, day, start, end, subjectId, subjectName, facultyId, facultyName, isOneTimeClass, classDate, className}]. */
    public final Map<Integer, JsonArray> classes = new ConcurrentHashMap<>();
    /** By org id: the courses batches are made for [{id, name}]. */
    public final Map<Integer, JsonArray> batchCourses = new ConcurrentHashMap<>();
    /** By event id: {id, name, startTime "yyyy-MM-dd HH:mm", sendSMS, batchCodes: [codes], tutorId}. */
    public final Map<Integer, JsonObject> events = new ConcurrentHashMap<>();

    // appwide
    /** The app-wide endpoints (sign-in renewal, test link) and their refresh tokens. */
    public AppRoutes app;

    // coupons
    /** The tutors' coupons by organisation (create, list, activate, delete). */
    public CouponRoutes coupons;
    // profiles
    public ProfileRoutes profiles;

    // tests
    /** Grading schemes, free tests, test results, batch tests and leaderboards. */
    public TestRoutes tests;

    // survey
    /** The KYC survey's answers; the surveys are the organisations' (HomeRoutes.OrgHome.survey). */
    public SurveyRoutes surveys;

    public StandInServer() {
        route("GET", "/api/v2/org/settings/login", this::orgSettings);
        route("GET", "/v2/org/home/tabs", this::homeTabs);
        route("GET", "/api/orgs/{code}", this::orgByCode);
        BatchDetailRoutes.register(this);
        HomeRoutes.register(this);
        BatchRoutes.register(this);
        LoginRoutes.register(this);
        SignupRoutes.register(this);
        AttendanceRoutes.register(this);
        TimingRoutes.register(this);
        StudentRoutes.register(this);
        app = AppRoutes.register(this);
        recharge = RechargeRoutes.register(this);
        coupons = CouponRoutes.register(this);
        profiles = ProfileRoutes.register(this); // profiles
        HomesRoutes.register(this);
        tests = TestRoutes.register(this);
        notices = NoticeRoutes.register(this); // notices
        surveys = SurveyRoutes.register(this); // survey
        chat = ChatRoutes.register(this);
        fees = FeeRoutes.register(this);
        resources = ResourceRoutes.register(this);
        freeTests = FreeTestRoutes.register(this); // freetests
        store2 = Store2Routes.register(this); // store2 (before the store's v2/course/{courseId})
        store3 = Store3Routes.register(this); // store3: a course's content list
        store = StoreRoutes.register(this); // store
        homework = HomeworkRoutes.register(this); // homework
        live = LiveRoutes.register(this); // live
        enquiries = EnquiryRoutes.register(this); // enquiries
        manageCourses = ManageCourseRoutes.register(this); // managing a course
        marketing = MarketingRoutes.register(this); // marketing
        bundles = BundleRoutes.register(this); // store4: bundles (before the overview's order and subscribe)
        categories = CategoryRoutes.register(this); // store4: sub-categories, store categories, new tags
        overview = OverviewRoutes.register(this); // overview
        cards = CardRoutes.register(this); // cards
        player = PlayerRoutes.register(this); // video
        profileTabs = ProfileTabRoutes.register(this); // profile tabs
        ResultRoutes.register(this); // results: a batch test's marks
        liveRooms = LiveRoomRoutes.register(this); // live room
        ProfileAssignmentRoutes.register(this); // profile tabs: assignments
        PerformanceRoutes.register(this); // profile tabs: performance
        CallBackRoutes.register(this); // live room remainders: call back requests
        ContractRoutes.register(this); // contract-only screens: co-owners
        CounsellingRoutes.register(this); // contract-only screens: counselling
        FilesRoutes.register(this); // the seed's files
    }

    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer();
        server.listen(port);
        return server;
    }

    private void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    public void stop() {
        // http.stop waits for the dispatcher, which may be waiting for this lock in serve
        HttpServer h;
        synchronized (this) {
            h = http;
            http = null;
        }
        if (h != null) h.stop(0);
    }

    /** The requests served so far, as "METHOD path". */
    public synchronized List<String> requests() {
        return new ArrayList<>(log);
    }

    /** Stores an organisation; its settings are what the org-settings endpoint answers. */
    public Org addOrg(int id, String code, JsonObject settings) {
        Org org = new Org(id, code, settings);
        orgs.put(id, org);
        return org;
    }

    /** Signs a user in (a JSON object with at least its orgId): returns a new access token for it. */
    public String signIn(JsonObject user) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user);
        return token;
    }

    /** The signed-in user whose token the request carries in x-access-token, or null. */
    public JsonObject user(Request request) {
        String token = request.header("x-access-token");
        return token == null ? null : sessions.get(token);
    }

    public void route(String method, String pathPattern, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathPattern.replaceAll("\\{[^/]+}", "([^/]+)")), handler));
    }

    public static Response ok(JsonElement body) {
        return new Response(200, body);
    }

    public static Response error(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        body.addProperty("status", "failure");
        return new Response(status, body);
    }

    public static JsonObject data(JsonElement data) {
        JsonObject body = new JsonObject();
        body.add("data", data);
        body.addProperty("status", "success");
        return body;
    }

    // GET v2/org/settings/login: the stored settings of the organisation asked for by id or code
    private Response orgSettings(Request request) {
        Org org = null;
        String id = request.query.get("orgId");
        if (id != null && id.matches("-?\\d+")) org = orgs.get(Integer.parseInt(id));
        String code = request.query.get("orgCode");
        if (org == null && code != null) {
            for (Org o : orgs.values()) if (o.code.equals(code)) org = o;
        }
        if (org == null) return error(404, "No organisation with id " + id);
        return ok(data(org.settings));
    }

    // GET /v2/org/home/tabs: the signed-in user's organisation tabs, with its reviewer flag
    private Response homeTabs(Request request) {
        JsonObject user = user(request);
        if (user == null) return error(401, "Not signed in");
        Org org = orgs.get(user.get("orgId").getAsInt());
        if (org == null) return error(404, "No organisation with id " + user.get("orgId"));
        JsonObject tabs = new JsonObject();
        tabs.addProperty("isReviewer", org.reviewerOn);
        com.google.gson.JsonArray ofType = userHomeTabs.get(org.id + ":" + (user.has("userType") ? user.get("userType").getAsInt() : 0)); // homes
        if (ofType != null) tabs.add("tabs", ofType);
        else if (homeTabs.containsKey(org.id)) tabs.add("tabs", homeTabs.get(org.id));
        if (callHelp.containsKey(org.id)) tabs.add("callHelp", callHelp.get(org.id));
        return ok(data(tabs));
    }

    // GET orgs/{code}: whether the organisation's app (asked for by org code or app id) is under review
    private Response orgByCode(Request request) {
        String code = request.pathParams.get(0);
        for (Org org : orgs.values()) {
            if (org.code.equals(code) || org.appId.equals(code)) {
                JsonObject body = new JsonObject();
                body.addProperty("isReviewerOn", org.reviewerOn);
                return ok(data(body));
            }
        }
        return error(404, "No organisation with code " + code);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        boolean head = method.equals("HEAD"); // a GET's answer without its body
        if (head) method = "GET";
        String path = exchange.getRequestURI().getPath();
        synchronized (this) {
            log.add(method + " " + path);
        }
        Response response = null;
        try {
            JsonElement requestBody = body(exchange);
            for (Route route : routes) {
                Matcher m = route.path.matcher(path);
                if (!route.method.equals(method) || !m.matches()) continue;
                List<String> params = new ArrayList<>();
                for (int i = 1; i <= m.groupCount(); i++) params.add(URLDecoder.decode(m.group(i), "UTF-8"));
                response = route.handler.handle(new Request(method, path, query(exchange.getRequestURI().getRawQuery()),
                        headers(exchange), requestBody, params));
                if (response != null) break;
            }
            if (response == null) response = error(404, "No endpoint " + method + " " + path);
        } catch (RuntimeException e) {
            response = error(500, String.valueOf(e.getMessage()));
        }
        byte[] bytes = response.bytes != null ? response.bytes : gson.toJson(response.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", response.bytes != null ? "application/octet-stream" : "application/json; charset=utf-8");
        if (head) {
            exchange.sendResponseHeaders(response.status, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(response.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }

    private static Map<String, String> headers(HttpExchange exchange) {
        Map<String, String> headers = new LinkedHashMap<>();
        exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
        return headers;
    }

    private static JsonElement body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return text.isEmpty() ? null : JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Stores the organisations of a seed file: {"orgs": [{"id", "code", "appId", "reviewerOn",
     * "settings": {...}, "homeTabs": [...], "userHomeTabs": {"userType": [...]}, "details": {...}}]}, and its users: {"users": [{"id", "orgId",
     * "userType", "name", "countryExt", "mobile", "email"}]}.
     */
    public void seed(Path file) throws IOException {
        // the seed names its files at http://127.0.0.1/ (port 80): they are this server's, at its own address
        JsonObject seed = JsonParser.parseString(Files.readString(file).replace("http://127.0.0.1/", baseUrl().replace("/api/", "/"))).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("orgs")) {
            JsonObject o = e.getAsJsonObject();
            Org org = addOrg(o.get("id").getAsInt(), o.get("code").getAsString(), o.getAsJsonObject("settings"));
            if (o.has("appId")) org.appId = o.get("appId").getAsString();
            if (o.has("reviewerOn")) org.reviewerOn = o.get("reviewerOn").getAsInt();
            if (o.has("homeTabs")) homeTabs.put(org.id, o.getAsJsonArray("homeTabs"));
            // the home's organisation details
            if (o.has("details")) o.getAsJsonObject("details").entrySet().forEach(d -> home.org(org.id).details.add(d.getKey(), d.getValue()));
            if (o.has("survey")) home.org(org.id).survey = o.getAsJsonObject("survey"); // survey
            if (o.has("userHomeTabs")) { // homes
                for (Map.Entry<String, JsonElement> t : o.getAsJsonObject("userHomeTabs").entrySet()) userHomeTabs.put(org.id + ":" + t.getKey(), t.getValue().getAsJsonArray());
            }
        }
        // batches: {"batches": [{"id", "orgId", "tutorId", "name", "code", ...}]}
        if (seed.has("batches")) {
            for (JsonElement e : seed.getAsJsonArray("batches")) {
                JsonObject b = e.getAsJsonObject();
                if (!b.has("students")) b.add("students", new com.google.gson.JsonArray());
                if (!b.has("joinRequests")) b.add("joinRequests", new com.google.gson.JsonArray());
                batches.put(b.get("id").getAsInt(), b);
            }
        }
        // profiles: courses bought
        if (seed.has("purchases")) profiles.seed(seed.getAsJsonArray("purchases"));
        if (seed.has("parents")) profiles.seedParents(seed.getAsJsonArray("parents")); // profiles
        resources.seed(seed); // study
        // login
        if (seed.has("users")) {
            for (JsonElement e : seed.getAsJsonArray("users")) addUser(e.getAsJsonObject());
        }
        // notices
        if (seed.has("notifications")) notices.seed(seed.getAsJsonArray("notifications"));
        // notices: a batch's announcements {batchId, message, tutorName, time}, oldest first
        if (seed.has("announcements")) {
            for (JsonElement e : seed.getAsJsonArray("announcements")) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                announcements.computeIfAbsent(a.remove("batchId").getAsInt(), k -> new com.google.gson.JsonArray()).add(a);
            }
        }
        // timetables and attendance by batch id, batch courses by org id: {"classes": {"1": [...]}, ...}
        seedById(seed, "classes", classes);
        seedById(seed, "attendance", attendance);
        seedById(seed, "batchCourses", batchCourses);
        // notices: a course's announcements by course id {"7": [{description, tutorName, time, status}]}
        seedById(seed, "courseAnnouncements", notices.courseAnnouncements);
        // coupons by org id: {"coupons": {"1": [{name, code, amount, discountType}]}}
        if (seed.has("coupons")) {
            for (Map.Entry<String, JsonElement> org : seed.getAsJsonObject("coupons").entrySet()) {
                for (JsonElement e : org.getValue().getAsJsonArray()) {
                    JsonObject c = e.getAsJsonObject();
                    coupons.create(Integer.parseInt(org.getKey()), c.get("name").getAsString(), c.get("code").getAsString(),
                            c.get("amount").getAsInt(), c.get("discountType").getAsString());
                }
            }
        }
        chat.seed(seed); // chat
        seedFees(seed);
        freeTests.seed(seed); // freetests
        store.seed(seed); // store
        store2.seed(seed); // store2
        homework.seed(seed); // homework
        live.seed(seed); // live
        enquiries.seed(seed); // enquiries
        manageCourses.seed(seed); // managing a course
        marketing.seed(seed); // marketing
        overview.seed(seed); // overview
        bundles.seed(seed); // store4
        cards.seed(seed); // cards
        player.seed(seed); // video
        if (seed.has("bankTerms")) profiles.seedBankTerms(seed.getAsJsonObject("bankTerms")); // profiles: terms sheet
        profileTabs.seed(seed); // profile tabs: EMI schemes
        // app: each organisation's latest and minimum build {"builds": {"code": {"latest", "minimum"}}}
        if (seed.has("builds")) seed.getAsJsonObject("builds").entrySet().forEach(b -> home.versions.put(b.getKey(),
                new String[] {b.getValue().getAsJsonObject().get("latest").getAsString(), b.getValue().getAsJsonObject().get("minimum").getAsString()}));
    }

    private static void seedById(JsonObject seed, String key, Map<Integer, JsonArray> into) {
        if (!seed.has(key)) return;
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject(key).entrySet()) into.put(Integer.parseInt(e.getKey()), e.getValue().getAsJsonArray());
    }

    /** `java stubserver.StandInServer [port [seed.json]]` */
    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        if (args.length > 1) server.seed(Paths.get(args[1]));
        System.out.println("stand-in server at " + server.baseUrl());
    }

    // login
    /** Stores a user (id, orgId, userType, name, mobile and/or email) under "orgId:mobile" (else "orgId:email"). */
    public JsonObject addUser(JsonObject user) {
        String contact = user.has("mobile") && !user.get("mobile").isJsonNull() ? user.get("mobile").getAsString() : user.get("email").getAsString();
        users.put(user.get("orgId").getAsInt() + ":" + contact, user);
        return user;
    }

    // homes
    /** Home tabs of one user type ("orgId:userType"), sent instead of the organisation's homeTabs. */
    public final Map<String, com.google.gson.JsonArray> userHomeTabs = new ConcurrentHashMap<>();
    /** By parent id: the ids of the students the parent linked (wards). */
    public final Map<Integer, List<Integer>> wards = new ConcurrentHashMap<>();
    // notices
    /** The notification centre's notifications (and the batches' announcements). */
    public NoticeRoutes notices;
    /** The tutors' wallets, credits, coins and wallet orders (RechargeRoutes). */
    public RechargeRoutes recharge;

    // chat
    /** Contacts, conversations and messages (ChatRoutes). */
    public ChatRoutes chat;

    // fees
    /** The students' instalments (pay fees and instalments). */
    public FeeRoutes fees;

    /** Instalments by student id: {"fees": {"102": [{id, userFeeId, transactionName, ...}]}}; isPaid is 0 unless given. */
    private void seedFees(JsonObject seed) {
        if (!seed.has("fees")) return;
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("fees").entrySet()) {
            JsonArray list = e.getValue().getAsJsonArray();
            for (JsonElement i : list) if (!i.getAsJsonObject().has("isPaid")) i.getAsJsonObject().addProperty("isPaid", 0);
            fees.instalments.put(Integer.parseInt(e.getKey()), list);
        }
    }
    // study
    /** A batch's resources and the organisation's free videos, the resource tags and the YouTube link check. */
    public ResourceRoutes resources;

    // freetests
    /** The test bank and the free tests (FreeTestRoutes). */
    public FreeTestRoutes freeTests;
    // store
    /** The store's courses and who bought them. */
    public StoreRoutes store;
    // homework
    /** The batches' homework and the students' submissions. */
    public HomeworkRoutes homework;
    // live
    /** Live classes and meeting classes (LiveRoutes). */
    public LiveRoutes live;
    // enquiries
    /** The organisations' enquiries (EnquiryRoutes). */
    public EnquiryRoutes enquiries;
    // managing a course
    /** A tutor's edits of a store course, the course categories and GST options (ManageCourseRoutes). */
    public ManageCourseRoutes manageCourses;
    // marketing
    /** The poster categories, posters and the tutors' poster actions (MarketingRoutes). */
    public MarketingRoutes marketing;
    // store2
    /** The recommend screen's filter options and the recommendations sent (Store2Routes). */
    public Store2Routes store2;
    /** A course's content list (Store3Routes). */
    public Store3Routes store3;
    // overview
    /** A store course's overview, its coupons, lives, likes and library, and its checkout (OverviewRoutes). */
    public OverviewRoutes overview;
    // cards
    /** The organisations' server-driven card lists and their cards (CardRoutes). */
    public CardRoutes cards;
    /** Course videos, signed addresses, the viewer address and YouTube watch reports (PlayerRoutes). */
    public PlayerRoutes player; // video
    // store4
    /** A course's recommended bundle, its coupons and bundle orders (BundleRoutes); course sub-categories, store categories, new tags (CategoryRoutes). */
    public BundleRoutes bundles;
    public CategoryRoutes categories;
    // profile tabs
    /** A student's batches tab, adding, activating and removing students, reminders, EMI requests and schemes (ProfileTabRoutes). */
    public ProfileTabRoutes profileTabs;
    // live room
    /** The live sessions' rooms: participants, chat, metadata and polls (LiveRoomRoutes). */
    public LiveRoomRoutes liveRooms;
}
