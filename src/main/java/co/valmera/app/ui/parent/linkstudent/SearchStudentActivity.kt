/*
 * Finds a student by mobile number and links them to the parent. Search sends the number to the
 * presenter, and `showStudents` lists each result with its own Link button. Link calls
 * `linkStudent`, and `onStudentLinked` shows a toast, sets RESULT_OK and closes. Injection happens
 * before the layout is set, and the presenter is detached in `onDestroy`.
 */
package co.valmera.app.ui.parent.linkstudent

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import co.valmera.app.R
import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.ui.base.BaseActivity
import linkstudent.SearchStudentPresenter
import linkstudent.SearchStudentView

/**
 * The parent links a ward (from the parent home's drawer): the student's mobile number finds the
 * organisation's students with it; "Link" on one links that student to the parent, and the screen
 * closes with RESULT_OK (the home's batch list then shows the ward's batches).
 */
class SearchStudentActivity : BaseActivity(), SearchStudentView {

    lateinit var presenter: SearchStudentPresenter<SearchStudentView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectSearchStudentActivity(this)
        setContentView(R.layout.activity_search_student)
        presenter.attachView(this)
        requireViewById<Button>(R.id.btn_search_student).setOnClickListener {
            val mobile = requireViewById<EditText>(R.id.et_search_student).text.toString().trim()
            // A blank or spaces-only number shows an error and sends no request.
            if (mobile.isEmpty()) showErrorMessage(getString(R.string.homes_enter_student_mobile))
            else presenter.searchStudent(mobile)
        }
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun showStudents(students: List<StudentBaseModel>) {
        // The text is always set. It is visible only when the search found nobody.
        requireViewById<TextView>(R.id.tv_search_student_empty).apply {
            text = getString(R.string.homes_no_student_found)
            visibility = if (students.isEmpty()) View.VISIBLE else View.GONE
        }
        val list = requireViewById<LinearLayout>(R.id.ll_search_student_results)
        // Replaces the results of any earlier search.
        list.removeAllViews()
        students.forEach { student ->
            list.addView(TextView(this).apply { text = student.name })
            list.addView(Button(this).apply {
                text = getString(R.string.homes_link)
                // Each button links the student of its own row.
                setOnClickListener { presenter.linkStudent(student) }
            })
        }
    }

    override fun onStudentLinked(student: StudentBaseModel, message: String?) {
        // Shows the server's message if it is non-empty, else a line with the student's name.
        showToast(message?.takeIf { it.isNotEmpty() } ?: getString(R.string.homes_student_linked, student.name))
        setResult(Activity.RESULT_OK)
        finish()
    }

}
