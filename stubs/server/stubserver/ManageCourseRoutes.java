/*
 * Serves course-management routes over in-memory JSON. register binds each path to a handler, and
 * seed fills the per-organisation category lists and the GST options. Before reading or changing a
 * course in the shared store, each handler checks that the caller is signed in and, through
 * ownCourse, that they are the course's tutor. edit validates the whole request before writing any
 * field. The handlers that change state are synchronized on this instance.
 */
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
 * course's tutor changes it; the tutor also features, publishes, lets others resell, deletes a
 * course and reads its tabs.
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
        s.route("POST", "/v2/course/feature/status/update", r::feature);
        s.route("PUT", "/api/v2/course/status", r::publish);
        s.route("PUT", "/api/v2/course/shared/permissions/{courseId}", r::resell);
        s.route("DELETE", "/api/v2/course/delete/{courseId}", r::delete);
        s.route("GET", "/api/v2/course/courseTabList/{courseId}", r::tabs);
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
        return request.bodyObject();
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

    /** The course's state that its tutor manages, added to its detail for them (featured, published, resell, instalments). */
    void addState(JsonObject c, JsonObject user, JsonObject out) {
        if (c.get("tutorId").getAsInt() != user.get("id").getAsInt()) return;
        out.addProperty("isFeatured", c.has("isFeatured") ? c.get("isFeatured").getAsInt() : 0);
        out.addProperty("status", c.has("status") ? c.get("status").getAsInt() : 0);
        for (String key : new String[]{"installments", "activeInstallmentId", "permissions"}) if (c.has(key)) out.add(key, c.get(key));
    }

    private JsonObject ownCourse(JsonObject user, String id) {
        JsonObject body = new JsonObject();
        if (id.matches("-?\\d+")) body.addProperty("courseId", Integer.parseInt(id));
        return ownCourse(user, body);
    }

    private static int status(JsonObject body) {
        return body.has("status") && !body.get("status").isJsonNull() ? body.get("status").getAsInt() : -1;
    }

    // POST /v2/course/feature/status/update {courseId, status}: featured (1) or not (0); at most 3 featured courses an organisation
    private synchronized StandInServer.Response feature(StandInServer.Request request) {
        JsonObject user = server.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject body = body(request);
        JsonObject c = ownCourse(user, body);
        if (c == null) return StandInServer.error(406, "Only the course's tutor changes it");
        int status = status(body);
        if (status != 0 && status != 1) return StandInServer.error(406, "A course is featured or not");
        if (status == 1) {
            int featured = 0;
            for (JsonObject o : server.store.courses.values()) {
                if (o != c && o.get("orgId").equals(c.get("orgId")) && o.has("isFeatured") && o.get("isFeatured").getAsInt() == 1) featured++;
            }
            if (featured >= 3) return StandInServer.error(406, "At most 3 courses can be featured");
        }
        c.addProperty("isFeatured", status);
        return message(c.get("name").getAsString() + (status == 1 ? " is featured" : " is no longer featured"));
    }

    // PUT v2/course/status {courseId, status}: published (1) or not (0); a course is published with at least one validity plan
    private synchronized StandInServer.Response publish(StandInServer.Request request) {
        JsonObject user = server.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject body = body(request);
        JsonObject c = ownCourse(user, body);
        if (c == null) return StandInServer.error(406, "Only the course's tutor changes it");
        int status = status(body);
        if (status != 0 && status != 1) return StandInServer.error(406, "A course is published or not");
        if (status == 1 && c.get("price").getAsDouble() > 0 && (!c.has("validity") || c.getAsJsonArray("validity").size() == 0))
            return StandInServer.error(406, "Add a validity plan before publishing");
        c.addProperty("status", status);
        JsonObject out = new JsonObject();
        out.addProperty("message", c.get("name").getAsString() + (status == 1 ? " is published" : " is unpublished"));
        if (status == 1) {
            JsonObject model = new JsonObject();
            model.addProperty("isOpenModal", 1);
            out.add("publishUnpublishModel", model);
        }
        return StandInServer.ok(out);
    }

    // PUT v2/course/shared/permissions/{courseId} {key: status}: the permissions other tutors have on the course (resell, ...)
    private synchronized StandInServer.Response resell(StandInServer.Request request) {
        JsonObject user = server.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject c = ownCourse(user, request.pathParams.get(0));
        if (c == null) return StandInServer.error(406, "Only the course's tutor changes it");
        JsonObject body = body(request);
        if (body.size() == 0) return StandInServer.error(406, "No permission to change");
        JsonObject permissions = c.has("permissions") ? c.getAsJsonObject("permissions") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            int value = e.getValue().isJsonNull() ? -1 : e.getValue().getAsInt();
            if (value != 0 && value != 1) return StandInServer.error(406, "A permission is on or off");
            permissions.addProperty(e.getKey(), value);
        }
        c.add("permissions", permissions);
        return message("The resell permissions of " + c.get("name").getAsString() + " are saved");
    }

    // DELETE v2/course/delete/{courseId}: a course nobody bought
    private synchronized StandInServer.Response delete(StandInServer.Request request) {
        JsonObject user = server.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject c = ownCourse(user, request.pathParams.get(0));
        if (c == null) return StandInServer.error(406, "Only the course's tutor deletes it");
        int id = c.get("id").getAsInt();
        for (String b : server.store.bought) if (b.endsWith(":" + id)) return StandInServer.error(406, "Students have bought " + c.get("name").getAsString() + "; it can't be deleted");
        server.store.courses.remove(id);
        return message(c.get("name").getAsString() + " is deleted");
    }

    // GET v2/course/courseTabList/{courseId}: the course's tabs (overview, batches when it has any, announcements when it has any, content)
    private StandInServer.Response tabs(StandInServer.Request request) {
        JsonObject user = server.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject c = ownCourse(user, request.pathParams.get(0));
        if (c == null) return StandInServer.error(406, "Only the course's tutor manages it");
        JsonArray tabs = new JsonArray();
        tabs.add(tab("overview", "Overview"));
        if (c.has("batchIds") && c.getAsJsonArray("batchIds").size() > 0) tabs.add(tab("batches", "Batches"));
        JsonArray announcements = server.notices.courseAnnouncements.get(c.get("id").getAsInt());
        if (announcements != null && announcements.size() > 0) tabs.add(tab("announcements", "Announcements"));
        tabs.add(tab("content", "Content"));
        JsonObject out = new JsonObject();
        out.add("tabs", tabs);
        return StandInServer.ok(out);
    }

    private static JsonObject tab(String key, String title) {
        JsonObject t = new JsonObject();
        t.addProperty("key", key);
        t.addProperty("title", title);
        return t;
    }
}
