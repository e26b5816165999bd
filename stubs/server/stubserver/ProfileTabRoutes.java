package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.List;

import static stubserver.StandInServer.data;
import static stubserver.StandInServer.error;
import static stubserver.StandInServer.ok;

/**
 * Profile tabs: a student's batches (GET /v2/profiles/users/data with tabCategoryId 2: each batch of
 * the organisation the student is in, with the student's state in it and attendance), adding a
 * student to batches, setting their state in a batch and removing them (only the batch's tutor), the
 * tutor's batches for the picker; an instalment's reminder (a tutor, an active unpaid instalment),
 * an EMI request (the student or a parent, for an unpaid instalment with EMI on) and the EMI schemes
 * (seed "emiSchemes"). A student's state in a batch is isActive on their row in the batch (1 unless set).
 */
public final class ProfileTabRoutes {

    static final int TAB_BATCHES = 2;
    private static final int STUDENT = 1, PARENT = 2, TUTOR = 3;

    private final StandInServer s;
    /** The EMI partner's schemes. */
    public final JsonArray emiSchemes = new JsonArray();
    /** The EMI requests made: {leadId, instalmentId, studentId}. */
    public final JsonArray leads = new JsonArray();

    private ProfileTabRoutes(StandInServer s) {
        this.s = s;
    }

    static ProfileTabRoutes register(StandInServer s) {
        ProfileTabRoutes r = new ProfileTabRoutes(s);
        s.route("GET", "/v2/profiles/users/data", r::batches);
        s.route("GET", "/api/tutors/batches", r::tutorBatches);
        s.route("POST", "/api/batches/students/multiple", r::addStudent);
        s.route("PATCH", "/api/v2/batches/student/changeStatus", r::changeStatus);
        s.route("DELETE", "/api/students/batches/{batchCode}/{studentId}", r::remove);
        s.route("GET", "/fees/record/{recordId}/instalment/{instalmentId}/reminder", r::reminder);
        s.route("POST", "/v2/fees/ezCred/lead/create", r::createLead);
        s.route("GET", "/api/v2/fees/ezCred/emi/schemes", r::schemes);
        return r;
    }

    void seed(JsonObject seed) {
        if (seed.has("emiSchemes")) emiSchemes.addAll(seed.getAsJsonArray("emiSchemes"));
    }

    private static int type(JsonObject user) {
        return user.has("userType") ? user.get("userType").getAsInt() : 0;
    }

    private static int intOf(String value, int otherwise) {
        return value != null && value.matches("-?\\d+") ? Integer.parseInt(value) : otherwise;
    }

    private static JsonObject body(StandInServer.Request request) {
        return request.bodyObject();
    }

    private static JsonObject message(String text) {
        JsonObject out = new JsonObject();
        out.addProperty("message", text);
        out.addProperty("status", "success");
        return out;
    }

    /** The student's row in the batch, or null. */
    private static JsonObject row(JsonObject batch, int studentId) {
        for (JsonElement e : batch.getAsJsonArray("students")) {
            if (e.getAsJsonObject().get("id").getAsInt() == studentId) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject batchByCode(int orgId, String code) {
        for (JsonObject b : s.batches.values()) {
            if (b.get("orgId").getAsInt() == orgId && b.get("code").getAsString().equalsIgnoreCase(code)) return b;
        }
        return null;
    }

    /** Whether the user may see the student's tabs: the student, a linked parent or a tutor of the organisation. */
    private boolean maySee(JsonObject user, int studentId) {
        int id = user.get("id").getAsInt();
        switch (type(user)) {
            case STUDENT: return id == studentId;
            case PARENT: return s.wards.getOrDefault(id, List.of()).contains(studentId);
            case TUTOR: return true;
            default: return false;
        }
    }

    // GET /v2/profiles/users/data?userId&tabCategoryId=2; another tab is passed on
    private StandInServer.Response batches(StandInServer.Request request) {
        if (!String.valueOf(TAB_BATCHES).equals(request.query.get("tabCategoryId"))) return null;
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        int studentId = intOf(request.query.get("userId"), -1);
        if (studentId < 0) return error(400, "No user given");
        if (!maySee(user, studentId)) return error(403, "You cannot see these batches");
        int orgId = user.get("orgId").getAsInt();
        JsonArray rows = new JsonArray();
        s.batches.values().stream().sorted((a, b) -> a.get("id").getAsInt() - b.get("id").getAsInt()).forEach(b -> {
            JsonObject st = row(b, studentId);
            if (st == null || b.get("orgId").getAsInt() != orgId) return;
            JsonObject out = new JsonObject();
            out.addProperty("batchId", b.get("id").getAsInt());
            out.addProperty("batchCode", b.get("code").getAsString());
            out.addProperty("name", b.get("name").getAsString());
            if (b.has("labelDesc")) out.addProperty("categoryName", b.get("labelDesc").getAsString());
            out.addProperty("hasPermission", b.get("tutorId").getAsInt() == user.get("id").getAsInt() ? 1 : 0);
            out.addProperty("isActive", st.has("isActive") ? st.get("isActive").getAsInt() : 1);
            if (b.has("createdAt")) out.addProperty("createdDate", Instant.ofEpochMilli(b.get("createdAt").getAsLong()).toString());
            int attended = 0, total = 0;
            for (JsonElement m : s.attendance.getOrDefault(b.get("id").getAsInt(), new JsonArray())) {
                for (String key : new String[]{"present", "absent"}) {
                    JsonObject mark = m.getAsJsonObject();
                    if (!mark.has(key)) continue;
                    for (JsonElement id : mark.getAsJsonArray(key)) {
                        if (id.getAsInt() != studentId) continue;
                        total++;
                        if (key.equals("present")) attended++;
                    }
                }
            }
            JsonObject attendance = new JsonObject();
            attendance.addProperty("classesAttended", attended);
            attendance.addProperty("totalClasses", total);
            out.add("attendace", attendance);
            rows.add(out);
        });
        JsonObject out = new JsonObject();
        out.add("responseData", rows);
        return ok(data(out));
    }

    // GET tutors/batches?filter&batchType: the signed-in tutor's batches (not archived) {data: [{batchId, batchCode, name}]}
    private StandInServer.Response tutorBatches(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        if (type(user) != TUTOR) return error(403, "Only a tutor has batches");
        JsonArray list = new JsonArray();
        s.batches.values().stream().sorted((a, b) -> a.get("id").getAsInt() - b.get("id").getAsInt()).forEach(b -> {
            if (b.get("tutorId").getAsInt() != user.get("id").getAsInt()) return;
            if (b.has("isArchive") && b.get("isArchive").getAsInt() == 1) return;
            JsonObject item = new JsonObject();
            item.addProperty("batchId", b.get("id").getAsInt());
            item.addProperty("batchCode", b.get("code").getAsString());
            item.addProperty("name", b.get("name").getAsString());
            list.add(item);
        });
        JsonObject out = new JsonObject();
        out.add("data", list);
        return ok(out);
    }

    /** The batch of that code whose tutor is the user, or an error response. */
    private Object ownBatch(JsonObject user, String code) {
        if (type(user) != TUTOR) return error(403, "Only a tutor changes a batch's students");
        JsonObject batch = code == null ? null : batchByCode(user.get("orgId").getAsInt(), code);
        if (batch == null) return error(404, "No batch " + code);
        if (batch.get("tutorId").getAsInt() != user.get("id").getAsInt()) return error(403, "You do not manage " + batch.get("name").getAsString());
        return batch;
    }

    // POST batches/students/multiple {batchCodeColl, name, mobile, countryExt, email}: the student of that mobile (else e-mail) joins each batch
    private synchronized StandInServer.Response addStudent(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        JsonObject body = body(request);
        JsonArray codes = body.has("batchCodeColl") ? body.getAsJsonArray("batchCodeColl") : new JsonArray();
        if (codes.isEmpty()) return error(400, "Choose a batch");
        String mobile = body.has("mobile") ? body.get("mobile").getAsString() : "";
        String email = body.has("email") ? body.get("email").getAsString() : "";
        JsonObject student = null;
        for (JsonObject u : s.users.values()) {
            if (u.get("orgId").getAsInt() != user.get("orgId").getAsInt() || type(u) != STUDENT) continue;
            boolean byMobile = !mobile.isEmpty() && u.has("mobile") && mobile.equals(u.get("mobile").getAsString());
            boolean byEmail = mobile.isEmpty() && !email.isEmpty() && u.has("email") && email.equalsIgnoreCase(u.get("email").getAsString());
            if (byMobile || byEmail) student = u;
        }
        if (student == null) return error(404, "No student with that mobile or e-mail");
        int id = student.get("id").getAsInt();
        for (JsonElement code : codes) {
            Object b = ownBatch(user, code.getAsString());
            if (b instanceof StandInServer.Response) return (StandInServer.Response) b;
            if (row((JsonObject) b, id) != null) return error(409, student.get("name").getAsString() + " is already in " + ((JsonObject) b).get("name").getAsString());
        }
        for (JsonElement code : codes) {
            JsonObject st = new JsonObject();
            st.addProperty("id", id);
            st.addProperty("studentId", id);
            st.addProperty("name", student.get("name").getAsString());
            if (student.has("mobile")) st.addProperty("mobile", student.get("mobile").getAsString());
            ((JsonObject) ownBatch(user, code.getAsString())).getAsJsonArray("students").add(st);
        }
        return ok(message(student.get("name").getAsString() + " added to " + codes.size() + (codes.size() == 1 ? " batch" : " batches")));
    }

    // PATCH v2/batches/student/changeStatus {batchCode, studentId, isActive (0 or 1)}
    private synchronized StandInServer.Response changeStatus(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        JsonObject body = body(request);
        Object b = ownBatch(user, body.has("batchCode") ? body.get("batchCode").getAsString() : null);
        if (b instanceof StandInServer.Response) return (StandInServer.Response) b;
        int isActive = body.has("isActive") ? body.get("isActive").getAsInt() : -1;
        if (isActive != 0 && isActive != 1) return error(400, "The state must be 0 or 1");
        JsonObject st = body.has("studentId") ? row((JsonObject) b, body.get("studentId").getAsInt()) : null;
        if (st == null) return error(404, "The student is not in this batch");
        st.addProperty("isActive", isActive);
        return ok(message(isActive == 1 ? "Made active" : "Made inactive"));
    }

    // DELETE students/batches/{batchCode}/{studentId}
    private synchronized StandInServer.Response remove(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        Object b = ownBatch(user, request.pathParams.get(0));
        if (b instanceof StandInServer.Response) return (StandInServer.Response) b;
        JsonArray students = ((JsonObject) b).getAsJsonArray("students");
        JsonObject st = row((JsonObject) b, intOf(request.pathParams.get(1), -1));
        if (st == null) return error(404, "The student is not in this batch");
        students.remove(st);
        return ok(message("Removed from the batch"));
    }

    /** The instalment of that id (and fee record, when given) of any student, or null. */
    private JsonObject instalment(int id, Integer recordId) {
        for (JsonArray list : s.fees.instalments.values()) {
            for (JsonElement e : list) {
                JsonObject i = e.getAsJsonObject();
                if (i.get("id").getAsInt() == id && (recordId == null || i.get("userFeeId").getAsInt() == recordId)) return i;
            }
        }
        return null;
    }

    // GET /fees/record/{recordId}/instalment/{instalmentId}/reminder?tutorId
    private StandInServer.Response reminder(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        if (type(user) != TUTOR) return error(403, "Only a tutor sends reminders");
        JsonObject i = instalment(intOf(request.pathParams.get(1), -1), intOf(request.pathParams.get(0), -1));
        if (i == null) return error(404, "No such instalment");
        if (i.get("isPaid").getAsInt() == 1) return error(409, "This instalment is paid");
        if (i.get("isActive").getAsInt() != 1) return error(400, "Make the instalment active first");
        i.addProperty("remindedAt", Instant.now().toString());
        return ok(message("Reminder sent to " + i.getAsJsonObject("student").get("name").getAsString()));
    }

    // POST /v2/fees/ezCred/lead/create {instalmentId}
    private synchronized StandInServer.Response createLead(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        JsonObject body = body(request);
        JsonObject i = body.has("instalmentId") ? instalment(body.get("instalmentId").getAsInt(), null) : null;
        if (i == null) return error(404, "No such instalment");
        int studentId = i.getAsJsonObject("student").get("id").getAsInt();
        if (type(user) == TUTOR || !maySee(user, studentId)) return error(403, "You cannot pay these fees");
        if (i.get("isPaid").getAsInt() == 1) return error(409, "This instalment is paid");
        if (i.get("ezEMIActive").getAsInt() != 1) return error(400, "EMI is not available for this instalment");
        JsonObject lead = new JsonObject();
        lead.addProperty("leadId", "L" + (leads.size() + 1));
        lead.addProperty("instalmentId", i.get("id").getAsInt());
        lead.addProperty("studentId", studentId);
        leads.add(lead);
        JsonObject out = message("EMI request sent: the EMI partner will call you");
        out.addProperty("leadId", lead.get("leadId").getAsString());
        return ok(out);
    }

    // GET v2/fees/ezCred/emi/schemes: {data: [schemes]}
    private StandInServer.Response schemes(StandInServer.Request request) {
        if (s.user(request) == null) return error(401, "Not signed in");
        return ok(data(emiSchemes));
    }
}
