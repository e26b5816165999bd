package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static stubserver.StandInServer.data;
import static stubserver.StandInServer.error;
import static stubserver.StandInServer.ok;

/**
 * Profiles: a user's header and tabs, changing or removing the picture, activating or
 * deactivating and deleting a student, and the info tab's sections. A profile is a user of the
 * signed-in user's organisation (a stored user, or a student of one of its batches, by id); a
 * user sees their own profile, a tutor any profile of the organisation, and only a tutor changes
 * a student's state or deletes a student.
 */
public final class ProfileRoutes {

    static final int TAB_INFO = 1;
    static final int TAB_BATCHES = 2;
    static final int TAB_COURSES = 3;
    private static final String[][] STUDENT_TABS = {
            {"info", "Info"}, {"batches", "Batches"}, {"courses", "Courses"}, {"payments", "Payments"},
            {"assignments", "Assignments"}, {"performance", "Performance"}};

    private final StandInServer s;
    /** By user id: what was changed on the profile (imageUrl, isActive, deleted, parents). */
    public final Map<Integer, JsonObject> changes = new ConcurrentHashMap<>();

    private ProfileRoutes(StandInServer s) {
        this.s = s;
    }

    static ProfileRoutes register(StandInServer s) {
        ProfileRoutes r = new ProfileRoutes(s);
        s.route("GET", "/v2/profiles/users/tabs", r::tabs);
        s.route("GET", "/v2/profiles/users/data", r::tabData);
        s.route("PATCH", "/api/profiles", r::updateImage);
        s.route("GET", "/v2/tutors/student/makeInactive", r::setActive);
        s.route("DELETE", "/api/v2/users", r::deleteUsers);
        s.route("DELETE", "/api/v2/tutors/remove/parent/{studentId}/{parentId}", r::removeParent);
        s.route("POST", "/api/tutors/students/{studentId}/parents", r::saveParent);
        s.route("POST", "/api/v2/otp/generate/identification", r::identificationOtp);
        s.route("POST", "/api/v3/users/identityVerify", r::verifyIdentity);
        s.route("GET", "/api/receipts/{userId}/{courseId}", r::receipt);
        s.route("GET", "/api/v3/users/verify/{emailID}", r::verifyEmail); // e-mail and terms sheets
        s.route("GET", "/api/v3/users/bank/tnc", r::bankTerms);
        return r;
    }

    private static String string(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static boolean isTutor(JsonObject user) {
        return user.has("userType") && user.get("userType").getAsInt() == 3;
    }

    private JsonObject changes(int id) {
        return changes.computeIfAbsent(id, k -> new JsonObject());
    }

    /** The profile with this id in the organisation ({id, type, name, mobile, email, imageUrl, isActive}), or null. */
    public JsonObject find(int orgId, int id) {
        JsonObject found = null;
        for (JsonObject u : s.users.values()) {
            if (u.get("id").getAsInt() == id && u.get("orgId").getAsInt() == orgId) found = u;
        }
        int type = found != null && found.has("userType") ? found.get("userType").getAsInt() : 1;
        if (found == null) {
            for (JsonObject b : s.batches.values()) {
                if (b.get("orgId").getAsInt() != orgId || !b.has("students")) continue;
                for (JsonElement st : b.getAsJsonArray("students")) {
                    if (st.getAsJsonObject().get("id").getAsInt() == id) found = st.getAsJsonObject();
                }
            }
        }
        JsonObject change = changes.get(id);
        if (found == null || (change != null && change.has("deleted"))) return null;
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("type", type);
        p.addProperty("name", string(found, "name"));
        p.addProperty("mobile", string(found, "mobile"));
        p.addProperty("email", string(found, "email"));
        for (String k : new String[]{"beneficiary_name", "account_number", "ifsc_code"}) {
            if (found.has(k)) p.addProperty(k, string(found, k));
        }
        p.addProperty("imageUrl", change != null && change.has("imageUrl") ? string(change, "imageUrl") : string(found, "imageUrl"));
        p.addProperty("isActive", change != null && change.has("isActive") ? change.get("isActive").getAsInt() : 1);
        if (change != null && change.has("fields")) {
            for (Map.Entry<String, JsonElement> f : change.getAsJsonObject("fields").entrySet()) p.add(f.getKey(), f.getValue());
        }
        return p;
    }

    /** The profile asked for by the query value [key] that [user] may see, or an error response. */
    private Object visible(StandInServer.Request request, String key) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        int id;
        try {
            id = Integer.parseInt(request.query.getOrDefault(key, ""));
        } catch (NumberFormatException e) {
            return error(400, "No " + key + " sent");
        }
        JsonObject profile = find(user.get("orgId").getAsInt(), id);
        if (profile == null) return error(404, "No user with id " + id);
        if (!isTutor(user) && user.get("id").getAsInt() != id) return error(403, "You can only see your own profile");
        return profile;
    }

    // GET /v2/profiles/users/tabs?userId: the header and the tabs (a student's six, anyone else's info)
    private StandInServer.Response tabs(StandInServer.Request request) {
        Object v = visible(request, "userId");
        if (v instanceof StandInServer.Response) return (StandInServer.Response) v;
        JsonObject p = (JsonObject) v;
        boolean student = p.get("type").getAsInt() == 1;
        JsonObject meta = new JsonObject();
        meta.addProperty("userId", p.get("id").getAsInt());
        if (student) meta.addProperty("studentId", p.get("id").getAsInt());
        meta.addProperty("type", p.get("type").getAsInt());
        for (String k : new String[]{"name", "mobile", "email"}) meta.addProperty(k, string(p, k));
        JsonArray tabs = new JsonArray();
        for (int i = 0; i < (student ? STUDENT_TABS.length : 1); i++) {
            JsonObject tab = new JsonObject();
            tab.addProperty("tabCategory", i + 1);
            tab.addProperty("key", STUDENT_TABS[i][0]);
            tab.addProperty("name", STUDENT_TABS[i][1]);
            if (STUDENT_TABS[i][0].equals("assignments")) tab.add("filters", com.google.gson.JsonParser.parseString("[{\"key\": \"dateRange\"}, {\"key\": \"batchIdColl\"}]")); // assignments' filter sheet
            if (STUDENT_TABS[i][0].equals("performance")) tab.add("subTabs", com.google.gson.JsonParser.parseString(PerformanceRoutes.SUB_TABS)); // performance's pages
            tabs.add(tab);
        }
        JsonObject out = new JsonObject();
        out.add("metaData", meta);
        out.addProperty("name", string(p, "name"));
        out.addProperty("imageUrl", string(p, "imageUrl"));
        out.addProperty("isActive", p.get("isActive").getAsInt());
        out.add("tabs", tabs);
        return ok(data(out));
    }

    // GET /v2/profiles/users/data?userId&tabCategoryId: a tab's data (the info tab's sections)
    private StandInServer.Response tabData(StandInServer.Request request) {
        Object v = visible(request, "userId");
        if (v instanceof StandInServer.Response) return (StandInServer.Response) v;
        JsonObject p = (JsonObject) v;
        String category = request.query.get("tabCategoryId");
        if (String.valueOf(TAB_COURSES).equals(category)) return courses(p);
        if (!String.valueOf(TAB_INFO).equals(category)) return null;
        JsonArray sections = new JsonArray();
        JsonArray basic = new JsonArray();
        basic.add(field(1, "name", "Name", string(p, "name"), "text"));
        basic.add(field(2, "mobile", "Mobile", string(p, "mobile"), "mobile"));
        basic.add(field(3, "email", "Email", string(p, "email"), "email"));
        basic.add(field(4, "about", "About", string(p, "about"), "text"));
        basic.get(0).getAsJsonObject().addProperty("isMandatory", 1);
        JsonObject basicSection = section(1, "Basic Info", basic);
        // A tutor edits the profiles of the organisation; anyone else only their own.
        JsonObject viewer = s.user(request);
        boolean edits = isTutor(viewer) || viewer.get("id").getAsInt() == p.get("id").getAsInt();
        basicSection.addProperty("isValueEditable", edits ? 1 : 0);
        sections.add(basicSection);
        if (p.get("type").getAsInt() == 3 && viewer.get("id").getAsInt() == p.get("id").getAsInt()) {
            // A tutor's own bank details, which are edited only after an OTP to the tutor's mobile.
            JsonArray bank = new JsonArray();
            bank.add(field(5, "beneficiary_name", "Beneficiary name", string(p, "beneficiary_name"), "text"));
            bank.add(field(6, "account_number", "Account number", string(p, "account_number"), "number"));
            bank.add(field(7, "ifsc_code", "IFSC code", string(p, "ifsc_code"), "text"));
            JsonObject bankSection = section(3, "Bank Details", bank);
            bankSection.addProperty("isValueEditable", 1);
            sections.add(bankSection);
        }
        if (p.get("type").getAsInt() == 1) {
            JsonArray parents = new JsonArray();
            JsonObject change = changes.get(p.get("id").getAsInt());
            JsonArray stored = change != null && change.has("parents") ? change.getAsJsonArray("parents") : new JsonArray();
            for (JsonElement e : stored) {
                JsonObject parent = e.getAsJsonObject();
                JsonObject f = field(parent.get("id").getAsInt(), "parent", string(parent, "name"), string(parent, "mobile"), "parent");
                f.addProperty("parentId", parent.get("id").getAsInt());
                f.addProperty("value2", string(parent, "email"));
                parents.add(f);
            }
            // The section always has two rows: an empty one shows "no parents" or the add prompt.
            while (parents.size() < 2) parents.add(field(0, "parent", null, null, "parent"));
            sections.add(section(2, "Parent Details", parents));
        }
        JsonObject out = new JsonObject();
        out.add("responseData", sections);
        return ok(data(out));
    }

    private static JsonObject field(int id, String key, String name, String value, String type) {
        JsonObject f = new JsonObject();
        f.addProperty("id", id);
        f.addProperty("key", key);
        f.addProperty("subSectionName", name);
        f.addProperty("value", value);
        f.addProperty("type", type);
        f.addProperty("isValueEditable", 1);
        return f;
    }

    private static JsonObject section(int id, String name, JsonArray fields) {
        JsonObject sec = new JsonObject();
        sec.addProperty("sectionId", id);
        sec.addProperty("sectionName", name);
        sec.addProperty("sectionNameToShow", name);
        sec.addProperty("isValueEditable", 0);
        sec.add("subSections", fields);
        return sec;
    }

    /** Adds a parent to a student's profile (for seeds and tests): returns the parent's id. */
    public synchronized int addParent(int studentId, String name, String mobile, String email) {
        JsonObject change = changes(studentId);
        if (!change.has("parents")) change.add("parents", new JsonArray());
        JsonObject parent = new JsonObject();
        int id = 500 + studentId * 10 + change.getAsJsonArray("parents").size();
        parent.addProperty("id", id);
        parent.addProperty("name", name);
        parent.addProperty("mobile", mobile);
        parent.addProperty("email", email);
        change.getAsJsonArray("parents").add(parent);
        return id;
    }

    // PATCH profiles?userId {imageUrl}: sets the picture; "" removes it
    private StandInServer.Response updateImage(StandInServer.Request request) {
        Object v = visible(request, "userId");
        if (v instanceof StandInServer.Response) return (StandInServer.Response) v;
        JsonObject p = (JsonObject) v;
        if (request.body != null && request.body.isJsonObject() && request.body.getAsJsonObject().has("fields")) return updateFields(request, p);
        JsonElement url = request.body != null && request.body.isJsonObject() ? request.body.getAsJsonObject().get("imageUrl") : null;
        if (url == null || url.isJsonNull()) return error(400, "No imageUrl sent");
        changes(p.get("id").getAsInt()).addProperty("imageUrl", url.getAsString().isEmpty() ? null : url.getAsString());
        return ok(message(url.getAsString().isEmpty() ? "Picture removed" : "Picture updated"));
    }

    private static final String[] EDITABLE_FIELDS = {"name", "mobile", "email", "about", "beneficiary_name", "account_number", "ifsc_code"};

    // PATCH profiles?userId {sectionId, fields: {key: value}}: a tutor, or the user on their own profile, edits the basic info
    private StandInServer.Response updateFields(StandInServer.Request request, JsonObject p) {
        JsonObject user = s.user(request);
        if (!isTutor(user) && user.get("id").getAsInt() != p.get("id").getAsInt()) return error(403, "You can only edit your own profile");
        JsonObject fields = request.body.getAsJsonObject().getAsJsonObject("fields");
        String name = string(fields, "name");
        if (fields.has("name") && (name == null || name.trim().isEmpty())) return error(400, "Name is required");
        String mobile = string(fields, "mobile");
        if (mobile != null && !mobile.isEmpty() && !mobile.matches("\\d{10}")) return error(400, "Enter a 10-digit mobile number");
        String email = string(fields, "email");
        if (email != null && !email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return error(400, "Enter a valid e-mail address");
        Integer owner = email == null ? null : emailOwner(user.get("orgId").getAsInt(), email);
        if (owner != null && owner != p.get("id").getAsInt()) return error(409, "This e-mail address is already registered");
        JsonObject change = changes(p.get("id").getAsInt());
        if (!change.has("fields")) change.add("fields", new JsonObject());
        for (String key : EDITABLE_FIELDS) {
            if (fields.has(key)) change.getAsJsonObject("fields").addProperty(key, string(fields, key) == null ? null : string(fields, key).trim());
        }
        return ok(message("Profile updated"));
    }

    // GET /v2/tutors/student/makeInactive?studentId&isActive: a tutor sets a student active (1) or inactive (0)
    private StandInServer.Response setActive(StandInServer.Request request) {
        Object v = visible(request, "studentId");
        if (v instanceof StandInServer.Response) return (StandInServer.Response) v;
        JsonObject p = (JsonObject) v;
        if (!isTutor(s.user(request))) return error(403, "Only a tutor can change a student's state");
        if (p.get("type").getAsInt() != 1) return error(400, "Not a student");
        String active = request.query.get("isActive");
        if (!"0".equals(active) && !"1".equals(active)) return error(400, "isActive must be 0 or 1");
        changes(p.get("id").getAsInt()).addProperty("isActive", Integer.parseInt(active));
        return ok(message("1".equals(active) ? "Student is active" : "Student is inactive"));
    }

    // DELETE v2/users?userIds=1,2: a tutor deletes students (from the organisation and its batches)
    private StandInServer.Response deleteUsers(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        if (!isTutor(user)) return error(403, "Only a tutor can delete students");
        String ids = request.query.getOrDefault("userIds", "");
        int orgId = user.get("orgId").getAsInt();
        int deleted = 0;
        for (String raw : ids.split(",")) {
            int id;
            try {
                id = Integer.parseInt(raw.trim());
            } catch (NumberFormatException e) {
                continue;
            }
            JsonObject p = find(orgId, id);
            if (p == null) continue;
            if (p.get("type").getAsInt() != 1) return error(400, p.get("name").getAsString() + " is not a student");
            changes(id).addProperty("deleted", true);
            for (JsonObject b : s.batches.values()) {
                if (b.get("orgId").getAsInt() != orgId || !b.has("students")) continue;
                JsonArray students = b.getAsJsonArray("students");
                for (int i = students.size() - 1; i >= 0; i--) {
                    if (students.get(i).getAsJsonObject().get("id").getAsInt() == id) students.remove(i);
                }
            }
            deleted++;
        }
        if (deleted == 0) return error(404, "No such student");
        return ok(message(deleted + (deleted == 1 ? " student deleted" : " students deleted")));
    }

    // DELETE v2/tutors/remove/parent/{studentId}/{parentId}: a tutor removes a parent from a student
    private StandInServer.Response removeParent(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        if (!isTutor(user)) return error(403, "Only a tutor can remove a parent");
        int studentId = Integer.parseInt(request.pathParams.get(0));
        int parentId = Integer.parseInt(request.pathParams.get(1));
        JsonObject change = changes.get(studentId);
        JsonArray parents = change != null && change.has("parents") ? change.getAsJsonArray("parents") : new JsonArray();
        for (int i = 0; i < parents.size(); i++) {
            if (parents.get(i).getAsJsonObject().get("id").getAsInt() == parentId) {
                parents.remove(i);
                return ok(message("Parent removed"));
            }
        }
        return error(404, "No such parent");
    }

    // POST tutors/students/{studentId}/parents {name, mobile, email[, parentId]}: a tutor adds a parent, or edits one
    private StandInServer.Response saveParent(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        if (!isTutor(user)) return error(403, "Only a tutor can add a parent");
        int studentId = Integer.parseInt(request.pathParams.get(0));
        JsonObject student = find(user.get("orgId").getAsInt(), studentId);
        if (student == null || student.get("type").getAsInt() != 1) return error(404, "No such student");
        JsonObject body = request.bodyObject();
        String name = string(body, "name");
        String mobile = string(body, "mobile");
        if (name == null || name.trim().isEmpty()) return error(400, "Enter the parent's name");
        if (mobile == null || !mobile.trim().matches("\\d{10}")) return error(400, "Enter a 10-digit mobile number");
        JsonElement parentId = body.get("parentId");
        if (parentId == null || parentId.isJsonNull()) {
            addParent(studentId, name.trim(), mobile.trim(), string(body, "email"));
            return ok(message("Parent added"));
        }
        JsonObject change = changes.get(studentId);
        if (change != null && change.has("parents")) {
            for (JsonElement e : change.getAsJsonArray("parents")) {
                JsonObject parent = e.getAsJsonObject();
                if (parent.get("id").getAsInt() != parentId.getAsInt()) continue;
                parent.addProperty("name", name.trim());
                parent.addProperty("mobile", mobile.trim());
                parent.addProperty("email", string(body, "email"));
                return ok(message("Parent updated"));
            }
        }
        return error(404, "No such parent");
    }

    private final java.security.SecureRandom random = new java.security.SecureRandom();

    // POST v2/otp/generate/identification {mobile, orgId}: an OTP to a user's own mobile (printed on the output);
    // the app sends no token here, so the user is the organisation's one with that mobile
    private StandInServer.Response identificationOtp(StandInServer.Request request) {
        JsonObject body = request.bodyObject();
        String mobile = string(body, "mobile");
        JsonObject user = s.user(request);
        if (user == null) user = s.users.get(string(body, "orgId") + ":" + mobile);
        if (user == null) return error(404, "No user with this mobile number");
        if (mobile == null || !mobile.equals(string(user, "mobile"))) return error(400, "This is not your mobile number");
        long sessionId = 1 + (random.nextLong() & 0x3fffffffffffL);
        String otp = String.format("%04d", random.nextInt(10000));
        JsonObject session = new JsonObject();
        session.addProperty("contact", mobile);
        session.addProperty("otp", otp);
        session.addProperty("userId", user.get("id").getAsInt());
        s.otpSessions.put(sessionId, session);
        System.out.println("[stand-in] OTP for " + mobile + ": " + otp + " (session " + sessionId + ")");
        JsonObject answer = new JsonObject();
        answer.addProperty("sessionId", sessionId);
        return ok(data(answer));
    }

    // POST v3/users/identityVerify {sessionId, otp, mobile}: checks the OTP of the user's identification session
    private StandInServer.Response verifyIdentity(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        JsonObject body = request.bodyObject();
        String sessionId = string(body, "sessionId");
        JsonObject session = sessionId == null || !sessionId.matches("\\d+") ? null : s.otpSessions.get(Long.parseLong(sessionId));
        if (session == null || !session.has("userId") || session.get("userId").getAsInt() != user.get("id").getAsInt())
            return error(406, "This OTP has expired, please ask for a new one");
        if (!String.valueOf(string(body, "otp")).equals(string(session, "otp"))) return error(400, "The OTP you entered is wrong");
        s.otpSessions.remove(Long.parseLong(sessionId));
        return ok(message("Verified"));
    }

    private static JsonObject message(String text) {
        JsonObject out = new JsonObject();
        out.addProperty("status", "success");
        out.addProperty("message", text);
        return out;
    }

    /** Records that a user bought a course; a paid one has a receipt ({@code paid} false: not generated yet). */
    public synchronized void addPurchase(int userId, int courseId, String name, boolean paid) {
        JsonObject change = changes(userId);
        if (!change.has("courses")) change.add("courses", new JsonArray());
        JsonObject course = new JsonObject();
        course.addProperty("id", courseId);
        course.addProperty("name", name);
        course.addProperty("paid", paid);
        change.getAsJsonArray("courses").add(course);
    }

    /** {"purchases": [{"userId", "courseId", "name", "paid"}]} of the seed. */
    void seed(JsonArray purchases) {
        for (JsonElement e : purchases) {
            JsonObject o = e.getAsJsonObject();
            addPurchase(o.get("userId").getAsInt(), o.get("courseId").getAsInt(), o.get("name").getAsString(),
                    !o.has("paid") || o.get("paid").getAsBoolean());
        }
    }

    /** {"parents": [{"studentId", "name", "mobile", "email"}]} of the seed. */
    void seedParents(JsonArray parents) {
        for (JsonElement e : parents) {
            JsonObject o = e.getAsJsonObject();
            addParent(o.get("studentId").getAsInt(), string(o, "name"), string(o, "mobile"), string(o, "email"));
        }
    }

    // the courses tab: the user's courses, a paid one with its receipt's URL on this server
    private StandInServer.Response courses(JsonObject p) {
        int id = p.get("id").getAsInt();
        JsonObject change = changes.get(id);
        JsonArray courses = new JsonArray();
        if (change != null && change.has("courses")) {
            for (JsonElement e : change.getAsJsonArray("courses")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject out = new JsonObject();
                out.addProperty("id", c.get("id").getAsInt());
                out.addProperty("name", string(c, "name"));
                if (c.get("paid").getAsBoolean()) out.addProperty("receiptUrl", s.baseUrl() + "receipts/" + id + "/" + c.get("id").getAsInt());
                courses.add(out);
            }
        }
        JsonObject responseData = new JsonObject();
        responseData.add("courses", courses);
        JsonObject out = new JsonObject();
        out.add("responseData", responseData);
        return ok(data(out));
    }

    // GET receipts/{userId}/{courseId}: a paid course's receipt
    private StandInServer.Response receipt(StandInServer.Request request) {
        int userId = Integer.parseInt(request.pathParams.get(0));
        int courseId = Integer.parseInt(request.pathParams.get(1));
        JsonObject change = changes.get(userId);
        if (change != null && change.has("courses")) {
            for (JsonElement e : change.getAsJsonArray("courses")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("id").getAsInt() == courseId && c.get("paid").getAsBoolean()) {
                    JsonObject out = new JsonObject();
                    out.addProperty("receipt", "Receipt for " + string(c, "name") + " (user " + userId + ")");
                    return ok(out);
                }
            }
        }
        return error(404, "No receipt");
    }

    // e-mail and terms sheets
    /** Bank details' terms by organisation id (seed "bankTerms": {"1": {heading, subHeading, description, emblem1, emblem2}}). */
    public final Map<Integer, JsonObject> bankTerms = new ConcurrentHashMap<>();

    void seedBankTerms(JsonObject terms) {
        for (Map.Entry<String, JsonElement> e : terms.entrySet()) bankTerms.put(Integer.parseInt(e.getKey()), e.getValue().getAsJsonObject());
    }

    /** The id of the organisation's user whose e-mail (as seeded or as changed on the profile) is this one, or null. */
    Integer emailOwner(int orgId, String email) {
        for (JsonObject u : s.users.values()) {
            if (u.get("orgId").getAsInt() != orgId) continue;
            int id = u.get("id").getAsInt();
            JsonObject change = changes.get(id);
            String current = change != null && change.has("fields") && change.getAsJsonObject("fields").has("email")
                    ? string(change.getAsJsonObject("fields"), "email") : string(u, "email");
            if (current != null && current.equalsIgnoreCase(email.trim())) return id;
        }
        return null;
    }

    // GET v3/users/verify/{emailID}: whether a user of the organisation has this e-mail {exists: 1 or 0}
    private StandInServer.Response verifyEmail(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        Integer owner = emailOwner(user.get("orgId").getAsInt(),
                java.net.URLDecoder.decode(request.pathParams.get(0), java.nio.charset.StandardCharsets.UTF_8));
        boolean exists = owner != null;
        JsonObject out = message(exists ? "This e-mail address is already registered" : "This e-mail address is free");
        JsonObject data = new JsonObject();
        data.addProperty("exists", exists ? 1 : 0);
        out.add("data", data);
        return ok(out);
    }

    // GET v3/users/bank/tnc: the organisation's terms for a tutor's bank details
    private StandInServer.Response bankTerms(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        if (!isTutor(user)) return error(403, "Only a tutor has bank details");
        JsonObject terms = bankTerms.get(user.get("orgId").getAsInt());
        if (terms == null) return error(404, "No terms for bank details");
        JsonObject out = message("Terms");
        out.add("data", terms);
        return ok(out);
    }
}
