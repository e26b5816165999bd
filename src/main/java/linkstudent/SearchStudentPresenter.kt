/*
 * Runs two calls for a parent, a search by mobile number and the link of the student picked, each
 * on io and delivered on ui, with progress shown meanwhile. A failed call goes to handleError with
 * a tag naming it. onAuthRefreshed repeats the tagged call, rebuilding the search from the Bundle
 * holding the mobile number and the link from the student kept in pendingLink.
 */
package linkstudent

import android.os.Bundle
import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.JsonObject
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/**
 * A parent finds a ward among the organisation's students by mobile number (parents/students/search)
 * and links the one picked (parents/students); a refused call shows the server's message, and a
 * sign-in renewed meanwhile repeats it.
 */
class SearchStudentPresenter<V : SearchStudentView> @Inject constructor(
    dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable) {

    /**
     * Set only when a link fails, so onAuthRefreshed can link the same student again; it is not
     * cleared afterwards.
     */
    private var pendingLink: StudentBaseModel? = null

    fun searchStudent(mobile: String) {
        mvpView.showProgress()
        val body = JsonObject().apply { addProperty("mobile", mobile) }
        compositeDisposable.add(dataManager.searchParentStudents(dataManager.accessToken, body)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                if (!isViewAttached) return@subscribe
                mvpView.hideProgress()
                // A missing student list shows as an empty one.
                mvpView.showStudents(it.students.orEmpty())
            }, {
                // A non-Retrofit error reaches handleError as null.
                handleError(it as? RetrofitException, Bundle().apply { putString(PARAM_MOBILE, mobile) }, API_SEARCH)
            }))
    }

    fun linkStudent(student: StudentBaseModel) {
        mvpView.showProgress()
        val body = JsonObject().apply { addProperty("studentId", student.studentId) }
        compositeDisposable.add(dataManager.addParentStudent(dataManager.accessToken, body)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                if (!isViewAttached) return@subscribe
                mvpView.hideProgress()
                mvpView.onStudentLinked(student, it.message)
            }, {
                // The link call passes no Bundle, so the student is kept here for the retry.
                pendingLink = student
                handleError(it as? RetrofitException, null, API_LINK)
            }))
    }

    override fun onAuthRefreshed(action: Bundle?, bundle: String?) {
        // An unknown tag does nothing, and a search with no saved number is repeated with an empty
        // string.
        if (bundle == API_SEARCH) searchStudent(action?.getString(PARAM_MOBILE).orEmpty())
        else if (bundle == API_LINK) pendingLink?.let { linkStudent(it) }
    }

    companion object {
        private const val API_SEARCH = "API_SEARCH_STUDENT"
        private const val API_LINK = "API_LINK_STUDENT"
        private const val PARAM_MOBILE = "PARAM_MOBILE"
    }
}
