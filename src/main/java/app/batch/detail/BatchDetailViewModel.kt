/*
 * Backs a batch detail screen. It loads teacher-side and student-side batch details, archives
 * batches, and deletes sessions and study material through DataManager. Each request runs on the
 * io scheduler, and its result is posted on the ui scheduler into a matching LiveData as loading,
 * then success or error. A failed request packs its arguments into a Bundle with a tag and hands
 * both to handleError. onAuthRefreshed reads the same tag and keys back to replay the call. Helper
 * methods build JSON request bodies and turn names, counts, timings and timestamps into display
 * strings from app string resources.
 */
package app.batch.detail

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.data.model.batch.settings.BatchOwner
import co.valmera.app.data.model.common.deeplink.ParamList
import co.valmera.app.data.model.days.Day
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.model.notices.history.NoticeHistory
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.utils.AppConstants
import co.nick.ttqov.R
import app.mvp.CommonView
import app.mvp.Resource
import data.DataManager
import dateutil.DateFormatUtil
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import request.DeleteEntityRequest
import scheduler.SchedulerProvider
import javax.inject.Inject
import io.reactivex.disposables.CompositeDisposable

/**
 * Implements CommonView by delegating to base. Several members below are overridden only to
 * forward to base explicitly.
 */
class BatchDetailViewModel @Inject constructor(
    val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    val base: BaseView,
    private val application: Application
) : ViewModel(), CommonView by base {

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this runs before
     * the tag strings and LiveData fields below are assigned. attachView must not call back into
     * them synchronously.
     */
    init {
        base.attachView(this)
    }

    /**
     * Each tag is both the dispatch key in onAuthRefreshed and, for the two fetch methods, the
     * Bundle key under which the batch code is saved for a replay.
     */
    private val batchDetailsTag = "Get_Batch_Details_API"
    private val studentBatchDetailsTag = "Get_Student_Batch_Details_API"
    private val deleteStudyMaterialTag = "DELETE_STUDY_MATERIAL_API"
    private val deleteAgoraSessionTag = "DELETE_AGORA_SESSION"

    /**
     * Bundle keys shared by the session-delete error handlers and the deleteAgoraSessionTag branch
     * of onAuthRefreshed; writer and reader must use the same strings.
     */
    private val sessionIdParam = "PARAM_SESSION_ID"
    private val sessionIsAgoraParam = "PARAM_SESSION_IS_AGORA"

    /**
     * Mutable backing fields stay private; observers get the read-only LiveData getters below.
     * Every value is set on the main thread, as LiveData.setValue requires.
     */
    private val _batchDetailLiveData = MutableLiveData<Resource<BatchList?>>()
    private val _studentBatchLiveData = MutableLiveData<Resource<BatchList?>>()
    private val _deleteSessionLiveData = MutableLiveData<Resource<Boolean?>>()
    private val _deleteMaterialLiveData = MutableLiveData<Resource<Boolean?>>()
    /**
     * On success this carries the archiveStatus that was requested, not data from the response.
     */
    private val _archiveLiveData = MutableLiveData<Resource<Int?>>()

    /**
     * Cached batch held for the screen; deleteStudyMaterial updates its material URL after a
     * successful delete.
     */
    var batch: BatchList? = null

    val batchDetailLiveData: LiveData<Resource<BatchList?>>
        get() = _batchDetailLiveData

    val studentBatchLiveData: LiveData<Resource<BatchList?>>
        get() = _studentBatchLiveData

    val deleteSessionLiveData: LiveData<Resource<Boolean?>>
        get() = _deleteSessionLiveData

    val deleteMaterialLiveData: LiveData<Resource<Boolean?>>
        get() = _deleteMaterialLiveData

    val archiveLiveData: LiveData<Resource<Int?>>
        get() = _archiveLiveData


    /**
     * Builds the archive body; the three ints are sent exactly as given, with no range check here.
     */
    fun createArchiveRequest(batchCode: String, archiveStatus: Int, isForcefully: Int): JsonObject {
        val jsonObject = JsonObject()

        jsonObject.addProperty("batchCode", batchCode)
        jsonObject.addProperty("isArchive", archiveStatus)
        jsonObject.addProperty("isForcefully", isForcefully)

        return jsonObject
    }

    /**
     * The body carries only batchStudyMaterialUrl, with the same value that deleteStudyMaterial
     * later writes into the cached batch on success.
     */
    fun createStudyMaterialDeleteBody(): JsonObject {
        val jsonObject = JsonObject()

        jsonObject.addProperty("batchStudyMaterialUrl", "")

        return jsonObject
    }

    /**
     * Gson's addProperty writes a null isAgora as JSON null rather than dropping the key.
     */
    fun createSessionParams(isAgora: Int?): JsonObject {
        val jsonObject = JsonObject()

        jsonObject.addProperty("isAgora", isAgora)

        return jsonObject
    }

    /**
     * Trims, then splits on single spaces, so "  Ana Maria " gives "Ana". A null or blank name
     * becomes "", and splitting "" yields [""], so index 0 always exists.
     */
    fun firstWord(fullName: String?): String {
        val nameList = fullName.orEmpty().trim().split(" ")
        return nameList[0]
    }

    /**
     * Builds the "by" string, the tutor name, the "on" string and the time. The time is parsed
     * with the UTC millisecond pattern below and reformatted to DateFormatUtil.OUTPUT_FORMAT. For
     * example, "2021-03-05T10:15:00.000Z" is reformatted to that output pattern.
     */
    fun formatAnnouncementSubtitle(announcement: NoticeHistory): String {
        val context = application
        val teacherName = "${context.getString(R.string.by)}${announcement.tutorName}"
        val formattedTime = "$teacherName${context.getString(R.string.on)}${
            DateFormatUtil.formatTime(announcement.time, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateFormatUtil.OUTPUT_FORMAT)
        }"
        return formattedTime
    }

    /**
     * Concatenates the counts with localized separators. For present 12 and absent 3, it yields
     * "12", present_comma, "3", absent.
     */
    fun formatAttendanceSummary(present: Int, absent: Int): String {
        val context = application
        return "${present}${context.getString(R.string.present_comma)}$absent${context.getString(R.string.absent)}"
    }

    /**
     * Starts from Day.getDaysList(false) and, for each timing, marks every day whose dayNumber
     * equals timing.day as selected, copying start and end. If two timings share a day, the later
     * one's times overwrite the earlier.
     */
    fun mapTimingsToDays(timings: ArrayList<Timing?>): ArrayList<Day?> {
        val activeTimingsList = Day.getDaysList(false)
        for (timing in timings) {
            activeTimingsList.forEach {
                if (timing?.day == it?.dayNumber) {
                    it?.dayStartTime = timing?.start
                    it?.dayEndTime = timing?.end
                    it?.isSelected = true
                }
            }
        }
        return activeTimingsList
    }

    /**
     * totalTeachers picks the format, and the list size must match it exactly for 1 to 3 teachers,
     * otherwise null. For total 2 with two owners "Ana Ruiz" and "Ben Ode", it yields "Ana" +
     * and_space + "Ben". For the else branch, the list needs more than three entries.
     */
    fun formatFacultyNames(facultyList: ArrayList<BatchOwner>, totalTeachers: Int): String? {
        return when (totalTeachers) {
            1 -> if (facultyList.size == 1) facultyList[0].name else null

            2 -> if (facultyList.size == 2) joinTwoNames(facultyList[0].name, facultyList[1].name) else null

            3 -> {
                if (facultyList.size == 3) {
                    "${firstWord(facultyList[0].name)}, ${joinTwoNames(facultyList[1].name, facultyList[2].name)}"
                } else null
            }

            else -> {
                if (facultyList.size > 3) {
                    val firstThree =
                        "${firstWord(facultyList[0].name)}, ${firstWord(facultyList[1].name)}, ${
                            firstWord(facultyList[2].name)
                        }"
                    // The remaining count comes from totalTeachers, not the list size. With total
                    // 7 and four owners listed, it shows three first names and "4" others.
                    val remaining = totalTeachers - 3
                    "$firstThree${application.getString(R.string.and_space)}$remaining${application.getString(R.string.others_space)}"
                } else {
                    null
                }
            }
        }
    }

    /**
     * Same rules as formatFacultyNames, applied to students and totalStudents, including the null
     * result when the list size doesn't match the count.
     */
    fun formatStudentNames(students: ArrayList<StudentBaseModel>, totalStudents: Int): String? {
        return when (totalStudents) {
            1 -> if (students.size == 1) students[0].name else null

            2 -> if (students.size == 2) joinTwoNames(students[0].name, students[1].name) else null

            3 -> {
                if (students.size == 3) {
                    "${firstWord(students[0].name)}, ${joinTwoNames(students[1].name, students[2].name)}"
                } else null
            }

            else -> {
                if (students.size > 3) {
                    val firstThree =
                        "${firstWord(students[0].name)}, ${firstWord(students[1].name)}, ${firstWord(students[2].name)}"
                    val remaining = totalStudents - 3
                    "$firstThree${application.getString(R.string.and_space)}$remaining${application.getString(R.string.others_space)}"
                } else {
                    null
                }
            }
        }
    }

    /**
     * Keeps only each name's first word, so "Ana Ruiz" and "Ben Ode" become "Ana" + and_space +
     * "Ben".
     */
    fun joinTwoNames(firstName: String?, secondName: String?): String {
        return "${firstWord(firstName)}${application.getString(R.string.and_space)}${firstWord(secondName)}"
    }

    /**
     * Replays the request named by tag, reading its arguments from the keys that the matching
     * error handler wrote. An unknown tag, or a null bundle on the session branch, does nothing.
     */
    override fun onAuthRefreshed(bundle: Bundle?, tag: String?) {
        when (tag) {
            deleteAgoraSessionTag -> {
                bundle?.let {
                    // Bundle.getInt returns 0 when the key is absent, which happens if the failed
                    // call had a null session id.
                    val id = it.getInt(sessionIdParam)
                    val isAgora = it.getInt(sessionIsAgoraParam, -1)

                    deleteAgoraSession(id, isAgora)
                }
            }

            batchDetailsTag -> {
                fetchBatchDetails(bundle?.getString(batchDetailsTag))
            }

            studentBatchDetailsTag -> {
                fetchStudentBatchDetails(bundle?.getString(studentBatchDetailsTag))
            }

            deleteStudyMaterialTag -> {
                // The literal key must match the one deleteStudyMaterial writes in its error
                // handler.
                deleteStudyMaterial(bundle?.getString("param_batch_code"))
            }
        }
    }

    /**
     * Compares against the live-class type id that DataManager returns, not against the AGORA
     * constant used in deleteAgoraSession.
     */
    fun isAgoraType(isAgora: Int): Boolean {
        return isAgora == dataManager.getLiveClassTypeId()
    }

    /**
     * Posts loading, then success with archiveStatus, or error.
     */
    fun fetchArchiveBatches(batchCode: String, archiveStatus: Int, isForcefully: Int) {
        _archiveLiveData.value = Resource.loading()

        compositeDisposable.add(
            dataManager.archiveBatches(dataManager.getAuthToken(), createArchiveRequest(batchCode, archiveStatus, isForcefully))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    _archiveLiveData.value = Resource.success(archiveStatus)
                }, { error ->
                    _archiveLiveData.value = Resource.error(null)

                    // Non-Retrofit errors are passed as null. No bundle or tag is given, so
                    // onAuthRefreshed has no branch to replay an archive.
                    handleError(error as? RetrofitException, null)
                })
        )
    }

    /**
     * Posts loading, then true on success or an error Resource on failure.
     */
    fun deleteAgoraSession(sessionId: Int?, isAgora: Int?) {
        _deleteSessionLiveData.value = Resource.loading()

        // A non-null isAgora equal to AGORA's live-class type uses the delete-by-id endpoint. Any
        // other value, including null, goes to deleteAgoraSession with isAgora in a JSON body.
        val request = if (isAgora != null && isAgora == AppConstants.LiveClassType.AGORA.getLiveClassType()) {
            dataManager.deleteAgoraSessionById(dataManager.getAuthToken(), sessionId)
        } else {
            dataManager.deleteAgoraSession(dataManager.getAuthToken(), sessionId, createSessionParams(isAgora))
        }

        compositeDisposable.add(
            request.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    _deleteSessionLiveData.value = Resource.success(true)
                }, { error ->
                    val bundle = Bundle()
                    // The id is stored only when non-null; the replay then reads 0 through
                    // getInt's default.
                    sessionId?.let {
                        bundle.putInt(sessionIdParam, sessionId)
                    }
                    // A null isAgora is saved as 0, so a replay sends 0, not null.
                    bundle.putInt(sessionIsAgoraParam, isAgora ?: 0)

                    _deleteSessionLiveData.value = Resource.error(null)

                    // Only Retrofit errors reach handleError and can be replayed; other errors end
                    // at the error Resource.
                    if (error is RetrofitException) {
                        handleError(error, bundle, deleteAgoraSessionTag)
                    }
                })
        )
    }

    /**
     * Deletes through the generic entity endpoint with the session id and entity name from
     * paramList. It shares _deleteSessionLiveData with deleteAgoraSession, so observers cannot
     * tell which call produced a result.
     */
    fun deleteSessionEntity(paramList: ParamList) {
        _deleteSessionLiveData.value = Resource.loading()

        val deleteEntityRequest = DeleteEntityRequest()
        deleteEntityRequest.sessionId = paramList.sessionId
        deleteEntityRequest.entityName = paramList.entityName

        val request = dataManager.deleteEntity(dataManager.getAuthToken(), deleteEntityRequest)

        compositeDisposable.add(
            request.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    _deleteSessionLiveData.value = Resource.success(true)
                }, { error ->
                    val bundle = Bundle()
                    paramList.sessionId?.let {
                        bundle.putInt(sessionIdParam, it)
                    }
                    // Maps stackType "agora" to 1, "hms" to 2 and anything else, including null,
                    // to 0.
                    var stackTypeId = 0
                    when (paramList.stackType) {
                        "agora" -> {
                            stackTypeId = 1
                        }

                        "hms" -> {
                            stackTypeId = 2
                        }
                    }
                    // Saved under the same keys and tag as deleteAgoraSession, so a replay goes
                    // through deleteAgoraSession with this number as isAgora, not through
                    // deleteEntity again.
                    bundle.putInt(sessionIsAgoraParam, stackTypeId)

                    _deleteSessionLiveData.value = Resource.error(null)

                    if (error is RetrofitException) {
                        handleError(error, bundle, deleteAgoraSessionTag)
                    }
                })
        )
    }

    /**
     * Deletes the batch's study material; on a Retrofit error the batch code is saved under
     * "param_batch_code" for replay.
     */
    fun deleteStudyMaterial(batchCode: String?) {
        _deleteMaterialLiveData.value = Resource.loading()

        val request = dataManager.deleteStudyMaterial(
            dataManager.getAuthToken(),
            batchCode,
            createStudyMaterialDeleteBody()
        )

        compositeDisposable.add(
            request.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // Updates the cached batch before notifying observers, so a UI reading batch
                    // on the success event sees the cleared URL.
                    batch?.setBatchStudyMaterialUrl("")
                    _deleteMaterialLiveData.value = Resource.success(true)
                }, { error ->
                    val bundle = Bundle()
                    bundle.putString("param_batch_code", batchCode)

                    _deleteMaterialLiveData.value = Resource.error(null)

                    if (error is RetrofitException) {
                        handleError(error, bundle, deleteStudyMaterialTag)
                    }
                })
        )
    }

    /**
     * Sends the stored token, organization id and user id with batchCode. response.data is posted
     * as is, so a success can carry a null batch.
     */
    fun fetchBatchDetails(batchCode: String?) {
        _batchDetailLiveData.value = Resource.loading()

        val request = dataManager.getBatchDetails(
            dataManager.getAuthToken(), dataManager.getOrganizationId(),
            dataManager.getUserId(), batchCode
        )

        compositeDisposable.add(
            request.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    _batchDetailLiveData.value = Resource.success(response.data)
                }, { error ->
                    val bundle = Bundle()
                    // A null batchCode is saved as is; the replay reads it back as null.
                    bundle.putString(batchDetailsTag, batchCode)

                    _batchDetailLiveData.value = Resource.error(null)

                    if (error is RetrofitException) {
                        handleError(error, bundle, batchDetailsTag)
                    }
                })
        )
    }

    /**
     * Unlike fetchBatchDetails, this sends the active session id instead of organization and user
     * ids.
     */
    fun fetchStudentBatchDetails(batchCode: String?) {
        _studentBatchLiveData.value = Resource.loading()

        // -1 means no active session is selected
        val selectedSessionId =
            if (dataManager.getActiveSessionId() != -1) {
                // The id is read twice; if it changed between the check and this read, the value
                // sent is the second reading.
                dataManager.getActiveSessionId()
            } else {
                null
            }

        compositeDisposable.add(
            dataManager.getStudentBatchDetails(dataManager.getAuthToken(), batchCode, selectedSessionId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    _studentBatchLiveData.value = Resource.success(response.data)
                }, { error ->
                    val bundle = Bundle()
                    bundle.putString(studentBatchDetailsTag, batchCode)

                    _studentBatchLiveData.value = Resource.error(null)

                    if (error is RetrofitException) {
                        handleError(error, bundle, studentBatchDetailsTag)
                    }
                })
        )
    }

    /**
     * Forwards entity selection display to base unchanged.
     */
    override fun showEntities(entityIds: JsonArray, entityIdSelected: Int) {
        base.showEntities(entityIds, entityIdSelected)
    }

    override fun setAgoraStatus(isAgora: Int?) {
        base.setAgoraStatus(isAgora)
    }

    /**
     * Drops null messages and forwards the rest to base.showMessage, not to a displayMessage on
     * base.
     */
    override fun displayMessage(message: String?) {
        message?.let { base.showMessage(it) }
    }

    override fun isPremium(): Boolean {
        return base.isPremium()
    }

    override fun isTeacher(): Boolean {
        return base.isTeacher()
    }

    override fun isStudent(): Boolean {
        return base.isStudent()
    }

    override fun getOrganizationDetails(): OrganizationDetails? {
        return base.getOrganizationDetails()
    }

    /**
     * All error handlers above pass through here, so base decides how each tag and bundle is acted
     * on.
     */
    override fun handleError(error: RetrofitException?, bundle: Bundle?, tag: String?) {
        base.handleError(error, bundle, tag)
    }

    override fun isLoggedIn(): Boolean {
        return base.isLoggedIn()
    }

    override fun getUser(): UserBaseModel? {
        return base.getUser()
    }

    /**
     * Spreads the vararg back out so base receives the same individual permission strings.
     */
    override fun checkPermissions(vararg permissions: String): Array<rebus.permissionutils.PermissionEnum> {
        return base.checkPermissions(*permissions)
    }

    override fun setProgressVisible(visible: Boolean) {
        base.setProgressVisible(visible)
    }

    override fun isFirstLaunch(): Boolean {
        return base.isFirstLaunch()
    }
}
