package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The counselling screen: GET v2/changemakers?limit&offset, the tutors of the signed-in
 * user's organisation (the users of {@link StandInServer#users} with userType 3), by id, a page of them.
 */
final class CounsellingRoutes {

    private final StandInServer s;

    private CounsellingRoutes(StandInServer s) {
        this.s = s;
    }

    static void register(StandInServer s) {
        s.route("GET", "/api/v2/changemakers", new CounsellingRoutes(s)::changemakers);
    }

    // {data: {list: [{id, name}], count}}
    private StandInServer.Response changemakers(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        int limit;
        int offset;
        try {
            limit = Integer.parseInt(request.query.getOrDefault("limit", "10"));
            offset = Integer.parseInt(request.query.getOrDefault("offset", "0"));
        } catch (NumberFormatException e) {
            return StandInServer.error(400, "Invalid limit or offset");
        }
        int orgId = user.get("orgId").getAsInt();
        List<JsonObject> tutors = new ArrayList<>();
        for (JsonObject u : s.users.values()) {
            if (u.get("orgId").getAsInt() == orgId && u.has("userType") && u.get("userType").getAsInt() == 3) tutors.add(u);
        }
        tutors.sort(Comparator.comparingInt(u -> u.get("id").getAsInt()));
        JsonArray list = new JsonArray();
        tutors.stream().skip(Math.max(offset, 0)).limit(Math.max(limit, 0)).forEach(u -> {
            JsonObject row = new JsonObject();
            row.add("id", u.get("id"));
            row.add("name", u.get("name"));
            list.add(row);
        });
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("count", tutors.size());
        return StandInServer.ok(StandInServer.data(data));
    }
}
