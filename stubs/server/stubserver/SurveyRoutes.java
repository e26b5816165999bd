package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static stubserver.StandInServer.data;
import static stubserver.StandInServer.error;
import static stubserver.StandInServer.ok;

/**
 * The KYC survey: each organisation's survey is {@link HomeRoutes.OrgHome#survey} ({_id, title,
 * userType (absent: everyone), answeredBy: [user ids], questions: [{_id, question, type
 * ("single_select", "multi_select", "multi_dropdown", "text"), options: [{id, name, options (the
 * next level of a dropdown)}]}]}). The home's active-survey check answers it to a user of its type
 * who has not answered it yet ({@link #activeFor}); the answers are kept by "surveyId:userId".
 */
public final class SurveyRoutes {

    private final StandInServer s;
    /** "surveyId:userId" -> the questions answered, as sent. */
    public final Map<String, JsonArray> answers = new ConcurrentHashMap<>();

    private SurveyRoutes(StandInServer s) {
        this.s = s;
    }

    static SurveyRoutes register(StandInServer s) {
        SurveyRoutes r = new SurveyRoutes(s);
        s.route("GET", "/survey/{surveyId}/start", r::start);
        s.route("GET", "/api/survey/{surveyId}/multi-dropdown/{questionId}/option/{optionId}", r::subOptions);
        s.route("POST", "/survey/{surveyId}/submit", r::submit);
        return r;
    }

    /** The survey's id and title when [user] is to answer it, else null. */
    JsonObject activeFor(JsonObject survey, JsonObject user) {
        if (survey == null || answered(survey, user)) return null;
        if (survey.has("userType") && survey.get("userType").getAsInt() != user.get("userType").getAsInt()) return null;
        JsonObject active = new JsonObject();
        active.add("_id", survey.get("_id"));
        active.add("title", survey.get("title"));
        return active;
    }

    private boolean answered(JsonObject survey, JsonObject user) {
        int id = user.get("id").getAsInt();
        if (answers.containsKey(survey.get("_id").getAsString() + ":" + id)) return true;
        for (JsonElement e : survey.has("answeredBy") ? survey.getAsJsonArray("answeredBy") : new JsonArray()) {
            if (e.getAsInt() == id) return true;
        }
        return false;
    }

    /** The user's organisation's survey of the request's id, or null. */
    private JsonObject survey(JsonObject user, StandInServer.Request r) {
        HomeRoutes.OrgHome org = user.has("orgId") ? s.home.orgs.get(user.get("orgId").getAsInt()) : null;
        JsonObject survey = org == null ? null : org.survey;
        return survey != null && survey.get("_id").getAsString().equals(r.pathParams.get(0)) ? survey : null;
    }

    // GET /survey/{surveyId}/start: the questions with their first-level options
    private StandInServer.Response start(StandInServer.Request r) {
        JsonObject user = s.user(r);
        if (user == null) return error(401, "Not signed in");
        JsonObject survey = survey(user, r);
        if (survey == null) return error(404, "Survey not found");
        JsonObject copy = survey.deepCopy();
        copy.remove("answeredBy");
        for (JsonElement q : copy.getAsJsonArray("questions")) {
            for (JsonElement o : options(q.getAsJsonObject())) o.getAsJsonObject().remove("options");
        }
        return ok(data(copy));
    }

    // GET /api/survey/{surveyId}/multi-dropdown/{questionId}/option/{optionId}: the options under that option
    private StandInServer.Response subOptions(StandInServer.Request r) {
        JsonObject user = s.user(r);
        if (user == null) return error(401, "Not signed in");
        JsonObject survey = survey(user, r);
        JsonObject option = survey == null ? null : find(options(question(survey, r.pathParams.get(1))), r.pathParams.get(2));
        if (option == null) return error(404, "Option not found");
        JsonObject body = new JsonObject();
        body.add("options", option.has("options") ? option.getAsJsonArray("options") : new JsonArray());
        return ok(data(body));
    }

    // POST /survey/{surveyId}/submit {questions: [{_id, selectedOptions: [ids]} | {_id, answerText}]}:
    // every question answered with its own options (one for a single select, a first-level option
    // and one under it for a dropdown), once per user
    private StandInServer.Response submit(StandInServer.Request r) {
        JsonObject user = s.user(r);
        if (user == null) return error(401, "Not signed in");
        JsonObject survey = survey(user, r);
        if (survey == null) return error(404, "Survey not found");
        if (answered(survey, user)) return error(409, "You have already answered this survey");
        Map<String, JsonObject> sent = new ConcurrentHashMap<>();
        JsonObject body = r.bodyObject();
        for (JsonElement e : body.has("questions") ? body.getAsJsonArray("questions") : new JsonArray()) {
            JsonObject a = e.getAsJsonObject();
            if (a.has("_id")) sent.put(a.get("_id").getAsString(), a);
        }
        for (JsonElement e : survey.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            if (!answers(q, sent.get(q.get("_id").getAsString()))) return error(400, "Please answer: " + q.get("question").getAsString());
        }
        answers.put(survey.get("_id").getAsString() + ":" + user.get("id").getAsInt(), body.getAsJsonArray("questions"));
        JsonObject done = new JsonObject();
        done.addProperty("message", "Thank you for your answers");
        done.addProperty("status", "success");
        return ok(done);
    }

    /** Whether [a] answers [q] in full with [q]'s own options. */
    private static boolean answers(JsonObject q, JsonObject a) {
        if (a == null) return false;
        String type = q.get("type").getAsString();
        if (type.equals("text")) return a.has("answerText") && !a.get("answerText").getAsString().isBlank();
        Set<String> ids = ConcurrentHashMap.newKeySet();
        for (JsonElement id : a.has("selectedOptions") ? a.getAsJsonArray("selectedOptions") : new JsonArray()) ids.add(id.getAsString());
        JsonArray top = options(q);
        if (type.equals("multi_dropdown")) {
            if (ids.size() != 2) return false;
            for (JsonElement o : top) {
                JsonObject option = o.getAsJsonObject();
                if (!ids.contains(option.get("id").getAsString()) || !option.has("options")) continue;
                for (JsonElement sub : option.getAsJsonArray("options")) if (ids.contains(sub.getAsJsonObject().get("id").getAsString())) return true;
            }
            return false;
        }
        if (ids.isEmpty() || (type.equals("single_select") && ids.size() != 1)) return false;
        for (String id : ids) if (find(top, id) == null) return false;
        return true;
    }

    private static JsonObject question(JsonObject survey, String id) {
        for (JsonElement q : survey.getAsJsonArray("questions")) {
            if (q.getAsJsonObject().get("_id").getAsString().equals(id)) return q.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray options(JsonObject q) {
        return q != null && q.has("options") ? q.getAsJsonArray("options") : new JsonArray();
    }

    private static JsonObject find(JsonArray options, String id) {
        for (JsonElement o : options) if (o.getAsJsonObject().get("id").getAsString().equals(id)) return o.getAsJsonObject();
        return null;
    }
}
