package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static stubserver.StandInServer.data;
import static stubserver.StandInServer.error;
import static stubserver.StandInServer.ok;

/**
 * Fees: each student's instalments, the payments tab of a profile (GET /v2/profiles/users/data with
 * tabCategoryId 4: the instalments due, upcoming and paid, split by today's date) and paying
 * instalments (POST students/fees/transactions/pay): a student pays their own, a parent a linked
 * ward's; every instalment must be the student's, active and unpaid, the payment must carry its
 * transaction id and its amount must be the instalments' total with tax. A paid instalment keeps
 * the receipt date, the transaction id and the handling fee.
 */
public final class FeeRoutes {

    static final int TAB_PAYMENTS = 4;
    private static final int STUDENT = 1, PARENT = 2, TUTOR = 3;

    private final StandInServer s;
    /**
     * By student id: {id, userFeeId, transactionName, instalmentNumber, discountedAmount, taxType,
     * taxValue, dueDate (UTC ISO with millis), isActive, ezEMIActive, tutor {id, name}, student {id,
     * name}, isPaid, and once paid receiptDate, paymentMode, paymentTransactionId, handlingFee}.
     */
    public final Map<Integer, JsonArray> instalments = new ConcurrentHashMap<>();

    private FeeRoutes(StandInServer s) {
        this.s = s;
    }

    static FeeRoutes register(StandInServer s) {
        FeeRoutes routes = new FeeRoutes(s);
        s.route("GET", "/v2/profiles/users/data", routes::payments);
        s.route("POST", "/api/students/fees/transactions/pay", routes::pay);
        return routes;
    }

    private static int type(JsonObject user) {
        return user.has("userType") ? user.get("userType").getAsInt() : 0;
    }

    /** Whether the user may see or pay the student's fees: the student, a linked parent or a tutor. */
    private boolean mayReach(JsonObject user, int studentId) {
        int id = user.get("id").getAsInt();
        switch (type(user)) {
            case STUDENT: return id == studentId;
            case PARENT: return s.wards.getOrDefault(id, List.of()).contains(studentId);
            case TUTOR: return true;
            default: return false;
        }
    }

    // GET /v2/profiles/users/data?userId&tabCategoryId=4; another tab is passed on
    private synchronized StandInServer.Response payments(StandInServer.Request request) {
        if (!String.valueOf(TAB_PAYMENTS).equals(request.query.get("tabCategoryId"))) return null;
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        String userId = request.query.get("userId");
        if (userId == null || !userId.matches("\\d+")) return error(400, "No user given");
        int studentId = Integer.parseInt(userId);
        if (!mayReach(user, studentId)) return error(403, "You cannot see these payments");
        JsonArray due = new JsonArray(), upcoming = new JsonArray(), paid = new JsonArray();
        Instant now = Instant.now();
        double total = 0, paidTotal = 0, tax = 0; // the summary: with tax; the institute's tax is its exclusive tax value
        for (JsonElement e : instalments.getOrDefault(studentId, new JsonArray())) {
            JsonObject i = e.getAsJsonObject();
            total += withTax(i);
            if (i.has("taxType") && !i.get("taxType").isJsonNull() && i.get("taxType").getAsInt() == 1) tax = i.get("taxValue").getAsDouble();
            if (i.get("isPaid").getAsInt() == 1) paidTotal += withTax(i);
            if (i.get("isPaid").getAsInt() == 1) paid.add(i);
            else if (Instant.parse(i.get("dueDate").getAsString()).isBefore(now)) due.add(i);
            else upcoming.add(i);
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("totalAmount", total);
        summary.addProperty("paidAmount", paidTotal);
        summary.addProperty("dueAmount", total - paidTotal);
        summary.addProperty("taxValue", tax);
        JsonObject groups = new JsonObject();
        groups.add("dueInstalments", due);
        groups.add("upcomingInstalments", upcoming);
        groups.add("paidInstalments", paid);
        JsonObject responseData = new JsonObject();
        responseData.add("summary", summary);
        responseData.add("instalmentData", groups);
        JsonObject out = new JsonObject();
        out.add("responseData", responseData);
        return ok(data(out));
    }

    // POST students/fees/transactions/pay?type=1[&studentId] {amount, handlingFee, instalments: [ids], paymentTransactionId}
    private synchronized StandInServer.Response pay(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return error(401, "Not signed in");
        String given = request.query.get("studentId");
        int studentId = given != null && given.matches("\\d+") ? Integer.parseInt(given) : user.get("id").getAsInt();
        if (!mayReach(user, studentId) || type(user) == TUTOR) return error(403, "You cannot pay these fees");
        JsonObject body = request.bodyObject();
        JsonElement transaction = body.get("paymentTransactionId");
        if (transaction == null || transaction.isJsonNull() || transaction.getAsString().isEmpty())
            return error(400, "The payment has no transaction id");
        JsonArray ids = body.has("instalments") ? body.getAsJsonArray("instalments") : new JsonArray();
        if (ids.isEmpty()) return error(400, "Choose an instalment to pay");
        Set<JsonObject> chosen = new HashSet<>();
        double total = 0;
        for (JsonElement id : ids) {
            JsonObject i = find(studentId, id.getAsInt());
            if (i == null) return error(404, "No instalment " + id.getAsInt());
            if (i.get("isActive").getAsInt() != 1) return error(400, "Instalment " + id.getAsInt() + " is not active");
            if (i.get("isPaid").getAsInt() == 1) return error(409, "Instalment " + id.getAsInt() + " is already paid");
            if (chosen.add(i)) total += withTax(i);
        }
        if (!body.has("amount") || body.get("amount").getAsLong() != Math.round(total))
            return error(400, "The amount does not match the instalments (" + Math.round(total) + ")");
        String now = Instant.now().toString();
        String receiptDate = now.length() > 23 ? now.substring(0, 23) + "Z" : now;
        for (JsonObject i : chosen) {
            i.addProperty("isPaid", 1);
            i.addProperty("receiptDate", receiptDate);
            i.addProperty("paymentMode", "Online");
            i.addProperty("paymentTransactionId", transaction.getAsString());
            i.addProperty("handlingFee", body.has("handlingFee") ? body.get("handlingFee").getAsLong() : 0);
        }
        JsonObject out = new JsonObject();
        out.addProperty("message", "Payment registered");
        out.addProperty("status", "success");
        return ok(out);
    }

    private JsonObject find(int studentId, int id) {
        for (JsonElement e : instalments.getOrDefault(studentId, new JsonArray())) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** The amount with tax: tax type 1 adds taxValue percent, any other keeps the amount. */
    private static double withTax(JsonObject i) {
        double amount = i.get("discountedAmount").getAsDouble();
        boolean exclusive = i.has("taxType") && !i.get("taxType").isJsonNull() && i.get("taxType").getAsInt() == 1;
        double tax = i.has("taxValue") && !i.get("taxValue").isJsonNull() ? i.get("taxValue").getAsDouble() : 0;
        return exclusive ? amount + amount * tax / 100.0 : amount;
    }
}
