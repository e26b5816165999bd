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
 * The user comes from the variables' token.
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
        JsonElement data = found.has("source") && "tests".equals(found.get("source").getAsString())
                ? testsCard(found, student(user, vars)) : found.get("data");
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

    private JsonObject tokenUser(StandInServer.Request request, JsonObject vars) {
        JsonElement token = vars.get("token");
        if (token == null || token.isJsonNull()) return server.user(request);
        return server.user(new StandInServer.Request(request.method, request.path, request.query,
                Map.of("x-access-token", token.getAsString()), request.body, request.pathParams));
    }
}
