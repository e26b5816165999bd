/*
 * Shows a dialog anchored bottom-end that lists live-class menu options and opens a child dialog
 * for the option picked. onCreate fetches the activity-scoped LiveSessionViewModel, and its
 * isTutorSession flag decides which entries buildMenuOptions returns. onCreateView positions the
 * window, inflates the binding and hands the list to MenuOptionAdapter. The adapter's click
 * callback passes an option event on to onDotsMenuOptionClicked. Every sub-dialog is shown on
 * childFragmentManager under the same tag.
 */
package co.valmera.app.ui.antmedia.ui.session.newLive

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import adapters.MenuOptionAdapter
import co.valmera.app.R
import co.valmera.app.data.model.hms.LiveClassOptionsMenu
import app.ui.binding.FragmentDotMenuOptionBinding
import chat.events.OptionClickEvent as DotsOptionClickEvents
import app.livesession.LiveSessionViewModel

class DotMenuOptionFragment : DialogFragment() {

    private var _binding: FragmentDotMenuOptionBinding? = null

    private val binding get() = _binding!!

    private lateinit var mLiveSessionViewModel: LiveSessionViewModel

    /**
     * Used as the tag for each child dialog shown from this menu.
     */
    private val TAG = DotMenuOptionFragment::class.java.simpleName

    companion object

    /**
     * Example: a tutor session yields four entries in the order help, troubleshoot, report, stats
     * for nerds; any other session yields two, troubleshoot then stats for nerds.
     */
    private fun buildMenuOptions(): List<LiveClassOptionsMenu> {

        // Tutors get help, troubleshoot and report; everyone else gets only troubleshoot; both
        // get stats for nerds. The trailing number (1 to 4) is passed to MenuOptionAdapter with
        // each option.
        return (if (mLiveSessionViewModel.isTutorSession) {
            listOf(
                LiveClassOptionsMenu(
                    getString(R.string.help),
                    R.drawable.ic_new_menu_option_call,
                    1
                ),

                LiveClassOptionsMenu(
                    getString(R.string.troubleshoot),
                    R.drawable.ic_new_menu_option_edit,
                    2
                ),

                LiveClassOptionsMenu(
                    getString(R.string.report),
                    R.drawable.ic_new_menu_option_reports,
                    3
                )
            )
        } else {
            listOf(
                LiveClassOptionsMenu(
                    getString(R.string.troubleshoot),
                    R.drawable.ic_new_menu_option_edit,
                    2
                )
            )
        }) + LiveClassOptionsMenu(getString(R.string.stats_for_nerds), R.drawable.ic_new_menu_option_reports, 4)
    }



    private fun setUpMenuList(){

        binding.rvSidePanelOptions.apply {

            layoutManager = LinearLayoutManager(requireActivity())

            // The callback receives an option click event, which is routed unchanged to
            // onDotsMenuOptionClicked.
            adapter = MenuOptionAdapter(buildMenuOptions()) {

                onDotsMenuOptionClicked(it)
            }
        }
    }


    private fun onDotsMenuOptionClicked(option : DotsOptionClickEvents){

        // Each branch shows its dialog on childFragmentManager, so the new dialog is nested under
        // this menu rather than under the activity.
        when(option) {

            is DotsOptionClickEvents.HelpDotsOptionClickEvent -> {

                RequestACallBackFragment.newInstance().show(childFragmentManager, TAG)
            }

            is DotsOptionClickEvents.TroubleshootOptionClickEvent -> {

                TroubleshootFragment.newInstance().show(childFragmentManager, TAG)
            }

            is DotsOptionClickEvents.ReportOptionClickEvent -> {

                ReportAnnexureFragment.newInstance().show(childFragmentManager, TAG)
            }

            is DotsOptionClickEvents.StatsOptionClickEvent -> {

                // pollTimerLive is set synchronously through value rather than postValue, which
                // requires the main thread, where click callbacks run. This happens before the
                // stats dialog opens.
                mLiveSessionViewModel.pollTimerLive.value = false
                StatsForNerdsFragment.newInstance().show(childFragmentManager, TAG)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mLiveSessionViewModel = ViewModelProvider(requireActivity()).get(LiveSessionViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // The window is configured before inflation. It is anchored bottom-end at full width,
        // x=300 and y=200 offset it from those gravity edges, and the soft keyboard is requested
        // visible.
        dialog?.window?.setGravity(Gravity.BOTTOM or Gravity.END)
        val params = dialog?.window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        params?.x = 300
        params?.y = 200
        // Assigning the attributes back is what applies the edited params to the window.
        dialog?.window?.attributes = params
        _binding = FragmentDotMenuOptionBinding.inflate(inflater, container, false)
        setUpMenuList()
        return binding.root
    }
}
