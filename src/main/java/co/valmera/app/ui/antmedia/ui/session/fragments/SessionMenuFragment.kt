/*
 * Builds a session side menu as a TabLayout of chat, room and settings tabs, or only the chat tab
 * for user type 1. Each tab choice goes to a content container as a FragmentSwitchEvent posted on
 * the SessionManager event bus. The arguments read in onCreate decide the starting tab, the set of
 * tabs and whether the room tab shows a live count. onCreateView must run setupTabs before its
 * start-tab logic, because that logic reads the selection the tab setup leaves behind.
 */
package co.valmera.app.ui.antmedia.ui.session.fragments

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.livesession.LiveSessionViewModel
import app.livesession.SessionViewModel
import app.ui.binding.SessionMenuFragmentBinding
import co.valmera.app.R
import com.google.android.material.tabs.TabLayout
import androidx.core.content.ContextCompat
import event.FragmentSwitchEvent
import session.SessionManager

class SessionMenuFragment : Fragment() {

    companion object

    private lateinit var sessionMenuFragmentBinding: SessionMenuFragmentBinding
    private lateinit var sessionMenuViewModel: SessionViewModel
    private lateinit var mLiveSessionViewModel: LiveSessionViewModel

    /**
     * This is the starting tab index. 0 opens chat directly; a higher value selects that tab or
     * posts a switch event.
     */
    private var fragmentId: Int = 0
    /**
     * Type 1 gets only the chat tab. Type 0 gets all tabs plus the room count, and any other value
     * gets all tabs without the count.
     */
    private var userType: Int = 1

    /**
     * These hold the previous selection's tab text and index, which resetPreviousTab reads. They
     * start at the chat tab.
     */
    private var selectedTabView: TextView? = null
    private var selectedTabIndex: Int = 0
    private var studentCountEnabled : Boolean = false

    /**
     * These are parallel arrays indexed by tab position. They are var because setupTabs cuts both
     * down to the chat entry for user type 1.
     */
    private var tabTitles = arrayOf(R.string.chat, R.string.room, R.string.settings)
    private var tabIcons = arrayOf(
        R.drawable.ic_chat_active,
        R.drawable.ic_room_inactive,
        R.drawable.ic_settings_inactive
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt and getBoolean return 0 or false for a missing key, so these !! throw only
        // when the fragment has no arguments at all.
        fragmentId = arguments?.getInt("FRAGMENT_ID")!!
        userType = arguments?.getInt("USER_TYPE")!!
        studentCountEnabled = arguments?.getBoolean("PARAM_STUDENT_COUNT")!!

        sessionMenuViewModel = ViewModelProvider(requireActivity()).get(SessionViewModel::class.java)
        mLiveSessionViewModel = ViewModelProvider(requireActivity()).get(LiveSessionViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        sessionMenuFragmentBinding = SessionMenuFragmentBinding.inflate(
            inflater,
            container,
            false
        )

        sessionMenuFragmentBinding.viewModel = sessionMenuViewModel
        sessionMenuFragmentBinding.lifecycleOwner = this

        setupTabs()

        sessionMenuFragmentBinding.backButton.setOnClickListener { requireActivity().onBackPressed() }

        // Only type 0 gets the count. It has all three tabs, which the count code needs because it
        // writes to tab index 1.
        if(userType == 0) {

            observeSessionCount()
        }

        // Start position 0 loads the chat screen directly. Any other position is loaded through
        // the event bus, by the tab listener when setupTabs selected that tab, otherwise here.
        if(fragmentId == 0) {
            showChatFragment()
        } else if (sessionMenuFragmentBinding.tabLayout.selectedTabPosition != fragmentId) {

            SessionManager.getInstance().eventBus
                .post(
                    FragmentSwitchEvent(
                        R.id.fragmentContainerSessionMenu,
                        fragmentId,
                        0
                    )
                )
        }

        return sessionMenuFragmentBinding.root
    }

    /**
     * Paints the previously selected tab gray and swaps its top icon to the inactive version. A
     * tab whose text matches no case keeps its icon.
     */
    private fun resetPreviousTab() {

        selectedTabView?.let {

            it.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorGray
                )
            )

            // the room tab's text may carry a count suffix, so it is matched by index
            when (if (selectedTabIndex == 1) "Room" else it.text.toString()) {
                "Chat" -> it.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.drawable.ic_chat_inactive,
                    0,
                    0
                )

                "Room" -> it.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.drawable.ic_room_inactive,
                    0,
                    0
                )

                "Settings" -> it.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.drawable.ic_settings_inactive,
                    0,
                    0
                )
            }
        }
    }

    /**
     * The listener is attached only after the tabs are added, so the automatic selection of the
     * first tab posts no event. Only the later select() posts one. For example, type 0 with
     * fragmentId 2 adds three tabs and tab 0 becomes selected. select() on tab 2 then grays chat
     * and posts a switch to position 2, so onCreateView sees position 2 and posts nothing more.
     */
    @SuppressLint("InflateParams")
    private fun setupTabs() {

        var index = 0

        // Both arrays shrink together, because tabIcons is read at the same index as tabTitles.
        if(userType == 1) {
            tabIcons = arrayOf(R.drawable.ic_chat_active)
            tabTitles = arrayOf(R.string.chat)
        }

        tabTitles.forEach {

            // The layout is inflated with no parent, hence the InflateParams suppression. Only its
            // tabName TextView becomes the tab's custom view.
            val tabLayout = LayoutInflater.from(requireActivity())
                .inflate(R.layout.custom_tab_layout, null) as LinearLayout

            val tabName = tabLayout.findViewById<TextView>(R.id.tabName)!!
            tabName.text = requireContext().getString(it)
            tabName.setCompoundDrawablesWithIntrinsicBounds(
                0,
                tabIcons[index],
                0,
                0
            )

            // TabLayout selects the first tab added to an empty layout, so after the loop the
            // selected position is 0.
            sessionMenuFragmentBinding.tabLayout.addTab(sessionMenuFragmentBinding.tabLayout.newTab())
            sessionMenuFragmentBinding.tabLayout.getTabAt(index)?.customView = tabName

            // Only the first tab, which starts selected, is painted black here.
            if (index == 0) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    tabName.setTextColor(
                        requireActivity().getColor(android.R.color.black)
                    )
                } else {

                    tabName.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            android.R.color.black
                        )
                    )
                }
            }

            index++
        }


        // The cast throws if the selected tab has no tabName view.
        selectedTabView =
            sessionMenuFragmentBinding.tabLayout.getTabAt(sessionMenuFragmentBinding.tabLayout.selectedTabPosition)
                ?.customView?.findViewById<TextView>(R.id.tabName) as TextView

        sessionMenuFragmentBinding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab) {

                resetPreviousTab()

                var textSelected: TextView? = null

                // Positions outside 0 to 2 leave textSelected null, so no color is set and
                // selectedTabView becomes null.
                when (tab.position) {

                    0 -> {
                        textSelected = tab.customView?.findViewById<TextView>(R.id.tabName) as TextView

                        textSelected?.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            R.drawable.ic_chat_active,
                            0,
                            0
                        )
                    }

                    1 -> {
                        textSelected =
                            tab.customView?.findViewById<TextView>(R.id.tabName) as TextView

                        textSelected?.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            R.drawable.ic_room_active,
                            0,
                            0
                        )
                    }

                    2 -> {
                        textSelected =
                            tab.customView?.findViewById<TextView>(R.id.tabName) as TextView

                        textSelected?.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            R.drawable.ic_settings_active,
                            0,
                            0
                        )
                    }
                }
                textSelected?.let {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                            it.setTextColor(
                                requireActivity().getColor(android.R.color.black)
                            )
                        } else {

                            it.setTextColor(
                                ContextCompat.getColor(
                                    requireContext(),
                                    android.R.color.black
                                )
                            )
                        }
                    }

                // The event is posted for every selection, including the select() call at the end
                // of setupTabs.
                SessionManager.getInstance().eventBus
                    .post(
                        FragmentSwitchEvent(
                            R.id.fragmentContainerSessionMenu,
                            tab.position,
                            0
                        )
                    )
                // These are saved last, so the next resetPreviousTab acts on this tab.
                selectedTabView = textSelected
                selectedTabIndex = tab.position
            }

            // Tapping the current tab again posts nothing; the previous tab is reset from
            // onTabSelected instead.
            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

        if (fragmentId > 0)
            sessionMenuFragmentBinding.tabLayout.getTabAt(fragmentId)?.select()
    }

    /**
     * The count is skipped entirely when studentCountEnabled is true. A count of 12 without
     * formatting gives the room title followed by " (12)". With shouldFormatCount, the number is
     * first passed through buildPollNumber(12, 0). This suffix is why resetPreviousTab picks the
     * room tab by index.
     */
    private fun observeSessionCount() {

        if(!studentCountEnabled){

            SessionManager.getInstance()
                .sessionCount.observe(viewLifecycleOwner) {

                // requireActivity and requireContext throw once the fragment is detached.
                if(isAdded) {
                    requireActivity().runOnUiThread {

                        val roomTab =
                            sessionMenuFragmentBinding.tabLayout.getTabAt(
                                1
                            )?.customView?.findViewById<TextView>(R.id.tabName)

                        // The !! throws if tab 1 was never built.
                        roomTab!!.text = if (mLiveSessionViewModel.shouldFormatCount()) {

                            "${requireContext().getString(tabTitles[1])} (${
                                mLiveSessionViewModel.buildPollNumber(
                                    it,
                                    0
                                )
                            })"
                        } else {
                            "${requireContext().getString(tabTitles[1])} ($it)"
                        }

                    }
                }
            }
        }
    }

    /**
     * Used only for start position 0, because chat is already selected then and selecting it would
     * post no event. The four animations are enter, exit, pop enter and pop exit. The transaction
     * is not added to the back stack.
     */
    private fun showChatFragment() {
        val fragmentTransaction =
            requireActivity().supportFragmentManager.beginTransaction()

        fragmentTransaction.setCustomAnimations(
            R.anim.anim_enter_from_right,
            R.anim.anim_exit_to_left,
            R.anim.anim_enter_from_left,
            R.anim.anim_exit_to_right
        )
        fragmentTransaction.replace(
            R.id.fragmentContainerSessionMenu,
            ChatFragment.newInstance()
        )
        SessionManager.getInstance().reset()
        // commit schedules the replace rather than running it at once.
        fragmentTransaction.commit()
    }

}
