package co.valmera.app.ui.common.userprofile.base

import android.content.Context
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.SubTabs
import co.valmera.app.data.model.studentprofile.Tab
import co.valmera.app.ui.base.BaseFragment
import com.google.gson.Gson

/**
 * Base for profile tabs. It reads metaData, tab and subTab from the arguments when the fragment
 * attaches.
 */
abstract class BaseProfileTabFragment : BaseFragment() {

    companion object {
        val KEY_META_DATA = "EXTRA_META_DATA"
        val KEY_TAB = "EXTRA_TAB"
        val KEY_SUB_TAB = "EXTRA_SUB_TAB"
        val KEY_OPENED_BATCH_CODE = "EXTRA_OPENED_BATCH_CODE"
    }

    private val className: String = javaClass.simpleName

    var metaData: MetaData? = null
    var tab: Tab? = null
    var subTab: SubTabs? = null

    /** Loads the tab's data the first time it is shown. */
    open fun loadInitialData() {}

    /** The app's DI component, as the assignments tab names it. */
    fun activityComponent(): app.di.InjectionComponent = activityComponent

    /** Shows or hides the tab's loading indicator. */
    fun setLoading(loading: Boolean) = showLoadingState(loading)

    override fun onAttach(context: Context) {
        super.onAttach(context)

        arguments?.apply {
            // If an argument is absent, its field stays null.
            metaData = getParcelable(KEY_META_DATA)
            // Tab is passed as a JSON string rather than a Parcelable, so it is decoded here with
            // Gson; this must match the Gson encoding in newInstance.
            tab = Gson().fromJson(getString(KEY_TAB), Tab::class.java)
            subTab = getParcelable(KEY_SUB_TAB)
        }
    }

}
