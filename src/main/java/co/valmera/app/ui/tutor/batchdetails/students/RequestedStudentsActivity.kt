/*
 * Lists the pending join requests for one batch and answers them one at a time. onCreate reads the
 * batch code and calls fetchRequests, and its result rebuilds the rows in showRequests. Each row's
 * buttons call answer, which on success marks the result and calls fetchRequests again so the
 * answered student drops out. Both network calls go into one CompositeDisposable that onDestroy
 * clears, and failures from either go through showError.
 */
package co.valmera.app.ui.tutor.batchdetails.students

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import co.valmera.app.R
import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.utils.AppConstants
import io.reactivex.disposables.CompositeDisposable

/**
 * The students who asked to join a batch (PARAM_BATCH_CODE), opened from the batch details when the batch list
 * asks for the join tab: each request is accepted or rejected (`updateBatchRequests`, {studentId, accept: 1 or 0}),
 * and the list is fetched again. A change sets RESULT_OK, so the batch's students are fetched again.
 */
class RequestedStudentsActivity : BaseActivity() {

    /**
     * Holds the list and answer subscriptions so onDestroy can drop them and no callback reaches
     * the views after the screen is gone.
     */
    private val disposables = CompositeDisposable()
    private var batchCode = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectRequestedStudentsActivity(this)
        setContentView(R.layout.activity_requested_students)
        setTitle(R.string.join_requests_title)
        batchCode = intent.getStringExtra("PARAM_BATCH_CODE") ?: ""
        fetchRequests()
    }

    private fun fetchRequests() {
        // Asks for the batch's students filtered by the REQUESTED status value, with the other
        // filters passed as null; a missing token is sent as an empty string.
        disposables.add(dataManager.getEldeDex(dataManager.accessToken ?: "", batchCode, null, AppConstants.BatchStatus.REQUESTED.value, null, null, null)
            .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({ showRequests(it.studentsList?.students.orEmpty()) }, { showError(it) }))
    }

    private fun showRequests(students: List<StudentBaseModel>) {
        val rows = requireViewById<LinearLayout>(R.id.ll_requests)
        // Old rows are removed first, because this runs again after every answer and would
        // otherwise list the students twice.
        rows.removeAllViews()
        requireViewById<View>(R.id.tv_no_requests).visibility = if (students.isEmpty()) View.VISIBLE else View.GONE
        students.forEach { student ->
            val row = layoutInflater.inflate(R.layout.item_requested_student, rows, false)
            row.requireViewById<TextView>(R.id.tv_requested_name).text = student.name
            row.requireViewById<Button>(R.id.btn_accept_request).setOnClickListener { answer(student, 1) }
            row.requireViewById<Button>(R.id.btn_reject_request).setOnClickListener { answer(student, 0) }
            rows.addView(row)
        }
    }

    private fun answer(student: StudentBaseModel, accept: Int) {
        val body = com.google.gson.JsonObject()
        body.addProperty("studentId", student.studentId)
        body.addProperty("accept", accept)
        disposables.add(dataManager.updateBatchRequests(dataManager.accessToken ?: "", batchCode, body)
            .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({
                showToast(it.message)
                // Set on every successful answer, so a single accepted or rejected student is
                // enough for the caller to see a change.
                setResult(RESULT_OK)
                fetchRequests()
            }, { showError(it) }))
    }

    /**
     * Prefers the server's message from a RetrofitException and falls back to the throwable's own
     * message for any other error.
     */
    private fun showError(error: Throwable) = showErrorMessage((error as? RetrofitException)?.errorMessage ?: error.message)

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }
}
