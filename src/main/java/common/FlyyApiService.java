/*
 * Declares the REST endpoints as a Retrofit interface. Each method maps to one HTTP verb and a
 * relative path: @Path values are substituted into the URL, @Query values are appended as query
 * parameters, and @Body objects are serialized by the configured converter. Every method returns
 * an unexecuted Call, so nothing is sent until execute or enqueue runs, and each Call can run only
 * once. Several request classes also serve as response types.
 */
package common;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import velnenix.com.flyy.model.FlyyAcceptTNCResponse;
import velnenix.com.flyy.model.FlyyAppInfo;
import velnenix.com.flyy.model.FlyyCheckInDataGetResponse;
import velnenix.com.flyy.model.FlyyCheckInDetailsData;
import velnenix.com.flyy.model.FlyyEvent;
import velnenix.com.flyy.model.FlyyGiftCard;
import velnenix.com.flyy.model.FlyyGiftCardOrder;
import velnenix.com.flyy.model.FlyyNotificationData;
import velnenix.com.flyy.model.FlyyOfferDetail;
import velnenix.com.flyy.model.FlyyOfferResponse;
import velnenix.com.flyy.model.FlyyPendingScratchCard;
import velnenix.com.flyy.model.FlyyReferralHistory;
import velnenix.com.flyy.model.FlyyRemindUser;
import velnenix.com.flyy.model.FlyyRewards;
import velnenix.com.flyy.model.FlyyScratchReward;
import velnenix.com.flyy.model.FlyySetUserId;
import velnenix.com.flyy.model.FlyySingleScratchCardData;
import velnenix.com.flyy.model.FlyySpinWheel;
import velnenix.com.flyy.model.FlyyTransactionResponse;
import velnenix.com.flyy.model.FlyyUserTracker;
import velnenix.com.flyy.model.FlyyVoucherGiftCardOrder;
import velnenix.com.flyy.model.FlyyWalletModel;
import velnenix.com.flyy.model.LoginFlyyUser;
import velnenix.com.flyy.model.RedeemData;
import velnenix.com.flyy.model.RevokeResponseObjectFlyy;
import velnenix.com.flyy.model.bonanza.FlyyBonanzaContestData;
import velnenix.com.flyy.model.bonanza.FlyyContestLeaderData;
import velnenix.com.flyy.model.bonanza.FlyyXPHistoryData;
import velnenix.com.flyy.model.quiz.FlyyAllQuizData;
import velnenix.com.flyy.model.quiz.FlyyAnswerData;
import velnenix.com.flyy.model.quiz.FlyyHistoryListData;
import velnenix.com.flyy.model.quiz.FlyyLeaderBoardData;
import velnenix.com.flyy.model.quiz.FlyyQuestionListData;
import velnenix.com.flyy.model.quiz.FlyyQuizGameData;
import velnenix.com.flyy.model.raffle.FlyyRaffleData;
import velnenix.com.flyy.model.raffle.FlyyRaffleHistoryListData;
import velnenix.com.flyy.model.raffle.FlyyRaffleLeaderBoardData;
import velnenix.com.flyy.model.scratch.GiftPostBodyParam;
import velnenix.com.flyy.model.scratch.GiftSharedDataResponse;
import velnenix.com.flyy.model.scratch.GiftStampResponseData;
import velnenix.com.flyy.model.scratch.ShareLinkResponseObj;
import velnenix.com.flyy.model.scratch.UserStampsResponse;
import velnenix.com.flyy.model.tournament.FlyyPlayGame;
import velnenix.com.flyy.model.tournament.FlyyTournament;
import velnenix.com.flyy.model.tournament.FlyyTournamentHistory;
import velnenix.com.flyy.model.tournament.FlyyWinText;
import velnenix.com.flyy.views.FlyyUpdateAcDetailsActivity;
import velnenix.com.flyy.views.leaderboardhistory.BonanzaRankingsResponse;
import velnenix.com.flyy.workers.FlyyAddUserToSegmentWorker;
import velnenix.com.flyy.workers.FlyySetUserDataWorker;
import bonanza.BonanzaHistoryListResponse;

/**
 * Paths carry no leading slash, so they resolve beneath the base URL's own path, which Retrofit
 * requires to end in a slash.
 */
public interface FlyyApiService {

    // User Related APIs
    @PUT("v1/set_user_name")
    Call<FlyySetUserDataWorker.SetUserDataRequest> setUserName(
            @Body FlyySetUserDataWorker.SetUserDataRequest body
    );

    /**
     * Uses the same request body type as the user-name call; only the endpoint differs, and the
     * reply is parsed into that type.
     */
    @PUT("v1/set_display_name")
    Call<FlyySetUserDataWorker.SetUserDataRequest> setDisplayName(
            @Body FlyySetUserDataWorker.SetUserDataRequest body
    );

    /**
     * Sends the contact number inside the shared user-data body via PUT.
     */
    @PUT("v1/set_contact_number")
    Call<FlyySetUserDataWorker.SetUserDataRequest> setContactNumber(
            @Body FlyySetUserDataWorker.SetUserDataRequest body
    );

    /**
     * Uses POST, unlike the user setters above, which use PUT; the reply is read back into the
     * type that was sent.
     */
    @POST("v1/set_user_id")
    Call<FlyySetUserId> setUserId(
            @Body FlyySetUserId body
    );

    /**
     * The token travels inside an event object body, and the path has no version prefix.
     */
    @POST("set_firebase_token")
    Call<FlyyEvent> setFirebaseToken(
            @Body FlyyEvent flyyEvent
    );

    /**
     * The login request and response share one model type.
     */
    @POST("login_user")
    Call<LoginFlyyUser> loginUser(
            @Body LoginFlyyUser loginFlyyUser
    );

    /**
     * The Integer id fills the path; a null value makes Retrofit throw IllegalArgumentException
     * when the call is executed.
     */
    @GET("accept_tnc/{id}")
    Call<FlyyAcceptTNCResponse> acceptTnc(
            @Path("id") Integer id
    );

    // App Related APIs
    @GET("v8/flyy_app_info")
    Call<FlyyAppInfo> getAppInfo();

    /**
     * Reports a shown popup by its notification and campaign ids, sent as query parameters, and
     * parses the reply as app info.
     */
    @GET("popup_notification_shown")
    Call<FlyyAppInfo> markPopupShown(
            @Query("notification_id") int notificationId,
            @Query("campaign_id") int campaignId
    );

    // Analytics
    @POST("log_events")
    Call<FlyyEvent> logEvents(
            @Body FlyyEvent flyyEvent
    );

    // Bonanza Related APIs
    @GET("get_bonanza")
    Call<FlyyBonanzaContestData> getBonanza();


    /**
     * Returns one page of the user's bonanza history; for example, page 2 is sent as ?page=2.
     */
    @GET("v1/user_bonanza_history_list")
    Call<BonanzaHistoryListResponse> getBonanzaHistoryPage(
            @Query("page") int pageNo
    );


    /**
     * The id fills the path and the page goes in the query, so id 7 with page 2 requests
     * bonanza_leaderboard_rankings/7?page=2.
     */
    @GET("bonanza_leaderboard_rankings/{id}")
    Call<BonanzaRankingsResponse> getBonanzaLeaderboardRankings(
            @Path("id") int bonanzaId,
            @Query("page") int pageNo
    );

    @GET("bonanza_leaderboard/{bonanza_id}")
    Call<FlyyContestLeaderData> getBonanzaLeaderboard(
            @Path("bonanza_id") int bonanzaId,
            @Query("page") int pageNo
    );

    /**
     * Returns paged history for one bonanza, read into an XP history model.
     */
    @GET("bonanza_history/{bonanza_id}")
    Call<FlyyXPHistoryData> getBonanzaHistory(
            @Path("bonanza_id") int bonanzaId,
            @Query("page") int pageNo
    );

    // Quiz Related API
    @GET("quiz_games")
    Call<FlyyAllQuizData> getAllQuizGames();

    /**
     * Fetches a single quiz game model by id under the v2 path prefix.
     */
    @GET("v2/quiz_game/{id}")
    Call<FlyyQuizGameData> getQuizGame(
            @Path("id") int quizId
    );

    /**
     * Fetches the question list for one game by the id in the path.
     */
    @GET("play_quiz/{id}")
    Call<FlyyQuestionListData> getQuizQuestions(
            @Path("id") int gameId
    );

    /**
     * notifyType is sent as notify_type; Retrofit leaves a null string out of the query entirely.
     */
    @GET("v1/notify_user/{id}")
    Call<FlyyQuizGameData> notifyUser(
            @Path("id") int quizId,
            @Query("notify_type") String notifyType
    );

    /**
     * Posts the answers as the body for the quiz named in the path; the reply reuses the answer
     * model.
     */
    @POST("record_quiz_score/{quiz_id}")
    Call<FlyyAnswerData> recordQuizScore(
            @Path("quiz_id") int quizId,
            @Body FlyyAnswerData flyyAnswerData
    );

    /**
     * Returns the same question-list model as play_quiz, but from the quiz/{quiz_id} path.
     */
    @GET("quiz/{quiz_id}")
    Call<FlyyQuestionListData> getQuizDetails(
            @Path("quiz_id") int quizId
    );

    /**
     * Returns paged quiz history under the v2 prefix.
     */
    @GET("v2/quiz_history")
    Call<FlyyHistoryListData> getQuizHistory(@Query("page") int page);

    /**
     * Like record_quiz_score, but on record_score/{id}; both post an answer body.
     */
    @POST("record_score/{id}")
    Call<FlyyAnswerData> recordScore(
            @Path("id") int id,
            @Body FlyyAnswerData flyyAnswerData
    );

    /**
     * Returns the leaderboard for one id, with no paging parameter.
     */
    @GET("leaderboard/{id}")
    Call<FlyyLeaderBoardData> getLeaderboard(
            @Path("id") int id
    );

    // Offers Related API
    @GET("offer_details/{id}")
    Call<FlyyOfferDetail> getOfferDetails(
            @Path("id") Integer id
    );

    /**
     * Challenge details come back in the offer detail model; a null id fails when the call
     * executes.
     */
    @GET("challange_details/{id}")
    Call<FlyyOfferDetail> getChallengeDetail(
            @Path("id") Integer id
    );

    @GET("checkin_details")
    Call<FlyyCheckInDetailsData> getCheckInDetails();

    /**
     * The offer id is sent as the offer_id query parameter under the v1 prefix.
     */
    @GET("v1/checkin")
    Call<FlyyCheckInDataGetResponse> getCheckIn(
            @Query("offer_id") int id
    );

    // Shares
    @GET("get_share_link")
    Call<FlyyAppInfo> getShareLink(
           @Query("offer_id") int offerId
    );

    // Scratch
    @GET("v2/user_offers/{ref}")
    Call<FlyySingleScratchCardData> getScratchCard(
            @Path("ref") String ref
    );

    /**
     * The pending scratch card check takes no arguments.
     */
    @GET("v2/check_pending_sc")
    Call<FlyyPendingScratchCard> getPendingScratchCard();

    /**
     * Sends a PUT with the reference number as a URL-encoded path segment; the reply carries the
     * scratch reward.
     */
    @PUT("scratch_user_offer/{ref_num}")
    Call<FlyyScratchReward> claimScratchOffer(
            @Path("ref_num") String refNum
    );

    // Raffle Related APIs
    @GET("raffle_leaderboard/{id}")
    Call<FlyyRaffleLeaderBoardData> getRaffleLeaderboard(
            @Path("id") int raffleId
    );

    /**
     * Returns paged raffle history, with the page sent as a query parameter.
     */
    @GET("raffle_history")
    Call<FlyyRaffleHistoryListData> getRaffleHistory(@Query("page") int page);

    /**
     * Returns raffle details for the id substituted into get_raffle/{id}.
     */
    @GET("get_raffle/{id}")
    Call<FlyyRaffleData> getRaffle(
            @Path("id") int raffleId
    );

    // Refer and Earn Related APIs
    @GET("v1/referral_history")
    Call<FlyyReferralHistory> getReferralHistory(@Query("page") int page);

    // Wallet Related APIs
    @GET("v1/web_wallet")
    Call<FlyyWalletModel> getWallet();

    @GET("v1/gift_cards")
    Call<FlyyGiftCard> getGiftCards();

    /**
     * Posts the order body and parses the reply back into the order type.
     */
    @POST("v1/buy_gift_cards")
    Call<FlyyGiftCardOrder> buyGiftCards(
            @Body FlyyGiftCardOrder body
    );

    /**
     * Voucher orders use an endpoint and model separate from plain gift card orders.
     */
    @POST("v1/buy_voucher_gift_cards")
    Call<FlyyVoucherGiftCardOrder> buyVoucherGiftCards(
            @Body FlyyVoucherGiftCardOrder body
    );

    /**
     * tags is a single String, sent as one tags query value.
     */
    @GET("get_tagged_offers")
    Call<FlyyOfferResponse> getTaggedOffers(
            @Query("tags") String tags
    );

    /**
     * Returns paged user offers under the v5 prefix.
     */
    @GET("v5/user_offers")
    Call<FlyyRewards> getUserOffers(
            @Query("page") int page
    );

    /**
     * Creates a transfer request by posting the redeem data body.
     */
    @POST("transfer_requests")
    Call<RedeemData> createTransferRequest(
            @Body RedeemData data
    );

    /**
     * The body comes first and the path id second; Retrofit matches parameters by annotation, not
     * order, so id 12 targets transfer_requests/12.
     */
    @PUT("transfer_requests/{id}")
    Call<FlyyUpdateAcDetailsActivity.UpdateAccountDetailsRequest> updateTransferRequest(
            @Body FlyyUpdateAcDetailsActivity.UpdateAccountDetailsRequest requestBody,
            @Path("id") int transferRequestId
    );

    /**
     * The page and prize type both go in the query; a null prizeType drops that parameter.
     */
    @GET("v1/web_cash_transactions")
    Call<FlyyTransactionResponse> getCashTransactions(
            @Query("page") int pageNo,
            @Query("prize_type") String prizeType
    );

    // Remind Me

    @POST("remind_user")
    Call<FlyyRemindUser> remindUser(
            @Body FlyyRemindUser flyyRemindUser
    );

    // Track Event APIs

    @POST("track_event")
    Call<FlyyUserTracker> trackEvent(
            @Body FlyyUserTracker body
    );

    /**
     * Unlike track_event, this call takes the event model rather than the tracker model.
     */
    @POST("v1/track_flyy_event")
    Call<FlyyEvent> trackFlyyEvent(
            @Body FlyyEvent flyyEvent
    );

    /**
     * The notification payload goes in the body and the source goes in the query; the clicked
     * endpoint below takes the same pair.
     */
    @POST("flyy_notification_received")
    Call<FlyyNotificationData> notificationReceived(@Body FlyyNotificationData body, @Query("source") String source);

    @POST("flyy_notification_clicked")
    Call<FlyyNotificationData> notificationClicked(@Body FlyyNotificationData body, @Query("source") String source);


    // Tournaments APIs

    @GET("v1/web_games")
    Call<FlyyTournament> getWebGames(
            @Query("partner") String fromWhere,
            @Query("game_id") int gameId,
            @Query("user_name") String email,
            @Query("contact_number") String number,
            @Query("user_token") String token
    );

    /**
     * All four strings are query parameters, so user_name, contact_number and user_token appear in
     * the request URL.
     */
    @GET("v1/fetch_tournaments")
    Call<FlyyTournament> getTournaments(
            @Query("partner") String fromWhere,
            @Query("user_name") String email,
            @Query("contact_number") String number,
            @Query("user_token") String token
    );

    /**
     * Selects one live tournament by tr_id, alongside the partner, contact number and token
     * parameters.
     */
    @GET("v1/live_tournament")
    Call<FlyyTournament> getLiveTournament(
            @Query("partner") String fromWhere,
            @Query("tr_id") int tournId,
            @Query("contact_number") String number,
            @Query("user_token") String token
    );

    /**
     * Returns paged win texts for one game, scoped by partner.
     */
    @GET("wins_text")
    Call<FlyyWinText> getWinsText(
            @Query("partner") String fromWhere,
            @Query("page") int pageNo,
            @Query("game_id") int gameId
    );

    /**
     * Requests play data for the tournament id, which is sent as tournament_id.
     */
    @GET("play_tournament")
    Call<FlyyPlayGame> playTournament(
            @Query("partner") String fromWhere,
            @Query("tournament_id") int tournId,
            @Query("contact_number") String number,
            @Query("user_token") String token
    );

    /**
     * Returns paged game history filtered by prize type; any of the five query values that is a
     * null string is omitted.
     */
    @GET("v1/web_games_history")
    Call<FlyyTournamentHistory> getGamesHistory(
            @Query("partner") String fromWhere,
            @Query("contact_number") String number,
            @Query("prize_type") String prizeType,
            @Query("page") int pageNo,
            @Query("user_token") String token
    );

    // Spin Wheel APIs

    @GET("fetch_spin_wheel/{id}")
    Call<FlyySpinWheel> getSpinWheel(
            @Path("id") int offerId
    );


    // Stamps Feature

    @GET("request_stamp")
    Call<ShareLinkResponseObj> requestStamp(
            @Query("campaign_id") int stampId
    );

    /**
     * The share reference fills the path and the campaign id goes in the query.
     */
    @GET("shares/gift/{share_ref_num}")
    Call<GiftSharedDataResponse> getGiftSharedData(@Path("share_ref_num") String shareRefNum, @Query("campaign_id") int campaignId);

    /**
     * Adds stamp_id and campaign_id queries to the share reference path.
     */
    @GET("shares/credit/{share_ref_num}")
    Call<GiftSharedDataResponse> getShareCredit(@Path("share_ref_num") String shareRefNum, @Query("stamp_id") String stampId, @Query("campaign_id") int campaignId);

    /**
     * A PUT whose inputs travel only as query parameters; Retrofit sends an empty body.
     */
    @PUT("claim_surprise")
    Call<GiftSharedDataResponse> claimSurprise(@Query("stamp_transfer_id") int stampTransferId, @Query("campaign_id") int campaignId);

    /**
     * The gift id goes in the path, and the reply uses the revoke response model.
     */
    @PUT("gifts/{id}/recall")
    Call<RevokeResponseObjectFlyy> recallGift(
            @Path("id") String id,
            @Query("campaign_id") int campaignId
    );

    @GET("v1/users/stamps")
    Call<UserStampsResponse> getUserStamps(
            @Query("campaign_id") int campaignId
    );

    /**
     * The campaign id goes into the path here, unlike the query-based stamps call above.
     */
    @GET("v1/users/stamps_count/{campaign_id}")
    Call<UserStampsResponse> getStampsCount(
            @Path("campaign_id") int gameId
    );

    /**
     * Posts the gift body together with a campaign_id query parameter.
     */
    @POST("gift_stamp")
    Call<GiftStampResponseData> postGiftStamp(
            @Body GiftPostBodyParam bodyParam,
            @Query("campaign_id") int campaignId
    );


    // Audience APIs
    @POST("add_segment")
    Call<FlyyAddUserToSegmentWorker.AddSegmentRequest> addUserToSegment(
            @Body FlyyAddUserToSegmentWorker.AddSegmentRequest body
    );
}
