package data;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;

import co.valmera.app.data.model.base.AuthTokenModel;
import co.valmera.app.data.model.base.UserBaseModel;
import co.valmera.app.data.model.jwplayer.HelpVideoData;
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails;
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

    /** Whether the logged-in mode is AppConstants.LoggedInMode.MODE_LOGGED_IN. */
    boolean isLoggedIn();

    // The signed-in user. The role checks read the user type (AppConstants.UserType).
    int getUserType();

    /** The stored user id, -1 when none is stored. */
    int getUserId();

    String getUserName();

    /** The signed-in user as stored on the device (id, name, type, email, mobile, image, bio, dob). */
    UserBaseModel getUser();

    boolean isStudent();

    boolean isTeacher();

    boolean isParent();

    boolean isGuest();

    boolean isPremium();

    boolean isVerified();

    boolean isFreeTrial();

    boolean isLocked();

    boolean isSubscribed();

    boolean isFirstLaunch();

    float getBalance();

    /** Null when none are stored, distinct from an empty list. */
    ArrayList<HelpVideoData> getHelpVideos();

    int getNotificationCount();

    int getPageCount();

    int getCartCount();

    void setCartCount(int count);

    /**
     * Sends the given profile fields (those not null) to the server for the user userId, or the
     * signed-in user when userId is null. The call runs in the background; failures are logged.
     */
    void updateUserProfile(
            Integer organizationId,
            Integer finish,
            Integer resultWrapper,
            Integer userType,
            Integer sessionHandler,
            Integer dataManager,
            String organizationHelper,
            String userId
    );

    // The organisation.
    int getOrgId();

    void setOrgId(int orgId);

    /** The stored organisation code, empty when none is stored. */
    String getOrgCode();

    /**
     * Fetches the organisation details from the server with the stored access token and keeps
     * them in app.prefs.SessionStore. Runs in the background; failures are logged.
     */
    void getOrgDetails(boolean flag);

    /** The organisation details last fetched by getOrgDetails; null before that. */
    OrganizationDetails getOrganizationDetails();

    /** The organisation the session is in: the same details as getOrganizationDetails. */
    OrganizationDetails getSelectedOrganization();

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

    // signup
    /** Creates the user on the server (POST /v2/users/register) and answers its sign-in: token and user. */
    Observable<JsonObject> signUp(JsonObject request);

    /** Whether a user with the request's mobile exists in the organisation (v2/users/verify), with the country list. */
    Observable<JsonObject> checkUser(JsonObject request);

    /** The access token of a guest session; null when the session is not a guest's. */
    String getGuestToken();

    void setNotificationCount(int count);

    /** Stores a signed-in user: the access token, the logged-in mode and the user's fields. */
    void saveSignedInUser(String accessToken, UserBaseModel user);
}
