/*
 * Keeps poster and video-template catalogues, per-tutor poster action counts and per-tutor video
 * lists in memory, filled by seed from the "marketing" object. Every handler first calls tutor,
 * which refuses a caller who is not signed in (401) or whose userType is not 3 (403). The list
 * routes return deep copies, paged by offset and limit clamped to the list size. createVideo
 * checks each sent text against its template's character limits before putting the new video at
 * the head of the tutor's list.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static stubserver.StandInServer.error;
import static stubserver.StandInServer.ok;

/**
 * Marketing: the poster categories and the poster templates in them ({id, categoryId, type, heading,
 * title1-3, tip_1-4}), served to tutors a page at a time; each tutor's poster downloads and shares
 * (counted per poster); each tutor's marketing videos, listed a page at a time and deleted by their maker;
 * the video template categories and the templates with their forms and scenes; a video made from a
 * template's texts and scenes (each text within its template's length limits) comes first in its
 * tutor's videos.
 */
public final class MarketingRoutes {

    private final StandInServer s;
    /** The poster categories [{id, displayName}], in their order. */
    public final List<JsonObject> posterCategories = new CopyOnWriteArrayList<>();
    /** The posters, in their order. */
    public final List<JsonObject> posters = new CopyOnWriteArrayList<>();
    /** By tutor id: poster id to how many times it was downloaded or shared. */
    public final Map<Integer, Map<Integer, Integer>> posterActions = new ConcurrentHashMap<>();
    /** By tutor id: the tutor's marketing videos [{videoId, videoName, categoryType, videoUrl}], newest first. */
    public final Map<Integer, List<JsonObject>> myVideos = new ConcurrentHashMap<>();
    /** The video template categories [{id, displayName}] and the templates [{templateId, templateName, type (a category id), variables}]. */
    public final List<JsonObject> videoCategories = new CopyOnWriteArrayList<>();
    public final List<JsonObject> videoTemplates = new CopyOnWriteArrayList<>();

    /** The number of the next video made. */
    private final java.util.concurrent.atomic.AtomicInteger nextVideo = new java.util.concurrent.atomic.AtomicInteger(100);

    private MarketingRoutes(StandInServer s) {
        this.s = s;
    }

    static MarketingRoutes register(StandInServer s) {
        MarketingRoutes r = new MarketingRoutes(s);
        s.route("GET", "/api/v3/posterTemplateCategories", r::posterCategories);
        s.route("GET", "/api/v3/marketingCollateral", r::posters);
        s.route("POST", "/api/v3/marketingCollateral/action", r::posterAction);
        s.route("GET", "/api/v3/marketingVideoCollateral/video/list", r::myVideos);
        s.route("DELETE", "/api/v3/marketingVideoCollateral/video/delete/{videoId}", r::deleteVideo);
        s.route("GET", "/api/v3/marketingVideoCollateral/templateCategories", r::videoCategories);
        s.route("GET", "/api/v3/marketingVideoCollateral/templates", r::videoTemplates);
        s.route("GET", "/api/v3/marketingVideoCollateral/template/{templateId}", r::templateForm);
        s.route("POST", "/api/v3/marketingVideoCollateral/video/create", r::createVideo);
        return r;
    }

    /** {"marketing": {"posterCategories": [...], "posters": [...]}} */
    void seed(JsonObject seed) {
        if (!seed.has("marketing")) return;
        JsonObject m = seed.getAsJsonObject("marketing");
        if (m.has("posterCategories")) for (JsonElement e : m.getAsJsonArray("posterCategories")) posterCategories.add(e.getAsJsonObject().deepCopy());
        if (m.has("posters")) for (JsonElement e : m.getAsJsonArray("posters")) posters.add(e.getAsJsonObject().deepCopy());
        if (m.has("videoCategories")) for (JsonElement e : m.getAsJsonArray("videoCategories")) videoCategories.add(e.getAsJsonObject().deepCopy());
        if (m.has("videoTemplates")) for (JsonElement e : m.getAsJsonArray("videoTemplates")) videoTemplates.add(e.getAsJsonObject().deepCopy());
        if (m.has("myVideos")) for (Map.Entry<String, JsonElement> t : m.getAsJsonObject("myVideos").entrySet()) {
            List<JsonObject> videos = myVideos.computeIfAbsent(Integer.parseInt(t.getKey()), k -> new CopyOnWriteArrayList<>());
            for (JsonElement e : t.getValue().getAsJsonArray()) videos.add(e.getAsJsonObject().deepCopy());
        }
    }

    /** The signed-in tutor, or null with [refusal] set. */
    private JsonObject tutor(StandInServer.Request r, StandInServer.Response[] refusal) {
        JsonObject user = s.user(r);
        if (user == null) refusal[0] = error(401, "Not signed in");
        else if (!user.has("userType") || user.get("userType").getAsInt() != 3) refusal[0] = error(403, "Only tutors make marketing posters");
        return refusal[0] == null ? user : null;
    }

    private static JsonObject success() {
        JsonObject body = new JsonObject();
        body.addProperty("status", "success");
        return body;
    }

    // GET /api/v3/posterTemplateCategories: {"marketingFilterTags": [{id, displayName, isSelected}]}
    private StandInServer.Response posterCategories(StandInServer.Request r) {
        StandInServer.Response[] refusal = new StandInServer.Response[1];
        if (tutor(r, refusal) == null) return refusal[0];
        JsonArray tags = new JsonArray();
        for (JsonObject c : posterCategories) {
            JsonObject tag = c.deepCopy();
            tag.addProperty("isSelected", false);
            tags.add(tag);
        }
        JsonObject body = success();
        body.add("marketingFilterTags", tags);
        return ok(body);
    }

    // GET /api/v3/marketingCollateral?categoryId&limit&offset: {"data": [posters of the category]}
    private StandInServer.Response posters(StandInServer.Request r) {
        StandInServer.Response[] refusal = new StandInServer.Response[1];
        if (tutor(r, refusal) == null) return refusal[0];
        int categoryId = Integer.parseInt(r.query.getOrDefault("categoryId", "-1"));
        if (posterCategories.stream().noneMatch(c -> c.get("id").getAsInt() == categoryId)) return error(404, "No such poster category");
        int offset = Integer.parseInt(r.query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(r.query.getOrDefault("limit", "20"));
        List<JsonObject> matching = posters.stream().filter(p -> p.get("categoryId").getAsInt() == categoryId).toList();
        JsonArray page = new JsonArray();
        for (JsonObject p : matching.subList(Math.min(offset, matching.size()), Math.min(offset + limit, matching.size()))) page.add(p.deepCopy());
        JsonObject body = success();
        body.add("data", page);
        return ok(body);
    }

    // POST /api/v3/marketingCollateral/action {"posterId"}: counts the tutor's download or share
    private StandInServer.Response posterAction(StandInServer.Request r) {
        StandInServer.Response[] refusal = new StandInServer.Response[1];
        JsonObject user = tutor(r, refusal);
        if (user == null) return refusal[0];
        JsonObject body = r.bodyObject();
        if (!body.has("posterId")) return error(400, "Name the poster");
        int posterId = body.get("posterId").getAsInt();
        if (posters.stream().noneMatch(p -> p.get("id").getAsInt() == posterId)) return error(404, "Poster not found");
        posterActions.computeIfAbsent(user.get("id").getAsInt(), k -> new ConcurrentHashMap<>()).merge(posterId, 1, Integer::sum);
        JsonObject answer = success();
        answer.addProperty("message", "Poster recorded");
        return ok(answer);
    }

    // GET /api/v3/marketingVideoCollateral/video/list?limit&offset: {"list": {"myVideosList": [a page of the tutor's videos]}}
    private StandInServer.Response myVideos(StandInServer.Request r) {
        StandInServer.Response[] refusal = new StandInServer.Response[1];
        JsonObject user = tutor(r, refusal);
        if (user == null) return refusal[0];
        List<JsonObject> videos = myVideos.getOrDefault(user.get("id").getAsInt(), List.of());
        int offset = Integer.parseInt(r.query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(r.query.getOrDefault("limit", "20"));
        JsonArray page = new JsonArray();
        for (JsonObject v : videos.subList(Math.min(offset, videos.size()), Math.min(offset + limit, videos.size()))) page.add(v.deepCopy());
        JsonObject list = new JsonObject();
        list.add("myVideosList", page);
        JsonObject body = success();
        body.add("list", list);
        return ok(body);
    }

    // DELETE /api/v3/marketingVideoCollateral/video/delete/{videoId}: only the tutor's own video
    private StandInServer.Response deleteVideo(StandInServer.Request r) {
        StandInServer.Response[] refusal = new StandInServer.Response[1];
        JsonObject user = tutor(r, refusal);
        if (user == null) return refusal[0];
        String videoId = r.pathParams.get(0);
        List<JsonObject> videos = myVideos.getOrDefault(user.get("id").getAsInt(), List.of());
        JsonObject video = videos.stream().filter(v -> videoId.equals(v.get("videoId").getAsString())).findFirst().orElse(null);
        if (video == null) return error(404, "Video not found");
        videos.remove(video);
        JsonObject body = success();
        body.addProperty("message", "Video deleted");
        return ok(body);
    }

    // GET /api/v3/marketingVideoCollateral/templateCategories: {"videoFilters": {"templateCategories": [...]}}
    private StandInServer.Response videoCategories(StandInServer.Request r) {
        StandInServer.Response[] refusal = new StandInServer.Response[1];
        if (tutor(r, refusal) == null) return refusal[0];
        JsonArray tags = new JsonArray();
        for (JsonObject c : videoCategories) {
            JsonObject tag = c.deepCopy();
            tag.addProperty("isSelected", false);
            tags.add(tag);
        }
        JsonObject filters = new JsonObject();
        filters.add("templateCategories", tags);
        JsonObject body = success();
        body.add("videoFilters", filters);
        return ok(body);
    }

    // GET /api/v3/marketingVideoCollateral/templates?type&limit&offset: {"videoTemplates": [a page of the category's templates]}
    private StandInServer.Response videoTemplates(StandInServer.Request r) {
        StandInServer.Response[] refusal = new StandInServer.Response[1];
        if (tutor(r, refusal) == null) return refusal[0];
        String type = r.query.getOrDefault("type", "");
        if (videoCategories.stream().noneMatch(c -> c.get("id").getAsString().equals(type))) return error(404, "No such template category");
        int offset = Integer.parseInt(r.query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(r.query.getOrDefault("limit", "20"));
        List<JsonObject> matching = videoTemplates.stream().filter(t -> type.equals(t.get("type").getAsString())).toList();
        JsonArray page = new JsonArray();
        for (JsonObject t : matching.subList(Math.min(offset, matching.size()), Math.min(offset + limit, matching.size()))) {
            JsonObject item = t.deepCopy();
            item.remove("variables");
            item.remove("scenes");
            page.add(item);
        }
        JsonObject body = success();
        body.add("videoTemplates", page);
        return ok(body);
    }

    // GET /api/v3/marketingVideoCollateral/template/{templateId}: {"videoTemplateFormModel": {templateId, templateName, variables}}
    private StandInServer.Response templateForm(StandInServer.Request r) {
        StandInServer.Response[] refusal = new StandInServer.Response[1];
        if (tutor(r, refusal) == null) return refusal[0];
        String id = r.pathParams.get(0);
        JsonObject template = videoTemplates.stream().filter(t -> id.equals(t.get("templateId").getAsString())).findFirst().orElse(null);
        if (template == null) return error(404, "Template not found");
        JsonObject body = success();
        body.add("videoTemplateFormModel", template.deepCopy());
        return ok(body);
    }

    /** A text sent for [limits] (a template variable or a scene element), or the refusal when it is unknown or out of its limits. */
    private static StandInServer.Response checkText(JsonObject limits, JsonObject sent, String name) {
        if (limits == null) return error(406, "No text " + name + " in this template");
        String text = sent.has("text") && !sent.get("text").isJsonNull() ? sent.get("text").getAsString() : "";
        int min = limits.has("minCharacters") ? limits.get("minCharacters").getAsInt() : 0;
        int max = limits.has("maxCharacters") ? limits.get("maxCharacters").getAsInt() : Integer.MAX_VALUE;
        if (text.length() < min || text.length() > max) return error(406, limits.get("fieldTitle").getAsString() + " takes " + min + " to " + max + " characters");
        return null;
    }

    // POST /api/v3/marketingVideoCollateral/video/create {templateId, videoName, variables: [{fieldTitle, text}], scenes: [{sceneId, elements: [{elementId, text}]}]}:
    // the tutor's new video, first in their list
    private synchronized StandInServer.Response createVideo(StandInServer.Request r) {
        StandInServer.Response[] refusal = new StandInServer.Response[1];
        JsonObject user = tutor(r, refusal);
        if (user == null) return refusal[0];
        JsonObject body = r.bodyObject();
        String id = body.has("templateId") ? body.get("templateId").getAsString() : "";
        JsonObject template = videoTemplates.stream().filter(t -> id.equals(t.get("templateId").getAsString())).findFirst().orElse(null);
        if (template == null) return error(404, "Template not found");
        if (body.has("variables")) for (JsonElement e : body.getAsJsonArray("variables")) {
            JsonObject sent = e.getAsJsonObject();
            String title = sent.has("fieldTitle") ? sent.get("fieldTitle").getAsString() : "";
            JsonObject limits = null;
            if (template.has("variables")) for (JsonElement v : template.getAsJsonArray("variables")) if (title.equals(v.getAsJsonObject().get("fieldTitle").getAsString())) limits = v.getAsJsonObject();
            StandInServer.Response bad = checkText(limits, sent, title);
            if (bad != null) return bad;
        }
        if (body.has("scenes")) for (JsonElement e : body.getAsJsonArray("scenes")) {
            JsonObject scene = e.getAsJsonObject();
            JsonObject known = null;
            if (template.has("scenes")) for (JsonElement t : template.getAsJsonArray("scenes")) if (t.getAsJsonObject().get("sceneId").getAsString().equals(scene.get("sceneId").getAsString())) known = t.getAsJsonObject();
            if (known == null) return error(406, "No scene " + scene.get("sceneId").getAsString() + " in this template");
            if (scene.has("elements")) for (JsonElement el : scene.getAsJsonArray("elements")) {
                JsonObject sent = el.getAsJsonObject();
                String elementId = sent.get("elementId").getAsString();
                JsonObject limits = null;
                for (JsonElement k : known.getAsJsonArray("elements")) if (elementId.equals(k.getAsJsonObject().get("elementId").getAsString())) limits = k.getAsJsonObject();
                StandInServer.Response bad = checkText(limits, sent, elementId);
                if (bad != null) return bad;
            }
        }
        String videoId = "v" + nextVideo.incrementAndGet();
        JsonObject video = new JsonObject();
        video.addProperty("videoId", videoId);
        video.addProperty("videoName", body.has("videoName") && !body.get("videoName").isJsonNull() ? body.get("videoName").getAsString() : template.get("templateName").getAsString());
        String type = template.get("type").getAsString();
        video.addProperty("categoryType", videoCategories.stream().filter(c -> c.get("id").getAsString().equals(type)).map(c -> c.get("displayName").getAsString()).findFirst().orElse(type));
        video.addProperty("videoUrl", "https://videos.example/marketing/" + videoId + ".mp4");
        myVideos.computeIfAbsent(user.get("id").getAsInt(), k -> new CopyOnWriteArrayList<>()).add(0, video);
        JsonObject answer = success();
        answer.addProperty("message", "Your video is ready");
        answer.add("video", video.deepCopy());
        return ok(answer);
    }
}
