package stubserver;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static stubserver.StandInServer.error;
import static stubserver.StandInServer.ok;

/**
 * The app-wide endpoints: renewing an expired sign-in with a refresh token, and the organisation's
 * test link. Refresh tokens are issued here ({@link #refreshToken}); a live session's own token is
 * accepted as a refresh token as well (the old session renews itself).
 */
public final class AppRoutes {

    /** The app events recorded (notification taps), oldest first, each with the recording user's id as userId. */
    public final List<JsonObject> events = new CopyOnWriteArrayList<>();
    /** By user id: the notification settings the user saved (email, sms, isGroupStudyEnabled: 1 / 0). */
    public final Map<Integer, JsonObject> settings = new ConcurrentHashMap<>();
    /** By user id: the devices (push ids) registered for the user. */
    public final Map<Integer, List<String>> devices = new ConcurrentHashMap<>();
    /** Refresh token -> the user it renews. */
    public final Map<String, JsonObject> refreshTokens = new ConcurrentHashMap<>();
    private final StandInServer server;

    private AppRoutes(StandInServer server) {
        this.server = server;
    }

    static AppRoutes register(StandInServer s) {
        AppRoutes routes = new AppRoutes(s);
        s.route("POST", "/api/users/refreshAccessToken", routes::refreshAccessToken);
        s.route("GET", "/api/tests/link", routes::testLink);
        s.route("POST", "/api/v2/users/track", routes::track);
        s.route("PATCH", "/api/users/settings", routes::updateSettings);
        s.route("DELETE", "/api/users/devices", routes::deleteDevice);
        return routes;
    }

    /** Registers the device a sign-in came from (the body's fingerprintId) for [user]; returns [user]. */
    public JsonObject signedInFrom(JsonObject user, JsonObject body) {
        com.google.gson.JsonElement device = body.get("fingerprintId");
        if (device != null && device.isJsonPrimitive()) {
            List<String> own = devices.computeIfAbsent(user.get("id").getAsInt(), id -> new CopyOnWriteArrayList<>());
            if (!own.contains(device.getAsString())) own.add(device.getAsString());
        }
        return user;
    }

    /** Issues a refresh token for [user]. */
    public String refreshToken(JsonObject user) {
        String token = UUID.randomUUID().toString();
        refreshTokens.put(token, user);
        return token;
    }

    // POST users/refreshAccessToken {refreshToken, orgId}: a new access token for the refresh
    // token's user (of that organisation), with its expiry an hour on
    private StandInServer.Response refreshAccessToken(StandInServer.Request request) {
        JsonObject body = request.bodyObject();
        String refresh = body.has("refreshToken") && !body.get("refreshToken").isJsonNull() ? body.get("refreshToken").getAsString() : null;
        JsonObject user = refresh == null ? null : refreshTokens.get(refresh);
        if (user == null && refresh != null) {
            user = server.user(new StandInServer.Request("POST", request.path, Collections.emptyMap(),
                    Collections.singletonMap("x-access-token", refresh), null, Collections.emptyList()));
        }
        if (user == null) return error(401, "Invalid refresh token");
        if (body.has("orgId") && user.has("orgId") && body.get("orgId").getAsInt() != user.get("orgId").getAsInt())
            return error(401, "The refresh token belongs to another organisation");
        JsonObject token = new JsonObject();
        token.addProperty("token", server.signIn(user));
        token.addProperty("tokenExpiryTime", String.valueOf(System.currentTimeMillis() + 3_600_000L));
        JsonObject answer = new JsonObject();
        answer.add("authToken", token);
        return ok(answer);
    }

    // GET tests/link?orgId=: the signed-in user's link to the organisation's test
    private StandInServer.Response testLink(StandInServer.Request request) {
        JsonObject user = server.user(request);
        if (user == null) return error(401, "Not signed in");
        String orgId = request.query.get("orgId");
        if (orgId == null || !orgId.equals(user.get("orgId").getAsString())) return error(403, "Not a member of organisation " + orgId);
        JsonObject link = new JsonObject();
        link.addProperty("url", server.baseUrl() + "tests/" + orgId + "?userId=" + user.get("id").getAsString());
        JsonObject answer = new JsonObject();
        answer.add("testLink", link);
        return ok(answer);
    }

    // POST v2/users/track {index, type, source, payload}: records the signed-in user's event
    private StandInServer.Response track(StandInServer.Request request) {
        JsonObject user = server.user(request);
        if (user == null) return error(401, "Not signed in");
        if (request.body == null || !request.body.isJsonObject() || !request.body.getAsJsonObject().has("type"))
            return error(400, "An event needs a type");
        JsonObject event = request.body.getAsJsonObject().deepCopy();
        event.addProperty("userId", user.get("id").getAsInt());
        events.add(event);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        answer.addProperty("message", "Event recorded");
        return ok(answer);
    }

    // PATCH users/settings {email | sms | isGroupStudyEnabled: 1 / 0}: stores the user's settings
    private StandInServer.Response updateSettings(StandInServer.Request request) {
        JsonObject user = server.user(request);
        if (user == null) return error(401, "Not signed in");
        if (request.body == null || !request.body.isJsonObject()) return error(400, "No settings sent");
        JsonObject saved = settings.computeIfAbsent(user.get("id").getAsInt(), id -> new JsonObject());
        for (Map.Entry<String, com.google.gson.JsonElement> e : request.body.getAsJsonObject().entrySet()) {
            if (!e.getValue().isJsonPrimitive() || !e.getValue().getAsJsonPrimitive().isNumber()
                    || e.getValue().getAsInt() < 0 || e.getValue().getAsInt() > 1)
                return error(400, "A setting is 1 or 0: " + e.getKey());
            saved.add(e.getKey(), e.getValue());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        answer.addProperty("message", "Settings updated");
        return ok(answer);
    }

    // DELETE users/devices {deviceId, isLogout}: removes a device registered for the user
    private StandInServer.Response deleteDevice(StandInServer.Request request) {
        JsonObject user = server.user(request);
        if (user == null) return error(401, "Not signed in");
        JsonObject body = request.bodyObject();
        String deviceId = body.has("deviceId") ? body.get("deviceId").getAsString() : null;
        List<String> own = devices.get(user.get("id").getAsInt());
        if (deviceId == null || own == null || !own.remove(deviceId)) return error(404, "No device " + deviceId + " for this user");
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        answer.addProperty("message", "Device removed");
        return ok(answer);
    }
}
