package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * A batch's classes (kept by batch id in {@link StandInServer#classes}: id, day (1 Sunday to 7
 * Saturday), start, end "HH:mm", subjectId, subjectName, facultyId, facultyName, isOneTimeClass,
 * classDate "yyyy-MM-dd", className), with the subjects ("subjects": [{id, name}]) and faculties
 * (the owner, tutorId and ownerName, and "coOwners": [{id, name}]) kept on the batch objects of
 * {@link StandInServer#batches}. Only the batch's owner and co-owners change its classes. The batch
 * settings: the co-owners' permissions ("coOwners": [{id, name, permissions: {studyMaterialPermission,
 * attendancePermission, studentManagementPermission}}]), which only the owner changes. New batches are
 * made for one of the organisation's batch courses ({@link StandInServer#batchCourses}). Events for
 * batches are kept by id in {@link StandInServer#events}.
 */
final class TimingRoutes {

    private final StandInServer s;
    private int nextClassId = 1000;

    private TimingRoutes(StandInServer s) {
        this.s = s;
    }

    static void register(StandInServer s) {
        TimingRoutes r = new TimingRoutes(s);
        s.route("GET", "/api/v2/batches/{batchId}/timings", r::timings);
        s.route("DELETE", "/api/v2/classes/{classId}", r::deleteClass);
        s.route("POST", "/api/v2/classes", r::addClass);
        s.route("PUT", "/api/v2/classes", r::updateClass);
        s.route("GET", "/api/v2/batch/subjects", r::subjects);
        s.route("GET", "/api/v2/batches/{batchId}/faculties", r::faculties);
        s.route("GET", "/api/batches/{batchCode}/settings", r::settings);
        s.route("PATCH", "/api/batches/{batchCode}/permissions", r::permission);
        s.route("GET", "/api/v2/batch/courses", r::courses);
        s.route("POST", "/api/v2/batches/create/{batchCode}", r::createBatch);
        s.route("GET", "/api/v2/batches/short", r::shortBatches);
        s.route("POST", "/api/v2/events", r::createEvent);
        s.route("PUT", "/api/v2/events", r::updateEvent);
    }

    // GET v2/batches/{batchId}/timings?date&limit&offset&search (or ?day): the batch's classes on that date (or weekday)
    // (the weekly ones of its weekday and the one-time ones of the date), by start time, a page of
    // them, the subject matching search.
    private StandInServer.Response timings(StandInServer.Request request) {
        if (s.user(request) == null) return StandInServer.error(401, "Not signed in");
        int batchId = Integer.parseInt(request.pathParams.get(0));
        if (!s.batches.containsKey(batchId)) return StandInServer.error(404, "Batch not found");
        LocalDate date = null;
        int day;
        if (request.query.containsKey("day") && !request.query.containsKey("date")) {
            // ?day (1 Sunday to 7 Saturday): the weekly classes of that weekday
            day = Integer.parseInt(request.query.get("day"));
            if (day < 1 || day > 7) return StandInServer.error(400, "Invalid day");
        } else {
            try {
                date = LocalDate.parse(request.query.getOrDefault("date", ""));
            } catch (DateTimeParseException e) {
                return StandInServer.error(400, "Invalid date");
            }
            day = date.getDayOfWeek().getValue() % 7 + 1;
        }
        String search = request.query.getOrDefault("search", "").toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.classes.getOrDefault(batchId, new JsonArray())) {
            JsonObject c = e.getAsJsonObject();
            boolean oneTime = c.get("isOneTimeClass").getAsInt() == 1;
            if (oneTime ? date == null || !date.toString().equals(str(c, "classDate")) : c.get("day").getAsInt() != day) continue;
            if (!search.isEmpty() && !str(c, "subjectName").toLowerCase(Locale.ROOT).contains(search)) continue;
            found.add(c);
        }
        found.sort(Comparator.comparing(c -> c.get("start").getAsString()));
        int offset = Integer.parseInt(request.query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(request.query.getOrDefault("limit", "50"));
        JsonArray timings = new JsonArray();
        for (JsonObject c : found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size()))) {
            JsonObject t = c.deepCopy();
            t.addProperty("classId", c.get("id").getAsInt());
            if (date != null) t.addProperty("date", date.toString());
            timings.add(t);
        }
        JsonObject data = new JsonObject();
        data.add("timings", timings);
        return StandInServer.ok(StandInServer.data(data));
    }

    // DELETE v2/classes/{classId}: removes the class
    private StandInServer.Response deleteClass(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        int classId = Integer.parseInt(request.pathParams.get(0));
        for (java.util.Map.Entry<Integer, JsonArray> entry : s.classes.entrySet()) {
            for (JsonElement e : entry.getValue()) {
                if (e.getAsJsonObject().get("id").getAsInt() != classId) continue;
                if (!canEdit(s.batches.get(entry.getKey()), user)) return StandInServer.error(403, "You cannot change this batch's classes");
                entry.getValue().remove(e);
                return StandInServer.ok(message("Class removed"));
            }
        }
        return StandInServer.error(404, "Class not found");
    }

    // POST v2/classes {batchId, facultyId, subjectId, isOneTimeClass, classDate, className,
    // timings: [{day, classTimings: [{start, end}]}]}: a class for every slot of every day
    private StandInServer.Response addClass(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject body = request.body.getAsJsonObject();
        JsonObject batch = s.batches.get(intOf(body, "batchId"));
        if (batch == null) return StandInServer.error(404, "Batch not found");
        if (!canEdit(batch, user)) return StandInServer.error(403, "You cannot change this batch's classes");
        boolean oneTime = intOf(body, "isOneTimeClass") == 1;
        String subject = oneTime ? str(body, "className") : find(batch.getAsJsonArray("subjects"), intOf(body, "subjectId"));
        if (subject == null) return StandInServer.error(400, "Pick a subject of the batch");
        String faculty = find(faculties(batch), intOf(body, "facultyId"));
        if (faculty == null) return StandInServer.error(400, "Pick a faculty of the batch");
        JsonArray timings = body.has("timings") ? body.getAsJsonArray("timings") : new JsonArray();
        JsonArray made = new JsonArray();
        for (JsonElement d : timings) {
            for (JsonElement t : d.getAsJsonObject().getAsJsonArray("classTimings")) {
                JsonObject c = new JsonObject();
                c.addProperty("day", intOf(d.getAsJsonObject(), "day"));
                c.addProperty("start", str(t.getAsJsonObject(), "start"));
                c.addProperty("end", str(t.getAsJsonObject(), "end"));
                made.add(c);
            }
        }
        if (made.size() == 0) return StandInServer.error(400, "Pick at least one day and time");
        JsonArray classes = s.classes.computeIfAbsent(intOf(body, "batchId"), k -> new JsonArray());
        for (JsonElement e : made) {
            JsonObject c = e.getAsJsonObject();
            String problem = slotProblem(classes, c, -1);
            if (problem != null) return StandInServer.error(400, problem);
        }
        for (JsonElement e : made) {
            JsonObject c = e.getAsJsonObject();
            c.addProperty("id", nextClassId++);
            c.addProperty("isOneTimeClass", oneTime ? 1 : 0);
            if (oneTime) c.addProperty("classDate", str(body, "classDate"));
            c.addProperty("className", str(body, "className"));
            c.addProperty("subjectId", intOf(body, "subjectId"));
            c.addProperty("subjectName", subject);
            c.addProperty("facultyId", intOf(body, "facultyId"));
            c.addProperty("facultyName", faculty);
            classes.add(c);
        }
        return StandInServer.ok(message(made.size() + " classes added"));
    }

    // PUT v2/classes {classId, batchId, subjectId, facultyId, startTime, endTime, isOneTimeClass,
    // className, classDate}: changes the class
    private StandInServer.Response updateClass(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject body = request.body.getAsJsonObject();
        JsonObject batch = s.batches.get(intOf(body, "batchId"));
        JsonObject found = null;
        for (JsonElement e : s.classes.getOrDefault(intOf(body, "batchId"), new JsonArray())) {
            if (e.getAsJsonObject().get("id").getAsInt() == intOf(body, "classId")) found = e.getAsJsonObject();
        }
        if (batch == null || found == null) return StandInServer.error(404, "Class not found");
        if (!canEdit(batch, user)) return StandInServer.error(403, "You cannot change this batch's classes");
        boolean oneTime = intOf(body, "isOneTimeClass") == 1;
        String subject = oneTime ? str(body, "className") : find(batch.getAsJsonArray("subjects"), intOf(body, "subjectId"));
        String faculty = find(faculties(batch), intOf(body, "facultyId"));
        if (subject == null || faculty == null) return StandInServer.error(400, "Pick a subject and a faculty of the batch");
        JsonObject changed = found.deepCopy();
        changed.addProperty("start", str(body, "startTime"));
        changed.addProperty("end", str(body, "endTime"));
        String problem = slotProblem(s.classes.get(intOf(body, "batchId")), changed, found.get("id").getAsInt());
        if (problem != null) return StandInServer.error(400, problem);
        for (String key : changed.keySet()) found.add(key, changed.get(key));
        found.addProperty("subjectId", intOf(body, "subjectId"));
        found.addProperty("subjectName", subject);
        found.addProperty("facultyId", intOf(body, "facultyId"));
        found.addProperty("facultyName", faculty);
        return StandInServer.ok(message("Class updated"));
    }

    // GET v2/batch/subjects?batchId: the batch's subjects
    private StandInServer.Response subjects(StandInServer.Request request) {
        if (s.user(request) == null) return StandInServer.error(401, "Not signed in");
        JsonObject batch = s.batches.get(Integer.parseInt(request.query.getOrDefault("batchId", "-1")));
        if (batch == null) return StandInServer.error(404, "Batch not found");
        return StandInServer.ok(list(batch.has("subjects") ? batch.getAsJsonArray("subjects") : new JsonArray()));
    }

    // GET v2/batches/{batchId}/faculties: the batch's owner and co-owners
    private StandInServer.Response faculties(StandInServer.Request request) {
        if (s.user(request) == null) return StandInServer.error(401, "Not signed in");
        JsonObject batch = s.batches.get(Integer.parseInt(request.pathParams.get(0)));
        if (batch == null) return StandInServer.error(404, "Batch not found");
        return StandInServer.ok(list(faculties(batch)));
    }

    // GET batches/{batchCode}/settings: for the batch's owner, its co-owners with their permissions
    // and the owner's archived batches
    private StandInServer.Response settings(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject batch = owned(user, request.pathParams.get(0));
        if (batch == null) return StandInServer.error(403, "Only the batch's owner changes its settings");
        JsonArray archived = new JsonArray();
        for (JsonObject b : s.batches.values()) {
            if (b.get("tutorId").getAsInt() != user.get("id").getAsInt() || !b.has("isArchive") || b.get("isArchive").getAsInt() != 1) continue;
            JsonObject a = new JsonObject();
            a.add("batchId", b.get("id"));
            a.add("batchCode", b.get("code"));
            a.add("name", b.get("name"));
            archived.add(a);
        }
        JsonObject data = new JsonObject();
        data.add("batchCode", batch.get("code"));
        data.add("coOwners", batch.has("coOwners") ? batch.getAsJsonArray("coOwners") : new JsonArray());
        data.add("archivedBatches", archived);
        return StandInServer.ok(StandInServer.data(data));
    }

    // PATCH batches/{batchCode}/permissions {coownerId, permission, value}: grants (1) or removes (0)
    // one permission of a co-owner
    private StandInServer.Response permission(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject batch = owned(user, request.pathParams.get(0));
        if (batch == null) return StandInServer.error(403, "Only the batch's owner changes its settings");
        JsonObject body = request.body.getAsJsonObject();
        String permission = str(body, "permission");
        if (!java.util.Arrays.asList(PERMISSIONS).contains(permission)) return StandInServer.error(400, "Unknown permission");
        int value = intOf(body, "value");
        if (value != 0 && value != 1) return StandInServer.error(400, "A permission is 1 or 0");
        for (JsonElement e : batch.has("coOwners") ? batch.getAsJsonArray("coOwners") : new JsonArray()) {
            JsonObject coowner = e.getAsJsonObject();
            if (coowner.get("id").getAsInt() != intOf(body, "coownerId")) continue;
            if (!coowner.has("permissions")) coowner.add("permissions", new JsonObject());
            coowner.getAsJsonObject("permissions").addProperty(permission, value);
            return StandInServer.ok(message("Permission saved"));
        }
        return StandInServer.error(404, "Not a co-owner of this batch");
    }

    // GET v2/batch/courses: the courses batches of the user's organisation are made for
    private StandInServer.Response courses(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        return StandInServer.ok(list(s.batchCourses.getOrDefault(user.get("orgId").getAsInt(), new JsonArray())));
    }

    // POST v2/batches/create/{batchCode} {name, courseId, trainerIds, startDate}: a new batch of the
    // signed-in tutor, its code not used by any other batch
    private StandInServer.Response createBatch(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        String code = request.pathParams.get(0);
        JsonObject body = request.body.getAsJsonObject();
        for (JsonObject b : s.batches.values()) {
            if (b.get("code").getAsString().equalsIgnoreCase(code)) return StandInServer.error(409, "The batch code " + code + " is already in use");
        }
        if (str(body, "name").trim().isEmpty()) return StandInServer.error(400, "Give the batch a name");
        int orgId = user.get("orgId").getAsInt();
        if (find(s.batchCourses.get(orgId), intOf(body, "courseId")) == null) return StandInServer.error(400, "Pick a course of the organisation");
        try {
            LocalDate.parse(str(body, "startDate"));
        } catch (DateTimeParseException e) {
            return StandInServer.error(400, "Invalid start date");
        }
        JsonObject batch = new JsonObject();
        int id;
        synchronized (s.batches) {
            id = s.batches.keySet().stream().mapToInt(Integer::intValue).max().orElse(0) + 1;
            s.batches.put(id, batch);
        }
        batch.addProperty("id", id);
        batch.addProperty("orgId", orgId);
        batch.add("tutorId", user.get("id"));
        batch.addProperty("ownerName", str(user, "name"));
        batch.addProperty("name", str(body, "name").trim());
        batch.addProperty("code", code);
        batch.addProperty("courseId", intOf(body, "courseId"));
        batch.addProperty("startDate", str(body, "startDate"));
        batch.addProperty("createdAt", System.currentTimeMillis());
        batch.addProperty("isArchive", 0);
        batch.add("students", new JsonArray());
        batch.add("joinRequests", new JsonArray());
        return StandInServer.ok(message("Batch created"));
    }

    // GET v2/batches/short?search&mode: the signed-in tutor's batches that are not archived, in short form
    private StandInServer.Response shortBatches(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        String search = request.query.getOrDefault("search", "").toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        s.batches.values().stream().sorted(Comparator.comparing(b -> b.get("id").getAsInt())).forEach(b -> {
            if (!canEdit(b, user) || (b.has("isArchive") && b.get("isArchive").getAsInt() == 1)) return;
            if (!b.get("name").getAsString().toLowerCase(Locale.ROOT).contains(search)) return;
            JsonObject batch = new JsonObject();
            batch.add("batchId", b.get("id"));
            batch.add("batchCode", b.get("code"));
            batch.add("name", b.get("name"));
            found.add(batch);
        });
        return StandInServer.ok(StandInServer.data(found));
    }

    // POST v2/events {name, sendSMS, batchCode: [codes], startTime "yyyy-MM-dd HH:mm"}: an event for
    // the batches (each the user's own or co-owned), starting ahead of now
    private StandInServer.Response createEvent(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject body = request.body.getAsJsonObject();
        String problem = eventProblem(body);
        if (problem != null) return StandInServer.error(400, problem);
        JsonArray codes = body.has("batchCode") ? body.getAsJsonArray("batchCode") : new JsonArray();
        if (codes.size() == 0) return StandInServer.error(400, "Pick at least one batch");
        for (JsonElement code : codes) {
            JsonObject batch = s.batches.values().stream().filter(b -> b.get("code").getAsString().equals(code.getAsString())).findFirst().orElse(null);
            if (batch == null) return StandInServer.error(404, "Batch " + code.getAsString() + " not found");
            if (!canEdit(batch, user)) return StandInServer.error(403, "You cannot add events to " + batch.get("name").getAsString());
        }
        JsonObject event = new JsonObject();
        synchronized (s.events) {
            event.addProperty("id", s.events.size() + 1);
            s.events.put(s.events.size() + 1, event);
        }
        event.add("batchCodes", codes);
        event.add("tutorId", user.get("id"));
        event.addProperty("name", str(body, "name").trim());
        event.addProperty("startTime", str(body, "startTime"));
        event.addProperty("sendSMS", intOf(body, "sendSMS"));
        return StandInServer.ok(message("Event created"));
    }

    // PUT v2/events {"": eventId, name, startTime, sendSMS}: changes the event (the app sends its id
    // under the empty key)
    private StandInServer.Response updateEvent(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject body = request.body.getAsJsonObject();
        JsonObject event = s.events.get(intOf(body, ""));
        if (event == null) return StandInServer.error(404, "Event not found");
        if (event.get("tutorId").getAsInt() != user.get("id").getAsInt()) return StandInServer.error(403, "You cannot change this event");
        String problem = eventProblem(body);
        if (problem != null) return StandInServer.error(400, problem);
        event.addProperty("name", str(body, "name").trim());
        event.addProperty("startTime", str(body, "startTime"));
        event.addProperty("sendSMS", intOf(body, "sendSMS"));
        return StandInServer.ok(message("Event updated"));
    }

    /** Why the event's name or start cannot be kept, or null. */
    private static String eventProblem(JsonObject body) {
        if (str(body, "name").trim().isEmpty()) return "Give the event a name";
        try {
            java.time.LocalDateTime start = java.time.LocalDateTime.parse(str(body, "startTime"), java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
            if (start.isBefore(java.time.LocalDateTime.now())) return "The event cannot start in the past";
        } catch (DateTimeParseException e) {
            return "Invalid start time";
        }
        return null;
    }

    private static final String[] PERMISSIONS = {"studyMaterialPermission", "attendancePermission", "studentManagementPermission"};

    /** The batch with this code if the user owns it, else null. */
    private JsonObject owned(JsonObject user, String code) {
        for (JsonObject b : s.batches.values()) {
            if (b.get("code").getAsString().equals(code) && b.get("tutorId").getAsInt() == user.get("id").getAsInt()) return b;
        }
        return null;
    }

    /** The owner first ({id: tutorId, name: ownerName}), then the co-owners. */
    static JsonArray faculties(JsonObject batch) {
        JsonArray all = new JsonArray();
        JsonObject owner = new JsonObject();
        owner.addProperty("id", batch.get("tutorId").getAsInt());
        owner.addProperty("name", batch.has("ownerName") ? batch.get("ownerName").getAsString() : "");
        all.add(owner);
        if (batch.has("coOwners")) all.addAll(batch.getAsJsonArray("coOwners"));
        return all;
    }

    static boolean canEdit(JsonObject batch, JsonObject user) {
        int id = user.get("id").getAsInt();
        for (JsonElement f : faculties(batch)) {
            if (f.getAsJsonObject().get("id").getAsInt() == id) return true;
        }
        return false;
    }

    /** Why the slot cannot be kept: its end not after its start, or a clash with another class that day. */
    private static String slotProblem(JsonArray classes, JsonObject c, int ownId) {
        LocalTime start, end;
        try {
            start = LocalTime.parse(str(c, "start"));
            end = LocalTime.parse(str(c, "end"));
        } catch (DateTimeParseException e) {
            return "Invalid time";
        }
        if (!end.isAfter(start)) return "The end time must be after the start time";
        for (JsonElement e : classes) {
            JsonObject other = e.getAsJsonObject();
            if (other.get("id").getAsInt() == ownId || other.get("day").getAsInt() != c.get("day").getAsInt()) continue;
            if (start.isBefore(LocalTime.parse(str(other, "end"))) && LocalTime.parse(str(other, "start")).isBefore(end)) {
                return "The class clashes with the " + str(other, "subjectName") + " class at " + str(other, "start");
            }
        }
        return null;
    }

    private static String find(JsonArray items, int id) {
        if (items == null) return null;
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject().get("name").getAsString();
        }
        return null;
    }

    private static JsonObject list(JsonArray items) {
        JsonObject data = new JsonObject();
        data.add("list", items);
        return StandInServer.data(data);
    }

    private static JsonObject message(String text) {
        JsonObject body = new JsonObject();
        body.addProperty("message", text);
        body.addProperty("status", "success");
        return body;
    }

    private static int intOf(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : -1;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
