/*
 * Holds the editable list of course validity plans and runs the screen's network calls: overview,
 * categories, tax options, course update and active-installment change. validityModels is the
 * shared state, and every list edit ends with onAddValidityClicked, which recomputes
 * deleteDisabled. Entries with viewType 1 act as a trailing add slot that getSelectedValidityItems
 * leaves out and that is dropped once real plans would pass four. Requests join
 * compositeDisposable, run on the io scheduler and deliver on the ui scheduler. Auth failures are
 * saved in a Bundle under an API tag so that onAuthRefreshed can replay the same call.
 */
package app.course.validity

import android.os.Bundle
import co.valmera.app.data.model.videostore.course.MultipleValidityModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.AppUtils
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import data.DataManager
import extensions.isTrue
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

class CoursePlanPresenter<V : CoursePlanView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable),
    MultipleValidityView<V> {

    /**
     * The backing list that getValidityItems hands out by reference. showValidityItems swaps in a
     * new reference, so a caller holding the old list must fetch it again.
     */
    var validityModels = ArrayList<MultipleValidityModel>()

    /**
     * Seeds two default plans followed by the add slot, giving three entries.
     */
    init {
        validityModels.add(
            MultipleValidityModel("3 months •\u00A0₹1", 1f, 0f, 3, 2, 0, 1f, 0, 0)
        )
        validityModels.add(
            MultipleValidityModel("6 months •\u00A0₹1", 1f, 0f, 6, 2, 1, 1f, 1, 0)
        )
        addPlaceholderModel()
    }

    /**
     * Unknown tags are ignored. Each branch reads back exactly the keys that its failing call
     * stored.
     */
    override fun onAuthRefreshed(bundle: Bundle?, apiTag: String?) {
        when (apiTag) {
            "API_GET_OVERVIEW" -> {
                bundle?.let {
                    val courseId = bundle.getInt("PARAM_COURSE_ID", -1)
                    // The replay always passes isPublishClicked false, whatever the first call
                    // used, because only the course id is stored. A missing id becomes -1.
                    setValidityPromoted(courseId, false)
                }
            }
            "API_UPDATE_COURSE" -> {
                // The saved string must parse to a JSON object, or the cast below throws.
                val updateModel = JsonParser.parseString(bundle?.getString("PARAM_UPDATE_MODEL", "") ?: "")
                val isInstallment = AppUtils.isTextNotEmpty(bundle?.getString("PARAM_UPDATE_MODEL", ""))
                // Despite its name, this only checks that an update model string was saved. Either
                // installment id may still be null.
                if(isInstallment) {
                    // When this request is retried after an auth refresh, it runs with the course
                    // id and installment id that were saved in the bundle, if any.
                    val courseId = bundle?.takeIf { it.containsKey("PARAM_COURSE_ID") }?.getInt("PARAM_COURSE_ID")
                    val installmentId = bundle?.takeIf { it.containsKey("PARAM_ACTIVE_INSTALLMENT_ID") }?.getInt("PARAM_ACTIVE_INSTALLMENT_ID")
                    onDateSelected(updateModel as JsonObject, courseId, installmentId)
                }
            }
        }
    }

    /**
     * On success it clears input, loads the full category list through fetchCategories(-1) and
     * shows the overview. A 406 shows the server's message, and an auth error is saved for replay
     * under API_GET_OVERVIEW. Any other error gets no view callback beyond clearInput.
     */
    override fun setValidityPromoted(courseId: Int, isPublishClicked: Boolean) {
        getCoursePlanMvpView<CoursePlanView>().hideProgress()
        compositeDisposable.add(
            dataManager.getOnlineBatchOverview(
                dataManager.getAccessToken(),
                dataManager.getOrgId(),
                dataManager.getUserType(),
                courseId,
                isPublishClicked
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached) return@subscribe
                    getCoursePlanMvpView<CoursePlanView>().clearInput()
                    fetchCategories(-1)
                    getCoursePlanMvpView<CoursePlanView>().showOverview(it.overviewModel)
                }, {
                    if (!isViewAttached) return@subscribe
                    getCoursePlanMvpView<CoursePlanView>().clearInput()
                    when {
                        (it as? RetrofitException)?.code == 406 -> {
                            getCoursePlanMvpView<CoursePlanView>().showErrorMessage((it as RetrofitException).errorMessage)
                        }
                        (it as? RetrofitException)?.isAuthError == true -> {
                            val bundle = Bundle()
                            bundle.putInt("PARAM_COURSE_ID", courseId)
                            handleError(
                                it as RetrofitException,
                                bundle,
                                "API_GET_OVERVIEW"
                            )
                        }
                    }
                })
        )
    }

    /**
     * Every entry, the add slot included, gets the same handlingFactor.
     */
    override fun updateTotalPrice(totalPrice: Float) {
        validityModels.forEach { it.handlingFactor = totalPrice }
    }

    /**
     * Replaces the entry whose id matches the given plan and keeps its position. A matching id
     * must exist: indexOfFirst returns -1 otherwise, and the assignment then throws. A promoted
     * replacement first clears all promotions, so it is left as the only promoted plan.
     */
    override fun onDeleteValidity(currentCoursePlan: MultipleValidityModel) {
        if (currentCoursePlan.isPromoted.isTrue()) {
            validityModels.forEach { it.isPromoted = 0 }
        }
        validityModels[validityModels.indexOfFirst { it.id == currentCoursePlan.id }] = currentCoursePlan
        onAddValidityClicked()
    }

    /**
     * Removes the plan by equality. It restores the add slot when fewer than four entries remain
     * and none is present, so [A,B,C,D] minus B gives [A,C,D,slot].
     */
    override fun onEditValidity(multipleValidityModel: MultipleValidityModel) {
        validityModels.remove(multipleValidityModel)
        if (validityModels.size < 4 && validityModels.none { it.viewType == 1 }) {
            addPlaceholderModel()
        }
        onAddValidityClicked()
    }

    /**
     * Adding a promoted plan demotes all others first. When the add slot is last, the plan goes
     * just before it and takes the slot's index as its id: [A,B,slot] gives id 2 and [A,B,N,slot].
     * A fifth entry that ends in the slot drops the slot, so adding M to [A,B,N,slot] yields
     * [A,B,N,M].
     */
    override fun onPromoteClicked(multipleValidityModel: MultipleValidityModel) {
        if (multipleValidityModel.isPromoted.isTrue()) {
            validityModels.forEach {
                if (it.isPromoted.isTrue()) {
                    it.isPromoted = 0
                }
            }
        }
        if (validityModels.last().viewType == 1) {
            multipleValidityModel.id = validityModels.lastIndex
            validityModels.add(validityModels.lastIndex, multipleValidityModel)
        } else
            validityModels.add(multipleValidityModel)
        if (validityModels.size > 4 && validityModels.last().viewType == 1)
            validityModels.removeLast()
        onAddValidityClicked()
    }

    /**
     * Appends the add-slot entry that the other methods recognise by viewType 1.
     */
    fun addPlaceholderModel() {
        validityModels.add(MultipleValidityModel("", 0f, 0f, 0, 0, 0, 0f, -1, 1))
    }

    /**
     * Below four entries, every entry whose id is not -1 is locked from deletion. At four or more,
     * all entries are unlocked. A promoted plan is then locked either way. The initial three
     * entries lock both plans, while four plans unlock all but the promoted one. Under four, the
     * id -1 entry keeps the flag it already had.
     */
    override fun onAddValidityClicked() {
        validityModels.forEach {
            if (validityModels.size < 4) {
                if (it.id != -1) it.deleteDisabled = true
            } else it.deleteDisabled = false
            if (it.isPromoted.isTrue()) {
                it.deleteDisabled = true
            }
        }
    }

    /**
     * Returns the live list, not a copy, so the caller sees later edits.
     */
    override fun getValidityItems(): ArrayList<MultipleValidityModel> {
        return validityModels
    }

    /**
     * Copies out the real plans only and skips the viewType 1 add slot.
     */
    override fun getSelectedValidityItems(): ArrayList<MultipleValidityModel> {
        val list = ArrayList<MultipleValidityModel>()
        validityModels.forEach { if (it.viewType != 1) list.add(it) }
        return list
    }

    /**
     * The old list is emptied before the reference switches, and the passed list is adopted and
     * changed in place. An add slot is appended and dropped again if that makes more than four
     * entries, so four incoming plans yield four entries with no slot.
     */
    override fun showValidityItems(list: ArrayList<MultipleValidityModel>) {
        validityModels.clear()
        validityModels = list
        addPlaceholderModel()
        if(validityModels.size > 4 && validityModels.last().viewType == 1) validityModels.removeLast()
        onAddValidityClicked()
    }

    /**
     * Fetches the tax options. A null option list shows nothing, a 406 shows the server's message,
     * and other errors go to handleApiError.
     */
    override fun onSaveClicked() {
        getCoursePlanMvpView<CoursePlanView>().hideProgress()
        compositeDisposable.add(
            dataManager.getTaxGstOptions(dataManager.getAccessToken())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached) return@subscribe
                    getCoursePlanMvpView<CoursePlanView>().clearInput()
                    it.data?.gstOptionValue?.let { list ->
                        getCoursePlanMvpView<CoursePlanView>().showTaxGstOptions(list)
                    }
                }, {
                    if (!isViewAttached) return@subscribe
                    getCoursePlanMvpView<CoursePlanView>().clearInput()
                    when {
                        (it as? RetrofitException)?.code == 406 -> {
                            getCoursePlanMvpView<CoursePlanView>().showErrorMessage((it as RetrofitException).errorMessage)
                        }
                        else -> {
                            val bundle = Bundle()
                            handleApiError(it as? RetrofitException, null)
                        }
                    }
                })
        )
    }

    /**
     * categoryId -1 requests without a filter and renders through showCategoryList. Any other id
     * is filtered and rendered through showCategories.
     */
    override fun fetchCategories(categoryId: Int) {
        getCoursePlanMvpView<CoursePlanView>().hideProgress()
        val filter = getCategoryFilter(categoryId)
        compositeDisposable.add(
            dataManager.getCategories(
                dataManager.getAccessToken(),
                0,
                filter
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached) return@subscribe
                    getCoursePlanMvpView<CoursePlanView>().clearInput()
                    if (categoryId == -1)
                        getCoursePlanMvpView<CoursePlanView>().showCategoryList(it.data?.categories)
                    else
                        getCoursePlanMvpView<CoursePlanView>().showCategories(it.data?.categories)
                }, {
                    if (!isViewAttached) return@subscribe
                    getCoursePlanMvpView<CoursePlanView>().clearInput()
                    when {
                        (it as? RetrofitException)?.code == 406 -> {
                            getCoursePlanMvpView<CoursePlanView>().showErrorMessage((it as RetrofitException).errorMessage)
                        }
                        else -> {
                            val bundle = Bundle()
                            handleApiError(it as? RetrofitException, null)
                        }
                    }
                })
        )
    }

    /**
     * Wraps a single id in brackets, so 12 becomes "[12]". -1 yields an empty filter.
     */
    fun getCategoryFilter(categoryId: Int): String {
        return if (categoryId == -1) {
            ""
        } else {
            "[$categoryId]"
        }
    }

    /**
     * On success with both ids present, it chains onDurationChanged to set the active installment;
     * otherwise it shows the server's message. A 401 gets no view message. Other errors show their
     * message and, when flagged as auth errors, save the update JSON and any ids under
     * API_UPDATE_COURSE for replay.
     */
    override fun onDateSelected(updateModel: JsonObject, courseId: Int?, activeInstallmentId: Int?) {
        getCoursePlanMvpView<CoursePlanView>().hideProgress()
        compositeDisposable.add(
            dataManager.updateCourse(
                dataManager.getAccessToken(),
                updateModel
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached) return@subscribe
                    getCoursePlanMvpView<CoursePlanView>().clearInput()
                    if(courseId != null && activeInstallmentId != null) {
                        onDurationChanged(courseId, activeInstallmentId)
                    } else {
                        getCoursePlanMvpView<CoursePlanView>().showMessage2(it.message)
                    }
                }, {
                    if (!isViewAttached) return@subscribe
                    getCoursePlanMvpView<CoursePlanView>().clearInput()
                    when {
                        (it as? RetrofitException)?.code == 401 -> {
                        }
                        else -> {
                            getCoursePlanMvpView<CoursePlanView>().showErrorMessage((it as? RetrofitException)?.errorMessage)
                            if((it as? RetrofitException)?.isAuthError == true) {
                                val bundle = Bundle()
                                bundle.putString("PARAM_UPDATE_MODEL", updateModel.toString())
                                courseId?.let { id -> bundle.putInt("PARAM_COURSE_ID", id) }
                                activeInstallmentId?.let { id -> bundle.putInt("PARAM_ACTIVE_INSTALLMENT_ID", id) }
                                handleError(
                                        it as RetrofitException,
                                        bundle,
                                        "API_UPDATE_COURSE"
                                )
                            }
                        }
                    }
                })
        )
    }

    /**
     * Posts the ids built by getJsonObj. Success shows the server's message, and failure goes to
     * handleApiError.
     */
    override fun onDurationChanged(courseId: Int?, activeInstallmentId: Int?) {
        getCoursePlanMvpView<CoursePlanView>().hideProgress()
        compositeDisposable.add(
            dataManager.setActiveInstallment(
                dataManager.getAccessToken(),
                getJsonObj(courseId, activeInstallmentId)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    getCoursePlanMvpView<CoursePlanView>().clearInput()
                    getCoursePlanMvpView<CoursePlanView>().showMessage2(it.message)
                }, {
                    getCoursePlanMvpView<CoursePlanView>().clearInput()
                    handleApiError(it as? RetrofitException, null)
                })
        )
    }

    /**
     * Gson stores a null argument as JSON null, so both keys are always present: (5, null) gives
     * {"courseId":5,"activeInstallmentId":null}.
     */
    fun getJsonObj(courseId: Int?,activeInstallmentId: Int?): JsonObject {
        val obj = JsonObject()
        obj.addProperty("courseId", courseId)
        obj.addProperty("activeInstallmentId", activeInstallmentId)
        return obj
    }
}
