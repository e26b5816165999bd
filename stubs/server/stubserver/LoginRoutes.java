package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static stubserver.StandInServer.data;
import static stubserver.StandInServer.error;
import static stubserver.StandInServer.ok;

/**
 * Login endpoints: OTP sessions for a mobile number or email (a random OTP per session, logged to
 * stdout; a resend replaces the contact's earlier sessions), verifying an OTP (a signed-up user is
 * signed in, anyone else is told what the server knows of them), logging in a user who has not
 * finished sign-up, the Truecaller / WhatsApp check and registration and the signed-in user's
 * details. Users live in {@link StandInServer#users} ("orgId:mobile", else
 * "orgId:email") and are found by their mobile or email, sessions in {@link StandInServer#otpSessions}.
 * Whoever still has to sign up is sent the countries of the sign-up picker. A user with "active": 0 cannot
 * log in (409); one with "signedUp": 0 has not finished sign-up. A sign-in registers the device it
 * came from ({@link AppRoutes#signedInFrom}) and gives a tutor the plan the user record holds.
 */
final class LoginRoutes {

    private final StandInServer server;
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger nextUserId = new AtomicInteger(5001);

    private LoginRoutes(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer s) {
        LoginRoutes r = new LoginRoutes(s);
        s.route("POST", "/api/v2/otp/generate", r::generateOtp);
        s.route("POST", "/api/v2/otp/retry", r::retryOtp);
        s.route("POST", "/api/v2/otp/verify", r::verifyOtp);
        s.route("POST", "/api/v2/users/login", r::login);
        s.route("POST", "/api/v2/users/check", r::checkUser);
        s.route("POST", "/v2/users/register", r::signUp);
        s.route("POST", "/api/v2/org/user/details", r::orgUserDetails);
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject body(StandInServer.Request request) {
        return request.bodyObject();
    }

    private static boolean flag(JsonObject user, String key) {
        return !user.has(key) || user.get(key).getAsInt() != 0;
    }

    /** The organisation's user with this mobile number or email, or null. */
    private JsonObject findUser(String orgId, String contact) {
        JsonObject user = contact == null ? null : server.users.get(orgId + ":" + contact);
        if (user != null || contact == null) return user;
        for (JsonObject u : server.users.values()) {
            if (String.valueOf(orgId).equals(text(u, "orgId")) && contact.equalsIgnoreCase(text(u, "email"))) return u;
        }
        return null;
    }

    // POST v2/otp/generate: a new OTP session for the mobile (or email) of the body
    private StandInServer.Response generateOtp(StandInServer.Request request) {
        return newSession(body(request));
    }

    // POST v2/otp/retry: a new OTP for the contact; its earlier sessions stop being valid
    private StandInServer.Response retryOtp(StandInServer.Request request) {
        JsonObject body = body(request);
        String contact = text(body, "mobile") != null ? text(body, "mobile") : text(body, "email");
        server.otpSessions.values().removeIf(s -> s.get("contact").getAsString().equals(contact)
                && String.valueOf(text(s, "orgId")).equals(text(body, "orgId")));
        return newSession(body);
    }

    private StandInServer.Response newSession(JsonObject body) {
        String contact = text(body, "mobile") != null ? text(body, "mobile") : text(body, "email");
        if (contact == null || contact.isEmpty()) return error(400, "A mobile number or email is required");
        JsonObject user = findUser(text(body, "orgId"), contact);
        if (user != null && !flag(user, "active")) return error(409, "This account cannot log in");
        long sessionId = 1 + (random.nextLong() & 0x3fffffffffffL);
        String otp = String.format("%04d", random.nextInt(10000));
        JsonObject session = new JsonObject();
        session.addProperty("contact", contact);
        session.addProperty("countryExt", text(body, "countryExt"));
        session.addProperty("orgId", text(body, "orgId"));
        session.addProperty("otp", otp);
        server.otpSessions.put(sessionId, session);
        System.out.println("[stand-in] OTP for " + contact + ": " + otp + " (session " + sessionId + ")");
        JsonObject answer = new JsonObject();
        answer.addProperty("sessionId", sessionId);
        return ok(data(answer));
    }

    /** Null when the OTP is the one of the contact's session; else the failure. */
    private StandInServer.Response checkOtp(String contact, String otp, String sessionId) {
        JsonObject session = sessionId == null || !sessionId.matches("\\d+") ? null : server.otpSessions.get(Long.parseLong(sessionId));
        if (session == null || !session.get("contact").getAsString().equals(contact)) {
            return error(400, "This OTP has expired, please ask for a new one");
        }
        if (otp == null || !otp.equals(text(session, "otp"))) {
            JsonObject body = new JsonObject();
            body.addProperty("message", "The OTP you entered is wrong");
            body.addProperty("status", "failure");
            body.addProperty("isInvalidOtp", true);
            return new StandInServer.Response(400, body);
        }
        return null;
    }

    /** The user as the app reads it: its type, and that it exists and whether it signed up. */
    private static JsonObject userView(JsonObject user) {
        JsonObject u = user.deepCopy();
        u.add("type", user.get("userType"));
        u.addProperty("exists", 1);
        u.addProperty("signedUp", flag(user, "signedUp") ? 1 : 0);
        return u;
    }

    /** The reply of a sign-in: the token, a refresh token, the user and the id of its role. */
    private JsonObject signedIn(JsonObject user, String token) {
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        answer.addProperty("refreshToken", server.app.refreshToken(user));
        answer.add("user", userView(user));
        int type = user.get("userType").getAsInt();
        answer.add(type == 3 ? "tutorId" : type == 2 ? "parentId" : "studentId", user.get("id"));
        for (String plan : new String[]{"premiumType", "premiumStatus", "isFreeTrial", "isActiveSubscriber"})
            if (type == 3 && user.has(plan)) answer.add(plan, user.get(plan));
        answer.addProperty("notificationCount", 0);
        return answer;
    }

    // POST v2/otp/verify: checks the OTP; a signed-up user is signed in, anyone else is told
    // whether the organisation knows them (the session stays for sign-up)
    private StandInServer.Response verifyOtp(StandInServer.Request request) {
        JsonObject body = body(request);
        String contact = text(body, "mobile") != null ? text(body, "mobile") : text(body, "email");
        StandInServer.Response failure = checkOtp(contact, text(body, "otp"), text(body, "sessionId"));
        if (failure != null) return failure;
        JsonObject user = findUser(text(body, "orgId"), contact);
        if (user != null && flag(user, "signedUp")) {
            server.otpSessions.remove(Long.parseLong(text(body, "sessionId")));
            return ok(data(signedIn(server.app.signedInFrom(user, body), server.signIn(user))));
        }
        JsonObject answer = new JsonObject();
        if (user != null) {
            answer.add("user", userView(user));
        } else {
            JsonObject u = new JsonObject();
            u.addProperty("exists", 0);
            answer.add("user", u);
        }
        answer.add("countryList", SignupRoutes.countries());
        return ok(data(answer));
    }

    // POST v2/users/login: a known user who had not finished sign-up logs in with the verified OTP
    private StandInServer.Response login(StandInServer.Request request) {
        JsonObject body = body(request);
        JsonObject contact = body.has("contact") && body.get("contact").isJsonObject() ? body.getAsJsonObject("contact") : new JsonObject();
        String key = text(contact, "mobile") != null ? text(contact, "mobile") : text(contact, "email");
        StandInServer.Response failure = checkOtp(key, text(body, "otp"), text(body, "sessionId"));
        if (failure != null) return failure;
        JsonObject user = findUser(text(body, "orgId"), key);
        if (user == null) return error(404, "No user with " + key);
        server.otpSessions.remove(Long.parseLong(text(body, "sessionId")));
        user.addProperty("signedUp", 1);
        return ok(data(signedIn(server.app.signedInFrom(user, body), server.signIn(user))));
    }

    /** The user a Truecaller profile or a WhatsApp id (one stored on the user, or the user's number) belongs to, or null. */
    private JsonObject userOf(JsonObject body) {
        String orgId = text(body, "orgId");
        String whatsappId = text(body, "whatsappId");
        JsonObject profile = body.has("trueCallerProfile") && body.get("trueCallerProfile").isJsonObject()
                ? body.getAsJsonObject("trueCallerProfile") : null;
        String number = profile != null ? text(profile, "phoneNumber") : whatsappId;
        String digits = number == null ? null : number.replaceAll("\\D", "");
        for (Map.Entry<String, JsonObject> e : server.users.entrySet()) {
            JsonObject u = e.getValue();
            if (!e.getKey().startsWith(orgId + ":")) continue;
            if (whatsappId != null && whatsappId.equals(text(u, "whatsappId"))) return u;
            String mobile = text(u, "mobile");
            if (digits != null && mobile != null
                    && (digits.equals(mobile) || digits.equals(String.valueOf(text(u, "countryExt")) + mobile))) return u;
        }
        return null;
    }

    // POST v2/users/check: whether a Truecaller / WhatsApp sign-in belongs to a user of the organisation
    // (a signed-up user is signed in; anyone else is told what the server knows of them)
    private StandInServer.Response checkUser(StandInServer.Request request) {
        JsonObject body = body(request);
        if (text(body, "orgId") == null) return error(400, "orgId is required");
        JsonObject user = userOf(body);
        if (user != null && flag(user, "signedUp")) return ok(data(signedIn(server.app.signedInFrom(user, body), server.signIn(user))));
        JsonObject answer = new JsonObject();
        JsonObject u = user != null ? userView(user) : new JsonObject();
        if (user == null) u.addProperty("exists", 0);
        answer.add("user", u);
        answer.add("countryList", SignupRoutes.countries());
        return ok(data(answer));
    }

    // POST /v2/users/register (with a Truecaller profile or WhatsApp id): registers (or finishes
    // signing up) the user of that sign-in and signs it in
    private StandInServer.Response signUp(StandInServer.Request request) {
        JsonObject body = body(request);
        JsonObject contact = body.has("contact") && body.get("contact").isJsonObject() ? body.getAsJsonObject("contact") : new JsonObject();
        String orgId = text(body, "orgId");
        boolean verified = text(body, "whatsappId") != null
                || (body.has("trueCallerProfile") && body.get("trueCallerProfile").isJsonObject());
        if (!verified) return null; // an OTP sign-up: the sign-up routes answer it
        String mobile = text(contact, "mobile");
        String email = text(contact, "email");
        if (orgId == null || !body.has("type") || (mobile == null && email == null)) {
            return error(400, "type, orgId and a mobile or email are required");
        }
        JsonObject user = userOf(body);
        if (user == null) user = findUser(orgId, mobile != null ? mobile : email);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("id", nextUserId.getAndIncrement());
            user.addProperty("orgId", Integer.parseInt(orgId));
            user.addProperty("userType", body.get("type").getAsInt());
            user.addProperty("countryExt", text(contact, "countryExt"));
            if (mobile != null) user.addProperty("mobile", mobile);
            server.addUser(user);
        }
        if (text(body, "name") != null) user.addProperty("name", text(body, "name"));
        if (email != null) user.addProperty("email", email);
        if (text(body, "whatsappId") != null) user.addProperty("whatsappId", text(body, "whatsappId"));
        user.addProperty("signedUp", 1);
        return ok(data(signedIn(server.app.signedInFrom(user, body), server.signIn(user))));
    }

    // POST v2/org/user/details: the signed-in user's details as the organisation stores them now
    private StandInServer.Response orgUserDetails(StandInServer.Request request) {
        JsonObject session = server.user(request);
        if (session == null) return error(401, "Not signed in");
        JsonObject user = findUser(text(session, "orgId"), text(session, "mobile") != null ? text(session, "mobile") : text(session, "email"));
        return ok(data(signedIn(user != null ? user : session, request.header("x-access-token"))));
    }
}
