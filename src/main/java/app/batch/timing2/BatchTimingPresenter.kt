/*
 * Presents the screen for creating or editing a batch's class timings. It also loads the subjects
 * and faculties to choose from. The view writes the chosen subject, faculty and start and end
 * times into this presenter's properties, and the request builders read them when addClass or
 * updateClass sends JSON through DataManager. Each request runs on the io scheduler and reports
 * back on the ui scheduler, only while the view is still attached. A failed request saves its
 * arguments in a Bundle tagged with an API constant, and onAuthRefreshed uses that tag to run the
 * same request again.
 */
package app.batch.timing2

import android.os.Bundle
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.data.model.days.DayV2
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.AppConstants.ApiValue
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import data.DataManager
import dates.DateUtils
import extensions.isInvalidId
import extensions.isOneTimeFlag
import scheduler.SchedulerProvider
import javax.inject.Inject

class BatchTimingPresenter<V : BatchTimingView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: io.reactivex.disposables.CompositeDisposable
) : BasePresenter<V>(
    dataManager, schedulerProvider, compositeDisposable
), BatchTimingPresenterContract<V> {

    /**
     * Both times are set by the view and read by buildUpdateClassRequest and the time range
     * checks, so they must be filled in before updateClass or isTimeRangeValid is called.
     */
    override var endTime: String = ""
    override var startTime: String = ""

    override var subject: NameId? = null

    override var subjects: ArrayList<NameId> = ArrayList()

    override var faculty: NameId? = null

    override var faculties: ArrayList<NameId> = ArrayList()

    override fun updateClass(
        classId: Int,
        batchId: Int,
        className: String?,
        classDate: String?,
        isOneTimeClass: Int
    ) {
        // Returns before anything is sent if either id fails the isInvalidId check.
        if (isInvalidId(classId) || isInvalidId(batchId)) {
            return
        }
        mvpView.hideProgress()
        compositeDisposable.add(
            dataManager.updateClass(
                dataManager.getAccessToken(),
                buildUpdateClassRequest(
                    classId,
                    batchId,
                    className,
                    classDate,
                    isOneTimeClass
                )
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // The result arrives on the ui scheduler but may come after the view has gone,
                    // so every view call is guarded by isViewAttached.
                    if (isViewAttached) {
                        mvpView.clearInput()
                        mvpView.onClassUpdated()
                    }
                }, {
                    if (isViewAttached) {
                        // Only the two ids are saved for a retry, so a retried update is sent
                        // without className or classDate and as a recurring class.
                        val params = Bundle().apply {
                            putInt(PARAM_CLASS, classId)
                            putInt(PARAM_BATCH, batchId)
                        }
                        handleError(it as? RetrofitException, params, API_UPDATE_CLASS)
                        mvpView.clearInput()
                    }
                })
        )
    }

    override fun addClass(
        days: ArrayList<DayV2>?,
        batchId: Int,
        timing: Timing?
    ) {
        // The apply block only scopes the body, and the return leaves addClass itself.
        batchId.apply {
            if (isInvalidId(batchId)) {
                return
            }
            mvpView.hideProgress()
            compositeDisposable.add(
                dataManager.addClass(
                    dataManager.getAccessToken(),
                    buildAddClassRequest(batchId, days, timing)
                )
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({
                        if (isViewAttached) {
                            mvpView.clearInput()
                            mvpView.onClassAdded()
                        }
                    }, {
                        if (isViewAttached) {
                            val params = Bundle().apply {
                                // The days list is saved whole as a Serializable so that
                                // onAuthRefreshed can rebuild the same request; the Timing
                                // argument is not saved.
                                putSerializable(PARAM_TIMINGS, days)
                                putInt(PARAM_BATCH, batchId)
                            }
                            handleError(it as? RetrofitException, params, API_ADD_CLASS)
                            mvpView.clearInput()
                        }
                    })
            )
        }
    }

    /**
     * Reruns the request named by apiTag using the Bundle its error handler saved. Bundle.getInt
     * gives 0 for a missing key, so the INVALID fallback applies only when params itself is null.
     */
    override fun onAuthRefreshed(params: Bundle?, apiTag: String?) {
        when (apiTag) {
            Get_Subjects_API -> fetchSubjects(
                params?.getInt(PARAM_BATCH)
                    ?: ApiValue.INVALID.value
            )
            // The batch id is read back with getString because fetchFaculties saves it with
            // putString.
            GET_BATCH_FACULTIES_API -> fetchFaculties(
                params?.getString(PARAM_BATCH),
                -1,
                ""
            )
            // Retried with a null timing, so the request is built from the saved days list only.
            API_ADD_CLASS -> addClass(
                params?.getSerializable(PARAM_TIMINGS) as? ArrayList<DayV2>
                    ?: arrayListOf(),
                params?.getInt(PARAM_BATCH) ?: ApiValue.INVALID.value,
                null
            )
            // Sent with ApiValue.NO as the flag, so buildUpdateClassRequest takes the branch that
            // uses the current subject rather than a class name and date.
            API_UPDATE_CLASS -> updateClass(
                params?.getInt(PARAM_CLASS) ?: ApiValue.INVALID.value,
                params?.getInt(PARAM_BATCH) ?: ApiValue.INVALID.value,
                null,
                null,
                ApiValue.NO.value
            )
        }
    }

    /**
     * Valid only if the two strings differ and both convert to minutes with the end after the
     * start.
     */
    override fun isTimeRangeValid(): Boolean {
        return (startTime != endTime && !isTimeRangeInvalid())
    }

    override fun fetchFaculties(batchId: String?, batchOwnerId: Int, batchOwnerName: String) {
        if (batchId == null) {
            return
        }
        compositeDisposable.add(
            dataManager.getBatchFaculties(
                dataManager.getAccessToken(),
                batchId,
                0
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    if (isViewAttached) {
                        // A new list replaces the old one, so anything that holds the previous
                        // list does not see the update.
                        faculties = ArrayList()
                        faculties.addAll(response.data.list)
                        // When there is exactly one faculty and none is chosen yet, that faculty
                        // is chosen automatically; a choice the user already made is kept.
                        if (faculty == null && faculties.size == 1) {
                            faculty = faculties[0]
                        }
                        mvpView.showFaculties()
                    }
                }, {
                    if (isViewAttached) {
                        val params = Bundle().apply {
                            putString(PARAM_BATCH, batchId)
                        }
                        handleError(
                            it as? RetrofitException,
                            params,
                            GET_BATCH_FACULTIES_API
                        )
                        // On failure the list is emptied so the view does not show faculties from
                        // an earlier batch.
                        faculties = arrayListOf()
                        mvpView.showErrorState()
                    }
                })
        )
    }


     override fun fetchSubjects(batchId: Int) {
        batchId.apply {
            if (isInvalidId(batchId)) {
                return
            }
            mvpView.hideProgress()
            compositeDisposable.add(
                dataManager.getBatchSubjects(
                    dataManager.getAccessToken(),
                    0,
                    batchId
                )
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({
                        if (isViewAttached) {
                            mvpView.clearInput()
                            // The response list is used directly as the subjects list, unlike
                            // fetchFaculties, which copies into a new list.
                            subjects = it.data.list
                            // Chooses the only subject automatically, as fetchFaculties does for a
                            // faculty.
                            if (subjects.size == 1 && subject == null) {
                                subject = subjects[0]
                            }
                            mvpView.showSubjects()
                        }
                    }, {
                        if (isViewAttached) {
                            val params = Bundle().apply {
                                putInt(PARAM_BATCH, batchId)
                            }
                            handleError(
                                it as? RetrofitException,
                                params,
                                Get_Subjects_API
                            )
                            subjects = ArrayList()
                            mvpView.showErrorState()
                            mvpView.clearInput()
                        }
                    })
            )
        }
    }

    /**
     * Builds the add class body. facultyId comes from the chosen faculty, and Gson writes a null
     * id as JSON null.
     */
    fun buildAddClassRequest(batchId: Int, days: ArrayList<DayV2>?, timing: Timing?): JsonObject {
        return JsonObject().apply {
            addProperty("batchId", batchId)
            addProperty("facultyId", faculty?.id)
            // A one-time class sends a single timings entry from the Timing argument, with a fixed
            // subjectId of ApiValue.NO. Otherwise one entry is sent per day.
            if (isOneTimeFlag(timing?.isOneTimeClass)) {
                addProperty("isOneTimeClass", ApiValue.YES.value)
                addProperty("classDate", timing?.date)
                addProperty("className", timing?.className)
                addProperty("subjectId", ApiValue.NO.value)
                add("timings", JsonArray().apply {
                    add(JsonObject().apply {
                        addProperty("day", timing?.day)
                        add("classTimings", JsonArray().apply {
                            add(JsonObject().apply {
                                addProperty("start", timing?.start)
                                addProperty("end", timing?.end)
                            })
                        })
                    })
                })
            } else {
                addProperty("subjectId", subject?.id)
                add("timings", JsonArray().apply {
                    // A recurring class sends one object for each day, holding all of that day's
                    // slots; a day with two slots gives {"day": dayNumber, "classTimings":
                    // [{start, end}, {start, end}]}. A null days list gives an empty timings
                    // array.
                    days?.forEach { day ->
                        add(JsonObject().apply {
                            addProperty("day", day.dayNumber)
                            add("classTimings", JsonArray().apply {
                                day.timingList.forEach { timing ->
                                    add(JsonObject().apply {
                                        addProperty("start", timing.dayStartTime)
                                        addProperty("end", timing.dayEndTime)
                                    })
                                }
                            })
                        })
                    }
                })
            }
        }
    }

    /**
     * Builds the update body. Unlike the add body, the times come from the presenter's startTime
     * and endTime and not from a timings array.
     */
    fun buildUpdateClassRequest(
        classId: Int,
        batchId: Int,
        className: String?,
        classDate: String?,
        isOneTimeClass: Int
    ): JsonObject {
        return JsonObject().apply {
            addProperty("classId", classId)
            if (isOneTimeFlag(isOneTimeClass)) {
                addProperty("className", className)
                // The date is converted from DateUtils.DefaultDateFormat to yyyy-MM-dd before it
                // is sent; the day field below still parses the unconverted classDate.
                addProperty(
                    "classDate",
                    DateUtils.convertDateFormat(
                        classDate,
                        DateUtils.DefaultDateFormat,
                        "yyyy-MM-dd"
                    )
                )
                addProperty("subjectId", ApiValue.NO.value)
            } else {
                addProperty("subjectId", subject?.id)
            }
            // The flag is sent as the raw int that was passed in, not mapped to ApiValue.YES or
            // ApiValue.NO.
            addProperty("isOneTimeClass", isOneTimeClass)
            addProperty("batchId", batchId)
            addProperty("facultyId", faculty?.id)
            addProperty("startTime", startTime)
            addProperty("endTime", endTime)
            addProperty("day", DateUtils.getDayOfWeek(classDate, DateUtils.DefaultDateFormat))
        }
    }

    /**
     * Compares the two times in minutes. If they convert to 600 and 570, then 570 <= 600 and the
     * range is invalid. A time that does not convert, giving null, also makes the range invalid.
     */
    fun isTimeRangeInvalid(): Boolean {
        val startTimeInMinutes = DateUtils.timeToMinutes(startTime)
        val endTimeInMinutes = DateUtils.timeToMinutes(endTime)

        return (startTimeInMinutes == null || endTimeInMinutes == null
                || endTimeInMinutes <= startTimeInMinutes)
    }

    /**
     * PARAM keys name the values saved in the retry Bundle, and the API tags choose which request
     * onAuthRefreshed reruns.
     */
    companion object {
        const val PARAM_BATCH = "PARAM_BATCH"
        const val PARAM_CLASS = "PARAM_CLASS"
        const val PARAM_TIMINGS = "PARAM_TIMINGS"

        const val Get_Subjects_API = "Get_Subjects_API"
        const val GET_BATCH_FACULTIES_API = "GET_BATCH_FACULTIES_API"
        const val API_ADD_CLASS = "ADD_CLASS_API"
        const val API_UPDATE_CLASS = "UPDATE_CLASS_API"
    }

}
