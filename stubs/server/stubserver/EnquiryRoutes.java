package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import static stubserver.StandInServer.data;
import static stubserver.StandInServer.error;
import static stubserver.StandInServer.ok;

/**
 * Enquiries: each organisation's enquiries ({id, name, mobile, subject, source, status, notes,
 * followUpType, followUpAt, sendSMS, createdAt (yyyy-MM-dd), tutorIds: the tutors taking care of
 * it}), listed with their filters and pages, added by a tutor and assigned to the organisation's
 * tutors. assignedLead (the tutors' names) is computed when listed.
 */
public final class EnquiryRoutes {

    private final StandInServer s;
    /** By organisation id, newest last. */
    public final Map<Integer, List<JsonObject>> enquiries = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    private EnquiryRoutes(StandInServer s) {
        this.s = s;
    }

    static EnquiryRoutes register(StandInServer s) {
        EnquiryRoutes r = new EnquiryRoutes(s);
        s.route("GET", "/api/v2/enquiries", r::list);
        s.route("GET", "/api/v2/enquiry/caretaker/tutors", r::tutors);
        s.route("GET", "/v2/tutors/get", r::tutors);
        s.route("POST", "/enquiries", r::add);
        s.route("POST", "/v2/enquiries/caretaker/multiple", r::assign);
        return r;
    }

    /** {"enquiries": {"orgId": [{name, mobile, subject, source, status, createdAt, tutorIds}]}} */
    void seed(JsonObject seed) {
        if (!seed.has("enquiries")) return;
        for (Map.Entry<String, JsonElement> org : seed.getAsJsonObject("enquiries").entrySet()) {
            for (JsonElement e : org.getValue().getAsJsonArray()) store(Integer.parseInt(org.getKey()), e.getAsJsonObject().deepCopy());
        }
    }

    private JsonObject store(int orgId, JsonObject enquiry) {
        enquiry.addProperty("id", nextId.getAndIncrement());
        if (!enquiry.has("tutorIds")) enquiry.add("tutorIds", new JsonArray());
        enquiries.computeIfAbsent(orgId, k -> new CopyOnWriteArrayList<>()).add(enquiry);
        return enquiry;
    }

    /** The organisation's tutors by id. */
    private Map<Integer, String> tutorsOf(int orgId) {
        Map<Integer, String> tutors = new java.util.TreeMap<>();
        for (JsonObject u : s.users.values()) {
            if (u.get("orgId").getAsInt() == orgId && u.has("userType") && u.get("userType").getAsInt() == 3) tutors.put(u.get("id").getAsInt(), str(u, "name"));
        }
        return tutors;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static boolean isTutor(JsonObject user) {
        return user.has("userType") && user.get("userType").getAsInt() == 3;
    }

    // GET /api/v2/enquiries: a page of the organisation's enquiries, newest first, with the count that match
    private StandInServer.Response list(StandInServer.Request r) {
        JsonObject user = s.user(r);
        if (user == null) return error(401, "Not signed in");
        if (!isTutor(user)) return error(403, "Only tutors see enquiries");
        int orgId = user.get("orgId").getAsInt();
        Map<String, String> q = r.query;
        String search = q.containsKey("search") ? q.get("search").toLowerCase() : null;
        List<String> statuses = q.containsKey("status") ? Arrays.asList(q.get("status").split(",")) : null;
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject e : enquiries.getOrDefault(orgId, List.of())) {
            if (search != null && !(String.valueOf(str(e, "name")).toLowerCase().contains(search) || String.valueOf(str(e, "mobile")).contains(search))) continue;
            if (statuses != null && !statuses.contains(str(e, "status"))) continue;
            if (q.containsKey("tutorId") && !e.getAsJsonArray("tutorIds").contains(new com.google.gson.JsonPrimitive(Integer.parseInt(q.get("tutorId"))))) continue;
            if (q.containsKey("source") && !q.get("source").equals(str(e, "source"))) continue;
            if (q.containsKey("followUpType") && !Arrays.asList(q.get("followUpType").split(",")).contains(str(e, "followUpType"))) continue;
            String created = str(e, "createdAt");
            if (q.containsKey("startDate") && (created == null || created.compareTo(q.get("startDate")) < 0)) continue;
            if (q.containsKey("endDate") && (created == null || created.compareTo(q.get("endDate")) > 0)) continue;
            matching.add(0, e);
        }
        int offset = q.containsKey("offset") ? Integer.parseInt(q.get("offset")) : 0;
        int limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : matching.size();
        Map<Integer, String> tutors = tutorsOf(orgId);
        JsonArray page = new JsonArray();
        for (JsonObject e : matching.subList(Math.min(offset, matching.size()), Math.min(offset + limit, matching.size()))) {
            JsonObject item = e.deepCopy();
            List<String> names = new ArrayList<>();
            for (JsonElement t : e.getAsJsonArray("tutorIds")) names.add(tutors.getOrDefault(t.getAsInt(), "#" + t.getAsInt()));
            item.addProperty("assignedLead", String.join(", ", names));
            page.add(item);
        }
        JsonObject body = new JsonObject();
        body.add("list", page);
        body.addProperty("count", matching.size());
        return ok(data(body));
    }

    // GET /api/v2/enquiry/caretaker/tutors and /v2/tutors/get: the organisation's tutors, who take care of enquiries
    private StandInServer.Response tutors(StandInServer.Request r) {
        JsonObject user = s.user(r);
        if (user == null) return error(401, "Not signed in");
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, String> t : tutorsOf(user.get("orgId").getAsInt()).entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("id", t.getKey());
            o.addProperty("name", t.getValue());
            list.add(o);
        }
        JsonObject body = new JsonObject();
        body.add("list", list);
        return ok(data(body));
    }

    // POST /enquiries?tutorId=: a tutor adds an enquiry (name and a 10-digit mobile, once per organisation), taken care of by tutorId
    private StandInServer.Response add(StandInServer.Request r) {
        JsonObject user = s.user(r);
        if (user == null) return error(401, "Not signed in");
        if (!isTutor(user)) return error(403, "Only tutors add enquiries");
        if (r.body == null || !r.body.isJsonObject()) return error(400, "No enquiry sent");
        int orgId = user.get("orgId").getAsInt();
        JsonObject b = r.body.getAsJsonObject();
        String name = str(b, "name"), mobile = str(b, "mobile");
        if (name == null || name.trim().isEmpty()) return error(400, "Enter the enquirer's name");
        if (mobile == null || !mobile.matches("\\d{10}")) return error(400, "Enter a 10-digit mobile number");
        for (JsonObject e : enquiries.getOrDefault(orgId, List.of())) {
            if (mobile.equals(str(e, "mobile"))) return error(409, "An enquiry with this mobile number exists");
        }
        JsonObject enquiry = new JsonObject();
        for (String key : new String[]{"name", "mobile", "subject", "source", "notes", "followUpType", "followUpAt", "sendSMS"}) {
            if (b.has(key) && !b.get(key).isJsonNull() && !b.get(key).getAsString().isEmpty()) enquiry.add(key, b.get(key));
        }
        enquiry.addProperty("status", str(b, "status") == null ? "new" : str(b, "status"));
        enquiry.addProperty("createdAt", LocalDate.now().toString());
        JsonArray tutorIds = new JsonArray();
        if (r.query.containsKey("tutorId")) {
            int tutorId = Integer.parseInt(r.query.get("tutorId"));
            if (!tutorsOf(orgId).containsKey(tutorId)) return error(400, "No tutor " + tutorId + " in the organisation");
            tutorIds.add(tutorId);
        }
        enquiry.add("tutorIds", tutorIds);
        store(orgId, enquiry);
        JsonObject body = new JsonObject();
        body.addProperty("status", "success");
        body.addProperty("message", "Enquiry added");
        return ok(body);
    }

    // POST /v2/enquiries/caretaker/multiple {enquiryIds, tutorIds}: the enquiries are taken care of by these tutors
    private StandInServer.Response assign(StandInServer.Request r) {
        JsonObject user = s.user(r);
        if (user == null) return error(401, "Not signed in");
        if (!isTutor(user)) return error(403, "Only tutors assign enquiries");
        int orgId = user.get("orgId").getAsInt();
        JsonObject b = r.bodyObject();
        JsonArray enquiryIds = b.has("enquiryIds") && b.get("enquiryIds").isJsonArray() ? b.getAsJsonArray("enquiryIds") : new JsonArray();
        JsonArray tutorIds = b.has("tutorIds") && b.get("tutorIds").isJsonArray() ? b.getAsJsonArray("tutorIds") : new JsonArray();
        if (enquiryIds.isEmpty()) return error(400, "Pick at least one enquiry");
        if (tutorIds.isEmpty()) return error(400, "Pick at least one tutor");
        Map<Integer, String> tutors = tutorsOf(orgId);
        for (JsonElement t : tutorIds) if (!tutors.containsKey(t.getAsInt())) return error(400, "No tutor " + t.getAsInt() + " in the organisation");
        List<JsonObject> picked = new ArrayList<>();
        for (JsonElement id : enquiryIds) {
            JsonObject found = null;
            for (JsonObject e : enquiries.getOrDefault(orgId, List.of())) if (e.get("id").getAsInt() == id.getAsInt()) found = e;
            if (found == null) return error(404, "No enquiry " + id.getAsInt());
            picked.add(found);
        }
        for (JsonObject e : picked) e.add("tutorIds", tutorIds.deepCopy());
        JsonObject body = new JsonObject();
        body.addProperty("status", "success");
        body.addProperty("message", picked.size() + " enquiries assigned");
        return ok(body);
    }
}
