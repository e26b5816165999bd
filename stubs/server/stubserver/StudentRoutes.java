package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

import static stubserver.StandInServer.error;
import static stubserver.StandInServer.ok;

/**
 * Adding students to a batch from contacts: the contacts become entries of the batch's "students"
 * array ({id, name, mobile, email, countryCode}) under the id of the organisation's user with that mobile,
 * or of a new student user with a free id. A contact whose mobile is not 7 to 15 digits, or that
 * is already a student of the batch (same mobile or user, also twice in one request), is rejected and
 * named in the reply's addStudentError.errorModel; the others are added.
 */
final class StudentRoutes {

    private final StandInServer s;

    private StudentRoutes(StandInServer s) {
        this.s = s;
    }

    static void register(StandInServer s) {
        StudentRoutes r = new StudentRoutes(s);
        s.route("POST", "/api/v2/batches/students/contacts", r::addContacts);
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    // POST v2/batches/students/contacts?batchCode: {studentContacts: [{name, mobile, countryCode, email?}], addFromContact}
    private StandInServer.Response addContacts(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        String code = request.query.get("batchCode");
        JsonObject batch = null;
        for (JsonObject b : s.batches.values()) {
            if (b.get("code").getAsString().equals(code) && b.get("orgId").getAsInt() == user.get("orgId").getAsInt()) batch = b;
        }
        if (batch == null) return error(404, "Batch not found");
        if (user.get("id").getAsInt() != batch.get("tutorId").getAsInt()) return error(403, "Only the batch's tutor can add students");
        JsonElement contacts = request.body == null || !request.body.isJsonObject() ? null : request.body.getAsJsonObject().get("studentContacts");
        if (contacts == null || !contacts.isJsonArray() || contacts.getAsJsonArray().size() == 0) return error(400, "No contacts sent");

        if (!batch.has("students")) batch.add("students", new JsonArray());
        JsonArray students = batch.getAsJsonArray("students");
        Set<String> mobiles = new HashSet<>();
        Set<Integer> ids = new HashSet<>();
        for (JsonElement st : students) {
            JsonObject o = st.getAsJsonObject();
            if (string(o, "mobile") != null) mobiles.add(string(o, "mobile"));
            ids.add(o.get("id").getAsInt());
        }
        // a new user's id: one no user and no batch's student holds
        int lastId = 0;
        for (JsonObject u : s.users.values()) lastId = Math.max(lastId, u.get("id").getAsInt());
        for (JsonObject b : s.batches.values()) {
            if (b.has("students")) for (JsonElement st : b.getAsJsonArray("students")) lastId = Math.max(lastId, st.getAsJsonObject().get("id").getAsInt());
        }
        JsonArray invalid = new JsonArray();
        JsonArray duplicate = new JsonArray();
        for (JsonElement e : contacts.getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            String name = string(c, "name");
            String mobile = string(c, "mobile");
            JsonObject known = mobile == null ? null : s.users.get(batch.get("orgId").getAsInt() + ":" + mobile);
            if (mobile == null || !mobile.matches("[0-9]{7,15}")) invalid.add(name);
            else if (!mobiles.add(mobile) || (known != null && !ids.add(known.get("id").getAsInt()))) duplicate.add(name);
            else {
                if (known == null) {
                    known = new JsonObject();
                    known.addProperty("id", ++lastId);
                    known.addProperty("orgId", batch.get("orgId").getAsInt());
                    known.addProperty("userType", 1);
                    known.addProperty("name", name);
                    known.addProperty("mobile", mobile);
                    known.addProperty("countryExt", string(c, "countryCode"));
                    if (string(c, "email") != null) known.addProperty("email", string(c, "email"));
                    s.addUser(known);
                }
                JsonObject student = c.deepCopy();
                student.addProperty("id", known.get("id").getAsInt());
                student.addProperty("studentId", known.get("id").getAsInt());
                students.add(student);
            }
        }
        JsonObject out = new JsonObject();
        int rejected = invalid.size() + duplicate.size();
        if (rejected > 0) {
            JsonObject model = new JsonObject();
            model.addProperty("heading", rejected + " of them could not be added");
            StringBuilder description = new StringBuilder();
            if (invalid.size() > 0) description.append("Invalid mobile: ").append(join(invalid));
            if (duplicate.size() > 0) description.append(description.length() > 0 ? "; " : "").append("Already in the batch: ").append(join(duplicate));
            model.addProperty("description", description.toString());
            model.add("errorList", new JsonArray());
            JsonObject addStudentError = new JsonObject();
            addStudentError.add("errorModel", model);
            out.add("addStudentError", addStudentError);
        }
        out.addProperty("status", "success");
        return ok(out);
    }

    private static String join(JsonArray names) {
        StringBuilder b = new StringBuilder();
        for (JsonElement n : names) b.append(b.length() > 0 ? ", " : "").append(n.isJsonNull() ? "" : n.getAsString());
        return b.toString();
    }
}
