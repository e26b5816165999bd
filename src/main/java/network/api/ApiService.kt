/*
 * Declares the app's server API as a Retrofit interface. Each abstract method describes one HTTP
 * request, and Retrofit builds the implementation, which fills in the method, path, headers, query
 * and body from the arguments and decodes the reply into the named model. Callers pass a token
 * string that goes into a header: mostly x-access-token, x-wl-access-token on the tutor/api and
 * student/api paths, x-cms-access-token on the test player paths and x-session-token for event
 * capture. Ids go into the path or query, and the body is usually a Gson JsonObject. Results
 * arrive as a cold RxJava Observable, a Call, a suspend Response or LiveData, depending on the
 * method. The interface holds no state, and it enforces no order between calls.
 */
package network.api

import androidx.lifecycle.LiveData

import co.valmera.app.data.model.antmedia.TrialClassDeeplinkResponseModel;
import co.valmera.app.data.model.antmedia.createSessionRM.CreateOVLiveSessionResponseModel;
import co.valmera.app.data.model.antmedia.getExistingSession.GetExistingSessionResponseModel;
import co.valmera.app.data.model.antmedia.getExistingSession.GetExistingSessionV3ResponseModel;
import co.valmera.app.data.model.attendance.GetAttendanceModel;
import co.valmera.app.data.model.attendance.StudentAttendanceModel;
import co.valmera.app.data.model.base.ActiveSurveysResponseModel;
import co.valmera.app.data.model.base.AddCoownerResponseV2;
import co.valmera.app.data.model.base.AuthTokenModel;
import co.valmera.app.data.model.base.BaseResponseModel;
import co.valmera.app.data.model.base.ForceUpdateModel;
import co.valmera.app.data.model.base.NameIdModel;
import co.valmera.app.data.model.base.NameIdModelV1;
import co.valmera.app.data.model.base.SessionResponseModel;
import co.valmera.app.data.model.base.TaxGstResponseModel;
import co.valmera.app.data.model.batch.batchtiming.BatchTimingModel;
import co.valmera.app.data.model.batch.list.BatchBaseListModel;
import co.valmera.app.data.model.batch.list.BatchDetailResponseModel;
import co.valmera.app.data.model.batch.list.BatchList;
import co.valmera.app.data.model.batch.list.BatchListModel;
import co.valmera.app.data.model.batch.list.GetBatchesModel;
import co.valmera.app.data.model.batch.list.ResourceStatusResponseModel;
import co.valmera.app.data.model.batch.list.TotalBatchesModel;
import co.valmera.app.data.model.batch.settings.BatchSettingsModel;
import co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings;
import co.valmera.app.data.model.batchV2.ArchiveBatchesResponse;
import co.valmera.app.data.model.batchV2.BatchesListingModel;
import co.valmera.app.data.model.bundlerecommendation.BaseBundleModel;
import co.valmera.app.data.model.bundlerecommendation.CartResponseModel;
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse;
import co.valmera.app.data.model.bundlerecommendation.SignedPayloadResponse;
import co.valmera.app.data.model.callnhelp.CallbackRequestResponse;
import co.valmera.app.data.model.callnhelp.PremiumTutorsList;
import co.valmera.app.data.model.caretaker.GetCaretakersModel;
import co.valmera.app.data.model.caretaker.GetTutorsModel;
import co.valmera.app.data.model.chat.ChatContactApiModel;
import co.valmera.app.data.model.chat.CreateConversationResponse;
import co.valmera.app.data.model.chatV2.CategoryPostResponseModel;
import co.valmera.app.data.model.chatV2.CategoryResponseModel;
import co.valmera.app.data.model.chatV2.ChatUsersResponseModel;
import co.valmera.app.data.model.chatV2.ConversationMessagesResponse;
import co.valmera.app.data.model.chatV2.ConversationModelV2;
import co.valmera.app.data.model.chatV2.ConversationResponse;
import co.valmera.app.data.model.chatV2.ParticipantsResponseModel;
import co.valmera.app.data.model.chatV2.ReportAbusiveChat;
import co.valmera.app.data.model.chatV2.ReportConversationModel;
import co.valmera.app.data.model.chatV2.TutorListResponseModel;
import co.valmera.app.data.model.chatV2.filters.FiltersData;
import co.valmera.app.data.model.cms.solutions.TestSolutionResponse;
import co.valmera.app.data.model.cms.submit.SubmitTestResponse;
import co.valmera.app.data.model.cms.test.TestGetResponse;
import co.valmera.app.data.model.cms.test.TestInstructionsResponse;
import co.valmera.app.data.model.common.InAppRoadblockResponseModel;
import co.valmera.app.data.model.counselling.CounsellingModel;
import co.valmera.app.data.model.credit.CreditInfoModel;
import co.valmera.app.data.model.credit.CreditsModel;
import co.valmera.app.data.model.credit.RechargeHeaderData;
import co.valmera.app.data.model.credit.SmsRechargeResponseModel;
import co.valmera.app.data.model.dynamicStore.FetchStoreTabsResponseModel;
import co.valmera.app.data.model.wellenia.ActionCarousel.ActionCarouselBaseResponseModel;
import co.valmera.app.data.model.wellenia.CarouselCardsWithText.CarouselCardsWithTextBaseResponseModel;
import co.valmera.app.data.model.wellenia.CarouselEvents.CarouselEventsBaseResponseModel;
import co.valmera.app.data.model.wellenia.CarouselFeaturedCard.CarouselFeaturedCardBaseResponseModel;
import co.valmera.app.data.model.wellenia.ContentCarousel.ContentCarouselBaseResponseModel;
import co.valmera.app.data.model.wellenia.Continue.ContinueBaseResponseModel;
import co.valmera.app.data.model.wellenia.CourseListingCard.CourseListingCardBaseResponseModel;
import co.valmera.app.data.model.wellenia.EmptyResource.EmptyResourceBaseResponseModel;
import co.valmera.app.data.model.wellenia.Feedback.FeedbackBaseResponseModel;
import co.valmera.app.data.model.wellenia.Fixed.FixedBaseResponseModel;
import co.valmera.app.data.model.wellenia.FocusContent.FocusContentBaseResponseModel;
import co.valmera.app.data.model.wellenia.Info.InfoBaseResponseModel;
import co.valmera.app.data.model.wellenia.ListingWithoutFilter.ListingWithoutFilterBaseResponseModel;
import co.valmera.app.data.model.wellenia.PaymentCarousel.PaymentCarouselBaseResponseModel;
import co.valmera.app.data.model.wellenia.ShareCard.ShareCardBaseResponseModel;
import co.valmera.app.data.model.wellenia.StaggeredText.StaggeredTextBaseResponseModel;
import co.valmera.app.data.model.wellenia.StatsCard.StatsCardBaseResponseModel;
import co.valmera.app.data.model.wellenia.TextList.TextListBaseResponseModel;
import co.valmera.app.data.model.wellenia.cards.FetchCardsResponseModel;
import co.valmera.app.data.model.wellenia.carouselFeaturedNew.CarouselCardNewResponse;
import co.valmera.app.data.model.wellenia.courseIn.CategoryDataModel;
import co.valmera.app.data.model.wellenia.coursefeedback.CourseFeedbackBaseResponseModel;
import co.valmera.app.data.model.wellenia.ezcred.EzCredCardResposeModel;
import co.valmera.app.data.model.wellenia.gamesListing.GamesCardResposeModel;
import co.valmera.app.data.model.wellenia.inlineVideo.InlineVideoResponseModel;
import co.valmera.app.data.model.wellenia.kycVideos.KycVideoCardResposeModel;
import co.valmera.app.data.model.wellenia.liveClasses.LiveClassesMainResponseModel;
import co.valmera.app.data.model.wellenia.liveClasses.LiveClassesNewResponseModel;
import co.valmera.app.data.model.wellenia.onboarding.OnboardingProcessModel;
import co.valmera.app.data.model.wellenia.purchaseCourse.PurchaseCourseResponseModel;
import co.valmera.app.data.model.wellenia.revampModels.DynamicCardCommonResponseModel;
import co.valmera.app.data.model.wellenia.revampModels.DynamicScheduleCardResponseModel;
import co.valmera.app.data.model.wellenia.revampModels.ItemYourScheduleCardResponseModel;
import co.valmera.app.data.model.wellenia.safetynet.SafetyNetBaseResponseModel;
import co.valmera.app.data.model.wellenia.statsTilesCards.StatsTilesResponseModel;
import co.valmera.app.data.model.wellenia.webview.WebViewBaseResponseModel;
import co.valmera.app.data.model.editProfile.TermsAndConditionResponseModel;
import co.valmera.app.data.model.editProfile.VerifyEmailResponseModel;
import co.valmera.app.data.model.editProfile.VerifyOtpEmailResponseModel;
import co.valmera.app.data.model.enquiry.EnquiryHistoryList;
import co.valmera.app.data.model.enquiry.EnquiryListActivityModel;
import co.valmera.app.data.model.enquiry.EnquiryListModel;
import co.valmera.app.data.model.enquiry.GetTutorResponse;
import co.valmera.app.data.model.feedback.CustomerFeedbackResponseModel;
import co.valmera.app.data.model.freeresources.FolderDetailModel;
import co.valmera.app.data.model.freeresources.FreeTestResponseModel;
import co.valmera.app.data.model.freeresources.MultilevelFolderResponse;
import co.valmera.app.data.model.freeresources.NewAddedTagModel;
import co.valmera.app.data.model.freeresources.TagsListModel;
import co.valmera.app.data.model.gradingSetting.GradeResponse;
import co.valmera.app.data.model.grow.common.PosterFilterTagsResponseModel;
import co.valmera.app.data.model.grow.posters.PostersModel;
import co.valmera.app.data.model.grow.videos.CreateVideoTemplateResponseModel;
import co.valmera.app.data.model.grow.videos.GrowVideoTemplateFormModel;
import co.valmera.app.data.model.grow.videos.MyVideosTemplatesModel;
import co.valmera.app.data.model.grow.videos.VideoCollateralFiltersResponse;
import co.valmera.app.data.model.grow.videos.VideoTemplates;
import co.valmera.app.data.model.hms.responseModel.HmsStreamUrlResponse;
import co.valmera.app.data.model.hms.responseModel.HybridSessionStudentCount;
import co.valmera.app.data.model.hms.responseModel.JoinHMSSessionResponseModel;
import co.valmera.app.data.model.hms.v3.JoinHmsSessionResponseV3;
import co.valmera.app.data.model.homework.AssignmentDetailModel;
import co.valmera.app.data.model.homework.AssignmentStudentDetailModel;
import co.valmera.app.data.model.homework.AssignmentStudentModel;
import co.valmera.app.data.model.homework.CreateHomeworkResponseModel;
import co.valmera.app.data.model.homework.HomeworkListModel;
import co.valmera.app.data.model.jwplayer.JWSignatureData;
import co.valmera.app.data.model.jwplayer.QuariVikResponse;
import co.valmera.app.data.model.kycSurvey.MultiLevelDropDownModel;
import co.valmera.app.data.model.kycSurvey.SurveyResponseModel;
import co.valmera.app.data.model.leaderboard.LeaderboardResponse;
import co.valmera.app.data.model.liveClasses.CreateLiveSessionResponseModel;
import co.valmera.app.data.model.liveClasses.EndLiveClassResponseModel;
import co.valmera.app.data.model.liveClasses.GetLiveSessionDetailsResponse;
import co.valmera.app.data.model.liveClasses.GetLiveSessionV3Response;
import co.valmera.app.data.model.liveClasses.GlobalFolderListResponseModel;
import co.valmera.app.data.model.liveClasses.LiveAssigneeResponseModel;
import co.valmera.app.data.model.liveClasses.LiveClassInfoResponseModel;
import co.valmera.app.data.model.liveClasses.LiveClassListingResponseModel;
import co.valmera.app.data.model.liveClasses.LiveDataResponseModel;
import co.valmera.app.data.model.liveClasses.LiveSessionCourseDetails;
import co.valmera.app.data.model.liveClasses.LiveStreamResponseModel;
import co.valmera.app.data.model.liveClasses.courseList.CourseListResponseModel;
import co.valmera.app.data.model.login_signup_otp.GenerateOtp;
import co.valmera.app.data.model.login_signup_otp.OrgDetailsResponse;
import co.valmera.app.data.model.login_signup_otp.UserDetailsAPIResponse;
import co.valmera.app.data.model.notices.history.NoticeHistoryModel;
import co.valmera.app.data.model.notifications.NotificationRecipientsModel;
import co.valmera.app.data.model.notifications.NotificationResponseModel;
import co.valmera.app.data.model.notifications.landing.LandingScreenBaseResponseModel;
import co.valmera.app.data.model.offline.OfflineActivityResponse;
import co.valmera.app.data.model.parent.searchstudent.SearchStudentModel;
import co.valmera.app.data.model.payments.SendReminderModel;
import co.valmera.app.data.model.payments.TutorBankDetailsModel;
import co.valmera.app.data.model.payments.zentelix.CreateLeadResponse;
import co.valmera.app.data.model.payments.zentelix.ZenteLixSchemesResponse;
import co.valmera.app.data.model.payments.feerecord.FeeRecordModel;
import co.valmera.app.data.model.payments.settings.FeeSettingsModel;
import co.valmera.app.data.model.payments.structure.FeeStructureModel;
import co.valmera.app.data.model.payments.structure.FeeStructurePostModel;
import co.valmera.app.data.model.payments.studentpayments.StudentSummaryModel;
import co.valmera.app.data.model.payments.transactions.FeeTransactionModel;
import co.valmera.app.data.model.payments.transactions.PaidSummaryModel;
import co.valmera.app.data.model.payments.transactions.UnpaidSummaryModel;
import co.valmera.app.data.model.payments.transactions.UpcomingSummaryModel;
import co.valmera.app.data.model.resources.AddBatchVideoResponseModel;
import co.valmera.app.data.model.resources.FreeResourceV2ApiModel;
import co.valmera.app.data.model.resources.YoutubeItemModel;
import co.valmera.app.data.model.reviewer.ReviewerResponseModel;
import co.valmera.app.data.model.s3Upload.UploadResponseModel;
import co.valmera.app.data.model.s3Upload.UploadResponseModelProfile;
import co.valmera.app.data.model.safetynet.DeviceAttestationResponse;
import co.valmera.app.data.model.safetynet.SafetynetData;
import co.valmera.app.data.model.signups.AllStudentsResponse;
import co.valmera.app.data.model.signups.MaskedUserResponseModel;
import co.valmera.app.data.model.signups.SignUpsModel;
import co.valmera.app.data.model.sms.SmsCountModel;
import co.valmera.app.data.model.sms.SmsDetailsModel;
import co.valmera.app.data.model.splash.OrgSettingsResponse;
import co.valmera.app.data.model.student.AddStudentErrorModel;
import co.valmera.app.data.model.student.TestLinkModel;
import co.valmera.app.data.model.student.dashboard.StudentBatchTestModel;
import co.valmera.app.data.model.student.dashboard.StudentDashboardModel;
import co.valmera.app.data.model.studentlist.StudentListModel;
import co.valmera.app.data.model.studentlist.StudentsArrayModel;
import co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel;
import co.valmera.app.data.model.studentprofile.TabListResponseDataModel;
import co.valmera.app.data.model.studentprofile.TabsResponseModel;
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel;
import co.valmera.app.data.model.studentprofile.course.CoursesTabResponse;
import co.valmera.app.data.model.studentprofile.info.InfoResponseModel;
import co.valmera.app.data.model.studentprofile.payments.PaymentsResponseModel;
import co.valmera.app.data.model.studentprofile.performance.PerformanceResponseModel;
import co.valmera.app.data.model.tabs.BottomTabsResponse;
import co.valmera.app.data.model.tests.BatchTestModel;
import co.valmera.app.data.model.tests.CreateTestOkModel;
import co.valmera.app.data.model.tests.TopicsModel;
import co.valmera.app.data.model.tests.practiceTest.CreatedPracticeTestResponse;
import co.valmera.app.data.model.tests.stats.BatchStatsModel;
import co.valmera.app.data.model.tests.student.StudentTestStatsModelv2;
import co.valmera.app.data.model.tests.subjectiveTest.SubmitTestResponseModel;
import co.valmera.app.data.model.timetable.TimetableEventModel;
import co.valmera.app.data.model.tutorStudentdetails.StudentDetailsModel;
import co.valmera.app.data.model.tutordashboard.AddFacultyContactsModel;
import co.valmera.app.data.model.tutordashboard.TutorDashboardModel;
import co.valmera.app.data.model.user.DeleteUserApiModel;
import co.valmera.app.data.model.util.BlockedPackagesResponseModel;
import co.valmera.app.data.model.videostore.categories.GetCategoriesModel;
import co.valmera.app.data.model.videostore.categories.GetCategoryResponseModel;
import co.valmera.app.data.model.videostore.content.GetBatchContentModel;
import co.valmera.app.data.model.videostore.contentupdates.GetCourseUpdatesModel;
import co.valmera.app.data.model.videostore.course.CourseListModel;
import co.valmera.app.data.model.videostore.course.GetCourseDetailModel;
import co.valmera.app.data.model.videostore.overview.CourseCouponApplyModel;
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel;
import co.valmera.app.data.model.videostore.overview.CourseMaxDiscountCouponModel;
import co.valmera.app.data.model.videostore.overview.GetOverviewModel;
import co.valmera.app.data.model.videostore.overview.LikeResponseModel;
import co.valmera.app.data.model.videostore.overview.PublishUnpublishResponseModel;
import co.valmera.app.data.model.videostore.overview.SubscribeCartResponseModel;
import co.valmera.app.data.model.videostore.overview.faculty.AllFacultiesResponseModel;
import co.valmera.app.data.model.videostore.overview.faculty.FacultyAddedResponseModel;
import co.valmera.app.data.model.videostore.overview.live.UpcomingListResponseModel;
import co.valmera.app.data.model.videostore.zalnoRia.RecommendUserResponseModel;
import co.valmera.app.data.model.videostore.storetabs.TabsListModel;
import co.valmera.app.data.model.wallet.WalletBalanceResponseModel;
import co.valmera.app.data.model.wallet.WalletOrderStatusModel;
import co.valmera.app.data.model.wallet.WalletTransactionsResponseModel;
import co.valmera.app.data.model.zoomAuth.ZoomAuthAccessResponse;
import co.valmera.app.data.model.zoomAuth.ZoomLiveBatchesModel;
import co.valmera.app.data.model.zoomAuth.ZoomResponse;
import co.valmera.app.ui.common.videostore.batchdetail.overview.AddShipmentAddressModel;
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel;
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponHistoryBaseModel;
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponListingBaseModel;
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponRedemptionBaseModel;
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponStudentBaseModel;

import co.valmera.app.utils.AppConstants;

import e5.OrgConfig;

import fa.CourseFilterResponse;

import f5.ApiResource;

import md.ApiResponse;
import md.CouponDetailResponse;
import md.GraphApiResponse;

import io.reactivex.Observable

import com.google.gson.JsonElement
import com.google.gson.JsonObject;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import student2.StudentListResponse;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import app.videostore.overview.ShipmentAddressResponse;
import app.videostore.overview.StudentAddressResponse;

import ab.SessionRequest;
import ab.SessionIdRequest;
import hmsrequest.JoinRequest as JoinSessionRequest;
import ab.StartSessionRequest;

import ye.FeeRecordResponse;

interface ApiService {

    /**
     * Creates a session from a typed SessionRequest body, which the registered converter
     * serialises instead of a hand-built JsonObject. updateMmSession sends the same body type to
     * the same path with PATCH and decodes the same model. Only the HTTP method tells the two
     * apart on the wire.
     */
    @POST("/mm/v3/session")
    fun createMmSession(
        @Header("x-access-token") accessToken: String,
        @Body body: SessionRequest
    ): Observable<CreateLiveSessionResponseModel>

    /**
     * The body type is hmsrequest.JoinRequest, imported under the alias JoinSessionRequest.
     * Nothing is sent until the Observable is subscribed. Each new subscription sends the join
     * request again, so subscribing twice posts it twice.
     */
    @POST("/mm/v3/session/join")
    fun joinMmSession(
        @Header("x-access-token") accessToken: String,
        @Body body: JoinSessionRequest
    ): Observable<JoinHmsSessionResponseV3>

    /**
     * Decodes the reply as GetLiveSessionDetailsResponse, the same model getLiveSessionDetails
     * reads from v2/live/classes, so both replies are read through one type.
     */
    @POST("/mm/v3/session/start")
    fun startMmSession(
        @Header("x-access-token") accessToken: String,
        @Body body: StartSessionRequest
    ): Observable<GetLiveSessionDetailsResponse>


    @HTTP(method = "DELETE", path = "/mm/v3/session", hasBody = true)
    fun deleteMmSession(
        @Header("x-access-token") accessToken: String,
        @Body body: SessionIdRequest
    ): Observable<BaseResponseModel>


    /**
     * The session is named only by the SessionIdRequest body. The reply model
     * EndLiveClassResponseModel is shared with endLiveSession on the v2/live path.
     */
    @POST("/mm/v3/session/end")
    fun endMmSession(
        @Header("x-access-token") accessToken: String,
        @Body body: SessionIdRequest
    ): Observable<EndLiveClassResponseModel>

    /**
     * Every query is nullable, and Retrofit drops the null ones. sessionId 12 with the other two
     * null gives /mm/v3/session?sessionId=12, and all three null give the bare path.
     * getMmSessionV3 and getMmExistingSession send exactly this request and differ only in the
     * model the reply is decoded into.
     */
    @GET("/mm/v3/session")
    fun getMmSession(
        @Header("x-access-token") accessToken: String,@Query("sessionId") sessionId: Int?,@Query("entityType") entityType: String?,@Query("entityId") entityId: Int?
    ):Observable<LiveDataResponseModel>

    /**
     * A suspend function returning Response does not throw on an HTTP error status. The caller
     * must check isSuccessful or code(); only transport failures such as an IOException reach it
     * as exceptions. The body is an open JsonObject, so the caller decides which fields are sent.
     */
    @PATCH("/mm/v3/session/updateMetadata")
    suspend fun updateMmSessionMetadata(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Response<BaseResponseModel>

    /**
     * Same path and body type as createMmSession, sent with PATCH, and decoded into the same
     * CreateLiveSessionResponseModel.
     */
    @PATCH("/mm/v3/session")
    fun updateMmSession(
        @Header("x-access-token") accessToken: String,
        @Body body: SessionRequest
    ): Observable<CreateLiveSessionResponseModel>

    /**
     * The same request as getMmSession. Choosing this method only chooses GetLiveSessionV3Response
     * as the decoded type.
     */
    @GET("/mm/v3/session")
    fun getMmSessionV3(
        @Header("x-access-token") accessToken: String,
        @Query("sessionId") sessionId: Int?, @Query("entityType") entityType: String?, @Query("entityId") entityId: Int?
    ): Observable<GetLiveSessionV3Response>

    @POST("/mm/v3/session/forceEnd")
    fun forceEndMmSession(
        @Header("x-access-token") accessToken: String,
    ): Observable<BaseResponseModel>

    /**
     * Unlike the other mm/v3 paths, this one has no leading slash, so it is appended to the base
     * URL's path rather than its root. The two forms give the same URL only when the base URL has
     * no path. sessionId is a non-null Int and is always sent.
     */
    @DELETE("mm/v3/video")
    fun deleteVideoSession(
        @Header("x-access-token") accessToken: String,
        @Query("sessionId") sessionId: Int,
    ): Observable<BaseResponseModel>

    /**
     * A third decoded model for the GET that getMmSession sends; null arguments are omitted in the
     * same way.
     */
    @GET("/mm/v3/session")
    fun getMmExistingSession(
        @Header("x-access-token") accessToken: String,
        @Query("sessionId") sessionId: Int?, @Query("entityType") entityType: String?, @Query("entityId") entityId: Int?
    ): Observable<GetExistingSessionV3ResponseModel>

    /**
     * The level=1 written into the path is kept, and categoryId is appended after it. Category "7"
     * gives v2/course/categoryList/get?level=1&categoryId=7, and null gives ...get?level=1. This
     * matches getCategoryList with level 1.
     */
    @GET("v2/course/categoryList/get?level=1")
    fun getCategoryListLevelOne(
        @Header("x-access-token") accessToken: String,
        @Query("categoryId") categoryId: String?
    ): Observable<GetCategoriesModel>

    /**
     * Here level is a query argument. A null level leaves it out, so the server then gets no level
     * at all rather than level 1 as in getCategoryListLevelOne.
     */
    @GET("v2/course/categoryList/get")
    fun getCategoryList(
        @Header("x-access-token") accessToken: String,
        @Query("level") level: Int?,
        @Query("categoryId") categoryId: String?
    ): Observable<GetCategoriesModel>

    @HTTP(method = "DELETE", path = "tutor/api/v2/diy/folder", hasBody = true)
    fun deleteDiyFolder(
        @Header("x-wl-access-token") wAccessToken: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * Same path as deleteDiyFolder, sent with PATCH. The JsonObject body alone carries what
     * changes.
     */
    @PATCH("tutor/api/v2/diy/folder")
    fun updateDiyFolder(
        @Header("x-wl-access-token") wAccessToken: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * A POST to the multi/move path. The whole move is described by the JsonObject body; there are
     * no path ids or queries.
     */
    @POST("tutor/api/v2/diy/shared-test/multi/move")
    fun moveSharedTests(
        @Header("x-wl-access-token") wAccessToken: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    @HTTP(method = "DELETE", path = "v2/documents", hasBody = true)
    fun deleteDocuments(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * A POST to the same v2/documents path that deleteDocuments calls with DELETE. The HTTP method
     * alone selects the action.
     */
    @POST("v2/documents")
    fun createDocument(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * sharedTestId is URL-encoded into one path segment, so a slash inside it is sent as %2F
     * rather than splitting the path. studentId is dropped when null. Like the other test-folder
     * paths, it uses x-wl-access-token.
     */
    @GET("student/api/v2/diy/shared-test/appear/{sharedTestid}")
    fun getSharedTestAppear(
        @Header("x-wl-access-token") wAccessToken: String,
        @Path("sharedTestid") sharedTestId: String,
        @Query("studentId") studentId: Int?
    ): Observable<TestLinkModel>

    /**
     * All five queries are optional and dropped when null. A call with only folderId therefore
     * sends none of them. When given, they follow in parameter order: limit, offset, search,
     * sortBy.
     */
    @GET("student/api/v2/diy/sharedTest/listwithfolder/{folderId}")
    fun getSharedTestsWithFolder(
        @Header("x-wl-access-token") wAccessToken: String,
        @Path("folderId") folderId: String,
        @Query("studentId") studentId: Int?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search") search: String?,
        @Query("sortBy") sortBy: String?
    ): Observable<FreeTestResponseModel>

    /**
     * The tutor-side counterpart of getSharedTestsWithFolder under the tutor/api prefix. It has
     * the same paging, search and sortBy queries but no studentId.
     */
    @GET("tutor/api/v2/diy/shared-test/list/{folderId}")
    fun getSharedTestList(
        @Header("x-wl-access-token") wAccessToken: String,
        @Path("folderId") folderId: String,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search") search: String?,
        @Query("sortBy") sortBy: String?
    ): Observable<FreeTestResponseModel>

    /**
     * Has paging and search like getSharedTestList but no sortBy. parentFolderId fills the path
     * and must be non-null.
     */
    @GET("tutor/api/v2/diy/shared-test/shareable-list/{parentFolderId}")
    fun getShareableTests(
        @Header("x-wl-access-token") wAccessToken: String,
        @Path("parentFolderId") parentFolderId: String,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search") search: String?
    ): Observable<FreeTestResponseModel>

    /**
     * PATCHes one shared test by id. patchDiySharedTest declares exactly the same request, so
     * either method sends identical traffic.
     */
    @PATCH("tutor/api/v2/diy/shared-test/update/{testId}")
    fun updateDiySharedTest(
        @Header("x-wl-access-token") wAccessToken: String,
        @Path("testId") testId: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * The same method, path, header and body type as updateDiySharedTest.
     */
    @PATCH("tutor/api/v2/diy/shared-test/update/{testId}")
    fun patchDiySharedTest(
        @Header("x-wl-access-token") wAccessToken: String,
        @Path("testId") testId: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * folderId fills the path, and the other five values are optional queries in parameter order.
     * For example, limit 10, offset 0, search null, isDiyBatch 1 and batchId 55 give
     * ?limit=10&offset=0&isDiyBatch=1&batchId=55.
     */
    @GET("tutor/api/v2/diy/batchtest-mapping/{folderId}")
    fun getBatchTestMapping(
        @Header("x-wl-access-token") wAccessToken: String,
        @Path("folderId") folderId: String,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search") search: String?, @Query("isDiyBatch") isDiyBatch: Int?, @Query("batchId") batchId: Int?
    ): Observable<FreeTestResponseModel>

    /**
     * The test player endpoints use x-cms-access-token. This one posts the JsonObject body to the
     * relative test/start path and decodes TestGetResponse.
     */
    @POST("test/start")
    fun startTest(@Header("x-cms-access-token") accessToken: String, @Body body: JsonObject): Observable<TestGetResponse>

    /**
     * Posts the JsonObject body to test/evaluate with x-cms-access-token and decodes the reply as
     * SubmitTestResponse.
     */
    @POST("test/evaluate")
    fun evaluateTest(@Header("x-cms-access-token") accessToken: String, @Body body: JsonObject): Observable<SubmitTestResponse>

    /**
     * testId fills one segment, with slashes encoded, giving test/{testId}/instructions. There is
     * no body or query.
     */
    @GET("test/{testId}/instructions")
    fun getTestInstructions(@Header("x-cms-access-token") accessToken: String, @Path("testId") testId: String): Observable<TestInstructionsResponse>

    /**
     * Both ids fill the path in the order test/A/student/B/solutions. Retrofit binds placeholders
     * by name, not by position.
     */
    @GET("test/{testId}/student/{studentTestId}/solutions")
    fun getTestSolutions(@Header("x-cms-access-token") accessToken: String, @Path("testId") testId: String, @Path("studentTestId") studentTestId: String): Observable<TestSolutionResponse>

    /**
     * As a suspend function with Response, any non-2xx status arrives as a Response to inspect
     * rather than as an exception. testId, courseId and contentId are each dropped when null.
     */
    @GET("v2/course/tb/subscribed-test/tb-access")
    suspend fun getSubscribedTestAccess(@Header("x-access-token") authToken: String, @Query("testId") testId: String?, @Query("courseId") courseId: Int?, @Query("contentId") contentId: Int?): Response<BaseResponseModel>

    /**
     * Creates a tag from the JsonObject body and decodes NewAddedTagModel, a different model from
     * the TagsListModel that getTags returns.
     */
    @POST("v2/tags")
    fun addTag(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Observable<NewAddedTagModel>

    /**
     * The parameter is named default, which Kotlin accepts as an identifier, and it fills the
     * default query. All three queries are optional and omitted when null.
     */
    @GET("v2/tags")
    fun getTags(
        @Header("x-access-token") accessToken: String,
        @Query("default") default: Int?, @Query("batchCode") batchCode: String?, @Query("batchFreeResource") batchFreeResource: Int?
    ): Observable<TagsListModel>

    /**
     * Same method and path as deleteStudyMaterial: both POST a JsonObject to the batch's
     * study-material endpoint, so only the body contents differ. batchCode is nullable, but as a
     * path value it must be non-null at call time.
     */
    @POST("v2/batches/{batchCode}/study-material")
    fun postStudyMaterial(
        @Header("x-access-token") accessToken: String?,
        @Path("batchCode") batchCode: String?,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * parentFolderId is an Int? in the path, so it must be non-null when called. Decodes
     * FreeResourceV2ApiModel, the same model as postResourcesV2 and postStudentResources.
     */
    @POST("v2/videos/folder/{parentFolderId}")
    fun postVideoFolderResource(
        @Header("x-access-token") authToken: String,
        @Path("parentFolderId") parentFolderId: Int?,
        @Body body: JsonObject
    ): Observable<FreeResourceV2ApiModel>

    @POST("v2/resourcesV2/{batchCode}/{parentFolderId}")
    fun postResourcesV2(
        @Header("x-access-token") authToken: String,
        @Path("batchCode") batchCode: String,
        @Path("parentFolderId") folderId: Int?,
        @Body body: JsonObject
    ): Observable<FreeResourceV2ApiModel>

    /**
     * Posts the JsonObject body to v2/storeDeeplink and reads the reply only as BaseResponseModel.
     */
    @POST("v2/storeDeeplink")
    fun postStoreDeeplink(
        @Header("x-access-token") authToken: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>


    /**
     * The leading slash makes this path resolve from the host root, unlike the relative v2 paths
     * beside it. resourceID is nullable in Kotlin but must be non-null when called.
     */
    @POST("/v2/resource/{resourceID}")
    fun postResource(
        @Header("x-access-token") authToken: String,
        @Path("resourceID") resourceId: Int?,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * Posts the JsonObject body to v3/captureTemplateExport. The reply is read only as
     * BaseResponseModel.
     */
    @POST("v3/captureTemplateExport")
    fun captureTemplateExport(
        @Header("x-access-token") authToken: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>


    /**
     * Returns a Call, which the caller runs with execute (blocking, so not on the main thread) or
     * enqueue. A Call can run only once; sending it again needs clone().
     */
    @POST("/v2/course/content/activity/offline")
    fun postActivityOffline(
        @Header("x-access-token") authToken: String,
        @Body body: JsonObject
    ): Call<OfflineActivityResponse>

    /**
     * A POST to the path that getOfflineSyncData reads with GET. This one sends a JsonObject body
     * and reads only the base response.
     */
    @POST("v2/course/content/device/offline")
    fun postContentDeviceOffline(
        @Header("x-access-token") authToken: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>


    /**
     * The Kotlin parameter resourceId fills {parentFolderId}. This is the student-side counterpart
     * of postResourcesV2 and decodes the same FreeResourceV2ApiModel.
     */
    @POST("v2/students/resources/{batchCode}/{parentFolderId}")
    fun postStudentResources(
        @Header("x-access-token") authToken: String,
        @Path("batchCode") batchCode: String,
        @Path("parentFolderId") resourceId: Int?,
        @Body body: JsonObject
    ): Observable<FreeResourceV2ApiModel>

    /**
     * The token header is the only input, and the reply decodes into WalletBalanceResponseModel.
     */
    @GET("wallet/v1/credits")
    fun getWalletCredits(
        @Header("x-access-token") authToken: String
    ): Observable<WalletBalanceResponseModel>

    /**
     * Decodes the reply as CartResponseModel, the model also used by addCartItem,
     * createCourseOrder and postCartByUrl.
     */
    @POST("wallet/v1/recharge/create/order")
    fun createWalletRechargeOrder(
        @Header("x-access-token") authToken: String,
        @Body body: JsonObject
    ): Observable<CartResponseModel>


    /**
     * startDate and endDate are plain strings sent as given, URL-encoded, so matching the server's
     * date format is the caller's job. Each query is dropped when null, and the trailing comma is
     * legal Kotlin.
     */
    @GET("wallet/v1/transactions")
    fun getWalletTransactions(
        @Header("x-access-token") authToken: String,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
    ): Observable<WalletTransactionsResponseModel>

    /**
     * A suspend function with Response. orderId is dropped when null, which leaves a request that
     * names no order.
     */
    @GET("wallet/v1/status/order")
    suspend fun getWalletOrderStatus(
        @Header("x-access-token") authToken: String, @Query("orderId") orderId: String?
    ): Response<WalletOrderStatusModel>

    /**
     * A token-only GET decoded into LandingScreenBaseResponseModel.
     */
    @GET("v2/notifications/landingPages")
    fun getNotificationLandingPages(
        @Header("x-access-token") authToken: String
    ): Observable<LandingScreenBaseResponseModel>

    /**
     * POSTs metadata to v1/100ms/updateMetadata. updateMmSessionMetadata sends a JsonObject with
     * PATCH to the mm/v3 path instead, so the two are not interchangeable.
     */
    @POST("v1/100ms/updateMetadata")
    suspend fun updateHmsMetadata(
        @Header("x-access-token") authToken: String, @Body body: JsonObject
    ): Response<BaseResponseModel>

    /**
     * Has a leading slash, unlike updateHmsMetadata's relative v1 path. With a base URL that has a
     * path, the two resolve to different places.
     */
    @POST("/v1/100ms/joinSession")
    fun joinHmsSession(
        @Header("x-access-token") authToken: String, @Body body: JsonObject
    ): Observable<JoinHMSSessionResponseModel>

    /**
     * A suspend function returning Response<HmsStreamUrlResponse>. HTTP errors come back as a
     * Response to inspect, not as an exception.
     */
    @POST("/v1/100ms/getStreamUrl")
    suspend fun getHmsStreamUrl(
        @Header("x-access-token") authToken: String,
        @Body body: JsonObject
    ): Response<HmsStreamUrlResponse>

    /**
     * The Observable form of this request. updateSubscriberActivityCall sends the identical
     * request as a Call.
     */
    @POST("v2/course/content/updateSubscriberActivity")
    fun updateSubscriberActivity(
        @Header("x-access-token") authToken: String,
        @Body body: JsonObject
    ): Observable<QuariVikResponse>

    /**
     * The same method, path and body as updateSubscriberActivity, returned as a single-use Call.
     */
    @POST("v2/course/content/updateSubscriberActivity")
    fun updateSubscriberActivityCall(
        @Header("x-access-token") authToken: String,
        @Body body: JsonObject
    ): Call<QuariVikResponse>

    /**
     * A Call form like postActivityOffline, decoding the same OfflineActivityResponse, on the
     * download-activity path.
     */
    @POST("v2/course/content/download/activity/offline")
    fun postDownloadActivityOffline(
        @Header("x-access-token") authToken: String,
        @Body body: JsonObject
    ): Call<OfflineActivityResponse>


    /**
     * limit and offset are non-null and always sent, while filterId, tutorId and userId are
     * dropped when null. The optional tutorId and userId pair recurs on every chat endpoint below.
     */
    @GET("v2/chats/conversationList/get")
    fun getConversationList(
        @Header("x-access-token") authToken: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("filterId") filterId: Int?,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): Observable<ConversationModelV2>

    /**
     * Same path as getConversationList, but without paging and filtered by _conversationId. A null
     * id sends no id at all, and the request is then the bare list.
     */
    @GET("v2/chats/conversationList/get")
    fun getConversationListById(
        @Header("x-access-token") accessToken: String,
        @Query("_conversationId") conversationId: String?,
        @Query("tutorId") tutorId: Int?,
        @Query("userId") userId: Int?
    ): Observable<ConversationModelV2>


    /**
     * Adds search to the paged list query. With search null, it sends the same request as
     * getConversationList with the same other arguments.
     */
    @GET("v2/chats/conversationList/get")
    fun getConversationListSearch(
        @Header("x-access-token") authToken: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") search: String?,
        @Query("filterId") filterId: Int?,
        @Query("tutorId") tutorId: Int?, @Query("userId") userId: Int?
    ): Observable<ConversationModelV2>

    /**
     * _parentMessageId and _childMessageId are each omitted when null. With both null, only
     * _conversationId and the user queries are sent.
     */
    @GET("/v2/chats/conversations/get")
    fun getConversationMessages(
        @Header("x-access-token") authToken: String?,
        @Query("_conversationId") conversationId: String?,
        @Query("_parentMessageId") parentMessageId: String?,
        @Query("_childMessageId") childMessageId: String?,
        @Query("tutorId") tutorId: Int?, @Query("userId") userId: Int?
    ): Observable<ConversationMessagesResponse>

    /**
     * Same path as getConversationMessages, but keyed by _lastMessageId instead of the parent and
     * child ids. The trailing comma is legal Kotlin.
     */
    @GET("/v2/chats/conversations/get")
    fun getConversationMessagesSince(
        @Header("x-access-token") authToken: String?,
        @Query("_conversationId") conversationId: String?,
        @Query("_lastMessageId") messageId: String?, @Query("tutorId") tutorId: Int?, @Query("userId") userId: Int?,
    ): Observable<ConversationMessagesResponse>

    /**
     * A POST may still carry queries: tutorId and userId are appended to the URL, while the typed
     * ReportAbusiveChat is serialised as the body.
     */
    @POST("v2/chats/report/conversation/new")
    fun reportConversation(
        @Header("x-access-token") authToken: String?,
        @Body body: ReportAbusiveChat,
        @Query("tutorId") tutorId: Int?, @Query("userId") userId: Int?
    ): Observable<BaseResponseModel>

    /**
     * A GET whose only inputs are the nullable token and the optional tutorId and userId queries.
     */
    @GET("v2/chats/report/meta/get")
    fun getReportMeta(
        @Header("x-access-token") authToken: String?,
        @Query("tutorId") tutorId: Int?, @Query("userId") userId: Int?
    ): Observable<ReportConversationModel>

    /**
     * The Kotlin parameter lastMessageId fills the _idleConversationId query. limit, offset and
     * filterNonAddedUser are non-null Ints and always sent; the string filters are dropped when
     * null.
     */
    @GET("/v2/chats/users/get")
    fun getChatUsers(
        @Header("x-access-token") authToken: String?,
        @Query("_idleConversationId") lastMessageId: String?,
        @Query("search") search: String?,
        @Query("batchId") batchId: String?,
        @Query("courseId") courseId: String?,
        @Query("appDownloads") appDownloads: String?,
        @Query("userType") userType: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("filterNonAddedUser") filterNonAddedUser: Int,
        @Query("tutorId") tutorId: Int?, @Query("userId") userId: Int?
    ): Observable<ChatUsersResponseModel>


    /**
     * Pages the participants of one conversation. limit and offset are always sent, while the
     * conversation id and search are omitted when null.
     */
    @GET("/v2/chats/participants/get")
    fun getParticipants(
        @Header("x-access-token") authToken: String?,
        @Query("_conversationId") conversationId: String?,
        @Query("search") search: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("tutorId") tutorId: Int?, @Query("userId") userId: Int?
    ): Observable<ParticipantsResponseModel>

    /**
     * Creates a conversation from the JsonObject body and decodes CreateConversationResponse, the
     * same model checkConversation returns.
     */
    @POST("/v2/chats/conversations/add")
    fun addConversation(
        @Header("x-access-token") authToken: String?,
        @Body jsonObject: JsonObject,
        @Query("tutorId") tutorId: Int?, @Query("userId") userId: Int?
    ): Observable<CreateConversationResponse>


    /**
     * A POST with a JsonObject body, with tutorId and userId in the query. Only the base response
     * is read.
     */
    @POST("/v2/chats/conversations/leave")
    fun leaveConversation(
        @Header("x-access-token") authToken: String?,
        @Body jsonObject: JsonObject,
        @Query("tutorId") tutorId: Int?, @Query("userId") userId: Int?
    ): Observable<BaseResponseModel>

    /**
     * Uses POST rather than PATCH for an update. The body carries the change, and the usual
     * optional tutorId and userId follow in the query.
     */
    @POST("/v2/chats/conversations/update")
    fun updateConversation(
        @Header("x-access-token") authToken: String?,
        @Body jsonObject: JsonObject,
        @Query("tutorId") tutorId: Int?, @Query("userId") userId: Int?
    ): Observable<BaseResponseModel>

    /**
     * Another chat write: a POST body plus the optional tutorId and userId queries, read as
     * BaseResponseModel.
     */
    @POST("/v2/chats/message/update")
    fun updateChatMessage(
        @Header("x-access-token") authToken: String?,
        @Body jsonObject: JsonObject,
        @Query("tutorId") tutorId: Int?, @Query("userId") userId: Int?
    ): Observable<BaseResponseModel>

    /**
     * A POST to the participants update path with the change in the JsonObject body.
     */
    @POST("/v2/chats/participants/update")
    fun updateParticipants(
        @Header("x-access-token") authToken: String?,
        @Body jsonObject: JsonObject,
        @Query("tutorId") tutorId: Int?, @Query("userId") userId: Int?
    ): Observable<BaseResponseModel>

    /**
     * A POST to the permissions update path, with the same query pattern as the other chat writes.
     */
    @POST("/v2/chats/permissions/update")
    fun updateChatPermissions(
        @Header("x-access-token") authToken: String?,
        @Body jsonObject: JsonObject,
        @Query("tutorId") tutorId: Int?, @Query("userId") userId: Int?
    ): Observable<BaseResponseModel>

    /**
     * The Kotlin parameter isAnnouncement fills manageAnnouncements. It is a non-null Int, so it
     * is always sent.
     */
    @GET("v2/chats/batchList")
    fun getChatBatchList(
        @Header("x-access-token") authToken: String?,
        @Query("manageAnnouncements") isAnnouncement: Int,
        @Query("tutorId") tutorId: Int?, @Query("userId") userId: Int?
    ): Observable<GetBatchesModel>

    /**
     * type, search, limit, offset, tutorId and userId are all optional and each is omitted when
     * null.
     */
    @GET("/v2/chats/filter/get")
    fun getChatFilters(
        @Header("x-access-token") authToken: String?,
        @Query("type") type: String?,
        @Query("search") search: String?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?, @Query("tutorId") tutorId: Int?, @Query("userId") userId: Int?
    ): Observable<FiltersData>


    /**
     * Posts the JsonObject body and decodes SubmitTestResponseModel, a different model from the
     * SubmitTestResponse that evaluateTest returns.
     */
    @POST("v2/course/content/test/subjective/submit")
    fun submitSubjectiveTest(
        @Header("x-access-token") authToken: String,
        @Body body: JsonObject
    ): Observable<SubmitTestResponseModel>

    /**
     * A GET has no body, so Retrofit sends the static Content-Type as a plain header. courseId,
     * testId and contentId fill testStats/{courseId}/{testId}/{contentId}, and studentId is
     * optional.
     */
    @GET("v2/course/content/testStats/{courseId}/{testId}/{contentId}")
    @Headers("Content-Type: application/json")
    fun getContentTestStats(
        @Header("x-access-token") accessToken: String, @Path("courseId") courseId: Int,
        @Path("testId") testId: String,
        @Path("contentId") contentId: Int,
        @Query("studentId") studentId: Int?
    ): Observable<StudentTestStatsModelv2>

    /**
     * A suspend function with Response that decodes SessionResponseModel. captureAnalyticsEvent
     * authenticates with x-session-token instead of x-access-token.
     */
    @POST("analytics-api/v1/session/token")
    suspend fun getAnalyticsSessionToken(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Response<SessionResponseModel>

    /**
     * The token is nullable, and a null token drops the header from this GET.
     */
    @GET("/survey/active")
    fun getActiveSurveys(
        @Header("x-access-token") authToken: String?
    ): Observable<ActiveSurveysResponseModel>

    /**
     * A GET on the start path, with the survey id as one URL-encoded path segment.
     */
    @GET("/survey/{surveyId}/start")
    fun startSurvey(
        @Header("x-access-token") authToken: String?,
        @Path("surveyId") surveyId: String
    ): Observable<SurveyResponseModel>

    /**
     * surveyId is nullable but fills a path placeholder, so it must be non-null when called. The
     * JsonObject body follows.
     */
    @POST("/survey/{surveyId}/submit")
    fun submitSurvey(
        @Header("x-access-token") authToken: String?,
        @Path("surveyId") surveyId: String?, @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * Three path ids in the order survey/{surveyId}/multi-dropdown/{questionId}/option/{optionId},
     * with no query.
     */
    @GET("survey/{surveyId}/multi-dropdown/{questionId}/option/{optionId}")
    fun getMultiDropdownOptions(
        @Header("x-access-token") authToken: String?,
        @Path("surveyId") surveyId: String, @Path("questionId") questionId: String, @Path("optionId") optionId: String
    ): Observable<MultiLevelDropDownModel>

    /**
     * GET "." resolves to the base URL's own directory, so with a base path of /a/b/ the request
     * is /a/b/?format=... and no token header is sent. The reply is kept as a raw JsonObject.
     */
    @GET(".")
    fun getFormattedJson(
        @Query("format") format: String?
    ): Observable<JsonObject>

    /**
     * No token header: the org code, as a path segment, is the whole request. A suspend function
     * with Response.
     */
    @GET("orgs/{orgCode}")
    suspend fun getOrgDetailsByCode(
        @Path("orgCode") orgCode: String
    ): Response<ReviewerResponseModel>

    /**
     * Posts an event with a nullable token, so a null token drops the header. The reply is read as
     * BaseResponseModel.
     */
    @POST("analytics-api/v1/event/mobile/add")
    fun addMobileAnalyticsEvent(
        @Header("x-access-token") authToken: String?,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>


    /**
     * Authenticates with x-session-token, not x-access-token, and a null token drops the header.
     * As a suspend function with Response, a rejected event arrives as a non-2xx Response.
     */
    @POST("analytics-api/v1/event/capture")
    suspend fun captureAnalyticsEvent(
        @Header("x-session-token") sessionToken: String?,
        @Body body: JsonObject
    ): Response<BaseResponseModel>

    /**
     * Sends no token header, so the JsonObject body is all the server receives.
     * refreshAccessTokenCall declares the same request as a Call.
     */
    @POST("users/refreshAccessToken")
    fun refreshAccessToken(
        @Body body: JsonObject
    ): Observable<AuthTokenModel>

    /**
     * Besides x-access-token, the zAccessToken and zRefreshToken headers are non-null Strings and
     * always sent. The Kotlin name zAuthToken fills zAccessToken.
     */
    @POST("v3/zoom/createSession")
    fun createZoomSession(
        @Header("x-access-token") authToken: String,
        @Header("zAccessToken") zAuthToken: String,
        @Header("zRefreshToken") zRefreshToken: String,
        @Body body: JsonObject
    ): Observable<ZoomResponse>

    /**
     * The same three headers as createZoomSession, with the JsonObject body on the endSession
     * path.
     */
    @POST("v3/zoom/endSession")
    fun endZoomSession(
        @Header("x-access-token") authToken: String,
        @Header("zAccessToken") zAuthToken: String,
        @Header("zRefreshToken") zRefreshToken: String,
        @Body body: JsonObject
    ): Observable<ZoomResponse>

    /**
     * Sends code as a query, dropped when null, and decodes ZoomAuthAccessResponse.
     */
    @GET("v3/zoom/getTokens")
    fun getZoomTokens(
        @Header("x-access-token") authToken: String,
        @Query("code") code: String?
    ): Observable<ZoomAuthAccessResponse>

    /**
     * A POST with no body, so Retrofit sends an empty one. The three token headers are the only
     * content.
     */
    @POST("v3/zoom/logoutZoomOauth")
    fun logoutZoomOauth(
        @Header("x-access-token") authToken: String,
        @Header("zAccessToken") zAuthToken: String,
        @Header("zRefreshToken") zRefreshToken: String
    ): Observable<BaseResponseModel>

    /**
     * The leading slash makes this resolve from the host root, unlike the relative v3/zoom paths
     * above it.
     */
    @POST("/v3/zoom/profile")
    fun updateZoomProfile(
        @Header("x-access-token") authToken: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * type and entityId are optional queries. The reply model LiveDataResponseModel is the one
     * getMmSession also decodes.
     */
    @GET("/v2/live/classes/before")
    fun getLiveClassesBefore(
        @Header("x-access-token") authToken: String,
        @Query("type") type: Int?, @Query("entityId") entityId: Int?
    ): Observable<LiveDataResponseModel>

    /**
     * homeworkId is a non-null Int filling one path segment.
     */
    @GET("v3/homework/{homeworkId}")
    fun getHomeworkDetail(
        @Header("x-access-token") authToken: String,
        @Path("homeworkId") homeworkId: Int
    ): Observable<AssignmentDetailModel>


    /**
     * Retrofit can return LiveData only through a call adapter factory for that type registered on
     * the Retrofit instance. The request itself matches getOrgSettings: no token header, and orgId
     * is non-null and always sent.
     */
    @GET("v2/org/settings/login")
    @Headers("Content-Type: application/json")
    fun getOrgSettingsLiveData(
        @Query("appCountryCode") appCountryCode: String?,
        @Query("appTimeZone") appTimeZone: String?,
        @Query("orgId") orgId: Int,
        @Query("orgCode") orgCode: String?
    ): LiveData<ApiResource<OrgSettingsResponse>>

    /**
     * The Observable form of the org settings request. appCountryCode, appTimeZone and orgCode are
     * dropped when null.
     */
    @GET("v2/org/settings/login")
    @Headers("Content-Type: application/json")
    fun getOrgSettings(
        @Query("appCountryCode") appCountryCode: String?,
        @Query("appTimeZone") appTimeZone: String?,
        @Query("orgId") orgId: Int,
        @Query("orgCode") orgCode: String?
    ): Observable<OrgSettingsResponse>

    /**
     * A PUT with no body, so Retrofit sends an empty one. The notification id in the path is the
     * only input besides the token.
     */
    @PUT("v2/notifications/{notificationId}")
    fun markNotificationRead(
        @Header("x-access-token") authToken: String,
        @Path("notificationId") notificationId: String
    ): Observable<BaseResponseModel>

    /**
     * A PATCH with a body on the same path that markNotificationRead PUTs to.
     */
    @PATCH("v2/notifications/{notificationId}")
    fun updateNotification(
        @Header("x-access-token") authToken: String,
        @Path("notificationId") notificationId: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * The same request as updateNotification, returned as a single-use Call.
     */
    @PATCH("v2/notifications/{notificationId}")
    fun updateNotificationCall(
        @Header("x-access-token") authToken: String,
        @Path("notificationId") notificationId: String,
        @Body body: JsonObject
    ): Call<BaseResponseModel>

    /**
     * limit and offset are always sent, while type and studentId are dropped when null.
     */
    @GET("v2/notifications")
    fun getNotifications(
        @Header("x-access-token") authToken: String,
        @Query("limit") limit: Int, @Query("offset") offset: Int, @Query("type") type: String?, @Query("studentId") studentId: Int?
    ): Observable<NotificationResponseModel>

    /**
     * A DELETE of one notification, identified by the path id.
     */
    @DELETE("v2/notifications/{notificationId}")
    fun deleteNotification(
        @Header("x-access-token") authToken: String,
        @Path("notificationId") notificationId: String
    ): Observable<BaseResponseModel>

    /**
     * A PUT on v2/notifications with no id and an empty body.
     */
    @PUT("v2/notifications")
    fun markAllNotificationsRead(
        @Header("x-access-token") authToken: String
    ): Observable<BaseResponseModel>

    /**
     * A nullable token drops the header when null. createNotificationCall sends the same request
     * as a Call with a non-null token.
     */
    @POST("v2/notifications")
    fun createNotification(
        @Header("x-access-token") authToken: String?,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * The Call form of createNotification.
     */
    @POST("v2/notifications")
    fun createNotificationCall(
        @Header("x-access-token") authToken: String,
        @Body body: JsonObject
    ): Call<BaseResponseModel>

    /**
     * type=1 is written into the path, and the queries follow it. For example, limit 20 and offset
     * 0 give v2/users?type=1&limit=20&offset=0. The Kotlin parameter batchId fills batchIdColl.
     */
    @GET("v2/users?type=1")
    fun getAllStudents(
        @Header("x-access-token") authToken: String,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search") search: String?, @Query("batchIdColl") batchId: String?,
    ): Observable<AllStudentsResponse>

    /**
     * Shares the type=1 path with getAllStudents, adds newStudents and signedUp, and decodes
     * SignUpsModel.
     */
    @GET("v2/users?type=1")
    fun getSignUps(
        @Header("x-access-token") authToken: String,
        @Query("newStudents") newStudents: Int?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search") search: String?,
        @Query("signedUp") signedUp: Int?
    ): Observable<SignUpsModel>

    /**
     * Here type is a caller-supplied query instead of being written into the path, so a null type
     * sends none.
     */
    @GET("v2/users")
    fun getUsersByType(
        @Header("x-access-token") authToken: String,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("type") type: String?,
        @Query("search") search: String?,
        @Query("signedUp") signedUp: Int?
    ): Observable<DeleteUserApiModel>

    @HTTP(method = "DELETE", path = "v2/users")
    fun deleteUsers(
        @Header("x-access-token") authToken: String,
        @Query("userIds") userIds: String?
    ): Observable<BaseResponseModel>

    /**
     * userId fills the path and must be non-null when called.
     */
    @GET("wl/v1/users/{userId}")
    fun getMaskedUser(
        @Header("x-access-token") authToken: String,
        @Path("userId") userId: Int?
    ): Observable<MaskedUserResponseModel>

    /**
     * QueryMap entries are appended after the named queries, so {"batchId":"3"} adds &batchId=3. A
     * null key or value in the map makes Retrofit throw. The Kotlin parameter query fills search.
     */
    @GET("/v2/course/recommend/users")
    fun getRecommendUsers(
        @Header("x-access-token") authToken: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("zalnoRiaId") zalnoRiaId: Int,
        @Query("search") query: String?,
        @QueryMap queryMap: Map<String, String>
    ): Observable<RecommendUserResponseModel>

    /**
     * type=chats is written into the path, and the token is the only argument.
     */
    @GET("v3/careTaker/tutors?type=chats")
    fun getCareTakerTutors(
        @Header("x-access-token") authToken: String,
    ): Observable<TutorListResponseModel>

    /**
     * courseIds has encoded = true, so Retrofit inserts the string without percent-encoding it,
     * and the caller must supply it ready for a URL. The other queries are encoded normally and
     * dropped when null.
     */
    @GET("v3/course/globalFolder/live/folder/list")
    fun getGlobalFolderList(
        @Header("x-access-token") accessToken: String,
        @Query("courseIds", encoded = true) courseId: String?,
        @Query("parentFolderId") parentFolderId: Int?,
        @Query("search") search: String?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?
    ): Observable<GlobalFolderListResponseModel>

    /**
     * A suspend function with Response. fcmId is dropped when null, and a null token drops the
     * header.
     */
    @GET("v3/getStatus")
    suspend fun getDeviceStatus(
        @Header("x-access-token") authToken: String?,
        @Query("fcmId") fcmId: String?,
    ): Response<DeviceAttestationResponse>

    /**
     * The body is declared nullable, but Retrofit throws on a null body, so a SafetynetData must
     * be supplied. The reply model matches getDeviceStatus.
     */
    @POST("v3/verifyDevice")
    suspend fun verifyDevice(
        @Header("x-access-token") authToken: String?,
        @Body body: SafetynetData?
    ): Response<DeviceAttestationResponse>

    /**
     * A PATCH on the wl/v1 path with a JsonObject body. A nullable token drops the header when
     * null.
     */
    @PATCH("wl/v1/batches/tests/stats/assignMarks")
    fun assignMarks(
        @Header("x-access-token") authToken: String?,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * A PATCH on v3/batches/tests/stats/update, with the same body and nullable-token handling as
     * assignMarks.
     */
    @PATCH("v3/batches/tests/stats/update")
    fun updateBatchTestStats(
        @Header("x-access-token") authToken: String?,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    @GET
    fun getByUrl(@Url url: String): Observable<BaseResponseModel>

    @GET
    fun getCategoryByUrl(@Header("x-access-token") accessToken: String, @Url url: String): Observable<CategoryDataModel>

    @GET
    fun getPaymentGatewaysByUrl(@Header("x-access-token") accessToken: String, @Url url: String): Observable<GatewaysPayloadResponse>

    /**
     * A DELETE to a caller-given URL with no token. deleteByUrlWithToken is the variant that adds
     * x-access-token.
     */
    @DELETE
    fun deleteByUrl(@Url url: String): Observable<BaseResponseModel>

    /**
     * POSTs the JsonObject to a caller-given URL with the token and decodes CartResponseModel.
     */
    @POST
    fun postCartByUrl(@Header("x-access-token") accessToken: String, @Url url: String, @Body body: JsonObject): Observable<CartResponseModel>

    /**
     * A PUT to a caller-given URL with no body and no token, so Retrofit sends an empty body.
     */
    @PUT
    fun updateByUrl(@Url url: String): Observable<BaseResponseModel>

    /**
     * Uploads raw bytes: the RequestBody goes out unconverted, and the Content-Type argument
     * overrides the body's own media type. The reply is a raw ResponseBody, which must be closed
     * after reading. No token header is sent.
     */
    @PUT
    fun uploadToUrl(
        @Url url: String,
        @Body body: RequestBody,
        @Header("Content-Type") contentType: String
    ): Call<ResponseBody>

    /**
     * A GET to a caller-given URL with the token, decoded as CourseListModel, the same model
     * getCourses returns.
     */
    @GET
    fun getCourseListByUrl(@Header("x-access-token") accessToken: String, @Url url: String): Observable<CourseListModel>

    /**
     * A POST to a caller-given URL with an empty body and no token.
     */
    @POST
    fun postByUrl(@Url url: String): Observable<BaseResponseModel>

    /**
     * A token-only GET decoded into TabsListModel.
     */
    @GET("v2/course/coursesTabList")
    fun getCoursesTabList(@Header("x-access-token") accessToken: String): Observable<TabsListModel>

    /**
     * selectedCourses has encoded = true, so it is inserted without percent-encoding. The other
     * queries are encoded normally and dropped when null.
     */
    @GET("v2/courses/list")
    fun getCourseList(
        @Header("x-access-token") accessToken: String,
        @Query("selectedCourses", encoded = true) selectedCourses: String?,
        @Query("sortOrder") sortOrder: Int?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search") search: String?
    ): Observable<CourseListResponseModel>

    /**
     * Six optional queries, each dropped when null. The two narrower methods below hit the same
     * path with fewer of them.
     */
    @GET("v2/course/filters")
    fun getCourseFilters(
        @Header("x-access-token") accessToken: String,
        @Query("typeId") typeId: Int?,
        @Query("search") search: String?,
        @Query("offset") offset: Int?, @Query("limit") limit: Int?, @Query("screenName") screenName: String?,
        @Query("tabCategoryId") tabCategoryId: Int?
    ): Observable<CourseFilterResponse>

    /**
     * Sends only screenName. This equals getCourseFilters with every other argument null.
     */
    @GET("v2/course/filters")
    fun getCourseFiltersByScreen(
        @Header("x-access-token") accessToken: String,
        @Query("screenName") screenName: String?,
    ): Observable<CourseFilterResponse>

    /**
     * Sends only screenName and tabCategoryId, which equals getCourseFilters with the rest null.
     */
    @GET("v2/course/filters")
    fun getCourseFiltersForTab(
        @Header("x-access-token") accessToken: String,
        @Query("screenName") screenName: String?,
        @Query("tabCategoryId") tabCategoryId: Int?,
    ): Observable<CourseFilterResponse>

    /**
     * Both maps are appended after offset, limit and search, in that order, and a key present in
     * both is sent twice. For example, filters {"sort":"1"} and extraFilter {"sort":"2"} give
     * ...&sort=1&sort=2. A null key or value throws.
     */
    @GET("v2/courses")
    fun getCoursesByMap(
        @Header("x-access-token") accessToken: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("search") query: String?,
        @QueryMap filters: HashMap<String, String>,
        @QueryMap extraFilter: HashMap<String, String>
    ): Observable<CourseListModel>

    /**
     * limit and offset are non-null and always sent, while the five filters are dropped when null.
     * tabCategoryId, filterId and categoryId are Strings here.
     */
    @GET("v2/courses")
    fun getCourses(
        @Header("x-access-token") accessToken: String,
        @Query("tabCategoryId") tabCategoryId: String?,
        @Query("search") search: String?,
        @Query("sortId") sortId: Int?,
        @Query("filterId") filterId: String?,
        @Query("categoryId") categoryId: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Observable<CourseListModel>

    /**
     * Without a body, the static Content-Type goes out as a plain header. The reply decodes into
     * TaxGstResponseModel.
     */
    @GET("v2/course/config/get")
    @Headers("Content-Type: application/json")
    fun getCourseConfig(
        @Header("x-access-token") accessToken: String,
    ): Observable<TaxGstResponseModel>

    /**
     * courseId is a non-null Int path segment. getOnlineBatchOverview GETs the same path with
     * extra headers and queries.
     */
    @GET("v2/course/{courseId}")
    fun getCourseDetail(
        @Header("x-access-token") accessToken: String,
        @Path("courseId") courseId: Int
    ): Observable<GetCourseDetailModel>

    /**
     * endSession has a Kotlin default of null, so Kotlin callers may leave it out, and it is then
     * omitted from the URL; Java callers get no default. storeEvent is sent as "true" or "false"
     * and dropped when null.
     */
    @GET("v2/course/{courseId}")
    fun getOnlineBatchOverview(
        @Header("x-access-token") accessToken: String,
        @Header("zAccessToken") zAuthToken: String,
        @Header("zRefreshToken") zRefreshToken: String,
        @Path("courseId") courseId: Int?,
        @Query("storeEvent") storeEvent: Boolean?,
        @Query("endSession") endSession: Int? = null
    ): Observable<GetOverviewModel>

    /**
     * Both token and body are nullable. A null token drops the header, but a null body makes
     * Retrofit throw, so a body must be passed.
     */
    @PUT("v2/course/status")
    fun updateCourseStatus(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Observable<PublishUnpublishResponseModel>

    /**
     * A leading-slash path, so it resolves from the host root. The JsonObject body carries the
     * whole update.
     */
    @POST("/v2/course/feature/status/update")
    fun updateCourseFeatureStatus(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * The Kotlin names do not match the headers: authToken fills zAccessToken, refreshToken fills
     * zRefreshToken and batchId fills {batchCode}. All four are non-null Strings.
     */
    @GET("v2/batches/{batchCode}/overview")
    fun getBatchOverview(
        @Header("x-access-token") accessToken: String,
        @Header("zAccessToken") authToken: String,
        @Header("zRefreshToken") refreshToken: String,
        @Path("batchCode") batchId: String
    ): Observable<BatchDetailResponseModel<BatchList>>

    /**
     * A PATCH with a JsonObject body, decoded into ArchiveBatchesResponse rather than the base
     * model.
     */
    @PATCH("v2/batches/archive")
    fun archiveBatches(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Observable<ArchiveBatchesResponse>

    /**
     * The Kotlin parameter id fills {courseId}.
     */
    @DELETE("v2/course/delete/{courseId}")
    fun deleteCourse(
        @Header("x-access-token") accessToken: String,
        @Path("courseId") id: Int
    ): Observable<BaseResponseModel>

    /**
     * A leading-slash PUT whose JsonObject body carries the whole edit. There is no id in the
     * path.
     */
    @PUT("/v2/course/edit")
    fun editCourse(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * getCourseContent is overloaded: the other one reads v2/course/content/list and takes
     * courseId, an Int? folderId and limit in a different order. A positional call picks the
     * overload by argument types. A null third argument can only match the other one, so named
     * arguments keep the endpoint choice clear.
     */
    @GET("v2/course/content/get")
    fun getCourseContent(
        @Header("x-access-token") accessToken: String,
        @Query("folderId") folderId: Int?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") query: String?, @Query("courseId") courseId: Int?, @Query("freeContent") freeContent: Int?
    ): Observable<GetBatchContentModel>

    /**
     * folderId is a non-null Int path segment.
     */
    @GET("v2/attachments/{folderId}")
    fun getAttachmentFolder(
        @Header("x-access-token") accessToken: String,
        @Path("folderId") folderId: Int
    ): Observable<FolderDetailModel>

    /**
     * A PUT on the coowner path; GET and POST on the same path read and add, so the HTTP method
     * selects the action.
     */
    @PUT("v2/course/coowner/{courseId}")
    fun updateCourseCoowner(
        @Header("x-access-token") accessToken: String,
        @Path("courseId") courseId: Int,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * A paged co-owner list in which limit and offset are always sent. The Kotlin parameter query
     * fills search.
     */
    @GET("v2/course/coowner/{courseId}")
    fun getCourseCoowners(
        @Header("x-access-token") accessToken: String,
        @Path("courseId") courseId: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") query: String?
    ): Observable<AllFacultiesResponseModel>

    /**
     * A POST on the same coowner path, decoded into FacultyAddedResponseModel.
     */
    @POST("v2/course/coowner/{courseId}")
    fun addCourseCoowner(
        @Header("x-access-token") accessToken: String,
        @Path("courseId") courseId: Int,
        @Body body: JsonObject
    ): Observable<FacultyAddedResponseModel>

    /**
     * The static Content-Type is sent as a plain header on this GET. limit and offset are always
     * sent, and search is dropped when null.
     */
    @GET("v2/course/students/{courseId}")
    @Headers("Content-Type: application/json")
    fun getCourseStudents(
        @Header("x-access-token") accessToken: String,
        @Path("courseId") courseId: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") search: String?
    ): Observable<StudentListModel>

    /**
     * A token-only GET decoded into GetTutorsModel, the same model getCaretakerTutors reads from
     * the fees path.
     */
    @GET("v2/enquiry/caretaker/tutors")
    fun getEnquiryCaretakerTutors(
        @Header("x-access-token") accessToken: String,
    ): Observable<GetTutorsModel>

    /**
     * The batch code fills one segment of v2/resources/{batchCode}, and the JsonObject is the
     * body.
     */
    @POST("v2/resources/{batchCode}")
    fun createResource(
        @Header("x-access-token") accessToken: String,
        @Path("batchCode") batchCode: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * The Kotlin parameter resourceId fills {folderId}, and the PATCH body carries the change.
     */
    @PATCH("v2/resources/{batchCode}/{folderId}")
    fun updateResourceFolder(
        @Header("x-access-token") accessToken: String,
        @Path("batchCode") batchCode: String,
        @Path("folderId") resourceId: Int,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * POSTs the JsonObject body to v2/videos/folders, with no id in the path.
     */
    @POST("v2/videos/folders")
    fun createVideoFolder(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * The Kotlin parameter resourceId fills {folderId}. The reply decodes into
     * MultilevelFolderResponse.
     */
    @POST("v2/folder/{folderId}")
    fun postFolderContent(
        @Header("x-access-token") accessToken: String,
        @Path("folderId") resourceId: Int,
        @Body body: JsonObject
    ): Observable<MultilevelFolderResponse>

    /**
     * A PATCH on one video folder, with folderId as a non-null Int path segment.
     */
    @PATCH("v2/videos/folders/{folderId}")
    fun updateVideoFolder(
        @Header("x-access-token") accessToken: String,
        @Path("folderId") folderId: Int,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    @HTTP(method = "DELETE", path = "v2/videos/folders", hasBody = true)
    @Headers("Content-Type: application/json")
    fun deleteVideoFolders(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    @HTTP(method = "DELETE", path = "v2/videos", hasBody = true)
    @Headers("Content-Type: application/json")
    fun deleteVideos(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * A DELETE with a body on v2/folders. A null token drops the header, and a null body throws.
     */
    @HTTP(method = "DELETE", path = "v2/folders", hasBody = true)
    fun deleteFolders(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * The Kotlin parameter resourceId fills {attachmentId}. The leading slash resolves the path
     * from the host root.
     */
    @POST("/v2/folder/file/{attachmentId}")
    fun addFolderFile(
        @Header("x-access-token") accessToken: String,
        @Path("attachmentId") resourceId: Int?,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * tutorId is dropped when null, which leaves only the token.
     */
    @GET("v2/tutors/batches")
    fun getTutorBatchesList(
        @Header("x-access-token") accessToken: String,
        @Query("tutorId") tutorId: Int?
    ): Observable<GetBatchesModel>

    /**
     * The {batchId} placeholder is filled by a String parameter named batchCode.
     */
    @POST("v2/folders/{batchId}")
    fun createFolder(
        @Header("x-access-token") accessToken: String,
        @Path("batchId") batchCode: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * A Call form on v2/folders without any path id, unlike createFolder.
     */
    @POST("v2/folders")
    fun createFolderCall(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Call<BaseResponseModel>

    /**
     * orgId and source are dropped when null. getPaymentGatewaysByUrl reads the same model from a
     * caller-given URL.
     */
    @GET("v2/course/payment/gateways")
    fun getPaymentGateways(
        @Header("x-access-token") authToken: String,
        @Query("orgId") orgId: Int?,
        @Query("source") source: String?
    ): Observable<GatewaysPayloadResponse>

    /**
     * Posts the JsonObject body and decodes SignedPayloadResponse.
     */
    @POST("v2/course/cart/signedPayload")
    fun postCartSignedPayload(
        @Header("x-access-token") authToken: String,
        @Body body: JsonObject
    ): Observable<SignedPayloadResponse>


    /**
     * Posts the JsonObject body and decodes CartResponseModel.
     */
    @POST("v2/course/cart/addNew")
    fun addCartItem(
        @Header("x-access-token") authToken: String,
        @Body body: JsonObject
    ): Observable<CartResponseModel>

    /**
     * Both token and body are nullable. A null token drops the header, while a null body throws.
     */
    @POST("v2/course/cart/subscribe")
    fun subscribeCart(
        @Header("x-access-token") authToken: String?,
        @Body body: JsonObject?
    ): Observable<SubscribeCartResponseModel>

    /**
     * courseId is an optional String query, omitted when null.
     */
    @GET("v2/course/recommended/courses")
    fun getRecommendedCourses(
        @Header("x-access-token") authToken: String,
        @Query("courseId") courseId: String?
    ): Observable<BaseBundleModel>

    /**
     * Decodes CartResponseModel, like addCartItem and createWalletRechargeOrder.
     */
    @POST("v2/course/order/create")
    fun createCourseOrder(
        @Header("x-access-token") authToken: String,
        @Body body: JsonObject
    ): Observable<CartResponseModel>

    /**
     * A token-only GET decoded into GetCaretakersModel.
     */
    @GET("v2/fees/caretakers")
    fun getFeeCaretakers(@Header("x-access-token") accessToken: String): Observable<GetCaretakersModel>

    /**
     * A token-only GET on the fees path, decoded into GetTutorsModel.
     */
    @GET("v2/fees/caretaker/tutors")
    fun getCaretakerTutors(@Header("x-access-token") accessToken: String): Observable<GetTutorsModel>

    /**
     * Uses the relative path v2/fees/caretakers. addFeeCaretakers posts to /v2/fees/caretakers and
     * decodes AddFacultyContactsModel instead.
     */
    @POST("v2/fees/caretakers")
    fun addFeeCaretaker(@Header("x-access-token") accessToken: String, @Body body: JsonObject): Observable<BaseResponseModel>

    /**
     * caretakerTutorId is a non-null Int filling the path.
     */
    @DELETE("v2/fees/caretakers/{caretakerTutorId}")
    fun deleteFeeCaretaker(
        @Header("x-access-token") accessToken: String,
        @Path("caretakerTutorId") caretakerTutorId: Int
    ): Observable<BaseResponseModel>

    /**
     * The leading slash differs from addFeeCaretaker. The two reach the same URL only when the
     * base URL has no path.
     */
    @POST("/v2/fees/caretakers")
    fun addFeeCaretakers(@Header("x-access-token") accessToken: String, @Body body: JsonObject): Observable<AddFacultyContactsModel>

    /**
     * A root-relative /fees path. tutorId is dropped when null.
     */
    @GET("/fees/settings")
    fun getFeeSettings(@Header("x-access-token") accessToken: String, @Query("tutorId") tutorId: Int?): Observable<FeeSettingsModel>

    /**
     * Sends the same request as updateFeeSettingsForTutor.
     */
    @PATCH("/fees/settings")
    fun updateFeeSettings(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject, @Query("tutorId") tutorId: Int?
    ): Observable<BaseResponseModel>

    /**
     * The same method, path, headers, body and query as updateFeeSettings.
     */
    @PATCH("/fees/settings")
    fun updateFeeSettingsForTutor(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject, @Query("tutorId") tutorId: Int?
    ): Observable<BaseResponseModel>

    /**
     * limit, offset and tutorId are all optional and each is omitted when null.
     */
    @GET("/fees/structure")
    fun getFeeStructure(
        @Header("x-access-token") accessToken: String,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("tutorId") tutorId: Int?

    ): Observable<FeeStructureModel>

    /**
     * The body is a JsonElement, so either a JSON array or an object may be sent. The reply
     * decodes into FeeStructurePostModel.
     */
    @POST("/fees/structure")
    fun createFeeStructure(@Header("x-access-token") accessToken: String, @Body payload: JsonElement, @Query("tutorId") tutorId: Int?): Observable<FeeStructurePostModel>

    /**
     * The same JsonElement body as createFeeStructure, sent with PATCH and read as the base model.
     */
    @PATCH("/fees/structure")
    fun updateFeeStructure(@Header("x-access-token") accessToken: String, @Body payload: JsonElement, @Query("tutorId") tutorId: Int?): Observable<BaseResponseModel>

    /**
     * structureId fills the path, and tutorId is an optional query.
     */
    @DELETE("/fees/structure/{structureId}")
    fun deleteFeeStructure(
        @Header("x-access-token") accessToken: String,
        @Path("structureId") structureId: Int,
        @Query("tutorId") tutorId: Int?
    ): Observable<BaseResponseModel>

    /**
     * limit and offset are always sent, and the other six queries are dropped when null. batchIds
     * is a single string query.
     */
    @GET("/fees/transactions")
    fun getFeeTransactions(
        @Header("x-access-token") accessToken: String,
        @Query("type") type: String?,
        @Query("search") search: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("tutorId") tutorId: Int?, @Query("batchIds") batchIds: String?
    ): Observable<FeeTransactionModel>

    /**
     * type=upcoming is written into the path, and further queries are appended after it. For
     * example, search "a" gives /fees/summary?type=upcoming&search=a.
     */
    @GET("/fees/summary?type=upcoming")
    fun getFeeUpcomingSummary(
        @Header("x-access-token") accessToken: String,
        @Query("search") search: String?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?, @Query("tutorId") tutorId: Int?, @Query("batchIds") batchIds: String?
    ): Observable<UpcomingSummaryModel>

    /**
     * The same query pattern as the upcoming summary, with type=unpaid written into the path.
     */
    @GET("/fees/summary?type=unpaid")
    fun getFeeUnpaidSummary(
        @Header("x-access-token") accessToken: String,
        @Query("search") search: String?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?, @Query("tutorId") tutorId: Int?, @Query("batchIds") batchIds: String?
    ): Observable<UnpaidSummaryModel>

    /**
     * The same pattern again, with type=paid written into the path.
     */
    @GET("/fees/summary?type=paid")
    fun getFeePaidSummary(
        @Header("x-access-token") accessToken: String,
        @Query("search") search: String?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?, @Query("tutorId") tutorId: Int?, @Query("batchIds") batchIds: String?
    ): Observable<PaidSummaryModel>

    /**
     * The student-side transactions on the relative students/ path. limit and offset are always
     * sent.
     */
    @GET("students/fees/transactions")
    fun getStudentFeeTransactions(
        @Header("x-access-token") accessToken: String,
        @Query("type") type: String?,
        @Query("search") search: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("studentId") studentId: Int?

    ): Observable<FeeTransactionModel>

    /**
     * type=unpaid is written into the student summary path. studentId and the other filters are
     * dropped when null.
     */
    @GET("students/fees/summary?type=unpaid")
    fun getStudentUnpaidSummary(
        @Header("x-access-token") accessToken: String,
        @Query("search") search: String?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("studentId") studentId: Int?
    ): Observable<UnpaidSummaryModel>

    /**
     * type=paid is written into the path, with the same optional filters.
     */
    @GET("students/fees/summary?type=paid")
    fun getStudentPaidSummary(
        @Header("x-access-token") accessToken: String,
        @Query("search") search: String?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("studentId") studentId: Int?
    ): Observable<PaidSummaryModel>

    /**
     * type=upcoming is written into the path, with the same optional filters.
     */
    @GET("students/fees/summary?type=upcoming")
    fun getStudentUpcomingSummary(
        @Header("x-access-token") accessToken: String,
        @Query("search") search: String?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("studentId") studentId: Int?
    ): Observable<UpcomingSummaryModel>

    /**
     * type=1 is written into the path, studentId is appended after it when non-null, and the
     * JsonObject is the body.
     */
    @POST("students/fees/transactions/pay?type=1")
    fun payStudentFees(
        @Header("x-access-token") accessToken: String,
        @Query("studentId") studentId: Int?, @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * A token-only GET decoded into TutorBankDetailsModel.
     */
    @GET("payments/accounts")
    fun getTutorBankDetails(@Header("x-access-token") accessToken: String): Observable<TutorBankDetailsModel>

    /**
     * Thirteen optional queries, each dropped when null. The Kotlin activityStatus is sent under
     * the lowercase key activitystatus. The trailing comma is legal Kotlin.
     */
    @GET("v2/enquiries")
    fun getEnquiries(
        @Header("x-access-token") accessToken: String,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("sort") sort: String?,
        @Query("search") search: String?,
        @Query("followUpType") followUpType: String?,
        @Query("status") status: String?,
        @Query("tutorId") tutorId: Int?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("source") source: String?,
        @Query("activitystatus") activityStatus: String?,
        @Query("assignedLead") assignedLead: String?,
        @Query("subject") subject: String?,
    ): Observable<EnquiryListModel>

    /**
     * A leading-slash path, with caretakerTutorId as a non-null Int.
     */
    @DELETE("/v2/enquiry/caretakers/{caretakerTutorId}")
    fun deleteEnquiryCaretaker(
        @Header("x-access-token") accessToken: String,
        @Path("caretakerTutorId") caretakerTutorId: Int
    ): Observable<BaseResponseModel>

    /**
     * A token-only GET on the leading-slash enquiry caretakers path.
     */
    @GET("/v2/enquiry/caretakers")
    fun getEnquiryCaretakersSingle(@Header("x-access-token") accessToken: String): Observable<GetCaretakersModel>

    /**
     * POSTs to the path getEnquiryCaretakersSingle reads and decodes AddFacultyContactsModel.
     */
    @POST("/v2/enquiry/caretakers")
    fun addEnquiryCaretakerContacts(@Header("x-access-token") accessToken: String, @Body body: JsonObject): Observable<AddFacultyContactsModel>

    /**
     * A POST with a JsonObject body on the multiple-caretaker path.
     */
    @POST("/v2/enquiries/caretaker/multiple")
    fun addEnquiryCaretakersMultiple(
        @Header("x-access-token") accessToken: String,
        @Body jsonObject: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * Uses the root /enquiries path, not v2, with tutorId as an optional query on a POST.
     */
    @POST("/enquiries")
    fun createEnquiry(
        @Header("x-access-token") accessToken: String,
        @Body jsonObject: JsonObject, @Query("tutorId") tutorId: Int?
    ): Observable<BaseResponseModel>

    /**
     * A PATCH on /enquiries/{enquiryId}. updateEnquiryDetails declares the same request.
     */
    @PATCH("/enquiries/{enquiryId}")
    fun updateEnquiry(
        @Header("x-access-token") accessToken: String, @Path("enquiryId") enquiryId: Int,
        @Body jsonObject: JsonObject, @Query("tutorId") tutorId: Int?
    ): Observable<BaseResponseModel>

    /**
     * status=created is written into the path, and tutorId follows it when non-null.
     */
    @GET("v2/enquiries/{enquiryId}/activities?status=created")
    fun getEnquiryActivities(
        @Header("x-access-token") accessToken: String,
        @Path("enquiryId") enquiryId: Int, @Query("tutorId") tutorId: Int?
    ): Observable<EnquiryListActivityModel>

    /**
     * A POST to the activities of one enquiry, with tutorId as an optional query.
     */
    @POST("/enquiries/{enquiryId}/activities")
    fun createEnquiryActivity(@Header("x-access-token") accessToken: String,
                              @Path("enquiryId") enquiryId: Int,
                              @Body jsonObject: JsonObject, @Query("tutorId") tutorId: Int?) : Observable<BaseResponseModel>


    /**
     * The Kotlin parameter leadId fills {activityId}.
     */
    @PATCH("/enquiries/{enquiryId}/activities/{activityId}")
    fun updateEnquiryActivity(@Header("x-access-token") accessToken: String,
                              @Path("enquiryId") enquiryId: Int, @Path("activityId") leadId: Int,
                              @Body jsonObject: JsonObject, @Query("tutorId") tutorId: Int?) : Observable<BaseResponseModel>

    /**
     * POSTs the JsonObject body to v2/enquiries/message with no ids.
     */
    @POST("v2/enquiries/message")
    fun postMessage(@Header("x-access-token") accessToken: String, @Body body: JsonObject): Observable<BaseResponseModel>

    /**
     * tutorId comes before the body in the parameter list. Retrofit does not care about the order
     * of differently annotated parameters.
     */
    @POST("v2/enquiry/{enquiryId}/message")
    fun postMessageById(@Header("x-access-token") accessToken: String, @Path("enquiryId") enquiryId: Int, @Query("tutorId") tutorId: Int?, @Body body: JsonObject): Observable<BaseResponseModel>

    /**
     * A paged history for one enquiry. limit, offset and tutorId are each omitted when null.
     */
    @GET("/enquiries/{enquiryId}/history")
    fun getEnquiryHistory(
        @Header("x-access-token") accessToken: String,
        @Path("enquiryId") enquiryId: Int,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("tutorId") tutorId: Int?
    ): Observable<EnquiryHistoryList>

    /**
     * getStudentBatchDetails is overloaded. This one fills
     * students/{studentId}/batches/{batchCode}/details, while the other takes a nullable token, a
     * batch code and sessionId for the v2/students path.
     */
    @GET("students/{studentId}/batches/{batchCode}/details")
    fun getStudentBatchDetails(
        @Header("x-access-token") accessToken: String,
        @Path("studentId") studentId: Int,
        @Path("batchCode") batchCode: String
    ): Observable<StudentDetailsModel>

    /**
     * testId fills the path, and limit and offset are always sent. batchTestId and batchIdArray
     * are optional string queries.
     */
    @GET("/v2/leaderboard/batches/tests/stats/{testId}")
    fun getTestLeaderboard(
        @Header("x-access-token") accessToken: String,
        @Path("testId") testId: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("batchTestId") batchTestId: String?, @Query("batchIdArray") batchIdArray: String?
    ): Observable<LeaderboardResponse>

    /**
     * contentId fills the path, and all three queries are non-null and always sent.
     */
    @GET("/v2/course/content/leaderboard/{contentId}")
    fun getContentLeaderboard(
        @Header("x-access-token") accessToken: String,
        @Path("contentId") contentId: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("courseId") courseId: Int
    ): Observable<LeaderboardResponse>

    /**
     * type is an optional query, omitted when null.
     */
    @GET("v2/notifications/receivers/data")
    fun getNotificationRecipients(
        @Header("x-access-token") accessToken: String,
        @Query("type") type: String?
    ): Observable<NotificationRecipientsModel>

    /**
     * batchType is an optional query. fetchBatchList and getTotalBatchesForTutor call the same
     * path with other queries.
     */
    @GET("v2/batches/details")
    fun getTotalBatches(
        @Header("x-access-token") accessToken: String,
        @Query("batchType") batchType: Int?
    ): Observable<TotalBatchesModel>

    /**
     * filter and batchType are optional. getTutorBatchList adds tutorId on the same path.
     */
    @GET("tutors/batches")
    fun getTutorBatches(
        @Header("x-access-token") accessToken: String,
        @Query("filter") filter: String?, @Query("batchType") batchType: Int?
    ): Observable<BatchBaseListModel>

    /**
     * A GET on v2/batches/{batchCode}/students. The static Content-Type is sent as a plain header,
     * and the five queries are dropped when null.
     */
    @GET("v2/batches/{batchCode}/students")
    @Headers("Content-Type: application/json")
    fun getEldeDex(
        @Header("x-access-token") accessToken: String,
        @Path("batchCode") batchCode: String, @Query("isActive") isActive: Int?,
        @Query("type") type: String?, @Query("limit") limit: Int?, @Query("offset") offset: Int?, @Query("search") search: String?
    ): Observable<StudentListModel>

    /**
     * batchTestId is an Int? in the path, so it must be non-null when called.
     */
    @GET("v2/batches/tests/students/{batchCode}/{batchTestId}")
    fun getBatchTestStudents(
        @Header("x-access-token") accessToken: String,
        @Path("batchCode") batchCode: String,
        @Path("batchTestId") batchTestId: Int?
    ): Observable<StudentsArrayModel>


    /**
     * Two path ids, chapterId then batchId, both non-null Ints.
     */
    @GET("tests/chapters/{chapterId}/batchId/{batchId}")
    @Headers("Content-Type: application/json")
    fun getChapterTopics(
        @Header("x-access-token") accessToken: String,
        @Path("chapterId") chapterId: Int, @Path("batchId") batchId: Int
    ): Observable<TopicsModel>

    /**
     * studentId, search, limit and offset are each optional and omitted when null.
     */
    @GET("v3/batch/tests/{batchCode}")
    @Headers("Content-Type: application/json")
    fun getBatchTests(
        @Header("x-access-token") accessToken: String,
        @Path("batchCode") batchCode: String,
        @Query("studentId") studentId: Int?,
        @Query("search") search: String?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?
    ): Observable<BatchTestModel>

    /**
     * The batch id is the first segment after v3, so batch 42 gives v3/42/homework.
     */
    @POST("v3/{batchId}/homework")
    fun createHomework(
        @Header("x-access-token") accessToken: String,
        @Path("batchId") batchId: Int,
        @Body body: JsonObject
    ): Observable<CreateHomeworkResponseModel>

    /**
     * limit and offset are always sent, while search and sortBy are dropped when null.
     */
    @GET("v3/{batchId}/homeworks")
    fun getBatchHomeworks(
        @Header("x-access-token") accessToken: String,
        @Path("batchId") batchId: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") search: String?,
        @Query("sortBy") sortBy: String?
    ): Observable<HomeworkListModel>

    /**
     * homeworkId fills the path, and studentId is dropped when null.
     */
    @GET("v3/student/homework/{homeworkId}")
    fun getStudentHomework(
        @Header("x-access-token") accessToken: String,
        @Path("homeworkId") homeworkId: Int,
        @Query("studentId") studentId: Int?
    ): Observable<AssignmentStudentDetailModel>

    /**
     * The Kotlin parameter query fills search, and status is optional.
     */
    @GET("v3/homework/{homeworkId}/students")
    fun getHomeworkStudents(
        @Header("x-access-token") accessToken: String,
        @Path("homeworkId") homeworkId: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") query: String?,
        @Query("status") status: String?
    ): Observable<AssignmentStudentModel>

    /**
     * A PATCH with the change in the body, with the homework id in the path.
     */
    @PATCH("v3/homework/edit/{homeworkId}")
    fun editHomework(
        @Header("x-access-token") accessToken: String,
        @Path("homeworkId") homeworkId: Int,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * A Call on v2/homeworks/edit with no id in the path, so the body alone names what changes.
     */
    @PATCH("v2/homeworks/edit")
    fun editHomeworksCall(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Call<BaseResponseModel>

    @FormUrlEncoded
    @POST("v3/homework/notifyGenerate")
    fun notifyHomeworkGenerate(
        @Header("x-access-token") accessToken: String,
        @Field("assignmentId") assignmentId: Int,
        @Field("selectedStudent") selectedStudent: Int,
    ): Observable<BaseResponseModel>

    /**
     * A DELETE with the id in the path and no body.
     */
    @DELETE("v3/homework/delete/{homeworkId}")
    fun deleteHomework(
        @Header("x-access-token") accessToken: String,
        @Path("homeworkId") homeworkId: Int,
    ): Observable<BaseResponseModel>

    /**
     * The header parameter is named auth but fills x-access-token. limit and offset are always
     * sent.
     */
    @GET("v3/student/homeworks/{batchId}")
    fun getStudentHomeworks(
        @Header("x-access-token") auth: String,
        @Path("batchId") batchId: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") search: String?,
        @Query("studentId") studentId: Int?,
        @Query("sortBy") sortBy: String?
    ): Observable<HomeworkListModel>

    /**
     * A PATCH on the complete path with a JsonObject body.
     */
    @PATCH("v2/homeworks/complete/{homeworkId}")
    fun completeHomework(
        @Header("x-access-token") accessToken: String,
        @Path("homeworkId") homeworkId: Int,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * A leading-slash POST adding an attachment through the body.
     */
    @POST("/v3/student/homework/addattachment/{assignmentId}")
    fun addHomeworkAttachment(
        @Header("x-access-token") accessToken: String,
        @Path("assignmentId") assignmentId: Int,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * A leading-slash POST with the resubmission in the body.
     */
    @POST("/v3/student/homework/resubmit/{assignmentId}")
    fun resubmitHomework(
        @Header("x-access-token") accessToken: String,
        @Path("assignmentId") assignmentId: Int,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * No token. The reply is kept as a raw JsonObject, so callers read its fields by name.
     * verifyUserCall sends the same request as a Call.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/users/verify")
    fun verifyUser(
        @Body body: JsonObject
    ): Observable<JsonObject>

    /**
     * The token is the only input; the static Content-Type is sent as a plain header.
     */
    @GET("v2/users/details")
    @Headers("Content-Type: application/json")
    fun getUserDetails(
        @Header("x-access-token") accessToken: String
    ): Observable<UserDetailsAPIResponse>

    /**
     * The body is the typed AddShipmentAddressModel, serialised by the converter.
     * updateStudentAddress reuses it.
     */
    @POST("v2/course/student/address")
    fun addStudentAddress(
        @Header("x-access-token") accessToken: String,
        @Body body: AddShipmentAddressModel
    ): Observable<ShipmentAddressResponse>

    /**
     * A token-only GET decoded into StudentAddressResponse.
     */
    @GET("v2/course/student/address")
    fun getStudentAddress(
        @Header("x-access-token") accessToken: String
    ): Observable<StudentAddressResponse>

    /**
     * id fills the path and must be non-null when called. The typed body matches
     * addStudentAddress.
     */
    @PUT("v2/course/student/address/{id}")
    fun updateStudentAddress(
        @Header("x-access-token") accessToken: String,
        @Path("id") id: Int?,
        @Body body: AddShipmentAddressModel
    ): Observable<ShipmentAddressResponse>

    /**
     * id fills the path and must be non-null when called.
     */
    @DELETE("v2/course/student/address/{id}")
    fun deleteStudentAddress(
        @Header("x-access-token") accessToken: String,
        @Path("id") id: Int?
    ): Observable<BaseResponseModel>

    /**
     * The Kotlin parameter named query fills offset, not search. Both queries are always sent.
     */
    @GET("v2/changemakers")
    fun getChangemakersList(
        @Header("x-access-token") accessToken: String,
        @Query("limit") limit: Int,
        @Query("offset") query: Int
    ): Observable<CounsellingModel>

    /**
     * Two path ids, studentId then parentId.
     */
    @DELETE("v2/tutors/remove/parent/{studentId}/{parentId}")
    fun removeParent(
        @Header("x-access-token") accessToken: String,
        @Path("studentId") studentId: Int, @Path("parentId") parentId: Int
    ): Observable<BaseResponseModel>

    /**
     * studentId is dropped when null.
     */
    @GET("students/dashboard")
    fun getStudentDashboard(
        @Header("x-access-token") accessToken: String, @Query("studentId") studentId: Int?
    ): Observable<StudentDashboardModel>

    /**
     * A token-only GET that decodes the same GetTutorResponse as getSubjects and getTutors.
     */
    @GET("/v2/enquiries/sources")
    fun getSource(
        @Header("x-access-token") authToken: String?
    ): Observable<GetTutorResponse>

    /**
     * The same model and shape as getSource, on the subjects path.
     */
    @GET("/v2/enquiries/subjects")
    fun getSubjects(
        @Header("x-access-token") authToken: String?
    ): Observable<GetTutorResponse>

    /**
     * batchCode is nullable but fills the path, so it must be non-null when called.
     */
    @GET("students/dashboard/batches/{batchCode}")
    fun getStudentDashboardBatch(
        @Header("x-access-token") accessToken: String, @Path("batchCode") batchCode: String?,
        @Query("studentId") studentId: Int?
    ): Observable<StudentBatchTestModel>

    /**
     * A GET whose studentId and isActive are non-null and always sent.
     */
    @GET("/v2/tutors/student/makeInactive")
    fun makeStudentInactive(
        @Header("x-access-token") authToken: String,
        @Query("studentId") studentId: Int, @Query("isActive") isActive: Int
    ): Observable<BaseResponseModel>

    /**
     * A PATCH on profiles with a nullable token. updateUserProfile adds a userId query on the same
     * path.
     */
    @Headers("Content-Type: application/json")
    @PATCH("profiles")
    fun updateProfile(
        @Header("x-access-token") authToken: String?,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * A PATCH on users/settings; a null token drops the header.
     */
    @Headers("Content-Type: application/json")
    @PATCH("users/settings")
    fun updateUserSettings(
        @Header("x-access-token") authToken: String?,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * batchId fills the path. attDate, classId and isOneTimeClass are each omitted when null.
     */
    @GET("v2/batches/attendance/history/{batchId}")
    @Headers("Content-Type: application/json")
    fun getAttendanceHistory(
        @Header("x-access-token") accessToken: String,
        @Path("batchId") batchId: Int,
        @Query("attDate") attDate: String?, @Query("classId") classId: Int?, @Query("isOneTimeClass") isOneTimeClass: Int?
    ): Observable<GetAttendanceModel>

    /**
     * A DELETE of batches/{batchCode}, with a static Content-Type sent as a plain header since
     * there is no body.
     */
    @DELETE("batches/{batchCode}")
    @Headers("Content-Type: application/json")
    fun deleteBatch2(
        @Header("x-access-token") accessToken: String,
        @Path("batchCode") batchCode: String
    ): Observable<BaseResponseModel>

    /**
     * A PATCH with the permissions in the JsonObject body.
     */
    @Headers("Content-Type: application/json")
    @PATCH("batches/{batchCode}/permissions")
    fun updateBatchPermissions(
        @Header("x-access-token") accessToken: String,
        @Path("batchCode") batchCode: String, @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * No token header; the JsonObject body is the whole request.
     */
    @Headers("Content-Type: application/json")
    @POST("users/leads")
    fun createUserLead(
        @Body jsonObject: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * limit and offset are non-null and always sent.
     */
    @GET("credits")
    fun getCredits(
        @Header("x-access-token") accessToken: String, @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Observable<CreditsModel>


    /**
     * A token-only GET with a leading slash.
     */
    @GET("/credits/info")
    fun getCreditInfo(
        @Header("x-access-token") accessToken: String
    ): Observable<CreditInfoModel>

    /**
     * POSTs to batches/{batchCode}/students and decodes AddStudentErrorModel.
     */
    @POST("batches/{batchCode}/students")
    fun addEldeDex(
        @Header("x-access-token") accessToken: String,
        @Path("batchCode") batchCode: String,
        @Body body: JsonObject
    ): Observable<AddStudentErrorModel>


    /**
     * A GET with the batch code as a path segment.
     */
    @GET("batches/{batchCode}/settings")
    @Headers("Content-Type: application/json")
    fun getBatchSettings(
        @Header("x-access-token") accessToken: String, @Path("batchCode") batchCode: String
    ): Observable<BatchSettingsModel>


    /**
     * A PATCH with tutorId as an optional query, decoded into FeeRecordResponse like
     * postRecordData.
     */
    @PATCH("/fees/record")
    fun updateFeeRecord(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject,
        @Query("tutorId") tutorId: Int?
    ): Observable<FeeRecordResponse>

    /**
     * The Kotlin parameter records fills {recordId}.
     */
    @GET("/fees/record/{recordId}")
    fun getFeeRecord(
        @Header("x-access-token") accessToken: String, @Path("recordId") records: Int, @Query("tutorId") tutorId: Int?
    ): Observable<FeeRecordModel>

    /**
     * The {batchId} placeholder is filled by an Int named batchCode. limit and offset are always
     * sent.
     */
    @GET("v2/attendance/tab/{batchId}")
    @Headers("Content-Type: application/json")
    fun getAttendanceTab(
        @Header("x-access-token") authToken: String,
        @Path("batchId") batchCode: Int,
        @Query("attDate") date: String?,
        @Query("myClasses") myClasses: String?, @Query("limit") limit: Int, @Query("offset") offset: Int, @Query("search") searchKeyword: String?
    ): Observable<BatchTimingModel>

    /**
     * limit and offset are always sent, while month, year and studentId are dropped when null.
     */
    @GET("v2/attendance/tab/student/{batchId}")
    fun getStudentAttendanceTab(
        @Header("x-access-token") accessToken: String,
        @Path("batchId") batchId: Int?,
        @Query("studentId") studentId: Int?,
        @Query("month") month: Int?,
        @Query("year") year: Int?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Observable<StudentAttendanceModel>


    /**
     * The path keeps its trailing slash, and batchId and day are appended after it.
     */
    @GET("v2/batch/class/")
    @Headers("Content-Type: application/json")
    fun getBatchClassTiming(
        @Header("x-access-token") accessToken: String,
        @Query("batchId") batchId: Int,
        @Query("day") day: Int
    ): Observable<BatchTimingModel>

    /**
     * A PATCH with the class in the JsonObject body.
     */
    @Headers("Content-Type: application/json")
    @PATCH("v2/batch/class")
    fun updateBatchClass(
        @Header("x-access-token") accessToken: String, @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * classId fills the path.
     */
    @DELETE("v2/batch/class/{classId}")
    @Headers("Content-Type: application/json")
    fun deleteBatchClass(
        @Header("x-access-token") accessToken: String,
        @Path("classId") classId: Int
    ): Observable<BaseResponseModel>

    /**
     * Posts the JsonObject body to the attendance feedback path.
     */
    @POST("v2/attendance/feedback")
    fun postAttendanceFeedback(
        @Header("x-access-token") accessToken: String, @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * A PATCH on the same path that markAttendance POSTs to. A null token drops the header, and a
     * null body throws.
     */
    @Headers("Content-Type: application/json")
    @PATCH("v2/batches/markAttendance/{batchId}")
    fun updateAttendance(
        @Header("x-access-token") accessToken: String?,
        @Path("batchId") batchId: Int,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * A POST on the path that updateAttendance PATCHes, with the same nullable handling.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/batches/markAttendance/{batchId}")
    fun markAttendance(
        @Header("x-access-token") accessToken: String?,
        @Path("batchId") batchId: Int,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * A PATCH with the remarks in the body.
     */
    @Headers("Content-Type: application/json")
    @PATCH("v2/batches/attendance/remarks")
    fun updateAttendanceRemarks(
        @Header("x-access-token") accessToken: String, @Body body: JsonObject
    ): Observable<BaseResponseModel>


    /**
     * batchId is always sent, and courseId is dropped when null.
     */
    @GET("v2/batch/subjects")
    @Headers("Content-Type: application/json")
    fun getBatchSubjects(
        @Header("x-access-token") accessToken: String,
        @Query("courseId") courseId: Int?,
        @Query("batchId") batchId: Int
    ): Observable<NameIdModel>

    /**
     * Posts the JsonObject body and decodes NameIdModel.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/batch/subject")
    fun createBatchSubject(
        @Header("x-access-token") accessToken: String, @Body body: JsonObject
    ): Observable<NameIdModel>

    /**
     * categoryId is a non-null Int and always sent.
     */
    @GET("v2/batch/courses")
    @Headers("Content-Type: application/json")
    fun getBatchCourses(
        @Header("x-access-token") accessToken: String, @Query("categoryId") categoryId: Int
    ): Observable<NameIdModel>

    /**
     * batchCode and videoId both fill the path.
     */
    @PATCH("batches/{batchCode}/resources/{videoId}")
    fun updateBatchResource(
        @Header("x-access-token") accessToken: String, @Path("batchCode") batchCode: String,
        @Path("videoId") videoId: Int, @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * A DELETE on the same path that updateBatchResource PATCHes.
     */
    @DELETE("batches/{batchCode}/resources/{videoId}")
    fun deleteBatchResource(
        @Header("x-access-token") accessToken: String, @Path("batchCode") batchCode: String,
        @Path("videoId") videoId: Int
    ): Observable<BaseResponseModel>

    /**
     * Decodes AddBatchVideoResponseModel, as createVideo does.
     */
    @Headers("Content-Type: application/json")
    @POST("batches/{batchCode}/resources")
    fun addBatchVideo(
        @Header("x-access-token") accessToken: String, @Path("batchCode") batchCode: String,
        @Body body: JsonObject
    ): Observable<AddBatchVideoResponseModel>

    /**
     * POSTs the JsonObject body to v2/videos and decodes AddBatchVideoResponseModel.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/videos")
    fun createVideo(
        @Header("x-access-token") accessToken: String, @Body body: JsonObject
    ): Observable<AddBatchVideoResponseModel>

    /**
     * The Kotlin parameter videoId fills {resourceID} and must be non-null when called.
     */
    @PATCH("/v2/videos/{resourceID}")
    fun updateVideo(
        @Header("x-access-token") accessToken: String,
        @Path("resourceID") videoId: Int?,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * videoId is a String path segment, URL-encoded.
     */
    @DELETE("v3/marketingVideoCollateral/video/delete/{videoId}")
    fun deleteMarketingVideo(
        @Header("x-access-token") accessToken: String,
        @Path("videoId") videoId: String
    ): Observable<BaseResponseModel>

    /**
     * The Kotlin parameter videoId fills {youtubeKey}, and batchCode is optional.
     */
    @GET("v3/resource/video/status/{youtubeKey}")
    fun getVideoStatus(
        @Header("x-access-token") accessToken: String,
        @Path("youtubeKey") videoId: String,
        @Query("batchCode") batchCode: String?
    ): Observable<ResourceStatusResponseModel>

    /**
     * The same path as getVideoStatus, with type and orgId queries instead of batchCode. orgId is
     * always sent.
     */
    @GET("v3/resource/video/status/{youtubeKey}")
    fun getVideoStatusForOrg(
        @Header("x-access-token") accessToken: String,
        @Path("youtubeKey") videoId: String,
        @Query("type") type: String?, @Query("orgId") orgId: Int
    ): Observable<ResourceStatusResponseModel>

    /**
     * A token-only GET decoded into SmsDetailsModel.
     */
    @GET("v2/org/details/smsRecharge")
    fun getSmsRechargeDetails(
        @Header("x-access-token") accessToken: String
    ): Observable<SmsDetailsModel>

    /**
     * The defaults are Kotlin default arguments, evaluated on every call from Kotlin. orgId
     * therefore takes the value OrgConfig.getOrgId() has at call time, while Java callers get no
     * defaults. getEmail, getSms and getLiveCredits share one AppConstants default.
     */
    @GET("v2/org/details/rechargeSmsEmail/diy")
    fun getRechargeHeaderData(
        @Header("x-access-token") accessToken: String, @Query("orgId") orgId: Int? = OrgConfig.getOrgId().toInt(),
        @Query("getEmail") getEmail: Int? = AppConstants.ApiValue.YES.value, @Query("getSms") getSms: Int? = AppConstants.ApiValue.YES.value,
        @Query("getLiveCredits") getLiveCredits: Int? = AppConstants.ApiValue.YES.value
    ): Observable<RechargeHeaderData>


    /**
     * A PUT with sessionId in the path and a JsonObject body.
     */
    @PUT("v2/live/start/{sessionId}")
    fun startLiveSession(
        @Header("x-access-token") authToken: String,
        @Path("sessionId") sessionId: Int, @Body body: JsonObject
    ): Observable<CreateOVLiveSessionResponseModel>

    /**
     * POSTs the JsonObject body and decodes CreateOVLiveSessionResponseModel.
     */
    @POST("v2/live/create/new")
    fun createNewLiveSession(
        @Header("x-access-token") authToken: String,
        @Body body: JsonObject
    ): Observable<CreateOVLiveSessionResponseModel>

    /**
     * The static header has no space after the colon, and Retrofit trims the value, so the
     * Content-Type is the same as elsewhere. tutorOffline is dropped when null.
     */
    @Headers("Content-Type:application/json")
    @PUT("v2/live/end/{sessionId}")
    fun endLiveSession(
        @Header("x-access-token") authToken: String,
        @Path("sessionId") sessionId: Int, @Query("tutorOffline") tutorOffline: Int?,
        @Body body: JsonObject
    ): Observable<EndLiveClassResponseModel>

    /**
     * A PUT with the schedule in the JsonObject body.
     */
    @PUT("v2/live/schedule/update")
    fun updateLiveSchedule(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Observable<CreateOVLiveSessionResponseModel>

    /**
     * POSTs the body and decodes GetExistingSessionResponseModel.
     */
    @POST("v2/live/create/student")
    fun createStudentLiveSession(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Observable<GetExistingSessionResponseModel>

    /**
     * A PATCH on the path that createLiveSession POSTs to and that deleteCreateSession extends.
     */
    @PATCH("/v2/live/classes/createSession")
    fun patchCreateLiveSession(
        @Header("x-access-token") accessToken: String, @Body body: JsonObject
    ): Observable<CreateLiveSessionResponseModel>

    /**
     * A POST on the same leading-slash createSession path.
     */
    @POST("/v2/live/classes/createSession")
    fun createLiveSession(
        @Header("x-access-token") accessToken: String, @Body body: JsonObject
    ): Observable<CreateLiveSessionResponseModel>

    /**
     * sessionId fills the path and must be non-null when called.
     */
    @DELETE("/v2/live/classes/createSession/{sessionId}")
    fun deleteCreateSession(
        @Header("x-access-token") accessToken: String,
        @Path("sessionId") sessionId: Int?
    ): Observable<BaseResponseModel>

    /**
     * sessionId fills the path, and isAgora is dropped when null.
     */
    @GET("v2/live/get/existing/{sessionId}")
    fun getExistingLiveSession(
        @Header("x-access-token") accessToken: String,
        @Path("sessionId") sessionId: Int?,
        @Query("isAgora") isAgora: Int?
    ): Observable<GetExistingSessionResponseModel>

    /**
     * A leading-slash GET with sessionId in the path.
     */
    @GET("/v2/live/classes/{sessionId}")
    fun getLiveSessionDetails(
        @Header("x-access-token") accessToken: String,
        @Path("sessionId") sessionId: Int?
    ): Observable<GetLiveSessionDetailsResponse>

    /**
     * A GET decoded into TrialClassDeeplinkResponseModel.
     */
    @GET("v2/live/student/existing/{sessionId}")
    fun getStudentExistingLiveSession(
        @Header("x-access-token") accessToken: String,
        @Path("sessionId") sessionId: Int
    ): Observable<TrialClassDeeplinkResponseModel>

    /**
     * The Kotlin parameter id fills {id}.
     */
    @DELETE("v2/live/classes/{id}")
    fun deleteLiveClass(
        @Header("x-access-token") accessToken: String,
        @Path("id") id: Int
    ): Observable<BaseResponseModel>

    @HTTP(method = "DELETE", path = "v2/live/video/delete/{id}", hasBody = true)
    fun deleteLiveVideo(
        @Header("x-access-token") accessToken: String,
        @Path("id") id: Int,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    @HTTP(method = "DELETE", path = "v2/live/delete/{sessionId}", hasBody = true)
    fun deleteLiveSession(
        @Header("x-access-token") accessToken: String,
        @Path("sessionId") sessionId: Int?,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>


    /**
     * A token-only GET.
     */
    @GET("tutors/dashboard")
    fun getTutorDashboard(
        @Header("x-access-token") accessToken: String
    ): Observable<TutorDashboardModel>

    /**
     * limit and offset are always sent. getLiveClassList sends the same queries to
     * v2/live/classes/list/videos.
     */
    @GET("/v2/course/live/list/videos")
    fun getLiveClassListingVideos(
        @Header("x-access-token") accessToken: String,
        @Query("type") type: Int?,
        @Query("entityId") entityId: Int?,
        @Query("search") search: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Observable<LiveClassListingResponseModel>

    /**
     * sessionId and isAgora are optional.
     */
    @GET("/v2/course/live/videos")
    fun getLiveClassVideos(
        @Header("x-access-token") accessToken: String,
        @Query("sessionId") sessionId: Int?,
        @Query("isAgora") isAgora: Int?
    ): Observable<LiveClassInfoResponseModel>

    /**
     * sessionId fills the path.
     */
    @GET("v2/course/student/courseDetail/{sessionId}")
    fun getStudentCourseDetail(
        @Header("x-access-token") accessToken: String,
        @Path("sessionId") sessionId: Int
    ): Observable<LiveSessionCourseDetails>

    /**
     * offlineDownload is a non-null Boolean, always sent as "true" or "false".
     */
    @GET("cams/uploader/video/jw-signed-url")
    fun getJwSignedUrl(
        @Header("x-access-token") accessToken: String,
        @Query("url") url: String?,
        @Query("contentId") contentId: String?,
        @Query("offlineDownload") offlineDownload: Boolean
    ): Observable<JWSignatureData>

    /**
     * A token-only GET decoded into LiveStreamResponseModel.
     */
    @GET("v2/org/details/liveRecharge")
    fun getLiveRechargeDetails(
        @Header("x-access-token") accessToken: String
    ): Observable<LiveStreamResponseModel>

    /**
     * The same queries and model as getLiveClassListingVideos, on a different path.
     */
    @GET("/v2/live/classes/list/videos")
    fun getLiveClassList(
        @Header("x-access-token") accessToken: String,
        @Query("type") type: Int?,
        @Query("entityId") entityId: Int?,
        @Query("search") search: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Observable<LiveClassListingResponseModel>

    /**
     * limit, offset and myClasses are always sent, while the other four are dropped when null.
     */
    @GET("v2/events")
    fun getTimetableEvents(
        @Header("x-access-token") authToken: String?,
        @Query("date") date: String?,
        @Query("studentId") studentId: Int?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") searchKeyword: String?,
        @Query("filter") filter: String?,
        @Query("myClasses") myClasses: Int
    ): Observable<TimetableEventModel>

    /**
     * A PATCH with a nullable token.
     */
    @PATCH("tutors/events")
    fun updateTutorEvent(@Header("x-access-token") authToken: String?, @Body body: JsonObject): Observable<BaseResponseModel>

    /**
     * id fills the path.
     */
    @DELETE("tutors/events/{id}")
    fun deleteTutorEvent(@Header("x-access-token") authToken: String?, @Path("id") id: Int): Observable<BaseResponseModel>

    /**
     * A POST on the path that updateTutorEvent PATCHes.
     */
    @Headers("Content-Type: application/json")
    @POST("tutors/events")
    fun createTutorEvent(@Header("x-access-token") authToken: String?, @Body body: JsonObject): Observable<BaseResponseModel>

    /**
     * POSTs the JsonObject body to users/devices.
     */
    @Headers("Content-Type: application/json")
    @POST("users/devices")
    fun registerUserDevice(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    @HTTP(method = "DELETE", path = "users/devices", hasBody = true)
    @Headers("Content-Type: application/json")
    fun deleteUserDevices(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * The same request as deleteUserDevices, as a Call.
     */
    @HTTP(method = "DELETE", path = "users/devices", hasBody = true)
    @Headers("Content-Type: application/json")
    fun deleteUserDevicesCall(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Call<BaseResponseModel>

    /**
     * A token-only GET decoded into DynamicCardCommonResponseModel.
     */
    @GET("v2/course/buynowsticky/graphquery")
    fun getBuyNowStickyGraph(
        @Header("x-access-token") accessToken: String
    ): Observable<DynamicCardCommonResponseModel>

    /**
     * The Kotlin parameter testId fills {batchTestId}.
     */
    @GET("students/tests/{batchTestId}/appear")
    fun getTestAppear(
        @Header("x-access-token") authToken: String,
        @Path("batchTestId") testId: Int
    ): Observable<TestLinkModel>

    /**
     * A root /enquiries DELETE, with tutorId optional.
     */
    @DELETE("/enquiries/{enquiryId}")
    fun deleteEnquiry(
        @Header("x-access-token") authToken: String,
        @Path("enquiryId") enquiryId: Int, @Query("tutorId") tutorId: Int?
    ): Observable<BaseResponseModel>

    /**
     * conversationType=1 is written into the path. The Kotlin names cross over: userId fills
     * participantUserId while userId1 fills the userId query, so swapping the arguments changes
     * which user is which.
     */
    @GET("/v2/chats/conversations/check?conversationType=1")
    fun checkConversation(
        @Header("x-access-token") authToken: String,
        @Query("participantUserId") userId: Int, @Query("tutorId") tutorId: Int?, @Query("userId") userId1: Int?
    ): Observable<CreateConversationResponse>

    /**
     * POSTs the JsonObject body to tutor/broadcast.
     */
    @Headers("Content-Type: application/json")
    @POST("tutor/broadcast")
    fun postBroadcastMessage(
        @Header("x-access-token") authToken: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * A token-only GET decoded into OrgDetailsResponse.
     */
    @GET("v2/org/details")
    fun getOrgDetails(
        @Header("x-access-token") accessToken: String
    ): Observable<OrgDetailsResponse>

    /**
     * POSTs the JsonObject body to v2/attachments.
     */
    @POST("v2/attachments")
    fun createAttachmentsList(
        @Header("x-access-token") authToken: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * The same PATCH on profiles as updateProfile, plus an always-sent userId query.
     */
    @Headers("Content-Type: application/json")
    @PATCH("profiles")
    fun updateUserProfile(
        @Header("x-access-token") authToken: String,
        @Body body: JsonObject,
        @Query("userId") userId: Int
    ): Observable<BaseResponseModel>

    /**
     * Posts the body and decodes YoutubeItemModel.
     */
    @POST("v2/youtubeCheck")
    fun checkYoutube(
        @Header("x-access-token") authToken: String,
        @Body body: JsonObject
    ): Observable<YoutubeItemModel>


    /**
     * A POST with no body, so an empty one is sent.
     */
    @POST("/v2/course/content/updates/accept/{courseId}")
    fun acceptCourseContentUpdates(
        @Header("x-access-token") accessToken: String,
        @Path("courseId") courseId: Int
    ): Observable<BaseResponseModel>

    /**
     * limit and offset are always sent.
     */
    @GET("v2/course/content/updates/get/{courseId}")
    fun getCourseContentUpdates(
        @Header("x-access-token") accessToken: String,
        @Path("courseId") courseId: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Observable<GetCourseUpdatesModel>

    /**
     * A Call form with a JsonObject body.
     */
    @POST("v1/announcement/add")
    fun addAnnouncementCall(
        @Header("x-access-token") accessToken: String, @Body body: JsonObject
    ): Call<BaseResponseModel>

    /**
     * The Kotlin parameter orgId fills the entityId query, and every query is optional.
     */
    @GET("v1/announcement/get")
    fun getAnnouncements(
        @Header("x-access-token") accessToken: String,
        @Query("entityId") orgId: Int?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search") search: String?,
        @Query("type") type: Int?
    ): Observable<NoticeHistoryModel>

    /**
     * The update counterpart of addAnnouncementCall, also as a Call.
     */
    @POST("v1/announcement/update")
    fun updateAnnouncementCall(
        @Header("x-access-token") accessToken: String, @Body body: JsonObject
    ): Call<BaseResponseModel>

    /**
     * No token header: the Call posts only the JsonObject body.
     */
    @POST("v2/users/getS3SignedProfileUrl")
    fun getS3SignedProfileUrlCall(
        @Body body: JsonObject
    ): Call<UploadResponseModelProfile>

    /**
     * A Call with the token, decoded into UploadResponseModel.
     */
    @POST("v2/users/getS3SignedUrl")
    fun getS3SignedUrlCall(
        @Header("x-access-token") authToken: String,
        @Body body: JsonObject
    ): Call<UploadResponseModel>

    /**
     * The Kotlin parameter folderId fills {homeworkId}.
     */
    @PATCH("v3/homework/updateStatus/{homeworkId}/{studentId}")
    fun updateHomeworkStudentStatus(
        @Header("x-access-token") authToken: String,
        @Path("homeworkId") folderId: Int,
        @Path("studentId") studentId: Int,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * No token; the reply is a raw JsonObject.
     */
    @Headers("Content-Type: application/json")
    @POST("/v2/users/register")
    fun registerUser(@Body body: JsonObject): Observable<JsonObject>

    /**
     * The same request as verifyUser, as a single-use Call.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/users/verify")
    fun verifyUserCall(@Body body: JsonObject): Call<JsonObject>

    /**
     * emailID is URL-encoded into one path segment, so a slash in it is sent as %2F.
     */
    @GET("v3/users/verify/{emailID}")
    fun verifyEmail(
        @Header("x-access-token") authToken: String,
        @Path("emailID") emailID: String
    ): Observable<VerifyEmailResponseModel>

    /**
     * A POST with a nullable token.
     */
    @POST("v3/users/verifyemail/update")
    fun updateVerifyEmail(
        @Header("x-access-token") authToken: String?,
        @Body body: JsonObject
    ): Observable<VerifyOtpEmailResponseModel>

    /**
     * The header parameter is named accesToken and fills x-access-token.
     */
    @POST("v3/users/identityVerify")
    fun verifyIdentity(
        @Header("x-access-token") accesToken: String?, @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * No token; decodes GenerateOtp.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/otp/generate")
    fun generateOtp(@Body body: JsonObject): Observable<GenerateOtp>

    /**
     * No token and no static header, on the identification path.
     */
    @POST("v2/otp/generate/identification")
    fun generateIdentificationOtp(@Body body: JsonObject): Observable<GenerateOtp>

    /**
     * No token; decodes GenerateOtp like generateOtp.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/otp/retry")
    fun retryOtp(@Body body: JsonObject): Observable<GenerateOtp>

    /**
     * No token, on the identification retry path.
     */
    @POST("v2/otp/retry/identification")
    fun retryIdentificationOtp(@Body body: JsonObject): Observable<GenerateOtp>

    /**
     * courseIds has encoded = true, so the caller must supply it already encoded.
     */
    @GET("v2/course/live/assignees")
    fun getLiveAssignees(
        @Header("x-access-token") accessToken: String,
        @Query("courseIds", encoded = true) courseId: String?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?
    ): Observable<LiveAssigneeResponseModel>

    /**
     * A GET decoded into a raw JsonObject.
     */
    @GET("batches/{batchCode}/check")
    @Headers("Content-Type: application/json")
    fun checkBatch(
        @Header("x-access-token") accessToken: String,
        @Path("batchCode") batchCode: String
    ): Observable<JsonObject>

    /**
     * The same path as getTutorBatches, plus an optional tutorId.
     */
    @GET("tutors/batches")
    fun getTutorBatchList(
        @Header("x-access-token") accessToken: String,
        @Query("filter") filter: String?,
        @Query("batchType") batchType: Int?,
        @Query("tutorId") tutorId: Int?
    ): Observable<BatchBaseListModel>

    /**
     * No token; versionName is dropped when null.
     */
    @GET("orgs/{orgCode}/forceUpdate")
    fun getForceUpdate(
        @Path("orgCode") orgCode: String,
        @Query("versionName") versionName: String?
    ): Observable<ForceUpdateModel>

    /**
     * Posts the body and decodes LikeResponseModel.
     */
    @POST("/v2/course/like/update")
    fun updateSharedUserLike(
        @Header("x-access-token") authToken: String,
        @Body body: JsonObject
    ): Observable<LikeResponseModel>

    /**
     * recordId and instalmentId fill the path.
     */
    @GET("/fees/record/{recordId}/instalment/{instalmentId}/reminder")
    fun getInstallmentReminder(
        @Header("x-access-token") accessToken: String, @Path("recordId") recordId: Int, @Path("instalmentId") instalmentId: Int, @Query("tutorId") tutorId: Int?
    ): Observable<SendReminderModel>

    /**
     * The Kotlin parameter named response is the request body.
     */
    @POST("/fees/record")
    fun postRecordData(
        @Header("x-access-token") accessToken: String,
        @Body response: JsonObject,
        @Query("tutorId") tutorId: Int?
    ): Observable<FeeRecordResponse>

    /**
     * Decodes the same SmsDetailsModel as getSmsRechargeDetails.
     */
    @GET("v2/org/details/emailRecharge")
    fun getEmailRechargeDetails(@Header("x-access-token") accessToken: String): Observable<SmsDetailsModel>

    /**
     * POSTs the JsonObject body to v2/org/smsRecharge.
     */
    @POST("v2/org/smsRecharge")
    fun postSmsRechargeDetails(@Header("x-access-token") accessToken: String, @Body body: JsonObject): Observable<BaseResponseModel>

    /**
     * POSTs the JsonObject body to the email recharge coins path.
     */
    @POST("v2/org/emailRecharge/coins/diy")
    fun postEmailRechargeCoins(@Header("x-access-token") accessToken: String, @Body body: JsonObject): Observable<BaseResponseModel>

    /**
     * The Kotlin parameter query fills search and filter fills sortBy. limit and offset are always
     * sent.
     */
    @GET("v2/batches/details")
    fun fetchBatchList(
        @Header("x-access-token") accessToken: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") query: String?,
        @Query("sortBy") filter: String?,
        @Query("studentId") studentId: Int?,
        @Query("isArchive") isArchive: Int?
    ): Observable<BatchesListingModel>

    /**
     * A root-relative POST with tutorId optional.
     */
    @POST("/fees/record/payment")
    fun recordPaymentFees(
        @Header("x-access-token") accessToken: String, @Body body: JsonObject,
        @Query("tutorId") tutorId: Int?
    ): Observable<BaseResponseModel>

    /**
     * The Kotlin parameter testId fills batchTestId and hideTest fills hideTestDetail.
     */
    @GET("wl/v1/{batchCode}/batchTest/students")
    fun getCaretakerStudent(
        @Header("x-access-token") authToken: String?,
        @Path("batchCode") batchCode: String,
        @Query("batchTestId") testId: Int?,
        @Query("hideTestDetail") hideTest: Int?
    ): Observable<StudentListModel>

    /**
     * The same model as getBatchTestStats on a wl/v1 path, with sortByName instead of sortBy.
     */
    @GET("wl/v1/batches/tests/stats/{batchTestId}")
    fun getBatchStats(
        @Header("x-access-token") authToken: String?,
        @Path("batchTestId") testId: Int?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("sortByName") sortByName: String?,
        @Query("sortType") sortType: Boolean?
    ): Observable<BatchStatsModel>

    /**
     * A POST decoded into SmsCountModel.
     */
    @POST("/v3/utilities/sms_length")
    fun getSmsCount(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject
    ): Observable<SmsCountModel>

    /**
     * assignmentId fills {homeworkId}.
     */
    @GET("v3/homework/{homeworkId}/{studentId}")
    fun getStudentAssignmentDetail(
        @Header("x-access-token") accessToken: String?,
        @Path("homeworkId") assignmentId: Int,
        @Path("studentId") studentId: Int
    ): Observable<AssignmentStudentDetailModel>

    /**
     * courseId, limit and offset are always sent, and facultyClasses is optional.
     */
    @GET("v2/course/live/upcoming")
    fun getUpcomingLiveClasses(
        @Header("x-access-token") authToken: String, @Query("courseId") courseId: Int, @Query("facultyClasses") facultyClasses: Int?,
        @Query("limit") limit: Int, @Query("offset") offset: Int
    ): Observable<UpcomingListResponseModel>

    /**
     * subjectId and batchId are always sent.
     */
    @GET("v2/tests/chapters")
    @Headers("Content-Type: application/json")
    fun getTestChapters(
        @Header("x-access-token") authToken: String,
        @Query("subjectId") subjectId: Int,
        @Query("batchId") batchId: Int
    ): Observable<NameIdModel>

    /**
     * A PATCH on tests/stats/update.
     */
    @Headers("Content-Type: application/json")
    @PATCH("tests/stats/update")
    fun updateTestStats(
        @Header("x-access-token") authToken: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * Posts the query body to /cams/graph-api, which serves every card method below. Only the body
     * and the chosen reply model tell them apart. There is no token header, and cacheKey is
     * dropped when null. The body is nullable but must be non-null when called.
     */
    @POST("/cams/graph-api")
    fun getLiveClassesNewCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<LiveClassesNewResponseModel>

    /**
     * The same graph endpoint, decoding ApiResponse.
     */
    @POST("/cams/graph-api")
    fun fetchApiResponse(@Body body: JsonObject): Observable<ApiResponse>

    @HTTP(hasBody = true, method = "DELETE", path = "v2/resources/{batchCode}")
    @Headers("Content-Type: application/json")
    fun deleteResources(
        @Header("x-access-token") accessToken: String,
        @Path("batchCode") batchCode: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * The graph endpoint, decoded into CourseMaxDiscountCouponModel.
     */
    @POST("/cams/graph-api")
    fun getCourseMaxDiscountCoupon(@Body body: JsonObject): Observable<CourseMaxDiscountCouponModel>

    /**
     * A PATCH with batchTestId in the path.
     */
    @Headers("Content-Type: application/json")
    @PATCH("v2/batches/tests/{batchTestId}")
    fun updateBatchTest(
        @Header("x-access-token") accessToken: String,
        @Path("batchTestId") batchTestId: Int,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * A POST on the path that updateBatchClass PATCHes.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/batch/class")
    fun createBatchClass(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * catFormat=deeplink is written into the path, and tabCategoryId follows it.
     */
    @GET("v2/course/category/get?catFormat=deeplink")
    fun getCourseCategoriesDeeplink(
        @Header("x-access-token") accessToken: String,
        @Query("tabCategoryId") tabCategoryId: Int?
    ): Observable<GetCategoryResponseModel>

    /**
     * The graph endpoint; fetchGraphApiResponse, postGraphApiQuery, queryGraphApi and
     * runGraphApiQuery send the same request.
     */
    @POST("/cams/graph-api")
    fun getGraphApiResponse(@Body body: JsonObject): Observable<GraphApiResponse>

    /**
     * The same request as getGraphApiResponse.
     */
    @POST("/cams/graph-api")
    fun fetchGraphApiResponse(@Body body: JsonObject): Observable<GraphApiResponse>

    /**
     * The graph endpoint, with cacheKey optional.
     */
    @POST("/cams/graph-api")
    fun getContentCarouselCard(@Body body: JsonObject, @Query("cacheKey") cacheKey: String?): Observable<ContentCarouselBaseResponseModel>

    /**
     * Four optional queries.
     */
    @GET("v3/batches/getLiveSessionBatches")
    fun getZoomLiveBatches(
        @Header("x-access-token") accessToken: String,
        @Query("sortOrder") sortOrder: Int?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("search") search: String?
    ): Observable<ZoomLiveBatchesModel>

    /**
     * The graph endpoint, decoded into StudentListResponse.
     */
    @POST("/cams/graph-api")
    fun fetchStudentList(@Body body: JsonObject): Observable<StudentListResponse>

    /**
     * studentId fills the path, and type and tutorId are optional.
     */
    @GET("/fees/student/{studentId}/transactions")
    fun getFeeStudentTransactions(
        @Header("x-access-token") accessToken: String,
        @Path("studentId") studentId: Int,
        @Query("type") type: String?,
        @Query("tutorId") tutorId: Int?
    ): Observable<FeeTransactionModel>

    @HTTP(hasBody = true, method = "DELETE", path = "tests/{batchTestId}")
    @Headers("Content-Type: application/json")
    fun deleteTest(
        @Header("x-access-token") accessToken: String,
        @Path("batchTestId") batchTestId: Int,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * A PATCH with a JsonObject body.
     */
    @PATCH("v2/batches/student/changeStatus")
    fun changeStudentBatchStatus(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * A token-only GET decoded into ZenteLixSchemesResponse.
     */
    @GET("v2/fees/ezCred/emi/schemes")
    fun getZenteLixSchemes(
        @Header("x-access-token") accessToken: String
    ): Observable<ZenteLixSchemesResponse>

    /**
     * The graph endpoint, with a nullable body that must be non-null when called.
     */
    @POST("/cams/graph-api")
    fun getShareCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<ShareCardBaseResponseModel>

    /**
     * courseId fills the path and must be non-null when called.
     */
    @POST("v2/event/{courseId}")
    fun createCourseEvent(
        @Header("x-access-token") accessToken: String,
        @Path("courseId") courseId: Int?,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * A leading-slash POST.
     */
    @POST("/v2/course/recommend/notify")
    fun notifyRecommendedCourse(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * Returns the model itself rather than a Response, so a non-2xx status throws HttpException.
     * The body is an org.json JSONObject rather than a Gson JsonObject, so how it is written
     * depends on the registered converter.
     */
    @POST("v2/users/youtube/subscriberActivity")
    suspend fun updateYoutubeSubscriberActivity(
        @Header("x-access-token") accessToken: String,
        @Body body: JSONObject
    ): BaseResponseModel

    /**
     * The graph endpoint, decoded into ItemYourScheduleCardResponseModel.
     */
    @POST("/cams/graph-api")
    fun getYourScheduleCardItems(@Body body: JsonObject): Observable<ItemYourScheduleCardResponseModel>

    /**
     * POSTs the JsonObject body to the installment alert path.
     */
    @POST("v2/course/installment/alert")
    fun sendInstallmentAlert(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * A POST with no body, so Retrofit sends an empty one, and the static Content-Type applies to
     * it. studentId is optional.
     */
    @Headers("Content-Type: application/json")
    @POST("students/batches/{batchCode}/requests")
    fun sendBatchJoinRequest(
        @Header("x-access-token") accessToken: String,
        @Path("batchCode") batchCode: String,
        @Query("studentId") studentId: Int?
    ): Observable<BaseResponseModel>

    /**
     * POSTs the JsonObject body to v2/org/liveVideoRecharge.
     */
    @POST("v2/org/liveVideoRecharge")
    fun rechargeLiveVideo(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * A leading-slash POST.
     */
    @POST("/v2/batches/multiple/appDownloads")
    fun updateBatchesAppDownloads(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * courseId must be non-null when called.
     */
    @GET("v2/course/courseTabList/{courseId}")
    fun getCourseTabsOrder(
        @Header("x-access-token") accessToken: String,
        @Path("courseId") courseId: Int?
    ): Observable<BatchTabsOrderSettings>

    /**
     * userId is always sent.
     */
    @GET("/v2/profiles/users/tabs")
    fun getProfileTabs(
        @Header("x-access-token") accessToken: String,
        @Query("userId") userId: Int
    ): Observable<TabsResponseModel>

    /**
     * limit and offset are always sent, and type is optional.
     */
    @GET("v3/marketingVideoCollateral/templates")
    fun getVideoTemplates(
        @Header("x-access-token") accessToken: String,
        @Query("type") type: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Observable<VideoTemplates>

    /**
     * The graph endpoint, decoded into ContinueBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun getContinueCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<ContinueBaseResponseModel>

    /**
     * The same request shape as getShareCard, but with a non-null body.
     */
    @POST("/cams/graph-api")
    fun getShareCardData(@Body body: JsonObject, @Query("cacheKey") cacheKey: String?): Observable<ShareCardBaseResponseModel>

    /**
     * The graph endpoint, decoded into KycVideoCardResposeModel.
     */
    @POST("/cams/graph-api")
    fun getKycVideoCard(@Body body: JsonObject, @Query("cacheKey") cacheKey: String?): Observable<KycVideoCardResposeModel>

    /**
     * The graph endpoint, decoded into CouponDetailResponse.
     */
    @POST("/cams/graph-api")
    fun fetchCouponDetail(@Body body: JsonObject): Observable<CouponDetailResponse>

    /**
     * The graph endpoint, with a nullable body.
     */
    @POST("/cams/graph-api")
    fun getCourseListingCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<CourseListingCardBaseResponseModel>

    /**
     * Decodes AddCoownerResponseV2.
     */
    @Headers("Content-Type: application/json")
    @POST("batches/{batchCode}/coowners")
    fun addBatchCoowners(
        @Header("x-access-token") accessToken: String,
        @Path("batchCode") batchCode: String,
        @Body body: JsonObject
    ): Observable<AddCoownerResponseV2>

    /**
     * A token-only DELETE.
     */
    @DELETE("v2/course/buynowsticky/remove")
    fun removeBuyNowSticky(
        @Header("x-access-token") accessToken: String
    ): Observable<BaseResponseModel>

    /**
     * A token-only GET.
     */
    @GET("/v3/batches/categories")
    fun getBatchCategories(
        @Header("x-access-token") accessToken: String
    ): Observable<NameIdModel>

    /**
     * childQuestionId fills the path.
     */
    @GET("v3/customerFeedback/question/{childQuestionId}")
    fun getCustomerFeedbackQuestion(
        @Header("x-access-token") accessToken: String,
        @Path("childQuestionId") childQuestionId: String
    ): Observable<CustomerFeedbackResponseModel>

    /**
     * All four queries are optional.
     */
    @GET("v3/batch/tests/stats/{batchTestId}")
    @Headers("Content-Type: application/json")
    fun getBatchTestStats(
        @Header("x-access-token") accessToken: String,
        @Path("batchTestId") batchTestId: Int?,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("sortBy") sortBy: String?,
        @Query("sortType") sortType: Boolean?
    ): Observable<BatchStatsModel>

    /**
     * Posts the body and decodes CourseCouponApplyModel.
     */
    @POST("v2/course/dropcard/redemptionId")
    fun applyDropCardCoupon(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Observable<CourseCouponApplyModel>

    /**
     * The graph endpoint, decoded into PaymentCarouselBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun getPaymentCarouselCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<PaymentCarouselBaseResponseModel>

    /**
     * assignmentId fills the path.
     */
    @POST("/v3/homework/bulkapprove/{assignmentId}")
    fun bulkApproveHomework(
        @Header("x-access-token") accessToken: String,
        @Path("assignmentId") assignmentId: Int,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * A POST with the deletion in the body.
     */
    @POST("v2/course/installment/delete")
    fun deleteInstallment(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * fetchStoreTabs sends the same request.
     */
    @POST("/cams/graph-api")
    fun getStoreTabs(@Body body: JsonObject): Observable<FetchStoreTabsResponseModel>

    /**
     * The graph endpoint, decoded into OnboardingProcessModel.
     */
    @POST("/cams/graph-api")
    fun getOnboardingCard(@Body body: JsonObject, @Query("cacheKey") cacheKey: String?): Observable<OnboardingProcessModel>

    /**
     * Decodes SmsRechargeResponseModel.
     */
    @POST("v3/redeemCoins/smsRecharge")
    fun redeemCoinsForSmsRecharge(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Observable<SmsRechargeResponseModel>

    /**
     * POSTs the JsonObject body to the customerFeedback answer path.
     */
    @POST("v3/customerFeedback/answer")
    fun submitCustomerFeedbackAnswer(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * The body comes before the path parameter, which Retrofit allows.
     */
    @PATCH("v2/batch/tabs/{batchCode}")
    fun updateBatchTabs(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject,
        @Path("batchCode") batchCode: String
    ): Observable<BaseResponseModel>

    /**
     * The graph endpoint, with a nullable body.
     */
    @POST("/cams/graph-api")
    fun getListingWithoutFilterCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<ListingWithoutFilterBaseResponseModel>

    /**
     * The graph endpoint, decoded into GamesCardResposeModel.
     */
    @POST("/cams/graph-api")
    fun getGamesCard(@Body body: JsonObject, @Query("cacheKey") cacheKey: String?): Observable<GamesCardResposeModel>

    /**
     * tutorId is a String here, unlike the Int in other methods.
     */
    @GET("v2/batches/details")
    fun getTotalBatchesForTutor(
        @Header("x-access-token") accessToken: String,
        @Query("tutorId") tutorId: String?,
        @Query("batchType") batchType: Int?
    ): Observable<TotalBatchesModel>

    /**
     * The graph endpoint, decoded into CouponHistoryBaseModel.
     */
    @POST("/cams/graph-api")
    fun getCouponHistory(@Body body: JsonObject): Observable<CouponHistoryBaseModel>

    /**
     * The graph endpoint, decoded into FeedbackBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun getFeedbackCard(@Body body: JsonObject, @Query("cacheKey") cacheKey: String?): Observable<FeedbackBaseResponseModel>

    /**
     * A token-only GET.
     */
    @GET("/v2/org/home/tabs")
    fun getHomeTabs(
        @Header("x-access-token") accessToken: String
    ): Observable<BottomTabsResponse>

    /**
     * Decodes CreateTestOkModel.
     */
    @POST("v2/batches/tests")
    fun createBatchTest(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Observable<CreateTestOkModel>

    /**
     * The graph endpoint, decoded into CouponRedemptionBaseModel.
     */
    @POST("/cams/graph-api")
    fun getCouponRedemptions(@Body body: JsonObject): Observable<CouponRedemptionBaseModel>

    /**
     * userId and tabCategoryId are always sent, and the five filters are optional.
     */
    @GET("/v2/profiles/users/data")
    fun getProfileAssignmentsFiltered(
        @Header("x-access-token") accessToken: String,
        @Query("userId") userId: Int,
        @Query("tabCategoryId") tabCategoryId: Int,
        @Query("batchIdColl") batchIdColl: String?,
        @Query("courses") courses: String?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("testType") testType: String?
    ): Observable<TabListResponseDataModel<AssignmentModel>>

    /**
     * A leading-slash POST with a nullable token.
     */
    @POST("/v2/fees/ezCred/lead/create")
    fun createZenteLixLead(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject
    ): Observable<CreateLeadResponse>

    /**
     * A POST with only the token, so an empty body is sent.
     */
    @POST("v3/chat/createStudentChat")
    fun createStudentChat(
        @Header("x-access-token") accessToken: String
    ): Observable<ConversationResponse>

    /**
     * A PATCH on the path that sendBatchJoinRequest POSTs to.
     */
    @Headers("Content-Type: application/json")
    @PATCH("batches/{batchCode}/requests")
    fun updateBatchRequests(
        @Header("x-access-token") accessToken: String,
        @Path("batchCode") batchCode: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * The graph endpoint, decoded into CarouselEventsBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun getCarouselEventsCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<CarouselEventsBaseResponseModel>

    /**
     * The graph endpoint with no cacheKey.
     */
    @POST("/cams/graph-api")
    fun getCourseCoupons(@Body body: JsonObject?): Observable<CourseCouponsModel>

    /**
     * All three queries are always sent.
     */
    @GET("/v2/profiles/users/data")
    fun getProfilePerformance(
        @Header("x-access-token") accessToken: String,
        @Query("userId") userId: Int,
        @Query("tabCategoryId") tabCategoryId: Int,
        @Query("subTabId") subTabId: Int
    ): Observable<PerformanceResponseModel>

    /**
     * Adds five optional filters to getProfilePerformance.
     */
    @GET("/v2/profiles/users/data")
    fun getProfilePerformanceFiltered(
        @Header("x-access-token") accessToken: String,
        @Query("userId") userId: Int,
        @Query("tabCategoryId") tabCategoryId: Int,
        @Query("subTabId") subTabId: Int,
        @Query("batchIdColl") batchIdColl: String?,
        @Query("courses") courses: String?,
        @Query("startDate") startDate: String?,
        @Query("endDate") endDate: String?,
        @Query("testType") testType: String?
    ): Observable<PerformanceResponseModel>

    /**
     * recordId fills the path, and tutorId is optional.
     */
    @DELETE("/fees/record/{recordId}")
    fun deleteFeeRecord(
        @Header("x-access-token") accessToken: String,
        @Path("recordId") recordId: Int,
        @Query("tutorId") tutorId: Int?
    ): Observable<BaseResponseModel>

    /**
     * The same request as getGraphApiResponse.
     */
    @POST("/cams/graph-api")
    fun postGraphApiQuery(@Body body: JsonObject): Observable<GraphApiResponse>

    /**
     * The graph endpoint, decoded into DynamicCardCommonResponseModel.
     */
    @POST("/cams/graph-api")
    fun getDynamicCardCommon(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<DynamicCardCommonResponseModel>

    /**
     * Both token and body are nullable, and a null body throws.
     */
    @POST("/v2/course/shared/addCourseToLibrary")
    fun addCourseToLibrary(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    /**
     * A token-only GET.
     */
    @GET("/v2/blockedPackages")
    fun getBlockedPackages(
        @Header("x-access-token") accessToken: String
    ): Observable<BlockedPackagesResponseModel>

    /**
     * The graph endpoint, decoded into FetchCardsResponseModel.
     */
    @POST("/cams/graph-api")
    fun fetchCards(@Body body: JsonObject): Observable<FetchCardsResponseModel>

    /**
     * The same model as applyDropCardCoupon, via the graph endpoint.
     */
    @POST("/cams/graph-api")
    fun applyCourseCoupon(@Body body: JsonObject): Observable<CourseCouponApplyModel>

    @HTTP(hasBody = true, method = "DELETE", path = "v2/attachments")
    fun deleteAttachments(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * A token-only GET.
     */
    @GET("conversationContacts")
    fun getConversationContacts(
        @Header("x-access-token") accessToken: String
    ): Observable<ChatContactApiModel>

    /**
     * The graph endpoint, with a nullable body.
     */
    @POST("/cams/graph-api")
    fun getStaggeredTextCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<StaggeredTextBaseResponseModel>

    /**
     * Decodes GetTutorResponse.
     */
    @GET("/v2/tutors/get")
    fun getTutors(
        @Header("x-access-token") accessToken: String
    ): Observable<GetTutorResponse>

    /**
     * A POST decoded into SearchStudentModel.
     */
    @Headers("Content-Type: application/json")
    @POST("parents/students/search")
    fun searchParentStudents(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Observable<SearchStudentModel>

    /**
     * The graph endpoint, decoded into PurchaseCourseResponseModel.
     */
    @POST("/cams/graph-api")
    fun getPurchaseCourseCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<PurchaseCourseResponseModel>

    /**
     * A PUT with courseId in the path.
     */
    @PUT("v2/course/shared/permissions/{courseId}")
    fun updateSharedCoursePermissions(
        @Header("x-access-token") accessToken: String,
        @Path("courseId") courseId: Int,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * Decodes CreateTestOkModel, like createBatchTest.
     */
    @POST("wl/v1/batches/tests")
    fun createCaretakerBatchTest(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Observable<CreateTestOkModel>

    /**
     * The graph endpoint, decoded into EzCredCardResposeModel.
     */
    @POST("/cams/graph-api")
    fun getEzCredCard(@Body body: JsonObject, @Query("cacheKey") cacheKey: String?): Observable<EzCredCardResposeModel>

    /**
     * The same path as addEnquiryCaretakerContacts, decoded into the base model.
     */
    @POST("/v2/enquiry/caretakers")
    fun addEnquiryCaretaker(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * batchCode and batchTestId fill the path, and studentId is optional.
     */
    @GET("v2/students/batches/{batchCode}/tests/{batchTestId}/stats")
    @Headers("Content-Type: application/json")
    fun getStudentTestStats(
        @Header("x-access-token") accessToken: String,
        @Path("batchCode") batchCode: String,
        @Path("batchTestId") batchTestId: Int,
        @Query("studentId") studentId: Int?
    ): Observable<StudentTestStatsModelv2>

    /**
     * A suspend function returning Response<PremiumTutorsList>.
     */
    @GET("wl/v1/premiumTutors")
    suspend fun getPremiumTutors(
        @Header("x-access-token") accessToken: String
    ): Response<PremiumTutorsList>

    @HTTP(hasBody = true, method = "DELETE", path = "v2/batches/coowner/{batchId}")
    @Headers("Content-Type: application/json")
    fun removeBatchCoowner(
        @Header("x-access-token") accessToken: String,
        @Path("batchId") batchId: Int,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * A POST to parents/students.
     */
    @Headers("Content-Type: application/json")
    @POST("parents/students")
    fun addParentStudent(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * A Call form.
     */
    @POST("v2/users/userTrack")
    fun trackUserCall(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Call<BaseResponseModel>

    /**
     * Decodes AddFacultyContactsModel.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/batches/coowners/{batchCode}")
    fun addBatchCoownerContacts(
        @Header("x-access-token") accessToken: String,
        @Path("batchCode") batchCode: String,
        @Body body: JsonObject
    ): Observable<AddFacultyContactsModel>

    /**
     * studentId fills the path, and tutorId is optional.
     */
    @GET("/fees/student/{studentId}/summary")
    fun getStudentFeeSummary(
        @Header("x-access-token") accessToken: String,
        @Path("studentId") studentId: Int,
        @Query("tutorId") tutorId: Int?
    ): Observable<StudentSummaryModel>

    /**
     * Like deleteByUrl, but also sends the token header.
     */
    @DELETE
    fun deleteByUrlWithToken(@Header("x-access-token") accessToken: String, @Url url: String): Observable<BaseResponseModel>

    @POST("/cams/graph-api")
    fun getEmptyResourceCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<EmptyResourceBaseResponseModel>

    /**
     * isIntl is sent as "true" or "false" when non-null.
     */
    @GET("/rs/v1/roadblocks")
    fun getInAppRoadblocks(
        @Header("x-access-token") accessToken: String,
        @Query("userId") userId: Int?,
        @Query("orgId") orgId: Int?,
        @Query("userType") userType: String?,
        @Query("isIntl") isIntl: Boolean?
    ): Observable<InAppRoadblockResponseModel>

    /**
     * Decodes CallbackRequestResponse.
     */
    @POST("v3/receiveCallBack")
    fun requestCallback(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Observable<CallbackRequestResponse>

    /**
     * Both token and body are nullable.
     */
    @POST("v3/marketingVideoCollateral/video/create")
    fun createMarketingVideo(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Observable<CreateVideoTemplateResponseModel>

    /**
     * limit and offset are always sent.
     */
    @GET("v3/marketingVideoCollateral/video/list")
    fun getMyVideoTemplates(
        @Header("x-access-token") accessToken: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Observable<MyVideosTemplatesModel>

    /**
     * The graph endpoint, decoded into StatsTilesResponseModel.
     */
    @POST("/cams/graph-api")
    fun getStatsTilesCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<StatsTilesResponseModel>

    /**
     * batchTestId fills the path, and the body is nullable but must be non-null when called.
     */
    @Headers("Content-Type: application/json")
    @PATCH("v3/batches/tests/update/{batchTestId}")
    fun updatePracticeTest(
        @Header("x-access-token") accessToken: String?,
        @Path("batchTestId") batchTestId: Int,
        @Body body: JsonObject?
    ): Observable<CreatedPracticeTestResponse>

    /**
     * pcIds is dropped when null.
     */
    @GET("/v2/orgCat/get")
    fun getOrgCategories(
        @Header("x-access-token") accessToken: String,
        @Query("pcIds") pcIds: String?
    ): Observable<CategoryResponseModel>

    /**
     * fetchCouponStudents sends the same request.
     */
    @POST("/cams/graph-api")
    fun getCouponStudents(@Body body: JsonObject): Observable<CouponStudentBaseModel>

    /**
     * The graph endpoint, decoded into CarouselFeaturedCardBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun getCarouselFeaturedCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<CarouselFeaturedCardBaseResponseModel>

    /**
     * fetchCoupon sends the same request.
     */
    @POST("/cams/graph-api")
    fun getCoupon(@Body body: JsonObject): Observable<CouponBaseModel>

    /**
     * The graph endpoint, decoded into CourseFeedbackBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun getCourseFeedbackCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<CourseFeedbackBaseResponseModel>

    /**
     * Decodes CategoryPostResponseModel.
     */
    @POST("/v2/orgCat/map")
    fun mapOrgCategories(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Observable<CategoryPostResponseModel>

    /**
     * A leading-slash PATCH.
     */
    @PATCH("/v2/batches/tests/grades/update/stats")
    fun updateGradeStats(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * templateId fills the path, and courseId and batchId are optional Strings.
     */
    @GET("v3/marketingVideoCollateral/template/{templateId}")
    fun getVideoTemplateForm(
        @Header("x-access-token") accessToken: String,
        @Path("templateId") templateId: String,
        @Query("courseId") courseId: String?,
        @Query("batchId") batchId: String?
    ): Observable<GrowVideoTemplateFormModel>

    /**
     * The graph endpoint with a non-null body.
     */
    @POST("/cams/graph-api")
    fun getLiveClassesMainCard(@Body body: JsonObject, @Query("cacheKey") cacheKey: String?): Observable<LiveClassesMainResponseModel>

    /**
     * The same request as getGraphApiResponse.
     */
    @POST("/cams/graph-api")
    fun queryGraphApi(@Body body: JsonObject): Observable<GraphApiResponse>

    /**
     * POSTs the JsonObject body to v2/tutors/register.
     */
    @POST("v2/tutors/register")
    fun registerTutor(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * A PUT on the path that createCaretakerBatchTest POSTs to.
     */
    @PUT("wl/v1/batches/tests")
    fun updateCaretakerBatchTest(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * POSTs the JsonObject body to batches/students/multiple.
     */
    @POST("batches/students/multiple")
    fun addStudentsToMultipleBatches(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * Both queries are always sent.
     */
    @GET("/v2/profiles/users/data")
    fun getProfilePayments(
        @Header("x-access-token") accessToken: String,
        @Query("userId") userId: Int,
        @Query("tabCategoryId") tabCategoryId: Int
    ): Observable<PaymentsResponseModel>

    /**
     * Uses tests/stats, while postBatchTestStats uses v2/batches/tests/stats.
     */
    @Headers("Content-Type: application/json")
    @POST("tests/stats")
    fun postTestStats(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * The same request as refreshAccessToken, as a Call.
     */
    @POST("users/refreshAccessToken")
    fun refreshAccessTokenCall(@Body body: JsonObject): Call<AuthTokenModel>

    /**
     * Both token and body are nullable.
     */
    @POST("v3/batches/tests/create")
    fun createPracticeTest(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Observable<CreatedPracticeTestResponse>

    /**
     * No token; the reply is a raw JsonObject.
     */
    @POST("v3/guest/login")
    fun guestLogin(@Body body: JsonObject): Observable<JsonObject>

    /**
     * The body comes before the studentId path parameter.
     */
    @Headers("Content-Type: application/json")
    @POST("tutors/students/{studentId}/parents")
    fun addStudentParent(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject,
        @Path("studentId") studentId: Int
    ): Observable<BaseResponseModel>

    /**
     * Both queries are always sent.
     */
    @GET("/v2/profiles/users/data")
    fun getProfileInfo(
        @Header("x-access-token") accessToken: String,
        @Query("userId") userId: Int,
        @Query("tabCategoryId") tabCategoryId: Int
    ): Observable<InfoResponseModel>

    /**
     * All queries are always sent.
     */
    @GET("v3/marketingCollateral")
    fun getPosters(
        @Header("x-access-token") accessToken: String,
        @Query("categoryId") categoryId: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Observable<PostersModel>

    /**
     * A token-only GET.
     */
    @GET("v3/users/bank/tnc")
    fun getBankTermsAndConditions(
        @Header("x-access-token") accessToken: String
    ): Observable<TermsAndConditionResponseModel>

    /**
     * Shares v2/attendance/tab/{batchId} with getAttendanceTab but sends student and month queries
     * and decodes StudentAttendanceModel.
     */
    @GET("v2/attendance/tab/{batchId}")
    fun getStudentAttendance(
        @Header("x-access-token") accessToken: String,
        @Path("batchId") batchId: Int?,
        @Query("studentId") studentId: Int?,
        @Query("month") month: Int?,
        @Query("year") year: Int?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Observable<StudentAttendanceModel>

    /**
     * A suspend function with Response; liveSessionId is optional.
     */
    @GET("/v3/live/attendance")
    suspend fun getLiveAttendanceCount(
        @Header("x-access-token") accessToken: String,
        @Query("liveSessionId") liveSessionId: String?
    ): Response<HybridSessionStudentCount>

    /**
     * The graph endpoint, decoded into InlineVideoResponseModel.
     */
    @POST("/cams/graph-api")
    fun getInlineVideoCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<InlineVideoResponseModel>

    /**
     * The graph endpoint, decoded into WebViewBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun getWebViewCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<WebViewBaseResponseModel>

    /**
     * A PATCH on the batch edit path.
     */
    @Headers("Content-Type: application/json")
    @PATCH("v2/batches/{batchCode}/edit")
    fun editBatch(
        @Header("x-access-token") accessToken: String,
        @Path("batchCode") batchCode: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * Decodes NameIdModel.
     */
    @POST("/v2/course/subcategory")
    fun createCourseSubcategory(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Observable<NameIdModel>

    /**
     * Has a v2 prefix, unlike postTestStats.
     */
    @POST("v2/batches/tests/stats")
    fun postBatchTestStats(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * POSTs the JsonObject body to messageRecharge/order.
     */
    @POST("messageRecharge/order")
    fun createMessageRechargeOrder(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * The graph endpoint, decoded into FixedBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun getFixedCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<FixedBaseResponseModel>

    /**
     * The body comes before the batchCode path parameter.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/batches/create/{batchCode}")
    fun createBatch(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject,
        @Path("batchCode") batchCode: String
    ): Observable<BaseResponseModel>

    /**
     * The same request as getCouponStudents.
     */
    @POST("/cams/graph-api")
    fun fetchCouponStudents(@Body body: JsonObject): Observable<CouponStudentBaseModel>

    /**
     * A token-only GET.
     */
    @GET("/v2/batches/tests/grades/stats")
    fun getGradeStats(
        @Header("x-access-token") accessToken: String
    ): Observable<GradeResponse>

    /**
     * The graph endpoint, decoded into StatsCardBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun getStatsCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<StatsCardBaseResponseModel>

    /**
     * The graph endpoint, decoded into DynamicScheduleCardResponseModel.
     */
    @POST("/cams/graph-api")
    fun getDynamicScheduleCard(@Body body: JsonObject, @Query("cacheKey") cacheKey: String?): Observable<DynamicScheduleCardResponseModel>

    /**
     * The same path as getBatchOverview, without the z headers and with an optional studentId.
     */
    @GET("v2/batches/{batchCode}/overview")
    fun getStudentBatchOverview(
        @Header("x-access-token") accessToken: String,
        @Path("batchCode") batchCode: String,
        @Query("studentId") studentId: Int?
    ): Observable<BatchDetailResponseModel<BatchList>>

    /**
     * The graph endpoint, decoded into TextListBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun getTextListCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<TextListBaseResponseModel>

    /**
     * Decodes AddStudentErrorModel.
     */
    @POST("/v3/update/parentToStudent/{batchCode}")
    fun updateParentToStudent(
        @Header("x-access-token") accessToken: String,
        @Path("batchCode") batchCode: String,
        @Body body: JsonObject
    ): Observable<AddStudentErrorModel>

    /**
     * studentId is listed first, but placeholders bind by name, giving
     * students/batches/{batchCode}/{studentId}.
     */
    @DELETE("students/batches/{batchCode}/{studentId}")
    fun removeStudentFromBatch(
        @Header("x-access-token") accessToken: String,
        @Path("studentId") studentId: Int,
        @Path("batchCode") batchCode: String
    ): Observable<BaseResponseModel>

    /**
     * The same request as updateEnquiry.
     */
    @PATCH("/enquiries/{enquiryId}")
    fun updateEnquiryDetails(
        @Header("x-access-token") accessToken: String,
        @Path("enquiryId") enquiryId: Int,
        @Body body: JsonObject,
        @Query("tutorId") tutorId: Int?
    ): Observable<BaseResponseModel>

    /**
     * batchTestId must be non-null when called.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "wl/v1/batches/tests/{batchTestId}")
    @Headers("Content-Type: application/json")
    fun deleteCaretakerBatchTest(
        @Header("x-access-token") accessToken: String,
        @Path("batchTestId") batchTestId: Int?,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * Decodes NameIdModelV1.
     */
    @Headers("Content-Type: application/json")
    @POST("tutors/courses")
    fun createTutorCourse(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Observable<NameIdModelV1>

    /**
     * userId is always sent.
     */
    @Headers("Content-Type: application/json")
    @POST("/v2/profiles/users/details/update")
    fun updateProfileUserDetails(
        @Header("x-access-token") accessToken: String,
        @Query("userId") userId: Int,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * A token-only GET.
     */
    @GET("tutors/batches/details")
    fun getTutorBatchesDetails(
        @Header("x-access-token") accessToken: String
    ): Observable<BatchListModel>

    /**
     * The same request as getStoreTabs.
     */
    @POST("/cams/graph-api")
    fun fetchStoreTabs(@Body body: JsonObject): Observable<FetchStoreTabsResponseModel>

    /**
     * Both queries are always sent.
     */
    @GET("/v2/profiles/users/data")
    fun getProfileBatchProgress(
        @Header("x-access-token") accessToken: String,
        @Query("userId") userId: Int,
        @Query("tabCategoryId") tabCategoryId: Int
    ): Observable<TabListResponseDataModel<BatchProgressModel>>

    /**
     * A PUT to a caller-given URL with the token and a body.
     */
    @PUT
    fun updateByUrlWithBody(
        @Header("x-access-token") accessToken: String,
        @Url url: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * A token-only GET.
     */
    @GET("v3/posterTemplateCategories")
    fun getPosterFilterTags(
        @Header("x-access-token") accessToken: String
    ): Observable<PosterFilterTagsResponseModel>

    /**
     * POSTs the JsonObject body to tutors/update/profile.
     */
    @POST("tutors/update/profile")
    fun updateTutorProfile(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * The Call form of updateYoutubeSubscriberActivity, with the same JSONObject body.
     */
    @POST("v2/users/youtube/subscriberActivity")
    fun updateYoutubeSubscriberActivityCall(
        @Header("x-access-token") accessToken: String,
        @Body body: JSONObject
    ): Call<BaseResponseModel>

    /**
     * folderId fills the path.
     */
    @PATCH("v2/folders/{folderId}")
    fun updateFolder(
        @Header("x-access-token") accessToken: String,
        @Path("folderId") folderId: Int,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * The same request as getCoupon.
     */
    @POST("/cams/graph-api")
    fun fetchCoupon(@Body body: JsonObject): Observable<CouponBaseModel>

    /**
     * Both queries are always sent.
     */
    @GET("/v2/profiles/users/data")
    fun getProfileAssignments(
        @Header("x-access-token") accessToken: String,
        @Query("userId") userId: Int,
        @Query("tabCategoryId") tabCategoryId: Int
    ): Observable<TabListResponseDataModel<AssignmentModel>>

    /**
     * ownerType is optional.
     */
    @GET("v2/batch/coowner/{batchCode}")
    @Headers("Content-Type: application/json")
    fun getBatchCoowners(
        @Header("x-access-token") accessToken: String,
        @Path("batchCode") batchCode: String,
        @Query("ownerType") ownerType: Int?
    ): Observable<NameIdModel>

    /**
     * The graph endpoint, decoded into CouponListingBaseModel.
     */
    @POST("/cams/graph-api")
    fun getCouponListing(@Body body: JsonObject): Observable<CouponListingBaseModel>

    /**
     * The same request shape as getShareCardData.
     */
    @POST("/cams/graph-api")
    fun fetchShareCard(@Body body: JsonObject, @Query("cacheKey") cacheKey: String?): Observable<ShareCardBaseResponseModel>

    /**
     * The graph endpoint, decoded into CarouselCardNewResponse.
     */
    @POST("/cams/graph-api")
    fun getCarouselCardNew(@Body body: JsonObject, @Query("cacheKey") cacheKey: String?): Observable<CarouselCardNewResponse>

    /**
     * The graph endpoint, decoded into InfoBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun getInfoCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<InfoBaseResponseModel>

    /**
     * A token-only GET.
     */
    @GET("v3/marketingVideoCollateral/templateCategories")
    fun getVideoCollateralFilters(
        @Header("x-access-token") accessToken: String
    ): Observable<VideoCollateralFiltersResponse>

    /**
     * The graph endpoint, decoded into SafetyNetBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun getSafetyNetCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<SafetyNetBaseResponseModel>

    /**
     * Both queries are always sent.
     */
    @GET("/v2/profiles/users/data")
    fun getProfileCourses(
        @Header("x-access-token") accessToken: String,
        @Query("userId") userId: Int,
        @Query("tabCategoryId") tabCategoryId: Int
    ): Observable<CoursesTabResponse>

    /**
     * getBatchTabsOrder and getBatchTabSettings send this GET with a nullable token.
     */
    @GET("v2/batch/tabs/{batchCode}")
    fun getBatchTabs(
        @Header("x-access-token") accessToken: String,
        @Path("batchCode") batchCode: String
    ): Observable<BatchTabsOrderSettings>

    /**
     * The same request as getGraphApiResponse.
     */
    @POST("/cams/graph-api")
    fun runGraphApiQuery(@Body body: JsonObject): Observable<GraphApiResponse>

    /**
     * The graph endpoint, decoded into ActionCarouselBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun getActionCarouselCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<ActionCarouselBaseResponseModel>

    /**
     * The graph endpoint, decoded into FocusContentBaseResponseModel.
     */
    @POST("/cams/graph-api")
    fun getFocusContentCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<FocusContentBaseResponseModel>

    // batchdetail
    @GET("v2/batches/tutor-details")
    fun getBatchDetails(
        @Header("x-access-token") accessToken: String?, @Query("orgId") orgId: Int,
        @Query("tutorId") userId: Int, @Query("batchCode") batchCode: String?
    ): Observable<BatchDetailResponseModel<BatchList>>

    /**
     * An overload of getStudentBatchDetails on v2/students/batches/{batchCode}/details. sessionId
     * is optional, and batchCode must be non-null.
     */
    @GET("v2/students/batches/{batchCode}/details")
    fun getStudentBatchDetails(
        @Header("x-access-token") accessToken: String?, @Path("batchCode") batchCode: String?,
        @Query("sessionId") sessionId: Int?
    ): Observable<BatchDetailResponseModel<BatchList>>

    /** Sets the batch's study material link to the one sent; an empty link removes it. */
    @POST("v2/batches/{batchCode}/study-material")
    fun deleteStudyMaterial(
        @Header("x-access-token") accessToken: String?, @Path("batchCode") batchCode: String?, @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * A DELETE with no body. deleteAgoraSession adds /params and a body.
     */
    @DELETE("v2/live-sessions/{sessionId}")
    fun deleteAgoraSessionById(
        @Header("x-access-token") accessToken: String?, @Path("sessionId") sessionId: Int?
    ): Observable<BaseResponseModel>

    @HTTP(method = "DELETE", path = "v2/live-sessions/{sessionId}/params", hasBody = true)
    fun deleteAgoraSession(
        @Header("x-access-token") accessToken: String?, @Path("sessionId") sessionId: Int?, @Body body: JsonObject
    ): Observable<BaseResponseModel>

    @HTTP(method = "DELETE", path = "v2/entities", hasBody = true)
    fun deleteEntity(
        @Header("x-access-token") accessToken: String?, @Body body: request.DeleteEntityRequest
    ): Observable<BaseResponseModel>

    /**
     * youtubeKey is listed first but binds by name, giving
     * v2/batches/{batchCode}/resources/{youtubeKey}/status.
     */
    @GET("v2/batches/{batchCode}/resources/{youtubeKey}/status")
    fun getResourceStatus(
        @Header("x-access-token") accessToken: String?, @Path("youtubeKey") youtubeKey: String,
        @Path("batchCode") batchCode: String
    ): Observable<ResourceStatusResponseModel>

    /**
     * An overload of getBatchDetail; positional calls choose by argument types. orgId and userType
     * are always sent.
     */
    @GET("v2/batches/by-code")
    fun getBatchDetail(
        @Header("x-access-token") accessToken: String?, @Query("orgId") orgId: Int,
        @Query("userType") userType: Int, @Query("batchCode") batchCode: String
    ): Observable<BatchDetailResponseModel<BatchList>>

    /**
     * The other getBatchDetail, with batchCode in the path and an optional orgId.
     */
    @GET("v2/batches/code/{batchCode}")
    fun getBatchDetail(
        @Header("x-access-token") accessToken: String?, @Path("batchCode") batchCode: String,
        @Query("orgId") orgId: Int?
    ): Observable<BatchDetailResponseModel<BatchList>>

    /**
     * The same request as getBatchTabs.
     */
    @GET("v2/batch/tabs/{batchCode}")
    fun getBatchTabsOrder(
        @Header("x-access-token") accessToken: String?, @Path("batchCode") batchCode: String
    ): Observable<BatchTabsOrderSettings>

    /**
     * The same request as getBatchTabsOrder.
     */
    @GET("v2/batch/tabs/{batchCode}")
    fun getBatchTabSettings(
        @Header("x-access-token") accessToken: String?, @Path("batchCode") batchCode: String
    ): Observable<BatchTabsOrderSettings>

    /**
     * The batch code fills the path.
     */
    @GET("v2/batches/verify-code/{batchCode}")
    fun verifyBatchCode(
        @Header("x-access-token") accessToken: String?, @Path("batchCode") batchCode: String
    ): Observable<BaseResponseModel>
    // home
    @GET("v3/customerFeedback")
    fun getCustomerFeedback(
        @Header("x-access-token") accessToken: String,
        @Query("gcmId") gcmId: String?
    ): Observable<CustomerFeedbackResponseModel>

    /**
     * cartId must be non-null when called.
     */
    @POST("v2/course/cart/{cartId}/checkout")
    fun fetchCart(
        @Header("x-access-token") accessToken: String?,
        @Path("cartId") cartId: String?,
        @Body body: JsonObject
    ): Observable<CartResponseModel>

    /**
     * Decodes tutor.home.BatchCodeResponse, and both queries are optional.
     */
    @GET("v2/batches/invite/{inviteId}")
    fun getInviteBatch(
        @Header("x-access-token") accessToken: String,
        @Path("inviteId") inviteId: Int?,
        @Query("inviteCode") inviteCode: String?,
        @Query("studentName") studentName: String?
    ): Observable<tutor.home.BatchCodeResponse>

    /**
     * batchCode must be non-null when called.
     */
    @POST("v2/batches/code/{batchCode}/join")
    fun joinBatchByCode(
        @Header("x-access-token") accessToken: String,
        @Path("batchCode") batchCode: String?,
        @Query("orgId") orgId: Int?
    ): Observable<tutor.home.BatchCodeResponse>

    /**
     * inviteId must be non-null when called.
     */
    @GET("v2/batches/invite/{inviteId}/status")
    fun getInviteStatus(
        @Header("x-access-token") accessToken: String,
        @Path("inviteId") inviteId: Int?,
        @Query("inviteCode") inviteCode: String?
    ): Observable<BaseResponseModel>

    /**
     * The graph endpoint, decoded into tutor.home.GraphDeeplinkResponse.
     */
    @POST("/cams/graph-api")
    fun postDeeplinkGraphQuery(@Body body: JsonObject): Observable<tutor.home.GraphDeeplinkResponse>
    // login
    @Headers("Content-Type: application/json")
    @POST("v2/otp/verify")
    fun verifyOtp(@Body body: JsonObject): Observable<com.google.gson.JsonObject>

    /**
     * No token; the reply is a raw JsonObject.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/users/login")
    fun login(@Body body: JsonObject): Observable<com.google.gson.JsonObject>

    /**
     * No token; the reply is a raw JsonObject.
     */
    @Headers("Content-Type: application/json")
    @POST("v2/users/check")
    fun checkUserExists(@Body body: com.google.gson.JsonObject): Observable<com.google.gson.JsonObject>

    /**
     * A POST with the token and a raw JsonObject reply.
     */
    @POST("v2/org/user/details")
    fun getOrgUserDetails(
        @Header("x-access-token") accessToken: String,
        @Body body: com.google.gson.JsonObject
    ): Observable<com.google.gson.JsonObject>

    // timing
    @GET("v2/batches/{batchId}/timings")
    fun getTimings(
        @Header("x-access-token") accessToken: String?, @Path("batchId") batchId: Int,
        @Query("date") date: String?, @Query("status") status: String, @Query("limit") limit: Int,
        @Query("offset") offset: Int, @Query("search") search: String?
    ): Observable<BatchTimingModel>

    /**
     * classId fills the path.
     */
    @DELETE("v2/classes/{classId}")
    fun deleteClass(
        @Header("x-access-token") accessToken: String?, @Path("classId") classId: Int
    ): Observable<BaseResponseModel>

    /**
     * POSTs the JsonObject body to v2/classes; updateClass PUTs to the same path.
     */
    @POST("v2/classes")
    fun addClass(
        @Header("x-access-token") accessToken: String?, @Body body: com.google.gson.JsonObject
    ): Observable<BaseResponseModel>

    /**
     * A PUT on v2/classes.
     */
    @PUT("v2/classes")
    fun updateClass(
        @Header("x-access-token") accessToken: String?, @Body body: com.google.gson.JsonObject
    ): Observable<BaseResponseModel>

    /**
     * batchId is a String here, and offset is always sent.
     */
    @GET("v2/batches/{batchId}/faculties")
    fun getBatchFaculties(
        @Header("x-access-token") accessToken: String?, @Path("batchId") batchId: String,
        @Query("offset") offset: Int
    ): Observable<NameIdModel>

    /**
     * mode is always sent, and search is optional.
     */
    @GET("v2/batches/short")
    fun getBatchesList(
        @Header("x-access-token") accessToken: String?, @Query("search") search: String?,
        @Query("mode") mode: Int
    ): Observable<co.valmera.app.data.model.batch.list.BatchBaseListModel>

    /**
     * A POST on the path that getTimetableEvents GETs.
     */
    @POST("v2/events")
    fun createEvent(
        @Header("x-access-token") accessToken: String?, @Body body: com.google.gson.JsonObject
    ): Observable<BaseResponseModel>

    /**
     * A PUT on the same v2/events path.
     */
    @PUT("v2/events")
    fun updateEvent(
        @Header("x-access-token") accessToken: String?, @Body body: com.google.gson.JsonObject
    ): Observable<BaseResponseModel>

    // appwide
    /** A link to the organisation's test for the signed-in user (AuthViewModel.fetchTestLink). */
    @GET("tests/link")
    fun getTestLink(
        @Header("x-access-token") accessToken: String?,
        @Query("orgId") orgId: Int
    ): Observable<TestLinkModel>

    /** Records an app event (a notification tap: index, type, source, payload). */
    @POST("v2/users/track")
    fun trackAppEvent(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>
    // students
    /** Adds the contacts as students of the batch whose code is [token]; rejected ones come back in addStudentError. */
    @POST("v2/batches/students/contacts")
    fun addStudentContacts(
        @Header("x-access-token") accessToken: String?, @Query("batchCode") token: String?,
        @Body body: com.google.gson.JsonObject
    ): Observable<co.valmera.app.data.model.student.AddStudentErrorModel>

    /** Sends again the contacts that were rejected (studentContacts: their list as a JSON string). */
    @POST("v2/batches/students/contacts/retry")
    fun retryAddStudentContacts(
        @Header("x-access-token") accessToken: String?, @Query("batchCode") token: String?,
        @Body body: com.google.gson.JsonObject
    ): Observable<co.valmera.app.data.model.student.AddStudentErrorModel>

    /** Adds the contacts (tutorContacts) as faculty of the batch whose code is [token]. */
    @POST("v2/batches/faculty/contacts")
    fun addFacultyContacts(
        @Header("x-access-token") accessToken: String?, @Query("batchCode") token: String?,
        @Body body: com.google.gson.JsonObject
    ): Observable<AddFacultyContactsModel>

    /**
     * courseId fills the path.
     */
    @POST("v2/courses/{courseId}/faculty/contacts")
    fun addFacultyCourseContacts(
        @Header("x-access-token") accessToken: String?, @Path("courseId") courseId: Int,
        @Body body: com.google.gson.JsonObject
    ): Observable<co.valmera.app.data.model.videostore.overview.faculty.FacultyAddedResponseModel>

    /** Adds the contact as a parent of the student. */
    @POST("v2/students/{studentId}/parents/contacts")
    fun addParentContacts(
        @Header("x-access-token") accessToken: String?, @Body body: com.google.gson.JsonObject,
        @Path("studentId") studentId: Int
    ): Observable<BaseResponseModel>

    /**
     * Decodes AddFacultyContactsModel.
     */
    @POST("v2/caretakers/contacts")
    fun addCaretakerContacts(
        @Header("x-access-token") accessToken: String?, @Body body: com.google.gson.JsonObject
    ): Observable<AddFacultyContactsModel>

    /**
     * Decodes AddFacultyContactsModel.
     */
    @POST("v2/tutors/contacts")
    fun addTutorContacts(
        @Header("x-access-token") accessToken: String?, @Body body: com.google.gson.JsonObject
    ): Observable<AddFacultyContactsModel>

    // freetests
    /** Adds the chosen shared tests or test folders to the tutor's free tests (EditFreeTestViewModel.saveFreeTest). */
    @POST("tutor/api/v2/diy/shared-test")
    fun saveSharedTest(
        @Header("x-wl-access-token") wAccessToken: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    // managing a course
    /** Makes one of a course's instalment plans the active one (body {courseId, activeInstallmentId}). */
    @PUT("v2/course/installment/active")
    fun setActiveInstallment(
        @Header("x-access-token") accessToken: String?,
        @Body body: JsonObject?
    ): Observable<BaseResponseModel>

    // marketing: records a poster downloaded or shared by the signed-in tutor (body {"posterId"})
    @POST("v3/marketingCollateral/action")
    fun postPosterAction(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    // course overview: a tutor starts a course's live class (isAgora in the body), or an Agora one
    @POST("v2/course/live/start/{courseId}")
    fun startCourseLiveClass(
        @Header("x-access-token") accessToken: String,
        @Path("courseId") courseId: Int,
        @Body body: JsonObject
    ): Observable<BaseResponseModel>

    /**
     * A POST with no body, so an empty one is sent.
     */
    @POST("v2/course/live/agora/start/{courseId}")
    fun startAgoraCourseLiveClass(
        @Header("x-access-token") accessToken: String,
        @Path("courseId") courseId: Int
    ): Observable<BaseResponseModel>
    // cards
    /** The carousel-with-text card's data (WelleNiaPresenter.loadCarouselCardsWithText), on the graph endpoint like the other cards. */
    @POST("/cams/graph-api")
    fun getCarouselCardsWithTextCard(@Body body: JsonObject?, @Query("cacheKey") cacheKey: String?): Observable<CarouselCardsWithTextBaseResponseModel>
    // video
    /** A YouTube video's watch time {source, sourceId, videoId, duration}; Call, as it is sent from a background coroutine. */
    @POST("v2/analytics/youtube")
    fun postYoutubeAnalytics(
        @Header("x-access-token") accessToken: String,
        @Body body: JsonObject
    ): Call<BaseResponseModel>

    /** The contents the server still lets the user keep offline. */
    @GET("v2/course/content/device/offline")
    fun getOfflineSyncData(
        @Header("x-access-token") accessToken: String
    ): Observable<co.valmera.app.data.model.offline.OfflineSyncResponse>
    // store3
    /** A page of a course's contents, searched by name. */
    @GET("v2/course/content/list")
    fun getCourseContent(
        @Header("x-access-token") accessToken: String,
        @Query("courseId") courseId: Int?,
        @Query("folderId") folderId: Int?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") search: String?,
        @Query("isFreeContent") isFreeContent: Int?
    ): Observable<co.valmera.app.data.model.videostore.content.GetBatchContentModel>

    // live room
    @GET("/api/v1/live/rooms/{sessionId}/events")
    fun liveRoomEvents(@Header("x-access-token") authToken: String, @Path("sessionId") sessionId: Int, @Query("after") after: Int): Observable<com.google.gson.JsonObject>

    /**
     * sessionId fills the path, and the reply is a raw JsonObject.
     */
    @POST("/api/v1/live/rooms/{sessionId}/messages")
    fun sendLiveRoomMessage(@Header("x-access-token") authToken: String, @Path("sessionId") sessionId: Int, @Body body: com.google.gson.JsonObject): Observable<com.google.gson.JsonObject>

    /**
     * A PUT on the room's meta path.
     */
    @PUT("/api/v1/live/rooms/{sessionId}/meta")
    fun putLiveRoomMeta(@Header("x-access-token") authToken: String, @Path("sessionId") sessionId: Int, @Body body: com.google.gson.JsonObject): Observable<com.google.gson.JsonObject>

    /**
     * POSTs to the room's polls path.
     */
    @POST("/api/v1/live/rooms/{sessionId}/polls")
    fun startLivePoll(@Header("x-access-token") authToken: String, @Path("sessionId") sessionId: Int, @Body body: com.google.gson.JsonObject): Observable<com.google.gson.JsonObject>

    /**
     * sessionId and pollId both fill the path.
     */
    @POST("/api/v1/live/rooms/{sessionId}/polls/{pollId}/answer")
    fun sendLivePollAnswer(@Header("x-access-token") authToken: String, @Path("sessionId") sessionId: Int, @Path("pollId") pollId: Int, @Body body: com.google.gson.JsonObject): Observable<com.google.gson.JsonObject>
    // appwide: a batch's weekly classes by weekday
    /** A batch's weekly classes of one weekday (1 Sunday to 7 Saturday). */
    @GET("v2/batches/{batchId}/timings")
    fun getWeekdayTimings(
        @Header("x-access-token") accessToken: String?, @Path("batchId") batchId: Int, @Query("day") day: Int
    ): Observable<BatchTimingModel>
}
