package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Course categories beyond the course editor's (the categories are ManageCourseRoutes', seed
 * "courseCategories"; the courses StoreRoutes'; the resource tags ResourceRoutes'): a tutor adds a
 * sub-category to one of the organisation's categories, the store lists its categories that hold a
 * course (or a category's sub-categories), and a tutor adds a resource tag.
 */
public final class CategoryRoutes {

    private final StandInServer server;

    private CategoryRoutes(StandInServer server) {
        this.server = server;
    }

    static CategoryRoutes register(StandInServer s) {
        CategoryRoutes r = new CategoryRoutes(s);
        s.route("POST", "/v2/course/subcategory", r::createSubCategory);
        s.route("GET", "/api/v2/course/category/get", r::storeCategories);
        s.route("POST", "/api/v2/tags", r::addTag);
        return r;
    }

    private static JsonObject body(StandInServer.Request request) {
        return request.bodyObject();
    }

    private static boolean tutor(JsonObject user) {
        return user.has("userType") && user.get("userType").getAsInt() == 3;
    }

    private static JsonObject byName(JsonArray list, String name) {
        for (JsonElement e : list) if (e.getAsJsonObject().get("name").getAsString().equalsIgnoreCase(name)) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject nameId(JsonElement id, String name) {
        JsonObject o = new JsonObject();
        o.add("id", id);
        o.addProperty("name", name);
        return o;
    }

    // POST /v2/course/subcategory {parentId, subcategoryList: [names]}: a tutor adds sub-categories to one of the
    // organisation's categories, each a name it does not hold yet; answers data.list, the category's sub-categories
    private synchronized StandInServer.Response createSubCategory(StandInServer.Request request) {
        JsonObject user = server.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        if (!tutor(user)) return StandInServer.error(403, "Only a tutor adds sub-categories");
        JsonObject body = body(request);
        JsonArray all = server.manageCourses.categories.getOrDefault(user.get("orgId").getAsInt(), new JsonArray());
        JsonObject category = null;
        int maxId = 0;
        for (JsonElement e : all) {
            JsonObject c = e.getAsJsonObject();
            if (body.has("parentId") && c.get("id").getAsInt() == body.get("parentId").getAsInt()) category = c;
            for (JsonElement s : c.getAsJsonArray("subCat")) maxId = Math.max(maxId, s.getAsJsonObject().get("id").getAsInt());
        }
        if (category == null) return StandInServer.error(406, "Choose a category first");
        JsonArray names = body.has("subcategoryList") && body.get("subcategoryList").isJsonArray() ? body.getAsJsonArray("subcategoryList") : new JsonArray();
        if (names.isEmpty()) return StandInServer.error(406, "Name the sub-category");
        JsonArray subCat = category.getAsJsonArray("subCat");
        JsonArray added = new JsonArray();
        for (JsonElement n : names) {
            String name = n.isJsonNull() ? "" : n.getAsString().trim();
            if (name.isEmpty()) return StandInServer.error(406, "Name the sub-category");
            if (byName(subCat, name) != null || byName(added, name) != null)
                return StandInServer.error(406, name + " is already a sub-category of " + category.get("name").getAsString());
            JsonObject sub = new JsonObject();
            sub.addProperty("id", ++maxId);
            sub.addProperty("name", name);
            added.add(sub);
        }
        subCat.addAll(added);
        JsonObject data = new JsonObject();
        data.add("list", subCat.deepCopy());
        return StandInServer.ok(StandInServer.data(data));
    }

    // GET v2/course/category/get?catFormat=deeplink&tabCategoryId: (0) the organisation's categories that hold a store
    // course, or the sub-categories of the category of that id
    private StandInServer.Response storeCategories(StandInServer.Request request) {
        JsonObject user = server.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        int orgId = user.get("orgId").getAsInt();
        JsonArray all = server.manageCourses.categories.getOrDefault(orgId, new JsonArray());
        String tab = request.query.getOrDefault("tabCategoryId", "0");
        int tabId = tab.matches("-?\\d+") ? Integer.parseInt(tab) : 0;
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            JsonObject c = e.getAsJsonObject();
            if (tabId > 0) {
                if (c.get("id").getAsInt() == tabId) for (JsonElement s : c.getAsJsonArray("subCat")) out.add(nameId(s.getAsJsonObject().get("id"), s.getAsJsonObject().get("name").getAsString()));
                continue;
            }
            String name = c.get("name").getAsString();
            for (JsonObject course : server.store.courses.values()) {
                if (course.get("orgId").getAsInt() == orgId && course.has("category") && course.get("category").getAsString().equalsIgnoreCase(name)) {
                    out.add(nameId(c.get("id"), name));
                    break;
                }
            }
        }
        JsonObject list = new JsonObject();
        list.add("categories", out);
        JsonObject body = new JsonObject();
        body.add("categoryList", list);
        return StandInServer.ok(body);
    }

    // POST v2/tags {name}: a tutor adds a resource tag of a name the organisation does not use yet; answers tag.nameId
    private synchronized StandInServer.Response addTag(StandInServer.Request request) {
        JsonObject user = server.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        if (!tutor(user)) return StandInServer.error(403, "Only a tutor adds tags");
        JsonObject body = body(request);
        String name = body.has("name") && !body.get("name").isJsonNull() ? body.get("name").getAsString().trim() : "";
        if (name.isEmpty()) return StandInServer.error(406, "Name the tag");
        JsonArray tags = server.resources.tags.computeIfAbsent(user.get("orgId").getAsInt(), k -> new JsonArray());
        if (byName(tags, name) != null) return StandInServer.error(406, "The tag " + name + " exists");
        int maxId = 0;
        for (JsonArray orgTags : server.resources.tags.values())
            for (JsonElement t : orgTags) maxId = Math.max(maxId, t.getAsJsonObject().get("id").getAsInt());
        JsonObject tag = nameId(new com.google.gson.JsonPrimitive(maxId + 1), name);
        tags.add(tag);
        JsonObject wrap = new JsonObject();
        wrap.add("nameId", tag.deepCopy());
        JsonObject out = new JsonObject();
        out.add("tag", wrap);
        return StandInServer.ok(out);
    }
}
