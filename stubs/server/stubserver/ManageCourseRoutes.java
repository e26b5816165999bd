package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A tutor manages a store course (StoreRoutes.courses): the course as its tutor edits it (price,
 * validity plans, categories with sub-categories, GST option, instalment plans and the active
 * one), the organisation's course categories (seed "courseCategories" by org id) and GST options
 * (seed "gstOptions"), saving an edited course and choosing the active instalment plan. Only the
 * course's tutor changes it.
 */
public final class ManageCourseRoutes {

    private final StandInServer server;
    /** By org id: [{id, name, subCat: [{id, name}]}]. */
    public final Map<Integer, JsonArray> categories = new ConcurrentHashMap<>();
    /** [{key, name}]. */
    public JsonArray gstOptions = new JsonArray();

    private ManageCourseRoutes(StandInServer server) {
        this.server = server;
    }

    static ManageCourseRoutes register(StandInServer s) {
        ManageCourseRoutes r = new ManageCourseRoutes(s);
        s.route("GET", "/api/v2/course/categoryList/get", r::categoryList);
        s.route("GET", "/api/v2/course/config/get", r::config);
        s.route("PUT", "/v2/course/edit", r::edit);
        s.route("PUT", "/api/v2/course/installment/active", r::activeInstallment);
        return r;
    }

    void seed(JsonObject seed) {
        if (seed.has("courseCategories")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("courseCategories").entrySet())
                categories.put(Integer.parseInt(e.getKey()), e.getValue().getAsJsonArray());
        }
        if (seed.has("gstOptions")) gstOptions = seed.getAsJsonArray("gstOptions");
    }

    private JsonArray categoriesOf(int orgId) {
        return categories.getOrDefault(orgId, new JsonArray());
    }

    private static JsonObject byId(JsonArray list, int id) {
        for (JsonElement e : list) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    /** The course as its tutor edits it (the overviewModel of GET v2/course/{id}). */
    JsonObject overview(JsonObject c) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"id", "name", "price", "discount", "handlingFactor", "validity", "gstOption", "installments", "activeInstallmentId"}) {
            if (c.has(key)) out.add(key, c.get(key));
        }
        JsonArray all = categoriesOf(c.get("orgId").getAsInt());
        JsonArray chosen = new JsonArray();
        if (c.has("categories")) {
            for (JsonElement e : c.getAsJsonArray("categories")) {
                JsonObject known = byId(all, e.getAsJsonObject().get("id").getAsInt());
                if (known == null) continue;
                JsonObject category = new JsonObject();
                category.add("id", known.get("id"));
                category.add("name", known.get("name"));
                JsonArray subCat = new JsonArray();
                for (JsonElement s : e.getAsJsonObject().getAsJsonArray("subCat")) {
                    JsonObject sub = byId(known.getAsJsonArray("subCat"), s.getAsInt());
                    if (sub != null) subCat.add(sub);
                }
                category.add("subCat", subCat);
                chosen.add(category);
            }
        }
        out.add("categories", chosen);
        return out;
    }

    /** The signed-in user's course of the id in body.courseId, when they are its tutor; else null. */
    private JsonObject ownCourse(JsonObject user, JsonObject body) {
        if (!body.has("courseId") || body.get("courseId").isJsonNull()) return null;
        JsonObject c = server.store.courses.get(body.get("courseId").getAsInt());
        return c != null && c.get("tutorId").getAsInt() == user.get("id").getAsInt() ? c : null;
    }

    private static JsonObject body(StandInServer.Request request) {
        return request.body != null && request.body.isJsonObject() ? request.body.getAsJsonObject() : new JsonObject();
    }

    private static StandInServer.Response message(String text) {
        JsonObject out = new JsonObject();
        out.addProperty("message", text);
        out.addProperty("status", "success");
        return StandInServer.ok(out);
    }

    // GET v2/course/categoryList/get?level&categoryId: the organisation's categories, or the one of "[id]"
    private StandInServer.Response categoryList(StandInServer.Request request) {
        JsonObject user = server.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonArray all = categoriesOf(user.get("orgId").getAsInt());
        String filter = request.query.get("categoryId");
        JsonArray out = new JsonArray();
        if (filter == null || filter.replaceAll("[\\[\\] ]", "").isEmpty()) {
            out = all;
        } else {
            for (String id : filter.replaceAll("[\\[\\] ]", "").split(",")) {
                JsonObject c = id.matches("-?\\d+") ? byId(all, Integer.parseInt(id)) : null;
                if (c != null) out.add(c);
            }
        }
        JsonObject data = new JsonObject();
        data.add("categories", out);
        return StandInServer.ok(StandInServer.data(data));
    }

    // GET v2/course/config/get: the GST options a course may take
    private StandInServer.Response config(StandInServer.Request request) {
        if (server.user(request) == null) return StandInServer.error(401, "Not signed in");
        JsonObject data = new JsonObject();
        data.add("gstOptionValue", gstOptions);
        return StandInServer.ok(StandInServer.data(data));
    }

    // PUT /v2/course/edit {courseId, price, validity: [...], categories: [{id, subCat: [ids]}], gstOption}
    private synchronized StandInServer.Response edit(StandInServer.Request request) {
        JsonObject user = server.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject body = body(request);
        JsonObject c = ownCourse(user, body);
        if (c == null) return StandInServer.error(406, "Only the course's tutor edits it");
        if (body.has("price") && !body.get("price").isJsonNull() && body.get("price").getAsDouble() < 0)
            return StandInServer.error(406, "The price can't be negative");
        JsonArray validity = body.has("validity") && body.get("validity").isJsonArray() ? body.getAsJsonArray("validity") : new JsonArray();
        if (validity.size() < 1) return StandInServer.error(406, "A course needs at least one validity plan");
        if (validity.size() > 4) return StandInServer.error(406, "A course has at most 4 validity plans");
        int promoted = 0;
        for (JsonElement e : validity) {
            JsonObject v = e.getAsJsonObject();
            if (!v.has("dateValue") || v.get("dateValue").getAsInt() <= 0) return StandInServer.error(406, "A plan needs a duration");
            int type = v.has("dateType") && !v.get("dateType").isJsonNull() ? v.get("dateType").getAsInt() : 0;
            if (type < 1 || type > 3) return StandInServer.error(406, "A plan's duration is in days, months or years");
            if (!v.has("price") || v.get("price").getAsDouble() < 0) return StandInServer.error(406, "A plan's price can't be negative");
            if (v.has("isPromoted") && !v.get("isPromoted").isJsonNull() && v.get("isPromoted").getAsInt() == 1) promoted++;
        }
        if (promoted > 1) return StandInServer.error(406, "Only one plan can be promoted");
        JsonArray chosen = body.has("categories") && body.get("categories").isJsonArray() ? body.getAsJsonArray("categories") : new JsonArray();
        if (chosen.size() < 1) return StandInServer.error(406, "A course needs at least one category");
        if (chosen.size() > 3) return StandInServer.error(406, "A course has at most 3 categories");
        JsonArray all = categoriesOf(c.get("orgId").getAsInt());
        Set<Integer> seen = new HashSet<>();
        for (JsonElement e : chosen) {
            JsonObject known = byId(all, e.getAsJsonObject().get("id").getAsInt());
            if (known == null) return StandInServer.error(406, "No such category");
            if (!seen.add(known.get("id").getAsInt())) return StandInServer.error(406, known.get("name").getAsString() + " is chosen twice");
            JsonArray subCat = e.getAsJsonObject().has("subCat") ? e.getAsJsonObject().getAsJsonArray("subCat") : new JsonArray();
            for (JsonElement s : subCat) {
                if (byId(known.getAsJsonArray("subCat"), s.getAsInt()) == null)
                    return StandInServer.error(406, "No such sub-category of " + known.get("name").getAsString());
            }
        }
        JsonElement gst = body.get("gstOption");
        if (gst != null && !gst.isJsonNull()) {
            boolean known = false;
            for (JsonElement o : gstOptions) known |= o.getAsJsonObject().get("key").getAsString().equals(gst.getAsString());
            if (!known) return StandInServer.error(406, "No such GST option");
            c.add("gstOption", gst);
        }
        if (body.has("price") && !body.get("price").isJsonNull()) c.add("price", body.get("price"));
        JsonArray plans = new JsonArray();
        for (JsonElement e : validity) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            v.addProperty("id", plans.size());
            v.addProperty("viewType", 0);
            plans.add(v);
        }
        c.add("validity", plans);
        JsonArray categoriesOut = new JsonArray();
        for (JsonElement e : chosen) {
            JsonObject category = new JsonObject();
            category.add("id", e.getAsJsonObject().get("id"));
            category.add("subCat", e.getAsJsonObject().has("subCat") ? e.getAsJsonObject().getAsJsonArray("subCat") : new JsonArray());
            categoriesOut.add(category);
        }
        c.add("categories", categoriesOut);
        return message(c.get("name").getAsString() + " is updated");
    }

    // PUT v2/course/installment/active {courseId, activeInstallmentId}: one of the course's instalment plans
    private synchronized StandInServer.Response activeInstallment(StandInServer.Request request) {
        JsonObject user = server.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject body = body(request);
        JsonObject c = ownCourse(user, body);
        if (c == null) return StandInServer.error(406, "Only the course's tutor edits it");
        JsonElement id = body.get("activeInstallmentId");
        JsonObject plan = id == null || id.isJsonNull() || !c.has("installments") ? null : byId(c.getAsJsonArray("installments"), id.getAsInt());
        if (plan == null) return StandInServer.error(406, "No such instalment plan");
        c.add("activeInstallmentId", plan.get("id"));
        return message(plan.get("name").getAsString() + " is now the active instalment plan");
    }
}
