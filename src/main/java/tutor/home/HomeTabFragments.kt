package tutor.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import co.valmera.app.R
import co.valmera.app.data.model.tabs.HomeTabModel
import co.valmera.app.ui.tutor.home.batcheslist.BatchesFragment

/**
 * The pages of the home screen, one per tab of the server's list: the tab keyed BATCHES is the
 * tutor's batch list, the tab keyed PROFILE the user's own profile, the tab keyed HOME the server's cards of the tab's query, DYNAMIC_STORE the store of the tab's query, TIMETABLE the day's timetable; a tab whose screen is not in this build shows a placeholder page with the
 * tab's title. A home may give its own page for a tab ([pageFor]: the student's and parent's homes). The pages hear when they show through setUserVisibleHint, which the batch list uses.
 */
class HomeTabsAdapter(fm: FragmentManager, val tabs: List<HomeTabModel>, val pageFor: (HomeTabModel) -> Fragment? = { null }) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    override fun getCount(): Int = tabs.size

    override fun getItem(position: Int): Fragment = pageFor(tabs[position]) ?:
        if (tabs[position].key == "BATCHES") BatchesFragment.newInstanceWithApiWork(null, null, true)
        else if (tabs[position].key == "PROFILE") co.valmera.app.ui.common.userprofile.UserProfileFragment() // profiles
        else if (tabs[position].key == "CHATS") co.valmera.app.ui.common.chatV2.ChatFragmentNew()
        else if (tabs[position].key == "STORE") co.valmera.app.ui.common.videostore.VideoStoreFragment.newInstanceForApiWork(true) // store
        else if (tabs[position].key == "HOME") co.valmera.app.ui.common.dynamiccard.WelleNiaFragment.newInstance(tabs[position].query, tabs[position].name, 0, null, false, "SCREEN_HOME") // cards
        else if (tabs[position].key == "TIMETABLE") co.valmera.app.ui.tutor.home.timetable.list.TimeTableFragment() // timetable
        else if (tabs[position].key == "DYNAMIC_STORE") co.valmera.app.ui.common.dynamicStore.DynamicStoreFragment.newInstanceWithQuery(tabs[position].query, false) // cards
        else HomeTabPlaceholderFragment.newInstance(tabs[position])

    override fun getPageTitle(position: Int): CharSequence? = tabs[position].name

    // cards
    /** The dynamic store loads its tabs when its page is first shown (a tab host's loadData, see BaseFragment). */
    override fun setPrimaryItem(container: android.view.ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        (obj as? co.valmera.app.ui.common.dynamicStore.DynamicStoreFragment)?.takeIf { it.view != null && !it.isDataLoaded() }?.loadData()
    }
}

/** A plain page for a tab whose screen is not built yet: the tab's title. */
class HomeTabPlaceholderFragment : Fragment() {

    companion object {
        const val ARG_KEY = "tab_key"
        const val ARG_NAME = "tab_name"

        fun newInstance(tab: HomeTabModel) = HomeTabPlaceholderFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_KEY, tab.key)
                putString(ARG_NAME, tab.name)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_home_tab_placeholder, container, false).also {
            it.requireViewById<TextView>(R.id.tv_home_tab_title).text = arguments?.getString(ARG_NAME)
        }
}
