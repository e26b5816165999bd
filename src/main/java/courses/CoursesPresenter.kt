package courses

import android.os.Bundle
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/**
 * The profile's courses tab: fetches the user's courses (tab category of the profile) and shows
 * them, or the empty state. An empty list means "the user bought none" on someone else's profile,
 * "no courses" on a tutor's own, and a prompt to the store on a student's or parent's own.
 */
class CoursesPresenter<V : CoursesView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable) {

    private var empty = false
    private var viewedUserId: Int? = null

    fun fetchCourses(userId: Int?, tabCategory: Int?) {
        if (!isViewAttached || userId == null || tabCategory == null) return
        viewedUserId = userId
        view.showLoading()
        compositeDisposable.add(
            dataManager.getProfileCourses(dataManager.getAccessToken() ?: "", userId, tabCategory)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached) return@subscribe
                    view.hideLoading()
                    val data = it.data?.responseData
                    empty = data?.courses.isNullOrEmpty()
                    if (empty) view.showEmptyState() else view.showCourses(data)
                }, {
                    if (!isViewAttached) return@subscribe
                    view.hideLoading()
                    handleError(it as? RetrofitException, Bundle().apply {
                        putInt(PARAM_USER_ID, userId); putInt(PARAM_TAB, tabCategory)
                    }, API_FETCH_COURSES)
                })
        )
    }

    override fun onAuthRefreshed(action: Bundle?, bundle: String?) {
        super.onAuthRefreshed(action, bundle)
        if (bundle == API_FETCH_COURSES && action != null) fetchCourses(action.getInt(PARAM_USER_ID), action.getInt(PARAM_TAB))
    }

    /** The list came back empty for another user's profile. */
    fun isUserCoursesEmpty(): Boolean = empty && viewedUserId != getUserId()

    /** The list came back empty for a tutor's own profile (a tutor buys no courses). */
    fun isCoursesEmpty(): Boolean = empty && viewedUserId == getUserId() && isTeacher()

    /** The permissions to ask for before saving a receipt. */
    fun getPermissionRequests(vararg permissions: String): Array<String> = arrayOf(*permissions)

    companion object {
        const val API_FETCH_COURSES = "API_FETCH_COURSES"
        const val PARAM_USER_ID = "PARAM_USER_ID"
        const val PARAM_TAB = "PARAM_TAB"
    }
}
