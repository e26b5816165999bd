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

    /** Stores a signed-in user: the access token, the logged-in mode, the user's fields and this device's id. */
    void saveSignedInUser(String accessToken, UserBaseModel user);

    /** Stores a tutor's plan from the login details: premium type and status, free trial, active subscription. */
    void saveTutorPlan(co.valmera.app.data.model.login_signup_otp.TutorLoginDetails details);

    // batchdetail
    /** The live-class stack of the organisation (AppConstants.LiveClassType), -1 when unknown. */
    int getLiveClassTypeId();

    /** The stored organisation id, -1 when none is stored (the same value as getOrgId). */
    int getOrganizationId();

    /** The academic session the student picked, -1 when none is picked. */
    int getActiveSessionId();

    /** The home tab last selected, -1 when none. */
    int getSelectedTabId();
    // home
    // The signed-in user and session, as sign-in and the user details keep them.
    void setLoggedInMode(int mode);

    /** Keeps the user's fields (id, name, type, email, mobile, image, bio, dob, sub-admin flag). */
    void setUser(UserBaseModel user);

    /** Forgets the signed-in user's stored fields. */
    void clearUserData();

    /** The user id of the last sign-in, -1 when none: a different one than getUserId means another user signed in. */
    int getLastLoggedInUserId();

    void setLastLoggedInUserId(int userId);

    void setCachedData(Map<String, Object> cachedData);

    String getUserEmail();

    String getUserMobile();

    String getUserImageUrl();

    String getUserBio();

    String getUserDob();

    Boolean getIsSubAdmin();

    Integer getTutorId();

    Integer getStudentId();

    Integer getParentId();

    String getGuestId();

    String getParentsJson();

    String getChildrenJson();

    String getPremiumType();

    String getPremiumExpiry();

    Integer getPremiumStatus();

    Integer getIsRenewed();

    Integer getIsStore();

    int getRemainingTrialDays();

    boolean isTutorialShown();

    String getDeviceToken();

    void setSessionToken(String token);

    // The organisation the home screen shows.
    OrgSettingsResponse getOrgSettings();

    Integer getOrgIsInternational();

    String getOrgName();

    String getOrgCreatedDate();

    int getSelectedOrgId();

    void setVoiceNotesEnabled(boolean enabled);

    void setNotificationEnabled(boolean enabled);

    // Home screen state.
    int getTabIndex();

    void setTabIndex(int index);

    void setHomeVisited(boolean visited);

    void setCounter(int counter);

    long getLastReminderTime();

    java.util.Set<String> getShownAppSharingIds();

    void setShownAppSharingIds(java.util.Set<String> ids);

    long getOfflineDeletionStartTime();

    void setOfflineDeletionStartTime(long time);

    // Invites: the batch invite a deeplink brought.
    Integer getInviteId();

    String getInviteCode();

    /** Keeps the batch invite a deeplink brought (its id and code). */
    void setInvite(Integer inviteId, String inviteCode);

    // UTM of the install.
    UtmModel getUtmModel();

    void setUtmModel(UtmModel utmModel, String gcmId);

    boolean isUtmSaved();

    void setUtmSaved(boolean saved);

    boolean isUtmSent();

    void setUtmSent(boolean sent);

    // Watch activity kept while offline, sent on the next start.
    String getSubscriberData();

    /** Keeps the pending watch activity (empty clears it); cleared marks that nothing is pending. */
    void saveSubscriberData(String data, boolean cleared);

    boolean isSubscriberDataCleared();

    boolean isSubscriberDataStale();

    void setSubscriberDataStale(boolean stale);

    Observable<co.valmera.app.data.model.jwplayer.QuariVikResponse> updateSubscriber(String accessToken, JsonObject payload);

    /** The analytics session token for the tracking payload. Blocking. */
    Response<co.valmera.app.data.model.base.SessionResponseModel> getSessionToken(String accessToken, JsonObject payload);

    // Server calls of the home screen.
    Observable<co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse> getPaymentGateways(String accessToken, String source);

    Observable<co.valmera.app.data.model.bundlerecommendation.CartResponseModel> fetchCart(String accessToken, String cartId, JsonObject payload);

    Observable<co.valmera.app.data.model.videostore.overview.CourseCouponApplyModel> applyCoupon(String accessToken, JsonObject payload);

    Observable<co.valmera.app.data.model.chatV2.ConversationResponse> getConversation(String accessToken);

    Observable<co.valmera.app.data.model.antmedia.TrialClassDeeplinkResponseModel> getTrialClassDeeplink(String accessToken, int sessionId);

    Observable<tutor.home.BatchCodeResponse> getBatchDetails(String accessToken, Integer inviteId, String inviteCode, String studentName);

    Observable<tutor.home.BatchCodeResponse> updateBatchCode(String accessToken, String batchCode, Integer orgId);

    Observable<co.valmera.app.data.model.base.BaseResponseModel> getDeeplinkStatus(String accessToken, Integer inviteId, String inviteCode);

    // A deeplink's own request: its method and address.
    Observable<co.valmera.app.data.model.base.BaseResponseModel> sendGetRequest(String url);

    Observable<co.valmera.app.data.model.base.BaseResponseModel> sendPostRequest(String url);

    Observable<co.valmera.app.data.model.base.BaseResponseModel> sendPutRequest(String url);

    Observable<co.valmera.app.data.model.base.BaseResponseModel> sendDeleteRequest(String url);

    Observable<tutor.home.GraphDeeplinkResponse> sendGraphQuery(JsonObject query);
    // batchlist
    /** A page of batches (limit, offset, search, sort key, a student's only, archived or not). */
    Observable<co.valmera.app.data.model.batchV2.BatchesListingModel> getBatches(String accessToken, int limit, int offset,
            String search, String sortBy, Integer studentId, Integer isArchive);

    /** The batch listing's page (limit, offset, search, filter) of the organisation orgId. */
    Observable<co.valmera.app.data.model.batchV2.BatchesListingModel> getBatchListing(String accessToken, int limit, int offset,
            String search, String filter, Integer orgId, Integer isArchive);

    /** The signed-in user asks to join the batch of batchCode in the organisation orgId. */
    Observable<co.valmera.app.data.model.base.BaseResponseModel> getBatchRequest(String accessToken, String batchCode, Integer orgId);

    /** The counts of a folder of free material: the body carries the folder query. */
    Observable<co.valmera.app.data.model.freeresources.MultilevelFolderResponse> getMultilevelFolders(String accessToken,
            int folderId, com.google.gson.JsonObject query);

    /** The folder of the organisation's free material, from the stored organisation details. */
    String getFolderId();
    // login
    void setLoggedInMode(co.valmera.app.utils.AppConstants.LoggedInMode mode);

    void setUserName(String name);

    OrgSettingsResponse getOrgSettingsResponse();

    void setOrgSettingsResponse(OrgSettingsResponse settings);

    OrgSettingsResponse getCachedOrgSettings();

    Observable<co.valmera.app.data.model.login_signup_otp.GenerateOtp> resendOtp(com.google.gson.JsonObject body);

    Observable<JsonObject> getOrgUserDetails(JsonObject body);

    androidx.lifecycle.LiveData<api.ApiResult<OrgSettingsResponse>> fetchOrgSettings(String countryCode, String timeZone, int orgId, String orgCode);
    // attendance
    /** A page of a batch's classes on the day date (yyyy-MM-dd) with their attendance counts; myClasses "1": the user's own. */
    Observable<co.valmera.app.data.model.batch.batchtiming.BatchTimingModel> getClassEvents(String accessToken, int batchId,
            String date, String myClasses, int limit, int offset, String search);

    /** The signed-in user's id: callers compare a batch's owner id with it. */
    int getCurrentBatchId();

    /** A page of a student's attendance in a batch for a month, as the batch's tutor sees it. */
    Observable<co.valmera.app.data.model.attendance.StudentAttendanceModel> getTeacherAttendanceForMonth(String accessToken,
            int batchId, int studentId, Integer month, Integer year, int limit, int offset);

    /** A page of the signed-in student's attendance in a batch for a month. */
    Observable<co.valmera.app.data.model.attendance.StudentAttendanceModel> getStudentAttendanceForMonth(String accessToken,
            int batchId, int studentId, Integer month, Integer year, int limit, int offset);

    /** The feedback and rating of a class ({feedback, rating, attendanceId, batchId}). */
    Observable<co.valmera.app.data.model.base.BaseResponseModel> submitStudentFeedback(String accessToken, JsonObject params);

    /** The signed-in student's id. */
    int getLoggedInStudentId();

    /** The batch's students for a class on attDate (yyyy-MM-dd) with their marks; no classId: a class without timings. */
    Observable<co.valmera.app.data.model.attendance.GetAttendanceModel> getClassAttendance(String accessToken, int batchId,
            String attDate, Integer classId, Integer isOneTimeClass);

    /** Marks a class's attendance {attDate, classId, isOneTimeClass, present, absent (student ids)}. */
    Observable<co.valmera.app.data.model.base.BaseResponseModel> markAttendance(String accessToken, int batchId, JsonObject body);

    /** Changes a marked class's attendance (the same body). */
    Observable<co.valmera.app.data.model.base.BaseResponseModel> updateAttendance(String accessToken, int batchId, JsonObject body);

    // appwide
    /** The roadblock categories the user dismissed or opened (category id -> a marker), not shown again. */
    java.util.HashMap<Long, String> getRoadblockCategoryMap();

    void setRoadblockCategoryMap(java.util.Map<Long, String> map);

    /** The signed-in user's type (AppConstants.UserType). */
    int currentUserType();

    /** The stored access token, "" when none is stored. */
    String accessToken();

    /** Records an app event on the server (v2/users/track). */
    Observable<co.valmera.app.data.model.base.BaseResponseModel> trackEvent(String accessToken, JsonObject event);

    // Notification and device settings (AppConstants.ApiValue 1 / 0 values).
    /** Whether the organisation sends SMS. */
    boolean isSmsEnabled();

    void setSmsEnabled(boolean enabled);

    boolean isGroupStudyEnabled();

    void setGroupStudyEnabled(boolean enabled);

    void setGroupStudySetting(int value);

    int getSettingsFlag();

    int getEmailSetting();

    void setEmailSetting(int value);

    void setEmailEnabled(boolean enabled);

    int getSmsSetting();

    void setSmsSetting(int value);

    /** This device's push id, "" when none is stored. */
    String getDeviceId();

    Observable<co.valmera.app.data.model.base.BaseResponseModel> updateSettings(String accessToken, JsonObject params);

    Observable<co.valmera.app.data.model.base.BaseResponseModel> deleteDevice(String accessToken, JsonObject params);

    // signup2
    /** How many students the organisation counts, for the sign-up sheet's "trusted by" line; null when none is stored. */
    String getTrustedByCount();
    // students
    /** The access token sent in the x-access-token header ("" when none is stored). */
    String getAuthHeader();
    // recharge
    Observable<co.valmera.app.data.model.credit.RechargeHeaderData> getRechargeHeaderData(int orgId);

    Observable<co.valmera.app.data.model.sms.SmsDetailsModel> getSmsDetails(int orgId);

    Observable<co.valmera.app.data.model.sms.SmsDetailsModel> getEmailDetails(int orgId);

    Observable<co.valmera.app.data.model.liveClasses.LiveStreamResponseModel> getLiveStreamData(int orgId);

    Observable<co.valmera.app.data.model.base.BaseResponseModel> rechargeSms(int orgId, com.google.gson.JsonObject body);

    Observable<co.valmera.app.data.model.base.BaseResponseModel> rechargeEmail(int orgId, com.google.gson.JsonObject body);

    Observable<co.valmera.app.data.model.base.BaseResponseModel> rechargeLiveHours(int orgId, com.google.gson.JsonObject body);

    /** The SMS setting (1 = on), read as allowSms. */
    int getAllowSms();

    /** The email setting (1 = on), read as canEmail. */
    int getCanEmail();
    // coupons
    Observable<co.valmera.app.ui.tutor.couponManagement.couponModels.CouponListingBaseModel> getCouponList(JsonObject body);

    Observable<md.ApiResponse> updateCoupon(JsonObject body);

    Observable<md.ApiResponse> deleteCouponRequest(JsonObject body);

    Observable<md.CouponDetailResponse> couponDetail(JsonObject body);

    Observable<md.ApiResponse> updateTotalLimit(JsonObject body);

    Observable<md.ApiResponse> updateUserLimit(JsonObject body);

    Observable<md.ApiResponse> updateActive(JsonObject body);

    Observable<md.ApiResponse> updateMinCartValue(JsonObject body);

    Observable<md.ApiResponse> deleteCoupon(JsonObject body);

    Observable<co.valmera.app.ui.tutor.couponManagement.couponModels.CouponStudentBaseModel> getAllCouponUsers(JsonObject body);
    // tests: free tests, results, grades, batch tests, leaderboard
    /** The signed-in tutor's grading scheme (the user id names whose; the access token identifies them). */
    Observable<co.valmera.app.data.model.gradingSetting.GradeResponse> fetchGrades(int userId);

    Observable<co.valmera.app.data.model.base.BaseResponseModel> updateGradeSettings(int userId, com.google.gson.JsonObject body);

    /** The course the student picked (-1: none). */
    int getSelectedCourseId();

    /** The signed-in student's dashboard; the endpoint takes no course, so [courseId] does not narrow it. */
    Observable<co.valmera.app.data.model.student.dashboard.StudentDashboardModel> getDashboard(String accessToken, Integer courseId);

    /** A batch's tests with the signed-in student's marks. */
    Observable<co.valmera.app.data.model.student.dashboard.StudentBatchTestModel> getBatchTests(String accessToken, String batchCode, Integer courseId);

    // profiles
    /** Sets the user's picture (body {"imageUrl"}; "" removes it). */
    Observable<co.valmera.app.data.model.base.BaseResponseModel> updateProfileImage(String accessToken, JsonObject body, int userId);

    /** The profile's header and its tabs. */
    Observable<co.valmera.app.data.model.studentprofile.TabsResponseModel> fetchTabs(String accessToken, int userId);

    /** Sets a student active (1) or inactive (0). */
    Observable<co.valmera.app.data.model.base.BaseResponseModel> toggleActiveStatus(String accessToken, int studentId, int isActive);

    /** Deletes the users whose ids are given (comma-separated). */
    Observable<co.valmera.app.data.model.base.BaseResponseModel> deleteStudent(String accessToken, String userIds);

    /** The signed-in user's stored picture (key PREF_KEY_CURRENT_USER_IMG_URL). */
    void updateUserProfileImage(String imageUrl);

    /** The info tab (tabCategory) of a user's profile: its sections and their fields. */
    Observable<co.valmera.app.data.model.studentprofile.info.InfoResponseModel> getProfileInfo(String accessToken, int userId, int tabCategory);

    /** A tutor removes a parent from a student. */
    Observable<co.valmera.app.data.model.base.BaseResponseModel> deleteParent(String accessToken, int studentId, int parentId);

    /** The signed-in user's stored bio (key PREF_KEY_CURRENT_USER_BIO). */
    void setUserBio(String bio);

    /** Whether the signed-in user may edit profiles (key PREF_KEY_EDIT_ALLOWED). */
    void setProfileEditable(boolean editable);

    boolean isProfileEditable();

    /** Whether the info tab's hint is still to be shown to a tutor (key PREF_KEY_TO_SHOW_INFO_HINT). */
    boolean isV2PopupEnabled();

    void setV2PopupEnabled(boolean enabled);

    /** A tutor adds a parent {name, mobile, email} to a student, or with parentId edits one. */
    Observable<co.valmera.app.data.model.base.BaseResponseModel> addStudentParent(String accessToken, int studentId, JsonObject body);

    /** An OTP to the mobile or e-mail of the body, to confirm an edit of the profile. */
    Observable<co.valmera.app.data.model.login_signup_otp.GenerateOtp> generateIdentificationOtp(JsonObject body);

    /** Checks the OTP sent to the signed-in user's mobile {sessionId, otp, mobile}. */
    Observable<co.valmera.app.data.model.base.BaseResponseModel> verifyIdentity(String accessToken, JsonObject body);

    /** Checks the OTP sent to a new e-mail address {sessionId, otp, email, ...} and makes it the user's. */
    Observable<co.valmera.app.data.model.editProfile.VerifyOtpEmailResponseModel> updateVerifyEmail(String accessToken, JsonObject body);

    /** Saves an edited section of a user's profile {sectionId, fields: {key: value}}. */
    Observable<co.valmera.app.data.model.base.BaseResponseModel> updateProfileSection(String accessToken, int userId, JsonObject body);


    // notices
    /** A page of announcements of a batch (type 1) or a course (type 2), by entity id. */
    Observable<co.valmera.app.data.model.notices.history.NoticeHistoryModel> getNoticeHistory(String token, Integer entityId, int limit, int offset, String search, int type);

    /** Accepts or rejects (or, with toDelete 1, deletes) an announcement: body {toDelete, announcementId, accept}. */
    retrofit2.Call<co.valmera.app.data.model.base.BaseResponseModel> acceptRejectAnnouncement(String token, com.google.gson.JsonObject body);

    /** Sends a new announcement {description, entityType, entityIds, attachments, sendSMS}. */
    retrofit2.Call<co.valmera.app.data.model.base.BaseResponseModel> sendAnnouncement(String token, JsonObject body);

    /** Edits an announcement {announcementId, description, attachments, sendSMS, toDelete}. */
    retrofit2.Call<co.valmera.app.data.model.base.BaseResponseModel> updateAnnouncement(String token, JsonObject body);

    // survey
    /** The survey of this id, to answer (the start endpoint). */
    Observable<co.valmera.app.data.model.kycSurvey.SurveyResponseModel> getSurvey(String accessToken, String surveyId);

    /** The options that follow the chosen option of a multi-level dropdown question. */
    Observable<co.valmera.app.data.model.kycSurvey.MultiLevelDropDownModel> getSurveyOptions(String accessToken, String surveyId, String questionId, String optionId);

    Observable<co.valmera.app.data.model.base.BaseResponseModel> submitSurvey(String accessToken, String surveyId, JsonObject body);

    // chat
    Observable<co.valmera.app.data.model.chat.ChatContactApiModel> getChatContacts(String accessToken);

    /** Sends the answers of a customer feedback (feedback.FeedbackViewModel). */
    Observable<co.valmera.app.data.model.base.BaseResponseModel> submitCustomerFeedback(String accessToken, JsonObject body);

    // fees
    /** The payments tab (tabCategory) of a user's profile: the instalments due, upcoming and paid. */
    Observable<co.valmera.app.data.model.studentprofile.payments.PaymentsResponseModel> getProfilePayments(int userId, int tabCategory);

    /** Registers a made payment (amount, handlingFee, instalments, paymentTransactionId) for the student (null: the signed-in one). */
    Observable<co.valmera.app.data.model.base.BaseResponseModel> registerFeePayment(String accessToken, Integer studentId, JsonObject body);

    // study: folders, free study material, resources, YouTube links, the folder picker
    Observable<co.valmera.app.data.model.freeresources.TagsListModel> fetchTags(String accessToken, Integer isDefault, String batchCode, Integer batchFreeResource);

    Observable<co.valmera.app.data.model.freeresources.TagsListModel> getResourceTags(String accessToken, Integer isDefault, String batchCode, Integer batchFreeResource);

    Observable<co.valmera.app.data.model.base.BaseResponseModel> editFolder(String accessToken, int folderId, JsonObject body);

    Observable<co.valmera.app.data.model.base.BaseResponseModel> editFreeTestFolder(String accessToken, JsonObject body);

    Observable<co.valmera.app.data.model.base.BaseResponseModel> editBatchVideosFolder(String accessToken, String batchCode, int folderId, JsonObject body);

    Observable<co.valmera.app.data.model.base.BaseResponseModel> editFreeVideosFolder(String accessToken, int folderId, JsonObject body);

    Observable<co.valmera.app.data.model.base.BaseResponseModel> addFreeStudyFolder(String accessToken, String batchId, JsonObject body);

    Observable<co.valmera.app.data.model.base.BaseResponseModel> addBatchVideosFolder(String accessToken, String batchCode, JsonObject body);

    Observable<co.valmera.app.data.model.base.BaseResponseModel> addFreeVideosFolder(String accessToken, JsonObject body);

    Observable<co.valmera.app.data.model.base.BaseResponseModel> deleteFolder(String accessToken, JsonObject body);

    Observable<co.valmera.app.data.model.base.BaseResponseModel> deleteFolders(String accessToken, JsonObject body);

    Observable<co.valmera.app.data.model.base.BaseResponseModel> deleteVideoFolders(String accessToken, JsonObject body);

    Observable<co.valmera.app.data.model.base.BaseResponseModel> postStudyMaterial(String accessToken, String batchCode, JsonObject body);

    Observable<co.valmera.app.data.model.base.BaseResponseModel> renameAttachment(String accessToken, int attachmentId, JsonObject body);

    Observable<co.valmera.app.data.model.freeresources.MultilevelFolderResponse> getFolders(String accessToken, int folderId, JsonObject body);

    Observable<co.valmera.app.data.model.freeresources.FolderDetailModel> fetchFolderDetail(String accessToken, int folderId);

    Observable<co.valmera.app.data.model.base.BaseResponseModel> addDocuments(String accessToken, JsonObject body);

    Observable<co.valmera.app.data.model.base.BaseResponseModel> addAttachments(String accessToken, JsonObject body);

    Observable<co.valmera.app.data.model.base.BaseResponseModel> addAttachment(String accessToken, JsonObject body);

    Observable<co.valmera.app.data.model.base.BaseResponseModel> deleteDocuments(String accessToken, JsonObject body);

    Observable<co.valmera.app.data.model.base.BaseResponseModel> deleteAttachments(String accessToken, JsonObject body);

    Observable<co.valmera.app.data.model.base.BaseResponseModel> deleteAttachment(String accessToken, JsonObject body);

    Observable<co.valmera.app.data.model.resources.FreeResourceV2ApiModel> getFreeResources(String accessToken, int parentFolderId, JsonObject body);

    Observable<co.valmera.app.data.model.resources.FreeResourceV2ApiModel> getBatchResources(String accessToken, String batchCode, int parentFolderId, JsonObject body);

    Observable<co.valmera.app.data.model.resources.FreeResourceV2ApiModel> getStudentBatchResources(String accessToken, String batchCode, int parentFolderId, JsonObject body);

    Observable<co.valmera.app.data.model.base.BaseResponseModel> deleteFreeResources(String accessToken, JsonObject body);

    Observable<co.valmera.app.data.model.base.BaseResponseModel> renameBatchResource(String accessToken, int videoId, JsonObject body);

    Observable<co.valmera.app.data.model.base.BaseResponseModel> renameFreeResource(String accessToken, int videoId, JsonObject body);

    Observable<co.valmera.app.data.model.base.BaseResponseModel> updateResourceVisibility(String accessToken, String batchCode, int videoId, JsonObject body);

    Observable<co.valmera.app.data.model.base.BaseResponseModel> deleteBatchResourceFolders(String accessToken, String batchCode, JsonObject body);

    /** The signed-in user's permission to create (1) content, from the permission map (key "createPermission"). */
    int getCreatePermission();

    /** The signed-in user's permission to edit (1) content, from the permission map (key "editPermission"). */
    int getEditPermission();

    Observable<co.valmera.app.data.model.resources.AddBatchVideoResponseModel> addBatchVideo(String accessToken, com.google.gson.JsonObject body);

    Observable<co.valmera.app.data.model.resources.AddBatchVideoResponseModel> addResource(String accessToken, String batchCode, com.google.gson.JsonObject body);

    Observable<co.valmera.app.data.model.resources.YoutubeItemModel> getYoutubeDetails(String accessToken, com.google.gson.JsonObject body);

    Observable<co.valmera.app.data.model.liveClasses.GlobalFolderListResponseModel> getFolderList(String accessToken, String courseIds, Integer parentFolderId, String search, int limit, int offset);

    // notices: SMS notifications, SMS credits for coins, wallet
    Observable<co.valmera.app.data.model.base.BaseResponseModel> createNotification(String accessToken, JsonObject data);

    Observable<co.valmera.app.data.model.base.BaseResponseModel> editNotification(String accessToken, String id, JsonObject data);

    Observable<co.valmera.app.data.model.sms.SmsCountModel> getSmsCount(String accessToken, JsonObject body);

    Observable<co.valmera.app.data.model.bundlerecommendation.CartResponseModel> getCart(String accessToken, com.google.gson.JsonObject body);

    Observable<co.valmera.app.data.model.wallet.WalletBalanceResponseModel> getWalletBalance(String accessToken);

    /** The wallet order's status, answered on the calling thread (the polling loop calls it on IO). */
    retrofit2.Response<co.valmera.app.data.model.wallet.WalletOrderStatusModel> getOrderStatus(String accessToken, String orderId);

    Observable<co.valmera.app.data.model.base.BaseResponseModel> createWalletPayment(String accessToken, com.google.gson.JsonObject body);

    // freetests
    /** The tutor's free tests and test folders in a folder ("" the top level), a page sorted by sortBy. */
    Observable<co.valmera.app.data.model.freeresources.FreeTestResponseModel> getTutorFreeTests(String accessToken, String folderId, int limit, int offset, String search, String sortBy);

    /** The free tests a student may take in a folder. */
    Observable<co.valmera.app.data.model.freeresources.FreeTestResponseModel> getStudentFreeTests(String accessToken, String folderId, Integer studentId, int limit, int offset, String search, String sortBy);

    /** Changes a free test's fields (isRemoved true removes it). */
    Observable<co.valmera.app.data.model.base.BaseResponseModel> updateFreeTest(String accessToken, String testId, com.google.gson.JsonObject body);

    /** Changes a free test's attempts and times. */
    Observable<co.valmera.app.data.model.base.BaseResponseModel> editFreeTest(String accessToken, String testId, JsonObject body);

    /** Adds the chosen tests or folders to the free tests. */
    Observable<co.valmera.app.data.model.base.BaseResponseModel> saveFreeTest(String accessToken, JsonObject body);

    Observable<co.valmera.app.data.model.base.BaseResponseModel> deleteFreeTestFolders(String accessToken, com.google.gson.JsonObject body);

    /** The link a student opens to take a shared free test. */
    Observable<co.valmera.app.data.model.student.TestLinkModel> getFreeTestAttemptLink(String accessToken, String sharedTestId, Integer studentId);

    /** The tests and folders that may be imported, in a folder ("" the top level). */
    Observable<co.valmera.app.data.model.freeresources.FreeTestResponseModel> getImportTestList(String accessToken, String folderId, int limit, int offset, String search);

    /** A DIY batch's tests that may be imported. */
    Observable<co.valmera.app.data.model.freeresources.FreeTestResponseModel> getDiyBatchTestList(String accessToken, String folderId, int limit, int offset, String search, Integer isDiyBatch, Integer batchId);

    /** 1 when the organisation offers free tests, from the permission map (key "freeTests"). */
    int getFreeTestsEnabled();

    /** 1 when students may take tests, from the permission map (key "studentTests"). */
    int getStudentTestsEnabled();

    /** The signed-in user's permission to view (1) content, from the permission map (key "viewPermission"). */
    int getViewPermission();

    // store
    /** The store's course tabs (GalroRioPresenterImpl). */
    Observable<co.valmera.app.data.model.videostore.storetabs.TabsListModel> fetchTabs(String accessToken);

    /** A page of the store's courses: a tab's (type), or searched, sorted (id), filtered and by category (MelriNorPresenterImpl). */
    Observable<co.valmera.app.data.model.videostore.course.CourseListModel> fetchMelriNor(String accessToken, String search, String type, Integer id, String filterIds, String categoryIds, int limit, int offset);

    /** A store course's detail (CourseDetailPresenter). */
    Observable<co.valmera.app.data.model.videostore.course.GetCourseDetailModel> getCourseDetail(String accessToken, int courseId);

    /** Registers a course bought through the payment checkout: {courseId, paymentTransactionId, totalAmount} (CourseDetailPresenter). */
    Observable<co.valmera.app.data.model.videostore.overview.SubscribeCartResponseModel> purchaseCourse(String accessToken, com.google.gson.JsonObject body);

    /** The course count kept on the device (CourseDetailPresenter.getCourseCount). */
    int getCourseCount();

    /** Asks the graph endpoint whether a coupon code is the organisation's (coupon.CouponPresenterImpl). */
    Observable<co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel> executeGraphQuery(JsonObject body);

    // chat groups and messages
    /** Renames a conversation (app.chat.group.ChatGroupPresenter). */
    Observable<co.valmera.app.data.model.base.BaseResponseModel> updateConversation(String accessToken, JsonObject body, Integer tutorId, Integer userId);

    /** Lets a participant reply or not. */
    Observable<co.valmera.app.data.model.base.BaseResponseModel> switchReplyStatus(String accessToken, JsonObject body, Integer tutorId, Integer userId);

    /** Removes participants from a conversation. */
    Observable<co.valmera.app.data.model.base.BaseResponseModel> removeParticipant(String accessToken, JsonObject body, Integer tutorId, Integer userId);

    /** Makes a group conversation. */
    Observable<co.valmera.app.data.model.chat.CreateConversationResponse> createGroup(String accessToken, JsonObject body, Integer tutorId, Integer userId);

    /** The user's conversations (the chats page). */
    Observable<co.valmera.app.data.model.chatV2.ConversationModelV2> getConversations(String accessToken);

    /** The user the chat calls act for (sent as their tutorId): the signed-in user. */
    int getActingUserId();

    /** Sent as the chat calls' userId: the organisation, as ChatGroupPresenter sends it. */
    Integer getRequestSource();

    /** Adds (action 1) participants to a conversation (app.chat.recipients.ChatRecipientPresenter). */
    Observable<co.valmera.app.data.model.base.BaseResponseModel> addChatParticipants(String accessToken, com.google.gson.JsonObject body, Integer tutorId, Integer userId);

    // homework
    Observable<co.valmera.app.data.model.homework.AssignmentStudentModel> getSubmittedStudents(String accessToken, int homeworkId, int limit, int offset, String search, String status);

    Observable<co.valmera.app.data.model.base.BaseResponseModel> bulkApproveSubmissions(String accessToken, int homeworkId, JsonObject body);

    /** How many files a student may attach to one assignment. */
    int getMaxAttachmentCount();

    Observable<co.valmera.app.data.model.homework.AssignmentStudentDetailModel> getAssignmentDetail(String accessToken, int homeworkId, Integer studentId);

    Observable<co.valmera.app.data.model.base.BaseResponseModel> uploadAttachments(String accessToken, int assignmentId, com.google.gson.JsonObject body);

    Observable<co.valmera.app.data.model.base.BaseResponseModel> removeAttachments(String accessToken, int assignmentId, com.google.gson.JsonObject body);

    Observable<co.valmera.app.data.model.homework.HomeworkListModel> getTeacherHomeworks(String accessToken, int batchId, int limit, int offset, String search, String sortBy);

    /** The student whose homework a student sees: none sent, the signed-in student's own. */
    Integer getStudentBatchType();

    /** The student whose homework a parent sees: the chosen ward. */
    Integer getNonStudentBatchType();

    // live

    /** A page of the tutor's courses for a meeting class; selectedCourses is a JSON array of ids. */
    Observable<co.valmera.app.data.model.liveClasses.courseList.CourseListResponseModel> getIxbeVexList(String accessToken, String selectedCourses, int sortOrder, int limit, int offset, String search);

    /** Looks up a meeting link (body {"zoomUrl"}): the answer's message names its meeting. */
    Observable<co.valmera.app.data.model.base.BaseResponseModel> getZoomDetails(String accessToken, com.google.gson.JsonObject params);

    /** Joins a live session (100ms) with the join body (session, participant, user, org, app version). */
    Observable<co.valmera.app.data.model.hms.responseModel.JoinHMSSessionResponseModel> joinHms(String accessToken, JsonObject body);

    /** Joins a live session (v3) by its entity id, with the device. */
    Observable<co.valmera.app.data.model.hms.v3.JoinHmsSessionResponseV3> joinHmsV3(String accessToken, hmsrequest.JoinRequest body);

    /** The signed-in user's type, id and organisation and the access token, as the join calls name them. */
    default int userType() { return getUserType(); }

    default int userId() { return getUserId(); }

    default int orgId() { return getOrgId(); }

    default String authToken() { return getAuthToken(); }

    String getZoomAccessToken();

    void setZoomAccessToken(String token);

    String getZoomRefreshToken();

    void setZoomRefreshToken(String token);

    /** The running meeting class's session id, -1 when none. */
    int getZoomSessionId();

    void setZoomSessionId(int sessionId);

    // enquiries: adding one, assigning some to tutors (the list and the tutors are ApiService's)
    Observable<co.valmera.app.data.model.base.BaseResponseModel> addEnquiry(String accessToken, com.google.gson.JsonObject body, Integer tutorId);

    Observable<co.valmera.app.data.model.base.BaseResponseModel> assignEnquiries(String accessToken, com.google.gson.JsonObject body);

    // practice test paper
    /** Saves a batch's practice test (questions, marks, paper files). */
    Observable<co.valmera.app.data.model.tests.practiceTest.CreatedPracticeTestResponse> createPracticeTest(String accessToken, JsonObject body);

    Observable<co.valmera.app.data.model.tests.practiceTest.CreatedPracticeTestResponse> updatePracticeTest(String accessToken, int batchTestId, JsonObject body);

    // managing a course
    /** A course as its tutor manages it (GET v2/course/{id}); the server knows the organisation and user type from the token. */
    Observable<co.valmera.app.data.model.videostore.overview.GetOverviewModel> getOnlineBatchOverview(String accessToken, int orgId, int userType, int courseId, boolean storeEvent);

    /** The GST options a course may take. */
    Observable<co.valmera.app.data.model.base.TaxGstResponseModel> getTaxGstOptions(String accessToken);

    /** The store's categories (categoryId "" for all, "[id]" for one with its sub-categories). */
    Observable<co.valmera.app.data.model.videostore.categories.GetCategoriesModel> getCategories(String accessToken, int level, String categoryId);

    /** Saves an edited course (its price, validity plans, categories, GST). */
    Observable<co.valmera.app.data.model.base.BaseResponseModel> updateCourse(String accessToken, JsonObject body);

    /** Makes one of a course's instalment plans the active one ({courseId, activeInstallmentId}). */
    Observable<co.valmera.app.data.model.base.BaseResponseModel> setActiveInstallment(String accessToken, JsonObject body);

    /** Makes an instalment plan the active one ({courseId, activeInstallmentId}), as CallaTraPresenter names it. */
    Observable<co.valmera.app.data.model.base.BaseResponseModel> updateOrderStatusRequest(String accessToken, JsonObject body);

    /** A batch's tabs in the tutor's order. */
    Observable<co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings> getBatchTabOrder(String accessToken, String batchCode);

    /** A course's tabs in the tutor's order. */
    Observable<co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings> getBatchTabs(String accessToken, int courseId);

    /** The payment gateways of an organisation for a source (CallaTraPresenter names it updateOrderNote). */
    Observable<co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse> updateOrderNote(String accessToken, Integer orgId, String source);

    /** Adds a course to the cart with a gateway (the purchase payload). */
    Observable<co.valmera.app.data.model.bundlerecommendation.CartResponseModel> addOrderRequestV2(String accessToken, JsonObject body);

    /** Creates a course order (the order payload). */
    Observable<co.valmera.app.data.model.bundlerecommendation.CartResponseModel> addOrderRequest(String accessToken, JsonObject body);

    /** The signed payload of a cart order. */
    Observable<co.valmera.app.data.model.bundlerecommendation.SignedPayloadResponse> createOrder(String accessToken, JsonObject body);

    /** Subscribes to the courses of a paid cart. */
    Observable<co.valmera.app.data.model.videostore.overview.SubscribeCartResponseModel> subscribeCart(String accessToken, JsonObject body);

    /** Keeps the state (region) chosen for purchases. */
    void setDefaultState(String key, String name);

    /** Features a course or not ({courseId, status}). */
    Observable<co.valmera.app.data.model.base.BaseResponseModel> markFeaturedRequest(String accessToken, JsonObject body);

    /** Publishes a course or not ({courseId, status}). */
    Observable<co.valmera.app.data.model.videostore.overview.PublishUnpublishResponseModel> updateCourseStatus(String accessToken, JsonObject body);

    /** A shared course's resell permissions ({key: status}). */
    Observable<co.valmera.app.data.model.base.BaseResponseModel> updateResellPermissions(String accessToken, int courseId, JsonObject body);
    // marketing: posters and marketing videos
    /** Records a poster downloaded or shared (params {"posterId"}). */
    Observable<co.valmera.app.data.model.base.BaseResponseModel> submitPosterAction(String accessToken, JsonObject params);

    /** Deletes one of the tutor's marketing videos. */
    Observable<co.valmera.app.data.model.base.BaseResponseModel> deleteVideoTemplate(String accessToken, String videoId);

    /** A video template's form; the two last values go as its courseId and batchId. */
    Observable<co.valmera.app.data.model.grow.videos.GrowVideoTemplateFormModel> getEditTemplateForm(String accessToken, String templateId, String courseId, String batchId);

    Observable<co.valmera.app.data.model.grow.videos.GrowVideoTemplateFormModel> getTemplateForm(String accessToken, String templateId, String courseId, String batchId);

    /** Who a video can be sent to, of a type (batches, students). */
    Observable<co.valmera.app.data.model.notifications.NotificationRecipientsModel> getRecipients(String accessToken, String type);

    /** The signed-in user's access token, as the template presenter names it. */
    default String getUserToken() { return getAccessToken(); }

    /** Times the user played their video on this device (kept locally). */
    int getVideoViewCount(String videoId);

    void setVideoViewCount(String videoId, int count);
    // store2: recommending a course, paged filter options
    /** Recommends a course to students ({courseId, title, message, sendSMS, studentIds}); a null body sends an empty one. */
    Observable<co.valmera.app.data.model.base.BaseResponseModel> zalnoRia(String accessToken, com.google.gson.JsonObject body);

    /** A page of a screen's filter options (v2/course/filters). */
    Observable<fa.CourseFilterResponse> getGenericFilters(String accessToken, Integer typeId, String search, int offset, int limit, String screenName, Integer tabCategoryId);

    // store2: interest categories
    /** The organisation's interest categories under the parents given as "[id, ...]" ("[]": the top level). */
    Observable<co.valmera.app.data.model.chatV2.CategoryResponseModel> getCategories(String accessToken, String parentIds);

    /** Saves the user's chosen interest categories ({categoryIds}). */
    Observable<co.valmera.app.data.model.chatV2.CategoryPostResponseModel> submitCategories(String accessToken, JsonObject body);
    // course overview and checkout
    /** The access token as the overview presenter names it. */
    default String getToken() { return getAccessToken(); }

    /** The organisation as the overview presenter names it. */
    default int getInstituteId() { return getOrgId(); }

    /** A store course's overview (name, price, the user's like and purchase). */
    Observable<co.valmera.app.data.model.videostore.overview.GetOverviewModel> getOverview(String token, int instituteId, int userId, int courseId, boolean storeEvent, Integer bundlingId);

    /** The state (region) saved for purchases, null when none: the overview names it overviewStates. */
    co.valmera.app.data.model.videostore.overview.GetOverviewModel.States getStates();

    default co.valmera.app.data.model.videostore.overview.GetOverviewModel.States getOverviewStates() { return getStates(); }

    void saveSelectedState(String key, String name);

    String getCurrencyCode();

    String getCountry();

    /** Coupon queries on the graph endpoint (the query decides the answer). */
    Observable<co.valmera.app.data.model.videostore.overview.CourseCouponsModel> graphQuery(JsonObject body);

    Observable<co.valmera.app.data.model.videostore.overview.CourseCouponsModel> getCourseCoupons(JsonObject body);

    /** Apply or reverse a coupon (a graph mutation). */
    Observable<co.valmera.app.data.model.videostore.overview.CourseCouponApplyModel> mutateGraph(JsonObject body);

    Observable<co.valmera.app.data.model.videostore.overview.CourseMaxDiscountCouponModel> getMaxDiscount(JsonObject body);

    Observable<co.valmera.app.data.model.base.BaseResponseModel> logEvent(String token, JsonObject body);

    Observable<co.valmera.app.data.model.base.BaseResponseModel> startLiveClass(String token, int courseId, JsonObject params);

    Observable<co.valmera.app.data.model.base.BaseResponseModel> startAgoraLiveClass(String token, int courseId);

    Observable<co.valmera.app.data.model.base.BaseResponseModel> addCourseToLibrary(String token, JsonObject body);

    /** A page of the course's upcoming live classes (isLive 1: those running now). */
    Observable<co.valmera.app.data.model.videostore.overview.live.UpcomingListResponseModel> getUpcomingLives(String token, int courseId, int isLive, int limit, int offset);

    Observable<co.valmera.app.data.model.videostore.overview.LikeResponseModel> postLike(String token, JsonObject body);

    /** Offline downloads kept on the device: saved, removed, and the local id of a saved one (-1 when none). */
    void saveDownload(offline.course.OfflineDownload download);

    void removeDownload(String id);

    int getLocalId(String id);

    Observable<co.valmera.app.data.model.bundlerecommendation.CartResponseModel> createPaymentOrder(String token, JsonObject body);

    Observable<co.valmera.app.data.model.bundlerecommendation.SignedPayloadResponse> getSignedPayload(String token, JsonObject body);

    Observable<co.valmera.app.data.model.bundlerecommendation.CartResponseModel> createCheckoutCart(String token, JsonObject body);

    /** The organisation's payment gateways for a checkout (note: where it is paid from). */
    Observable<co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse> getGatewaysPayload(String token, Integer installmentId, String note);
    // cards: the home cards of a query, each card's data by its query and cache key (graph endpoint), the sub-categories a card submits
    io.reactivex.Observable<co.valmera.app.data.model.wellenia.cards.FetchCardsResponseModel> fetchHomeCards(JsonObject body);

    io.reactivex.Observable<co.valmera.app.data.model.wellenia.revampModels.ItemYourScheduleCardResponseModel> getItemYourScheduleCard(JsonObject body);

    /** Sends a card's sub-categories to the url its deeplink names. */
    io.reactivex.Observable<co.valmera.app.data.model.base.BaseResponseModel> submitSubCategories(String accessToken, String url, JsonObject body);

    /** How many cards the home last showed (the cached home cards). */
    int getCardCount();

    /** How many courses are downloaded for offline use. */
    int getDownloadCount();

    /** The home's sticky card query (buy-now card). */
    io.reactivex.Observable<co.valmera.app.data.model.wellenia.revampModels.DynamicCardCommonResponseModel> getWelleNia(String accessToken);

    io.reactivex.Observable<co.valmera.app.data.model.wellenia.CarouselEvents.CarouselEventsBaseResponseModel> getCarouselEventsCard(JsonObject body, String cacheKey);

    io.reactivex.Observable<co.valmera.app.data.model.wellenia.onboarding.OnboardingProcessModel> getOnboardingProgressCard(JsonObject body, String cacheKey);

    io.reactivex.Observable<co.valmera.app.data.model.wellenia.ShareCard.ShareCardBaseResponseModel> getSimpleCtaHeadingCard(JsonObject body, String cacheKey);

    io.reactivex.Observable<co.valmera.app.data.model.wellenia.inlineVideo.InlineVideoResponseModel> getInlineVideoCard(JsonObject body, String cacheKey);

    io.reactivex.Observable<co.valmera.app.data.model.wellenia.Feedback.FeedbackBaseResponseModel> getFeedbackStarCard(JsonObject body, String cacheKey);

    io.reactivex.Observable<co.valmera.app.data.model.wellenia.CourseListingCard.CourseListingCardBaseResponseModel> getCourseListingCard(JsonObject body, String cacheKey);

    io.reactivex.Observable<co.valmera.app.data.model.wellenia.TextList.TextListBaseResponseModel> getTextListCard(JsonObject body, String cacheKey);

    io.reactivex.Observable<co.valmera.app.data.model.wellenia.Fixed.FixedBaseResponseModel> getFixedCard(JsonObject body, String cacheKey);

    io.reactivex.Observable<co.valmera.app.data.model.wellenia.kycVideos.KycVideoCardResposeModel> getListingVideosCard(JsonObject body, String cacheKey);

    io.reactivex.Observable<co.valmera.app.data.model.wellenia.revampModels.DynamicCardCommonResponseModel> getDynamicCardCommon(JsonObject body, String cacheKey);

    io.reactivex.Observable<co.valmera.app.data.model.wellenia.safetynet.SafetyNetBaseResponseModel> getSafetyNetCard(JsonObject body, String cacheKey);

    io.reactivex.Observable<co.valmera.app.data.model.wellenia.ShareCard.ShareCardBaseResponseModel> getShareAppNewCard(JsonObject body, String cacheKey);

    io.reactivex.Observable<co.valmera.app.data.model.wellenia.carouselFeaturedNew.CarouselCardNewResponse> getCourseImageCarouselNewCard(JsonObject body, String cacheKey);

    io.reactivex.Observable<co.valmera.app.data.model.wellenia.FocusContent.FocusContentBaseResponseModel> getFocusContentCard(JsonObject body, String cacheKey);

    io.reactivex.Observable<co.valmera.app.data.model.wellenia.revampModels.DynamicScheduleCardResponseModel> getScheduleCard(JsonObject body, String cacheKey);

    io.reactivex.Observable<co.valmera.app.data.model.wellenia.ListingWithoutFilter.ListingWithoutFilterBaseResponseModel> getListingWithoutFilterCard(JsonObject body, String cacheKey);

    io.reactivex.Observable<co.valmera.app.data.model.wellenia.webview.WebViewBaseResponseModel> getWebViewCard(JsonObject body, String cacheKey);

    io.reactivex.Observable<co.valmera.app.data.model.wellenia.CarouselFeaturedCard.CarouselFeaturedCardBaseResponseModel> getCarouselFeaturedCard(JsonObject body, String cacheKey);

    io.reactivex.Observable<co.valmera.app.data.model.wellenia.purchaseCourse.PurchaseCourseResponseModel> getPurchaseCourseCard(JsonObject body, String cacheKey);

    io.reactivex.Observable<co.valmera.app.data.model.wellenia.StatsCard.StatsCardBaseResponseModel> getStatsCard(JsonObject body, String cacheKey);

    io.reactivex.Observable<co.valmera.app.data.model.wellenia.ezcred.EzCredCardResposeModel> getZenteLixCard(JsonObject body, String cacheKey);

    io.reactivex.Observable<co.valmera.app.data.model.wellenia.coursefeedback.CourseFeedbackBaseResponseModel> getCourseFeedbackCard(JsonObject body, String cacheKey);

    io.reactivex.Observable<co.valmera.app.data.model.wellenia.liveClasses.LiveClassesMainResponseModel> getLiveClassesCard(JsonObject body, String cacheKey);

    io.reactivex.Observable<co.valmera.app.data.model.wellenia.PaymentCarousel.PaymentCarouselBaseResponseModel> getPaymentCarouselCard(JsonObject body, String cacheKey);

    io.reactivex.Observable<co.valmera.app.data.model.wellenia.ShareCard.ShareCardBaseResponseModel> getShareCard(JsonObject body, String cacheKey);

    io.reactivex.Observable<co.valmera.app.data.model.wellenia.Info.InfoBaseResponseModel> getInfoCard(JsonObject body, String cacheKey);

    io.reactivex.Observable<co.valmera.app.data.model.wellenia.ActionCarousel.ActionCarouselBaseResponseModel> getActionCarouselCard(JsonObject body, String cacheKey);

    io.reactivex.Observable<co.valmera.app.data.model.wellenia.EmptyResource.EmptyResourceBaseResponseModel> getEmptyResourceCard(JsonObject body, String cacheKey);

    io.reactivex.Observable<co.valmera.app.data.model.wellenia.StaggeredText.StaggeredTextBaseResponseModel> getStaggeredTextCard(JsonObject body, String cacheKey);

    io.reactivex.Observable<co.valmera.app.data.model.wellenia.CarouselCardsWithText.CarouselCardsWithTextBaseResponseModel> getCarouselCardsWithTextCard(JsonObject body, String cacheKey);

    io.reactivex.Observable<co.valmera.app.data.model.wellenia.liveClasses.LiveClassesNewResponseModel> getLiveClassesNewCard(JsonObject body, String cacheKey);

    io.reactivex.Observable<co.valmera.app.data.model.wellenia.Continue.ContinueBaseResponseModel> getContinueCard(JsonObject body, String cacheKey);

    io.reactivex.Observable<co.valmera.app.data.model.wellenia.gamesListing.GamesCardResposeModel> getGamesListingCard(JsonObject body, String cacheKey);

    io.reactivex.Observable<co.valmera.app.data.model.wellenia.ContentCarousel.ContentCarouselBaseResponseModel> getBannerCarouselCard(JsonObject body, String cacheKey);

    io.reactivex.Observable<co.valmera.app.data.model.wellenia.statsTilesCards.StatsTilesResponseModel> getStatsTilesCard(JsonObject body, String cacheKey);
    // video
    /** A video's signed address (or its DRM manifest and licence) for the user: vid is its address, creatorId its content id. */
    Observable<co.valmera.app.data.model.jwplayer.JWSignatureData> getSignedUrl(int userId, String creatorId, String vid, boolean offlineDownload);

    /** The viewer's public address as the address service sees it (format: "json"). */
    Observable<com.google.gson.JsonObject> getIpAddress(String format);

    /** The organisation's flag for the YouTube player's speed control (1 shown). */
    Integer getFeatureFlag();


    /** Sends a YouTube video's watch time; blocks, so callers run it off the main thread. Throws when the server refuses it. */
    co.valmera.app.data.model.base.BaseResponseModel postYoutubeAnalytics(String accessToken, org.json.JSONObject body) throws java.io.IOException;

    /** The device's offline store (contents kept offline, per course). */
    offline.course.OfflineCourseStore getOfflineStore();

    /** Keeps a content for offline use (not yet downloaded) and counts it in its course. */
    void insertOfflineDownload(offline.course.OfflineDownload download);

    /** Drops a kept content (by its id) from the offline store. */
    void removeContent(String id);

    /** A course's kept contents in one download state (3: downloaded). */
    io.reactivex.Flowable<java.util.List<offline.course.OfflineDownload>> getCourseContents(String courseId, int downloadStatus);

    /** A content's download state in the offline store, 0 when it is not kept. */
    int getContentState(String id);

    /** Tells the server this device keeps a content {courseId, contentId, deviceName, contentType}. */
    Observable<co.valmera.app.data.model.base.BaseResponseModel> updateDownloadState(String accessToken, JsonObject body);

    /** The contents the server still lets the user keep offline. */
    Observable<co.valmera.app.data.model.offline.OfflineSyncResponse> getOfflineSyncData();

    // store2: a course's updates feed
    /** A page of the course's content updates with their counts. */
    Observable<co.valmera.app.data.model.videostore.contentupdates.GetCourseUpdatesModel> getCourseUpdates(String accessToken, int courseId, int limit, int offset);

    /** Accepts the course's pending content updates (the feed's status button). */
    Observable<co.valmera.app.data.model.base.BaseResponseModel> getStatus(String accessToken, int courseId);

    // Misc: the app language

    /** The app's language code: the one picked in the settings, else the organisation's default. */
    String getDefaultLanguage();
    // store3: a course's content list
    /** A page of a course's contents (folderId and isFreeContent null: all), searched by name; the user id names whose token is sent. */
    Observable<co.valmera.app.data.model.videostore.content.GetBatchContentModel> getContentBatch(int userId, Integer folderId, int limit, int offset, String search, Integer courseId, Integer isFreeContent);

    /** Confirms a paid order {orderId, paymentTransactionId, totalAmount, state, isCouponApplied}. */
    Observable<co.valmera.app.data.model.videostore.overview.SubscribeCartResponseModel> purchaseCourseOrder(int userId, JsonObject body);

    /** A content of the course was opened {courseId, contentId, deviceName, contentType}. */
    Observable<co.valmera.app.data.model.base.BaseResponseModel> postCourseEvent(int userId, JsonObject body);

    /** A content of a course's folder was opened {folderId, contentId, contentType}. */
    Observable<co.valmera.app.data.model.base.BaseResponseModel> postFolderEvent(int userId, int courseId, JsonObject body);

    // marketing: a video made from a template
    /** Makes a marketing video {templateId, videoName, variables: [{fieldTitle, text}], scenes}. */
    Observable<co.valmera.app.data.model.grow.videos.CreateVideoTemplateResponseModel> createMarketingVideo(String accessToken, JsonObject body);
    // bundles and course / store categories
    /** The course's recommended bundle: it and the courses recommended with it that the user does not own. */
    Observable<co.valmera.app.data.model.bundlerecommendation.BaseBundleModel> getBundleCourse(String accessToken, String courseId);

    /** An order for a bundle's courses {courseList, currentAmount, couponCode, isCouponApplied, ...}. */
    Observable<co.valmera.app.data.model.bundlerecommendation.CartResponseModel> buyBundle(String accessToken, JsonObject body);

    /** Adds sub-categories {parentId, subcategoryList: [names]} to a course category; answers its sub-categories. */
    Observable<co.valmera.app.data.model.base.NameIdModel> createSubCategory(String accessToken, com.google.gson.JsonObject body);

    /** The store's categories of a tab (tabCategoryId), for the signed-in user (userId names whose token is sent). */
    Observable<co.valmera.app.data.model.videostore.categories.GetCategoryResponseModel> getCategory(int userId, int tabCategoryId);

    /** The signed-in user's id (getUserId). */
    default int getLoggedInUserId() { return getUserId(); }

    /** Adds a resource tag {name}; answers the tag made. */
    Observable<co.valmera.app.data.model.freeresources.NewAddedTagModel> addCategory(String accessToken, JsonObject body);
    // profile tabs: payments, a student's batches, EMI schemes
    /** Asks the EMI partner to start an EMI for an instalment {instalmentId}. */
    Observable<co.valmera.app.data.model.payments.zentelix.CreateLeadResponse> createZenteLixLead(String accessToken, JsonObject body);

    /** The student (studentId) asks to join the batch of batchCode. */
    Observable<co.valmera.app.data.model.base.BaseResponseModel> moveStudentToBatch(String accessToken, String batchCode, int studentId);

    /** The tutor's batches in which they hold the permission (filter), of a batch type. */
    Observable<co.valmera.app.data.model.batch.list.BatchBaseListModel> getBatchList(String accessToken, String permission, int batchType);

    /** The profile's batches tab (tabCategory) of userId: each batch with the student's attendance. */
    Observable<co.valmera.app.data.model.studentprofile.TabListResponseDataModel<co.valmera.app.data.model.studentprofile.batch.BatchProgressModel>> getBatchProgress(String accessToken, int userId, int tabCategory);

    /** Sets a student's state in a batch {batchCode, studentId, isActive}. */
    Observable<co.valmera.app.data.model.base.BaseResponseModel> updateStudentStatus(String accessToken, JsonObject body);

    /** Adds a student {name, mobile, email, countryExt} to the batches of batchCodeColl. */
    Observable<co.valmera.app.data.model.base.BaseResponseModel> addStudentToBatch(String accessToken, JsonObject body);
    // results: a batch test's marks
    /** The tests of a batch, for its tutor. */
    Observable<co.valmera.app.data.model.tests.BatchTestModel> getTutorBatchTests(String batchCode);

    /** A page of a batch test's marks with the test's stats; sortByName (set) sorts by name, else best first. */
    Observable<co.valmera.app.data.model.tests.stats.BatchStatsModel> getBatchStats(int batchTestId, int limit, int offset, String sortByName);

    /** Saves students' marks {batchTestId, students: [{studentId, marks, isPresent}]}. */
    Observable<co.valmera.app.data.model.base.BaseResponseModel> updateBatchTestStats(JsonObject body);
    // live room: the room's events, chat, metadata and polls of a live session; the chat intro seen once
    /** The room's events after the seq [after]: {data: {messages, participants, meta, polls, ended}}. */
    Observable<JsonObject> getLiveRoomEvents(String accessToken, int sessionId, int after);

    /** Sends a chat message {message, isPrivate}; the answer is the room's events as getLiveRoomEvents gives them. */
    Observable<JsonObject> postLiveRoomMessage(String accessToken, int sessionId, JsonObject body);

    /** Changes the room's metadata {pin, blocked, pc, hr, chat} (the session's tutor). */
    Observable<JsonObject> updateLiveRoomMeta(String accessToken, int sessionId, JsonObject body);

    /** Starts a poll {question, optionCount, correctAnswer, duration} (the session's tutor). */
    Observable<JsonObject> createLivePoll(String accessToken, int sessionId, JsonObject body);

    /** Answers a poll {option}. */
    Observable<JsonObject> answerLivePoll(String accessToken, int sessionId, int pollId, JsonObject body);

    /** Ends the live session for everyone (its tutor). */
    Observable<co.valmera.app.data.model.liveClasses.EndLiveClassResponseModel> endLiveSession(String accessToken, int sessionId);

    boolean isChatIntroShown();

    void setChatIntroShown(boolean shown);
    // appwide: the timetable by weekday
    /** The batch's weekly classes of one weekday (1 Sunday to 7 Saturday). */
    Observable<co.valmera.app.data.model.batch.batchtiming.BatchTimingModel> getBatchTimings(int userId, int batchId, int day);

    /** Removes a class of a batch. */
    Observable<co.valmera.app.data.model.base.BaseResponseModel> deleteClass(int userId, int classId);
    // live room remainders: stats, trial course, call back
    /** Whether the live session is kept active on the device (the stats show a student WebRTC's then). */
    boolean isSessionActive();
}
