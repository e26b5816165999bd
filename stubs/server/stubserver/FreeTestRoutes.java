package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.StandInServer.error;
import static stubserver.StandInServer.ok;

/**
 * Free tests: the organisation's test bank that tutors import from (folders and tests, seeded) and
 * its free tests (tests and folders shared through a link), each {id, orgId, name, type test|folder,
 * parentFolderId ("" the top), typeOfTest, noOfAttempts (-1 unlimited), epochStartTime,
 * epochEndTime (seconds, absent when any time), sharedTestid, createdAt, attempts {studentId: n}}.
 * Only a tutor imports, edits, removes tests and changes folders; a time window must end after it
 * starts and attempts are -1 or at least 1; a folder's name is required and unique in its parent.
 * A student takes a test inside its window while attempts are left. The app sends the access token
 * in x-wl-access-token.
 */
public final class FreeTestRoutes {

    private final StandInServer s;
    /** The test bank the import lists. */
    public final List<JsonObject> bank = new ArrayList<>();
    /** The free tests and their folders (removed ones carry isRemoved). */
    public final List<JsonObject> free = new ArrayList<>();
    private int nextId = 1;

    private FreeTestRoutes(StandInServer s) {
        this.s = s;
    }

    static FreeTestRoutes register(StandInServer s) {
        FreeTestRoutes r = new FreeTestRoutes(s);
        for (String folder : new String[]{"", "{folder}"}) {
            s.route("GET", "/api/tutor/api/v2/diy/shared-test/list/" + folder, q -> r.list(q, false));
            s.route("GET", "/api/student/api/v2/diy/sharedTest/listwithfolder/" + folder, q -> r.list(q, true));
            s.route("GET", "/api/tutor/api/v2/diy/shared-test/shareable-list/" + folder, r::bankList);
            s.route("GET", "/api/tutor/api/v2/diy/batchtest-mapping/" + folder, r::bankList);
        }
        s.route("POST", "/api/tutor/api/v2/diy/shared-test", r::save);
        s.route("PATCH", "/api/tutor/api/v2/diy/shared-test/update/{id}", r::update);
        s.route("PATCH", "/api/tutor/api/v2/diy/folder", r::saveFolder);
        s.route("DELETE", "/api/tutor/api/v2/diy/folder", r::deleteFolders);
        s.route("GET", "/api/student/api/v2/diy/shared-test/appear/{id}", r::appear);
        return r;
    }

    /** Seed: {"freeTests": {"bank": [items], "shared": [items]}} (items as above, with orgId). */
    synchronized void seed(JsonObject seed) {
        if (!seed.has("freeTests")) return;
        JsonObject f = seed.getAsJsonObject("freeTests");
        for (JsonElement e : f.getAsJsonArray("bank")) bank.add(e.getAsJsonObject().deepCopy());
        for (JsonElement e : f.getAsJsonArray("shared")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            if (!item.has("attempts")) item.add("attempts", new JsonObject());
            item.addProperty("createdAt", (long) nextId++);
            free.add(item);
        }
    }

    // ---- helpers

    /** The signed-in user, whose token comes in x-wl-access-token. */
    private JsonObject user(StandInServer.Request request) {
        String token = request.header("x-wl-access-token");
        if (token == null) return null;
        Map<String, String> headers = new HashMap<>();
        headers.put("x-access-token", token);
        return s.user(new StandInServer.Request(request.method, request.path, request.query, headers, request.body, request.pathParams));
    }

    private static boolean isTutor(JsonObject user) {
        return user.has("userType") && user.get("userType").getAsInt() == 3;
    }

    private static int org(JsonObject user) {
        return user.get("orgId").getAsInt();
    }

    private static String folderParam(StandInServer.Request request) {
        return request.pathParams.isEmpty() ? "" : request.pathParams.get(0);
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static boolean isFolder(JsonObject item) {
        return "folder".equals(str(item, "type"));
    }

    private JsonObject freeItem(int orgId, String id) {
        for (JsonObject item : free) {
            if (item.get("orgId").getAsInt() == orgId && item.get("id").getAsString().equals(id) && !item.has("isRemoved")) return item;
        }
        return null;
    }

    private List<JsonObject> children(List<JsonObject> items, int orgId, String parent) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items) {
            if (item.get("orgId").getAsInt() == orgId && parent.equals(str(item, "parentFolderId")) && !item.has("isRemoved")) out.add(item);
        }
        return out;
    }

    private static int intParam(StandInServer.Request request, String key, int fallback) {
        String v = request.query.get(key);
        return v != null && v.matches("\\d+") ? Integer.parseInt(v) : fallback;
    }

    /** A page of rows, filtered by the search on names, with the total before paging. */
    private static JsonObject page(List<JsonObject> rows, StandInServer.Request request) {
        String search = request.query.get("search");
        if (search != null && !search.isBlank()) {
            String needle = search.trim().toLowerCase(Locale.ROOT);
            rows.removeIf(r -> !r.get("name").getAsString().toLowerCase(Locale.ROOT).contains(needle));
        }
        int limit = intParam(request, "limit", 20);
        int offset = intParam(request, "offset", 0);
        JsonArray list = new JsonArray();
        for (int i = offset; i < Math.min(rows.size(), offset + limit); i++) list.add(rows.get(i));
        JsonObject data = new JsonObject();
        data.add("testFolderList", list);
        data.addProperty("total", rows.size());
        JsonObject body = new JsonObject();
        body.add("responseData", data);
        return body;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---- the free tests

    /** GET the free tests of a folder: folders with their counts, tests with their link, timing and stats; sortBy name or createdAt (latest first). */
    private synchronized StandInServer.Response list(StandInServer.Request request, boolean student) {
        JsonObject user = user(request);
        if (user == null) return error(401, "Not signed in");
        if (!student && !isTutor(user)) return error(403, "Only a tutor manages free tests");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject item : children(free, org(user), folderParam(request))) {
            JsonObject row = item.deepCopy();
            row.remove("attempts");
            if (isFolder(item)) {
                int folders = 0, tests = 0;
                for (JsonObject c : children(free, org(user), item.get("id").getAsString())) {
                    if (isFolder(c)) folders++; else tests++;
                }
                row.addProperty("folderCount", folders);
                row.addProperty("testCount", tests);
            } else {
                row.addProperty("testURL", s.baseUrl() + "t/" + str(item, "sharedTestid"));
                int taken = 0;
                for (Map.Entry<String, JsonElement> a : item.getAsJsonObject("attempts").entrySet()) taken += a.getValue().getAsInt();
                if (taken > 0) row.add("testStats", deeplink("TEST_STATS", item.get("id").getAsString()));
                Long start = item.has("epochStartTime") && !item.get("epochStartTime").isJsonNull() ? item.get("epochStartTime").getAsLong() : null;
                Long end = item.has("epochEndTime") && !item.get("epochEndTime").isJsonNull() ? item.get("epochEndTime").getAsLong() : null;
                if (student && end != null && end < now()) continue;
                row.addProperty("testCategory", start != null && start > now() ? "UpComing" : "Ongoing");
            }
            rows.add(row);
        }
        if ("name".equals(request.query.get("sortBy"))) {
            rows.sort(Comparator.comparing(r -> r.get("name").getAsString().toLowerCase(Locale.ROOT)));
        } else {
            rows.sort(Comparator.comparingLong((JsonObject r) -> r.get("createdAt").getAsLong()).reversed());
        }
        return ok(page(rows, request));
    }

    private static JsonObject deeplink(String screen, String param) {
        JsonObject link = new JsonObject();
        link.addProperty("screen", screen);
        link.addProperty("paramOne", param);
        JsonObject holder = new JsonObject();
        holder.add("deeplink", link);
        return holder;
    }

    /** Checks the attempts and the time window of a body; null when they are fine. */
    private static String checkRules(JsonObject body, JsonObject current) {
        if (body.has("noOfAttempts") && !body.get("noOfAttempts").isJsonNull()) {
            int attempts = body.get("noOfAttempts").getAsInt();
            if (attempts == 0 || attempts < -1) return "Attempts must be unlimited or at least 1";
        }
        Long start = time(body, current, "epochStartTime");
        Long end = time(body, current, "epochEndTime");
        if (start != null && end != null && end <= start) return "The test must end after it starts";
        return null;
    }

    /** The time the body sets (null clears it), else the current one. */
    private static Long time(JsonObject body, JsonObject current, String key) {
        JsonObject from = body.has(key) ? body : current;
        return from != null && from.has(key) && !from.get(key).isJsonNull() ? from.get(key).getAsLong() : null;
    }

    private static void applyRules(JsonObject item, JsonObject body) {
        for (String key : new String[]{"noOfAttempts", "epochStartTime", "epochEndTime"}) {
            if (body.has(key)) item.add(key, body.get(key));
        }
    }

    /** POST: imports the bank's tests (testIds) or folders with their tests (folderIds) into a folder of the free tests. */
    private synchronized StandInServer.Response save(StandInServer.Request request) {
        JsonObject user = user(request);
        if (user == null) return error(401, "Not signed in");
        if (!isTutor(user)) return error(403, "Only a tutor adds free tests");
        JsonObject body = request.body.getAsJsonObject();
        String rule = checkRules(body, null);
        if (rule != null) return error(400, rule);
        String parent = str(body, "parentFolderId") == null ? "" : str(body, "parentFolderId");
        if (!parent.isEmpty() && freeItem(org(user), parent) == null) return error(404, "No such folder");
        List<JsonObject> chosen = new ArrayList<>();
        for (String key : new String[]{"testIds", "folderIds"}) {
            if (!body.has(key)) continue;
            for (JsonElement id : body.getAsJsonArray(key)) {
                JsonObject item = null;
                for (JsonObject b : bank) {
                    if (b.get("orgId").getAsInt() == org(user) && b.get("id").getAsString().equals(id.getAsString())) item = b;
                }
                if (item == null || isFolder(item) != key.equals("folderIds")) return error(404, "No such test: " + id.getAsString());
                chosen.add(item);
            }
        }
        if (chosen.isEmpty()) return error(400, "Choose a test to add");
        for (JsonObject item : chosen) copy(item, parent, body, user);
        JsonObject answer = new JsonObject();
        answer.addProperty("message", chosen.size() == 1 ? "Test added" : chosen.size() + " tests added");
        return ok(answer);
    }

    private void copy(JsonObject bankItem, String parent, JsonObject rules, JsonObject user) {
        JsonObject item = new JsonObject();
        String id = "ft" + nextId;
        item.addProperty("id", id);
        item.addProperty("orgId", org(user));
        item.addProperty("name", bankItem.get("name").getAsString());
        item.addProperty("type", isFolder(bankItem) ? "folder" : "test");
        item.addProperty("parentFolderId", parent);
        item.addProperty("createdAt", (long) nextId++);
        item.addProperty("createdBy", user.get("id").getAsInt());
        if (!isFolder(bankItem)) {
            item.add("typeOfTest", bankItem.get("typeOfTest"));
            item.addProperty("sharedTestid", "s" + id);
            item.addProperty("noOfAttempts", -1);
            item.add("attempts", new JsonObject());
            applyRules(item, rules);
        }
        free.add(item);
        if (isFolder(bankItem)) {
            for (JsonObject child : children(bank, org(user), bankItem.get("id").getAsString())) copy(child, id, rules, user);
        }
    }

    /** PATCH a free test: isRemoved true removes it; else its attempts and times change. */
    private synchronized StandInServer.Response update(StandInServer.Request request) {
        JsonObject user = user(request);
        if (user == null) return error(401, "Not signed in");
        if (!isTutor(user)) return error(403, "Only a tutor changes free tests");
        JsonObject item = freeItem(org(user), request.pathParams.get(0));
        if (item == null || isFolder(item)) return error(404, "No such test");
        JsonObject body = request.body.getAsJsonObject();
        if (body.has("isRemoved") && body.get("isRemoved").getAsBoolean()) {
            item.addProperty("isRemoved", true);
            JsonObject answer = new JsonObject();
            answer.addProperty("message", "Test removed");
            return ok(answer);
        }
        String rule = checkRules(body, item);
        if (rule != null) return error(400, rule);
        applyRules(item, body);
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "Test updated");
        return ok(answer);
    }

    /** PATCH diy/folder: renames the folder _id, or makes a new one in parentFolderId. */
    private synchronized StandInServer.Response saveFolder(StandInServer.Request request) {
        JsonObject user = user(request);
        if (user == null) return error(401, "Not signed in");
        if (!isTutor(user)) return error(403, "Only a tutor changes folders");
        JsonObject body = request.body.getAsJsonObject();
        String name = str(body, "name");
        if (name == null || name.isBlank()) return error(400, "Folder name is required");
        JsonObject folder = str(body, "_id") == null ? null : freeItem(org(user), str(body, "_id"));
        if (str(body, "_id") != null && (folder == null || !isFolder(folder))) return error(404, "No such folder");
        String parent = folder != null ? str(folder, "parentFolderId") : (str(body, "parentFolderId") == null ? "" : str(body, "parentFolderId"));
        for (JsonObject other : children(free, org(user), parent)) {
            if (other != folder && isFolder(other) && other.get("name").getAsString().equalsIgnoreCase(name.trim())) return error(400, "A folder named " + name.trim() + " exists here");
        }
        if (folder == null) {
            folder = new JsonObject();
            folder.addProperty("id", "ff" + nextId);
            folder.addProperty("orgId", org(user));
            folder.addProperty("type", "folder");
            folder.addProperty("parentFolderId", parent);
            folder.addProperty("createdAt", (long) nextId++);
            free.add(folder);
        }
        folder.addProperty("name", name.trim());
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "Folder saved");
        return ok(answer);
    }

    /** DELETE diy/folder {folderIds}: removes the folders and everything in them. */
    private synchronized StandInServer.Response deleteFolders(StandInServer.Request request) {
        JsonObject user = user(request);
        if (user == null) return error(401, "Not signed in");
        if (!isTutor(user)) return error(403, "Only a tutor deletes folders");
        JsonObject body = request.body.getAsJsonObject();
        if (!body.has("folderIds") || body.getAsJsonArray("folderIds").isEmpty()) return error(400, "Choose a folder");
        for (JsonElement id : body.getAsJsonArray("folderIds")) {
            JsonObject folder = freeItem(org(user), id.getAsString());
            if (folder == null || !isFolder(folder)) return error(404, "No such folder");
        }
        for (JsonElement id : body.getAsJsonArray("folderIds")) remove(org(user), id.getAsString());
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "Folder deleted");
        return ok(answer);
    }

    private void remove(int orgId, String id) {
        JsonObject item = freeItem(orgId, id);
        if (item == null) return;
        for (JsonObject child : children(free, orgId, id)) remove(orgId, child.get("id").getAsString());
        item.addProperty("isRemoved", true);
    }

    /** GET appear: a student's link to take the shared test, inside its window while attempts are left; counts the attempt. */
    private synchronized StandInServer.Response appear(StandInServer.Request request) {
        JsonObject user = user(request);
        if (user == null) return error(401, "Not signed in");
        JsonObject item = null;
        for (JsonObject f : free) {
            if (f.get("orgId").getAsInt() == org(user) && request.pathParams.get(0).equals(str(f, "sharedTestid")) && !f.has("isRemoved")) item = f;
        }
        if (item == null) return error(404, "No such test");
        Long start = time(new JsonObject(), item, "epochStartTime");
        Long end = time(new JsonObject(), item, "epochEndTime");
        if (start != null && start > now()) return error(400, "The test has not started yet");
        if (end != null && end < now()) return error(400, "The test has ended");
        String student = user.get("id").getAsString();
        JsonObject attempts = item.getAsJsonObject("attempts");
        int taken = attempts.has(student) ? attempts.get(student).getAsInt() : 0;
        int allowed = item.get("noOfAttempts").getAsInt();
        if (allowed != -1 && taken >= allowed) return error(400, "No attempts left");
        attempts.addProperty(student, taken + 1);
        JsonObject link = new JsonObject();
        link.addProperty("url", s.baseUrl() + "t/" + str(item, "sharedTestid") + "?studentId=" + student);
        JsonObject answer = new JsonObject();
        answer.add("testLink", link);
        return ok(answer);
    }

    // ---- the test bank

    /** GET the bank's folders and tests in a folder, to import. */
    private synchronized StandInServer.Response bankList(StandInServer.Request request) {
        JsonObject user = user(request);
        if (user == null) return error(401, "Not signed in");
        if (!isTutor(user)) return error(403, "Only a tutor imports tests");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject item : children(bank, org(user), folderParam(request))) {
            JsonObject row = item.deepCopy();
            if (isFolder(item)) {
                int folders = 0, tests = 0;
                for (JsonObject c : children(bank, org(user), item.get("id").getAsString())) {
                    if (isFolder(c)) folders++; else tests++;
                }
                row.addProperty("folderCount", folders);
                row.addProperty("testCount", tests);
            }
            rows.add(row);
        }
        return ok(page(rows, request));
    }
}
