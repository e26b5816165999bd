package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static stubserver.StandInServer.error;
import static stubserver.StandInServer.ok;

/**
 * Video playback: the course videos ({id, courseId, name, url, drm}) with their signed addresses
 * (a DRM video answers its manifest and licence addresses instead) and, at a signed address while
 * its signature holds, a placeholder video or manifest (FilesRoutes), the viewer-address lookup and
 * the YouTube watch analytics. A video is watched by the organisation's tutors and by whoever
 * bought its course.
 */
public final class PlayerRoutes {

    private final StandInServer s;
    /** By content id. */
    public final Map<Integer, JsonObject> videos = new ConcurrentHashMap<>();
    /** Every YouTube watch report received: {userId, source, sourceId, videoId, duration}. */
    public final CopyOnWriteArrayList<JsonObject> youtubeAnalytics = new CopyOnWriteArrayList<>();
    /** By user id: the contents each keeps offline {courseId, contentId, deviceName, contentType}. */
    public final Map<Integer, CopyOnWriteArrayList<JsonObject>> offline = new ConcurrentHashMap<>();
    /** How long a signed address stays good, in seconds. */
    static final long SIGNED_FOR = 3600;

    private PlayerRoutes(StandInServer s) {
        this.s = s;
    }

    static PlayerRoutes register(StandInServer s) {
        PlayerRoutes r = new PlayerRoutes(s);
        s.route("GET", "/api/cams/uploader/video/jw-signed-url", r::signedUrl);
        s.route("GET", "/api/viewer-ip/", r::viewerIp);
        s.route("POST", "/api/v2/analytics/youtube", r::youtube);
        s.route("POST", "/api/v2/course/content/device/offline", r::keepOffline);
        s.route("POST", "/api/drm/licence/{id}", r::licence);
        s.route("GET", "/api/v2/course/content/device/offline", r::offlineAllowed);
        s.route("GET", "/api/media/{id}/{file}", r::media);
        return r;
    }

    /** {"courseVideos": [{id, courseId, name, url, drm}]} */
    void seed(JsonObject seed) {
        if (!seed.has("courseVideos")) return;
        for (JsonElement e : seed.getAsJsonArray("courseVideos")) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            videos.put(v.get("id").getAsInt(), v);
        }
    }

    private boolean mayWatch(JsonObject user, JsonObject video) {
        if (user.has("userType") && user.get("userType").getAsInt() == 3) return true;
        return s.store != null && user.has("id")
                && s.store.bought.contains(user.get("id").getAsInt() + ":" + video.get("courseId").getAsInt());
    }

    // GET cams/uploader/video/jw-signed-url?url&contentId&offlineDownload: {url} or {drmUrls} or {error}
    private StandInServer.Response signedUrl(StandInServer.Request r) {
        JsonObject user = s.user(r);
        if (user == null) return error(401, "Not signed in");
        String id = r.query.get("contentId");
        JsonObject video = id != null && id.matches("\\d+") ? videos.get(Integer.parseInt(id)) : null;
        JsonObject out = new JsonObject();
        if (video == null || !video.get("url").getAsString().equals(r.query.get("url"))) {
            out.addProperty("error", "This video is not available");
        } else if (!mayWatch(user, video)) {
            out.addProperty("error", "Buy the course to watch this video");
        } else {
            long expires = System.currentTimeMillis() / 1000 + SIGNED_FOR;
            String sig = signature(user.get("id").getAsInt(), video.get("id").getAsInt(), expires);
            String base = s.baseUrl() + "media/" + video.get("id").getAsInt();
            if (video.has("drm") && video.get("drm").getAsBoolean()) {
                JsonObject drm = new JsonObject();
                drm.addProperty("manifestUrl", base + "/manifest.mpd?exp=" + expires + "&sig=" + sig);
                drm.addProperty("licenseUrl", s.baseUrl() + "drm/licence/" + video.get("id").getAsInt() + "?exp=" + expires + "&sig=" + sig
                        + ("true".equals(r.query.get("offlineDownload")) ? "&persistent=1" : ""));
                out.add("drmUrls", drm);
            } else {
                out.addProperty("url", base + "/video.mp4?exp=" + expires + "&sig=" + sig);
            }
        }
        return ok(out);
    }

    /** The signature of a user's address to a video until a time. */
    static String signature(int userId, int videoId, long expires) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((userId + ":" + videoId + ":" + expires).getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 8; i++) b.append(String.format("%02x", d[i]));
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // GET media/{id}/{file}?exp&sig: a signed address's placeholder (FilesRoutes) while it holds, signed for a signed-in user who may watch the video
    private StandInServer.Response media(StandInServer.Request r) {
        JsonObject video = r.pathParams.get(0).matches("\\d+") ? videos.get(Integer.parseInt(r.pathParams.get(0))) : null;
        String exp = r.query.get("exp");
        if (video == null || exp == null || !exp.matches("\\d+")) return error(404, "No such video");
        if (Long.parseLong(exp) < System.currentTimeMillis() / 1000) return error(403, "Address expired");
        for (JsonObject user : s.sessions.values()) {
            if (user.has("id") && mayWatch(user, video) && signature(user.get("id").getAsInt(), video.get("id").getAsInt(), Long.parseLong(exp)).equals(r.query.get("sig"))) {
                return FilesRoutes.placeholder(r.pathParams.get(1), "?exp=" + exp + "&sig=" + r.query.get("sig"));
            }
        }
        return error(403, "Address refused");
    }

    // GET viewer-ip/?format=json: the caller's address (the server listens on the loopback only)
    private StandInServer.Response viewerIp(StandInServer.Request r) {
        if (!"json".equals(r.query.get("format"))) return error(400, "Only format=json");
        JsonObject out = new JsonObject();
        out.addProperty("ip", java.net.InetAddress.getLoopbackAddress().getHostAddress());
        return ok(out);
    }

    // POST v2/analytics/youtube {source, sourceId, videoId, duration}: a YouTube video's watch time
    private StandInServer.Response youtube(StandInServer.Request r) {
        JsonObject user = s.user(r);
        if (user == null) return error(401, "Not signed in");
        if (r.body == null || !r.body.isJsonObject()) return error(400, "No report");
        JsonObject b = r.body.getAsJsonObject().deepCopy();
        if (!b.has("videoId") || b.get("videoId").isJsonNull()) return error(400, "No video");
        long duration;
        try {
            duration = Long.parseLong(b.get("duration").getAsString());
        } catch (RuntimeException e) {
            return error(400, "No duration");
        }
        if (duration <= 0) return error(400, "No duration");
        b.addProperty("userId", user.get("id").getAsInt());
        youtubeAnalytics.add(b);
        JsonObject out = new JsonObject();
        out.addProperty("message", "Saved");
        return ok(out);
    }

    // POST v2/course/content/device/offline {courseId, contentId, deviceName, contentType}: a content kept on a device
    private StandInServer.Response keepOffline(StandInServer.Request r) {
        JsonObject user = s.user(r);
        if (user == null) return error(401, "Not signed in");
        if (r.body == null || !r.body.isJsonObject()) return error(400, "No content");
        JsonObject b = r.body.getAsJsonObject();
        JsonObject video = b.has("contentId") ? videos.get(b.get("contentId").getAsInt()) : null;
        if (video == null || !b.has("courseId") || video.get("courseId").getAsInt() != b.get("courseId").getAsInt()) return error(404, "No such content");
        if (!mayWatch(user, video)) return error(403, "Buy the course to download its videos");
        CopyOnWriteArrayList<JsonObject> kept = offline.computeIfAbsent(user.get("id").getAsInt(), k -> new CopyOnWriteArrayList<>());
        kept.removeIf(k -> k.get("contentId").getAsInt() == video.get("id").getAsInt());
        kept.add(b.deepCopy());
        JsonObject out = new JsonObject();
        out.addProperty("message", "Saved");
        return ok(out);
    }

    // GET v2/course/content/device/offline: the user's kept contents that they may still watch
    private StandInServer.Response offlineAllowed(StandInServer.Request r) {
        JsonObject user = s.user(r);
        if (user == null) return error(401, "Not signed in");
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        for (JsonObject k : offline.getOrDefault(user.get("id").getAsInt(), new CopyOnWriteArrayList<>())) {
            JsonObject video = videos.get(k.get("contentId").getAsInt());
            if (video == null || !mayWatch(user, video)) continue;
            JsonObject item = new JsonObject();
            item.add("courseId", k.get("courseId"));
            item.add("contentId", k.get("contentId"));
            list.add(item);
        }
        return ok(StandInServer.data(list));
    }

    /** The persistent licences given: key set id to "userId:videoId". */
    public final Map<String, String> licences = new ConcurrentHashMap<>();

    // POST drm/licence/{id}?exp&sig[&persistent=1] {manifestUrl}: a licence for the signed user's video while the signature holds
    private StandInServer.Response licence(StandInServer.Request r) {
        JsonObject user = s.user(r);
        if (user == null) return error(401, "Not signed in");
        int videoId = Integer.parseInt(r.pathParams.get(0));
        JsonObject video = videos.get(videoId);
        String exp = r.query.get("exp");
        if (video == null || exp == null || !exp.matches("\\d+")) return error(404, "No such licence");
        long expires = Long.parseLong(exp);
        if (expires < System.currentTimeMillis() / 1000) return error(403, "Licence address expired");
        if (!signature(user.get("id").getAsInt(), videoId, expires).equals(r.query.get("sig"))) return error(403, "Licence refused");
        JsonObject out = new JsonObject();
        if ("1".equals(r.query.get("persistent"))) {
            String keySetId = "ks-" + videoId + "-" + user.get("id").getAsInt() + "-" + (licences.size() + 1);
            licences.put(keySetId, user.get("id").getAsInt() + ":" + videoId);
            out.addProperty("keySetId", keySetId);
        }
        out.addProperty("licence", "streaming");
        return ok(out);
    }
}
