package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The server-driven cards on the graph endpoint (POST /cams/graph-api). Each organisation keeps
 * named card lists ({"home": [cards]}); a card is {id, type, data} or, for a student's tests card,
 * {id, type, source: "tests", heading}. The list query `cards(list: "NAME")` answers
 * data.withAuth.cards: each card's type, its own query `card(id: "ID")` and its cache key (the id);
 * a card query answers {data: the card's data} (null data when it holds nothing, so the app drops
 * it). A "tests" card lists the marks of the student the variables name (studentId, sent for a
 * parent's ward), else of the signed-in student. A store's tabs (`storeTabs(store: "NAME")`, the
 * dynamic store) each carry the list query of their cards, unless the store is in maintenance.
 * The user comes from the variables' token. An "interests" card ({id, type, source: "interests",
 * heading, url}) lists the organisation's interest sub-categories, each marked chosen or not for the
 * user, with the url its taps are sent to (PUT, {subCategoryList: [{id, parentId, isSelected}]}),
 * which adds (1) or removes (0) them from the user's interests. The home's sticky card
 * (GET v2/course/buynowsticky/graphquery) is the first card of the organisation's list "sticky", for
 * a learner (none for a tutor).
 */
public final class CardRoutes {

    private static final Pattern LIST = Pattern.compile("cards\\(list:\\s*\"([^\"]+)\"\\)");
    private static final Pattern CARD = Pattern.compile("card\\(id:\\s*\"([^\"]+)\"\\)");
    private static final Pattern STORE = Pattern.compile("storeTabs\\(store:\\s*\"([^\"]+)\"\\)");

    private final StandInServer server;
    /** By org id, then list name: the cards in order. */
    public final Map<Integer, Map<String, JsonArray>> lists = new ConcurrentHashMap<>();
    /** By org id, then store name: the dynamic store's tabs [{name, list, showSearch, tabCategoryId}]. */
    public final Map<Integer, Map<String, JsonArray>> storeTabs = new ConcurrentHashMap<>();
    /** By org id: the maintenance mode its store is in (update_mode, interruption); none when absent. */
    public final Map<Integer, String> maintenance = new ConcurrentHashMap<>();

    private CardRoutes(StandInServer server) {
        this.server = server;
    }

    static CardRoutes register(StandInServer s) {
        CardRoutes routes = new CardRoutes(s);
        s.route("POST", "/cams/graph-api", routes::graph);
        s.route("PUT", "/v2/orgCat/subCategories", routes::submitSubCategories);
        s.route("GET", "/api/v2/course/buynowsticky/graphquery", routes::sticky);
        return routes;
    }

    /** {"homeCards": {"orgId": {"listName": [cards]}}} */
    void seed(JsonObject seed) {
        if (seed.has("storeTabs")) {
            for (Map.Entry<String, JsonElement> org : seed.getAsJsonObject("storeTabs").entrySet()) {
                for (Map.Entry<String, JsonElement> store : org.getValue().getAsJsonObject().entrySet()) {
                    storeTabs.computeIfAbsent(Integer.parseInt(org.getKey()), k -> new ConcurrentHashMap<>()).put(store.getKey(), store.getValue().getAsJsonArray().deepCopy());
                }
            }
        }
        if (!seed.has("homeCards")) return;
        for (Map.Entry<String, JsonElement> org : seed.getAsJsonObject("homeCards").entrySet()) {
            for (Map.Entry<String, JsonElement> list : org.getValue().getAsJsonObject().entrySet()) {
                add(Integer.parseInt(org.getKey()), list.getKey(), list.getValue().getAsJsonArray().deepCopy());
            }
        }
    }

    /** Adds cards at the end of an organisation's list. */
    public synchronized void add(int orgId, String list, JsonArray cards) {
        lists.computeIfAbsent(orgId, k -> new ConcurrentHashMap<>()).computeIfAbsent(list, k -> new JsonArray()).addAll(cards);
    }

    private synchronized StandInServer.Response graph(StandInServer.Request request) {
        if (request.body == null || !request.body.isJsonObject()) return null;
        JsonObject body = request.body.getAsJsonObject();
        String query = body.has("query") && !body.get("query").isJsonNull() ? body.get("query").getAsString() : "";
        Matcher list = LIST.matcher(query);
        Matcher card = CARD.matcher(query);
        Matcher store = STORE.matcher(query);
        boolean isList = list.find();
        boolean isCard = !isList && card.find();
        boolean isStore = !isList && !isCard && store.find();
        if (!isList && !isCard && !isStore) return null;
        JsonObject vars = body.has("variables") && body.get("variables").isJsonObject() ? body.getAsJsonObject("variables") : new JsonObject();
        JsonObject user = tokenUser(request, vars);
        if (user == null) return StandInServer.error(401, "Not signed in");
        int orgId = user.get("orgId").getAsInt();
        if (isStore) return StandInServer.ok(store(orgId, store.group(1)));
        Map<String, JsonArray> orgLists = lists.getOrDefault(orgId, Map.of());
        if (isList) {
            JsonArray out = new JsonArray();
            for (JsonElement e : orgLists.getOrDefault(list.group(1), new JsonArray())) {
                JsonObject c = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.add("type", c.get("type"));
                o.addProperty("query", "query { card(id: \"" + c.get("id").getAsString() + "\") { data } }");
                o.add("cacheKey", c.get("id"));
                out.add(o);
            }
            JsonObject withAuth = new JsonObject();
            withAuth.add("cards", out);
            JsonObject data = new JsonObject();
            data.add("withAuth", withAuth);
            data.addProperty("isFromRenderedData", false);
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            return StandInServer.ok(answer);
        }
        JsonObject found = null;
        for (JsonArray cards : orgLists.values()) {
            for (JsonElement e : cards) {
                if (e.getAsJsonObject().get("id").getAsString().equals(card.group(1))) found = e.getAsJsonObject();
            }
        }
        if (found == null) return StandInServer.error(404, "No card " + card.group(1));
        JsonObject answer = new JsonObject();
        String source = found.has("source") ? found.get("source").getAsString() : "";
        JsonElement data = "tests".equals(source) ? testsCard(found, student(user, vars))
                : "interests".equals(source) ? interestsCard(found, user) : found.get("data");
        answer.add("data", data);
        if (found.has("newPosition")) answer.add("newPosition", found.get("newPosition"));
        return StandInServer.ok(answer);
    }

    /** A store's tabs, each with the query of its card list; only the maintenance mode while the store is in one. */
    private JsonObject store(int orgId, String name) {
        JsonObject data = new JsonObject();
        if (maintenance.containsKey(orgId)) {
            data.addProperty("maintenanceMode", maintenance.get(orgId));
        } else {
            JsonArray tabs = new JsonArray();
            for (JsonElement e : storeTabs.getOrDefault(orgId, Map.of()).getOrDefault(name, new JsonArray())) {
                JsonObject t = e.getAsJsonObject();
                JsonObject tab = new JsonObject();
                tab.add("name", t.get("name"));
                tab.addProperty("query", "query { cards(list: \"" + t.get("list").getAsString() + "\") { type query cacheKey } }");
                tab.addProperty("showSearch", t.has("showSearch") && t.get("showSearch").getAsBoolean());
                if (t.has("tabCategoryId")) tab.add("tabCategoryId", t.get("tabCategoryId"));
                tabs.add(tab);
            }
            data.add("tabs", tabs);
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    /** The student a card is for: the variables' studentId, else the signed-in user when a student (userType 1). */
    private static Integer student(JsonObject user, JsonObject vars) {
        JsonElement id = vars.get("studentId");
        if (id != null && !id.isJsonNull() && id.getAsString().matches("\\d+")) return Integer.parseInt(id.getAsString());
        return user.has("userType") && user.get("userType").getAsInt() == 1 ? user.get("id").getAsInt() : null;
    }

    /** A student's marks in the tests of their batches, one item a test; null when there are none. */
    private JsonElement testsCard(JsonObject card, Integer studentId) {
        if (studentId == null) return null;
        JsonArray items = new JsonArray();
        for (JsonObject batch : server.batches.values()) {
            if (!batch.has("tests")) continue;
            boolean member = false;
            for (JsonElement s : batch.getAsJsonArray("students")) {
                if (s.getAsJsonObject().get("id").getAsInt() == studentId) member = true;
            }
            if (!member) continue;
            for (JsonElement t : batch.getAsJsonArray("tests")) {
                JsonObject test = t.getAsJsonObject();
                JsonObject marks = test.getAsJsonObject("marks");
                if (marks == null || !marks.has(String.valueOf(studentId))) continue;
                JsonObject item = new JsonObject();
                item.add("heading", test.get("testName"));
                item.addProperty("subHeading", marks.get(String.valueOf(studentId)).getAsInt() + " / " + test.get("maxMarks").getAsInt()
                        + " in " + batch.get("name").getAsString());
                items.add(item);
            }
        }
        if (items.size() == 0) return null;
        JsonObject data = new JsonObject();
        data.add("heading", card.get("heading"));
        data.add("cards", items);
        return data;
    }

    /** The organisation's interest sub-categories, each with whether the user chose it; null when it has none. */
    private JsonElement interestsCard(JsonObject card, JsonObject user) {
        JsonObject org = server.store2.interestCategories.get(user.get("orgId").getAsInt());
        if (org == null || !org.has("categories")) return null;
        java.util.Set<Integer> chosen = server.store2.interests.getOrDefault(user.get("id").getAsInt(), java.util.Set.of());
        Map<Integer, String> names = new java.util.HashMap<>();
        for (JsonElement e : org.getAsJsonArray("categories")) names.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject().get("name").getAsString());
        JsonArray items = new JsonArray();
        for (JsonElement e : org.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (!c.has("parentId")) continue;
            boolean selected = chosen.contains(c.get("id").getAsInt());
            JsonObject item = new JsonObject();
            item.add("heading", c.get("name"));
            item.addProperty("subHeading", names.get(c.get("parentId").getAsInt()));
            item.addProperty("isSelected", selected ? 1 : 0);
            JsonObject deeplink = new JsonObject();
            deeplink.addProperty("screen", "SUB_CATEGORY");
            deeplink.add("paramOne", card.get("url"));
            JsonObject cta = new JsonObject();
            cta.addProperty("text", selected ? "Added" : "Add");
            cta.add("deeplink", deeplink);
            item.add("cta", cta);
            JsonObject sub = new JsonObject();
            sub.add("id", c.get("id"));
            sub.add("parentId", c.get("parentId"));
            JsonArray list = new JsonArray();
            list.add(sub);
            JsonObject subCategory = new JsonObject();
            subCategory.addProperty("addSubCategory", 1);
            subCategory.add("subCategoryList", list);
            item.add("subCategory", subCategory);
            items.add(item);
        }
        if (items.size() == 0) return null;
        JsonObject data = new JsonObject();
        data.add("heading", card.get("heading"));
        data.add("cards", items);
        return data;
    }

    // PUT /v2/orgCat/subCategories {subCategoryList: [{id, parentId, isSelected}]}: adds (1) or removes (0) the user's sub-categories
    private synchronized StandInServer.Response submitSubCategories(StandInServer.Request request) {
        JsonObject user = server.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject body = request.bodyObject();
        if (!body.has("subCategoryList") || !body.get("subCategoryList").isJsonArray()) return StandInServer.error(406, "Pick a topic");
        JsonObject org = server.store2.interestCategories.getOrDefault(user.get("orgId").getAsInt(), new JsonObject());
        Map<Integer, Integer> parents = new java.util.HashMap<>();
        if (org.has("categories")) for (JsonElement e : org.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (c.has("parentId")) parents.put(c.get("id").getAsInt(), c.get("parentId").getAsInt());
        }
        java.util.Set<Integer> chosen = new java.util.LinkedHashSet<>(server.store2.interests.getOrDefault(user.get("id").getAsInt(), java.util.Set.of()));
        for (JsonElement e : body.getAsJsonArray("subCategoryList")) {
            JsonObject sub = e.getAsJsonObject();
            int id = sub.get("id").getAsInt();
            if (!parents.containsKey(id) || !sub.has("parentId") || sub.get("parentId").getAsInt() != parents.get(id)) return StandInServer.error(406, "No topic " + id);
            if (sub.has("isSelected") && sub.get("isSelected").getAsInt() == 1) chosen.add(id); else chosen.remove(id);
        }
        server.store2.interests.put(user.get("id").getAsInt(), chosen);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        answer.addProperty("message", "Your topics are saved");
        return StandInServer.ok(answer);
    }

    // GET /api/v2/course/buynowsticky/graphquery: {data: the first card of the list "sticky"}, null data for a tutor or none
    private StandInServer.Response sticky(StandInServer.Request request) {
        JsonObject user = server.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonArray cards = lists.getOrDefault(user.get("orgId").getAsInt(), Map.of()).getOrDefault("sticky", new JsonArray());
        boolean tutor = user.has("userType") && user.get("userType").getAsInt() == 3;
        JsonObject answer = new JsonObject();
        answer.add("data", tutor || cards.size() == 0 ? null : cards.get(0).getAsJsonObject().get("data"));
        return StandInServer.ok(answer);
    }

    private JsonObject tokenUser(StandInServer.Request request, JsonObject vars) {
        JsonElement token = vars.get("token");
        if (token == null || token.isJsonNull()) return server.user(request);
        return server.user(new StandInServer.Request(request.method, request.path, request.query,
                Map.of("x-access-token", token.getAsString()), request.body, request.pathParams));
    }
}
