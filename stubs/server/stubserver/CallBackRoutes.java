package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Call back requests (the sheet a tutor gets when ending a live class): the numbers
 * support may call (the tutors of the user's organisation, the user first when a tutor), and the
 * requests kept per user. A number that is neither one of those tutors' nor the user's own is
 * refused, and so is a second request while one is open.
 */
final class CallBackRoutes {

    private final StandInServer s;
    /** The open request of each user id: the number to call. */
    final Map<Integer, String> requests = new ConcurrentHashMap<>();

    private CallBackRoutes(StandInServer s) {
        this.s = s;
    }

    static CallBackRoutes register(StandInServer s) {
        CallBackRoutes r = new CallBackRoutes(s);
        s.route("GET", "/api/wl/v1/premiumTutors", r::tutors);
        s.route("POST", "/api/v3/receiveCallBack", r::request);
        return r;
    }

    // GET wl/v1/premiumTutors: {tutorsList: [{id, name, mobile}]}
    private StandInServer.Response tutors(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject body = new JsonObject();
        body.add("tutorsList", tutorsOf(user));
        body.addProperty("status", "success");
        return StandInServer.ok(body);
    }

    // POST v3/receiveCallBack {mobile}: {data: {headingText, subHeadingText}}
    private synchronized StandInServer.Response request(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject body = request.bodyObject();
        String mobile = body.has("mobile") && !body.get("mobile").isJsonNull() ? body.get("mobile").getAsString().replaceAll("\\D", "") : "";
        JsonObject owner = null;
        for (var t : tutorsOf(user)) if (t.getAsJsonObject().get("mobile").getAsString().equals(mobile)) owner = t.getAsJsonObject();
        if (owner == null && mobile.equals(string(user, "mobile"))) owner = user;
        if (owner == null) return StandInServer.error(400, "Pick one of the listed numbers");
        int id = user.get("id").getAsInt();
        String open = requests.get(id);
        if (open != null) return StandInServer.error(400, "You have asked for a call back already: our team will call +" + ext(owner) + " " + open);
        requests.put(id, mobile);
        JsonObject data = new JsonObject();
        data.addProperty("headingText", "We have your request, " + string(user, "name"));
        data.addProperty("subHeadingText", "Our team will call you on +" + ext(owner) + " " + mobile + " in the service hours");
        return StandInServer.ok(StandInServer.data(data));
    }

    /** The tutors of the user's organisation (each with a mobile), the user first when one of them. */
    private JsonArray tutorsOf(JsonObject user) {
        JsonArray out = new JsonArray();
        int org = user.has("orgId") ? user.get("orgId").getAsInt() : -1;
        for (JsonObject u : s.users.values()) {
            if (!u.has("orgId") || u.get("orgId").getAsInt() != org || !u.has("userType") || u.get("userType").getAsInt() != 3 || !u.has("mobile")) continue;
            JsonObject t = new JsonObject();
            t.add("id", u.get("id"));
            t.add("name", u.get("name"));
            t.add("mobile", u.get("mobile"));
            t.addProperty("countryExt", string(u, "countryExt"));
            if (u.get("id").getAsInt() == user.get("id").getAsInt()) {
                JsonArray first = new JsonArray();
                first.add(t);
                first.addAll(out);
                out = first;
            } else {
                out.add(t);
            }
        }
        return out;
    }

    private static String ext(JsonObject user) {
        String e = string(user, "countryExt");
        return e.isEmpty() ? "91" : e;
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
