/*
 * Describes one course or batch content item, with its playback, download and test settings. Most
 * fields are nullable, so Gson leaves absent keys null. durationInMiliSecond and videoType fall
 * back to 0 and empty text, because every parameter has a default and Kotlin then generates a
 * no-argument constructor. Three properties get renamed JVM getters so the hand-written getters
 * can exist beside them.
 */
package co.valmera.app.data.model.videostore.content

import com.google.gson.annotations.SerializedName

/**
 * One item of a course's content (video, document or test). duration, url and courseName are
 * read both as properties and through getDuration()/getUrl()/getCourseName().
 */
data class ContentBaseModel(
    @SerializedName("id") var id: Int? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("status") var status: Int? = null,
    @get:JvmName("urlValue")
    @SerializedName("url") var url: String? = null,
    @SerializedName("vidKey") var vidKey: String? = null,
    @get:JvmName("durationValue")
    @SerializedName("duration") var duration: String? = null,
    @SerializedName("durationInMiliSecond") var durationInMiliSecond: Long = 0L,
    @get:JvmName("courseNameValue")
    @SerializedName("courseName") var courseName: String? = null,
    @SerializedName("courseId") var courseId: Int? = null,
    @SerializedName("originalCourseId") var originalCourseId: Int? = null,
    @SerializedName("expiryDate") var expiryDate: String? = null,
    @SerializedName("host") var host: String? = null,
    @SerializedName("lastSeek") var lastSeek: Long? = null,
    @SerializedName("videoCountAvailable") var videoCountAvailable: Int? = null,
    @SerializedName("videoDurationAvailable") var videoDurationAvailable: Long? = null,
    @SerializedName("videoMaxCount") var videoMaxCount: Int? = null,
    @SerializedName("videoMaxDuration") var videoMaxDuration: Long? = null,
    @SerializedName("securedDownloads") var securedDownloads: Int? = null,
    @SerializedName("isAllowOutSideAppPdfDownload") var isAllowOutSideAppPdfDownload: Int? = null,
    @SerializedName("isPDFEncrypted") var isPDFEncrypted: Int? = null,
    @SerializedName("sourceType") var sourceType: String? = null,
    @SerializedName("videoType") var videoType: String = "",
    @SerializedName("isTestNative") var isTestNative: Int? = null,
    @SerializedName("testId") var testId: Int? = null,
    @SerializedName("cmsAccessToken") var cmsAccessToken: String? = null,
    @SerializedName("typeOfTest") var typeOfTest: Int? = null,
    @SerializedName("solutionUrl") var solutionUrl: String? = null,
    @SerializedName("testUrl") var testUrl: String? = null
) {
    // Without @get:JvmName("durationValue"), the property getter would also compile to
    // getDuration() and the class would not compile. This returns the same field.
    fun getDuration(): String? = duration

    // Same pairing as getDuration: the property getter is urlValue on the JVM, which leaves this
    // name free.
    fun getUrl(): String? = url

    // Returns courseName, whose JVM getter is named courseNameValue.
    fun getCourseName(): String? = courseName
}
