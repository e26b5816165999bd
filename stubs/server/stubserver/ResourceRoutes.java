package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.StandInServer.error;
import static stubserver.StandInServer.ok;

/**
 * Study material: a batch's resources (folders and YouTube videos in nested folders) and the
 * organisation's free videos, the resource tags, and the YouTube link check. Items are kept per
 * scope ("batch:ID" or "free:ORG") as {id, kind folder|video, parentFolderId, name|title, url,
 * duration, createdBy, isHidden, tags, createdAt}. Only the batch's tutor changes a batch's
 * resources; its students read the ones not hidden. A folder's name is required and unique in its
 * parent; a video must be a link the check knows.
 */
public final class ResourceRoutes {

    private static final Pattern YOUTUBE_KEY = Pattern.compile("(?:youtube\\.com/watch\\?v=|youtu\\.be/)([\\w-]+)");

    private final StandInServer s;
    /** By scope: the folders and videos. */
    public final Map<String, List<JsonObject>> items = new ConcurrentHashMap<>();
    /** By org id: the resource tags {id, name}. */
    public final Map<Integer, JsonArray> tags = new ConcurrentHashMap<>();
    /** The courses' global folders {id, orgId, courseId, parentFolderId, name}. */
    public final List<JsonObject> courseFolders = new ArrayList<>();
    /** By YouTube key: the videos the link check knows {key, title, duration (ISO 8601), live}. */
    public final Map<String, JsonObject> youtube = new ConcurrentHashMap<>();
    private int nextId = 1;

    private ResourceRoutes(StandInServer s) {
        this.s = s;
    }

    static ResourceRoutes register(StandInServer s) {
        ResourceRoutes r = new ResourceRoutes(s);
        s.route("GET", "/api/v2/tags", r::tags);
        s.route("POST", "/api/v2/resourcesV2/{code}/{parent}", request -> r.list(request, false));
        s.route("POST", "/api/v2/students/resources/{code}/{parent}", request -> r.list(request, true));
        s.route("POST", "/api/v2/videos/folder/{parent}", r::freeList);
        s.route("POST", "/api/v2/resources/{code}", r::createBatchFolder);
        s.route("PATCH", "/api/v2/resources/{code}/{folder}", r::editBatchFolder);
        s.route("DELETE", "/api/v2/resources/{code}", r::deleteBatchFolders);
        s.route("POST", "/api/batches/{code}/resources", r::addBatchVideo);
        s.route("DELETE", "/api/batches/{code}/resources/{id}", r::deleteBatchVideo);
        s.route("PATCH", "/api/batches/{code}/resources/{id}", r::hide);
        s.route("POST", "/v2/resource/{id}", r::renameBatchVideo);
        s.route("POST", "/api/v2/videos/folders", r::createFreeFolder);
        s.route("PATCH", "/api/v2/videos/folders/{folder}", r::editFreeFolder);
        s.route("DELETE", "/api/v2/videos/folders", r::deleteFreeFolders);
        s.route("POST", "/api/v2/videos", r::addFreeVideo);
        s.route("DELETE", "/api/v2/videos", r::deleteFreeVideos);
        s.route("PATCH", "/v2/videos/{id}", r::renameFreeVideo);
        s.route("POST", "/api/v2/youtubeCheck", r::youtubeCheck);
        s.route("GET", "/api/v3/course/globalFolder/live/folder/list", r::courseFolders);
        s.route("POST", "/api/v2/folders/", r::createStudyFolder);
        s.route("POST", "/api/v2/folders/{batchId}", r::createStudyFolder);
        s.route("PATCH", "/api/v2/folders/{folder}", r::editStudyFolder);
        s.route("DELETE", "/api/v2/folders", r::deleteStudyFolders);
        s.route("GET", "/api/v2/attachments/{folder}", r::studyFolderDetail);
        s.route("POST", "/api/v2/attachments", r::addFiles);
        s.route("DELETE", "/api/v2/attachments", r::deleteFiles);
        s.route("POST", "/v2/folder/file/{id}", r::renameFile);
        return r;
    }

    /**
     * Seed: {"resourceTags": [{"id", "orgId", "name"}], "youtubeVideos": [{"key", "title", "duration", "live"}],
     * "batchResources": [{"batchId", "kind", "id", "parentFolderId", "name" | "title", "url", "duration", "tags"}]
     * (the seeded batch's tutor added them), "freeResources": {"orgId": {"folders": [...], "attachments": [...]}}
     * (the organisation's free study material, as {@link #study} keeps it)}.
     */
    synchronized void seed(JsonObject seed) {
        if (seed.has("resourceTags")) {
            for (JsonElement e : seed.getAsJsonArray("resourceTags")) {
                JsonObject t = e.getAsJsonObject();
                JsonObject tag = new JsonObject();
                tag.addProperty("id", t.get("id").getAsInt());
                tag.addProperty("name", t.get("name").getAsString());
                tags.computeIfAbsent(t.get("orgId").getAsInt(), k -> new JsonArray()).add(tag);
            }
        }
        if (seed.has("youtubeVideos")) {
            for (JsonElement e : seed.getAsJsonArray("youtubeVideos")) {
                youtube.put(e.getAsJsonObject().get("key").getAsString(), e.getAsJsonObject());
            }
        }
        if (seed.has("courseFolders")) {
            for (JsonElement e : seed.getAsJsonArray("courseFolders")) courseFolders.add(e.getAsJsonObject());
        }
        if (seed.has("freeResources")) { // the organisations' free study material by org id: {"folders": [...], "attachments": [...]}
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("freeResources").entrySet()) {
                JsonObject res = e.getValue().getAsJsonObject().deepCopy();
                s.freeResources.put(Integer.parseInt(e.getKey()), res);
                for (String list : new String[]{"folders", "attachments"})
                    for (JsonElement i : res.getAsJsonArray(list)) nextId = Math.max(nextId, i.getAsJsonObject().get("id").getAsInt() + 1);
            }
        }
        if (seed.has("batchResources")) {
            for (JsonElement e : seed.getAsJsonArray("batchResources")) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                JsonObject batch = s.batches.get(item.remove("batchId").getAsInt());
                item.addProperty("createdBy", batch.get("tutorId").getAsInt());
                item.addProperty("isHidden", 0);
                item.addProperty("createdAt", (long) item.get("id").getAsInt());
                scope(batchScope(batch)).add(item);
                nextId = Math.max(nextId, item.get("id").getAsInt() + 1);
            }
        }
    }

    // ---- helpers

    private JsonObject batch(JsonObject user, String code) {
        for (JsonObject b : s.batches.values()) {
            if (b.get("code").getAsString().equals(code) && b.get("orgId").getAsInt() == user.get("orgId").getAsInt()) return b;
        }
        return null;
    }

    private static boolean isTutorOf(JsonObject user, JsonObject batch) {
        return user.get("id").getAsInt() == batch.get("tutorId").getAsInt();
    }

    private static boolean isStudentOf(JsonObject user, JsonObject batch) {
        for (JsonElement st : batch.getAsJsonArray("students")) {
            if (st.getAsJsonObject().get("id").getAsInt() == user.get("id").getAsInt()) return true;
        }
        return false;
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static int num(JsonObject o, String key, int fallback) {
        try {
            return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : fallback;
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static JsonObject body(StandInServer.Request request) {
        return request.bodyObject();
    }

    private static StandInServer.Response message(String text) {
        JsonObject out = new JsonObject();
        out.addProperty("message", text);
        return ok(out);
    }

    private List<JsonObject> scope(String key) {
        return items.computeIfAbsent(key, k -> new ArrayList<>());
    }

    private static String batchScope(JsonObject batch) {
        return "batch:" + batch.get("id").getAsInt();
    }

    private static String freeScope(JsonObject user) {
        return "free:" + user.get("orgId").getAsInt();
    }

    private JsonObject find(String scope, int id, String kind) {
        for (JsonObject i : scope(scope)) if (i.get("id").getAsInt() == id && i.get("kind").getAsString().equals(kind)) return i;
        return null;
    }

    /** The scope an item of this id and kind is in, among the user's batches (as tutor) and the org's free videos. */
    private String scopeOf(JsonObject user, int id, String kind) {
        if (find(freeScope(user), id, kind) != null) return freeScope(user);
        for (JsonObject b : s.batches.values()) {
            if (b.get("orgId").getAsInt() == user.get("orgId").getAsInt() && find(batchScope(b), id, kind) != null) return batchScope(b);
        }
        return null;
    }

    private static Set<Integer> ids(JsonObject body, String key) {
        Set<Integer> out = new HashSet<>();
        if (body.has(key) && body.get(key).isJsonArray()) for (JsonElement e : body.getAsJsonArray(key)) out.add(e.getAsInt());
        return out;
    }

    /** A folder's name: required, and no other folder of the same parent has it (case ignored). */
    private String folderNameProblem(String scope, int parent, String name, int selfId) {
        if (name == null || name.trim().isEmpty()) return "Folder name is required";
        for (JsonObject i : scope(scope)) {
            if (i.get("kind").getAsString().equals("folder") && i.get("parentFolderId").getAsInt() == parent
                    && i.get("id").getAsInt() != selfId && i.get("name").getAsString().equalsIgnoreCase(name.trim())) {
                return "A folder named " + name.trim() + " already exists here";
            }
        }
        return null;
    }

    private synchronized JsonObject newItem(String scope, String kind, int parent, JsonObject user) {
        JsonObject item = new JsonObject();
        item.addProperty("id", nextId++);
        item.addProperty("kind", kind);
        item.addProperty("parentFolderId", parent);
        item.addProperty("createdBy", user.get("id").getAsInt());
        item.addProperty("isHidden", 0);
        item.addProperty("createdAt", System.nanoTime());
        item.add("tags", new JsonArray());
        scope(scope).add(item);
        return item;
    }

    /** Removes the folders (and everything inside them) and the videos of these ids from the scope. */
    private int remove(String scope, Set<Integer> folderIds, Set<Integer> videoIds) {
        List<JsonObject> list = scope(scope);
        Set<Integer> folders = new HashSet<>(folderIds);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (JsonObject i : list) {
                if (i.get("kind").getAsString().equals("folder") && folders.contains(i.get("parentFolderId").getAsInt())
                        && folders.add(i.get("id").getAsInt())) grew = true;
            }
        }
        int before = list.size();
        list.removeIf(i -> {
            boolean folder = i.get("kind").getAsString().equals("folder");
            int id = i.get("id").getAsInt();
            return folder ? folders.contains(id) : videoIds.contains(id) || folders.contains(i.get("parentFolderId").getAsInt());
        });
        return before - list.size();
    }

    private static JsonArray tagIds(JsonObject body, String key) {
        JsonArray out = new JsonArray();
        if (body.has(key) && body.get(key).isJsonArray()) for (JsonElement e : body.getAsJsonArray(key)) out.add(e.getAsInt());
        return out;
    }

    // ---- tags

    // GET v2/tags: the organisation's resource tags
    private StandInServer.Response tags(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        JsonObject list = new JsonObject();
        list.add("list", tags.getOrDefault(user.get("orgId").getAsInt(), new JsonArray()).deepCopy());
        JsonObject out = new JsonObject();
        out.add("tagsList", list);
        return ok(out);
    }

    // ---- listing

    /** One page of a folder's sub-folders and videos: search, tags (any of them), sort (name or latest), limit and offset. */
    private JsonObject page(String scope, int parent, JsonObject q, boolean visibleOnly) {
        String search = str(q, "search");
        String sort = str(q, "sortBy");
        Set<Integer> wanted = new HashSet<>();
        String tagText = str(q, "tags");
        if (tagText != null) for (String t : tagText.split(",")) if (!t.isBlank()) wanted.add(Integer.parseInt(t.trim()));
        List<JsonObject> folders = new ArrayList<>();
        List<JsonObject> videos = new ArrayList<>();
        for (JsonObject i : scope(scope)) {
            if (i.get("parentFolderId").getAsInt() != parent) continue;
            boolean folder = i.get("kind").getAsString().equals("folder");
            String name = folder ? i.get("name").getAsString() : i.get("title").getAsString();
            if (search != null && !name.toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT))) continue;
            if (!folder && visibleOnly && i.get("isHidden").getAsInt() == 1) continue;
            if (!wanted.isEmpty()) {
                boolean any = false;
                for (JsonElement t : i.getAsJsonArray("tags")) any |= wanted.contains(t.getAsInt());
                if (!any) continue;
            }
            (folder ? folders : videos).add(i);
        }
        Comparator<JsonObject> order = "name".equals(sort)
                ? Comparator.comparing(i -> (i.has("name") ? i.get("name") : i.get("title")).getAsString().toLowerCase(Locale.ROOT))
                : Comparator.comparingLong((JsonObject i) -> i.get("createdAt").getAsLong()).reversed();
        folders.sort(order);
        videos.sort(order);
        List<JsonObject> all = new ArrayList<>(folders);
        all.addAll(videos);
        int offset = num(q, "offset", 0);
        int limit = num(q, "limit", 20);
        JsonArray outFolders = new JsonArray();
        JsonArray outVideos = new JsonArray();
        for (int k = offset; k < all.size() && k < offset + limit; k++) {
            JsonObject i = all.get(k);
            JsonObject row = new JsonObject();
            row.addProperty("id", i.get("id").getAsInt());
            if (i.get("kind").getAsString().equals("folder")) {
                row.addProperty("name", i.get("name").getAsString());
                row.add("tags", i.get("tags"));
                outFolders.add(row);
            } else {
                row.addProperty("title", i.get("title").getAsString());
                row.addProperty("url", i.get("url").getAsString());
                row.add("duration", i.get("duration"));
                row.addProperty("createdBy", i.get("createdBy").getAsInt());
                row.addProperty("isHidden", i.get("isHidden").getAsInt());
                outVideos.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.add("folders", outFolders);
        data.add("videos", outVideos);
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    // POST v2/resourcesV2/{code}/{parent} (the tutor) and v2/students/resources/{code}/{parent} (a student: hidden videos left out)
    private synchronized StandInServer.Response list(StandInServer.Request request, boolean student) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        JsonObject batch = batch(user, request.pathParams.get(0));
        if (batch == null) return error(404, "No batch with code " + request.pathParams.get(0));
        if (!isTutorOf(user, batch) && !isStudentOf(user, batch)) return error(403, "You are not part of this batch");
        boolean visibleOnly = student || !isTutorOf(user, batch);
        return ok(page(batchScope(batch), Integer.parseInt(request.pathParams.get(1)), body(request), visibleOnly));
    }

    // POST v2/videos/folder/{parent}: the organisation's free videos
    private synchronized StandInServer.Response freeList(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        return ok(page(freeScope(user), Integer.parseInt(request.pathParams.get(0)), body(request), false));
    }

    // ---- batch folders

    private JsonObject ownBatch(JsonObject user, String code, StandInServer.Response[] refusal) {
        JsonObject batch = batch(user, code);
        if (batch == null) refusal[0] = error(404, "No batch with code " + code);
        else if (!isTutorOf(user, batch)) refusal[0] = error(403, "Only the batch's tutor manages its resources");
        return refusal[0] == null ? batch : null;
    }

    // POST v2/resources/{code} {name, parentFolderId?, tagsIdColl}: a folder in the batch's resources
    private synchronized StandInServer.Response createBatchFolder(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        StandInServer.Response[] refusal = new StandInServer.Response[1];
        JsonObject batch = ownBatch(user, request.pathParams.get(0), refusal);
        if (batch == null) return refusal[0];
        return createFolder(batchScope(batch), body(request), user);
    }

    private StandInServer.Response createFolder(String scope, JsonObject body, JsonObject user) {
        int parent = num(body, "parentFolderId", 0);
        if (parent != 0 && find(scope, parent, "folder") == null) return error(404, "No such parent folder");
        String problem = folderNameProblem(scope, parent, str(body, "name"), -1);
        if (problem != null) return error(400, problem);
        JsonObject folder = newItem(scope, "folder", parent, user);
        folder.addProperty("name", str(body, "name").trim());
        folder.add("tags", tagIds(body, "tagsIdColl"));
        return message("Folder " + folder.get("name").getAsString() + " created");
    }

    // PATCH v2/resources/{code}/{folder} {name, tags}: renames a batch folder and sets its tags
    private synchronized StandInServer.Response editBatchFolder(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        StandInServer.Response[] refusal = new StandInServer.Response[1];
        JsonObject batch = ownBatch(user, request.pathParams.get(0), refusal);
        if (batch == null) return refusal[0];
        return editFolder(batchScope(batch), Integer.parseInt(request.pathParams.get(1)), body(request));
    }

    private StandInServer.Response editFolder(String scope, int id, JsonObject body) {
        JsonObject folder = find(scope, id, "folder");
        if (folder == null) return error(404, "No such folder");
        String problem = folderNameProblem(scope, folder.get("parentFolderId").getAsInt(), str(body, "name"), id);
        if (problem != null) return error(400, problem);
        folder.addProperty("name", str(body, "name").trim());
        folder.add("tags", tagIds(body, "tags"));
        return message("Folder updated");
    }

    // DELETE v2/resources/{code} {folderIdColl}: the folders with all they hold
    private synchronized StandInServer.Response deleteBatchFolders(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        StandInServer.Response[] refusal = new StandInServer.Response[1];
        JsonObject batch = ownBatch(user, request.pathParams.get(0), refusal);
        if (batch == null) return refusal[0];
        Set<Integer> folders = ids(body(request), "folderIdColl");
        for (int id : folders) if (find(batchScope(batch), id, "folder") == null) return error(404, "No such folder");
        remove(batchScope(batch), folders, Set.of());
        return message("Deleted");
    }

    // ---- batch videos

    /** The video's fields from an add request, or the refusal: the link must be one the check knows. */
    private String fillVideo(JsonObject video, JsonObject body) {
        String url = str(body, "url");
        Matcher m = url == null ? null : YOUTUBE_KEY.matcher(url);
        if (m == null || !m.find() || !youtube.containsKey(m.group(1))) return "This is not a YouTube video link";
        String title = str(body, "title");
        video.addProperty("title", title == null || title.isBlank() ? youtube.get(m.group(1)).get("title").getAsString() : title);
        video.addProperty("url", url);
        video.addProperty("duration", str(body, "duration"));
        video.add("tags", tagIds(body, "tags"));
        return null;
    }

    // POST batches/{code}/resources {title, url, key, parentFolderId, type, duration, tags}: a YouTube video in the batch
    private synchronized StandInServer.Response addBatchVideo(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        StandInServer.Response[] refusal = new StandInServer.Response[1];
        JsonObject batch = ownBatch(user, request.pathParams.get(0), refusal);
        if (batch == null) return refusal[0];
        return addVideo(batchScope(batch), body(request), user);
    }

    private StandInServer.Response addVideo(String scope, JsonObject body, JsonObject user) {
        int parent = Math.max(num(body, "parentFolderId", 0), 0);
        if (parent != 0 && find(scope, parent, "folder") == null) return error(404, "No such folder");
        JsonObject probe = new JsonObject();
        String problem = fillVideo(probe, body);
        if (problem != null) return error(400, problem);
        JsonObject video = newItem(scope, "video", parent, user);
        for (Map.Entry<String, JsonElement> e : probe.entrySet()) video.add(e.getKey(), e.getValue());
        JsonObject share = new JsonObject();
        share.addProperty("title", video.get("title").getAsString());
        JsonObject data = new JsonObject();
        data.add("shareabilityData", share);
        JsonObject out = new JsonObject();
        out.add("data", data);
        out.addProperty("message", "Video added");
        return ok(out);
    }

    // DELETE batches/{code}/resources/{id}
    private synchronized StandInServer.Response deleteBatchVideo(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        StandInServer.Response[] refusal = new StandInServer.Response[1];
        JsonObject batch = ownBatch(user, request.pathParams.get(0), refusal);
        if (batch == null) return refusal[0];
        int id = Integer.parseInt(request.pathParams.get(1));
        if (find(batchScope(batch), id, "video") == null) return error(404, "No such video in this batch");
        remove(batchScope(batch), Set.of(), Set.of(id));
        return message("Deleted");
    }

    // PATCH batches/{code}/resources/{id} {isHidden 1|0}: hides the video from the batch's students or shows it
    private synchronized StandInServer.Response hide(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        StandInServer.Response[] refusal = new StandInServer.Response[1];
        JsonObject batch = ownBatch(user, request.pathParams.get(0), refusal);
        if (batch == null) return refusal[0];
        JsonObject video = find(batchScope(batch), Integer.parseInt(request.pathParams.get(1)), "video");
        if (video == null) return error(404, "No such video in this batch");
        int hidden = num(body(request), "isHidden", -1);
        if (hidden != 0 && hidden != 1) return error(400, "isHidden must be 1 or 0");
        video.addProperty("isHidden", hidden);
        return message(hidden == 1 ? "Hidden from students" : "Shown to students");
    }

    // POST /v2/resource/{id} {name}: renames a video of one of the tutor's batches
    private synchronized StandInServer.Response renameBatchVideo(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        int id = Integer.parseInt(request.pathParams.get(0));
        String scope = scopeOf(user, id, "video");
        if (scope == null || scope.startsWith("free:")) return error(404, "No such video");
        JsonObject batch = s.batches.get(Integer.parseInt(scope.substring("batch:".length())));
        if (!isTutorOf(user, batch)) return error(403, "Only the batch's tutor manages its resources");
        return rename(find(scope, id, "video"), str(body(request), "name"));
    }

    private static StandInServer.Response rename(JsonObject video, String name) {
        if (name == null || name.trim().isEmpty()) return error(400, "Name is required");
        video.addProperty("title", name.trim());
        return message("Renamed");
    }

    // ---- the organisation's free videos

    // POST v2/videos/folders {name, parentFolderId?, tagsIdColl}
    private synchronized StandInServer.Response createFreeFolder(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        if (user.get("userType").getAsInt() != 3) return error(403, "Only tutors add free videos");
        return createFolder(freeScope(user), body(request), user);
    }

    // PATCH v2/videos/folders/{folder} {name, tags}
    private synchronized StandInServer.Response editFreeFolder(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        if (user.get("userType").getAsInt() != 3) return error(403, "Only tutors edit free videos");
        return editFolder(freeScope(user), Integer.parseInt(request.pathParams.get(0)), body(request));
    }

    // DELETE v2/videos/folders {folderIdColl}
    private synchronized StandInServer.Response deleteFreeFolders(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        if (user.get("userType").getAsInt() != 3) return error(403, "Only tutors delete free videos");
        Set<Integer> folders = ids(body(request), "folderIdColl");
        for (int id : folders) if (find(freeScope(user), id, "folder") == null) return error(404, "No such folder");
        remove(freeScope(user), folders, Set.of());
        return message("Deleted");
    }

    // POST v2/videos {title, url, ...}: a free YouTube video of the organisation
    private synchronized StandInServer.Response addFreeVideo(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        if (user.get("userType").getAsInt() != 3) return error(403, "Only tutors add free videos");
        return addVideo(freeScope(user), body(request), user);
    }

    // DELETE v2/videos {videosIdColl}
    private synchronized StandInServer.Response deleteFreeVideos(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        if (user.get("userType").getAsInt() != 3) return error(403, "Only tutors delete free videos");
        Set<Integer> videos = ids(body(request), "videosIdColl");
        for (int id : videos) if (find(freeScope(user), id, "video") == null) return error(404, "No such video");
        remove(freeScope(user), Set.of(), videos);
        return message("Deleted");
    }

    // PATCH /v2/videos/{id} {title}
    private synchronized StandInServer.Response renameFreeVideo(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        JsonObject video = find(freeScope(user), Integer.parseInt(request.pathParams.get(0)), "video");
        if (video == null) return error(404, "No such video");
        return rename(video, str(body(request), "title"));
    }

    // ---- the link check

    // POST v2/youtubeCheck {id: link}: the video's details when the link names a video the check knows, else no items
    private StandInServer.Response youtubeCheck(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        String link = str(body(request), "id");
        Matcher m = link == null ? null : YOUTUBE_KEY.matcher(link);
        JsonArray found = new JsonArray();
        // Unlike YouTube's Data API, whose video resource shape (snippet with title,
        // liveBroadcastContent and thumbnails, and contentDetails.duration) this answer follows,
        // the details here come only from the seeded youtube table and nothing is fetched from
        // YouTube. A link to a real video whose key was not seeded gives an empty youtubeItems
        // list, and the title, live flag and duration are whatever the seed says.
        if (m != null && m.find() && youtube.containsKey(m.group(1))) {
            JsonObject known = youtube.get(m.group(1));
            JsonObject snippet = new JsonObject();
            snippet.addProperty("title", known.get("title").getAsString());
            snippet.addProperty("liveBroadcastContent", known.has("live") && known.get("live").getAsBoolean() ? "live" : "none");
            JsonObject medium = new JsonObject();
            medium.addProperty("url", "https://i.ytimg.com/vi/" + m.group(1) + "/mqdefault.jpg");
            JsonObject thumbnails = new JsonObject();
            thumbnails.add("medium", medium);
            snippet.add("thumbnails", thumbnails);
            JsonObject details = new JsonObject();
            details.addProperty("duration", known.get("duration").getAsString());
            JsonObject item = new JsonObject();
            item.add("snippet", snippet);
            item.add("contentDetails", details);
            found.add(item);
        }
        JsonObject items = new JsonObject();
        items.add("youtubeItems", found);
        JsonObject out = new JsonObject();
        out.add("items", items);
        return ok(out);
    }

    // ---- the global folder picker

    // GET v3/course/globalFolder/live/folder/list?courseIds=[1,2]&parentFolderId&search&limit&offset:
    // the sub-folders of the parent (0 = top) in those courses of the user's organisation, by name
    private synchronized StandInServer.Response courseFolders(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        String ids = request.query.getOrDefault("courseIds", "").replaceAll("[\\[\\]\\s]", "");
        Set<Integer> courses = new HashSet<>();
        for (String id : ids.split(",")) if (!id.isEmpty()) courses.add(Integer.parseInt(id));
        if (courses.isEmpty()) return error(400, "courseIds are required");
        int parent = Integer.parseInt(request.query.getOrDefault("parentFolderId", "0"));
        String search = request.query.get("search");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject f : courseFolders) {
            if (f.get("orgId").getAsInt() != user.get("orgId").getAsInt() || !courses.contains(f.get("courseId").getAsInt())) continue;
            if (f.get("parentFolderId").getAsInt() != parent) continue;
            if (search != null && !f.get("name").getAsString().toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT))) continue;
            found.add(f);
        }
        found.sort(Comparator.comparing(f -> f.get("name").getAsString().toLowerCase(Locale.ROOT)));
        int offset = Integer.parseInt(request.query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(request.query.getOrDefault("limit", "20"));
        JsonArray page = new JsonArray();
        for (int k = offset; k < found.size() && k < offset + limit; k++) {
            JsonObject f = found.get(k);
            boolean hasSub = courseFolders.stream().anyMatch(c -> c.get("parentFolderId").getAsInt() == f.get("id").getAsInt());
            JsonObject row = new JsonObject();
            row.addProperty("folderId", f.get("id").getAsInt());
            row.addProperty("folderName", f.get("name").getAsString());
            row.addProperty("hasSubFolders", hasSub ? 1 : 0);
            page.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("folderDetailsResult", page);
        data.addProperty("folderCount", found.size());
        JsonObject out = new JsonObject();
        out.add("data", data);
        return ok(out);
    }

    // ---- the organisation's free study material (kept in StandInServer.freeResources:
    // {"folders": [{id, name, parentFolderId, tags, createdAt}], "attachments": [{id, folderId, fileName, url, format, public_id}]})

    private JsonObject study(JsonObject user) {
        return s.freeResources.computeIfAbsent(user.get("orgId").getAsInt(), k -> {
            JsonObject res = new JsonObject();
            res.add("folders", new JsonArray());
            res.add("attachments", new JsonArray());
            return res;
        });
    }

    private static JsonObject byId(JsonArray list, int id) {
        for (JsonElement e : list) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    private static boolean isTutor(JsonObject user) {
        return user.has("userType") && user.get("userType").getAsInt() == 3;
    }

    /**
     * Adds to the POST v2/folder/{folderId} answer the folder's sub-folders (with their file counts)
     * and files, 20 a page: search on names, tags (comma-separated ids, any of them), sort by name or latest.
     */
    synchronized void freeFolderPage(JsonObject user, int folderId, JsonElement query, JsonObject out) {
        JsonObject q = query != null && query.isJsonObject() ? query.getAsJsonObject() : new JsonObject();
        JsonObject res = study(user);
        String search = str(q, "search");
        Set<Integer> wanted = new HashSet<>();
        String tagText = str(q, "tags");
        if (tagText != null) for (String t : tagText.split(",")) if (!t.isBlank()) wanted.add(Integer.parseInt(t.trim()));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : res.getAsJsonArray("folders")) {
            JsonObject f = e.getAsJsonObject();
            if (num(f, "parentFolderId", 0) != folderId) continue;
            if (search != null && !search.isEmpty() && !name(f, "name").contains(search.toLowerCase(Locale.ROOT))) continue;
            if (!wanted.isEmpty()) {
                boolean any = false;
                if (f.has("tags")) for (JsonElement t : f.getAsJsonArray("tags")) any |= wanted.contains(t.getAsInt());
                if (!any) continue;
            }
            found.add(f);
        }
        List<JsonObject> files = new ArrayList<>();
        for (JsonElement e : res.getAsJsonArray("attachments")) {
            JsonObject a = e.getAsJsonObject();
            if (num(a, "folderId", 0) != folderId || !wanted.isEmpty()) continue;
            if (search != null && !search.isEmpty() && !name(a, "fileName").contains(search.toLowerCase(Locale.ROOT))) continue;
            files.add(a);
        }
        boolean byName = "name".equals(str(q, "sortBy"));
        found.sort(byName ? Comparator.comparing(f -> name(f, "name"))
                : Comparator.comparingLong((JsonObject f) -> f.has("createdAt") ? f.get("createdAt").getAsLong() : 0).reversed());
        files.sort(Comparator.comparing(a -> name(a, "fileName")));
        List<JsonObject> all = new ArrayList<>(found);
        all.addAll(files);
        int offset = num(q, "offset", 0);
        int limit = num(q, "limit", 20);
        JsonArray folders = new JsonArray();
        JsonArray attachments = new JsonArray();
        for (int k = offset; k < all.size() && k < offset + limit; k++) {
            JsonObject i = all.get(k).deepCopy();
            if (found.contains(all.get(k))) {
                int count = 0;
                for (JsonElement a : res.getAsJsonArray("attachments")) if (num(a.getAsJsonObject(), "folderId", 0) == num(i, "id", -1)) count++;
                i.addProperty("attachmentsCount", count);
                folders.add(i);
            } else {
                attachments.add(i);
            }
        }
        out.add("folders", folders);
        out.add("attachments", attachments);
    }

    /** A name in lower case, "" when missing. */
    private static String name(JsonObject o, String key) {
        String n = str(o, key);
        return n == null ? "" : n.toLowerCase(Locale.ROOT);
    }

    // POST v2/folders/{batchId} (no batch: v2/folders/) {name, parentFolderId?, tagsIdColl}: a free study-material folder
    private synchronized StandInServer.Response createStudyFolder(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        if (!isTutor(user)) return error(403, "Only tutors manage the study material");
        JsonObject res = study(user);
        JsonObject body = body(request);
        int parent = num(body, "parentFolderId", 0);
        if (parent != 0 && byId(res.getAsJsonArray("folders"), parent) == null) return error(404, "No such parent folder");
        String problem = studyNameProblem(res, parent, str(body, "name"), -1);
        if (problem != null) return error(400, problem);
        JsonObject folder = new JsonObject();
        synchronized (this) {
            folder.addProperty("id", nextId++);
        }
        folder.addProperty("name", str(body, "name").trim());
        folder.addProperty("parentFolderId", parent);
        folder.add("tags", tagIds(body, "tagsIdColl"));
        folder.addProperty("createdAt", System.nanoTime());
        res.getAsJsonArray("folders").add(folder);
        return message("Folder " + folder.get("name").getAsString() + " created");
    }

    private static String studyNameProblem(JsonObject res, int parent, String name, int selfId) {
        if (name == null || name.trim().isEmpty()) return "Folder name is required";
        for (JsonElement e : res.getAsJsonArray("folders")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("parentFolderId").getAsInt() == parent && f.get("id").getAsInt() != selfId
                    && f.get("name").getAsString().equalsIgnoreCase(name.trim())) return "A folder named " + name.trim() + " already exists here";
        }
        return null;
    }

    // PATCH v2/folders/{folder} {name, tags}
    private synchronized StandInServer.Response editStudyFolder(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        if (!isTutor(user)) return error(403, "Only tutors manage the study material");
        JsonObject res = study(user);
        int id = Integer.parseInt(request.pathParams.get(0));
        JsonObject folder = byId(res.getAsJsonArray("folders"), id);
        if (folder == null) return error(404, "No such folder");
        JsonObject body = body(request);
        String problem = studyNameProblem(res, folder.get("parentFolderId").getAsInt(), str(body, "name"), id);
        if (problem != null) return error(400, problem);
        folder.addProperty("name", str(body, "name").trim());
        folder.add("tags", tagIds(body, "tags"));
        return message("Folder updated");
    }

    // DELETE v2/folders {folderIdColl}: the folders with their sub-folders and files
    private synchronized StandInServer.Response deleteStudyFolders(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        if (!isTutor(user)) return error(403, "Only tutors manage the study material");
        JsonObject res = study(user);
        Set<Integer> gone = ids(body(request), "folderIdColl");
        for (int id : gone) if (byId(res.getAsJsonArray("folders"), id) == null) return error(404, "No such folder");
        boolean grew = true;
        while (grew) {
            grew = false;
            for (JsonElement e : res.getAsJsonArray("folders")) {
                JsonObject f = e.getAsJsonObject();
                if (gone.contains(f.get("parentFolderId").getAsInt()) && gone.add(f.get("id").getAsInt())) grew = true;
            }
        }
        JsonArray folders = new JsonArray();
        for (JsonElement e : res.getAsJsonArray("folders")) if (!gone.contains(e.getAsJsonObject().get("id").getAsInt())) folders.add(e);
        JsonArray files = new JsonArray();
        for (JsonElement e : res.getAsJsonArray("attachments")) if (!gone.contains(e.getAsJsonObject().get("folderId").getAsInt())) files.add(e);
        res.add("folders", folders);
        res.add("attachments", files);
        return message("Deleted");
    }

    // GET v2/attachments/{folder}: one folder with its files
    private synchronized StandInServer.Response studyFolderDetail(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        JsonObject res = study(user);
        int id = Integer.parseInt(request.pathParams.get(0));
        JsonObject folder = byId(res.getAsJsonArray("folders"), id);
        if (folder == null) return error(404, "No such folder");
        JsonArray files = new JsonArray();
        for (JsonElement e : res.getAsJsonArray("attachments")) if (e.getAsJsonObject().get("folderId").getAsInt() == id) files.add(e);
        JsonObject detail = new JsonObject();
        detail.addProperty("id", id);
        detail.addProperty("name", folder.get("name").getAsString());
        detail.add("attachments", files);
        JsonObject out = new JsonObject();
        out.add("folderDetail", detail);
        return ok(out);
    }

    // POST v2/attachments {folderId, attachments: [{fileName, format, public_id, url}]}: files in a folder; each needs a web link
    private synchronized StandInServer.Response addFiles(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        if (!isTutor(user)) return error(403, "Only tutors manage the study material");
        JsonObject res = study(user);
        JsonObject body = body(request);
        int folderId = num(body, "folderId", 0);
        if (byId(res.getAsJsonArray("folders"), folderId) == null) return error(404, "No such folder");
        JsonArray adding = body.has("attachments") && body.get("attachments").isJsonArray() ? body.getAsJsonArray("attachments") : new JsonArray();
        if (adding.size() == 0) return error(400, "No file to add");
        for (JsonElement e : adding) {
            String url = str(e.getAsJsonObject(), "url");
            if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) return error(400, "A file needs a web link");
        }
        for (JsonElement e : adding) {
            JsonObject a = e.getAsJsonObject();
            JsonObject file = new JsonObject();
            file.addProperty("id", nextId++);
            file.addProperty("folderId", folderId);
            String name = str(a, "fileName");
            file.addProperty("fileName", name == null || name.isBlank() ? str(a, "url") : name);
            file.addProperty("url", str(a, "url"));
            file.addProperty("format", str(a, "format"));
            file.addProperty("public_id", str(a, "public_id"));
            res.getAsJsonArray("attachments").add(file);
        }
        return message("Added");
    }

    // DELETE v2/attachments {folderId, attachmentsIdColl}
    private synchronized StandInServer.Response deleteFiles(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        if (!isTutor(user)) return error(403, "Only tutors manage the study material");
        JsonObject res = study(user);
        Set<Integer> gone = ids(body(request), "attachmentsIdColl");
        for (int id : gone) if (byId(res.getAsJsonArray("attachments"), id) == null) return error(404, "No such file");
        JsonArray files = new JsonArray();
        for (JsonElement e : res.getAsJsonArray("attachments")) if (!gone.contains(e.getAsJsonObject().get("id").getAsInt())) files.add(e);
        res.add("attachments", files);
        return message("Deleted");
    }

    // POST /v2/folder/file/{id} {name}: renames a file
    private synchronized StandInServer.Response renameFile(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        if (!isTutor(user)) return error(403, "Only tutors manage the study material");
        JsonObject file = byId(study(user).getAsJsonArray("attachments"), Integer.parseInt(request.pathParams.get(0)));
        if (file == null) return error(404, "No such file");
        String name = str(body(request), "name");
        if (name == null || name.trim().isEmpty()) return error(400, "Name is required");
        file.addProperty("fileName", name.trim());
        return message("Renamed");
    }
}
