package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicInteger;

import static stubserver.StandInServer.data;
import static stubserver.StandInServer.error;
import static stubserver.StandInServer.ok;

/**
 * Sign-up and check-user endpoints: OTP sessions (a random OTP per session, logged to stdout),
 * checking a user by phone, verifying an OTP, and creating a user, who is then signed in. Users
 * are kept in {@link StandInServer#users} by "orgId:mobile"; OTP sessions in
 * {@link StandInServer#otpSessions} by session id.
 */
final class SignupRoutes {

    private final StandInServer server;
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger nextUserId = new AtomicInteger(1001);
    private SignupRoutes(StandInServer server) {
        this.server = server;
    }

    /** The countries a number can belong to, as the sign-up picker lists them. */
    static JsonArray countries() {
        JsonArray countries = new JsonArray();
        String[][] list = {{"India", "91"}, {"Nepal", "977"}, {"United Arab Emirates", "971"},
                {"United Kingdom", "44"}, {"United States", "1"}};
        for (String[] c : list) {
            JsonObject country = new JsonObject();
            country.addProperty("countryname", c[0]);
            country.addProperty("countryISO", c[1]);
            country.addProperty("countryFlag", "");
            countries.add(country);
        }
        return countries;
    }

    static void register(StandInServer s) {
        SignupRoutes r = new SignupRoutes(s);
        s.route("POST", "/api/v2/users/verify", r::verifyUser);
        s.route("POST", "/v2/users/register", r::register);
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject body(StandInServer.Request request) {
        return request.bodyObject();
    }

    /** Null when the OTP is the one of the session and the session is the contact's; else the failure. */
    private StandInServer.Response checkOtp(String contact, String otp, String sessionId) {
        JsonObject session = sessionId == null || !sessionId.matches("\\d+") ? null : server.otpSessions.get(Long.parseLong(sessionId));
        if (session == null || otp == null || !otp.equals(text(session, "otp")) || !text(session, "contact").equals(contact)) {
            return error(400, "Invalid OTP");
        }
        return null;
    }

    /** The reply of a sign-in: the token, a refresh token, the user and the id of its role. */
    private JsonObject signedIn(JsonObject user) {
        JsonObject answer = new JsonObject();
        answer.addProperty("token", server.signIn(user));
        answer.addProperty("refreshToken", server.app.refreshToken(user));
        JsonObject u = user.deepCopy();
        u.add("type", user.get("userType"));
        answer.add("user", u);
        int type = user.get("userType").getAsInt();
        answer.add(type == 3 ? "tutorId" : type == 2 ? "parentId" : "studentId", user.get("id"));
        answer.addProperty("notificationCount", 0);
        return answer;
    }

    // POST v2/users/verify: without an OTP, whether the organisation has a user with this mobile (and
    // the country list to sign up with); with one, the OTP is checked and a known user signed in
    private StandInServer.Response verifyUser(StandInServer.Request request) {
        JsonObject body = body(request);
        String mobile = text(body, "mobile");
        String orgId = text(body, "orgId");
        if (mobile == null || orgId == null) return error(400, "mobile and orgId are required");
        if (body.has("otp")) {
            StandInServer.Response failure = checkOtp(mobile, text(body, "otp"), text(body, "sessionId"));
            if (failure != null) return failure;
        }
        JsonObject user = server.users.get(orgId + ":" + mobile);
        JsonObject answer;
        if (user != null && body.has("otp")) {
            server.otpSessions.remove(Long.parseLong(text(body, "sessionId")));
            answer = signedIn(server.app.signedInFrom(user, body));
        } else {
            answer = new JsonObject();
            if (user != null) {
                JsonObject u = new JsonObject();
                u.add("id", user.get("id"));
                u.add("name", user.get("name"));
                u.add("type", user.get("userType"));
                answer.add("user", u);
            }
        }
        answer.add("countryList", countries());
        return ok(data(answer));
    }

    // POST /v2/users/register: checks the OTP, creates the user in its organisation and signs it in
    private StandInServer.Response register(StandInServer.Request request) {
        JsonObject body = body(request);
        JsonObject contact = body.has("contact") && body.get("contact").isJsonObject() ? body.getAsJsonObject("contact") : new JsonObject();
        String mobile = text(contact, "mobile");
        String name = text(body, "name");
        String orgId = text(body, "orgId");
        if (mobile == null || name == null || name.trim().isEmpty() || orgId == null || !body.has("type")) {
            return error(400, "name, mobile, type and orgId are required");
        }
        StandInServer.Response failure = checkOtp(mobile, text(body, "otp"), text(body, "sessionId"));
        if (failure != null) return failure;
        String key = orgId + ":" + mobile;
        if (server.users.containsKey(key)) return error(409, "A user with this mobile already exists");
        server.otpSessions.remove(Long.parseLong(text(body, "sessionId")));
        JsonObject user = new JsonObject();
        user.addProperty("id", nextUserId.getAndIncrement());
        user.addProperty("orgId", Integer.parseInt(orgId));
        user.addProperty("userType", body.get("type").getAsInt());
        user.addProperty("name", name.trim());
        user.addProperty("mobile", mobile);
        user.addProperty("countryExt", text(contact, "countryExt"));
        user.addProperty("email", text(contact, "email"));
        server.users.put(key, user);
        return ok(data(signedIn(server.app.signedInFrom(user, body))));
    }
}
