package co.valmera.app.data.network.retrofit;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * A failed call: an HTTP error answer from the server, a network failure, or an unexpected
 * error. The server's own message, when its error body carries one, is the errorMessage.
 */
public class RetrofitException extends RuntimeException {

    public enum Kind { NETWORK, HTTP, UNEXPECTED }

    private final String url;
    private final Response<?> response;
    private final Kind kind;
    private final Retrofit retrofit;
    private String errorBody;

    RetrofitException(String message, String url, Response<?> response, Kind kind, Throwable exception, Retrofit retrofit) {
        super(message, exception);
        this.url = url;
        this.response = response;
        this.kind = kind;
        this.retrofit = retrofit;
    }

    public static RetrofitException httpError(String url, Response<?> response, Retrofit retrofit) {
        String message = response.code() + " " + response.message();
        return new RetrofitException(message, url, response, Kind.HTTP, null, retrofit);
    }

    public static RetrofitException networkError(IOException exception) {
        return new RetrofitException(exception.getMessage(), null, null, Kind.NETWORK, exception, null);
    }

    public static RetrofitException unexpectedError(Throwable exception) {
        return new RetrofitException(exception.getMessage(), null, null, Kind.UNEXPECTED, exception, null);
    }

    public String getUrl() {
        return url;
    }

    public Response<?> getResponse() {
        return response;
    }

    public Kind getKind() {
        return kind;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /** The HTTP status code of an HTTP error, else 0. */
    public int getCode() {
        return response == null ? 0 : response.code();
    }

    public int getStatusCode() {
        return getCode();
    }

    public int statusCode() {
        return getCode();
    }

    public int getHttpCode() {
        return getCode();
    }

    /** The error body as the server sent it; read once and kept. */
    public synchronized String getErrorBody() {
        if (errorBody == null && response != null) {
            ResponseBody body = response.errorBody();
            try {
                errorBody = body == null ? "" : body.string();
            } catch (IOException e) {
                errorBody = "";
            }
        }
        return errorBody;
    }

    /** True when the server answered with a JSON error body that carries a message. */
    public boolean isApiError() {
        return serverMessage() != null;
    }

    /** The server's message for an HTTP error, else the message of the failure. */
    public String getErrorMessage() {
        String message = serverMessage();
        return message != null ? message : getMessage();
    }

    private String serverMessage() {
        String body = getErrorBody();
        if (body == null || body.isEmpty()) return null;
        try {
            JsonElement element = JsonParser.parseString(body);
            if (!element.isJsonObject()) return null;
            JsonObject json = element.getAsJsonObject();
            JsonElement message = json.get("message");
            return message == null || message.isJsonNull() ? null : message.getAsString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    // login
    /** True when the server's error body flags the OTP as wrong ("isInvalidOtp": true). */
    public boolean isInvalidOtp() {
        JsonObject json = errorJson();
        return json != null && json.has("isInvalidOtp") && json.get("isInvalidOtp").getAsBoolean();
    }

    /** True when the server's error body lists field errors ("errors"). */
    public boolean hasErrors() {
        JsonObject json = errorJson();
        return json != null && json.has("errors") && json.get("errors").isJsonArray() && json.getAsJsonArray("errors").size() > 0;
    }

    private JsonObject errorJson() {
        String body = getErrorBody();
        if (body == null || body.isEmpty()) return null;
        try {
            JsonElement element = JsonParser.parseString(body);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    // notices
    /** Whether the server refused the call because the sign-in (access token) is no longer valid: a 401. */
    public boolean isTokenExpired() {
        return getCode() == 401;
    }

    /** The access token (x-access-token) the refused request carried, or null. */
    public String getRequestToken() {
        return response == null ? null : response.raw().request().header("x-access-token");
    }

    // managing a course
    /** Whether the sign-in was refused (a 401), as the course plan presenter names it. */
    public boolean isAuthError() {
        return isTokenExpired();
    }

    // store2 (recommend, filters): a failure of the network, and one worth trying again
    /** The call never reached the server (no connection, timeout). */
    public boolean isNetworkFailure() {
        return kind == Kind.NETWORK;
    }

    /** A network failure, an expired sign-in (401) or a server fault (5xx): the call may succeed when made again. */
    public boolean isRecoverable() {
        return isNetworkFailure() || getCode() == 401 || getCode() >= 500;
    }

    // course overview: the message as the overview presenter asks for it
    public String errorMessage() {
        return getErrorMessage();
    }
}
