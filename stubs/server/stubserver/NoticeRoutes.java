package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The notification centre's notifications: each {_id, orgId, senderId, receiverIds: [user ids],
 * readBy: [user ids], title, message, time (UTC ISO-8601), scheduledFor (a later time, or absent),
 * deeplink}. A user receives those naming them whose scheduled time (if any) has come; a sender's
 * own are "sent", or "scheduled" while their time is ahead. Lists are newest first, paged by
 * limit and offset.
 */
public final class NoticeRoutes {

    private final StandInServer s;
    /**
     * Announcements of a course by course id, newest last: {id, description, tutorName, time,
     * status (0 waiting for approval, 1 accepted, 2 rejected), attachments}. A batch's are the
     * server's {@link StandInServer#announcements} ({message, tutorName, time}; an id is given on first read).
     */
    public final java.util.Map<Integer, JsonArray> courseAnnouncements = new java.util.concurrent.ConcurrentHashMap<>();
    /** All notifications, in the order they were made. */
    public final List<JsonObject> notifications = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    private NoticeRoutes(StandInServer s) {
        this.s = s;
    }

    static NoticeRoutes register(StandInServer s) {
        NoticeRoutes r = new NoticeRoutes(s);
        s.route("GET", "/api/v2/notifications", r::list);
        s.route("PUT", "/api/v2/notifications/{id}", r::markRead);
        s.route("PUT", "/api/v2/notifications", r::markAllRead);
        s.route("GET", "/api/v1/announcement/get", r::announcements);
        s.route("POST", "/api/v1/announcement/update", r::updateAnnouncement);
        s.route("POST", "/api/v1/announcement/add", r::addAnnouncement);
        // notices: a tutor's own notifications, optionally also sent as SMS
        s.route("POST", "/api/v2/notifications", r::create);
        s.route("PATCH", "/api/v2/notifications/{id}", r::edit);
        s.route("POST", "/v3/utilities/sms_length", r::smsLength);
        return r;
    }

    /** Stores a notification (see the class comment for its fields); gives it an _id and readBy when it has none. */
    public JsonObject add(JsonObject n) {
        if (!n.has("_id")) n.addProperty("_id", "n" + nextId.getAndIncrement());
        if (!n.has("readBy")) n.add("readBy", new JsonArray());
        if (!n.has("receiverIds")) n.add("receiverIds", new JsonArray());
        if (!n.has("time")) n.addProperty("time", stamp(Instant.now()));
        notifications.add(n);
        return n;
    }

    /** A time as the seed writes its times: UTC ISO-8601 with milliseconds ("2026-12-08T10:00:00.000Z"). */
    static String stamp(Instant t) {
        return java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(java.time.ZoneOffset.UTC).format(t);
    }

    void seed(JsonArray list) {
        for (JsonElement e : list) add(e.getAsJsonObject().deepCopy());
    }

    private static boolean contains(JsonArray ids, int id) {
        for (JsonElement e : ids) if (e.getAsInt() == id) return true;
        return false;
    }

    private static boolean scheduledAhead(JsonObject n) {
        return n.has("scheduledFor") && !n.get("scheduledFor").isJsonNull()
                && Instant.parse(n.get("scheduledFor").getAsString()).isAfter(Instant.now());
    }

    private static boolean received(JsonObject n, int user) {
        return contains(n.getAsJsonArray("receiverIds"), user) && !scheduledAhead(n);
    }

    private static boolean sentBy(JsonObject n, int user) {
        return n.has("senderId") && n.get("senderId").getAsInt() == user;
    }

    private static int number(String value, int orElse) {
        return value != null && value.matches("\\d+") ? Integer.parseInt(value) : orElse;
    }

    // GET v2/notifications?limit&offset&type (RECEIVED, SENT or SCHEDULED, in any case)
    private StandInServer.Response list(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        int id = user.get("id").getAsInt();
        String type = String.valueOf(request.query.get("type")).toUpperCase();
        List<JsonObject> chosen = new ArrayList<>();
        int unread = 0, scheduled = 0;
        for (JsonObject n : notifications) {
            boolean mine = sentBy(n, id);
            if (mine && scheduledAhead(n)) scheduled++;
            if (received(n, id) && !contains(n.getAsJsonArray("readBy"), id)) unread++;
            boolean wanted;
            switch (type) {
                case "RECEIVED": wanted = received(n, id); break;
                case "SENT": wanted = mine && !scheduledAhead(n); break;
                case "SCHEDULED": wanted = mine && scheduledAhead(n); break;
                default: return StandInServer.error(400, "Unknown notification type " + request.query.get("type"));
            }
            if (wanted) chosen.add(n);
        }
        chosen.sort(Comparator.comparing((JsonObject n) -> n.has("scheduledFor") ? n.get("scheduledFor").getAsString() : n.get("time").getAsString()).reversed());
        int offset = number(request.query.get("offset"), 0), limit = number(request.query.get("limit"), 20);
        JsonArray page = new JsonArray();
        for (int i = offset; i < chosen.size() && i < offset + limit; i++) {
            JsonObject n = chosen.get(i), out = new JsonObject();
            out.add("_id", n.get("_id"));
            out.addProperty("type", type);
            out.add("title", n.get("title"));
            out.add("message", n.get("message"));
            out.add("time", n.has("scheduledFor") ? n.get("scheduledFor") : n.get("time"));
            if (n.has("deeplink")) out.add("deeplink", n.get("deeplink"));
            out.addProperty("isRead", contains(n.getAsJsonArray("readBy"), id) ? 1 : 0);
            page.add(out);
        }
        JsonObject data = new JsonObject();
        data.add("notificationResponseList", page);
        data.addProperty("scheduledCount", scheduled);
        data.addProperty("unreadCount", unread);
        return StandInServer.ok(StandInServer.data(data));
    }

    // PUT v2/notifications/{id}: the signed-in user has read one notification they received
    private StandInServer.Response markRead(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        int id = user.get("id").getAsInt();
        for (JsonObject n : notifications) {
            if (!n.get("_id").getAsString().equals(request.pathParams.get(0))) continue;
            if (!received(n, id)) return StandInServer.error(403, "This notification was not sent to you");
            if (!contains(n.getAsJsonArray("readBy"), id)) n.getAsJsonArray("readBy").add(id);
            return StandInServer.ok(StandInServer.data(new JsonObject()));
        }
        return StandInServer.error(404, "No notification " + request.pathParams.get(0));
    }

    // PUT v2/notifications: the signed-in user has read every notification they received
    private StandInServer.Response markAllRead(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        int id = user.get("id").getAsInt();
        int marked = 0;
        for (JsonObject n : notifications) {
            if (received(n, id) && !contains(n.getAsJsonArray("readBy"), id)) {
                n.getAsJsonArray("readBy").add(id);
                marked++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("marked", marked);
        return StandInServer.ok(StandInServer.data(data));
    }

    // announcements

    /** The announcements of a batch (type 1) or a course (type 2), each with an id. */
    private JsonArray announcementsOf(int type, int entityId) {
        JsonArray list = type == 2 ? courseAnnouncements.computeIfAbsent(entityId, k -> new JsonArray())
                : s.announcements.computeIfAbsent(entityId, k -> new JsonArray());
        for (JsonElement e : list) {
            JsonObject a = e.getAsJsonObject();
            if (!a.has("id")) a.addProperty("id", nextId.getAndIncrement());
        }
        return list;
    }

    // GET v1/announcement/get?entityId&limit&offset&search&type: newest first, those whose text holds the search
    private StandInServer.Response announcements(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        int type = number(request.query.get("type"), 1), entity = number(request.query.get("entityId"), -1);
        if (type == 1 && !s.batches.containsKey(entity)) return StandInServer.error(404, "No batch with id " + request.query.get("entityId"));
        String search = request.query.get("search");
        List<JsonObject> chosen = new ArrayList<>();
        JsonArray stored = announcementsOf(type, entity);
        for (int i = stored.size() - 1; i >= 0; i--) {
            JsonObject a = stored.get(i).getAsJsonObject();
            String text = a.has("description") ? a.get("description").getAsString() : a.get("message").getAsString();
            if (search != null && !search.isEmpty() && !text.toLowerCase().contains(search.toLowerCase())) continue;
            JsonObject out = new JsonObject();
            out.add("id", a.get("id"));
            out.addProperty("description", text);
            out.add("tutorName", a.get("tutorName"));
            out.add("time", a.get("time"));
            out.addProperty("status", a.has("status") ? a.get("status").getAsInt() : 1);
            out.add("attachments", a.has("attachments") ? a.get("attachments") : new JsonArray());
            chosen.add(out);
        }
        int offset = number(request.query.get("offset"), 0), limit = number(request.query.get("limit"), 10);
        JsonArray page = new JsonArray();
        for (int i = offset; i < chosen.size() && i < offset + limit; i++) page.add(chosen.get(i));
        JsonObject data = new JsonObject();
        data.add("announcementData", page);
        return StandInServer.ok(StandInServer.data(data));
    }

    // POST v1/announcement/add {description, entityType (1 batches, 2 a course), entityIds, attachments, sendSMS}:
    // a tutor's new announcement, to the batches they teach or to a course
    private synchronized StandInServer.Response addAnnouncement(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        if (user.get("userType").getAsInt() != 3) return StandInServer.error(403, "Only a tutor can send announcements");
        JsonObject body = request.body.getAsJsonObject();
        String text = body.has("description") ? body.get("description").getAsString().trim() : "";
        if (text.isEmpty()) return StandInServer.error(400, "The announcement is empty");
        int type = body.get("entityType").getAsInt();
        JsonArray ids = body.getAsJsonArray("entityIds");
        if (ids == null || ids.size() == 0) return StandInServer.error(400, "No batch or course to send it to");
        for (JsonElement e : ids) {
            JsonObject batch = s.batches.get(e.getAsInt());
            if (type == 1 && (batch == null || batch.get("tutorId").getAsInt() != user.get("id").getAsInt()))
                return StandInServer.error(403, "You do not teach batch " + e.getAsInt());
        }
        for (JsonElement e : ids) {
            JsonObject a = new JsonObject();
            a.addProperty("id", nextId.getAndIncrement());
            a.addProperty(type == 2 ? "description" : "message", text);
            a.add("tutorName", user.get("name"));
            a.add("tutorId", user.get("id"));
            a.addProperty("time", stamp(Instant.now()));
            if (type == 2) a.addProperty("status", 1);
            a.add("attachments", body.has("attachments") ? body.get("attachments") : new JsonArray());
            a.addProperty("sendSMS", body.has("sendSMS") ? body.get("sendSMS").getAsInt() : 0);
            (type == 2 ? courseAnnouncements : s.announcements).computeIfAbsent(e.getAsInt(), k -> new JsonArray()).add(a);
        }
        return StandInServer.ok(StandInServer.data(new JsonObject()));
    }

    // POST v1/announcement/update {toDelete, announcementId, accept} or {announcementId, description, attachments,
    // sendSMS, toDelete}: a tutor deletes one, accepts (1) or rejects (0) one, or its sender edits it
    private synchronized StandInServer.Response updateAnnouncement(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        if (user.get("userType").getAsInt() != 3) return StandInServer.error(403, "Only a tutor can change announcements");
        JsonObject body = request.body.getAsJsonObject();
        int id = body.get("announcementId").getAsInt();
        List<JsonArray> lists = new ArrayList<>(courseAnnouncements.values());
        lists.addAll(s.announcements.values());
        for (JsonArray list : lists) {
            for (int i = 0; i < list.size(); i++) {
                JsonObject a = list.get(i).getAsJsonObject();
                if (!a.has("id") || a.get("id").getAsInt() != id) continue;
                if (body.has("toDelete") && body.get("toDelete").getAsInt() == 1) {
                    list.remove(i);
                } else if (body.has("description")) {
                    String text = body.get("description").getAsString().trim();
                    if (text.isEmpty()) return StandInServer.error(400, "The announcement is empty");
                    if (a.has("tutorId") && a.get("tutorId").getAsInt() != user.get("id").getAsInt())
                        return StandInServer.error(403, "Only its sender can edit an announcement");
                    a.addProperty(a.has("message") ? "message" : "description", text);
                    if (body.has("attachments")) a.add("attachments", body.get("attachments"));
                } else {
                    if (a.has("status") && a.get("status").getAsInt() != 0) return StandInServer.error(400, "This announcement was already answered");
                    a.addProperty("status", body.get("accept").getAsInt() == 1 ? 1 : 2);
                }
                return StandInServer.ok(StandInServer.data(a));
            }
        }
        return StandInServer.error(404, "No announcement " + id);
    }

    // notices: a tutor's own notifications and their SMS length

    /** {SMS units a recipient gets, characters, characters an SMS unit holds}: 160 (153 a part) plain, 70 (67) otherwise. */
    static int[] smsLength(String message) {
        boolean plain = message.chars().allMatch(c -> c < 128);
        int length = message.length(), single = plain ? 160 : 70, part = plain ? 153 : 67;
        int units = length == 0 ? 0 : length <= single ? 1 : (length + part - 1) / part;
        return new int[]{units, length, length <= single ? single : part};
    }

    private static String text(JsonElement body, String key) {
        JsonElement e = body != null && body.isJsonObject() ? body.getAsJsonObject().get(key) : null;
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    // POST v3/utilities/sms_length {message, type}: the SMS units of a message
    private StandInServer.Response smsLength(StandInServer.Request request) {
        if (s.user(request) == null) return StandInServer.error(401, "Not signed in");
        if (!"SMS".equals(text(request.body, "type"))) return StandInServer.error(400, "Unknown message type " + text(request.body, "type"));
        int[] n = smsLength(text(request.body, "message"));
        JsonObject detail = new JsonObject();
        detail.addProperty("smsCount", n[0]);
        detail.addProperty("length", n[1]);
        detail.addProperty("unitLength", n[2]);
        JsonArray info = new JsonArray();
        info.add("Characters: " + n[1]);
        info.add("Characters an SMS holds: " + n[2]);
        info.add("SMS each student gets: " + n[0]);
        detail.add("info", info);
        JsonObject body = new JsonObject();
        body.add("smsCountDetailModel", detail);
        return StandInServer.ok(body);
    }

    /** The later time asked for (absent: now), or an error text when it is not an ISO time ahead of now. */
    private static Object scheduledTime(JsonElement body) {
        String when = text(body, "scheduledFor");
        if (when.isEmpty()) return null;
        try {
            Instant t = Instant.parse(when);
            return t.isAfter(Instant.now()) ? t : "The scheduled time has passed";
        } catch (java.time.format.DateTimeParseException e) {
            return "Not a time: " + when;
        }
    }

    // POST v2/notifications {title, message, sms, scheduledFor}: to the students of the tutor's batches;
    // as SMS it takes the message's SMS units for each student from the tutor's SMS credits
    private synchronized StandInServer.Response create(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        if (user.get("userType").getAsInt() != 3) return StandInServer.error(403, "Only a tutor sends notifications");
        String message = text(request.body, "message");
        if (message.isEmpty()) return StandInServer.error(400, "Enter a message");
        Object when = scheduledTime(request.body);
        if (when instanceof String) return StandInServer.error(400, (String) when);
        int id = user.get("id").getAsInt();
        java.util.Set<Integer> students = new java.util.TreeSet<>();
        for (JsonObject b : s.batches.values()) {
            if (!b.has("tutorId") || b.get("tutorId").getAsInt() != id || !b.has("students")) continue;
            for (JsonElement st : b.getAsJsonArray("students")) students.add(st.getAsJsonObject().get("studentId").getAsInt());
        }
        if (students.isEmpty()) return StandInServer.error(400, "None of your batches has students");
        boolean sms = request.body.getAsJsonObject().has("sms") && request.body.getAsJsonObject().get("sms").getAsBoolean();
        if (sms) {
            long needed = (long) smsLength(message)[0] * students.size();
            long left = s.recharge.spendSms(user, needed);
            if (left < 0) return StandInServer.error(400, "Not enough SMS credits: " + needed + " needed, " + (-left - 1) + " left");
        }
        JsonObject n = new JsonObject();
        n.add("orgId", user.get("orgId"));
        n.addProperty("senderId", id);
        JsonArray receivers = new JsonArray();
        students.forEach(receivers::add);
        n.add("receiverIds", receivers);
        n.addProperty("title", text(request.body, "title"));
        n.addProperty("message", message);
        n.addProperty("sms", sms);
        if (when != null) n.addProperty("scheduledFor", stamp((Instant) when));
        add(n);
        JsonObject body = new JsonObject();
        body.addProperty("message", when != null ? "Scheduled" : "Sent");
        body.addProperty("status", "success");
        return StandInServer.ok(body);
    }

    // PATCH v2/notifications/{id} {title, message, scheduledFor}: its sender edits one still scheduled
    private synchronized StandInServer.Response edit(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        for (JsonObject n : notifications) {
            if (!n.get("_id").getAsString().equals(request.pathParams.get(0))) continue;
            if (!sentBy(n, user.get("id").getAsInt())) return StandInServer.error(403, "Only its sender edits a notification");
            if (!scheduledAhead(n)) return StandInServer.error(400, "A sent notification can't be edited");
            String message = text(request.body, "message");
            if (message.isEmpty()) return StandInServer.error(400, "Enter a message");
            Object when = scheduledTime(request.body);
            if (when instanceof String) return StandInServer.error(400, (String) when);
            n.addProperty("title", text(request.body, "title"));
            n.addProperty("message", message);
            if (when != null) n.addProperty("scheduledFor", stamp((Instant) when));
            JsonObject body = new JsonObject();
            body.addProperty("message", "Saved");
            body.addProperty("status", "success");
            return StandInServer.ok(body);
        }
        return StandInServer.error(404, "No notification " + request.pathParams.get(0));
    }
}
