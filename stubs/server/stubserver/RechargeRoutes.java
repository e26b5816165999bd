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
public final class RechargeRoutes {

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
        // notices: SMS credits for coins, the wallet
        s.route("POST", "/api/v3/redeemCoins/smsRecharge", r::redeemCoins);
        s.route("GET", "/api/wallet/v1/credits", r::walletCredits);
        s.route("POST", "/api/wallet/v1/recharge/create/order", r::createOrder);
        s.route("GET", "/api/wallet/v1/status/order", r::orderStatus);
        s.route("GET", "/api/wallet/v1/transactions", r::transactions);
        return r;
    }

    /** The account of the signed-in user, made on first use from the user's stored walletBalance. */
    private JsonObject account(JsonObject user) {
        return accounts.computeIfAbsent(user.get("id").getAsInt(), id -> {
            JsonObject a = new JsonObject();
            a.addProperty("walletBalance", user.has("walletBalance") ? user.get("walletBalance").getAsLong() : 0L);
            a.addProperty("sms", 0L);
            a.addProperty("email", 0L);
            a.addProperty("coins", user.has("coins") ? user.get("coins").getAsInt() : 0); // notices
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
        if (kind.equals("sms")) { // notices: the coins to redeem for SMS credits
            credits.add("coins", account(user).get("coins"));
            credits.addProperty("coinsPerStep", COINS_PER_STEP);
            credits.addProperty("coinRatio", COIN_RATIO_COINS + "/" + COIN_RATIO_SMS);
        }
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

    // notices: SMS credits for coins, SMS sent with a notification, the wallet

    /** Coins are redeemed in steps of 100; a step of coins gives coins * COIN_RATIO_COINS / COIN_RATIO_SMS SMS credits. */
    static final int COINS_PER_STEP = 100, COIN_RATIO_COINS = 1, COIN_RATIO_SMS = 2;
    /** Wallet recharge orders by id: {orderId, gatewayOrderId, userId, amount, status (pending, success)}. */
    private final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    /** Each user's wallet transactions, oldest first: {transactionId, sourceValue, description, amount, type, date}. */
    private final Map<Integer, com.google.gson.JsonArray> transactions = new ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicInteger nextOrder = new java.util.concurrent.atomic.AtomicInteger(1);

    private static long number(StandInServer.Request request, String key) {
        JsonElement e = request.body != null && request.body.isJsonObject() ? request.body.getAsJsonObject().get(key) : null;
        return e == null || e.isJsonNull() ? 0L : e.getAsLong();
    }

    /** Takes SMS credits from the user's; answers the credits left, or -(left + 1) when fewer than needed are left (nothing taken). */
    public synchronized long spendSms(JsonObject user, long needed) {
        JsonObject account = account(user);
        long left = account.get("sms").getAsLong();
        if (needed > left) return -(left + 1);
        account.addProperty("sms", left - needed);
        return left - needed;
    }

    // POST v3/redeemCoins/smsRecharge {coins}: whole steps of the coins held, turned into SMS credits by the ratio
    private synchronized StandInServer.Response redeemCoins(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        long coins = number(request, "coins");
        if (coins <= 0 || coins % COINS_PER_STEP != 0) return StandInServer.error(400, "Coins go in steps of " + COINS_PER_STEP);
        JsonObject account = account(user);
        if (coins > account.get("coins").getAsLong()) return StandInServer.error(400, "Not enough coins");
        long credits = coins * COIN_RATIO_COINS / COIN_RATIO_SMS;
        account.addProperty("coins", account.get("coins").getAsLong() - coins);
        account.addProperty("sms", account.get("sms").getAsLong() + credits);
        JsonObject body = new JsonObject();
        body.addProperty("message", "Added " + credits + " SMS credits for " + coins + " coins");
        body.addProperty("status", "success");
        body.add("coins", account.get("coins"));
        body.add("smsCredits", account.get("sms"));
        return StandInServer.ok(body);
    }

    // GET wallet/v1/credits: the wallet's balance
    private StandInServer.Response walletCredits(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject balance = new JsonObject();
        balance.add("balance", account(user).get("walletBalance"));
        JsonObject body = new JsonObject();
        body.add("walletBalanceModel", balance);
        return StandInServer.ok(body);
    }

    // POST wallet/v1/recharge/create/order {amount, unitsRecharged, availableCredits, channel, gatewayCode}:
    // an order to pay through the gateway, pending until the gateway reports it paid (payOrder)
    private StandInServer.Response createOrder(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        long amount = number(request, "amount");
        if (amount <= 0) return StandInServer.error(400, "The amount must be more than 0");
        JsonElement gateway = request.body.getAsJsonObject().get("gatewayCode");
        if (gateway == null || !"razorpay".equals(gateway.getAsString())) return StandInServer.error(400, "Unknown payment gateway");
        account(user);
        int n = nextOrder.getAndIncrement();
        JsonObject order = new JsonObject();
        order.addProperty("orderId", "order_" + n);
        order.addProperty("gatewayOrderId", "gw_order_" + n);
        order.add("userId", user.get("id"));
        order.addProperty("amount", amount);
        order.addProperty("status", "pending");
        orders.put("order_" + n, order);
        JsonObject data = new JsonObject();
        data.add("orderId", order.get("orderId"));
        data.add("gatewayOrderId", order.get("gatewayOrderId"));
        data.addProperty("gatewayTimeout", 120);
        JsonObject body = new JsonObject();
        body.add("data", data);
        return StandInServer.ok(body);
    }

    /** The payment gateway's report that an order was paid (a test calls it): the amount goes to the wallet, once. */
    public synchronized boolean payOrder(String orderId, String paymentId) {
        JsonObject order = orders.get(orderId);
        if (order == null || !"pending".equals(order.get("status").getAsString())) return false;
        order.addProperty("status", "success");
        JsonObject account = accounts.get(order.get("userId").getAsInt());
        long amount = order.get("amount").getAsLong();
        account.addProperty("walletBalance", account.get("walletBalance").getAsLong() + amount);
        JsonObject t = new JsonObject();
        t.addProperty("transactionId", paymentId);
        t.addProperty("sourceValue", "Wallet recharge");
        t.addProperty("description", "Added to the wallet");
        t.addProperty("amount", amount);
        t.addProperty("type", "credit");
        t.addProperty("date", java.time.LocalDate.now().toString());
        transactions.computeIfAbsent(order.get("userId").getAsInt(), k -> new com.google.gson.JsonArray()).add(t);
        return true;
    }

    // GET wallet/v1/status/order?orderId: the status of the user's own order
    private StandInServer.Response orderStatus(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        JsonObject order = orders.get(String.valueOf(request.query.get("orderId")));
        if (order == null || order.get("userId").getAsInt() != user.get("id").getAsInt()) return StandInServer.error(404, "No order " + request.query.get("orderId"));
        JsonObject data = new JsonObject();
        data.add("status", order.get("status"));
        JsonObject body = new JsonObject();
        body.add("data", data);
        return StandInServer.ok(body);
    }

    // GET wallet/v1/transactions?limit&offset&startDate&endDate (yyyy-MM-dd, both included): newest first
    private StandInServer.Response transactions(StandInServer.Request request) {
        JsonObject user = s.user(request);
        if (user == null) return StandInServer.error(401, "Not signed in");
        String from = request.query.get("startDate"), to = request.query.get("endDate");
        java.util.List<JsonObject> chosen = new java.util.ArrayList<>();
        for (JsonElement e : transactions.getOrDefault(user.get("id").getAsInt(), new com.google.gson.JsonArray())) {
            String date = e.getAsJsonObject().get("date").getAsString();
            if ((from == null || date.compareTo(from) >= 0) && (to == null || date.compareTo(to) <= 0)) chosen.add(0, e.getAsJsonObject());
        }
        int offset = request.query.containsKey("offset") ? Integer.parseInt(request.query.get("offset")) : 0;
        int limit = request.query.containsKey("limit") ? Integer.parseInt(request.query.get("limit")) : 20;
        com.google.gson.JsonArray page = new com.google.gson.JsonArray();
        for (int i = offset; i < chosen.size() && i < offset + limit; i++) page.add(chosen.get(i));
        JsonObject body = new JsonObject();
        body.add("transactions", page);
        body.addProperty("count", chosen.size());
        return StandInServer.ok(body);
    }
}
