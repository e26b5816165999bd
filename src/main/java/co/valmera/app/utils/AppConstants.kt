package co.valmera.app.utils

import java.util.Calendar

/**
 * Constants shared across the app, each group a nested enum. Each group has only the entries
 * and members its callers use.
 */
object AppConstants {

    /** The 1 / 0 flags that the server's query parameters and fields take; -1 where none applies. */
    enum class ApiValue(val value: Int) {
        YES(1),
        NO(0),
        INVALID(-1)
    }

    /** Another spelling of the 1 / 0 flags (hasSubCategory, a student's batch status). */
    enum class YesNo(val value: Int) {
        YES(1),
        NO(0)
    }

    /** A co-owner's batch permission flags (BatchCoownerSettings): 1 yes, 0 no. */
    enum class PermissionStatus(val value: Int) {
        YES(1)
    }

    /** The "not set" value that int extras fall back to. */
    enum class Status(val value: Int) {
        INVALID(-1)
    }

    /**
     * Whether a user is signed in, stored as its int type in the preferences; an absent key reads
     * as MODE_LOGGED_OUT.
     */
    enum class LoggedInMode(val type: Int) {
        MODE_LOGGED_OUT(0),
        MODE_LOGGED_IN(1)
    }

    /** The role code of a user (UserBaseModel.type). Chat users use the same codes: 2 parent, 3 faculty. */
    enum class UserType(val value: Int) {
        STUDENT(1),
        PARENT(2),
        TUTOR(3),
        GUEST(4)
    }

    /** The same role codes as [UserType], used by the newer login and home screens. */
    enum class UserType2(val value: Int) {
        STUDENT(1),
        PARENT(2),
        TUTOR(3),
        GUEST(4)
    }

    /** Days of the week as java.util.Calendar counts them (the numbers batch timings carry). */
    enum class WeekDay(val dayNumber: Int) {
        SUNDAY(Calendar.SUNDAY),
        MONDAY(Calendar.MONDAY),
        TUESDAY(Calendar.TUESDAY),
        WEDNESDAY(Calendar.WEDNESDAY),
        THURSDAY(Calendar.THURSDAY),
        FRIDAY(Calendar.FRIDAY),
        SATURDAY(Calendar.SATURDAY)
    }

    /**
     * The live-class stack, sent as "isAgora": 1 for the agora stack (2 is the hms stack). Java and
     * Kotlin callers also read it through getLiveClassType().
     */
    enum class LiveClassType(@get:JvmName("liveClassTypeValue") val liveClassType: Int) {
        AGORA(1);

        fun getLiveClassType(): Int = liveClassType
    }

    /** A test's testType / typeOfTest: 1 online, 2 offline, 3 practice, then the other kinds. */
    enum class TestType(val value: Int) {
        Online(1),
        Offline(2),
        Practice(3),
        Subjective(4),
        TB_CMS(5),
        TESTBOOK(6)
    }

    /** The onlineTestType of an online test. */
    enum class OnlineTestType(val value: Int) {
        CLP_CMS(1),
        TB_CMS(2)
    }

    /** The content type of a course item, sent as a number and stored as its string in offline downloads. */
    enum class ContentType(val value: Int) {
        VIDEO(1),
        DOCUMENT(2)
    }

    /** Where a content item was opened from, before ImageUtils.toSourceType turns it into the model's string. */
    enum class SourceType(val value: Int) {
        COURSE(1)
    }

    /** The state reported for a downloaded item. Kotlin callers read it through getState(). */
    enum class DownloadState(@get:JvmName("stateValue") val state: Int) {
        FILE_ALREADY_DOWNLOADED(3);

        fun getState(): Int = state
    }

    /** The type of a profile info field (InfoItemModel.type); EMAIL, MOBILE and SMS also name contact actions. */
    enum class FieldType(val value: String) {
        DOCUMENT_UPLOAD("document_upload"),
        RADIO("radio"),
        EMAIL("email"),
        DATE("date"),
        NUMBER("number"),
        PERCENT("percent"),
        MOBILE("mobile"),
        DROP_DOWN("drop_down"),
        PARENT("parent"),
        STUDENT("student"),
        SMS("sms")
    }

    /** Keys of profile fields and of the extra parameters of an OTP check. */
    enum class EmailKeys(val value: String) {
        NEW_EMAIL_ID("new_email_id"),
        IFSC_CODE("ifsc_code")
    }

    /** The eventType an OTP request carries. */
    enum class EventNames(val eventType: String) {
        LOGIN_EVENT("login_event")
    }

    /** How a login came about, for the signup_source analytics property. */
    enum class SignupSource(val value: String) {
        DEFAULT("default"),
        TRUECALLER("truecaller")
    }

    /** The placement type of a help video (HelpVideoData.type). */
    enum class HelpVideoType(val value: String) {
        ADD_BATCH_MATERIAL("add_batch_material"),
        HOME_BOTTOM("home_bottom"),
        HOME_CENTER("home_center"),
        NOTIFICATION_CENTER("notification_center"),
        STORE_BOTTOM("store_bottom"),
        STORE_CENTER("store_center")
    }

    /** The error types under which the store explains a maintenance window. */
    enum class MaintenanceMode(val value: String) {
        UPDATE_MODE("update_mode"),
        INTERRUPTION("interruption")
    }

    /** The gatewayCode of a wallet cart. */
    enum class GatewayCode(val value: String) {
        RAZORPAY("razorpay"),
        WALLET("wallet")
    }

    /** A wallet order's status (WalletOrderStatus.status). */
    enum class OrderStatus(val value: String) {
        PENDING("pending")
    }

    /** The outcome a payment status sheet shows. */
    enum class PaymentStatus(val value: String) {
        SUCCESS("success"),
        FAILURE("failure"),
        PENDING("pending")
    }

    /** The type of a saved YouTube resource. */
    enum class YoutubeType(val value: String) {
        YOUTUBE_LIVE("youtube_live"),
        YOUTUBE_HOSTED("youtube_hosted")
    }

    /** The id of a survey question whose options allow several answers. */
    enum class QuestionType(val value: String) {
        MULTI_SELECT("multi_select")
    }

    /** The "type" query of a batch's student list. */
    enum class BatchStatus(val value: String) {
        CURRENT("current"),
        REQUESTED("requested")
    }

    /** The filter of the batch list that a student manager may pick from. */
    enum class StudentPermission(val value: String) {
        CAN_MANAGE_STUDENTS("can_manage_students")
    }

    /** The sortBy of the batch list query; the server's field names, as the batch screens send them. */
    enum class SortBy(val value: String) {
        CREATED_AT("createdAt")
    }

    /** How homework is grouped; CREATED_AT groups by month of creation. */
    enum class SortType(val value: String) {
        CREATED_AT("createdAt")
    }

    /** The sort options of the free test list. */
    enum class SortOption(val value: String) {
        CREATED_AT("createdAt"),
        NAME("name")
    }

    /** The date ranges of the wallet transaction filter. */
    enum class DateFilter {
        TODAY,
        YESTERDAY,
        WEEK,
        FIFTEEN_DAYS,
        MONTH,
        THREE_MONTHS
    }

    /** The filter choice of the enquiry list. No caller names an entry yet. */
    enum class EnquiryFilterOption

    /** The design a course card's tags are drawn for. */
    enum class CardDesign(val value: String) {
        RECENTLY_ADDED_COURSE_DESIGN_CARD_NEW("recently_added_course_design_card_new")
    }

    /**
     * The dynamic home cards. [type] routes a card's request and its replay after a token refresh;
     * [value] names the card's design where a card is also a design (tags of a course card).
     */
    enum class CardType(val type: String) {
        TEXT_LIST("text_list"),
        STAGGERED_TEXT("staggered_text"),
        INFO_1("info_1"),
        FEEDBACK_CONTENT_RATING("feedback_content_rating"),
        FEEDBACK_STAR("feedback_star"),
        COURSE_LISTING_FILTER_SORT_1("course_listing_filter_sort_1"),
        CONTINUE("continue"),
        FIXED("fixed"),
        SHARE("share"),
        FOCUS_CONTENT("focus_content"),
        COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG("course_image_carousel_description_tag"),
        LISTING_WITHOUT_FILTER_SORT("listing_without_filter_sort"),
        CAROUSEL_CARDS_WITH_TEXT_1("carousel_cards_with_text_1"),
        PAYMENT_CAROUSEL_CARDS("payment_carousel_cards"),
        EMPTY_RESOURCE("empty_resource"),
        STATS("stats"),
        ACTION_CAROUSEL("action_carousel"),
        CAROUSEL_EVENTS("carousel_events"),
        BANNER_CAROUSEL("banner_carousel"),
        WEB_VIEW("web_view"),
        EZ_CREDIT("ez_credit"),
        ONBOARDING_PROGESS("onboarding_progess"),
        SHARE_APP_NEW("share_app_new"),
        GAMES_LISTING("games_listing"),
        SIMPLE_CTA_HEADING("simple_cta_heading"),
        LISTING_VIDEOS("listing_videos"),
        COURSE_IMAGE_CAROUSEL_NEW("course_image_carousel_new"),
        STATS_TILES_CARD("stats_tiles_card"),
        PURCHASE_COURSE_DESIGN_CARD("purchase_course_design_card"),
        PURCHASE_COURSE_DESIGN_CARD_NEW("purchase_course_design_card_new"),
        JW_INLINE_LIST("jw_inline_list"),
        UPCOMING_LIVE_CLASSES("upcoming_live_classes"),
        LIVE("live");

        val value: String get() = type
    }
}
