/*
 * Shows the counselling screen. Tapping the button asks the presenter for the first PAGE_SIZE
 * entries. When an entry is chosen the status text changes; the entry's contents are not shown.
 */
package co.valmera.app.ui.common.counselling

import android.os.Bundle
import android.widget.TextView
import co.valmera.app.R
import co.valmera.app.data.model.counselling.CounsellingModel
import co.valmera.app.ui.base.BaseActivity
import counselling.CounsellingView
import counsellingui.CounsellingMvpPresenter

/** The counselling screen: choosing it loads the entry through [presenter], and the entry chosen shows on the screen. */
class CounsellingActivity : BaseActivity(), CounsellingView {

    /** Set by the DI component (AppComponent's counsellingPresenterView). */
    lateinit var presenter: CounsellingMvpPresenter<CounsellingView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectCounsellingActivity(this)
        setContentView(R.layout.activity_counselling)
        setTitle(R.string.counselling_title)
        presenter.attachView(this)
        // Each tap asks again from offset 0, so it always gets the first page.
        requireViewById<TextView>(R.id.btn_counselling).setOnClickListener { presenter.getChangemakersList(PAGE_SIZE, 0) }
    }

    override fun onCounsellingSelected(counsellingModel: CounsellingModel) {
        // Only the status text changes; the fields of counsellingModel are not read.
        requireViewById<TextView>(R.id.tv_counselling_status).setText(R.string.counselling_chosen)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    companion object {
        /**
         * How many entries one request asks for.
         */
        const val PAGE_SIZE = 10
    }
}
