package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each tutor's wallet and credits, kept by user id: {walletBalance, sms, email}; the live-class
 * minutes are the tutor's {@link StandInServer#liveClassMinutes} that the batch's live-class card
 * reads (live credits are minutes). A tutor's
 * wallet starts at the "walletBalance" of the signed-in user object (0 when it has none). A
 * recharge of SMS, email or live-hour credits is paid from the wallet: the amount must be positive
 * and at most the balance; it is taken from the balance and added to the credits of that kind.
 */
final class RechargeRoutes {

    private final StandInServer s;
    private final Map<Integer, JsonObject> accounts = new ConcurrentHashMap<>();

    private RechargeRoutes(StandInServer s) {
        this.s = s;
    }

    static RechargeRoutes register(StandInServer s) {
        RechargeRoutes r = new RechargeRoutes(s);
        s.route("GET", "/api/v2/org/details/rechargeSmsEmail/diy", r::header);
        s.route("GET", "/api/v2/org/details/smsRecharge", request -> r.details(request, "sms"));
        s.route("GET", "/api/v2/org/details/emailRecharge", request -> r.details(request, "email"));
        s.route("GET", "/api/v2/org/details/liveRecharge", request -> r.details(request, "live"));
        s.route("POST", "/api/v2/org/smsRecharge", request -> r.recharge(request, "sms"));
        s.route("POST", "/api/v2/org/emailRecharge/coins/diy", request -> r.recharge(request, "email"));
        s.route("POST", "/api/v2/org/liveVideoRecharge", request -> r.recharge(request, "live"));
        return r;
    }

    /** The account of the signed-in user, made on first use from the user's stored walletBalance. */
    private JsonObject account(JsonObject user) {
        return accounts.computeIfAbsent(user.get("id").getAsInt(), id -> {
            JsonObject a = new JsonObject();
            a.addProperty("walletBalance", user.has("walletBalance") ? user.get("walletBalance").getAsLong() : 0L);
            a.addProperty("sms", 0L);
            a.addProperty("email", 0L);
            return a;
        });
    }

    // GET v2/org/details/rechargeSmsEmail/diy: the tutor's wallet balance
    private StandInServer.Response header(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject body = new JsonObject();
        body.add("walletBalance", account(user).get("walletBalance"));
        return StandInServer.ok(body);
    }

    // GET v2/org/details/{sms,email,live}Recharge: the tutor's credits of that kind
    private StandInServer.Response details(StandInServer.Request request, String kind) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject credits = new JsonObject();
        if (kind.equals("live")) credits.addProperty("credits", s.liveClassMinutes.getOrDefault(user.get("id").getAsInt(), 0));
        else credits.add("credits", account(user).get(kind));
        JsonObject body = new JsonObject();
        body.add(kind.equals("live") ? "data" : "smsDetailsData", credits);
        return StandInServer.ok(body);
    }

    // POST the recharge of one kind {accountId, description, amount}, paid from the wallet
    private synchronized StandInServer.Response recharge(StandInServer.Request request, String kind) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonElement amountField = request.body != null && request.body.isJsonObject() ? request.body.getAsJsonObject().get("amount") : null;
        long amount = amountField == null || amountField.isJsonNull() ? 0L : amountField.getAsLong();
        if (amount <= 0) return StandInServer.error(400, "The amount must be more than 0");
        JsonObject account = account(user);
        long balance = account.get("walletBalance").getAsLong();
        if (amount > balance) return StandInServer.error(400, "Insufficient wallet balance");
        account.addProperty("walletBalance", balance - amount);
        if (kind.equals("live")) s.liveClassMinutes.merge(user.get("id").getAsInt(), (int) amount, Integer::sum);
        else account.addProperty(kind, account.get(kind).getAsLong() + amount);
        JsonObject body = new JsonObject();
        body.addProperty("message", "Recharged " + amount + " " + kind + " credits");
        body.addProperty("status", "success");
        return StandInServer.ok(body);
    }
}
