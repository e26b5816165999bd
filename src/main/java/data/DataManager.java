package data;

import com.google.gson.JsonObject;

import java.util.Map;

import co.valmera.app.data.model.base.AuthTokenModel;
import co.valmera.app.data.model.reviewer.ReviewerResponseModel;
import co.valmera.app.data.model.splash.OrgSettingsResponse;
import co.valmera.app.data.model.tabs.BottomTabsResponse;
import co.valmera.app.data.model.utm.UtmModel;
import io.reactivex.Observable;
import network.api.ApiService;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The one door to the app's data: the server's endpoints (ApiService, handed on to Retrofit)
 * and the values kept on the device (app.prefs.PreferenceStore). Written in Java so that Kotlin
 * callers may read a value both as a property (dataManager.accessToken) and through its getter
 * (dataManager.getAccessToken()), as the screens do.
 */
public interface DataManager extends ApiService {

    // Session tokens. The access token, auth token and auth header are one stored value.
    String getAccessToken();

    void setAccessToken(String token);

    String getAuthToken();

    void setAuthToken(String token);

    String getRefreshToken();

    void setRefreshToken(String token);

    String getTokenExpiryTime();

    void setTokenExpiryTime(String tokenExpiryTime);

    /** Asks for a new access token with the stored refresh token. */
    Observable<AuthTokenModel> refreshAuthToken(JsonObject request);

    /** The synchronous form of refreshAuthToken. */
    Call<AuthTokenModel> refreshToken(JsonObject request);

    int getLoggedInMode();

    int getUserType();

    // Organisation settings, as the start stores them.
    void setOrgSettings(OrgSettingsResponse settings);

    void setDateTimeStamp(String dateTimeStamp);

    void setTimeFormat(String timeFormat);

    void setCountryCode(String countryCode);

    void setDefaultLanguage(String language);

    void setCreditsTitle(String title);

    void setCreditsMessage(String message);

    String getLatestVersion();

    void setLatestVersion(String version);

    void setIsReviewer(int isReviewer);

    Observable<BottomTabsResponse> getBottomTabs(String accessToken);

    /** Whether the store build is under review: the organisation details of this app's id. Blocking. */
    Response<ReviewerResponseModel> getReviewerStatus(String appId);

    void saveUtmData(UtmModel utmModel, String branchCode);

    void setUtmDataSaved(boolean saved);

    Map<String, Boolean> getPermissionMap();

    void setPermissionMap(Map<String, Boolean> permissionMap);
}
