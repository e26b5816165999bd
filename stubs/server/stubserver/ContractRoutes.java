package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The contract-only screens: a batch's co-owners as names (the "coOwners" kept
 * on the batch objects of {@link StandInServer#batches}), which the batch's owner and co-owners see
 * and only its owner takes off; the home's timetable: a day's classes ({@link StandInServer#classes}) and
 * events ({@link StandInServer#events}) of the user's batches; a fee record: the instalments of
 * {@link FeeRoutes#instalments} with its userFeeId.
 */
final class ContractRoutes {

    private final StandInServer s;

    private ContractRoutes(StandInServer s) {
        this.s = s;
    }

    static void register(StandInServer s) {
        ContractRoutes r = new ContractRoutes(s);
        s.route("GET", "/api/v2/batch/coowner/{batchCode}", r::coowners);
        s.route("DELETE", "/api/v2/batches/coowner/{batchId}", r::removeCoowner);
        s.route("GET", "/api/v2/events", r::timetable);
        s.route("GET", "/fees/record/{recordId}", r::feeRecord);
    }

    // GET v2/batch/coowner/{batchCode}: the batch's co-owners {list: [{id, name}]}, for its owner or a co-owner
    private StandInServer.Response coowners(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject batch = null;
        for (JsonObject b : s.batches.values()) {
            if (b.get("code").getAsString().equals(request.pathParams.get(0))) batch = b;
        }
        if (batch == null) return StandInServer.error(404, "Batch not found");
        int userId = user.get("id").getAsInt();
        JsonArray list = new JsonArray();
        boolean member = batch.get("tutorId").getAsInt() == userId;
        for (JsonElement e : coownersOf(batch)) {
            JsonObject name = new JsonObject();
            name.add("id", e.getAsJsonObject().get("id"));
            name.add("name", e.getAsJsonObject().get("name"));
            list.add(name);
            member |= e.getAsJsonObject().get("id").getAsInt() == userId;
        }
        if (!member) return StandInServer.error(403, "Not a tutor of this batch");
        JsonObject data = new JsonObject();
        data.add("list", list);
        return StandInServer.ok(StandInServer.data(data));
    }

    // DELETE v2/batches/coowner/{batchId} {coownerId}: the batch's owner takes a co-owner off it
    private StandInServer.Response removeCoowner(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject batch = s.batches.get(Integer.parseInt(request.pathParams.get(0)));
        if (batch == null) return StandInServer.error(404, "Batch not found");
        if (batch.get("tutorId").getAsInt() != user.get("id").getAsInt()) return StandInServer.error(403, "Only the batch's owner removes a co-owner");
        JsonObject body = request.body != null && request.body.isJsonObject() ? request.body.getAsJsonObject() : new JsonObject();
        int coownerId = body.has("coownerId") ? body.get("coownerId").getAsInt() : -1;
        JsonArray coowners = coownersOf(batch);
        for (int i = 0; i < coowners.size(); i++) {
            if (coowners.get(i).getAsJsonObject().get("id").getAsInt() != coownerId) continue;
            coowners.remove(i);
            JsonObject message = new JsonObject();
            message.addProperty("message", "Co-owner removed");
            message.addProperty("status", "success");
            return StandInServer.ok(message);
        }
        return StandInServer.error(404, "Not a co-owner of this batch");
    }

    // GET v2/events?date&limit&offset&filter: the day's classes of the batches the user owns, co-owns
    // or studies in (the weekly ones of its weekday, the one-time ones of the date) and the events
    // starting that day, by start time; filter keeps the batch ids listed (comma-separated).
    private StandInServer.Response timetable(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        java.time.LocalDate date;
        try {
            date = java.time.LocalDate.parse(request.query.getOrDefault("date", ""));
        } catch (java.time.format.DateTimeParseException e) {
            return StandInServer.error(400, "Invalid date");
        }
        java.util.Set<String> filter = new java.util.HashSet<>();
        String f = request.query.get("filter");
        if (f != null && !f.isEmpty()) filter.addAll(java.util.Arrays.asList(f.split(",")));
        int userId = user.get("id").getAsInt();
        int day = date.getDayOfWeek().getValue() % 7 + 1; // 1 Sunday to 7 Saturday
        java.util.List<JsonObject> all = new java.util.ArrayList<>();
        for (JsonObject batch : s.batches.values()) {
            if (!inBatch(batch, userId) || (!filter.isEmpty() && !filter.contains(batch.get("id").getAsString()))) continue;
            for (JsonElement e : s.classes.getOrDefault(batch.get("id").getAsInt(), new JsonArray())) {
                JsonObject c = e.getAsJsonObject();
                boolean oneTime = c.has("isOneTimeClass") && c.get("isOneTimeClass").getAsInt() == 1;
                if (oneTime ? !date.toString().equals(str(c, "classDate")) : c.get("day").getAsInt() != day) continue;
                JsonObject event = new JsonObject();
                event.addProperty("type", "batch");
                event.addProperty("name", c.has("className") && !str(c, "className").isEmpty() ? str(c, "className") : str(c, "subjectName"));
                event.add("batchName", batch.get("name"));
                event.addProperty("facultyName", str(c, "facultyName"));
                event.addProperty("startDate", date.toString());
                event.addProperty("endDate", date.toString());
                event.addProperty("startTime", str(c, "start") + ":00");
                event.addProperty("endTime", str(c, "end") + ":00");
                all.add(event);
            }
            for (JsonObject e : s.events.values()) {
                if (!str(e, "startTime").startsWith(date.toString()) || !e.has("batchCodes")) continue;
                if (!e.getAsJsonArray("batchCodes").contains(batch.get("code"))) continue;
                if (all.stream().anyMatch(o -> o.has("eventId") && o.get("eventId").equals(e.get("id")))) continue;
                JsonObject event = new JsonObject();
                event.add("eventId", e.get("id"));
                event.addProperty("type", "custom");
                event.addProperty("name", str(e, "name"));
                event.add("batchName", batch.get("name"));
                event.addProperty("startDate", date.toString());
                event.addProperty("startTime", str(e, "startTime").substring(11) + ":00");
                all.add(event);
            }
        }
        all.sort(java.util.Comparator.comparing(o -> str(o, "startTime")));
        int offset = Integer.parseInt(request.query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(request.query.getOrDefault("limit", "50"));
        JsonArray list = new JsonArray();
        all.stream().skip(offset).limit(limit).forEach(list::add);
        JsonObject data = new JsonObject();
        data.add("list", list);
        return StandInServer.ok(StandInServer.data(data));
    }

    // GET /fees/record/{recordId}?tutorId: {data: {id, name, studentName, instalments: [{id,
    // instalmentNumber, amount (with tax), dueDate, isActive, isPaid}]}}, for the record's tutor, its
    // student or the student's parent
    private StandInServer.Response feeRecord(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        int recordId = Integer.parseInt(request.pathParams.get(0));
        JsonObject record = null;
        JsonArray instalments = new JsonArray();
        for (java.util.Map.Entry<Integer, JsonArray> student : s.fees.instalments.entrySet()) {
            for (JsonElement e : student.getValue()) {
                JsonObject i = e.getAsJsonObject();
                if (i.get("userFeeId").getAsInt() != recordId) continue;
                if (record == null) {
                    int userId = user.get("id").getAsInt();
                    boolean may = i.getAsJsonObject("tutor").get("id").getAsInt() == userId || student.getKey() == userId
                            || s.wards.getOrDefault(userId, java.util.List.of()).contains(student.getKey());
                    if (!may) return StandInServer.error(403, "You cannot see this fee record");
                    record = new JsonObject();
                    record.addProperty("id", recordId);
                    record.add("name", i.get("transactionName"));
                    record.add("studentName", i.getAsJsonObject("student").get("name"));
                }
                JsonObject row = new JsonObject();
                row.add("id", i.get("id"));
                row.add("instalmentNumber", i.get("instalmentNumber"));
                double amount = i.get("discountedAmount").getAsDouble();
                boolean percent = i.get("taxType").getAsInt() == 1;
                row.addProperty("amount", percent ? amount + amount * i.get("taxValue").getAsDouble() / 100 : amount);
                row.add("dueDate", i.get("dueDate"));
                row.add("isActive", i.get("isActive"));
                row.addProperty("isPaid", i.has("isPaid") ? i.get("isPaid").getAsInt() : 0);
                instalments.add(row);
            }
        }
        if (record == null) return StandInServer.error(404, "Fee record not found");
        record.add("instalments", instalments);
        return StandInServer.ok(StandInServer.data(record));
    }

    /** Whether the user owns, co-owns or studies in the batch. */
    private static boolean inBatch(JsonObject batch, int userId) {
        if (batch.get("tutorId").getAsInt() == userId) return true;
        for (String key : new String[]{"coOwners", "students"}) {
            if (!batch.has(key)) continue;
            for (JsonElement e : batch.getAsJsonArray(key)) if (e.getAsJsonObject().get("id").getAsInt() == userId) return true;
        }
        return false;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonArray coownersOf(JsonObject batch) {
        if (!batch.has("coOwners")) batch.add("coOwners", new JsonArray());
        return batch.getAsJsonArray("coOwners");
    }
}
