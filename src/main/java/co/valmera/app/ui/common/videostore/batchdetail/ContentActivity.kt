/*
 * A shell screen: intent() builds the start Intent with the course id, and onCreate adds
 * ContentFragment for it.
 */
package co.valmera.app.ui.common.videostore.batchdetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.valmera.app.R
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.videostore.batchdetail.content.ContentFragment

/** Hosts a store course's content list ([ContentFragment]) for PARAM_COURSE_ID. */
class ContentActivity : BaseActivity() {

    /** The checkout presenter the DI code hands this screen (app.callatra.ContentActivityMembersInjector). */
    @JvmField
    var presenter: app.callatra.CoursePurchasePresenter<app.callatra.CourseOverviewView>? = null

    companion object {
        /**
         * Key for the course id extra; a missing extra reaches the fragment as 0.
         */
        const val PARAM_COURSE_ID = "PARAM_COURSE_ID"

        fun intent(context: Context, courseId: Int) =
            Intent(context, ContentActivity::class.java).putExtra(PARAM_COURSE_ID, courseId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_content)
        // Only on first creation; after recreation the fragment manager restores the fragment, so
        // it is not added twice.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_course_content, ContentFragment.newInstance(intent.getIntExtra(PARAM_COURSE_ID, 0))).commitNow()
        }
    }
}
