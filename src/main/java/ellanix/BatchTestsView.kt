/*
 * Callbacks the presenter calls with the loaded dashboard or batch test list, either of which may
 * be null.
 */
package ellanix

import app.mvp.MvpView
import co.valmera.app.data.model.student.dashboard.StudentBatchTest
import co.valmera.app.data.model.student.dashboard.StudentDashboard
import java.util.ArrayList

interface BatchTestsView:MvpView {
    fun showDashboard(studentDashboard: StudentDashboard?)
    fun showBatchTests(batchTests: ArrayList<StudentBatchTest>?)
}
